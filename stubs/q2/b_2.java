package q2;

/** Stand-in for an unidentified library type that telemetry.ValueMappers only refuses; no member is used. */
public interface b_2 {
}

package app.options.model;

/**
 * Backend that options read and write their values through, keyed by the option.
 */
public interface ValueStore {
    public void write(Option option, Object value);

    public Object read(Option option, Object defaultValue);
}

package flow;

/**
 * Stand-in for kotlinx.coroutines' AbstractSharedFlow, the base of the buffers/ copies: they use
 * none of its collector-slot bookkeeping, so it holds nothing.
 */
public abstract class FlowBase {
}

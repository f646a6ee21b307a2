package unnamed;

/**
 * RetryHandler.handle's state across suspensions. Java, because collector must take null and be
 * read back where a collector is required.
 */
public final class RetryContinuation extends ContinuationBase {
    public final FlowSource owner;
    public Object result;
    public int label;
    public Object saved;
    public ValueCollector collector;

    public RetryContinuation(FlowSource owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    /** Re-enters handle with the sign bit set, so it reuses this state. */
    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        // Past label 0 handle reads its collector from here, but a null one is refused: pass the one
        // each label keeps (1 the collector, 2 the failure's thrower, 3 the checked collector).
        ValueCollector resumeCollector = collector != null ? collector
                : saved instanceof Throwable ? new ThrowingCollector((Throwable) saved) : (ValueCollector) saved;
        return owner.handle(resumeCollector, this);
    }
}

package unnamed;

/**
 * Interface representing a continuation after a suspension point.
 */
public interface Continuation {
    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    public ContinuationContext getContext();
    /**
     * Resumes the execution of the corresponding coroutine passing a successful or a failed [result] as the
     * return value of the last suspension point.
     */
    public void resumeWith(Object result);
}

package unnamed;

/**
 * Something scheduled or held that can be cancelled.
 */
public interface Disposable
{
    /**
     * May come before the task reaches the executor; ScheduledRunnable.setFuture handles that
     * case.
     */
    void dispose();
}

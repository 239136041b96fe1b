package unnamed;

/**
 * A task scheduled directly on the executor, with no parent container.
 */
public class ScheduledDirectTask extends ScheduledRunnable
{
    public ScheduledDirectTask(Runnable runnable)
    {
        // A null parent makes call and dispose skip the container step.
        super(runnable, null);
    }
}

package unnamed;

public class SchedulerHooks
{
    /**
     * Returns the runnable to run. No hook can be set, so it is the one given.
     */
    public static Runnable onSchedule(Runnable runnable)
    {
        return runnable;
    }

    /**
     * Hands the error to the current thread's uncaught-exception handler.
     */
    public static void onError(Throwable error)
    {
        Thread thread = Thread.currentThread();
        // The handler runs on the calling thread. With none set, Java returns the thread's group,
        // which handles the error.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}

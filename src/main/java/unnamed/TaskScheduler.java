package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class TaskScheduler
{
    /**
     * Runs tasks now or after a delay. Each returned Disposable cancels its task.
     */
    public abstract static class Worker
    {
        public abstract Disposable schedule(Runnable runnable);

        public abstract Disposable schedule(Runnable runnable, long delayTime, TimeUnit unit);
    }
}

/*
 * Runs tasks on one ScheduledExecutorService, built from the given thread factory, either
 * immediately or after a delay. schedule wraps tasks in ScheduledRunnable, which an optional
 * parent container can track. scheduleDirect wraps them in ScheduledDirectTask with no parent.
 * Both shutdown paths set the shared disposed flag, after which schedule returns an empty
 * disposable instead of submitting.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends TaskScheduler.Worker implements Disposable
{
    /**
     * Marked volatile so that a dispose on one thread is seen by schedule on another.
     * scheduleDirect does not read this flag; after shutdown, the executor's rejection leads it to
     * return the empty disposable.
     */
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public ScheduledWorker(ThreadFactory threadFactory)
    {
        this.executor = ExecutorFactory.create(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable runnable)
    {
        // A zero delay with a null unit takes the submit branch, where the unit is never read.
        return this.schedule(runnable, 0L, null);
    }

    @Override
    public void dispose()
    {
        if (!this.disposed)
        {
            this.disposed = true;
            // shutdownNow interrupts running tasks and drops queued ones, unlike the shutdown call
            // in shutdownGracefully.
            this.executor.shutdownNow();
        }

    }

    @Override
    public Disposable schedule(Runnable action, long delayTime, TimeUnit unit)
    {
        if (this.disposed)
        {
            return EmptyDisposable.INSTANCE;
        }
        else
        {
            return this.scheduleRunnable(action, delayTime, unit, null);
        }
    }

    public ScheduledRunnable scheduleRunnable(Runnable runnable, long delayTime, TimeUnit unit, DisposableContainer parent)
    {
        Runnable decoratedRunnable = SchedulerHooks.onSchedule(runnable);
        ScheduledRunnable run = new ScheduledRunnable(decoratedRunnable, parent);
        // A parent that refuses the add leaves the task unsubmitted; the task is still returned so
        // the caller gets a handle.
        if (parent != null && !parent.add(run)) {
            return run;
        } else {
            try {
                Future<?> future;
                // Non-positive delays, such as 0 or -5 ms, are submitted to run as soon as a
                // thread is free.
                if (delayTime <= 0L) {
                    future = this.executor.submit(run);
                } else {
                    future = this.executor.schedule(run, delayTime, unit);
                }

                run.setFuture(future);
            } catch (RejectedExecutionException ex) {
                // On rejection, the task is removed from its parent again so the container holds
                // no task that will never run. The error goes to the hook, and the unsubmitted
                // task is still returned.
                if (parent != null) {
                    parent.delete(run);
                }

                SchedulerHooks.onError(ex);
            }

            return run;
        }
    }

    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit)
    {
        Runnable decoratedRun = SchedulerHooks.onSchedule(run);
        ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);

        try
        {
            Future<?> f = null;
            if (delay <= 0L)
                f = executor.submit(task);
            else f = executor.schedule(task, delay, unit);
            task.setFuture(f);
            return task;
        }
        catch (RejectedExecutionException ex)
        {
            SchedulerHooks.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    /**
     * Lets queued and running tasks finish while refusing new ones. It sets the same flag as
     * dispose, so later schedule calls get an empty disposable.
     */
    public void shutdownGracefully()
    {
        if (!this.disposed) {
            this.disposed = true;
            this.executor.shutdown();
        }

    }
}

package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * A task on the executor. It leaves its parent container once it has run or is disposed.
 */
public class ScheduledRunnable implements Callable<Object>, Disposable
{
    public final Runnable runnable;
    public final DisposableContainer parent;
    private Future<?> future;
    /**
     * Guarded by this object's lock, like future, so dispose and setFuture can't miss each other.
     */
    private boolean disposed;

    public ScheduledRunnable(Runnable runnable, DisposableContainer parent)
    {
        this.runnable = runnable;
        this.parent = parent;
    }

    // A dispose that comes before the future is set cancels it as soon as it arrives.
    public synchronized void setFuture(Future<?> future)
    {
        this.future = future;
        if (disposed) future.cancel(false);
    }

    @Override
    public Object call()
    {
        try
        {
            runnable.run();
        }
        finally
        {
            // In finally, so a task that throws still leaves its container.
            if (parent != null) parent.delete(this);
        }
        return null;
    }

    @Override
    public synchronized void dispose()
    {
        disposed = true;
        // false lets a run already underway finish. Before setFuture, future is null, and
        // setFuture cancels it later.
        if (future != null) future.cancel(false);
        if (parent != null) parent.delete(this);
    }
}

/*
 * Checks ScheduledWorker built on a thread factory that records every thread it makes. Tasks must
 * run on those threads, dispose and graceful shutdown must stop new work, a refused schedule must
 * return EmptyDisposable, and a task that its parent container refuses must never run.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ScheduledWorkerTest
{
    private final List<Thread> madeThreads = new CopyOnWriteArrayList<>();
    private final ThreadFactory factory = runnable ->
    {
        Thread thread = new Thread(runnable);
        // Daemon threads keep an undisposed worker from holding the JVM open after the tests.
        thread.setDaemon(true);
        madeThreads.add(thread);
        return thread;
    };
    private final ScheduledWorker worker = new ScheduledWorker(factory);

    @Test
    public void runsTasksNowAndLaterOnTheFactorysThread() throws InterruptedException
    {
        List<Thread> ranOn = new CopyOnWriteArrayList<>();
        // Two counts: one for the immediate run and one for the delayed run.
        CountDownLatch done = new CountDownLatch(2);
        Runnable task = () ->
        {
            ranOn.add(Thread.currentThread());
            done.countDown();
        };
        worker.schedule(task);
        worker.schedule(task, 50, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Both runs must have happened on threads made by the factory.
        assertTrue(madeThreads.containsAll(ranOn));
        worker.dispose();
    }

    @Test
    public void nothingRunsAfterDispose() throws InterruptedException
    {
        AtomicBoolean ran = new AtomicBoolean();
        // The hour-long delay keeps the task pending, so only dispose can be what stops it.
        worker.schedule(() -> ran.set(true), 1, TimeUnit.HOURS);
        worker.dispose();
        assertSame(EmptyDisposable.INSTANCE, worker.schedule(() -> ran.set(true)));
        // The executor must terminate after dispose, which proves the pending task was dropped and
        // not just postponed.
        assertTrue(worker.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
    }

    @Test
    public void scheduleDirectRunsATask() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch(1);
        worker.scheduleDirect(done::countDown, 10, TimeUnit.MILLISECONDS);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        worker.dispose();
    }

    @Test
    public void gracefulShutdownRunsQueuedTasksAndRefusesNewOnes() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch(1);
        worker.schedule(done::countDown, 50, TimeUnit.MILLISECONDS);
        worker.shutdownGracefully();
        assertTrue(done.await(5, TimeUnit.SECONDS));

        AtomicReference<Throwable> reported = new AtomicReference<>();
        // The refusal is expected on the calling thread's uncaught-exception handler, which is
        // where SchedulerHooks.onError reports errors.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> reported.set(error));
        try
        {
            assertSame(EmptyDisposable.INSTANCE, worker.scheduleDirect(() -> { }, 0, null));
        }
        finally
        {
            // Restored so later tests on this thread keep the default handler.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue(reported.get() instanceof RejectedExecutionException);
    }

    @Test
    public void aTaskItsParentRefusesNeverRuns() throws InterruptedException
    {
        AtomicBoolean ran = new AtomicBoolean();
        worker.scheduleRunnable(() -> ran.set(true), 0, null, new DisposableContainer()
        {
            @Override
            public boolean add(Disposable disposable)
            {
                // Refusing every task; the worker is expected to keep such a task from running.
                return false;
            }

            @Override
            public boolean delete(Disposable disposable)
            {
                return true;
            }
        });
        // Graceful shutdown still lets queued work finish, so termination shows the task had its
        // chance yet never ran.
        worker.shutdownGracefully();
        assertTrue(worker.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(ran.get());
    }
}

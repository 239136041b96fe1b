package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public class ExecutorFactory
{
    /**
     * A one-thread scheduled executor whose thread comes from the given factory.
     */
    public static ScheduledExecutorService create(ThreadFactory threadFactory)
    {
        // One core thread, so tasks never overlap and run in the order they fall due.
        return Executors.newScheduledThreadPool(1, threadFactory);
    }
}

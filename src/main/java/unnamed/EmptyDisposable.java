package unnamed;

/**
 * A Disposable with nothing to dispose, returned where no task was scheduled.
 */
public enum EmptyDisposable implements Disposable
{
    /**
     * Shared, so callers can spot a refused schedule by identity with it.
     */
    INSTANCE;

    @Override
    public void dispose()
    {
    }
}

package unnamed;

/**
 * Tracks the tasks of a parent. add returns false when the container refuses the task.
 */
public interface DisposableContainer
{
    boolean add(Disposable disposable);

    /**
     * A task may call this twice: after it runs and again on dispose.
     */
    boolean delete(Disposable disposable);
}

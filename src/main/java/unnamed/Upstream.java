package unnamed;

/**
 * The source that a SourceHolder reads from. Nothing of it is called yet, so it holds nothing.
 */
public interface Upstream
{
}

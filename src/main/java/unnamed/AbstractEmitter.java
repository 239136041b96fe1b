package unnamed;

/**
 * The base of SourceHolder. Nothing of it is called yet, so it holds nothing.
 */
public abstract class AbstractEmitter
{
}

/*
 * Abstract emitter base that keeps a fixed reference to its upstream for subclasses.
 */
package unnamed;

public abstract class SourceHolder extends AbstractEmitter {


    public final Upstream upstream;


    public SourceHolder(Upstream upstream){
        super();
        this.upstream = upstream;
    }

}

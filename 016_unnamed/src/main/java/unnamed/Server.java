package unnamed;

import java.util.Vector;

/*
 * Server is a Transport subclass that spawns a new RequestHandler worker
 * for each dispatched Request and keeps track of the workers it started.
 *
 * @see Transport
 * @see RequestHandler
 */
public abstract class Server extends Transport {

    protected int count;
    protected Vector<RequestHandler> workers 
        = new Vector<RequestHandler>(3);
    
    protected abstract RequestHandler createHandler();
    
    public final boolean accepts (Request req) {

        // No request is ever refused.
        return true; // ok to queue all

    }

    public final void close() {

        Notifier notifier = new Notifier(this);
        notifier.start();
        
    }
    
    public final void dispatch (Request req) {

        // The workers lock covers create, add and start, so each handler is listed before it runs
        // and concurrent dispatches run one at a time.
        synchronized (workers) {
            
            // Every dispatch gets a fresh handler; none is reused.
            RequestHandler handler = createHandler(); // factory method
            workers.addElement(handler);
            
            handler.assign(req, false);
            handler.start();
        }
    }

}

package unnamed;

/** A worker thread of a Server, assigned the one request it handles (001's SessionThread in 016's names). */
public abstract class RequestHandler extends Thread
{
  protected volatile boolean running;
  protected Request req;
  protected boolean closeReq;
  private final Server owner;

  protected RequestHandler(Server owner)
  {
    this.owner = owner;
  }

  void assign(Request req, boolean closeReq)
  {
    running = true;
    this.req = req;
    this.closeReq = closeReq;
  }

  protected abstract void onClose();

  final void close()
  {
    running = false;
    owner.workers.removeElement(this);
    onClose();
  }
}

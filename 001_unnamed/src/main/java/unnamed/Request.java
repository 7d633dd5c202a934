package unnamed;

/**
 * One message between the client and the SNAP server: what a Transport
 * dispatches and a SessionThread carries. An answer comes back in the same
 * form, under the number of the request it answers (0: sent unasked).
 */
public class Request
{
  /** request number; a TCP packet carries it as its channel */
  public final int number;
  /** packet type (TCP); for an HTTP answer the response code */
  public final int type;
  /** the posted body (HTTP) or the packet payload (TCP) */
  public final byte[] data;

  public Request(int number, int type, byte[] data)
  {
    this.number = number;
    this.type = type;
    this.data = data;
  }
}

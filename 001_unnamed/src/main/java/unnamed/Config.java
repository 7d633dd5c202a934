package unnamed;

/** The context a Transport hands its results to. */
public interface Config
{
  /** A message from the server: an answer carries the number of its request. */
  void received(Request answer);

  /** The request could not be carried; req is null when the connection broke. */
  void failed(Request req, Exception error);
}

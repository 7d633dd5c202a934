/*
 * Holds a call either as a name with string arguments or as a numeric code with any arguments; the
 * named form leaves code at 0.
 */
package unnamed;

final class Envelope
{
  String name;
  Object[] args;
  int code;

  Envelope(String name, String[] args) 
  {
    this.name = name;
    this.args = args;
  }

  Envelope(int code, Object[] args)
  {
    this.name = null;
    this.args = args;
    this.code = code;
  }
}

// Stand-in for the SVG API's (JSR 226) loader of external resources; the parts pass none.
package javax.microedition.m2g;

public interface ExternalResourceHandler {
}

// Stand-in for the SVG API's (JSR 226) scalable image: createImage parses an SVG stream.
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

public abstract class ScalableImage {
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler)
            throws IOException {
        return SVGImage.createImage(stream, handler);
    }
}

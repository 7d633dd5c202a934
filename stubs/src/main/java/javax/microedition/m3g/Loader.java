// Stand-in for the JSR-184 (M3G) renderer: Loader. Scene files are engine scenes this stand-in does not read.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

public class Loader {

    private Loader() {
    }

    /** A resource that cannot be found throws IOException, as does any scene file found. */
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        in.close();
        throw new IOException("scene file " + name + " cannot be read by this renderer stand-in");
    }
}

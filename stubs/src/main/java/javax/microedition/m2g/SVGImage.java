// Stand-in for the SVG API's (JSR 226) SVG image. The JDK owns org.w3c.dom, so the document is
// the JDK's DOM parsed from the stream, handed out through the org.w3c.dom.svg types: the root
// <svg> element is an SVGSVGElement, getElementById (by the "id" attribute) gives SVGElements.
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGRGBColor;
import org.w3c.dom.svg.SVGSVGElement;

import org.xml.sax.SAXException;

public class SVGImage extends ScalableImage {
    private final Document dom;
    private final Document document;

    private SVGImage(Document dom) {
        this.dom = dom;
        NodeList all = dom.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.hasAttribute("id")) {
                e.setIdAttribute("id", true);
            }
        }
        document = (Document) Proxy.newProxyInstance(SVGImage.class.getClassLoader(),
                new Class<?>[] { Document.class }, new Handler(dom));
    }

    /**
     * The handler is ignored; JSR 226 asks it to load the document's external resources.
     */
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler)
            throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return new SVGImage(factory.newDocumentBuilder().parse(stream));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e.toString());
        }
    }

    public Document getDocument() {
        return document;
    }

    /** The parsed document itself, for the renderer. */
    Document dom() {
        return dom;
    }

    private static Object svg(Element e) {
        if (e == null) {
            return null;
        }
        Class<?> type = "svg".equals(e.getLocalName()) ? SVGSVGElement.class : SVGElement.class;
        return Proxy.newProxyInstance(SVGImage.class.getClassLoader(), new Class<?>[] { type },
                new Handler(e));
    }

    /** Passes DOM calls to the JDK's node; answers the SVG ones on it. */
    private static final class Handler implements InvocationHandler {
        private final Object node;

        Handler(Object node) {
            this.node = node;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            // Any trait name becomes an attribute; JSR 226 throws DOMException for unsupported
            // traits.
            if (name.equals("setRGBColorTrait")) {
                SVGRGBColor c = (SVGRGBColor) args[1];
                ((Element) node).setAttribute((String) args[0],
                        "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")");
                return null;
            }
            if (name.equals("createSVGRGBColor")) {
                return new Color((Integer) args[0], (Integer) args[1], (Integer) args[2]);
            }
            try {
                Object result = m.invoke(node, args);
                // Only these two results become SVG elements; elements reached by other calls are
                // plain JDK nodes, unlike JSR 226's SVGElements.
                if (name.equals("getDocumentElement") || name.equals("getElementById")) {
                    return svg((Element) result);
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

    private static final class Color implements SVGRGBColor {
        private final int red, green, blue;

        Color(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public int getRed() {
            return red;
        }

        public int getGreen() {
            return green;
        }

        public int getBlue() {
            return blue;
        }
    }
}

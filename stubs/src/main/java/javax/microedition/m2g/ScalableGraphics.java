// Stand-in for the SVG API's (JSR 226) renderer. It draws the document's text elements at
// their x/y (baseline) in their fill colour onto the bound lcdui Graphics, and nothing else.
package javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScalableGraphics {
    private Graphics target;

    public static ScalableGraphics createInstance() {
        return new ScalableGraphics();
    }

    public void bindTarget(Object graphics) {
        if (target != null) {
            throw new IllegalStateException("target already bound");
        }
        target = (Graphics) graphics;
    }

    public void releaseTarget() {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        target = null;
    }

    public void render(int x, int y, ScalableImage image) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        NodeList texts = ((SVGImage) image).dom().getElementsByTagName("text");
        for (int i = 0; i < texts.getLength(); i++) {
            Element text = (Element) texts.item(i);
            target.setColor(fill(text));
            target.drawString(text.getTextContent().trim(), x + number(text.getAttribute("x")),
                    y + number(text.getAttribute("y")), Graphics.BASELINE | Graphics.LEFT);
        }
    }

    /** The element's fill, else the nearest ancestor's, else black (the SVG default). */
    private static int fill(Element e) {
        for (Node n = e; n instanceof Element; n = n.getParentNode()) {
            String fill = ((Element) n).getAttribute("fill").trim();
            if (fill.startsWith("#") && fill.length() == 7) {
                return Integer.parseInt(fill.substring(1), 16);
            }
            if (fill.startsWith("rgb(") && fill.endsWith(")")) {
                String[] c = fill.substring(4, fill.length() - 1).split(",");
                return (number(c[0]) << 16) | (number(c[1]) << 8) | number(c[2]);
            }
        }
        return 0x000000;
    }

    private static int number(String s) {
        s = s.trim();
        return s.length() == 0 ? 0 : (int) Double.parseDouble(s);
    }
}

// Stand-in for the SVG API's (JSR 226) renderer. It draws the document's rect elements
// (x, y, width, height) and text elements (at their x/y, baseline) in their fill colour, in
// document order, onto the bound lcdui Graphics, and nothing else.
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
        NodeList elements = ((SVGImage) image).dom().getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element e = (Element) elements.item(i);
            if (e.getTagName().equals("rect")) {
                target.setColor(fill(e));
                target.fillRect(x + number(e.getAttribute("x")), y + number(e.getAttribute("y")),
                        number(e.getAttribute("width")), number(e.getAttribute("height")));
            } else if (e.getTagName().equals("text")) {
                target.setColor(fill(e));
                target.drawString(e.getTextContent().trim(), x + number(e.getAttribute("x")),
                        y + number(e.getAttribute("y")), Graphics.BASELINE | Graphics.LEFT);
            }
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

// Stand-in for the SVG API's (JSR 226) element: a JDK DOM element with SVG traits.
package org.w3c.dom.svg;

import org.w3c.dom.Element;

public interface SVGElement extends Element {
    /** Sets a colour trait such as "fill" on the element. */
    void setRGBColorTrait(String name, SVGRGBColor color);
}

// Stand-in for the SVG API's (JSR 226) root <svg> element.
package org.w3c.dom.svg;

public interface SVGSVGElement extends SVGElement {
    SVGRGBColor createSVGRGBColor(int red, int green, int blue);
}

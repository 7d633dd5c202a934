// Stand-in for the SVG API's (JSR 226) colour value: red, green and blue, 0..255 each.
package org.w3c.dom.svg;

public interface SVGRGBColor {
    int getRed();

    int getGreen();

    int getBlue();
}

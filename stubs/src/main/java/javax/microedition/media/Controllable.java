// Stand-in for the MMAPI device (JSR 135): an object that hands out its controls by name.
package javax.microedition.media;

public interface Controllable {
    Control getControl(String controlType);
}

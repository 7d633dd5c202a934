// Stand-in for the MMAPI device (JSR 135): the marker type of a player's controls.
package javax.microedition.media;

public interface Control {
}

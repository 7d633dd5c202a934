// Stand-in for the MMAPI device (JSR 135): the failure of a media operation.
package javax.microedition.media;

public class MediaException extends Exception {
    public MediaException(String reason) {
        super(reason);
    }
}

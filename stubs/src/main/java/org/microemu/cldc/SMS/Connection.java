/*
 * Stands in for the phone's SMS network connection (WMA, JSR-120) opened as "SMS://<number>".
 * The host (MicroEmulator) finds a connection for a URL as org.microemu.cldc.<scheme>.Connection,
 * the scheme in the case the URL writes it; its WMA jar serves only "sms", and that one gives no
 * connection. This one opens a connection to the number and closes it; sending and receiving
 * messages are not served (no part does).
 */
package org.microemu.cldc.SMS;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    /** The connections this network has opened, in order. */
    public static final Vector opened = new Vector();

    private String address;
    private boolean closed;

    /** The host calls this on a fresh instance with the URL given to Connector.open. */
    public javax.microedition.io.Connection open(String url) throws IOException {
        int at = url.indexOf("://");
        if (at < 0) {
            throw new IllegalArgumentException("no //address in " + url);
        }
        address = url.substring(at + 3);
        opened.addElement(this);
        return this;
    }

    public void close() throws IOException {
        closed = true;
    }

    public Message newMessage(String type) {
        throw new UnsupportedOperationException("no messages on " + address);
    }

    public Message newMessage(String type, String to) {
        throw new UnsupportedOperationException("no messages on " + address);
    }

    public int numberOfSegments(Message m) {
        throw new UnsupportedOperationException("no messages on " + address);
    }

    public Message receive() throws IOException {
        throw new IOException("no receiving on " + address);
    }

    public void send(Message m) throws IOException {
        throw new IOException("no sending on " + address);
    }

    public void setMessageListener(MessageListener l) throws IOException {
        throw new IOException("no receiving on " + address);
    }
}

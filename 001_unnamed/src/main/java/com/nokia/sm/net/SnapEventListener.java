package com.nokia.sm.net;

import java.util.Vector;

/**
 * Receives what the SNAP server sends unasked: events (ItemLists with an "id", e.g. ItemList.GAME_PACKET)
 * and errors.
 */
public interface SnapEventListener
{
    /** @param events ItemLists, each with its event "id" */
    void processEvents(Vector events);

    /** An error, reported before the call that caused it returns. */
    void processServerError(int errorCode, String errorText, int severity);
}

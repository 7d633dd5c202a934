/*
 * Installs itself as the shared Parameters instance when constructed, and falls back to the
 * MIDlet's application property for any name without an in-memory value.
 */
package com.nokia.sm.params;

import javax.microedition.midlet.MIDlet;

import unnamed.Startup;

public class MIDletParameterAdapter extends Parameters
{
    private MIDlet midlet;
    public MIDletParameterAdapter(MIDlet midlet)
    {
        this.midlet = midlet;
        setInstance(this);
        Startup.check();
    }

    public String get(String property)
    {
        if (super.get(property) != null)
        {
            return super.get(property);
        }
        return midlet.getAppProperty(property);
    }
}

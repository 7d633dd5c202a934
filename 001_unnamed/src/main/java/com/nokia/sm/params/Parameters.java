package com.nokia.sm.params;

import java.util.Hashtable;

import unnamed.Startup;

/**
 * Access to named string parameters held in memory.
 */
public class Parameters
{
    /* Global reference to the parameters implementation */
    private static Parameters instance;
    private Hashtable values;

    public static void init() {
        Startup.check();
    }

    public static synchronized Parameters getInstance()
    {
        if (instance == null)
        {
            instance = new Parameters();
            Startup.check();
        }
        return instance;
    }

    public static synchronized void setInstance(Parameters instance)
    {
        Parameters.instance = instance;
        Startup.check();
    }


    /**
     * The default implementation without any initial values
     */
    public Parameters()
    {
        values = new Hashtable();
    }


    /**
     * Returns the value of a property. Properties have a string name.
     * @param property
     * @return the value for this property or null if not found
     */
    public String get(String property)
    {
        return (String) values.get(property);
    }

    /**
     * Sets the value of a property
     * @param property name
     * @param value (String)
     */
    public void set(String property, String value)
    {
        values.put(property,value);
    }

    /** Parses the values as an integer
     *  if not possible to parse -1 is returned
     * @return int value of the string value or -1
     */
    public int getInt(String property)
    {
        try
        {
            return Integer.parseInt(get(property));
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    public void setDefault(String property, String value)
    {
        if (get(property) == null) set(property,value);
    }
}

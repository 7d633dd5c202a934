/*
 * Holds a message as a table of string names mapped to values, with typed getters that cast
 * whatever was stored and integer codes that name message kinds. Values go in through setItem and
 * come back through the getter matching the stored type, so a reader must know each name's type.
 * Nested ItemList and Vector values are printed recursively by toString.
 */
package com.nokia.sm.net;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Used for marshalling and unmarshalling of key/item pairs.
 * Essentially a Hashtable with methods to get/set
 * various types.
 */
public class ItemList
{
    public static final int ECHO = 99;


    public static final int CREATE_LOBBY = 101;
    public static final int DELETE_LOBBY = 102;
    public static final int JOIN_GAMEROOM = 103;
    public static final int JOIN_LOBBY = 104;
    public static final int CREATE_GAMEROOM = 105;
    public static final int DELETE_GAMEROOM = 106;
    public static final int LEAVE_GAMEROOM = 107;
    public static final int LEAVE_LOBBY = 108;
    public static final int CHANGE_GAMEROOM_ATTR = 109;
    public static final int CHANGE_LOBBY_ATTR = 110;
    public static final int CHANGE_PROPERTY = 111;
    public static final int GAMEROOM_TEXT_CHAT = 112;
    public static final int GAMEROOM_TARGET_TEXT_CHAT = 113;
    public static final int LOBBY_TEXT_CHAT = 114;
    public static final int LOBBY_TARGET_TEXT_CHAT = 115;
    public static final int GAME_PACKET = 116;
    public static final int GAME_PACKET_TARGET = 117;

    public static final int IMPS_SYS_STATUS = 301;
    public static final int IMPS_RESULT = 302;
    public static final int IMPS_ERROR = 303;
    public static final int IMPS_RETRIEVE_RESP = 304;
    public static final int IMPS_BUDDY_INFO = 305;
    public static final int IMPS_IM_MESSAGE = 306;
    public static final int IMPS_IM_PRESENCE = 307;
    public static final int IMPS_BUDDY_REQ = 308;
    public static final int IMPS_BUDDY_ACC_REJ = 309;
    public static final int IMPS_BUDDY_REVOKED = 310; 
    public static final int IMPS_BUDDY_REMOVED = 311;
    public static final int IMPS_OFF_HEADER =  312;
    
    public static final int LIST_ASSETS = 350;
    /**
     * Backing table. Hashtable rejects null names and null values, so setItem with either one
     * throws NullPointerException.
     */
    private Hashtable items;

    /**
     * Underlying table
     */
    public ItemList()
    {
        items = new Hashtable();
    }

    /**
     * Underlying table sized
     * @param size size of table
     */
    public ItemList( int size )
    {
        // The size is only the table's initial capacity and does not limit how many items can be
        // set.
        items = new Hashtable( size );
    }

    /**
     * Gets the size.
     * @return the size
     */
    public int getSize()
    {
        return items.size();
    }

    /**
     * Sets the item data
     * @param property name
     * @param _data data
     */
    public void setItem( String property, Object _data )
    {
        // Setting a name that already exists replaces its old value.
        items.put( property, _data );
    }

    /**
     * Builds one name=value line per item in the table's enumeration order, which is not insertion
     * order. Nested lists are wrapped in brackets, and Vector elements are joined inside brackets
     * with no separator, so strings a and b print as [ab].
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        Enumeration e = items.keys();
        while ( e.hasMoreElements() )
        {
            String key = ( String ) e.nextElement();
            Object o = items.get( key );
            sb.append( key ).append( "=" );
            if ( o instanceof ItemList )
            {
                sb.append("[");
                sb.append( ( ( ItemList ) o ).toString() );
                sb.append("]");
            }
            else if ( o instanceof Vector  )
            {
                sb.append("[");
                Enumeration e2 = ((Vector)o).elements()  ;
                while (e2.hasMoreElements())
                {
                    sb.append( e2.nextElement().toString() );
                }
                sb.append("]");
            }
            else
            {
                sb.append( o.toString() );
            }
            sb.append("\n");
        }
        return (sb.toString());
    }
    public Object getItem( String property )
    {
        return ( items.get( property ) );
    }

    /**
     * Returns the removed value, or null when the name was absent.
     */
    public Object removeItem( String property )
    {
        return ( items.remove( property ) );
    }

    /**
     * Returns null for an absent name, and throws ClassCastException when the stored value is of
     * another type.
     */
    public String getString( String property )
    {
        return ( ( String ) items.get( property ) );
    }

    public  int getInteger( String property )
    {
        // Unboxing means an absent name throws NullPointerException rather than returning a
        // default.
        return ( ( Integer ) items.get( property ) ).intValue();
    }
    public Date getDate( String property )
    {
        // The stored Long is read as seconds since the epoch and scaled to milliseconds, so a
        // stored 1000 becomes a Date 1000000 ms after the epoch.
        long t = ((Long)items.get( property )).longValue();
        return new Date(t * 1000);
    }

    public boolean getBoolean( String property )
    {
        // As with getInteger, an absent name fails when unboxed.
        Boolean b = ( Boolean ) items.get( property );
        return b.booleanValue();
    }


    public Vector getList( String property )
    {
        return ( Vector ) items.get( property );
    }

    public byte[] getByteArray( String property )
    {
        return ( byte[] ) items.get( property );


    }
    /**
     * Returns the item names in no fixed order.
     */
    public Enumeration getNames()
    {
        return items.keys();
    }

}

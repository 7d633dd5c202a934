/*
 * Keeps every known Entity in a Hashtable keyed by its Long id and routes incoming plots to them.
 * An unknown id gets a Ship or Shot built from its type bit; postEventForID also queues the id and
 * plot in pendingEvents, and compact drops entities not alive at a tick.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Space
{
    private Hashtable entities = new Hashtable();
    Vector pendingEvents = new Vector();

    public Space()
    {
    }

    public void insertPlotForID(Plot inPlot, long inID)
    {
        Long id = new Long(inID);

        Entity entity = (Entity)entities.get(id);

        // An exit plot for an unknown id creates nothing and is dropped.
        if (entity == null && (inPlot.type & Plot.TYPE_EXIT) == 0)
        {
            // The ship bit is tested first, so an id carrying both bits becomes a Ship.
            if ((inID & Entity.TYPE_SHIP) != 0L)
                entity = new Ship(inID);
            else if ((inID & Entity.TYPE_SHOT) != 0)
                entity = new Shot(inID);
            else
            {
                System.err.println("Unrecognized type for id: " + inID);
                return;
            }
            addEntity(entity);
        }

        if (entity != null) //still
            entity.insertPlot(inPlot);
    }

    public void addEntity(Entity inEntity)
    {
        entities.put(new Long(inEntity.getID()), inEntity);
    }

    public Entity getEntityForID(long id)
    {
        return (Entity)entities.get(new Long(id));
    }

    public Enumeration entities()
    {
        return entities.elements();
    }

    public void postEventForID(Plot inPlot, long id)
    {
        synchronized (pendingEvents)
        {
            // Queued as the id then its plot under one lock, so readers locking the same Vector
            // see adjacent pairs.
            pendingEvents.addElement(new Long(id));
            pendingEvents.addElement(inPlot);
        }

        insertPlotForID(inPlot, id);
    }

    public void compact(int tick)
    {
        Enumeration e = entities();

        while (e.hasMoreElements())
        {
            Entity entity = (Entity)e.nextElement();
            if (!entity.isAlive(tick))
            {
                entities.remove(new Long(entity.getID()));
            }
        }
    }

}

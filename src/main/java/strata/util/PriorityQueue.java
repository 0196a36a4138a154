package strata.util;

import java.util.ArrayList;

/**
 * The waiting queue of a PriorityServer: Prioritized objects kept in order of priority, the
 * highest first; equal priorities keep their arrival order.
 */
public class PriorityQueue
{
    private ArrayList list = new ArrayList();

    public synchronized void add(Prioritized object)
    {
        int i = 0;
        while (i < list.size() && ((Prioritized) list.get(i)).getPriority() >= object.getPriority())
        {
            i++;
        }
        list.add(i, object);
    }

    /**
     * Removes the object itself (by identity); an object not in the queue is ignored.
     */
    public synchronized void remove(Prioritized object)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i) == object)
            {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * The highest-priority object, or null when the queue is empty.
     */
    public synchronized Prioritized first()
    {
        return list.isEmpty() ? null : (Prioritized) list.get(0);
    }

    public synchronized int size()
    {
        return list.size();
    }
}

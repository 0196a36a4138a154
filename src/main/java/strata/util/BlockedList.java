package strata.util;

import java.util.LinkedList;

/**
 * A first-in first-out list whose removeItem waits until an item is there.
 */
public class BlockedList
{
    private LinkedList items = new LinkedList();

    public synchronized void addItem(Object item)
    {
        items.addLast(item);
        notifyAll();
    }

    /**
     * Takes the oldest item, waiting for one when the list is empty.
     */
    public synchronized Object removeItem() throws InterruptedException
    {
        while (items.isEmpty())
        {
            wait();
        }
        return items.removeFirst();
    }

    public synchronized void clear()
    {
        items.clear();
    }
}

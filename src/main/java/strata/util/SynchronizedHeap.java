package strata.util;

/**
 * A Heap whose operations are synchronized on the heap itself, so one thread can add and remove
 * entries while another waits on the same object (as SimpleTimer does).
 */
public class SynchronizedHeap extends Heap
{
    public SynchronizedHeap()
    {
        super();
    }

    public SynchronizedHeap(int initialSize)
    {
        super(initialSize);
    }

    public synchronized boolean add(Object o)
    {
        return super.add(o);
    }

    public synchronized boolean remove(Object obj)
    {
        return super.remove(obj);
    }

    public synchronized Object getTop()
    {
        return super.getTop();
    }

    public synchronized Object removeTop()
    {
        return super.removeTop();
    }

    public synchronized boolean isEmpty()
    {
        return super.isEmpty();
    }

    public synchronized int size()
    {
        return super.size();
    }
}

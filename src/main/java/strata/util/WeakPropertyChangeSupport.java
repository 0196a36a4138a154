package strata.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Property change support that holds its listeners weakly, so a registered listener (a button of
 * a closed window) does not stay alive because of the source it listens to.
 */
public class WeakPropertyChangeSupport
{
    private Object source;
    private ArrayList listeners = new ArrayList();

    public WeakPropertyChangeSupport(Object source)
    {
        this.source = source;
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener != null)
        {
            listeners.add(new WeakReference(listener));
        }
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        for (Iterator i = listeners.iterator(); i.hasNext();)
        {
            Object l = ((WeakReference) i.next()).get();
            if (l == null || l == listener)
            {
                i.remove();
            }
        }
    }

    /**
     * Nothing is fired when old and new values are equal and not null.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if (oldValue != null && newValue != null && oldValue.equals(newValue))
        {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
        ArrayList live = new ArrayList();
        synchronized (this)
        {
            for (Iterator i = listeners.iterator(); i.hasNext();)
            {
                Object l = ((WeakReference) i.next()).get();
                if (l == null)
                {
                    i.remove();
                }
                else
                {
                    live.add(l);
                }
            }
        }
        for (Iterator i = live.iterator(); i.hasNext();)
        {
            ((PropertyChangeListener) i.next()).propertyChange(event);
        }
    }
}

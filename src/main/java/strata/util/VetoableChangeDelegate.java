/*
 * Keeps vetoable change listeners in its own fields, not in the VetoableChangeSupport superclass,
 * split by whether they implement Nonserializing. Unnamed listeners go into one of two lists, and
 * a listener for a property name goes into a child delegate kept under that name in one of two
 * TreeMaps. Firing notifies this object's lists, then the matching children, all with the same
 * event. Serialization keeps only the Serializable listeners from the nontransient list, plus the
 * nontransient property map.
 */
package strata.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps track of vetoable change events anywhere on an object graph.
 * Listeners implementing Nonserializing, and listeners that are not
 * Serializable, are not saved when this object is serialized.
 * @see Nonserializing
 */
public class VetoableChangeDelegate extends VetoableChangeSupport
{
    /**
     * Unnamed listeners that implement Nonserializing; created lazily and reset to null once
     * emptied, so null means none.
     */
    private transient ArrayList transientListeners;
    /**
     * Maps a property name to its child delegate for Nonserializing listeners; it is not saved on
     * serialization because the field is transient.
     */
    private transient TreeMap transientPropertyNameListeners;
    /**
     * Unnamed listeners of every other kind; although the field is marked transient, writeObject
     * saves its Serializable entries by hand.
     */
    private transient ArrayList nontransientListeners;
    /**
     * Maps a property name to its child delegate for the other listeners; defaultWriteObject saves
     * it, and each child goes through this class's writeObject.
     */
    private TreeMap nontransientPropertyNameListeners;
    /**
     * Source of every event built here, and passed on to each child delegate.
     */
    private Object sourceBean;

    public VetoableChangeDelegate(Object sourceBean)
    {
        super(sourceBean);
        this.sourceBean = sourceBean;
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice and needs two removals.
     */
    public synchronized void addVetoableChangeListener(VetoableChangeListener listener)
    {
        if (listener instanceof Nonserializing)
        {
            if (transientListeners == null)
            {
                transientListeners = new ArrayList();
            }
            transientListeners.add(listener);
        }
        else
        {
            if (nontransientListeners == null)
            {
                nontransientListeners = new ArrayList();
            }
            nontransientListeners.add(listener);
        }
    }

    /**
     * A listener for one property is stored in a child delegate under that name, in the map that
     * matches its Nonserializing kind.
     */
    public synchronized void addVetoableChangeListener(
      String propertyName, VetoableChangeListener listener)
    {
        Map childMap = null;
        if (listener instanceof Nonserializing)
        {
            if (transientPropertyNameListeners == null)
            {
                transientPropertyNameListeners = new TreeMap();
            }
            childMap = transientPropertyNameListeners;
        }
        else
        {
            if (nontransientPropertyNameListeners == null)
            {
                nontransientPropertyNameListeners = new TreeMap();
            }
            childMap = nontransientPropertyNameListeners;
        }

        // The property name must not be null, because a TreeMap using natural ordering throws
        // NullPointerException on a null key.
        VetoableChangeDelegate child =
                (VetoableChangeDelegate)childMap.get(propertyName);
        if (child == null)
        {
            // Children share this sourceBean and only ever receive unnamed listeners.
            child = new VetoableChangeDelegate(sourceBean);
            childMap.put(propertyName, child);
        }
        
        child.addVetoableChangeListener(listener);
    }

    /**
     * Any unnamed listener counts for every property name; a child under the name is enough,
     * because emptied children are removed from both maps.
     */
    public synchronized boolean hasListeners(String propertyName)
    {
        if (nontransientListeners != null || transientListeners != null)
        {
            return true;
        }

        if (nontransientPropertyNameListeners != null)
        {
            VetoableChangeDelegate child =
                  (VetoableChangeDelegate)nontransientPropertyNameListeners
                    .get(propertyName);
            if (child != null)
            {
                return true;
            }
        }

        if (transientPropertyNameListeners != null)
        {
            VetoableChangeDelegate child =
                  (VetoableChangeDelegate)transientPropertyNameListeners.get(propertyName);
            if (child != null)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Looks in the nontransient list first and stops there on success; ArrayList.remove drops only
     * the first element equal to the listener, and an emptied list is reset to null.
     */
    public synchronized void removeVetoableChangeListener(VetoableChangeListener listener)
    {
        if (nontransientListeners != null)
        {
            boolean removedIt = nontransientListeners.remove(listener);
            if (removedIt)
            {
                if (nontransientListeners.isEmpty())
                {
                    nontransientListeners = null;
                }
                return;
            }
        }

        if (transientListeners != null)
        {
            boolean removedIt = transientListeners.remove(listener);
            if (removedIt && transientListeners.isEmpty())
            {
                transientListeners = null;
            }
        }
    }

    /**
     * A listener that is not Nonserializing is looked for in the nontransient map; a
     * Nonserializing one, or any listener whose name has no child there, is looked for in the
     * transient map.
     */
    public synchronized void removeVetoableChangeListener(
      String propertyName, VetoableChangeListener listener)
    {
        if (!(listener instanceof Nonserializing) && nontransientPropertyNameListeners != null)
        {
            VetoableChangeDelegate child =
                  (VetoableChangeDelegate)
                        nontransientPropertyNameListeners.get(propertyName);
            if (child != null)
            {
                child.removeVetoableChangeListener(listener);
                // A child left with no listeners is removed, so a child that is present means
                // hasListeners can rightly answer true.
                if ( child.nontransientListeners == null &&
                     child.transientListeners == null )
                {
                    nontransientPropertyNameListeners.remove(propertyName);
                }
                // Returning whether or not the child held the listener is enough, because a
                // listener that is not Nonserializing was only ever stored in this map.
                return;
            }
        }

        if (transientPropertyNameListeners != null)
        {
            VetoableChangeDelegate child =
                  (VetoableChangeDelegate)
                        transientPropertyNameListeners.get(
                              propertyName);
            if (child != null)
            {
                child.removeVetoableChangeListener(listener);
                if ( child.nontransientListeners == null &&
                     child.transientListeners == null )
                {
                    transientPropertyNameListeners.remove(propertyName);
                }
            }
        }
    }

    /**
     * Passes the event object on unchanged, so listeners on a child get the very event the parent
     * built.
     */
    public void fireVetoableChange(PropertyChangeEvent event)
      throws PropertyVetoException
    {
        fireVetoableChange(
          event.getPropertyName(),
            event.getOldValue(),
            event.getNewValue(),
            event);
    }

    public void fireVetoableChange(String propertyName,
                                   boolean oldValue,
                                   boolean newValue)
      throws PropertyVetoException
    {
        // Equal values fire nothing: (name, 3, 3) returns here, while (name, 3, 4) is boxed and
        // sent.
        if (oldValue == newValue)
        {
            return;
        }

        fireVetoableChange(propertyName,
                           new Boolean(oldValue),
                           new Boolean(newValue),
                           null);
    }

    public void fireVetoableChange(String propertyName,
                                   int oldValue,
                                   int newValue)
      throws PropertyVetoException
    {
        if (oldValue == newValue)
        {
            return;
        }

        fireVetoableChange(propertyName,
                           new Integer(oldValue),
                           new Integer(newValue),
                           null);
    }

    public void fireVetoableChange(String propertyName,
                                   Object oldValue,
                                   Object newValue)
      throws PropertyVetoException
    {
        fireVetoableChange(propertyName, oldValue, newValue, null);
    }

    private void fireVetoableChange(String propertyName,
                                   Object oldObject,
                                   Object newObject,
                                   PropertyChangeEvent event)
      throws PropertyVetoException
    {
        // Equal non-null values are skipped, but any null goes through: old null and new null
        // still fires, while old "a" and new "a" do not.
        if (oldObject != null && newObject != null && oldObject.equals(newObject))
        {
            return;
        }

        VetoableChangeDelegate child = null;
        VetoableChangeDelegate transientChild = null;
        // The child from each map is used, the nontransient map's child first.
        if (nontransientPropertyNameListeners != null)
        {
            child = (VetoableChangeDelegate)
                      nontransientPropertyNameListeners.get(propertyName);
        }
        if (transientPropertyNameListeners != null)
        {
            transientChild = (VetoableChangeDelegate)
                         transientPropertyNameListeners.get(propertyName);
        }

        if (transientListeners != null ||
            nontransientListeners != null ||
            child != null || transientChild != null)
        {
            PropertyChangeEvent sendEvent = null;
            if (event == null)
            {
                sendEvent =
                  new PropertyChangeEvent(
                    sourceBean,
                    propertyName,
                    oldObject,
                    newObject);
            }
            else
            {
                sendEvent = event;
            }

            // Order is nontransient, then transient, then the property children. A
            // PropertyVetoException stops the rest and propagates, and no revert event is sent.
            if (nontransientListeners != null)
            {
                // Listeners must not add or remove listeners on this delegate while being
                // notified, because the ArrayList iterator would then throw
                // ConcurrentModificationException.
                Iterator i = nontransientListeners.iterator();
                while (i.hasNext())
                {
                    VetoableChangeListener listener =
                          (VetoableChangeListener)i.next();
                    listener.vetoableChange(sendEvent);
                }
            }

            if (transientListeners != null)
            {
                Iterator i = transientListeners.iterator();
                while (i.hasNext())
                {
                    VetoableChangeListener listener =
                          (VetoableChangeListener)i.next();
                    listener.vetoableChange(sendEvent);
                }
            }

            if (child != null)
            {
                // The child repeats the equality check and notifies only its own unnamed lists, so
                // the recursion goes one level deep.
                child.fireVetoableChange(sendEvent);
            }
            if (transientChild != null)
            {
                transientChild.fireVetoableChange(sendEvent);
            }
        }
    }

    private void writeObject(ObjectOutputStream stream)
      throws IOException
    {
        // Writes the nontransient property map, with its children, and sourceBean; the transient
        // fields are left out.
        stream.defaultWriteObject();
        if (nontransientListeners != null)
        {
            Iterator i = nontransientListeners.iterator();
            while(i.hasNext())
            {
                VetoableChangeListener listener =
                      (VetoableChangeListener)i.next();
                // Listeners that are not Serializable are skipped without error and are gone after
                // deserialization.
                if (listener instanceof Serializable)
                {
                    stream.writeObject(listener);
                }
            }
        }
        // The null marks the end of the listeners for readObject, which reads them in the same
        // order, after the default fields.
        stream.writeObject(null);
    }

    private void readObject(ObjectInputStream stream)
      throws ClassNotFoundException, IOException
    {
        stream.defaultReadObject();
        VetoableChangeListener cur;
        // Re-adding each listener sends it back to nontransientListeners, since none that was
        // written is Nonserializing; the transient fields stay null, so Nonserializing listeners
        // must be registered again.
        while(null != (cur = (VetoableChangeListener)stream.readObject()))
        {
            addVetoableChangeListener(cur);
        }
    }
}

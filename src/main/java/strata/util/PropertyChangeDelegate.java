package strata.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps its own listener lists rather than the superclass's. Unfiltered listeners sit in two
 * lists, split by the Nonserializing marker. Listeners for one property name sit in a child
 * delegate per name, kept in one of two TreeMaps keyed by that name.
 */
public class PropertyChangeDelegate extends PropertyChangeSupport {
   private transient ArrayList transientListeners;
   private transient TreeMap transientPropertyNameListeners;
   private transient ArrayList nontransientListeners;
   /**
    * Not transient, so defaultWriteObject writes this map and each child delegate in it, together
    * with their listeners. The map is a TreeMap with String keys, so a null property name fails on
    * get and put.
    */
   private TreeMap nontransientPropertyNameListeners;
   private Object sourceBean;
   /**
    * Child delegates hold the property name they were created for; the root keeps "".
    */
   public String filteredOn =  "";


      static final long serialVersionUID = -6998946571815877392L;

   public PropertyChangeDelegate( Object sourceBean ) {
      super( sourceBean );
      this.sourceBean = sourceBean;
   }
   /**
    * Empties the lists but leaves them allocated, and drops the source bean.
    */
   public void destroy()
   {
      sourceBean = null;
      if( transientListeners != null)
         transientListeners.clear();
      if( nontransientListeners != null)
         nontransientListeners.clear();
      if( transientPropertyNameListeners != null)
         transientPropertyNameListeners.clear();
      if( nontransientPropertyNameListeners != null)
         nontransientPropertyNameListeners.clear();
   }
   /**
    * Add the listener to this collection of listeners.
    * @param listener
    */
   public synchronized void addPropertyChangeListener( PropertyChangeListener listener ) {
      if( listener == null )
         throw new IllegalArgumentException( "listener must not be null" );
      
      // The Nonserializing marker picks the list. Only the nontransient list is written out by
      // writeObject.
      if( listener instanceof Nonserializing ) {
         if( transientListeners == null )
            transientListeners =  new ArrayList();
         // Duplicate adds are ignored, so a listener gets one call per event from this delegate.
         if( !transientListeners.contains( listener ))
            transientListeners.add( listener );
      } else {
         if( nontransientListeners == null )
            nontransientListeners =  new ArrayList();
         if( !nontransientListeners.contains( listener ))
            nontransientListeners.add( listener );
      }
   }
   /**
    * If listener is a name filtered and serializable listener just add it to a
    * PropertyChangeDelegate with only that propertyName and add the
    * PropertyChangeDelegate to the propertyNameListeners tree.
    * 
    * If listener is a name filtered and transient listener just add it to a
    * PropertyChangeDelegate with only that propertyName and add the
    * PropertyChangeDelegate to the transientPropertyNameListeners tree.
    * 
    * @param propertyName
    * @param listener
    */
   public synchronized void addPropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
      Map childMap = null;
      
      if( listener instanceof Nonserializing ) {
         if( transientPropertyNameListeners == null )
            transientPropertyNameListeners = new TreeMap();
         childMap = transientPropertyNameListeners;
      } else {
         if( nontransientPropertyNameListeners == null )
            nontransientPropertyNameListeners = new TreeMap();
         childMap = nontransientPropertyNameListeners;
      }
      
      // One child per property name. It shares this delegate's source bean, so events it builds
      // carry the same source.
      PropertyChangeDelegate child = (PropertyChangeDelegate)childMap.get( propertyName );
      if( child == null ) {
         child = new PropertyChangeDelegate( sourceBean );
         child.filteredOn = propertyName;
         childMap.put( propertyName, child );
      }
      child.addPropertyChangeListener( listener );

   }

   /**
    * Check whether the current property change delegate has any listeners(listener 
    * on all properties) or a listener for the specific property name provided;
    * @param propertyName
    * @return boolean
    */
   public synchronized boolean hasListeners( String propertyName ) {
      // A list is set back to null when its last listener is removed, so a non-null list counts as
      // having listeners for every name.
      if( nontransientListeners != null || transientListeners != null )
         return true;

      PropertyChangeDelegate child;
      if( nontransientPropertyNameListeners != null ) {
         child = (PropertyChangeDelegate)nontransientPropertyNameListeners.get( propertyName );
         if( child != null )
            return true;
      }
      
      if( transientPropertyNameListeners != null ) {
         child = (PropertyChangeDelegate)transientPropertyNameListeners.get( propertyName );
         if( child != null )
            return true;
      }
      
      return false;
   }
   /**
    * Remove the listener from this collection of listeners.
    * @param listener
    */
    public synchronized void removePropertyChangeListener( PropertyChangeListener listener ) {
       
       // The nontransient list is tried first, and the method stops at the first removal. Adding
       // places a listener in only one list.
       if( nontransientListeners != null ) {
          boolean removedIt = nontransientListeners.remove( listener );
          if( removedIt ) {
             if( nontransientListeners.isEmpty() )
                nontransientListeners = null;
             return;
          }
       }

       if( transientListeners != null ) {
          boolean removedIt =  transientListeners.remove( listener );
          if( removedIt ) {
             if( transientListeners.isEmpty() )
                transientListeners = null;
          }
       }
    }
    /**
     * If listener is a serializable listener and a property name filtered listener then get the property change delegate
     * correponding to that propertyname and remove listener from it.  If the property change delegate has no listeners
     * the it is a dead node, so remove it from the propertyNameListeners TreeMap.
     * 
     * If listener is a transient listener and a property name filtered listener then get the property change delegate
     * correponding to that propertyname and remove listener from it.  If the property change delegate has no listeners
     * the it is a dead node, so remove it from the transientPropertyNameListeners TreeMap.
     * 
     * @param propertyName
     * @param listener
     */
    public synchronized void removePropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
       
       if( !( listener instanceof Nonserializing ) && nontransientPropertyNameListeners != null ) {
          PropertyChangeDelegate child = (PropertyChangeDelegate)nontransientPropertyNameListeners.get( propertyName );
          if( child != null ) {
             child.removePropertyChangeListener( listener );
             // The child is dropped once both of its lists are gone, so hasListeners for that name
             // turns false.
             if( child.nontransientListeners == null && child.transientListeners == null )
                nontransientPropertyNameListeners.remove( propertyName );
             return;
          }
       }

       if( transientPropertyNameListeners != null ) {
          PropertyChangeDelegate child = (PropertyChangeDelegate)transientPropertyNameListeners.get( propertyName );
          if( child != null ) {
             child.removePropertyChangeListener( listener );
             if( child.nontransientListeners == null && child.transientListeners == null )
                transientPropertyNameListeners.remove( propertyName );
          }
       }
    }
   /**
    * Used for both transient and nontransient listeners
    * @param event
    */
   public void firePropertyChange( PropertyChangeEvent event ) {
      // Passes the original event down, so listeners receive the same object and source.
      firePropertyChange( event.getPropertyName(), event.getOldValue(), event.getNewValue(), event );
   }

   /**
    * Used for primitives boolean the following method is for both transient and
    * nontransient listeners
    * 
    * propertyName the property name old the old value new the new value
    * 
    */
   public void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) {
      // Equal primitive values fire nothing.
      if( oldValue == newValue )
         return;
      firePropertyChange( propertyName, new Boolean( oldValue ),
                          new Boolean( newValue ), null );
   }

   /**
    * Used for primitives int the following method is for both transient and
    * nontransient listeners
    * 
    * propertyName the property name old the old value new the new value
    * 
    */
   public void firePropertyChange( String propertyName, int oldValue, int newValue ) {
      if( oldValue == newValue )
         return;
      firePropertyChange( propertyName, new Integer( oldValue ), new Integer( newValue ), null );
   }

   /**
    * Used for both transient and nontransient listeners
    * @param propertyName
    * @param oldObject
    * @param newObject
    */
   public void firePropertyChange( String propertyName, Object oldObject, Object newObject ) {
      firePropertyChange( propertyName, oldObject, newObject, null );
   }
   /**
    * Fires a property change to all listeners that haven't been filtered out.
    * 
    * @param propertyName
    *           The property that has changed
    * @param oldObject
    *           The old value of the property
    * @param newObject
    *           The new value of the property
    * @param event
    *           The event that generated this change
    */
   private void firePropertyChange( String propertyName, Object oldObject, Object newObject,
                                    PropertyChangeEvent event ) {

      // Equal non-null values fire nothing. If either value is null the event is sent, even for
      // null to null.
      if( oldObject != null && newObject != null
          && oldObject.equals( newObject ) )
         return;
      
      PropertyChangeDelegate child = null;
      PropertyChangeDelegate transientChild = null;
      // The child from each map is notified, the nontransient map's child first.
      if( nontransientPropertyNameListeners != null )
         child = (PropertyChangeDelegate)nontransientPropertyNameListeners.get( propertyName );
      if( transientPropertyNameListeners != null )
         transientChild = (PropertyChangeDelegate)transientPropertyNameListeners.get( propertyName );
     // With nobody to notify, no event object is created.
     if( transientListeners == null && nontransientListeners == null && child == null && transientChild == null )
         return;

     PropertyChangeEvent sendEvent = null;
     if( event == null )
         sendEvent = new PropertyChangeEvent( sourceBean, propertyName, oldObject, newObject );
      else
         sendEvent = event;

     
      // Order is nontransient listeners, then transient listeners, then the children for this name.
      if( nontransientListeners != null ) {
         // A listener may add or remove listeners from its callback. Iterating a snapshot keeps
         // the loop valid.
         Object[] x = nontransientListeners.toArray();
         for( int i = 0; i < x.length; i++ ) {
            PropertyChangeListener listener = (PropertyChangeListener)x[i];
            listener.propertyChange( sendEvent );
         }
      }

      if( transientListeners != null ) {
         Object[] x = transientListeners.toArray();
         for( int i = 0; i < x.length; i++ ) {
            PropertyChangeListener listener = (PropertyChangeListener)x[i];
            listener.propertyChange( sendEvent );
         }
      }
      
      // The child fires the same event again. It has no named maps of its own, so the chain stops
      // there.
      if( child != null )
         child.firePropertyChange( sendEvent );
      if( transientChild != null )
         transientChild.firePropertyChange( sendEvent );
   }

   /**
    * Serialization of the list of listeners. Listeners are only serialized if
    * they are also serializable.
    * 
    * @param oos
    * @exception IOException
    */
   private void writeObject( ObjectOutputStream oos ) throws IOException {
      // This serializes the property change delegate recursively.. BEWARE!
      oos.defaultWriteObject();
      // Only listeners that are also Serializable are written. Transient listeners and named
      // children are not handled here.
      if( nontransientListeners != null ) {
         PropertyChangeListener listener;
         for( Iterator i = nontransientListeners.iterator(); i.hasNext(); ) {
            listener = (PropertyChangeListener)i.next();
            if( listener instanceof Serializable ) {
               oos.writeObject( listener );
            }
         }
      }
      // The null entry ends the sequence that readObject loops over.
      oos.writeObject( null );
   }

   /**
    * Serialization of the list of listeners.
    * 
    * @param ois
    * @exception ClassNotFoundException
    * @exception IOException
    */
   private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {
      // Transient fields come back null. Listeners read from the stream are re-added and re-sorted
      // by the Nonserializing marker.
      ois.defaultReadObject();

      Object cur;
      while( null != ( cur = ois.readObject() ) )
         addPropertyChangeListener( (PropertyChangeListener) cur );
   }
}

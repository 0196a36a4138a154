package strata.c3c.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import strata.util.WeakPropertyChangeSupport;

/**
 * <p/>
 * This is an extension class for the Swing Action class. The constructor is overloaded
 */
public class SessionAction extends AbstractAction
{

      protected SessionWorkspace sws;

      /**
       * Listeners are kept through WeakPropertyChangeSupport rather than the inherited change
       * support.
       */
      protected WeakPropertyChangeSupport weakChangeSupport = new WeakPropertyChangeSupport(this);
      /**
       * This field must have no initializer. AbstractAction's constructor calls the overridden
       * putValue for the name and icon before field initializers run, and an initializer would
       * discard those entries.
       */
      private HashMap valMap;

      /**
       * Creates a new session action object with the constructor of its parent
       */
      public SessionAction()
      {
            this(null);
      }

/**
 * Creates a new session action object with the constructor of its parent
 * @param name
 */
      public SessionAction(String name)
      {
            this(name, null);
      }

/**Creates a new session action object with the constructor of its parent also determining the change support object
 * and the instance of sws which will remain null
 * @param name
 * @param icon
 */
      public SessionAction(String name, Icon icon)
      {
            super(name, icon);
            // The inherited change support is cleared because this class routes listener calls to
            // weakChangeSupport.
            changeSupport = null;
      }

      /**
       * Creates the instance of sws field with the {@link SessionWorkspace}
       * @param sws
       */
      public void setSessionWorkspace(SessionWorkspace sws)
      {
            this.sws = sws;
      }

      /**
       * It invokes the state change support which adds the property change listener
       * @param listener
       */
      public void addPropertyChangeListener(PropertyChangeListener listener)
      {
            weakChangeSupport.addPropertyChangeListener(listener);
      }

      /**
       * It invokes the state change support which removes the property change listener
       * @param listener
       */
      public void removePropertyChangeListener(PropertyChangeListener listener)
      {
            weakChangeSupport.removePropertyChangeListener(listener);
      }

      protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
      {
            weakChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
      }

      /**
       * retrieves the value for the given key
       * @param key
       * @return
       */
      public Object getValue(String key)
      {
            return valMap.get(key);
      }

/**
 * puts the key value pair into the valMap
 * @param key
 * @param value
 */
      public void putValue(String key, Object value)
      {
            // The map is created on the first put, which happens during the superclass
            // constructor.
            if (valMap == null)
            {
                  valMap = new HashMap();
            }

            valMap.put(key, value);
      }

/**
 * Retrieves and returns all the keys for the valMap
 * @return
 */
      public Object[] getKeys()
      {
            return valMap.keySet().toArray();
      }

      /**
       * This does nothing; subclasses supply the behaviour.
       */
      public void actionPerformed(ActionEvent event)
      {
      }

}

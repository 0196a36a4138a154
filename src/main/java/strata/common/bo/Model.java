package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.xml.bind.annotation.XmlTransient;

import strata.util.ModelChangeDelegate;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.ModelChangeVetoException;
import strata.util.PropertyChangeDelegate;
import strata.util.Util;
import strata.util.VetoableChangeDelegate;
import strata.util.VetoableModelChangeDelegate;
import strata.util.VetoableModelChangeListener;

/**
 * Class for models suitable for descriptor-based editing. This class abstracts away
 * all of the event listener processing and makes it available to subclasses.
 */
@XmlTransient
public abstract class Model
{
	/**
	 * Each delegate is created on first use by its getter and stays null until then, so a model
	 * with no listeners holds no delegate objects.
	 */
	private PropertyChangeDelegate propertyChangeDelegate;
	private VetoableChangeDelegate vetoableChangeDelegate;
	private ModelChangeDelegate modelChangeDelegate;
    private VetoableModelChangeDelegate vetoableModelChangeDelegate;

	/**
	 * Perform any clean up needed on this object and any objects it refers to
	 * such that the object can be garbage collected.
	 */
	public void destroy()
	{
		clearDelegates();
	}

	/**
	 * Release all references to delegates.
	 */
	private void clearDelegates()
	{
		// Each held delegate is destroyed and then its field set to null. A later add or fire call
		// goes through the getter and builds a fresh, empty delegate, so listeners registered
		// earlier are not carried over.
		if (propertyChangeDelegate != null)
		{
			propertyChangeDelegate.destroy();
			propertyChangeDelegate = null;
		}
		if (modelChangeDelegate != null)
		{
			modelChangeDelegate.destroy();
			modelChangeDelegate = null;
		}
		vetoableChangeDelegate = null;
        if (vetoableModelChangeDelegate != null)
        {
            vetoableModelChangeDelegate.destroy();
            vetoableModelChangeDelegate = null;
        }
	}

	/**
	 * Lazy instantiation of the property change subscriber
	 * 
	 * @return The property change subscriber
	 */
	public synchronized PropertyChangeDelegate getPropertyChangeDelegate()
	{
		// Lazy instantiation
		if (propertyChangeDelegate == null)
		{
			// The null check and the assignment are not atomic on their own. This getter holds
			// this object's monitor, so add, remove and fire calls share one delegate.
			propertyChangeDelegate = new PropertyChangeDelegate(this);
		}
		return propertyChangeDelegate;
	}
	
	/**
	 * Setter for the property change subscriber
	 * 
	 * @param delegate The property change delegate to set.
	 */
	public void setPropertyChangeDelegate(PropertyChangeDelegate delegate)
	{
		// The old delegate is replaced without being destroyed. Listeners registered on it no
		// longer hear events fired through this model. Passing null makes the next getter call
		// create a new, empty delegate.
		this.propertyChangeDelegate = delegate;
	}

	/**
	 * Lazy instantiation of the vetoable change delegate
	 * 
	 * @return The vetoable change subscriber
	 */
	private VetoableChangeDelegate getVetoableChangeDelegate()
	{
		// Lazy instantiation
		if (vetoableChangeDelegate == null)
		{
			// This delegate is only reachable through the vetoable add, remove and fire methods of
			// this class.
			vetoableChangeDelegate = new VetoableChangeDelegate(this);
		}
		return vetoableChangeDelegate;
	}

	/**
	 * Lazy instantiation of the model change delegate
	 * 
	 * @return The model change subscriber
	 */
	public ModelChangeDelegate getModelChangeDelegate()
	{
		// Lazy instantiation
		if (modelChangeDelegate == null)
		{
			modelChangeDelegate = new ModelChangeDelegate(this);
		}
		return modelChangeDelegate;
	}
	
	/**
	 * Setter for the model change subscriber
	 * 
	 * @param delegate The model change delegate to set.
	 */
	public void setModelChangeDelegate(ModelChangeDelegate delegate)
	{
		// As with the property change setter, the previous delegate is dropped as is, and null
		// means a fresh one is built on next use.
		this.modelChangeDelegate = delegate;
	}

    /**
     * Lazy instantiation of the vetoable model change delegate
     * 
     * @return The vetoable model change subscriber
     */
    private VetoableModelChangeDelegate getVetoableModelChangeDelegate()
    {
        // Lazy instantiation
        if (vetoableModelChangeDelegate == null)
        {
            vetoableModelChangeDelegate = new VetoableModelChangeDelegate(this);
        }
        return vetoableModelChangeDelegate;
    }

	// ///////////////////////////////////////////////////////////////////////
	// Property Change Delegation
	// ///////////////////////////////////////////////////////////////////////
    
	public synchronized void addPropertyChangeListener(PropertyChangeListener diface)
    {
		// The add and remove methods are synchronized on this model, so registrations on one model
		// are serialised against each other.
		getPropertyChangeDelegate().addPropertyChangeListener(diface);
	}

	public synchronized void addPropertyChangeListener(String eventName, PropertyChangeListener diface)
	{
		getPropertyChangeDelegate().addPropertyChangeListener(eventName, diface);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener thePropertyChangeListener)
	{
		getPropertyChangeDelegate().removePropertyChangeListener(thePropertyChangeListener);
	}

	public synchronized void removePropertyChangeListener(
			String eventName,
			PropertyChangeListener thePropertyChangeListener )
    {
        getPropertyChangeDelegate().removePropertyChangeListener( eventName, thePropertyChangeListener );
    }

    public void firePropertyChange(PropertyChangeEvent pce)
    {
        // Firing creates the delegate if none exists yet, even when no listener has been
        // registered.
        getPropertyChangeDelegate().firePropertyChange(pce);
    }

    public void firePropertyChange(String name, boolean oldVal, boolean newVal)
    {
        getPropertyChangeDelegate().firePropertyChange( name, oldVal, newVal);
    }

	public void firePropertyChange( String name, int i, int j )
    {
    	getPropertyChangeDelegate().firePropertyChange(name, i, j);
    }

	public void firePropertyChange( String name, Object s, Object o )
    {
    	getPropertyChangeDelegate().firePropertyChange(name, s, o);
    }
	
	// ///////////////////////////////////////////////////////////////////////
    // Vetoable Property Change Delegation
	// ///////////////////////////////////////////////////////////////////////

	public synchronized void addVetoableChangeListener(VetoableChangeListener diface)
	{
	    getVetoableChangeDelegate().addVetoableChangeListener(diface);
	}

	public synchronized void addVetoableChangeListener(String eventName, VetoableChangeListener diface)
	{
        getVetoableChangeDelegate().addVetoableChangeListener(eventName,  diface);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener thePropertyChangeListener)
	{
		getVetoableChangeDelegate().removeVetoableChangeListener(thePropertyChangeListener);
	}

	public synchronized void removeVetoableChangeListener(
			String eventName,
			VetoableChangeListener thePropertyChangeListener )
    {
        getVetoableChangeDelegate().removeVetoableChangeListener( eventName, thePropertyChangeListener );
    }

    /**
     * A PropertyVetoException from a listener propagates to the caller, which should then leave
     * the property unchanged.
     */
    public void fireVetoableChange(PropertyChangeEvent pce) throws PropertyVetoException
    {
        getVetoableChangeDelegate().fireVetoableChange(pce);
    }

    public void fireVetoableChange(String name, boolean oldVal, boolean newVal) throws PropertyVetoException
    {
        getVetoableChangeDelegate().fireVetoableChange( name, oldVal, newVal);
    }

	public void fireVetoableChange( String name, int i, int j ) throws PropertyVetoException
    {
        getVetoableChangeDelegate().fireVetoableChange(name, i, j);
    }

	public void fireVetoableChange( String name, Object s, Object o ) throws PropertyVetoException
    {
        getVetoableChangeDelegate().fireVetoableChange(name, s, o);
    }

	// ///////////////////////////////////////////////////////////////////////
	// Model Change Delegation
	// ///////////////////////////////////////////////////////////////////////

	public synchronized void addModelChangeListener(ModelChangeListener diface)
	{
		getModelChangeDelegate().addModelChangeListener(diface);
	}

	public synchronized void addModelChangeListener(String eventName, ModelChangeListener diface)
	{
		getModelChangeDelegate().addModelChangeListener(eventName, diface);
	}

	public synchronized void removeModelChangeListener(ModelChangeListener theModelChangeListener)
	{
		getModelChangeDelegate().removeModelChangeListener(theModelChangeListener);
	}

	public synchronized void removeModelChangeListener( String eventName, ModelChangeListener theModelChangeListener )
	{
		getModelChangeDelegate().removeModelChangeListener(eventName, theModelChangeListener);
	}

	public void fireModelChange(ModelChangeEvent mce)
	{
		getModelChangeDelegate().fireModelChange(mce);
	}

	public void fireModelChange(String name)
	{
		getModelChangeDelegate().fireModelChange(name);
	}

	public void fireModelChange(String name, Object o)
	{
		getModelChangeDelegate().fireModelChange(name, o);
	}
	
    // ///////////////////////////////////////////////////////////////////////
    // Vetoable Model Change Delegation
    // ///////////////////////////////////////////////////////////////////////

    public synchronized void addVetoableModelChangeListener(VetoableModelChangeListener diface)
    {
        getVetoableModelChangeDelegate().addVetoableModelChangeListener(diface);
    }

    public synchronized void addVetoableModelChangeListener(
            String eventName,
            VetoableModelChangeListener diface )
    {
        getVetoableModelChangeDelegate().addVetoableModelChangeListener(eventName, diface);
    }

    public synchronized void removeVetoableModelChangeListener(VetoableModelChangeListener theModelChangeListener)
    {
        getVetoableModelChangeDelegate().removeVetoableModelChangeListener(theModelChangeListener);
    }

    public synchronized void removeVetoableModelChangeListener( String eventName, VetoableModelChangeListener theModelChangeListener )
    {
        getVetoableModelChangeDelegate().removeVetoableModelChangeListener(eventName, theModelChangeListener);
    }

    /**
     * A ModelChangeVetoException from a listener propagates to the caller unchanged.
     */
    public void fireVetoableModelChange(ModelChangeEvent mce) throws ModelChangeVetoException
    {
        getVetoableModelChangeDelegate().fireVetoableModelChange(mce);
    }

    public void fireVetoableModelChange(String name) throws ModelChangeVetoException
    {
        getVetoableModelChangeDelegate().fireVetoableModelChange(name);
    }

    public void fireVetoableModelChange(String name, Object o) throws ModelChangeVetoException
    {
        getVetoableModelChangeDelegate().fireVetoableModelChange(name, o);
    }

    /**
     * Indicates the class name for the descriptor to use to
     * edit this business object.
     * @return the name of the class which can be used to reflectively load the
     *         descriptor for this object.
     */
    public String getEditorClassName()
    {
        // Subclasses override this to name their descriptor class. This base implementation names
        // none.
        return "";
    }      

	/**
	 *
	 * Returns true if the two values do NOT have the same value. Leading and trailing
	 * whitespace is stripped from a String prior to compare.
	 *
	 * @param first an Object
	 * @param second an Object
	 * @return Returns true if the two values do NOT have the same value.
	 */
    public static boolean didItChange(Object first, Object second)
	{
		// When either argument is a String, both are cast to String, so the other must be a String
		// or null or the cast throws ClassCastException. Both are trimmed before comparing: "
		// Local" and "Local " count as unchanged, so this returns false.
		if (first instanceof String || second instanceof String)
		{
			if (first != null)
			{
				first = ((String) first).trim();
			}
			if (second != null)
			{
				second = ((String) second).trim();
			}
			return !Util.stringEquals((String) first, (String) second);
		}
		else
		{
			// Values that are not Strings go to Util.equals unchanged, with no trimming or other
			// normalising.
			return !Util.equals(first, second);
		}
	}


}

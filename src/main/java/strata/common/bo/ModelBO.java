package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;

import javax.xml.bind.annotation.XmlTransient;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import strata.util.ModelChangeDelegate;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.ModelChangeVetoException;
import strata.util.PropertyChangeDelegate;
import strata.util.VetoableChangeDelegate;
import strata.util.VetoableModelChangeDelegate;
import strata.util.VetoableModelChangeListener;

/**
 * Base class for business objects.  This class abstracts away
 * all of the event listener processing and makes it available to subclasses.
 */
@XmlTransient
public abstract class ModelBO extends BO
{
    // Unique ID for serializable interface
	static final long serialVersionUID = -2321439532750644610L;

	/**
	 * These duplicate the delegate handling in Model because this class extends BO, not Model.
	 * Keep the two copies in step when changing either.
	 */
	private PropertyChangeDelegate propertyChangeDelegate;
	private VetoableChangeDelegate vetoableChangeDelegate;
	private ModelChangeDelegate modelChangeDelegate;
    private VetoableModelChangeDelegate vetoableModelChangeDelegate;

    /**
     * The no-arg constructor is left in place alongside the XML constructor.
     */
    public ModelBO(){}
    /**
     * The XML is handed straight to the BO constructor, and parse or I/O failures propagate from
     * there.
     */
    public ModelBO(String xml) throws SAXException, IOException, ParserConfigurationException {super(xml);}

    /**
	 * Perform any clean up needed on this object and any objects it refers to
	 * such that the object can be garbage collected.
	 */
	@Override
    public void destroy()
	{
		// This releases only the delegates. Nothing else in this override releases other state.
		clearDelegates();
	}
	
	/** 
	 * {@inheritDoc} 
	 * 
	 * <p>Removes all references to event handlers.  This may result
	 * in this object being GC'ed
	 */
	@Override
    public void makeImmutable()
	{
		// The superclass step runs while the delegates are still in place. They are dropped only
		// afterwards, so anything done during it through this object's listeners still reaches
		// them.
		super.makeImmutable();
		// After this call every listener registration is gone. A later add or fire call lazily
		// creates new, empty delegates.
		clearDelegates();
		
	}
    
    // -------------------------------------------------------------------------
    // 	Event Support (for property change, and model change)
    // -------------------------------------------------------------------------

	/**
	 * Release all references to delegates
	 */
	private void clearDelegates()
	{
		// The held delegates are destroyed and nulled. The getters rebuild them on demand, so
		// clearing twice is harmless.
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
			propertyChangeDelegate = new PropertyChangeDelegate(this);
		// This getter holds this object's monitor, so add, remove and fire calls share one
		// delegate.
		return propertyChangeDelegate;
	}
	
	/**
	 * Setter for the property change subscriber
	 * 
	 * @param delegate The property change delegate to set.
	 */
	public void setPropertyChangeDelegate(PropertyChangeDelegate delegate)
	{
		// The replaced delegate is not destroyed, and its listeners stop receiving events fired
		// through this object.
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
			vetoableChangeDelegate = new VetoableChangeDelegate(this);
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
			modelChangeDelegate = new ModelChangeDelegate(this);
		return modelChangeDelegate;
	}
	
	/**
	 * Setter for the model change subscriber
	 * 
	 * @param delegate The model change delegate to set.
	 */
	public void setModelChangeDelegate(ModelChangeDelegate delegate)
	{
		// The same rule as the property change setter applies: the old delegate is dropped as is,
		// and null leads to lazy re-creation.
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
            vetoableModelChangeDelegate = new VetoableModelChangeDelegate(this);
        return vetoableModelChangeDelegate;
    }

	
	// ///////////////////////////////////////////////////////////////////////
	// Property Change Delegation
	// ///////////////////////////////////////////////////////////////////////
    
	public synchronized void addPropertyChangeListener(PropertyChangeListener diface)
    {
		// Registration and removal synchronize on this business object.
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
        // Firing lazily creates the delegate even when nobody is listening.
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
     * A veto from a listener surfaces as PropertyVetoException to the caller of this method.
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
     * A veto surfaces as ModelChangeVetoException to the caller of this method.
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
    @Override
	public String getEditorClassName()
    {
        // This is overridden so that each business object names its own descriptor class. This
        // base value names none.
        return "";
    }      

}

package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.Unimplemented;

/**
 * This is the value in a switch configuration for a <code>SwitchType</code>
 * property definition.  It is tagged to a switch by its <code>pkSwitch</code>.
 */
public class SwitchProperty extends BO implements Property, Comparable
{
	static final long serialVersionUID = -3802319285300596765L;
	
	public Integer pkSwitch;

	public String switchTypeCode;

	public String name;

	public String value;

	/**
	 * Creates an instance with an empty key.
	 */
	public SwitchProperty()
	{
		setBOKey(new SwitchPropertyBOKey());
	}
	
	/**
	 * Creates an instance with the given key.
	 * 
	 * @param theKey
	 */
	public SwitchProperty(SwitchPropertyBOKey theKey)
	{
		setBOKey(theKey);
	}
	
	/**
	 * Create this for copying <code>SwitchPropertyDef</code> into a
	 * <code>SwitchProperty</code> instance.
	 * 
	 * @param propDef to copy to this instance
	 * @param server for this property
	 */
	public SwitchProperty(PropertyDef propDef, Switch server)
	{
		// this() installs a fresh SwitchPropertyBOKey, so getKey() never returns null here;
		// propertySID stays unset.
		this();
		this.name = propDef.getName();
		this.value = propDef.getDefaultValue();
		this.switchTypeCode = server.switchTypeCode;
		// The pkSwitch copied from the server ties this property to that switch.
		this.pkSwitch = server.getPkSwitch();
	}
   
    public SwitchPropertyBOKey getKey()
    {
        return (SwitchPropertyBOKey)getBOKey();
    }
   
	/**
	 * @see strata.common.bo.SwitchPropertyBOKey#propertySID
	 */
	public Integer getSID()
	{
	    return getKey().propertySID;
	}

	/**
	 * Not valid for this class
	 * 
	 * @throws Unimplemented
	 */
	@Override
	public void setPropertyDef(PropertyDef pDef)
	{
		throw new Unimplemented();
	}

	/**
	 * @see strata.util.PropertyDef#getAbbreviation()
	 */
	public String getAbbreviation()
	{
		return getPropertyDef().getAbbreviation();
	}

	/**
	 * This asks the <code>SwitchTypeManager</code> for the <code>
	 * PropertyDef</code> associated with this <code>SwitchProperty</code>
	 * 
	 * @return the associated <code>PropertyDef</code>
	 */
	transient private PropertyDef propertyDef;
	/**
	 * Resolved lazily by matching name against the switch type's definitions. The field is
	 * transient, so it is looked up again after deserialization. If nothing matches it stays null
	 * and the search repeats on every call.
	 */
	@Override
    public PropertyDef getPropertyDef()
	{
		if (propertyDef == null)
		{
			Collection propertyDefs = SwitchTypeManager.getSwitchType(
								switchTypeCode).getPropertyDefs();
			Iterator i = propertyDefs.iterator();
			while (i.hasNext())
			{
				PropertyDef pd = (PropertyDef)i.next();
				if (pd.getName().equals(name))
				{
					// The loop does not break, so if several definitions share the name, the last
					// one wins.
					propertyDef = pd;
				}
			}
		}
		
		return propertyDef;
	}

	/**
	 * Not applicable, a switch property is never required
	 */
	@Override
    public boolean isRequired()
	{
		return false;
	}
	/**
	 * @see strata.util.Property#getName()
	 */
	@Override
    public String getName()
	{
		return name;
	}


	/**
	 * @see strata.util.Property#setValue(String)
	 */
	@Override
    public void setValue(String value) throws PropertyTypeException
	{	
		// The modified flag is set only when didItChange reports a difference, so assigning the
		// same value leaves it as it was.
		if(didItChange(this.value, value))
		{
			this.value = value;
			setIsModified(true);
		}
	}

	/**
	 * @see strata.util.Property#getValue()
	 */
	@Override
    public String getValue()
	{
		// A null value reads as "", but toString, valueEquals and getValueSID use the raw field.
		if (this.value == null)
		{
			return "";
		}
		return this.value;
	}

	/**
	 * @see strata.util.Property#getValueSID()
	 */
	@Override
    public Object getValueSID()
	{
		// Passes the raw value, which may be null, rather than getValue()'s "".
		return getType().getValueSID(this, this.value);
	}
	
	/**
	 * @see strata.util.Property#getType()
	 */
	@Override
    public strata.util.PropertyType getType()
	{
		// Needs a matching definition; when getPropertyDef() returns null, this throws
		// NullPointerException. The same holds for getAbbreviation and getSequence.
		return getPropertyDef().getType();
	}
	
	/**
	 * @see strata.util.Property#valueEquals(String)
	 */
	@Override
    public boolean valueEquals(String value)
	{
		return PropertyUtil.valueEqualsValue(this.value, value);
	}
	

    public Integer getSequence()
	{
		// The definition must implement SequenceNumbered, or the cast throws ClassCastException.
		return ((SequenceNumbered)getPropertyDef()).getSequence();
	}

	@Override
    public boolean isEditable()
	{
		return true;
	}
	

	/**
	 * Returns name=value string.
	 **/
	@Override
    public String toString()
	{
		return name+"="+value;
	}
	
	@Override
    public int compareTo(Object o)
	{
		SwitchProperty p = (SwitchProperty)o;
		// Compares the other name to this one, so sorting puts properties in descending name
		// order.
		return p.name.compareTo(name);
	}
}

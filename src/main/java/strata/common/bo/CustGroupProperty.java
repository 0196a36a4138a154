/*
 * Holds one name-value property of a customer group, while its definition (type, abbreviation,
 * sequence) is fetched by name from AdminManager on every use rather than stored. Edits go through
 * setValue, which flags the object modified. A nested state class snapshots name and value so a
 * caller can later compare or restore the value.
 */
package strata.common.bo;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/** CustGroupProperty represents a property of a customer group.
 * 
 * 
 */
public class CustGroupProperty extends BO implements Property, SequenceNumbered
{
	public String name;
	public Integer pkCustGroup;
	public String value;
	private CustomerGroup custGroup;


	public CustGroupProperty()
	{
		setBOKey(new CustGroupPropertyBOKey());
	}


	public CustGroupProperty( CustGroupPropertyBOKey key)
	{
		setBOKey(key);
	}


	/**
	 * Seeds the name and value from the definition's name and default value; the key is a fresh
	 * empty one.
	 */
	public CustGroupProperty(PropertyDef propDef)
	{
		this();

		name = propDef.getName();
		value = propDef.getDefaultValue();
	}


	public CustGroupPropertyBOKey getKey()
	{
		return (CustGroupPropertyBOKey)getBOKey();
	}


	public Integer getSID()
	{
		return getKey().getCustGroupPropertySID();
	}


	public void setCustomerGroup(CustomerGroup custGroup)
	{
		this.custGroup = custGroup;
	}


	public CustomerGroup getCustGroup()
	{
		return custGroup;
	}


	public void setPropertyDef(PropertyDef propertyDef)
	{
		throw new Unimplemented();
	}


	public String getAbbreviation()
	{
		return getPropertyDef().getAbbreviation();
	}


	public PropertyDef getPropertyDef()
	{
		return AdminManager.getAdminManager().getCustGroupPropertyDef(name);
	}


	public boolean isRequired()
	{
		return true;
	}


	public String getName()
	{
		return name;
	}


	/**
	 * Marks the object modified on every call, even when the value is unchanged.
	 */
	public void setValue(String value) throws PropertyTypeException
	{
		this.value = value;
		setIsModified(true);
	}


	public String getValue()
	{
		return value;
	}


	public Object getValueSID()
	{
		return getType().getValueSID(this, value);
	}


	public strata.util.PropertyType getType()
	{
		return getPropertyDef().getType();
	}


	public boolean valueEquals(String value)
	{
		return PropertyUtil.valueEqualsValue(this.value, value);
	}


	public boolean isEditable()
	{
		// Only the properties named verifyDate and stnsVerifiedCount are read-only; any other name
		// is editable.
		if (!getPropertyDef().getName().equals("verifyDate") && !getPropertyDef().getName().equals("stnsVerifiedCount"))
		{
			return true;
		}

		return false;
	}


	public String toString()
	{
		return name + "=" + value;
	}


	public Integer getSequence()
	{
		// The cast requires the looked-up definition to be a CustGroupPropertyDef.
		CustGroupPropertyDef def = (CustGroupPropertyDef)getPropertyDef();
		return def.getSequence();
	}


	public BOState computeState()
	{
		return new CustGroupPropertyState(this);
	}


	public void setState(BOState state)
	{
		state.setStateOfBO(this);
	}


	public static class CustGroupPropertyState implements BOState
	{
		private String propName;
		private String propValue;


		public CustGroupPropertyState(CustGroupProperty property)
		{
			propName = property.getName();
			propValue = property.getValue();
		}


		public String getName()
		{
			return propName;
		}


		/**
		 * Restores only the value, not the name, and since setValue is used the target ends up
		 * marked modified; any failure, including a BO of the wrong class, is logged and
		 * swallowed.
		 */
		public void setStateOfBO(BO bo)
		{
			try
			{
				CustGroupProperty property = (CustGroupProperty)bo;
				property.setValue(propValue);
			}
			catch (Exception exp)
			{
				Log.error(exp);
			}
		}


		public boolean isDifferentState(BOState state)
		{
			// Compares values alone, so two states for different names with equal values count as
			// the same.
			CustGroupPropertyState paramState = (CustGroupPropertyState)state;

			if (StringUtil.isDifferent(paramState.propValue, propValue))
			{
				return true;
			}

			return false;
		}
	}
}

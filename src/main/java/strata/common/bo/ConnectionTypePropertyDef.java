/*
 * Defines one named property of a connection type: a default value, a sequence number,
 * locale-keyed descriptions and abbreviations, and a property type resolved from a package
 * identifier plus a type code. The name lives in the key object, and instances sort by that name.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.SequenceNumbered;
import strata.util.StringUtil;
import strata.util.Unimplemented;

public class ConnectionTypePropertyDef extends BO implements PropertyDef, Comparable, SequenceNumbered
{
	static final long serialVersionUID = 8895281284703353570L;
	/**
	 * Starts at zero so getPropertyTypePackageID can unbox it before any package is assigned.
	 */
	public Integer propertyTypePackageSID = new Integer(0);
	public String propertyTypeCode;
	public String defaultValue = "";
	public Integer sequence;
	public HashMap descriptions = new HashMap();
	public HashMap abbreviations = new HashMap();


	public  ConnectionTypePropertyDef()
	{
		setBOKey(new ConnectionTypePropertyDefBOKey());
	}


	public ConnectionTypePropertyDefBOKey getKey()
	{
		return (ConnectionTypePropertyDefBOKey)getBOKey();
	}


	public void setName(String name)
	{
		getKey().setName(name);
	}


	public String getName()
	{
		return getKey().getName();
	}


	public void setDefaultValue(String value)
	{
		defaultValue = value;
	}


	public String getDefaultValue()
	{
		return defaultValue;
	}


	public String getAbbreviation()
	{
		return getAbbreviation(Locale.getDefault().toString());
	}


	/**
	 * Uses the same locale fallback as getDescription: the exact locale first, then each broader
	 * one, returning the last lookup, possibly null, when nothing is found.
	 */
	public String getAbbreviation(String localeString)
	{
		String retval = "";

		if (abbreviations == null)
		{
		 	return "";
		}

		retval = (String)abbreviations.get(localeString);

		if (StringUtil.isEmpty(retval))
		{
			while (DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String)abbreviations.get(localeString);

				if (!StringUtil.isEmpty(retval))
				{
					break;
				}
			}
		}

		return retval;
	}


	public String getDescription()
	{
		return getDescription(Locale.getDefault().toString());
	}


	public String getDescription(String localeString)
	{
		String retval = "";

		if (descriptions == null)
		{
		 	return "";
		}

		retval = (String)descriptions.get(localeString);

		if (StringUtil.isEmpty(retval))
		{
			while (DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String)descriptions.get(localeString);

				if (!StringUtil.isEmpty(retval))
				{
					break;
				}
			}
		}

		return retval;
	}


	/**
	 * The type cannot be set directly; getType always derives it from the package identifier and
	 * type code.
	 */
	public void setType(strata.util.PropertyType type)
	{
		throw new Unimplemented();
	}


	public String getPropertyTypeCode()
	{
		return propertyTypeCode;
	}


	public int getPropertyTypePackageID()
	{
		return propertyTypePackageSID.intValue();
	}


	public strata.util.PropertyType getType()
	{
		// Looks the type up through PropertyTypeManager on every call rather than caching it.
		return PropertyTypeManager.getType(propertyTypePackageSID, propertyTypeCode);
	}


	public void setSequenceNumber(Integer number)
	{
		sequence = number;
	}


	public Integer getSequence()
	{
		return sequence;
	}


	/**
	 * Orders by name only; an argument of another class throws ClassCastException, and a null name
	 * throws NullPointerException.
	 */
	public int compareTo(Object obj)
	{
		ConnectionTypePropertyDef propDef = (ConnectionTypePropertyDef)obj;
		return getName().compareTo(propDef.getName());
	}


	public String toString()
	{
		return "[type=" + getType().getName() + ", name=" + getName() +
			",defaultValue=" + getDefaultValue() + "]";
	}
}

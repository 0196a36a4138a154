/*
 * Describes a connection type: its key pairs a switch type code with a connection type code, and
 * it carries a Java class name, property definitions searched by name, and locale-keyed
 * descriptions. Description lookups start at the requested locale string and step to broader ones
 * until a non-empty text turns up.
 */
package strata.common.bo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.util.PropertyDef;
import strata.util.StringUtil;

public class ConnectionTypeBO extends BO
{
	static final long serialVersionUID = 8046603342894302998L;

	public ConnectionTypeBO()
	{
		setBOKey(new ConnectionTypeBOKey());
	}


	public String javaClass;
	public HashMap descriptions = new HashMap();

	public BOCollection propertyDefs = new BOCollection();


	public ConnectionTypeBOKey getKey()
	{
		return (ConnectionTypeBOKey)getBOKey();
	}


	public PropertyDef getPropertyDef(String name)
	{
	   Iterator i = propertyDefs.iterator();

		while (i.hasNext())
		{
			PropertyDef pd = (PropertyDef)i.next();

			// Comparing interned strings by identity matches equal content; a null argument or
			// definition name throws NullPointerException.
			if (name.intern() == pd.getName().intern())
			{
				return pd;
			}
		}

		return null;
	}
   
   
	public BOCollection getPropertyDefs()
	{
		return propertyDefs;
	}


	public String getSwitchTypeCode()
	{
		return getKey().getSwitchTypeCode();
	}


	public String getConnectionTypeCode()
	{
		return getKey().getConnectionTypeCode();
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

		// When no locale in the chain yields text, the result of the last lookup is returned,
		// which may be null rather than empty.
		retval = (String)descriptions.get(localeString);

		if (StringUtil.isEmpty(retval))
		{
			// fall back through the more general locales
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


	public String getJavaClass()
	{
		return javaClass;
	}
}

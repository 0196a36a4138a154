/*
 * Holds named parameters in a Hashtable, which JAXB marshals to XML through a string adapter, with
 * typed getters built on plain lookups. setParam and setObjectParam drop null or empty names and
 * store null values as empty strings, so no stored value is null. getIntParam, getBooleanParam and
 * getParamString all read through getParam, which casts to String. equals compares entries key by
 * key, and hashCode delegates to the table.
 */
package strata.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.xml.adapter.HashtableStringXmlAdapter;

    @XmlRootElement
    @XmlAccessorType(XmlAccessType.NONE)
public class ParamSet
	implements Serializable
{
	//key: ParamName, value: ParamValue
    @XmlElement
    @XmlJavaTypeAdapter(HashtableStringXmlAdapter.class)
	private Hashtable paramsTable = new Hashtable();

	public void setParam(String paramName, String paramValue)
	{
		//no point in processing an empty name
		if (paramName == null || paramName.equals(""))
			return;

		//swizzle null values to blank strings
		if (paramValue == null)
			paramValue = "";

		// Hashtable rejects null keys and values, and the two checks above rule both out.
		paramsTable.put(paramName, paramValue);
	}

	public String getParam(String paramName)
	{
		// The cast throws ClassCastException if setObjectParam stored a non-String under this
		// name.
		return (String) paramsTable.get(paramName);
	}

	public void setObjectParam(String paramName, Object paramValue)
	{
		//no point in processing an empty name
		if (paramName == null || paramName.equals(""))
			{return;}

		//swizzle null values to blank strings
		if (paramValue == null)
			{paramValue = "";}

		paramsTable.put(paramName, paramValue);
	}

	public Object getObjectParam(String paramName)
	{
		return paramsTable.get(paramName);
	}

	public int getIntParam(String paramName)
	{
		String parm = getParam(paramName);
		// A missing name gives 0, but a present non-numeric value throws NumberFormatException,
		// including the empty string stored for a null value.
		if (parm != null)
			{return Integer.parseInt(parm);}
		else
			{return 0;}
	}

	public boolean getBooleanParam(String paramName) 
	{
		String parm = getParam(paramName);

		// Only "true" or "TRUE" give true, so "True" gives false. A name that was never set leaves
		// parm null and throws NullPointerException here.
		return parm.equals("true") || parm.equals("TRUE");
	}

	public Enumeration getParamNames()
	{
		return paramsTable.keys();
	}

	public Collection getParamValues()
	{
		return paramsTable.values();
	}

	public List values(String[] keyArray)
	{
		if (keyArray != null)
		{
			ArrayList temp = new ArrayList();
			for (int i = 0; i < keyArray.length; i++)
			{
				// Missing keys add null, so the list keeps one slot per requested key in request
				// order. For example, {"a","x"} with only "a" set yields [value of a, null].
				temp.add(paramsTable.get(keyArray[i]));
			}
			return temp;
		}
		else
		{
			return null;
		}
	}

	public int size()
	{
		return paramsTable.size();
	}

	public String getParamString()
	{
		StringBuffer paramBuffer = new StringBuffer();
		Enumeration e = getParamNames();
		while (e.hasMoreElements())
		{
			String paramName = (String)e.nextElement();
			// getParam casts, so a non-String object value throws here.
			if (getParam(paramName) != null)
			{
				paramBuffer.append(paramName + "=" + getParam(paramName) + ", ");
			}
		}
		// Drops the trailing ", ", so a=1 and b=2 build "a=1, b=2, " and return "a=1, b=2". An
		// empty table returns "".
		if (paramBuffer.length() >= 2)
		{
			paramBuffer.setLength(paramBuffer.length() - 2);
		}
		return paramBuffer.toString();
	}

	public boolean equals(Object o) 
	{
		if (this == o) {
			return true;
		}
		if ((o instanceof ParamSet) == false) {
			return false;
		}
		ParamSet paramSet = (ParamSet)o;
		// Equal sizes, with every key of this set found in the other, mean the two key sets match.
		if (paramSet.size() != this.size()) {
			return false;
		}
	
		Enumeration thisEnum = this.getParamNames();
		Enumeration newEnum = null;
		String thisParam = null;
		String newParam = null;
		Object thisValue, newValue;
		boolean found = false;
		while (thisEnum.hasMoreElements()) {
			thisParam = (String) thisEnum.nextElement();

			newEnum = paramSet.getParamNames();
			found = false;
			while (newEnum.hasMoreElements()) {
				newParam = (String) newEnum.nextElement();
				if (newParam.equals(thisParam)) {
					thisValue = this.getObjectParam(thisParam);
					newValue = paramSet.getObjectParam(newParam);
					// thisValue cannot be null, because both setters replace null with an empty
					// string.
					if (thisValue.equals(newValue) == false) {
						return false;
					}
					found = true;
					break;
				}
			}
			if (found == false) {
				return false;
			}
		}
		return true;
	}
	
	public int hashCode() {
		return (paramsTable != null) ? paramsTable.hashCode() : 0;
	}

}

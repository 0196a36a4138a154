/*
 * Defines a device setting: the code (kept in the key), default value, profile name, sequence,
 * property type, encryptable flag, and locale-keyed names and descriptions. Localized lookups try
 * the requested locale and then follow DBUtil's chain of fallback locales. getType resolves the
 * property type through PropertyTypeManager from the package ID and type code. getEndValue builds
 * a sample value at the upper end of the type's range, chosen by the type's Java class.
 * Change-tracking setters mark the object modified only on real changes.
 */
package strata.sipdevice.bo;

import java.util.HashMap;
import java.util.Locale;
import java.util.SortedMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import strata.common.bo.BO;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypeEnum;
import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.session.Session;
import strata.sipdevice.util.customXML.MapAdaptor;
import strata.util.PropertyDef;
import strata.util.StringUtil;

@XmlRootElement
@XmlType(propOrder={"settingCode","defaultValue","profileName","sequence","propertyTypeCode","propertyTypePkgSid","descriptions","names","isEncryptableSetting"})
@XmlAccessorType( XmlAccessType.NONE )
public class SIPDeviceSettingDef extends BO implements PropertyDef
{
	// Maps a locale code to a name; JAXB writes it as "Abbreviations" through MapAdaptor, and
	// getAbbreviation returns the localized name.
	@XmlElement(name="Abbreviations",required=true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
	public HashMap names;
	@XmlElement(name="Descriptions",required=true)
    @XmlJavaTypeAdapter(MapAdaptor.class)
	public HashMap descriptions;
	@XmlElement(nillable = true)
	public String defaultValue;
	@XmlElement(nillable = true)
	public String profileName;
	@XmlElement(nillable = true)
	public int propertyTypePkgSid;
	@XmlElement(nillable = true)
	public String propertyTypeCode;
	@XmlElement
	public int sequence;
	@XmlElement(nillable = true)
	public boolean isEncryptableSetting;
	
	public SIPDeviceSettingDef()
	{
		this.setBOKey(new SIPDeviceSettingDefBOKey());		
	}
	
	public SIPDeviceSettingDef(SIPDeviceSettingDefBOKey key)
	{		
		this.setBOKey(key);		
	}
	
	public SIPDeviceSettingDefBOKey getKey()
	{
		return (SIPDeviceSettingDefBOKey)this.getBOKey();
	}
	
	public Integer getGroupID()
	{
		return this.getKey().getGroupID();
	}
	
	@XmlElement
	public String getSettingCode()
	{
		return this.getKey().getSettingCode();
	}
	
	public void setSettingCode(String code)
	{
		// Writes the key field directly and does not set the modified flag.
		this.getKey().settingCode = code;
	}
	
	@Override
	public String getDefaultValue()
	{
		return defaultValue;
	}
	
	@Override
	public void setDefaultValue(String defaultValue)
	{
		// Sets the modified flag only when the default really changes.
		if(didItChange(this.defaultValue, defaultValue))
		{
			this.defaultValue = defaultValue;
			setIsModified(true);
		} 
			
	}

	public String getEndValue()
	{
		String endValue = "";
		// Expects the manager to return the strata.common.bo implementation; any other
		// implementation makes this cast throw ClassCastException.
		PropertyType propertyType = (PropertyType) this.getType();

		String javaClass = propertyType.getJavaClass();
		
		// A null Java class throws NullPointerException in the switch; a class not listed below
		// returns "".
		switch (javaClass)
		{
			case "strata.common.property.BoundedInteger":
				// Returns the "highbound" parameter text unchanged.
				endValue = propertyType.getParameterValue("highbound");
				break;
			case "strata.common.property.BoundedString":
				// Caps the bound at 1000, then pads the setting code with 'a' up to the bound. If
				// the code is longer than the bound, padding starts from empty. Example: code
				// "vol" with bound 5 gives "volaa". A missing or non-numeric bound throws
				// NumberFormatException.
				Integer highBound = Integer.parseInt(propertyType.getParameterValue("highbound"));
				if (highBound > 1000)
				{
					highBound = 1000;
				}
				String maxLengthWord = this.getSettingCode();
				if (maxLengthWord.length() > highBound)
				{
					maxLengthWord = "";
				}
				while (maxLengthWord.length() < highBound)
				{
					maxLengthWord = maxLengthWord+"a";
				}
				endValue = maxLengthWord;
				break;
			case "strata.common.property.EnumType":
				
				SortedMap<String, PropertyTypeEnum> sortedMap = propertyType.getPreDefinedValues(null);

				// Takes the abbreviation of the last enum entry in key order, or the first entry
				// if that abbreviation is "null" in any case. An empty map throws
				// NoSuchElementException.
				String candidateValue = sortedMap.get(sortedMap.lastKey()).getAbbreviation();
				if(candidateValue.equalsIgnoreCase("null"))
				{
					candidateValue=sortedMap.get(sortedMap.firstKey()).getAbbreviation();
				}
				
				endValue = candidateValue;

				break;
			case "strata.common.property.PositiveInteger":
				endValue = "1000";
				break;
			case "strata.common.property.SimpleString":
				// Same padding at a fixed length of 30: a 31-character code yields thirty 'a'
				// characters.
				Integer maxLength = 30;
				String maxWord = this.getSettingCode();
				if (maxWord.length() > maxLength)
				{
					maxWord = "";
				}
				while (maxWord.length() < maxLength)
				{
					maxWord = maxWord+"a";
				}

				endValue = maxWord;
				break;
		}
		return endValue;
	}

	public String getProfileName()
	{
		return profileName;
	}

	public void setProfileName(String profileName)
	{
		this.profileName = profileName;
	}
	
	public int getPropertyTypePackageID()
	{
		return propertyTypePkgSid;
	}
	
	// The Integer is unboxed into an int field, so null throws NullPointerException; the modified
	// flag is not set.
	public void setPropertyTypePkgSid(Integer propertyTypePkgSid)
	{
		this.propertyTypePkgSid = propertyTypePkgSid;
	}
	
	public String getPropertyTypeCode()
	{
		return propertyTypeCode;
	}
	
	public void setPropertyTypeCode(String propertyTypeCode)
	{
		if(didItChange(this.propertyTypeCode, propertyTypeCode))
		{
			this.propertyTypeCode = propertyTypeCode;
			setIsModified(true);
		} 
			
	}
	
	public int getSequence()
	{
		return sequence;
	}
	
	public void setSequence(int sequence)
	{
		
		if(didItChange(this.sequence, sequence))
		{
			this.sequence = sequence;
			setIsModified(true);
		} 
			
	}
	
	public void setDescription(String localeCode, String description)
	{
		if(this.descriptions == null)
			this.descriptions = new  HashMap();
		
		// Replaces any existing description for the locale.
		if(this.descriptions.containsKey(localeCode))
			this.descriptions.remove(localeCode);
		
		this.descriptions.put(localeCode, description);
	}
	
	public String getDescription()
	{
		// Uses the JVM default locale, whereas getName uses the current session's locale.
		return this.getDescription(Locale.getDefault().toString());
	}
	
	public String getDescription(String localeString)
	{
		String retval = "";
		
		if(this.descriptions == null)
			return "";
		
		// Tries the exact locale first. If that is empty, it walks the fallback chain and returns
		// the first non-empty text. If none is found, it returns the last lookup's result, which
		// can be null.
		retval = (String) this.descriptions.get(localeString);
		
		if(StringUtil.isEmpty(retval))
		{
			while(DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String) this.descriptions.get(localeString);
				
				if(!StringUtil.isEmpty(retval))
					return retval;
			}
		}
		
		return retval;	
	}
	
	public void setName(String localeCode, String name)
	{
		if(this.names == null)
			this.names = new  HashMap();
		
		if(this.names.containsKey(localeCode))
			this.names.remove(localeCode);
		
		this.names.put(localeCode, name);
	}
	
	@Override
	public String getName()
	{
		// Needs a current session; the session's locale picks the name.
		return this.getName(Session.getCurrentSession().getLocale().toString());
	}

	@Override
	public void setName(String name)
	{
	}
	
	public String getName(String localeString)
	{
		String retval = "";
		
		if(this.names == null)
			return "";
		
		retval = (String) this.names.get(localeString);
		
		if(StringUtil.isEmpty(retval))
		{
			while(DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String) this.names.get(localeString);
				
				if(!StringUtil.isEmpty(retval))
					return retval;
			}
		}
		
		return retval;	
	}

	@Override
	public strata.util.PropertyType getType()
	{
		//use type manager
		return PropertyTypeManager.getType(this.getPropertyTypePackageID(), this.getPropertyTypeCode());

	}

	@Override
	public void setType(strata.util.PropertyType type)
	{
	}
	
	@Override
	public String getAbbreviation()
	{
		return this.getName();
	}

	public String dump(int level)
	{
		StringBuffer indent = new StringBuffer();
		for(int i=0; i < level; i++)
		{
			indent.append("   ");
		}
		StringBuffer sb = new StringBuffer();
		
		// Writes code=default, the sequence and the profile name, indented three spaces per level.
		sb.append(indent + this.getSettingCode() + "=" + this.getDefaultValue() + " -> (seq) " + this.getSequence() + " ->  -> " + this.getProfileName() +"\n");
		
		
		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getSettingCode() + "=" + this.getDefaultValue() + "\n");
		
		return sb.toString();
	}
	
	public boolean isEncryptableSetting()
	{
		return isEncryptableSetting;
	}
	
	// Returns the same flag as isEncryptableSetting.
	public boolean getIsEncryptableSetting()
	{
		return isEncryptableSetting;
	}

	public void setIsEncryptableSetting(boolean isEncryptableSetting)
	{
		if(didItChange(this.isEncryptableSetting, isEncryptableSetting))
		{
			this.isEncryptableSetting = isEncryptableSetting;
			setIsModified(true);
		} 
			
	}
	
}

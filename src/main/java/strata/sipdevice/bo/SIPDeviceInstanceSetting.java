/*
 * Holds one device's value for a setting and takes everything else (code, name, type, sequence,
 * visibility and edit flags) from a template setting. It finds that template setting through its
 * parent group, then the group's device, then the device's template, looking it up by
 * templateSettingSID. The lookup result is cached in a transient field, so after Java
 * deserialization it is looked up again on first use. New values are normalized by the setting's
 * property type and reported to the parent group as a PropertyChangeEvent. JAXB writes only the
 * four properties named in propOrder.
 */
package strata.sipdevice.bo;

import java.beans.PropertyChangeEvent;
import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import strata.common.bo.Model;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

@XmlRootElement
@XmlType(propOrder={"settingCode","settingSID","templateSettingSID","value"})
@XmlAccessorType( XmlAccessType.NONE )
public class SIPDeviceInstanceSetting extends Model implements SIPDeviceSetting,Property,Comparable,Serializable
{
	private static final long serialVersionUID = 3763376840563152045L;
	
	@XmlElement(nillable = true)
	public Integer templateSettingSID;
	// Parent group, used to reach the device and to receive change events; null after the no-arg
	// constructor until setParentGroup is called.
	SIPDeviceInstanceGroup group;
	@XmlElement(nillable = true)
	public String value;
	
	// Filled on first call to getTemplateSetting.
	private transient SIPDeviceTemplateSetting templateSetting;
	
	public SIPDeviceInstanceSetting()
	{}
	
	public SIPDeviceInstanceSetting(SIPDeviceInstanceGroup group,Integer templateSettingSID)
	{
		this.group = group;
		this.templateSettingSID = templateSettingSID;
	}
	
	@XmlElement(nillable = true)
	public Integer getSettingSID()
	{
		// Returns null for every instance; because the element is nillable, JAXB writes settingSID
		// as a nil element.
		return null;
	}
	
	public SIPDeviceInstance getSIPDevice()
	{
		// With no parent group there is no device, and the method returns null.
		if(group != null)
			return this.group.getSIPDevice();
		
		return null;
	}
	
	public SIPDeviceTemplate getTemplate()
	{
		// Needs a parent group whose device is loaded: with no group, getSIPDevice returns null
		// and this call throws NullPointerException.
		return this.getSIPDevice().getTemplate();
	}
	
	public void setParentGroup(SIPDeviceInstanceGroup parent)
	{
		this.group = parent;
	}
	public SIPDeviceTemplateSetting getTemplateSetting()
	{
		// The lookup runs only while the cache is null, so changing templateSettingSID after a
		// template setting was found does not refresh it.
		if(templateSetting == null)
		templateSetting = this.getTemplate().getSetting(this.templateSettingSID);
		
		return templateSetting;
	}
	@Override
	@XmlElement(nillable = true)	
	public String getSettingCode()
	{
		return this.getTemplateSetting().getSettingCode();
	}
	
	public String getDefaultValue()
	{
		return this.getTemplateSetting().getDefaultValue();
	}

	public String getProfileName()
	{
		return this.getTemplateSetting().getProfileName();
	}
	
	public Integer getPropertyTypePkgSid()
	{
		return this.getTemplateSetting().getPropertyTypePkgSid();
	}
	
	public String getPropertyTypeCode()
	{
		return this.getTemplateSetting().getPropertyTypeCode();
	}
	
	public int getSequence()
	{
		return this.getTemplateSetting().getSequence();
	}
	
	public String getDescription()
	{
		return this.getTemplateSetting().getDescription();
	}
	
	public String getDescription(String localeStr)
	{
		return this.getTemplateSetting().getDescription(localeStr);
	}
	
	@Override
	public String getName()
	{
		return this.getTemplateSetting().getName();
	}
	
	public String getName(String localeStr)
	{
		return this.getTemplateSetting().getName(localeStr);
	}
	
	@Override
	public String getValue()
	{
		// A null field reads as "", so callers of getValue never get null.
		if(value != null)
		return value;
		
		return "";
	}
	
	public void setValue(String value) throws PropertyTypeException
	{
		// Null or empty input is stored as "" without calling the formatter; any other input goes
		// through the type's formatValue, which may throw PropertyTypeException and leave the old
		// value in place.
		String newValue = "";
		if(value != null && !value.equals(""))
		{
			newValue = this.getType().formatValue(value, this);
		}
		
		// The field is updated and an event is raised only when the formatted value differs; the
		// event's old value is the raw field, which may be null. Without a group, the value still
		// changes but no one is notified.
		if(didItChange(this.value, newValue))
		{
			String oldValue = this.value;
			this.value = newValue;
			PropertyChangeEvent evt = new PropertyChangeEvent(this,"sipdevice.setting.value",oldValue,newValue);
			if(group != null)
			group.propertyChange(evt);
		}
		
	}
	
	public boolean isParentVisible()
	{
		return this.getTemplateSetting().isParentVisible();
	}
	
	public boolean isRequired()
	{
		// Returns false when the template has no setting for templateSettingSID, where the other
		// delegating getters would throw NullPointerException.
		if(this.getTemplateSetting() != null)
		return this.getTemplateSetting().isRequired();
		
		return false;
	}
	
	public boolean isSmbEditable()
	{
		return this.getTemplateSetting().isSmbEditable();
	}
	
	public boolean isSubscriberEditable()
	{
		return this.getTemplateSetting().isSubscriberEditable();
	}
	
	public boolean isSmbVisible()
	{
		return this.getTemplateSetting().isSmbVisible();
	}
	
	public boolean isSubscriberVisible()
	{
		return this.getTemplateSetting().isSubscriberVisible();
	}
	
	
	// ---- Getters and Setters ----
	public Integer getTemplateSettingSID() {
		return templateSettingSID;
	}

	public void setTemplateSettingSID(Integer templateSettingSID) {
		this.templateSettingSID = templateSettingSID;
	}
	
	public String dump(int level)
	{
		StringBuffer indent = new StringBuffer();
		// Three spaces per level: level 2 gives six spaces before "name=value -> ".
		for(int i=0; i < level; i++)
		{
			indent.append("   ");
		}
		StringBuffer sb = new StringBuffer();
		
		sb.append(indent + this.getName() + "=" + this.value + " -> \n");
		
		return sb.toString();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(this.getName() + "=" + this.value + "\n");
		
		return sb.toString();
	}

	public int compareTo(Object o)
	{
		if(o instanceof SIPDeviceInstanceSetting)
		{
			SIPDeviceInstanceSetting other = (SIPDeviceInstanceSetting)o;
			// Orders by template sequence, e.g. sequences 3 and 5 give -2. Any object that is not
			// an instance setting compares as equal.
			return this.getSequence() - other.getSequence();
		}
		else
			return 0;
	}

	@Override
	public void setPropertyDef(PropertyDef propertyDef)
	{
	}

	@Override
	public PropertyDef getPropertyDef()
	{
		return this.getTemplateSetting().getDeviceSettingDef();
	}

	@Override
	public Object getValueSID()
	{
		// Passes the raw field, so a null value reaches the type as null rather than "".
		return this.getType().getValueSID(this,this.value);
	}

	@Override
	public PropertyType getType()
	{
		return this.getTemplateSetting().getDeviceSettingDef().getType();
	}
	
	public boolean isEditable()
	{
		// Returns true no matter what the SMB or subscriber edit flags say.
		return true;
	}
	
	public boolean valueEquals(String value)
	{
		return PropertyUtil.valueEqualsValue(this.getValue(), value);
	}
}

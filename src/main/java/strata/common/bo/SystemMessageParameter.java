package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * For use with the SystemMessageInstance class
 */
@XmlAccessorType( XmlAccessType.NONE )
public class SystemMessageParameter extends BO
{
	static final long serialVersionUID = -2022312511900475935L;
	@XmlElement( nillable = true )
	public int systemMessageInstanceSID;
	@XmlElement( nillable = true )
	public String name;
	@XmlElement( nillable = true )
	public String value;
	
	
	public SystemMessageParameter()
	{
		super();
		setBOKey(new SystemMessageParameterBOKey());
	}
	


	public SystemMessageParameter(SystemMessageParameterBOKey boKey)
	{
		super();
		setBOKey(boKey);
	}

	/** 
	 * Convenience constructor - sets the fields name and value
	 **/
	public SystemMessageParameter(String name, String value)
	{
		this();
		this.name = name;
		this.value = value;
	}

	public SystemMessageParameterBOKey getKey()
	{
		return (SystemMessageParameterBOKey)getBOKey();
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * A null value is read as "".
	 */
	public String getValue()
	{
		if (value == null)
		{
			return "";
		}
		
		return value;
	}
	
	public int hashCode()
	{
		// Hash of the concatenated SID, name and value. For example, SID 0, name "1" and value "x"
		// hash the string "01x". A null name prints as "null"; a null value is read as "".
		return ("" + systemMessageInstanceSID + name + getValue()).hashCode();
	}
	
	public boolean equals(Object parm)
	{
		if (!(parm instanceof SystemMessageParameter))
		{
			return false;
		}
		
		SystemMessageParameter p = (SystemMessageParameter) parm;
		
		// A null name on the argument means not equal. Its value is read through getValue, so null
		// there compares as "".
		if (p == null || p.getName() == null || p.getValue() == null)
		{
			return false;
		}
		
		return p.systemMessageInstanceSID == this.systemMessageInstanceSID && 
				p.getName().equals(this.name) && 
				p.getValue().equals(this.getValue());
	}
}

/*
 * Stores a message code and its parameters as a business object, marked for JAXB to write the code
 * and a wrapped list of parameter elements. The parameter collection starts null. addParam creates
 * it on first use, while removeParam does nothing and getParam returns null as long as it is null.
 */
package strata.common.bo;

import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;

/**
 * For storing Message Instance
 */
@XmlAccessorType( XmlAccessType.NONE )
public class SystemMessageInstance extends BO
{
	static final long serialVersionUID = 6080423764129576307L;
	@XmlElement( nillable = true )
	public String systemMessageCode;
	@XmlElementWrapper(name="systemMessageParameters")
	@XmlElement(type=SystemMessageParameter.class, nillable=true, name="systemMessasgeParameter")
	public BOCollection systemMessageParameters;

	public SystemMessageInstance()
	{
		setBOKey(new SystemMessageInstanceBOKey());
	}

	public SystemMessageInstance(SystemMessageInstanceBOKey boKey)
	{
		setBOKey(boKey);
	}

	public SystemMessageInstance(String systemMessageCode)
	{
		// Runs the no-argument constructor first so a fresh key is set before the code.
		this();
		this.systemMessageCode = systemMessageCode;
	}

	public BOCollection getParameters()
	{
		return this.systemMessageParameters;
	}

	public SystemMessageInstanceBOKey getKey()
	{
		return (SystemMessageInstanceBOKey)getBOKey();
	}

	public void addParam(SystemMessageParameter param)
	{
		if (systemMessageParameters == null)
		{
			systemMessageParameters = new BOCollection();
		}
		systemMessageParameters.add(param);	
	}


	public void removeParam(SystemMessageParameter param)
	{
		if (systemMessageParameters != null)
		{
			systemMessageParameters.remove(param);	
		}
	}
	
	public SystemMessageParameter getParam(String paramName)
	{
		if (systemMessageParameters != null)
		{
			// Linear search that returns the first parameter whose name equals paramName; a null
			// paramName throws NullPointerException when any parameters exist.
			for (Iterator iterator = systemMessageParameters.iterator(); iterator.hasNext();)
			{
				SystemMessageParameter param = (SystemMessageParameter) iterator.next();
				if (paramName.equals(param.name))
				{
					return param;
				}
			}
		}
		
		return null;
	}
}

/*
 * Holds a SystemMessageInstance, which is a message code plus numbered parameters, along with an
 * optional relayed text. The message text, type and type description come from MessageManager.
 * Constructors create the instance and name parameters by position as "0", "1" and so on. Equality
 * compares the code, the parameters in order and the relayed text, while hashCode uses the code
 * alone. The isX checks compare the looked-up type with the constants by interned identity.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import strata.common.service.message.MessageManager;
import strata.util.IndentedStringBuffer;

/**
 * The primary job of this class is hold a systemMessageInstance and
 * to provide pass-through methods to the template like getMessage(),
 * getMessageType(), getMessageTypeDescription(), as well as methods
 * that identify the message type, such as isError()
 */
@XmlAccessorType( XmlAccessType.NONE )
public class SystemMessage extends BO
{
	static final long serialVersionUID = -4244328095940346990L;
	/**
	 * These type codes are matched against MessageManager.getMessageType by the isX checks below.
	 */
	public static final String INFO                     = "INFO";
	public static final String ERROR                    = "ERROR";
	public static final String WARNING                  = "WARNING";
	public static final String SWITCH_RUNTIME_ERROR     = "SWTCMERR";
	public static final String VALIDATION_ERROR         = "VLDERR";
	@XmlElement( nillable = true )
	public String relayedMessage;
	@XmlElement( nillable = true )
	public SystemMessageInstance p_systemMessageInstance;
	@XmlElement( nillable = true )
	public int systemMessageInstanceSID;

	public SystemMessage()
	{
		super();
	}

	public SystemMessage(SystemMessage systemMessage)
	{
		super();
		// Copies references only, so the copy shares the original's SystemMessageInstance and its
		// parameter collection.
		this.relayedMessage = systemMessage.relayedMessage;
		this.p_systemMessageInstance = systemMessage.p_systemMessageInstance;
		this.systemMessageInstanceSID = systemMessage.systemMessageInstanceSID;
	}

	/**
	 *@param systemMessageCode - the msg template code
	 *This constructor does not support parameterised messages
	 */
	public SystemMessage(String systemMessageCode)
	{
		// Relayed text "" and a null parameter collection, which equals treats as different from
		// an empty collection.
		this("", systemMessageCode, (BOCollection)null);
	}	
	
	public SystemMessage(String systemMessageCode, Collection args)
	{
		this(systemMessageCode);
		
		// A null args leaves parameters null. Otherwise each element is cast to String and named
		// by its position, with null values stored as "": args ["A", null] become ("0","A") and
		// ("1","").
		if (args != null)
		{
			p_systemMessageInstance.systemMessageParameters = new BOCollection();
			int index = 0;
			for (Iterator i = args.iterator(); i.hasNext();)
			{
				String parmValue = (String) i.next();
				if (parmValue == null)
				{
					parmValue = "";
				}
				
				p_systemMessageInstance.systemMessageParameters.add(new SystemMessageParameter(Integer.toString(index), parmValue));
				index++;
			}
		}
	}		
	

	public SystemMessage(String relayedMessage, String systemMessageCode,
			BOCollection systemMessageParameters)
	{
		this.relayedMessage = relayedMessage;
		this.p_systemMessageInstance = new SystemMessageInstance(systemMessageCode);
		// Stores the given collection itself, which may be null.
		this.p_systemMessageInstance.systemMessageParameters = systemMessageParameters;
	}

	public SystemMessage(String systemMessageCode, String[] systemMessageArguments)
	{
		this.relayedMessage = null;
		this.p_systemMessageInstance = new SystemMessageInstance(systemMessageCode);
		
		BOCollection systemMessageParameters = new BOCollection();
		// A null array still yields an empty collection; null elements are kept as null values.
		if (systemMessageArguments != null)
		{
			for (int i = 0; i < systemMessageArguments.length; i++)
			{
				SystemMessageParameter param = new SystemMessageParameter("" + i,
						systemMessageArguments[i]);
				systemMessageParameters.add(param);
			}
		}
		this.p_systemMessageInstance.systemMessageParameters = systemMessageParameters;
	}

	public SystemMessage(String relayedMessage, String systemMessageCode, String[] systemMessageArguments)
	{
		this.relayedMessage = relayedMessage;
		p_systemMessageInstance = new SystemMessageInstance(systemMessageCode);

		BOCollection systemMessageParameters = new BOCollection();

		// Unlike the constructor above, this one needs a non-null array; a null array throws
		// NullPointerException.
		for (int i = 0; i < systemMessageArguments.length; i++)
		{
			SystemMessageParameter param = new SystemMessageParameter("" + i,
					systemMessageArguments[i]);
			systemMessageParameters.add(param);
		}
		this.p_systemMessageInstance.systemMessageParameters = systemMessageParameters;
	}

	public int hashCode()
	{
		// Hashes the code only, which stays consistent with equals because equal messages share a
		// code.
		return getCode().hashCode();
	}

	public BOCollection getParameters()
	{
		if (p_systemMessageInstance == null)
		{
			return null;
		}
		
		return this.p_systemMessageInstance.getParameters();
	}
	
	/**
	 * Parameters match only when both are null, or when both have the same length and equal
	 * elements at each position. Order matters, so ("0","A"),("1","B") differs from the reverse,
	 * and elements are compared with SystemMessageParameter.equals.
	 */
	private boolean parametersEqual(SystemMessage message)
	{
		// messages are equal only if both or neither have parameters

	    if (this.getParameters() == null && message.getParameters() != null)
	    {
	    	return false;
	    }

	    if (this.getParameters() != null && message.getParameters() == null)
	    {
	    	return false;
	    }
	    
	    if (this.getParameters() == null && message.getParameters() == null)
	    {
	    	return true;
	    }
		
		Object[] myParameters = this.getParameters().toArray();
        Object[] msgParameters = message.getParameters().toArray();
        
        if (myParameters.length != msgParameters.length)
        {
            return false;
        }
        
        for (int i = 0; i < myParameters.length; i++)
        {
            if (!myParameters[i].equals(msgParameters[i]))
            {
               return false;
            } 
        }
		
		return true;
	}


	private boolean relayedMessageEqual(SystemMessage message)
	{      
	    // Null-aware string equality: two nulls match, while one null against a value does not.
	    if (this.getRelayedMessage() == null && message.getRelayedMessage() != null)
	    {
	    	return false;
	    }

	    if (this.getRelayedMessage() != null && message.getRelayedMessage() == null)
	    {
	    	return false;
	    }
	    
	    if (this.getRelayedMessage() == null && message.getRelayedMessage() == null)
	    {
	    	return true;
	    }

	    return this.getRelayedMessage().equals(message.getRelayedMessage());
	}

	public boolean equals(Object message)
	{
		// instanceof also rejects null. The code is compared first, then the parameters and the
		// relayed text, each through the other message's helpers.
		if (!(message instanceof SystemMessage))
		{
			return false;
		}
		
		SystemMessage otherMessage = (SystemMessage)message;	  
		return otherMessage != null && 
			   otherMessage.getCode().equals(getCode()) &&
			   otherMessage.parametersEqual(this) && 
			   otherMessage.relayedMessageEqual(this) ;
	}

	/** 
	 * Get the SystemMessgeCode for this instance
	 **/
	public java.lang.String getCode()
	{
		if (p_systemMessageInstance == null)
		{
			return "";
		}
		return p_systemMessageInstance.systemMessageCode;
	}

	/** 
	 * Get the message for this instance, a convenience method calls MessageManager.getMessage(SystemMessage)
	 **/
	public java.lang.String getMessage()
	{
		return MessageManager.getMessage(this);
	}

	/** 
	 * Convienence method, passes through to MessageManager.getMessageType(SystemMessage)
	 **/
	public String getMessageType()
	{
		return MessageManager.getMessageType(this);
	}

	/** 
	 * Convienence method, passes through to MessageManager.getMessageTypeDescription(SystemMessage)
	 **/
	public String getMessageTypeDescription()
	{
		return MessageManager.getMessageTypeDescription(this);
	}

	public String getRelayedMessage()
	{
		return relayedMessage;
	}

	public void setRelayedMessage(String msg)
	{
		this.relayedMessage = msg;
	}

	public void appendStructure(IndentedStringBuffer buffer)
	{
		// Writes one line such as "[CODE] text", with the text resolved through MessageManager.
		buffer.append("[").append(getCode()).append("] ").append(MessageManager.getMessage(this)).newLine();
	}

	public String dumpStructure()
	{
		return toString();	
	}
	
	public boolean isInfo()
	{
		// Interned identity against the constant gives the same result as equals; a null type from
		// MessageManager throws NullPointerException.
		return getMessageType().intern() == INFO;
	}
	public boolean isError()
	{
		return getMessageType().intern() == ERROR;
	}
	public boolean isWarning()
	{
		return getMessageType().intern() == WARNING;
	}
	public boolean isSwitchRuntimeError()
	{
		return getMessageType().intern() == SWITCH_RUNTIME_ERROR;
	}
	public boolean isValidationError()
	{
		return getMessageType().intern() == VALIDATION_ERROR;
	}
	/**
	 * A switch runtime error or an error
	 * is a processing error
	 */	
		
	public boolean isProcessingError()
	{
		// True for the ERROR and SWTCMERR types; a VLDERR validation error does not count as a
		// processing error.
		return isSwitchRuntimeError() || isError();
	}

	public void setIsDeleted(boolean value)
	{
		super.setIsDeleted(value);
	}
	
}

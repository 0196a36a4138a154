/*
 * Ties a SystemMessage to an order through orderSID and gives it an OrderMessageBOKey, which every
 * constructor sets either directly or by chaining. With access type NONE and no @XmlElement in
 * this class, orderSID is not bound to XML.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.NONE)
public class OrderMessage
    extends SystemMessage
{
	static final long serialVersionUID = 1123754654592678385L;
	public int orderSID;
	
	public OrderMessage()
	{
		this( new OrderMessageBOKey() );
	}
	
	public OrderMessage( OrderMessageBOKey boKey )
	{
		setBOKey( boKey );
	}
	
	public OrderMessage( SystemMessage systemMessage )
	{
		super( systemMessage );
		setBOKey( new OrderMessageBOKey() );
	}
	
	/**
	 * Uses an empty relayed message and a null parameter collection.
	 */
	public OrderMessage( String systemMessageCode )
	{
		this( "", systemMessageCode, (BOCollection)null );
	}
	
	public OrderMessage( String relayedMessage, String systemMessageCode,
		BOCollection systemMessageParameters)
	{
		super( relayedMessage, systemMessageCode, systemMessageParameters );
		setBOKey( new OrderMessageBOKey() );
	}

    public OrderMessage(String relayedMessage, String systemMessageCode,
                        String[] systemMessageArguments)
    {
        super(relayedMessage, systemMessageCode, systemMessageArguments);
        setBOKey(new OrderMessageBOKey());
    }

	public OrderMessageBOKey getKey() { return (OrderMessageBOKey)getBOKey(); }

	/**
	 * p_systemMessageInstance must be non-null, because its code is read directly.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\tOrderSID -> " + orderSID + "\n");
		sb.append("\tOrderMessageSID -> " + getKey().orderMessageSID + "\n");
		sb.append("\tp_systemMessageInstance -> " + p_systemMessageInstance.systemMessageCode + "\n");
		sb.append("\trelayedMessage -> " + relayedMessage + "\n");
		return sb.toString();
	}
	
}

package strata.common.bo;

/**
 * A message on a feature action.
 *
 */
public
class FeatureActionMsg
    extends SystemMessage
{
	static final long serialVersionUID = -8317617326030469721L;
	/**
	 * FeatureActionMsg constructor comment.
	 */
	public FeatureActionMsg() 
	{
		this(new FeatureActionMsgBOKey());
	}

	/**
	 * Constructor.
	 *
	 * @param 	systemMessage the message to copy.
	 */
	public FeatureActionMsg(SystemMessage systemMessage) 
	{
		super(systemMessage);
        // A copied message always gets a fresh key rather than sharing the source's key, so its
        // SIDs start at 0.
        this.setBOKey(new FeatureActionMsgBOKey());
	}
	
	/**
	 * FeatureActionMsg constructor.
	 */
	public FeatureActionMsg(String systemMessageCode) {
		this("", systemMessageCode, (BOCollection) null);
	}
	/**
	 * FeatureActionMsg constructor.
	 * 
	 * @param systemMessageCode String 
	 * @param systemMessageArguments String[] 
	 */
	public FeatureActionMsg(String systemMessageCode, String systemMessageArguments[]) 
	{
		this("", systemMessageCode, systemMessageArguments);
	}
	/**
	 * FeatureActionMsg constructor comment.
	 * 
	 * @param relayedMessage String 
	 * @param systemMessageCode String 
	 * @param systemMessageParameters BOCollection 
	 */
	public FeatureActionMsg(String relayedMessage, String systemMessageCode, BOCollection systemMessageParameters) 
	{
		super(relayedMessage, systemMessageCode, systemMessageParameters);
        this.setBOKey(new FeatureActionMsgBOKey());
	}
	/**
	 * FeatureActionMsg constructor comment.
	 * 
	 * @param relayedMessage String 
	 * @param systemMessageCode String 
	 * @param systemMessageArguments String[] 
	 */
	public FeatureActionMsg(
		String relayedMessage,
		String systemMessageCode,
		String[] systemMessageArguments) 
	{
		super(relayedMessage, systemMessageCode, systemMessageArguments);
        this.setBOKey(new FeatureActionMsgBOKey());
	}

	/**
	 * Constructor.
	 *
	 * @param boKey the key to use during construction.
	 */
	public FeatureActionMsg(FeatureActionMsgBOKey boKey) 
	{
		this.setBOKey(boKey);
	}
	
	/**
	 * Returns the key corresponding to this business object. Subclasses
	 * must override this and return their particular key instance.
	 *
	 * @return the key.
	 */
	public FeatureActionMsgBOKey getKey() 
	{
        return (FeatureActionMsgBOKey) this.getBOKey();
	}
	
	/**
	 * @see strata.common.bo.BusinessObject#hashCode()
	 */
	@Override
	public int hashCode() 
	{
		try 
		{
			// Mixes the action SID with the message code; SID 12 and code "X" hash the text "12X".
			// With no key, only the code is hashed.
			return (this.getKey().featureActionSID+"" + this.getCode()).hashCode();
		} 
		catch (NullPointerException e) 
		{
			return this.getCode().hashCode();
		}
	}
	/**
     * Messages are equal when they belong to the same feature action
     * and the superclass considers them equal.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object message) 
	{
		if ((message != null) && (message instanceof FeatureActionMsg)) 
		{
			FeatureActionMsg otherMessage = (FeatureActionMsg) message;
			
			// Messages on different feature actions are never equal, whatever their content.
			if(otherMessage.getKey().featureActionSID == this.getKey().featureActionSID) 
			{
				return super.equals(message);
			} 
			else 
			{
				return false;
			}
		} 
		else 
		{
			return false;
		}
	}
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Prints only the key SIDs and the relayed text.
		sb.append("\t\t featureActionMsgSID -> " + this.getKey().featureActionMsgSID + "\n");
		sb.append("\t\t featureActionSID -> "+ this.getKey().featureActionSID  + "\n");
		sb.append("\t\t relayedMessage -> "+ this.relayedMessage  + "\n");
		return sb.toString();
	}
}

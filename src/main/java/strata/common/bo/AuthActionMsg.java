/*
 * A system message tied to an authorization action. It adds authActionSID and is identified by its
 * own AuthActionMsgBOKey. Every constructor ends with a fresh key whose id is 0, either directly
 * or by replacing the key the SystemMessage constructor set. The forms that take only a message
 * code pass "" as the relayed message.
 */
package strata.common.bo;

public class AuthActionMsg extends SystemMessage
{
	public int authActionSID;

	public AuthActionMsg()
	{
		this(new AuthActionMsgBOKey());
	}

	public AuthActionMsg(AuthActionMsgBOKey boKey)
	{
		setBOKey(boKey);
	}

	public AuthActionMsg(SystemMessage systemMessage)
	{
		// Replacing the key after copying means the copy never keeps the source message's key.
		super(systemMessage);
		setBOKey(new AuthActionMsgBOKey());
	}

	public AuthActionMsg(String systemMessageCode)
	{
		// The cast to BOCollection chooses the collection overload; a bare null would match both
		// three-argument constructors and not compile.
		this("", systemMessageCode, (BOCollection) null);
	}

	public AuthActionMsg(String systemMessageCode, String[] arguments)
	{
		this("", systemMessageCode, arguments);
	}

	public AuthActionMsg(String relayedMessage, String systemMessageCode, BOCollection systemMessageParameters)
	{
		super(relayedMessage, systemMessageCode, systemMessageParameters);
		setBOKey(new AuthActionMsgBOKey());
	}

	public AuthActionMsg(String relayedMessage, String systemMessageCode, String[] systemMessageArguments)
	{
		super(relayedMessage, systemMessageCode, systemMessageArguments);
		setBOKey(new AuthActionMsgBOKey());
	}

	public AuthActionMsgBOKey getKey()
	{
		return (AuthActionMsgBOKey) getBOKey();
	}


	/**
	 * Prints only the key id, authActionSID and relayed message, tab-indented for nesting inside a
	 * larger dump.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\t AuthActionMsgSID -> " + getKey().authActionMsgSID + "\n");
		sb.append("\t\t authActionSID -> " + this.authActionSID + "\n");
		sb.append("\t\t relayedMessage -> " + this.relayedMessage + "\n");
		return sb.toString();
	}
}

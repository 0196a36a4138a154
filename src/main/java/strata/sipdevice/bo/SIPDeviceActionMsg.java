/*
 * A system message tied to one device action: its own key holds the message SID, while the action
 * SID sits in a plain field. Every constructor leaves a SIPDeviceActionMsgBOKey installed, which
 * the cast in getKey depends on.
 */
package strata.sipdevice.bo;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;

public class  SIPDeviceActionMsg extends SystemMessage
{
	public SIPDeviceActionMsg()
	{
		this(new SIPDeviceActionMsgBOKey());
	}
	
	public SIPDeviceActionMsg(SIPDeviceActionMsgBOKey boKey)
	{
		this.setBOKey(boKey);
	}

	public SIPDeviceActionMsg(SystemMessage systemMessage)
	{
		super(systemMessage);
		// Whatever key the copied message brought, a fresh empty key replaces it, so the message
		// SID starts at 0.
		this.setBOKey(new SIPDeviceActionMsgBOKey());
	}

	public SIPDeviceActionMsg(String systemMessageCode)
	{
		// The cast picks the BOCollection overload; a bare null would be ambiguous with the
		// String[] one.
		this("", systemMessageCode, (BOCollection) null);
	}

	public SIPDeviceActionMsg(String systemMessageCode, String[] arguments)
	{
		this("", systemMessageCode, arguments);
	}

	public SIPDeviceActionMsg(String relayedMessage, String systemMessageCode, BOCollection systemMessageParameters)
	{
		super(relayedMessage, systemMessageCode, systemMessageParameters);
		this.setBOKey(new SIPDeviceActionMsgBOKey());
	}

	public SIPDeviceActionMsg(String relayedMessage, String systemMessageCode, String[] systemMessageArguments)
	{
		super(relayedMessage, systemMessageCode, systemMessageArguments);
		this.setBOKey(new SIPDeviceActionMsgBOKey());
	}

	public SIPDeviceActionMsgBOKey getKey()
	{
		return (SIPDeviceActionMsgBOKey) this.getBOKey();
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		// Prints message SID, action SID and relayed message on tab-indented lines; null values
		// print as "null".
		sb.append("\t\t sipDeviceActionMsgSID -> " + getKey().sipDeviceActionMsgSID + "\n");
		sb.append("\t\t sipDeviceActionSID -> " + sipDeviceActionSID + "\n");
		sb.append("\t\t relayedMessage -> " + relayedMessage + "\n");

		return sb.toString();
	}

	static final long serialVersionUID = 5795704559046936778L;
	public Integer sipDeviceActionSID;

}

/*
 * System message attached to a station action, carrying the action's SID and its own
 * StationActionMsgBOKey. Every constructor installs a fresh key after the SystemMessage part is
 * built. That part is either empty, copied from another message, or made from a relayed message, a
 * message code and parameters or argument strings. toString lists the key SID, the action SID and
 * the relayed message.
 */
package strata.common.bo;

public class StationActionMsg extends SystemMessage
{
	static final long serialVersionUID = 5795704559046936778L;

	//---FIELDS---//
	public int stationActionSID;

	//---CTOR---//
	public StationActionMsg()
	{
		this(new StationActionMsgBOKey());
	}
	
	public StationActionMsg(StationActionMsgBOKey boKey)
	{
		super();
		setBOKey(boKey);
	}
	
	public StationActionMsg(SystemMessage systemMessage)
	{
		super(systemMessage);
		setBOKey(new StationActionMsgBOKey());
	}
	
	public StationActionMsg(String systemMessageCode)
	{
		// The cast selects the BOCollection overload, because a bare null would match both the
		// BOCollection and the String[] constructors.
		this("", systemMessageCode, (BOCollection) null);
	}

	public StationActionMsg(String systemMessageCode, String[] arguments)
	{
		this("", systemMessageCode, arguments);
	}

	public StationActionMsg(String relayedMessage, String systemMessageCode, BOCollection systemMessageParameters)
	{
		super(relayedMessage, systemMessageCode, systemMessageParameters);
		setBOKey(new StationActionMsgBOKey());
	}

	public StationActionMsg(String relayedMessage, String systemMessageCode, String[] systemMessageArguments)
	{
		super(relayedMessage, systemMessageCode, systemMessageArguments);
		setBOKey(new StationActionMsgBOKey());		
	}
	
	//---Accessors---//
	public StationActionMsgBOKey getKey()
	{
		return (StationActionMsgBOKey) getBOKey();
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("\t\t stationActionMsgSID -> " + getKey().stationActionMsgSID + "\n");
		sb.append("\t\t stationActionSID -> " + stationActionSID + "\n");
		sb.append("\t\t relayedMessage -> " + relayedMessage + "\n");
		return sb.toString();
	}
}

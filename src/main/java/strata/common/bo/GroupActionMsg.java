/*
 * JAXB root element with XmlAccessType.NONE, so only annotated members are bound, and the
 * unannotated public groupActionSID field is not. Every constructor sets the BO key to a
 * GroupActionMsgBOKey, which the cast in getKey relies on. getSID reads the SID from that key, not
 * from groupActionSID.
 */
package strata.common.bo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class GroupActionMsg extends SystemMessage
{
	static final long serialVersionUID = -7795943872755153882L;
	public int groupActionSID;

	public GroupActionMsg()
	{
		this(new GroupActionMsgBOKey());
	}

	public GroupActionMsg(SystemMessage systemMessage)
	{
		super(systemMessage);
		setBOKey(new GroupActionMsgBOKey());
	}

	public GroupActionMsg(String systemMessageCode)
	{
		super(systemMessageCode, (BOCollection)null);
		setBOKey(new GroupActionMsgBOKey());
	}
	
	public GroupActionMsg(String systemMessageCode, String[] args)
	{
		super("", systemMessageCode, args);
		setBOKey(new GroupActionMsgBOKey());
	}
	
	public GroupActionMsg(GroupActionMsgBOKey boKey)
	{
		setBOKey(boKey);
	}
	
	public GroupActionMsgBOKey getKey()
	{
		return (GroupActionMsgBOKey) getBOKey();
	}
	
	public int getSID()
	{
		return getKey().groupActionMsgSID;
	}

}

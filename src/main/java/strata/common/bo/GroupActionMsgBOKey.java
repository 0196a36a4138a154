/*
 * Key for a group action message, holding one SID that stays 0 under the no-argument constructor.
 */
package strata.common.bo;

public class GroupActionMsgBOKey extends BOKey
{
	static final long serialVersionUID = -5622513091490844141L;
	public int groupActionMsgSID;

	public GroupActionMsgBOKey()
	{
	}

	public GroupActionMsgBOKey(int groupActionMsgSID)
	{
		this.groupActionMsgSID = groupActionMsgSID;
	}

}

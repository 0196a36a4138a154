/*
 * Key of a message on a group member action; both getters return its SID, which starts at 0.
 */
package strata.common.bo;

public class GroupMemberActionMsgBOKey extends BOKey {
    
	static final long serialVersionUID = 6127534541530831641L;
	
	public int groupMemberActionMsgSID;

    public GroupMemberActionMsgBOKey() {
        super();
    }

    public int getGroupMemberActionMsgSID() {
        return groupMemberActionMsgSID;
    }

    public int getSID() {
        return groupMemberActionMsgSID;
    }
}

/*
 * Key of a group member action, whose SID is returned by both getters.
 */
package strata.common.bo;

public class GroupMemberActionBOKey extends BOKey {
	
	static final long serialVersionUID = -432910381951693946L;
	
	public int groupMemberActionSID;

    public GroupMemberActionBOKey() {
        super();
    }

    public int getGroupMemberActionSID() {
        return groupMemberActionSID;
    }

    public int getSID() {
        return groupMemberActionSID;
    }
}

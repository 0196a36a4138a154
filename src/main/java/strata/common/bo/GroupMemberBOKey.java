/*
 * Key that identifies a group member by SID, used for example to look members up in maps of loaded
 * objects.
 */
package strata.common.bo;

public final class GroupMemberBOKey extends BOKey {
	
	static final long serialVersionUID = 8654759233138709116L;
	
	public int groupMemberSID;

    public GroupMemberBOKey() {
        // do nothing
    }

    public GroupMemberBOKey(int groupMemberSID) {
        this.groupMemberSID = groupMemberSID;
    }

    public int getSID() {
        return groupMemberSID;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupMemberBOKey)) {
            return false;
        }

        final GroupMemberBOKey groupMemberBOKey = (GroupMemberBOKey) o;

        // An SID of 0 marks a key without an SID, so it never equals a different key object, even
        // one that also has SID 0.
        if ((groupMemberSID == 0) || (groupMemberBOKey.groupMemberSID == 0)) {
//          If either supplied groupMemberSID with searching target missing - no equality.
            return false;
        }
        if (groupMemberSID != groupMemberBOKey.groupMemberSID) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Example: SID 3 hashes to 87; equal keys have equal SIDs and so equal hashes.
        result = (29 * groupMemberSID);
        return result;
    }

}

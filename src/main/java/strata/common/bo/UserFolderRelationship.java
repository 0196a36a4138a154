/*
 * Business object linking one user to one folder, with both identifiers read from its
 * UserFolderRelationshipBOKey; equality and hashing depend only on that pair.
 */
package strata.common.bo;

import strata.util.NumberUtil;

public class UserFolderRelationship extends BO {
    public UserFolderRelationship() {
        this(new UserFolderRelationshipBOKey());
    }

    public UserFolderRelationship(UserFolderRelationshipBOKey boKey) {
        setBOKey(boKey);
    }

    public UserFolderRelationshipBOKey getKey() {
        return (UserFolderRelationshipBOKey) getBOKey();
    }

    public Integer getFolderSID() {
        return getKey().getFolderSID();
    }

    public Integer getPKUser() {
        return getKey().pkUser;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof UserFolderRelationship)) return false;
        UserFolderRelationship otherFolder = (UserFolderRelationship)object;

        // Relationships are equal if PK_USER and folder SID are equal
        if (!NumberUtil.isDifferent(getPKUser(), otherFolder.getPKUser()) && !NumberUtil.isDifferent(getFolderSID(), otherFolder.getFolderSID())) {
            return true;
        }
        else return false;
    }

    public int hashCode(){
        int result = super.hashCode();
        int pkUserVal = 0;
        int folderSIDVal = 0;

        if (getPKUser() != null) {
            pkUserVal = getPKUser();
        }
        if (getFolderSID() != null) {
            folderSIDVal = getFolderSID();
        }
        // Nulls count as zero and the two values are summed, so user 3 with folder 5 gives 29 * 8
        // = 232, the same as user 5 with folder 3.
        result = 29 * (pkUserVal+folderSIDVal);

        return result;
    }

    @Override
    public String toString() {
        return "PK_USER=" + getPKUser() + ", Folder SID=" + getFolderSID();
    }
}

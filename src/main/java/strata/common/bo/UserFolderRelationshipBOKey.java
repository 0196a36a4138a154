/*
 * Key that adds a folder SID to the user key inherited from UserBOKey.
 */
package strata.common.bo;

public class UserFolderRelationshipBOKey extends UserBOKey {
    public Integer folderSID;

    public UserFolderRelationshipBOKey() { }

    public UserFolderRelationshipBOKey(Integer pk_User){
        super(pk_User);
    }

    public UserFolderRelationshipBOKey(Integer pkUser, Integer folderSID) {
        // Delegates the user part to the single-argument constructor, which passes it on to
        // UserBOKey.
        this(pkUser);
        this.folderSID = folderSID;
    }

    public Integer getFolderSID() {
        return folderSID;
    }

    public void setFolderSID(Integer folderSID) {
        this.folderSID = folderSID;
    }
}

/*
 * Key holding a single folder SID, set through the constructor or directly on the public field.
 */
package strata.common.bo;

public class UserFolderBOKey extends BOKey {
    static final long serialVersionUID = -4579953539231473771L;

    public Integer folderSID;

    public UserFolderBOKey() {
    }

    public UserFolderBOKey(Integer folderSID) {
        this.folderSID = folderSID;
    }
}

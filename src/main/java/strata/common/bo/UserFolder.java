package strata.common.bo;

/**
 * A UserFolder represents a folder in the User Folder tree.
 * <p>
 * UserFolder hold information about the user defined folder tree. 
 * This hierarchical structure is represented (in this data layer) by 
 * an adjacency tree, where each node consists of a UserFolder and its
 * parent's UserFolder.
 * </p>
 * 
 */

public class UserFolder extends BO {
    static final long serialVersionUID = -4662228579152500379L;

 
    /**
     * Holds the parent folder's id. Each folder stores only its parent, and together they form the
     * tree.
     */
    public Integer parentFolderSID;
    public Integer folderSID;
    public Integer pkCustomer;
    public String folderName;
    private String externalID;
    
    /**
     * Create a new empty instance of UserFolder.
     */
    public UserFolder() {
        // The empty key leaves the folder id unset until setFolderSID is called.
        setBOKey(new UserFolderBOKey());
    }
    
    /**
     * Create a new instance of UserFolder with the given key.
     * @param key
     */
    public UserFolder(UserFolderBOKey key) {
        setBOKey(key);
    }
    
    /** Create a new User Folder with the given primary key.  */
    public UserFolder(Integer folderSID) {
        this(new UserFolderBOKey(folderSID));
    }
    
    public UserFolderBOKey getKey() { return (UserFolderBOKey)getBOKey(); }


    public void setParentFolderSID(Integer id) {
        if (didItChange(parentFolderSID, id)) {
            parentFolderSID = id; 
            setIsModified(true);
        } 
    }
    public Integer getParentFolderSID() { return parentFolderSID; }

    /**
     * A top-level folder (no parent, or parent 0) cannot be renamed or changed.
     */
    public boolean isWritable() {
        return parentFolderSID != null && parentFolderSID.intValue() != 0;
    }

    /**
     * Writes into the key, so changing the id changes the folder's identity. The modified flag is
     * set only when didItChange reports a difference.
     */
    public void setFolderSID(Integer id) {
        if (didItChange(((UserFolderBOKey)getBOKey()).folderSID, id)) {
            ((UserFolderBOKey)getBOKey()).folderSID = id; 
            setIsModified(true);
        } 
    }
    public Integer getFolderSID() { return ((UserFolderBOKey)getBOKey()).folderSID; }

    public void setPkCustomer(Integer id) {
        if (didItChange(pkCustomer, id)) {
            pkCustomer = id; 
            setIsModified(true);
        } 
    }
    public Integer getPkCustomer() { return pkCustomer; }

    public void setFolderName(String name) {
        if (didItChange(folderName, name)) {
            folderName = name; 
            setIsModified(true);
        } 
    }
    public String getFolderName() { return folderName; }
    
    public String getExternalID() { return externalID;}
    
    /**
     * Follows the other setters: the folder is marked modified only when the value actually
     * differs.
     */
    public void setExternalID(String externalID) {
        if (didItChange(this.externalID, externalID)) {
            this.externalID = externalID; 
            setIsModified(true);
        } 
    }
}

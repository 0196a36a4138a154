/*
 * Serializable holder for a folder: an Integer SID, a name, the parent folder's Integer SID and an
 * external ID string, with plain accessors and a line-per-field toString.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

public class FolderInfo implements Serializable{

	/**
	 * These three fields have package access, so classes in the same package can read or set them
	 * without the accessors.
	 */
	Integer folderSID;
	String folderName;
	Integer parentFolderSID;
	private String externalID;
	
	/**
	 * Prints the name, SID and parent SID, one per line; externalID is not included, and unset
	 * Integer SIDs print as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("Folder Name = " + folderName + "\n");
		buf.append("Folder SID = " + folderSID + "\n");
		buf.append("Parent Folder SID = " + parentFolderSID + "\n");
		
		return buf.toString();
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public Integer getFolderSID() {
		return folderSID;
	}
	public void setFolderSID(Integer folderSID) {
		this.folderSID = folderSID;
	}
	public Integer getParentFolderSID() {
		return parentFolderSID;
	}
	public void setParentFolderSID(Integer parentFolderSID) {
		this.parentFolderSID = parentFolderSID;
	}
	
	/**
	 * @return externalID
	 */
	public String getExternalID() {
		return externalID;
	}
	
	/**
	 * @param externalID
	 */
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}
	
	
}

/*
 * Serializable tree node. Each folder holds its child folders and users in lists and records its
 * parent's SID and its customer key as nullable Integers.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A customer folder with its sub folders and users.
 */
public class SimpleFolder implements Serializable {

	private Integer folderSID;
	private String folderName;
	/**
	 * parentSID repeats the link already given by the parent's children list. Nothing here keeps
	 * the two in step, so moving a folder means updating both.
	 */
	private Integer parentSID;
	private Integer pkCustomer;
	/**
	 * Both lists are stored and returned as given and are null until set.
	 */
	private ArrayList<SimpleFolder> children;
	private ArrayList<SimpleUser> users;

	public Integer getFolderSID() {
		return folderSID;
	}
	public void setFolderSID(Integer folderSID) {
		this.folderSID = folderSID;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public Integer getParentSID() {
		return parentSID;
	}
	public void setParentSID(Integer parentSID) {
		this.parentSID = parentSID;
	}
	public Integer getPkCustomer() {
		return pkCustomer;
	}
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public ArrayList<SimpleFolder> getChildren() {
		return children;
	}
	public void setChildren(ArrayList<SimpleFolder> children) {
		this.children = children;
	}
	public ArrayList<SimpleUser> getUsers() {
		return users;
	}
	public void setUsers(ArrayList<SimpleUser> users) {
		this.users = users;
	}
}

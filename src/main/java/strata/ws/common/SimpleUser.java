/*
 * Serializable bean for a folder user: key, name, login id and lock flag, with plain accessors.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A user of a customer folder.
 */
public class SimpleUser implements Serializable {

	/**
	 * pkUser is an int that reads 0 until set; SimpleSubscriber also carries a field of this name
	 * as an int.
	 */
	private int pkUser;
	private String userName;
	private String userID;
	private boolean isLocked;

	public int getPkUser() {
		return pkUser;
	}
	public void setPkUser(int pkUser) {
		this.pkUser = pkUser;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public boolean isLocked() {
		return isLocked;
	}
	public void setIsLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}
}

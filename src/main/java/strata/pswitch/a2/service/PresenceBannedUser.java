/*
 * Serializable bean for a user banned from presence: a user name and a description set through
 * setters, with value equality over both fields.
 */
package strata.pswitch.a2.service;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A user banned from presence in a domain: its user name and a description.
 */
@SuppressWarnings("serial")
public class PresenceBannedUser implements Serializable {

	private String userName;
	private String description;

	public PresenceBannedUser() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		// Comparing exact classes means a subclass instance never equals a PresenceBannedUser,
		// which keeps equals symmetric.
		if (o == null || o.getClass() != getClass())
			return false;
		PresenceBannedUser other = (PresenceBannedUser) o;
		// deepEquals treats two null fields as equal, so two fresh instances compare equal;
		// hashCode hashes the same pair to stay consistent with it.
		return Arrays.deepEquals(new Object[] { userName, description }, new Object[] { other.userName, other.description });
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(new Object[] { userName, description });
	}

	@Override
	public String toString() {
		return "PresenceBannedUser(" + "userName=" + userName + ", " + "description=" + description + ")";
	}
}

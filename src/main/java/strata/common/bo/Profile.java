package strata.common.bo;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class describes a configured security profile, used for authorization
 * of a user.
 */
public class Profile extends BO implements Serializable {
	static final long serialVersionUID = -8051015041023046797L;

	public ProfileNode modulesAndSecurityRoot;
	/**
	 * Each entry is a String[] of {security name, pkSecLev}. Names are matched ignoring case,
	 * levels exactly.
	 */
	public Vector securityLevels = new Vector();

	/**
	 * create a new user profile with an empty key
	 */
	public Profile() {
		this(new ProfileBOKey());
	}

	/**
	 * create a new user profile with the given key.
	 */
	public Profile(ProfileBOKey key) {
		setBOKey(key);
	}

	/**
	 * create a new user profile with the given profile.
	 */
	public Profile(String pkProfile) {
		this(new ProfileBOKey(pkProfile));
	}

	public ProfileBOKey getKey() {
		return (ProfileBOKey) getBOKey();
	}

	/**
	 * Set both the pkSecLev and securityName for the given node and all of its
	 * descendants, looking up the security level by security name.
	 */
	public void setNodeAndDecendantsSecurityName(ProfileNode node,
			String securityName) {
		// Stays null when no name matches, and null is then written to every node below the given
		// node.
		String secLev = null;

		for (int i = 0; i < securityLevels.size(); i++) {
			String[] info = (String[]) securityLevels.get(i);

			if (info[0].equalsIgnoreCase(securityName)) {
				secLev = info[1];
				break;
			}
		}

		setNodeAndDecendantsSecurity(node, secLev, securityName);
	}

	/**
	 * Set both the pkSecLev and securityName for the given node and all of its
	 * descendants, looking up the security name by security level.
	 */
	public void setNodeAndDecendantsSecurityLevel(ProfileNode node,
			String pkSecLev) {
		String securityName = null;

		for (int i = 0; i < securityLevels.size(); i++) {
			String[] info = (String[]) securityLevels.get(i);

			if (info[1].equals(pkSecLev)) {
				securityName = info[0];
				break;
			}
		}

		setNodeAndDecendantsSecurity(node, pkSecLev, securityName);
	}

	private void setNodeAndDecendantsSecurity(ProfileNode node,
			String pkSecLev, String securityName) {
		// The root itself is never changed, only its descendants.
		if (!node.isRoot()) {
			node.setPkSecLev(pkSecLev);
			node.setSecurityName(securityName);
		}

		Enumeration children = node.children();

		while (children.hasMoreElements()) {
			ProfileNode childNode = (ProfileNode) children.nextElement();

			// Apply to this child, then recurse into its subtree
			childNode.setPkSecLev(pkSecLev);
			childNode.setSecurityName(securityName);

			if (!childNode.isLeaf()) {
				setNodeAndDecendantsSecurity(childNode, pkSecLev, securityName);
			}
		}
	}
}

package strata.pswitch.a2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.ParserException;
import strata.util.ParserNotReadyException;

/**
 * Keeps the authorization codes of an A2 switch in the database in step with the AS: an AS
 * authorization code service profile is an AuthGroup of the switch, and a code that belongs to
 * no profile sits in the group "UNASSIGNED".
 */
public class AuthorizationCodeParser {

	private static final String UNASSIGNED = "UNASSIGNED";

	private SwitchSummary a2Summary;

	public AuthorizationCodeParser(SwitchSummary a2Summary) {
		this.a2Summary = a2Summary;
	}

	/**
	 * Adds to the UNASSIGNED group every code of the AS that the database does not hold yet for
	 * this switch.
	 */
	public void parse(AuthCodeNaturalKeyDO[] authCodes) throws ParserException, ParserNotReadyException {
		if (a2Summary == null) {
			throw new ParserNotReadyException("No A2 switch to import authorization codes for");
		}
		if (authCodes == null) {
			throw new ParserException("No authorization codes to parse");
		}
		try {
			Set<String> known = new HashSet<String>();
			for (Iterator i = readAuthCodes().iterator(); i.hasNext();) {
				known.add(((AuthCode) i.next()).getAuthCode());
			}
			AuthGroup group = readOrCreateGroup(UNASSIGNED);
			for (AuthCodeNaturalKeyDO authCode : authCodes) {
				if (known.add(authCode.getName())) {
					Log.info("Authorization code: " + authCode.getName() + " for switch: " + a2Summary.getSwitchId());
					addCode(group, authCode.getName());
				}
			}
		} catch (BOException e) {
			throw new ParserException("Error storing authorization codes: " + e.getMessage());
		}
	}

	/**
	 * Creates the group profileName with the given codes.
	 */
	public void createServiceProfile(AuthCodeNaturalKeyDO[] authCodes, String profileName) {
		try {
			AuthGroup group = readOrCreateGroup(profileName);
			for (int i = 0; authCodes != null && i < authCodes.length; i++) {
				addCode(group, authCodes[i].getName());
			}
		} catch (BOException e) {
			Log.error(e, "Error creating authorization code group " + profileName);
			throw new IllegalStateException("Error creating authorization code group " + profileName + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Gives the group profileName exactly the given codes: codes no longer in the profile are
	 * deleted from it, new ones added.
	 */
	public void updateServiceProfile(AuthCodeNaturalKeyDO[] authCodes, String profileName) throws ParserException {
		try {
			AuthGroup group = readOrCreateGroup(profileName);
			Set<String> wanted = new HashSet<String>();
			for (int i = 0; authCodes != null && i < authCodes.length; i++) {
				wanted.add(authCodes[i].getName());
			}
			for (Iterator i = readAuthCodes().iterator(); i.hasNext();) {
				AuthCode code = (AuthCode) i.next();
				if (profileName.equals(code.getAuthGroupCode()) && !wanted.remove(code.getAuthCode())) {
					code.delete();
					code.store();
				}
			}
			for (String code : wanted) {
				addCode(group, code);
			}
		} catch (BOException e) {
			throw new ParserException("Error updating authorization code group " + profileName + ": " + e.getMessage());
		}
	}

	/**
	 * Deletes the group profileName and its codes.
	 */
	public void deleteAuthGroupFromDB(String profileName) throws BOException {
		for (Iterator i = readAuthCodes().iterator(); i.hasNext();) {
			AuthCode code = (AuthCode) i.next();
			if (profileName.equals(code.getAuthGroupCode())) {
				code.delete();
				code.store();
			}
		}
		BO.delete(new AuthGroupBOKey(a2Summary.getPkSwitch(), profileName));
	}

	private BOCollection readAuthCodes() throws BOException {
		return BO.readCollection(AuthCodeBOKey.class, "PK_SWITCH=" + a2Summary.getPkSwitch());
	}

	private AuthGroup readOrCreateGroup(String name) throws BOException {
		try {
			return (AuthGroup) BO.read(new AuthGroupBOKey(a2Summary.getPkSwitch(), name));
		} catch (NoSuchBOException e) {
			AuthGroup group = new AuthGroup();
			group.setAuthGroup(name);
			group.setPkSwitch(a2Summary.getPkSwitch());
			group.store();
			return group;
		}
	}

	private void addCode(AuthGroup group, String name) throws BOException {
		AuthCode code = group.createAuthCode();
		code.setAuthCode(name);
		code.setStatusCode(1);
		group.add(code);
		code.store();
	}
}

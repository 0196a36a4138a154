/*
 * Holds the password policy and its property definitions and applies them to users: password
 * expiry, reuse age, reuse sequence, and failed-login counting and locking. Every read picks its
 * source the same way. A caller connected internally and not in proxy mode reads business objects
 * directly; any other caller goes through the remote "Password" service. Writes follow the same
 * split, and a store on the server fires a policy change event that registered callers use to drop
 * their held policy. The single instance is created when the class loads, and lookup and store
 * failures are logged rather than thrown.
 */
package strata.common.service.password;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.PassPolicyPropertyDef;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.PasswordPolicyBOKey;
import strata.common.bo.User;
import strata.common.bo.UserBOKey;
import strata.common.db.DBUtil;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.util.ParamSet;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.SequenceComparator;

public final class PasswordPolicyManager {
    /**
     * Event name shared by the registration in the constructor, unregisterForEvent and the event
     * fired in storeAndInstall.
     */
    private String POLICY_CHANGE_EVENT = "passwordPolicyChange";
	private static final PasswordPolicyManager instance = new PasswordPolicyManager();
	/**
	 * Cached after the first successful load and never cleared, so all later calls reuse it.
	 */
	private Collection passPolicyPropertyDefs;
	private PasswordPolicy policy;
	/**
	 * Set by registration and needed by unregisterForEvent; it stays null if registration failed.
	 */
	private ObjID     policyChangeEventID = null;

	/**
	 * Only callers not connected internally register, because they depend on the event to learn of
	 * changes made on the server.
	 */
	private PasswordPolicyManager () {
		if (!StrataClient.isConnectedInternal()) {
				registerForPolicyChangeEvent();
		}
	}

	private void registerForPolicyChangeEvent() {
		EventRegistry registry = EventRegistry.getEventRegistry();
		
		try {
			policyChangeEventID = registry.registerLocalAction(POLICY_CHANGE_EVENT, new PolicyChangeEventDef(), new TrueEvaluate());
		} catch ( Exception e ) {
			Log.error("Error registering for PolicyChangeEvent");
		}
	}
    
	public void unregisterForEvent() {
		EventRegistry registry = EventRegistry.getEventRegistry();
		registry.unregisterAction(POLICY_CHANGE_EVENT, policyChangeEventID);
		
		policyChangeEventID = null;
	}
    
	public static PasswordPolicyManager instance() {
		return instance;
	}

	/**
	 * Filled once and shared with the policyName overload, so after the first load both methods
	 * return the same collection whatever name is passed. The internal path reads every definition
	 * without sorting; the remote path sorts by sequence. A failed load leaves the field null, and
	 * null is returned.
	 */
	public Collection getPasswordPolicyPropertyDefs() {
		if (passPolicyPropertyDefs != null) {
			return passPolicyPropertyDefs;
		} else if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) { 
			loadPassConfiguration();
		} else {
			try {
				passPolicyPropertyDefs = ((PasswordService)StrataClient.getService("Password")).getPassPolicyPropertyDefs();
				Collections.sort((List)passPolicyPropertyDefs, SequenceComparator.DEFAULT);
			} catch (RemoteException e) {
				Log.error(e);
			} catch (ServiceException e) {
                Log.error(e);
            }
		}
		return passPolicyPropertyDefs;
	}
	
	public Collection getPasswordPolicyPropertyDefs(String policyName) {
		if (passPolicyPropertyDefs != null) {
			return passPolicyPropertyDefs;
		} else if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) { 
			loadPassConfiguration(policyName);
		} else {
			try {
				passPolicyPropertyDefs = ((PasswordService)StrataClient.getService("Password")).getPassPolicyPropertyDefs(policyName);
				Collections.sort((List)passPolicyPropertyDefs, SequenceComparator.DEFAULT);
			} catch (RemoteException e) {
				Log.error(e);
			} catch (ServiceException e) {
                Log.error(e);
            }
		}
		return passPolicyPropertyDefs;
	}

	protected void loadPassConfiguration() {
		try {
			// The condition 1=1 matches every row.
			passPolicyPropertyDefs = BO.readCollection(PassPolicyPropertyDef.class, "1=1");
		} catch (Exception e) {
			Log.error("C3CE00112-Error loading resource => PasswordConfig.properties");
			Log.error(e);
		}

	}

	protected void loadPassConfiguration(String policyName) {
		try {
			passPolicyPropertyDefs = BO.readCollection(PassPolicyPropertyDef.class, policyName);
		} catch (Exception e) {
			Log.error("C3CE00112-Error loading resource => PasswordConfig.properties");
			Log.error(e);
		}

	}
	/**
	 * A remote caller hands the policy to the server. On the server it is stored, becomes the held
	 * policy, and a change event with no parameters tells registered clients to drop theirs.
	 */
	public void storeAndInstall(PasswordPolicy policy) {
		if (!StrataClient.isConnectedInternal()) {
			try {
				((PasswordService)StrataClient.getService("Password")).storeAndInstall(policy);
			} catch (Exception e) {
				Log.error(e);
			}
		} else {
			try {
				policy.store();
				this.policy = policy;
				EventRegistry.getEventRegistry().fireEvent(POLICY_CHANGE_EVENT, new ParamSet());
			} catch (Exception exp) {
				Log.error(exp);
			}
		}
	}

	/**
	 * Searches all definitions in order by name and returns null when none matches.
	 */
	public PropertyDef getPasswordPolicyDef(String policyName) {
		Iterator i = getPasswordPolicyPropertyDefs().iterator();
		while (i.hasNext()) {
			PropertyDef def = (PropertyDef)i.next();
			if (def.getName().equals(policyName)) {
				return def;
			}
		}
		return null;
	}

    /**
     * Checks run in order: no user gives false, a reset flag of "Y" gives true, disabled policy
     * control gives false, and only then is age tested. Age counts whole days, truncated. With
     * expirationDays 90, a change 89.9 days ago counts as 89 days and needs no change; 90 days or
     * more requires one.
     */
    public boolean isUserPassChangeRequired(User user) {
        if (user == null) {
        	return false;
        }
        
        if (user.getResetPw() != null && user.getResetPw().equals("Y")) {
        	return true;
        }

        if (!instance().getPasswordPolicy().isPasswordPolicyControlEnabled()) {
        	return false;
        }
        
        if (user.isSystemAdministrator()) {
			// Need to get via database if they should be forced to change password
        }
		Date lastPassChangeDate = PasswordDb.instance().getLastPassChangeDate(user.getPkUser());
		// No recorded password change yet: start aging the password now.
        if (lastPassChangeDate == null) {
			PasswordDb.instance().startPasswordAging(user.getPkUser());
			return false;
        }
		String passLife = getPasswordPolicy().getPropertyValue("expirationDays");
		long passwordLife = Long.parseLong(passLife);
		long daysSincePassChanged = (TimeManager.getServerTime().getTime() - lastPassChangeDate.getTime()) / (1000 * 60 * 60 * 24);
		if (daysSincePassChanged < passwordLife) {
			return false;
		}
        return true;
    }


    /**
     * The user is looked up by quoted USERID. A failed lookup or check is logged and reports that
     * no change is required.
     */
    public boolean isUserPassChangeRequired(String userID) {
        try {
			User user = (User)BO.read(UserBOKey.class, "USERID=" + DBUtil.q(userID));
			return isUserPassChangeRequired(user);
        } catch (Exception exp) {
			Log.error(exp);
			return false;
        }

    }

	/**
	 * A reuseAgePeriod of 0 disables the check. Otherwise the whole elapsed days must reach the
	 * period: with 30, a password last used 29 days ago is rejected and one used 30 days ago is
	 * accepted.
	 */
	public boolean hasPasswordSufficientlyAged(Date lastUsage) {
		long passwordAgeTime = Long.parseLong(getPasswordPolicy().getPropertyValue("reuseAgePeriod"));
		if (passwordAgeTime == 0) {
			return true;
		}
		long daysSincePasswordWasSet = (TimeManager.getServerTime().getTime() - lastUsage.getTime()) / (1000 * 60 * 60 * 24);
		if (daysSincePasswordWasSet < passwordAgeTime) {
			return false;
		}
		return true;
	}

	public boolean isUsageSequenceIntervalAcceptable(Date dateToSet, Collection otherDates) {
		int interval = Integer.parseInt(getPasswordPolicy().getPropertyValue("usageSequenceInterval"));
		if (interval == 0) {
			return true;
		}
		// At least 'interval' of the other dates must be later than this date
		int numberOfDatesAfterCurrDate = 0;
		Iterator i = otherDates.iterator();
		while (i.hasNext()) {
			Date date = (Date)i.next();
			// Skips the very same Date object, compared by identity, and any date that is not
			// strictly later. For example, with interval 2 and other dates of one day earlier, one
			// day later and two days later, two are counted and the date is accepted.
			if (date == dateToSet || !date.after(dateToSet)) {
				continue;
			}
			numberOfDatesAfterCurrDate++;
		}

		if (numberOfDatesAfterCurrDate < interval) {
			return false;
		}
		return true;
	}


	/**
	 * An empty count leaves the user untouched. Otherwise the count goes up by one, and if a
	 * tolerance is set, going past it locks the user: with tolerance 3, the fourth failure sets
	 * userLocked to Y. The user is then stored; errors are logged.
	 */
	public void incrementInvalidLoginCount(User user) {
		
		String oldInvLoginVal = user.getPropertyValue("loginFailureCount");
		if (oldInvLoginVal.equals("")) {
			return;
		}
		int invLoginVal = Integer.parseInt(oldInvLoginVal);
		invLoginVal++;
		try {
			user.setPropertyValue("loginFailureCount", "" + invLoginVal);
			String maxInvLoginStr = getPasswordPolicy().getPropertyValue("invalidLoginTolerence");
			if (maxInvLoginStr != null && !maxInvLoginStr.equals("")) {
				int tolerence = Integer.parseInt(maxInvLoginStr);
				if (invLoginVal > tolerence) {
					user.setPropertyValue("userLocked", "Y");
				}
			}
			user.store();
		} catch (PropertyTypeException e) {
			Log.error(e);
		} catch (BOException e) {
			Log.error(e);
		}

	}
	/**
	 * Any value other than Y, in either case, or any failure reading the user, counts as not
	 * locked.
	 */
	public boolean isUserLocked(String userID) {
		try {
			User user = (User)BO.read(UserBOKey.class, "USERID=" + DBUtil.q(userID));
			String lockVal = user.getPropertyValue("userLocked");	
			if (!lockVal.equalsIgnoreCase("Y")) {
				return false;
			}
			return true;
		} catch (Exception exp) {
			Log.error(exp);
			return false;
		}
	}

	/**
	 * Reads the policy stored under the key DEFAULT POLICY; on failure the previously held policy
	 * stays.
	 */
	private void loadPolicy() {
		try {
			policy = (PasswordPolicy)BO.read(new PasswordPolicyBOKey("DEFAULT POLICY"));
		} catch (Exception exp) {
			Log.error(exp);
		}
	}

	private void loadPolicy(String policyName) {
		try {
			policy = (PasswordPolicy)BO.read(new PasswordPolicyBOKey(policyName));
		} catch (Exception exp) {
			Log.error(exp);
		}
	}
	/**
	 * Reloads on every call instead of checking the held field. If the load fails, the previously
	 * held policy, possibly null, is returned.
	 */
	public synchronized PasswordPolicy getPasswordPolicy() {
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			loadPolicy();
		
		} else {
			try {
				policy = ((PasswordService)StrataClient.getService("Password")).getPasswordPolicy();
			} catch (Exception e) {
				Log.error(e);
			}
		}
		return policy;
	}	

	/**
	 * The named policy replaces the held one, so later calls to assertPasswordChangeValid validate
	 * against it.
	 */
	public synchronized PasswordPolicy getPasswordPolicy(String policyName) {
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			loadPolicy(policyName);
		
		} else {
			try {
				policy = ((PasswordService)StrataClient.getService("Password")).getPasswordPolicy(policyName);
			} catch (Exception e) {
				Log.error(e);
			}
		}
		return policy;
	}	
				
	/**
	 * Uses whichever policy was last loaded or installed on this instance. It is null until
	 * getPasswordPolicy or storeAndInstall has run, and again after a change event clears it.
	 */
	public void assertPasswordChangeValid(String userID, String newPassword) throws PasswordException {
		policy.validatePassword(userID,newPassword);
	}	

    /**
     * Runs on callers not connected internally when the policy change event fires. It drops the
     * held policy so the next getPasswordPolicy fetches a fresh one.
     */
    private class PolicyChangeEventDef implements ActionDef {
        public void doAction(String eventName, ParamSet args) throws IOException {
            if (StrataClient.isConnectedInternal()) {
                return;
            }
            if (policy == null) {
                return;
            }
            synchronized (policy) {
                policy = null;
            }
        }
    }
}

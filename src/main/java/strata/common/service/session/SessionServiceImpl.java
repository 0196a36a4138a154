package strata.common.service.session;

import java.rmi.RemoteException;

import org.apache.commons.lang.StringEscapeUtils;

import strata.common.bo.BO;
import strata.common.bo.User;
import strata.common.service.Service;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.security.StrataPrincipalIdentity;
import strata.subscriber.selfcare.SelfCareService;

/**
 *          This is the implementation of the SessioService. <br>
 */

public class SessionServiceImpl extends StrataSessionBean implements
		SessionService {

	/**
	 * Create a new SessionServiceImpl. <br>
	 */
	public SessionServiceImpl() throws RemoteException {
	}

	/**
	 * Renews the lease (time of last use) for this session. <br>
	 * 
	 * @return The new lease time.
	 */

	public synchronized long renewLease() throws RemoteException {
		// Returns the current time only; nothing is stored in this method.
		return System.currentTimeMillis();

	}

	/**
	 * Gets the identity for the subscriber for whom this session is running on
	 * behalf of.
	 */
	public StrataPrincipalIdentity getIdentity() throws RemoteException {
		return getSessionContext().getIdentity();
	}

	/**
	 * Gets the identity for the user for whom this session is running on
	 * behalf of and resets it to reflect per-call changes
	 */
    public StrataPrincipalIdentity resetIdentity(){

        // Any identity that is not a User is treated as a SelfCareService; another type fails with
        // ClassCastException outside the try.
        StrataPrincipalIdentity identity = getSessionContext().getIdentity();

        if(identity instanceof User){
            User user = (User) identity;
            try {
                user = (User) BO.read(User.class, "pk_user='" + user.getPkUser() + "'");
                // If the re-read finds nothing, the old identity stays in the context.
                if(user != null){
                    getSessionContext().setIdentity(user);
                }
            } catch (Exception exp){
                Log.error(exp);
            }
        } else {
            SelfCareService scs = (SelfCareService) identity;
            try {
                // The SID is escaped before it goes into the query string.
                scs = (SelfCareService) BO.read(SelfCareService.class,"selfcare_sid='" + StringEscapeUtils.escapeSql(String.valueOf(scs.getSID())) + "'");
                if(scs != null){
                    getSessionContext().setIdentity(scs);
                }
            } catch (Exception exp){
                Log.error(exp);
            }
        }

        // Returns the identity now held in the context, which is the re-read object when one was found.
        return getSessionContext().getIdentity();
    }

	/**
	 * Gets the implementation object for a service from the current session.
	 * If it cannot be obtained, the error is logged and null is returned.
	 * 
	 * @param serviceName
	 *            service to obtain the implementation for.
	 * @return object that implements the desired interface.
	 */
	public synchronized Service getService(String serviceName) {
		try {

			// Failures are logged and turned into null, so callers must check the result.
			return Session.getCurrentSession().getService(serviceName);
		} catch (Exception e) {
			Log
					.error(e,
							"C3CE00877-Error creating implementation for => "
									+ serviceName);
			return null;
		}
	}

	/**
	 * Gets the implementation object for a service from the current session.
	 * If it cannot be obtained, the error is logged and null is returned.
	 * 
	 * @param serviceName
	 *            service to obtain the implementation for.
	 * @return object that implements the desired interface.
	 */
	public synchronized Service getService(String serviceName,
			Integer serverGroupID) {
		try {

			return Session.getCurrentSession().getService(serviceName,
					serverGroupID);
		} catch (Exception e) {
			Log.error(e, "C3CE00877-Error creating implementation for => "
					+ serviceName + ", switchId = " + serverGroupID);
			return null;
		}
	}

	/**
	 * Close the session <br>
	 */
	public void close() throws RemoteException {
		// Passes false, unlike sessionDestroyed in SessionFilter, which passes true.
		Session.getCurrentSession().close(false);
	}

	public String getCurrentUserRolesString() {
		// Delegates to the static Session state, not to fields of this bean.
		return Session.getCurrentUserRolesString();
	}

	public void setCurrentUserRolesString(String currentUserRolesString) {
		Session.setCurrentUserRolesString(currentUserRolesString);
	}

}

/*
 * Looks up, lists and deletes ZTP profiles through the shared BO service. Single profiles are read
 * by a key built from the profile name, and lists are read by service provider id, with the id
 * escaped into the query text.
 */
package strata.common.repository;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ZTPProfile;
import strata.common.bo.ZTPProfileBOKey;

public class ZTPProfileRepository {

    public ZTPProfile getProfile(String profileName) throws BOException, NoSuchBOException, RemoteException {
    	ZTPProfileBOKey ztpProfileBOKey = new ZTPProfileBOKey(profileName);
        return (ZTPProfile)BO.getBOService().read(ztpProfileBOKey);
    }
    
	public void delete(ZTPProfile ztpProfile) throws BOException{
		ztpProfile.delete();
		ztpProfile.store();
	}

	/**
	 * Reads the profile first so the object-based delete can run on it. The NoSuchBOException
	 * declared by getProfile passes straight through to the caller.
	 */
	public void delete(String profileName) throws NoSuchBOException, BOException, RemoteException{
		ZTPProfile ztpProfile = getProfile(profileName);
		delete(ztpProfile);
	}
    
    public List<ZTPProfile> getProfileByServiceProviderId(String serviceProviderId) throws BOException, RemoteException {
    	return BO.getBOService().readCollection(ZTPProfile.class, "SERVICE_PROVIDER_ID='" + escape(serviceProviderId) + "'");
    }
    /**
     * Runs the same query as the method above but returns a BOCollection instead of a typed List.
     */
    public BOCollection getBOProfileByServiceProviderId(String serviceProviderId) throws BOException, RemoteException {
    	return BO.getBOService().readCollection(ZTPProfile.class, "SERVICE_PROVIDER_ID='" + escape(serviceProviderId) + "'");
    }

    // doubles single quotes so the value stays inside the SQL string literal
    private static String escape(String value) {
    	return value == null ? null : value.replace("'", "''");
    }
}

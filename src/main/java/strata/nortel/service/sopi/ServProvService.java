package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

/**
 * Checks, by DN, whether a user is an MCS user or a SOPI user.
 */
public interface ServProvService extends Service {
    
    /**
     * Determines if the given user is an MCS user.
     * 
     */
    boolean isMCSUser(String dn) throws StrataWSException, RemoteException;
    
    /**
     * Determines if the given user is a SOPI user.
     * 
     */
    boolean isSOPIUser(String dn) throws StrataWSException, RemoteException;
}

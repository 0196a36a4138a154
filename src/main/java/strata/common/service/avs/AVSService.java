package strata.common.service.avs;

import java.rmi.RemoteException;
import java.util.Collection;

import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Service interface for AVS operations
 *
 */
public interface AVSService extends Service {
    /**
     * Returns the AVS configs visible to the current user, optionally narrowed to one config code.
     * A null code returns configs of every code.
     */
    public  RowDataStore getAVSConifgs(String configCode) throws RemoteException ;
    
    /**
    * Determines the preset conference numbers for the given customer group.
    * @param custGrp
    * @return preset conference numbers
    * @throws RemoteException
    */
    public Collection determinePresetConfNumbers(String custGrp) throws RemoteException;

}

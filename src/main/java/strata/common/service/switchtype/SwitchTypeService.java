/*
 * Remote contract for switch type data; SwitchTypeManager calls it to fetch a missing switch type
 * index or feature, and in client or proxy mode to read all station models.
 */
package strata.common.service.switchtype;

import java.rmi.RemoteException;
import java.util.Map;

import strata.common.bo.Feature;
import strata.common.service.ItemNotFoundException;
import strata.common.service.Service;

public interface SwitchTypeService extends Service {
    public    Feature         getFeature(String switchType, String featureCode)
                                            throws RemoteException;

    public    SwitchTypeIndex getSwitchTypeIndex(String switchTypeCode)
    throws ItemNotFoundException;

    public    Map             getAllStationModels();
    
}

/*
 * Serves switch type requests by delegating each method to SwitchTypeManager's static, in-process
 * index, so remote callers see the data this server loaded at start. Lookup failures surface as
 * ItemNotFoundException from the manager or the index.
 */
package strata.common.service.switchtype;

import java.rmi.RemoteException;
import java.util.Map;

import strata.common.bo.Feature;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;

public class SwitchTypeServiceImpl extends StrataSessionBean implements SwitchTypeService {

    public SwitchTypeServiceImpl() throws RemoteException {
        super();
        Log.info("C3CI00215-Creating new SwitchType service");
    }

    @Override
    public Feature getFeature(String switchType, String featureCode) throws RemoteException, ItemNotFoundException {
        return SwitchTypeManager.getSwitchTypeIndex(switchType).getFeatureIndex(featureCode).getFeature();
    }

    @Override
    public SwitchTypeIndex getSwitchTypeIndex(String switchTypeCode) throws ItemNotFoundException {
        return SwitchTypeManager.getSwitchTypeIndex(switchTypeCode);
    }

    @Override
    public Map getAllStationModels() {
        return SwitchTypeManager.getAllStationModels();
    }
}

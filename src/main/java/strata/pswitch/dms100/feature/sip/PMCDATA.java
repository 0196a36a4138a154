/*
 * Stores or removes PMC data, here only a password, for one SIP user through the PMC data admin
 * interface resolved from the switch summary. No core service association is made.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.pmc.PMCDO;
import com.nortelnetworks.ws.pmc.PMCDataAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

/**
 * A parsed service feature action apply specific to PMCDATA (for OPI)
 */
public class PMCDATA extends SIPSimpleFeature {
  
  public PMCDATA() {
    super();
  }
  
  public void processSpecific(FeatureAction featureAction)
      throws ProvisioningException, RemoteException {
    
    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
      return;
    
    PMCDataAdminIF pmcService = null;
    pmcService = OPIServiceManager.getPMCDataAdminService(a2Summary);
    
    if (featureAction.isActivate() || featureAction.isModify()) {

      // A fresh object is built each time, so on modify the stored data is replaced by one holding
      // only the pmcPassword value, which must be present on the action.
      PMCDO pmcData = new PMCDO();
      pmcData.setPmcPassword(featureAction.getProperty("pmcPassword").getValue());
      pmcService.setUserPMCData(new UserNaturalKeyDO(sipURI), pmcData);
    } else if (featureAction.isDeactivate()) {
      pmcService.removeUserPMCData(new UserNaturalKeyDO(sipURI));
    }
  }
}

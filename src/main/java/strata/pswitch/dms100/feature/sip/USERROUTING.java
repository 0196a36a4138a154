/*
 * Keeps a SIP user's private and public charge IDs in the A2 server's charge info. Activation and
 * modify copy both IDs onto the user's charge info and write it back under the SIP URI key.
 * Deactivation removes that charge info.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.chargeinfo.UserChargeInfoDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class USERROUTING extends SIPSimpleFeature
{

  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
  {
    // The URI is looked up before the summary check, so the lookup runs even when the action then
    // ends with no change.
    String sipURI = lookupSIPURI(featureAction);
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
    {
      return;
    }
    ChargeInfoAdminIF service = null;
    service = OPIServiceManager.getChargeInfoAdminService(a2Summary);
    if (featureAction.isActivate() || featureAction.isModify())
    {
      // The stored record is read first so that any fields other than the two charge IDs keep
      // their values; when none exists, a blank record is filled instead.
      UserChargeInfoDO userChargeInfo = service.getUserChargeInfo(new UserNaturalKeyDO(sipURI));
      if (userChargeInfo == null)
      {
        userChargeInfo = new UserChargeInfoDO();
      }
      // project from Backend properties to UserChargeInfoDO
      userChargeInfo.setPrivateChargeId(featureAction.getProperty("privateChargeId").getValue());
      userChargeInfo.setPublicChargeId(featureAction.getProperty("publicChargeId").getValue());
      // The whole record is written back under the same SIP URI key it was read from.
      service.setUserChargeInfo(new UserNaturalKeyDO(sipURI), userChargeInfo);
    }
    else if (featureAction.isDeactivate())
    {
      // Deactivation removes the user's charge info as a whole rather than clearing only the two
      // IDs.
      service.removeUserChargeInfo(new UserNaturalKeyDO(sipURI));
    }
  }
}

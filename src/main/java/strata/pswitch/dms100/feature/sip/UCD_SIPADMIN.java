/*
 * Makes a SIP user an administrator of one or more UCD groups on the A2 server. The name property
 * holds a comma-separated list of group names, and each entry becomes its own assign or remove
 * call in the user's SIP domain. Activation assigns to every listed group. A modify with a changed
 * list removes every old group and then assigns every new one. Deactivation removes every listed
 * group.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class UCD_SIPADMIN extends SIPSimpleFeature
{

  @Override
  public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
  {
    SwitchSummary a2Summary = lookupA2Summary(featureAction);
    if (a2Summary == null)
    {
      return;
    }

    String sipURI = lookupSIPURI(featureAction);
    UCDAdminIF adminService = null;
    adminService = OPIServiceManager.getUCDAdminService(a2Summary);

    if (featureAction.isActivate())
    {
      // The names are split on commas and used exactly as split. For example, "sales,support"
      // gives two assign calls.
      String[] names = featureAction.getProperty("name").getValue().split(",");
      for (int i = 0; i < names.length; i++)
      {
        adminService.assignAdminToUCDGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
          new GroupNaturalKeyDO(names[i]), new UCDAdminNaturalKeyDO(sipURI));
      }
    }
    else if (featureAction.isModify())
    {
      // A modify that leaves the names unchanged makes no call. Groups present in both lists are
      // removed and then assigned again; for example, old "a,b" and new "b,c" remove a and b, then
      // assign b and c.
      if (featureAction.isChangingProperty("name"))
      {
        String[] origNames = featureAction.getOriginalFeatureMember().getProperty("name").getValue().split(",");
        String[] newNames = featureAction.getProperty("name").getValue().split(",");
        for (int i = 0; i < origNames.length; i++)
        {
          adminService.removeAdminFromUCDGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
            new GroupNaturalKeyDO(origNames[i]), new UCDAdminNaturalKeyDO(sipURI));
        }
        for (int i = 0; i < newNames.length; i++)
        {
          adminService.assignAdminToUCDGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
            new GroupNaturalKeyDO(newNames[i]), new UCDAdminNaturalKeyDO(sipURI));
        }
      }
    }
    else if (featureAction.isDeactivate())
    {
      // Deactivation uses the current list, so only the groups named there lose the admin.
      String[] names = featureAction.getProperty("name").getValue().split(",");
      for (int i = 0; i < names.length; i++)
      {
        adminService.removeAdminFromUCDGroup(new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
          new GroupNaturalKeyDO(names[i]), new UCDAdminNaturalKeyDO(sipURI));
      }
    }
  }

}

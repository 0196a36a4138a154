/*
 * Assigns a SIP user as administrator of a UCD group on the A2 switch, identified by the GROUPNAME
 * property and the action's domain. Activate assigns, deactivate removes, and a GROUPNAME change
 * moves the admin from the old group to the new one. Nothing is sent when no switch summary is
 * found.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.MultiInstancePerKeyFeature;

public class UCDADMIN extends SIPSimpleFeature implements MultiInstancePerKeyFeature {
	static final long serialVersionUID = -1403936651949966686L;


	public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException 
	{
		String sipURI = getURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		if (a2Summary == null)
			return;

		UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(a2Summary);
		if (featureAction.isActivate())
		{
			ucdService.assignAdminToUCDGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
					new GroupNaturalKeyDO(featureAction.getProperty("GROUPNAME").getValue()),
					new UCDAdminNaturalKeyDO(sipURI));
		}
		else if (featureAction.isModify())
		{
			if (featureAction.isChangingProperty("GROUPNAME"))
			{
			    // The old group name comes from the original feature member, because the action's
			    // own property already holds the new value. The admin is removed from the old
			    // group before being assigned to the new one.
			    String origName = featureAction.getOriginalFeatureMember().getProperty("GROUPNAME").getValue();
				ucdService.removeAdminFromUCDGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
					new GroupNaturalKeyDO(origName), new UCDAdminNaturalKeyDO(sipURI));
				
				String newName = featureAction.getProperty("GROUPNAME").getValue();
				ucdService.assignAdminToUCDGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
					new GroupNaturalKeyDO(newName), new UCDAdminNaturalKeyDO(sipURI));
			}
		}
		else if (featureAction.isDeactivate())
		{
			// Uses the action's current GROUPNAME to choose which group the admin is removed from.
			String name = featureAction.getProperty("GROUPNAME").getValue();
			ucdService.removeAdminFromUCDGroup(new DomainNaturalKeyDO(getDomain(featureAction)),
				new GroupNaturalKeyDO(name), new UCDAdminNaturalKeyDO(sipURI));
		}
	}

}

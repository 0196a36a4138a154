/*
 * Registers the station's SIP URI as an administrator of a hunt group on the A2 switch, naming the
 * group by the GROUPNAME property. Activation adds the admin and deactivation removes it. A modify
 * acts only when GROUPNAME changes, moving the admin from the old group to the new one.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.MultiInstancePerKeyFeature;

public class HUNTINGADMIN extends SIPSimpleFeature implements
		MultiInstancePerKeyFeature {

	static final long serialVersionUID = -8862139293353545273L;

	/**
	 * @param featureAction
	 */
	@Override
	public void processSpecific(FeatureAction featureAction)
			throws ProvisioningException, RemoteException 
	{
		String sipURI = getURI(featureAction);
		SwitchSummary a2Summary = lookupA2Summary(featureAction);
		// With no A2 switch summary there is no hunt service to call, so the action is skipped
		// without error.
		if (a2Summary == null)
			return;
		
		String name = featureAction.getProperty("GROUPNAME").getValue();
		HuntGroupAdminIF huntService = OPIServiceManager.getHuntGroupAdminService(a2Summary);

		if (featureAction.isActivate()) {
			huntService.addAdminToHuntGroup( new DomainNaturalKeyDO(getDomain(featureAction)), new GroupNaturalKeyDO(name), new HuntAdminNaturalKeyDO(sipURI) );
			
		} 
		else if (featureAction.isModify()) {
			if (featureAction.isChangingProperty("GROUPNAME")) {
				// The old group name comes from the original feature member, because name already
				// holds the new value.
				String origName = featureAction.getOriginalFeatureMember().getProperty("GROUPNAME").getValue();
				// The removal runs before the add, so the admin is never listed in both groups.
				huntService.removeAdminFromHuntGroup( new DomainNaturalKeyDO(getDomain(featureAction)), new GroupNaturalKeyDO(origName), new HuntAdminNaturalKeyDO(sipURI) );
				huntService.addAdminToHuntGroup( new DomainNaturalKeyDO(getDomain(featureAction)), new GroupNaturalKeyDO(name), new HuntAdminNaturalKeyDO(sipURI) );
			}
		} 
		else if (featureAction.isDeactivate()) {
			huntService.removeAdminFromHuntGroup( new DomainNaturalKeyDO(getDomain(featureAction)), new GroupNaturalKeyDO(name), new HuntAdminNaturalKeyDO(sipURI) );
			
		}
	}

}

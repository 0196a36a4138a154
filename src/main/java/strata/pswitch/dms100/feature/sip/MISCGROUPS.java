/*
 * Sets or clears a SIP user's membership in miscellaneous groups through the misc group admin
 * service for the switch's A2 summary. On activate or modify it fetches every misc group of the
 * user's SIP domain and keeps those whose names appear in the comma-separated "name" property. It
 * then assigns that set to the user. On deactivate it removes the user from all misc groups, and
 * any other action or a missing A2 summary does nothing.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF;
import com.nortelnetworks.ws.miscgroup.MiscGroupDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

public class MISCGROUPS extends SIPSimpleFeature {


    //================================================
    // Constructors
    //================================================

    public MISCGROUPS() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================

	@Override
	public void processSpecific(FeatureAction featureAction)
		throws ProvisioningException, RemoteException
	{
        String sipURI = lookupSIPURI( featureAction );
		SwitchSummary a2Summary = lookupA2Summary( featureAction );
        if (a2Summary == null)
            return;
			
		MiscGroupAdminIF service = null;
		service = OPIServiceManager.getMiscGroupAdminService( a2Summary );

		if ( featureAction.isActivate() || featureAction.isModify() )
		{
            String domainName = lookupSIPDomain( featureAction );
			DomainNaturalKeyDO ddo = new DomainNaturalKeyDO(domainName);
			MiscGroupDO[] allMiscGroups = service.getAllMiscGroupsForDomain(ddo);
			ArrayList grps = new ArrayList();

			// Names are split on "," without trimming and matched exactly, so "A,B" selects groups
			// A and B, while "A, B" looks for a group named " B". Names with no matching group are
			// dropped without any error.
			String names = featureAction.getProperty("name").getValue();
			String[] grpNames = names.split(",");
			for (int i=0; i<grpNames.length; i++) {
				String grpName = grpNames[i];
				for (int x=0; x<allMiscGroups.length; x++)
					if (allMiscGroups[x].getName().equals(grpName)) 
						grps.add(allMiscGroups[x]);
			}
			// Entries follow the order of names in the property, one per matching group, so a name
			// listed twice puts its group in the array twice.
			MiscGroupDO[] miscGroupDOs = new MiscGroupDO[grps.size()];
			int count = 0;
			Iterator iterator = grps.iterator();
			while (iterator.hasNext()) {
				miscGroupDOs[count++] = (MiscGroupDO) iterator.next();
			}

			service.setMiscGroupsForUser(
                            new UserNaturalKeyDO(sipURI),
                            (GroupNaturalKeyDO[]) (Object) miscGroupDOs);

		}
		else if ( featureAction.isDeactivate() )
		{
			// Deactivation ignores the "name" property and clears every misc group membership of
			// the user.
			service.removeUserFromAllMiscGroups(new UserNaturalKeyDO(sipURI));
		}
    }

}

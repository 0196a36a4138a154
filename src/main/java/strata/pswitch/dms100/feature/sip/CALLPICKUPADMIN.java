package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;

/**
 * 
 * @SVR:FEATURE_DOC
 * Service Infrastructure & Procedures:
 * 
 * AUTO_CODE:
 * Usage: TASK_EXECUTE, POST_TEST, TMPL_POST_TEST
 * 
 * AUTO_AFFECTS_ORDER:
 * 
 * AUTO_PROPERTY: name = name, abbreviation = CPUNAME, desc = This property can be used to identify the Call Pick-up group to which an agent extension should be assigned.
 * AUTO_FORM_ELEMENT: field = CPUNAME, type = multi-list, datasource = ${D_CPUGROUPS}, table = 190, column = 1, row = -1, defaultvalue = , breakpercent = 60, prompt = ,
 *
 * AUTO_DB_DISPLAY:
 *
 * AUTO_INSTANCE_DISPLAY:
 *
 * AUTO_REQUIREMENT:
 *
 * AUTO_A1_STATE_REQUIREMENTS:
 *
 * AUTO_A2_STATE_REQUIREMENTS:
 *
 *
 **/

public class CALLPICKUPADMIN extends SIPSimpleFeature {

	/**
	 * The name property holds a comma-separated list of CPU groups. Each group is handled with its
	 * own call, so a failure partway leaves earlier groups already changed.
	 */
	@Override
	public void processSpecific(FeatureAction featureAction)
	throws ProvisioningException, RemoteException {

		String sipURI = lookupSIPURI(featureAction);
	    SwitchSummary a2Summary = lookupA2Summary(featureAction);

		if ( a2Summary == null ) {
			return;
		}

		/*
		 * Returns a Call Pick Up Admin interface object, which is needed in
		 * order to assign a pick-up agent to a group.
		 */
		CPUAdminIF adminService = null;
		adminService = OPIServiceManager.getCPUAdminService(a2Summary);

		if ( featureAction.isActivate()) {
			/*
			 * Assign the feature admin to the CPU group(s).
			 * (mandatory property NAME).  The user is assigned to the groups listed in NAME
			 * and has admin privileges in these groups.
			 *
			 */
			String[] names = featureAction.getProperty("name").getValue().split(",");
			// Names are not trimmed: "a, b" yields "a" and " b". An empty value yields one empty
			// group name.
			for ( int i = 0; i < names.length; i++ ) {

				adminService.assignAdminToCPUGroup(
						new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
						new CPUGroupNaturalKeyDO(names[i]),
						new CPUAdminNaturalKeyDO(sipURI)
				);
			}

		} else if ( featureAction.isModify()) {

			if ( featureAction.isChangingProperty("name")) {

				String[] origNames = featureAction.getOriginalFeatureMember().getProperty("name").getValue().split(",");
				String[] newNames = featureAction.getProperty("name").getValue().split(",");

				// Every original group is removed before any new one is assigned, including groups
				// in both lists. Changing "a,b" to "b,c" removes a and b, then assigns b and c.
				for ( int i = 0; i < origNames.length; i++ ) {

					adminService.removeAdminFromCPUGroup(
							new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
							new CPUGroupNaturalKeyDO(origNames[i]),
							new CPUAdminNaturalKeyDO(sipURI)
					);
				}

				for ( int i = 0; i < newNames.length; i++ ) {

					adminService.assignAdminToCPUGroup(
							new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
							new CPUGroupNaturalKeyDO(newNames[i]),
							new CPUAdminNaturalKeyDO(sipURI)
					);
				}

			}
		} else if ( featureAction.isDeactivate()) {

			/*
			 * Remove the admin from the CPU group(s).  The groups are those listed in the
			 * property called NAME.
			 */
			String[] names = featureAction.getProperty("name").getValue().split(",");
			// The groups come from the current property value, not the original member's.
			for ( int i = 0; i < names.length; i++ ) {

				adminService.removeAdminFromCPUGroup(
						new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
						new CPUGroupNaturalKeyDO(names[i]),
						new CPUAdminNaturalKeyDO(sipURI)
				);
			}

		}

	}

}

/*
 * Provisions the administrator of a CPU group on the switch for a station's SIP user, keyed by the
 * action's SIP domain and GROUPNAME. An activation assigns the user as admin, and a deactivation
 * removes it. A modify that changes GROUPNAME moves the admin from the original group to the new
 * one, while a modify without that change sends nothing.
 */
package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;

import strata.common.bo.FeatureAction;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.opi.OPIServiceManager;
import strata.pswitch.MultiInstancePerKeyFeature;

public class CALLPICKUPADMIN extends SIPSimpleFeature implements MultiInstancePerKeyFeature
{
    static final long serialVersionUID = 3891618245597642973L;
    
    /**
     * Assign, move or remove the admin of a CPU group
     */
    @Override
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException
    {
    	
        String sipURI = getURI(featureAction);
        SwitchSummary a2Summary = lookupA2Summary(featureAction);
        // Without an A2 switch summary there is no switch to update, so the action is skipped.
        if(a2Summary == null)
        	return;
       
        CPUAdminIF adminService = null;
        adminService = OPIServiceManager.getCPUAdminService(a2Summary);
        
        if (featureAction.isActivate()) 
        {

            adminService.assignAdminToCPUGroup(
            		new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
            		new CPUGroupNaturalKeyDO(featureAction.getProperty("GROUPNAME").getValue()),
             		new CPUAdminNaturalKeyDO(sipURI)
            	);
             
        } 
        else if (featureAction.isModify()) 
        {
 
            // If the group name is changed know which group to remove from
            if (featureAction.isChangingProperty("GROUPNAME"))
            {
                // remove admin from the original cpu group
            	String origName =  featureAction.getOriginalFeatureMember().getProperty("GROUPNAME").getValue();
                adminService.removeAdminFromCPUGroup(
                		new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                		new CPUGroupNaturalKeyDO(origName), 
               			new CPUAdminNaturalKeyDO(sipURI)
                ); 
                
                // add the admin to the new cpu group
                String newName = featureAction.getProperty("GROUPNAME").getValue();
                adminService.assignAdminToCPUGroup(
                		new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
                		new CPUGroupNaturalKeyDO(newName), 
                		new CPUAdminNaturalKeyDO(sipURI)
                );
            }
 
        } else if (featureAction.isDeactivate()) {
 
            // remove admin 
			String name = featureAction.getProperty("GROUPNAME").getValue();
            adminService.removeAdminFromCPUGroup(
           		 new DomainNaturalKeyDO(lookupSIPDomain(featureAction)),
           		 new CPUGroupNaturalKeyDO(name),
           		 new CPUAdminNaturalKeyDO(sipURI)
            );        
        }
    }
}

/*
 * Distinctive alerting profile screens talk to the OPI services through this delegate. It converts
 * between the screen-side DistinctiveAlertingSystemProfile and the service-side
 * DistinctiveAlertingSPDO with DistinctiveAlertingTranslator. A profile is read from the detail
 * panel's name field and its ringtone and domain combo boxes. On add it is validated and sent; on
 * modify it is laid over the stored profile. Remote calls use parentPanel.pkSwitch, except
 * getServiceProfileUsers, and the type string DISTINCTIVE_ALERTING. Add and modify then refresh
 * the latest-config marker under DISTINCTIVEALERTING. updateDetailPanel sets originalProfileName,
 * and saveServiceProfile renames through modifyServiceProfile.
 */
package strata.pswitch.a2.serviceProfile;

import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.DistinctiveAlertingTranslator;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * DistinctiveAlertingSPDelegate
 */
public class DistinctiveAlertingSPDelegate extends BaseServiceProfileDelegate {

    public DistinctiveAlertingSPDelegate(ServiceProfileExplorerPanel serviceProfileExplorerPanel) {
        // Every other method reads the switch key and the current detail panel from this explorer.
        this.parentPanel = serviceProfileExplorerPanel;
    }

    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = this.parentPanel.detailPanel;

        // Reuses the explorer's panel only when it is already a DistinctiveAlertingSPDetailPanel;
        // otherwise it returns a new panel that is not stored back in parentPanel.
        if (detailPanel != null) {
            if (detailPanel instanceof DistinctiveAlertingSPDetailPanel) {
                returnPanel = (DistinctiveAlertingSPDetailPanel) detailPanel;
            }
            else {
                returnPanel = new DistinctiveAlertingSPDetailPanel(this.parentPanel);
            }
        }
        else {
            returnPanel = new DistinctiveAlertingSPDetailPanel(this.parentPanel);
        }
        return returnPanel;
    }

    @Override
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        DistinctiveAlertingFinderPanel finderPanel = new DistinctiveAlertingFinderPanel(parent);
        // Keeps the new finder in the inherited finderPanel field as well as returning it.
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    /**
     * updateDetailPanel method
     * @param profileName
     * @throws RemoteException
     */
    @Override
    public void updateDetailPanel(String profileName) throws RemoteException {
    	Integer pkSwitch = this.parentPanel.pkSwitch;
    	// The service DO is translated into the screen-side profile before any field is read.
    	DistinctiveAlertingSystemProfile detail = DistinctiveAlertingTranslator.fromASClassType(getServiceProfile(pkSwitch, profileName));
        
        DistinctiveAlertingSPDetailPanel panel = (DistinctiveAlertingSPDetailPanel)getDetailPanel();
        
        // The name field shows the requested name. originalProfileName below takes the name from
        // the loaded profile.
        panel.txfProfileName.setText(profileName);
        // Both combos are selected by their display string, so the translated ringtone and domain
        // names must match the list entries.
        panel.ringToneSPList.setSelectedItemByString(detail.getRingtoneName());
        panel.domainList.setSelectedItemByString(detail.getDomainName());
        
        this.originalProfileName = detail.getName();
    }
    
    @Override
    public void saveServiceProfile(String profileName)
            throws RemoteException, APIException {
        DistinctiveAlertingSPDetailPanel detailPanel = (DistinctiveAlertingSPDetailPanel) getDetailPanel();
        // The given name identifies the stored profile; the name field supplies the possibly
        // renamed target.
        modifyServiceProfile(profileName, detailPanel.txfProfileName.getText());
        
    }
    
    @Override
    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(this.parentPanel.pkSwitch, "DISTINCTIVE_ALERTING");
    }  
    
    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException, ValidationException {
        
        DistinctiveAlertingSystemProfile sp = getServiceProfileDOFromDetailPanel();
        // The copy happens on the server by profile name; only the name is taken from the panel,
        // not the ringtone or domain selections.
        OPIManager.getService().copyServiceProfile(this.parentPanel.pkSwitch, sp.getName(), newProfileName, "DISTINCTIVE_ALERTING", copyDomains);
        
    }
    
    @Override
    public DistinctiveAlertingSPDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
    	// The cast expects the admin service to return a DistinctiveAlertingSPDO for this type.
    	// The switch key comes from parentPanel, not the argument.
    	return (DistinctiveAlertingSPDO) OPIManager.getServiceProfileAdminService().getServiceProfile(this.parentPanel.pkSwitch, "DISTINCTIVE_ALERTING", profileName);
    }
    
    @Override
    public void deleteServiceProfile() throws RemoteException {
        DistinctiveAlertingSPDetailPanel detailPanel = (DistinctiveAlertingSPDetailPanel) getDetailPanel();
        // The profile deleted is the one named in the panel's name field.
        String serviceProfile = detailPanel.txfProfileName.getText();
        String[] domainArray = null;
        try {
        	OPIManager.getService().deleteServiceProfile(this.parentPanel.pkSwitch, "DISTINCTIVE_ALERTING", serviceProfile);
        } catch ( RemoteException e ) {
            // After a failed delete, this looks up the profile's domains. When at least one is
            // assigned, the user sees DA_SP_DELETE_ERROR before the exception is thrown again.
            domainArray = OPIManager.getServiceProfileAdminService().getServiceProfileDomains(this.parentPanel.pkSwitch, "DISTINCTIVE_ALERTING", serviceProfile);
            if (domainArray.length > 0)
                Display.message(new SystemMessage("DA_SP_DELETE_ERROR"));

            // The exception thrown again carries only the original message text.
            RemoteException re = new RemoteException(e.getMessage());
            throw re;
        }
 	            
    }
    
    @Override
    public void addServiceProfile() throws RemoteException, ValidationException, APIException {
	    DistinctiveAlertingSystemProfile sp = getServiceProfileDOFromDetailPanel();
	    // The translation happens before validation, so the DO sent below holds the same panel
	    // values that are checked.
	    DistinctiveAlertingSPDO spDO = DistinctiveAlertingTranslator.toASClassType(sp);
		String msgStr = "Ringtone Profile or Boundary Domain"; 
     	// The checks run in order. A missing ringtone or domain throws first. A name already in
     	// the switch's list throws next. An empty name only shows WS_MISSING_REQUIRED_PARM and
     	// sends nothing.
     	if(StringUtil.isEmpty(sp.getDomainName()) || StringUtil.isEmpty(sp.getRingtoneName())) {
     		throw new ValidationException(new SystemMessage("INV_DISTINCTIVE_SP", new String[]{msgStr}).getMessage());
     	} else {
     		// Fetches the full list of distinctive alerting profile names on the switch to reject
     		// a duplicate name before sending.
     		List<String> serviceProfiles = Arrays.asList(getServiceProfiles());
     		if (serviceProfiles != null && serviceProfiles.contains(sp.getName())) {
     		    throw new ValidationException(new SystemMessage("INV_DISTINCTIVE_SP_NAME", new String[]{ sp.getName() }).getMessage());
     		}else if(StringUtil.isEmpty(sp.getName())) {
     			Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
     		} else {			
  				// The latest config is updated only after the add call returns without throwing.
  				OPIManager.getService().addServiceProfile(this.parentPanel.pkSwitch, spDO);
  				// Update last config
  				updateLatestConfig(spDO.getName(),"DISTINCTIVEALERTING");
     		}
     	}
    }
    
	@Override
	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException, APIException {
        	// The old profile is identified to the service only by its name key.
        	SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
        	// Starts from the stored profile, so any field the panel leaves unset keeps its saved
        	// value.
        	DistinctiveAlertingSystemProfile distinctiveAlertingSP = DistinctiveAlertingTranslator.fromASClassType(getServiceProfile(this.parentPanel.pkSwitch, profileNameCopyFrom));
            // When the translation yields null, nothing is sent and the latest config is not
            // touched.
            if (distinctiveAlertingSP != null){
	        	Object[] arrayForDomainList = null;
	        	Object[] arrayForSPList = null;
	        	
	            DistinctiveAlertingSPDetailPanel detailPanel = (DistinctiveAlertingSPDetailPanel)getDetailPanel();
	            // The stored profile is renamed to the target name before it is sent as the new
	            // profile.
	            distinctiveAlertingSP.setName(profileNameCopyTo);
	            // Each selection may be a String or an Object[] row holding the name at index 1.
	            // With no selection, the value from the loaded profile is kept.
	            DistinctiveAlertingSystemProfile selected = getServiceProfileDOFromDetailPanel();
	            // For example, with no domain chosen and ringtone "Gold" selected, the stored
	            // domain is kept and only the ringtone becomes "Gold".
	            if (!StringUtil.isEmpty(selected.getDomainName()))
	                distinctiveAlertingSP.setDomainName(selected.getDomainName());
	            if (!StringUtil.isEmpty(selected.getRingtoneName()))
	                distinctiveAlertingSP.setRingtoneName(selected.getRingtoneName());
		        
		        // The merged profile is translated back to a service DO for the modify call.
		        DistinctiveAlertingSPDO newSP = DistinctiveAlertingTranslator.toASClassType(distinctiveAlertingSP);
		        
		        OPIManager.getService().modifyServiceProfile(this.parentPanel.pkSwitch, oldSP, newSP);
		        // Update last config
		        updateLatestConfig(newSP.getName(),"DISTINCTIVEALERTING");
		    }
		
	}
	
	@Override
	public void domainAssignment(String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
		// Passes the lists to assign and unassign, with the type string as the last argument.
		OPIManager.getService().assignDomainsToServiceProfile(this.parentPanel.pkSwitch, profileName, domainsToAssign, domainsToUnassign, "DISTINCTIVE_ALERTING");
	}	
	
	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch,"DISTINCTIVE_ALERTING",profileName);
	}
	
	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
		// Domains are looked up for the name typed in the panel, not for originalProfileName.
		DistinctiveAlertingSPDetailPanel detailPanel = (DistinctiveAlertingSPDetailPanel) getDetailPanel();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(this.parentPanel.pkSwitch, "DISTINCTIVE_ALERTING", detailPanel.txfProfileName.getText());
	}
	
	private DistinctiveAlertingSystemProfile getServiceProfileDOFromDetailPanel() {
	    // Builds a new profile on each call from the panel's current state.
	    DistinctiveAlertingSystemProfile distinctiveAlertingSystemProfile = new DistinctiveAlertingSystemProfile();
	    DistinctiveAlertingSPDetailPanel detailPanel  = (DistinctiveAlertingSPDetailPanel) getDetailPanel();
	    distinctiveAlertingSystemProfile.setName(detailPanel.txfProfileName.getText());
	    // Starts from "" so a null selection, or one that is neither a String nor an Object[],
	    // gives an empty name, which add and modify treat as unset.
	    String ringtoneName ="";
	    if(detailPanel.ringToneSPList.getSelectedItem() != null){
	    	Object obj = detailPanel.ringToneSPList.getSelectedItem();
	    	if(obj instanceof String){
	    		ringtoneName = (String)obj;
	    	} else if(obj instanceof Object[]){
	    		// For a row such as {id, "Gold"}, element 1 is cast to String, giving "Gold".
	    		ringtoneName = (String) ((Object[])detailPanel.ringToneSPList.getSelectedItem())[1];
	        }
	    }
	    distinctiveAlertingSystemProfile.setRingtoneName(ringtoneName);
	    // The domain combo follows the same rules as the ringtone combo above.
	    String domainName = "";
	    if(detailPanel.domainList.getSelectedItem() != null) {
	    	Object obj = detailPanel.domainList.getSelectedItem();
	    	if(obj instanceof String){
	    		domainName = (String)obj;
	    	} else if(obj instanceof Object[]){
	    		domainName = (String) ((Object[])detailPanel.domainList.getSelectedItem())[1];
	    	}
	    }
	    distinctiveAlertingSystemProfile.setDomainName(domainName);
	    return distinctiveAlertingSystemProfile;
	}
}

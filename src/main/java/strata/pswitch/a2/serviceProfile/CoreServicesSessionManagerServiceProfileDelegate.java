/*
 * Connects the core services session manager profile screens to the OPI services. It reuses or
 * creates the detail panel, fills it from a fetched CoreSvcEnggSystemProfileDO, and builds a new
 * DO from the panel fields for add, delete, copy and domain lookups. Remote calls use the switch
 * key in parentPanel.pkSwitch, except getServiceProfileUsers, which takes its own pkSwitch
 * argument. Most calls also pass the type string CORE_SERVICES_SESSION_MANAGER. updateDetailPanel
 * records originalProfileName. saveServiceProfile passes the given old name and the panel's
 * current name to modifyServiceProfile, so a rename goes through the modify path. Add and modify
 * refresh the latest-config marker under CORESERVICES only after the remote call returns without
 * throwing.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmAliasNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmUrlNaturalKeyDO;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

/**
 * Service profile delegate for core services session manager profiles
 * (CoreSvcEnggSystemProfileDO).
 */
public class CoreServicesSessionManagerServiceProfileDelegate extends BaseServiceProfileDelegate {

	/**
	 * Constructor for CoreServicesSessionManagerServiceProfileDelegate
	 * @param ep
	 */
	public CoreServicesSessionManagerServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		super();
		// Every other method reads the switch key and the current detail panel from this explorer.
		parentPanel = ep;
	}

	@Override
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;
		
		// Reuses the explorer's detail panel only when it is already a
		// CoreServicesSessionManagerDetailPanel; otherwise it builds a new one bound to
		// parentPanel. This method does not store the new panel back into parentPanel.
		if (detailPanel != null) {
			if (detailPanel instanceof CoreServicesSessionManagerDetailPanel) {   
                returnPanel = (CoreServicesSessionManagerDetailPanel) detailPanel;
            }
            else {
                returnPanel = new CoreServicesSessionManagerDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new CoreServicesSessionManagerDetailPanel(parentPanel);
		}
		return returnPanel;
	}

	@Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		CoreServicesSessionManagerFinderPanel finderPanel = new CoreServicesSessionManagerFinderPanel(parent);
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
    	Integer pkSwitch = parentPanel.pkSwitch;
    	CoreSvcEnggSystemProfileDO detail;
    	// The cast expects the admin service to return a CoreSvcEnggSystemProfileDO for this type.
    	// A null result makes the getName call below throw NullPointerException.
    	detail = (CoreSvcEnggSystemProfileDO) getServiceProfile(pkSwitch, profileName);

        CoreServicesSessionManagerDetailPanel panel = (CoreServicesSessionManagerDetailPanel) getDetailPanel();
    	
        panel.txfProfileName.setText(detail.getName());
        // The combo is loaded with only the profile's own session manager, then selected and
        // disabled, so the detail view cannot switch a profile to another session manager.
        panel.loadSesmComboBox(new String[]{detail.getSessionMgr().getName()});
        panel.cboSesm.setSelectedItem(detail.getSessionMgr().getName());
        panel.cboSesm.setEditable(false);
        panel.cboSesm.setEnabled(false);
        panel.cboSesm.isEditable();
        
        // Alias and URL are natural-key objects; the text fields show their names.
        panel.txfAlias.setText(detail.getSesmAlias().getName());
        panel.txfURL.setText(detail.getSesmURL().getName());
        detail.getSessionMgr().getName();
        
        // Remembers the name as loaded, before any edit of the name field.
        this.originalProfileName = detail.getName();
    }
    
    @Override
    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CORE_SERVICES_SESSION_MANAGER");
    }
    
    @Override
    public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
    	// The switch key comes from parentPanel.pkSwitch, not from the pkSwitch argument.
    	return OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "CORE_SERVICES_SESSION_MANAGER", profileName);
    }

	@Override
	public void deleteServiceProfile() throws RemoteException {
    	// Only the name from the built DO is used, so the profile deleted is the one named in the
    	// panel's name field.
    	CoreSvcEnggSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "CORE_SERVICES_SESSION_MANAGER", serviceProfile.getName());
	}
    
	@Override
	public void addServiceProfile() throws RemoteException, APIException {
		CoreSvcEnggSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		
		// When StringUtil.isEmpty reports the typed name empty, the user sees
		// WS_MISSING_REQUIRED_PARM, and nothing is sent or marked in the latest config.
		if(StringUtil.isEmpty(serviceProfile.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
		} else {
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
			
			// Update last config
			updateLatestConfig(serviceProfile.getName(),"CORESERVICES");
		}
	}

	@Override
	public void copyServiceProfile(String newProfileName, boolean copyDomains)
			throws RemoteException {
		
		
	}

	/**
	 * Sends the profile currently shown in the panel, the new name, the target session manager and
	 * the copyDomains flag to the core services admin service in one call.
	 */
	public void copyServiceProfile(String newProfileName, String sesmName,
			boolean copyDomains) throws RemoteException {
		CoreSvcEnggSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
		
		OPIManager.getCoreSvcSPAdminService().copyCoreSvcSessionMgrSystemProfile(parentPanel.pkSwitch, serviceProfile, newProfileName, sesmName, copyDomains);
		
		
	}
	
	@Override
	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException, APIException 
	{
		CoreServicesSessionManagerDetailPanel detailPanel = (CoreServicesSessionManagerDetailPanel)getDetailPanel();
        
        // The old profile is fetched from the server by name, so it reflects the stored state and
        // not the panel's edits.
        CoreSvcEnggSystemProfileDO oldSP = (CoreSvcEnggSystemProfileDO)this.getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
        // The new profile is built from scratch from the panel. For example,
        // saveServiceProfile("A") with "B" typed in the name field sends stored A as the old
        // profile and a profile named B with the panel's session manager, alias and URL as the new
        // one.
        CoreSvcEnggSystemProfileDO newSP = new CoreSvcEnggSystemProfileDO();
        newSP.setName(profileNameCopyTo);
        
        SessMgrNaturalKeyDO sesm = new SessMgrNaturalKeyDO();
        sesm.setName((String)detailPanel.cboSesm.getSelectedItem());
        newSP.setSessionMgr(sesm);

        CoreSvcEnggSesmAliasNaturalKeyDO alias = new CoreSvcEnggSesmAliasNaturalKeyDO(detailPanel.txfAlias.getText());
        newSP.setSesmAlias(alias);
        
        CoreSvcEnggSesmUrlNaturalKeyDO url = new CoreSvcEnggSesmUrlNaturalKeyDO(detailPanel.txfURL.getText());
        newSP.setSesmURL(url);
        
        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
        
        // Update last config
        updateLatestConfig(newSP.getName(),"CORESERVICES");
		
	}
	
	/**
	 * getServiceProfileUsers
	 * @return the users of the given service profile
	 */
	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		// Unlike the other calls, this query uses the pkSwitch passed in.
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CORE_SERVICES_SESSION_MANAGER", profileName);
	}
	 
	@Override
	public void saveServiceProfile(String profileName)
			throws RemoteException, APIException {
		
		CoreServicesSessionManagerDetailPanel panel = (CoreServicesSessionManagerDetailPanel)this.getDetailPanel();
		// The given name identifies the stored profile; the name field supplies the possibly
		// renamed target.
		modifyServiceProfile(profileName, panel.txfProfileName.getText());

	}
    /*
     * Builds a CoreSvcEnggSystemProfileDO from the detail panel fields
     */
    private CoreSvcEnggSystemProfileDO getServiceProfileDOFromDetailPanel() {
    	// Builds a new DO on each call. The session manager selection is cast to String, so the
    	// combo must hold plain names.
    	CoreSvcEnggSystemProfileDO serviceProfile = new CoreSvcEnggSystemProfileDO();
    	CoreServicesSessionManagerDetailPanel detailPanel = (CoreServicesSessionManagerDetailPanel)getDetailPanel();
		
    	serviceProfile.setName(detailPanel.txfProfileName.getText());
		
		SessMgrNaturalKeyDO sessionMgr = new SessMgrNaturalKeyDO();
		sessionMgr.setName((String)detailPanel.cboSesm.getSelectedItem());
		serviceProfile.setSessionMgr(sessionMgr);
		
		CoreSvcEnggSesmAliasNaturalKeyDO alias = new CoreSvcEnggSesmAliasNaturalKeyDO(detailPanel.txfAlias.getText());
		serviceProfile.setSesmAlias(alias);
		
		CoreSvcEnggSesmUrlNaturalKeyDO url = new CoreSvcEnggSesmUrlNaturalKeyDO(detailPanel.txfURL.getText());
		serviceProfile.setSesmURL(url);	   		
		
		return serviceProfile;
    }

	@Override
	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
		
		// Hands the original and new domain lists to the service, which works out the assignment
		// change.
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList, "CORE_SERVICES_SESSION_MANAGER");
		
	}

	@Override
	public String[] getServiceProfileDomains() throws RemoteException {
		// Only the profile name from the panel is used for the lookup.
		SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
		
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "CORE_SERVICES_SESSION_MANAGER", serviceProfile.getName());
	}
}

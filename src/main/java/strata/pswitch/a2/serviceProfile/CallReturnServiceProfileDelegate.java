/*
 * Connects the call-return service-profile screens to the OPI service layer, using the explorer
 * panel's detail panel and switch key. The delete, add, copy and modify paths read the profile
 * name field and the VSC checkbox from the CallReturnDetailPanel, build a
 * CallReturnSystemProfileDO, and send it with the "CALL_RETURN" type to OPIManager.
 * updateDetailPanel loads a profile from the server into that panel and records
 * originalProfileName. saveServiceProfile sends the name it is given as the key and the panel's
 * fields as the new values, so editing the name field turns a save into a rename. Adds and
 * modifies call updateLatestConfig only after the server call returns.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class CallReturnServiceProfileDelegate extends BaseServiceProfileDelegate {

	/**
	 * Keeps the explorer panel, whose detailPanel and pkSwitch fields supply the panel and switch
	 * key for later calls.
	 */
	public CallReturnServiceProfileDelegate(
			ServiceProfileExplorerPanel ep) {
		this.parentPanel = ep;
	}
	
	/**
	 * Reuses the explorer's current detail panel only when it is a CallReturnDetailPanel.
	 * Otherwise, including when it is null, it builds a new one and does not store it, so each
	 * such call returns a distinct, freshly built panel.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel=null;
		JPanel detailPanel = parentPanel.detailPanel;
  	    if(detailPanel != null){
  	    	if(detailPanel instanceof CallReturnDetailPanel){	    	  
  	    		returnPanel = (CallReturnDetailPanel)detailPanel;
  	    	} else {
  	    		returnPanel = new CallReturnDetailPanel(parentPanel);
  	    	}
  	    } else {
		  returnPanel = new CallReturnDetailPanel(parentPanel);
  	    }
		return returnPanel;
	}
	
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent){
    	finderPanel = new CallReturnFinderPanel(parent);
    	return finderPanel;
    }

	/**
	 * Fetches the profile from the server and copies its name and VSC flag into the detail panel;
	 * originalProfileName is taken from the fetched DO, not from the argument.
	 */
	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		CallReturnSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		boolean callReturnViaVSCEnabled = detail.isCallReturnVSCEnabled();
		
		CallReturnDetailPanel panel = (CallReturnDetailPanel)getDetailPanel();
		panel.txfProfileName.setText(profileName);		
		panel.chkCallReturnViaVSC.setSelected(callReturnViaVSCEnabled);		
		originalProfileName = detail.getName();
	}

	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CALL_RETURN");
	}

	public CallReturnSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
		return (CallReturnSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "CALL_RETURN", profileName);
	}

	public void deleteServiceProfile() throws RemoteException {
		CallReturnSystemProfileDO serviceProfile = 
			getServiceProfileDOFromDetailPanel();
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "CALL_RETURN", serviceProfile.getName());
	}

	public void addServiceProfile() throws RemoteException, APIException {
		CallReturnSystemProfileDO serviceProfile = 
			getServiceProfileDOFromDetailPanel();
		// An empty name stops here with a missing-parameter message naming the field; nothing is
		// sent and no exception is raised.
		if (StringUtil.isEmpty(serviceProfile.getName())){
			Display.message("WS_MISSING_REQUIRED_PARM",
			 	new String[]{"Service Profile Name"});
		}else{
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
			// Runs only after addServiceProfile returns without throwing.
			updateLatestConfig(serviceProfile.getName(), "CALLRETURN");
		}
	}

	public void copyServiceProfile(String newProfileName,boolean copyDomains) throws RemoteException {
		CallReturnSystemProfileDO serviceProfile = 
			getServiceProfileDOFromDetailPanel();
		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "CALL_RETURN",copyDomains);
	}

	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException {		
		// The old name is the lookup key, and the new DO carries the target name and checkbox
		// state, so passing two different names renames the profile while updating it.
		SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
		CallReturnDetailPanel detailPanel = (CallReturnDetailPanel)getDetailPanel();
		CallReturnSystemProfileDO newSP = new CallReturnSystemProfileDO();
		newSP.setName(profileNameCopyTo);
		newSP.setCallReturnVSCEnabled(detailPanel.chkCallReturnViaVSC.isSelected());
		OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
		updateLatestConfig(newSP.getName(), "CALLRETURN");
	}

	public String[] getServiceProfileUsers(Integer pkSwitch,String profileName) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_RETURN", profileName);
	}

	public void saveServiceProfile(String profileName) throws RemoteException, APIException {
		
		CallReturnDetailPanel panel = (CallReturnDetailPanel)getDetailPanel();		
		// Uses the name field as the target, so editing the field and then saving renames the
		// profile given as profileName.
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
		
	}

	public String[] getServiceProfileDomains() throws RemoteException {
		
		// Only the name matters here; the full DO is read from the panel and used through its
		// natural-key type.
		SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel(); 
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(
				parentPanel.pkSwitch,"CALL_RETURN", serviceProfile.getName());
		
	} 

	/**
	 * Both domain lists are passed through as given, with the explorer's switch key.
	 */
	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {		
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList,
				newDomainList, "CALL_RETURN");
	}
	
	/**
	 * Snapshot of the panel's current name and checkbox, unsaved edits included; an empty name
	 * field yields an empty name.
	 */
	private CallReturnSystemProfileDO getServiceProfileDOFromDetailPanel(){
		
		CallReturnSystemProfileDO serviceProfile = new CallReturnSystemProfileDO();
		CallReturnDetailPanel detailPanel = (CallReturnDetailPanel)getDetailPanel();
		String profileName = detailPanel.txfProfileName.getText();
		boolean callReturnVSCEnabled = detailPanel.chkCallReturnViaVSC.isSelected(); 
		serviceProfile.setName(profileName);
		serviceProfile.setCallReturnVSCEnabled(callReturnVSCEnabled);		
		return serviceProfile;		
	}	
}

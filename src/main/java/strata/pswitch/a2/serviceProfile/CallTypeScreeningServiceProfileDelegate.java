/*
 * Connects the call-type-based screening profile screens to the OPI services, using the
 * CallTypeScreeningDetailPanel held by the explorer and the "CALL_TYPE_BASED_SCREENING" type key.
 * Write operations build a CallTypeScrSystemProfileDO from the panel's name field and VSC checkbox
 * and send it with the explorer's switch key. updateDetailPanel loads a profile into the panel and
 * records its name. Modify and save then use a given old name as the key and the panel's values as
 * the new state. Add, modify, save, copy and delete turn any exception into a RemoteException.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class CallTypeScreeningServiceProfileDelegate extends
		BaseServiceProfileDelegate {

	/**
	 * Natural key of the profile last loaded by updateDetailPanel; it stays null until that method
	 * runs.
	 */
	SystemSPNaturalKeyDO origProfName = null;

	public CallTypeScreeningServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		this.parentPanel = ep;
	}
	
	/**
	 * The explorer's panel is used only if it is a CallTypeScreeningDetailPanel; otherwise a new
	 * panel is built on each call and is not stored.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel=null;
		JPanel detailPanel = parentPanel.detailPanel;
  	    if(detailPanel != null){
  	    	if(detailPanel instanceof CallTypeScreeningDetailPanel){
  	    		returnPanel = (CallTypeScreeningDetailPanel)detailPanel;
  	    	} else {
  	    		returnPanel = new CallTypeScreeningDetailPanel(parentPanel);
  	    	}
  	    } else {
		  returnPanel = new CallTypeScreeningDetailPanel(parentPanel);
  	    }
		return returnPanel;
	}
	
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent){
    	finderPanel = new CallTypeScreeningFinderPanel(parent);
    	return finderPanel;
    }
	
	public void updateDetailPanel(String profileName) throws RemoteException{
		Integer pkSwitch = parentPanel.pkSwitch;
		CallTypeScrSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		boolean callTypeScrVSC = detail.isCallTypeScrVSC();
		// Built from the argument, whereas originalProfileName below comes from the DO the server
		// returned.
		origProfName = new SystemSPNaturalKeyDO(profileName);
		CallTypeScreeningDetailPanel panel = (CallTypeScreeningDetailPanel)getDetailPanel();
		panel.txfProfileName.setText(profileName);
		panel.chkCallTypeScrVSC.setSelected(callTypeScrVSC);
		originalProfileName = detail.getName();
	}

	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CALL_TYPE_BASED_SCREENING");
	}

	public CallTypeScrSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
		return (CallTypeScrSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "CALL_TYPE_BASED_SCREENING", profileName);
	}

	public void deleteServiceProfile() throws RemoteException {
		try {
			CallTypeScrSystemProfileDO serviceProfile = convertToDO();
			OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "CALL_TYPE_BASED_SCREENING", serviceProfile.getName());
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Reads the panel's current name and checkbox into a new DO; the delete and add paths use it.
	 */
	private CallTypeScrSystemProfileDO convertToDO() {
		
		CallTypeScrSystemProfileDO serviceProfile = new CallTypeScrSystemProfileDO();
		CallTypeScreeningDetailPanel detailPanel = (CallTypeScreeningDetailPanel)getDetailPanel();
		String profileName = detailPanel.txfProfileName.getText();
		boolean callTypeScrVSC = detailPanel.chkCallTypeScrVSC.isSelected(); 
		serviceProfile.setName(profileName);
		serviceProfile.setCallTypeScrVSC(callTypeScrVSC);
		
		return serviceProfile;
	}

	public void addServiceProfile() throws RemoteException{
		try {
			CallTypeScrSystemProfileDO serviceProfile = convertToDO();
			// An empty name shows a missing-parameter message and returns normally without calling
			// the server.
			if (StringUtil.isEmpty(serviceProfile.getName())){
				Display.message("WS_MISSING_REQUIRED_PARM",
				 	new String[]{"Service Profile Name"});
			}else{
				OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfile);
				// The config tag here is "CALLTYPEBASED", not the type string used for server
				// lookups.
				updateLatestConfig(serviceProfile.getName(), "CALLTYPEBASED");
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public void modifyServiceProfile(String profileName, String profileNameToCopyTo) throws RemoteException{
		try {
			// profileName is the existing key and profileNameToCopyTo the new name, so different
			// names rename the profile while the checkbox state is written.
			SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileName);
			CallTypeScrSystemProfileDO newSP = new CallTypeScrSystemProfileDO(); 
			CallTypeScreeningDetailPanel detailPanel = (CallTypeScreeningDetailPanel)getDetailPanel();
			boolean callTypeScrVSC = detailPanel.chkCallTypeScrVSC.isSelected(); 
			newSP.setName(profileNameToCopyTo);
			newSP.setCallTypeScrVSC(callTypeScrVSC);
			OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);   
			updateLatestConfig(newSP.getName(), "CALLTYPEBASED");
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException{
		try {
			CallTypeScrSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
			OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "CALL_TYPE_BASED_SCREENING",copyDomains);
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public String[] getServiceProfileUsers(Integer pkSwitch,String profileName) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_TYPE_BASED_SCREENING", profileName);
	}

	public void saveServiceProfile(String profileName) throws RemoteException{
		try {
			CallTypeScreeningDetailPanel panel = (CallTypeScreeningDetailPanel)getDetailPanel();
			// Failures from modifyServiceProfile arrive already wrapped and are wrapped again with
			// the same message; a failed cast on this line is wrapped only once.
			modifyServiceProfile(profileName, panel.txfProfileName.getText()); 
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	/**
	 * Panel snapshot used by copy and by the domain lookup.
	 */
	private CallTypeScrSystemProfileDO getServiceProfileDOFromDetailPanel(){
		
		CallTypeScrSystemProfileDO serviceProfile = new CallTypeScrSystemProfileDO();
		CallTypeScreeningDetailPanel detailPanel = (CallTypeScreeningDetailPanel)getDetailPanel();
		String profileName = detailPanel.txfProfileName.getText();
		boolean callTypeScrVSC = detailPanel.chkCallTypeScrVSC.isSelected(); 
		serviceProfile.setName(profileName);
		serviceProfile.setCallTypeScrVSC(callTypeScrVSC);		
		return serviceProfile;		
	}

	public String[] getServiceProfileDomains() throws RemoteException {
		
		// Only the name serves as the natural key for the domain query.
		SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel(); 
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(
				parentPanel.pkSwitch,"CALL_TYPE_BASED_SCREENING", serviceProfile.getName());
		
	}

	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {		
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList,
				newDomainList, "CALL_TYPE_BASED_SCREENING");
	}
	
}

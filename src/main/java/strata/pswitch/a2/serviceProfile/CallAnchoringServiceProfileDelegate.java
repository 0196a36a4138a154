/*
 * Connects the call anchoring profile screens to the remote profile services. A profile read by
 * name comes back as a CallAnchSystemProfileDO and passes through CallAnchTranslator into a
 * CallAnchSystemProfile, which fills the detail panel. On the way back, the panel's name and
 * enabled checkbox become a domain object, which add and modify translate to a DO before sending.
 * Calls use the explorer's switch key and the type string "CALL_ANCHORING", while
 * updateLatestConfig receives "CALLANCHORING".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.CallAnchTranslator;
import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.util.StringUtil;

public class CallAnchoringServiceProfileDelegate extends BaseServiceProfileDelegate {

    public CallAnchoringServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
    	parentPanel = ep;        
    }

    public ServiceProfileDetailPanel getDetailPanel() { 
        ServiceProfileDetailPanel returnPanel = null;
        // Same reuse rule as CS2000GICSPDelegate: the explorer's panel is used only when it is a
        // CallAnchoringDetailPanel, and a newly built one is not stored back here.
        JPanel detailPanel = parentPanel.detailPanel;
        
        if (detailPanel != null) {
            if (detailPanel instanceof CallAnchoringDetailPanel) 
                returnPanel = (CallAnchoringDetailPanel) detailPanel;
            else
                returnPanel = new CallAnchoringDetailPanel(parentPanel);
            
        } else {
            returnPanel = new CallAnchoringDetailPanel(parentPanel);
        }
        
        return returnPanel;
    }

    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        finderPanel = new CallAnchoringFinderPanel(parent);
        return (ServiceProfileFinderPanel) finderPanel;
    }


    public void updateDetailPanel(String profileName) throws RemoteException{
        
        //Call back to service layer to get a Service profile object
    	Integer pkSwitch = parentPanel.pkSwitch;
     
        // Expects the named profile to exist, since the translated result is dereferenced without
        // a null check.
        CallAnchSystemProfile profile = CallAnchTranslator.fromA2CallAnchProfile(getServiceProfile(pkSwitch, profileName));

        //Obtain the info we need to display
        CallAnchoringDetailPanel panel = (CallAnchoringDetailPanel) getDetailPanel();
        panel.txfProfileName.setText(profileName);
        panel.chkCallAnchEnabled.setSelected(profile.isCallAnchEnabled());
        originalProfileName = profile.getName();
    }
    
    public void saveServiceProfile(String profileName) throws RemoteException, APIException {
    	CallAnchoringDetailPanel panel = (CallAnchoringDetailPanel) getDetailPanel();
        // Passes the loaded name as source and the edited text as target, so a changed name
        // becomes a rename in modifyServiceProfile.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "CALL_ANCHORING");
    }

    public void copyServiceProfile(String newProfileName,boolean copyDomains) throws RemoteException {
        CallAnchSystemProfile serviceProfile = getServiceProfileFromDetailPanel();

        // Only the panel's name is used; copyDomains is passed through unchanged.
        OPIManager.getService().copyServiceProfile
        				(parentPanel.pkSwitch, serviceProfile.getName(),
                        newProfileName, "CALL_ANCHORING", copyDomains);
    }

    public CallAnchSystemProfileDO getServiceProfile(Integer pkSwitch,
    												String profileName) 
    												throws RemoteException {
        // Ignores the pkSwitch argument in favour of the explorer's key; a null result passes
        // through the cast, and any other subtype throws ClassCastException.
        return (CallAnchSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
                                                                                "CALL_ANCHORING",
                                                                                profileName);
    }

    public void deleteServiceProfile() throws RemoteException {
        String[] domains = getServiceProfileDomains();
        // A non-empty domain list blocks deletion by throwing RemoteException with the
        // failToDeleteProfile text; a null or empty list lets the delete go ahead.
        if (domains != null && domains.length > 0) {
            String message = ResourceManager.getString(this, "failToDeleteProfile");
            throw new RemoteException(message);
        } else {
        	CallAnchSystemProfile systemProfile = getServiceProfileFromDetailPanel();
            OPIManager.getService().deleteServiceProfile
            					(parentPanel.pkSwitch, 
            					"CALL_ANCHORING", systemProfile.getName());
        }
    }

    public void addServiceProfile() throws RemoteException, APIException {
        CallAnchSystemProfile profile = getServiceProfileFromDetailPanel();

        // Translate the domain model object to a web services DO
        CallAnchSystemProfileDO callAnchDO = CallAnchTranslator.toA2CallAnchProfile(profile);

        // The name is checked after translation, so the DO's name must be non-empty; an empty one
        // is reported with WS_MISSING_REQUIRED_PARM and the method returns normally without
        // adding.
        if (StringUtil.isEmpty((callAnchDO).getName())) {
            Display.message("WS_MISSING_REQUIRED_PARM", 
                    new String[] { "Service Profile Name" });
        }else {
            OPIManager.getService().addServiceProfile
            	(parentPanel.pkSwitch, callAnchDO);
            
            updateLatestConfig(callAnchDO.getName(),"CALLANCHORING");
        }
    }

    public void modifyServiceProfile(String profileNameCopyFrom,String profileNameCopyTo) throws RemoteException,APIException {
        // The old side is only a natural key built from the source name, not the full stored DO.
        SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
        CallAnchSystemProfileDO spDOFrom = getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
        CallAnchSystemProfile profile = CallAnchTranslator.fromA2CallAnchProfile(spDOFrom);
        
    	// A null translated profile means nothing is sent and the method returns quietly.
    	// Otherwise only the name and enabled flag are overwritten from the panel, so whatever
    	// else the translator carried over keeps its stored value.
    	if (profile != null) {
    		
    		CallAnchoringDetailPanel detailPanel = (CallAnchoringDetailPanel) getDetailPanel();
    		profile.setName(profileNameCopyTo);
    		profile.setCallAnchEnabled(detailPanel.chkCallAnchEnabled.isSelected());

    		// Translate domain model objects to web services DOs
            CallAnchSystemProfileDO newSP = CallAnchTranslator.toA2CallAnchProfile(profile);
            
            OPIManager.getService().modifyServiceProfile
	            			(parentPanel.pkSwitch, 
	            					oldSP, newSP);
            
            updateLatestConfig(newSP.getName(),"CALLANCHORING");
        }
    }

    public void domainAssignment(String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
        // Both lists are forwarded unchanged in the order given, with the type key last.
        OPIManager.getService().assignDomainsToServiceProfile(
                                    parentPanel.pkSwitch, profileName,
                                    domainsToAssign,
                                    domainsToUnassign, "CALL_ANCHORING");
    }

    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
    														throws RemoteException {
        // Uses the caller's pkSwitch, not the explorer's.
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_ANCHORING", profileName);
    }

    public String[] getServiceProfileDomains() throws RemoteException {
        ServiceProfile key = getServiceProfileFromDetailPanel();
        // Domains are looked up for the name now in the text field.
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "CALL_ANCHORING", key.getName());
    }

    /**
     * Builds a fresh domain object from the panel's name text and checkbox; copy, delete, add and
     * the domain lookup take their name from here.
     */
    private CallAnchSystemProfile getServiceProfileFromDetailPanel() {
        // Grab the values from the detail panel
    	CallAnchSystemProfile serviceProfile = new CallAnchSystemProfile();        
        CallAnchoringDetailPanel detailPanel = (CallAnchoringDetailPanel) getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        boolean callAnchEnabled = detailPanel.chkCallAnchEnabled.isSelected();
        
        serviceProfile.setName(profileName);
        serviceProfile.setCallAnchEnabled(callAnchEnabled);
        
        return serviceProfile;
    }
}

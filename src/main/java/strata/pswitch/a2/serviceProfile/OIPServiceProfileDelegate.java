/*
 * Connects the OIP detail and finder panels to the OPI remote services for profiles of type
 * ORIGINATING_IDENTIFICATION_PRESENTATION. Form values (profile name and the OIP-enabled checkbox)
 * are read into an OIPSystemProfile. That profile is translated to an OIPSystemProfileDO for add
 * and modify, or used only for its name in copy, delete and domain lookups. Every call reads its
 * switch key and detail panel from the shared parentPanel. updateDetailPanel is expected before
 * saveServiceProfile, since it fills the form and sets originalProfileName from the stored
 * profile.
 */
package strata.pswitch.a2.serviceProfile;

import com.genband.ws.oip.OIPSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.OIPTranslator;
import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.util.StringUtil;

public class OIPServiceProfileDelegate extends BaseServiceProfileDelegate {
    /**
     * parentPanel must be set here, since every other method reads pkSwitch, detailPanel or
     * a2SwitchSummary from it.
     */
    public OIPServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        parentPanel = ep;
    }

    /**
     * gets the detail panel instance
     * 
     * @return detail panel
     */
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel = null;

        // Reuses the explorer's current detail panel when it is already an OIPDetailPanel, so form
        // values are read and written in place. When it is null or of another kind, a new
        // OIPDetailPanel for parentPanel is returned instead.
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof OIPDetailPanel) {
                returnPanel = (OIPDetailPanel) detailPanel;
            } else {
                returnPanel = new OIPDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new OIPDetailPanel(parentPanel);
        }

        return returnPanel;
    }

    /**
     * gets the finder panel instance
     * 
     * @return finder panel
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        OIPFinderPanel finderPanel = new OIPFinderPanel(parent);
        // Kept in the inherited finderPanel field as well as returned, so the delegate holds the
        // panel it last created.
        this.finderPanel = finderPanel;

        return finderPanel;
    }

    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        // The text field gets the requested name, while originalProfileName below gets the name
        // the server returned.
        OIPSystemProfile profile = getServiceProfilebyName(pkSwitch,
                profileName);
        OIPDetailPanel panel = (OIPDetailPanel) getDetailPanel();
        panel.txfProfileName.setText(profileName);
        panel.chkOIPEnabled.setSelected(profile.isOIPEnabled());

        // set the original profile name
        originalProfileName = profile.getName();

    }

    public void saveServiceProfile(String profileName)
            throws RemoteException, APIException {
        OIPDetailPanel panel = (OIPDetailPanel) getDetailPanel();

        // profileName is the stored name and the text field may hold a new one, so saving also
        // renames: for example, "A" with "B" typed modifies key "A" into a profile named "B".
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

    public String[] getServiceProfiles() throws RemoteException {
        // Lists only profiles of this one type on the explorer's current switch.
        return OPIManager.getService().getServiceProfiles(
                parentPanel.pkSwitch , "ORIGINATING_IDENTIFICATION_PRESENTATION");
    }

    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains)
            throws RemoteException {
        // The source is the name currently typed in the panel. The switch key here comes from
        // a2SwitchSummary rather than pkSwitch.
        OIPSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
        OPIManager.getService().copyServiceProfile(
                parentPanel.a2SwitchSummary.getPkSwitch(), 
                serviceProfile.getName(), newProfileName,
                "ORIGINATING_IDENTIFICATION_PRESENTATION", copyDomains);
    }

    private OIPSystemProfile getServiceProfilebyName(Integer pkSwitch,
            String profileName) throws RemoteException {
        OIPSystemProfile profile = null;
        // Any failure, checked or not, is rethrown as a RemoteException carrying only the message,
        // so callers handle one exception type. The cause and its stack trace are not attached.
        try {
            profile = OPIManager.getOIPService()
                    .getOIPSystemProfile(parentPanel.pkSwitch , 
                            profileName);
        } catch (Exception e) {
            RemoteException re = new RemoteException(e.getMessage());
            throw re;
        }
        return profile;
    }

    public void deleteServiceProfile()
        throws RemoteException {
        String [] domains = getServiceProfileDomains();
        // Deletion is refused while any domain is assigned: a non-empty list throws with the
        // localized failToDeleteProfile text before any service call. A null or empty list lets
        // the delete proceed.
        if (domains != null && domains.length > 0)
        {
        	String message = ResourceManager.getString(this, "failToDeleteProfile");
        	throw new RemoteException(message);
        }
        ServiceProfile key = getServiceProfileFromDetailPanel();
        OPIManager.getService().deleteServiceProfile(
                parentPanel.a2SwitchSummary.getPkSwitch(), 
                "ORIGINATING_IDENTIFICATION_PRESENTATION", 
                key.getName());
    }

    public void addServiceProfile() throws RemoteException, APIException {

        OIPSystemProfile profile = getServiceProfileFromDetailPanel();
        OIPSystemProfileDO serviceProfileDO = OIPTranslator
                .toA2OIPSystemProfile(profile);
        // The name check reads the translated object, after translation has already run.
        if (!StringUtil.isEmpty(serviceProfileDO.getName())) {
            OPIManager.getService().addServiceProfile(
                    parentPanel.pkSwitch , serviceProfileDO);
            updateLatestConfig(serviceProfileDO.getName() , "OIP");            
        } else {
            // An empty name shows a missing-parameter message instead of throwing, so the caller
            // sees a normal return with nothing added.
            Display.message("WS_MISSING_REQUIRED_PARM",
                    new String[] { "Service Profile Name" });
        }
    }

    public void modifyServiceProfile(String profileNameCopyFrom,
            String profileNameCopyTo) throws RemoteException,
            APIException {
        // The key uses the stored name, so the service can find the profile being replaced even
        // when the new name differs.
        com.nortelnetworks.ws.common.SystemSPNaturalKeyDO oldSP = 
            new com.nortelnetworks.ws.common.SystemSPNaturalKeyDO(profileNameCopyFrom);
        OIPSystemProfile profile = getServiceProfilebyName(parentPanel.pkSwitch ,
                profileNameCopyFrom);

        // Starts from the server copy, so fields not shown on the panel keep their stored values
        // and only the name and OIP flag are overwritten. A null lookup sends nothing and returns
        // quietly.
        if (profile != null) {
            OIPDetailPanel detailPanel = (OIPDetailPanel) getDetailPanel();
            profile.setName(profileNameCopyTo);
            profile.setOIPEnabled(detailPanel.chkOIPEnabled.isSelected());
            OIPSystemProfileDO newSP = OIPTranslator.toA2OIPSystemProfile(profile);
            OPIManager.getService().modifyServiceProfile(
                    parentPanel.pkSwitch , oldSP , newSP );
            updateLatestConfig(newSP.getName() , "OIP");            
        }
    }

    public void domainAssignment(String profileName,
            ArrayList<String> domainsToAssign,
            ArrayList<String> domainsToUnassign) throws RemoteException {
        // Both lists are forwarded unchanged, with the profile type string appended.
        OPIManager.getService().assignDomainsToServiceProfile(
                parentPanel.pkSwitch, profileName, domainsToAssign, 
                domainsToUnassign, "ORIGINATING_IDENTIFICATION_PRESENTATION");
    }

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException
	{
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ORIGINATING_IDENTIFICATION_PRESENTATION", profileName);
	}

    public String[] getServiceProfileDomains() throws RemoteException {
    	
    	// Looks up domains by the name in the text field, not originalProfileName, so an unsaved
    	// rename queries the new name.
    	ServiceProfile key = getServiceProfileFromDetailPanel();
        return OPIManager.getServiceProfileAdminService()
        		.getServiceProfileDomains(
                parentPanel.pkSwitch, 
                "ORIGINATING_IDENTIFICATION_PRESENTATION", 
                key.getName());
    }
    
	private OIPSystemProfile getServiceProfileFromDetailPanel() {
        // Builds a new value from the two form fields on each call; nothing from the server is in
        // it.
        OIPSystemProfile serviceProfile = new OIPSystemProfile();
        OIPDetailPanel detailPanel = (OIPDetailPanel) getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        boolean OIPEnabled = detailPanel.chkOIPEnabled.isSelected();
        serviceProfile.setName(profileName);
        serviceProfile.setOIPEnabled(OIPEnabled);
		return serviceProfile;
	}


	@Override
	public SystemSPNaturalKeyDO getServiceProfile(Integer pkSwitch,
			String profileName) throws RemoteException {
		return null;
	}
}

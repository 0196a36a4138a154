/*
 * Connects the originating-ID-restriction detail and finder panels to the OPI services for
 * profiles of type ORIGINATING_ID_RESTRICTION. The form holds a name and six flags, which are read
 * into an OriginatingIDRestrictionSystemProfile. That value is converted to a CLIRSystemProfileDO
 * by OriginatingIDRestrictionServiceTranslator for add and modify. Loading uses the dedicated
 * restriction service, while lists, copy, delete, domains and the raw profile fetch go through the
 * generic services. All calls take the switch key and detail panel from parentPanel, and
 * updateDetailPanel sets originalProfileName for later saves.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OriginatingIDRestrictionAdminService;
import strata.nortel.service.opi.translation.OriginatingIDRestrictionServiceTranslator;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class OriginatingIDRestrictionServiceProfileDelegate extends BaseServiceProfileDelegate
{
	/**
	 * parentPanel must be set before any other call, as each one reads its switch key or detail
	 * panel from it.
	 */
	public OriginatingIDRestrictionServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
	}

	public boolean isSystemDataBeingModified()
	{
		return true;
	}

	/**
	 * gets the detail panel instance
	 * @return detail panel
	 */
	public ServiceProfileDetailPanel getDetailPanel()
	{
		ServiceProfileDetailPanel returnPanel = null;

		// Returns the explorer's detail panel when it is already of this type, so reads and writes
		// hit the visible form. Otherwise a new panel for parentPanel is built.
		JPanel detailPanel = parentPanel.detailPanel;
		if (detailPanel != null)
		{
			if (detailPanel instanceof OriginatingIDRestrictionServiceProfileDetailPanel)
			{
				returnPanel = (OriginatingIDRestrictionServiceProfileDetailPanel)detailPanel;
			}
			else
			{
				returnPanel = new OriginatingIDRestrictionServiceProfileDetailPanel(parentPanel);
			}
		}
		else
		{
			returnPanel = new OriginatingIDRestrictionServiceProfileDetailPanel(parentPanel);
		}

		return returnPanel;

	}

	/**
	 * gets the finder panel instance
	 * @return finder panel
	 */
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		OriginatingIDRestrictionFinderPanel finderPanel = new OriginatingIDRestrictionFinderPanel(parent);
		// Also kept in the inherited finderPanel field.
		this.finderPanel = finderPanel;

		return finderPanel;
	}

	public void updateDetailPanel(String profileName) throws RemoteException
	{

		Integer pkSwitch = parentPanel.pkSwitch;
	 	OriginatingIDRestrictionServiceProfileDetailPanel panel = (OriginatingIDRestrictionServiceProfileDetailPanel) getDetailPanel();
		// Reads through the dedicated restriction service, which returns the value object
		// directly. Each of the six flags is copied into its matching checkbox, and the name shown
		// is the one the server returned.
		OriginatingIDRestrictionAdminService service = OPIManager.getOriginatingIDRestrictionService();

		OriginatingIDRestrictionSystemProfile a2OriginatingIDRestrictionSystemProfile =
			service.getOriginatingIDRestrictionServiceProfile(pkSwitch, profileName);
		panel.txfProfileName.setText( a2OriginatingIDRestrictionSystemProfile.getName());
		panel.txfPermanent.setSelected(a2OriginatingIDRestrictionSystemProfile.isPermanent());
		panel.txfCallidPrivacyEnabled.setSelected(a2OriginatingIDRestrictionSystemProfile.isCallidPrivacyEnabled());
		panel.txfMediaPrivacyEnabled.setSelected(a2OriginatingIDRestrictionSystemProfile.isMediaPrivacyEnabled());
		panel.txfCallidRestrictionVSCEnabled.setSelected(a2OriginatingIDRestrictionSystemProfile.isCallidRestrictionVSCEnabled());
		panel.txfCallidPresentationVSCEnabled.setSelected(a2OriginatingIDRestrictionSystemProfile.isCallidPresentationVSCEnabled());
		panel.txfCallidPermanentVSCEnabled.setSelected(	a2OriginatingIDRestrictionSystemProfile.isCallidPermanentVSCEnabled());

		// set the original profile name:
		originalProfileName = a2OriginatingIDRestrictionSystemProfile.getName();
	}

	public void saveServiceProfile(String profileName) throws RemoteException, APIException
	{
		OriginatingIDRestrictionServiceProfileDetailPanel panel = (OriginatingIDRestrictionServiceProfileDetailPanel) getDetailPanel();

		// Passing the stored name with the text-field name lets a save rename the profile as well
		// as update its flags.
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}

	public String[] getServiceProfiles() throws RemoteException
	{
		// Returns only names of this profile type on the current switch.
		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "ORIGINATING_ID_RESTRICTION");
	}

	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
		    Integer pkSwitch = parentPanel.pkSwitch;
			// The source is the name now in the detail panel. Its flags are read but only the name
			// is used.
			OriginatingIDRestrictionSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
	        OPIManager.getService().copyServiceProfile(
	        		pkSwitch, 
	        		serviceProfile.getName(), newProfileName, 
	                "ORIGINATING_ID_RESTRICTION", copyDomains);

	}

	public CLIRSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
		// The pkSwitch argument is not used; the key comes from parentPanel. The generic result is
		// cast, so a result of another class would throw ClassCastException.
		return  (CLIRSystemProfileDO) OPIManager.getServiceProfileAdminService()
         .getServiceProfile(parentPanel.pkSwitch, "ORIGINATING_ID_RESTRICTION", profileName);

	}

	public void deleteServiceProfile()
        throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        // Deletes by the name in the detail panel, with no domain check before the call.
        OriginatingIDRestrictionSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		OPIManager.getService().deleteServiceProfile(
				pkSwitch,
				"ORIGINATING_ID_RESTRICTION", 
				serviceProfile.getName());
	}

	public void addServiceProfile() throws RemoteException, APIException {

		OriginatingIDRestrictionSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
        // Translation runs before the name check, which reads the panel value rather than the
        // translated object.
        CLIRSystemProfileDO serviceProfileDO =  OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(serviceProfile);
        if (!StringUtil.isEmpty(serviceProfile.getName())) {
            OPIManager.getService().addServiceProfile(
                    parentPanel.pkSwitch, serviceProfileDO);
            updateLatestConfig(serviceProfile.getName() , "clir");             
        } else {
            // An empty name shows a missing-parameter message and returns without adding or
            // updating config.
            Display.message("WS_MISSING_REQUIRED_PARM",
                    new String[] { "Service Profile Name" });
        }
	}

	public void modifyServiceProfile(String profileNameCopyFrom,
			String profileNameCopyTo) throws RemoteException,
			APIException {
        Integer pkSwitch = parentPanel.pkSwitch;
        // The old key uses the stored name, so the service can replace it even when the new name
        // differs.
        SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);


		OriginatingIDRestrictionSystemProfile serviceProfileOnPanel = getServiceProfileFromDetailPanel();
		// Fetches the stored data object for the old name and converts it back, so any fields the
		// panel lacks keep their server values. Only the name and the six flags below are taken
		// from the form.
		OriginatingIDRestrictionSystemProfile serviceProfileModified = 
			OriginatingIDRestrictionServiceTranslator.fromA2SystemProfile(getServiceProfile(pkSwitch, profileNameCopyFrom));
		serviceProfileModified.setName(profileNameCopyTo);
	    serviceProfileModified.setPermanent(serviceProfileOnPanel.isPermanent());
	    serviceProfileModified.setCallidPrivacyEnabled(serviceProfileOnPanel.isCallidPrivacyEnabled());
	    serviceProfileModified.setMediaPrivacyEnabled(serviceProfileOnPanel.isMediaPrivacyEnabled());
	    serviceProfileModified.setCallidRestrictionVSCEnabled(serviceProfileOnPanel.isCallidRestrictionVSCEnabled());
	    serviceProfileModified.setCallidPresentationVSCEnabled(serviceProfileOnPanel.isCallidPresentationVSCEnabled());
	    serviceProfileModified.setCallidPermanentVSCEnabled(serviceProfileOnPanel.isCallidPermanentVSCEnabled());


		// Converted again for the service. With "A" renamed to "B", oldSP names "A" and newSP
		// carries "B" plus the form flags.
		CLIRSystemProfileDO newSP = OriginatingIDRestrictionServiceTranslator.toA2SystemProfile(serviceProfileModified);
        OPIManager.getService().modifyServiceProfile(pkSwitch , oldSP , newSP );
        // Records the change under the new name with the "clir" tag.
        updateLatestConfig(newSP.getName() , "clir");             

	}


	public void domainAssignment(String profileName,
			ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException {

        // The two lists are passed in order, followed by the type string.
        OPIManager.getService().assignDomainsToServiceProfile(
                parentPanel.pkSwitch, profileName, originalDomainList, 
                newDomainList, "ORIGINATING_ID_RESTRICTION");
	}

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException
	{
        // Queries users of the named profile on the given switch, not parentPanel's.
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ORIGINATING_ID_RESTRICTION", profileName);
	}

    public String[] getServiceProfileDomains() throws RemoteException {
    	// Uses the name currently in the form, so an unsaved rename queries the new name.
    	OriginatingIDRestrictionSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
        return OPIManager.getServiceProfileAdminService()
        .getServiceProfileDomains(
        		parentPanel.pkSwitch, 
        		"ORIGINATING_ID_RESTRICTION", 
        		serviceProfile.getName());
    }

	private OriginatingIDRestrictionSystemProfile getServiceProfileFromDetailPanel() {
		OriginatingIDRestrictionSystemProfile originatingIDRestrictionSystemProfileVO = new OriginatingIDRestrictionSystemProfile();
		// Builds a fresh value from the form on each call. The name comes from the panel's
		// getProfileName and each flag from its checkbox.
		OriginatingIDRestrictionServiceProfileDetailPanel panel = (OriginatingIDRestrictionServiceProfileDetailPanel) getDetailPanel();
		originatingIDRestrictionSystemProfileVO.setName(panel.getProfileName());
		originatingIDRestrictionSystemProfileVO.setPermanent(panel.txfPermanent.isSelected());
		originatingIDRestrictionSystemProfileVO.setCallidPrivacyEnabled(panel.txfCallidPrivacyEnabled.isSelected());
		originatingIDRestrictionSystemProfileVO.setMediaPrivacyEnabled(panel.txfMediaPrivacyEnabled.isSelected());
		originatingIDRestrictionSystemProfileVO.setCallidRestrictionVSCEnabled(panel.txfCallidRestrictionVSCEnabled.isSelected());
		originatingIDRestrictionSystemProfileVO.setCallidPresentationVSCEnabled(panel.txfCallidPresentationVSCEnabled.isSelected());
		originatingIDRestrictionSystemProfileVO.setCallidPermanentVSCEnabled(panel.txfCallidPermanentVSCEnabled.isSelected());
		return originatingIDRestrictionSystemProfileVO;
	}
	
	@Override
	public void validateServiceProfile() throws ValidationException {
		Integer pkSwitch = parentPanel.pkSwitch;
		// Validates only what is on the form. validate reports problems by throwing
		// ValidationException, which propagates to the caller.
		OriginatingIDRestrictionSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		serviceProfile.validate();
	}
}

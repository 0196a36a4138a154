/*
 * Connects the speed dial service profile screens to the remote OPI services. The explorer panel
 * supplies the switch key (pkSwitch) and the current detail panel. Most operations read the name
 * and digit type from that panel, convert between the panel-side SpeedDialSystemProfile and the
 * service-side SpeedDialSystemProfileDO through SpeedDialMapper, and call OPIManager with the
 * SPEED_DIAL type. saveServiceProfile passes its argument as the source name and the typed name as
 * the target, so an edit can also carry a new name.
 */
package strata.pswitch.a2.serviceProfile;

import com.genband.ws.speeddial.SpeedDialSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.SpeedDialMapper;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.nortel.service.opi.vo.serviceprofile.SpeedDialSystemProfile;
import strata.util.StringUtil;

public class SpeedDialServiceProfileDelegate extends BaseServiceProfileDelegate {


	/**
	 * Only stores the explorer panel; every later call reads pkSwitch and detailPanel from it.
	 */
	public SpeedDialServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
	}


	public ServiceProfileDetailPanel getDetailPanel() {

		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;

		//  reuse detailPanel if possible
		if(detailPanel != null){
			// Reuses the explorer's current detail panel when it is already a
			// SpeedDialDetailPanel, so values typed there are what the other methods read; any
			// other or missing panel yields a fresh one that this method does not store on the
			// explorer.
			if ( detailPanel instanceof SpeedDialDetailPanel ) {
				returnPanel = (SpeedDialDetailPanel)detailPanel;
			}
			else{
				returnPanel = new SpeedDialDetailPanel(parentPanel);
			}
		}
		else {
			returnPanel = new SpeedDialDetailPanel(parentPanel);
		}

		return returnPanel;
	}

	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		// Builds a finder preset to the speed dial type and keeps it in the inherited finderPanel
		// field.
		SpeedDialFinderPanel finderPanel = new SpeedDialFinderPanel(parent);
		this.finderPanel = finderPanel;
		return finderPanel;
	}

	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;

		SpeedDialSystemProfileDO detail = (SpeedDialSystemProfileDO)getServiceProfile(pkSwitch, profileName);//Retrieving the values from the service
		//Setting the values in the Detail Panel
		SpeedDialDetailPanel panel = (SpeedDialDetailPanel)getDetailPanel();
		// The name field gets the requested name, while originalProfileName below takes the name
		// the service returned.
		panel.txfProfileName.setText(profileName);
		// System Data Section
		String speedDialDigitType = detail.getDigitType();
		panel.listSpeedDialingDigitType.setSelectedItem(speedDialDigitType);		  

		//Save the original Profile Name for later use (who knows what user might change)
		originalProfileName = detail.getName();

	}//end updateDetailPanel()

	/**
	 * Copies under the name currently in the panel's text field, so the copy source follows
	 * whatever the user has typed.
	 */
	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
		SpeedDialSystemProfile serviceProfile = getServiceProfileDOFromDetailPanel();

		OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
				serviceProfile.getName(), newProfileName, ServiceProfileUtils.SPEED_DIAL, copyDomains);
	}


	public void saveServiceProfile(String profileName) throws RemoteException, APIException {
		SpeedDialDetailPanel panel = (SpeedDialDetailPanel)getDetailPanel();
		// The argument names the stored profile to change and the typed name becomes its name, so
		// a changed name reaches the service as the new profile's name.
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}

	public String[] getServiceProfiles() throws RemoteException {

		return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,
				ServiceProfileUtils.SPEED_DIAL);
	}

	/**
	 * Casts the generic admin-service result to the speed dial type; a profile of another type
	 * would raise ClassCastException.
	 */
	public SpeedDialSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
		return(SpeedDialSystemProfileDO)(OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
				ServiceProfileUtils.SPEED_DIAL, profileName));
	}

	public void deleteServiceProfile() throws RemoteException {
		// Deletes by the name in the text field, so editing the name first changes which profile
		// is deleted.
		SpeedDialSystemProfile serviceProfile = getServiceProfileDOFromDetailPanel();
		OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
				ServiceProfileUtils.SPEED_DIAL, serviceProfile.getName());
	}

	/**
	 * Builds a speed dial profile from the values in the detail panel.
	 * 
	 * @return the profile holding the panel's name and digit type
	 */
	private SpeedDialSystemProfile getServiceProfileDOFromDetailPanel(){
		SpeedDialSystemProfile serviceProfile = new SpeedDialSystemProfile();
		SpeedDialDetailPanel detailPanel = (SpeedDialDetailPanel) getDetailPanel();

		String profileName = detailPanel.txfProfileName.getText();
		serviceProfile.setName(profileName);

		String digitType = getStringSpeedDialType(detailPanel);
		serviceProfile.setDigitType(digitType);

		return serviceProfile;
	}

	/**
	 * Internal method to parse and return the Speed Dial string from the combo box
	 * 
	 */
	private String getStringSpeedDialType(SpeedDialDetailPanel detailPanel){
		String digitType = null;

		// Accepts either a plain String item or an Object[] row whose first element is the code,
		// e.g. a selected row {"A", "label"} yields "A"; no selection or any other item type gives
		// null.
		if(detailPanel.listSpeedDialingDigitType.getSelectedItem() != null){
			Object obj = detailPanel.listSpeedDialingDigitType.getSelectedItem();
			if(obj instanceof String){
				digitType = (String)obj;
			}else if(obj instanceof Object[]){
				// Element 0 is cast to String, so a row whose first element is not a String throws
				// ClassCastException.
				digitType = (String)((Object[])detailPanel.listSpeedDialingDigitType.getSelectedItem())[0];	
			}
		}
		return digitType;
	}

	public void addServiceProfile() throws RemoteException, APIException {
		SpeedDialSystemProfile serviceProfile = getServiceProfileDOFromDetailPanel();
		// Mapping happens before the name check, so an empty name still goes through the mapper
		// but is never sent.
		SpeedDialSystemProfileDO serviceProfileDO = SpeedDialMapper.INSTANCE.toSpeedDialSystemProfile(serviceProfile);

		// An empty name stops the add with a missing-parameter message instead of a service call.
		if(StringUtil.isEmpty(serviceProfile.getName())){
			Display.message("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
		}
		else
		{
			OPIManager.getService().addServiceProfile(parentPanel.pkSwitch,						
					serviceProfileDO);
			// Reached only after the add returns, since a RemoteException from the call above
			// skips it; the tag string here is SPEEDDIAL rather than the SPEED_DIAL constant.
			updateLatestConfig(serviceProfile.getName(), "SPEEDDIAL");
		}

	}

	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException
	{
		// oldSP is sent to the service unchanged as the current state, while a second fetch is
		// mapped into the editable profile that gets the new name and the panel's digit type.
		SpeedDialSystemProfileDO oldSP = (SpeedDialSystemProfileDO)getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
		SpeedDialSystemProfile profile = SpeedDialMapper.INSTANCE.fromSpeedDialSystemProfile((SpeedDialSystemProfileDO)getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom));
		// If the mapper yields no profile, nothing is modified and no message is shown.
		if(profile == null){
			return;
		}

		if(profile != null ){
			SpeedDialDetailPanel detailPanel = (SpeedDialDetailPanel) getDetailPanel();
			String digitType = getStringSpeedDialType(detailPanel);

			profile.setName(profileNameCopyTo);

			profile.setDigitType(digitType);
		}

		SpeedDialSystemProfileDO newSP = SpeedDialMapper.INSTANCE.toSpeedDialSystemProfile(profile);
		// The service receives both old and new objects, so a rename shows up as differing names
		// between them.
		OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch,				  
				oldSP, 
				newSP);
		updateLatestConfig(newSP.getName(), "SPEEDDIAL");

	}

	public void domainAssignment(String profileName, ArrayList<String> originalDomainList,
			ArrayList<String> newDomainList) throws RemoteException
			{
		// Both domain lists are passed through as given, with the SPEED_DIAL type; this class does
		// not compare them.
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,
				profileName,
				originalDomainList, newDomainList,
				ServiceProfileUtils.SPEED_DIAL);

			}

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		// Uses the caller's pkSwitch rather than the explorer's.
		return OPIManager.getService().getServiceProfileUsers(pkSwitch,
				ServiceProfileUtils.SPEED_DIAL,
				profileName);

	}

	public String[] getServiceProfileDomains() throws RemoteException {
		// The panel is turned into a profile only for its name, so domains are listed for the name
		// currently typed.
		ServiceProfile serviceProfile = getServiceProfileDOFromDetailPanel();

		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,
				ServiceProfileUtils.SPEED_DIAL,
				serviceProfile.getName());

	}
	
	
}

/*
 * Connects the address book detail and finder panels to the switch's service profile operations
 * through OPIManager, always for the profile type "ADDRESS_BOOK". updateDetailPanel fetches a
 * profile by name, translates it to a value object and fills the panel. It also records the name
 * in originalProfileName, which copy and delete later use as the source profile. Add and modify
 * build a value object from the panel and translate it to the switch data object before sending
 * it. After a successful send, they call updateLatestConfig with "ADDRBOOK".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.AddressBookTranslator;
import strata.nortel.service.opi.vo.serviceprofile.AddressBookSystemProfile;
import strata.util.StringUtil;

public class AddressBookServiceProfileDelegate extends BaseServiceProfileDelegate {

	/**
	 * Constructor.
	 * @param ep
	 */
	public AddressBookServiceProfileDelegate (ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
	}

	@Override
	public ServiceProfileDetailPanel getDetailPanel() {
		// The explorer's current detail panel is reused when it is already an
		// AddressBookDetailPanel. Otherwise a new one is built and returned without being stored
		// in parentPanel.detailPanel, so another call builds yet another panel.
		ServiceProfileDetailPanel returnPanel = null;

		JPanel detailPanel = parentPanel.detailPanel;

		if (detailPanel != null) {
			if (detailPanel instanceof AddressBookDetailPanel) {
				returnPanel = (AddressBookDetailPanel)detailPanel;
			} else {
				returnPanel = new AddressBookDetailPanel(parentPanel);
			}
		} else {
			returnPanel = new AddressBookDetailPanel(parentPanel);
		}

		return returnPanel;
	}

	@Override
	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		// The panel is kept in the inherited finderPanel field as well as returned to the caller.
		AddressBookFinderPanel finderPanel = new AddressBookFinderPanel(parent);
		this.finderPanel = finderPanel;
		return finderPanel ;
	}


	@Override
	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;	
		AddressBookDetailPanel panel = (AddressBookDetailPanel)getDetailPanel();	
		// The stored profile comes back as the switch data object and is translated to the value
		// object before its fields are read.
		AddressBookSystemProfile addrBookSP = AddressBookTranslator.fromA2SystemProfile(getServiceProfile(pkSwitch,profileName));		      
		
		//maximum address book entries
		panel.txfMaxAdressbookEntries.setValue(addrBookSP.getMaximumNumberOfAddressBookEntriesString());
		
		panel.txfProfileName.setText(addrBookSP.getName());
        // This remembers which stored profile is loaded, so copy and delete still act on it after
        // the name field is edited.
        originalProfileName = addrBookSP.getName();
	}

	@Override
	public String[] getServiceProfiles() throws RemoteException {
		// Returns the names of all address book profiles on the explorer's current switch.
		return OPIManager.getService().getServiceProfiles(
				parentPanel.pkSwitch , 
                "ADDRESS_BOOK"); 
	}

	@Override
	public void saveServiceProfile(String profileName) 
			throws RemoteException, APIException {
        AddressBookDetailPanel panel = (AddressBookDetailPanel)getDetailPanel();

        // Saving is a modify from the given name to whatever is now in the name field, so a rename
        // and an edit of the entry limit go out in one call.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

	@Override
	public void copyServiceProfile(String newProfileName,boolean copyDomains) throws RemoteException {		
		Integer pkSwitch = parentPanel.pkSwitch ;
        // The source is the loaded profile name; the switch copies the stored profile under
        // newProfileName.
        AddressBookSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
            
        OPIManager.getService().copyServiceProfile(
                pkSwitch,
                originalProfileName,
            	newProfileName,
                "ADDRESS_BOOK",
                copyDomains
        );
    }

	/**
	 * Builds a value object holding only the panel's name and entry limit. The selected limit's
	 * text must parse as an int, or NumberFormatException propagates to the caller.
	 */
	private AddressBookSystemProfile getServiceProfileFromDetailPanel() {
		AddressBookSystemProfile addressBookSystemProfileVO = new AddressBookSystemProfile();
		AddressBookDetailPanel panel = (AddressBookDetailPanel)getDetailPanel();		
		
		addressBookSystemProfileVO.setName(panel.getProfileName());
		addressBookSystemProfileVO.setMaximumNumberOfAddressBookEntries(
				Integer.parseInt(panel.txfMaxAdressbookEntries.getSelectedValue(0).toString())); 
		return addressBookSystemProfileVO;
	}
	 
    /**
     * Returns latest Address Book Service Profile from switch based on the
     * specified profile name.
     */
    @Override
    public AddrBookSystemProfileDO getServiceProfile(
    		Integer pkSwitch, 
            String profileName)
            throws RemoteException {
    	
        // The cast assumes the admin service returns an AddrBookSystemProfileDO for
        // "ADDRESS_BOOK"; any other type raises ClassCastException.
        return (AddrBookSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(
        		parentPanel.pkSwitch,
                "ADDRESS_BOOK",
                profileName);
    } 

	@Override
	public void deleteServiceProfile() throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch ;
		
		AddressBookSystemProfile serviceProfile = getServiceProfileFromDetailPanel(); 
            
        // The delete goes by originalProfileName, the last loaded profile, not by the name
        // currently typed in the panel.
        OPIManager.getService().deleteServiceProfile(
                pkSwitch , 
                "ADDRESS_BOOK" ,
                originalProfileName);
	}

	@Override
	public void addServiceProfile() throws RemoteException, APIException {
		Integer pkSwitch = parentPanel.pkSwitch ;
		
		AddressBookSystemProfile serviceProfile = getServiceProfileFromDetailPanel(); 
		
		
		// The name is checked after translation, so the check sees the name exactly as it would be
		// sent.
		AddrBookSystemProfileDO serviceProfileDO = AddressBookTranslator.toA2SystemProfile(serviceProfile);

		// Don't allow a null Service Profile Name
	    if (StringUtil.isEmpty(serviceProfileDO.getName()) ) {
	        // A missing name only shows a message. Nothing is sent to the switch, and no exception
	        // reaches the caller.
	        Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
		}
		else{		
		    OPIManager.getService().addServiceProfile(pkSwitch, serviceProfileDO);
            // updateLatestConfig receives "ADDRBOOK" here, not the "ADDRESS_BOOK" type string used
            // for the switch calls.
            updateLatestConfig(serviceProfile.getName(),  "ADDRBOOK");
		}
	}

	@Override
	public void modifyServiceProfile(String profileNameCopyFrom, 
			String profileNameCopyTo) throws RemoteException, APIException {
		Integer pkSwitch = parentPanel.pkSwitch ;
		
		// The old side of the modify is identified only by the source profile's name.
		SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
		AddressBookSystemProfile serviceProfileOnPanel = getServiceProfileFromDetailPanel();
		
		// The stored profile is the starting point, so any fields the panel does not show keep
		// their switch values. For example, loading "A", typing "B" and picking 50 sends A's key
		// with a profile named "B" whose limit is 50.
		AddressBookSystemProfile spModified = AddressBookTranslator.fromA2SystemProfile(
				getServiceProfile(pkSwitch, profileNameCopyFrom));
		
		//modify the profile name
		spModified.setName(profileNameCopyTo);
		spModified.setMaximumNumberOfAddressBookEntries(serviceProfileOnPanel.getMaximumNumberOfAddressBookEntries());
		
		AddrBookSystemProfileDO newSP = AddressBookTranslator.toA2SystemProfile(spModified);
		
		OPIManager.getService().modifyServiceProfile(pkSwitch, oldSP, newSP);
		updateLatestConfig(newSP.getName(),  "ADDRBOOK");

	}

	/**
	 * Updates domain assignments for the given Service Profile.
	 */
    @Override
    public void domainAssignment(String profileName, ArrayList<String> originalDomainList,
    		ArrayList<String> newDomainList) throws RemoteException {   	
        // Sends both the previous and the new domain lists for the named profile to the switch.
        OPIManager.getService().assignDomainsToServiceProfile(
        		parentPanel.pkSwitch,
        		profileName,
        		originalDomainList,
        		newDomainList,
                "ADDRESS_BOOK");
    }

	@Override
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName)
			throws RemoteException {
		// Returns the users of the named address book profile on the given switch.
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ADDRESS_BOOK", 
				profileName);
	}

	@Override
	public String[] getServiceProfileDomains()  throws RemoteException{
		// Domains are looked up by the name now in the panel's field. Building the value object
		// also parses the entry limit, so a non-numeric selection fails here too.
		AddressBookSystemProfile serviceProfile = getServiceProfileFromDetailPanel();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, 
				"ADDRESS_BOOK",serviceProfile.getName());
	}
	
}

package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;

/**
 * Delegate for the mobile extension system feature XLA profiles.
 * This class provides the basic CRUD methods that any service should provide.
 */

public class MobileExtensionSystemDataServiceDelegate extends BaseSystemDataDelegate {

	/**
	 * The constructor that calls BaseSystemDataDelegate() class
	 * @param systemDataExplorerPanel
	 */
	public MobileExtensionSystemDataServiceDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
		// Stores the explorer panel in the inherited field. Every call to the service uses its
		// switch key.
		parentPanel = systemDataExplorerPanel;
	}

	@Override
	/**
	 * Returns the current detail panel if it is a mobile extension one, otherwise a new one.
	 */
	public SystemDataDetailPanel getDetailPanel() {
		
		SystemDataDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;

		// The current detail panel is reused only when it is a mobile extension panel. Otherwise
		// every call builds a new one, so values written into one call's panel are not seen by the
		// next call.
		if ( detailPanel != null ) {
			if ( detailPanel instanceof MobileExtensionSystemDataServiceDetailPanel ) {
				returnPanel = (MobileExtensionSystemDataServiceDetailPanel)detailPanel;
			} else {
				returnPanel = new MobileExtensionSystemDataServiceDetailPanel(parentPanel);
			} 
		} else {
			returnPanel = new MobileExtensionSystemDataServiceDetailPanel(parentPanel);
		}
		return returnPanel;
	}

	@Override
	/**
	 * Gets the names of the system feature XLA profiles
	 */
	public String[] getSystemFeatureXLAprofiles() throws RemoteException {

		String[] systemFeatureXLAprofiles = (OPIManager.getMobileExtensionService().getMobileExtensionSystemFeatureXLAprofiles(parentPanel.pkSwitch));
		return systemFeatureXLAprofiles;

	}

	@Override
	/**
	 * Gets a single system feature XLA profile
	 */
	public FeatureXLANaturalKey getSystemFeatureXLAprofile(Integer pkSwitch, String profileName) throws RemoteException {

		FeatureXLANaturalKey profile = null;
		try {
			profile = (OPIManager.getMobileExtensionService().getMobileExtensionSystemFeatureXLA(pkSwitch,profileName));
			return profile;
		} catch(Exception e) {			
			// Any failure, remote or not, is rethrown as a RemoteException that carries only the
			// message.
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

	}

	@Override
	/**
	 * Removes the profile named in the detail panel.
	 */
	public void deleteSystemFeatureXLAprofile() throws RemoteException {

		MobileExtensionSystemDataServiceDetailPanel detailPanel = (MobileExtensionSystemDataServiceDetailPanel)getDetailPanel();
		// The profile to delete is taken from the name typed in the detail panel, not from the
		// list selection.
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(detailPanel.txtFeatTransName.getText());
		OPIManager.getMobileExtensionService().removeMobileExtensionSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
		
	}

	@Override
	/**
	 * Fills the detail panel with the given profile.
	 */
	public void updateDetailPanelFromList(String profileName) throws RemoteException {
		updateSystemDataPanelMobExt (profileName);
	}

	
	/**
	 * Loads the profile and shows it in the detail panel.
	 * @param systemFeatureXLAName
	 * @throws RemoteException
	 */
	private void updateSystemDataPanelMobExt (String systemFeatureXLAName ) throws RemoteException {
		
		Integer pkSwitch = parentPanel.pkSwitch;
		MobExtnSystemFeatureXLA detail = 
			OPIManager.getMobileExtensionService().getMobileExtensionSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		MobileExtensionSystemDataServiceDetailPanel panel = (MobileExtensionSystemDataServiceDetailPanel)getDetailPanel();

		panel.txtFeatTransName.setText(systemFeatureXLAName);
		// detail is used without a null check, so an unknown profile name fails here.
		String prefixNum = detail.getPrefix();
		String prefixType = detail.getPrefixType(); 
		panel.txfFeatTransPrefix.setText(prefixNum);
		panel.listFeatTransPrefixType.setSelectedItemByKey(prefixType);	
		// Records the name as the server returned it.
		this.originalProfileName = detail.getName();
	}

	@Override
	/**
	 * Adds the profile built from the detail panel.
	 */
	public void addSystemFeatureXLAprofile() throws RemoteException {

		MobExtnSystemFeatureXLA featureXLA = getMobExtnSystemFeatureXLADOFromDetailPanel();

		OPIManager.getMobileExtensionService().addMobileExtensionSystemFeatureXLA(parentPanel.pkSwitch, featureXLA);

	}

	@Override
	/**
	 * Stores the profile profileNameCopyFrom under the name profileNameCopyTo,
	 * taking the prefix values from the detail panel.
	 */
	public void modifySystemFeatureXLAprofile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException {
			
		// The key holds the old name and selects the record to change, while the record's own name
		// is set to the new one. This is how a rename happens.
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);

		try {
			MobExtnSystemFeatureXLA featureXLA = OPIManager.getMobileExtensionService().getMobileExtensionSystemFeatureXLA(parentPanel.pkSwitch,profileNameCopyFrom);

			// If the old name is not found, nothing is modified and no error is raised.
			if (featureXLA != null) {
				MobileExtensionSystemDataServiceDetailPanel detailPanel = (MobileExtensionSystemDataServiceDetailPanel)getDetailPanel();

				featureXLA.setName(profileNameCopyTo);
				featureXLA.setPrefix(detailPanel.txfFeatTransPrefix.getText());
	
				String prefixNameType = null;
				// The selected prefix type is either a String or an Object[] whose first element
				// is the key. Any other type leaves it null.
				if (detailPanel.listFeatTransPrefixType.getSelectedItem() != null) {
					Object obj = detailPanel.listFeatTransPrefixType.getSelectedItem();
					
					if (obj instanceof String) {
						prefixNameType = (String) obj;
					} else if (obj instanceof Object[]) {
						prefixNameType = (String) ((Object[])detailPanel.listFeatTransPrefixType.getSelectedItem())[0];
					}
				}
				featureXLA.setPrefixType(prefixNameType);
				
				// Update the resource after modifications
				OPIManager.getMobileExtensionService().modifyMobileExtensionSystemFeatureXLA(parentPanel.pkSwitch,featureXLAName, featureXLA);
			}
		
		} catch(Exception e) {			
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	
	}



	/**
	 * Builds the feature XLA from the values in the detail panel
	 */
	private MobExtnSystemFeatureXLA getMobExtnSystemFeatureXLADOFromDetailPanel() {
		MobExtnSystemFeatureXLA featureXLA = new MobExtnSystemFeatureXLA();

		MobileExtensionSystemDataServiceDetailPanel detailPanel = (MobileExtensionSystemDataServiceDetailPanel)getDetailPanel();
		featureXLA.setName(detailPanel.txtFeatTransName.getText());
		featureXLA.setPrefix(detailPanel.txfFeatTransPrefix.getText());

		String prefixNameType = null;
		/** If item selected and not null */
		if (detailPanel.listFeatTransPrefixType.getSelectedItem() != null) {
			Object obj = detailPanel.listFeatTransPrefixType.getSelectedItem();
			if (obj instanceof String) {
				prefixNameType = (String) obj;
			} else if (obj instanceof Object[]) {
				prefixNameType = (String) ((Object[])detailPanel.listFeatTransPrefixType.getSelectedItem())[0];
			}
		}
		featureXLA.setPrefixType(prefixNameType);
	
		this.originalProfileName = featureXLA.getName();
		return featureXLA;
	}

	@Override
	/**
	 * Used while renaming the profile.
	 */
	public void saveSystemFeatureXLAprofile(String profileName) throws RemoteException {
		// profileName is the stored name. The new name comes from the panel's name field.
		MobileExtensionSystemDataServiceDetailPanel detailPanel = (MobileExtensionSystemDataServiceDetailPanel)getDetailPanel();

		try {
			// save data in the system feature XLA.
			modifySystemFeatureXLAprofile(profileName, detailPanel.txtFeatTransName.getText());
		} catch(Exception e) {			
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

	}

	/**
	 * No-op. This service saves its data through the profile methods.
	 */
	@Override
	public void updateSystemDataPanel() {		
		return;		
	}

	@Override
	public void saveSystemData() throws RemoteException {
		return;
	}

	/**
	 * This service always works with named profiles.
	 */
	@Override
	public boolean isHavingProfiles() {		
		return true;
	}
	

}

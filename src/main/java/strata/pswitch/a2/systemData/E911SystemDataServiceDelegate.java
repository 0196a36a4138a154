/*
 * Links the system data explorer's E911 detail panel to two remote services for one switch. One
 * service handles emergency numbers and their aliases. The other handles the switch-wide E911
 * flags. On the detail panel, tab index 0 holds the flags and the other tabs hold emergency
 * numbers, so saving and isHavingProfiles both branch on the selected tab. Loading copies service
 * values into panel widgets, and saving builds fresh value objects from those widgets and sends
 * them. Every widget access goes through getDetailPanel.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import strata.nortel.service.opi.E911AdminService;
import strata.nortel.service.opi.E911EmergencyNumberAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.E911EmergencyNumber;
import strata.nortel.service.opi.vo.E911SystemData;

/**
 * Delegate for 911 Emergency Number Administration
 */
public class E911SystemDataServiceDelegate extends BaseSystemDataDelegate {

	// Service API proxy
	private E911EmergencyNumberAdminService emergencyNumberAdminService;
	/**
	 * Proxy for reading and writing the switch-wide exact-match and user-ID-to-ELIN flags.
	 */
	private E911AdminService e911SystemParamService;
	
	/**
	 * Constructor for E911SystemData Delegate
	 */
	public E911SystemDataServiceDelegate(SystemDataExplorerPanel parentPanel) {
		this.parentPanel = parentPanel;
		// Both proxies are looked up once, for the switch key the parent holds at construction
		// time.
		emergencyNumberAdminService = OPIManager.getE911EmergencyNumberAdminService(this.parentPanel.pkSwitch);
        e911SystemParamService = OPIManager.getE911AdminService(this.parentPanel.pkSwitch);
        
	}

  
	/**
	 * @see strata.pswitch.a2.systemData.SystemDataDelegate#updateSystemDataPanel()
	 */
	public void updateSystemDataPanel() throws RemoteException {
	    E911SystemData systemData = this.e911SystemParamService.getEmergencySystemData();
	    E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel)getDetailPanel();
	    // A null result leaves both checkboxes in whatever state they already had.
	    if (systemData != null) {
	        detailPanel.exactMatchCheckBox.setSelected(systemData.isExactMatch());	            
            //Set On OR Off userIdToElinCheckBox Depending on getUserIdToElin               	                
            if (detailPanel.isUserIdToElinSupported(this.parentPanel.pkSwitch)){
                detailPanel.userIdToElinCheckBox.setSelected(systemData.isUserIdToElin());
            }
            
	    }
	}
	
	public boolean isHavingProfiles() {
		E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel)getDetailPanel();
		// Any tab other than the first counts as showing emergency numbers.
		return detailPanel.getTabPane().getSelectedIndex() != 0; 
	}
	
    /**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#getSystemFeatureXLAprofiles()
     */
    public String[] getSystemFeatureXLAprofiles() throws RemoteException {
        List<String> emergencyNumbers = this.emergencyNumberAdminService.getAllEmergencyNumbers();
        // A null list from the service is passed on as null, not as an empty array.
        return emergencyNumbers != null ? emergencyNumbers.toArray(new String[0]) : null;
        
    }
    

    
    /**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#updateDetailPanelFromList(String)
     */
    public void updateDetailPanelFromList(String emergencyNumber)
        throws RemoteException {
        E911EmergencyNumber e911EmergencyNumber = this.emergencyNumberAdminService.getEmergencyNumber(emergencyNumber);
        E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel) this.getDetailPanel();
        detailPanel.txtEmergencyNumber.setText(e911EmergencyNumber.getName());
        // Disabling the name field keeps the loaded number's name fixed while its aliases are
        // edited, since delete and save use that text to pick the number.
        detailPanel.txtEmergencyNumber.setEnabled(false);
        DefaultListModel models = (DefaultListModel)detailPanel.emergencyAliasList.getModel();
        // Clearing first keeps aliases of the previously shown number from staying in the list.
        models.clear();
        String[] emergencyAlias = e911EmergencyNumber.getEmergencyAlias();
        // A null or empty alias array leaves the list empty.
        if (emergencyAlias != null && emergencyAlias.length > 0) {
            for (int i=0; i < emergencyAlias.length; i++) {
                models.addElement(emergencyAlias[i]);
            }
        }

    }


    /**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#getDetailPanel()
     */
    public SystemDataDetailPanel getDetailPanel() {
        // Reuses the parent's current panel only when it is an E911 panel. Otherwise it returns a
        // new panel that is not attached to the parent here, so reads from it see that fresh
        // panel's widgets.
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = this.parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof E911SystemDataDetailPanel) {
                returnPanel = (E911SystemDataDetailPanel) detailPanel;
            } else {
                returnPanel = new E911SystemDataDetailPanel(this.parentPanel);
            }
        } else {
            returnPanel = new E911SystemDataDetailPanel(this.parentPanel);
        }
        return returnPanel;
    }
    
    
    private E911SystemData getSystemParamDetailPanel() {  
        // A new object is built on each save; when the ELIN feature is unsupported, that flag
        // keeps the object's default.
        E911SystemData systemData = new E911SystemData();
	    E911SystemDataDetailPanel detaiPanel = (E911SystemDataDetailPanel)getDetailPanel();
	    systemData.setExactMatch(detaiPanel.exactMatchCheckBox.isSelected());
	    if (detaiPanel.isUserIdToElinSupported(this.parentPanel.getPkSwitch())){
	        systemData.setUserIdToElin(detaiPanel.userIdToElinCheckBox.isSelected());
		}
	    return systemData;
	}

    
    /**
     * Take current UI and copy the emergency number name and its
     * aliases into a new emergency number object.
     * 
     * @return E911EmergencyNumber an E911 Emergency Number object
     */
    private E911EmergencyNumber getEmergencyNumberFromDetailPanel() {  
        E911EmergencyNumber emergencyNumber = new E911EmergencyNumber();
        E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel)getDetailPanel();
        emergencyNumber.setName(detailPanel.txtEmergencyNumber.getText());
        DefaultListModel model = (DefaultListModel)detailPanel.emergencyAliasList.getModel();
        // Collections.list copies the model's elements in display order; an empty list yields an
        // empty array, not null.
        List<String> list = Collections.list(model.elements());
        // Every model element must be a String, or the copy into a String array fails.
        emergencyNumber.setEmergencyAlias(list.toArray(new String[0]));
        
        return emergencyNumber;
    }

    
    private void addEmergencyNumber() throws RemoteException {
        E911EmergencyNumber emergencyNumber = this.getEmergencyNumberFromDetailPanel();
        this.emergencyNumberAdminService.addEmergencyNumber(emergencyNumber);
    }
    
    private void saveSystemParam() throws RemoteException {
        E911SystemData systemData = this.getSystemParamDetailPanel();
        this.e911SystemParamService.setEmergencySystemData(systemData);
    }

    private void modifyEmergencyNumber() throws RemoteException {
        E911EmergencyNumber e911EmergencyNumber = this.getEmergencyNumberFromDetailPanel();
        this.emergencyNumberAdminService.modifyEmergencyNumber(e911EmergencyNumber);
    }
    
    /**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#deleteSystemFeatureXLAprofile()
     */
    public void deleteSystemFeatureXLAprofile() throws RemoteException {
        E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel)this.getDetailPanel();
        // Removes the number whose name is in the name field, which is the one loaded into the
        // panel.
        this.emergencyNumberAdminService.removeEmergencyNumber(detailPanel.txtEmergencyNumber.getText());
    }

    
    private void saveEmergencyNumber() throws RemoteException{ 
        List selectedEmergencyNumber = this.parentPanel.systemFeatureXLAList.getSelectedValuesList();
        // Modify is chosen only when the list has a selection and its first entry equals the
        // panel's name. For example, selecting "911" and saving with name "911" modifies it, and
        // saving with nothing selected adds a new number.
        if (selectedEmergencyNumber != null && !selectedEmergencyNumber.isEmpty() && getDetailPanel().getFeatureXLAName().equals(selectedEmergencyNumber.get(0))) {
            this.modifyEmergencyNumber();
        } else {
            this.addEmergencyNumber();
        }
    }

    
    /**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#saveSystemData()
     */
    public void saveSystemData() throws RemoteException {
        // first tab holds the system parameters, the other the emergency numbers
        E911SystemDataDetailPanel detailPanel = (E911SystemDataDetailPanel)getDetailPanel();
        // Tab 0 saves the switch flags; every other tab saves the current emergency number.
        if (detailPanel.getTabPane().getSelectedIndex() == 0) {
            this.saveSystemParam();
        }  else {
            this.saveEmergencyNumber();
        }
    }
}

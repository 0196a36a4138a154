package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.nortel.service.opi.GlobalAddressBookAdminService;
import strata.nortel.service.opi.OPIManager;

/**
 * This class delegates Global Address Book System Data save and update
 * operations as necessary for the SystemDataExplorerPanel GUI.
 */
public class GlobalAddressBookSystemDataDelegate extends
        BaseSystemDataDelegate {
    /**
     * GlobalAddressBookSystemDataDelegate constructor.
     * 
     * @param parentPanel
     *            the SystemDataExplorerPanel parent panel
     */
    public GlobalAddressBookSystemDataDelegate(
            SystemDataExplorerPanel parentPanel) {
        // No service is held here; saveSystemData and updateSystemDataPanel look it up on each
        // call and read pkSwitch at that time.
        this.parentPanel = parentPanel;
    }
    
    /**
     * Dynamically generates the appropriate detail panel.
     *
     * @return SystemDataDetailPanel the appropriate detail panel UI
     */
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = this.parentPanel.detailPanel;
        if (detailPanel != null) {
            // The parent's panel is reused only if it is a Global Address Book panel; otherwise a
            // new panel is built and not attached to the parent.
            if (detailPanel instanceof GlobalAddressBookSystemDataPanel) {
                returnPanel =
                        (GlobalAddressBookSystemDataPanel) detailPanel;
            } else {
                returnPanel = new GlobalAddressBookSystemDataPanel(this.parentPanel);
            }
        } else {
            returnPanel = new GlobalAddressBookSystemDataPanel(this.parentPanel);
        }

        return returnPanel;
    }
    
	/**
	 * Saves the system data from the detail panel to the API being used.
	 *
	 * @throws RemoteException when the API is called remotely and a RemoteException occurs
	 */
	public void saveSystemData() throws RemoteException {	    
	    Integer pkSwitch = this.parentPanel.pkSwitch;
	    GlobalAddressBookAdminService service = OPIManager.getGlobalAddressBookService();
	    GlobalAddressBookSystemDataPanel panel = (GlobalAddressBookSystemDataPanel)this.getDetailPanel();
	    
	    boolean isDNDisplayEnabled = panel.chkGABDNDisplayEnabled.isSelected();
	    
	    // The DN display flag is the only setting sent for this switch.
	    service.setGlobalAddressBookSystemData(pkSwitch, isDNDisplayEnabled);
	}
	
	/**
	 * Updates the system data panel UI from the data in the APIs
	 *
	 * @throws RemoteException when the API is called remotely and a RemoteException occurs
	 */
	public void updateSystemDataPanel() throws RemoteException {
	    Integer pkSwitch = this.parentPanel.pkSwitch;
	    GlobalAddressBookAdminService service = OPIManager.getGlobalAddressBookService();
	    // The service is keyed by the parent's current pkSwitch on every load.
	    boolean isDNDisplayEnabled = service.getGlobalAddressBookSystemData(pkSwitch);
	    
	    GlobalAddressBookSystemDataPanel panel = (GlobalAddressBookSystemDataPanel)this.getDetailPanel();
	    
	    // setSelected fires no ActionEvent, so loading the value does not enable the Save button.
	    panel.chkGABDNDisplayEnabled.setSelected(isDNDisplayEnabled);
	}
	
}

/*
 * Moves the match criteria number between the address book admin service and the
 * AddressBookSystemDataPanel for the switch in parentPanel.pkSwitch. updateSystemDataPanel loads
 * the number into the field, and saveSystemData writes it back or removes it.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.nortel.service.opi.AddressBookServiceAdmin;
import strata.nortel.service.opi.OPIManager;

/**
 * The delegate class for the AddressBookSystemDataPanel.
 */

public class AddressBookSystemDataServiceDelegate extends BaseSystemDataDelegate {

    public AddressBookSystemDataServiceDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
        this.parentPanel = systemDataExplorerPanel;
    }

    /**
     * Reuses the explorer's panel when it is already an AddressBookSystemDataPanel. Otherwise a
     * new panel is built and returned without being stored in parentPanel.
     */
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;

        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof AddressBookSystemDataPanel) {
                returnPanel = (AddressBookSystemDataPanel) detailPanel;
            } else {
                returnPanel = new AddressBookSystemDataPanel(parentPanel);
            }
        } else { //create the panel if it's null
            returnPanel = new AddressBookSystemDataPanel(parentPanel);
        }
        return returnPanel;
    }

    public void updateSystemDataPanel() throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        AddressBookServiceAdmin service = OPIManager.getAdvancedAddressBookService();

        int a2MatchCriteriaNumber = service.getMatchCriteriaNumber(pkSwitch);

        AddressBookSystemDataPanel panel = (AddressBookSystemDataPanel) getDetailPanel();

        // For example, a stored value of 4 is shown as "4".
        panel.txfMatchCriteriaNumber.setText(Integer.toString(a2MatchCriteriaNumber));
    }

    public void saveSystemData() throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        AddressBookServiceAdmin service = OPIManager.getAdvancedAddressBookService();

        AddressBookSystemDataPanel panel = (AddressBookSystemDataPanel) getDetailPanel();
        String matchCriteriaNumberString = panel.txfMatchCriteriaNumber.getText();
        int matchCriteriaNumber = 0;
        // Null or empty text removes the setting instead of writing 0. Otherwise the text is
        // parsed, so "5" sets 5, and non-digit text throws NumberFormatException before the
        // service is called.
        if (matchCriteriaNumberString != null && !matchCriteriaNumberString.isEmpty()) {
            matchCriteriaNumber = Integer.parseInt(matchCriteriaNumberString);
            service.setMatchCriteriaNumber(pkSwitch, matchCriteriaNumber);
        } else {
            service.removeMatchCriteriaNumber(pkSwitch);
        }
    }

}

/*
 * Moves the ad hoc conferencing system data for the switch in parentPanel.pkSwitch between the ad
 * hoc conference service and AdhocConfSystemDataServiceDetailPanel. updateSystemDataPanel copies
 * the display mode, the three checkbox flags and the maximum participant count into the panel's
 * controls. saveSystemData builds a fresh AdHocConfSystemData from those controls and sends it
 * whole.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.AdHocConfSystemData;

public class AdhocConfSystemDataServiceDelegate extends BaseSystemDataDelegate {

    public AdhocConfSystemDataServiceDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
        this.parentPanel = systemDataExplorerPanel;
    }

    /**
     * Same reuse rule as the other delegates: the explorer's panel is returned when it has this
     * type, otherwise a new, unstored one.
     */
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;

        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof AdhocConfSystemDataServiceDetailPanel) {
                returnPanel = (AdhocConfSystemDataServiceDetailPanel) detailPanel;
            } else {
                returnPanel = new AdhocConfSystemDataServiceDetailPanel(parentPanel);
            }
        } else { //create the panel if it's null
            returnPanel = new AdhocConfSystemDataServiceDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    public void saveSystemData() throws RemoteException {
        // The stored data is not read first, so each value sent is exactly what the panel
        // currently shows.
        AdHocConfSystemData system = getSystemDataFromDetailPanel();
        OPIManager.getAdhocConfService().setAdhocConfSystemData(parentPanel.pkSwitch,
                system);
    }

    private AdHocConfSystemData getSystemDataFromDetailPanel() {
        AdHocConfSystemData system = new AdHocConfSystemData();
        AdhocConfSystemDataServiceDetailPanel detailPanel = (AdhocConfSystemDataServiceDetailPanel) getDetailPanel();

        String displayMode = null;
        // The selected item is either a String or an Object[] whose first element is the mode
        // text. With no selection, or any other item type, the display mode stays null.
        if (detailPanel.listDisplayMode.getSelectedItem() != null) {
            Object obj = detailPanel.listDisplayMode.getSelectedItem();
            if (obj instanceof String) {
                displayMode = (String) obj;
            } else if (obj instanceof Object[]) {
                displayMode = (String) ((Object[]) detailPanel.listDisplayMode.getSelectedItem())[0];
            }
        }
        system.setDisplayMode(displayMode);
        boolean originatorReleaseEndsConf = detailPanel.chkOrigRelEndsConference.isSelected();
        system.setOriginatorReleaseEndsConf(originatorReleaseEndsConf);
        boolean entryExitTones = detailPanel.chkEntryExitTones.isSelected();
        system.setEntryExitTones(entryExitTones);
        // The participant count is sent as raw text, without parsing.
        String maxNumOfParticipants = detailPanel.txfMaxParticipants.getText();
        system.setMaxNumOfParticipants(maxNumOfParticipants);
        boolean sendAccountingInfo = detailPanel.chkSendAccountingInfo.isSelected();
        system.setSendAccountingInfo(sendAccountingInfo);

        return system;
    }

    public void updateSystemDataPanel() throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        AdHocConfSystemData systemData = OPIManager.getAdhocConfService().getAdhocConfSystemData(pkSwitch);
        AdhocConfSystemDataServiceDetailPanel panel = (AdhocConfSystemDataServiceDetailPanel) getDetailPanel();
        // When the service returns null, the panel keeps whatever it showed before; it is not
        // cleared.
        if (systemData != null) {
            panel.listDisplayMode.setSelectedItem(systemData.getDisplayMode());
            panel.chkOrigRelEndsConference.setSelected(systemData.isOriginatorReleaseEndsConf());
            panel.chkEntryExitTones.setSelected(systemData.isEntryExitTones());
            panel.txfMaxParticipants.setText(systemData.getMaxNumOfParticipants());
            panel.chkSendAccountingInfo.setSelected(systemData.isSendAccountingInfo());

        }
    }
}

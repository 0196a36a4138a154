/*
 * Loads and saves push-notification system data for the explorer's current switch
 * (parentPanel.pkSwitch) through the push-notification service. updateSystemDataPanel fetches the
 * stored values and writes them into the detail panel's fields. saveSystemData reads those fields
 * back and sends them to the service. The proxy server is kept as a single "ip:port" string: it is
 * split into two fields on load and joined again on save.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.PushNotificationSystem;

public class PushNotificationSystemDataDelegate extends BaseSystemDataDelegate {

    public PushNotificationSystemDataDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
        parentPanel = systemDataExplorerPanel;
    }

    
    @Override
    public void updateSystemDataPanel() throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        PushNotificationSystem systemData = OPIManager.getPushNotifcationService().getPushNotificationSystemData(pkSwitch);

        PushNotificationSystemDataDetailPanel panel = (PushNotificationSystemDataDetailPanel) getDetailPanel();
        // A null result leaves every field exactly as it was.
        if (systemData != null) {
            panel.txtAPNAddress.setText(systemData.getAddressAPN());
            panel.txtGCMAddress.setText(systemData.getAddressGCM());
            // proxy server is stored as "ip:port"
            String pnProxyString = systemData.getPnProxyServer();
            String[] pnProxyStringSplit = pnProxyString.split("\\:");
            panel.txtProxyServerIP.setText(pnProxyStringSplit[0]);
            panel.txtProxyServerPort.setText(pnProxyStringSplit[1]);
        }
    }


    /**
     * Reuses the explorer's current detail panel if it is already a push-notification panel.
     * Otherwise it builds a new one and returns it without storing it on the explorer, so each
     * such call yields a separate instance.
     */
    @Override
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof PushNotificationSystemDataDetailPanel) {
                returnPanel = (PushNotificationSystemDataDetailPanel) detailPanel;
            }
            else {
                returnPanel = new PushNotificationSystemDataDetailPanel(parentPanel);
            }
        }
        else {
            returnPanel = new PushNotificationSystemDataDetailPanel(parentPanel);
        }
        return returnPanel;
    }


    @Override
    public void saveSystemData() throws RemoteException, APIException {
        // The value object is built fresh from whatever the fields hold right now. Nothing is
        // merged with the data that was last loaded.
        PushNotificationSystem system = getSystemDataFromDetailPanel();
        OPIManager.getPushNotifcationService().setPushNotificationSystemData(parentPanel.pkSwitch, system);
    }


    private PushNotificationSystem getSystemDataFromDetailPanel() {
        PushNotificationSystem system = new PushNotificationSystem();
        PushNotificationSystemDataDetailPanel detailPanel = (PushNotificationSystemDataDetailPanel) getDetailPanel();
        String addressAPN = detailPanel.txtAPNAddress.getText();
        system.setAddressAPN(addressAPN);
        String addressGCM = detailPanel.txtGCMAddress.getText();
        system.setAddressGCM(addressGCM);
        String proxyServerIpAddress = detailPanel.txtProxyServerIP.getText();
        String proxyServerPort = detailPanel.txtProxyServerPort.getText();
        String proxyServerFullAddressAndPort = proxyServerIpAddress + ":" + proxyServerPort;
        system.setPnProxyServer(proxyServerFullAddressAndPort);
        return system;
    }
}

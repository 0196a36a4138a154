/*
 * Edits the default LDAP domain used for SLR on the explorer's switch. On load, the root multisite
 * domain names are added to the detail panel's combo box, then the stored default domain is
 * selected. When the service returns no default, the label "None Selected" is selected instead. On
 * save, the combo's selected item is sent back to the SLR LDAP service as the new default.
 */
package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.common.service.APIException;
import strata.nortel.service.opi.MultisiteDomainAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.SLRLDAPAdminService;

public class SLRLDAPSystemDataDelegate extends BaseSystemDataDelegate {

    public SLRLDAPSystemDataDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
        parentPanel = systemDataExplorerPanel;
    }


    @Override
    public void updateSystemDataPanel() throws RemoteException, APIException {
        // Items are added before the selection is made, so the stored default can match one of the
        // entries.
        populateMultiSiteDomainList();

        SLRLDAPAdminService service = OPIManager.getSLRLDAPAdminService();
        String defaultDomainName = service.getDefaultLDAPDomain(this.parentPanel.a2Switch.summarize());
        SLRLDAPSystemDataPanel panel = (SLRLDAPSystemDataPanel) getDetailPanel();
        if (defaultDomainName == null) {
            defaultDomainName = "None Selected";
        }
        panel.cboSLRDefaultDomain.setSelectedItem(defaultDomainName);
    }


    /**
     * Reuses the explorer's detail panel if it is already an SLR LDAP panel. Otherwise it builds a
     * new one that is not stored on the explorer.
     */
    @Override
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof SLRLDAPSystemDataPanel) {
                returnPanel = (SLRLDAPSystemDataPanel) detailPanel;
            }
            else {
                returnPanel = new SLRLDAPSystemDataPanel(parentPanel);
            }
        }
        else {
            returnPanel = new SLRLDAPSystemDataPanel(parentPanel);
        }
        return returnPanel;
    }


    @Override
    public void saveSystemData() throws RemoteException, APIException {
        SLRLDAPAdminService service = OPIManager.getSLRLDAPAdminService();
        SLRLDAPSystemDataPanel panel = (SLRLDAPSystemDataPanel) getDetailPanel();
        // Whatever item is selected is sent as is, including "None Selected" if that is what the
        // combo shows.
        String defaultDomainName = (String) panel.cboSLRDefaultDomain.getSelectedItem();
        service.setDefaultLDAPDomain(this.parentPanel.a2Switch.summarize(), defaultDomainName);
    }


    private void populateMultiSiteDomainList() throws RemoteException, APIException {
        SLRLDAPSystemDataPanel panel = (SLRLDAPSystemDataPanel) getDetailPanel();

        MultisiteDomainAdminService service = OPIManager.getMultisiteDomainAdminService();
        String[] opiMultiSiteDomainNames = null;
        opiMultiSiteDomainNames = service.getAllRootMultisiteDomains(this.parentPanel.a2Switch.summarize());

        // A null list leaves the combo unchanged. Each name is appended in the order the service
        // returns them.
        if (opiMultiSiteDomainNames != null) {
            for (String domainName : opiMultiSiteDomainNames) {
                panel.cboSLRDefaultDomain.addItem(domainName);
            }
        }
    }
}

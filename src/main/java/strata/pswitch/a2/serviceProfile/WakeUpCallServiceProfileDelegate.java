/*
 * Connects the wake-up call service profile screens to the remote profile services. It reads and
 * writes profiles of type WAKEUP_CALL for the switch in parentPanel.pkSwitch, and moves their
 * name, retry count and rescheduling duration between the translated profile objects and the text
 * fields of a WakeUpCallDetailPanel. Copy, delete, add and the domain lookup take the profile name
 * from the panel's name field, so they act on whatever name is typed there. updateDetailPanel
 * fills the panel and records originalProfileName.
 */
package strata.pswitch.a2.serviceProfile;

import com.genband.ws.wakeup.WakeUpCallSPDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.util.StringUtil;

public class WakeUpCallServiceProfileDelegate extends BaseServiceProfileDelegate {

    public WakeUpCallServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
        this.parentPanel = ep;
    }

    /**
     * Reuses the explorer's detail panel when it is already a WakeUpCallDetailPanel. Otherwise it
     * builds a new one that is not stored in parentPanel, so each such call builds another panel.
     */
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel = null;

        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof WakeUpCallDetailPanel) {
                returnPanel = (WakeUpCallDetailPanel) detailPanel;
            } else {
                returnPanel = new WakeUpCallDetailPanel(parentPanel);
            }
        } else {//Create the panel if it's null
            returnPanel = new WakeUpCallDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    /**
     * Builds a new finder panel on each call and keeps it in the inherited finderPanel field,
     * replacing any earlier one.
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        finderPanel = new WakeUpCallFinderPanel(parent);
        return finderPanel;
    }

    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        // The pkSwitch local is passed on, but getServiceProfile reads the switch key from
        // parentPanel itself.
        WakeUpCallSPDO sp = this.getServiceProfile(pkSwitch,
                profileName);
        WakeUpCallSP wkupCallSP = WUCTranslator.fromA2WakeUpCallProfile(sp);
        String maxRetries = "";
        String reschedulingDuration = "";

        WakeUpCallDetailPanel panel = (WakeUpCallDetailPanel) this.getDetailPanel();
        panel.txfProfileName.setText(profileName);
        // For example, a stored retry count of 3 becomes the text "3". The empty-string defaults
        // above are always overwritten.
        maxRetries = Integer.toString(wkupCallSP.getMaxRetries());
        reschedulingDuration = Integer.toString(wkupCallSP.getReschedulingDuration());
        panel.txfMaxRetries.setText(maxRetries);
        panel.txfReschedulingDuration.setText(reschedulingDuration);
        // The name recorded is the one from the fetched profile, not the profileName argument.
        originalProfileName = wkupCallSP.getName();
    }

    public void saveServiceProfile(String profileName) throws RemoteException, APIException {
        WakeUpCallDetailPanel panel = (WakeUpCallDetailPanel) this.getDetailPanel();
        // The argument is the name the profile is stored under and the field text is the target
        // name, so editing the name field and saving renames the profile.
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

    public String[] getServiceProfiles() throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch,
                "WAKEUP_CALL");
    }

    public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
        String profileName = ((WakeUpCallDetailPanel) this.getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,
                profileName,
                newProfileName,
                "WAKEUP_CALL",
                copyDomains);
    }

    /**
     * The pkSwitch argument is not read; the switch key always comes from parentPanel.
     */
    public WakeUpCallSPDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        return (WakeUpCallSPDO) OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch,
                "WAKEUP_CALL",
                profileName);
    }

    public void deleteServiceProfile() throws RemoteException {
        String profileName = ((WakeUpCallDetailPanel) this.getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,
                "WAKEUP_CALL",
                profileName);
    }

    public void addServiceProfile() throws RemoteException, APIException {
        // The panel values are parsed before the name is checked. An empty or non-numeric retry or
        // rescheduling field therefore throws NumberFormatException even when the name is empty.
        WakeUpCallSP sp = getServiceProfileDOFromDetailPanel();
        WakeUpCallSPDO wakeUpCallSPDO = new WakeUpCallSPDO();
        wakeUpCallSPDO.setName(sp.getName());
        wakeUpCallSPDO.setMaxRetries(sp.getMaxRetries());
        wakeUpCallSPDO.setReschedulingDuration(sp.getReschedulingDuration());
        // An empty name only shows the missing-parameter message; nothing is sent to the service.
        if (StringUtil.isEmpty(wakeUpCallSPDO.getName())) {
            Display.message("WS_MISSING_REQUIRED_PARM", new String[]{
                        "Service Profile Name"
                    });
        } else {
            OPIManager.getService().addServiceProfile(parentPanel.pkSwitch,
                    wakeUpCallSPDO);
            this.updateLatestConfig(wakeUpCallSPDO.getName(),
                    "WAKEUPCALL");
        }
    }

    public void modifyServiceProfile(String profileNameCopyFrom,
            String profileNameCopyTo) throws RemoteException, APIException {
        // The old key is built from the source name, so it still identifies the stored profile
        // after the new object takes the target name.
        SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
        WakeUpCallSP profile = WUCTranslator.fromA2WakeUpCallProfile(this.
                getServiceProfile(parentPanel.pkSwitch,
                profileNameCopyFrom));
        // If the translator yields null, nothing is modified and no error is raised. Otherwise
        // only the name and the two numbers are overwritten from the panel.
        if (profile != null) {
            WakeUpCallDetailPanel detailPanel = (WakeUpCallDetailPanel)
                    this.getDetailPanel();
            profile.setName(profileNameCopyTo);
            // new Integer throws NumberFormatException for empty or non-digit text before the
            // service is called; for example, "5" becomes 5.
            int maxRetries = new Integer(detailPanel.txfMaxRetries.getText());
            int rescheduling = new Integer(detailPanel.txfReschedulingDuration.
                    getText());
            profile.setMaxRetries(maxRetries);
            profile.setReschedulingDuration(rescheduling);

            WakeUpCallSPDO newSP = WUCTranslator.toA2WakeUpCallProfile(profile);

            OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch,
                    oldSP, newSP);
            this.updateLatestConfig(newSP.getName(),
                    "WAKEUPCALL");
        }
    }

    public void domainAssignment(String profileName,
            ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException {
        // Both the previous and the new domain lists are passed to the service together with the
        // profile type.
        OPIManager.getService().assignDomainsToServiceProfile(parentPanel.
                pkSwitch,
                profileName,
                originalDomainList,
                newDomainList,
                "WAKEUP_CALL");
    }

    /**
     * Unlike the other calls, this one uses the pkSwitch argument rather than
     * parentPanel.pkSwitch.
     */
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "WAKEUP_CALL", profileName);
    }

    public String[] getServiceProfileDomains() throws RemoteException {
        WakeUpCallDetailPanel detailPanel = (WakeUpCallDetailPanel)
                this.getDetailPanel();
        return OPIManager.getServiceProfileAdminService().
                getServiceProfileDomains(parentPanel.pkSwitch,
                "WAKEUP_CALL",
                detailPanel.txfProfileName.getText());
    }

    /**
     * Creates a WakeUpCallSP and initializes its fields with the
     * data from the DetailPanel.
     * @return WakeUpCallSP
     */
    private WakeUpCallSP getServiceProfileDOFromDetailPanel() {
        WakeUpCallSP wkupCallServiceProfile = new WakeUpCallSP();
        WakeUpCallDetailPanel detailPanel = (WakeUpCallDetailPanel)
                this.getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        String maxRetries = detailPanel.txfMaxRetries.getText();
        String reschedulingDuration = detailPanel.txfReschedulingDuration.
                getText();
        wkupCallServiceProfile.setName(profileName);
        // Throws NumberFormatException when either numeric field is empty or not a number. The
        // name is copied as typed, even if empty, and is checked by the caller.
        wkupCallServiceProfile.setMaxRetries(new Integer(maxRetries));
        wkupCallServiceProfile.setReschedulingDuration(new Integer(
                reschedulingDuration));
        return wkupCallServiceProfile;
    }
}

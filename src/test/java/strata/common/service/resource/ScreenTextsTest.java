package strata.common.service.resource;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The status and dialog texts the A2 domain's Sync LDAP tabs, the switch sheets and the SIP device
 * template panels look up under their own class (or its superclass or enclosing class) resolve to
 * words, not to their keys.
 */
public class ScreenTextsTest {

    @Test
    public void textsReadByTheScreensResolve() throws Exception {
        String sync = "capabilitySyncIsNotAvailableSubDomain capabilitySyncIsNotAvailableNoServers capabilityNotAvailableNoLDAPServersConfigured";
        String servers = "disassociateConfigServerSwitch disassociateMEPServerSwitch";
        String[][] read = {
            { "strata.admin.SyncLDAPCapabilityDelegateForDetailsTab", sync + " capabilitySyncIsNotAvailableNoServiceSets" },
            { "strata.admin.SyncLDAPCapabilityDelegateForReportsTab", sync },
            { "strata.admin.SyncLDAPCapabilityDelegateForSchedulerTab", sync + " capabilitySyncNotAvailableNoDetails" },
            { "strata.nms.BacPropertySheet", servers },
            { "strata.nms.VoiceMailServerPropertySheet", servers },
            { "strata.sipdevice.gui.explorer.SIPDeviceTemplateGroupPanel", "requiredInParent disabled parentEditabilityDisabled" },
            { "strata.sipdevice.gui.explorer.SIPDeviceExplorerPanel", "templateHasChildrenMessage templateInUseMessage" },
            { "strata.sipdevice.gui.explorer.SIPDeviceTemplateAssignmentPanel$SIPDeviceAssignmentTreeTableModel", "templateInUse" } };
        for (int i = 0; i < read.length; i++) {
            Class clazz = Class.forName(read[i][0], false, getClass().getClassLoader());
            String[] keys = read[i][1].split(" ");
            for (int k = 0; k < keys.length; k++) {
                String text = ResourceManager.getString(clazz, keys[k]);
                assertFalse(text, text.endsWith("." + keys[k]));
            }
        }
    }
}

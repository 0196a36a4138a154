/*
 * Finder panel that starts with PUSH_NOTIFICATION selected. The panel's own action listener is
 * detached while that item is set, so the preset does not fire it, and is then attached again.
 */
package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class PushNotificationSystemDataFinderPanel extends SystemDataFinderPanel {

    public PushNotificationSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboSystemDataServiceType.removeActionListener(this);
        cboSystemDataServiceType.setSelectedItem("PUSH_NOTIFICATION");
        cboSystemDataServiceType.addActionListener(this);
    }
}

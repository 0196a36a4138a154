/*
 * Finder panel that starts with RINGTONE selected. The action listener is detached around the
 * preset so the selection does not fire it.
 */
package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class RingToneSystemDataFinderPanel extends SystemDataFinderPanel {

    public RingToneSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboSystemDataServiceType.removeActionListener(this);
        cboSystemDataServiceType.setSelectedItem("RINGTONE");
        cboSystemDataServiceType.addActionListener(this);
    }
}

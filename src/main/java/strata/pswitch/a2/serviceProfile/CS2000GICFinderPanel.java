/*
 * Finder panel preset to the "C20GIC" type; the listener is detached while selecting so the
 * panel's own action handling does not fire, then reattached.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

/**
 * @Description This class extends ServiceProfileFinderPanel.
 */
 public class CS2000GICFinderPanel extends ServiceProfileFinderPanel {

    /**
     * Constructs a CS2000GICFinderPanel.
     *
     * @param parent
     */
    public CS2000GICFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("C20GIC");
        cboServiceProfileType.addActionListener(this);
    }
}

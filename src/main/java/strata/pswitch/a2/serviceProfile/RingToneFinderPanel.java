/*
 * Preselects the RINGTONE type in the inherited type combo box.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

/**
 * Finder panel for service profile ringtone.
 */
public class RingToneFinderPanel extends ServiceProfileFinderPanel {
    
    public RingToneFinderPanel(FrameworkPanel parent) {
        super(parent);
        // Detaching this panel's listener first means the preselection fires no action back into
        // it.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("RINGTONE");
        cboServiceProfileType.addActionListener(this);
    }
}

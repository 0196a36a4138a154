/*
 * Finder panel preset to the "Busy_Lamp_Field" type; the listener is detached while selecting so
 * the panel's own action handling does not fire, then reattached.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

/**
 * @Description This class extends ServiceProfileFinderPanel.
 */
 public class BLFFinderPanel extends ServiceProfileFinderPanel {

    /**
     * Constructs a BLFFinderPanel.
     * 
     * @param parent
     */
     public BLFFinderPanel(FrameworkPanel parent) {
         super(parent);
         cboServiceProfileType.removeActionListener(this);
         cboServiceProfileType.setSelectedItem("Busy_Lamp_Field");
         cboServiceProfileType.addActionListener(this);
     }

}

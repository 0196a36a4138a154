/*
 * A finder panel whose profile-type selector starts on "AD_HOC_CONFERENCING".
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AdhocConfFinderPanel extends ServiceProfileFinderPanel {

    public AdhocConfFinderPanel(FrameworkPanel parent) {
        super(parent);
        
        // The listener is removed around the preset, so selecting the type here does not fire the
        // panel's own action handling.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("AD_HOC_CONFERENCING");
        cboServiceProfileType.addActionListener(this);
    }

}

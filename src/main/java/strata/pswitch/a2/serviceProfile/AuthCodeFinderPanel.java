/*
 * Presets the type combo box to authorization codes, detaching this panel's listener meanwhile so
 * the preset fires no action event here.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AuthCodeFinderPanel extends ServiceProfileFinderPanel {

    public AuthCodeFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("AUTHORIZATION_CODE");
        cboServiceProfileType.addActionListener(this);
    }

}

/*
 * Presets the finder's type selector to ADVANCED_SCREENING, detaching this panel as listener
 * meanwhile so the preset fires none of its own selection handling.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AdvancedScreeningFinderPanel extends ServiceProfileFinderPanel
{

    public AdvancedScreeningFinderPanel(FrameworkPanel parent)
    {
        super(parent);
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("ADVANCED_SCREENING");
        cboServiceProfileType.addActionListener(this);
    }
}

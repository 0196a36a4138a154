/*
 * Presets the finder's profile-type choice to the core services session manager type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CoreServicesSessionManagerFinderPanel extends ServiceProfileFinderPanel
{
    public CoreServicesSessionManagerFinderPanel(FrameworkPanel parent)
    {
        super(parent);
        
        // The listener is detached around the preset so this panel's own handler ignores the
        // change.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("CORE_SERVICES_SESSION_MANAGER");
        cboServiceProfileType.addActionListener(this);
        
    }
}

/*
 * Finder panel that opens with DISTINCTIVE_ALERTING already chosen as the service profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class DistinctiveAlertingFinderPanel extends ServiceProfileFinderPanel {

    public DistinctiveAlertingFinderPanel(FrameworkPanel parent) {
        super(parent);
        // preselect the service profile type without firing the listener
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("DISTINCTIVE_ALERTING");
        cboServiceProfileType.addActionListener(this);
    }
}

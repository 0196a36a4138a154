/*
 * Finder preset to the intercom termination profile type; the combo box listener is detached while
 * the type is set so the programmatic selection fires no action event, then reattached for user
 * changes.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class IntercomTerminationFinderPanel extends ServiceProfileFinderPanel {

    public IntercomTerminationFinderPanel(FrameworkPanel parent) {
      super(parent);
      cboServiceProfileType.removeActionListener(this);
      cboServiceProfileType.setSelectedItem("INTERCOM_TERMINATION");
      cboServiceProfileType.addActionListener(this);
    }

}

/*
 * Finder preset to the meet-me conferencing profile type; the listener is removed around the
 * programmatic selection so it triggers no action event, then restored.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class MeetMeConfFinderPanel extends ServiceProfileFinderPanel {

    public MeetMeConfFinderPanel(FrameworkPanel parent) {
      super(parent);
      cboServiceProfileType.removeActionListener(this);
      cboServiceProfileType.setSelectedItem("MEET_ME_CONFERENCING");
      cboServiceProfileType.addActionListener(this);
    }

}

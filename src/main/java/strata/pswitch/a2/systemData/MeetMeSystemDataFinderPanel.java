/*
 * Finder panel preset to the Meet-Me conferencing service type, with its listener detached while
 * the item is selected so no selection event reaches it.
 */
package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class MeetMeSystemDataFinderPanel extends
        SystemDataFinderPanel {
    public MeetMeSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        
        this.cboSystemDataServiceType.removeActionListener(this);
        this.cboSystemDataServiceType.setSelectedItem("MEET_ME_CONFERENCING");
        this.cboSystemDataServiceType.addActionListener(this);
    }
}

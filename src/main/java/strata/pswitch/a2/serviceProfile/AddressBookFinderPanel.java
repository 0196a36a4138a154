/*
 * A finder panel whose profile-type selector starts on "ADDRESS_BOOK".
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AddressBookFinderPanel extends ServiceProfileFinderPanel {
	
    /**
     * Constructor. 
     * @param parent FrameworkPanel
     */
    public AddressBookFinderPanel(FrameworkPanel parent) {
        super(parent);
        
        // The panel's own listener is detached while the type is preset, so this setSelectedItem
        // does not trigger its actionPerformed. The listener is then reattached.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("ADDRESS_BOOK");
        cboServiceProfileType.addActionListener(this);
    }

}

/*
 * Finder panel preset to the Global Address Book service type.
 */
package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class GlobalAddressBookSystemDataFinderPanel extends
        SystemDataFinderPanel {
    public GlobalAddressBookSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        
        // The listener is detached around the preselection so setting the item does not trigger
        // this panel's own handler.
        this.cboSystemDataServiceType.removeActionListener(this);
        this.cboSystemDataServiceType.setSelectedItem("GLOBAL_ADDRESS_BOOK");
        this.cboSystemDataServiceType.addActionListener(this);
    }
}

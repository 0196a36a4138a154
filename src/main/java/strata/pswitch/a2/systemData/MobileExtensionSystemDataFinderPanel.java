package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

/**
 * Finder panel that opens with the mobile extension service already chosen as the service type.
 */
public class MobileExtensionSystemDataFinderPanel extends SystemDataFinderPanel {

	public MobileExtensionSystemDataFinderPanel(FrameworkPanel parent ) {
		super(parent);
		
		/** Preselect the mobile extension service without firing the selection listener */
		cboSystemDataServiceType.removeActionListener(this);
		cboSystemDataServiceType.setSelectedItem("MOBILE_EXTENSION_SERVICE");
		cboSystemDataServiceType.addActionListener(this);
	}

}

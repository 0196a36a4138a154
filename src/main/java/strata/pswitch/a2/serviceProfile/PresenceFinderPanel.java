/*
 * Passes its parent to the base finder panel and adds nothing else.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class PresenceFinderPanel extends ServiceProfileFinderPanel {

	public PresenceFinderPanel(FrameworkPanel parent) {
		super(parent);
	}
}

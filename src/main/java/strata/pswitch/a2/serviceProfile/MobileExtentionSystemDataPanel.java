/*
 * A system-data panel that declares a participant-count field and empties it in clearPanel after
 * the superclass clears its own state.
 */
package strata.pswitch.a2.serviceProfile;

import strata.common.gui.JNumberTextField;

public class MobileExtentionSystemDataPanel extends ServiceProfileSystemDataPanel {

	JNumberTextField txfMaxParticipants;

	public MobileExtentionSystemDataPanel(final ServiceProfileExplorerPanel panel) {
		super(panel);
	}

	public void clearPanel() {
		super.clearPanel();
		txfMaxParticipants.setText(null);
	}

	protected void init() {
		super.init();
	}

}

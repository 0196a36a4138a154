/*
 * Search panel preset to the "VOICEMAIL_SERVICE" profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class VoiceMailServiceProfileFinderPanel extends
		ServiceProfileFinderPanel {
	
	public VoiceMailServiceProfileFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		// Preset type
		this.cboServiceProfileType.removeActionListener(this);
		this.cboServiceProfileType.setSelectedItem("VOICEMAIL_SERVICE");
		this.cboServiceProfileType.addActionListener(this);
	}
}

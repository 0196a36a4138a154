package strata.pswitch.a2.systemData;

import strata.c3c.gui.FrameworkPanel;

public class VoiceMailSystemDataFinderPanel extends SystemDataFinderPanel {

    /**
     * Constructor; preselects the voicemail service without firing the listener
     * @param parent the owning framework panel
     */
    public VoiceMailSystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        // Detached so preselecting the voicemail service does not call setResource.
        cboSystemDataServiceType.removeActionListener(this);
        cboSystemDataServiceType.setSelectedItem("VOICEMAIL_SERVICE");
        cboSystemDataServiceType.addActionListener(this);
    }
}

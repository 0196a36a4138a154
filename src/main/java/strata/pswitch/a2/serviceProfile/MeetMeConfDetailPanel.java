/*
 * Shows one meet-me conferencing service profile as a form: the inherited name, a numeric maximum
 * participant field and four feature checkboxes. init places each label in column 0 and its
 * control in column 1, one row per setting. clearPanel empties the number field and unticks every
 * checkbox after the parent resets the inherited fields.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;

/**
 * This panel is contained within the ServiceProfileExplorerPanel for Meet Me Conferencing.
 *
 */
public class MeetMeConfDetailPanel extends ServiceProfileDetailPanel {


    /**
     * Holds text; the delegate parses it into the participant limit and writes the loaded limit
     * back as a string.
     */
    JNumberTextField txfMaxParticipant;  // Maximum Participant
    JCheckBox chkPremiumConf; // Premium Conf Enabled
    JCheckBox chkVideoConf; // Video Conf Enabled
    JCheckBox chkWebCollab; // Web Collab Enabled
    JCheckBox chkAudioRecord; // Audio Recording Enabled

    public MeetMeConfDetailPanel(ServiceProfileExplorerPanel panel) {
        super(panel);
    }

    public void clearPanel() {
        super.clearPanel();

        // A null text empties the field.
        this.txfMaxParticipant.setText(null);
        this.chkPremiumConf.setSelected(false);
        this.chkVideoConf.setSelected(false);
        this.chkWebCollab.setSelected(false);
        this.chkAudioRecord.setSelected(false);

    }

    protected void init() {

	super.init();
        this.setLayout(new GridBagLayout());
	    JLabel lblMaxParticipant = new JLabel(ResourceManager.getString(this, "lblMaxParticipant"));
        JLabel lblPremiumConf = new JLabel(ResourceManager.getString(this, "lblPremiumConf"));
        JLabel lblVideoConf = new JLabel(ResourceManager.getString(this, "lblVideoConf"));
        JLabel lblWebCollab = new JLabel(ResourceManager.getString(this, "lblWebCollab"));
        JLabel lblAudioRecord = new JLabel(ResourceManager.getString(this, "lblAudioRecord"));

	    this.txfMaxParticipant = new JNumberTextField(15);
        this.chkPremiumConf= new JCheckBox();
        this.chkVideoConf = new JCheckBox();
        this.chkWebCollab = new JCheckBox();
        this.chkAudioRecord = new JCheckBox();


	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        // Labels use no fill so they keep their natural width, while the text fields switch to
        // horizontal fill to stretch across column 1.
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
	    gbc.gridy = 0;
	    this.add(this.lblProfileName, gbc);
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    this.add(this.txfProfileName, gbc);
	    gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
	    gbc.gridy = 1;
	    this.add(lblMaxParticipant, gbc);
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    this.add(this.txfMaxParticipant, gbc);
	    // Fill goes back to none here, and stays that way for every checkbox row below.
	    gbc.fill = GridBagConstraints.NONE;
	    gbc.gridx = 0;
	    gbc.gridy = 2;
	    this.add(lblPremiumConf, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 2;
	    this.add(this.chkPremiumConf, gbc);
	    gbc.gridx = 0;
	    gbc.gridy = 3;
	    this.add(lblVideoConf, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 3;
	    this.add(this.chkVideoConf, gbc);
	    gbc.gridx = 0;
	    gbc.gridy = 4;
	    this.add(lblWebCollab, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 4;
	    this.add(this.chkWebCollab, gbc);
	    gbc.gridx = 0;
	    gbc.gridy = 5;
	    this.add(lblAudioRecord, gbc);
	    // Set only for the last row, so the audio recording cell takes all spare space; with no
	    // fill and a north-west anchor the earlier rows stay packed at the top-left.
	    gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 1;
	    gbc.gridy = 5;
	    this.add(this.chkAudioRecord, gbc);
	}
}

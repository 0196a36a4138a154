/*
 * Builds the ad hoc conferencing system data form: a display mode combo box, three checkboxes and
 * a maximum participants text field, each beside its label in a two-column grid. Every control
 * enables the parent's save button through action or document events, so any change lets the user
 * save. The controls are package-private fields that AdhocConfSystemDataServiceDelegate fills
 * from, and reads into, AdHocConfSystemData.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class AdhocConfSystemDataServiceDetailPanel extends SystemDataDetailPanel {

    /**
     * Package-private so the delegate in the same package can read and set these controls
     * directly; they are created in init.
     */
    PropTypeComboBox listDisplayMode;
    JCheckBox chkOrigRelEndsConference;
    JCheckBox chkEntryExitTones;
    PropTypeTextField txfMaxParticipants;
    JCheckBox chkSendAccountingInfo;

    public AdhocConfSystemDataServiceDetailPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }

    /**
     * Resets every control to empty or unselected after the superclass clearPanel runs.
     */
    public void clearPanel() {
        super.clearPanel();
        chkOrigRelEndsConference.setSelected(false);
        listDisplayMode.setSelectedItem(null);
        chkEntryExitTones.setSelected(false);
        txfMaxParticipants.setText(null);
        chkSendAccountingInfo.setSelected(false);
    }

    protected void init() {
        // The superclass setup runs first, and the layout is then replaced with a GridBagLayout
        // for the label and control rows.
        super.init();
        this.setLayout(new GridBagLayout());

        // Each label's tooltip key is also set on its checkbox or text field below; the combo box
        // gets none.
        JLabel lblDisplayMode = new JLabel(ResourceManager.getString(this, "lblDisplayMode"));
        lblDisplayMode.setToolTipText(ResourceManager.getString(this, "tooltipDisplayMode"));
        JLabel lblOrigRelEndsConference = new JLabel(ResourceManager.getString(this, "lblOrigRelEndsConference"));
        lblOrigRelEndsConference.setToolTipText(ResourceManager.getString(this, "tooltipOrigRelEndsConference"));
        JLabel lblEntryExitTones = new JLabel(ResourceManager.getString(this, "lblEntryExitTones"));
        lblEntryExitTones.setToolTipText(ResourceManager.getString(this, "tooltipEntryExitTones"));
        JLabel lblMaxParticipants = new JLabel(ResourceManager.getString(this, "lblMaxParticipants"));
        lblMaxParticipants.setToolTipText(ResourceManager.getString(this, "tooltipMaxParticipants"));
        JLabel lblSendAccountingInfo = new JLabel(ResourceManager.getString(this, "lblSendAccountingInfo"));
        lblSendAccountingInfo.setToolTipText(ResourceManager.getString(this, "tooltipSendAccountingInfo"));

        // Enables the save button on any change
        ActionListener saveActionListener = new ActionListener() {

            // Shared by the combo box and all three checkboxes; the text field also receives it
            // for its action events.
            public void actionPerformed(ActionEvent e) {
                parent.setSaveButton(true);
            }
        };

        listDisplayMode = new PropTypeComboBox(24, "A2_ADHOC_DISPLAY_MODE");
        listDisplayMode.addActionListener(saveActionListener);

        chkEntryExitTones = new JCheckBox();
        chkEntryExitTones.setToolTipText(ResourceManager.getString(this, "tooltipEntryExitTones"));
        chkEntryExitTones.addActionListener(saveActionListener);

        chkOrigRelEndsConference = new JCheckBox();
        chkOrigRelEndsConference.setToolTipText(ResourceManager.getString(this, "tooltipOrigRelEndsConference"));
        chkOrigRelEndsConference.addActionListener(saveActionListener);

        txfMaxParticipants = new PropTypeTextField(2, 1, "BOUNDED_STRING_0_16");
        // As with the address book field, a document listener enables saving on any edit.
        txfMaxParticipants.addActionListener(saveActionListener);
        // All three document callbacks do the same thing, so any text change, including one made
        // through setText, enables saving.
        txfMaxParticipants.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                parent.setSaveButton(true);
            }

            public void removeUpdate(DocumentEvent e) {
                parent.setSaveButton(true);
            }

            public void changedUpdate(DocumentEvent e) {
                parent.setSaveButton(true);
            }
        });
        txfMaxParticipants.setToolTipText(ResourceManager.getString(this, "tooltipMaxParticipants"));

        chkSendAccountingInfo = new JCheckBox();
        chkSendAccountingInfo.setToolTipText(ResourceManager.getString(this, "tooltipSendAccountingInfo"));
        chkSendAccountingInfo.addActionListener(saveActionListener);

        // Insets are 3 pixels on every side. Labels sit in column 0 at their natural size and
        // controls in column 1 stretch horizontally, one row each for rows 0 to 4.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblDisplayMode, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(listDisplayMode, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblOrigRelEndsConference, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(chkOrigRelEndsConference, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(lblEntryExitTones, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(chkEntryExitTones, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(lblMaxParticipants, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 3;
        add(txfMaxParticipants, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 4;
        add(lblSendAccountingInfo, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Weights are set only on this last cell, so all extra width goes to column 1 and all
        // extra height to row 4. With the NORTHWEST anchor, the five rows stay packed at the top
        // of the panel.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx = 1;
        gbc.gridy = 4;
        add(chkSendAccountingInfo, gbc);

        gbc.fill = GridBagConstraints.NONE;
    }
}

/*
 * Builds the ad hoc conference system-data form: a display-mode list, three check boxes and a
 * number field, each paired with a localized label in a two-column grid. `init` creates the
 * controls, wires them to one listener and lays them out, and `clearPanel` resets them.
 * `clearPanel` reads the fields that `init` assigns, so it assumes `init` has already run. Any
 * action event from a control enables the explorer panel's save button, which is how edits become
 * savable.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;

public class AdhocConfSystemDataPanel extends ServiceProfileSystemDataPanel
{

    JComboBox listDisplayMode;
    JCheckBox chkOrigRelEndsConference;
    JCheckBox chkEntryExitTones;
    JNumberTextField txfMaxParticipants;
    JCheckBox chkSendAccountingInfo;

    public AdhocConfSystemDataPanel(ServiceProfileExplorerPanel parent)
    {
        super(parent);
    }

    /**
     * Resets the superclass state first, then every control this panel adds, so the form shows no
     * profile values.
     */
    public void clearPanel()
    {
        super.clearPanel();
        chkOrigRelEndsConference.setSelected(false);
        listDisplayMode.setSelectedItem(false);
        chkEntryExitTones.setSelected(false);
        txfMaxParticipants.setText(null);
        chkSendAccountingInfo.setSelected(false);
    }

    /**
     * Labels and controls are created before the grid code adds them; adding a still-null field
     * would fail.
     */
    protected void init()
    {
        super.init();
        setLayout(new GridBagLayout());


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

        // One shared listener for all controls: any change only marks the profile as dirty by
        // enabling the explorer panel's save button, and it does no validation.
        ActionListener saveActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                parent.setSaveButton(true);
            }
        };

        // The list holds exactly the first two entries of the shared display-mode list, so that
        // list must have at least two elements.
        listDisplayMode = new JComboBox();
        listDisplayMode.addItem(ServiceProfileUtils.adhocConfSystemDataDisplayModes.get(0));
        listDisplayMode.addItem(ServiceProfileUtils.adhocConfSystemDataDisplayModes.get(1));
        listDisplayMode.addActionListener(saveActionListener);

        chkEntryExitTones = new JCheckBox();
        chkEntryExitTones.setToolTipText(ResourceManager.getString(this, "tooltipEntryExitTones"));
        chkEntryExitTones.addActionListener(saveActionListener);

        chkOrigRelEndsConference = new JCheckBox();
        chkOrigRelEndsConference.setToolTipText(ResourceManager.getString(this, "tooltipOrigRelEndsConference"));
        chkOrigRelEndsConference.addActionListener(saveActionListener);

        txfMaxParticipants = new JNumberTextField(2,2);
        txfMaxParticipants.addActionListener(saveActionListener);
        txfMaxParticipants.setToolTipText(ResourceManager.getString(this, "tooltipMaxParticipants"));

        chkSendAccountingInfo = new JCheckBox();
        chkSendAccountingInfo.setToolTipText(ResourceManager.getString(this, "tooltipSendAccountingInfo"));
        chkSendAccountingInfo.addActionListener(saveActionListener);

        // One constraints object is reused for every cell; only `gridx`/`gridy` change, so fill,
        // anchor and 3-pixel insets apply to all cells.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3,3,3,3);

        // Column 0 holds labels and column 1 their controls, on rows 0 to 4 in the same order as
        // the fields.
        gbc.gridx = 0;
        gbc.gridy= 0;
        add(lblDisplayMode, gbc);

        gbc.gridx = 1;
        gbc.gridy= 0;
        add(listDisplayMode, gbc);

        gbc.gridx = 0;
        gbc.gridy= 1;
        add(lblOrigRelEndsConference, gbc);

        gbc.gridx = 1;
        gbc.gridy= 1;
        add(chkOrigRelEndsConference, gbc);

        gbc.gridx = 0;
        gbc.gridy= 2;
        add(lblEntryExitTones, gbc);

        gbc.gridx = 1;
        gbc.gridy= 2;
        add(chkEntryExitTones, gbc);

        gbc.gridx = 0;
        gbc.gridy= 3;
        add(lblMaxParticipants, gbc);

        gbc.gridx = 1;
        gbc.gridy= 3;
        add(txfMaxParticipants, gbc);

        gbc.gridx = 0;
        gbc.gridy= 4;
        add(lblSendAccountingInfo, gbc);

        gbc.gridx = 1;
        gbc.gridy= 4;
        add(chkSendAccountingInfo, gbc);

        // After the last control `gridy` is 4, so the spacer lands in row 5, column 1; its weights
        // absorb surplus space and keep the rows packed at the top left.
        gbc.weightx= 1.0;
        gbc.weighty= 1.0;
        gbc.gridy++;
        add(new JLabel(""), gbc);
    }

}

/*
 * Shows a single labelled combo box for the SLR default domain inside the system data explorer,
 * seeded with a "None Selected" placeholder. Its listener enables the explorer's save button only
 * for changes made while the combo has focus, so selections set from code while it lacks focus,
 * such as clearPanel's reset, leave the button alone.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class SLRLDAPSystemDataPanel extends SystemDataDetailPanel {

    /**
     * Has no initializer, so the instance built in init is kept; init runs from the base
     * constructor before this class's constructor body.
     */
    JComboBox<String> cboSLRDefaultDomain;

    /**
     * Constructor.
     * @param parent the owning explorer panel
     */
    public SLRLDAPSystemDataPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }

    @Override
    public void clearPanel() {
        super.clearPanel();
        // Index 0 is the "None Selected" placeholder added in init, the only item this class adds.
        cboSLRDefaultDomain.setSelectedIndex(0);
    }

    @Override
    protected void init() {
        super.init();
        setLayout(new GridBagLayout());

        JLabel lblSLRDefaultDomain = new JLabel(ResourceManager.getString(this, "lblSLRDefaultDomain"));
        lblSLRDefaultDomain.setToolTipText(ResourceManager.getString(this, "tooltipSLRDefaultDomain"));
        cboSLRDefaultDomain = new JComboBox<String>();
        ActionListener saveActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A selection change made by the user (combo has focus) enables the explorer's save button.
                if (cboSLRDefaultDomain.isFocusOwner()) {
                    parent.setSaveButton(true);
                }

            }
        };
        cboSLRDefaultDomain.addActionListener(saveActionListener);
        cboSLRDefaultDomain.setToolTipText(ResourceManager.getString(this, "tooltipSLRDefaultDomain"));
        cboSLRDefaultDomain.addItem("None Selected");

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(12,3,12,3); // top left bottom right
        gbc.gridx = 0; gbc.gridy = 0;
        add(lblSLRDefaultDomain, gbc);
        gbc.gridx = 1; gbc.gridy = 0;
        add(cboSLRDefaultDomain, gbc);
        // Only the trailing empty label in column 2 gets weight, so it takes the spare space and
        // keeps the label and combo at the top left.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.gridx++;
        add(new JLabel(""), gbc);
    }

}

/*
 * Shows a single numeric field for the match criteria number beside its label. Whenever that
 * field's text changes, the parent's save button is enabled.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;

/**
 * SystemDataDetailPanel for Address Book.
 */
public class AddressBookSystemDataPanel extends SystemDataDetailPanel {

    /**
     * Package-private so the delegate in this package reads and fills it directly; it is created
     * in init.
     */
    JNumberTextField txfMatchCriteriaNumber;

    public AddressBookSystemDataPanel(SystemDataExplorerPanel parentPanel) {
        super(parentPanel);

    }

    public void clearPanel() {
        super.clearPanel();
        txfMatchCriteriaNumber.setText(null);
    }

    protected void init() {
        // The superclass setup runs first, and the layout is then replaced with a GridBagLayout
        // for the two cells below.
        super.init();
        this.setLayout(new GridBagLayout());
        JLabel lblMatchCriteriaNumber = new JLabel(ResourceManager.getString(this, "lblMatchCriteriaNumber"));
        lblMatchCriteriaNumber.setToolTipText(ResourceManager.getString(this, "tooltipMatchCriteriaNumber"));

        // Every insert, removal or attribute change in the field calls setSearchButtonEnable,
        // which enables the parent's save button.
        DocumentListener saveDocumentListener = new DocumentListener() {

            private void setSearchButtonEnable() {
                parent.setSaveButton(true);
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                setSearchButtonEnable();

            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setSearchButtonEnable();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setSearchButtonEnable();
            }
        };

        txfMatchCriteriaNumber = new JNumberTextField(2, 2);
        txfMatchCriteriaNumber.getDocument().addDocumentListener(saveDocumentListener);
        txfMatchCriteriaNumber.setToolTipText(ResourceManager.getString(this, "tooltipMatchCriteriaNumber"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // Leaves 12 pixels above and below each cell and 3 at each side.
        gbc.insets = new Insets(12, 3, 12, 3);
        gbc.fill = gbc.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblMatchCriteriaNumber, gbc);

        // Only the field's cell gets weight, so the panel's extra width and height go to column 1
        // and row 0. The NORTHWEST anchor keeps both cells at the top left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = gbc.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfMatchCriteriaNumber, gbc);
        gbc.fill = gbc.NONE;
    }
}

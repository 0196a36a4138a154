/*
 * Detail form for mobile-extension system data, with a name field, a prefix field and a
 * prefix-type combo box laid out as three label/control rows. The explorer that owns this panel
 * also owns the save button, and this panel turns that button on only while the name field holds
 * text, by listening to caret events on that one field. The three controls stay null until init
 * runs, so clearPanel and getFeatureXLAName depend on init having been called first.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.CaretEvent;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class MobileExtensionSystemDataServiceDetailPanel extends SystemDataDetailPanel {
    PropTypeTextField txtFeatTransName;
    PropTypeTextField txfFeatTransPrefix;
    PropTypeComboBox listFeatTransPrefixType;

    public MobileExtensionSystemDataServiceDetailPanel(SystemDataExplorerPanel parent) {
        super(parent);
    }

    @Override
    public void clearPanel() {
        super.clearPanel();
        txtFeatTransName.setText(null);
        txfFeatTransPrefix.setText(null);
        listFeatTransPrefixType.setSelectedItemByString(null);
    }

    @Override
    protected void init() {
        super.init();
        
        // Removes the border of a component owned by the explorer, not by this panel, so showing
        // this panel changes how the explorer's lower-left area looks.
        parent.leftPanelBottom.setBorder(BorderFactory.createEmptyBorder());
        setLayout(new GridBagLayout());

        JLabel lblFeatTransName = new JLabel(ResourceManager.getString(this, "lblFeatTransName"));
        JLabel lblFeatTransPrefix = new JLabel(ResourceManager.getString(this, "lblFeatTransPrefix"));
        JLabel lblFeatTransPrefixType = new JLabel(ResourceManager.getString(this, "lblFeatTransPrefixType"));

        txtFeatTransName = new PropTypeTextField(2, 1, "BOUNDED_STRING_1_32");
        txfFeatTransPrefix = new PropTypeTextField(2, 24, "MES_FEAT_TRANS_PREFIX_TYPE");
        listFeatTransPrefixType = new PropTypeComboBox(24, "A2_MOBEXTN_SD_PREFIX_TYPE");

        //Row1
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblFeatTransName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txtFeatTransName, gbc);

        //Row2
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblFeatTransPrefix, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(txfFeatTransPrefix, gbc);

        //Row3
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(lblFeatTransPrefixType, gbc);

        // Only the last cell gets weights, so it takes all spare width and height, and the
        // NORTHWEST anchor keeps the whole form pinned to the top-left corner.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(listFeatTransPrefixType, gbc);

        // Only the name field is watched: the prefix and prefix-type values never affect whether
        // save is enabled.
        txtFeatTransName.addCaretListener(this);
    }
    

    /**
     * Events from other sources reach only the superclass handler. For the name field, save is
     * enabled when the field has text and disabled when it is empty. For example, deleting the
     * last character of "A" disables save.
     */
    @Override
    public void caretUpdate(CaretEvent e) {
        super.caretUpdate(e);
        Object source=e.getSource();
        if (source==txtFeatTransName&&!txtFeatTransName.getText().isEmpty()) {
               parent.setSaveButton(true);
        }
        else if(source==txtFeatTransName&&txtFeatTransName.getText().isEmpty()) {       
            parent.setSaveButton(false);
        }
    }
    
    /**
     * Returns the raw text of the name field with no trimming, so a name made only of spaces
     * passes through as typed.
     */
    @Override
    public String getFeatureXLAName() {
        return txtFeatTransName.getText();
    }
    
}

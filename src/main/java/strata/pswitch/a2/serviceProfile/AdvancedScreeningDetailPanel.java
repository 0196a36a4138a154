/*
 * Declares the advanced screening detail form: one row per profile setting, with labels in column
 * 0 and editors in column 1. The delegate reads and writes the package-visible fields, plus the
 * inherited profile-name field, to move profile values in and out. The editors are two bounded
 * combo boxes, a bounded text field and five check boxes. `clearPanel` blanks them, and `init`
 * builds and places them after the superclass has set up its own parts.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class AdvancedScreeningDetailPanel extends ServiceProfileDetailPanel
{

    JCheckBox txfAdvScrBusy;
    PropTypeComboBox  txfAdvScrMaxRingList;
    PropTypeComboBox  txfAdvScrMaxTelNumPerRingList;
    PropTypeTextField txfAdvScrMaxRoutesPerUser;
    JCheckBox txfAdvScrNoAnswer;
    JCheckBox txfAdvScrPresenceRouting;
    JCheckBox txfAdvScrUnreachableRouting;
    JCheckBox txfAdvScrNotLoggedInRouting;

    public AdvancedScreeningDetailPanel(ServiceProfileExplorerPanel parent)
    {
        super(parent);
    }

    /**
     * Assumes `init` has created the controls. The text field gets null, and the combos get index
     * -1, which leaves them with no item selected rather than showing the first one.
     */
    public void clearPanel()
    {
        super.clearPanel();
        txfAdvScrMaxRoutesPerUser.setText(null);
        txfAdvScrBusy.setSelected(false);
        txfAdvScrNoAnswer.setSelected(false);
        txfAdvScrPresenceRouting.setSelected(false);
        txfAdvScrUnreachableRouting.setSelected(false);
        txfAdvScrNotLoggedInRouting.setSelected(false);
        txfAdvScrMaxRingList.setSelectedIndex(-1) ;
        txfAdvScrMaxTelNumPerRingList.setSelectedIndex(-1) ;
    }

    /**
     * `super.init()` runs first, so the inherited `txfProfileName` exists before it is added at
     * row 0, column 1.
     */
    protected void init()
    {
        super.init();
        JLabel lblProfileName = new JLabel(ResourceManager.getString(this, "lblProfileName"));
        JLabel lblAdvScrBusy = new JLabel(ResourceManager.getString(this, "lblAdvScrBusy"));
        lblAdvScrBusy.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrBusy"));
        JLabel lblAdvScrMaxRingList = new JLabel(ResourceManager.getString(this, "lblAdvScrMaxRingList"));
        JLabel lblAdvScrMaxTelNumPerRingList = new JLabel(ResourceManager.getString(this, "lblAdvScrMaxTelNumPerRingList"));
        JLabel lblAdvScrMaxRoutesPerUser = new JLabel(ResourceManager.getString(this, "lblAdvScrMaxRoutesPerUser"));
        lblAdvScrMaxRoutesPerUser.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrMaxRoutesPerUser"));
        JLabel lblAdvScrNoAnswwer = new JLabel(ResourceManager.getString(this, "lblAdvScrNoAnswwer"));
        lblAdvScrNoAnswwer.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrNoAnswwer"));
        JLabel lblAdvScrPresenceRouting = new JLabel(ResourceManager.getString(this, "lblAdvScrPresenceRouting"));
        lblAdvScrPresenceRouting.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrPresenceRouting"));
        JLabel lblAdvScrUnreachableRouting = new JLabel(ResourceManager.getString(this, "lblAdvScrUnreachableRouting"));
        lblAdvScrUnreachableRouting.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrUnreachableRouting"));
        JLabel lblAdvScrNotLoggedInRouting = new JLabel(ResourceManager.getString(this, "lblAdvScrNotLoggedInRouting"));
        lblAdvScrNotLoggedInRouting.setToolTipText(ResourceManager.getString(this, "toolTipAdvScrNotLoggedInRouting"));


        // The property-type strings passed here pick each editor's allowed values, so the
        // delegate's `String.valueOf` values must match the items these combos offer.
        txfAdvScrBusy = new JCheckBox();
        txfAdvScrMaxRingList   =  new PropTypeComboBox(1,"BOUNDED_INTEGER_COMBO_1_10");
        txfAdvScrMaxTelNumPerRingList  = new PropTypeComboBox(1,"BOUNDED_INTEGER_COMBO_1_10");
        txfAdvScrMaxRoutesPerUser = new PropTypeTextField(1,"BOUNDED_INTEGER_5_30");
        txfAdvScrNoAnswer = new JCheckBox();
        txfAdvScrPresenceRouting = new JCheckBox();
        txfAdvScrUnreachableRouting = new JCheckBox();
        txfAdvScrNotLoggedInRouting = new JCheckBox();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Labels are anchored to the north-east, so they sit right-aligned against their editors;
        // the editors switch to north-west below.
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(3,3,3,3);

        // Labels fill rows 0 to 8 of column 0 in this order, and the editors below must follow the
        // same order so each one lines up with its label.
        add(lblProfileName, gbc);
        gbc.gridy++;
        add(lblAdvScrBusy,gbc);
        gbc.gridy++;
        add(lblAdvScrMaxRingList,gbc);
        gbc.gridy++;
        add(lblAdvScrMaxTelNumPerRingList,gbc);
        gbc.gridy++;
        add(lblAdvScrMaxRoutesPerUser,gbc);
        gbc.gridy++;
        add(lblAdvScrNoAnswwer,gbc);
        gbc.gridy++;
        add(lblAdvScrPresenceRouting,gbc);
        gbc.gridy++;
        add(lblAdvScrUnreachableRouting,gbc);
        gbc.gridy++;
        add(lblAdvScrNotLoggedInRouting,gbc);

        // Resetting `gridy` to 0 for column 1 is what pairs each editor with the label added at
        // the same row index above.
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName,gbc);
        gbc.gridy++;
        add(txfAdvScrBusy,gbc);
        gbc.gridy++;
        add(txfAdvScrMaxRingList,gbc);
        gbc.gridy++;
        add(txfAdvScrMaxTelNumPerRingList,gbc);
        gbc.gridy++;
        add(txfAdvScrMaxRoutesPerUser,gbc);
        gbc.gridy++;
        add(txfAdvScrNoAnswer,gbc);
        gbc.gridy++;
        add(txfAdvScrPresenceRouting,gbc);
        gbc.gridy++;
        add(txfAdvScrUnreachableRouting,gbc);
        gbc.gridy++;
        add(txfAdvScrNotLoggedInRouting,gbc);
        // `gridy` goes from 8 to 9 here and to 10 below, so the spacer sits in row 10; row 9 stays
        // empty and takes no height.
        gbc.gridy++;

        // These weights, set only on the spacer, make it take all spare space so the form stays
        // packed at the top left.
        gbc.weightx= 1.0;
        gbc.weighty= 1.0;
        gbc.gridy++;;
        //Add a spacer
        add(new JLabel(""), gbc);

    }
}

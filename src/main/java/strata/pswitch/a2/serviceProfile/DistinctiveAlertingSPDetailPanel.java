/*
 * Lays out the distinctive alerting detail form in a three-row GridBagLayout: profile name,
 * ringtone profile list and ringtone domain list. Labels go in column 0 and inputs in column 1.
 * Both lists are PropTypeComboBox instances given a ParamSet with the parent explorer's switch
 * key.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;
import strata.util.ParamSet;

/**
 * DistinctiveAlertingSPDetailPanel class.
 */
public class DistinctiveAlertingSPDetailPanel extends ServiceProfileDetailPanel {
    
    PropTypeComboBox ringToneSPList;
	PropTypeComboBox domainList;
	ParamSet ps;

    public DistinctiveAlertingSPDetailPanel(ServiceProfileExplorerPanel parent) {
        super(parent);
    }

    @Override
    public void clearPanel() {
        super.clearPanel();
        // After the inherited fields are cleared, both combos are passed false as the selected
        // item.
        this.ringToneSPList.setSelectedItem(false);
        this.domainList.setSelectedItem(false);
    }

    @Override
    protected void init() {
        // lblProfileName and txfProfileName are inherited fields used after super.init() has run.
        super.init();
        setLayout(new GridBagLayout());

        JLabel lblRingToneLst = new JLabel(ResourceManager.getString(this, "lblRingToneLst"));
        JLabel lblRingToneDomainLst = new JLabel(ResourceManager.getString(this, "lblRingToneDomainLst"));

        ps = new ParamSet();
        // String concatenation turns the switch key into text; for example, 42 becomes "42".
        ps.setParam("PK_SWITCH",parent.pkSwitch+"");
        
        // Both combos share one ParamSet, so both lists are built for the same switch.
        ringToneSPList        = new PropTypeComboBox(1, "LIST_RINGTONES",true, ps);
		domainList     = new PropTypeComboBox(1, "LIST_RINGTONE_DOMAINS",true, ps);
		
        GridBagConstraints gbc = new GridBagConstraints();
               
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3,3,3,3);

        //row 1
        gbc.fill    = GridBagConstraints.NONE;
        gbc.gridx   = 0;
        gbc.gridy   = 0;
        this.add(lblProfileName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);

        //row 2
        gbc.fill    = GridBagConstraints.NONE;
        gbc.gridx   = 0;
        gbc.gridy   = 1;
        this.add(lblRingToneLst, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(ringToneSPList, gbc);
        
        //row 3
        gbc.gridx = 0;
        // fill is still HORIZONTAL from row 2, so this label is stretched across its cell as well.
        gbc.gridy = 2;
        add(lblRingToneDomainLst, gbc);

        // Weights are set only for the last cell, so column 1 and row 2 take all extra space. With
        // the NORTHWEST anchor, the form stays in the top-left corner.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 1;
        gbc.gridy = 2;
        add(domainList, gbc);
     }
}

/*
 * Detail panel for call anchoring profiles that places the inherited profile name label and field
 * above a label and checkbox for the enabled flag in a two-column GridBagLayout. The delegate
 * reads and sets that checkbox directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallAnchoringDetailPanel extends ServiceProfileDetailPanel {

    JCheckBox           chkCallAnchEnabled;
    
    public CallAnchoringDetailPanel(ServiceProfileExplorerPanel parent) {
        super(parent);
    }

    public void clearPanel() {
        super.clearPanel();
        // Depends on init having created the checkbox.
        chkCallAnchEnabled.setSelected(false);
    }

    protected void init() {
        super.init();
        setLayout(new GridBagLayout());
        
        JLabel lblCallAnchEnabled = new JLabel(ResourceManager.getString(this, "lblCallAnch"));

        chkCallAnchEnabled = new JCheckBox();
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3,3,3,3);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblProfileName, gbc);
        
        // Only the name field and the checkbox cell stretch horizontally; the labels keep their
        // preferred size.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblCallAnchEnabled, gbc);
        
        // Weights are set only before the last component, so that cell takes all spare space and,
        // with the NORTHWEST anchor, both rows stay packed in the top-left corner.
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(chkCallAnchEnabled, gbc);               
    }

}

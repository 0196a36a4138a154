/*
 * Detail panel for call forward variants profiles. Below the inherited profile name row it shows
 * five label and checkbox rows in a two-column GridBagLayout. The checkboxes are package-private
 * so code in this package can read and set them directly. clearPanel unchecks all five after the
 * base class clears its part.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallFwdVariantsDetailPanel extends ServiceProfileDetailPanel {

    JCheckBox           chkBusy;
    JCheckBox           chkNoAns;
    JCheckBox           chkImmediate;
    JCheckBox           chkUnreach;
    JCheckBox           chkNotLoggedIn;
    
    /**
     * Detail panel for the call forward variants service profile.
     */
    public CallFwdVariantsDetailPanel(ServiceProfileExplorerPanel panel) {
        super(panel);
    }
    
    public void clearPanel() {
    	super.clearPanel();
        // Must not run before init, since it dereferences the checkboxes that init creates.
        chkBusy.setSelected(false);
        chkNoAns.setSelected(false);
        chkImmediate.setSelected(false);
        chkUnreach.setSelected(false);
        chkNotLoggedIn.setSelected(false);
    }
    
    /**
     * Initialize all the swing components of the panel
     */
    protected void init() {
    	// super.init runs before this layout is applied; lblProfileName and txfProfileName placed
    	// below are inherited fields and must be non-null when added.
    	super.init();
    	setLayout(new GridBagLayout());

        //---------------Initialize components to be added to the panel------------------//
//      Labels
        JLabel lblCFVBusy = new JLabel(ResourceManager.getString(this, "lblCFVBusy"));
        JLabel lblCFVNoAns = new JLabel(ResourceManager.getString(this, "lblCFVNoAns"));
        JLabel lblCFVImmediate = new JLabel(ResourceManager.getString(this, "lblCFVImmediate"));
        JLabel lblCFVUnreach = new JLabel(ResourceManager.getString(this, "lblCFVUnreach"));
        JLabel lblCFVNotLoggedIn = new JLabel(ResourceManager.getString(this, "lblCFVNotLoggedIn"));
    
//      Checkboxes
        chkBusy = new JCheckBox();
        chkNoAns = new JCheckBox();
        chkImmediate = new JCheckBox();
        chkUnreach = new JCheckBox();
        chkNotLoggedIn = new JCheckBox();

        GridBagConstraints gbc = new GridBagConstraints();
        //---------------Add all components to the Panel------------------//

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3,3,3,3);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblProfileName, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);
        
        // Fill goes back to NONE and stays so for every later row, so labels and checkboxes keep
        // their preferred sizes; each of rows 1 to 5 has its label in column 0 and its checkbox in
        // column 1.
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblCFVBusy, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(chkBusy, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 2;
        add(lblCFVNoAns, gbc);

        gbc.gridx = 1;
        gbc.gridy = 2;
        add(chkNoAns, gbc);
        
        gbc.gridx = 0;
        gbc.gridy = 3;
        add(lblCFVImmediate, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 3;
        add(chkImmediate, gbc);        
        
        gbc.gridx = 0;
        gbc.gridy = 4;
        add(lblCFVUnreach, gbc);

        gbc.gridx = 1;
        gbc.gridy = 4;
        add(chkUnreach, gbc);

        gbc.gridx = 0;
        gbc.gridy = 5;
        add(lblCFVNotLoggedIn, gbc);

        // Weights are set only for the last checkbox, so its cell at row 5 absorbs all spare width
        // and height and, with the NORTHWEST anchor, rows 0 to 5 stay packed in the top-left.
        gbc.weightx = 1.0f;
        gbc.weighty = 1.0f;
        gbc.gridx = 1;
        gbc.gridy = 5;
        add(chkNotLoggedIn, gbc);               
    }

}

package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

/**
 * Detail panel that adds a paging checkbox below the base profile name row.
 */
public class CS2000GICSPDetailPanel extends ServiceProfileDetailPanel{
   
    JCheckBox           chkPaging;
    
    /**
     * Detail panel for the GIC service profile, used by the CS2000GICSPDelegate.
     */
    public CS2000GICSPDetailPanel(ServiceProfileExplorerPanel panel) {
    	super(panel);
    }
    
    public void clearPanel() {
    	// Calls the base class first so its fields are reset too. chkPaging exists only after init
    	// has run.
    	super.clearPanel();
        chkPaging.setSelected(false);
    }
    
    /**
     * Initialize all the swing components of the panel
     */
    protected void init() {
    	// super.init must run first so that lblProfileName and txfProfileName exist before they
    	// are laid out. The layout set afterwards replaces any layout the base class set.
    	super.init();
    	setLayout(new GridBagLayout());

        //---------------Initialize components to be added to the panel------------------//
//      Labels
        JLabel lblPaging = new JLabel(ResourceManager.getString(this, "lblPaging"));
    
//      Checkboxes
        chkPaging = new JCheckBox();

        GridBagConstraints gbc = new GridBagConstraints();
        //---------------Add all components to the Panel------------------//

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3,3,3,3);

        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblProfileName, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblPaging, gbc);
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(chkPaging, gbc);        
        // A blank label in row 2 takes all spare space with weight 1.0, which keeps the real rows
        // pinned to the top left.
        gbc.weightx=1.0f;
        gbc.weighty=1.0f;
        gbc.gridy++;
        add(new JLabel(""), gbc);               
    }

}

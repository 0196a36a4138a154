/*
 * Shows one intercom termination service profile as a form with two rows: the inherited profile
 * name and a video-enabled checkbox, placed on a grid bag layout. init adds the checkbox after the
 * parent's own setup. clearPanel resets the inherited fields first and then unticks the checkbox.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class IntercomTerminationDetailPanel  extends ServiceProfileDetailPanel {

    /**
     * Read and set directly by the intercom termination delegate when it loads, saves or builds a
     * profile.
     */
    JCheckBox chkVideoEnabled; // Video Enabled

    public IntercomTerminationDetailPanel(ServiceProfileExplorerPanel panel) {
        super(panel);
    }

    public void clearPanel() {
        super.clearPanel();
	    this.chkVideoEnabled.setSelected(false);
    }

    protected void init() {
	    // Runs first because the inherited profile name label and field are placed in the grid
	    // below.
	    super.init();
        this.setLayout(new GridBagLayout());
        JLabel lblVideoConf = new JLabel(ResourceManager.getString(this, "lblVideoEnabled"));
        this.chkVideoEnabled = new JCheckBox();

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.insets = new Insets(3, 3, 3, 3);
	    gbc.gridx = 0;
	    gbc.gridy = 0;
	    this.add(lblProfileName, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 0;
	    this.add(txfProfileName, gbc);
	    gbc.gridx = 0;
	    gbc.gridy = 1;
	    this.add(lblVideoConf, gbc);
	    gbc.gridx = 1;
	    gbc.gridy = 1;
	    this.add(this.chkVideoEnabled, gbc);
	    gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // gridy moves from 1 to 2, so the empty label fills its own row under the form; its
        // weights of 1.0 take the spare space and keep the real rows packed at the top-left.
        gbc.gridy++;
        this.add(new JLabel(""), gbc);

	}
}

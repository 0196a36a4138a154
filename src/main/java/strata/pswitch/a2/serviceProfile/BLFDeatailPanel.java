/*
 * Detail form for a BLF service profile: the base panel's profile name row plus one checkbox for
 * early state notification, laid out in a two-column grid. The delegate reads and writes the
 * checkbox directly, and clearPanel resets it along with the base fields.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

/**
 * @Description This class extends ServiceProfileDetailPanel.
 */
 public class BLFDeatailPanel extends ServiceProfileDetailPanel {

    /**
     * Package-private so the delegate in this package can read and set it.
     */
    JCheckBox chkEnabledEarlyStateNotify;

    /**
     * Constructs an BLFDeatailPanel.
     *
     * @param parent
     */
    public BLFDeatailPanel(ServiceProfileExplorerPanel parent) {
        super(parent);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDetailPanel#clearPanel
     */
    @Override
    public void clearPanel() {
        super.clearPanel();
        // The base fields are reset first, then the checkbox is unticked.
        chkEnabledEarlyStateNotify.setSelected(false);
    }

    /**
     * @see strata.pswitch.a2.serviceProfile.ServiceProfileDetailPanel#init
     */
    protected void init() {
        super.init();
        // Set after super.init(), so this replaces whatever layout the base init left.
        setLayout(new GridBagLayout());
        JLabel lblEnabledEarlyStateNotufy = new JLabel(ResourceManager.getString(this, "lblEnabledEarlyStateNotify"));
        chkEnabledEarlyStateNotify = new JCheckBox();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(lblProfileName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 0;
        add(txfProfileName, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.gridx = 0;
        gbc.gridy = 1;
        add(lblEnabledEarlyStateNotufy, gbc);

        // Only the last cell takes weight, so it absorbs the extra space and the other cells stay
        // packed at the top left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(chkEnabledEarlyStateNotify, gbc);
    }
}

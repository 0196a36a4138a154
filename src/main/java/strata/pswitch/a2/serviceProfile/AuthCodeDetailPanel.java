/*
 * Lays out a profile-name row and an authorization-code selection row in a grid, and keeps that
 * selection in step with the parent's configuration map, which the delegate fills before calling
 * loadAuthData.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

@SuppressWarnings("serial")
public class AuthCodeDetailPanel extends ServiceProfileDetailPanel {

    public AuthCodeDetailPanel(ServiceProfileExplorerPanel panel) {
        super(panel);
    }

    /**
     * Initialize the components for this panel, configure the panel, and add the components to this
     * panel.
     */
    protected void init() {
        super.init();
        setLayout(new GridBagLayout());

        authCodesSelectionPanel = new AuthCodesSelectionPanel(parent);
        JLabel lblAuthCodes = new JLabel(ResourceManager.getString(this, "lblAuthCodes"));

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
        add(lblAuthCodes, gbc);
        // Only the selection row gets extra weight, so it takes up spare width and height while
        // the name row stays compact.
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(authCodesSelectionPanel, gbc);

        loadAuthData();

    }

    /**
     * Initializes and configures the panel to be in a nulled state
     */
    public void clearPanel() {
        super.clearPanel();
        // Replacing the parent's configuration with a fresh empty map before reloading makes the
        // selection panel show no codes.
        parent.setConfig(new HashMap());
        loadAuthData();
    }

    /**
     * Updates the detail panel
     */
    protected void updateDetailPanel() {
        // The selection panel and its loader may each still be null, so both are checked before
        // the cached auth-code map is cleared.
        if (authCodesSelectionPanel != null
            && authCodesSelectionPanel.authCodeLoader != null)
            authCodesSelectionPanel.authCodeLoader.clearAuthCodeMap();
    }

    /**
     * Loads the configuration into the gui panel
     */
    public void loadAuthData() {
        if (authCodesSelectionPanel != null)
            authCodesSelectionPanel.loadData();
    }
}

/*
 * A form with a name field and a wrapped description area for a single location config, meant to
 * sit inside a dialog that supplies the buttons. The two-argument constructor stores the config
 * and an action string, then builds the widgets and fills them. Only a "ModifyLocation" action
 * copies values from the config into the fields, and the action also chooses the titled border.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.Config;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.A2DomainUtils;

/**
 * A panel that has location details for creating and modifying locations.It does not have any
 * buttons on the panel, it is assumed to be on a dialog.
 */

public class LocationDetailPanel
        extends FrameworkPanel {

    protected JPanel locationDataPanel;
    Config locationConfig;
    String actionType;

    /**
     * Location Text Fields
     */
    protected JTextField txfLocationName;
    protected JTextArea txaLocationDescription;

    boolean actionPerforming = false;


    public LocationDetailPanel() {
    }

    public LocationDetailPanel(Config locationConfig, String action) {
        this.locationConfig = locationConfig;
        this.actionType = action;
        // The config and action must be assigned before init, because loadData reads both.
        init();
    }

    public void init() {
        setLayout(new BorderLayout());
        initLocationDataPanel();
        add(locationDataPanel);
        loadData();
    }

    /**
     * Load the datamap data in to the UI Widgets.
     */
    protected void loadData() {
        // The action is compared ignoring case. Any value other than the two handled here leaves
        // the fields empty and sets no titled border.
        if (actionType.equalsIgnoreCase("ModifyLocation")) {
            String title = ResourceManager.getString(this, "modifyTitle");
            /**Set Panel border tile*/
            this.setBorder(BorderFactory.createTitledBorder(title));
            txaLocationDescription.setText(locationConfig.getPropertyValue("description"));
            // The name is taken through A2DomainUtils rather than by reading the "location"
            // property directly.
            String locationName = A2DomainUtils.getLocationName(locationConfig);
            txfLocationName.setText(locationName);
        } else if (actionType.equalsIgnoreCase("AddLocation")) {
            String title = ResourceManager.getString(this, "addTitle");
            this.setBorder(BorderFactory.createTitledBorder(title));
        }
    }


    /**
     * Location datamap fields
     */
    private void initLocationDataPanel() {
        locationDataPanel = new JPanel(new GridBagLayout());
        // The name field is 50 columns wide. The description area has 5 rows of 52 columns and
        // wraps at word boundaries.
        txfLocationName = new JTextField(50);
        txaLocationDescription = new JTextArea(5, 52);
        txaLocationDescription.setLineWrap(true);
        txaLocationDescription.setWrapStyleWord(true);
        JLabel lblLocationName = new JLabel(ResourceManager.getString(this, "lblLocationName"));
        JLabel lblLocationDescription = new JLabel(ResourceManager.getString(this, "lblLocationDescription"));

        // Labels are right-aligned in grid column 0 and inputs left-aligned in column 1. Only the
        // description area stretches horizontally.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        locationDataPanel.add(lblLocationName, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        locationDataPanel.add(txfLocationName, gbc);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        locationDataPanel.add(lblLocationDescription, gbc);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        locationDataPanel.add(txaLocationDescription, gbc);
    }

}

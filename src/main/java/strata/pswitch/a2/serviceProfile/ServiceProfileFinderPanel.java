package strata.pswitch.a2.serviceProfile;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.gui.PropTypeComboBox;

/**
 *  The common finder panel associated with the serviceProfile explorer panel.
 */
public class ServiceProfileFinderPanel
    extends FrameworkSubPanel
    implements ActionListener {
    /**
     *  Boolean set to true when the panel is initializing values. This prevents events from being
     *  processed during this time.
     */
    protected boolean actionPerforming = false;
    /**
     *  The main search panel containing all the components.
     */
    protected JPanel pnlMain;
    /**
     *  Component for selecting/displaying the service profile type.
     */
    protected PropTypeComboBox cboServiceProfileType;

    /**
     *  Creates the ServiceProfileFinderPanel object.
     *
     * @param parent  FrameworkPanel
     */
    public ServiceProfileFinderPanel(FrameworkPanel parent) {
        super(parent);
        init();
    }

    /**
     *  Gets the centerPanel attribute of the ServiceProfileFinderPanel object
     *
     * @return    The centerPanel value
     */
    private JPanel getCenterPanel() {
        pnlMain = new JPanel(new GridBagLayout());

        cboServiceProfileType = new PropTypeComboBox(24, "SERVICE_PROFILE_TYPE");
        cboServiceProfileType.addActionListener(this);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(cboServiceProfileType, gbc);
        gbc.gridx = 0;
        // The empty label sits below the combo box. The rows between are empty and take no space
        // in GridBagLayout.
        gbc.gridy = 12;
        pnlMain.add(new JLabel(), gbc);

        JPanel pnlHolder = new JPanel(new BorderLayout());

        pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        // Placing the grid at West keeps it at its preferred width instead of stretching it across
        // the holder.
        pnlHolder.add(pnlMain, "West");

        return pnlHolder;
    }

    /**
     *  Initialize this panel.
     */
    protected void init() {
        add(getCenterPanel(), "Center");
    }

    /**
     *  Handles any triggered actions on the panel. Selecting a service profile type
     *  passes it on to the explorer panel.
     *
     * @param ae  Action Event
     */
    public void actionPerformed(ActionEvent ae) {
        // While the flag is set, events are dropped. The finally block below clears it after any
        // event that gets past this check.
        if (actionPerforming) {
            return;
        }

        try {
            Object source = ae.getSource();

            if (source == cboServiceProfileType) {
                // The selected item is read as an array whose first element is the profile type. A
                // cleared selection passes an empty type to the explorer.
                Object[] selectedItem = (Object[])cboServiceProfileType.getSelectedItem();
                String profileType = null;
                if (selectedItem == null) {
                    profileType = "";
                } else {
                    profileType = (String)selectedItem[0];    
                }
                ((ServiceProfileExplorerPanel)parent).setResource(profileType);
            }
        } finally {
            actionPerforming = false;
        }
    }

    protected void resetSelectionCriteria() {
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        // Index -1 clears the selection. With the listener still attached, this can notify the
        // explorer with an empty profile type.
        cboServiceProfileType.setSelectedIndex(-1);
    }

    public void destroy() {
        super.destroy();

        // Removing the listener stops a destroyed panel from forwarding selections to the
        // explorer.
        cboServiceProfileType.removeActionListener(this);
    }
}

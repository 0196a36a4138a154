package strata.pswitch.a2.systemData;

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
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.gui.PropTypeComboBox;

public class SystemDataFinderPanel extends FrameworkSubPanel implements ActionListener {

    /** Concurrency protection **/
    protected boolean actionPerforming = false;

    /** Panels, buttons etc **/
    protected JPanel pnlMain;

    // Combo box
    protected PropTypeComboBox cboSystemDataServiceType;


    /**
     * Constructor
     * @param parent the owning framework panel
     */
    public SystemDataFinderPanel(FrameworkPanel parent) {
        super(parent);
        // The combo box exists only after this call, so subclass constructors can use it right
        // after super(parent).
        init();
    }

    /**
     * The implementation of ActionListener interface.
     * @param e
     *  ActionEvent
     *
     */
    public void actionPerformed(ActionEvent e) {

        if (actionPerforming) // Prevent concurrency
            return;

        try {

            Object source = e.getSource();

            // Only the service type combo is handled; other sources fall through and just reset
            // the flag.
            if (source == cboSystemDataServiceType) {
                // Show the resource for the selected service type
                Object [] selectedItem = (Object []) cboSystemDataServiceType.getSelectedItem();
                String profileType = null;
                // The selected item is an array whose first element is the service type string;
                // with no selection, setResource gets null.
                if (selectedItem != null)
                    profileType = (String) selectedItem[0];
                ((SystemDataExplorerPanel)parent).setResource(profileType);
            }

        } finally {
            // Always cleared, even if setResource throws.
            actionPerforming = false;
        }
    }

    /**
     * Reset the status bar and the service type selection
     */
    public void resetSelectionCriteria() {
        parent.setStaticStatusText("");
        parent.showStaticStatusBar(false);
        // -1 clears the selection, which fires actionPerformed and passes null to setResource.
        cboSystemDataServiceType.setSelectedIndex(-1);
    }

    /**
     * Get the center panel
     *
     * @return JPanel
     */
    private JPanel getCenterPanel() {

        // Initialize main panel
        pnlMain = new JPanel(new GridBagLayout());
        // The parent panel must be a SystemDataExplorerPanel with a2Switch set; otherwise the cast
        // or summarize() fails.
        SystemDataExplorerPanel explorerPanel = (SystemDataExplorerPanel)getParentPanel();
        Switch sw = explorerPanel.a2Switch;
        SwitchSummary swSum = sw.summarize();

        // Main panel components
        cboSystemDataServiceType = new PropTypeComboBox(24, "SYSTEM_DATA_SERVICE_TYPE", true, swSum);
        cboSystemDataServiceType.addActionListener(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(2,2,2,2); // top left bottom right
        gbc.gridy = 0;
        gbc.gridx = 1;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        pnlMain.add(cboSystemDataServiceType, gbc);

        // To force rows to top
        gbc.gridx=0;
        // An empty label is placed in column 0, row 12.
        gbc.gridy=12;
        pnlMain.add(new JLabel(), gbc);

        // Add panel to west region of container
        JPanel pnlHolder = new JPanel(new BorderLayout());
        pnlHolder.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        // Placed WEST so the combo keeps its preferred width instead of stretching.
        pnlHolder.add(pnlMain, BorderLayout.WEST);
        return pnlHolder;
    }

    /**
     * Initialize panel
     *
     */
    protected void init() {
        add(getCenterPanel(), BorderLayout.CENTER);
    }

}

/*
 * Shows one feature property permission in a dialog: a split pane pairs read-only fields, holding
 * the parent feature's code and this permission's code, with a property table bound to the
 * permission. The constructor records the permission's state before any edits. init builds both
 * panels before filling the fields, because populateComponents writes into text fields the panel
 * getter creates. save closes the window only when the permission has a non-empty code. Canceling
 * either detaches a newly added permission from its parent or puts back the recorded state.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertyEditor;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.BOState;
import strata.common.bo.Permission;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropertyTable;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
 * Property Sheet used to collect feature property permission info from the user.
 **/
public class FeatPropertyPermPropSheet extends PropertySheet implements PropertyEditor {
    private JPanel pnlFeaturePropertyPermDetails;
    private JPanel pnlPermissionProperties;
    private PropertyTable permPropsTable;
    private Permission fPropPermission;
    private JTextField txfFeatureCode;
    private JTextField txfFeatureProperty;
    private boolean permPropAdded;
    private BOState fPropPermState;

    /**
     * The state is captured here, before the sheet can touch the permission, so Canceled can roll
     * back to it; permPropAdded tells Canceled whether the permission was created for this sheet.
     */
    public FeatPropertyPermPropSheet(FeatPermPropSheet parent, Permission fPropPermission, boolean permPropAdded) {
        super();
        this.fPropPermission = fPropPermission;
        fPropPermState = fPropPermission.computeState();
        this.permPropAdded = permPropAdded;
        setButtonAlignment("BOTTOM_RIGHT");
    }

    /**
     * The feature code shown comes from the permission's parent, so fPropPermission is expected to
     * have one; both populateComponents and Canceled rely on it.
     */
    private Permission getFeaturePermission() {
        return fPropPermission.getParentPermission();
    }

    /**
     * permPropsTable only exists once init has built the right-hand panel, so this must be called
     * after init.
     */
    public void setViewOnly() {
        super.setViewOnly();
        permPropsTable.setEnabled(false);
    }

    public void init() {
        super.init();
        showStatusBar(false);
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
        setButtonAlignment("BOTTOM_RIGHT");

        JPanel pnlCenter = new JPanel(new BorderLayout());
        // Each panel getter builds its panel on first call and returns the cached one afterwards.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getFeaturePropertyPermDetailsPanel(), getPermissionPropertyPanel());
        pnlCenter.add(split, BorderLayout.CENTER);
        pnlCenter.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "fPropPermDetails")));
        JPanel emptyBorder = new JPanel(new BorderLayout());
        emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        emptyBorder.add(pnlCenter, BorderLayout.CENTER);
        add(emptyBorder, BorderLayout.CENTER);
        registerComponents();
        populateComponents();
    }

    private void populateComponents() {

        txfFeatureCode.setText(getFeaturePermission().getPermissionCode());
        txfFeatureProperty.setText(fPropPermission.getPermissionCode());
    }

    private JPanel getFeaturePropertyPermDetailsPanel() {
        if (pnlFeaturePropertyPermDetails != null) {
            return pnlFeaturePropertyPermDetails;
        }
        pnlFeaturePropertyPermDetails = new JPanel(new GridBagLayout());
        JLabel lblFeature = new JLabel();
        register("lblFeature", lblFeature);
        JLabel lblProperty = new JLabel();
        register("lblProperty", lblProperty);
        txfFeatureCode = new JLimitedTextField(50, 15);
        txfFeatureCode.setEditable(false);
        // The feature code stays enabled but not editable, and borrows the label's background so
        // it reads like plain text; the property code is disabled instead.
        txfFeatureCode.setBackground(lblFeature.getBackground());
        txfFeatureProperty = new JLimitedTextField(50, 15);
        txfFeatureProperty.setEnabled(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.5D;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(4, 4, 4, 4);
        pnlFeaturePropertyPermDetails.add(lblFeature, gbc);
        gbc.gridy++;
        pnlFeaturePropertyPermDetails.add(lblProperty, gbc);
        gbc.weightx = 0.5D;
        gbc.gridx = 1;
        gbc.gridy = 0;
        pnlFeaturePropertyPermDetails.add(txfFeatureCode, gbc);
        gbc.gridy++;
        // Giving weight only to the last row sends spare vertical space there, so both rows stay
        // packed at the top.
        gbc.weighty = 1.0D;
        pnlFeaturePropertyPermDetails.add(txfFeatureProperty, gbc);
        // Fixed size for pnlFeaturePropertyPermDetails
        Dimension d = pnlFeaturePropertyPermDetails.getPreferredSize();
        pnlFeaturePropertyPermDetails.setPreferredSize(new Dimension(d.width, 150));
        return pnlFeaturePropertyPermDetails;
    }

    // Permission Property Table
    private JPanel getPermissionPropertyPanel() {
        if (pnlPermissionProperties != null) {
            return pnlPermissionProperties;
        }
        pnlPermissionProperties = new JPanel();
        JScrollPane scroll = SgTable.createTableScrollPane(getPermissionTable());
        JPanel panel = SgTable.createPanel(scroll);
        pnlPermissionProperties = new JPanel(new BorderLayout());
        pnlPermissionProperties.add(panel, BorderLayout.CENTER);
        pnlPermissionProperties.setPreferredSize(new Dimension(400, 160));
        pnlPermissionProperties.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlPermissionProperties.setPreferredSize(new Dimension(200, 150));
        return pnlPermissionProperties;
    }

    /**
     * Built once and cached; this same instance is what setViewOnly disables.
     */
    private PropertyTable getPermissionTable() {
        if (permPropsTable != null) {
            return permPropsTable;
        }
        permPropsTable = new PropertyTable(0,3);
        int[] colWidths = {0,0,100,100};
        permPropsTable.setColumnWidths(colWidths);
        permPropsTable.setContainer(fPropPermission);
        return permPropsTable;
    }

    public void registerComponents() {}

    /**
     * Nothing is written here; save only validates and closes the window.
     */
    public void saveChanges() {
        save();
    }

    public String getChangedItemString() {
        return "Feature Permission";
    }

    public boolean isChanged() {
        return false;
    }

    /**
     * Only the permission's code is checked: null or the empty string fails, and with showError
     * set the NO_CONNAME message is shown first. A code of spaces passes.
     */
    private boolean isDataValid(boolean showError) {
        if (fPropPermission.getPermissionCode() == null || fPropPermission.getPermissionCode().equals("")) {
            if (showError) {
                Display.message(new SystemMessage("NO_CONNAME"));
            }
            return false;
        }

        return true;
    }

    /**
     * A permission added for this sheet is removed from its parent entirely; an existing one gets
     * back the state recorded in the constructor. The parent class's cancel handling runs
     * afterwards in both cases.
     */
    public void Canceled() {
        if (permPropAdded) {
            getFeaturePermission().removeChildPermission(fPropPermission);
        } else {
            fPropPermission.setState(fPropPermState);
        }
        super.Canceled();
    }

    /**
     * On failed validation the window stays open with the message shown; any exception from
     * validating or closing is logged, not passed to the caller.
     */
    public void save() {
        try {
            if (isDataValid(true)) {
                getProxy().setClosed(true);
            }
        } catch (Exception exp) {
            Log.error(exp);
        }
    }

    public Adapter getAdapter(FeatPropertyPermPropSheet ups) {
        return new Adapter(ups);
    }

    class Adapter extends GUIAdapter {
        public Adapter(FeatPropertyPermPropSheet ups) {
            super(ups);
        }
    }
}

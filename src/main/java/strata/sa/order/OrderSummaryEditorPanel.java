/*
 * Shows an Order's pending changes in a tree table with a check column for undo, and on Ok reverts
 * every change whose box is ticked before the panel closes. init builds the table and buttons, and
 * setOrder must follow it, because setOrder calls setModels on the treeTable that init creates.
 * setOrder makes this panel a model-change and property-change listener on the order, and each
 * event from either one rebuilds the OrderSummaryModel and its renderers. Ok walks the tree from
 * row 0 through checkUndoAction, while Cancel closes without touching the order. destroy detaches
 * both listeners.
 */
package strata.sa.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.AuthCodeAction;
import strata.common.bo.FeatureAction;
import strata.common.bo.Order;
import strata.common.bo.StationAction;
import strata.common.bo.SwapAction;
import strata.common.gui.JCheckBoxTableCellRenderer;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.treetable.JTreeTable;
import strata.sa.AuthCodeAttribute;
import strata.sa.FeatureChangeAttribute;
import strata.sa.SimpleAuthCodeAttribute;
import strata.sa.SimpleStationAttribute;
import strata.sa.SwapChangeAttribute;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Nonserializing;

/*
 * Panel to click on Ok
 */
public class OrderSummaryEditorPanel extends FrameworkPanel implements Nonserializing, PropertyChangeListener,
        ModelChangeListener {

    /**
     * Created in getJTreeTablePanel during init, so setOrder and setViewOnly dereference null if
     * they run before init.
     */
    protected JTreeTable treeTable;

    protected Order order;
    private OrderSummaryModel summaryModel;

    /**
     * Set by destroy once the panel is being torn down; nothing in this class reads it.
     */
    protected boolean inDestroy;

    private JButton btnOk;
    private JButton btnCancel;

    /** Creates new OrderSummaryEditorPanel */
    public OrderSummaryEditorPanel() {}

    /**
     * Lays out a grid in which the tree table covers columns 0 to 3 and rows 0 to 2 and takes all
     * spare space, with Ok in column 2 and Cancel in column 3 on row 3.
     */
    @Override
    public void init() {
        super.init();
        // design
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);

        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 4;
        gbc.gridheight = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(getJTreeTablePanel(), gbc);

        btnOk = new JButton();
        register("btnOk", btnOk);
        // Each button gets its own listener instance, and the listener tells the buttons apart by
        // event source.
        btnOk.addActionListener(new ButtonActionListener());

        // constraint for buttons
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        // Ok keeps horizontal weight, so its cell absorbs the spare width and the EAST anchor
        // pushes the button against Cancel at the right.
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.EAST;

        gbc.gridx = 2;
        gbc.gridy = 3;
        add(btnOk, gbc);

        btnCancel = new JButton();
        btnCancel.addActionListener(new ButtonActionListener());
        register("btnCancel", btnCancel);

        gbc.gridx = 3;
        // With zero weight Cancel's cell stays at its preferred width, at the far right.
        gbc.weightx = 0.0;
        add(btnCancel, gbc);
    }

    private JPanel getJTreeTablePanel() {
        treeTable = new JTreeTable();
        treeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = JTreeTable.createTableScrollPane(treeTable);
        // Preferred viewport of 550 by 300 pixels sets the panel's initial size, since the buttons
        // add only one row.
        scrollPane.setPreferredSize(new Dimension(550, 300));
        JPanel pnlTree = JTreeTable.createPanel(scrollPane);
        pnlTree.add(BorderLayout.CENTER, scrollPane);

        return pnlTree;
    }

    /**
     * order must be non-null, because it is dereferenced at once. The listeners registered here
     * are removed only in destroy.
     */
    protected void setOrder(Order order) {
        this.order = order;
        this.order.addModelChangeListener(this);
        this.order.addPropertyChangeListener(this);
        setModels();
    }

    private Order getOrder() {
        return order;
    }

    /**
     * Replaces any earlier model with a new one built from the current order, so all renderers and
     * the editor must be set again each time.
     */
    private void setModels() {
        summaryModel = new OrderSummaryModel(getOrder());
        treeTable.setModel(summaryModel);

        // One width per model column: tree, old value, new value and undo.
        treeTable.setColumnWidths(new int[] { 200, 80, 80, 70});
        treeTable.getTree().setCellRenderer(new OrderSummaryTreeCellRenderer());
        treeTable.setDefaultRenderer(Boolean.class, new JCheckBoxTableCellRenderer());
        treeTable.setDefaultRenderer(Object.class, new NoFocusCellRenderer());

        // This is needed for the above to work
        JCheckBox cbx = new JCheckBox();
        cbx.setEnabled(true);
        cbx.setBackground(UIManager.getColor("Table.selectionBackground"));
        cbx.setHorizontalAlignment(SwingConstants.CENTER);
        treeTable.setDefaultEditor(Boolean.class, new DefaultCellEditor(cbx));

    }

    /**
     * After the framework's view-only handling, the table is disabled too, so undo boxes cannot be
     * ticked.
     */
    @Override
    public void setViewOnly() {
        super.setViewOnly();
        turnOffCommonComponents();
    }

    protected void turnOffCommonComponents() {
        treeTable.setEnabled(false);
    }

    /**
     * The null guard covers a panel destroyed before setOrder ever ran.
     */
    @Override
    public void destroy() {
        super.destroy();
        inDestroy = true;

        if (order != null) {
            order.removePropertyChangeListener(this);
            order.removeModelChangeListener(this);
        }
    }

    /**
     * Every change event from the order rebuilds the whole model rather than patching single rows.
     */
    public void fireModelUpdated() {
        setModels();
    }

    /**
     * Same full rebuild as propertyChange, so either kind of order event refreshes the table.
     */
    @Override
    public void modelChange(ModelChangeEvent event) {
        fireModelUpdated();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        fireModelUpdated();
    }

    /**
     * Both buttons close the panel, but only Ok applies the ticked undos before closing.
     */
    class ButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == btnOk) {
                // The first visible row is taken as the top node, and checkUndoAction walks the
                // whole subtree under it. If the tree has no rows, nothing is reverted but the
                // panel still closes.
                TreePath treePath = treeTable.getTree().getPathForRow(0); // object node
                if (treePath != null) {
                    Object node = treePath.getLastPathComponent();
                    if (node != null && (node instanceof OrderSummaryTreeNode)) {
                        checkUndoAction((OrderSummaryTreeNode) node);
                    }
                }
                setClosed(true);
            } else if (event.getSource() == btnCancel) {
                setClosed(true);
            } // if

        } // actionPerformed

    } // class ButtonActionListener

    /**
     * Depth-first, with children handled before their parent. The user object's type picks the
     * revert: station attributes restore an old value or old key, feature changes call the
     * opposite action, swap and auth-code link nodes remove their action from its order, and
     * auth-code attributes restore the old field. A node is touched only when its undo flag is
     * set.
     */
    private void checkUndoAction(OrderSummaryTreeNode node) {
        Object userObject = node.getUserObject();
        Enumeration children = node.children();
        // Recursing first means any revert on a child happens before the parent's own action can
        // be removed from the order.
        while (children.hasMoreElements()) {
            checkUndoAction((OrderSummaryTreeNode) children.nextElement());
        }

        if (userObject instanceof SimpleStationAttribute) { // Station node
            SimpleStationAttribute ssa = ((SimpleStationAttribute) userObject);
            if (ssa.getUndo()) {
                StationAction sa = ssa.getStationAction();
                if (sa != null) {
                    // The attribute name picks the field. Description, location, OE and model
                    // restore getOldValue, while user folder, configuration group and BRCS group
                    // restore getOldKey. A name that matches none of them is ignored.
                    if (ssa.getName().equals(OrderSummaryTreeNode.ST_DESCRIPTION)) {
                        sa.setStationDescription(ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.ST_LOCATION)) {
                        sa.setStationLocation(ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.OE)) {
                        sa.setOE(ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.STATION_MODEL)) {
                        sa.setStationModelCode(ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.ST_USER_FOLDER)) {
                        sa.setUserFolderSID(ssa.getOldKey());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.CONFIG_GROUP)) {
                        sa.setConfigurationGroup(ssa.getOldKey());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.BRCS_GROUP)) {
                        sa.setBRCSFeatureGroup(ssa.getOldKey());
                    }
                }
            }
        } else if (userObject instanceof FeatureChangeAttribute) { // Feature node
            FeatureChangeAttribute fca = ((FeatureChangeAttribute) userObject);
            if (fca.getUndo()) {
                FeatureAction fa = fca.getFeatureAction();
                StationAction sa = fca.getStationAction();
                if (sa != null) {
                    // Activation is undone by deactivate, deactivation by reactivate and
                    // modification by unmodify, each keyed by parent key and feature code. fa is
                    // dereferenced without a null check.
                    if (fa.isActivate()) {
                        sa.deactivate(fa.getParentKey(), fa.getFeatureCode());
                    } else if (fa.isDeactivate()) {
                        sa.reactivate(fa.getParentKey(), fa.getFeatureCode());
                    } else if (fa.isModify()) {
                        sa.unmodify(fa.getParentKey(), fa.getFeatureCode());
                    }
                }
            }
        } else if (userObject instanceof SwapChangeAttribute) { // SwapAction node
            SwapAction swap = ((SwapChangeAttribute) userObject).getSwapAction();
            if (((SwapChangeAttribute) userObject).getUndo()) {
                // Removes the swap from the order it belongs to, which need not be the panel's
                // field.
                swap.getOrder().remove(swap);
            }
        } else if (userObject instanceof AuthCodeAttribute) { // AuthCodeAction link node
            AuthCodeAction aca = ((AuthCodeAttribute) userObject).getAuthCodeAction();
            if (((AuthCodeAttribute) userObject).getUndo()) {
                aca.getOrder().remove(aca);
            }
        }
        // AuthCodes
        if (userObject instanceof SimpleAuthCodeAttribute) { // AuthCode attribute node
            // This is a separate if rather than part of the chain above, so it is tested even when
            // an earlier branch matched.
            SimpleAuthCodeAttribute ssa = ((SimpleAuthCodeAttribute) userObject);
            if (ssa.getUndo()) {
                AuthCodeAction action = ssa.getAuthCodeAction();
                if (action != null) {
                    if (ssa.getName().equals(OrderSummaryTreeNode.AC_DESCRIPTION)) {
                        // Old values are cast by field: description, type and format to String,
                        // NCOS to Integer. A stored value of another type throws
                        // ClassCastException.
                        action.getAuthCode().setDescription((String) ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_TYPE)) {
                        action.getAuthCode().setType((String) ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_NCOS)) {
                        action.getAuthCode().setNCOS((Integer) ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_FORMAT)) {
                        action.getAuthCode().setFormat((String) ssa.getOldValue());
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_USE_ACCOUNT_CODE)) {
                        // The old flag is stored as a String. Boolean.parseBoolean gives true only
                        // for "true" in any case, so null or any other text restores false.
                        action.getAuthCode().setUseAccountCode(Boolean.parseBoolean((String) ssa.getOldValue()));
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_SECURITY_CODE)) {
                        // Security code, FRL, MFCOS and AFCOS restore an Integer old value. Any
                        // other value, for example null or an empty string, clears the field to
                        // null.
                        if (ssa.getOldValue() instanceof Integer) {
                            action.getAuthCode().setSecurityCode((Integer) ssa.getOldValue());
                        } else {
                            action.getAuthCode().setSecurityCode(null);
                        }
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_FRL)) {
                        if (ssa.getOldValue() instanceof Integer) {
                            action.getAuthCode().setFRL((Integer) ssa.getOldValue());
                        } else {
                            action.getAuthCode().setFRL(null);
                        }
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_MFCOS)) {
                        if (ssa.getOldValue() instanceof Integer) {
                            action.getAuthCode().setMFCOS((Integer) ssa.getOldValue());
                        } else {
                            action.getAuthCode().setMFCOS(null);
                        }
                    } else if (ssa.getName().equals(OrderSummaryTreeNode.AC_AFCOS)) {
                        if (ssa.getOldValue() instanceof Integer) {
                            action.getAuthCode().setAFCOS((Integer) ssa.getOldValue());
                        } else {
                            action.getAuthCode().setAFCOS(null);
                        }
                    }
                }
            }
        }
    }
}

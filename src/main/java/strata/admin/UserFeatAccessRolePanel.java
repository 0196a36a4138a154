/*
 * Shows a customer's user feature access roles in a read-only table, with New, Edit, Copy and
 * Delete buttons beside it. The constructor builds both panels once and caches them. Selecting a
 * row drives the button states through setButtonEnabledStates. Each row's first column holds the
 * AccessControlRole itself, and the renderer and every action read the role from there. Actions
 * change the customer's role collection directly and open a UserFeatAccRolePropSheet for editing.
 * Delete first asks the admin service whether users still reference the role.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.AccessControlRole;
import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractBOCollectionTableModel;
import strata.common.gui.Display;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.SgTable;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.Nonserializing;
import strata.util.StringUtil;

public class UserFeatAccessRolePanel extends FrameworkSubPanel implements Nonserializing {

    private CustomerPropertySheet custPropSheet;
    private JPanel pnlButtons;
    private JPanel pnlTable;
    private SgTable table;
    private UserAccessRoleTableModel tableModel;
    private JButton btnNew;
    private JButton btnEdit;
    private JButton btnCopy;
    private JButton btnDelete;
    /**
     * Instance initializer that runs before the constructor body, resolving each header from the
     * panel's resources via getName.
     */
    private String[] tableColumnNames = new String[]{getName("UserAcessRole"),
            getName("RoleName"),
            getName("RoleDescription"),
            getName("AdminRole")
    };

    public UserFeatAccessRolePanel(CustomerPropertySheet cps) {
        super(cps);
        custPropSheet = cps;
        init();
    }

    private void init() {
        setLayout(new BorderLayout());

        add(getButtonsPanel(), java.awt.BorderLayout.EAST);
        add(getTablePanel(), java.awt.BorderLayout.CENTER);
    }

    private Customer getCustomer() {
        return custPropSheet.getCustomer();
    }

    private String getName(String resourceValue) {
        return ResourceManager.getString(this, resourceValue);
    }

    /**
     * Built lazily and cached in pnlButtons, so later calls return the same panel. The 4x1 grid
     * sits in the NORTH slot so the buttons keep their natural height at the top instead of
     * stretching down the side. Edit, Copy and Delete start disabled because no row is selected
     * yet.
     */
    private JPanel getButtonsPanel() {
        if (pnlButtons != null)
            return pnlButtons;

        pnlButtons = new JPanel(new BorderLayout());
        JPanel pnlButtonHolder = new JPanel(new GridLayout(4, 1));
        RoleActionListener listener = new RoleActionListener();
        btnNew = new JButton();
        register("btnNew", btnNew);
        btnEdit = new JButton();
        register("btnEdit", btnEdit);
        btnCopy = new JButton();
        register("btnCopy", btnCopy);
        btnDelete = new JButton();
        register("btnDelete", btnDelete);

        btnEdit.setEnabled(false);
        btnDelete.setEnabled(false);
        btnCopy.setEnabled(false);

        btnNew.addActionListener(listener);
        btnEdit.addActionListener(listener);
        btnCopy.addActionListener(listener);
        btnDelete.addActionListener(listener);

        pnlButtonHolder.add(btnNew);
        pnlButtonHolder.add(btnEdit);
        pnlButtonHolder.add(btnCopy);
        pnlButtonHolder.add(btnDelete);

        pnlButtons.add(pnlButtonHolder, BorderLayout.NORTH);

        return pnlButtons;
    }

    private JPanel getTablePanel() {
        if (pnlTable != null)
            return pnlTable;

        // The model wraps the customer's live role collection, so adds and removes made through
        // getCustomer() show up after fireTableDataChanged.
        table = new SgTable();
        tableModel = new UserAccessRoleTableModel(tableColumnNames, custPropSheet.getCustomer().getUserAccessRoles());
        table.setColumnNames(tableColumnNames);
        // Column 0 holds the role object and gets zero width, keeping it out of sight while
        // getRowData(row).get(0) can still return it.
        table.setColumnWidths(new int[]{0, 30, 140, 50});
        table.setColumnTypes(new Object[]{AccessControlRole.class, String.class, String.class, String.class});
        table.setModel(tableModel);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setButtonEnabledStates();
            }
        });

        // Sets the tooltip for every cell in a row from that row's role: "Y" in ADMINISTRATOR_ROLE
        // picks the admin text, and any other value picks the customer text. The text is passed
        // through lineConvert with 35 and wrapped in html so Swing shows it on several lines.
        table.setDefaultRenderer(Object.class, new NoFocusCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus,
                                                           int row, int column) {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                if (table instanceof SgTable) {
                    Vector selectedRow = ((SgTable) table).getRowData(row);
                    AccessControlRole role = (AccessControlRole) selectedRow.get(0);
                    if (role == null)
                        return comp;

                    if (role.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y"))
                        ((JComponent) comp).setToolTipText("<html>" + StringUtil.lineConvert(ADMIN_ROLE_TOOL_TIP, 35) + "</html>");
                    else
                        ((JComponent) comp).setToolTipText("<html>" + StringUtil.lineConvert(CUST_ROLE_TOOL_TIP, 35) + "</html>");

                }
                return comp;
            }
        });

        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2)
                    editSelectedRole();
            }
        });

        JScrollPane scroller = SgTable.createTableScrollPane(table);
        JPanel pnlTableHolder = SgTable.createPanel(scroller);

        pnlTable = new JPanel(new BorderLayout());
        pnlTable.add(pnlTableHolder, BorderLayout.CENTER);

        return pnlTable;
    }

    /**
     * Branch order matters. No selection disables Edit, Copy and Delete. Otherwise, a standard
     * framework setting for the role sheet with an editable panel enables all three. Otherwise, a
     * view-only setting, or a view-only panel, leaves only Edit enabled. Every other case disables
     * all four buttons, and this is the only branch that also turns New off.
     */
    private void setButtonEnabledStates() {
        if (table.getSelectedRow() == -1) {
            btnEdit.setEnabled(false);
            btnDelete.setEnabled(false);
            btnCopy.setEnabled(false);
        } else if (Framework.isStandard("strata.admin.UserFeatAccRolePropSheet$Adapter") && !isViewOnly()) {
            btnEdit.setEnabled(true);
            btnDelete.setEnabled(true);
            btnCopy.setEnabled(true);
        } else if (Framework.isViewOnly("strata.admin.UserFeatAccRolePropSheet$Adapter") || isViewOnly()) {
            btnEdit.setEnabled(true);
            btnCopy.setEnabled(false);
            btnDelete.setEnabled(false);
        } else {
            btnNew.setEnabled(false);
            btnEdit.setEnabled(false);
            btnCopy.setEnabled(false);
            btnDelete.setEnabled(false);
        }
    }

    /**
     * Turns off every button that creates or removes roles. Edit is left to
     * setButtonEnabledStates, which still enables it for a selected row when the panel is
     * view-only.
     */
    public void setViewOnly() {
        super.setViewOnly();
        btnNew.setEnabled(false);
        btnDelete.setEnabled(false);
        btnCopy.setEnabled(false);
    }

    /**
     * The table stays non-editable; roles change only through the property sheets opened by the
     * buttons or a double-click.
     */
    private class UserAccessRoleTableModel extends AbstractBOCollectionTableModel {

        public UserAccessRoleTableModel(Object[] columnNames, BOCollection roles) {
            super(columnNames, roles);
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        /**
         * Column 0 returns the role itself, which the renderer and the action handlers read back.
         * Column 3 returns the raw ADMINISTRATOR_ROLE value, for example "Y".
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            AccessControlRole role = null;
            role = (AccessControlRole) getCollection().get(rowIndex);

            switch (columnIndex) {
                case 0:
                    return role;
                case 1:
                    return role.getName();
                case 2:
                    return role.getDescription();
                case 3:
                    return role.getPropertyValue("ADMINISTRATOR_ROLE");
                default:
                    return null;
            }
        }
    }

    /**
     * Used by both the Edit button and a double-click. It returns quietly when nothing is
     * selected. The property sheet opens with false as its third argument, whereas New and Copy
     * pass true.
     */
    private void editSelectedRole() {
        if (table.getSelectionModel().isSelectionEmpty()) return;

        // The finally block clears the busy state even if building or registering the sheet
        // throws.
        try {
            setWindowBusy(true);

            Vector v = table.getRowData(table.getSelectedRow());
            AccessControlRole r = (AccessControlRole) v.elementAt(0);

            UserFeatAccRolePropSheet s = new UserFeatAccRolePropSheet(this, r, false);
            UserFeatAccRolePropSheet.Adapter ad = s.getAdapter(s);
            Framework.getViewManager().add(ad);
            custPropSheet.addChild(ad);
        } finally {
            setWindowBusy(false);
        }
    }

    public SgTable getTable() {
        return table;
    }

    /**
     * Only replaces the field. The model, listeners, renderer and scroll pane set up in
     * getTablePanel stay attached to the table created there.
     */
    public void setTable(SgTable table) {
        this.table = table;
    }

    /**
     * One listener serves all four buttons and dispatches on the event source.
     */
    private class RoleActionListener implements ActionListener {

        public void actionPerformed(ActionEvent ev) {
            if (ev.getSource() == btnNew) {
                // The customer creates the role and adds it to its collection. The new sheet is
                // registered as a child of the customer sheet's proxy.
                AccessControlRole role = getCustomer().addUserAccessRole("USER_FEAT_ACCESS");
                UserFeatAccRolePropSheet s = new UserFeatAccRolePropSheet(UserFeatAccessRolePanel.this, role, true);
                (Framework.getViewManager()).add(s.getAdapter(s));
                custPropSheet.getProxy().addChild(s.getProxy());

            } else if (ev.getSource() == btnEdit) {
                editSelectedRole();

            } else if (ev.getSource() == btnCopy) {
                // Copy and Delete read the selected row without checking for -1. They depend on
                // setButtonEnabledStates enabling these buttons only while a row is selected.
                Vector v = table.getRowData(table.getSelectedRow());
                AccessControlRole r = (AccessControlRole) v.elementAt(0);

                // Administrator roles cannot be copied. The user sees VLD_ADMIN_FEAT_ROLE_COPY and
                // nothing changes.
                if (r.getPropertyValue("ADMINISTRATOR_ROLE").equals("Y")) {
                    Display.message(new SystemMessage("VLD_ADMIN_FEAT_ROLE_COPY"));
                    return;
                }

                // The duplicate gets prefixed labels; a role named "Sales" becomes "COPY
                // OF:Sales". It is added to the customer before its sheet opens.
                AccessControlRole copy = (AccessControlRole) r.duplicate();
                copy.setName("COPY OF:" + r.getName());
                copy.setDescription("COPY OF:" + r.getDescription());
                custPropSheet.getCustomer().addUserAccessRole(copy);

                UserFeatAccRolePropSheet s = new UserFeatAccRolePropSheet(UserFeatAccessRolePanel.this, copy, true);
                (Framework.getViewManager()).add(s.getAdapter(s));
                custPropSheet.getProxy().addChild(s.getProxy());

            } else if (ev.getSource() == btnDelete) {
                Vector v = table.getRowData(table.getSelectedRow());
                AccessControlRole r = (AccessControlRole) v.elementAt(0);

                // Only persistent roles can have stored user references, so a role that was never
                // saved skips the lookup and is removed straight away.
                if (r.isPersistent()) {
                    final Integer roleSID = r.getSID();
                    try {
                        // Foxtrot's Worker.post runs the service call off the event thread and
                        // blocks this handler until it finishes, while Swing keeps handling
                        // events.
                        Collection users = (Collection) Worker.post(new Task() {
                            public Object run() throws Exception {
                                return AdminManager.getAdminManager().getService().getUsersReferencingRole(roleSID);
                            }
                        });

                        // Any referencing user blocks the delete. The names are joined with ", "
                        // (for example "u1, u2") and shown in VLD_USER_ROLE_REF along with the
                        // role name.
                        if (users.size() > 0) {
                            StringBuffer buf = new StringBuffer();
                            Iterator iter = users.iterator();
                            while (iter.hasNext()) {
                                buf.append((String) iter.next());
                                if (iter.hasNext()) buf.append(", ");
                            }
                            Display.message(new SystemMessage("VLD_USER_ROLE_REF", new String[]{r.getName(), buf.toString()}));
                            return;
                        }
                    } catch (Exception exp) {
                        Log.error(exp);
                        return;
                    }
                }

                // Removes the role from the customer's collection, then makes the table re-read
                // the model so the row disappears.
                getCustomer().removeUserAccessRole(r);
                tableModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Both tooltip strings are resolved once, when the class loads, and are shared by every panel.
     */
    private static final String ADMIN_ROLE_TOOL_TIP = ResourceManager.getString(UserFeatAccessRolePanel.class, "adminRoleToolTip");

    private static final String CUST_ROLE_TOOL_TIP = ResourceManager.getString(UserFeatAccessRolePanel.class, "custRoleToolTip");
}

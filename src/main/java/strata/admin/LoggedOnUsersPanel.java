/*
 * Shows the users currently logged on, in a fixed-size window with a four-column table plus
 * Refresh and Close buttons. init builds the table panel first, because building the table also
 * creates the table model that refreshLoggedOnUsers fills. It then runs one refresh right away.
 * Each later refresh fetches a fresh list from the admin service and swaps it into the model
 * wholesale. The model fires a data-changed event so the table rereads every row.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.LoggedOnUser;

/**
 * Displays the currently logged on users.
 */
public class LoggedOnUsersPanel extends FrameworkPanel {

    private JPanel pnlUserTable;
    private JPanel pnlButtons;
    private SgTable tblLoggedOnUsers;
    /**
     * Created by getLoggedOnUsersTable; null until the table panel has been built.
     */
    private LoggedOnUserTableModel lgUserTblModel;
    private JButton btnRefresh, btnClose;
    /**
     * One listener is shared by both buttons and tells them apart by event source.
     */
    private ActionListener btnListener;

    public LoggedOnUsersPanel() {
        showStatusBar(false);
    }

    @Override
    public void init() {
        super.init();
        setLayout(new BorderLayout());
        // The window can't be maximized, iconified or resized, so it stays at the preferred
        // 420x300 size set below.
        getProxy().setMaximizable(false);
        getProxy().setIconifiable(false);
        getProxy().setResizable(false);
        add(getUsersTablePanel(), BorderLayout.CENTER);
        add(getButtonsPanel(), BorderLayout.SOUTH);
        setPreferredSize(new Dimension(420, 300));
        refreshLoggedOnUsers();
    }

    /**
     * Reloads the logged on users from the admin service.
     */
    private void refreshLoggedOnUsers() {
        try {
            setWindowBusy(true);
            setStatusText(ResourceManager.getString(LoggedOnUsersPanel.class, "refreshMsg"));
            // Raw list; the model casts each element to LoggedOnUser when the table asks for cell
            // values.
            List lgUsers = AdminManager.getAdminManager().getService().getLoggedOnUsers();
            lgUserTblModel.setLoggedOnUsers(lgUsers);
            lgUserTblModel.setLoggedOnUsers(lgUsers);
            // The label is followed directly by the count, so three users give the label text
            // followed by 3.
            setStaticStatusText(ResourceManager.getString(LoggedOnUsersPanel.class, "lgUserCount") + lgUsers.size());
        } catch (Exception exp) {
            // Any failure is only logged, so the table keeps showing the previous list.
            Log.error(exp);
        } finally {
            clearStatusBar();
            setWindowBusy(false);
        }
    }

    /**
     * Get the user table panel
     *
     * @return Panel
     */
    private JPanel getUsersTablePanel() {
        // Built lazily once and cached, so repeated calls return the same panel.
        if (pnlUserTable != null) {
            return pnlUserTable;
        }
        pnlUserTable = new JPanel(new BorderLayout());
        // Calling getLoggedOnUsersTable here is what creates the table and its model.
        JScrollPane scroll = SgTable.createTableScrollPane(getLoggedOnUsersTable());
        JPanel tblContainer = SgTable.createPanel(scroll);
        pnlUserTable.add(tblContainer, BorderLayout.CENTER);
        pnlUserTable.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(LoggedOnUsersPanel.class,
                "panelTitle")));
        return pnlUserTable;
    }

    /**
     * Get the buttons panel
     *
     * @return Panel
     */
    private JPanel getButtonsPanel() {
        if (pnlButtons != null) {
            return pnlButtons;
        }
        btnListener = new ButtonListener();
        pnlButtons = new JPanel(new BorderLayout());
        // The buttons get no text here; they are registered with the framework under the names on
        // the next lines.
        btnRefresh = new JButton();
        btnClose = new JButton();
        register("btnRefresh", btnRefresh);
        register("btnClose", btnClose);
        btnRefresh.addActionListener(btnListener);
        btnClose.addActionListener(btnListener);
        pnlButtons.add(btnRefresh, BorderLayout.WEST);
        pnlButtons.add(btnClose, BorderLayout.EAST);
        pnlButtons.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        return pnlButtons;
    }

    /**
     * Gets the table which displays the logged on users
     *
     * @return SgTable
     */
    private SgTable getLoggedOnUsersTable() {
        if (tblLoggedOnUsers != null) {
            return tblLoggedOnUsers;
        }

        lgUserTblModel = new LoggedOnUserTableModel();
        tblLoggedOnUsers = new SgTable(lgUserTblModel);
        tblLoggedOnUsers.setColumnNames(new String[]{"lgUser",
                    ResourceManager.getString(LoggedOnUsersPanel.class, "userIDCol"),
                    ResourceManager.getString(LoggedOnUsersPanel.class, "userLoggedOnFromCol"),
                    ResourceManager.getString(LoggedOnUsersPanel.class, "userLoggedOnAtCol"),
                });
        tblLoggedOnUsers.setColumnWidths(new int[]{0, 40, 50, 90});
        return tblLoggedOnUsers;
    }

    /**
     * Listens to the 2 buttons on the panel
     */
    private class ButtonListener implements ActionListener {

        /**
         * This method is invoked when an action happens.
         *
         * @param e
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Compares by reference against the two button fields set in getButtonsPanel.
            if (e.getSource() == btnRefresh) {
                refreshLoggedOnUsers();
            } else if (e.getSource() == btnClose) {
                // Closes the hosting frame through the framework proxy rather than disposing the
                // panel directly.
                getProxy().setClosed(true);
            }
        }
    }

    /**
     * Table model for the logged on users table
     */
    private static class LoggedOnUserTableModel extends SgAbstractTableModel {

        /**
         * Holds the caller's list reference, not a copy; it must contain only LoggedOnUser objects
         * or getValueAt throws ClassCastException.
         */
        private List loggedOnUsers = null;

        /**
         * Creates the table model with no users in the list
         */
        public LoggedOnUserTableModel() {
            // Starts with an empty list so getRowCount returns 0 before the first refresh instead
            // of throwing.
            this(new ArrayList());
        }

        /**
         * Sets up the users in the table model.
         *
         * @param loggedOnUsers java.util.List
         */
        public LoggedOnUserTableModel(List loggedOnUsers) {
            this.loggedOnUsers = loggedOnUsers;
        }

        /**
         * Gets the number of rows in the model
         *
         * @return int
         */
        @Override
        public int getRowCount() {
            // Throws NullPointerException if setLoggedOnUsers was given null.
            return loggedOnUsers.size();
        }

        /**
         * Gets the value at a particular location in the table row/column
         *
         * @param rowIndex
         * @param columnIndex
         * @return Object
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Row indexes outside the list raise the list's IndexOutOfBoundsException.
            LoggedOnUser lgUser = (LoggedOnUser) loggedOnUsers.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    return lgUser;
                case 1:
                    return lgUser.getUserID();
                case 2:
                    return lgUser.getClientHost();
                case 3:
                    return lgUser.getLoggedOnDate();
                default:
                    // Column indexes above 3 yield an empty cell.
                    return null;
            }
        }

        /**
         * Sets the users in the list
         *
         * @param loggedOnUsers java.util.List
         */
        public void setLoggedOnUsers(List loggedOnUsers) {
            this.loggedOnUsers = loggedOnUsers;
            // Makes every attached table discard its cached rows and redraw from the new list.
            fireTableDataChanged();
        }
    }
}

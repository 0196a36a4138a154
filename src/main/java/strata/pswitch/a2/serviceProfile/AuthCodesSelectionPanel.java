/*
 * Shows a two-list selector of authorization codes for a service profile. The available list holds
 * every code fetched from the server for the parent's switch, minus the names already in the
 * parent's config map, and the selected list holds the names in that map. loadData starts an
 * AuthCodeLoader SwingWorker that fetches the codes off the event thread, caches the array per
 * switch in a static map, and in done() builds both maps and hands them to the two-list panel.
 * Moving rows between lists edits the parent's config map directly and then triggers a fresh load.
 * destroy cancels a load in flight so its results are dropped.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.authcodes.AuthCodeNaturalKeyDO;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import strata.c3c.gui.SaveFailedException;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.Nonserializing;

/**
 * @Description This class provides a mechanism for selecting Authorization code for a Service profile.
 */
public class AuthCodesSelectionPanel extends JPanel {

    /**
     * Supplies pkSwitch and, through getConfig, the map of chosen code names, where each name is
     * stored as both key and value.
     */
    ServiceProfileExplorerPanel parent;
    AuthCodePanel authCodePanel;
    /**
     * Copied once at construction, so later changes to parent.pkSwitch are not seen by this
     * panel's loads.
     */
    Integer pkSwitch = null;
    /**
     * Static cache shared by every instance, keyed by switch; it is written in doInBackground and
     * cleared per switch by clearAuthCodeMap, both under its own lock.
     */
    private static HashMap<Integer, AuthCodeNaturalKeyDO[]> systemAuthCodeMap = new HashMap<Integer, AuthCodeNaturalKeyDO[]>();
    /**
     * Holds the most recent loader only; each load replaces it, and done() checks this field to
     * decide whether to apply results.
     */
    AuthCodeLoader authCodeLoader;

    /**
     * Constructs an AuthCodesSelectionPanel.
     *
     * @param panel
     */ 
    public AuthCodesSelectionPanel(ServiceProfileExplorerPanel panel)
    {
        parent = panel;
        // Must be read after parent is assigned.
        pkSwitch = parent.pkSwitch;
        init();
    }

    /**
     * Lays out the auth code selection panel.
     */
    private void init()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        authCodePanel = new AuthCodePanel();
        // Full weights give the selection panel all extra space, and the northwest anchor keeps it
        // at the top left.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        add(authCodePanel, gbc);
    }

    /**
     * Cancels any running auth code load.
     */
    public void destroy() {
        if (authCodeLoader != null) {
            // cancel(true) may interrupt the remote call; nulling the field makes done() return
            // before touching the tables.
            authCodeLoader.cancel(true);
            authCodeLoader = null;
        }
    }
    /**
     * The tables stay empty until this is first called.
     */
    public void loadData() {
        loadAuthCodeTable();
    }

    public void saveChanges() throws SaveFailedException {
    }


    @SuppressWarnings("serial")
    class AuthCodePanel extends TwoListSelectionPanel
            implements Nonserializing {

        private AvailableAuthCodeTableModel availAuthCodeModel;
        private SelectedAuthCodeTableModel selAuthCodeModel;

        /**
         * Constructs a AuthCodePanel.
         */
        public AuthCodePanel() {
            enableAddRemoveAllButtons(true);
        }

        /**
         * @see strata.common.gui.TwoListSelectionPanel#init
         */
        protected void init() {
            super.init();
            // Both scroll panes get the same 200x150 preferred size so the two lists line up.
            scrPChosen.setPreferredSize(new Dimension(200, 150));
            scrPUnused.setPreferredSize(new Dimension(200, 150));
        }

        /**
         * @see strata.common.gui.TwoListSelectionPanel#processUnusedTableSelected
         */
        protected void processUnusedTableSelected(int[] rows) {
            // Column 0 of each row holds the whole AuthCodeNaturalKeyDO, which is why the tables
            // keep a hidden object column.
            for (int i = 0; i < rows.length; i++) {
                AuthCodeNaturalKeyDO authCodeDO = (AuthCodeNaturalKeyDO) tblUnused.getModel().
                        getValueAt(rows[i], 0);

                Map<String, String> authCodeMap = parent.getConfig();
                if (authCodeMap.size() > 0) {
                    for (String authCodeName : authCodeMap.keySet()) {
                         if (authCodeName.equals(authCodeDO.getName())) {
                         }
                    }
                }
                // Keyed by name, so re-adding a chosen code overwrites its entry; choosing rows
                // for A and B leaves keys {A, B}.
                authCodeMap.put(authCodeDO.getName(), authCodeDO.getName());
            }
            // Rows are not moved in place; a full server reload rebuilds both lists from the
            // changed map.
            loadAuthCodeTable();
        }

        /**
         * @see strata.common.gui.TwoListSelectionPanel#processChosenTableSelected
         */
        protected void processChosenTableSelected(int[] rows) {
            for (int i = 0; i < rows.length; i++) {
                AuthCodeNaturalKeyDO authCodeDO = (AuthCodeNaturalKeyDO) tblChosen.getModel().
                        getValueAt(rows[i], 0);

                Map<String, String> authCodeMap = parent.getConfig();
                // Removing a name that is not in the map changes nothing.
                authCodeMap.remove(authCodeDO.getName());
            }
            loadAuthCodeTable();
        }

        /**
         * @see strata.common.gui.TwoListSelectionPanel#initializeUnusedTable
         */
        protected void initializeUnusedTable() {
            // The first column has an empty header and width 0, hiding the DO object while the
            // name shows in a 90-pixel column.
            String[] lblCustSws = {"", ResourceManager.getString(this, "availableAC")};
            tblUnused.setColumnNames(lblCustSws);
            tblUnused.setColumnWidths(new int[] {0, 90});
            // Built from the base panel's unusedMap and chosenMap, so chosen codes are left out of
            // the available list.
            availAuthCodeModel = new AvailableAuthCodeTableModel(unusedMap, chosenMap);
            tblUnused.setModel(availAuthCodeModel);
        }

        /**
         * @see strata.common.gui.TwoListSelectionPanel#initializeChosenTable
         */
        protected void initializeChosenTable() {
            String[] lblCustSws = {"", ResourceManager.getString(this, "selectedAC")};
            tblChosen.setColumnNames(lblCustSws);
            tblChosen.setColumnWidths(new int[] {0, 90});
            selAuthCodeModel = new SelectedAuthCodeTableModel(chosenMap);
            tblChosen.setModel(selAuthCodeModel);
        }

    } // End AuthCodePanel


    /**
     * Rows are a snapshot of a map's values, in that map's iteration order.
     */
    private class SelectedAuthCodeTableModel extends SgAbstractTableModel {

        private ArrayList<AuthCodeNaturalKeyDO> list = new ArrayList<AuthCodeNaturalKeyDO>();

        /**
         * Constructs an AuthCodeTableModel.
         * @param usedMap
         */
        public SelectedAuthCodeTableModel(Map<String, AuthCodeNaturalKeyDO> usedMap) {
            setList(usedMap);
            setColumnTypes(new Class[] {Object.class, String.class});
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt
         */
        public Object getValueAt(int row, int col) {
            // A row outside 0 to size-1 throws IndexOutOfBoundsException from the list.
            AuthCodeNaturalKeyDO authCodeDO = (AuthCodeNaturalKeyDO) list.get(row);
            if (col == 0) {
                return authCodeDO;
            } else if (col == 1) {
                return authCodeDO.getName();
            } else {
                // Any column other than 0 or 1 yields null.
                return null;
            }
        }

        /**
         * @see strata.common.gui.SgAbstractTableModel#setValueAt
         */
        public void setValueAt(Object aValue, int row, int col) {
        }

        /**
         * @see javax.swing.table.TableModel#isCellEditable
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount
         */
        public int getRowCount() {
            return list.size();
        }

        /**
         * Sets the internal list of AuthCodes to view.
         *
         * @param map
         */
        public void setList(Map<String, AuthCodeNaturalKeyDO> map) {
            // Clearing first makes each call a full replace rather than a merge; the change event
            // tells the table to repaint.
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        /**
         * @see strata.common.gui.SgAbstractTableModel#remove
         */
        public void remove(int row, int col) {
            // Deletes the code from both the parent's config map and the local rows, so it leaves
            // the selection without a reload.
            AuthCodeNaturalKeyDO authCodeDO = (AuthCodeNaturalKeyDO) list.get(row);

            Map<String, String> authCodeMap = parent.getConfig();
            authCodeMap.remove(authCodeDO.getName());

            list.remove(row);
            fireTableDataChanged();
        }
    }

    private class AvailableAuthCodeTableModel extends SgAbstractTableModel {

        private ArrayList<AuthCodeNaturalKeyDO> list = new ArrayList<AuthCodeNaturalKeyDO>();

        /**
         * Constructs an AuthCodeTableModel.
         *
         * @param totalMap
         * @param chosenMap
         */
        public AvailableAuthCodeTableModel(Map<String, AuthCodeNaturalKeyDO> totalMap, Map<String, AuthCodeNaturalKeyDO> chosenMap) {
            setList(totalMap, chosenMap);
            setColumnTypes(new Class[] {Object.class, String.class});
        }

        /**
         * @see javax.swing.table.TableModel#getValueAt
         */
        public Object getValueAt(int row, int col) {
            AuthCodeNaturalKeyDO authCodeDO = (AuthCodeNaturalKeyDO) list.get(row);
            if (col == 0) {
                return authCodeDO;
            } else if (col == 1) {
                return authCodeDO.getName();
            } else {
                // Unlike the selected model, an unknown column here yields an empty string.
                return "";
            }
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount
         */
        public int getRowCount() {
            return list.size();
        }

        /**
         * Sets the internal list of Authorization Codes to view.
         *
         * @param total
         * @param used
         */
        public void setList(Map total, Map used) {
            // Filters by name: with total holding A, B and C and used holding the key B, the rows
            // are A and C, in total's iteration order.
            list.clear();
            Collection c = total.values(); 
            Iterator iter = c.iterator();
            while (iter.hasNext()) {
                 AuthCodeNaturalKeyDO  homeDO = (AuthCodeNaturalKeyDO) iter.next();
                 if (!used.containsKey(homeDO.getName())) {
                     list.add(homeDO);
                 }
            }
            fireTableDataChanged();
        }
    }

  private void loadAuthCodeTable() {
        // A new worker is made on every call because a SwingWorker can run only once.
        authCodeLoader = new AuthCodeLoader();
        authCodeLoader.execute();
    }

    /**
     * The result is the fetched array; the Object type for intermediate results is never
     * published.
     */
    class AuthCodeLoader extends SwingWorker<AuthCodeNaturalKeyDO[], Object> {
         /**
          * Filled in done() by name, so codes sharing a name keep only the last one.
          */
         HashMap<String, AuthCodeNaturalKeyDO> allMap
              = new HashMap<String, AuthCodeNaturalKeyDO>();

        @Override
        public AuthCodeNaturalKeyDO[] doInBackground() {
            try {
                // The remote call runs on the worker thread, keeping the event thread free.
                AuthCodeNaturalKeyDO[] array = OPIManager.getAuthCodesAdminService().getAllAuthCodeNames(pkSwitch);
                      // Locked because the static HashMap is shared across instances and threads;
                      // clearAuthCodeMap uses the same lock.
                      synchronized (systemAuthCodeMap) {
                          systemAuthCodeMap.put(pkSwitch, array);
                      }
                      return array; 
           } catch (RemoteException e) {
                Log.error(e, "Exception retrieving DomainAliases from Server");
                // On a remote failure the worker returns an empty array, so done() shows no
                // available codes instead of failing.
                return new AuthCodeNaturalKeyDO[0];
           }
        }

        @Override
        protected void done() {
            // Stays null when get() fails with anything but cancellation; allMap then stays empty
            // while the chosen list is still built.
            AuthCodeNaturalKeyDO[] systemAuthCodes = null;
            try {
                systemAuthCodes =  (AuthCodeNaturalKeyDO[]) get();
            } catch (CancellationException ce) {
                // A cancelled worker returns without touching the tables.
                return;
            } catch( Exception e) {
                Log.error(e, "Exception waiting for Authorization Codes from Server");
            }
            if (systemAuthCodes != null) {
                for (int i = 0; i < systemAuthCodes.length; i++) {
                    allMap.put(systemAuthCodes[i].getName(), systemAuthCodes[i]); 
                }
            }
            HashMap<String, AuthCodeNaturalKeyDO> chosenMap = new HashMap<String, AuthCodeNaturalKeyDO>();
            Map<String, String> authCodeMap = parent.getConfig();
            AuthCodeNaturalKeyDO authCodeDO = null; 
            if (authCodeMap != null && authCodeMap.size() > 0) {
                for (String authCodeName : authCodeMap.keySet()) {
                    // Chosen entries are new objects carrying only the name; the available model
                    // filters by name, so this is enough to match.
                    authCodeDO = new AuthCodeNaturalKeyDO(); 
                    authCodeDO.setName(authCodeName); 
                    chosenMap.put(authCodeName, authCodeDO); 
                }
            }

            // Checks the outer field, so after destroy (field null) or cancellation of the latest
            // loader the results are discarded.
            if (AuthCodesSelectionPanel.this.authCodeLoader == null || AuthCodesSelectionPanel.this.authCodeLoader.isCancelled()) {
                return; 
            }
            // Runs on the event thread, since done() is called there, so the tables may be updated
            // directly.
            authCodePanel.setTableData(allMap, chosenMap);
        }

        /**
         * Drops this switch's cached array so it no longer stays in the shared map.
         */
        public void clearAuthCodeMap() {
            synchronized (AuthCodesSelectionPanel.systemAuthCodeMap) {
                AuthCodesSelectionPanel.systemAuthCodeMap.remove(pkSwitch);
            }
        }
    }
}

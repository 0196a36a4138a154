/*
 * Edits the colorful ringback tone settings held in servicesConfig through four tabs: the current
 * conference pool, which domain locations belong to each pool, the list of ringback tones (display
 * name, file, pool), and which tones of a pool are assigned. The location and tone tabs edit
 * in-memory copies (poolMap and ringBackMap) built once from the config by loadData, and
 * updateConfig writes them back by rebuilding the matching child configs. The assign tab works on
 * the config children directly, flipping their assigned flag and reloading both file lists through
 * a FilesLoader SwingWorker. init must build every panel before loadData runs, because loading
 * fills the combo boxes and adds the tables into panels created by the init methods.
 */
package strata.pswitch.a2.service;

import com.nortelnetworks.ws.crbt.CrbtFileDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class ColorfulRingbackTonesServiceDetailPanel extends ServiceDetailPanel implements ActionListener
{
    /**
     * Compared against the upper-cased file name, so "tone.wav" and "TONE.Wav" both pass
     * validation.
     */
    private static final String RINGTONE_FILENAME_SUFFIX_WAV = ".WAV";
    private static final String RINGTONE_FILENAME_SUFFIX_AVI = ".AVI";

    protected Integer pkSwitch;

    /**
     * Pool name read from the "currentPool" property; replaced by the "No Pool Selected"
     * placeholder when the property is empty.
     */
    protected String currentPool;

    protected A2Domain a2Domain;

    protected JTabbedPane tabPane;

    protected Map<String, List<String>> crbtPools;

    // Tab 1 - Conferencing Pool Form Components.
    protected MyCaretListener myCaretListener;
    protected JPanel conferencePoolPanel;
    protected JLimitedTextField txfCurrentPool;
    protected JComboBox cboConfSelectPool;
    protected JButton btnSetCurrentPool;

    // Tab2 - Pool Location Form Components.
    protected JPanel poolLocationPanel;
    protected JPanel poolLocationInfoPanel;
    protected JPanel locationListPanel;
    protected JComboBox cboLocationSelectPool;
    protected JScrollPane locationListScrollPane;
    protected LocationTableModel locationTableModel;
    protected SgTable locationTable;

    // Tab3 - Create RingBacks Form Components.
    protected JPanel createRingBackPanel;
    protected JPanel createRingBackInfoPanel;
    protected JPanel createRingBackListPanel;
    protected JPanel createRingBackButtonPanel;
    protected JScrollPane createRingBackListScrollPane;
    protected JLimitedTextField txfDisplayName;
    protected JLimitedTextField txfFileName;
    protected JComboBox cboRingBackSelectPool;
    protected JButton btnAddRingBack;
    protected JButton btnUpdateRingBack;
    protected JButton btnRemoveRingBack;
    protected CreateRingBackTableModel createRingBackTableModel;
    protected SgTable createRingBackTable;

    // Tab4 - Assign RingBacks Form Components.
    protected JPanel assignRingBackPanel;
    protected JPanel assignRingBackInfoPanel;
    protected JComboBox cboAssignRingBackSelectPool;
    /**
     * Two-list panel of the assign tab; its tables are refilled only by FilesLoader.done.
     */
    protected FilesPanel filesPanel;
    /**
     * The most recently started loader; a finishing loader applies its results only if it is still
     * this one, so older loads for a previously selected pool are dropped.
     */
    protected FilesLoader filesLoader;

    /**
     * servicesConfig must be set before init, since loadData and the table models read it during
     * init.
     */
    public ColorfulRingbackTonesServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
    {
        this.servicesConfig = serviceConfig;
        this.pkSwitch = pkSwitch;
        this.a2Domain = a2Domain;
        this.init();
    }

    @Override
    public void init()
    {
        // Titled outer panel that holds the tab pane; it is added to this panel last.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));

        // The four builders create the combo boxes, buttons and text fields that loadData and
        // updateButtonStates use, so they must run first.
        initCRBTPoolPanel();
        initCRBTPoolLocationPanel();
        initCreateRingBackPanel();
        initAssignRingBackPanel();
        // Filling and selecting combo items fires action events into actionPerformed while the
        // tables are still being built, which is why the location branch there checks for a null
        // model.
        loadData();
        updateButtonStates();

        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "conferencePoolTitle"), this.conferencePoolPanel);
        tabPane.addTab(ResourceManager.getString(this, "poolLocationTitle"), this.poolLocationPanel);
        tabPane.addTab(ResourceManager.getString(this, "createRingBackTitle"), this.createRingBackPanel);
        tabPane.addTab(ResourceManager.getString(this, "assignRingBackTitle"), this.assignRingBackPanel);

        // Sub-domains get a read-only view; this runs after the tabs are built so that every
        // component to disable already exists.
        if (a2Domain.isSubDomain())
        {
            disablePanelComponents();
        }

        mainPanel.add(tabPane);
        this.add(mainPanel);
    }

    /**
     * Puts the panel in view-only mode and disables the location tab, its list panel and the
     * create tab. Components are disabled two levels deep only: the direct children of each listed
     * panel and the children of any child JPanel; labels stay enabled. The conference pool and
     * assign tabs are not in the list.
     */
    private void disablePanelComponents()
    {
        setViewOnly();

        JPanel[] tabPanels = { poolLocationPanel, locationListPanel, createRingBackPanel };
        for (JPanel tabPanel : tabPanels)
        {
            for (Component com : tabPanel.getComponents())
            {
                if (!(com instanceof JLabel))
                {
                    com.setEnabled(false);
                }
                if (com instanceof JPanel)
                {
                    JPanel childPanel = (JPanel) com;
                    for (Component ccom : childPanel.getComponents())
                    {
                        if (!(ccom instanceof JLabel))
                        {
                            ccom.setEnabled(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // The flag is raised by the add, update and remove branches, so combo box events fired
        // while those branches reset the form are ignored rather than handled mid-action.
        if (actionPerforming)
        {
            // At this point means actions performing, should ignore any new actions.
            return;
        }
        Object source = ae.getSource();
        try
        {
            if (source == this.btnAddRingBack)
            {
                // Raised before validation and the form reset; the finally block lowers it on
                // every exit path from the try, including validation failure.
                actionPerforming = true;
                // "SAVE" makes validateRingBackEntries reject any existing row with the same name.
                String status = "SAVE";
                int row = createRingBackTable.getSelectedRow();
                String newRingBackName = this.txfDisplayName.getText();
                String fileName = this.txfFileName.getText();
                String pool = (String) this.cboRingBackSelectPool.getSelectedItem();
                // Validation shows its own error dialog, so a failure just returns.
                if (!validateRingBackEntries(pool, newRingBackName, fileName, status, row))
                {
                    return;
                }
                // Order matters: addItem reads index 0 as the display name, 1 as the file name and
                // 2 as the pool.
                String[] ringBackInfo = { newRingBackName, fileName, pool };
                this.createRingBackTableModel.addItem(ringBackInfo);
                this.txfDisplayName.setText(null);
                this.txfFileName.setText(null);
                // "No Pool Selected" is the placeholder added first to this combo box by
                // updateConferencePoolDropDowns.
                this.cboRingBackSelectPool.setSelectedItem("No Pool Selected");
                return;
            }
            else if (source == this.btnUpdateRingBack)
            {
                actionPerforming = true;
                // "UPDATE" lets the edited row keep its own name while still rejecting names used
                // by other rows.
                String status = "UPDATE";
                // The update button is enabled only while a row is selected (see the table
                // selection listener), so row is expected to be a valid index here.
                int row = createRingBackTable.getSelectedRow();
                String name = this.txfDisplayName.getText();
                String fileName = this.txfFileName.getText();
                String pool = (String) this.cboRingBackSelectPool.getSelectedItem();
                if (!validateRingBackEntries(pool, name, fileName, status, row))
                {
                    return;
                }
                else
                {
                    // The list holds display names in row order, and ringBackMap maps each name to
                    // {fileName, poolName}.
                    String origName = (String) this.createRingBackTableModel.list.get(row);
                    String[] ringBackInfo = (String[]) this.createRingBackTableModel.ringBackMap.get(origName);
                    // The stored array is edited in place; index 0 is the file name and index 1
                    // the pool, not the display name.
                    ringBackInfo[0] = fileName;
                    ringBackInfo[1] = pool;

                    // The entry is re-keyed under the possibly new display name and put back at
                    // the same index so the row keeps its position; for example row 2 renamed from
                    // "Jazz" to "Blues" leaves list[2] = "Blues" and moves the same array to key
                    // "Blues".
                    this.createRingBackTableModel.list.remove(row);
                    this.createRingBackTableModel.ringBackMap.remove(origName);
                    this.createRingBackTableModel.ringBackMap.put(name, ringBackInfo);
                    this.createRingBackTableModel.list.add(row, name);
                    this.createRingBackTableModel.fireTableDataChanged();
                    this.txfDisplayName.setText(null);
                    this.txfFileName.setText(null);
                    this.cboRingBackSelectPool.setSelectedItem("No Pool Selected");
                    return;
                }
            }
            else if (source == this.btnRemoveRingBack)
            {
                actionPerforming = true;
                int row = createRingBackTable.getSelectedRow();
                // getSelectedRow returns -1 with no selection, in which case nothing is removed.
                if (row != -1)
                {
                    this.createRingBackTableModel.removeItem(row);
                    this.cboRingBackSelectPool.setSelectedItem("No Pool Selected");
                    this.txfDisplayName.setText(null);
                    this.txfFileName.setText(null);
                }
                return;
            }
            else if (source == this.cboConfSelectPool)
            {
                // Any selection, including the "No Pool Assigned" placeholder, enables the set
                // button; nothing here disables it again.
                if (cboConfSelectPool.getSelectedIndex() != -1)
                {
                    btnSetCurrentPool.setEnabled(true);
                }
                return;
            }
            else if (source == this.btnSetCurrentPool)
            {
                if (cboConfSelectPool.getSelectedIndex() != -1)
                {
                    // Only the display field changes; the value reaches the config when
                    // updateConfig reads txfCurrentPool.
                    String selectedPool = (String) cboConfSelectPool.getSelectedItem();
                    txfCurrentPool.setText(selectedPool);
                }
                return;
            }
            else if (source == this.cboRingBackSelectPool)
            {
                updateButtonStates();
            }
            else if (source == this.cboAssignRingBackSelectPool)
            {
                // Starts a fresh FilesLoader for the newly selected pool, which replaces any
                // loader still running.
                loadRingBackFilesTable();
            }
            else if (source == cboLocationSelectPool)
            {
                // The model reads the pool from this combo box on every getValueAt call, so
                // setPool only needs to trigger a repaint.
                String poolName = (String) this.cboLocationSelectPool.getSelectedItem();
                if (this.locationTableModel != null)
                {
                    this.locationTableModel.setPool(poolName);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure in a branch shows the generic job error and is logged rather than
            // propagated to the event thread.
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
        }
        finally
        {
            actionPerforming = false;
        }
    }

    @Override
    public void destroy()
    {
        // Detaches this panel from every combo box and button it registered with in the init
        // methods, and the shared caret listener from both text fields, before the superclass
        // teardown.
        this.cboRingBackSelectPool.removeActionListener(this);
        this.cboConfSelectPool.removeActionListener(this);
        this.cboLocationSelectPool.removeActionListener(this);
        this.cboAssignRingBackSelectPool.removeActionListener(this);
        this.btnSetCurrentPool.removeActionListener(this);
        this.btnAddRingBack.removeActionListener(this);
        this.btnUpdateRingBack.removeActionListener(this);
        this.btnRemoveRingBack.removeActionListener(this);
        this.txfDisplayName.removeCaretListener(myCaretListener);
        this.txfFileName.removeCaretListener(myCaretListener);

        super.destroy();
    }

    /**
     * Checks in order: a real pool is chosen, the file name ends in .wav or .avi in any case, and
     * the display name is not already used. Name matching is case-insensitive against column 1 of
     * the table, the display name. For example, with "Jazz" at row 3, saving "JAZZ" fails, while
     * updating row 3 to "jazz" passes because row 3 itself is skipped. Each failure shows an error
     * dialog and returns false.
     */
    private boolean validateRingBackEntries(String poolName, String displayName, String fileName, String status, int row)
    {
        if (poolName.equals("No Pool Selected"))
        {
            JOptionPane.showMessageDialog(null, ResourceManager.getString(this, "createRingBackNoPoolSelected"), ResourceManager
                    .getString(this, "createRingBackTitle"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if (!(fileName.toUpperCase().endsWith(RINGTONE_FILENAME_SUFFIX_WAV) || fileName.toUpperCase()
                .endsWith(RINGTONE_FILENAME_SUFFIX_AVI)))
        {
            JOptionPane.showMessageDialog(null, ResourceManager.getString(this, "createRingBackInvalidFileName"), ResourceManager
                    .getString(this, "createRingBackTitle"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if ("SAVE".equalsIgnoreCase(status))
        {
            for (int i = 0; i < this.createRingBackTable.getRowCount(); i++)
            {
                String ringBackName = createRingBackTable.getRowData(i).get(1).toString();
                if (displayName.equalsIgnoreCase(ringBackName))
                {
                    JOptionPane.showMessageDialog(null, ResourceManager.getString(this, "duplicateRingBackName"), ResourceManager
                            .getString(this, "createRingBackTitle"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

        }
        // The two statuses are exclusive, so at most one of the duplicate scans runs.
        if ("UPDATE".equalsIgnoreCase(status))
        {
            for (int i = 0; i < this.createRingBackTable.getRowCount(); i++)
            {
                String ringBackName = createRingBackTable.getRowData(i).get(1).toString();
                if (displayName.equalsIgnoreCase(ringBackName) && row != i)
                {
                    JOptionPane.showMessageDialog(null, ResourceManager.getString(this, "duplicateRingBackName"), ResourceManager
                            .getString(this, "createRingBackTitle"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Assign tab's two lists: the unused table shows CrbtFileDO files of the selected pool that
     * are not chosen, and the chosen table shows the Config children flagged assigned "Y". Moving
     * rows does not move items between the lists directly; the overrides flip the "assigned"
     * property in servicesConfig and then reload both lists through loadRingBackFilesTable.
     */
    class FilesPanel extends TwoListSelectionPanel implements Nonserializing
    {
        private AvailableFilesTableModel availFilesModel;
        private SelectedFilesTableModel selFilesModel;

        public FilesPanel()
        {
            this.enableAddRemoveAllButtons(true);
        }

        @Override
        protected void init()
        {
            super.init();
            // super.init creates the scroll panes, so they can only be sized after it returns;
            // both get 200 by 250.
            this.scrPChosen.setPreferredSize(new Dimension(200, 250));
            this.scrPUnused.setPreferredSize(new Dimension(200, 250));
        }

        @Override
        protected void processUnusedTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
                // Column 0 of the available files model returns the CrbtFileDO itself.
                CrbtFileDO crbtFileDO = (CrbtFileDO) this.tblUnused.getModel().getValueAt(rows[i], 0);
                Config filesArray = servicesConfig.searchForConfig("CRBTRingBackTones");
                // The CRBTRingBackTones container is created and attached when missing, then
                // looked up again so the attached instance is the one edited.
                if (filesArray == null)
                {
                    Config cfg = new Config(SwitchTypeManager.getConfigDef("CRBTRingBackTones", "A2"));
                    servicesConfig.addChildConfig(cfg);
                    filesArray = servicesConfig.searchForConfig("CRBTRingBackTones");
                }
                List crbtRingBackTones = filesArray.getChildConfigs();
                Iterator iterator = crbtRingBackTones.iterator();
                while (iterator.hasNext())
                {
                    Config fileName = (Config) iterator.next();
                    // Children are matched on fileName alone, not on poolName, and each match gets
                    // assigned "Y" along with the file's names.
                    if (fileName.getPropertyValue("fileName").equals(crbtFileDO.getName()))
                    {
                        try
                        {
                            fileName.setPropertyValue("fileName", crbtFileDO.getName());
                            fileName.setPropertyValue("displayName", crbtFileDO.getDisplayName());
                            fileName.setPropertyValue("assigned", "Y");
                        }
                        catch (PropertyTypeException e)
                        {
                            Log.error(e);
                        }
                    }
                }
            }
            // Reloading once after the loop rebuilds both lists from the updated flags; the reload
            // runs asynchronously.
            loadRingBackFilesTable();
        }

        @Override
        protected void processChosenTableSelected(int[] rows)
        {
            for (int i = 0; i < rows.length; i++)
            {
                // Column 0 of the selected files model returns the Config child itself, so the
                // flag is set on the config directly.
                Config cfg = (Config) this.tblChosen.getModel().getValueAt(rows[i], 0);
                try
                {
                    cfg.setPropertyValue("assigned", "N");
                }
                catch (PropertyTypeException e)
                {
                    Log.error("Colorful Ringback Tones Exception updating config (assigned flag).", e);
                }
            }

            loadRingBackFilesTable();
        }

        @Override
        protected void initializeUnusedTable()
        {
            String[] lblCustSws = { "", I18NManager.getString(this, "lblAvailableFiles") };
            this.tblUnused.setColumnNames(lblCustSws);
            // Width 0 hides column 0, which carries the CrbtFileDO object; column 1 shows the file
            // name.
            this.tblUnused.setColumnWidths(new int[] { 0, 90 });
            // Built from whatever unusedMap and chosenMap hold when the table is initialized;
            // later loads replace the data through setTableData.
            availFilesModel = new AvailableFilesTableModel(unusedMap, chosenMap);
            this.tblUnused.setModel(availFilesModel);
        }

        @Override
        protected void initializeChosenTable()
        {
            String[] lblCustSws = { "", I18NManager.getString(this, "lblSelectedFiles") };
            this.tblChosen.setColumnNames(lblCustSws);
            // Width 0 hides column 0, which carries the Config child; column 1 shows its file
            // name.
            this.tblChosen.setColumnWidths(new int[] { 0, 90 });
            this.selFilesModel = new SelectedFilesTableModel(this.chosenMap);
            this.tblChosen.setModel(selFilesModel);
        }
    }

    /**
     * Read-only model over the Config values of the chosen map; column 0 returns the Config and
     * column 1 its "fileName" property.
     */
    private class SelectedFilesTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public SelectedFilesTableModel(Map usedMap)
        {
            setList(usedMap);
            this.setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            if (col == 0)
            {
                return cfg;
            }
            else if (col == 1)
            {
                return cfg.getPropertyValue("fileName");
            }

            return null;

        }

        public void setValueAt(Object aValue, int row, int column)
        {
            // Edits are discarded; changes happen only through the assigned flag.
            return;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return super.isCellEditable(rowIndex, columnIndex);
        }

        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Snapshot of the map's values; row order follows the map's iteration order.
         */
        public void setList(Map map)
        {
            list.clear();
            list.addAll(map.values());
            fireTableDataChanged();
        }

        /**
         * Sets assigned "N" on the row's config but leaves it in list, so the row stays until
         * setList runs again.
         */
        public void remove(int row, int col)
        {
            Config cfg = (Config) list.get(row);
            try
            {
                cfg.setPropertyValue("assigned", "N");
            }
            catch (PropertyTypeException e)
            {
                Log.error("Colorful Ringback Tones Exception updating config (assigned flag).", e);
            }

            fireTableDataChanged();
        }
    }

    /**
     * Model over the files of the selected pool that are not in the chosen map; column 0 returns
     * the CrbtFileDO and column 1 its name.
     */
    private class AvailableFilesTableModel extends SgAbstractTableModel
    {
        private ArrayList list = new ArrayList();

        public AvailableFilesTableModel(Map totalMap, Map chosenMap)
        {
            setList(totalMap, chosenMap);
            this.setColumnTypes(new Class[] { Object.class, String.class });
        }

        public Object getValueAt(int row, int col)
        {
            CrbtFileDO fileDO = (CrbtFileDO) list.get(row);
            if (col == 0)
            {
                return fileDO;
            }
            else if (col == 1)
            {
                return fileDO.getName();
            }
            return "";
        }

        public int getRowCount()
        {
            return list.size();
        }

        /**
         * Both maps are keyed by file name. For example total {a.wav, b.wav} and used {a.wav}
         * leave only b.wav in the list.
         */
        public void setList(Map total, Map used)
        {
            list.clear();
            Collection c = total.values();
            Iterator iter = c.iterator();

            // Keep only the files that are not already chosen.
            while (iter.hasNext())
            {
                CrbtFileDO homeDO = (CrbtFileDO) iter.next();
                if (!used.containsKey(homeDO.getName()))
                {
                    list.add(homeDO);
                }
            }
            fireTableDataChanged();
        }
    }

    /**
     * Loads the files of the pool selected in the assign combo box, then builds the chosen set and
     * hands both to filesPanel on the event thread.
     */
    class FilesLoader extends SwingWorker<CrbtFileDO[], Object>
    {
        /**
         * Per-loader map from file name to CrbtFileDO; each load starts with a new loader and
         * therefore an empty map.
         */
        HashMap<String, CrbtFileDO> allMap = new HashMap<String, CrbtFileDO>();

        /**
         * Builds one CrbtFileDO for every CRBTRingBackTone child whose poolName equals the
         * selected pool, whatever its assigned flag. Returns an empty array when the container is
         * missing or nothing matches.
         */
        public CrbtFileDO[] doInBackground()
        {
            String selectedPool = (String) cboAssignRingBackSelectPool.getSelectedItem();
            Config crbtRingBackTonesConfig = servicesConfig.searchForConfig("CRBTRingBackTones");
            List<CrbtFileDO> fileList = new ArrayList<CrbtFileDO>();
            if (crbtRingBackTonesConfig != null)
            {
                BOCollection crbtConfigs = crbtRingBackTonesConfig.childConfigs;
                Iterator i = crbtConfigs.iterator();
                while (i.hasNext())
                {
                    Config ringBackConfig = (Config) i.next();
                    String poolName = ringBackConfig.getPropertyValue("poolName");
                    if (poolName.equals(selectedPool))
                    {
                        String displayName = ringBackConfig.getPropertyValue("displayName");
                        String fileName = ringBackConfig.getPropertyValue("fileName");

                        CrbtFileDO fileDO = new CrbtFileDO();
                        fileDO.setDisplayName(displayName);
                        fileDO.setName(fileName);
                        fileList.add(fileDO);
                    }
                }
            }
            CrbtFileDO[] filesArray = new CrbtFileDO[fileList.size()];
            return fileList.toArray(filesArray);
        }

        /**
         * Runs on the event thread after doInBackground. A cancelled load returns quietly; any
         * other failure is logged and leaves allMap empty, while the chosen map is still built
         * from the config. For example, a pool holding a.wav assigned "Y" and b.wav assigned "N"
         * gives allMap {a.wav, b.wav} and chosenMap {a.wav}, so b.wav shows as available and a.wav
         * as chosen.
         */
        protected void done()
        {
            CrbtFileDO[] crbtFiles = null;

            try
            {
                crbtFiles = get();
            }
            catch (CancellationException ce)
            {
                return;
            }
            catch (Exception e)
            {
                Log.error(e, "Exception waiting for CrbtFileDOs from Server");
            }

            if (crbtFiles != null)
            {
                for (int i = 0; i < crbtFiles.length; i++)
                {
                    allMap.put(crbtFiles[i].getName(), crbtFiles[i]);
                }
            }

            // Keyed by fileName, the same key as allMap, so AvailableFilesTableModel can exclude
            // chosen files by key.
            HashMap<String, Config> chosenMap = new HashMap<String, Config>();

            String selectedPool = (String) cboAssignRingBackSelectPool.getSelectedItem();
            Config assignedCrbtRingBackTones = servicesConfig.searchForConfig("CRBTRingBackTones");
            if (assignedCrbtRingBackTones != null)
            {
                List<Config> children = assignedCrbtRingBackTones.getChildPropertyContainers();
                Iterator<Config> i = children.iterator();
                while (i.hasNext())
                {
                    Config cfg = i.next();
                    String poolName = cfg.getPropertyValue("poolName");
                    String assigned = cfg.getPropertyValue("assigned");
                    if (poolName.equals(selectedPool) && assigned.equals("Y"))
                    {
                        chosenMap.put(cfg.getPropertyValue("fileName"), cfg);
                    }
                }
            }
            
            // Data is applied only by the panel's current loader, and only if it has not been cancelled.
            if (ColorfulRingbackTonesServiceDetailPanel.this.filesLoader == this && !isCancelled())
            {
                filesPanel.setTableData(allMap, chosenMap);
            }
        }
    }

    private void loadRingBackFilesTable()
    {
        // The field is replaced before execute, so an earlier loader's done no longer matches it
        // and drops its results.
        filesLoader = new FilesLoader();
        filesLoader.execute();
    }

    /**
     * Model for the create tab. list holds the display names in row order and ringBackMap maps
     * each name to {fileName, poolName}; both must hold the same names. Column 0 returns the whole
     * map and is hidden with width 0; columns 1 to 3 are the name, file and pool.
     */
    private class CreateRingBackTableModel extends SgAbstractTableModel
    {
        private ArrayList<String> list;
        private Map<String, String[]> ringBackMap;
        private String poolName;

        public CreateRingBackTableModel(Map<String, String[]> ringBackMap)
        {
            this.ringBackMap = ringBackMap;
            list = new ArrayList<String>();
            // Initial row order is the map's key order; later additions are appended.
            list.addAll(ringBackMap.keySet());
            setColumnTypes(new Class[] { Object.class, String.class, String.class, String.class });
        }

        public int getRowCount()
        {
            return list.size();
        }

        public Object getValueAt(int row, int col)
        {
            String ringBackName = list.get(row);
            String[] ringBackInfo = ringBackMap.get(ringBackName);

            if (col == 0)
            {
                return ringBackMap;
            }
            else if (col == 1)
            {
                return ringBackName;
            }
            else if (col == 2)
            {
                return ringBackInfo[0];
            }
            else if (col == 3)
            {
                return ringBackInfo[1];
            }
            return "";
        }

        /**
         * Removes by name; display names are unique in list, so this removes exactly the selected
         * row.
         */
        public void removeItem(int row)
        {
            String ringBackName = list.get(row);
            ringBackMap.remove(ringBackName);
            list.remove(ringBackName);
            fireTableDataChanged();
        }

        /**
         * Expects {displayName, fileName, poolName}. An existing entry under the same,
         * case-sensitively equal name is replaced and its row moves to the end.
         */
        public void addItem(String[] aliasInfo)
        {
            String ringBackName = aliasInfo[0];
            String ringBackFileName = aliasInfo[1];
            String ringBackPool = aliasInfo[2];

            if (ringBackMap.containsKey(ringBackName))
            {
                ringBackMap.remove(ringBackName);
                list.remove(ringBackName);
            }

            ringBackMap.put(ringBackName, new String[] { ringBackFileName, ringBackPool });
            list.add(ringBackName);
            fireTableDataChanged();
        }

        /**
         * Replaces the map with objs[0] and rebuilds the rows from its keys; an empty array leaves
         * the model unchanged.
         */
        public void updateModel(Object[] objs)
        {
            if (objs.length > 0)
            {
                ringBackMap = (HashMap<String, String[]>) objs[0];
                list = new ArrayList<String>();
                list.addAll(ringBackMap.keySet());
                fireTableDataChanged();
            }
        }
    }

    /**
     * One row per domain location, whatever pool is selected; column 2 shows and edits whether
     * that location belongs to the pool currently selected in cboLocationSelectPool. Assigning a
     * location to one pool clears it from every other pool, so each location is in at most one
     * pool.
     */
    private class LocationTableModel extends SgAbstractTableModel
    {
        /**
         * Snapshot of the pool names taken at construction, used to visit the other pools when
         * syncing.
         */
        private ArrayList<String> poolList = new ArrayList<String>();
        private String poolName;
        private ArrayList<String> allDomainLocations;
        // Key - pool name, Value - one Vector per location (location name at index 0, assigned flag at index 1).
        private Map<String, List<Vector>> poolMap;

        public LocationTableModel(Map<String, List<Vector>> poolMap, ArrayList<String> allDomainLocations)
        {
            this.allDomainLocations = allDomainLocations;
            this.poolMap = poolMap;
            poolList.addAll(poolMap.keySet());
            setColumnTypes(new Class[] { Object.class, String.class, Boolean.class });
        }

        public int getRowCount()
        {
            return allDomainLocations.size();
        }

        public Object getValueAt(int row, int col)
        {
            String locationName = allDomainLocations.get(row);
            String poolName = (String) cboLocationSelectPool.getSelectedItem();
            if (col == 0)
            {
                return poolMap;
            }
            else if (col == 1)
            {
                return locationName;
            }
            else if (col == 2)
            {
                // Location names match case-insensitively. A pool without an entry, such as the
                // "None Selected" placeholder, shows every location as unassigned.
                boolean assigned = false;
                ArrayList<Vector> poolLocations = (ArrayList<Vector>) poolMap.get(poolName);
                if (poolLocations != null)
                {
                    Iterator i = poolLocations.iterator();
                    while (i.hasNext())
                    {
                        Vector locationInfo = (Vector) i.next();
                        String location = (String) locationInfo.get(0);
                        if (location.equalsIgnoreCase(locationName))
                        {
                            assigned = (Boolean) locationInfo.get(1);
                        }
                    }
                }
                return assigned;
            }
            else if (col == 3)
            {
                return cboLocationSelectPool.getSelectedItem();
            }
            return "";
        }

        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            String locationName = allDomainLocations.get(rowIndex);
            String poolName = (String) cboLocationSelectPool.getSelectedItem();

            // Only column 2 is editable, so other columns are ignored.
            switch (columnIndex)
            {
            case 2:
                ArrayList<Vector> poolLocations = (ArrayList<Vector>) poolMap.get(poolName);
                if (poolLocations != null)
                {
                    Iterator i = poolLocations.iterator();
                    while (i.hasNext())
                    {
                        Vector locationInfo = (Vector) i.next();
                        String location = (String) locationInfo.get(0);
                        if (location.equalsIgnoreCase(locationName))
                        {
                            Boolean assigned = (Boolean) aValue;
                            locationInfo.set(1, assigned);
                            // Example: LocA assigned to pool P1, then ticked in P2, ends up true
                            // in P2 and false in P1.
                            if (assigned)
                            {
                                syncOtherPoolLocations(poolName, locationName);
                            }
                        }
                    }
                }
                fireTableDataChanged();
                break;
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if (columnIndex == 2)
            {
                String poolName = (String) cboLocationSelectPool.getSelectedItem();
                // The placeholder has no pool entry, so its checkboxes stay read-only.
                if (poolName.equalsIgnoreCase("None Selected"))
                {
                    return false;
                }
                return true;
            }
            return false;
        }

        /**
         * The argument is not stored; getValueAt reads the combo box directly, so firing a change
         * is enough to show the new pool.
         */
        public void setPool(String poolName)
        {
            fireTableDataChanged();
        }

        // Ensure location assigned in pool is unassigned in others.
        private void syncOtherPoolLocations(String poolName, String locationName)
        {
            Iterator<String> j = poolList.iterator();
            while (j.hasNext())
            {
                String name = (String) j.next();
                // Pool names are compared case-insensitively, matching how the caller's pool is
                // identified.
                if (name.equalsIgnoreCase(poolName))
                {
                    // Skip this pool we assigned it.
                    continue;
                }

                ArrayList<Vector> locations = (ArrayList<Vector>) poolMap.get(name);
                if (locations != null)
                {
                    Iterator k = locations.iterator();
                    while (k.hasNext())
                    {
                        Vector info = (Vector) k.next();
                        String lcn = (String) info.get(0);
                        if (lcn.equalsIgnoreCase(locationName))
                        {
                            info.set(1, false);
                        }
                    }
                }
            }
        }
    }

    private class MyCaretListener implements CaretListener
    {
        /**
         * Every caret move in either text field re-evaluates whether the add button can be
         * enabled.
         */
        public void caretUpdate(CaretEvent event)
        {
            updateButtonStates();
        }
    }

    /**
     * Must run after initCRBTPoolLocationPanel has created locationListPanel. Each call adds
     * another scroll pane to that panel, so it is called once, from loadData.
     */
    protected void initLocationTableModel()
    {
        ArrayList<String> allDomainLocations = getAllDomainLocations();
        Map<String, List<Vector>> poolMap = convertToPoolMap(servicesConfig);

        locationTableModel = new LocationTableModel(poolMap, allDomainLocations);
        locationTable = new SgTable(locationTableModel);

        String[] columnLabels = { "", I18NManager.getString(this, "lblLocation"), I18NManager.getString(this, "lblAssigned") };
        locationTable.setColumnNames(columnLabels);
        // Width 0 hides column 0, which returns the whole pool map.
        locationTable.setColumnWidths(new int[] { 0, 90, 90 });

        locationListScrollPane = SgTable.createTableScrollPane(locationTable);
        locationListScrollPane.setPreferredSize(new Dimension(400, 250));

        this.locationListPanel.add(locationListScrollPane);
    }

    /**
     * Must run after initCreateRingBackPanel, which creates the buttons, text fields and list
     * panel used here.
     */
    protected void initCreateRingBackTableModel()
    {
        Map<String, String[]> ringBackMap = convertToRingBackMap(servicesConfig);
        createRingBackTableModel = new CreateRingBackTableModel(ringBackMap);
        createRingBackTable = new SgTable(createRingBackTableModel);
        createRingBackTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent ev)
            {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                // An empty selection (for example after removing a row) disables both row actions.
                if (lsm.isSelectionEmpty())
                {
                    btnRemoveRingBack.setEnabled(false);
                    btnUpdateRingBack.setEnabled(false);
                }
                else
                {
                    int row = createRingBackTable.getSelectedRow();
                    String displayName = (String) createRingBackTable.getModel().getValueAt(row, 1);
                    String fileName = (String) createRingBackTable.getModel().getValueAt(row, 2);
                    String pool = (String) createRingBackTable.getModel().getValueAt(row, 3);

                    // Copying the row into the form fires caret updates and a pool combo action,
                    // both of which re-run updateButtonStates.
                    txfDisplayName.setText(displayName);
                    txfFileName.setText(fileName);
                    cboRingBackSelectPool.setSelectedItem(pool);

                    // Update and remove stay disabled in view-only mode even with a row selected.
                    btnUpdateRingBack.setEnabled(!isViewOnly());
                    btnRemoveRingBack.setEnabled(!isViewOnly());
                }
            }
        });

        String[] columnLabels = { "", I18NManager.getString(this, "lblDisplayName"), I18NManager.getString(this, "lblFileName"),
                I18NManager.getString(this, "lblPool") };
        createRingBackTable.setColumnNames(columnLabels);
        createRingBackTable.setColumnWidths(new int[] { 0, 90, 90, 90 });

        createRingBackListScrollPane = SgTable.createTableScrollPane(createRingBackTable);
        createRingBackListScrollPane.setPreferredSize(new Dimension(400, 250));

        this.createRingBackListPanel.add(createRingBackListScrollPane);
    }

    /**
     * Only the add button is handled here. Sub-domains never get it; otherwise it needs both a
     * display name and a file name, while the pool is checked only when the button is clicked.
     */
    protected void updateButtonStates()
    {
        if (this.a2Domain.isSubDomain())
        {
            this.btnAddRingBack.setEnabled(false);
            return;
        }

        if (!StringUtil.isEmpty(this.txfDisplayName.getText()) && !StringUtil.isEmpty(this.txfFileName.getText()))
        {
            this.btnAddRingBack.setEnabled(true);
        }
        else
        {
            this.btnAddRingBack.setEnabled(false);
        }
    }

    @Override
    protected void updateConfig()
    {
        // The field holds either a pool name or one of the two placeholders shown in the combo
        // boxes.
        String currentPool = this.txfCurrentPool.getText();

        try
        {
            // Both placeholders are written as an empty string, which updateConferencePoolData
            // turns back into "No Pool Selected" on the next load.
            servicesConfig.setPropertyValue("currentPool", "No Pool Selected".equals(currentPool) || "No Pool Assigned".equals(currentPool) ? "" : currentPool);

            // Save settings to avoid any extra data found in CRBTRingBackTone that isn't displayed.
            Map<String, List<String[]>> assignedTonesByPool = new HashMap<String, List<String[]>>();

            Config assignedCrbtRingBackTones = servicesConfig.searchForConfig("CRBTRingBackTones");
            if (assignedCrbtRingBackTones != null)
            {
                List<Config> children = assignedCrbtRingBackTones.getChildPropertyContainers();
                Iterator<Config> i = children.iterator();
                while (i.hasNext())
                {
                    Config cfg = i.next();
                    String poolName = cfg.getPropertyValue("poolName");
                    String fileName = cfg.getPropertyValue("fileName");
                    String assigned = cfg.getPropertyValue("assigned");

                    String[] crbtInfo = new String[2];
                    crbtInfo[0] = fileName;
                    crbtInfo[1] = assigned;

                    List<String[]> infoList = assignedTonesByPool.get(poolName);
                    if (infoList == null)
                    {
                        infoList = new ArrayList<String[]>();
                        infoList.add(crbtInfo);
                        assignedTonesByPool.put(poolName, infoList);
                    }
                    else
                    {
                        infoList.add(crbtInfo);
                    }
                }
            }

            // Remove and re-add CRBTRingBackTones followed by CRBTRingBackTone.
            servicesConfig.removeChild("CRBTRingBackTones");
            Config crbtRingBackTones = new Config("CRBTRingBackTones", "A2");
            servicesConfig.addChildConfig(crbtRingBackTones);

            Object[] ringBackList = this.createRingBackTableModel.ringBackMap.keySet().toArray();
            for (int i = 0; i < ringBackList.length; i++)
            {
                String ringBackName = (String) ringBackList[i];
                Config crbtRingBackTone = new Config("CRBTRingBackTone", "A2");
                String[] ringBackInfo = (String[]) this.createRingBackTableModel.ringBackMap.get(ringBackName);
                crbtRingBackTone.setPropertyValue("displayName", ringBackName);
                crbtRingBackTone.setPropertyValue("fileName", ringBackInfo[0]);
                crbtRingBackTone.setPropertyValue("poolName", ringBackInfo[1]);
                
                // A tone keeps the flag of the first earlier tone with the same pool and file
                // name, whatever its display name. For example renaming "Jazz" to "Blues" for
                // a.wav in pool P keeps assigned "Y"; moving it to pool Q finds no match and
                // leaves assigned unset.
                checkAssigned:
                {
                    if (assignedTonesByPool.containsKey(ringBackInfo[1]))
                    {
                        List<String[]> infoList = assignedTonesByPool.get(ringBackInfo[1]);
                        for (String[] info : infoList)
                        {
                            if (ringBackInfo[0].equals(info[0]))
                            {
                                crbtRingBackTone.setPropertyValue("assigned", info[1]);
                                break checkAssigned;
                            }
                        }
                    }
                }
                
                crbtRingBackTones.addChildConfig(crbtRingBackTone);
            }
            Config crbtPoolsConfig = servicesConfig.searchForConfig("CRBTConferencePools");
            if (crbtPoolsConfig != null)
            {
                BOCollection crbtPools = crbtPoolsConfig.childConfigs;
                Iterator i = crbtPools.iterator();
                while (i.hasNext())
                {
                    Config crbtPool = (Config) i.next();
                    String poolName = crbtPool.getPropertyValue("poolName");

                    // Single CRBTLocations (clean and re-add)
                    crbtPool.removeChild("CRBTLocations");
                    Config crbtLocations = new Config("CRBTLocations", "A2");

                    // Locations of this pool as held by the location table.
                    List<Vector> locations = (List<Vector>) this.locationTableModel.poolMap.get(poolName);
                    Iterator j = locations.iterator();
                    while (j.hasNext())
                    {
                        Vector locationInfo = (Vector) j.next();
                        String locationName = (String) locationInfo.get(0);
                        Boolean assigned = (Boolean) locationInfo.get(1);
                        // Unticked locations are simply left out of the rebuilt list.
                        if (assigned)
                        {
                            Config crbtLocation = new Config("CRBTLocation", "A2");
                            crbtLocation.setPropertyValue("locationName", locationName);
                            crbtLocations.addChildConfig(crbtLocation);
                        }
                    }
                    crbtPool.addChildConfig(crbtLocations);
                }
            }
        }
        catch (PropertyTypeException e)
        {
            // Only property type failures are caught; changes already written before the failure
            // stay in servicesConfig.
            Log.error("Colorful Ringback Tones Exception updating config.", e);
        }
    }

    private void loadData()
    {
        // Combo boxes are filled first so the selections made by updateConferencePoolData find
        // their items; the assign load starts last, once the other tabs are built.
        updateConferencePoolDropDowns();
        updateConferencePoolData();
        updatePoolLocationData();
        updateCreateRingBacks();
        updateAssignRingBacks();
    }

    private void updatePoolLocationData()
    {
        initLocationTableModel();
    }

    private void updateCreateRingBacks()
    {
        initCreateRingBackTableModel();
    }

    private void updateCreateRingBackDropDown()
    {
        Config domainConfig = servicesConfig.getParentConfig();
        Config poolsConfig = domainConfig.searchForConfig("CRBTConferencePools");
        if (poolsConfig != null)
        {
            BOCollection locales = poolsConfig.childConfigs;
            Iterator i = locales.iterator();
            while (i.hasNext())
            {
                Config localeConfig = (Config) i.next();
                String localeDescription = localeConfig.getPropertyValue("description");
                String localeEnabled = localeConfig.getPropertyValue("enabled");

                if (localeEnabled.equalsIgnoreCase("true"))
                {
                }
            }
        }
    }

    /**
     * Shows the stored current pool and preselects it in the conference and location combo boxes.
     */
    private void updateConferencePoolData()
    {
        currentPool = (String) servicesConfig.getPropertyValue("currentPool");
        if (StringUtil.isEmpty(currentPool))
        {
            // Empty values become the placeholder; a non-editable JComboBox ignores a value it
            // does not contain, so cboConfSelectPool, whose placeholder is "No Pool Assigned",
            // keeps its current selection in that case.
            currentPool = "No Pool Selected";
        }
        txfCurrentPool.setText(currentPool);

        if (!StringUtil.isEmpty(currentPool))
        {
            cboConfSelectPool.setSelectedItem(currentPool);
            cboLocationSelectPool.setSelectedItem(currentPool);
        }

    }

    /**
     * Each combo box gets its own placeholder first, then every pool name in config order. The
     * placeholder texts are checked elsewhere: "None Selected" in the location model, "No Pool
     * Selected" in validation, and both "No Pool Selected" and "No Pool Assigned" in updateConfig.
     */
    private void updateConferencePoolDropDowns()
    {
        Config crbtPoolsConfig = servicesConfig.searchForConfig("CRBTConferencePools");

        cboLocationSelectPool.addItem("None Selected");
        cboConfSelectPool.addItem("No Pool Assigned");
        cboRingBackSelectPool.addItem("No Pool Selected");
        cboAssignRingBackSelectPool.addItem("No Pool Selected");
        if (crbtPoolsConfig != null)
        {
            BOCollection conferencePools = crbtPoolsConfig.childConfigs;
            Iterator i = conferencePools.iterator();
            while (i.hasNext())
            {
                Config crbtPoolConfig = (Config) i.next();
                String poolName = crbtPoolConfig.getPropertyValue("poolName");
                cboLocationSelectPool.addItem(poolName);
                cboRingBackSelectPool.addItem(poolName);
                cboConfSelectPool.addItem(poolName);
                cboAssignRingBackSelectPool.addItem(poolName);
            }
        }
    }

    private void updateAssignRingBacks()
    {
        // Starts the first FilesLoader for whatever pool the assign combo box shows.
        loadRingBackFilesTable();
    }

    private void initAssignRingBackPanel()
    {
        assignRingBackPanel = new JPanel(new GridBagLayout());
        assignRingBackPanel.setBorder(BorderFactory.createEmptyBorder());

        assignRingBackInfoPanel = new JPanel(new GridBagLayout());

        cboAssignRingBackSelectPool = new JComboBox();
        // Events from this combo box start a FilesLoader, which uses filesPanel; they first fire
        // once loadData adds items, after filesPanel is created below.
        cboAssignRingBackSelectPool.addActionListener(this);

        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblPool"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        assignRingBackInfoPanel.add(lblSelectPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        assignRingBackInfoPanel.add(cboAssignRingBackSelectPool, gbc);

        filesPanel = new FilesPanel();

        // gbc still carries gridx 1, the horizontal fill and the insets from the combo box, so the
        // info panel and files panel are stacked in column 1 at rows 0 and 1.
        assignRingBackPanel.add(assignRingBackInfoPanel, gbc);
        gbc.gridy++;
        assignRingBackPanel.add(filesPanel, gbc);
    }

    private void initCRBTPoolPanel()
    {
        conferencePoolPanel = new JPanel(new GridBagLayout());
        conferencePoolPanel.setBorder(BorderFactory.createEmptyBorder());

        cboConfSelectPool = new JComboBox();
        cboConfSelectPool.addActionListener(this);

        btnSetCurrentPool = new JButton();
        register("btnSetCurrentPool", btnSetCurrentPool);
        btnSetCurrentPool.addActionListener(this);
        // Stays disabled until the first selection event from cboConfSelectPool.
        btnSetCurrentPool.setEnabled(false);

        txfCurrentPool = new JLimitedTextField(60, 15);
        // Read-only display of the current pool; it changes only through the set button or
        // updateConferencePoolData.
        txfCurrentPool.setEditable(false);
        txfCurrentPool.setEnabled(false);
        txfCurrentPool.setBorder(BorderFactory.createEmptyBorder());
        JLabel lblCurrentPool = new JLabel(ResourceManager.getString(this, "lblCurrentPool"));
        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblSelectPool"));

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        conferencePoolPanel.add(lblCurrentPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        conferencePoolPanel.add(txfCurrentPool, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        conferencePoolPanel.add(lblSelectPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        conferencePoolPanel.add(cboConfSelectPool, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        this.conferencePoolPanel.add(btnSetCurrentPool, gbc);
    }

    private void initCreateRingBackPanel()
    {
        createRingBackPanel = new JPanel(new BorderLayout());
        createRingBackPanel.setBorder(BorderFactory.createEmptyBorder());

        createRingBackListPanel = new JPanel();

        createRingBackButtonPanel = new JPanel(new GridBagLayout());

        btnAddRingBack = new JButton();
        register("btnAddRingBack", btnAddRingBack);
        btnAddRingBack.addActionListener(this);
        // All three row buttons start disabled; updateButtonStates and the table selection
        // listener enable them.
        btnAddRingBack.setEnabled(false);

        btnUpdateRingBack = new JButton();
        register("btnUpdateRingBack", btnUpdateRingBack);
        btnUpdateRingBack.addActionListener(this);
        btnUpdateRingBack.setEnabled(false);

        btnRemoveRingBack = new JButton();
        register("btnRemoveRingBack", btnRemoveRingBack);
        btnRemoveRingBack.addActionListener(this);
        btnRemoveRingBack.setEnabled(false);

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        createRingBackButtonPanel.add(btnAddRingBack, gbc);

        gbc.gridx++;
        createRingBackButtonPanel.add(btnUpdateRingBack, gbc);

        gbc.gridx++;
        createRingBackButtonPanel.add(btnRemoveRingBack, gbc);

        createRingBackInfoPanel = new JPanel(new GridBagLayout());

        cboRingBackSelectPool = new JComboBox();
        cboRingBackSelectPool.addActionListener(this);

        // One listener instance is shared by both text fields so destroy can remove it from each.
        myCaretListener = new MyCaretListener();

        this.txfDisplayName = new JLimitedTextField(30);
        this.txfDisplayName.addCaretListener(myCaretListener);

        this.txfFileName = new JLimitedTextField(30);
        this.txfFileName.addCaretListener(myCaretListener);

        JLabel lblDisplayName = new JLabel(ResourceManager.getString(this, "lblDisplayName"));
        JLabel lblFileName = new JLabel(ResourceManager.getString(this, "lblFileName"));
        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblPool"));

        // The insets are set only now, so the buttons added above use the default zero insets.
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        createRingBackInfoPanel.add(lblSelectPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        createRingBackInfoPanel.add(cboRingBackSelectPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        createRingBackInfoPanel.add(lblDisplayName, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        createRingBackInfoPanel.add(txfDisplayName, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        createRingBackInfoPanel.add(lblFileName, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        this.createRingBackInfoPanel.add(txfFileName, gbc);

        // Form at the top, ringback table in the middle (added later by
        // initCreateRingBackTableModel) and the action buttons at the bottom.
        this.createRingBackPanel.add(createRingBackInfoPanel, BorderLayout.NORTH);
        this.createRingBackPanel.add(createRingBackListPanel, BorderLayout.CENTER);
        this.createRingBackPanel.add(createRingBackButtonPanel, BorderLayout.SOUTH);
    }

    private void initCRBTPoolLocationPanel()
    {
        poolLocationPanel = new JPanel(new BorderLayout());
        poolLocationPanel.setBorder(BorderFactory.createEmptyBorder());

        // Left empty here; initLocationTableModel adds the location table's scroll pane.
        locationListPanel = new JPanel();
        cboLocationSelectPool = new JComboBox();
        cboLocationSelectPool.addActionListener(this);

        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblSelectPool"));
        lblSelectPool.setToolTipText(ResourceManager.getString(this, "lblSelectPoolHoverText"));

        poolLocationInfoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        poolLocationInfoPanel.add(lblSelectPool, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        poolLocationInfoPanel.add(cboLocationSelectPool, gbc);

        poolLocationPanel.add(poolLocationInfoPanel, BorderLayout.NORTH);
        poolLocationPanel.add(locationListPanel, BorderLayout.CENTER);
    }

    /**
     * Maps each CRBTRingBackTone's display name to {fileName, poolName}; a repeated display name
     * keeps the last one read. The assigned flag is not carried over.
     */
    private Map<String, String[]> convertToRingBackMap(Config crbtConfig)
    {
        Map<String, String[]> crbtMap = new HashMap<String, String[]>();
        Config crbtRingBackTonesConfig = crbtConfig.searchForConfig("CRBTRingBackTones");
        if (crbtRingBackTonesConfig != null)
        {
            BOCollection crbtConfigs = crbtRingBackTonesConfig.childConfigs;
            Iterator i = crbtConfigs.iterator();
            while (i.hasNext())
            {
                Config ringBackConfig = (Config) i.next();
                String displayName = ringBackConfig.getPropertyValue("displayName");
                String fileName = ringBackConfig.getPropertyValue("fileName");
                String poolName = ringBackConfig.getPropertyValue("poolName");

                String[] crbtInfo = new String[] { fileName, poolName };
                crbtMap.put(displayName, crbtInfo);
            }
        }
        return crbtMap;
    }

    /**
     * The pools are read from servicesConfig. Every pool gets one Vector per domain location
     * holding the name and its assigned flag; for example locations [L1, L2] and a pool listing L2
     * give [[L1, false], [L2, true]].
     */
    private Map<String, List<Vector>> convertToPoolMap(Config meetMeConfig)
    {
        Map<String, List<Vector>> poolMap = new HashMap<String, List<Vector>>();
        Config crbtPoolsConfig = servicesConfig.searchForConfig("CRBTConferencePools");
        if (crbtPoolsConfig != null)
        {
            BOCollection poolConfigs = crbtPoolsConfig.childConfigs;
            Iterator i = poolConfigs.iterator();
            while (i.hasNext())
            {
                Config crbtPoolConfig = (Config) i.next();
                String poolName = crbtPoolConfig.getPropertyValue("poolName");

                // Each pool gets its own Vectors, so ticking a location in one pool does not
                // change another pool's entry.
                ArrayList<String> domainLocations = getAllDomainLocations();
                ArrayList<Vector> locationInfo = new ArrayList<Vector>();

                Iterator<String> j = domainLocations.iterator();
                while (j.hasNext())
                {
                    String domainLocation = (String) j.next();
                    Vector info = new Vector();
                    info.add(domainLocation);
                    info.add(isLocationAssigned(crbtPoolConfig, domainLocation));
                    locationInfo.add(info);
                }
                poolMap.put(poolName, locationInfo);
            }
        }
        return poolMap;
    }

    /**
     * Expects the pool config to have a CRBTLocations child. Matches location names
     * case-insensitively and stops at the first match.
     */
    private boolean isLocationAssigned(Config crbtPoolConfig, String domainLocation)
    {
        boolean isAssigned = false;
        Config poolLocationConfigs = crbtPoolConfig.searchForConfig("CRBTLocations");
        BOCollection poolLocations = poolLocationConfigs.childConfigs;
        Iterator j = poolLocations.iterator();
        while (j.hasNext())
        {
            Config crbtLocationConfig = (Config) j.next();
            String location = crbtLocationConfig.getPropertyValue("locationName");
            if (location.equalsIgnoreCase(domainLocation))
            {
                isAssigned = true;
                break;
            }
        }
        return isAssigned;
    }

    /**
     * Collects the "location" property of each Locations child of the parent config, skipping
     * exact duplicates and keeping first-seen order; returns an empty list when the parent has no
     * Locations config.
     */
    private ArrayList<String> getAllDomainLocations()
    {
        ArrayList<String> locations = new ArrayList<String>();
        Config locationConfigs = servicesConfig.getParentConfig().searchForConfig("Locations");
        if (locationConfigs != null)
        {
            Iterator i = locationConfigs.childConfigs.iterator();
            while (i.hasNext())
            {
                Config locationConfig = (Config) i.next();
                String location = locationConfig.getPropertyValue("location");
                if (locations.indexOf(location) == -1)
                {
                    locations.add(location);
                }
            }
        }
        return locations;
    }
}

/*
 * Modal dialog for viewing, adding and removing the aliases of one PSI chosen in a PSIDataPanel,
 * where each alias is paired with a locale. Construction first builds the layout, then fills the
 * locale combo from a "Locales" config, then loads the PSI's aliases into a table; the loading
 * steps need the panels and controls to exist already. Locales are shown by their description, but
 * the PSIDataPanel is given locale names, so values are translated through a name-to-description
 * map in both directions. Add and Remove update the table model and the PSIDataPanel together, and
 * Ok only closes the dialog.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.util.StringUtil;

public class EditPSIAliasDialog extends FrameworkDialog {
    
    static final long serialVersionUID = 4071263690947404422L;
    // Instance Variables
    protected PSIDataPanel psiPanel;
    
    // GUI Object Instance Variables
    protected JPanel mainPanel;
    protected JPanel topPanel;
    protected JPanel bottomPanel;
    protected JPanel buttonPanel;
    
    // Alias Table
    protected JScrollPane scrollingAliasList;
    protected PSIAliasTableModel aliasTableModel;
    protected SgTable aliasTable;
    
    // Top Panel Data Manipulation
    protected JLabel lblName;
    protected PropTypeTextField txfAlias;
    protected JComboBox<String> txfLocale;
    protected JButton btnAdd;
    protected JButton btnRemove;
    
    // Instance Variables
    private String psiName;
    protected MyCaretListener myCaretListener;
    private MyActionListener myActionListener;
    
    protected String[] aliases;
    /**
     * Locale name to description, filled from the Locales config; it stays null when no such
     * config exists, and the lookup helpers then pass values through unchanged or return null.
     */
    protected Map <String, String> localeNameToDescMap;
    
    // Class Name
    protected static final Class thisClass = EditPSIAliasDialog.class;
    
    /**
     * public EditPSIAliasDialog(PSIDataPanel psi)
     */
    public EditPSIAliasDialog(PSIDataPanel psi) {        
        super(Framework.getC3C().getMainFrame(), true);
        this.psiPanel = psi;
        // Captured once, so every add and remove in this dialog goes to the PSI that was selected
        // when the dialog opened.
        this.psiName = psi.getSelectedPsi();
        init();
    }
    
    
    
    /**
     * public void init()
     */
    public void init() {
        // Order matters: initPanel creates the combo, the buttons and the bottom panel that
        // loadData fills and wires, and pack runs last so the table's scroll pane counts toward
        // the dialog size.
        initPanel();
        loadData();
        pack();
        setDialogLocation();
    }
    
    
    /*******************************************************
    * INNER CLASS
    *******************************************************/
    private class MyCaretListener implements CaretListener {
        public void caretUpdate(CaretEvent event) {
            // Fires on every caret move in the alias field, so the Add button follows the text as
            // it is typed.
            updateButtonStates();
        }
    }
    
    
    
    /**
    * INNER CLASS
    */
    private class MyActionListener implements ActionListener {
        /**
         * One listener instance serves Add, Remove and Ok, so each branch is chosen by the event
         * source.
         */
        public void actionPerformed(ActionEvent event) {
            Object source = event.getSource();
            
            // btnAdd select
            if (source == btnAdd) {
                PSIAlias psiAlias = getAliasInfo();
                
                // The PSIDataPanel is asked first; the table model checks its own map again in
                // addItem and shows the same message.
                if (psiPanel.checkIfAliasExists(psiAlias.getName())) {
                    String msg   = "\"" + psiAlias.getName() + "\" " + ResourceManager.getString (this, "nameExists");
                    String title = ResourceManager.getString (this, "aliasNameError");
                    JOptionPane. showMessageDialog(null, msg, title, JOptionPane. ERROR_MESSAGE);
                    return;
                }
                
                aliasTableModel.addItem(psiAlias);
                updateButtonStates();
            }
            
            // btnRemove select
            if (source == btnRemove) {
                aliasTable.stopAllCellEditing();
                int row = aliasTable. getSelectedRow();
                
                // A value of -1 means no row is selected; then nothing is removed and only the
                // buttons are refreshed.
                if (row != -1) {
                    // The alias passed to psiPanel is built from the selected row, with its locale
                    // description mapped back to the locale name.
                    String descr = (String) aliasTableModel.getValueAt(row, 2);
                    String localeName = getLocaleName(descr);
                    PSIAlias psiAlias = new PSIAlias((String) aliasTableModel.getValueAt(row, 1),
                            localeName != null ? localeName : descr);
                    
                    // The row's values were read above because removal shifts later rows up, which
                    // would leave the index on another alias or past the end.
                    aliasTableModel.removeItem(row);
                    // The PSIDataPanel is told after the table row is gone, using the locale name
                    // recovered from the displayed description.
                    psiPanel.removePSIAlias(psiName, psiAlias);
                }
                
                updateButtonStates();
            }
            
            // btnOk select
            if (source == btnOk) {
                // Ok only closes the dialog; each add and remove was already passed to the
                // PSIDataPanel when it happened.
                dispose();
            }
        }
    }
    
    
    
    /**
     * INNER CLASS
     */
    private class PSIAliasTableModel extends SgAbstractTableModel {
        
        /**
         * Row order is the initial map's iteration order, with added names appended; indexes into
         * this list are the table rows.
         */
        private ArrayList<String> nameList;
        /**
         * Alias name to an alias whose locale field holds the locale description, not the locale
         * name.
         */
        private Map<String, PSIAlias> aliasMap;
        
        public PSIAliasTableModel(Map<String, PSIAlias> aliasList) {
            aliasMap = aliasList;
            nameList = new ArrayList<String>();
            nameList.addAll(aliasList.keySet());
            setColumnTypes(new Class[] {Object.class, String.class, String.class});
        }
        
        public int getRowCount() {
            return nameList.size();
        }
        
        public Object getValueAt(int row, int col) {
            String name = nameList.get(row);
            PSIAlias aliasInfo = (PSIAlias) aliasMap.get(name);
            
            //all details
         
            if (col == 0) {
                // Column 0 returns the whole map rather than a row value; that column is given
                // zero width when the table is set up.
                return aliasMap;
            } else if (col == 1) {
                // alias
                return name;
            } else if (col == 2) {
                // locale
                return aliasInfo.getLocale();
            }
            
            return "";
        }
        
        /**
         * Names in nameList are unique, as they are map keys, so removing by value drops only this
         * row.
         */
        public void removeItem(int row) {
            String name = (String) nameList.get(row);
            aliasMap.remove(name);
            nameList.remove(name);
            fireTableDataChanged();
        }
        
        public void addItem(PSIAlias alias) {
            String name = alias.getName();
            // descr is the raw locale name when no Locales map exists, and null when the map has
            // no entry for that name.
            String descr = getLocaleDescription(alias.getLocale());
            
            // A duplicate name shows an error and leaves both the model and the PSIDataPanel
            // unchanged.
            if (aliasMap.containsKey(name)) {
                String msg   = "\"" + name + "\" " + ResourceManager.getString(this, "nameExists");
                String title = ResourceManager.getString (this, "aliasNameError");
                JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
            } else {
                // The PSIDataPanel receives the locale name, while the table keeps a copy carrying
                // the description it displays.
                PSIAlias storedAlias = new PSIAlias(name, alias.getLocale());
                PSIAlias aliasWithDescription = new PSIAlias(name, descr);
                
                psiPanel.addPSIAlias(psiName, storedAlias);
                
                aliasMap.put(name, aliasWithDescription);
                nameList.add(name);
                
            }
            
            // Runs on both branches, so the table refreshes even after a rejected add.
            updateButtonStates();
            fireTableDataChanged();
        }
    }
    
    
    /**
    * Loads the locale list and the alias table.
    */
    private void loadData() {        
        loadLocaleList();
        loadAliasList();
    }
    
    
    
    /**
     * protected void updateButtonStates()
     * 
     * This method is used to gray out and unlock certain buttons on the screen
     */
    protected void updateButtonStates() {
        
        // Add is enabled only when the alias field has text and the locale combo has a selection;
        // an empty combo, as when no Locales config exists, keeps it disabled here.
        if ((!StringUtil. isEmpty(txfAlias. getText())) && (txfLocale. getSelectedIndex() != -1)) {
            btnAdd.setEnabled(true);
        } else {
            btnAdd.setEnabled(false);
        }
    }
    
    
    /**
     * private void initTopPanel()
     */
    private void initTopPanel() {
        // Text Fields and Combo Box
        
        txfAlias = new PropTypeTextField(24, "PSI_ALIAS_TYPE");
        myCaretListener = new MyCaretListener();
        txfAlias.addCaretListener(myCaretListener);
        txfLocale = new JComboBox<String>();
        
        // Buttons
        
        btnAdd = new JButton();
        I18NManager.register(this, "btnAdd", btnAdd);
        btnAdd.addActionListener(getActionListener());
        // Both buttons start disabled: Add waits for alias text, and Remove is enabled only by the
        // table's selection listener.
        btnAdd.setEnabled(false);
        
        btnRemove = new JButton();
        I18NManager.register(this, "btnRemove", btnRemove);
        btnRemove.addActionListener(getActionListener());
        btnRemove.setEnabled(false);
        
        // Labels
        JLabel lblName = new JLabel(ResourceManager. getString (this, "lblName") + " " + this.psiName);
        JLabel lblAlias = new JLabel (ResourceManager. getString (this, "lblAlias"));
        JLabel lblLocale = new JLabel (ResourceManager. getString (this, "lblLocale"));
        
        // Constraints
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets (3, 3, 3, 3);
        
        // Row 1 - lblName
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        topPanel.add(lblName, gbc);
        
        // Row 2 - txtAlias
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        topPanel.add(lblAlias, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        topPanel.add(txfAlias, gbc);
        
        
        // Row 3 - txfLocale
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        topPanel.add(lblLocale, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        topPanel.add(txfLocale, gbc);
        
        // Row 4 - Buttons
        // Row 4, Left (btnAdd)
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        // GridBagLayout gives empty columns zero width, so columns 2 to 9 take no space and the
        // buttons at columns 10 and 11 sit right after the field column.
        gbc.gridx = 10;
        gbc.gridy = 3;
        topPanel.add(btnAdd, gbc);
        
        // Row 4, Right (btnRemove)
        gbc.gridx++;
        topPanel.add(btnRemove, gbc);
    }
    
    
    
    /**
     * private void initButtonPanel()
     */
    private void initButtonPanel() {
        // Constraints
        GridBagConstraints gbc = new GridBagConstraints();
        
        // Button
        // Row 1, Center (btnOk)
        gbc. fill = GridBagConstraints. NONE;
        gbc. anchor = GridBagConstraints. CENTER;
        // btnOk comes from FrameworkDialog and shares the same listener as Add and Remove.
        I18NManager. register(this, "btnOk", btnOk);
        btnOk. addActionListener(getActionListener());
        buttonPanel.add(btnOk, gbc);
    }
    
    
    /**
     * private void initPanel()
     */
    private void initPanel() {
        // Set Dialog Name
        I18NManager. register(this, "frame", this);
        
        
        setResizable(false);
        
        //  Main Panel
        mainPanel = new JPanel(new BorderLayout());
        topPanel = new JPanel(new GridBagLayout());
        bottomPanel = new JPanel(new BorderLayout());
        buttonPanel = new JPanel(new GridBagLayout());
         
        // initialize panels
        initTopPanel();
        initButtonPanel();
        
        // add panels to main panel
        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(bottomPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        // add main panel to the frame
        getContentPane().add(mainPanel, BorderLayout.CENTER);
    }
    
    
    private void loadLocaleList() {
        // Locales are looked up under the parent of the PSI panel's service config, not under the
        // service config itself.
        Config domainConfig = this.psiPanel.getServiceConfig().getParentConfig();
        Config localesConfig = domainConfig.searchForConfig("Locales");
        
        // Without a Locales config the combo stays empty and localeNameToDescMap stays null.
        if (localesConfig != null) {
            localeNameToDescMap = new HashMap();
            BOCollection locales = localesConfig.childConfigs;
            
            Iterator localeIterator = locales.iterator();
            while (localeIterator.hasNext()) {
                Config localeConfig = (Config) localeIterator.next();
                String name = localeConfig.getPropertyValue("name");
                String desc = localeConfig.getPropertyValue("description");
                // The combo shows descriptions, so a selection must be mapped back through
                // getLocaleName; a repeated locale name replaces its earlier map entry, but both
                // descriptions stay in the combo.
                txfLocale.addItem(desc);
                localeNameToDescMap.put(name, desc);
            }
        }
    }
    
    
    private void loadAliasList() {
        this.initPSIAliasTableModel();
    }
    
    
    private String getLocaleDescription(String name) {
        if (localeNameToDescMap == null) {
            // With no map, the locale name itself is shown; for example, a stored locale of "fr"
            // is displayed as "fr".
            return name;
        }
        return localeNameToDescMap.get(name);
    }
    
    
    private String getLocaleName(String descr) {
        if (localeNameToDescMap == null) {
            return null;
        }
        // Reverse lookup by linear scan; the first entry in HashMap order whose description
        // matches wins, so a repeated description resolves to any one of its names.
        for (Map.Entry<String, String> entry : localeNameToDescMap.entrySet()) {
            if (new String(entry.getValue()).equals(descr)) {
                return entry.getKey();
            }
        }
        
        return null;
    }
    
    
    private PSIAlias getAliasInfo() {
        // Trimmed, so "  abc " is stored as "abc", although updateButtonStates tests the untrimmed
        // text.
        String alias = txfAlias.getText().trim();
        String descr = (String) txfLocale.getSelectedItem();    
        String name  = getLocaleName(descr);
        
        // When no locale matches, or there is no map, the displayed description itself is used as
        // the locale.
        if (name == null) {
            name = descr;
        }
        
        PSIAlias psiAlias = new PSIAlias(alias, name);
        return psiAlias;
    }
    
    
    /**
     * Builds a map of the PSI's aliases keyed by alias name, with the locale
     * replaced by its description for display.
     * @return map of alias name to alias with locale description
     */
    private Map<String, PSIAlias> convertToPSIMap() {
        Map<String, PSIAlias> aliasInfoMap = new HashMap<String, PSIAlias>();
        PSIAlias[] aliases = psiPanel.getPSIAliases(psiName);
        
        // A null result from the PSIDataPanel gives an empty table.
        if (aliases != null) {
            for (PSIAlias existingAlias : aliases) {
                String descr = getLocaleDescription(existingAlias.getLocale());
                
                PSIAlias aliasWithDescription = new PSIAlias(existingAlias.getName(), descr);
                // If two aliases share a name, the later one replaces the earlier.
                aliasInfoMap.put(existingAlias.getName(), aliasWithDescription);
            }
        }
        
        return aliasInfoMap;
    }
    
    
    protected void initPSIAliasTableModel() {        
        Map<String, PSIAlias> aliasMap = convertToPSIMap();
        this.aliasTableModel = new PSIAliasTableModel(aliasMap);
        aliasTable = new SgTable(this.aliasTableModel);
        
        aliasTable. getSelectionModel(). addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev) {
                ListSelectionModel lsm = (ListSelectionModel) ev.getSource();
                
                if (lsm.isSelectionEmpty()) {
                    btnRemove.setEnabled(false);
                } else { // One selection
                    // Selecting a row copies its alias and locale description into the editor
                    // fields; setSelectedItem on a non-editable combo leaves the selection
                    // unchanged when that description is not one of its items.
                    int row = aliasTable.getSelectedRow();
                    String name = (String) aliasTable. getModel().getValueAt(row, 1);
                    String locale = (String) aliasTable.getModel().getValueAt(row, 2);
                    
                    txfAlias.setText(name);
                    txfLocale. setSelectedItem(locale);
                    btnAdd.setEnabled(true);
                    btnRemove.setEnabled(true);
                }
            }
        });
                
        // widths names and labels        
        String columnLabels[] = {"", I18NManager. getString (this, "lblAlias"), I18NManager. getString (this, "lblLocale")};
                
        aliasTable. setColumnNames(columnLabels);
        // Column 0, which holds the whole map, gets zero width so it does not show.
        aliasTable.setColumnWidths(new int[] {/* col 0 hidden */ 0, /* alias */ 64, /* locale */ 32});
        scrollingAliasList = SgTable.createTableScrollPane(aliasTable);
        // The 400 by 250 pixel preferred size is what pack uses to size the table area.
        scrollingAliasList. setPreferredSize(new Dimension(400, 250));
        
        bottomPanel. add(scrollingAliasList);
    }
    
    
    /**
     * Returns the shared ActionListener, creating it on first use.
     */
    private MyActionListener getActionListener() {
        // Created lazily on first call and reused, so all three buttons share one instance.
        if (myActionListener == null) {
            myActionListener = new MyActionListener();
        }
        
        return myActionListener;
    }
}

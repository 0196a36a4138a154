/*
 * Edits the music-on-hold part of a service configuration tree in place. A list of pools, built
 * from the children of the "MusicOnHoldPools" config plus a trailing "No Pool Assigned" entry,
 * drives two tabbed tables that show the folders and locations of the selected pool.
 * selectedPoolConfig is the shared state: both table models look up the pool's
 * "MusicOnHoldFolders" or "MusicOnHoldLocations" child on every call, so switching pools needs
 * only a fireTableDataChanged. Picking a pool moves the "assigned" flag to it, choosing a folder's
 * second column makes that folder the pool's only assigned folder, and ticking a location clears
 * the same-named location in other pools. The constructor must set selectedPoolConfig before init
 * builds the tables, and folders are added, renamed and removed through three buttons and a name
 * field.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringUtils;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusBar;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Acts as the ActionListener for the Add, Rename and Remove folder buttons, while the pool list,
 * the tables and the name field use the inner listener classes.
 */
public class MusicOnHoldServiceDetailPanel extends ServiceDetailPanel implements ActionListener {

	/**
	 * Pool whose folders and locations the tables show; set by the constructor before init and
	 * afterwards replaced only through setSelectedPoolConfig.
	 */
	protected Config selectedPoolConfig;
	/**
	 * Folder row last chosen in the folders table; when non-null it enables Remove, and with text
	 * in the name field also Rename; reset to null after a removal.
	 */
	protected Config selectedFolderConfig;
	protected Config selectedLocationConfig;
	/**
	 * Placeholder pool named "No Pool Assigned" with assigned "Y", used when the service has no
	 * pools and when the list's last entry is chosen.
	 */
	protected Config noPoolSelectedConfig;
	protected Integer pkSwitch;
	private A2Domain a2Domain;

	protected JPanel toolBarPanel;
	protected SgToolBar toolBar;
	protected StatusBar statusBar;
	protected JTabbedPane tabPane;

	/**
	 * Re-entry guard for actionPerformed; set before any branch and cleared in its finally block,
	 * so a button event arriving while an action runs is ignored.
	 */
	private boolean actionPerforming = false;
	
	private MyListSelectionListener myListSelectionListener;
	private MyTableModelListener myFoldersTableModelListener;
	private MyTableModelListener myLocationsTableModelListener;
	private MyFoldersColumnListener myFoldersColumnListener;
	private MyLocationsColumnListener myLocationsColumnListener;
	private MyCaretListener myCaretListener;

	JPanel poolPanel;
	JPanel poolListPanel;

	JPanel folderPanel;
	JPanel folderTablePanel;

	JPanel locationPanel;
	JPanel locationTablePanel;

	JPanel statusPanel;

	JList lstPools;
	JScrollPane scpPools;

	JLabel lblNewFolder;
	PropTypeTextField txfName;
	JScrollPane scpFolders;

	JButton btnAddFolder;
	JButton btnRenameFolder;
	JButton btnRemoveFolder;

	SgTable tblFolders;
	SgTable tblLocations;

    /**
     * This class as Class object
     */
    protected static final Class thisClass     = MusicOnHoldServiceDetailPanel.class;
    
	public MusicOnHoldServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch) {
		super();
        servicesConfig = serviceConfig;
        this.a2Domain = a2Domain;
		
        noPoolSelectedConfig = new Config("MusicOnHoldPool", "A2");
        try {
    		noPoolSelectedConfig.setPropertyValue("name", "No Pool Assigned");
    		noPoolSelectedConfig.setPropertyValue("assigned", "Y");
		} catch (PropertyTypeException e) {
		}

		// The first child pool becomes the initial selection whatever its assigned flag;
		// updatePools later selects the assigned pool in the list and the list listener moves the
		// flag, so this choice can be replaced during init.
		Config poolsConfig = servicesConfig.searchForConfig("MusicOnHoldPools");
        BOCollection pools = poolsConfig.childConfigs;
    	if(pools!= null && !pools.isEmpty()){
            selectedPoolConfig = (Config)pools.get(0);
    	}
    	else{
    		selectedPoolConfig = noPoolSelectedConfig;
    	}

    	this.pkSwitch = pkSwitch;
        // init must come after selectedPoolConfig is set, because loadData fires table refreshes
        // whose models read that field.
        init();
	}
	
    /**
     * Builds the pool list, the folder and location tabs and the status bar.
     */
    @Override
    public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));

    	initPoolPanel();
    	initFolderPanel();
    	initLocationPanel();
    	initStatusPanel();

    	// Runs only after every component exists, because selecting a list entry in updatePools
    	// calls MyListSelectionListener at once, which refreshes both tables and writes the status
    	// bar. Opening the panel can therefore rewrite assigned flags: with pools [A, B, C] where
    	// only B is "Y", the initial selection A is set to "N" and B to "Y"; with none assigned, A
    	// is set to "N" and the placeholder to "Y".
    	loadData();
    	updateButtonStates();
		
    	tabPane = new JTabbedPane();
 
    	tabPane.addTab(ResourceManager.getString(this, "folderTitle"), folderPanel);
    	tabPane.addTab(ResourceManager.getString(this, "locationTitle"), locationPanel);

		mainPanel.add(tabPane, BorderLayout.CENTER);
		mainPanel.add(poolPanel, BorderLayout.WEST);
		mainPanel.add(statusBar, BorderLayout.SOUTH);
	    this.add(mainPanel, BorderLayout.CENTER);

    }
    

    /**
     * Each caret move re-evaluates the buttons, so Add turns on as soon as the name field holds
     * text.
     */
    private class MyCaretListener implements CaretListener {
		@Override
		public void caretUpdate(CaretEvent e) {
        	updateButtonStates();
		}
    }
	/**
	 * Shared by both tables; each model change, including the fireTableDataChanged calls after
	 * pool switches and folder actions, refreshes the button states and wipes the status bar.
	 */
	private class MyTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			setWindowBusy(true);
        	updateButtonStates();
        	clearStatusBar();
        	setWindowBusy(false);
		}
    }
    
	/**
	 * Registered on the column selection model, so it reacts when the selected column changes, not
	 * only the row. It first resolves the lead row into selectedFolderConfig, then applies the
	 * assignment if column 1 is the lead column.
	 */
	private class MyFoldersColumnListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			if (event.getValueIsAdjusting()) {
				return;
			}
			
			// Lead row of the row selection, -1 when nothing is selected; an index past the pool's
			// folder count leaves selectedFolderConfig unchanged.
			int rowIndex = tblFolders.getSelectionModel().getLeadSelectionIndex();
			List<Config> children = null;
			if(rowIndex > -1 && selectedPoolConfig != null) {  
				Config folders = selectedPoolConfig.searchForConfig("MusicOnHoldFolders");
				children = folders.getChildPropertyContainers();
				int size = children.size();
				if(rowIndex < size) {
					selectedFolderConfig = children.get(rowIndex);
				}
			}
			// Column 1 is the Enabled column, and the folders model ignores edits, so this is
			// where a tick takes effect. Matching by name (case sensitive), the chosen folder
			// becomes "Y" and each other folder of the pool "N": folders [Jazz, Rock] with Rock
			// chosen give Jazz "N" and Rock "Y", after which syncOtherFolderLocations sets the
			// folders of the other pools to "N".
			if (tblFolders.getColumnModel().getSelectionModel().getLeadSelectionIndex() == 1) {
				try {
					String rowName = selectedFolderConfig.getPropertyValue("name");
					Iterator iterator = children.iterator();
					while(iterator.hasNext()) {
						Config folder = (Config)iterator.next();
						String folderName = (String)folder.getPropertyValue("name");
						if(rowName.equals(folderName)) {
							folder.setPropertyValue("assigned", "Y");
							String poolName = (String)selectedPoolConfig.getPropertyValue("name");
							syncOtherFolderLocations(poolName, folderName);
						} else{
							folder.setPropertyValue("assigned", "N");
						}
					}
	        		((SgAbstractTableModel)tblFolders.getModel()).fireTableDataChanged();
				} catch (PropertyTypeException e) {
					e.printStackTrace();
				}
			}
			updateButtonStates();
		}
    }
    
	/**
	 * Same pattern as the folders listener, but selectedLocationConfig is updated before the
	 * adjusting check, so it also follows intermediate selection events.
	 */
	private class MyLocationsColumnListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			int rowIndex = tblLocations.getSelectionModel().getLeadSelectionIndex();
			List<Config> children = null;
			if(rowIndex > -1 && selectedPoolConfig != null) {  
				Config locations = selectedPoolConfig.searchForConfig("MusicOnHoldLocations");
				children = locations.getChildPropertyContainers();
				int size = children.size();
				if(rowIndex < size) {
					selectedLocationConfig = children.get(rowIndex);
				}
			}
			
			if (event.getValueIsAdjusting()) {
				return;
			}
			
			// Reads the column 1 value back through the table, which the locations model derives
			// from the row's "assigned" property, and stores it as Y or N. Same-named locations in
			// other pools are cleared only when this location ends up assigned; other locations of
			// this pool are left alone, so a pool may hold several assigned locations.
			if (tblLocations.getColumnModel().getSelectionModel().getLeadSelectionIndex() == 1) {
				try {
					String rowName = selectedLocationConfig.getPropertyValue("name");
					Iterator iterator = children.iterator();
					while(iterator.hasNext()) {
						Config aLoc = (Config)iterator.next();
						String locationName = (String)aLoc.getPropertyValue("name");
						if(rowName.equals(locationName)) {								
							Boolean assigned = (Boolean)tblLocations.getValueAt(rowIndex, 1);
							aLoc.setPropertyValue("assigned", DBUtil.getYesNo(assigned));
							if (assigned){
								String poolName = (String)selectedPoolConfig.getPropertyValue("name"); 
								syncOtherPoolLocations(poolName, locationName);
							}
						}
					}
					((SgAbstractTableModel)tblLocations.getModel()).fireTableDataChanged();
				} catch (PropertyTypeException e) {
					e.printStackTrace();
				}				
			}
			updateButtonStates();
		}
    }
	
	/**
	 * Turns a list selection into a pool switch. For real pools the list index equals the position
	 * among the "MusicOnHoldPools" children, since updatePools adds them in iteration order before
	 * the placeholder; this relies on childConfigs and getChildPropertyContainers giving the same
	 * order.
	 */
	private class MyListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			if (event.getSource() == lstPools && !event.getValueIsAdjusting()) {
				setWindowBusy(true);
				
				Config mohPool = null;
				int selectedPoolNdx = lstPools.getSelectedIndex();
				Config pools = (Config)servicesConfig.getChildPropertyContainer("MusicOnHoldPools");
				List<Config> children = pools.getChildPropertyContainers();
				
				// The entry is recognised by its text compared ignoring case, so a real pool whose
				// name matches the placeholder text would also map to noPoolSelectedConfig.
				if("No Pool Assigned".equalsIgnoreCase(lstPools.getSelectedValue().toString())) {
					mohPool = noPoolSelectedConfig;
				} else {
					mohPool = children.get(selectedPoolNdx);
				}
				setSelectedPoolConfig(mohPool);
				
        		((SgAbstractTableModel)tblFolders.getModel()).fireTableDataChanged();
        		((SgAbstractTableModel)tblLocations.getModel()).fireTableDataChanged();
        		
        		// The table refreshes above have already run MyTableModelListener's
        		// clearStatusBar, so the pool name and warning are written last, where nothing
        		// erases them.
        		clearStatusBar();
				setWindowBusy(false);
				
				// show the current pool and a warning in the status bar
				statusBar.setText(ResourceManager.getString(this, "currentPoolTitle") + " :" + 
						mohPool.getPropertyValue("name") + " |" + ResourceManager.getString(this, "warningMessage"));				
			}
		}
		
		/**
		 * Moves the assigned flag: the previous pool, the placeholder included, is set to "N"
		 * before the new one is set to "Y", so reselecting the same pool still ends with "Y". If
		 * either write throws, the error is logged and selectedPoolConfig keeps its old value.
		 */
		private void setSelectedPoolConfig (Config config) {
			try {
				selectedPoolConfig.setPropertyValue("assigned", "N");
				config.setPropertyValue("assigned", "Y");
				selectedPoolConfig = config;
			} catch (PropertyTypeException e) {
				Log.error(e);
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if(actionPerforming) {
			return;
		}

		Object source = event.getSource();
		try {
			actionPerforming = true;

			// The folder container of the current pool is looked up once and used by all three
			// branches; any exception in a branch shows the GEN_JOB_ERROR message and is logged.
			Config folders = selectedPoolConfig.searchForConfig("MusicOnHoldFolders");

			if (source == btnAddFolder) {

				String status = "SAVE";

				String folderName = txfName.getText();
				
				// if folder name is blank then no need to add in the table 
				if (folderName.trim().isEmpty()){
					// Early returns still pass through finally, so even a rejected name clears the
					// field and refreshes the folders table.
					return;
				}

				//check if there is duplicate folder name
				boolean isFolderNameUnique = validateFolderName(status, folderName);

				// validateFolderName has already shown the duplicate dialog, so the add just stops
				// here.
				if(false == isFolderNameUnique) {
					return;
				}		
				
				// The new folder carries only a name and shows up in the table on the refresh in
				// the finally block.
				Config newFolder = new Config("MusicOnHoldFolder", "A2");
				newFolder.setPropertyValue("name", folderName);

				folders.addChildConfig(newFolder);

			} else if (source == btnRenameFolder) {

				// Rename edits selectedFolderConfig in place. The name is stored through
				// StringUtil.setRenameableStringValue with the old value, and the folders model
				// shows it back through getRenameableStringValue; a duplicate name leaves it
				// unchanged.
				String oldName = selectedFolderConfig.getPropertyValue("name");
				String folderName = txfName.getText();
				String status = "UPDATE";
				
				// if folder name is blank then no need to add in the table 
				if (folderName.trim().isEmpty()){
					return;
				}
				
				//check if there is duplicate folder name
				boolean isFolderNameUnique = validateFolderName(status, folderName);
				
				if(isFolderNameUnique){
					selectedFolderConfig.setPropertyValue("name", StringUtil.setRenameableStringValue(oldName, folderName));
				}

			} else if (source == btnRemoveFolder) {
				// Any active cell editor is discarded before the row goes away. The folder to
				// remove is re-read from the selected row so it matches what the table shows; with
				// no selected row, get(-1) throws and the catch shows the error message.
				tblFolders.removeEditor();
				int row = tblFolders.getSelectedRow();
				if(selectedPoolConfig!= null){  
					List<Config> children = folders.getChildPropertyContainers(); 
					selectedFolderConfig =  children.get(row);
				}
				folders.removeChild(selectedFolderConfig);
				selectedFolderConfig = null;
				updateButtonStates();
			}
	    } catch (Exception e) {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
	    } finally {
			// Whatever the branch or outcome, the guard is released, the name field emptied and
			// the folders table refreshed, which also updates the buttons through
			// MyTableModelListener.
			actionPerforming = false;
			
			// clear the text in folder name text box
			txfName.setText("");
			
			((SgAbstractTableModel)tblFolders.getModel()).fireTableDataChanged();
		}
	} 
   
    /**
     * Detaches the listeners and releases the panels.
     */
    @Override
    public void destroy() {
    	// Detaches this panel and its named listeners from the list, both table models, both
    	// column selection models, the name field and the buttons, so those components stop
    	// calling back into it, then drops the references before the superclass teardown.
    	lstPools.removeListSelectionListener(myListSelectionListener);

    	tblFolders.getModel().removeTableModelListener(myFoldersTableModelListener);
    	tblFolders.getColumnModel().getSelectionModel().removeListSelectionListener(myFoldersColumnListener);

    	tblLocations.getModel().removeTableModelListener(myLocationsTableModelListener);
    	tblLocations.getColumnModel().getSelectionModel().removeListSelectionListener(myLocationsColumnListener);

    	txfName.removeCaretListener(myCaretListener);
    	
    	btnRemoveFolder.removeActionListener(this);
    	btnRenameFolder.removeActionListener(this);
    	btnAddFolder.removeActionListener(this);
    	
        myListSelectionListener = null;
        myCaretListener = null;
        myFoldersTableModelListener = null;
        myFoldersColumnListener = null;
        myLocationsTableModelListener = null;
        myLocationsColumnListener = null;
        
        locationTablePanel = null;
        poolListPanel = null;
		locationPanel = null;
		folderPanel = null;
		poolPanel = null;
        
		toolBarPanel = null;
		toolBar = null;
		
    	super.destroy();
    }
	

	/**
	 * Add needs a non-empty name field, Rename needs that plus a selected folder, and Remove only
	 * a selected folder. Whitespace-only text counts as non-empty here, so Add can be enabled
	 * although actionPerformed then ignores the click.
	 */
	protected void updateButtonStates(){
		if(selectedPoolConfig == null) {
			return;
		}
		
		String newFolderName = txfName.getText();
		
		boolean addEnabled = false;
		boolean renameEnabled = false;
		boolean removeEnabled = false;
	
		// in a sub domain or without a pool, leave the Add/Rename/Remove buttons unchanged
		if ((a2Domain.isSubDomain()) || "No Pool Assigned".equalsIgnoreCase(selectedPoolConfig.getProperty("name").getValue())){
			return;
		}

		if (StringUtils.isNotEmpty(newFolderName)) {
			addEnabled = true;
			if (selectedFolderConfig != null){
				renameEnabled = true;	
			}    					
		} 
		
		if (selectedFolderConfig != null){
			removeEnabled = true;	
		} 
				
		// Add Folder button
		btnAddFolder.setEnabled(addEnabled);

		// Rename Folder button
		btnRenameFolder.setEnabled(renameEnabled);

		// Remove Folder button
		btnRemoveFolder.setEnabled(removeEnabled);

	}
	
	private void loadData(){
		updatePools();
		updateFolders();		
	}
	/**
	 * Rebuilds the list and selects the assigned pool. assignedNdx counts only the unassigned
	 * pools seen so far, so at an assigned pool it equals that pool's index: for [A "N", B "Y", C
	 * "N"] it is 1 when B is reached, and B is selected. With no pool assigned it ends equal to
	 * the pool count, which is the index of the "No Pool Assigned" entry added after the loop;
	 * three unassigned pools give 3.
	 */
	private void updatePools(){
		
		DefaultListModel model = (DefaultListModel)lstPools.getModel();
		model.clear();
		
		// add pools
		Config poolsConfig = servicesConfig.searchForConfig("MusicOnHoldPools");
        BOCollection pools = poolsConfig.childConfigs;
		Iterator i = pools.iterator();
		
		boolean poolAssigned = false;
		boolean isPoolAssigned = false;
		int assignedNdx = 0;
		
		while(i.hasNext()){
			Config poolConfig = ((Config) i.next());
			String poolName = (String) poolConfig.getPropertyValue("name");
			poolAssigned = DBUtil.getBoolean((String) poolConfig.getPropertyValue("assigned"));
			
			model.addElement(poolName);
			if(poolAssigned){
				lstPools.setSelectedIndex(assignedNdx);
				isPoolAssigned = true;
			}
			else{
				assignedNdx++;
			}
		}
		
		// add last item "No Pool Assigned"
		model.addElement("No Pool Assigned");
	

		if(!isPoolAssigned){
			lstPools.setSelectedIndex(assignedNdx);
		}
	}
	/**
	 * A refresh is enough, since the folders model reads the current pool directly.
	 */
	private void updateFolders(){
		((SgAbstractTableModel)tblFolders.getModel()).fireTableDataChanged();
	}

	
	private void initStatusPanel()
	{
	    statusBar = new StatusBar();
		statusBar.showStatusBar(true);
	}
	
	private void initPoolPanel(){
		
		poolPanel = new JPanel(new GridBagLayout());
		poolPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "poolsTitle")));

		initPoolListPanel();
		
		// Created only after initPoolListPanel has built lstPools, then attached to it.
		myListSelectionListener = new MyListSelectionListener();
		lstPools.addListSelectionListener(myListSelectionListener);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 3;
		gbc.gridwidth=3;
		gbc.weightx = 1;
		gbc.weighty = 1;
		poolPanel.add(poolListPanel, gbc);
	}
	
	private void initPoolListPanel(){
		poolListPanel = new JPanel(new BorderLayout());

		DefaultListModel model = new DefaultListModel();
		lstPools = new JList<Object>(model);
		lstPools.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstPools.addListSelectionListener(myListSelectionListener);

		scpPools = new JScrollPane(lstPools);
		scpPools.setBorder(BorderFactory.createEmptyBorder());
		poolListPanel.add(scpPools, BorderLayout.CENTER);
	}
	
	/**
	 * The label and name field sit on row 0, the table on rows 1 to 3 across three columns and
	 * takes all spare space, and the three buttons sit on row 4. The buttons start disabled until
	 * updateButtonStates turns them on.
	 */
	private void initFolderPanel(){
		
		folderPanel = new JPanel(new GridBagLayout());
		folderPanel.setBorder(BorderFactory.createEmptyBorder());

		initFolderTablePanel();
		myCaretListener = new MyCaretListener();
		txfName = new PropTypeTextField(2, 24, "MOH_FOLDER_NAME");
		txfName.addCaretListener(myCaretListener);
		
		btnAddFolder = new JButton();
        register("btnAddFolder", btnAddFolder);
        btnAddFolder.addActionListener(this);
        btnAddFolder.setEnabled(false);
        
        btnRenameFolder = new JButton();
        register("btnRenameFolder", btnRenameFolder);
        btnRenameFolder.addActionListener(this);
        btnRenameFolder.setEnabled(false);
        
        btnRemoveFolder = new JButton();
        register("btnRemoveFolder", btnRemoveFolder);
        btnRemoveFolder.addActionListener(this);
        btnRemoveFolder.setEnabled(false);

        lblNewFolder = new JLabel(ResourceManager.getString(this, "lblNewFolder"));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		folderPanel.add(lblNewFolder, gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth=2;
		folderPanel.add(txfName, gbc);
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 0;
		gbc.gridy = 1;	
		gbc.gridheight = 3;
		gbc.gridwidth=3;
		gbc.weightx = 1;
		gbc.weighty = 2;		
		folderPanel.add(folderTablePanel, gbc);

		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridheight=1;
		gbc.gridwidth=1;
		folderPanel.add(btnAddFolder, gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 4;
		folderPanel.add(btnRenameFolder, gbc);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 2;
		gbc.gridy = 4;
		folderPanel.add(btnRemoveFolder, gbc);
	}
	
	private void initFolderTablePanel(){
		tblFolders = new SgTable();
		tblFolders.setColumnNames(new String[] { I18NManager.getString(this, "clmFolderName"), I18NManager.getString(this, "clmEnabled") });
		tblFolders.setColumnWidths(new int[] { 80, 25 });
		tblFolders.setColumnTypes(new Object[] { String.class, Boolean.class });
		tblFolders.setRowHeight(20);
		// Each call reads the current pool's "MusicOnHoldFolders" children, so no rows are cached;
		// with no pool, getRowCount gives 0.
		tblFolders.setModel(new SgAbstractTableModel() {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex){
				Config row = getChildren().get(rowIndex);
	            switch (columnIndex){
				case 0 :
					// Column 0 is the stored name passed through getRenameableStringValue, pairing
					// with setRenameableStringValue in the rename branch; column 1 maps the
					// "assigned" text to a Boolean.
					return StringUtil.getRenameableStringValue((String)row.getPropertyValue("name"));
				case 1 :
					String assigned = (String)row.getPropertyValue("assigned");						
					return Boolean.valueOf(isAssignedToPool(DBUtil.getBoolean(assigned)));				
				}	            
	            return null;
			}
			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex){
				switch (columnIndex) {
				case 0 :
					
					break;
				case 1 :
					break;
				}
			}

			@Override
			public int getRowCount(){
				if(selectedPoolConfig!= null) {
					Config folders = selectedPoolConfig.searchForConfig("MusicOnHoldFolders");
					List children = folders.getChildPropertyContainers();
					return children.size();
				} else {
					return 0;
				}
			}
	        
	        @Override
	        public boolean isCellEditable(int rowIndex, int columnIndex){
	        	if (columnIndex == 0){
					return false;
				} else if (columnIndex == 1){
					return true;
				} else{
		            return false;
				}
	        }
	        
			private List<Config> getChildren(){
				if(selectedPoolConfig!= null){  
					Config folders = selectedPoolConfig.searchForConfig("MusicOnHoldFolders");
					return folders.getChildPropertyContainers(); 
				} else {
					return new ArrayList<Config>();
				}
			}
			public boolean isAssignedToPool(boolean isAssigned){
				return isAssigned;
			}
		});
		
		tblFolders.setColumnTypes(new Object[] { String.class, Boolean.class});

		myFoldersTableModelListener = new MyTableModelListener();
		tblFolders.getModel().addTableModelListener(myFoldersTableModelListener);
		
		// Listening on the column selection model is what lets choosing column 1 trigger the
		// folder assignment.
		myFoldersColumnListener = new MyFoldersColumnListener();
		tblFolders.getColumnModel().getSelectionModel().addListSelectionListener(myFoldersColumnListener);
		
		JScrollPane scroller = SgTable.createTableScrollPane(tblFolders);
		folderTablePanel = new JPanel(new BorderLayout());
		folderTablePanel.add(scroller, BorderLayout.CENTER);
				
		// Copies the selected row's first value into the name field, ready for Rename, and skips
		// empty selections.
		tblFolders.getSelectionModel().addListSelectionListener(
	            new ListSelectionListener() {
	                @Override
	                public void valueChanged(ListSelectionEvent ev) {
	                    if (ev.getValueIsAdjusting()) return;

	                    ListSelectionModel lsm = (ListSelectionModel)(ev.getSource());
	                    if (!lsm.isSelectionEmpty()) {
	                    	populateSelectedFolder();
	                    }
	                    System.out.println("selected");
	                }
	            private void populateSelectedFolder(){
	            	int row = tblFolders.getSelectedRow(); 
	            	Vector vals = tblFolders.getRealRowData(row); 
	            	
	            	txfName.setText(vals.get(0)!= null ? (String)vals.get(0) : null);
	            } 
	        });
	}
	
	private void initLocationPanel(){
		locationPanel = new JPanel(new BorderLayout());
		locationPanel.setBorder(BorderFactory.createEmptyBorder());
		
		initLocationTablePanel();
		
		locationPanel.add(locationTablePanel, BorderLayout.CENTER);
	}
	
	private void initLocationTablePanel(){
		tblLocations = new SgTable();
		tblLocations.setColumnNames(new String[] { I18NManager.getString(this, "clmLocationName"), I18NManager.getString(this, "clmEnabled") });
		tblLocations.setColumnWidths(new int[] { 80, 25 });
		tblLocations.setColumnTypes(new Object[] { String.class, Boolean.class });
		tblLocations.setRowHeight(20);
		// Reads the current pool on each call like the folders model, but shows the raw name and
		// writes column 1 edits back as Y or N, recording the edited row in
		// selectedLocationConfig.
		tblLocations.setModel(new SgAbstractTableModel() {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex){
				Config locations = selectedPoolConfig.searchForConfig("MusicOnHoldLocations");
				List children = locations.getChildPropertyContainers();

				Config row = (Config) children.get(rowIndex);
	            switch (columnIndex){
				case 0 :
					return row.getPropertyValue("name");
				case 1 :
					String assigned = (String)row.getPropertyValue("assigned");						
					return Boolean.valueOf(isAssignedToPool(DBUtil.getBoolean(assigned)));
				}	            
	            return null;
			}
			@Override
			public void setValueAt(Object aValue, int rowIndex, int columnIndex){
				Config locations = selectedPoolConfig.searchForConfig("MusicOnHoldLocations");
				List children = locations.getChildPropertyContainers();
				selectedLocationConfig = (Config)children.get(rowIndex);
				switch (columnIndex)
				{
				case 0 :
					break;
				case 1 :
					try {
						((Config)children.get(rowIndex)).setPropertyValue("assigned", DBUtil.getYesNo((Boolean)aValue));
					} catch (PropertyTypeException e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public int getRowCount(){
				if(selectedPoolConfig!= null) {
					Config locations = selectedPoolConfig.searchForConfig("MusicOnHoldLocations");
					List children = locations.getChildPropertyContainers();
					return children.size();
				} else {
					return 0;
				}
			}
	        @Override
	        public boolean isCellEditable(int rowIndex, int columnIndex){
	        	// Ticking a location is allowed only outside a sub domain, and the name column is
	        	// never editable.
	        	if (columnIndex == 1 && !a2Domain.isSubDomain()){
					return true;
				} else{
		            return false;
				}
	        }
			   public boolean isAssignedToPool(boolean isAssigned){
		           return isAssigned;
			   }

		});
		tblLocations.setColumnTypes(new Object[] { String.class, Boolean.class, Boolean.class});

		myLocationsTableModelListener = new MyTableModelListener();
		tblLocations.getModel().addTableModelListener(myLocationsTableModelListener);
		
		myLocationsColumnListener = new MyLocationsColumnListener();
		tblLocations.getColumnModel().getSelectionModel().addListSelectionListener(myLocationsColumnListener);
		
		JScrollPane scroller = SgTable.createTableScrollPane(tblLocations);
		locationTablePanel = new JPanel(new BorderLayout());
		locationTablePanel.add(scroller, BorderLayout.CENTER);
	}
	
	/**
	 * Sets "assigned" to "N" on every folder of each pool whose name differs, ignoring case, from
	 * poolName. Example: assigning Rock in pool A clears all folders of pools B and C, so among
	 * distinctly named pools only A's chosen folder stays assigned.
	 */
	private void syncOtherFolderLocations(String poolName, String folderName){
		Config mohPoolConfigs = (Config)servicesConfig.getChildPropertyContainer("MusicOnHoldPools");
        BOCollection pools = mohPoolConfigs.childConfigs;
        Iterator<Config> i = pools.iterator();
		while(i.hasNext()) {       				
			Config pool = i.next();
			String pName = (String)pool.getPropertyValue("name");

			if(!pName.equalsIgnoreCase(poolName)){
				Config folderConfigs = (Config)pool.getChildPropertyContainer("MusicOnHoldFolders");
		        BOCollection folders = folderConfigs.childConfigs;
		        Iterator<Config> j = folders.iterator();
				while(j.hasNext()) {       				
					Config folder = j.next();
					try {
						folder.setPropertyValue("assigned", DBUtil.getYesNo(Boolean.FALSE));
					} catch (PropertyTypeException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}
	
	/**
	 * Unlike the folder sync, only locations whose name equals locationName ignoring case are
	 * cleared: ticking Lobby in pool A sets Lobby in B and C to "N" and leaves their other
	 * locations as they were, so across distinctly named pools a location name stays assigned in
	 * one pool.
	 */
	private void syncOtherPoolLocations(String poolName, String locationName){
		Config mohPoolConfigs = (Config)servicesConfig.getChildPropertyContainer("MusicOnHoldPools");
        BOCollection pools = mohPoolConfigs.childConfigs;
        Iterator<Config> i = pools.iterator();
		while(i.hasNext()) {       				
			Config pool = i.next();
			String pName = (String)pool.getPropertyValue("name");

			if(!pName.equalsIgnoreCase(poolName)){
				Config locationConfigs = (Config)pool.getChildPropertyContainer("MusicOnHoldLocations");
		        BOCollection locations = locationConfigs.childConfigs;
		        Iterator<Config> j = locations.iterator();
				while(j.hasNext()) {       				
					Config location = j.next();
					String lName = (String)location.getPropertyValue("name");
					
					if(lName.equalsIgnoreCase(locationName)){
						try {
							location.setPropertyValue("assigned", DBUtil.getYesNo(Boolean.FALSE));
						} catch (PropertyTypeException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Checks the name against the table's displayed column 0, ignoring case. SAVE rejects any
	 * match, while UPDATE skips the selected row (none when it is -1), so a folder can take its
	 * own name in another case; with rows [Jazz, Rock] and row 1 selected, "rock" passes and
	 * "jazz" fails on row 0. A failure shows an error dialog before returning false, and any other
	 * status returns true.
	 */
	private boolean validateFolderName(String status, String folderName){
		boolean isFolderNameUnique = true;
		int row = tblFolders.getSelectedRow();
		
		// duplicate check for Add button
		if("SAVE".equalsIgnoreCase(status)){
			for (int i = 0; i < tblFolders.getRowCount(); i++) {
				String tblFolderName = tblFolders.getRowData(i).get(0).toString();

				if (folderName.equalsIgnoreCase(tblFolderName)){
					isFolderNameUnique = false;
					break;
				}
			}
		} else if ("UPDATE".equalsIgnoreCase(status)){
			for (int i = 0; i < tblFolders.getRowCount(); i++) {
				String tblFolderName = tblFolders.getRowData(i).get(0).toString();

				if (folderName.equalsIgnoreCase(tblFolderName) && row!=i){
					isFolderNameUnique = false;
					break;
				}
			}
		}
	
		if(!isFolderNameUnique){
			JOptionPane.showMessageDialog(null, I18NManager.getString(thisClass, "folderNameDuplicateMsg"), I18NManager.getString(thisClass, "folderNameError"), JOptionPane.ERROR_MESSAGE);
		}
		
		return isFolderNameUnique;
	}	
	
}

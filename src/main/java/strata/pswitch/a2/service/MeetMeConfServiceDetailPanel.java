/*
 * Shows and edits a Meet Me conferencing service held in a Config tree across five tabs: domain
 * settings, the current conference pool, which domain locations each pool holds, service aliases,
 * and PSI data handed to PSIDataPanel. The constructor stores the config, then init builds the
 * tabs and loadData copies the config into the widgets and two table models. updateConfig later
 * writes widgets and models back into the same Config, rebuilding its alias, pool-location and PSI
 * sections. One actionPerformed serves the buttons and drop-downs, guarded by the inherited
 * actionPerforming flag, and sub-domains get a read-only view.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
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
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * GUI panel to display and edit a MeetMeConfigService object.
 */
public class MeetMeConfServiceDetailPanel extends ServiceDetailPanel implements ActionListener {

	/**
	 * Switch key; in this class it is only passed on to PSIDataPanel.
	 */
	protected Integer pkSwitch;
	/**
	 * Pool name read from the "currentPool" property while loading, or the "No Pool Assigned"
	 * placeholder when that property is empty; updateConfig saves from txfCurrentPool, not from
	 * this field.
	 */
	protected String currentPool;
	
	/**
	 * Domain whose isSubDomain flag turns the panel read-only in init, initDomainDataPanel and
	 * updateButtonStates.
	 */
	protected A2Domain a2Domain;

	//tabbed pane stuff
	protected JTabbedPane tabPane;
    protected Map<String, List<String>> meetMePools;
    /**
     * One listener shared by the operator user id field and the alias name field; every caret move
     * in either re-runs updateButtonStates.
     */
    protected MyCaretListener myCaretListener;

	//Domain Data Panel Stuff
    protected JPanel domainDataPanel;
    protected JCheckBox chkChairEndsConference;
    protected JCheckBox chkImEnabled;
    protected JComboBox cboEntryExitAnnouncement;
    /**
     * Built with the "SIP_ADDRESS_TYPE" property type and 24 columns; its text is saved as-is into
     * "operatorUserId".
     */
    protected PropTypeTextField txfOperatorUserId;
    
    //Conference Pool Panel Stuff
    protected JPanel conferencePoolPanel;
    /**
     * Display-only copy of the chosen pool; it is neither editable nor enabled, so
     * btnSetCurrentPool is the only way to change what updateConfig saves as "currentPool".
     */
    protected JLimitedTextField txfCurrentPool;
    protected JComboBox cboConfSelectPool;
    protected JButton btnSetCurrentPool;
	
	//Pool Location Panel Stuff
	protected JPanel poolLocationPanel;
	protected JPanel poolLocationInfoPanel;
	protected JPanel locationListPanel;
	
	/**
	 * Chooses which pool's assignments the location table shows and edits; its first entry "None
	 * Selected" matches no pool, so every row then reads unassigned and the column is locked.
	 */
	protected JComboBox cboLocationSelectPool;
	
	protected JScrollPane locationListScrollPane;
	/**
	 * Stays null until loadData reaches updatePoolLocationData.
	 */
	protected LocationTableModel locationTableModel;
	protected SgTable locationTable;
	
	//Service Alias Panel Stuff
	protected JPanel aliasPanel;	
	protected JPanel aliasInfoPanel;
	protected JPanel aliasListPanel;
	protected JPanel aliasButtonPanel;
	
	protected JScrollPane aliasListScrollPane;
	/**
	 * Alias name editor; together with cboLocale and cboAliasSelectPool it supplies the values for
	 * the add and update buttons and is refilled from a selected table row.
	 */
	protected JLimitedTextField txfServiceAlias;
	protected JComboBox cboLocale;
	protected JComboBox cboAliasSelectPool;
	
	protected JButton btnAddAlias;
	protected JButton btnUpdateAlias;
	protected JButton btnRemoveAlias;
	
	/**
	 * Holds the alias map that updateConfig writes back, so its contents are what gets saved.
	 */
	protected ServiceAliasTableModel serviceAliasTableModel;
	protected SgTable serviceAliasTable;
	
	//PSI Data Panel Stuff
	protected PSIDataPanel psiDataPanel;

	/**
	 * Passed to I18NManager so lookups made from inside the nested table model use the panel's
	 * class rather than the nested class.
	 */
	protected static final Class thisClass = MeetMeConfServiceDetailPanel.class;

/**
 * Constructs a new MeetMeConfServiceDetailPanel object.
 * @param serviceConfig the Config object for the Meet Me conferencing service
 *  related to this panel.
 * @param a2Domain the domain the service belongs to.
 * @param pkSwitch the switch key.
 */
	public MeetMeConfServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch) {
		// servicesConfig is inherited; it must be set before init because every loader reads it.
		servicesConfig = serviceConfig;
		this.pkSwitch = pkSwitch;
		this.a2Domain = a2Domain;
		init();
	}
	

/**
 * Initializes the panel.
 */
	public void init() {
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));
		// The tab panels are built before loadData, which fills their widgets; the domain data
		// panel comes first because it creates myCaretListener, which initServiceAliasPanel
		// attaches to the alias field.
		initDomainDataPanel();
		initConferencePoolPanel();
		initPoolLocationPanel();
		initServiceAliasPanel();
		initPSIDataPanel();
		loadData();
		// Runs after loading, when the alias field is empty and no locale is chosen, so add and
		// update start disabled.
		updateButtonStates();
		
        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this,"domainDataTitle"), 
				domainDataPanel);
        tabPane.addTab(ResourceManager.getString(this,"conferencePoolTitle"), 
        		conferencePoolPanel);
        tabPane.addTab(ResourceManager.getString(this,"poolLocationTitle"), 
        		poolLocationPanel);
        tabPane.addTab(ResourceManager.getString(this,"aliasTitle"), 
        		aliasPanel);
        tabPane.addTab(ResourceManager.getString(this,"psiDataTitle"), 
        		psiDataPanel);
    	
        // For a sub-domain the tabs are locked only after they have been built and filled.
        if (a2Domain.isSubDomain()) {
        	disablePanelComponents();
        }

		mainPanel.add(tabPane);
		add(mainPanel);
	}
	
	/**
	 * Makes the panel view-only and disables every non-label component of the pool location, alias
	 * and PSI tabs, two levels deep: each direct child of a tab, and the children of any direct
	 * child that is itself a JPanel.
	 */
	private void disablePanelComponents() {
		setViewOnly();
		JPanel[] tabPanels = {poolLocationPanel, aliasPanel, psiDataPanel};
		for (JPanel tabPanel : tabPanels) {
			for (Component com : tabPanel.getComponents()) {
				if (!(com instanceof JLabel)) {
					com.setEnabled(false);
				}
				if (com instanceof JPanel) {
					JPanel childPanel = (JPanel) com;
					for (Component ccom : childPanel.getComponents()) {
						if (!(ccom instanceof JLabel)) {
							ccom.setEnabled(false);
						}
					}
				}
			}
		}
	}
	
	public void actionPerformed(ActionEvent ae) {
		// Drops events raised while another branch runs: clearing cboLocale inside the add, update
		// or remove branches fires an action event that returns here at once. The finally block
		// resets the flag, including after the early returns on a failed uniqueness check.
		if (actionPerforming)
			return;
		
		Object source = ae.getSource();
		try {
			if (source == btnAddAlias) {
				actionPerforming = true;
				String newAliasName = txfServiceAlias.getText();
				String locale = (String)cboLocale.getSelectedItem();
				String pool = (String)cboAliasSelectPool.getSelectedItem();
				//make sure alias is unique		
				if (!isAliasNameUnique("SAVE", -1, newAliasName))
					return;
				// addItem expects {name, locale, pool} and stores only {locale, pool} under the
				// name.
				String[] aliasInfo = {newAliasName, locale, pool};				
				serviceAliasTableModel.addItem(aliasInfo);
				// Clearing the text fires the caret listener, whose updateButtonStates disables
				// add and update again; the pool goes back to "Default Pool" and the locale to no
				// selection.
				txfServiceAlias.setText(null);
				cboAliasSelectPool.setSelectedItem("Default Pool");
				cboLocale.setSelectedIndex(-1);
			} else if (source == btnUpdateAlias) {				
				actionPerforming = true;
				// The update button is enabled only by the table's selection listener, so a row is
				// normally selected here.
				int row = serviceAliasTable.getSelectedRow();
				String name = txfServiceAlias.getText();
				String locale = (String)cboLocale.getSelectedItem();
				String pool = (String)cboAliasSelectPool.getSelectedItem();
				//make sure name is unique
				if (!isAliasNameUnique("UPDATE", row, name))
					return;
				// The name is the map key, so the entry is re-keyed: the {locale, pool} array is
				// changed in place, moved from the old name to the new one, and the name is put
				// back at the same list index so the row keeps its position. Renaming "sales" at
				// row 1 to "sales2" leaves row 1 showing "sales2" with the new locale and pool.
				String origName = (String)serviceAliasTableModel.list.get(row);
				String[] aliasInfo = (String[])serviceAliasTableModel.aliasMap.get(origName);
				aliasInfo[0] = locale;
				aliasInfo[1] = pool;
				serviceAliasTableModel.list.remove(row);
				serviceAliasTableModel.aliasMap.remove(origName);
				serviceAliasTableModel.aliasMap.put(name, aliasInfo);
				serviceAliasTableModel.list.add(row, name);
				serviceAliasTableModel.fireTableDataChanged();
				txfServiceAlias.setText(null);
				cboAliasSelectPool.setSelectedItem("Default Pool");
				cboLocale.setSelectedIndex(-1);
			} else if (source == btnRemoveAlias) {	
				actionPerforming = true;
				// Unlike update, remove checks for a selected row itself and does nothing without
				// one.
				int row = serviceAliasTable.getSelectedRow();
				if (row != -1) {
					serviceAliasTableModel.removeItem(row);
					cboAliasSelectPool.setSelectedItem("Default Pool");
					cboLocale.setSelectedIndex(-1);
					txfServiceAlias.setText(null);
				}
				
			} else if (source == cboConfSelectPool) { 
				// Any chosen entry, the placeholder included, enables the set button; selections
				// made while loadData fills and preselects this drop-down arrive here too.
				if (cboConfSelectPool.getSelectedIndex() != -1) {
					btnSetCurrentPool.setEnabled(true);
				}
			} else if (source == btnSetCurrentPool) {
				if (cboConfSelectPool.getSelectedIndex() != -1) {
					// Only the display changes; the pool is saved later when updateConfig copies
					// txfCurrentPool into "currentPool".
					String selectedPool = (String)cboConfSelectPool.getSelectedItem();
					txfCurrentPool.setText(selectedPool);
				}
			} else if (source == cboLocale) {
				// Picking a locale can complete the add conditions, so the buttons are
				// re-evaluated.
				updateButtonStates();
			} else if (source == cboLocationSelectPool) {
				String poolName = (String) cboLocationSelectPool.getSelectedItem();
				// updateConferencePoolData selects a pool in this drop-down before loadData builds
				// the table model, so that event arrives while the model is still null.
				if (locationTableModel != null) {
					locationTableModel.setPool(poolName);
				}
			}
		} catch (Exception e) {
			// Any exception from a branch is shown as a generic job error and logged; steps done
			// before it stay done.
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
		} finally {
			actionPerforming = false;
		}
	}

	
	/**
	 * Detaches this panel from the drop-downs, buttons and alias field it listens to before the
	 * superclass cleanup runs.
	 */
	public void destroy() {
		cboAliasSelectPool.removeActionListener(this);
		cboConfSelectPool.removeActionListener(this);
		cboLocale.removeActionListener(this);
		cboLocationSelectPool.removeActionListener(this);
		btnSetCurrentPool.removeActionListener(this);
		btnAddAlias.removeActionListener(this);
		btnUpdateAlias.removeActionListener(this);
		btnRemoveAlias.removeActionListener(this);
		txfServiceAlias.removeCaretListener(myCaretListener);
		super.destroy();
	}


	/**
	 * Service alias rows: list fixes the row order of names and aliasMap maps each name to
	 * {locale, pool}. The map is the one convertToAliasMap built and updateConfig reads, so edits
	 * here are what gets saved. Rows start in HashMap key order, not in config order.
	 */
	private class ServiceAliasTableModel extends SgAbstractTableModel {
		
		private ArrayList<String> list;
		private Map<String, String[]> aliasMap;
		

		public ServiceAliasTableModel(Map<String, String[]> aliasMap) {
			this.aliasMap = aliasMap;
			list =  new ArrayList<String>();
			list.addAll(aliasMap.keySet());
			
			// Column 0 carries the whole map and is given zero width when the table is built.
			setColumnTypes(new Class[]{
				Object.class,   //hashmap
				String.class,
				String.class,
				String.class
			});
		}

		/**
		 * Gets the size of the list.
		 * @return an int for the row count.
		 */
		public int getRowCount() {
			return list.size();		
		} 

		/**
		 * Gets the value for a cell in the model.
		 * @param row an int representing the row index from 0.
		 * @param col an int representing the column index from 0.
		 * @return an Object for the value.
		 */
		public Object getValueAt(int row, int col) {
			// Column 0 returns the whole map, 1 the alias name, 2 the locale and 3 the pool; any
			// other column gives an empty string.
			String aliasName = (String)list.get(row);
			String [] aliasInfo = (String [])aliasMap.get(aliasName);
			if (col == 0)
				return aliasMap;
			else if (col == 1)
				return aliasName;
			else if (col == 2)
				return aliasInfo[0];
			else if (col == 3)
				return aliasInfo[1];
			else
				return "";          		
		}


		/**
		 * Removes an item from the list.
		 * @param row an int representing the row index from 0.
		 */
		
		public void removeItem(int row) {
			// Removes by name; since names are unique keys of aliasMap this is the entry shown at
			// the given row.
			String featureName = (String)list.get(row);
			aliasMap.remove(featureName);
			list.remove(featureName);
			fireTableDataChanged();
		}
		
		/**
		 * Adds an item to the alias list
		 * @param aliasInfo an String[] representing the aliasInfo In String form
		 */
		
		public void addItem(String [] aliasInfo) {		
			String aliasName = aliasInfo[0];
			String aliasLocale = aliasInfo[1];
			String aliasPool = aliasInfo[2];
			// This check is case-sensitive, whereas isAliasNameUnique, called first by the add
			// button, already rejects names that differ only in case, such as "Conf" against
			// "conf".
			if (aliasMap.containsKey(aliasName)) {
            		String valMessage = I18NManager.getString(thisClass,"duplicateName") + "\n";
            		JOptionPane.showMessageDialog(null, 
            				valMessage, 
            				I18NManager.getString(thisClass,"aliasNameError"), 
            				JOptionPane.OK_OPTION);
			} else {
				aliasMap.put(aliasName, new String [] {aliasLocale, aliasPool});
				list.add(aliasName);
			}
			// The table is refreshed whether or not the name was added.
			fireTableDataChanged();
		}


		/**
		 * Updates the model. Updates the list with the provided data.
		 * @param objs an array of Object to include in the model.  The first 
		 *  index should contain a AliasName to String[] mapping.
		 */
		public void updateModel(Object[] objs) {
			// Expects objs[0] to be a HashMap of name to {locale, pool}; the row list is rebuilt
			// from its keys, and an empty array leaves the model unchanged.
			if (objs.length > 0) {
				aliasMap = (HashMap)objs[0];
				list = new ArrayList<String>();
				list.addAll(aliasMap.keySet());
				fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Pool membership rows: one per domain location, with column 2 showing whether that location
	 * belongs to the pool chosen in cboLocationSelectPool. poolMap holds, per pool name, a list of
	 * two-element vectors [location name, Boolean assigned] covering every domain location, and
	 * updateConfig saves from it.
	 */
	@SuppressWarnings("unchecked")
	private class LocationTableModel extends SgAbstractTableModel {
		
		/**
		 * Pool names taken from poolMap's keys, walked when a location is cleared from the other
		 * pools.
		 */
		private ArrayList<String> poolList;
		private ArrayList<String> allDomainLocations;
		private String poolName;
		@SuppressWarnings("unchecked")
		private Map<String, List<Vector>> poolMap;
		
		@SuppressWarnings("unchecked")
		public LocationTableModel(Map<String, List<Vector>> poolMap, ArrayList<String> allDomainLocations) {
			poolList= new ArrayList<String>();
			this.allDomainLocations = allDomainLocations;
			this.poolMap = poolMap;
			poolList.addAll(poolMap.keySet());
			
			setColumnTypes(new Class[]{
					Object.class, //HashMap
					String.class, //Location
					Boolean.class //SYNC
					});
		}

		/**
		 * Gets the size of the list.
		 * @return an int for the row count.
		 */
		public int getRowCount() {
			// One row per domain location, whichever pool is chosen.
			return allDomainLocations.size();		
		} 

		/**
		 * Gets the value for a cell in the model.
		 * @param row an int representing the row index from 0.
		 * @param col an int representing the column index from 0.
		 * @return an Object for the value.
		 */
		public Object getValueAt(int row, int col) {
			String locationName = (String)allDomainLocations.get(row);
			// The pool is read from the drop-down on every call, so switching pools needs only a
			// table refresh.
			String poolName = (String) cboLocationSelectPool.getSelectedItem();
			if (col == 0)
				return poolMap;
			else if (col == 1)
				return locationName;
			else if (col == 2) {
				// Locations match ignoring case and the last matching entry decides; a location
				// missing from the pool's list, or a name with no pool entry such as "None
				// Selected", reads false.
				boolean assigned = false;
				ArrayList<Vector> poolLocations = (ArrayList<Vector>) poolMap.get(poolName);
				if (poolLocations != null) {
					for (Iterator i = poolLocations.iterator(); i.hasNext(); ) {
						Vector locationInfo = (Vector) i.next();
						String location = (String) locationInfo.get(0);
						if (location.equalsIgnoreCase(locationName)) {
							assigned = (Boolean) locationInfo.get(1);
						}
					}
				}
				return assigned;
			}
			else if (col == 3)
				return cboLocationSelectPool.getSelectedItem();
			else
				return "";          		
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			String locationName = (String)allDomainLocations.get(rowIndex);
			String poolName = (String) cboLocationSelectPool.getSelectedItem();
	        switch(columnIndex) {
		        case 2 : 
		        	// Writes the tick into the chosen pool's matching entries; ticking, not
		        	// unticking, also clears that location in every other pool. Ticking "LocA" for
		        	// pool P2 sets [LocA, false] in P1 and P3, so after the edit LocA is assigned
		        	// only to P2.
		        	ArrayList<Vector> poolLocations = (ArrayList<Vector>) poolMap.get(poolName);
					if (poolLocations != null) {
						for (Iterator i = poolLocations.iterator(); i.hasNext(); ) {
							Vector locationInfo = (Vector) i.next();
							String location = (String) locationInfo.get(0);
							if (location.equalsIgnoreCase(locationName)) {
								Boolean assigned = (Boolean) aValue;
								locationInfo.set(1, assigned);
								if (assigned) {
									syncOtherPoolLocations(poolName, locationName);
								}
							}
						}
					}
					// Refreshes even when the chosen pool has no list, so the tick drops back to
					// false.
					fireTableDataChanged();
					break;
		                
		        default:
	        }
	    }

	    @Override
	    public boolean isCellEditable(int rowIndex, int columnIndex) {
	       // Only the assigned column is editable, and only when a real pool rather than "None
	       // Selected" is chosen; the compare ignores case.
	       if (columnIndex == 2) {
	    	   String poolName = (String) cboLocationSelectPool.getSelectedItem();
	    	   if (poolName.equalsIgnoreCase("None Selected")) {
	    		   return false;
	    	   } else {
	    		   return true;
	    	   }
	       } else { 
	    	   return false;
	       }
	    }

		
		/**
		 * Rows read the pool straight from cboLocationSelectPool, so refreshing is enough to
		 * redraw them for the new choice.
		 */
		public void setPool(String poolName) {
			fireTableDataChanged();
		}
		
		/**
		 * Sets the assigned flag to false for locationName in every pool whose name differs from
		 * poolName, both compares ignoring case.
		 */
		private void syncOtherPoolLocations(String poolName, String locationName) {
			for(Iterator j = poolList.iterator(); j.hasNext(); ) {
				String name = (String)j.next();
				if (name.equalsIgnoreCase(poolName)) {
					continue;
				}else {
					ArrayList<Vector> locations = (ArrayList<Vector>) poolMap.get(name);
					if (locations != null) {
						for (Iterator k = locations.iterator(); k.hasNext(); ) {
							Vector info = (Vector) k.next();
							String lcn = (String) info.get(0);
							if (lcn.equalsIgnoreCase(locationName)) {
								info.set(1, false);
							}
						}
					
					}
				}
			}
		}		
		
	}
	
	/**
	 * Re-runs updateButtonStates on each caret move in the field it is attached to.
	 */
	private class MyCaretListener implements CaretListener {

		public void caretUpdate(CaretEvent event) {
			updateButtonStates();
		}
		
	}
	
	/**
	 * Builds the location model from the domain's locations and the pools in servicesConfig and
	 * places its table in locationListPanel, which initPoolLocationPanel must already have
	 * created.
	 */
	protected void initLocationTableModel() {
		ArrayList<String> allDomainLocations = getAllDomainLocations();
		Map<String, List<Vector>> poolMap = convertToPoolMap(servicesConfig);
		locationTableModel = new LocationTableModel(poolMap, allDomainLocations);
		locationTable = new SgTable(locationTableModel);
		String[] columnLabels = {"", I18NManager.getString(this,"lblLocation"), 
				I18NManager.getString(this,"lblAssigned")};
		locationTable.setColumnNames(columnLabels);
		// The first column, which carries the map, gets zero width.
		locationTable.setColumnWidths(new int[] {0, 90, 90});
		locationListScrollPane = SgTable.createTableScrollPane(locationTable);
		locationListScrollPane.setPreferredSize(new Dimension(400, 250));
		locationListPanel.add(locationListScrollPane);
	}
	
	/**
	 * Needs cboLocale filled first, which updateServiceAliases does, so selecting a row can select
	 * its locale.
	 */
	protected void initServiceAliasTableModel() {
		Map<String, String[]> aliasMap = convertToAliasMap(servicesConfig);
		serviceAliasTableModel = new ServiceAliasTableModel(aliasMap);
		serviceAliasTable = new SgTable(serviceAliasTableModel);
		serviceAliasTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() { 
				public void valueChanged(ListSelectionEvent ev) {
					ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
					// An empty selection disables update and remove; otherwise the selected row's
					// name, locale and pool are copied into the editor fields.
					if (lsm.isSelectionEmpty()) {
						btnRemoveAlias.setEnabled(false);
						btnUpdateAlias.setEnabled(false);
					} else {
						int row = serviceAliasTable.getSelectedRow();
						String aliasName = (String)
								serviceAliasTable.getModel().getValueAt(row, 1);
						String locale = (String)
								serviceAliasTable.getModel().getValueAt(row, 2);
						String pool = (String)
								serviceAliasTable.getModel().getValueAt(row, 3);
						// Setting these fields fires the caret listener and cboLocale's action
						// event, both running updateButtonStates, which can disable update;
						// enabling the two buttons afterwards keeps them on for a selected row
						// unless the panel is view-only.
						txfServiceAlias.setText(aliasName);
						cboLocale.setSelectedItem(locale);
						cboAliasSelectPool.setSelectedItem(pool);

						btnUpdateAlias.setEnabled(!isViewOnly());
						btnRemoveAlias.setEnabled(!isViewOnly());
					}
				} 
			}    		
		);	
		String[] columnLabels = {"", I18NManager.getString(this,"lblAlias"), 
				I18NManager.getString(this,"lblLocale"), I18NManager.getString(this,"lblPool")};
		serviceAliasTable.setColumnNames(columnLabels);
		serviceAliasTable.setColumnWidths(new int[] {0, 90, 90, 90});
		aliasListScrollPane = SgTable.createTableScrollPane(serviceAliasTable);
		aliasListScrollPane.setPreferredSize(new Dimension(400, 250));
		aliasListPanel.add(aliasListScrollPane);
	}
	
	/**
	 * Add is enabled only when the alias field is non-empty and a locale is chosen; update is only
	 * ever disabled here, since only the table's selection listener enables it. For a sub-domain
	 * add is forced off and update is left as it is.
	 */
	protected void updateButtonStates() {
        if (a2Domain.isSubDomain()) {
    		btnAddAlias.setEnabled(false);
        	return;
        }

        //update button 
		if (StringUtil.isEmpty(txfServiceAlias.getText()) || (cboLocale.getSelectedIndex() == -1)) {
			btnAddAlias.setEnabled(false);
			btnUpdateAlias.setEnabled(false);
		} else { //not empty
			btnAddAlias.setEnabled(true);			
		}
	}


/**
 * Updates the config object with values from the GUI components.
 */
	protected void updateConfig() {
        // Copies the widgets into servicesConfig; checkboxes become "Y" or "N", and the alias,
        // pool-location and PSI sections are rebuilt from scratch rather than patched.
        boolean chairEndsConference = 
            chkChairEndsConference.isSelected();
		boolean imEnabled = chkImEnabled.isSelected();
		String entryExitAnnouncement = 
		            (String)cboEntryExitAnnouncement.getSelectedItem();
		String operatorUserId = txfOperatorUserId.getText();
		String currentPool = txfCurrentPool.getText();
		// The placeholder is saved back as an empty property, the reverse of
		// updateConferencePoolData.
		if ("No Pool Assigned".equals(currentPool)) {
			currentPool = "";
		}
		// A PropertyTypeException from any setter is logged and ends the update, leaving values
		// already written in place.
		try {
			//Update Meet Me service aliases tag
			//Update Meet Me conference pools tag w/ new locations
			servicesConfig
					.setPropertyValue("chairEndsConference", chairEndsConference ? "Y" : "N");
			servicesConfig.setPropertyValue("imEnabled", 
					imEnabled ? "Y" : "N");
			servicesConfig.setPropertyValue("entryExitAnnouncement",
			        entryExitAnnouncement);
			servicesConfig.setPropertyValue("operatorUserId", operatorUserId);
			servicesConfig.setPropertyValue("currentPool", currentPool);
			//update service aliases into config

			servicesConfig.removeChild("MeetMeServiceAliases");
			// The old alias section was dropped just above; one MeetMeServiceAlias per map entry
			// is added in HashMap order, so aliases removed in the table vanish from the config.
			Config meetMeServiceAliases = new Config("MeetMeServiceAliases", "A2");
			servicesConfig.addChildConfig(meetMeServiceAliases);
			Object [] aliasList = serviceAliasTableModel.aliasMap.keySet().toArray();
			for (int i = 0; i < aliasList.length; i ++) {
				String aliasName = (String) aliasList[i];
				Config meetMeServiceAlias = new Config("MeetMeServiceAlias", "A2");
				String [] aliasInfo = (String [])serviceAliasTableModel.aliasMap.get(aliasName);
				meetMeServiceAlias.setPropertyValue("aliasName", aliasName);
				meetMeServiceAlias.setPropertyValue("localeName", aliasInfo[0]);
				meetMeServiceAlias.setPropertyValue("poolName", aliasInfo[1]);
				meetMeServiceAliases.addChildConfig(meetMeServiceAlias);
			}
			// Only pools already in the config are written; each pool's MeetMeLocations section is
			// rebuilt with just the locations ticked as assigned.
			Config meetMeConfPoolsConfig = servicesConfig.searchForConfig("MeetMeConferencePools");
			if (meetMeConfPoolsConfig != null) {
				BOCollection meetMeConfPools = meetMeConfPoolsConfig.childConfigs;
				// Updating the config (includes meetme conference pools + meetme locations)
				for (Iterator i = meetMeConfPools.iterator(); i.hasNext(); ) {
					Config meetMeConfPool = (Config) i.next();
					String poolName = meetMeConfPool.getPropertyValue("poolName");
					meetMeConfPool.removeChild("MeetMeLocations");
					Config meetMeLocations = new Config("MeetMeLocations", "A2");
					// poolMap was built from this same section at load time, so each pool name
					// here finds the list made for it then.
					List<Vector> locations = locationTableModel.poolMap.get(poolName);
					for (Iterator j = locations.iterator(); j.hasNext(); ) {
						Vector locationInfo = (Vector) j.next();
						String locationName = (String) locationInfo.get(0);
						Boolean assigned = (Boolean) locationInfo.get(1);
						if (assigned) {
							Config meetMeLocation = new Config("MeetMeLocation", "A2");
							meetMeLocation.setPropertyValue("locationName", locationName);
							meetMeLocations.addChildConfig(meetMeLocation);
						}
					}
					meetMeConfPool.addChildConfig(meetMeLocations);
				}
			}
			// PSI data is written last, through the same exception handling.
			updatePSIConfig();
			
		} catch (PropertyTypeException e) {
			Log.error("Meet Me Conferencing Exception updating config.", e);
		}
	}
	
	/**
	 * Replaces the MeetMeConferencePSI children of the MeetMeConferencePSIs section with one per
	 * name from psiDataPanel, carrying name, distributor name and display name, and distribution
	 * servers. An alias section is added only when psiDataPanel returns aliases for that PSI;
	 * nothing is written if the PSIs section is absent.
	 */
	private void updatePSIConfig() throws PropertyTypeException {
		Config meetMeConfPSIsConfig = servicesConfig.searchForConfig("MeetMeConferencePSIs");
		if (meetMeConfPSIsConfig != null) {
			meetMeConfPSIsConfig.removeChild("MeetMeConferencePSI");
			
			ArrayList<String> psiNames = psiDataPanel.getPSINames();
			for (int i = 0; i < psiNames.size(); i++) {
				PSIData psi = psiDataPanel.getPSIDatas(psiNames.get(i));

				Config meetMeConfPSI = new Config("MeetMeConferencePSI", "A2");
				
				meetMeConfPSI.setPropertyValue("name", psi.getName());
				meetMeConfPSI.setPropertyValue("distributorName", psi.getDistributingServer().getName());
				meetMeConfPSI.setPropertyValue("distributorDisplayName", psi.getDistributingServer().getDisplayName());
				meetMeConfPSI.setPropertyValue("distributionServers", psi.getDistributionServers());
				
				Config meetMeConfPSIAliases = new Config("MeetMeConferencePSIAliases", "A2");
				PSIAlias[] psiAlias = psiDataPanel.getPSIAliases(psiNames.get(i));
				if (psiAlias != null) {
					for(PSIAlias a : psiAlias) {
						String alias = a.getName();
						String locale = a.getLocale();
						// Build the PSI alias config
						Config meetMeConfPSIAlias = new Config("MeetMeConferencePSIAlias", "A2");
						meetMeConfPSIAlias.setPropertyValue("alias", alias);
						meetMeConfPSIAlias.setPropertyValue("locale", locale);
						meetMeConfPSIAliases.addChildConfig(meetMeConfPSIAlias);
					}
					meetMeConfPSI.addChildConfig(meetMeConfPSIAliases);
				}
				meetMeConfPSIsConfig.addChildConfig(meetMeConfPSI);
			}
		}
	}
	
	/**
	 * Order matters: the drop-downs are filled first so the stored pool can be selected in them,
	 * and the locale list is filled before the alias table is built.
	 */
	private void loadData() {
		//load conference pool drop downs
		updateConferencePoolDropDowns();
		
		//load meetMe domain data
        updateMeetMeDomainData();

		//load conference pool data
		updateConferencePoolData();
		
		//load pool location data
		updatePoolLocationData();
		
		//load service alias data
		updateServiceAliases();		
	}


	private void updatePoolLocationData() {
		initLocationTableModel();
	}


	private void updateServiceAliases() {
		updateLocaleDropDown();
		initServiceAliasTableModel();
	}


	/**
	 * Adds the "description" of each locale under the parent domain config whose "enabled" is
	 * "true" ignoring case, then clears the selection so no locale is preset.
	 */
	private void updateLocaleDropDown() {
		Config domainConfig = servicesConfig.getParentConfig();
		Config localesConfig = domainConfig.searchForConfig("Locales");
		if (localesConfig != null) {
			BOCollection locales = localesConfig.childConfigs;
			for (Iterator i = locales.iterator(); i.hasNext();) {
				Config localeConfig = (Config) i.next();
				String localeName = localeConfig.getPropertyValue("description");
				String localeEnabled = localeConfig.getPropertyValue("enabled");
				boolean isLocaleEnabled = (localeEnabled.equalsIgnoreCase("true")) ?
						true : false; 
				if (isLocaleEnabled) {
					cboLocale.addItem(localeName);
				}
			}
		}
		cboLocale.setSelectedIndex(-1);
	}


	/**
	 * An empty stored pool shows as "No Pool Assigned", which is the placeholder entry
	 * updateConferencePoolDropDowns put in cboConfSelectPool.
	 */
	private void updateConferencePoolData() {
		currentPool = servicesConfig.getPropertyValue("currentPool");
		if (StringUtil.isEmpty(currentPool)) {
			currentPool = "No Pool Assigned";
		}
		txfCurrentPool.setText(currentPool);
        if (!StringUtil.isEmpty(currentPool)) {
        	cboConfSelectPool.setSelectedItem(currentPool);
        	cboLocationSelectPool.setSelectedItem(currentPool);
        }
	}


	/**
	 * Each pool drop-down gets its own placeholder first, then every pool name in config order:
	 * "None Selected" shows no pool's locations, "No Pool Assigned" stands for an empty
	 * "currentPool", and "Default Pool" is the alias pool preset after each edit.
	 */
	private void updateConferencePoolDropDowns() {
		Config meetMeConferencePoolsConfig = servicesConfig.searchForConfig("MeetMeConferencePools");
		cboLocationSelectPool.addItem("None Selected");
		cboConfSelectPool.addItem("No Pool Assigned");
		cboAliasSelectPool.addItem("Default Pool");
		if (meetMeConferencePoolsConfig != null) {
			BOCollection conferencePools =
				meetMeConferencePoolsConfig.childConfigs;
			for (Iterator i = conferencePools.iterator(); i.hasNext(); ) {
				Config meetMeConferencePoolConfig = (Config) i.next();
				String poolName = meetMeConferencePoolConfig.getPropertyValue("poolName");
				cboLocationSelectPool.addItem(poolName);
				cboAliasSelectPool.addItem(poolName);
				cboConfSelectPool.addItem(poolName);
			}
		}
	}


	/**
	 * A value of "Y", ignoring case, ticks a checkbox. An empty announcement selects the first
	 * entry of ServiceUtils.meetMeConfEntryExitAnnouncements, while a value not in that list gives
	 * index -1 and leaves the drop-down without a selection.
	 */
	private void updateMeetMeDomainData() {
		String chairEndsConference     = null;
		String imEnabled            = null;
		String entryExitAnnouncement   = null;
		String operatorUserId       = null;
		String serviceAlias = null;
			// load A2 tags from services config
			operatorUserId       = servicesConfig.getPropertyValue("operatorUserId");
			imEnabled            = servicesConfig.getPropertyValue("imEnabled");
			serviceAlias         = servicesConfig.getPropertyValue("serviceAlias");
			chairEndsConference = servicesConfig.getPropertyValue("chairEndsConference");
			entryExitAnnouncement  = servicesConfig.getPropertyValue("entryExitAnnouncement");
			
			// populate the ui components
			chkChairEndsConference.setSelected(chairEndsConference.equalsIgnoreCase("Y"));
			chkImEnabled.setSelected(imEnabled.equalsIgnoreCase("Y"));
			if (StringUtil.isEmpty(entryExitAnnouncement)) {
			    cboEntryExitAnnouncement.setSelectedItem(
			        ServiceUtils.meetMeConfEntryExitAnnouncements.get(0));
			} else {
	            cboEntryExitAnnouncement.setSelectedIndex(
	                    ServiceUtils.meetMeConfEntryExitAnnouncements.indexOf(entryExitAnnouncement));
			}
			txfOperatorUserId.setText(operatorUserId);
	}

/**
 * Create the JPanel and its subcomponents.
 */
	private void initDomainDataPanel() {
		// Labels sit in column 0 anchored east and inputs in column 1 anchored west, one setting
		// per row.
		domainDataPanel = new JPanel(new GridBagLayout());
		domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

		chkChairEndsConference = new JCheckBox();
        cboEntryExitAnnouncement = new JComboBox();
        // Only the first three announcement entries are offered.
        cboEntryExitAnnouncement.addItem(
                ServiceUtils.meetMeConfEntryExitAnnouncements.get(0));
        cboEntryExitAnnouncement.addItem(
                ServiceUtils.meetMeConfEntryExitAnnouncements.get(1));
        cboEntryExitAnnouncement.addItem(
                ServiceUtils.meetMeConfEntryExitAnnouncements.get(2));
		chkImEnabled = new JCheckBox();
		
		// Created here and reused by initServiceAliasPanel, which is why this panel is built
		// first.
		myCaretListener = new MyCaretListener();
        // Operator user id
		txfOperatorUserId = new PropTypeTextField(24, "SIP_ADDRESS_TYPE");
		txfOperatorUserId.addCaretListener(myCaretListener);

        JLabel lblChairEndsConference = new JLabel(
                ResourceManager.getString(this,"lblChairEndsConference"));
        JLabel lblEntryExitAnnouncement = new JLabel(
                ResourceManager.getString(this,"lblEntryExitAnnouncement"));
		JLabel lblImEnabled = new JLabel(
				ResourceManager.getString(this,"lblImEnabled"));
		JLabel lblOperatorUserId = new JLabel(
				ResourceManager.getString(this,"lblOperatorUserId"));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		domainDataPanel.add(lblChairEndsConference, gbc); 
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridx = 1;
		gbc.gridy = 0;
		domainDataPanel.add(chkChairEndsConference, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        domainDataPanel.add(lblEntryExitAnnouncement, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        domainDataPanel.add(cboEntryExitAnnouncement, gbc);
        if (a2Domain.isSubDomain()) {
        	cboEntryExitAnnouncement.setEnabled(false);
        }
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		domainDataPanel.add(lblImEnabled, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 2;
		domainDataPanel.add(chkImEnabled, gbc);
        if (a2Domain.isSubDomain()) {
        	chkImEnabled.setEnabled(false);
        }
		
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		domainDataPanel.add(lblOperatorUserId, gbc);
		
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.gridy = 3;
		domainDataPanel.add(txfOperatorUserId, gbc);
	}
	
	private void initConferencePoolPanel() {
		// The set button starts disabled until a pool is chosen in cboConfSelectPool.
		conferencePoolPanel = new JPanel(new GridBagLayout());
		conferencePoolPanel.setBorder(BorderFactory.createEmptyBorder());
		
		cboConfSelectPool  = new JComboBox();
		cboConfSelectPool.addActionListener(this);
		btnSetCurrentPool =  new JButton();
		register("btnSetCurrentPool", btnSetCurrentPool);
		btnSetCurrentPool.addActionListener(this);
		btnSetCurrentPool.setEnabled(false);
		
		txfCurrentPool = new JLimitedTextField(60, 15);
		txfCurrentPool.setEditable(false);
		txfCurrentPool.setEnabled(false);
		txfCurrentPool.setBorder(BorderFactory.createEmptyBorder());
		
		JLabel lblCurrentPool = new JLabel(
				ResourceManager.getString(this, "lblCurrentPool"));
		JLabel lblSelectPool = new JLabel(
				ResourceManager.getString(this, "lblSelectPool"));
		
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
		conferencePoolPanel.add(btnSetCurrentPool, gbc);
	}

	private void initServiceAliasPanel() {
		// Editor fields go north, the alias table centre once initServiceAliasTableModel adds it,
		// and the three buttons south, all starting disabled.
		aliasPanel = new JPanel(new BorderLayout());
		aliasPanel.setBorder(BorderFactory.createEmptyBorder());
		
		aliasListPanel = new JPanel();
		
		aliasButtonPanel = new JPanel(new GridBagLayout());
		btnAddAlias = new JButton();
		register("btnAddAlias", btnAddAlias);
		btnAddAlias.addActionListener(this);
		btnAddAlias.setEnabled(false);
		
		btnUpdateAlias = new JButton();
		register("btnUpdateAlias", btnUpdateAlias);
		btnUpdateAlias.addActionListener(this);
		btnUpdateAlias.setEnabled(false);
		
		btnRemoveAlias = new JButton();
		register("btnRemoveAlias", btnRemoveAlias);
		btnRemoveAlias.addActionListener(this);
		btnRemoveAlias.setEnabled(false);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		aliasButtonPanel.add(btnAddAlias, gbc);

		gbc.gridx++;
		aliasButtonPanel.add(btnUpdateAlias, gbc);

		gbc.gridx++;
		aliasButtonPanel.add(btnRemoveAlias, gbc);
		
		aliasInfoPanel = new JPanel(new GridBagLayout());
		
		// This drop-down has no listener, so changing the pool does not affect button states.
		cboAliasSelectPool = new JComboBox();
		
		txfServiceAlias = new JLimitedTextField(30);
		txfServiceAlias.addCaretListener(myCaretListener);
		
		cboLocale = new JComboBox();
		cboLocale.addActionListener(this);
		
		JLabel lblAlias = new JLabel(
		        ResourceManager.getString(this,"lblAlias"));
		JLabel lblLocale = new JLabel(
		        ResourceManager.getString(this,"lblLocale"));
		JLabel lblSelectPool = new JLabel(
				ResourceManager.getString(this,"lblPool"));
		
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		aliasInfoPanel.add(lblAlias, gbc); 
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST; 
		gbc.gridx = 1;
		gbc.gridy = 0;
		aliasInfoPanel.add(txfServiceAlias, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridx = 0;
		gbc.gridy = 1;
		aliasInfoPanel.add(lblSelectPool, gbc); 
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridx = 1;
		gbc.gridy = 1;
		aliasInfoPanel.add(cboAliasSelectPool, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridx = 0;
		gbc.gridy = 2;
		aliasInfoPanel.add(lblLocale, gbc); 
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST; 
		gbc.gridx = 1;
		gbc.gridy = 2;
		aliasInfoPanel.add(cboLocale, gbc);
		
		aliasPanel.add(aliasInfoPanel, BorderLayout.NORTH);
		aliasPanel.add(aliasListPanel, BorderLayout.CENTER);
		aliasPanel.add(aliasButtonPanel, BorderLayout.SOUTH);
	}
	
	private void initPoolLocationPanel() {
		// The pool drop-down goes north and the location table centre once initLocationTableModel
		// adds it.
		poolLocationPanel = new JPanel(new BorderLayout());
		poolLocationPanel.setBorder(BorderFactory.createEmptyBorder());
		
		locationListPanel = new JPanel();
		
		cboLocationSelectPool = new JComboBox();
		cboLocationSelectPool.addActionListener(this);
		
		JLabel lblSelectPool = new JLabel(
				ResourceManager.getString(this, "lblSelectPool"));
		lblSelectPool.setToolTipText(
				ResourceManager.getString(this,"lblSelectPoolHoverText"));
		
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
	 * Maps each alias name to {localeName, poolName}; a repeated alias name keeps the last entry
	 * read.
	 */
	private Map<String, String[]> convertToAliasMap(Config meetMeConfig) {
		Map<String, String[]> aliasMap = new HashMap<String, String[]>();
		Config meetMeServiceAliasesConfig = meetMeConfig.searchForConfig("MeetMeServiceAliases");
		if (meetMeServiceAliasesConfig != null) {
			BOCollection aliasConfigs = meetMeServiceAliasesConfig.childConfigs;
			for (Iterator i = aliasConfigs.iterator(); i.hasNext(); ) {
				Config aliasConfig = (Config) i.next();
				String aliasName = aliasConfig.getPropertyValue("aliasName");
				String poolName = aliasConfig.getPropertyValue("poolName");
				String localeName = aliasConfig.getPropertyValue("localeName");
				String [] aliasInfo = {localeName, poolName};
				aliasMap.put(aliasName, aliasInfo);
			}
		}
		return aliasMap;
	}
	
	/**
	 * For each pool, lists [location, assigned] for every domain location in getAllDomainLocations
	 * order. With locations A and B and pool P1 listing only "a", P1 maps to [[A, true], [B,
	 * false]], the match ignoring case.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, List<Vector>> convertToPoolMap(Config meetMeConfig) {
		Map<String, List<Vector>> poolMap = new HashMap<String, List<Vector>>();
		Config meetMeServicePoolsConfig = servicesConfig.searchForConfig("MeetMeConferencePools");
		if (meetMeServicePoolsConfig != null) {
			BOCollection poolConfigs = meetMeServicePoolsConfig.childConfigs;
			for (Iterator i = poolConfigs.iterator(); i.hasNext(); ) {
				Config meetMeConferencePoolConfig = (Config) i.next();
				String poolName = meetMeConferencePoolConfig.getPropertyValue("poolName");
				ArrayList<String> domainLocations = getAllDomainLocations();
				ArrayList<Vector> locationInfo = new ArrayList<Vector>();
				for (Iterator j = domainLocations.iterator(); j.hasNext(); ) {
					String domainLocation = (String) j.next();
					Vector info = new Vector();
					info.add(domainLocation);
					info.add(isLocationAssigned(meetMeConferencePoolConfig, domainLocation));
					locationInfo.add(info);
				}
				poolMap.put(poolName, locationInfo);
			}
		}
		return poolMap;
	}
	
	/**
	 * Expects the pool config to have a MeetMeLocations child; returns true at the first location
	 * name equal to domainLocation ignoring case.
	 */
	private boolean isLocationAssigned(Config meetMeConferencePoolConfig, String domainLocation) {
		boolean isAssigned = false;
		Config poolLocationConfigs =
			meetMeConferencePoolConfig.searchForConfig("MeetMeLocations");
		BOCollection poolLocations = poolLocationConfigs.childConfigs;
		for (Iterator j = poolLocations.iterator(); j.hasNext(); ) {
			Config meetMeLocationConfig = (Config) j.next();
			String location = meetMeLocationConfig.getPropertyValue("locationName");
			if (location.equalsIgnoreCase(domainLocation)) {
				isAssigned = true;
				break;
			}
		}
		
		return isAssigned;
	}
	
	@SuppressWarnings("unchecked")
	private ArrayList<String> getAllDomainLocations() {
		ArrayList<String> locations = new ArrayList<String>();
		Config locationConfigs = servicesConfig.getParentConfig()
				.searchForConfig("Locations");
		if (locationConfigs != null) {
			for (Iterator i = locationConfigs.childConfigs.iterator(); 
					i.hasNext(); ) {
				Config locationConfig = (Config) i.next();
				String location = locationConfig.getPropertyValue("location");
				if (locations.indexOf(location) == -1) {
					locations.add(location);
				}
			}
		}
		return locations;
	}
	private void initPSIDataPanel() {
       	// The section names tell PSIDataPanel where the PSIs and their aliases live in
       	// servicesConfig.
       	psiDataPanel = new PSIDataPanel(servicesConfig, a2Domain, pkSwitch,
        		"MeetMeConferencePSIs", "MeetMeConferencePSIAliases");
    }
	
	/*
	 * @return true for a unique name. 
	 */
	private boolean isAliasNameUnique(String status, int row, String newAliasName) {
	   // "SAVE" fails when any row's name equals the new one ignoring case; "UPDATE" does the same
	   // but skips the edited row, so keeping a name or changing only its case passes. With rows
	   // "conf" and "sales", updating row 0 to "CONF" passes while "Sales" fails. On failure a
	   // dialog is shown before returning false.
	   boolean isAliasNameUnique = true;
       String valMessage = "";
       if ("SAVE".equalsIgnoreCase(status)) {
    	   for(int i=0 ; i< serviceAliasTable.getRowCount() ; i++) {
    		   String featureName = serviceAliasTable.getRowData(i).get(1).toString();
    		   if (newAliasName.equalsIgnoreCase(featureName)) {
    			   valMessage = valMessage + I18NManager.getString(thisClass,"duplicateName") + "\n";
    			   isAliasNameUnique = false;
    			   break;
    		   }
    	   }
       }
 	   if ("UPDATE".equalsIgnoreCase(status)) {
     	   for(int i=0 ; i< serviceAliasTable.getRowCount() ; i++) {
     		   String featureName = serviceAliasTable.getRowData(i).get(1).toString();
     		   if (newAliasName.equalsIgnoreCase(featureName) && (row!= i) ) {
     			   valMessage = valMessage + I18NManager.getString(thisClass,"duplicateName") + "\n";
     			   isAliasNameUnique = false;
     			   break;
     		   }
     	   }
        }
 	   if (!isAliasNameUnique) {
           JOptionPane.showMessageDialog(null, 
  			     valMessage, 
  			     I18NManager.getString(thisClass,"aliasNameError"), 
  			     JOptionPane.OK_OPTION); 
       }

 	return isAliasNameUnique;
 }
}

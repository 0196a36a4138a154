/*
 * Edits which C20 switches are associated with an A2 switch, using a two-list panel of available
 * and chosen switch IDs. Each load runs an AssociatdC20Loader in two halves. Its background half
 * reads every DMS100 switch (pkSwitch and switch ID) into the static allC20Switches cache, reads
 * the switches already assigned in the database, and fetches IDs of chosen switches missing from
 * the cache. Its done() half, on the event thread, builds the chosen map from the A2 switch's
 * AssociatedC20s config and strips chosen and database-assigned switches from the available map.
 * Moving rows edits the AssociatedC20s child configs directly, then starts a fresh load; unsaved
 * removals are tracked in removedSwitches so they show as available again.
 */
package strata.pswitch.a2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CancellationException;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import strata.c3c.gui.PropertySheet;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.Nonserializing;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

public class AssociatedC20SelectionPanel extends JPanel {

	protected PropertySheet parent;
	
	protected Switch a2Switch;
	
	protected String switchId;
	AssociatedC20Panel associatedC20Panel;
	/**
	 * Shared by every panel instance and written from loader background threads, so every access
	 * goes through a lock on the map itself. It maps pkSwitch to switch ID, so IDs shown in the
	 * tables can be turned back into keys without a remote call.
	 */
	private static HashMap<Integer, String> allC20Switches = new HashMap<Integer, String>(); 

	/**
	 * Holds the latest loader started. Each reload replaces it without cancelling the earlier one,
	 * and done() checks it before filling the tables.
	 */
	AssociatdC20Loader associatedC20Loader;
	
	/*
	 * Switches removed from the chosen list by the user that are not yet saved.
	 * They are kept out of the assigned list read from the database so that they
	 * show up as available again.
	 */
	private List<Integer> removedSwitches = new ArrayList<Integer>();

	public AssociatedC20SelectionPanel(PropertySheet parent, Switch a2Switch) {
		this.parent = parent;
		this.a2Switch = a2Switch;

		// init starts the first load, so a2Switch must already be set here.
		init();
	}

	private void init() {
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
			
		associatedC20Panel = new AssociatedC20Panel();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		add( associatedC20Panel, gbc );
		loadData();
	}
	
	/**
	 * Cancels the running loader with interruption and clears the field, so a loader that has not
	 * yet finished returns from done() without filling the tables.
	 */
	public void destroy() {
		if( associatedC20Loader != null ) {
			associatedC20Loader.cancel(true);
			associatedC20Loader = null;
		}
	}
	
	public void loadData() {
		loadAssociatedC20Table();	
	}
	
	public void saveChanges() throws SaveFailedException {
	}
	//Double left,right list selection panel
    class AssociatedC20Panel extends TwoListSelectionPanel implements Nonserializing {
    
    	private AvailableC20TableModel availAssociatedC20Model;
		private SelectedC20TableModel selAssociatedC20Model;
		
		public AssociatedC20Panel() {
			super();		
			enableAddRemoveAllButtons(true);
		}
	
		protected void init() {
			super.init();
			 scrPChosen.setPreferredSize(new Dimension(200, 150));
			 scrPUnused.setPreferredSize(new Dimension(200, 150));
		}
		
		
		/**
		 * Moves the selected available switches into the A2 config. Each row's switch ID is turned
		 * into a pkSwitch, taken from the cache or else from a SwitchManager lookup. An
		 * AssociatedC20 child holding that pk as a string is then added, unless a child with the
		 * same pk is already present.
		 */
		protected void processUnusedTableSelected(int[] rows) {
			for (int i = 0; i < rows.length; i++) {
				String switchID = (String) (tblUnused.getModel().getValueAt(rows[i], 0)); 
				Integer pkSwitch = getKeyFromValue(switchID);
				if(pkSwitch == null) {
					SwitchSummary sw = null;
					try {
						sw = SwitchManager.getService().getSwitchSummary(switchID);
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}
					pkSwitch = sw.getPkSwitch();
				}
				Config associatedC20sArray = (Config) a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s");
				// Creates the AssociatedC20s container on first use and reads it back from the
				// config, so later steps work on the stored instance.
				if(associatedC20sArray == null){
					Config cfg  = new Config(SwitchTypeManager.getConfigDef("AssociatedC20s", "A2"));
					a2Switch.getConfig().addChildConfig(cfg);
					associatedC20sArray = (Config)a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s");
				}
				List associatedC20s = associatedC20sArray.getChildConfigs();
				Iterator iterator = associatedC20s.iterator();
				boolean alreadyChosen = false;
				while (iterator.hasNext()) {
					Config c20 = (Config)iterator.next();
					// Compared as text through String.valueOf, so pk 42 matches a child whose
					// pkSwitch value prints as 42.
					if(pkSwitch.toString().equals(String.valueOf(c20.getPropertyValue("pkSwitch")))) {
						alreadyChosen = true;
						break;
					}
				}
				if(alreadyChosen) {
					continue;
				}
				Config cfg  = new Config(SwitchTypeManager.getConfigDef("AssociatedC20", "A2"));
				try {
					cfg.setPropertyValue("pkSwitch", pkSwitch.toString());
					((Config)a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s")).addChildConfig(cfg);
				} catch (PropertyTypeException e) {
					Log.error( e );
				}					
			}
			// Reloads from the edited config so both tables reflect the move.
			loadAssociatedC20Table();
		}
		
		/**
		 * Reverse move: removes the matching AssociatedC20 child for each selected chosen switch
		 * and records its pk in removedSwitches. The next load then lists that switch as available
		 * even while the database still has it as assigned. A failed remote lookup skips that row.
		 */
		protected void processChosenTableSelected(int[] rows) {
			for (int i = 0; i < rows.length; i++) {
				String switchId = (String) (tblChosen.getModel().getValueAt(rows[i], 0)); 
				Integer pkSwitch = getKeyFromValue(switchId);
				if(pkSwitch == null) {
					SwitchSummary sw = null;
					try {
						sw = SwitchManager.getService().getSwitchSummary(switchId);
						pkSwitch = sw.getPkSwitch();
					} catch (RemoteException e) {
						e.printStackTrace();
						continue;
					}
				}
				Config associatedC20sConfig = (Config) a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s");
				Config conf = getConfigToRemove(pkSwitch.toString(), associatedC20sConfig);
				if(conf != null) {
					((Config)a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s")).removeChild(conf);
					
					removedSwitches.add(pkSwitch);
				}
			}
			loadAssociatedC20Table();
		}
		
		/**
		 * Returns the first child whose pkSwitch value equals the given string, or null when none
		 * matches or the container does not exist yet.
		 */
		private Config getConfigToRemove(String pkSwitch, Config associatedC20sConfig) {
			Config conf = null;

			if(associatedC20sConfig != null) {
				List<Config> associatedC20Configs = associatedC20sConfig.getChildConfigs();

				Iterator<Config> iterator = associatedC20Configs.iterator();
				while(iterator.hasNext()) {
					Config assciatedC20Conf = iterator.next();
					if(pkSwitch.equals(assciatedC20Conf.getPropertyValue("pkSwitch"))) {
						conf = assciatedC20Conf;
						break;
					}
				}
			}
			return conf;
		}
	
		protected void initializeUnusedTable() {
			String[] lblCustSws = new String[]{"", ResourceManager.getString(this, "availableC20SW")};
			tblUnused.setColumnNames(lblCustSws);
			// Column 0 also holds the switch ID but has zero width; both selection handlers read
			// the ID from that column.
			tblUnused.setColumnWidths(new int[] {0, 90});
	
			availAssociatedC20Model = new AvailableC20TableModel(unusedMap, chosenMap);
			tblUnused.setModel(availAssociatedC20Model);
		}
		
		protected void initializeChosenTable() {
			String[] lblCustSws = new String[]{"", ResourceManager.getString(this, "selectedC20SQ")};
			tblChosen.setColumnNames(lblCustSws);
			tblChosen.setColumnWidths(new int[] {0, 90});
	
			selAssociatedC20Model = new SelectedC20TableModel(chosenMap);
			tblChosen.setModel(selAssociatedC20Model);
		}

    }
    
    /** SelectedC20TableModel is the 'Chosen' table switch ID list model
	*/
	private class SelectedC20TableModel extends SgAbstractTableModel {
		
		private ArrayList<String> list = new ArrayList<String>();
		
		public SelectedC20TableModel(Map<Integer,String> usedMap) {
			super();
			setList(usedMap);
			setColumnTypes(new Class[] {Object.class, String.class });
		}
	
		/**
		 * Both columns show the same switch ID; any other column gives null.
		 */
		public Object getValueAt(int row, int col) {
			String conf = (String)list.get(row);
			if (col == 0) {
				return conf;
			} else if (col == 1) {
				return conf;
			}else {
				return null;
			}
		}
		
		public void setValueAt(Object aValue, int row, int column) {
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return super.isCellEditable(rowIndex, columnIndex);
		}
		
		public int getRowCount() {
			return list.size();
		}
		
		/**
		 * Rows follow the map's value order, which for a HashMap is unsorted; a null map leaves
		 * the list empty and fires no change.
		 */
		public void setList(Map<Integer,String> map) {
			list.clear();
			if (map != null) {
				list.addAll(map.values());
				fireTableDataChanged();
			}
		}
		
	}
	
	/** AvailableC20TableModel is the 'Available' table switch ID list model
	*/
	private class AvailableC20TableModel extends SgAbstractTableModel {
		private ArrayList<String> list = new ArrayList<String>();
		
		public AvailableC20TableModel(Map<Integer,String> totalMap, Map<Integer,String> chosenMap) {
			super();
			setList(totalMap, chosenMap);
			setColumnTypes(new Class[] {Object.class, String.class });
		}
	
		public Object getValueAt(int row, int col) {
			String cfg = (String)list.get(row);
			if (col == 0) {
				return cfg;
			} else if (col == 1) {
				return cfg;
			} else {
				return "";
			}
		}	
	
		public int getRowCount() {
			return list.size();
		}
		
		/**
		 * The list is rebuilt only when both maps are non-null; otherwise it stays empty and no
		 * change event fires.
		 */
		public void setList(Map<Integer,String> total, Map<Integer,String> used) {
			list.clear();
			if (total != null && used != null) {
				Collection<String> c = total.values();
				Iterator<String> iter = c.iterator();
				while (iter.hasNext()) {
					String availSwitch = iter.next();
					if (!used.containsKey(availSwitch))
						list.add(availSwitch);
				}
				fireTableDataChanged();
			}
		}
	}
	
	/**
	 * Starts a background load of the associated C20 table data.
	 */
	private void loadAssociatedC20Table() {
		associatedC20Loader = new AssociatdC20Loader();
		associatedC20Loader.execute();
	}
	
	class AssociatdC20Loader extends SwingWorker {
		
		//pkSwitch to switch ID of the C20s available for association
		HashMap<Integer, String> availableC20sMap = new HashMap<Integer, String>();
		
		//pkSwitch of the C20s in this switch's config, read on the event thread when the loader is made
		List<Integer> chosenPkSwitches = getChosenPkSwitches();
		
		//pkSwitch to switch ID of chosen C20s not in the cache, fetched in the background
		HashMap<Integer, String> fetchedSwitchIds = new HashMap<Integer, String>();
		
		//pkSwitch of the C20s already assigned in the database, read in the background
		ArrayList<Integer> assignedC20s = new ArrayList<Integer>();
		
	
		@Override
		public ArrayList<String> doInBackground(){
			
			try {
				ArrayList<String> switchList = new ArrayList<String>();
				PropertyType type = PropertyTypeManager.getType(1,  "SWITCH");
				Collection c = type.getValues("DMS100").values();
				
				Iterator iter = c.iterator();
				while(iter.hasNext()) {
					// Each value is a Vector whose element 0 is the pkSwitch and element 1 the
					// switch ID.
					Vector v = (Vector)iter.next();
					Integer pkSwitch = Integer.parseInt(v.get(0).toString());
					String switchID = v.get(1).toString();
					switchList.add(switchID);
					//For Preventing multiple Calls to SM for individual switch
					synchronized (allC20Switches) {
						allC20Switches.put(pkSwitch, switchID);
					}
				}
				return switchList;
			} catch (Exception e) {
				Log.error( e, "Exception reading C20 switches from database." );
			} finally {
				// Runs before the return value is handed back, whether the read succeeded or
				// failed. done() therefore sees assignedC20s and fetchedSwitchIds filled as far as
				// the remote calls allowed.
				loadRemoteData();
			}
			// Reached only after an exception, giving done() an empty list of switches.
			return new ArrayList<String>();
		}

		@Override
		protected void done() {
			ArrayList<String> switchList = null;
            
            try {
                // A cancelled loader stops here without touching the tables; any other failure
                // leaves switchList null, so the available map stays empty.
                switchList = ( ArrayList<String>) get();
            } catch ( CancellationException ce ) {
                return;
            } catch ( Exception e ) {
                Log.error( e, "Exception waiting for Authorization Codes from Server" );
            }
            
    		if( switchList != null ) {
    			
    			for(String switchID: switchList){
    				// The cache was just filled by doInBackground, so the remote lookup runs only
    				// for IDs it does not hold.
    				Integer pkSwitch = getKeyFromValue(switchID);
    				if(pkSwitch == null) {
    					SwitchSummary sw = null;
    					try {
    						sw = SwitchManager.getService().getSwitchSummary(switchID);
    						pkSwitch = sw.getPkSwitch();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
    				}
    				availableC20sMap.put(pkSwitch, switchID);
    			}
    		}
    		
    		HashMap<Integer, String> chosenMap = new HashMap<Integer, String> ();

    		Config associatedC20s = (Config) a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s");
    		if(associatedC20s != null) {
    			List<Config> children = associatedC20s.getChildPropertyContainers();
    			
    			Iterator<Config> i = children.iterator();
    			while(i.hasNext()) {
    				Config cfg = i.next();
    				Integer pkSwitch = Integer.parseInt(cfg.getPropertyValue("pkSwitch").toString());
    				String switchID =  getSwitchIdFromCache(pkSwitch);
    				// Falls back to the ID fetched in the background; if both sources miss, the
    				// chosen entry keeps a null ID.
    				if(switchID == null) {
    					switchID = fetchedSwitchIds.get(pkSwitch);
    				}
    				chosenMap.put(pkSwitch, switchID);

    				if(availableC20sMap.containsKey(pkSwitch))
        				availableC20sMap.remove(pkSwitch);
    			}
    		}

			// C20s already assigned in the database, except those removed here but not yet saved
			ArrayList<Integer> listofAssignedC20s = assignedC20s;
			if(!removedSwitches.isEmpty()) {
				for(Integer rmvPk : removedSwitches) {
					if(listofAssignedC20s.contains(rmvPk)) {
						// rmvPk is an Integer, so List.remove(Object) runs and drops the matching
						// value rather than an index: removing 7 from [3, 7] leaves [3].
						listofAssignedC20s.remove(rmvPk);
					}
				}
			}
			
			for(Integer c20PkSwitch : listofAssignedC20s) {
				if(availableC20sMap.containsKey(c20PkSwitch))
					availableC20sMap.remove(c20PkSwitch);
			}
    		
			// Checks the panel's current loader, which after a reload may be a newer one than
			// this.
			if (associatedC20Loader != null && !associatedC20Loader.isCancelled()){
	    		associatedC20Panel.setTableData(availableC20sMap, chosenMap);
			}
		}
		
		public void clearAuthCodeMap() {
		}

		/**
		 * Runs in the background: reads the assigned C20s and fetches IDs of chosen C20s not cached.
		 */
		private void loadRemoteData() {
			try {
				assignedC20s = SwitchManager.getService().getAssignedC20sFromDB();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// chosenPkSwitches was captured when the loader was built, so these IDs follow the
			// config as it stood then.
			for (Integer pk : chosenPkSwitches) {
				if (getSwitchIdFromCache(pk) == null) {
					try {
						fetchedSwitchIds.put(pk, SwitchManager.getService().getSwitchSummary(pk).getSwitchId());
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
		
	/**
	 * Linear scan of the cache that returns the first pkSwitch whose ID equals switchID, or null
	 * when that ID is not cached yet.
	 */
	private Integer getKeyFromValue(String switchID) {
		synchronized (allC20Switches) {
			for (Map.Entry<Integer, String> entry : allC20Switches.entrySet()) {
			    if( entry.getValue().equals(switchID)) {
			        return entry.getKey();
			    }
			}
		}
		return null;
	}

	private String getSwitchIdFromCache(Integer pkSwitch) {
		synchronized (allC20Switches) {
			return allC20Switches.get(pkSwitch);
		}
	}

	/**
	 * Parses each child's pkSwitch value as an int, so a non-numeric value throws
	 * NumberFormatException.
	 */
	private List<Integer> getChosenPkSwitches() {
		List<Integer> pks = new ArrayList<Integer>();
		Config associatedC20s = (Config) a2Switch.getConfig().getChildPropertyContainer("AssociatedC20s");
		if (associatedC20s != null) {
			List<Config> children = associatedC20s.getChildPropertyContainers();
			for (Config child : children) {
				pks.add(Integer.parseInt(child.getPropertyValue("pkSwitch").toString()));
			}
		}
		return pks;
	}

}

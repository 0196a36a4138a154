/*
 * Shows the ringtones of one switch in two tables, available and selected, and lets the user move
 * rows between them. The selected set is the key set of the explorer's config map. Moving rows
 * adds or removes names there and then reloads both tables. Each reload starts a SwingWorker that
 * fetches all ringtone names for the switch, converts them to key objects and caches the array per
 * switch in a static map. On the event thread it then builds name-keyed maps and hands them to the
 * two-list panel. destroy cancels the loader and stops any pending table update.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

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
 *	Detail panel containing ringtone selection components.
 */
public class RingToneSelectionPanel extends JPanel 
{
    ServiceProfileExplorerPanel					parent;
    RingtonePanel                               ringtonePanel;

    /**
     * Copied once in the constructor, so a later change to the explorer's pkSwitch does not reach
     * this panel's loads.
     */
    Integer										pkSwitch = null;
    
    // key = pkSwitch, value = RingToneNaturalKeyDO[]
    private static HashMap<Integer, RingToneNaturalKeyDO[]> systemRingtoneMap = new HashMap<Integer, RingToneNaturalKeyDO[]>();

    /**
     * Holds the most recently started loader. Each load replaces it, destroy nulls it, and done()
     * checks it before touching the tables.
     */
    RingtoneLoader								ringtoneLoader;
 
    public RingToneSelectionPanel(ServiceProfileExplorerPanel panel) {
        parent = panel;
        pkSwitch = parent.pkSwitch;
        init();
    }

    private void init() {
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        ringtonePanel = new RingtonePanel();

        gbc.weightx = 1;
        gbc.weighty = 1;
        add(ringtonePanel, gbc);
    }

    public void destroy() {
        if (ringtoneLoader != null) {
            // cancel(true) may interrupt the background fetch. Nulling the field makes a pending
            // done() return before updating the tables.
            ringtoneLoader.cancel(true);
            ringtoneLoader = null;
        }
    }

    public void loadData() {
    	loadRingtoneTable();
    }
    
    public void saveChanges() throws SaveFailedException {}


	class RingtonePanel extends TwoListSelectionPanel implements Nonserializing
	{
		private AvailableRingtoneTableModel availRingtoneModel;
        private SelectedRingtoneTableModel selRingtoneModel;

		public RingtonePanel() 
		{
			enableAddRemoveAllButtons(true);
		}

		@Override
		protected void init() 
		{
			super.init();
			// Both scroll panes prefer 200 by 150 pixels, so the two lists start the same size.
			scrPChosen.setPreferredSize( new Dimension( 200, 150 ) );
			scrPUnused.setPreferredSize( new Dimension( 200, 150 ) );
		}

		@Override	
		protected void processUnusedTableSelected(int[] rows) 
		{
			// Column 0 of each row holds the RingToneNaturalKeyDO itself. Its name is stored as
			// both key and value in the config map, so adding a name that is already selected
			// changes nothing.
			for (int i = 0; i < rows.length; i++) 
            {
                RingToneNaturalKeyDO ringtoneDO = (RingToneNaturalKeyDO )tblUnused.getModel().getValueAt(rows[i], 0);
                Map<String, String> authCodeMap = parent.getConfig();
                if ( authCodeMap.size() > 0 )
                {
                    for ( String authCodeName : authCodeMap.keySet() )
                        if ( authCodeName.equals( ringtoneDO.getName() ) )
                        {
                        }
                }
                authCodeMap.put( ringtoneDO.getName(), ringtoneDO.getName() );
            }

			// The reload fetches everything from the server again instead of moving rows locally.
			loadRingtoneTable();
		}

		@Override	
		protected void processChosenTableSelected(int[] rows) 
		{
			for (int i = 0; i < rows.length; i++) 
            {
                RingToneNaturalKeyDO ringtoneDO = (RingToneNaturalKeyDO )tblChosen.getModel().getValueAt(rows[i], 0);
                Map<String, String> authCodeMap = parent.getConfig();
                // Removal is by name, and a name not in the map is ignored.
                authCodeMap.remove( ringtoneDO.getName() );
            }

			loadRingtoneTable();
		}

		@Override
		protected void initializeUnusedTable() 
		{
			// Column 0 holds the key object with an empty header and width 0, and column 1 shows
			// the name.
			String lblCustSws[] = 
            {
                "", ResourceManager.getString(this, "availableRingtones")
            };
			tblUnused.setColumnNames(lblCustSws);
			tblUnused.setColumnWidths(new int[] { 0, 90 });

			// unusedMap and chosenMap are inherited from the two-list panel.
			availRingtoneModel = new AvailableRingtoneTableModel( unusedMap, chosenMap );
			tblUnused.setModel(availRingtoneModel);
        }

		@Override
		protected void initializeChosenTable() 
		{
			String lblCustSws[] = 
            {
                "", ResourceManager.getString(this, "selectedRingtones")
            };
			tblChosen.setColumnNames(lblCustSws);
			tblChosen.setColumnWidths(new int[] { 0, 90 });

			selRingtoneModel = new SelectedRingtoneTableModel( chosenMap );
			tblChosen.setModel(selRingtoneModel);
		}
	}


	/**
	 * Lists the chosen map's values in that map's iteration order, with the key object in column 0
	 * and its name in column 1.
	 */
	private class SelectedRingtoneTableModel extends SgAbstractTableModel 
	{
		private ArrayList<RingToneNaturalKeyDO> list = new ArrayList<RingToneNaturalKeyDO>();

		public SelectedRingtoneTableModel( Map<String,RingToneNaturalKeyDO> usedMap ) 
	    {
		    setList( usedMap );
		    setColumnTypes ( new Class[] {Object.class, String.class} );
		}

		@Override
		public Object getValueAt(int row, int col) 
		{
			RingToneNaturalKeyDO  ringtoneDO = list.get(row);
			if ( col == 0 )
				return ringtoneDO;
			else if ( col == 1 )
				return ringtoneDO.getName();
			else
				return null;
		}

		/**
		 * Left empty, so any edit to a cell is discarded.
		 */
		@Override
		public void setValueAt(Object aValue, int row, int column) 
		{
		}
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return super.isCellEditable(rowIndex, columnIndex);
		}		

		@Override
		public int getRowCount() 
		{
			return list.size();
		}

		public void setList( Map<String,RingToneNaturalKeyDO> map )
		{
			list.clear();
			list.addAll( map.values() );
			fireTableDataChanged();
		}

		/**
		 * Removes the name from the explorer's config first, then the row, and refreshes the
		 * table.
		 */
		@Override
		public void remove( int row, int col  )
		{
			RingToneNaturalKeyDO ringtoneDO = list.get( row );
			Map<String, String> ringtoneMap = parent.getConfig();
			ringtoneMap.remove( ringtoneDO.getName() );

			list.remove(row);
			fireTableDataChanged();
		}
	}

	/**
	 * Lists every ringtone in the full map whose name is not a key of the chosen map.
	 */
	private class  AvailableRingtoneTableModel extends SgAbstractTableModel 
	{
		private ArrayList<RingToneNaturalKeyDO> list = new ArrayList<RingToneNaturalKeyDO>();

		public AvailableRingtoneTableModel( Map<String, RingToneNaturalKeyDO> totalMap,
				Map<String, RingToneNaturalKeyDO> chosenMap ) 
	    {
		    setList( totalMap, chosenMap );
		    setColumnTypes ( new Class[] {Object.class, String.class} );
		}

		@Override
		public Object getValueAt(int row, int col) 
		{
			RingToneNaturalKeyDO  ringtoneDO = list.get(row);
			if ( col == 0 )
				return ringtoneDO;
			else if ( col == 1 )
				return ringtoneDO.getName();
			else
				return "";
		}

		@Override
		public int getRowCount() 
		{
			return list.size();
		}

		/**
		 * Both maps are keyed by ringtone name. For example, total {A, B, C} with used {B} leaves
		 * A and C, in the total map's iteration order.
		 */
		public void setList( Map total, Map used )
		{
			list.clear();
			Collection c = total.values();
			Iterator iter = c.iterator(); 
			
			while (iter.hasNext()) 
			{ 
				RingToneNaturalKeyDO homeDO = (RingToneNaturalKeyDO)iter.next(); 
					if ( !used.containsKey( homeDO.getName() ) ) 
						list.add( homeDO );  
			} 

			fireTableDataChanged();
		}
	}

    /**
     * Loads all ringtones of the switch in the background.
     * 
     * Available = All Ringtones - Assigned
     */
    private void loadRingtoneTable() {
        // A new worker starts on every call. An earlier worker is not cancelled, and its done()
        // still runs while the field is non-null.
        ringtoneLoader = new RingtoneLoader();
        ringtoneLoader.execute();
    }
    
    /**
     * Helper class to retrieve the ringtones of the switch from the server
     */
    class RingtoneLoader extends SwingWorker<RingToneNaturalKeyDO[], Object> {

        /**
         * Belongs to each worker, so every load starts from an empty name map.
         */
        HashMap<String, RingToneNaturalKeyDO> allMap = new HashMap<String, RingToneNaturalKeyDO>();	// key = name

        /* (non-Javadoc)
         * @see javax.swing.SwingWorker#doInBackground()
         */
        @Override
        public RingToneNaturalKeyDO[] doInBackground() {

            try {
            	// The first call gets the names and the second turns them into key objects. The
            	// static cache is updated only when both succeed. A RemoteException is logged and
            	// turned into an empty array.
            	String[] strArray = OPIManager.getRingtoneAdminService().getAllRingTones( pkSwitch );
            	RingToneNaturalKeyDO[] array = OPIManager.getRingtoneServiceProfileAdminService().getAvailableRingtonesFromDO( strArray );
                synchronized (systemRingtoneMap) {
                    systemRingtoneMap.put(pkSwitch, array);
                }
				return array;
				
            } catch (RemoteException e) {
                Log.error(e, "Exception retrieving DomainAliases from Server");
            }
            return new RingToneNaturalKeyDO[0];
        }

        /* (non-Javadoc)
         * @see javax.swing.SwingWorker#done()
         */
        @Override
        protected void done() {
        	RingToneNaturalKeyDO[] systemRingtone = null;
            try {
            	// get() runs on the event thread. Cancellation leaves the tables as they are. Any
            	// other failure is logged, leaves systemRingtone null and so loads an empty
            	// available list.
            	systemRingtone = get();
            } catch (CancellationException ce) {
            	
                return;
            } catch (Exception e) {
            	Log.error(e, "Exception waiting for Ringtones from Server");
            }
            
            if (systemRingtone != null) {
                for (int i = 0; i < systemRingtone.length; i++ )
                	allMap.put(systemRingtone[i].getName(), systemRingtone[i]);
            }
            
		    // Chosen entries are new objects holding only a name, built from the config keys, not
		    // the server's objects.
		    HashMap<String, RingToneNaturalKeyDO> chosenMap = new HashMap<String, RingToneNaturalKeyDO>();
		    Map<String, String> ringtoneMap = parent.getConfig();
		    RingToneNaturalKeyDO ringtoneDO = null;
		    if ( ringtoneMap != null && ringtoneMap.size() > 0 )
		    {
			    for ( String ringtoneName : ringtoneMap.keySet() )
			    {
					ringtoneDO = new RingToneNaturalKeyDO();
					ringtoneDO.setName( ringtoneName );
					chosenMap.put( ringtoneName, ringtoneDO );
			    }
		    }

            // This checks the panel's current loader field rather than this worker, so it catches
            // destroy() and a cancelled current loader.
            if (ringtoneLoader == null || ringtoneLoader.isCancelled())
                return;
            
            ringtonePanel.setTableData( allMap, chosenMap );
        }
        
        /**
         * Clear the Ringtone map associated with key == pkSwitch
         */
        public void clearRingtoneMap() {
            // Locks on the same shared map as the write in doInBackground, so removing this
            // switch's cached array does not race with a put.
            synchronized (RingToneSelectionPanel.systemRingtoneMap) {
                RingToneSelectionPanel.systemRingtoneMap.remove(pkSwitch);
            }
        }
    }
}

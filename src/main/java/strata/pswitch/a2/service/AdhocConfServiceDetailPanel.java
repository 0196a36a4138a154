/*
 * Detail panel that edits ad hoc conference settings on two tabs: which domain locations belong to
 * each conference pool, and PSI data handled by a PSIDataPanel. Construction stores the config,
 * domain and switch key, then builds both tabs, fills the pool combo box, builds the location
 * table model from the config, and disables editing when the domain is a subdomain. The table
 * model keeps, per pool name, a list of two-element Vectors holding a location name and a Boolean
 * assigned flag for every domain location; checking a location in one pool clears it in the
 * others. updateConfig writes that map back into each pool's AdhocConferenceLocations child and
 * rebuilds the AdhocConferencePSI children from the PSI panel.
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.util.PropertyTypeException;

public class AdhocConfServiceDetailPanel
    extends ServiceDetailPanel implements ActionListener
{
    
    protected Integer pkSwitch;
    protected A2Domain a2Domain;        

    protected JTabbedPane tabPane;
    
    
    //Adhoc Conference Pool Data
    protected Map<String, List<String>> adhocConfPools;    
    
    protected MyCaretListener myCaretListener;
    
    protected JPanel poolLocationPanel;
    protected JPanel poolLocationInfoPanel;
    protected JPanel locationListPanel;    
    
    /**
     * The first item is the None Selected placeholder, followed by each pool name from the config.
     * The current selection decides which pool the location table shows and edits.
     */
    protected JComboBox cboLocationSelectPool;

    protected JScrollPane locationListScrollPane;
    protected LocationTableModel locationTableModel;
    protected SgTable locationTable;
    
    //PSI
    protected PSIDataPanel psiDataPanel;    

    /**
     * Creates an <code>AdhocConfServiceDetailPanel</code> instance.
     *
     * @param serviceConfig service configuration edited by this panel
     * @param a2Domain domain the service belongs to
     * @param pkSwitch switch key
     */
    public AdhocConfServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
    {
        // These assignments must precede init, because filling the combo box and table reads
        // servicesConfig and the subdomain check reads a2Domain.
        this.servicesConfig = serviceConfig;
        this.pkSwitch = pkSwitch;
        this. a2Domain = a2Domain;        
        init();
    }
    
    public void init()
    {
        
        // initialize Panel
        JPanel mainPanel = new JPanel(new BorderLayout());        

        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));

        // Order matters: initPoolLocationPanel creates the combo box and locationListPanel that
        // loadData fills, so it must run before loadData.
        initPoolLocationPanel();        
        initPSIDataPanel();
        
		// Initialize the data
		loadData();

		// Update the button states
		updateButtonStates();
        
        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "poolLocationTitle"), poolLocationPanel); 
        tabPane.addTab(ResourceManager.getString(this, "psiDataTitle"), psiDataPanel);
        
       // Disabling happens after both tab panels are built, so their components already exist.
       if (a2Domain.isSubDomain())
       {
          disablePanelComponents();
        }        
        
        mainPanel.add(tabPane);

        this.add(mainPanel);        
    }
    
    /**
     * Disables every non-label component two levels deep: the direct children of each tab panel
     * and, for children that are JPanels, their direct children. Labels keep their enabled state.
     */
    private void disablePanelComponents()
    {
         setViewOnly();
        // Disable all the buttons and components from working        
        
        JPanel[] tabPanels = { poolLocationPanel,psiDataPanel };                
            
        for (JPanel tabPanel : tabPanels) 
        {                
            for (Component com : tabPanel.getComponents()) 
            {
                if (!(com instanceof JLabel))
                	com.setEnabled(false);
                
                if (com instanceof JPanel) 
                {

                    JPanel childPanel = (JPanel) com;

                    for (Component ccom : childPanel.getComponents()) 
                    {
                        if (!(ccom instanceof JLabel))
                        	ccom.setEnabled(false);
                    }
                }                   
            }
       }
    }

    /**
     * Only combo box changes are handled. A new selection just makes the table redraw, because
     * getValueAt reads the selected pool from the combo box on every call.
     */
    public void actionPerformed(ActionEvent ae)
	{
		if (actionPerforming == true)
			return;
		
        Object source = ae.getSource();
        
        try
		{
            if (source == cboLocationSelectPool)
            {
            	String poolName = (String) cboLocationSelectPool.getSelectedItem();
            	// The null check matters because adding the first item to the empty combo box
            	// selects it and fires an action event while the combo is being filled, before the
            	// table model exists.
            	if (locationTableModel != null)
            	{
            		locationTableModel.setPool(poolName);
            	}				
            } 			
		} catch (Exception e)
		{
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
            return;
		}
		finally {
			actionPerforming = false;
		}         
	}
    
    public void destroy()
    {
    	// Detaches this panel from the combo box before the inherited teardown runs.
    	cboLocationSelectPool.removeActionListener(this);
    	super.destroy();
    } 

    //Model
    private class LocationTableModel extends SgAbstractTableModel
    {    
    	/**
    	 * Pool names are copied once at construction; syncOtherPoolLocations walks this copy
    	 * rather than the map's live key set.
    	 */
    	private ArrayList<String> poolList = new ArrayList<String>();    	
    	private String poolName;    	
    	private ArrayList<String> allDomainLocations;
    	/**
    	 * Maps each pool name to one Vector per domain location, holding the location name at
    	 * index 0 and the assigned Boolean at index 1. The table and updateConfig share these same
    	 * Vectors, so edits made through the table are what gets saved.
    	 */
    	private Map<String, List<Vector>> poolMap;
	
	
    	public LocationTableModel(Map<String, List<Vector>> poolMap, ArrayList<String> allDomainLocations)
		{
		    super();		
		    this.allDomainLocations = allDomainLocations;
		    this.poolMap = poolMap;
		    poolList.addAll(poolMap.keySet());
			// Three column types give columns 0 to 2; initLocationTableModel gives column 0 an
			// empty header and zero width.
			setColumnTypes(new Class[] {Object.class, String.class, Boolean.class});			
		}  
	
		public int getRowCount()
		{
			// One row per domain location, whichever pool is selected. convertToPoolMap builds
			// every pool's list from getAllDomainLocations, so the lists follow the same location
			// order.
			return allDomainLocations.size();
		}

	
		public Object getValueAt(int row, int col)
		{
			String locationName = allDomainLocations.get(row);		
			String poolName = (String) cboLocationSelectPool.getSelectedItem();	
	
			// Column 0 returns the whole pool map rather than a per-row value.
			if (col == 0)
			{
				return poolMap;
			}

			if (col == 1)
			{			
				return locationName;
			}		
		
			if (col == 2)
			{			
				
				// Example: with pool A selected and row location L2, the loop finds the Vector
				// whose name equals l2 ignoring case and returns its flag. With None Selected
				// there is normally no map entry, so every row shows false.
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
							assigned = ((Boolean) locationInfo.get(1)).booleanValue();
					}
					}	
				}
				
				return assigned;	
			}	
			
			if (col == 3)
			{				
				return cboLocationSelectPool.getSelectedItem();
			}				
				
			return "";
		}	
	
  
    	/**
    	 * Only column 2 is written. The matching Vector's flag is replaced, and when the new value
    	 * is true the location is cleared in every other pool. Example: checking L1 in pool A sets
    	 * A's L1 to true and B's and C's L1 to false, while unchecking leaves the other pools
    	 * alone.
    	 */
    	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {				
			
			String locationName = allDomainLocations.get(rowIndex);			
			String poolName = (String) cboLocationSelectPool.getSelectedItem();			
			
			switch (columnIndex) {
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
								
								//If this just became true, remove this location from other pools
								if (assigned) {									
									syncOtherPoolLocations(poolName, locationName);									
								}
																
							}
						}
					}					
					fireTableDataChanged();
					break;
				default:
					break;
				}		
				
			}
  

	
		/**
		 * Only the Assigned column is editable, and only while a real pool is selected; the
		 * placeholder is matched ignoring case.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			
			if (columnIndex == 2) {
				String poolName = (String) cboLocationSelectPool.getSelectedItem();
				//We cannot modify list if poolname is None Selected
				  if (poolName.equalsIgnoreCase("None Selected")) return false;
		
				return true;
			} else return false;	
		}
		
		
		/**
		 * The argument is not stored; a redraw is enough because rows read the combo box selection
		 * directly.
		 */
		public void setPool(String poolName)
		{			
			fireTableDataChanged();
		}
		
		/**
		 * Pool and location names are compared ignoring case, and the pool being edited is
		 * skipped.
		 */
		private void syncOtherPoolLocations(String poolName, String locationName)
		{
			Iterator<String> j = poolList.iterator();
			while (j.hasNext())
			{
				String name = j.next();
				if (name.equalsIgnoreCase(poolName)) continue;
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
		 * updateButtonStates is empty in this class but is protected, so a subclass can give it
		 * behavior.
		 */
		public void caretUpdate(CaretEvent event)
		{	         
                updateButtonStates();            
		}       
    }
    
    /**
     * Requires locationListPanel from initPoolLocationPanel. Each call builds a new model, table
     * and scroll pane and adds the scroll pane to that panel.
     */
    protected void initLocationTableModel()
	{
    	ArrayList<String> allDomainLocations =  getAllDomainLocations();    	
    	Map<String, List<Vector>> poolMap = convertToPoolMap(this.servicesConfig);		
	
		locationTableModel = new LocationTableModel(poolMap, allDomainLocations);
	
		locationTable = new SgTable(locationTableModel);
	
		String[] columnLabels =	{"", I18NManager.getString(this, "lblLocation"), I18NManager.getString(this, "lblAssigned")};
	
		locationTable.setColumnNames(columnLabels);
		// The first column gets width 0 to match its empty header.
		locationTable.setColumnWidths(new int[] { 0, 90, 90});
	
		locationListScrollPane = SgTable.createTableScrollPane(locationTable);
		locationListScrollPane.setPreferredSize(new Dimension(400, 250));
	
		locationListPanel.add(locationListScrollPane);
	}
	
 
    protected void updateButtonStates()
    {
        
    } 
    
    /**
     * For each pool config, the existing AdhocConferenceLocations child is dropped and replaced by
     * a fresh one with a location entry for each Vector whose flag is true, so unchecked locations
     * disappear from the saved config. The poolMap lookup uses the exact poolName string.
     */
    protected void updateConfig()
    {
        try {		
			Config adhocConfPoolsConfig = servicesConfig.searchForConfig("AdhocConferencePools");
				
			if (adhocConfPoolsConfig != null)
			{
				BOCollection adhocConfPools = adhocConfPoolsConfig.childConfigs;
	
				Iterator i = adhocConfPools.iterator();
				while (i.hasNext())
				{
					Config adhocConfPool = (Config) i.next();
					String poolName = adhocConfPool.getPropertyValue("poolName");
					//In case there is anything in there, clear it all - we will be re-adding as necessary now
				adhocConfPool.removeChild("AdhocConferenceLocations");
					Config adhocConfLocations = new Config("AdhocConferenceLocations", "A2");
					List<Vector> locations = (List<Vector>) locationTableModel.poolMap.get(poolName);
	
					Iterator j = locations.iterator();
					while (j.hasNext())
					{
						Vector locationInfo = (Vector) j.next();
						String locationName = (String) locationInfo.get(0);
						Boolean assigned = (Boolean) locationInfo.get(1);																																														 
						if (assigned.booleanValue() == true){
							Config adhocConfLocation = new Config("AdhocConferenceLocation", "A2");
							adhocConfLocation.setPropertyValue("locationName", locationName);
							adhocConfLocations.addChildConfig(adhocConfLocation);
						}							
					}
	
					adhocConfPool.addChildConfig(adhocConfLocations);
					
					
				}
			}							
			
			// The PSI rebuild runs after the pools inside the same try, so a PropertyTypeException
			// from the pool loop skips it, and an exception from either part is logged without
			// being rethrown.
			updatePSIConfig();
		} catch (PropertyTypeException pte)
		{
			Log.error("Ad Hoc Conferencing Exception updating config.", pte);
		}
    } 
    
    private void updatePSIConfig() throws PropertyTypeException
    {    	
    	

		// Removes the existing AdhocConferencePSI children, then adds one per name returned by the
		// PSI panel, in that order, each with name, distributor and distribution-server
		// properties, plus alias entries when the panel returns aliases.
		Config adhocConfPSIsConfig = servicesConfig.searchForConfig("AdhocConferencePSIs");
		if (adhocConfPSIsConfig != null)
		{	
			adhocConfPSIsConfig.removeChild("AdhocConferencePSI");
			
			ArrayList<String> psiNames = psiDataPanel.getPSINames();			
			
			for (int i = 0; i < psiNames.size(); i++)
			{
				PSIData psi = psiDataPanel.getPSIDatas(psiNames.get(i));
	
				Config adhocConfPSI = new Config("AdhocConferencePSI", "A2");
				adhocConfPSI.setPropertyValue("name", psi.getName());
				adhocConfPSI.setPropertyValue("distributorName", psi.getDistributingServer().getName());
				adhocConfPSI.setPropertyValue("distributorDisplayName", psi.getDistributingServer().getDisplayName());
				adhocConfPSI.setPropertyValue("distributionServers", psi.getDistributionServers()); 
				
								
				Config adhocConfPSIAliases = adhocConfPSI.searchForConfig("AdhocConferencePSIAliases");
			
				PSIAlias[] psiAlias = psiDataPanel.getPSIAliases(psiNames.get(i));
				
				// A null alias array adds no alias entries and no aliases child for that PSI.
				if (psiAlias != null)
				{
					for (PSIAlias a: psiAlias){
						
						String alias = a.getName();
						String locale = a.getLocale();
				
					Config adhocConfPSIAlias = new Config("AdhocConferencePSIAlias", "A2");
					adhocConfPSIAlias.setPropertyValue("alias", alias);
					adhocConfPSIAlias.setPropertyValue("locale", locale);
				
					adhocConfPSIAliases.addChildConfig(adhocConfPSIAlias);
					}
				
					adhocConfPSI.addChildConfig(adhocConfPSIAliases);
                }
				
				adhocConfPSIsConfig.addChildConfig(adhocConfPSI);
			}
		}
    }
    

    /**
     * The combo box is filled before the table model is built because the model reads the
     * selection on every cell request.
     */
    private void loadData()
    {
        // Initialize Adhoc Conference Pool dropdowns and related data
        updateConferencePoolDropDowns();
        updatePoolLocationData();  
       
    }
    
    private void updatePoolLocationData()
    {
    	initLocationTableModel();    	
        
    }

    private void updateConferencePoolDropDowns()
    {
        Config adhocConferencePoolsConfig = servicesConfig.searchForConfig("AdhocConferencePools");

        // The placeholder is added first, so it becomes the initial selection and the table starts
        // read-only with every row unassigned.
        cboLocationSelectPool.addItem("None Selected"); 
        

        if (adhocConferencePoolsConfig != null)
        {
            BOCollection conferencePools = adhocConferencePoolsConfig.childConfigs;
            Iterator i = conferencePools.iterator();

            while (i.hasNext())
            {
                Config adhocConferencePoolConfig = (Config) i.next();
                String poolName = adhocConferencePoolConfig.getPropertyValue("poolName");

                cboLocationSelectPool.addItem(poolName);
            }
		}
    }
    
    private void initPoolLocationPanel()
    {
    	poolLocationPanel = new JPanel(new BorderLayout());
    	poolLocationPanel.setBorder(BorderFactory.createEmptyBorder());

        // layout content panel
		
		locationListPanel = new JPanel();

		cboLocationSelectPool = new JComboBox();
		cboLocationSelectPool.addActionListener(this);

		JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblSelectPool"));
		lblSelectPool.setToolTipText(ResourceManager.getString(this, "lblSelectPoolHoverText"));

        poolLocationInfoPanel = new JPanel(new GridBagLayout());

        // 1st row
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
        
		/*
		Add panels to Location Panel
		*/  
		poolLocationPanel.add(poolLocationInfoPanel, BorderLayout.NORTH);        
     	poolLocationPanel.add(locationListPanel, BorderLayout.CENTER);             				
    }  
    

    
    /**
     * Builds one map entry per pool config, keyed by poolName, listing every domain location with
     * its assigned flag from that pool's AdhocConferenceLocations. A later pool with the same name
     * replaces an earlier entry.
     */
    private Map<String, List<Vector>> convertToPoolMap(Config adhocConfConfig) {
		Map<String, List<Vector>> poolMap = new HashMap<String, List<Vector>>();
		
		Config adhocServicePoolsConfig = servicesConfig.searchForConfig("AdhocConferencePools");
		
		if (adhocServicePoolsConfig != null)
		{
			BOCollection poolConfigs = adhocServicePoolsConfig.childConfigs;
			Iterator i = poolConfigs.iterator();
			while (i.hasNext())
			{
			    Config adhocConferencePoolConfig = (Config) i.next();
			
			    String poolName = adhocConferencePoolConfig.getPropertyValue("poolName");
			
			
				ArrayList<String> domainLocations = getAllDomainLocations();
			
				ArrayList<Vector> locationInfo = new ArrayList<Vector>();
				
				Iterator<String> j = domainLocations.iterator(); // All domain locations

				while (j.hasNext())
				{
					String domainLocation = (String) j.next();
					Vector info = new Vector();
					info.add(domainLocation);
					info.add(isLocationAssigned(adhocConferencePoolConfig, domainLocation));
					locationInfo.add(info);
				}
			
				poolMap.put(poolName, locationInfo);
			}
		}
		
		return poolMap;
    }
    
    
    	/**
    	 * The locationName match ignores case and stops at the first hit. Example: a pool listing
    	 * east marks domain location EAST as assigned.
    	 */
    	private boolean isLocationAssigned(Config adhocConferencePoolConfig, String domainLocation) {
		boolean isAssigned = false;
		
		Config poolLocationConfigs = adhocConferencePoolConfig.searchForConfig("AdhocConferenceLocations");
		
		BOCollection poolLocations = poolLocationConfigs.childConfigs;
		
		Iterator j = poolLocations.iterator();

		while (j.hasNext())
		{
			Config adhocLocationConfig = (Config) j.next();
			
			String location = adhocLocationConfig.getPropertyValue("locationName");
			
			if (location.equalsIgnoreCase(domainLocation)){
				isAssigned = true;
				break;
			}
		}		
		return isAssigned;		
	}
        
  /**
   * Collects the location property of each child of the parent config's Locations node, keeping
   * the first occurrence of each value in order. Duplicates are found by exact, case-sensitive
   * comparison. Returns an empty list when there is no Locations node.
   */
  private ArrayList<String> getAllDomainLocations() {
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
	
	
    /**
     * Passes the config names the PSI panel works with; updatePSIConfig later reads the edited PSI
     * names, data and aliases back from this panel.
     */
    private void initPSIDataPanel() 
    {    	
		// Initialize the PSI tab
		psiDataPanel = new PSIDataPanel(servicesConfig, a2Domain, pkSwitch, "AdhocConferencePSIs", "AdhocConferencePSIAliases");   	
    }

}

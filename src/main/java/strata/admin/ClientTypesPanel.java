/*
 * Edits which client types a domain is assigned, using two add/remove list pairs. The upper pair
 * offers the switch's ClientTypes entries and holds the domain's DomainClientTypes. The lower pair
 * is built only for switches at version 18.0.0 or later; it offers the domain's selected client
 * types and holds its DomainSipPswdClientTypes. Each add or remove changes the domain config in
 * place. A reload then rebuilds the name-keyed maps availMap, selMap and selSipMap and pushes them
 * into both panels, because the lower pair's offer list is selMap. Both panels become read-only
 * for a subdomain or when the switch reports the admin service unavailable.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Nonserializing;
import strata.util.PropertyTypeException;

public class ClientTypesPanel extends  FrameworkSubPanel{
	
	private TypesPanel typesPanel;
	/**
	 * Null unless init found the switch at 18.0.0 or later; callers outside SipTypesPanel check it
	 * for null.
	 */
	private SipTypesPanel sipTypesPanel;
	
	/**
	 * Set by each getClientTypes call: null when the manager returns no switch, and left unchanged
	 * when the lookup throws UnknownSwitch.
	 */
	Switch sw;
	/**
	 * Switch client types keyed by their name property; as a TreeMap it iterates in name order.
	 */
	private TreeMap<String,Config> availMap;
	/**
	 * Domain's DomainClientTypes entries by name; it also serves as the SIP pair's offer list.
	 */
	private TreeMap<String,Config>selMap;
	/**
	 * Domain's DomainSipPswdClientTypes entries by name.
	 */
	private TreeMap<String,Config> selSipMap; 
	private A2Domain domain;


	public ClientTypesPanel(A2DomainCapabilityExplorerPanel parent) {
		super(parent);
		domain = parent.a2Domain;
		// domain must be set before init, because both sub-panel constructors read the switch
		// summary and the subdomain flag through it.
		init();
	}
	public void setViewOnly()
	   {
	     super.setViewOnly();
	     typesPanel.setEnabled(false);
	     typesPanel.disableButtons();
	     // The SIP pair exists only on 18.0.0 or later switches, hence the null check.
	     if (sipTypesPanel != null) {
	    	 sipTypesPanel.setEnabled(false);
	    	 sipTypesPanel.disableButtons();
	     }
	   }



	private void init() {
	
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;

		 typesPanel = new TypesPanel();
		 gbc.gridy = 0;	
		 add(typesPanel, gbc);

		// Below version 18.0.0 the SIP pair is not built and stays out of the layout; otherwise it
		// takes the GridBag row under the upper pair.
		if (A2SwitchType.isVersion18_0_0OrLater(getSwitchSummary())) {		 
		 sipTypesPanel = new SipTypesPanel();
		 gbc.gridy++;		 
		 add(sipTypesPanel, gbc);
		 }
	}


	/**
	 * Returns the manager's summary for the domain's switch; callers treat it as possibly null.
	 */
	private SwitchSummary getSwitchSummary(){
		SwitchSummary swSum = SwitchManager.getSwitchManager().getSwitchSummary(domain.getPkSwitch());

		return swSum;
	}
	

	/**
	 * Refreshes sw, availMap and selMap from the switch and the domain config. A map is replaced
	 * only when its container is found; otherwise it keeps the previous load's contents, or stays
	 * null before any load.
	 */
	private void getClientTypes(){
		Config availClientTypes = null;
	    try
	    {
	        sw = SwitchManager.getSwitchManager().getSwitch( domain.getPkSwitch() );
	        if ( sw != null ) 
	        	availClientTypes = (Config)sw.getConfig().getChildConfig("ClientTypes");
	    }
	    catch (UnknownSwitch e) 
	    {
	            // A failed lookup is logged and leaves availClientTypes null, so availMap is not
	            // rebuilt.
	            Log.error(e,"Error retrieving Client Types for A2 switch.");
	    }
	    
	     if ( availClientTypes != null )
	     {
	         List<Config> children = availClientTypes.getChildPropertyContainers();
	         availMap  = new TreeMap<String,Config>();
	         Iterator<Config> i = children.iterator(); 

	         while ( i.hasNext() )
	         {
	             Config cfg = i.next();
	             // Entries with the same name collapse into one key: for children A, B, A the map
	             // has two keys and keeps the second A.
	             availMap.put(cfg.getPropertyValue("name"), cfg );
	         }        	
	     }
	     
	     // Read from the domain's own config, so it picks up the in-place edits the add and remove
	     // handlers make.
	     Config assignedClientTypes = (Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes");
	     if ( assignedClientTypes != null )
	     {
	         List<Config> children = assignedClientTypes.getChildPropertyContainers();
	         selMap  = new TreeMap<String,Config>();
	         Iterator<Config> i = children.iterator(); 

	         while ( i.hasNext() )
	         {
	             Config cfg = i.next();
	             selMap.put(cfg.getPropertyValue("name"), cfg );
	         }        	
	     }
	}
	
	private void getSipClientTypes(){
		
		 // Same rebuild as selMap, but for selSipMap from the domain's DomainSipPswdClientTypes
		 // container.
		 Config assignedClientTypes = (Config)domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes");
	     if ( assignedClientTypes != null )
	     {
	         List<Config> children = assignedClientTypes.getChildPropertyContainers();
	         selSipMap  = new TreeMap<String,Config>();
	         Iterator<Config> i = children.iterator(); 

	         while ( i.hasNext() )
	         {
	             Config cfg = i.next();
	             selSipMap.put(cfg.getPropertyValue("name"), cfg );
	         }        	
	     }

	}

	public void destroy() {
		super.destroy();
	}
	
	 /**
	  * Called through the delegate's loadData; each sub-panel reload rebuilds the shared maps
	  * before setting its tables.
	  */
	 public void loadData() {
		 typesPanel.loadTypesTable();
		 if(sipTypesPanel != null)
		 	sipTypesPanel.loadTypesTable();
	 }
	 
	 public void saveChanges() throws SaveFailedException{
		
		 
	 }


	  /**
	   * Upper list pair: the left side shows switch client types not yet given to the domain, the
	   * right side the domain's DomainClientTypes.
	   */
	  class TypesPanel extends TwoListSelectionPanel implements Nonserializing
	   {	   
			private AvailableTypesTableModel availTypesModel;
			private SelectedTypesTableModel selTypesModel;

	    	public TypesPanel() 
	    	{
	    		this.enableAddRemoveAllButtons(true);
	    		
	    		SwitchSummary swSum = getSwitchSummary();
	    	    // Only the literal "N" disables, in any case; a null summary leaves the panel
	    	    // editable.
	    	    boolean isClientTypesDisabled = (swSum != null && "N".equalsIgnoreCase(swSum.getProperty("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE")));
	    	    	
	    		if ( domain.isSubDomain() || isClientTypesDisabled)
	    	    {
	    	      setViewOnly();
	    	      disableButtons();
	    	    }
	    	}
	    	
	    	protected void init()
	    	{
	    		super.init();
	    		
	    	}
	    	

	    	/**
	    	 * For each selected switch type, adds a DomainClientType child with the same name to
	    	 * the domain's DomainClientTypes container, then reloads once after the loop.
	    	 */
	    	protected void processUnusedTableSelected(int[] rows)
	    	{
	    	 for ( int i=0;i<rows.length;i++)
	    		{
	    			// Column 0 holds the Config itself, hidden by its zero width, so the cast gets
	    			// the entry rather than its name.
	    			Config availCfg = (Config)tblUnused.getModel().getValueAt(rows[i],0);
	    		
	    			Config cfg;
	                Config aliasArray = (Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes");
	                // On first use the container is created from its A2 config definition and
	                // fetched again, so the add below finds it.
	                if ( aliasArray == null )
	                {
	                	cfg = new Config(SwitchTypeManager.getConfigDef("DomainClientTypes","A2") );
	                	domain.getConfig().addChildConfig(cfg);
	                	aliasArray = (Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes");
	                }
	                	List<Config> domainAliases = aliasArray.getChildConfigs();
	                	Iterator<Config> iterator = domainAliases.iterator();
	                	while ( iterator.hasNext() )
	                	{ 	
	                		Config dAlias = iterator.next();
	                		if ( dAlias.getPropertyValue("name").equals(availCfg.getPropertyValue("name")) )
	                		{
	                		}
	                	}
	                	cfg = new Config(SwitchTypeManager.getConfigDef("DomainClientType","A2") );
	                	try {
							cfg.setPropertyValue("name", availCfg.getPropertyValue("name"));
							((Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes")).addChildConfig(cfg);
						} catch (PropertyTypeException e) {
							// If setting the name fails, the error is logged and that row skipped;
							// the remaining rows are still added.
							Log.error(e);
						}
	                }
	    	 loadTypesTable();
	    	}
	    	
	    	/**
	    	 * Removes each selected type from DomainClientTypes, after first dropping any
	    	 * DomainSipPswdClientTypes entry with the same name, so the SIP list does not keep a
	    	 * type the domain no longer has.
	    	 */
	    	protected void processChosenTableSelected(int[] rows)
	    	{
	    		for ( int i=0;i<rows.length;i++)
	    		{
	    			Config conf = null;
	    			Config selCfg = (Config)tblChosen.getModel().getValueAt(rows[i],0);

	    			Config types = (Config)domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes");
	    			conf = getConfigToRemove(selCfg, types);
	    			if(conf != null){
	        			((Config)domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes")).removeChild(conf);
	    			} 
	        		((Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes")).removeChild(selCfg);
	    	     }
	    		loadTypesTable();
	    	}
	    
    	    /**
    	     * Finds the first child of types whose name equals selCfg's name; returns null when
    	     * types is null or nothing matches. Example: with children X and Y and selCfg named Y,
    	     * it returns the Y child.
    	     */
    	    private Config getConfigToRemove(Config selCfg, Config types) {
    			Config conf = null;
    				if(types != null){
    					List<Config> domainAliases = types.getChildConfigs();
    				    Iterator<Config> iterator = domainAliases.iterator();
    				    while ( iterator.hasNext() ){ 	
    						Config dAlias = iterator.next();
    						if (selCfg.getPropertyValue("name").equals(dAlias.getPropertyValue("name")))
    						{   
    							conf = dAlias;
    							break;
    						}

    					}
    				}
    			return conf;
    		}

	    	/**
	    	 * Width 0 hides the Config column and column 1 shows the name; the model lists the
	    	 * unusedMap entries whose names are not keys of chosenMap.
	    	 */
	    	protected void initializeUnusedTable()
	    	{
	    		String [] lblCustSws = {"",I18NManager.getString(this,"availableTypes")};
		
	    		tblUnused.setColumnNames(lblCustSws);		
	    		tblUnused.setColumnWidths(new int[] {0,90});
	    		availTypesModel = new AvailableTypesTableModel(unusedMap, chosenMap);
			
	    		tblUnused.setModel(availTypesModel);
			
	    	}

	    	
	    	protected void initializeChosenTable()
	    	{
	    		String[] lblCustSws = {"",I18NManager.getString(this,"selectedTypes")};
			
	    		tblChosen.setColumnNames(lblCustSws);
	    		tblChosen.setColumnWidths(new int[] {0,90});

	    		selTypesModel = new SelectedTypesTableModel(chosenMap);
			
	    		tblChosen.setModel(selTypesModel);
	    	}

	    	/**
	    	 * Reloads both pairs, because adding or removing here changes selMap, which is the SIP
	    	 * pair's offer list.
	    	 */
	    	private void loadTypesTable() 
	    	   {
	    	     getClientTypes();
	    	     typesPanel.setTableData(availMap, selMap);
	    	     if(sipTypesPanel != null){
	    	     	getSipClientTypes();
	    	     	sipTypesPanel.setTableData(selMap, selSipMap);
	    	    }
	    	   }
	    
	    }
	    
	    /**
	     * Lower list pair: the left side shows the domain's selected client types not yet in
	     * DomainSipPswdClientTypes, the right side the SIP entries.
	     */
	    class SipTypesPanel extends TwoListSelectionPanel implements Nonserializing
	    {
			private SIPAvailableTypesTableModel sipAvailTypesModel;
			private SIPSelectedTypesTableModel sipSelTypesModel;

	    	public SipTypesPanel() 
	    	{
	    		this.enableAddRemoveAllButtons(true);
	    	 
	    		SwitchSummary swSum = getSwitchSummary();
	    	    boolean isClientTypesDisabled = (swSum != null && "N".equalsIgnoreCase(swSum.getProperty("DOMAIN_SIPPROFILE_ADMINSERVICE_AVAILABLE")));
	    	    	
	    		if ( domain.isSubDomain() || isClientTypesDisabled)
	    	    {
	    	      setViewOnly();
	    	      disableButtons();
	    	    }
	    	}
	    	
	    	protected void init()
	    	{
	    		super.init();
	      		
	    	}
	    	

	    	protected void processUnusedTableSelected(int[] rows)
	    	{
	    		
	    	 for ( int i=0;i<rows.length;i++)
	    		{
	    			Config availCfg = (Config)tblUnused.getModel().getValueAt(rows[i],0);
	    		
	    			// One new DomainSipPswdClientType child per selected row, carrying that row's
	    			// name.
	    			Config cfg = new Config(SwitchTypeManager.getConfigDef("DomainSipPswdClientType","A2") );
	                try {
	    					cfg.setPropertyValue("name", availCfg.getPropertyValue("name"));
	    					Config parentConfig = (Config)domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes");
	                        // When the domain lacks the container, a new one is built, given the
	                        // child and then attached to the domain config; otherwise the child
	                        // goes into the existing one.
	                        if ( parentConfig == null )
	                        {
	                        	parentConfig = new Config("DomainSipPswdClientTypes","A2");
	                        	parentConfig.addChildConfig(cfg);
	                        	domain.getConfig().addChildConfig(parentConfig);
	                        }else
	                        {
	                        	parentConfig.addChildConfig(cfg);
	                        }
	    				} catch (PropertyTypeException e) {
	    					Log.error(e);
	    				}
	                }
	    	 // A single reload after all rows refreshes the maps and both pairs.
	    	 loadTypesTable();
	    	}
	    	
	    	/**
	    	 * Removes each selected entry from the domain's DomainSipPswdClientTypes container,
	    	 * then reloads.
	    	 */
	    	protected void processChosenTableSelected(int[] rows)
	    	{
	    		
	    		for ( int i=0;i<rows.length;i++)
	    		{

	    			Config selCfg = (Config)tblChosen.getModel().getValueAt(rows[i],0);
	        			((Config)domain.getConfig().getChildPropertyContainer("DomainSipPswdClientTypes")).removeChild(selCfg);

	    	     }
	    		loadTypesTable();
	    	}
	    
	    	protected void initializeUnusedTable()
	    	{
	    		String [] lblCustSws = {"",I18NManager.getString(this,"selectedTypes")};
		
	    		tblUnused.setColumnNames(lblCustSws);		
	    		tblUnused.setColumnWidths(new int[] {0,90});
	    		
	    		sipAvailTypesModel = new SIPAvailableTypesTableModel(unusedMap, chosenMap);
			
	    		tblUnused.setModel(sipAvailTypesModel);
			
	    	}

	    	
	    	protected void initializeChosenTable()
	    	{
	    		String[] lblCustSws = {"",I18NManager.getString(this,"sipSelectedTypes")};
			
	    		tblChosen.setColumnNames(lblCustSws);
	    		// Width 0 hides the Config column and the name column is made wide.
	    		tblChosen.setColumnWidths(new int[] {0,1200});

	    		sipSelTypesModel = new SIPSelectedTypesTableModel(chosenMap);
			
	    		tblChosen.setModel(sipSelTypesModel);
	    	}


	    	
	    	/**
	    	 * Refreshes all three maps and pushes them into both pairs.
	    	 */
	    	private void loadTypesTable() 
	    	   {
	    	     getClientTypes();
	    	     getSipClientTypes();
	    		     
	    	     typesPanel.setTableData(availMap, selMap);
	    	     sipTypesPanel.setTableData(selMap, selSipMap);
	    	   }
	    
	    }
	    



	/**
	 * Right-hand model of the upper pair: one row per map value, in the map's iteration order.
	 * Column 0 is the Config, column 1 its name, and any other column null.
	 */
	private class SelectedTypesTableModel extends SgAbstractTableModel {
		
		private ArrayList<Config> list = new ArrayList<Config>();
		

		public SelectedTypesTableModel(Map<?, Config> usedMap)
		{	
			setList(usedMap);
			this.setColumnTypes(new Class[]{Object.class,String.class});
		}
		
		public Object getValueAt(int row, int col) {
			Config cfg = (Config) list.get(row);
			
			if (col == 0) {
				return cfg;
			}
			if (col == 1) {
				return cfg.getPropertyValue("name");
			}
			return null;
		}
		
		/**
		 * Edits are ignored, so cell changes do not reach the config.
		 */
		public void setValueAt(Object aValue, int row, int column)
		{
			
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return super.isCellEditable(rowIndex,columnIndex);
		}

		
		public int getRowCount() {
			return list.size();
		}

		/**
		 * A null map leaves the table empty and fires no change event; otherwise the rows are
		 * replaced and listeners are notified.
		 */
		public void setList(Map<?, Config> map) 
		{	
			list.clear();

			if (map != null) 
			{
				list.addAll(map.values());
				fireTableDataChanged();
			}
		}



		public void remove(int row, int col) {
		
			Config cfg = (Config) list.get(row);
			((Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes")).removeChild(cfg);
			list.remove(row);
			fireTableDataChanged();
		
		}
		
	}	

    /**
     * Left-hand model of the upper pair, holding the switch types whose names are absent from the
     * chosen map.
     */
    private class AvailableTypesTableModel extends SgAbstractTableModel {
		
		private ArrayList<Config> list = new ArrayList<Config>();
		

		public AvailableTypesTableModel(Map<?, Config> totalMap, Map<?, Config> chosenMap) {
			
			setList(totalMap, chosenMap);
			
			this.setColumnTypes(new Class[]{Object.class,String.class});
		}
		
		public Object getValueAt(int row, int col) {
			Config cfg = (Config) list.get(row);
			
			if (col == 0) {
				return cfg;
			}
			if (col == 1) {
				return cfg.getPropertyValue("name");
			}
			return null;
		}
		
		public int getRowCount() {
			return list.size();
		}
		
		/**
		 * Lists the entries of total whose name is not a key in used. A null used map counts as
		 * empty; if total is null the list stays empty and no change is fired. Example: total
		 * {A, B, C} with used {B} gives rows A, C.
		 */
		public void setList(Map<?, Config> total, Map<?, Config> used) {
			
			list.clear();
			
			if(used == null){
				used = new TreeMap<String,Config>();
			}
			
			if (total != null && used != null) 
			{
				Config availType;
				// Filtering is by name key: a switch type counts as used when the chosen map has
				// an entry with the same name, even if that entry is a different Config.
				Collection<Config> c = (Collection<Config>) total.values();
				Iterator<Config> iter = c.iterator();
				
				while (iter.hasNext()) 
				{
					availType = (Config) iter.next();
					// Make sure they are not in the used map. If they're not in the used map, add them to list
					if (!used.containsKey(availType.getPropertyValue("name"))) 
					{
						list.add(availType);
					}
				}
				fireTableDataChanged();
			}
			
		}

		public void remove(int row, int col) {
			Config cfg = (Config) list.get(row);
			((Config)sw.getConfig().getChildPropertyContainer("ClientTypes")).removeChild(cfg);
			list.remove(row);
		
			fireTableDataChanged();
			
		}
	}
    
	/**
	 * Left-hand model of the SIP pair, using the same name filter on the domain's selected types.
	 * Example: total {A, B, C} with SIP entries {A} gives rows B, C.
	 */
	private class SIPAvailableTypesTableModel extends SgAbstractTableModel {
		
		private ArrayList<Config> list = new ArrayList<Config>();
			

		public SIPAvailableTypesTableModel(Map<?, Config> totalMap, Map<?, Config> chosenMap) {
			
			setList(totalMap, chosenMap);
			
			this.setColumnTypes(new Class[]{Object.class,String.class});
		}
		
		public Object getValueAt(int row, int col) {
			Config cfg = (Config) list.get(row);
			
			if (col == 0) {
				return cfg;
			}
			if (col == 1) {
				return cfg.getPropertyValue("name");
			}
			return null;
		}
		
		public int getRowCount() {
			return list.size();
		}
		
		public void setList(Map<?, Config> total, Map<?, Config> used) {
			
			list.clear();
			
			if(used == null){
				used = new TreeMap<String,Config>();
			}
			
			if (total != null && used != null) 
			{
				Config availType;
				Collection<Config> c = (Collection<Config>) total.values();
				Iterator<Config> iter = c.iterator();
				
				while (iter.hasNext()) 
				{
					availType = (Config) iter.next();
					// Make sure they are not in the used map. If they're not in the used map, add them to list
					if (!used.containsKey(availType.getPropertyValue("name"))) 
					{
						list.add(availType);
					}
				}
				fireTableDataChanged();
			}			
		}
		
		public void remove(int row, int col) {
			Config cfg = (Config) list.get(row);
			((Config)sw.getConfig().getChildPropertyContainer("ClientTypes")).removeChild(cfg);
			list.remove(row);
		
			fireTableDataChanged();
			
		}
	}
	
	/**
	 * Right-hand model of the SIP pair, listing the domain's DomainSipPswdClientTypes entries;
	 * edits through setValueAt are ignored.
	 */
	private class SIPSelectedTypesTableModel extends SgAbstractTableModel {
		
		private ArrayList<Config> list = new ArrayList<Config>();
			

		public SIPSelectedTypesTableModel(Map<?, Config> usedMap)
		{	
			setList(usedMap);
			this.setColumnTypes(new Class[]{Object.class,String.class});
		}
		
		public Object getValueAt(int row, int col) {
			Config cfg = (Config) list.get(row);
			
			if (col == 0) {
				return cfg;
			}
			if (col == 1) {
				return cfg.getPropertyValue("name");
			}
			return null;
		}
		
		public void setValueAt(Object aValue, int row, int column)
		{
			
		}
		
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return super.isCellEditable(rowIndex,columnIndex);
		}

		
		public int getRowCount() {
			return list.size();
		}

		public void setList(Map<?, Config> map) 
		{	
			list.clear();

			if (map != null) 
			{
				list.addAll(map.values());
				fireTableDataChanged();
			}
		}
		
		public void remove(int row, int col) {
		
			Config cfg = (Config) list.get(row);
			((Config)domain.getConfig().getChildPropertyContainer("DomainClientTypes")).removeChild(cfg);
			list.remove(row);
			fireTableDataChanged();
		
		}
				
	}
	
}

/*
 * Swing panel that edits one unified communications service Config across four tabs: domain
 * settings, the routable pool, retrieval aliases and express aliases. The constructor stores the
 * config and calls init, which builds each tab, fills the combos from the config and its parent,
 * reads the saved values into the fields, and builds one table model per alias kind. Each alias
 * model keeps a row-ordered name list and a map from name to {locale, pool}; the add, update and
 * remove buttons go through actionPerformed and change both. updateConfig writes the fields back
 * and replaces both alias child configs from those maps. For a subdomain the panel is made view
 * only after it is built.
 */
package strata.pswitch.a2.service;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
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
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Extends ServiceDetailPanel, which supplies servicesConfig, the actionPerforming flag, register,
 * setViewOnly, isViewOnly and destroy, and lets this panel be passed as the ActionListener of its
 * own buttons and combos.
 */
public class UnifiedCommunicationsServiceDetailPanel  extends ServiceDetailPanel
{
	 /**
     * The switch to which this panel is associated.
     */
    protected Integer pkSwitch;
    
   
    /**
	 * The current pool name.
	 */
    protected String currentPool;
    
   /**
    * Max Alias Length
    */
    protected static final int ALIAS_MAX_LENGTH = 30;
    
    /**
     * Tab pane containing all of the panels.
     */
    protected JTabbedPane tabPane;
    
    /**
     * List of pools.
     */
    protected List<String> uCommPools;
    
    /**
     * A2Domain this detail pane will reflect.
     */
    private A2Domain a2Domain;
    
    /**
     * Listens to caret activity on the alias text fields.
     */
    protected MyCaretListener myCaretListener;
    
    /**
     * Holds meta UI data.
     */
    protected JPanel domainDataPanel;
    
    /**
     * Domain Data UI Components.
     */
    protected JTextField txfDefaultSmtpServer;
    /**
     * Created in initDomainDataPanel, filled from the "ucOperatorUserId" property and written back
     * to it by updateConfig.
     */
    protected JTextField txfUcOperatorUserId;
    /**
     * Loaded with setValue from "emailAttachmentSize"; updateConfig saves the string returned by
     * getSelectedValue(1).
     */
    protected PropTypeComboBox cboEmailAttachmentSize;
    /**
     * Integer-typed field holding the "maxLoginAttempts" property.
     */
    protected PropTypeTextField txfMaxLoginAttempts;
    /**
     * Integer-typed field that is loaded from and saved to the "ucPinExpirationDays" property.
     */
    protected PropTypeTextField txfPinExpirationDays;
    
    /**
     * Holds routable pool UI data.
     */
    protected JPanel routablePoolPanel;
    
    /**
     * Routable pool UI Components.
     */
    protected JLimitedTextField txfCurrentPool;
    /**
     * Lists "No Pool Assigned" first, then every configured pool name; picking any entry enables
     * btnSetCurrentPool.
     */
    protected JComboBox cboRoutableSelectPool;
    /**
     * Starts disabled; when pressed it copies the routable combo's selection into txfCurrentPool.
     */
    protected JButton btnSetCurrentPool;
    
    /**
     * Holds retrieval alias UI data.
     */
    protected JPanel retrievalAliasPanel;
    /**
     * Holds the alias text field and the pool and locale combos, shown above the table.
     */
    protected JPanel retrievalAliasInfoPanel;
    /**
     * Receives the table's scroll pane from initRetrievalAliasTableModel, so it must exist before
     * that method runs.
     */
    protected JPanel retrievalAliasListPanel;
    /**
     * Holds the add, update and remove buttons in one row below the table.
     */
    protected JPanel retrievalAliasButtonPanel;
    protected JScrollPane retrievalAliasListScrollPane;

    /**
     * Retrieval Alias UI Components.
     */
    protected PropTypeTextField txfRetrievalAlias;
    /**
     * Holds the description of each enabled locale; a change fires actionPerformed, which reruns
     * updateButtonStates.
     */
    protected JComboBox cboRetrievalLocale;
    /**
     * Lists "Default Pool" first, then the configured pools; the alias input fields are reset to
     * "Default Pool".
     */
    protected JComboBox cboRetrievalAliasSelectPool;
    /**
     * Enabled by updateButtonStates only while the alias text is non-empty and a locale is chosen.
     */
    protected JButton btnAddRetrievalAlias;
    /**
     * Enabled by the table's selection listener when a row is selected and the panel is not view
     * only.
     */
    protected JButton btnUpdateRetrievalAlias;
    /**
     * Enabled together with the update button from the table selection; it removes the selected
     * row.
     */
    protected JButton btnRemoveRetrievalAlias;
    /**
     * Holds the retrieval aliases being edited; updateConfig reads its aliasMap when saving.
     */
    protected RetrievalAliasTableModel retrievalAliasTableModel;
    /**
     * Table over retrievalAliasTableModel; its selection copies the selected row into the input
     * fields.
     */
    protected SgTable retrievalAliasTable;
    
    /**
     * Holds express alias UI data.
     */
    protected JPanel expressAliasPanel;
    /**
     * Same role as retrievalAliasInfoPanel, for express aliases.
     */
    protected JPanel expressAliasInfoPanel;
    /**
     * Receives the express table's scroll pane from initExpressAliasTableModel.
     */
    protected JPanel expressAliasListPanel;
    /**
     * Holds the express add, update and remove buttons.
     */
    protected JPanel expressAliasButtonPanel;
    /**
     * Scroll pane wrapping expressAliasTable, created in initExpressAliasTableModel.
     */
    protected JScrollPane expressAliasListScrollPane;

    /**
     * Express Alias UI Components.
     */
    protected PropTypeTextField txfExpressAlias;
    /**
     * Holds the enabled locale descriptions for express aliases; changes rerun updateButtonStates.
     */
    protected JComboBox cboExpressLocale;
    /**
     * "Default Pool" followed by the configured pools, for the express alias being edited.
     */
    protected JComboBox cboExpressAliasSelectPool;
    /**
     * Enabled only while the express alias text is non-empty and a locale is selected.
     */
    protected JButton btnAddExpressAlias;
    /**
     * Enabled by the express table's selection listener unless the panel is view only.
     */
    protected JButton btnUpdateExpressAlias;
    /**
     * Removes the selected express alias row.
     */
    protected JButton btnRemoveExpressAlias;
    /**
     * Holds the express aliases being edited; it is read by updateConfig.
     */
    protected ExpressAliasTableModel expressAliasTableModel;
    /**
     * Table over expressAliasTableModel, with a hidden-width first column.
     */
    protected SgTable expressAliasTable;
    
    
    /**
     * Constructor.
     *
     * @param serviceConfig The Unified Communications service config to edit.
     * @param a2Domain the domain this panel reflects
     * @param pkSwitch the switch associated with this service
     */
    public UnifiedCommunicationsServiceDetailPanel(Config serviceConfig, A2Domain a2Domain, Integer pkSwitch)
    {
    	// All three fields must be set before init, because init reads servicesConfig through
    	// loadData and a2Domain in updateButtonStates and the subdomain check.
    	servicesConfig = serviceConfig;
    	this.pkSwitch = pkSwitch;
    	this.a2Domain = a2Domain;

        // Builds and fills the whole UI immediately, so the panel is ready when construction
        // returns.
        init();
    }
    
    /**
     * Initialize the panel.
     */
    @Override
    public void init()
    {
    	// Outer panel with a localized titled border; the tab pane goes inside it.
    	JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "title")));
        
        // The tab panels are built before loadData because loading fills their combos and fields.
        // initDomainDataPanel must come before the alias panels because it creates
        // myCaretListener, which they attach to their text fields. Each alias panel must come
        // before its table model, which adds a scroll pane to that panel's list panel.
        initDomainDataPanel();
        initRoutablePoolPanel();
        initRetrievalAliasPanel();
        initExpressAliasPanel();
        // After loadData both locale combos have no selection and the alias fields are empty, so
        // this updateButtonStates call leaves the add buttons disabled.
        loadData();
        updateButtonStates();

        // Tab order is domain data, routable pool, retrieval aliases, express aliases.
        tabPane = new JTabbedPane();
        tabPane.addTab(ResourceManager.getString(this, "domainDataTitle"), domainDataPanel);
        tabPane.addTab(ResourceManager.getString(this, "routablePoolTitle"), routablePoolPanel);
        tabPane.addTab(ResourceManager.getString(this, "retrievalAliasTitle"), retrievalAliasPanel);
        tabPane.addTab(ResourceManager.getString(this, "expressAliasTitle"), expressAliasPanel);
        
        //disable components if child domain
        if(a2Domain.isSubDomain())
        {
        	// Runs after the tabs are filled, so the components it disables already exist.
        	disablePanelComponents();
        }
        mainPanel.add(tabPane);

        // Adds the outer panel to this panel itself.
        add(mainPanel);
    }
    
    /**
     * Marks the panel view only, then disables each direct child of the two alias tabs and each
     * child of those that is a JPanel, skipping labels. That covers the input fields, combos and
     * buttons, and the scroll panes inside the list panels. Deeper components such as the tables
     * inside the scroll panes are not reached. The domain data and routable pool tabs are not
     * touched here. The selection listeners check isViewOnly, so selecting a row does not
     * re-enable update or remove.
     */
    private void disablePanelComponents()
    {
    	setViewOnly();
    	
    	JPanel[] tabPanels = {retrievalAliasPanel, expressAliasPanel};
    	
    	for (JPanel tabPanel : tabPanels)
    	{
    		for(Component com : tabPanel.getComponents())
    		{
    			// Labels are skipped; every other component at this level is disabled, and a
    			// JPanel's own children are handled below.
    			if (!(com instanceof JLabel))
    				com.setEnabled(false);
    			if(com instanceof JPanel)
    			{
    				JPanel childPanel = (JPanel)com;
		    		for ( Component ccom : childPanel.getComponents() )
		    		{
		    			if (!(ccom instanceof JLabel))
		        			ccom.setEnabled(false);
		    		}
    			}
    				
    		}
    	}
    }
    
    /**
     * Process UI events in this panel.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // Guard against re-entry: the button branches set actionPerforming, and the
        // setSelectedItem and setSelectedIndex calls they make on the combos can fire action
        // events back into this method; those nested calls return at once. The finally block
        // clears the flag, including after the early returns inside the try.
        if (actionPerforming)
            return;

        Object source = ae.getSource();

        try {

        // The add button only collects input; length is checked by validateAliasName, and
        // uniqueness, storing and clearing the inputs are done by the model's addItem.
        if (source == btnAddRetrievalAlias)
        {
            actionPerforming = true;
            String newAliasName = txfRetrievalAlias.getText();
            String locale = (String) cboRetrievalLocale.getSelectedItem();
            String pool = (String) cboRetrievalAliasSelectPool.getSelectedItem();
            
            //Make sure the entered alias is valid.
            if(!validateAliasName(newAliasName))
        	{
        		return;
        	}
            
            // The order here is {name, locale, pool}; addItem stores only {locale, pool} under the
            // name.
            String[] aliasInfo = { newAliasName, locale, pool };
            retrievalAliasTableModel.addItem(aliasInfo);
            return;
        }
        else if (source == btnUpdateRetrievalAlias)
        {
            actionPerforming = true;
        	// The row comes from the current table selection; the selection listener enables this
        	// button only when a row is selected.
        	int row = retrievalAliasTable.getSelectedRow();
        	String name = txfRetrievalAlias.getText();
            String locale = (String) cboRetrievalLocale.getSelectedItem();
            String pool = (String) cboRetrievalAliasSelectPool.getSelectedItem();
            
          //Make sure the entered alias is valid.
            if(!validateAliasName(name))
        	{
        		return;
        	}
            
            // A rename to a name that another row already uses is refused. Keeping the same name
            // is allowed, so a locale or pool change on an existing alias passes this check.
            String origName = (String)retrievalAliasTableModel.list.get(row);
            if (!name.equals(origName) && retrievalAliasTableModel.aliasMap.containsKey(name))
            {
                String msg = "\"" + name + "\"" + " " + ResourceManager.getString(retrievalAliasTableModel, "nameExists");
                JOptionPane.showMessageDialog(null, msg, ResourceManager.getString(retrievalAliasTableModel, "AliasNameError"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        	// The existing array is changed in place and then stored under the new name. Removing
        	// and reinserting at the same index keeps the row position. For example, if row 2
        	// "sales" is renamed "support", list[2] becomes "support" and the map drops "sales"
        	// and maps "support" to the same array.
        	String[] info = (String[]) retrievalAliasTableModel.aliasMap.get(origName);
        	
        	info[0] = locale;
        	info[1] = pool;
        	
        	retrievalAliasTableModel.list.remove(row);
        	retrievalAliasTableModel.aliasMap.remove(origName);
        	retrievalAliasTableModel.aliasMap.put(name, info);
        	retrievalAliasTableModel.list.add(row, name);
        	retrievalAliasTableModel.fireTableDataChanged();
        	
        	// Resets the inputs to their empty state: no text, "Default Pool" and no locale.
        	txfRetrievalAlias.setText(null);
            cboRetrievalAliasSelectPool.setSelectedItem("Default Pool");
            cboRetrievalLocale.setSelectedIndex(-1);
            
            return;
        }
        else if (source == btnRemoveRetrievalAlias)
        {
            actionPerforming = true;
        	// getSelectedRow gives -1 when nothing is selected, in which case nothing is removed
        	// or reset.
        	int row = retrievalAliasTable.getSelectedRow();
        	if ( row != -1 )
        	{
        		retrievalAliasTableModel.removeItem( row );
        		cboRetrievalAliasSelectPool.setSelectedItem("Default Pool");
                cboRetrievalLocale.setSelectedIndex(-1);
                txfRetrievalAlias.setText(null);
        	}
            return;
        }
        else if (source == cboRetrievalAliasSelectPool)
        {
            if (cboRetrievalAliasSelectPool.getSelectedIndex() != -1)
            {
                cboRetrievalAliasSelectPool.setEnabled(true);
            }
            return;
        }
        else if (source == btnAddExpressAlias)
        {
            // Same flow as the retrieval add, applied to the express inputs and model.
            actionPerforming = true;
            String newAliasName = txfExpressAlias.getText();
            String locale = (String) cboExpressLocale.getSelectedItem();
            String pool = (String) cboExpressAliasSelectPool.getSelectedItem();
            
            if(!validateAliasName(newAliasName))
        	{
        		return;
        	}
            
            String[] aliasInfo = { newAliasName, locale, pool };
            expressAliasTableModel.addItem(aliasInfo);
            return;

        }
        else if (source == btnUpdateExpressAlias)
        {
            actionPerforming = true;
        	// Same rename rule and in-place update as the retrieval branch, applied to the express
        	// table.
        	int row = expressAliasTable.getSelectedRow();
        	String name = txfExpressAlias.getText();
            String locale = (String) cboExpressLocale.getSelectedItem();
            String pool = (String) cboExpressAliasSelectPool.getSelectedItem();
            
            if(!validateAliasName(name))
        	{
        		return;
        	}
            
            String origName = (String)expressAliasTableModel.list.get(row);
            // Refuses a rename that collides with another existing express alias; keeping the same
            // name is allowed.
            if (!name.equals(origName) && expressAliasTableModel.aliasMap.containsKey(name))
            {
                String msg = "\"" + name + "\"" + " " + ResourceManager.getString(expressAliasTableModel, "nameExists");
                JOptionPane.showMessageDialog(null, msg, ResourceManager.getString(expressAliasTableModel, "aliasNameError"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        	// The stored array is reused, and the list entry is reinserted at the same row so the
        	// alias keeps its place.
        	String[] info = (String[]) expressAliasTableModel.aliasMap.get(origName);
        	
        	info[0] = locale;
        	info[1] = pool;
        	
        	expressAliasTableModel.list.remove(row);
        	expressAliasTableModel.aliasMap.remove(origName);
        	expressAliasTableModel.aliasMap.put(name, info);
        	expressAliasTableModel.list.add(row, name);
        	expressAliasTableModel.fireTableDataChanged();
        	
        	txfExpressAlias.setText(null);
            cboExpressAliasSelectPool.setSelectedItem("Default Pool");
            cboExpressLocale.setSelectedIndex(-1);

            return;
        }
        else if (source == btnRemoveExpressAlias)
        {
            actionPerforming = true;
        	// With no selected row (-1) nothing changes.
        	int row = expressAliasTable.getSelectedRow();
        	if ( row != -1 )
        	{
        		expressAliasTableModel.removeItem( row );
        		cboExpressAliasSelectPool.setSelectedItem("Default Pool");
                cboExpressLocale.setSelectedIndex(-1);
                txfExpressAlias.setText(null);
        	}
            return;
        }
        else if (source == cboExpressAliasSelectPool)
        {
            if (cboExpressAliasSelectPool.getSelectedIndex() != -1)
            {
                cboExpressAliasSelectPool.setEnabled(true);
            }
            return;
        }
        else if (source == btnSetCurrentPool)
        {
            // Only fills the read-only current pool field; the value reaches the config when
            // updateConfig runs.
            if (cboRoutableSelectPool.getSelectedIndex() != -1)
            {
                String selectedPool = (String) cboRoutableSelectPool.getSelectedItem();
                txfCurrentPool.setText(selectedPool);
            }
            return;
        }
        else if (source == cboRoutableSelectPool)
        {
            // Any selection enables the set button, and nothing in this method disables it again.
            if (cboRoutableSelectPool.getSelectedIndex() != -1)
            {
                btnSetCurrentPool.setEnabled(true);
            }
            return;
        }
        else if(source == cboRetrievalLocale || source == cboExpressLocale)
        {
        	// The add buttons depend on both the alias text and the locale, so a locale change has
        	// to re-evaluate them.
        	updateButtonStates();
        	return;
        }

        } catch (Exception e) {
            // Any exception from a branch shows a generic error message and is logged; the finally
            // block below still clears the guard flag.
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e);
        } finally {
            actionPerforming = false;
        }
    }
    
    /**
     * Checks to make sure that the alias name entered is valid.
     * 
     * @param name
     * @return boolean
     */
    private boolean validateAliasName(String name)
    {
    	//Make sure alias name length is valid.
		String valMessage = null;
		// Messages are looked up through I18NManager with this class as the key.
		final Class thisClass = UnifiedCommunicationsServiceDetailPanel.class;
        // Only length is checked here, and empty names pass. For example, a 31-character alias is
        // rejected and shows the "namerange" message formatted with 30, while a 30-character alias
        // returns true.
        if(name.length() > ALIAS_MAX_LENGTH)
        {        	
             valMessage = I18NManager.getString(thisClass, "namerange", new Object[] { ALIAS_MAX_LENGTH }) + "\n";
        
             JOptionPane.showMessageDialog(null,
             				valMessage,
                            I18NManager.getString(thisClass, "error"),
                            JOptionPane.ERROR_MESSAGE);
        }
        else
        {
        	return true;
        }
		// Reached only after the error dialog, so the calling action stops without changing the
		// table.
		return false;
    }
    
    
    /**
     * ActionListeners need to be removed explicitly.
     */
    @Override
    public void destroy()
    {
    	//Remove any registered ActionListeners from the UI components.
    	btnSetCurrentPool.removeActionListener(this);
    	
    	// Detaches this panel from each alias button it registered in the alias panel init
    	// methods.
    	btnAddRetrievalAlias.removeActionListener(this);
    	btnUpdateRetrievalAlias.removeActionListener(this);
    	btnRemoveRetrievalAlias.removeActionListener(this);
    	
    	btnAddExpressAlias.removeActionListener(this);
    	btnUpdateExpressAlias.removeActionListener(this);
    	btnRemoveExpressAlias.removeActionListener(this);
    	
    	// Detaches the combos; the locale combos were registered in the alias panel init methods.
    	cboRoutableSelectPool.removeActionListener(this);
    	cboRetrievalLocale.removeActionListener(this);
    	cboExpressLocale.removeActionListener(this);
    	cboRoutableSelectPool.removeActionListener(this);
    	
      // Detaches the shared caret listener from both alias fields before the superclass tears
      // down.
      txfRetrievalAlias.removeCaretListener(myCaretListener);
      txfExpressAlias.removeCaretListener(myCaretListener);
    	
        // The superclass cleanup runs last, after this panel's own listeners are removed.
        super.destroy();
    }
    
    /**
     * SgAbstractTableModel for the retrieval aliases SgTable.
     */
    private class RetrievalAliasTableModel extends SgAbstractTableModel
    {
    	 /**
    	  * Alias names in display row order. It must hold exactly the keys of aliasMap, so each
    	  * change below updates both. On load the order comes from the map's key set, and added
    	  * names go to the end.
    	  */
    	 private ArrayList<String> list;
    	// map will store the retrieval alias key and The locale key and the pool name
    	 private Map <String, String[]> aliasMap;
    	
    	 /**
    	  * Keeps the given map itself rather than a copy, so changes made here are the ones
    	  * updateConfig later saves.
    	  */
    	 public RetrievalAliasTableModel(Map <String, String[]> aliasMap)
    	{
    		this.aliasMap = aliasMap;
    		list = new ArrayList<String>();
    		list.addAll(aliasMap.keySet());
    		// Four columns: a first column (shown with width 0) followed by alias, locale and
    		// pool.
    		setColumnTypes(new Class[] { Object.class, String.class, String.class, String.class });
    	}

		@Override
		public int getRowCount() {
			
			return list.size();
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			
			// Row lookup goes through the list and then the map. Column 1 is the name, column 2
			// the locale (index 0) and column 3 the pool (index 1). Column 0 yields the map
			// object, and any other column yields an empty string.
			String aliasName = (String) list.get(row);
			
			String[] aliasInfo = (String[]) aliasMap.get(aliasName);
			
			if(col == 0)
				return aliasMap;
			if(col == 1)
				return aliasName;
			if(col == 2)
				return aliasInfo[0];
			if(col == 3)
				return aliasInfo[1];
			
			return "";
		}
		
		@Override
		public void removeItem(int row)
		{
			
			// Names are unique, so removing by value removes exactly the entry at this row.
			String aliasName = list.get(row);
	        aliasMap.remove(aliasName);
	        list.remove(aliasName);
	        fireTableDataChanged();
		}
		
		public void addItem(String[] aliasInfo) {
			
			// Input order is {name, locale, pool}, while the map value holds only {locale, pool}.
			String aliasName = aliasInfo[0];
			String aliasLocale = aliasInfo[1];
			String aliasPool =	aliasInfo[2];
			
			//The Retrieval Alias names must be unique
	        if ( aliasMap.containsKey(aliasName) )
	        {
	        	 // On a duplicate a dialog is shown, nothing is stored and the inputs are left as
	        	 // typed, so the user can correct the name.
	        	 String msg = "\"" + aliasName + "\"" + " " + ResourceManager.getString(this, "nameExists");
	             String title = ResourceManager.getString(this, "AliasNameError");
	             JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
	        }
	        else
	        {
	            // The new alias is appended as the last row.
	            aliasMap.put(aliasName, new String[] { aliasLocale, aliasPool });
	            list.add(aliasName);
            	// The inputs are cleared only after a successful add.
            	UnifiedCommunicationsServiceDetailPanel.this.txfRetrievalAlias.setText(null);
				UnifiedCommunicationsServiceDetailPanel.this.cboRetrievalAliasSelectPool.setSelectedItem("Default Pool");
				UnifiedCommunicationsServiceDetailPanel.this.cboRetrievalLocale.setSelectedIndex(-1);
	        }
	        // Fires in both cases, so the table refreshes even when nothing changed.
	        fireTableDataChanged();
	    }
    }
    
    /**
     * SgAbstractTableModel for the express aliases SgTable.
     */
    private class ExpressAliasTableModel extends SgAbstractTableModel
    {
    	 /**
    	  * Row-ordered alias names, kept in step with aliasMap's keys by every change in this
    	  * model.
    	  */
    	 private ArrayList<String> list;
    	// map will store the express alias key and The locale key and the pool name
    	 private Map <String, String[]> aliasMap;
    	
    	 /**
    	  * Stores the given map directly; updateConfig saves from this same map.
    	  */
    	 public ExpressAliasTableModel(Map <String, String[]> aliasMap)
    	{
    		this.aliasMap = aliasMap;
    		list = new ArrayList<String>();
    		list.addAll(aliasMap.keySet());
    		// Same column layout as the retrieval model: a hidden-width column, then alias, locale
    		// and pool.
    		setColumnTypes(new Class[] { Object.class, String.class, String.class, String.class });
    	}

		@Override
		public int getRowCount() {
			
			return list.size();
		}
		
		@Override
		public Object getValueAt(int row, int col) {
			
			// Maps a row to its name, then to the {locale, pool} array used for columns 2 and 3.
			String aliasName = (String) list.get(row);
			
			String[] aliasInfo = (String[]) aliasMap.get(aliasName);
			
				if(col == 0)
					return aliasMap;
				if(col == 1)
					return aliasName;
				if(col == 2)
					return aliasInfo[0];
				if(col == 3)
					return aliasInfo[1];
			
			return "";
		}
		
		@Override
		public void removeItem(int row)
		{
			
			// Removes the alias from both the map and the list, then refreshes the table.
			String aliasName = list.get(row);
            aliasMap.remove(aliasName);
            list.remove(aliasName);
            fireTableDataChanged();
		}
		
		public void addItem(String[] aliasInfo) {
		    
			// Takes {name, locale, pool} and stores {locale, pool} under the name, unless the name
			// already exists.
			String aliasName = aliasInfo[0];
			String aliasLocale = aliasInfo[1];
			String aliasPool =	aliasInfo[2];

			//The Express Alias names must be unique
	        if ( aliasMap.containsKey(aliasName) )
	        {
	        	 // The duplicate case leaves the model and the typed inputs unchanged.
	        	 String msg = "\"" + aliasName + "\"" + " " + ResourceManager.getString(this, "nameExists");
	             String title = ResourceManager.getString(this, "aliasNameError");
	             JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
	        }
	        else
	        {
	            // A new express alias is appended at the end of the row list.
	            aliasMap.put(aliasName, new String[] { aliasLocale, aliasPool });
	            list.add(aliasName);
            	// Clears the express inputs only after a successful add.
            	UnifiedCommunicationsServiceDetailPanel.this.txfExpressAlias.setText(null);
				UnifiedCommunicationsServiceDetailPanel.this.cboExpressAliasSelectPool.setSelectedItem("Default Pool");
				UnifiedCommunicationsServiceDetailPanel.this.cboExpressLocale.setSelectedIndex(-1);
	        }
	        // The table is refreshed whether or not the add succeeded.
	        fireTableDataChanged();
	    }
    }

	/**
	 * Saves the Unified Communications Domain Data.
	 */
    @Override
    protected void updateConfig()
    {
    	// All values are read from the UI first, then written to the config in a fixed order.
    	String defaultSmtpServer = txfDefaultSmtpServer.getText();
    	String ucOperatorUserId = txfUcOperatorUserId.getText();
    	String emailAttachmentSize = (String)cboEmailAttachmentSize.getSelectedValue(1);
    	String maxLoginAttempts = txfMaxLoginAttempts.getText();
    	String pinExpirationDays = txfPinExpirationDays.getText();
    	// This local shadows the currentPool field, which keeps the value loaded at start.
    	String currentPool = txfCurrentPool.getText();

    	try
    	{
        	// If any setPropertyValue throws, the exception is only logged and the rest of the
        	// block is skipped. A failure here leaves the later properties and both alias sets as
        	// they were in the config.
        	servicesConfig.setPropertyValue("defaultSmtpServer", defaultSmtpServer);
        	servicesConfig.setPropertyValue("emailAttachmentSize", emailAttachmentSize);
        	servicesConfig.setPropertyValue("maxLoginAttempts", maxLoginAttempts);
        	servicesConfig.setPropertyValue("ucOperatorUserId", ucOperatorUserId);
        	servicesConfig.setPropertyValue("ucPinExpirationDays", pinExpirationDays);
        	servicesConfig.setPropertyValue("currentPool", currentPool);

    		// Wipe out the previous retrieval aliases.
    		servicesConfig.removeChild("UCommMessageRetrievalAliases");
    		
    		// The removeChild call before this replaces the whole set, so aliases deleted in the
    		// table vanish from the config. The new container is attached first and then filled.
    		Config ucommMessageRetrievalAliases = new Config("UCommMessageRetrievalAliases", "A2");
            servicesConfig.addChildConfig(ucommMessageRetrievalAliases);
    		
    		// Iterates the map, not the row list, so child order follows the HashMap's key order
    		// rather than the table's row order.
    		Object[] retrievalAliasList = UnifiedCommunicationsServiceDetailPanel.this.retrievalAliasTableModel.aliasMap.keySet().toArray();
    		for (int i = 0; i < retrievalAliasList.length; i++)
    		{
    			String aliasName = (String)retrievalAliasList[i];
    			
    			Config ucommMessageRetrievalAlias = new Config("UCommMessageRetrievalAlias", "A2");

    			String[] aliasInfo = (String[])UnifiedCommunicationsServiceDetailPanel.this.retrievalAliasTableModel.aliasMap.get(aliasName);

    			ucommMessageRetrievalAlias.setPropertyValue("aliasName", aliasName);
    			// Map index 0 holds the locale and index 1 the pool, matching how
    			// convertToRetrievalAliasMap builds the arrays.
    			ucommMessageRetrievalAlias.setPropertyValue("localeName", aliasInfo[0]);
    			ucommMessageRetrievalAlias.setPropertyValue("poolName", aliasInfo[1]);
    			
    			ucommMessageRetrievalAliases.addChildConfig(ucommMessageRetrievalAlias);
    		}
    		
    		// Wipe out the previous express aliases.
    		servicesConfig.removeChild("UCommExpressMessageAliases");
    		
    		// Same replace-and-rebuild step for the express alias container.
    		Config ucommExpressMessageAliases = new Config("UCommExpressMessageAliases", "A2");
            servicesConfig.addChildConfig(ucommExpressMessageAliases);
            
    		Object[] expressAliasList = UnifiedCommunicationsServiceDetailPanel.this.expressAliasTableModel.aliasMap.keySet().toArray();
    		for (int i = 0; i < expressAliasList.length; i++)
    		{
    			String aliasName = (String)expressAliasList[i];
    			
    			Config ucommExpressMessageAlias = new Config("UCommExpressMessageAlias", "A2");
    			// Each express alias becomes one child with aliasName, localeName and poolName
    			// properties.
    			String[] aliasInfo = (String[])UnifiedCommunicationsServiceDetailPanel.this.expressAliasTableModel.aliasMap.get(aliasName);

    			ucommExpressMessageAlias.setPropertyValue("aliasName", aliasName);
    			ucommExpressMessageAlias.setPropertyValue("localeName", aliasInfo[0]);
    			ucommExpressMessageAlias.setPropertyValue("poolName", aliasInfo[1]);
    			
    			ucommExpressMessageAliases.addChildConfig(ucommExpressMessageAlias);
    		}
    	}
    	catch (PropertyTypeException e)
    	{
    		Log.error("Unified Communications Exception updating config.", e.getMessage());
    	}
    	
    	System.out.println("UPDated");
    }
   
    
    /**
     * Verifies that proper screen elements are enabled/disabled
     */
    protected void updateButtonStates()
    {
    	//If A2 Domain is a subdomain then the add buttons should be disabled.
    	if ( a2Domain.isSubDomain())
    	{
    		  // In a subdomain only the add buttons are forced off here; update and remove depend
    		  // on the selection listeners, which check isViewOnly.
    		  btnAddRetrievalAlias.setEnabled(false);
    	      btnAddExpressAlias.setEnabled(false);
    	}
    	else
    	{
        	//Check to see if we're able to enable the add buttons.
        	if ( StringUtil.isEmpty(txfRetrievalAlias.getText()) 
          			|| (cboRetrievalLocale.getSelectedIndex() == -1))
          	{
          		// Pool is not part of the check because the pool combo is reset to "Default Pool".
          		// When the check fails, update is also disabled. The else branch never turns
          		// update back on; only a new row selection does that. For example, after selecting
          		// a row and clearing the text, update stays off after retyping until a row is
          		// selected again.
          		btnAddRetrievalAlias.setEnabled(false);
          		btnUpdateRetrievalAlias.setEnabled(false);
          	}
          	else
          	{
          		btnAddRetrievalAlias.setEnabled(true);
          	}	
        	
        	// Same rule for the express inputs: an empty alias or no locale disables both add and
        	// update.
        	if ( StringUtil.isEmpty(txfExpressAlias.getText()) 
            			|| (cboExpressLocale.getSelectedIndex() == -1))
              	{
              		btnAddExpressAlias.setEnabled(false);
              		btnUpdateExpressAlias.setEnabled(false);
              	}
              	else
              	{
              		btnAddExpressAlias.setEnabled(true);
              	}	
    	}
    }
    
    /**
     * Rebuilds the Express Message Alias Table Model from data read from 
     * various config members.
     */
    protected void initExpressAliasTableModel()
    {
    	// Called once from loadData through updateExpressMessageAliasData, after
    	// initExpressAliasPanel has created expressAliasListPanel.
    	Map<String, String[]> aliasMap = convertToExpressAliasMap(servicesConfig);
        expressAliasTableModel = new ExpressAliasTableModel(aliasMap);
        expressAliasTable = new SgTable(expressAliasTableModel);
        expressAliasTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent ev)
            {
            	// An empty selection, such as after a remove or a table refresh, disables remove
            	// and update.
            	ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                if (lsm.isSelectionEmpty())
                {
                	btnRemoveExpressAlias.setEnabled(false);
                	btnUpdateExpressAlias.setEnabled(false);
                }
                else
                {
                	// Copies the selected row's name, locale and pool into the input fields so
                	// they can be edited and applied with update.
                	int row = expressAliasTable.getSelectedRow();
                	String aliasName = (String)expressAliasTable.getModel().getValueAt(row, 1);
                	String locale = (String)expressAliasTable.getModel().getValueAt(row, 2);
                	String pool = (String)expressAliasTable.getModel().getValueAt(row, 3);
                	
                	txfExpressAlias.setText(aliasName);
                	cboExpressLocale.setSelectedItem(locale);
                	cboExpressAliasSelectPool.setSelectedItem(pool);
                	
                	// In view-only mode a selection still fills the inputs but leaves remove and
                	// update disabled.
                	btnRemoveExpressAlias.setEnabled(!isViewOnly());
                	btnUpdateExpressAlias.setEnabled(!isViewOnly());
                	
                }
            }
        });

        // The first column gets an empty label and width 0, so only alias, locale and pool are
        // visible.
        String[] columnLabels = { "", 
        		I18NManager.getString(this, "lblAlias"),  
        		I18NManager.getString(this, "lblLocale"), 
        		I18NManager.getString(this, "lblPool") };

        expressAliasTable.setColumnNames(columnLabels);
        expressAliasTable.setColumnWidths(new int[] { 0, 90, 90, 90 });
        expressAliasListScrollPane = SgTable.createTableScrollPane(expressAliasTable);
        // Preferred size of 400 by 250 pixels for the table area.
        expressAliasListScrollPane.setPreferredSize(new Dimension(400, 250));
        expressAliasListPanel.add(expressAliasListScrollPane);
    }
    
    /**
     * Rebuilds the Retrieval Alias Table Model from data read from 
     * various config members.
     */
    protected void initRetrievalAliasTableModel()
    {
    	// Reads the saved retrieval aliases from servicesConfig into the map that the model then
    	// edits directly.
    	Map<String, String[]> aliasMap = convertToRetrievalAliasMap(servicesConfig);
        retrievalAliasTableModel = new RetrievalAliasTableModel(aliasMap);
        retrievalAliasTable = new SgTable(retrievalAliasTableModel);
        retrievalAliasTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent ev)
            {
            	// An empty selection disables remove and update for retrieval aliases.
            	ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                if (lsm.isSelectionEmpty())
                {
                	btnRemoveRetrievalAlias.setEnabled(false);
                	btnUpdateRetrievalAlias.setEnabled(false);
                }
                else
                {
                	// The selected row's columns 1 to 3 are copied into the alias field and the
                	// locale and pool combos.
                	int row = retrievalAliasTable.getSelectedRow();
                	String aliasName = (String)retrievalAliasTable.getModel().getValueAt(row, 1);
                	String locale = (String)retrievalAliasTable.getModel().getValueAt(row, 2);
                	String pool = (String)retrievalAliasTable.getModel().getValueAt(row, 3);
                	
                	txfRetrievalAlias.setText(aliasName);
                	cboRetrievalLocale.setSelectedItem(locale);
                	cboRetrievalAliasSelectPool.setSelectedItem(pool);
                	
                	// Remove and update are enabled for a selected row unless the panel is view
                	// only.
                	btnRemoveRetrievalAlias.setEnabled(!isViewOnly());
                	btnUpdateRetrievalAlias.setEnabled(!isViewOnly());
                }
            }
        });

        // Same column labels and hidden-width first column as the express table.
        String[] columnLabels = { "", 
        		I18NManager.getString(this, "lblAlias"), 
        		I18NManager.getString(this, "lblLocale"), 
        		I18NManager.getString(this, "lblPool") };

        retrievalAliasTable.setColumnNames(columnLabels);
        retrievalAliasTable.setColumnWidths(new int[] { 0, 90, 90, 90 });
        retrievalAliasListScrollPane = SgTable.createTableScrollPane(retrievalAliasTable);
        retrievalAliasListScrollPane.setPreferredSize(new Dimension(400, 250));
        retrievalAliasListPanel.add(retrievalAliasListScrollPane);
    }
    
    
    /**
     * Load the panel data into the components.
     */
    private void loadData()
    {

    	// Pools are loaded before updateRoutableServiceData so its setSelectedItem can find the
    	// saved pool. Locales are loaded before the alias tables so a selected row's locale can be
    	// matched.
    	updatePoolDropDowns();
    	
    	updateLocaleDropDowns();
    	
    	updateUCommDomainData();
            
    	updateRoutableServiceData();
    	
        updateMessageRetrievalAliasData();
        
        updateExpressMessageAliasData();
    }

    /**
     * Thin wrapper; the table model is built from the config each time it is called.
     */
    private void updateExpressMessageAliasData()
    {
        initExpressAliasTableModel();
    }
	
    
    /**
     * Thin wrapper around initRetrievalAliasTableModel.
     */
    private void updateMessageRetrievalAliasData()
    {
        initRetrievalAliasTableModel();
    }

    /**
     * Reads the Express Alias information from the Config file and puts the data
     * into a map.
     * 
     * @param uCommConfig
     * @return Map<String, String[]>
     */
    private Map<String, String[]> convertToExpressAliasMap(Config uCommConfig)
    {
    	// Returns an empty map when the container is absent. If two children share an alias name,
    	// the later one overwrites the earlier.
    	Map <String, String[]> aliasMap = new HashMap<String, String[]>();
    	
    	Config uCommServiceAliasesConfig = uCommConfig.searchForConfig("UCommExpressMessageAliases");
    	
    	if(uCommServiceAliasesConfig != null)
    	{
	    	BOCollection aliasConfigs = uCommServiceAliasesConfig.childConfigs;
	    	Iterator i = aliasConfigs.iterator();
	    	
	    	while (i.hasNext())
	    	{
	    		Config aliasConfig = (Config)i.next();
	    		String aliasName = aliasConfig.getPropertyValue("aliasName");
	    		String poolName = aliasConfig.getPropertyValue("poolName");
	    		String localeName = aliasConfig.getPropertyValue("localeName");
	    		// Values are stored as {locale, pool}, the layout that the model's getValueAt and
	    		// updateConfig expect.
	    		String[] aliasInfo = { localeName, poolName };
	    		
	    		aliasMap.put(aliasName, aliasInfo);
	    	}
    	}
    	
    	return aliasMap;
    }
    
    /**
     * Reads the Retrieval Alias information from the Config file and puts the data
     * into a map.
     * 
     * @param uCommConfig
     * @return Map<String, String[]>
     */
    private Map<String, String[]> convertToRetrievalAliasMap(Config uCommConfig)
    {
    	// Same reading rule as convertToExpressAliasMap, for the "UCommMessageRetrievalAliases"
    	// container.
    	Map <String, String[]> aliasMap = new HashMap<String, String[]>();
    	
    	Config uCommServiceAliasesConfig = uCommConfig.searchForConfig("UCommMessageRetrievalAliases");

    	if(uCommServiceAliasesConfig != null)
    	{
	    	BOCollection aliasConfigs = uCommServiceAliasesConfig.childConfigs;
	    	Iterator i = aliasConfigs.iterator();
	    	
	    	while (i.hasNext())
	    	{
	    		Config aliasConfig = (Config)i.next();
	    		String aliasName = aliasConfig.getPropertyValue("aliasName");
	    		String poolName = aliasConfig.getPropertyValue("poolName");
	    		String localeName = aliasConfig.getPropertyValue("localeName");
	    		// Stored as {locale, pool}, matching the express map and the model's column
	    		// mapping.
	    		String[] aliasInfo = { localeName, poolName };
	    		
	    		aliasMap.put(aliasName, aliasInfo);
	    	}
    	}
    	
    	return aliasMap;
    }
        
       
    /**
     * Compiles the locale information for the drop down comboboxes.
     * 
     */
    private void updateLocaleDropDowns()
    {
    	// Locales come from the parent of the service config, not from the service config itself.
    	Config domainConfig = servicesConfig.getParentConfig();
    	Config localesConfig = domainConfig.searchForConfig("Locales");
    	
    	if(localesConfig != null)
    	{
	    	
	    	BOCollection locales = localesConfig.childConfigs;
	    	Iterator i = locales.iterator();
	    	
	    	while(i.hasNext())
	    	{
	    		Config localeConfig = (Config)i.next();
	    		String localeName = localeConfig.getPropertyValue("description");
	    		String localeEnabled = localeConfig.getPropertyValue("enabled");
	    		// Only locales whose "enabled" property equals "true", ignoring case, are offered,
	    		// and each is listed by its description. That description text is what aliases
	    		// save as localeName and what a row selection matches against.
	    		boolean isLocaleEnabled = localeEnabled.equalsIgnoreCase("true");
	    		
	    		if(isLocaleEnabled)
	    		{
	    			cboRetrievalLocale.addItem(localeName);
	    			cboExpressLocale.addItem(localeName);
	    		}
	    		
	    	}
    	}
    	
    	// With no locale selected, the add buttons stay disabled until the user picks one.
    	cboRetrievalLocale.setSelectedIndex(-1);
    	cboExpressLocale.setSelectedIndex(-1);

    }
       
    private void updateRoutableServiceData()
    {
        //Build routable pool information.
    	currentPool = servicesConfig.getPropertyValue("currentPool");
    	// An empty or null saved pool shows the "No Pool Assigned" placeholder, which updateConfig
    	// would then save as the current pool text.
    	if(StringUtil.isEmpty(currentPool))
    	{
    		currentPool = "No Pool Assigned";
    	}
    	
    	txfCurrentPool.setText(currentPool);
    	
    	if(!StringUtil.isEmpty(currentPool))
    	{
    		// A non-editable JComboBox ignores a value that is not in its list, so a saved pool
    		// name missing from the pool list leaves the selection unchanged.
    		cboRoutableSelectPool.setSelectedItem(currentPool);
    	}
    }
    
    /**
     * Takes the Domain Data available in the config and populates the components.
     * 
     */
    private void updateUCommDomainData()
    {
    	String defaultSmtpServer = null;
        String emailAttachmentSize = null;
        String maxLoginAttempts = null;
        String ucOperatorUserId = null;
        String ucPinExpirationDays = null;

    	// Each of the five domain properties is read as a string and pushed into its field below.
    	defaultSmtpServer = servicesConfig.getPropertyValue("defaultSmtpServer");
        emailAttachmentSize = servicesConfig.getPropertyValue("emailAttachmentSize");
        maxLoginAttempts = servicesConfig.getPropertyValue("maxLoginAttempts");
        ucOperatorUserId = servicesConfig.getPropertyValue("ucOperatorUserId");
        ucPinExpirationDays = servicesConfig.getPropertyValue("ucPinExpirationDays");

        txfDefaultSmtpServer.setText(defaultSmtpServer);
        // The attachment size is set by value; the combo starts at index 0 from
        // initDomainDataPanel before this call.
        cboEmailAttachmentSize.setValue(emailAttachmentSize);
        txfMaxLoginAttempts.setText(maxLoginAttempts);
        txfUcOperatorUserId.setText(ucOperatorUserId);
        txfPinExpirationDays.setText(ucPinExpirationDays);
       
    }
    
    
    /**
     * Finds all the configured pools and loads pool names into the drop down combo boxes.
     * 
     */
    private void updatePoolDropDowns()
    {
    	// Placeholder entries are added first, so each pool combo always has at least one item
    	// even when no pool container exists.
    	Config ucommRoutableServicePoolsConfig = servicesConfig.searchForConfig("UCommRoutableServicePools");
    	
        cboRoutableSelectPool.addItem("No Pool Assigned");
        cboRetrievalAliasSelectPool.addItem("Default Pool");
        cboExpressAliasSelectPool.addItem("Default Pool");

    	if(ucommRoutableServicePoolsConfig != null)
    	{
    	    BOCollection pools = ucommRoutableServicePoolsConfig.childConfigs;
        	Iterator i = pools.iterator();

        	while (i.hasNext())
        	{
        		Config ucommPoolConfig = (Config)i.next();
        		// Each pool child contributes its "poolName" to all three pool combos, in the
        		// order of the collection.
        		String poolName = ucommPoolConfig.getPropertyValue("poolName");
        		cboRoutableSelectPool.addItem(poolName);
        		cboRetrievalAliasSelectPool.addItem(poolName);
        		cboExpressAliasSelectPool.addItem(poolName);
        	}
    	}
    }
    
    /**
     * Builds the domain data section of a config.
     */
    private void initDomainDataPanel() 
    {
    	// Two-column grid: labels on the left aligned east, fields on the right aligned west.
    	domainDataPanel = new JPanel(new GridBagLayout());
        domainDataPanel.setBorder(BorderFactory.createEmptyBorder());

    	txfUcOperatorUserId = new JLimitedTextField(60, 15);
    	txfDefaultSmtpServer = new JLimitedTextField(60, 15);
        txfMaxLoginAttempts = new PropTypeTextField(1, "INTEGER");
        txfMaxLoginAttempts.setColumns(15);
        txfPinExpirationDays = new PropTypeTextField(1, "INTEGER");
        txfPinExpirationDays.setColumns(15);
        cboEmailAttachmentSize = new PropTypeComboBox(24, "EMAIL_ATTACHMENT_SIZE_TYPE");
        // Gives the combo a selection before loadData sets the saved value.
        cboEmailAttachmentSize.setSelectedIndex(0);

        // Created here because both alias panels, built later in init, attach this listener to
        // their text fields.
        myCaretListener = new MyCaretListener();

    	JLabel lblUcOperatorUserId = new JLabel(ResourceManager.getString(this, "lblUcOperatorUserId"));
    	JLabel lblDefaultSmtpServer = new JLabel(ResourceManager.getString(this, "lblDefaultSmtpServer"));
    	JLabel lblMaxLoginAttempts = new JLabel(ResourceManager.getString(this, "lblMaxLoginAttempts"));
    	JLabel lblPinExpirationDays = new JLabel(ResourceManager.getString(this, "lblPinExpirationDays"));
    	JLabel lblEmailAttachmentSize = new JLabel(ResourceManager.getString(this, "lblEmailAttachmentSize"));


    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Rows 0 to 4 hold, in order, SMTP server, attachment size, max login attempts, operator
        // user id and PIN expiration days.
        domainDataPanel.add(lblDefaultSmtpServer, gbc);

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        domainDataPanel.add(txfDefaultSmtpServer, gbc);

        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        domainDataPanel.add(lblEmailAttachmentSize, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        domainDataPanel.add(cboEmailAttachmentSize, gbc);
    	
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        domainDataPanel.add(lblMaxLoginAttempts, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        domainDataPanel.add(txfMaxLoginAttempts, gbc);
    	
        // fill is not reset for the last two rows, so it stays NONE from the row above.
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 3;
        domainDataPanel.add(lblUcOperatorUserId, gbc);
        
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 3;
        domainDataPanel.add(txfUcOperatorUserId, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 4;
        domainDataPanel.add(lblPinExpirationDays, gbc);


        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 4;
        domainDataPanel.add(txfPinExpirationDays, gbc);
    }
    
    /**
     * Build routable pool panel.
     */
    private void initRoutablePoolPanel() 
    {
    	routablePoolPanel = new JPanel(new GridBagLayout());
        routablePoolPanel.setBorder(BorderFactory.createEmptyBorder());

    	cboRoutableSelectPool = new JComboBox();
    	// Its action events reach actionPerformed, which enables btnSetCurrentPool when an entry
    	// is selected.
    	cboRoutableSelectPool.addActionListener(this);


    	btnSetCurrentPool = new JButton();
    	register("btnSetCurrentPool", btnSetCurrentPool);
    	btnSetCurrentPool.addActionListener(this);
        // Disabled until a pool entry is chosen.
        btnSetCurrentPool.setEnabled(false);


    	 txfCurrentPool = new JLimitedTextField(60, 15);
         // Not editable and disabled, so it changes only through btnSetCurrentPool or loading.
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
         routablePoolPanel.add(lblCurrentPool, gbc);

         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.EAST;
         gbc.gridx = 1;
         gbc.gridy = 0;
         routablePoolPanel.add(txfCurrentPool, gbc);

         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridx = 0;
         gbc.gridy = 1;
         routablePoolPanel.add(lblSelectPool, gbc);
         
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridx = 1;
         gbc.gridy = 1;
         routablePoolPanel.add(cboRoutableSelectPool, gbc);
         
         gbc.fill = GridBagConstraints.NONE;
         gbc.anchor = GridBagConstraints.WEST;
         gbc.gridx = 0;
         gbc.gridy = 2;
         routablePoolPanel.add(btnSetCurrentPool, gbc);

    }
    

    /**
     * Build the retrieval alias information panel.
     */
    private void initRetrievalAliasPanel()
    { 	
    	// BorderLayout with the inputs in the north, the table in the center and the buttons in
    	// the south.
    	retrievalAliasPanel = new JPanel(new BorderLayout());
        retrievalAliasPanel.setBorder(BorderFactory.createEmptyBorder());
    	
    	retrievalAliasListPanel = new JPanel();
        
        retrievalAliasButtonPanel = new JPanel(new GridBagLayout());
        btnAddRetrievalAlias = new JButton();
        register("btnAddRetrievalAlias", btnAddRetrievalAlias);
        btnAddRetrievalAlias.addActionListener(this);
        // All three buttons start disabled; updateButtonStates and the table selection listener
        // enable them.
        btnAddRetrievalAlias.setEnabled(false);
        btnUpdateRetrievalAlias = new JButton();
        register("btnUpdateRetrievalAlias", btnUpdateRetrievalAlias);
        btnUpdateRetrievalAlias.addActionListener(this);
        btnUpdateRetrievalAlias.setEnabled(false);
        btnRemoveRetrievalAlias = new JButton();
        register("btnRemoveRetrievalAlias", btnRemoveRetrievalAlias);
        btnRemoveRetrievalAlias.addActionListener(this);
        btnRemoveRetrievalAlias.setEnabled(false);
        
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        retrievalAliasButtonPanel.add(btnAddRetrievalAlias, gbc);
        
        // Each increment places the next button one column to the right in row 0.
        gbc.gridx++;
        retrievalAliasButtonPanel.add(btnUpdateRetrievalAlias, gbc);
        gbc.gridx++;
        retrievalAliasButtonPanel.add(btnRemoveRetrievalAlias, gbc);
        
        retrievalAliasInfoPanel = new JPanel(new GridBagLayout());
        cboRetrievalAliasSelectPool = new JComboBox();
        // The text field is built with ALIAS_MAX_LENGTH and the "STRING_HYPHEN_UNDERSCORE" type.
        // Each caret change reruns updateButtonStates through myCaretListener.
        txfRetrievalAlias = new PropTypeTextField(ALIAS_MAX_LENGTH, 1, "STRING_HYPHEN_UNDERSCORE");
        txfRetrievalAlias.addCaretListener(myCaretListener);
        
        cboRetrievalLocale = new JComboBox();
        // Locale changes go to actionPerformed, which re-evaluates the add buttons.
        cboRetrievalLocale.addActionListener(this);
        
        
        JLabel lblAlias = new JLabel(ResourceManager.getString(this, "lblAlias"));
        JLabel lblLocale = new JLabel(ResourceManager.getString(this, "lblLocale"));
        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblPool"));
        
        // Insets are set after the button panel is filled, so only the info panel's components get
        // the 3-pixel margins.
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        retrievalAliasInfoPanel.add(lblAlias, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        retrievalAliasInfoPanel.add(txfRetrievalAlias, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        retrievalAliasInfoPanel.add(lblSelectPool, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        retrievalAliasInfoPanel.add(cboRetrievalAliasSelectPool, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        retrievalAliasInfoPanel.add(lblLocale, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        retrievalAliasInfoPanel.add(cboRetrievalLocale, gbc);
        
        retrievalAliasPanel.add(retrievalAliasInfoPanel, BorderLayout.NORTH);
        retrievalAliasPanel.add(retrievalAliasListPanel, BorderLayout.CENTER);
        retrievalAliasPanel.add(retrievalAliasButtonPanel, BorderLayout.SOUTH );

    }
    
    /**
     * Build the express alias information panel.
     */
    private void initExpressAliasPanel()
    { 	
    	// Same three-part BorderLayout as the retrieval alias tab.
    	expressAliasPanel = new JPanel(new BorderLayout());
        expressAliasPanel.setBorder(BorderFactory.createEmptyBorder());
    	
    	expressAliasListPanel = new JPanel();
        
        expressAliasButtonPanel = new JPanel(new GridBagLayout());
        btnAddExpressAlias = new JButton();
        register("btnAddExpressAlias", btnAddExpressAlias);
        btnAddExpressAlias.addActionListener(this);
        // The express buttons also start disabled and follow the same enabling rules.
        btnAddExpressAlias.setEnabled(false);
        btnUpdateExpressAlias = new JButton();
        register("btnUpdateExpressAlias", btnUpdateExpressAlias);
        btnUpdateExpressAlias.addActionListener(this);
        btnUpdateExpressAlias.setEnabled(false);
        btnRemoveExpressAlias = new JButton();
        register("btnRemoveExpressAlias", btnRemoveExpressAlias);
        btnRemoveExpressAlias.addActionListener(this);
        btnRemoveExpressAlias.setEnabled(false);
        
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        expressAliasButtonPanel.add(btnAddExpressAlias, gbc);
        
        // Update and remove sit in columns 1 and 2 of the button row.
        gbc.gridx++;
        expressAliasButtonPanel.add(btnUpdateExpressAlias, gbc);
        gbc.gridx++;
        expressAliasButtonPanel.add(btnRemoveExpressAlias, gbc);
        
        expressAliasInfoPanel = new JPanel(new GridBagLayout());
        cboExpressAliasSelectPool = new JComboBox();
        // Same limit and type as the retrieval alias field, and the same shared caret listener.
        txfExpressAlias = new PropTypeTextField(ALIAS_MAX_LENGTH, 1, "STRING_HYPHEN_UNDERSCORE");
        txfExpressAlias.addCaretListener(myCaretListener);
        
        cboExpressLocale = new JComboBox();
        // Express locale changes also rerun updateButtonStates through actionPerformed.
        cboExpressLocale.addActionListener(this);
        
        
        JLabel lblAlias = new JLabel(ResourceManager.getString(this, "lblAlias"));
        JLabel lblLocale = new JLabel(ResourceManager.getString(this, "lblLocale"));
        JLabel lblSelectPool = new JLabel(ResourceManager.getString(this, "lblPool"));
        
        // As in the retrieval tab, these margins apply only to the info panel components added
        // after this line.
        gbc.insets = new Insets(3, 3, 3, 3);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        expressAliasInfoPanel.add(lblAlias, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        expressAliasInfoPanel.add(txfExpressAlias, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 1;
        expressAliasInfoPanel.add(lblSelectPool, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 1;
        expressAliasInfoPanel.add(cboExpressAliasSelectPool, gbc);
        
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 2;
        expressAliasInfoPanel.add(lblLocale, gbc);
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 1;
        gbc.gridy = 2;
        expressAliasInfoPanel.add(cboExpressLocale, gbc);
        
        expressAliasPanel.add(expressAliasInfoPanel, BorderLayout.NORTH);
        expressAliasPanel.add(expressAliasListPanel, BorderLayout.CENTER);
        expressAliasPanel.add(expressAliasButtonPanel, BorderLayout.SOUTH );

    }
    
    /**
     * Listens to caret events on JTextFields containing aliases.
     *
     */
    private class MyCaretListener implements CaretListener
    {
    	/**
    	 * Each caret move in either alias field rechecks both add buttons, so they follow the
    	 * typed text.
    	 */
    	@Override
    	public void caretUpdate(final CaretEvent event)
    	{
    		UnifiedCommunicationsServiceDetailPanel.this.updateButtonStates();
    	}
    }

}

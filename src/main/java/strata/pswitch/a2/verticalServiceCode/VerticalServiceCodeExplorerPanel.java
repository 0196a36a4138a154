/*
 * An abstract Swing panel that lists, creates, edits and removes vertical service code entries,
 * each with a name, prefix, service and per-locale descriptions, stored as child Config nodes of
 * servicesConfig. init builds the layout: an empty list panel above a form of text fields, a
 * service combo, one description tab per supported locale, and four buttons.
 * initVerticalServicesCodeTableModel reads servicesConfig, so that field must be set before it is
 * called; it then fills the table and wires row selection to load the form. actionPerformed
 * validates and applies button clicks to the table model and to the abstract addNewConfig,
 * updateConfig and deleteChildConfig hooks. The fields originalName, originalPrefix,
 * originalDescription and selectedLocaleIndex carry the selected row and tab state between the
 * selection listener, the save path and the document listener.
 */
package strata.pswitch.a2.verticalServiceCode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.SgTable;
import strata.common.gui.UpdateInterface;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.ValidateFeatureTranslationDialog;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * VerticalServiceCodeExplorerPanel is responsible for allowing users to create and maintain Vertical Service Codes.
 */
public abstract class VerticalServiceCodeExplorerPanel extends FrameworkPanel implements UpdateInterface, ActionListener, FocusListener, DocumentListener
{
    /**
     * Besides being stored, used as the component whose cursor shows a wait state while prefix
     * uniqueness is checked.
     */
    protected PropertySheet parent;
    protected Switch a2Switch;
    protected String switchId;
    protected Integer pkSwitch;
	BOCollection serverSwitchCollection = null;
	protected A2Domain a2Domain;
    protected Config servicesConfig;
   
    /**
     * Set true while a save, delete or reset is being handled and cleared in actionPerformed's
     * finally block, so clicks that arrive during that work are dropped.
     */
    boolean actionPerforming = false;
    
    public Map<String, String> config;
    protected JPanel mainPanel;
    protected JPanel translationListPanel;
    protected JPanel bottomPanel;
    
    PropTypeTextField txfVscName;
    PropTypeTextField txfVscPrefix;
    protected PropTypeComboBox cboVscService;
    JLabel lblVscName = new JLabel();
    JLabel lblVscPrefix = new JLabel();
    JLabel lblVscServiceType = new JLabel();
    protected JPanel translationButtonPanel;
    protected JButton btnValSaveVSCCode;
    protected JButton btnSaveVSCCode;
    protected JButton btnResetVSCCode;
    protected JButton btnRemoveVSCCode;

    //Translations table
    protected VerticalServicesCodesTableModel verticalServicesCodesTableModel;
    protected SgTable vscCodesTable;
    protected JScrollPane vscCodesListScrollPane;
    protected JPanel bottomInnerPanel;
    
    private JTabbedPane tabPane;
    /**
     * Parallel to txaDescs: locales[i] is the locale code whose description is edited in
     * txaDescs[i] and shown on tab i.
     */
    private String[] locales;
    private JTextArea[] txaDescs;
    
    protected static final Class thisClass = VerticalServiceCodeExplorerPanel.class;
    /**
     * Name and prefix of the row last selected; on save they are compared with the edited fields
     * so that an unchanged value is not checked for duplicates against its own row.
     */
    private String originalName = "";
    private String originalPrefix = "";
    /**
     * Per-tab baseline description text, one slot per locale, that the document listener compares
     * against to decide whether the button states need refreshing.
     */
    private String[] originalDescription;
    /**
     * Index of the currently selected locale tab, kept by the tab change listener and read by
     * getDescription and the document listener.
     */
    private int selectedLocaleIndex = 0;

    /**
     * The VerticalServiceCodeExplorerPanel object is responsible for administering and maintaining
     * all Vertical Service Codes
     * @param parent PropertySheet
     * @param a2Switch Switch
     */
    public VerticalServiceCodeExplorerPanel(PropertySheet parent, Switch a2Switch)
    {
        // In this constructor pkSwitch and switchId are taken from the switch inside init rather
        // than here.
        this.parent = parent;
        this.a2Switch = a2Switch;
        init();
    }
    
    /**
     * The VerticalServiceCodeExplorerPanel object is responsible for administering and maintaining
     * all Vertical Service Codes
     * @param parent PropertySheet
     * @param a2Domain A2Domain
     */
    public VerticalServiceCodeExplorerPanel(PropertySheet parent, A2Domain a2Domain)
    {
        // A domain-based panel has no Switch, so pkSwitch comes from the domain and switchId stays
        // null.
        this.parent = parent;
        this.a2Domain = a2Domain;
        this.pkSwitch = a2Domain.getPkSwitch();
        init();
    }

    
    public void init()
    {
    	// Only the switch constructor sets a2Switch, so for the domain constructor the pkSwitch
    	// assigned earlier is kept.
    	if(a2Switch != null)
    	{
    		switchId = a2Switch.getSwitchID();
    		pkSwitch = a2Switch.getPkSwitch();
    	}
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        // The translation panel starts empty; initVerticalServicesCodeTableModel later places the
        // table's scroll pane into it.
        mainPanel.add(getTranslationPanel(), c);
        c.gridy = 1;
        c.fill = GridBagConstraints.VERTICAL;
        mainPanel.add(getBottomPanel(), c);
        // Must follow getBottomPanel, since updateButtonStates reads the text fields and buttons
        // created there.
        updateButtonStates();
        add(mainPanel);
    }	
    
    private JPanel getTranslationPanel()
    {
    	translationListPanel = new JPanel(new GridBagLayout());
    	return translationListPanel;
    }
    
    private JPanel getBottomPanel()
    {
    	bottomPanel = new JPanel(new GridBagLayout());
        GridBagConstraints topGBC = new GridBagConstraints();
        topGBC.gridx = 0;
        topGBC.gridy = 0;
        topGBC.fill = GridBagConstraints.VERTICAL;
        topGBC.anchor = GridBagConstraints.CENTER;
         
    	//BOTTOM TOP PANEL        
        JPanel bottomPanelTop = new JPanel(new GridBagLayout());

		GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.fill = GridBagConstraints.VERTICAL;
        gbc2.insets = new Insets(3, 3, 3, 3);
        gbc2.gridx = 0;
        gbc2.gridy = 0;  
        
        // Each input gets this panel as focus listener, so leaving a field runs focusLost, which
        // refreshes button states and may fill a default description.
        txfVscName = new PropTypeTextField(16, 24, "VSC_NAME_TYPE");
        lblVscName = new JLabel();
        txfVscName.addFocusListener(this);
        register("lblVscName", lblVscName);
        
        txfVscPrefix = new PropTypeTextField(16, 24, "VSC_PREFIX_TYPE");
        lblVscPrefix = new JLabel();
        txfVscPrefix.addFocusListener(this);
        register("lblVscPrefix", lblVscPrefix);
        
        cboVscService = new PropTypeComboBox(24, "VSC_SERVICE_TYPE");
        // The zero width keeps the combo's first column out of view while the second column is
        // shown at 270.
        cboVscService.setColumnWidths(new int[]{0, 270});
        cboVscService.addFocusListener(this);
    	lblVscServiceType = new JLabel();
    	register("lblVscServiceType", lblVscServiceType);
        
        bottomPanelTop.add(lblVscName, gbc2);
        gbc2.gridx++;
        bottomPanelTop.add(txfVscName, gbc2);
        
        gbc2.gridx = 0;
        gbc2.gridy++;
        bottomPanelTop.add(lblVscPrefix, gbc2);
        gbc2.gridx++;
        bottomPanelTop.add(txfVscPrefix, gbc2);
        
        gbc2.gridx = 0;
        gbc2.gridy++;
        bottomPanelTop.add(lblVscServiceType, gbc2);
        gbc2.gridx++;
        bottomPanelTop.add(cboVscService, gbc2);
        
        bottomInnerPanel = new JPanel(new GridBagLayout());
        bottomInnerPanel.setBorder(BorderFactory.createEmptyBorder());
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.VERTICAL;
        c.insets = new Insets(3, 3, 3, 3);
        c.gridx = 0;
        c.gridy = 0;
        bottomInnerPanel.add(bottomPanelTop, c);
        // gridy is advanced twice here and again below; the skipped row indexes hold no component,
        // so GridBagLayout gives them no space.
        c.gridy++;
        c.gridy++;
        bottomInnerPanel.add(getTabbedLocalePane(), c);
        c.gridy++;
        c.gridy++;
        bottomInnerPanel.add(getButtonPanel(), c);
        bottomPanel.add(bottomInnerPanel, topGBC);
        return bottomPanel;
    }

    private JTabbedPane getTabbedLocalePane()
    {        
        // Locale codes come from a comma-separated property, "en_US" if unset; for example
        // "en_US,fr_FR" yields two tabs and two description areas. Entries are not trimmed.
        String locs = strata.common.Config.getProperty("strata.service.messages.supportedLocales", "en_US");
        locales = locs.split(",");
        txaDescs = new JTextArea[locales.length];
        tabPane = new JTabbedPane();
        
        // initialize originalDescription array
        originalDescription = new String[locales.length];
               
        // Registered before the tabs are added; on each tab switch it records the new index and
        // snapshots that tab's current text as its baseline, so later edits are compared with what
        // the tab held when it was entered.
        tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				selectedLocaleIndex = tabPane.getSelectedIndex();
				
				// An index of -1 means no tab is selected, and there is no baseline slot to write.
				if (selectedLocaleIndex > -1)
				{
					originalDescription[selectedLocaleIndex] = getDescription();
				}
			}        	
        });

        tabPane.setBorder(BorderFactory.createEmptyBorder());
        
        for (int i = 0; i < locales.length; i++)
        {
            JPanel iPanel = new JPanel(new GridBagLayout());
            
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(2, 2, 2, 2);
            gbc.anchor = GridBagConstraints.NORTHWEST;
            JLabel lblDesc = new JLabel(ResourceManager.getString(this, "lblLocaleDesc.name"));
            gbc.gridx = 0;
            gbc.gridy++;
            iPanel.add(lblDesc, gbc);
            
            txaDescs[i] = new JTextArea(5, 52);
            txaDescs[i].setLineWrap(true);
            txaDescs[i].setWrapStyleWord(true);
            txaDescs[i].addFocusListener(this);
            // Every description area reports text changes to insertUpdate and removeUpdate on this
            // panel.
            txaDescs[i].getDocument().addDocumentListener(this);
            
            // initialize originalDescription array
            originalDescription[i] = "";
            
            gbc.gridx++;
            iPanel.add(new JScrollPane(txaDescs[i]), gbc);
            // The tab title is the resource text for the locale code; other methods find a
            // locale's tab with indexOfTab using the same lookup, so each locale needs a distinct
            // title.
            tabPane.add(ResourceManager.getString(this, locales[i]), iPanel);
        }
        return tabPane;
    }

    private JPanel getButtonPanel()
    {
    	translationButtonPanel = new JPanel(new GridBagLayout());
    	         
        btnValSaveVSCCode = new JButton();
        register("btnValSaveVSCCode", btnValSaveVSCCode);
        btnValSaveVSCCode.addActionListener(this);
        
        btnSaveVSCCode = new JButton();
        register("btnSaveVSCCode", btnSaveVSCCode);
        btnSaveVSCCode.addActionListener(this);
        
        btnResetVSCCode = new JButton();
        register("btnResetVSCCode", btnResetVSCCode);
        btnResetVSCCode.addActionListener(this);
         
        btnRemoveVSCCode = new JButton();
        register("btnRemoveVSCCode", btnRemoveVSCCode);
        btnRemoveVSCCode.addActionListener(this);
        // Remove stays disabled until a table row is selected, at which point the selection
        // listener enables it.
        btnRemoveVSCCode.setEnabled(false);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        translationButtonPanel.add(btnValSaveVSCCode, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnSaveVSCCode, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnResetVSCCode, gbc);
        gbc.gridx++;
        translationButtonPanel.add(btnRemoveVSCCode, gbc);
        return translationButtonPanel;
    }
         
    /**
     * Builds the table from servicesConfig, then attaches a selection listener that copies the
     * selected row and its stored descriptions into the form, and places the table in the
     * translation panel.
     */
    protected void initVerticalServicesCodeTableModel()
    {
        Map<String,String[]> translationMap = convertToVSCCodeMap();
        verticalServicesCodesTableModel = new VerticalServicesCodesTableModel(translationMap);
        vscCodesTable = new SgTable(verticalServicesCodesTableModel);
        vscCodesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent ev)
            {
                ListSelectionModel lsm = (ListSelectionModel)ev.getSource();
                // Clearing the selection, as resetData does, ends up here and disables Remove and
                // Reset.
                if (lsm.isSelectionEmpty())
                {	btnRemoveVSCCode.setEnabled(false); //no rows are selected
                	btnResetVSCCode.setEnabled(false); //no rows are selected
                } 
                else
                {
                	Object service = null;
                    int row = vscCodesTable.getSelectedRow();
                    // The row vector follows the model columns: 0 is the map, 1 the name, 2 the
                    // prefix, 3 the service.
                    Vector vals = vscCodesTable.getRealRowData(row);
                    originalName = vals.get(1) != null ? (String)vals.get(1) : null;
                    originalPrefix = vals.get(2) != null ? (String) vals.get(2) : null;
                    service = vals.get(3) != null ? vals.get(3) : null;
                   
                    String nameInConfig = "";
                    ArrayList<VSCCodeDescription> vscCodeDescriptionList = new ArrayList<VSCCodeDescription>();
                    VSCCodeDescription vscCodeDesc = null;
                    
                    // Finds the child config whose "name" property matches the selected row's name
                    // to read its localized descriptions.
                    if(servicesConfig.getChildConfigs() != null)
                    {
                    	for(Config vscCodeCfg : servicesConfig.getChildConfigs())
                    	{	
	           			 	nameInConfig = vscCodeCfg.getPropertyValue("name");
	                     	if (originalName.equals(nameInConfig))
	                     	{
	                     		Config descrpConfig = null;
	                     		List<Config> vscCodeDescConfigs = vscCodeCfg.getChildConfigs();
	                     		// The loop only leaves descrpConfig pointing at the last child, so
	                     		// descriptions are read from the final child node of the matching
	                     		// entry.
	                     		for(Config conf : vscCodeDescConfigs)
	                     		{
	                     			descrpConfig = conf;
	                     		}
	                     		
	                     		List<Config> vscCodesDescripConfgs = descrpConfig.getChildConfigs();
	                     		for (Config vscCodeConfg : vscCodesDescripConfgs)
                                {
	                     			String locale = vscCodeConfg.getPropertyValue("locale");
	                     				                     			
	                     			// Description entries with an empty locale are skipped, so
	                     			// they never reach a tab.
	                     			if (!locale.isEmpty())
	                     			{
	                     				vscCodeDesc = new VSCCodeDescription();
	                     				vscCodeDesc.setLocale(locale);
	                     				vscCodeDesc.setDescription(vscCodeConfg.getPropertyValue("description"));
		                     			vscCodeDescriptionList.add(vscCodeDesc);
	                     			}
	                     		}
	                     	}
                     	}
                    }
                    if (vscCodeDescriptionList.isEmpty())
                    {
                    	clearInternationalizationTabs();
                    }
                    else
                    {  	
                    	// Every tab is cleared first so that locales with no stored description
                    	// show empty text rather than the previous row's.
                    	clearInternationalizationTabs();
                    	for (VSCCodeDescription vscCode: vscCodeDescriptionList)
                    	{
                    		int index = tabPane.indexOfTab(ResourceManager.getString(this, vscCode.getLocale()));
                    		JPanel pnl = (JPanel) tabPane.getComponent(index);
                    		for (int x = 0; x < pnl.getComponents().length; x++)
                    		{
                    			Component comp = pnl.getComponents()[x];
                    			if (comp instanceof JScrollPane)
                    			{
                    				JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();                    			
                    				// The baseline is written before setText, so when the text
                    				// change fires document events the selected tab's baseline
                    				// already holds the loaded description.
                    				originalDescription[index] = vscCode.getDescription();
                    				txa.setText(vscCode.getDescription());
                    				txa.setCaretPosition(0);
                    			}
                    		}
                    	}
                    }

                    txfVscName.setText(originalName);
                    txfVscPrefix.setText(originalPrefix);
                    cboVscService.setSelectedItem(service);

                    // Remove and Reset become available for a selected row unless the panel is
                    // view-only.
                    btnRemoveVSCCode.setEnabled(!isViewOnly());
                    btnResetVSCCode.setEnabled(!isViewOnly());
                }
            }
        });
        
        // The first column holds the whole map; its blank label and zero width below keep it
        // hidden.
        String[] columnLabels = new String[] {"",
        		I18NManager.getString(this, "lblVscName.name"),
        		I18NManager.getString(this, "lblVscPrefix.name"),
        		I18NManager.getString(this, "lblVscServiceType.name")};
        vscCodesTable.setColumnNames(columnLabels);
        vscCodesTable.setColumnWidths(new int[]{0, 80, 50, 200});
        
        vscCodesListScrollPane = SgTable.createTableScrollPane(vscCodesTable);
        vscCodesListScrollPane.setPreferredSize(new Dimension(450, 250));
        GridBagConstraints gbc5 = new GridBagConstraints();
        gbc5.gridx = 0;
        gbc5.gridy = 0;
        gbc5.fill = GridBagConstraints.VERTICAL;
        translationListPanel.add(vscCodesListScrollPane, gbc5);
    }
        
    /**
     * Resets every locale tab to empty text with an empty baseline, and moves each caret to the
     * start.
     */
    private void clearInternationalizationTabs()
    {
    	for (int i = 0; i < locales.length; i++)
        {
    		originalDescription[i] = "";
    		int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
    		JPanel pnl = (JPanel) tabPane.getComponent(index);
    		for (int x = 0; x < pnl.getComponents().length; x++)
    		{
    			Component comp = pnl.getComponents()[x];
    			if (comp instanceof JScrollPane)
    			{
    				JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();                    			
    				txa.setText("");
    				txa.setCaretPosition(0);
    			}
    		}
        }
    }
 
    /**
     * Table model over a name-keyed map of {prefix, service} pairs, with a separate list fixing
     * the row order by name.
     */
    private class VerticalServicesCodesTableModel extends SgAbstractTableModel
    {
        private ArrayList<String> list;
        private Map<String,String[]> translationMap;
        
        public VerticalServicesCodesTableModel(Map<String, String[]> translationMap)
        {	
        	this.translationMap = translationMap;
        	list = new ArrayList<String>();
        	// Initial row order is the key order of the map passed in, which convertToVSCCodeMap
        	// builds as a HashMap, so it follows no particular order.
        	list.addAll(translationMap.keySet());
            setColumnTypes(new Class[] { Object.class, String.class, String.class, String.class });
        }
        
        public int getRowCount()
        {
            return list.size();
        }
        
        /**
         * Maps a row to its name, then answers by column; for a row "Forward" mapped to {"*72",
         * "CFW"}, column 1 gives "Forward", 2 gives "*72", 3 gives "CFW".
         */
        public Object getValueAt(int row, int col)
        {
            String translationName = (String)list.get(row);
            String[] translatinoInfo = (String[]) translationMap.get(translationName);
            if (col == 0)
            {
                // Column 0 returns the whole map object, not a per-row value; the column is kept
                // hidden.
                return translationMap;
            }
            else if (col == 1) return translationName;
            else if (col == 2) return translatinoInfo[0];
            else if (col == 3) return translatinoInfo[1];

            else return "";
        }

        /**
         * Removes the row's name from both the map and the order list so they stay in step.
         */
        public void removeItem(int row)
        {
            String aliasName = list.get(row);
            translationMap.remove(aliasName);
            list.remove(aliasName);
            fireTableDataChanged();
        }
        
        /**
         * Expects {name, prefix, service} and stores {prefix, service} under the name; a name
         * already present is removed first, so the entry is replaced and moves to the last row.
         */
        public void addItem(String[] translationInfo)
        {
            String translationName = translationInfo[0];
            String prefix = translationInfo[1];
            String service = translationInfo[2];
            if (translationMap.containsKey(translationName)) //replace
            {
                translationMap.remove(translationName);
                list.remove(translationName);
            }
            translationMap.put(translationName, new String[] {prefix, service});
            list.add(translationName);
            updateButtonStates();
            fireTableDataChanged();
        }
              
        /**
         * Saves the form into an existing row: reads the fields and the non-empty descriptions,
         * replaces the row in the model, then persists. The originalName parameter hides the field
         * of the same name.
         */
        public void updateItem(int row, String originalName) throws Exception
        {
        	//get values from controls
        	String name = txfVscName.getText();
        	String prefix = txfVscPrefix.getText();
        	
        	String service = "";
        	if(cboVscService.getSelectedItem() != null)
        	{
        		Object obj = cboVscService.getSelectedItem();
        		// A combo item may be a plain String or an Object[] whose element 0 is the service
        		// value; any other type leaves service empty.
        		if (obj instanceof String)
        		{
        			service = (String) obj;
        		}
        		else if (obj instanceof Object[])
        		{
        			service = (String) ((Object[]) cboVscService.getSelectedItem())[0];
        		}
        	}
        	
        	ArrayList<VSCCodeDescription> vscCodeDescriptionList = new ArrayList<VSCCodeDescription>();
        	VSCCodeDescription vscCodeDesc = null; 
        	String description = "";
        	
        	for (int i = 0; i < locales.length; i++)
            {
        		int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
        		JPanel pnl = (JPanel) tabPane.getComponent(index);
        		for (int x = 0; x < pnl.getComponents().length; x++)
        		{
        			Component comp = pnl.getComponents()[x];
        			if (comp instanceof JScrollPane)
        			{
        				JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();                    			
        				description = txa.getText();
        				// Only locales with non-empty text produce a description entry, so a tab
        				// left empty is simply absent from the list.
        				if (!description.isEmpty())
        				{
        					vscCodeDesc = new VSCCodeDescription();
        					vscCodeDesc.setLocale(locales[i]);
        					vscCodeDesc.setDescription(description);
                			vscCodeDescriptionList.add(vscCodeDesc);	
        				}	
        			}
        		}
            }
        	
        	//add item to translationMap
        	removeItem(row);
        	addItem(new String[] {name, prefix, service});
        	
        	//update Config object with values from txfVscName and txfVscPrefix
        	if(originalName.equals(name))
        	{	//we can now safely update the config object given there have been no changes to name
            	updateConfig(name, prefix, service, vscCodeDescriptionList);
        	} 
        	else
        	{	//delete old config obj and add new one as name has changed in  config
        		deleteChildConfig(originalName);
        		addNewConfig(name, prefix, service, vscCodeDescriptionList);
        	}
        	//refresh table with new items
        	fireTableDataChanged();
        }	
    }
    
    /**
     * In view-only mode the buttons are left as they are. Otherwise Validate-and-Save, Save and
     * Reset are enabled only while both name and prefix are non-empty; Remove is not touched here.
     */
    protected void updateButtonStates()
    {
    	if(!isViewOnly())
    	{
	        if ((!StringUtil.isEmpty(txfVscName.getText()) && !StringUtil.isEmpty(txfVscPrefix.getText()))  )
	        {
	        	btnValSaveVSCCode.setEnabled(true);
	        	btnSaveVSCCode.setEnabled(true);
	        	btnResetVSCCode.setEnabled(true);
	        }
	        else
	        {	
	        	btnValSaveVSCCode.setEnabled(false);
	        	btnSaveVSCCode.setEnabled(false);
	        	btnResetVSCCode.setEnabled(false);
	        }
    	}
    }

    /**
     * Builds the name-to-{prefix, service} map from the children of servicesConfig; if two
     * children share a name, the later one overwrites the earlier, so only one row appears for
     * that name.
     */
    private Map<String,String[]> convertToVSCCodeMap()
    {
    	Map<String,String[]> translationMap = new HashMap<String,String[]>();
        BOCollection vscCodeConfig = servicesConfig.childConfigs;
    	
        if (vscCodeConfig != null)
        {
            Iterator i = vscCodeConfig.iterator();

            while (i.hasNext())
            {
                Config vscConfig = (Config)i.next();
                String name = vscConfig.getPropertyValue("name");
                String prefix = vscConfig.getPropertyValue("prefix");
                String service = vscConfig.getPropertyValue("service");
                String[] translationInfo = {prefix, service};
                translationMap.put(name, translationInfo);
            }
        }        
        return translationMap;
    }
    
    protected abstract void loadData();
    
    /**
     * Once a Vertical Service Code has been saved, store its data
     * in an associated new Config node
     * 
     * @param name String
     * @param prefix String
     * @param service String
     * @param vscCodeDescriptionList the localized descriptions
     */
    protected abstract void addNewConfig(String name, String prefix, String service, ArrayList<VSCCodeDescription> vscCodeDescriptionList);

    /**
     * Save an existing Vertical Service Code's data in the associated Config object.
     * 
     * @param name String
     * @param prefix String
     * @param service String
     * @param vscCodeDescriptionList the localized descriptions
     */
    protected abstract void updateConfig(String name, String prefix, String service, ArrayList<VSCCodeDescription> vscCodeDescriptionList);
    
    /**
     * Delete the specified child config node
     * @param name String
     */
    protected abstract void deleteChildConfig(String name) throws Exception;
    
    /**
     * Detaches this panel from the save, validate-save and remove buttons before the framework
     * teardown.
     */
    public void destroy()
    {
        btnValSaveVSCCode.removeActionListener(this);
        btnSaveVSCCode.removeActionListener(this);
        btnRemoveVSCCode.removeActionListener(this);
        super.destroy();
    }

    public void updateList()
    {
    }

    public void focusGained(FocusEvent e)
    {
    }

    /**
     * After refreshing button states, if the selected service is an Object[] item, its element 1
     * is used as a default description and written into the "en_US" tab, but only when that tab is
     * still empty.
     */
    public void focusLost(FocusEvent e)
    {
    	updateButtonStates();
    	
    	String defaultDescription = "";
    	if(cboVscService.getSelectedItem() != null)
    	{
    		Object obj = cboVscService.getSelectedItem();
    		if (obj instanceof Object[])
    		{
    			defaultDescription = (String) ((Object[]) cboVscService.getSelectedItem())[1];
    		}
    	}
    	
    	if (StringUtil.isNotEmpty(defaultDescription))
    	{	
	    	int index = tabPane.indexOfTab(ResourceManager.getString(this, "en_US"));
			JPanel pnl = (JPanel) tabPane.getComponent(index);
			for (int x = 0; x < pnl.getComponents().length; x++)
			{
				Component comp = pnl.getComponents()[x];
				if (comp instanceof JScrollPane)
				{
					JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();
					if (StringUtil.isEmpty(txa.getText()))
					{
						txa.setText(defaultDescription);
					}
				}		
			}
    	}
    }

    /**
     * Dispatches button clicks. Saves validate the prefix and name, update the model and persist
     * through the abstract hooks; Reset clears the form; Remove asks for confirmation, then
     * deletes from the config and the model. Any exception is logged and shown as a general error.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Drops clicks that arrive while an earlier click is still being handled.
        if (actionPerforming)
        {
            return;
        }
        
        Object source = ae.getSource();
        
        try
        {
            if (source == btnSaveVSCCode || source == btnValSaveVSCCode) // handle either button
            {
            	actionPerforming = true;
                // get the selected row from the translation table
                int row = vscCodesTable.getSelectedRow();
                // A selected row means the form edits that entry; with no selection a new entry is
                // created.
                if (row != -1) // modifying an existing VSC Code
                {
                	// The prefix and name are checked only when they differ from the loaded
                	// values, since an unchanged value would match its own row. An early return
                	// leaves the form filled for correction, and finally still clears
                	// actionPerforming.
                	if(!originalPrefix.equals(txfVscPrefix.getText()) && !validatePrefixUniqunessAcrossDomain(txfVscPrefix.getText()))
                	{
                		return;
                	}
		        	if(!originalName.equals(txfVscName.getText()) && !validateTranslationName(txfVscName.getText(), source))
		        	{
		        		return;
		        	}
                	verticalServicesCodesTableModel.updateItem(row, originalName);
                }
                else // create a new VSC Code
                {	
        			String vscCodeName = txfVscName.getText();
		        	String prefix = txfVscPrefix.getText();
		        	String service = "";
		        	if (cboVscService.getSelectedItem() != null)
		        	{
		        		Object obj = cboVscService.getSelectedItem();
		        		if (obj instanceof String)
		        		{
		        			service = (String) obj;
		        		}
		        		else if (obj instanceof Object[])
		        		{
		        			service = (String) ((Object[]) cboVscService.getSelectedItem())[0];
		        		}
		        	}
		        	
		        	//validate name and Prefix uniqueness
		        	if(!validatePrefixUniqunessAcrossDomain(txfVscPrefix.getText()))
		        	{
		        		return;
		        	}
		        	if(!validateTranslationName(vscCodeName, source))
		        	{
		        		return;
		        	}
		        	
		        	ArrayList<VSCCodeDescription> vscCodeDescriptionList = new ArrayList<VSCCodeDescription>();
		        	VSCCodeDescription vscCodeDesc = null; 
		        	String description = "";
		        	
		        	for (int i = 0; i < locales.length; i++)
		            {
		        		int index = tabPane.indexOfTab(ResourceManager.getString(this, locales[i]));
		        		JPanel pnl = (JPanel) tabPane.getComponent(index);
		        		for (int x = 0; x < pnl.getComponents().length; x++)
		        		{
		        			Component comp = pnl.getComponents()[x];
		        			if (comp instanceof JScrollPane)
		        			{
		        				JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();                    			
		        				description = txa.getText();
		        				if (!description.isEmpty())
		        				{
		        					vscCodeDesc = new VSCCodeDescription();
		        					vscCodeDesc.setLocale(locales[i]);
		        					vscCodeDesc.setDescription(description);
		                			vscCodeDescriptionList.add(vscCodeDesc);	
		        				}	
		        			}
		        		}
		            }
		           
	        		String[] vscCodeInfo = {vscCodeName, prefix, service};
	        		// The config node is added before the row appears in the table, so a failure
	        		// in addNewConfig leaves the table unchanged.
	        		addNewConfig(vscCodeName, prefix, service, vscCodeDescriptionList);
	        		verticalServicesCodesTableModel.addItem(vscCodeInfo);
                }
                // After a successful save the form and selection are cleared.
                resetData();
                updateButtonStates();
            }
            else if (source == btnResetVSCCode)
            {
                resetData();
                updateButtonStates();
            }
            else if (source == btnRemoveVSCCode)
            {
            	Object[] messageContent = {ResourceManager.getString(this, "deleteMessage")};
            	JOptionPane infoPane = new JOptionPane(messageContent, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            	JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
                // The dialog from createDialog is modal, so setVisible blocks until the user
                // closes it; a null value, from closing without a choice, is treated as cancel.
                jd.setVisible(true);
                Object retValue = infoPane.getValue();
                Integer choice = (Integer)retValue;
                if (choice == null) { return;  }
                if (choice.intValue() == JOptionPane.OK_OPTION)
                {	
                	// Any open cell edit is ended before the row is read and removed.
                	vscCodesTable.stopAllCellEditing();
                	actionPerforming = true;
                    int row = vscCodesTable.getSelectedRow();
                    if (row != -1)
                    {
                    	// The config node is deleted by the row's name in column 1 before the
                    	// model row is removed.
                    	deleteChildConfig((String)vscCodesTable.getValueAt(row, 1));
                    	verticalServicesCodesTableModel.removeItem(row);
                        resetData();   
                        updateButtonStates();
                    }
                }
                else
                { // delete operation cancelled
                    return;
                }
            }
        }
        catch (Exception ex)
        {
        	// Any failure from validation, persistence or the model lands here; actionPerforming
        	// is still cleared in finally.
        	ex.printStackTrace();
        	Display.message(new SystemMessage("GEN_JOB_ERROR"));
        	Log.error(ex);
        }
        finally
        {
        	actionPerforming = false;
        }
    }
    
     /**
     * Method to validate prefix uniqueness against the prefixes
     * already listed in the table
     */
	private boolean validatePrefixUniqunessAcrossDomain(String prefix)throws Exception
	{
    	boolean isPrefixUnique = true;
    	
    	parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	try
        {
        	int rowCount = verticalServicesCodesTableModel.getRowCount();
        	if (rowCount > -1)
        	{
        		for (int i = 0; i < rowCount; i++)
        		{
        			String prefixTemp = (String) verticalServicesCodesTableModel.getValueAt(i, 2);
        			if(prefix.equalsIgnoreCase(prefixTemp))
        			{
        				JOptionPane.showMessageDialog(null, 
        						I18NManager.getString(this.getClass(), "prefixDuplicate"), 
        						I18NManager.getString(this.getClass(), "prefixError"), 
        						JOptionPane.ERROR_MESSAGE);
        				updateButtonStates();
        				isPrefixUnique = false;
        				break;
        			}
        		}
        	}
        }
        catch (Exception ex)
        {
        	Log.error("VSC Code Exception validating prefix.",ex.getMessage());
            throw ex;
        }
        finally
        {
        	parent.setCursor(Cursor.getDefaultCursor());
        }
        return isPrefixUnique;
	}	
 
	/**
	 * Validate the translation name against existing translations
	 * @param vscCodeName the translation name to be validated
	 * @param source the button that triggered the validation
	 * @return true if valid or false otherwise
	 * @throws Exception if an error occurs
	 */
	 private boolean validateTranslationName(String vscCodeName, Object source)throws Exception
    {
    	boolean isTranslationNameUnique = true;
    	boolean isPresent = false;
    	String valMessage = "";
    	String validationStatus = "UNIQUE";

    	if(pkSwitch != null)
    	{
	    	try
	        {
	        	for (int i = 0; i < verticalServicesCodesTableModel.getRowCount(); i++)
	        	{
	        		String featureName = (String) verticalServicesCodesTableModel.getValueAt(i, 1);
	        		if (vscCodeName.equalsIgnoreCase(featureName))
	        		{
	        			valMessage += I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
	        			isTranslationNameUnique = false;
	        			isPresent = true;
	        			break;
	        		}
	        	}
	        	
	        	if(!isPresent)
	        	{
		        	// The plain Save button skips this dialog step, so its status stays "UNIQUE"
		        	// and only the local table check applies.
		        	if(source == btnValSaveVSCCode) //if clicked on 'Validate and Save'
		        	{
		        		validationStatus = ValidateFeatureTranslationDialog.validateFeatureTranslation(
		    					vscCodeName, pkSwitch, "VERTICAL_SERVICE_CODES"); 
						//Status could be: UNIQUE, DUPLICATE, CANCELLED
		        	}
	        	}
	        	
	        	if("DUPLICATE".equalsIgnoreCase(validationStatus))
			    {
	        		valMessage += I18NManager.getString(thisClass, "transNameDuplicate") + "\n";
	        		isTranslationNameUnique = false;
			    }
			    else if("CANCELLED".equalsIgnoreCase(validationStatus))
			    {
			    	valMessage += I18NManager.getString(thisClass, "valSaveCancel") + "\n";
			    	isTranslationNameUnique = false;
			    }
			    
	        	// Failures from the local and dialog checks are collected in one message, shown
	        	// once, and the button states are refreshed.
	        	if(!isTranslationNameUnique)
	        	{
	        		JOptionPane.showMessageDialog(null, 
	        				valMessage, 
	    					I18NManager.getString(thisClass, "transNameError"), 
	    					JOptionPane.ERROR_MESSAGE);
	        		updateButtonStates();
	        	}
	        }
	        catch (Exception ex)
	        {
	        	Log.error("VSC Code Exception validating translation name.",ex.getMessage());
	            throw ex;
	        }
    	}
        return isTranslationNameUnique;
    }
	/**
	 * Empties the fields, the selection and the description tabs. Clearing the selection fires the
	 * table listener, which disables Remove and Reset.
	 */
	private void resetData()
    {
    	// Sets actionPerforming so clicks arriving while the form is cleared are dropped. Every
    	// caller here is inside actionPerformed, whose finally block clears it again.
    	actionPerforming = true;
        txfVscName.setText(null);
        txfVscPrefix.setText(null);
        cboVscService.setSelectedItem(null);
        vscCodesTable.clearSelection();
        originalName = "";
        clearInternationalizationTabs();
    }
    
    /**
     * Loads the service choices for this switch, identified by type "A2" and its primary key. The
     * key is concatenated with an empty string, so 12 becomes "12", and a null pkSwitch becomes
     * the text "null".
     */
    protected void loadVSCServiceTypes()
    {
        ParamSet ps = new ParamSet();
        ps.setParam("SWITCHTYPE", "A2");
        if (a2Switch != null)
        	ps.setParam("PK_SWITCH", a2Switch.getPkSwitch()+"");
        else
        	ps.setParam("PK_SWITCH", this.pkSwitch+"");		
        cboVscService.getValues(ps);
    }
   
    /**
     * In addition to the framework's view-only handling, the name and prefix fields are disabled
     * so they cannot be edited.
     */
    @Override
	public void setViewOnly()
	{
		super.setViewOnly();
		txfVscName.setEnabled(false);
		txfVscPrefix.setEnabled(false);
	}
    
    /**
     * Returns the text of the area on the tab at selectedLocaleIndex, or an empty string unless
     * StringUtil.isNotEmpty accepts that text.
     */
    private String getDescription()
    {
    	String text = "";
    	JPanel pnl = (JPanel) tabPane.getComponent(selectedLocaleIndex);
		
		for (int x = 0; x < pnl.getComponents().length; x++)
		{
			Component comp = pnl.getComponents()[x];
			if (comp instanceof JScrollPane)
			{
				JTextArea txa = (JTextArea) ((JScrollPane) comp).getViewport().getView();                    			
				if (StringUtil.isNotEmpty(txa.getText()))
				{
					text = txa.getText();
				}
			}
		}
		
		return text;
    }
    
	/**
	 * Fires for edits in any description area but compares the selected tab's text with its
	 * baseline, ignoring case. For example, baseline "Call forward" against "Call forwardx"
	 * triggers a refresh, while "call forward" does not.
	 */
	public void insertUpdate(DocumentEvent e)
	{
		if (!originalDescription[selectedLocaleIndex].equalsIgnoreCase(getDescription()))
		{
			updateButtonStates();
		}
	}

	public void removeUpdate(DocumentEvent e)
	{
		if (!originalDescription[selectedLocaleIndex].equalsIgnoreCase(getDescription()))
		{	
			updateButtonStates();
		}
	}	
	
	/**
	 * Left empty because a plain-text area's document only reports attribute changes through this
	 * callback, and those do not affect the text.
	 */
	public void changedUpdate(DocumentEvent e)
	{
	}	
}

/*
 * A modal dialog that adds an A2 domain to a customer in one of three ways: open an empty domain
 * sheet, copy a stored domain template, or associate a domain that already exists on an A2 switch
 * linked to the customer. During construction it collects the customer's switch keys, plus the A2
 * switch associated with each DMS100 switch, and starts a background worker. That worker loads the
 * templates and drops any tied to a switch outside that set. The radio buttons swap the template
 * table or the associate panel into the bottom panel, and processButtonStates sets the OK button
 * after each change. OK, or a double-click on a template row, runs createDomain and then closes
 * the dialog.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.TableSorter;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.opi.OPIManager;
import strata.sa.StationBrowserPanel;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Dialog for creating a new Customer A2 Domain.
 */
public class NewA2DomainDialog extends FrameworkDialog 
{

    /**
     * The caller's listener; it is only consulted on Cancel, where a StationBrowserPanel is told
     * to leave its working state.
     */
    private DataDialogListener dataListener; 
    
    // Station Mode variables
    private boolean useTable            = false;
    /**
     * Template table: hidden column 0 holds the template SID that createDomain reads back, and
     * column 1 shows the template name.
     */
    private SgTable tblTemplate; 
    private StationMouseListener stationMouseListener;
    /**
     * Kept so createDomain and processButtonStates can read the selected template row without
     * going through the table.
     */
    private ListSelectionModel stationTableSelModel;
  
    /**
     * rbnNone and rbnList are created only when domain management is licensed and are otherwise
     * null. Every read of their state sits behind the same license check.
     */
    private JRadioButton rbnNone;
    private JRadioButton rbnList;
    private JRadioButton rbnAssociate;

    // Dialog Controls
    private JPanel pnlContents;
    private JPanel pnlDialog;
    private JPanel pnlBottom;
    private JScrollPane scrPane;
    /**
     * Built on the first choice of the Associate option by getAssociatePanel, then reused as it is
     * swapped in and out of pnlBottom.
     */
    private JPanel pnlAssociate;
    
    /**
     * Domain names on the chosen A2 switch; the list is cleared and refilled each time cboSwitch
     * fires an action.
     */
    JTableComboBox cboDomain; 
    /**
     * Rows are {switch key, switch ID, switch type code}, shown with widths 0, 130 and 0. Its key
     * value, passed through NumberUtil.getInt, picks the switch whose domains are queried and
     * fetched.
     */
    JTableComboBox cboSwitch; 

    /**
     * While true, MyActionListener ignores every event it receives.
     */
    private boolean actionPerforming    = false;
    
    /**
     * One shared instance from getActionListener serves every radio and dialog button, so its
     * source comparisons cover all of them.
     */
    private MyActionListener myActionListener;
    private Customer customer; 
    
    /**
     * The customer's property sheet: init reads its switches from it, and createDomain hands new
     * domains to it through addChild.
     */
    private CustomerPropertySheet cps;
    
    /**
     * Template filter set: every customer switch key, plus the A2 key associated with each DMS100
     * switch, which is added only if not already listed.
     */
    private ArrayList<Integer> assignedSwitchesWithAttachedA2;

    //***************************************************************************
    // Constructor
    //***************************************************************************    
    
    /**
     * Constructor.
     */
    public NewA2DomainDialog(DataDialogListener listener, Customer customer, CustomerPropertySheet cps)
    {
        super(Framework.getC3C().getMainFrame(), true);
        // The fields are stored before init runs. Without a license, building the panels clicks
        // Associate, which reads customer in loadSwitchComboBox, and init itself reads cps.
        this.customer = customer; 
        dataListener = listener;
        this.cps = cps;
        init();
    }

    private void init()
    {
        I18NManager.register(this, "frame", this);
        
        // Building the central panel also builds the radio buttons and the template table. Without
        // a license it also builds the associate panel and fills the switch combo box.
        getContentPane().add(getCentralPanel(), BorderLayout.CENTER);
        getContentPane().add(getStatusBar(), BorderLayout.SOUTH);

        setResizable(false);
        
        // create list of switch pks that already have either assigned subdomains OR attached A2s
        assignedSwitchesWithAttachedA2 = new ArrayList<Integer>();
        
        // Example: a customer with A2 switch 7 and DMS100 switch 12, whose associated A2 is 30,
        // gives [7, 12, 30]. If switch 12's associated A2 were 7 instead, the list stays [7, 12].
        BOCollection custSwitches = cps.customer.customerSwitches;
        for(int i=0; i<custSwitches.getSize(); i++){
        	CustomerSwitch custSwitch = (CustomerSwitch) custSwitches.get(i);
        	assignedSwitchesWithAttachedA2.add(custSwitch.getPkSwitch());
        	
        	// get dms100 associated a2s
        	if("DMS100".equalsIgnoreCase(custSwitch.getSwitchTypeCode())){
        		// The lookup is made only for DMS100 switches, matched without regard to case. A
        		// null summary or a null key adds nothing.
        		SwitchSummary associatedA2PkSwitchSummary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(custSwitch.getPkSwitch());
        		if((associatedA2PkSwitchSummary != null) && (associatedA2PkSwitchSummary.getPkSwitch() != null)){
        			if(!assignedSwitchesWithAttachedA2.contains(associatedA2PkSwitchSummary.getPkSwitch())){
        				assignedSwitchesWithAttachedA2.add(associatedA2PkSwitchSummary.getPkSwitch());
        			}
        		}
        	}
        }
      
        // block other actions; load-up data; let dialog appear   
        new LoadInitData().start();
      
        // The dialog is packed right after the worker starts, so its size does not wait for the
        // templates; the table's scroll pane has a fixed preferred size of 300 by 100.
        pack();
        setDialogLocation();
        // Sets the OK button for the starting radio choice.
        processButtonStates(); 
    } 

    //***************************************************************************
    // Layout
    //***************************************************************************
    
    /**
     * Gets the central panel for containing the controls.
     * @return The central panel.
     */
    private JPanel getCentralPanel()
    {
        // Built once and returned on later calls.
        if(pnlDialog != null)
            return pnlDialog; 
        
        pnlDialog = new JPanel(new BorderLayout());
        pnlDialog.add(getContentsPanel(), BorderLayout.CENTER);
        
        pnlDialog.add(getButtonsPanel(), BorderLayout.SOUTH); 
        
        return pnlDialog; 
    }
    
    /**
     * Get panel holding contents.
     * @return Panel holding contents.
     */
    private JPanel getContentsPanel()
    {
        if (pnlContents != null)
        {
            return pnlContents;
        }

        pnlContents = new JPanel(new BorderLayout());

        TableLayout topLayout = new TableLayout();
        
        topLayout.columnSpacing(10);
        topLayout.rowSpacing(4);

        // Bottom row - radio buttons
        TableLayout bottomLayout = new TableLayout();
        bottomLayout.columnSpacing(4);
        bottomLayout.rowSpacing(4);
        // Radio buttons fill rows 0 to 2 of pnlBottom, and the swappable area (template table or
        // associate panel) always goes in the cell "0 3 3 3 1".
        pnlBottom = new JPanel(bottomLayout);
        pnlBottom.setBorder(BorderFactory.createTitledBorder
            (getI18NString(NewA2DomainDialog.class, "chooseTemplateStr")));
        
        // Add buttons to a button group so they can be used
        // as a single group.
        ButtonGroup btnGroup = new ButtonGroup();
        // The same license check is repeated in createDomain and processButtonStates, so all three
        // agree on whether None and List exist.
        boolean domainsMgtLicensed = ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(), getLicenseCustGroupComponentType());
        if (domainsMgtLicensed) 
        {
	        rbnNone = new JRadioButton();
	        register(rbnNone, "rbnNone");
	        rbnNone.setSelected(true);
	        rbnNone.addActionListener(getActionListener());
	        btnGroup.add(rbnNone);
	        rbnList = new JRadioButton();
	        register(rbnList, "rbnList");
	        rbnList.addActionListener(getActionListener());
	        btnGroup.add(rbnList);
        }
        // Associate is created whatever the license, so at least one choice always exists.
        rbnAssociate = new JRadioButton(); 
        register(rbnAssociate, "rbnAssociate"); 
        rbnAssociate.addActionListener(getActionListener());
        btnGroup.add(rbnAssociate);
        
        if (domainsMgtLicensed)  
        {
        	pnlBottom.add("0 0 wWhHl", rbnNone);
        	pnlBottom.add("0 1 wWhHl", rbnList);
        	pnlBottom.add("0 2 wWhHl", rbnAssociate);
        }
        else // only add Associate Radio if domain management not licensed 
        {
            pnlBottom.add("0 0 wWhHl", rbnAssociate);        	

        }


        tblTemplate  = new SgTable();
        tblTemplate.getSelectionModel().addListSelectionListener
        (new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Each selection change rechecks the OK button, so in List mode OK turns on only
                // once a row is picked.
                processButtonStates();
            }
        });

        String[] col_labels = {"", getI18NString(NewA2DomainDialog.class,
            "templateName")};
        // Width 0 hides the SID column while it stays in the model, where createDomain reads it by
        // column index 0.
        int[] col_widths = {0, 300};

        tblTemplate.setColumnNames(col_labels);
        tblTemplate.setColumnWidths(col_widths);

        scrPane = SgTable.createTableScrollPane(tblTemplate);
        scrPane.setPreferredSize(new Dimension(300, 100));
        
        // A double-click on a template row acts like pressing OK.
        stationMouseListener = new StationMouseListener();
        tblTemplate.addMouseListener(stationMouseListener);
        stationTableSelModel = tblTemplate.getSelectionModel();

        // Add all the controls to the layout
        pnlBottom.add("0 3 3 3 1", scrPane);

        pnlContents.add(pnlBottom, BorderLayout.SOUTH);
    
        // The scroll pane is added only so the table is built, then removed at once because
        // neither starting choice shows it; choosing List puts it back.
        if (domainsMgtLicensed)
        {
            rbnNone.setSelected(true);
            pnlBottom.remove(scrPane);
        }
        else
        {
            rbnAssociate.setSelected(true);
            pnlBottom.remove(scrPane);
            // doClick sends an event through MyActionListener, which inserts the associate panel,
            // the only choice offered without a license.
            rbnAssociate.doClick(); 
        }
        
        return pnlContents;  
    }
    
    /**
     * Get panel holding buttons.
     * @return Panel holding buttons.
     */
    protected JPanel getButtonsPanel()
    {

        register(btnOk, "btnOk");
        btnOk.addActionListener(getActionListener());
        
        register(btnCancel, "btnCancel");
        btnCancel.addActionListener(getActionListener());

        // Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(btnOk);

        btnOk.setEnabled(true);

        return super.getButtonsPanel();

    }

    //***************************************************************************
    // ActionListener
    //***************************************************************************

    /**
     * Act on user clicks.
     * @return Action listener.
     */
    private ActionListener getActionListener() 
    {
        // Created once so the same listener instance is attached to every button.
        if(myActionListener == null){
            myActionListener = new MyActionListener(); 
        }
        return myActionListener; 
    }
    
    //***************************************************************************
    // Save changes
    //***************************************************************************
    
    /**
     * Save changes to admin.
     */
    public void saveChanges(){
        // make the changes right away 
        createDomain(); 
    }
    
    //***************************************************************************
    // Construct and add domain 
    //***************************************************************************
    
    /**
     * Create the new domain.
     */
    private void createDomain()
    {
        final boolean domainsMgtLicensed = 
        	ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(),
        												 getLicenseCustGroupComponentType());

        // None: a domain sheet with no source domain is opened, and its proxy is passed to
        // cps.addChild once setVisible returns.
        if (domainsMgtLicensed && rbnNone.isSelected())
        {
            // Show a Domain Details dialog with all elements empty; the
            // created domain is then added through the customer's addChild method.
            A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), null, false);
            ps.setVisible(true); 
            cps.addChild(ps.getProxy());
        }
        else if (domainsMgtLicensed && rbnList.isSelected())
        {
            // The lowest selected row index; it is -1 when nothing is selected, and then nothing
            // is created.
            int index = stationTableSelModel.getMinSelectionIndex();

            if (index >= 0)
            {
                // The SID from hidden column 0 is joined into the condition passed to BO.read; for
                // example, SID "15" gives " A2_DOMAIN_SID=15".
                String domainTemplateSID =
                    (String)tblTemplate.getModel().getValueAt(index, 0);
                A2Domain template = null;
                
                try
                {
                    template =
                        (A2Domain) BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + domainTemplateSID);  
                }
                catch (Exception e)
                {
                    Log.error(e, "Error reading in A2Domain temaplate");
                }

                // clear the template flag and remove the SessionBorderController item
                template.setTemplate(false);
                template.getConfig().removeChild("SessionBorderController");
                
                // The sheet is opened from the copied template, with its flag set to true.
                A2DomainPropertySheet ps = new A2DomainPropertySheet(cps.getCustomer(), template, true);
                ps.setVisible(true);
                
                // After the sheet, an information message is shown, and the name field is emptied
                // and given focus, so the copy is not left carrying the template's name.
                JOptionPane.showMessageDialog
                (null,
                        I18NManager.getString(this.getClass(),"domainNameErrorMsg"),
                        I18NManager.getString(this.getClass(),"domainNameError"),
                        JOptionPane.INFORMATION_MESSAGE);
                if(ps.txfName != null){
                    ps.txfName.setText(""); 
                    ps.txfName.requestFocusInWindow();
                }
                cps.addChild(ps.getProxy());
            }
        }
        else if ( rbnAssociate.isSelected() )
        {
            // fetch selected associate details
            setWindowBusy(true);
            // Associate: the existing domain is fetched by the chosen switch key and domain name,
            // then linked to this customer by its key.
            A2Domain d = OPIManager.
            					getService().
            					               getDomain
                                               (NumberUtil.getInt(cboSwitch.getKeyValue()),
                                               (String)cboDomain.getSelectedItem()); 
            // add customer reference 
            d.setPkCustomer(cps.getCustomer().getPkCustomer()); 
            try{
                // The store runs first; only if it succeeds is the domain added to the customer
                // and are the caches cleared and events fired. On a BOException the error is
                // logged and none of those steps run, while finally always clears the busy state.
                d.store();
                cps.getCustomer().addDomain(d);
                EventRegistry.getEventRegistry().fireLocalEvent("A2DomainTableRefresh");
                // clear domain list property type - a2 specific version first, then general,
                // then domains and sub domains
                PropertyTypeManager.clearCache(24, "A2Domain");
                PropertyTypeManager.clearCache(4, "SERVICE_NODE_DOMAIN_NAME_LIST");
                PropertyTypeManager.clearCache(24, "A2_DOMAINS_AND_SUBDOMAINS");
                // clear all customer related caches
                Integer pkCustomer = cps.getCustomer().getPkCustomer();
                // The customer is removed from the admin cache before customerChange is fired, and
                // that event carries the customer key as a string.
                AdminManager.getAdminManager().uncacheCustomer(pkCustomer);
                ParamSet eventSet = new ParamSet();
                eventSet.setParam("pkCustomer", pkCustomer.toString());
                EventRegistry.getEventRegistry().fireEvent("customerChange", eventSet); 
                ParamSet domainAssocSet = new ParamSet();
                // The local A2DomainAssociated event carries the domain name, the switch key and
                // the customer name.
                domainAssocSet.setParam("A2_ASSOCIATED_DOMAIN", d.name);
                domainAssocSet.setParam("A2_ASSOCIATED_SWITCH", d.getPkSwitch().toString());
                domainAssocSet.setParam("A2_ASSOCIATED_CUSTOMER", cps.getCustomer().customerName);
                EventRegistry.getEventRegistry().fireLocalEvent("A2DomainAssociated", domainAssocSet);
            }catch(BOException ex){
                Log.error(ex, "Error saving A2Domain"); 
            }finally{
                setWindowBusy(false); 
            }
        }
    }

    
    /**
     * Listens for double-click events in the station table to
     * create domains.
     */
    class StationMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent event)
        {
            // Needs exactly two clicks and an enabled OK button, so in List mode nothing happens
            // until processButtonStates has enabled OK for a selected row.
            if (event.getClickCount() == 2 && btnOk.isEnabled())
            {
              createDomain();
              dispose();
            }
        }
    }

    // Load the domain templates in background so
    // that the dialog frame appears faster.
    class LoadInitData
        extends OldSwingWorker
    {
    
        RowDataStore set = null;

        public LoadInitData()
        {
        }

        /**
         * Queries all A2 domain templates. On failure it logs the error and returns null;
         * finished() then fails when it counts rows, and the GUI_INIT message is shown.
         */
        public Object construct()
        {
            try
            {
                set = OPIManager.getService().queryA2DomainTemplates();  
            }
            catch (Exception e)
            {
                Log.error(e, "C3CE00157-Error getting A2 Domain Templates");
            }

            return set;
        }

        public void finished()
        {
            try
            {
                RowDataStore dataSet = (RowDataStore)get();
                // Rows are numbered from 1. After row i is removed, i is decremented so the row
                // that moved into position i is checked next. For example, if row 1 of three is
                // removed, the former row 2 is checked as row 1.
                for(int i=1;i <= dataSet.countRows();i++){
                    // remove all domain templates that aren't associated with a switch currently
                    // assigned to this customer
                    Object[] newData = (Object[])dataSet.getRow(i);
                    // Column 2 holds the template's switch key as a BigDecimal. A null key means
                    // the template is not tied to a switch, and such a template is always kept.
                    BigDecimal pkSwitch = (BigDecimal)newData[2];
                    // if there aren't any associated switches in customer list
                    // remove all domain templates with an associated switch
                    // OR if no match is found remove domain templates with associated switch
                    if(assignedSwitchesWithAttachedA2.isEmpty() && (pkSwitch != null)){
                       dataSet.removeRow(i);
                       i--;
                    }else
                        if((pkSwitch != null) &&
                            ( assignedSwitchesWithAttachedA2.isEmpty() ||
                                !(assignedSwitchesWithAttachedA2.contains(pkSwitch.intValue())))){
                            dataSet.removeRow(i);
                            i--;
                        }
                }
                
                // The filtered rows are shown sorted by column 1, the template name.
                tblTemplate.setDataStore(dataSet,2);
                ((TableSorter)tblTemplate.getModel()).sortByColumn(1);
                
                setWindowBusy(false);
                
            }
            catch (Exception e)
            {
               // Any failure, including the null result from construct, shows the GUI_INIT
               // message, logs the error and leaves the table empty.
               Display.message(new SystemMessage("GUI_INIT"));
               Log.error(e,"Error Initializing NewA2DomainDialog");
            }
        }
    } 
        /**
         * Handles radio button and dialog button clicks.
         */
        private class MyActionListener implements ActionListener
        {
            public void actionPerformed(ActionEvent event)
            {
                if(actionPerforming) return; 
                 
                final Object source = event.getSource();

                if (source == rbnNone)
                {
                    // None shows neither the table nor the associate panel, then repacks so the
                    // dialog shrinks.
                    useTable = false;
                    pnlBottom.remove(scrPane);
                    if(pnlAssociate != null){
                        pnlBottom.remove(pnlAssociate);
                    }
                    pack();
                    
                    processButtonStates();
                }
                else 
                    if (source == rbnList)
                    {
                        useTable = true;
                        if(pnlAssociate != null){
                            pnlBottom.remove(pnlAssociate);
                        }
                        // The table goes into the same cell the associate panel used, after that
                        // panel is removed.
                        pnlBottom.add("0 3 3 3 1", scrPane);
                        pack();
                        
                        processButtonStates();
                    }
                    else if(source == rbnAssociate){
                        // The associate panel replaces the table in the shared cell; the first
                        // time, getAssociatePanel builds it and loads the switches.
                        useTable = true; 
                        pnlBottom.remove(scrPane);
                        pnlBottom.add("0 3 3 3 1", getAssociatePanel()); 
                        pack();
                        processButtonStates();
                    }
                    else 
                        if (source == btnOk)
                        {
                            // The dialog is disposed after createDomain returns, whichever path it
                            // took.
                            createDomain();
                            dispose();
                        }
                        else if (source == btnCancel)
                        {
                            // return the listener to its normal state
                            if(dataListener != null && dataListener instanceof StationBrowserPanel)
                                ((StationBrowserPanel)dataListener).setWorking(false);
                            
                            // Cancel creates nothing.
                            dispose(); 
                        }
                
            }
        }

    //***************************************************************************
    // Associate Layout 
    //***************************************************************************
    
    private JPanel getAssociatePanel(){
        if(pnlAssociate != null){
            return pnlAssociate; 
        }
        
        // A two-by-two grid: labels in column 0, combo boxes in column 1, with 5-pixel insets on
        // every side.
        pnlAssociate = new JPanel(new GridBagLayout()); 
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5,5,5,5);
        gbc.gridx = 0; 
        gbc.gridy = 0; 
        
   
        // switch and domain cbo
        JLabel lblSwitch = new JLabel();
        register(lblSwitch, "lblSwitch"); 
        pnlAssociate.add(lblSwitch, gbc); 
        cboSwitch = new JTableComboBox(); 
        cboSwitch.setColumnWidths(new int [] { 0, 130, 0});
        
        // The switch list is loaded before the action listener is attached, so the loading itself
        // never reaches the domain query below.
        loadSwitchComboBox(); 
        cboSwitch.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Each switch change fetches the domains not yet assigned on that A2 switch and
                // replaces cboDomain's items. The finally block enables OK and clears the busy
                // state even if the query throws.
                setWindowBusy(true);
                try{
                    Collection list = OPIManager
                    						.getService()
                    						.getUnnassignedDomainsFromA2(NumberUtil.getInt(cboSwitch.getKeyValue()));
                    cboDomain.clear();             
                    Iterator iterator = list.iterator();
                    while(iterator.hasNext()){
                        String name = (String)iterator.next();
                        cboDomain.addItem(name);
                    }
                }finally{
                    if(!getOKButton().isEnabled())
                    {
                        getOKButton().setEnabled(true);
                    }
                    setWindowBusy(false);
                }
            }
        }); 
        gbc.gridx++; 
        pnlAssociate.add(cboSwitch, gbc); 
        JLabel lblDomain = new JLabel(); 
        register(lblDomain, "lblDomain"); 
        gbc.gridx = 0; 
        gbc.gridy++; 
        pnlAssociate.add(lblDomain, gbc);
        cboDomain = new JTableComboBox(); 
        cboDomain.setColumnWidths(new int [] {130}); 
        gbc.gridx++;
        pnlAssociate.add(cboDomain, gbc); 
        
        return pnlAssociate; 
    }
    
    private void loadSwitchComboBox() 
    {
        cboSwitch.removeAllItems();
        
        // Switch IDs already added, so each switch appears in the combo box only once.
        ArrayList<String> switchIDList = new ArrayList<String>(customer.getCustomerSwitches().size());
        
        Iterator iter = customer.getCustomerSwitches().iterator();
        while(iter.hasNext())
        {
            CustomerSwitch custSw = (CustomerSwitch)iter.next();

            // Example: an A2 switch with ID X1, plus a DMS100 whose associated A2 is X1, gives one
            // X1 row. Any switch that fails this test, including an A2 switch whose ID is already
            // listed, goes to the associated-A2 lookup.
            if("A2".equals(custSw.getSwitchTypeCode()) && (!switchIDList.contains(custSw.getSwitchID())))
            {
                cboSwitch.addItem(new Object[]{ custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
                switchIDList.add(custSw.getSwitchID());
            }
            else
            {
            	SwitchSummary swsum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(custSw.getPkSwitch());
            	// check if null
            	if ((swsum != null) && (!switchIDList.contains(swsum.getSwitchId())))
            	{
                    cboSwitch.addItem(new Object[]{ swsum.getPkSwitch(), swsum.getSwitchId(), swsum.getSwitchTypeCode()});
                    switchIDList.add(swsum.getSwitchId());  
            	}
            }
        }
        // No switch starts selected; in licensed mode, processButtonStates keeps OK disabled until
        // the user picks one.
        cboSwitch.setSelectedIndex(-1);
    }
    
    //***************************************************************************
    // Button states
    //***************************************************************************     

    /**
     * Enable/disable the OK button state based on validation of controls
     * and selected manager settings.
     */
    private void processButtonStates()
    {
        // Calculate the button states based on license
        if(ClientLicenseManager.getInstance().licenseActive(getLicenseGroup(),
                getLicenseCustGroupComponentType()))
        {
            // Licensed: List needs a selected row and Associate needs a chosen switch. cboSwitch
            // is read only when Associate is selected, by which time getAssociatePanel has created
            // it. Without a license, OK is always enabled.
            if (rbnList.isSelected() && stationTableSelModel.isSelectionEmpty())
            {
                btnOk.setEnabled(false);

                return;
            }
            else if(rbnAssociate.isSelected() && (cboSwitch.getSelectedIndex() < 0))
            {
                btnOk.setEnabled(false);
                
                return;
                
            }

            rbnList.setEnabled(true);
            rbnNone.setEnabled(true);
        }

        getOKButton().setEnabled(true);
    }

	private class NewStationCaretListener
        implements CaretListener
    {
        /**
         * Rechecks the OK button on every caret move in any text component it is attached to.
         */
        public void caretUpdate(CaretEvent event)
        {
            processButtonStates();
        }
    }

    private static String creatingStationsMsg = getI18NString(NewA2DomainDialog.class,
        "creatingStationsMsg");
    
    private static String NEW_STN_DESCRIPTION = 
        ResourceManager.getString(NewA2DomainDialog.class, "defaultNewStnDescription");
    private static String NEW_ORD_DESCRIPTION = 
        ResourceManager.getString(NewA2DomainDialog.class, "defaultNewOrdDescription");

        /**
         * The license group and component type used by every license check in this dialog.
         */
        public String getLicenseGroup(){return "Network";}
        public String getLicenseCustGroupComponentType(){return "Domain Management";}
}

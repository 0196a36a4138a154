/*
 * Shows a customer's customer groups in a table and lets the user create, edit, copy or delete
 * them through buttons, a context menu, a double-click or the Delete key. The table is never
 * filled directly: refreshTable fires a local "CustGrpTableRefresh" event, and the handler
 * registered in the constructor rebuilds the model from the owning customer's group list. New,
 * edit and copy open a CustomerGroupPropertySheet that is attached to the owning customer sheet. A
 * delete either removes the group locally or submits a switch delete job, which hands the group
 * through pendingDeleteGroup to a status listener that removes it once the job succeeds; DMS100
 * and C15 switches may then be offered a follow-up table update job.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.server.ObjID;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.CustomerGroup;
import strata.common.bo.CustomerSummary;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchService;
import strata.common.service.pswitch.switchEntity.SwitchEntityDeleteJob;
import strata.common.service.pswitch.switchEntity.SwitchEntityFactory;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.c15.CustGroupEditAction;
import strata.pswitch.c15.CustGroupEditJob;
import strata.pswitch.dms100.BNMCUSTTableEditAction;
import strata.pswitch.dms100.BNMCUSTTableEditJob;
import strata.util.JobID;
import strata.util.ParamSet;

public class CustomerGroupPanel extends FrameworkSubPanel
{

    /**
     * Column 0 of each row holds the CustomerGroup object itself; the edit, copy and delete
     * handlers read it back with getRowData(...).elementAt(0).
     */
    SgTable customerGroupTable;
    CustomerGroupTableModel customerGroupTableModel;
    JButton newCustomerGroup;
    JButton editCustomerGroup;
    JButton copyCustomerGroup;
    JButton delCustomerGroup;
    CGButtonListener cgButtonListener;
    /**
     * Owning sheet that supplies the customer whose group list backs the table, and the isViewOnly
     * flag checked on each selection change.
     */
    CustomerPropertySheet custPropSheet;
    
    TableSelectionListener tableSelectionListener;

    /**
     * Handle returned when the refresh action is registered; unregisterForTableUpdateEvents needs
     * it to remove exactly that registration.
     */
    private ObjID eventID;

    /**
     * Group submitted for deletion on the switch, held only until getStatusPaneListener moves it
     * onto the job's listener and resets this field to null.
     */
    private CustomerGroup pendingDeleteGroup;

    /** Creates a new instance of CustomerGroupPanel */
    public CustomerGroupPanel(CustomerPropertySheet ps)
    {
        super(ps);
        custPropSheet = ps;

        customerGroupTable = new SgTable();

        String[] col_labels2 =
        { ResourceManager.getString(this, "object"),
                ResourceManager.getString(this, "customerGroup"),
                ResourceManager.getString(this, "switchName"),
                ResourceManager.getString(this, "defaultSchedTime") };
        // Column 0 gets width 0, so the CustomerGroup object column takes no width, while the
        // three text columns get 100 each.
        int[] col_widths2 =
        { 0, 100, 100, 100 };

        Object[] colTypes =
        { CustomerGroup.class, String.class, String.class, String.class };

        customerGroupTable.setColumnTypes(colTypes);
        customerGroupTable.setColumnData(col_widths2, col_labels2);

        // Selection drives the edit, copy and delete buttons, which start disabled below.
        customerGroupTable.getSelectionModel().addListSelectionListener
                (new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent evt)
                    {
                        ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
                        if (lsm.isSelectionEmpty()) 
                        {
                           setGroupPermission(false);
                        } 
                        else 
                        {
                           // In view-only mode this disables edit, copy and delete even with a row
                           // selected.
                           setGroupPermission(!custPropSheet.isViewOnly);
                           // Edit is enabled for any selection, even in view-only mode, so this
                           // overrides the disabling done by setViewOnly or by the line above.
                           editCustomerGroup.setEnabled(true);
                        }
                    }
                } );
        // The Delete key acts only while the delete button is enabled, so it follows the same
        // selection and view-only rules.
        customerGroupTable.addKeyListener(new MyKeyListener());
        JScrollPane cgScroller = SgTable.createTableScrollPane(customerGroupTable);
        cgScroller.setPreferredSize(new Dimension(200, 200));
        tableSelectionListener = new TableSelectionListener();
        customerGroupTable.addMouseListener(tableSelectionListener);
        JPanel customerGroupTablePanel = SgTable.createPanel(cgScroller);
        JPanel btnPanel = new JPanel(new GridLayout(4, 1));

        cgButtonListener = new CGButtonListener();

        newCustomerGroup = new JButton();
        this.register("newButton", newCustomerGroup);
        newCustomerGroup.addActionListener(cgButtonListener);

        editCustomerGroup = new JButton();
        this.register("editButton", editCustomerGroup);
        editCustomerGroup.addActionListener(cgButtonListener);

        copyCustomerGroup = new JButton();
        this.register("copyButton", copyCustomerGroup);
        copyCustomerGroup.addActionListener(cgButtonListener);

        delCustomerGroup = new JButton();
        this.register("delButton", delCustomerGroup);
        delCustomerGroup.addActionListener(cgButtonListener);

        // With no selection at start, only New is usable.
        editCustomerGroup.setEnabled(false);
        copyCustomerGroup.setEnabled(false);
        delCustomerGroup.setEnabled(false);
        
        btnPanel.add(newCustomerGroup);
        btnPanel.add(editCustomerGroup);
        btnPanel.add(copyCustomerGroup);
        btnPanel.add(delCustomerGroup);

        JPanel nePanel = new JPanel(new BorderLayout());
        nePanel.add(btnPanel, BorderLayout.NORTH);

        add(customerGroupTablePanel, BorderLayout.CENTER);
        add(nePanel, BorderLayout.EAST);

        // Registration must come first: refreshTable only fires the event, so firing it before the
        // handler exists would leave the table without a model.
        registerForTableUpdateEvents();
        refreshTable();
        
        // Each menu action checks the matching button's enabled state, so the menu obeys the same
        // selection and view-only rules as the buttons.
        customerGroupTable.enableCTXMenu(true);
        customerGroupTable.addActionToCTXMenu( (AbstractAction) new CGAction("New") );
        customerGroupTable.addActionToCTXMenu( (AbstractAction) new CGAction("Edit") );
        customerGroupTable.addActionToCTXMenu( (AbstractAction) new CGAction("Delete") );
    }

    public void destroy()
    {
        super.destroy();
        // Removes the refresh handler so later "CustGrpTableRefresh" events no longer rebuild this
        // panel's table after it is destroyed.
        unregisterForTableUpdateEvents();
    }

    /**
     * Disables all four buttons, but a later non-empty selection enables edit again through the
     * selection listener.
     */
    public void setViewOnly()
    {
        newCustomerGroup.setEnabled(false);
        editCustomerGroup.setEnabled(false);
        copyCustomerGroup.setEnabled(false);
        delCustomerGroup.setEnabled(false);
    }
    
    /**
     * Only changes the customer's list; the table shows the new group after the next refreshTable
     * call.
     */
    public void updateCustomerGroupList(CustomerGroup newCG)
    {
        custPropSheet.getCustomer().addCustomerGroupToList(newCG);
    }
    
    
    /**
     * Sets edit, copy and delete together; New is not touched.
     */
    public void setGroupPermission(boolean status)
    {
        editCustomerGroup.setEnabled(status);
        copyCustomerGroup.setEnabled(status);
        delCustomerGroup.setEnabled(status);
    }

    /**
     * Fires the event without touching the table, so the model is rebuilt by whatever handler is
     * registered for "CustGrpTableRefresh".
     */
    public void refreshTable()
    {
        EventRegistry.getEventRegistry().fireLocalEvent("CustGrpTableRefresh");
    }

    private void registerForTableUpdateEvents()
    {
        this.eventID =
        EventRegistry.getEventRegistry().registerClientAction("CustGrpTableRefresh",
                new ActionDef()
        {
            public void doAction(String eventName, ParamSet ps)
            {
                // Each refresh installs a fresh model built from the customer's current group
                // list, so additions and removals made on that list show up here.
                customerGroupTable.setModel(new CustomerGroupTableModel(
                        custPropSheet.getCustomer().getCustomerGroups()));
            }
        });
    }

    private void unregisterForTableUpdateEvents()
    {

        EventRegistry.getEventRegistry().unregisterClientAction("CustGrpTableRefresh", this.eventID);
    }

    public void processNewCustomerGroup()
    {
        // A null group passed to the property sheet starts the create path.
        CustomerGroup thisCustomerGroup = null;
        CustomerGroupPropertySheet cgps =
                new CustomerGroupPropertySheet(thisCustomerGroup, this);
        cgps.setVisible(true);

        // The new sheet's proxy is attached as a child of the owning customer sheet.
        custPropSheet.addChild(cgps.getProxy());
    }

    public void processEditCustomerGroup()
    {
        // Uses the currently selected row and takes the CustomerGroup object from its column 0.
        Vector v = customerGroupTable.getRowData(customerGroupTable.getSelectedRow());
        CustomerGroup group = (CustomerGroup) v.elementAt(0);

        CustomerGroupPropertySheet cgps =
                new CustomerGroupPropertySheet(group, this);
        cgps.setVisible(true);

        custPropSheet.addChild(cgps.getProxy());
    }

    public void processCopyCustomerGroup()
    {
        Vector v = customerGroupTable.getRowData(customerGroupTable.getSelectedRow());
        CustomerGroup cg = (CustomerGroup) v.elementAt(0);
        // The property sheet is opened on the duplicate returned by duplicate(), not on the
        // selected group.
        CustomerGroup newCG = (CustomerGroup) cg.duplicate();


        CustomerGroupPropertySheet cgps =
                new CustomerGroupPropertySheet(newCG, this);
        cgps.setVisible(true);

        custPropSheet.addChild(cgps.getProxy());
    }

    /**
     * Asks for confirmation, then removes the group through a switch delete job or locally, and
     * afterwards may offer a switch-type-specific table update.
     */
    public void processDeleteCustomerGroup()
    {
        Vector v = customerGroupTable.getRowData(customerGroupTable.getSelectedRow());
        CustomerGroup customerGroup = (CustomerGroup) v.elementAt(0);

        String[] options =
        { I18NManager.getString(this, "option0"),
        I18NManager.getString(this, "option1"),
        I18NManager.getString(this, "option2") };

        // Returns the chosen option's index, 0 to 2, or -1 when the dialog is closed without a
        // choice; the int is boxed into an Integer.
        Integer i = JOptionPane.showOptionDialog(this,
                ResourceManager.getString(this, "deleteMessage"),
                ResourceManager.getString(this, "confirmDelete"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);

        // Option 0 on a group that is on the switch submits a switch delete job; the group is then
        // removed from the list only when that job succeeds.
        if( i.intValue() == 0  && customerGroup.isOnSwitch() ) {
            try {
                SwitchEntitySummary ses = new SwitchEntitySummary();
            	CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(customerGroup.getPkCustomer());
                ses.setPkServProv(csum.getServiceProviderID());
                ses.setPkCust(customerGroup.getPkCustomer());
                ses.setSwitchID(customerGroup.getSwitchName());
                ses.setConfigCode("CUST_GROUP");
                ses.setProperty("CUSTNAME",customerGroup.getCustomerGroup());
                // The summary names the entity by config code "CUST_GROUP" with property CUSTNAME
                // set to the group name, on the group's switch, for the customer and its service
                // provider.
                SwitchEntityDeleteJob deleteJob = SwitchEntityFactory.getSwitchEntityDeleteJob(ses,csum.getServiceProviderID(),customerGroup.getPkCustomer());
                // Set before executeJob so that getStatusPaneListener can hand the group to the
                // job's listener.
                pendingDeleteGroup = customerGroup;
                executeJob(deleteJob,ResourceManager.getString(this, "deleteJob"),false,false);            	
               
            } catch (Exception e) {
                // Cleared so a later job's listener does not pick up this group; the return also
                // skips the switch-type follow-up below.
                pendingDeleteGroup = null;
                Log.error( e );
                return;
            }
        } else if ( i.intValue() == 1 || ( i.intValue() == 0 && !customerGroup.isOnSwitch() ) ) {
            // Option 1, or option 0 for a group not on the switch, removes the group from the
            // customer's list at once and redraws the table.
            custPropSheet.getCustomer().deleteCustomerGroupFromList(customerGroup);  
            refreshTable();
        } else {
            // Option 2 and a closed dialog (-1) both end here with nothing changed.
            return; // if cancel
        }

        // Reached after either kind of delete; the switch type code of the group's switch picks
        // the follow-up prompt.
        SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary( customerGroup.getPkSwitch() );
        if( "DMS100".equals( ss.getSwitchTypeCode() ) ) {
            try {
                // If the capability lookup throws, the exception is ignored and the code carries
                // on as if "canTableEdit" were supported.
                SwitchService swService = (SwitchService ) StrataClient.getService( "Switch" );
                if( !swService.doesSwitchHaveCapability( ss.getPkSwitch(),"canTableEdit" ) ) {
                    return;
                }
            } catch( Exception e ) {
                // dont worry about it.  Assume the best until we can verify
                // otherwise
            }
            // at this point we know that it is a dms100 and it supports table
            // edit.
            if ( !ClientLicenseManager.getInstance().licenseActive(this.getLicenseGroup(), this.getLicenseCustGroupComponentType() )) {            


            // Reached only when the licence check for the "Network" group and "CustGroups
            // Management" component returns false.
            Object obj[] =
            { ResourceManager.getString(this, "updateBNMCUSTMessage") };

            JOptionPane infoPane = new JOptionPane( obj,
                    JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
            JDialog jd = infoPane.createDialog(this,
                    ResourceManager.getString(this, "confirmUpdateBNMCUST"));
            jd.setVisible(true);

            Object retValue = infoPane.getValue();
            i = (Integer) retValue;

            // getValue is null when the prompt is closed without a choice, so only an explicit Yes
            // runs the BNMCUST job.
            if( i != null && i.intValue() == JOptionPane.YES_OPTION ) {
                try {
                    BNMCUSTTableEditAction action =
                            new BNMCUSTTableEditAction( customerGroup, 2 );
                    // Any exception from building or running this job is caught and ignored.
                    executeJob( new BNMCUSTTableEditJob(action), ResourceManager.getString(this, "BNMCUST"), false, true );


                } catch (Exception e) {

                }
            }
           }
        } else if  ( "C15".equals(ss.getSwitchTypeCode() ) ) {
            // For C15 switches the prompt is shown with no capability or licence check.
            Object obj[] =
            { ResourceManager.getString(this, "updateC15Message") };

            JOptionPane infoPane = new JOptionPane(obj,JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION);
            JDialog jd = infoPane.createDialog(this,ResourceManager.getString(this, "confirmUpdateC15"));
            jd.setVisible(true);

            Object retValue = infoPane.getValue();
            i = (Integer) retValue;

            if( i != null && i.intValue() == JOptionPane.YES_OPTION ) {
                CustGroupEditAction action = new CustGroupEditAction( customerGroup, 2 );
                try {
                    executeJob(new CustGroupEditJob(action), ResourceManager.getString(this, "custGroupUpdate"), false, true );
                } catch( ServiceException e ) {
                    // A failed submission is only logged; the group has already been handled by
                    // the delete step above.
                    Log.error( e,"cust group delete failed" );
                }
            }
        }



    }

    /**
     * Builds one listener type for every job this panel runs; the closeOnSuccess argument is not
     * passed on, false is used instead.
     */
    protected StatusPaneListener getStatusPaneListener(
            JobID jobID, FrameworkSubPanel pnlFrmWrk, boolean closeOnSuccess,
            StatusPane pane)
    {
        SwitchEntityDeleteJobStatusPaneListener listener =
                new SwitchEntityDeleteJobStatusPaneListener(jobID, parent, false,
                pane);
        // Moves the pending group onto this listener; for the table update jobs the field is
        // already null, so their listener removes nothing.
        listener.deletedGroup = pendingDeleteGroup;
        pendingDeleteGroup = null;
        return listener;
    }

    protected class SwitchEntityDeleteJobStatusPaneListener extends
            JobStatusPaneListener
    {
    	/**
    	 * Set after the first failure so that later failure calls post no further relayed message.
    	 */
    	private boolean relayedMsg = false;
        private FrameworkPanel parent = null;
        private CustomerGroup deletedGroup = null;

        public SwitchEntityDeleteJobStatusPaneListener(
                JobID jobID, FrameworkPanel parent,
                boolean closePanelOnSuccess, StatusPane statusPane)
        {
            super(jobID, parent, closePanelOnSuccess, statusPane);
            this.parent = parent;
        }

        /**
         * Calls clearStatusBar whether the job succeeded or failed.
         */
        public void setComplete(boolean success, Object closure, SystemMessage msg)
        {
            if (success)
            {
                // The group removed is the one the delete job was submitted for; other jobs
                // carry no group and remove nothing.
                if (deletedGroup != null)
                {
                    custPropSheet.getCustomer().deleteCustomerGroupFromList(deletedGroup);
                    refreshTable();
                }
            }
            else
            {
            	// Only the first failure is relayed; repeated failure calls return early and skip
            	// clearStatusBar.
            	if( this.relayedMsg) {
            		return;
            	}
            	// The failure closure is cast to SwitchEntityConfig; only the relayed text of its
            	// first message is posted, and nothing is posted when the closure, its message
            	// list or that text is missing.
            	SwitchEntityConfig config = (SwitchEntityConfig) closure;
            	if( config != null && config.getMessages() != null && config.getMessages().size() > 0 ) {
            		SystemMessage sysMsg = (SystemMessage) config.getMessages().get(0);
            		String relMsg = sysMsg.getRelayedMessage();
            		if( relMsg != null )
            			statusPane.postMessage( relMsg );
            	} 
            	// Set even when no message was posted, so a second failure is silent.
            	this.relayedMsg = true;
            }
            // give me back my status bar
            clearStatusBar();
        }
    }

    private class CGButtonListener implements ActionListener
    {
        /**
         * Any source other than new, edit and copy is treated as the delete button.
         */
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == newCustomerGroup)
                processNewCustomerGroup();
            else if (ae.getSource() == editCustomerGroup)
                processEditCustomerGroup();
            else if (ae.getSource() == copyCustomerGroup)
                processCopyCustomerGroup();
            else
                processDeleteCustomerGroup();
        }
    }
    
    private class TableSelectionListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent me)
        {
            // A double-click on the table opens the editor for the selected row without checking
            // the edit button's enabled state.
            if (me.getClickCount() == 2 && me.getSource() == customerGroupTable)
            {
                processEditCustomerGroup();
            }
        }
    }

    private class MyKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {

            // Requires the delete button to be enabled, which needs a selection and a sheet that
            // is not view-only.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && delCustomerGroup.isEnabled())
            {
                processDeleteCustomerGroup();
            }
        }
    }
    
    class CGAction extends AbstractAction {
        String type = "";
        
        public CGAction(String type) {
            super(type);
            this.type = type;
        }
        
        /**
         * The type string given at construction selects the action, and it runs only while the
         * matching button is enabled.
         */
        public void actionPerformed(ActionEvent ae) {
            if (type.equals("New") && newCustomerGroup.isEnabled())
                processNewCustomerGroup();
            if (type.equals("Edit") && editCustomerGroup.isEnabled())
                processEditCustomerGroup();
            if (type.equals("Copy") && copyCustomerGroup.isEnabled())
                processCopyCustomerGroup();
            if (type.equals("Delete") && delCustomerGroup.isEnabled())
                processDeleteCustomerGroup();
        }
    }
    

    /**
     * Fixed licence group name used with the component type below in the DMS100 delete follow-up's
     * licence check.
     */
    public String getLicenseGroup() {       
		return "Network";
	}
	
	public String getLicenseCustGroupComponentType() {
		return "CustGroups Management";
	}
}

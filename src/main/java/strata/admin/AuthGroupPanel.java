/*
 * Swing panel on a customer property sheet that lists the customer's authorization groups on 5ESS
 * and EWSD switches and lets the user assign, edit or release them. Picking a switch reloads the
 * group combo with that switch's unassigned groups, and picking a group enables Add. Add and
 * Delete store the group inside foxtrot Worker.post, fire SWITCH_CHANGE_EVENT and
 * customerPropertyChange, then reload the table. The panel subscribes to the customer's
 * switchChanged property and to a local SWITCH_CHANGE_EVENT action, and destroy() must be called
 * to remove both.
 */
package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.server.ObjID;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.SgTable;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

/**
 * Implements PropertyChangeListener only to hear the customer's switchChanged property, which
 * refills the switch combo.
 */
public class AuthGroupPanel extends FrameworkSubPanel implements PropertyChangeListener {
    
    // Data
    private CustomerPropertySheet custPropSheet;

    // GUI Components
    private SgTable tblAuthGrp;
    private JButton btnAdd;
    private JButton btnEdit;
    private JButton btnDel;
    private JTableComboBox cboSwitch;
    private JTableComboBox cboGroup;
    
    /**
     * Handle from the SWITCH_CHANGE_EVENT registration in init; unregisterForSwitchChangeEvent
     * needs it to remove exactly that action.
     */
    private ObjID eventID;

    
    
    ///////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructor
     * Builds the authorization group panel.
     */
    public AuthGroupPanel(CustomerPropertySheet cps) {
        super(cps);
        // Must be set before init(), which reads the sheet's customer to register the listener and
        // fill the switch combo.
        custPropSheet = cps;
        init();
    }

    /**
     * This init() method builds the components of this panel.
     */
    private void init() {        
        registerPropertyChange();
        
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(4,4,4,4);

        //Switch Label 
        JLabel lblSwitch = new JLabel();
	register("lblSwitch", lblSwitch);
	add(lblSwitch, gbc);

        //Switch ComboBox
        cboSwitch = new JTableComboBox();
	// Rows added in loadSwitchComboBox are {switch key, switch ID, type code}; widths of 0 go to
	// the key and type columns.
	cboSwitch.setColumnWidths(new int[]{0,130,0});
	// Filled before the item listeners are attached, so this first load does not trigger a group
	// reload.
	loadSwitchComboBox();
	gbc.gridx=1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	add(cboSwitch, gbc);


        // Authorization Group Label
        JLabel lblGroup = new JLabel();
	register("lblGroup", lblGroup);
        gbc.gridy=1;
	gbc.gridx=0;
	gbc.fill=GridBagConstraints.NONE;
	add(lblGroup, gbc);
        
	// Authorization Group ComboBox
        cboGroup = new JTableComboBox();
	// Rows are {AuthGroup, group name}; processNewAuthGroup reads the name back from column 1.
	cboGroup.setColumnWidths(new int[]{0,150});
	gbc.gridx=1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	add(cboGroup, gbc);

	// Attached only once both combos exist, because SwitchItemListener clears and refills
	// cboGroup.
	cboSwitch.addItemListener(new SwitchItemListener());
	cboGroup.addItemListener(new GroupItemListener());


	// Buttons
	ButtonActionListener buttonListener = new ButtonActionListener();

        //Add Button
	btnAdd = new JButton();
	register("addButton", btnAdd);
	// Add stays disabled until a group is picked; reloadGroupsComboBox turns it off again after
	// each reload.
	btnAdd.setEnabled(false);
	btnAdd.addActionListener(buttonListener);
        gbc.gridy=2;
	gbc.gridx=1;
	gbc.fill = GridBagConstraints.NONE;
	gbc.insets = new Insets(4,4,15,4);
	add(btnAdd, gbc);

        // Edit Button
        btnEdit = new JButton();
	register("btnEdit", btnEdit);
	btnEdit.addActionListener(buttonListener);
	btnEdit.setEnabled(false);
        gbc.gridx=3;
	gbc.gridy=3;
	gbc.insets = new Insets(4,4,4,4);
	add(btnEdit, gbc);

        //Delete Button
	btnDel = new JButton();
	register("delButton", btnDel);
	btnDel.addActionListener(buttonListener);
        btnDel.setEnabled(false);
        gbc.gridy=4;
	gbc.gridx=3;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = new Insets(4,4,4,4);
	add(btnDel, gbc);
	
	// Table - Holds switch assigned Authorization Groups
	// The edit and delete buttons are tied to
	//  this table's selection.
        tblAuthGrp = new SgTable();
	// The context menu offers only Delete; AuthAction itself rechecks view-only mode.
	tblAuthGrp.enableCTXMenu(true);
        tblAuthGrp.addActionToCTXMenu(new AuthAction("Delete"));
	tblAuthGrp.addKeyListener(new MyKeyListener());
        String[] colLabels = {
            ResourceManager.getString(this, "object"),
            ResourceManager.getString(this, "switchType"),
            ResourceManager.getString(this, "switchName"),
            ResourceManager.getString(this, "groupName")};
        // Column 0 holds the AuthGroup object that edit and delete read back, and column 1 the
        // type code that setGroupPermission reads; both get width 0.
        int[] colWidths = { 0, 0, 75, 75 };
        Object[] colTypes = {AuthGroup.class, String.class, String.class, String.class };
        tblAuthGrp.setColumnTypes(colTypes);
        tblAuthGrp.setColumnData(colWidths, colLabels);
	tblAuthGrp.getSelectionModel().addListSelectionListener
	    (new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
		    ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
		    // An empty selection disables Edit and Delete; a selection enables them unless the
		    // sheet is view-only.
		    if (lsm.isSelectionEmpty()) {
			setGroupPermission(false);		
		    } else {
			setGroupPermission(!custPropSheet.isViewOnly());
		    }
		}
	    });


        JScrollPane scroller = SgTable.createTableScrollPane(tblAuthGrp);
        scroller.setPreferredSize(new java.awt.Dimension(200, 200));
        JPanel tablePanel = SgTable.createPanel(scroller);
	
	// Add the Table Panel
        gbc.gridy = 3;
	gbc.gridx = 1;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.gridwidth = 2;
	gbc.gridheight = 2;
        add(tablePanel, gbc);

	// register for the switch change event so we can refresh the available 
	// groups whenever it fires.
	eventID = EventRegistry.getEventRegistry().registerSingleLocalAction(
	    "SWITCH_CHANGE_EVENT",
	    new ActionDef() {
		public void doAction(String eventName, ParamSet args) {
		    Framework.invokeSwingSafe(new Runnable() {
			    public void run() { 
				reloadGroupsComboBox();
			    }
			});
		}
	    }
	    );
	
    }
    
    /**
     * Uses the eventID kept from init; called from destroy.
     */
    private void unregisterForSwitchChangeEvent() {
	EventRegistry.getEventRegistry().unregisterClientAction("SWITCH_CHANGE_EVENT",eventID);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Panel specific code
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Load the existing authorization groups of the customer
     * and place them into the table.
     */
    public void loadAuthGroups(){
	Collection c = null;
        try {
	    
	    // Reset in the finally block, which also runs on the early return from the catch.
	    setWindowBusy(true);
	    
	    // Worker.post runs the read on a worker thread while Swing events keep being dispatched,
	    // then returns the task's result or rethrows its exception here.
	    c = (Collection)Worker.post(new Task() {
		    public Object run() throws Exception {
			return BO.readCollection(AuthGroup.class, "pk_customer = " + custPropSheet.getCustomer().getPkCustomer()); 
		    }
		});
	    
	    // Cleared only after a successful read, so a failed read leaves the previous rows in
	    // place.
	    tblAuthGrp.clear();
            AuthGroup grp;
	    int count=0;
            Iterator i = c.iterator();
            while ( i.hasNext() ) {
                grp = (AuthGroup)i.next();
	       // Only 5ESS and EWSD groups are shown, and count appends them in collection order. A
	       // null type code throws, which lands in the catch below and leaves the table partly
	       // filled.
	       if (grp.getSwitchTypeCode().equals("5ESS") || grp.getSwitchTypeCode().equals("EWSD")){
                    tblAuthGrp.insertItem(count++, new Object[]{grp, grp.getSwitchTypeCode(), grp.getSwitchID(), grp.getAuthGroup() });
		}
	    }
	} catch (Exception exp) {
	    
	    Display.message(new SystemMessage("ErrorAuthGroup"));
	    
	    return;
	} finally {
	    setWindowBusy(false);
	}
    }
        
    /**
     * If status is true, the delete button is enabled and the edit button is
     * enabled for a selected 5ESS group. Otherwise both buttons are disabled.
     */
    public void setGroupPermission(boolean status) {
        // Callers pass true only when a row is selected, since rows[0] is read without a check.
        // Example: a selected EWSD row gives Delete enabled and Edit disabled; a 5ESS row enables
        // both.
        if(status) {
	    int[] rows = tblAuthGrp.getRealSelectedRows();
	    Vector v = (Vector)tblAuthGrp.getRealRowData(rows[0]);
	    String swType = (String)v.elementAt(1);
	    btnEdit.setEnabled(swType.equals("5ESS"));
	} else {
	    btnEdit.setEnabled(status);
	}   
	btnDel.setEnabled(status);
    }
                    
    /**
     * This handles all of the processing for adding a new authorization group
     * to a switch.
     */
    private void processNewAuthGroup() {
	
	try {
	    
	    setWindowBusy(true);
	    
	    Worker.post(new Task() {
		    public Object run() throws Exception {	
			// pull group from the switch manager
			AuthGroup grp = SwitchManager.getSwitchManager().getAuthGroup(NumberUtil.getInteger((Object)cboSwitch.getKeyValue()), null, (String)cboGroup.getSelectedValue(1));	    
			// Assigning means stamping the group with this customer's key and storing it.
			grp.setPkCustomer(custPropSheet.getCustomer().getPkCustomer());    
			grp.setIsModified(true);
			grp.store();
			// Fired inside the task, so other listeners hear of the change before this method's
			// own reload.
			EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
			EventRegistry.fireEvent("customerPropertyChange");
			return grp;
		    }
		});
	    
	} catch (BOException e) {
	    
	    // Business errors show their system message; anything else shows the raw exception
	    // message.
	    Display.message(e.getSystemMessage());
	    
	} catch (Exception e) {
	    
	    Display.message(e.getMessage());
	    
	} finally {
	    setWindowBusy(false);
	}
	
	// Runs even after a failure, so the table always reflects what was stored.
	loadAuthGroups();
    }

    
    /**
     * When the user clicks on the EDIT button, we open a property sheet
     * for the selected authorization group.
     */
    private void processEditAuthGroup() {
        // Relies on Edit being enabled only while a row is selected.
        int[] rows = tblAuthGrp.getRealSelectedRows();	
	Vector v = (Vector)tblAuthGrp.getRealRowData(rows[0]);
	AuthGroup grp = (AuthGroup)v.elementAt(0);
	// The chosen group is edited in its own property sheet added to the framework's view manager.
	AuthGroupPropertySheet agps = new AuthGroupPropertySheet(grp);
	Framework.getViewManager().add(agps.getAdapter(agps));
    }


    ///////////////////////////////////////////////////////////////////////////////
    // Implementation
    ///////////////////////////////////////////////////////////////////////////////
    /**
     * Deletes the selected authorization group for the switch.
     * This functionality also works from the pop-up menu of the table.
     */
    public void processDeleteAuthGroup(){
	try {	    
	    setWindowBusy(true);
	    
	    Worker.post(new Task() {
		    public Object run() throws Exception {	
			// The selection is read inside the task; with no row selected, rows[0] throws and the
			// generic catch reports it.
			int[] rows = tblAuthGrp.getRealSelectedRows();	
			Vector v = (Vector)tblAuthGrp.getRealRowData(rows[0]);
			AuthGroup grp = (AuthGroup)v.elementAt(0);
			// Releasing a group means clearing its customer key and storing it, not deleting the
			// record.
			grp.setPkCustomer(null);
			grp.store();
			EventRegistry.fireEvent("SWITCH_CHANGE_EVENT");
			EventRegistry.fireEvent("customerPropertyChange");
			return grp;
		    }
		});
	} catch (BOException e) {
	    
	    Display.message(e.getSystemMessage());
	    
	} catch (Exception e) {
	    
	    Display.message(e.getMessage());
	    
	} finally {
	    setWindowBusy(false);
	}
	loadAuthGroups();
    }
    
    ///////////////////////////////////////////////////////////////////////////////
    // Listeners and Adapters
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * When the user selects an authorization group item, we enable the add
     * button so the group can be assigned.
     */
    private class GroupItemListener implements ItemListener {
	public void itemStateChanged(ItemEvent event) { 
	    // Fires on selection and deselection alike; reloadGroupsComboBox disables Add again after
	    // clearing the selection.
	    btnAdd.setEnabled(!custPropSheet.isViewOnly());
	}
    }

    /**
     * When the user selects a switch, we reload the authorization group
     * combination box with the unassigned groups of the chosen switch.
     */
    private class SwitchItemListener implements ItemListener {
	public void itemStateChanged(ItemEvent event) {
	    reloadGroupsComboBox();
	}
    }

    /**
     * Synchronized because it is reached both from the switch listener and from the event
     * callback.
     */
    private synchronized void reloadGroupsComboBox() {
	
	// Guards calls that arrive while the combo has no model.
	if (cboGroup.getModel() == null) {
	    return;
	}
	
	// Cleared before the fetch, so a failed fetch leaves the combo empty and only logs the error.
	cboGroup.clear();
	
	BOCollection grps = null;
	
	try {
	    
	    setWindowBusy(true);
	    
	    grps = (BOCollection)Worker.post(new Task() {
		    public Object run() throws Exception {
			return SwitchManager.getSwitchManager().getUnassignedAuthGroups(NumberUtil.getInteger((Object)cboSwitch.getKeyValue()));	
		    }
		});
	    
	    if (grps != null) {
		Iterator i = grps.iterator();
		AuthGroup grp;
		while (i.hasNext()) {
		    grp = (AuthGroup)i.next();
		    cboGroup.addItem(new Object[] { grp, grp.getAuthGroup() });
		}
	    }
	    // An empty result disables the combo, so Add cannot be enabled for a switch with no free
	    // groups.
	    cboGroup.setEnabled(cboGroup.getItemCount() > 0);
	    cboGroup.setSelectedIndex(-1);
	    // Must follow setSelectedIndex(-1), whose item event runs GroupItemListener and could
	    // enable Add.
	    btnAdd.setEnabled(false);
	    
	} catch (Exception e) {
	    
	    Log.error(e);
	    
	} finally {
	    setWindowBusy(false);
	}
    }

    /**
     * Reloads the switch combination box when the customer's switches change.
     */
    public void propertyChange(PropertyChangeEvent pce) {
	// Other property names are ignored.
	if (pce.getPropertyName().equals("switchChanged")) {
	    loadSwitchComboBox();
	}
    }

    public void destroy() {
	// Removes both subscriptions made in init; without this the customer and the registry keep
	// calling a discarded panel.
	super.destroy();
	unregisterPropertyChange();
	unregisterForSwitchChangeEvent();
    }
    
    private void unregisterPropertyChange() {
	custPropSheet.customer.removePropertyChangeListener("switchChanged", this);
    }
    
    private void registerPropertyChange() {
	custPropSheet.customer.addPropertyChangeListener("switchChanged", this);
    }
    
    private void loadSwitchComboBox() {
	Iterator iter = custPropSheet.getCustomer().getCustomerSwitches().iterator();
	CustomerSwitch custSw;
	cboSwitch.removeAllItems();
	while (iter.hasNext()) {
	    custSw = (CustomerSwitch)iter.next();
	    // Same 5ESS/EWSD filter as loadAuthGroups, so the combo and the table cover the same
	    // switch types.
	    if(custSw.getSwitchTypeCode().equals("5ESS") || custSw.getSwitchTypeCode().equals("EWSD")){
		cboSwitch.addItem(new Object[]{custSw.getPkSwitch(), custSw.getSwitchID(), custSw.getSwitchTypeCode()});
	    }	
	}
	cboSwitch.setSelectedItem("");
    }
    

    /**
     * Listens for action events for this panel.
     * Handles all button processing for this panel.
     */
    private class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();
            if (source == btnAdd) {
	       // An unsaved customer must be saved first. Any dialog result other than 0, or a failed
	       // save, abandons the add.
	       if (!custPropSheet.getCustomer().isPersistent()) {
                    int result = Display.okCancelMessageDialog(
				       new SystemMessage("AUTHGRP_CUST_SAVE"));
                    if (result != 0) {
                     	return;
		    }
                    if (!custPropSheet.save(false)) {
			return;
		    }                 
	        }
                processNewAuthGroup();         
	    } else if (source == btnEdit) {
                processEditAuthGroup();
	    } else if (source == btnDel) {
	        processDeleteAuthGroup();
	    }         
        }
    }
    
    private class MyKeyListener extends KeyAdapter{
	public void keyPressed(KeyEvent ke){
            // The Delete key acts only outside view-only mode and with at least one row selected.
            if (ke.getKeyCode() == KeyEvent.VK_DELETE && !custPropSheet.isViewOnly()
                && tblAuthGrp.getRealSelectedRows().length > 0){
                processDeleteAuthGroup();
	    }
	}
    }
    
    class AuthAction extends AbstractAction{
        String type = "";
        public AuthAction(String type) {
            super(type);
	    this.type = type;
        }
        public void actionPerformed(ActionEvent ae) {
            // The type string given at construction picks the action; only a Delete action is
            // created in this panel.
            if (type.equals("New")){
                processNewAuthGroup();

	    }
	    if (type.equals("Delete") && !custPropSheet.isViewOnly()){
	        processDeleteAuthGroup();
	    }
	}
    }
}

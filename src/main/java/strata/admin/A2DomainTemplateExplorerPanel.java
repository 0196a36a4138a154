/*
 * Provides the admin screen for browsing and maintaining domain templates, with a finder panel on
 * the left and a template table as the main component. The four toolbar actions are registered by
 * name. A table selection listener enables edit, copy and delete only while a row is selected.
 * Edit, copy and double-click read the template whose sid sits in column 0 of the selected row and
 * open it in a property sheet. The sheet gets a customer built from the finder's customer key.
 * Delete asks for confirmation and then restarts the finder's data load so the table refreshes.
 */
package strata.admin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.A2Domain;
import strata.common.bo.BO;
import strata.common.bo.Customer;
import strata.common.bo.CustomerSwitch;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.SgTable;
import strata.common.gui.SgToolBar;
import strata.common.gui.TableSorter;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Wires the finder, table, toolbar and listeners together in init, then reacts to table selection
 * and toolbar actions.
 */
public class A2DomainTemplateExplorerPanel extends FrameworkPanel{
	
	private static final long serialVersionUID = 7394590285692710087L;
	
	/*
	 * Swing Components
	 */
	JTreeExplorer explorer;
	SgToolBar tb;
	SgTable tblDomainTemplate;
	
	/*
	 * Panel
	 */
    A2DomainTemplateFinderPanel finderPanel;
	A2DomainTemplateTablePanel tablePanel;
    JPanel finderTablePanel;
    
    /*
	 * Actions
	 */
	NewTemplateAction         newTemplateAction;
	EditTemplateAction        editTemplateAction;
	CopyTemplateAction		  copyTemplateAction;
	DeleteTemplateAction      deleteTemplateAction;
	
	/*
	 * Internal Listener
	 */
	MyMouseListener myMouseListener;
	MyListSelectionListener myListSelectionListener;
	
	
	/**
	 * createSharedActions must run before the toolbar is filled and before setButtonsActive,
	 * because both use the action fields and would hit null actions otherwise.
	 */
	@Override
	public void init() {
		super.init();
		// Create the toolbar actions
		createSharedActions();
		
		tablePanel = new A2DomainTemplateTablePanel(this);
		// Add listener to the table
		tblDomainTemplate = tablePanel.getTable();
		myMouseListener= new MyMouseListener();
		tblDomainTemplate.addMouseListener(myMouseListener);
		myListSelectionListener = new MyListSelectionListener();
		tblDomainTemplate.getSelectionModel().addListSelectionListener(myListSelectionListener);
		
		tb = new SgToolBar();
		
		tb.add(newTemplateAction);
		tb.add(editTemplateAction);
		tb.add(copyTemplateAction);
		tb.add(deleteTemplateAction);
		
		finderPanel = new A2DomainTemplateFinderPanel(this);
        finderPanel.loadDropDownData();
        // The toolbar and finder panel are handed to the explorer; the other arguments are null,
        // and the last one is false.
        explorer = new JTreeExplorer(null,null,null,tb,finderPanel,null,
				false);	
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);
		explorer.setLeftPreferredSize(new Dimension(265,250));
		
		// Adjust preferred size of main window
    	Dimension expSize = explorer.getPreferredSize();
    	// Width is fixed at 750 while height follows the explorer's own layout: a preferred height
    	// of 400 gives a preferred size of 750x430 and a minimum of 750x400.
    	explorer.setPreferredSize(new Dimension(750,expSize.height + 30));
		explorer.setMinimumSize(new Dimension(750,expSize.height));

		add(explorer);
		explorer.setMainComponent(tablePanel);
		// No row is selected yet, so edit, copy and delete start disabled; new stays enabled.
		setButtonsActive(false);
		
	}
	
	

	/*
	 * Declare each action of toolbar and subscribe
	 */
	private void createSharedActions() {
				
		newTemplateAction = new NewTemplateAction(); 
		register("newTemplate",newTemplateAction);
		
		editTemplateAction = new EditTemplateAction();
		register("editTemplate",editTemplateAction);
		
		copyTemplateAction = new CopyTemplateAction();
		register("copyTemplate",copyTemplateAction);
		
		deleteTemplateAction = new DeleteTemplateAction();
		register("deleteTemplate",deleteTemplateAction);
    	
	}
	
	/**
	 * update Domain Template table
	 * 
	 * @param rds
	 */
	public void updateTable(RowDataStore rds){
		
		setStatusText(ResourceManager.getString(this,"updateTableMsg"));
		setWindowBusy(true);
				
		tblDomainTemplate.setDataStore(rds, 2);

		// The row count is read after the data store is set, so it reflects the rows just loaded.
		if (tblDomainTemplate.getRowCount() != 0) {
			clearStatusBar();
			((TableSorter) tblDomainTemplate.getModel()).sortByColumn(1);
		} else {
			clearStatusBar();
			setStatusText("No data found");
		}
	}
	
	/**
	 * Function to enable or disable buttons.
	 */
	public void setButtonsActive(boolean state){
		
		editTemplateAction.setEnabled(state);
		copyTemplateAction.setEnabled(state);
		deleteTemplateAction.setEnabled(state);

	}
	
	/**
	 * This is the action class for the NEW button
	 */
	class NewTemplateAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
		
			if(finderPanel.cboCustomer != null && finderPanel.cboCustomer.getSelectedItem() != null){
				
				A2DomainPropertySheet ps;
				Customer customer;
				Customer cust;
				
				setStatusText(ResourceManager.getString(
						A2DomainTemplateExplorerPanel.class,"newTemplateMsg"));
				setWindowBusy(true);
		    	A2Domain a2Domain = new A2Domain();
		    	// The domain is flagged as a template before the sheet opens, and the sheet's
		    	// template checkbox is later disabled so the flag cannot be cleared.
		    	a2Domain.setTemplate(true);
		    	
		    	// delete unconfigured optional capabilities
		    	A2DomainCapabilityDelegate.removeUnconfiguredOptionalCapabilities(a2Domain);
		    			    			    	
		    	// Create a dumb customer object to single customer/switch
		    	customer = new Customer(finderPanel.getPkCustomer());
		     	// The stored customer is read so that every one of its switches can be copied onto
		     	// the customer object passed to the sheet, letting the user choose among them.
		     	cust = (Customer)AdminManager.getAdminManager().getCustomer(finderPanel.getPkCustomer());
		    	
		     	// iterate through customerswitches and add to dumb customer object
		     	for(Iterator iterator = cust.getCustomerSwitches().iterator(); iterator.hasNext();){
		     		CustomerSwitch custSw = (CustomerSwitch)iterator.next();
		     		customer.addCustomerSwitch( custSw);
		     	}
		    	
		     	ps = new A2DomainPropertySheet(customer,a2Domain,false);
		    	ps.setVisible(true);
		    	ps.cbxTemplate.setEnabled(false);
		    	clearStatusBar();
			}else{
				Display.message("REQ_CUST_SWITCH");
			}
		}
	}	
 
	/**
	 * This is the action class for the EDIT button
	 */
	class EditTemplateAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			try {
				setWindowBusy(true);
				setStatusText(ResourceManager.getString(
						A2DomainTemplateExplorerPanel.class,"editTemplateMsg"));
				A2Domain template;
				Customer customer;
				CustomerSwitch customerSwitch;
				A2DomainPropertySheet ps;
								
				int selectedRow = tblDomainTemplate.getSelectedRow();

				if (selectedRow != -1) {
					// Column 0 of the row data holds the template sid used as the lookup key.
					String sid = (String)tblDomainTemplate.getRowData(selectedRow).get(0);

					template = (A2Domain)BO.read(A2Domain.class,"a2_domain_sid=" + sid );

			    	// Create a dumb customer object to single customer/switch
			    	customer = new Customer(finderPanel.getPkCustomer());
			    	
			    	customerSwitch = new CustomerSwitch(finderPanel.getPkCustomer(),
			    			template.getPkSwitch());
			    	customer.addCustomerSwitch(customerSwitch);

			    	ps = new A2DomainPropertySheet(customer,template,false);
			    	ps.setVisible(true);
			    	// A template bound to a switch has the switch choice locked so it cannot be
			    	// moved to another switch.
			    	if (template.getPkSwitch() !=  null){
			    		ps.cboSwitch.setEnabled(false);
			    	}
				}

				clearStatusBar();

			} catch (Exception ex) {
				Log.error(ex);
				clearStatusBar();
				JOptionPane.showMessageDialog(getComponent(), ex.toString(), null,
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * This is the action for the COPY button
	 */
	class CopyTemplateAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			try {
					setWindowBusy(true);
					setStatusText(ResourceManager.getString(
							A2DomainTemplateExplorerPanel.class,"copyTemplateMsg"));
					A2Domain template;
					Customer customer;
					CustomerSwitch customerSwitch;
					A2DomainPropertySheet ps;
					
					int selectedRow = tblDomainTemplate.getSelectedRow();
					
					if (selectedRow != -1) {			
						String sid = (String)tblDomainTemplate.getRowData(selectedRow).get(0);

						template = (A2Domain)BO.read(A2Domain.class,"a2_domain_sid=" + sid );

				    	// Create a dumb customer object to single customer/switch
				    	customer = new Customer(finderPanel.getPkCustomer());
				    	
				    	customerSwitch = new CustomerSwitch(finderPanel.getPkCustomer(),
				    			template.getPkSwitch());
				    	customer.addCustomerSwitch(customerSwitch);

				    	ps = new A2DomainPropertySheet(customer,template,true);
				    	ps.setVisible(true);
				    	
				    	//set chkbox to checked and disable it
				    	ps.cbxTemplate.setSelected(true);
				    	ps.cbxTemplate.setEnabled(false);
				    	
				    	//show message
				    	JOptionPane.showMessageDialog(null,I18NManager.getString(this, "domainNameUpdateMsg"),
				    			I18NManager.getString(this, "domainNameUpdate"),JOptionPane.INFORMATION_MESSAGE);
				    	
				    	//clear the name and set the focus to it
				    	if (ps.txfName != null){
				    		ps.txfName.setText("");
				    		
				    		if (ps.realmAssociationResourcePanel != null){
				    			ps.realmAssociationResourcePanel.txfName.setText("");	
				    		}
				    		
				    		ps.txfName.requestFocusInWindow();
				    	}
				    	
					}		
				clearStatusBar();
			} catch (Exception e2) {
				Log.error(e2);
				clearStatusBar();
				JOptionPane.showMessageDialog(getComponent(), e2.toString(), null,
						JOptionPane.ERROR_MESSAGE);
			}		
		}
	}
	
	/**
	 * This is the action class for the DELETE button
	 */
	class DeleteTemplateAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
			try {
				int retval = JOptionPane.showConfirmDialog(getComponent(), 
						ResourceManager.getString(A2DomainTemplateExplorerPanel.class, "deleteMsg"),
						ResourceManager.getString(A2DomainTemplateExplorerPanel.class, "confirmTitle"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (retval == JOptionPane.YES_OPTION){
					setWindowBusy(true);
					setStatusText(ResourceManager.getString(
							A2DomainTemplateExplorerPanel.class,"deleteTemplateMsg"));
					
					A2Domain template;
									
					int selectedRow = tblDomainTemplate.getSelectedRow();
					
					if (selectedRow != -1) {
						String sid = (String)tblDomainTemplate.getRowData(selectedRow).get(0);

						template = (A2Domain)BO.read(A2Domain.class,"a2_domain_sid=" + sid );
						// delete is followed by store on the same object, and the finder's
						// LoadInitData is then started so the table is reloaded.
						template.delete();
						template.store();
						
						finderPanel.new LoadInitData().start();
					}		
					clearStatusBar();
				}
			} catch (Exception e2) {
				Log.error(e2);
				clearStatusBar();
				JOptionPane.showMessageDialog(getComponent(), e2.toString(), null,
						JOptionPane.ERROR_MESSAGE);
				// The reload also runs after a failure, so the table matches the stored data even
				// when the delete did not complete.
				finderPanel.new LoadInitData().start();
			}

		}
	}
	
	/**
	 * Inside the inner action classes, this refers to the action, so the panel is reached through
	 * this method as the dialog parent.
	 */
	private Component getComponent() {
		return this;
	}

	/**
	 * This class is added as a mouse listener for the domain template table
	 */
	private class MyMouseListener extends MouseAdapter {

		/**
		 * Only a double-click acts and it follows the same path as edit, but failures are only
		 * logged with no dialog.
		 */
		public void mouseClicked(MouseEvent me) {
			
			if (me.getClickCount() == 2) {
				A2DomainPropertySheet ps;
				A2Domain template;
				Customer customer;
				CustomerSwitch customerSwitch;
				
				try{		
					setWindowBusy(true);
					
					int selectedRow = tblDomainTemplate.getSelectedRow();
					
					String sid = (String)tblDomainTemplate.getRowData(selectedRow).get(0);
					template = (A2Domain)BO.read(A2Domain.class,"a2_domain_sid=" + sid );
					
			    	// Create a dumb customer object to single customer/switch
			    	customer = new Customer(finderPanel.getPkCustomer());
			    	
			    	customerSwitch = new CustomerSwitch(finderPanel.getPkCustomer(),
			    			template.getPkSwitch());
			    	customer.addCustomerSwitch(customerSwitch);

			    	ps = new A2DomainPropertySheet(customer,template,false);
			    	ps.setVisible(true);
			    	if (template.getPkSwitch() !=  null){
			    		ps.cboSwitch.setEnabled(false);
			    	}
			    	
			    	clearStatusBar();

				}catch(Exception ex){					
					Log.error(ex);
				}
			}
		}
	}
	
	/**
	 * This listener class is used to enable/disable the toolbar actions
	 */
	private class MyListSelectionListener implements ListSelectionListener
	{
		/**
		 * Every selection change sets the three row actions to enabled exactly when at least one
		 * row is selected.
		 */
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			
			setButtonsActive(!lsm.isSelectionEmpty());
		}
	}
		
}

package strata.admin;

import foxtrot.Task;
import foxtrot.Worker;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.c3c.gui.I18NManager;
import strata.common.bo.Customer;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.NodeParent;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.ServiceException;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.admin.CustomerDependencyTO;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * This class is used for view Customers from data base
 * 
 * 
 */
@SuppressWarnings("all")
public class CustomerPanel extends AdminViewerPanel implements NodeParent,
		ViewerPanelInterface {

	AdminService adService;
	// Allows access to service methods (delete customers refreshing)
	Customer customer;

	public CustomerPanel() {
		// The service is set before init(this) so that anything init triggers already has it.
		adService = AdminManager.getAdminManager().getService();
		// Have AdminManager instance get service and set it to adservice
		init(this); // initialize GUI, tables and events
	}
	//*************************************************************************
	// VIEWERPANEL ABSTRACT METHODS
	//*************************************************************************
	/**
	 * Table Column Types for columns 1-4 defined as: Integer, String, String,
	 * String
	 */
	public Object[] getTableColumnTypes() {
		// Four entries, kept in the same order as the names and widths below.
		Object[] types = { Integer.class, String.class, String.class,
				String.class };
		return types;
	}

	/**
	 * Localized Table Column Names for columns 1-4
	 */
	public String[] getTableColumnNames() {
		String[] names = { ResourceManager.getString(this, "colOne"),
				ResourceManager.getString(this, "colTwo") 
				, ResourceManager.getString(this, "colThree") 
				, ResourceManager.getString(this, "colFour") };
		return names;
	}

	/**
	 * Table Columns Widths for columns 1-4
	 */
	public int[] getTableColumnWidths() {
		// A width of 0 keeps the Integer first column out of sight while its value stays in each
		// row.
		int[] widths = { 0, 75, 60, 75 };
		return widths;
	}

	/**
	 * false = Single Pane, true = Find and Refine
	 * 
	 */
	public boolean useSplitAppearance() {
		return false;
	}

	/**
	 * Not needed, unless you are using useSplitAppearance. This label sits
	 * below the "Find a blank" field and above the combo or whatever
	 * population field you use to choose the Viewer filter
	 */
	public String getInformationLabel() {
		return null;
	}

	/**
	 * return localized title string:
	 * 
	 */
	public String toString() {
		return (ResourceManager.getString(this, "toString"));
	}

	//*************************************************************************
	// GET QUERY INFORMATION
	//*************************************************************************
	/**
	 * Query by string is not used by this viewer; returns an empty vector.
	 */
	public Vector getQueryInformation(String queryString) {
		return new Vector<Object>();
	}

	//*************************************************************************
	// GET QUERY INFORMATION
	//*************************************************************************
	public Vector getQueryInformation() {
		// Stays null if the fetch fails; the error is logged and the vector is still returned with
		// a null store.
		RowDataStore rds = null;
		try {
			rds = adService.getFullCustomersData();
		} catch (RemoteException re) {
			Log.error(re, "C3CE00011-RemoteException getting cutomers");
		} catch (Exception e) {
			Log.error(e, "C3CE00012-Exception trying to get customers");
		}
		// The caller gets the row store first and Integer 4 second, so that order must be kept.
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(4));
		return v;
	}

	//*************************************************************************
	// DROP DOWN POPULATION DATA
	//*************************************************************************
	/**
	 * Used to populate Drop Down Boxes
	 */
	public Vector getDropDownPopulationData() {
		return null;
	}

	//*************************************************************************
	// PROCESS CREATE NEW BY COPY
	// CAUTION! AS SOON AS YOUR VIEWER CAN CALL MORE THAN ONE TYPE AND SUBTYPE
	// OF THE
	// PROPERTY SHEET, YOU WILL NEED TO ADD THAT TO YOUR PROPERTY SHEET
	// FACTORY GET INSTANCE CALL
	//*************************************************************************
	/**
	 * whenever your viewer calls up your property sheet to create new
	 * by copy this method will be called. You will need to make sure
	 * that you properly instantiate your property sheet.
	 */
	public void processNew(int pkCustomer) {
		try {
			setWindowBusy(true); // set busy
			Object o[] = { ResourceManager.getString(this,
					"copyMessage") };
			String options[] = {
					I18NManager.getString(this, "copyOption0"), I18NManager
							.getString(this, "copyOption1"),
					I18NManager.getString(this, "copyOption2"), I18NManager.getString(this, "copyOption3") };
			// Indexes 0 to 3 are the four options. Closing the dialog returns -1, which falls
			// through to no copy.
			Integer i = (Integer) JOptionPane.showOptionDialog(this,
					ResourceManager.getString(this, "copyMessage"), "",
					JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, options[0]);		

			boolean copyCustGroups = false;
			boolean copyDomains = false;
			boolean doCopy = true;

			// 0 copies groups and domains, 1 only groups, 2 only domains, 3 neither. Any other
			// value cancels.
			if (i.intValue() == 0) {
				copyCustGroups = true;
				copyDomains = true;
			} else if (i.intValue() == 1) {
				copyCustGroups = true;
			} else if (i.intValue() == 2) {
				copyDomains = true;
			} else if (i.intValue() == 3) {
				doCopy = true;
			} else {
				doCopy = false;
			}

			if (doCopy) {
				CustomerPropertySheet cps = (CustomerPropertySheet) CustomerPropertySheetFactory
						.instance().getInstance(
								new Integer(pkCustomer), this, true, copyCustGroups, copyDomains);
				// The copy is a new record, so cancelling the sheet removes it.
				cps.getCustomer().deleteOnCancel = true;
				// tell us it can be deleted if needed
				CustomerPropertySheet.Adapter ad = (CustomerPropertySheet.Adapter) cps
						.getAdapter(cps);
				Framework.getViewManager().add(ad);
				// The name field is cleared and focused after this notice, so the copy gets a new
				// name before it is saved.
				JOptionPane.showMessageDialog(null, I18NManager.getString(this.getClass(),"customerNameUpdateMsg"), 
					I18NManager.getString(this.getClass(),"customerNameUpdate"), 
					JOptionPane.INFORMATION_MESSAGE);
				if (cps.txfCustomer != null) {
					cps.txfCustomer.setText("");
					cps.txfCustomer.requestFocusInWindow();
				}
			}
		} finally {
			// Runs even when building the sheet throws, so the window never stays busy.
			clearStatusBar();
			setWindowBusy(false);
		}
	}

	//*************************************************************************
	// PROCESS CREATE NEW
	// CAUTION! AS SOON AS YOUR VIEWER CAN CALL MORE THAN ONE TYPE AND SUBTYPE
	// OF THE
	// PROPERTY SHEET, YOU WILL NEED TO ADD THAT TO YOUR PROPERTY SHEET
	// FACTORY GET INSTANCE CALL
	//*************************************************************************
	/**
	 * whenever your viewer calls up your property sheet to create new, this
	 * method will be called. You will need to make sure that you properly
	 * instantiate your property sheet.
	 */
	public void processNew() {
		try {
			setWindowBusy(true); // set busy
			CustomerPropertySheet cps = (CustomerPropertySheet) CustomerPropertySheetFactory
					.instance().getInstance(this, false);
			cps.getCustomer().deleteOnCancel = true;
			// tell us it can be deleted if needed
			CustomerPropertySheet.Adapter ad = (CustomerPropertySheet.Adapter) cps
					.getAdapter(cps);
			Framework.getViewManager().add(ad);
		} finally {
			clearStatusBar(); // clear status bar
			setWindowBusy(false);
		}
	}

	//*************************************************************************
	// PROCESS EDIT
	// CAUTION! AS SOON AS YOUR VIEWER CAN CALL MORE THAN ONE TYPE AND SUBTYPE OF
	// THE
	// PROPERTY SHEET, YOU WILL NEED TO ADD THAT TO YOUR PROPERTY SHEET
	// FACTORY GET INSTANCE CALL
	//*************************************************************************
	/**
	 * whenever your viewer calls up your property sheet for editing, this
	 * method will be called. You will need to make sure that you properly
	 * instantiate your property sheet.
	 */
	public void processEdit(int pkCustomer) {
		try {
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(openingStatus);
			CustomerPropertySheet cps = (CustomerPropertySheet) CustomerPropertySheetFactory
					.instance().getInstance(new Integer(pkCustomer), this,
							false, false, false);
			cps.getCustomer().deleteOnCancel = false; // existing customer is kept on cancel
			CustomerPropertySheet.Adapter ad = (CustomerPropertySheet.Adapter) cps
					.getAdapter(cps);
			ad.toFront();
			Framework.getViewManager().add(ad);
		} finally {
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	//*************************************************************************
	// PROCESS DELETE
	//*************************************************************************
	/**
	 * whenever you viewer calls for deletion, this method will be called. You
	 * will need to make sure that you restore status when you are done
	 */
	public void processDelete(final int pkCustomer) {
		try {
			// Foxtrot runs the lookup off the Swing event thread and keeps the UI painting. An
			// exception thrown by the task comes back out of post.
			final List references = (List) Worker.post(new Task() {
				public Object run() throws Exception {
					return AdminManager.getAdminManager().getExplicitCustomerDependencies(
							new Integer(pkCustomer));
				}
			});
		
			// With no dependencies the user gets a plain confirm. Otherwise the dependencies are
			// listed before deleting.
			if (references.size() == 0) {
				processDirectDelete(new Integer(pkCustomer));
			} else {
				processDeleteWithDetails(new Integer(pkCustomer), references);
			}			
		} catch (Exception exp) {
			Log.error(exp);
		}
	}
	
	protected void processDirectDelete(Integer pkCustomer) throws Exception{
		// A null key only resets the busy state and the status bar.
		if (pkCustomer == null) {
			clearStatusBar();
			setWindowBusy(false);
			return;
		}
	
		Object o[] = { ResourceManager.getString(this, "deleteMessage") };
		JOptionPane infoPane = new JOptionPane(o);
		infoPane.setMessageType(JOptionPane.WARNING_MESSAGE);
		infoPane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
		JDialog jd = infoPane.createDialog(this, ResourceManager.getString(this, "confirmDelete"));
		// The dialog is modal, so the value below is read after the user has closed it.
		jd.setVisible(true);
		
		Object retValue = infoPane.getValue();
		// a dialog closed without choosing an option leaves no Integer value
		if (!(retValue instanceof Integer)) {
			return;
		}
		Integer i = (Integer) retValue;
		// 0 is OK_OPTION. Any other choice leaves the customer in place.
		if (i.intValue() != 0) {
			return;
		}		
		
		try {
			setWindowBusy(true);
			setStatusText(ResourceManager.getString(this,"deleteStatus"));
			deleteCustomer(pkCustomer);
		} finally {
			clearStatusBar();
			setWindowBusy(false);			
		}
	}
	
	private void processDeleteWithDetails(Integer pkCustomer, List dependencies) throws Exception{				
				
		StringBuffer depBuf = new StringBuffer();
		StringBuffer resDepBuf = new StringBuffer();
		int count = 1;
		int resCount = 1;
	   	boolean customerResPoolDepFlag = false;
	   	boolean customerDepFlag = false;
	   	
	   	// Both lists start with a newline, so the first entry begins on its own line in the
	   	// message.
	   	depBuf.append("\n");
	   	resDepBuf.append("\n");
		
		Iterator i = dependencies.iterator();	
		while (i.hasNext()) {
			CustomerDependencyTO referenceTO = (CustomerDependencyTO) i.next();
			SystemMessage sm = new SystemMessage(referenceTO.getDisplaySysMsgCode());
			// Resource pool dependencies go to their own list. Every other kind goes to the
			// general list.
			if (!(referenceTO.getName().equalsIgnoreCase("CUST_RESC_POOL_DEPENDENCY"))) { 
				customerDepFlag = true;
				depBuf.append(count + ". ");
				depBuf.append(sm.getMessage());			
				depBuf.append("\n"); 	
				count++;									
			} 
			else {				
				customerResPoolDepFlag = true;				
				resDepBuf.append(resCount + ". ");
				resDepBuf.append(sm.getMessage());			
				resDepBuf.append("\n"); 
				resCount++;
			}//end else            
			
		}// end while		
		
		int i1 = 0;
		
		// The caller sends only non-empty lists, so when there is no pool entry the general list
		// has at least one line.
		if (!customerResPoolDepFlag) {			
			String okBtnLabel = ResourceManager.getString(this, "okBtnLabelOverride");			
			i1 =  Display.okCancelMessageDialog(new SystemMessage("RMCUST_WARN", new String[]{depBuf.toString()}), okBtnLabel);
		} 
		else if (customerDepFlag && customerResPoolDepFlag){
			String okBtnLabel = ResourceManager.getString(this, "okBtnLabelOverride");			
			i1 =  Display.okCancelMessageDialog(new SystemMessage("RMCUST_RESOURCE_WARN", new String[]{depBuf.toString(), resDepBuf.toString()}), okBtnLabel);			
		} else {
			String okBtnLabel = ResourceManager.getString(this, "okBtnLabelOverride");			
			i1 =  Display.okCancelMessageDialog(new SystemMessage("DISASSOC_RESOURCE_WARN", new String[]{resDepBuf.toString()}), okBtnLabel);
		}		 
		
		// Only the OK button, reported as 0, goes on to the delete.
		if (i1 != 0) {
			return;
		}
		
		deleteCustomer(pkCustomer);
	}
	
	private void deleteCustomer(Integer pkCustomer){		
		// The job reads the key as a String under PK_CUSTOMER.
		HashMap params = new HashMap ();
		params.put("PK_CUSTOMER", pkCustomer.toString());		
		try {			
			executeJob("strata.common.service.admin.CustomerDeletionJob", "Customer Deletion", params,false,true,false);			
		} catch (ServiceException se) {			
			Log.error(se);			
		}		
	}

	//*************************************************************************
	// THIS TELLS THE VIEWER WHAT IS NEEDED TO DO THE RIGHTS DETERMINATION
	public String getFunctionString() {
		// The binary name of the nested Adapter class. Rights are checked against this string, so
		// it must follow any rename of that class.
		return "strata.admin.CustomerPropertySheet$Adapter";
	}

	//*************************************************************************
	// LIST OF ACTIONS

	/**
	 * This is the basic Extras Subpanel. The user has no normal control over
	 * it. You have to implement the actions. The defaults are provide. If you
	 * need to turn off these actions, do so in the actions themselves.
	 */
	public Vector getAbstractActionsList() {
		Vector v = new Vector();
		// View-only mode gets no New, Copy or Delete entries in the panel.
		if (!isViewOnly()) {
			newAction = new NewAction();
			register("newAbstractAction", newAction);
			v.addElement(newAction);
			// New stays visible but disabled without rights to the property sheet adapter.
			if (!isAllowed(getFunctionString()))
				newAction.setEnabled(false);
		}
		// The context menu always gets New, Copy, Edit and Delete through the getters, even in
		// view-only mode.
		tbl.enableCTXMenu(true);
		tbl.addActionToCTXMenu(getNewAction());
		if (!isViewOnly()) {
			copyAction = new CopyAction();
			register("copyAbstractAction", copyAction);
			v.addElement(copyAction);
			// Copy, Edit and Delete start disabled.
			copyAction.setEnabled(false);
		}
		tbl.addActionToCTXMenu(getCopyAction());
		editAction = new EditAction();
		register("editAbstractAction", editAction);
		editAction.setEnabled(false);
		v.addElement(editAction);
		tbl.addActionToCTXMenu(getEditAction());
		if (!isViewOnly()) {
			deleteAction = new DeleteAction();
			register("deleteAbstractAction", deleteAction);
			deleteAction.setEnabled(false);
			v.addElement(deleteAction);
		}
		tbl.addActionToCTXMenu(getDeleteAction());
		v.addElement(getSeparator());
		register("openLogMonitorAction", getOpenLogMonitorAction());
		v.addElement(getOpenLogMonitorAction());
		v.addElement(getOpenSystemSchedulerAction());
		register("openSystemSchedulerAction", getOpenSystemSchedulerAction());
		return v;
	}

	/**
	 * return false. if your viewer can be used as an internal tab, return true.
	 * you could supply extra menu items and actions if you wanted to.
	 */
	public boolean usedAsInternalTab() {
		return false;
	}

	//*************************************************************************
	// Opening Status:
	//*************************************************************************
	private String openingStatus = ResourceManager.getString(this, "openingStatus");

}

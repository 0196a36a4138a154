/*
 * Lets the user choose which domains are assigned to the service profile shown in the explorer,
 * using a modal dialog with an assigned table and an unassigned table. init builds the dialog and
 * starts Loader, which fetches every domain and the profile's assigned domains through the
 * explorer's delegate. Loader copies the assigned names into originalDomainList and newDomainList
 * and hands both row lists to DomainAssignmentPanel. Each move between the tables edits the shared
 * ASSIGNED row list and newDomainList together, and the unassigned table is then recomputed as ALL
 * minus ASSIGNED. OK sends the profile name with both name lists to the delegate, and Cancel drops
 * the edits.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingWorker;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgAbstractTableModel;
import strata.common.gui.TwoListSelectionPanel;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

public class DomainAssignmentDialog extends FrameworkDialog {

	protected ServiceProfileExplorerPanel switchProfileExplorer;
	/**
	 * Read once in init from the explorer's name field, so OK sends the name that was shown when
	 * the dialog opened.
	 */
	private String profileName;
	private DomainAssignmentPanel domainAssignmentPanel;
	private boolean actionPerforming = false;
	ArrayList<String> allDomains;
	ArrayList<String> assignedDomains;
	/**
	 * Set by refreshTables to the same ASSIGNED row list the chosen table is built from, so it
	 * holds one-element row lists, not plain names.
	 */
	ArrayList        selectedDomains;
	
	/**
	 * Assigned domain names as loaded from the server. newDomainList starts as a copy and then
	 * follows every add and remove made in the tables, so together the two lists describe the
	 * change sent on OK.
	 */
	ArrayList<String> originalDomainList;
	ArrayList<String> newDomainList;
	

	public DomainAssignmentDialog(ServiceProfileExplorerPanel p) {
		// Modal over the application's main frame, so that window is blocked until this dialog is
		// disposed.
		super(Framework.getC3C().getMainFrame(), true);
		switchProfileExplorer = p;
		init();

	}
	
	public void init(){
		I18NManager.register(this, "frame", this);
		setResizable(false);
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		profileName = switchProfileExplorer.detailPanel.txfProfileName.getText();
		originalDomainList = new ArrayList<String>();
		newDomainList = new ArrayList<String>();
		
		domainAssignmentPanel = new DomainAssignmentPanel();
		domainAssignmentPanel.setLabelForChosenTable(ResourceManager.getString(this, "assignedDomains"));
		domainAssignmentPanel.setLabelForUnusedTable(ResourceManager.getString(this, "unassignedDomains"));
		mainPanel.add(domainAssignmentPanel, BorderLayout.CENTER);
		mainPanel.add(getButtonsPanel(), BorderLayout.SOUTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(getStatusBar(), BorderLayout.SOUTH);
		pack();
		setDialogLocation();
		processButtonState();
		// The loading text and busy state stay until Loader.done clears both, on success or on
		// failure.
		setStatusText(I18NManager.getString(this, "loadingMsg"));
		setWindowBusy(true);
		new Loader().execute();
		

		
	}
	
	/**
	 * Runs both server lookups off the event thread and returns a Vector whose first entry maps
	 * ALL to every domain row and whose second maps ASSIGNED to the assigned rows. Each row is a
	 * one-element list holding a domain name.
	 */
	class Loader extends SwingWorker<Vector, Object> {

		protected Vector doInBackground() throws Exception {
			ArrayList<String> allDomains= (ArrayList<String>)getAllDomains();
			ArrayList<String> assignedDomains = ( ArrayList<String>)getAssignedDomains();
			Iterator i = assignedDomains.iterator();
			while (i.hasNext())
			{
				// Rows from getAssignedDomains are one-element lists, so the name is element 0.
				ArrayList tmp = (ArrayList)i.next();
				String assignedDomain = (String) tmp.get(0);
				originalDomainList.add(assignedDomain);
				newDomainList.add(assignedDomain);
			}
		  HashMap<String, ArrayList<String>> allDomainsMap = new HashMap<String, ArrayList<String>>() ;
		  allDomainsMap.put("ALL", allDomains);
		  HashMap<String, ArrayList<String>> assignedDomainsMap = new HashMap<String, ArrayList<String>>() ;
		  assignedDomainsMap.put("ASSIGNED", assignedDomains);
		  Vector <HashMap> v = new Vector<HashMap>();
		  v.add(allDomainsMap);
		  v.add(assignedDomainsMap);
		  return v;
		}

		/**
		 * Runs on the event thread. If get fails, the error is logged, the tables stay empty, and
		 * only the status text and busy state are reset.
		 */
		protected void done() {
			Vector<HashMap> v = null;

			try {
				v = (Vector)get();
			} catch (Exception e) {
				Log.error(e, "Exception getting Assigned Domain Data from Server");
				clearStatusBar();
				setWindowBusy(false);
				return;
			}

			
			HashMap allDomainsMap = (HashMap)v.get(0);
			HashMap assignedDomainsMap = (HashMap)v.get(1);
			domainAssignmentPanel.setTableData(allDomainsMap, assignedDomainsMap);
			clearStatusBar();
			setWindowBusy(false);

		}
	}

	

	/**
	 * Wraps each name from the delegate in its own one-element list so it can serve as a table
	 * row. If the call throws, the error is shown and logged, and the still-empty array yields an
	 * empty list, so the dialog opens with no domains instead of failing.
	 */
	private List getAllDomains() {
		String[] allDomains = new String[0];
		try
		{
		allDomains = (String[])switchProfileExplorer.delegate.getAllDomains();
		}
		catch (RemoteException e) {
			Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() }));
			Log.error(e);
		}
		catch (Exception e) {
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
		}		
		ArrayList <ArrayList<String>> temp = new ArrayList<ArrayList<String>>();	
		for (int i=0;i<allDomains.length;i++)
		{
			String domain = allDomains[i];
			ArrayList<String> newElement = new ArrayList <String>();
			newElement.add(domain);
			temp.add(newElement);
		}
		
		return temp;
	}
	

	/**
	 * Wraps names the same way as getAllDomains. A null array from the delegate is also treated as
	 * no assigned domains.
	 */
	private List getAssignedDomains() {
		String[] assignedDomains = new String[0];
		try
		{
			assignedDomains = (String[])switchProfileExplorer.delegate.getServiceProfileDomains();
		}
		catch (RemoteException e) {
			Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() }));
			Log.error(e);
		}
		catch (Exception e) {
			Display.message(new SystemMessage("GEN_JOB_ERROR"));
			Log.error(e);
		}		
		ArrayList <ArrayList<String>> temp = new ArrayList<ArrayList<String>>();
		if (assignedDomains != null)
		{
			for (int i=0;i<assignedDomains.length;i++)
			{
				String domain = assignedDomains[i];
				ArrayList<String> newElement = new ArrayList <String>();
				newElement.add(domain);
				temp.add(newElement);
			}
		}

		return temp;
	}	
	
	/**
	 * Keeps each ALL row whose name matches no ASSIGNED name, ignoring case, and returns those
	 * same row objects in ALL's order. For example, ALL a.com, B.com, c.com with ASSIGNED b.com
	 * gives a.com and c.com. A null ASSIGNED list keeps every row.
	 */
	private List<String> computeUnassignedDomains(Map allDomainsMap, Map assignedDomainsMap ) {
		ArrayList allDomains = (ArrayList)allDomainsMap.get("ALL");
		ArrayList assignedDomains = (ArrayList)assignedDomainsMap.get("ASSIGNED");
		ArrayList temp = new ArrayList();
		Iterator i = allDomains.iterator();
		while (i.hasNext())
		{
			ArrayList x = (ArrayList)i.next();
			String domain = (String) x.get(0);
			boolean found = false;
			if (assignedDomains != null)
			{
				Iterator j = assignedDomains.iterator();
				while (j.hasNext())
				{
					ArrayList y = (ArrayList)j.next();
					String assignedDomain = (String) y.get(0);
					if (domain.equalsIgnoreCase(assignedDomain))
					{
						found = true;
						break;
					}
				}
			}
			if (!found)
			{
				temp.add(x);
			}
		}
		return temp;
	}
	
	/**
	 * Two-table chooser whose move handlers edit chosenMap's ASSIGNED row list and newDomainList
	 * in step, then rebuild both table models.
	 */
	private class DomainAssignmentPanel extends TwoListSelectionPanel  {
		
		private UnAssignedDomainTableModel tblMdlUnassignedDomains;
		private AssignedDomainTableModel tblMdlAssignedDomains;
	
		/**
		 * Every selected name is read before refreshTables runs, so the row indices still refer to
		 * the unchanged unused model. Each name is appended as a new row, and the refresh then
		 * drops it from the unused table because computeUnassignedDomains finds it in ASSIGNED.
		 */
		protected void processUnusedTableSelected(int[] rows){
			for (int i = 0; i < rows.length; i++){
			   String domain = (String )tblUnused.getModel().getValueAt(rows[i], 0);
			   newDomainList.add((String)domain);
			   ArrayList domains = (ArrayList)chosenMap.get("ASSIGNED");
				ArrayList newElement = new ArrayList();
				newElement.add(domain);
			   domains.add(newElement);			   
			}
			 refreshTables();
		}

		protected void processChosenTableSelected(int[] rows){

			// Removing rows from the ASSIGNED list does not shift tblChosen's rows, because
			// AssignedDomainTableModel keeps its own copy until refreshTables. Each later index
			// therefore still points at the intended name.
			for (int i = 0; i < rows.length; i++){
				String domain = (String)tblChosen.getModel().getValueAt(rows[i], 0);
				ArrayList domains = ((ArrayList)chosenMap.get("ASSIGNED"));
				Iterator j = domains.iterator();
				while (j.hasNext())
				{
					ArrayList tempDomainList = (ArrayList)j.next();
					String tempDomain = (String) tempDomainList.get(0);
					 // Only the first case-insensitive match is removed, together with one
					 // matching entry of newDomainList.
					 if (tempDomain.equalsIgnoreCase(domain))
					 {
						 j.remove();
						 newDomainList.remove(domain);
						 break;
					 }
				}
			}
			refreshTables();	   
		}

		/**
		 * The unused table has one Domain column, and its model shows the unusedMap rows that are
		 * absent from chosenMap.
		 */
		protected void initializeUnusedTable(){
			String[] lblServSws = {"Domain"};
			tblUnused.setColumnNames(lblServSws);
			int[] serv_sw_column_sizes = { 50 };
			tblUnused.setColumnWidths(serv_sw_column_sizes);
			tblMdlUnassignedDomains = new UnAssignedDomainTableModel(unusedMap, chosenMap);
			tblUnused.setModel(tblMdlUnassignedDomains);
		}


		protected void initializeChosenTable(){
			String[] lblServSws = {"Domain"};
			tblChosen.setColumnNames(lblServSws);
			int[] serv_sw_column_sizes = { 50 };
			tblChosen.setColumnWidths(serv_sw_column_sizes);
			tblMdlAssignedDomains = new AssignedDomainTableModel(chosenMap);
			tblChosen.setModel(tblMdlAssignedDomains);
		}
		
		/**
		 * Rebuilds the unassigned rows from scratch and recopies the assigned rows, and each model
		 * fires a data change so both tables redraw.
		 */
		private void refreshTables(){		

			 tblMdlUnassignedDomains.setUnusedDomains(unusedMap, chosenMap);
			 tblMdlAssignedDomains.setAssignedDomains(chosenMap);
			 
			 ArrayList selected = new ArrayList();
			 ArrayList tmpList = (ArrayList)chosenMap.get("ASSIGNED");
			 Iterator i = tmpList.iterator();		 
			 while (i.hasNext())
			 {
				 ArrayList lst =(ArrayList)i.next();
				 selected.add(lst.get(0));
			 }
			 selectedDomains = tmpList;
		}
				
	}



	
	/**
	 * Hooks both buttons to the one shared listener and makes OK the default button, so Enter
	 * submits the current assignment.
	 */
	protected JPanel getButtonsPanel() {
		register(btnOk, "btnOk");
		btnOk.addActionListener(getActionListener());

		register(btnCancel, "btnCancel");
		btnCancel.addActionListener(getActionListener());
		getRootPane().setDefaultButton(btnOk);
		btnOk.setEnabled(true);
		return super.getButtonsPanel();
	}
	
	private class MyActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event){
			if (actionPerforming)
				return;

			Object source = event.getSource();

			if (source == btnOk) {
				try{
					setWindowBusy(true);
					// Sends both the loaded and the edited name lists. Only on success is the
					// explorer refreshed and the dialog closed; on failure the error is shown and
					// logged and the dialog stays open with its edits.
					switchProfileExplorer.delegate.domainAssignment(profileName, originalDomainList, newDomainList);
					switchProfileExplorer.refresh();
				   	DomainAssignmentDialog.this.dispose();
				}catch (RemoteException e) {
					Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] { e.getMessage() }));
					Log.error(e);
				}catch (Exception e) {
					Display.message(new SystemMessage("GEN_JOB_ERROR"));
					Log.error(e);
				} finally{
					setWindowBusy(false);
				}
			}else if (source == btnCancel){
				// Closes without contacting the delegate, so any table edits are discarded.
				DomainAssignmentDialog.this.dispose();
			}
		}
	}

	//method getnewDomainList
	private ArrayList<String> getnewDomainList()
	{
		return null;
	}
	private ArrayList<String> getoriginalDomainList()
	{
		Iterator i = selectedDomains.iterator();
		while (i.hasNext())
		{
			String selectedDomain = (String) i.next();
			Iterator j = assignedDomains.iterator();
			while (j.hasNext())
			{
				String assignedDomain = (String) j.next();
				if (selectedDomain.equalsIgnoreCase(assignedDomain))
				{
					
				}
			}
			
		}
		return null;
	}

	/**
	 * Rows are the one-element lists from computeUnassignedDomains, so getValueAt is only asked
	 * for column 0.
	 */
	private class UnAssignedDomainTableModel extends SgAbstractTableModel {

		private ArrayList unassignedDomainList = new ArrayList();	
		
	
		public UnAssignedDomainTableModel(Map allDomainsMap, Map assignedDomainsMap){
			setUnusedDomains(allDomainsMap, assignedDomainsMap);
		}
	
		public int getRowCount(){
			return unassignedDomainList.size();
		}
	
		public Object getValueAt(int rowIndex, int columnIndex){
			List list = (List)unassignedDomainList.get(rowIndex);
			return list.get(columnIndex);
		}
	
		public void setUnusedDomains(Map allDomainsMap, Map assignedDomainsMap){	
			unassignedDomainList.clear();			
			// The list is replaced by a fresh result each time. The cleared old list was built by
			// computeUnassignedDomains, so the shared maps are untouched.
			unassignedDomainList = (ArrayList)computeUnassignedDomains(allDomainsMap, assignedDomainsMap);
			fireTableDataChanged();
		}
	}

	private class AssignedDomainTableModel extends SgAbstractTableModel {

		private ArrayList assignedDomainList = new ArrayList();	
		
	
		public AssignedDomainTableModel(Map chosenMap){
			setAssignedDomains(chosenMap);
		}
	
		public int getRowCount(){
			return assignedDomainList.size();
		}
	
		public Object getValueAt(int rowIndex, int columnIndex){
			List list = (List)assignedDomainList.get(rowIndex);
			return list.get(columnIndex);
		}
	
		public void setAssignedDomains(Map assignedDomains){	
			assignedDomainList.clear();
			// Copies the rows into this model's own list, so edits to the ASSIGNED list show only
			// after the next setAssignedDomains call.
			assignedDomainList.addAll((ArrayList)assignedDomains.get("ASSIGNED"));
			fireTableDataChanged();
		}
		
}

	public void loadData(){
		loadTable();
	}

	private void loadTable(){

	}
	
	private void processButtonState(){
	}
	
	/**
	 * Created on first use and then reused, so OK and Cancel share one listener instance.
	 */
	private ActionListener getActionListener(){
		if (myActionListener == null) {
		myActionListener = new MyActionListener();
		}
		return myActionListener;
	}
	
	private MyActionListener myActionListener;
}

/*
 * Lists the job status records of the parent editor's schedule entry in a table and lets the user
 * open one in a property sheet. The table's first column holds the JobStatus object itself, so
 * processView can read it back from the selected row. Selection changes enable the View button
 * only when a row is selected and the parent is not view-only. refresh starts a worker whose
 * construct fetches the statuses through the Job service and whose finished rebuilds the rows and
 * restores the earlier selection. Double clicks, the View button and the context-menu View entry
 * all lead to processView.
 */
package strata.schedule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.admin.job.JobStatusPropertySheet;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.JobStatus;
import strata.util.OldSwingWorker;

public class JobStatusPanel extends FrameworkSubPanel
{	
	private  SgTable 	jobStatusTable;
	private	 JButton 		btnView;
	private JButton btnRefresh;
	TableSelectionListener tableSelectionListener;
	DoubleClickMouseListener	doubleClickMouseListener;
	/**
	 * Editor that owns this panel: it supplies the schedule entry whose SID selects the jobs, the
	 * view-only flag and the container for opened property sheets. Cleared by destroy.
	 */
	private	ScheduleEditorPanel		parent;
	/**
	 * Most recent loader started by refresh, kept so the next refresh can interrupt it before
	 * replacing it.
	 */
	private LoadJobStatusThread	loadJobStatusThread;

	/** Creates new JobStatusPanel */
	public JobStatusPanel(ScheduleEditorPanel parent)
	{
		super(parent);
		this.parent = parent;
		setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		
		//Create the table
		jobStatusTable = new SgTable();
		jobStatusTable.setColumnNames(new String[] { ResourceManager.getString(this, "object"), ResourceManager.getString(this, "userId"), ResourceManager.getString(this, "status"), ResourceManager.getString(this, "date")});
		// Width 0 keeps the JobStatus column out of sight while its value stays in each row's data
		// for processView.
		jobStatusTable.setColumnWidths(new int[]{0, 30, 70, 200});
		jobStatusTable.setColumnTypes(new Class[]{Object.class, String.class, String.class, Date.class});//HIDDEN, user id, status, date
		jobStatusTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent evt)
					{
						ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
						if (lsm.isSelectionEmpty()) 
						{
							setPermissions(false);
						}
						else 
						{
							// A selection enables View only outside view-only mode, so each
							// selection change applies the same rule as setViewOnly.
							setPermissions(!JobStatusPanel.this.parent.isViewOnly());
						 }
					}
				}
			);
		JScrollPane scroller = SgTable.createTableScrollPane(jobStatusTable);
		scroller.setPreferredSize(new Dimension(200, 200));
		
	    jobStatusTable.addMouseListener(tableSelectionListener);

		//Make the panels
		doubleClickMouseListener = new DoubleClickMouseListener();
		jobStatusTable.addMouseListener(doubleClickMouseListener);
		JPanel tablePanel = SgTable.createPanel(scroller);
		JPanel btnPanel = new JPanel(new GridLayout(3, 1));
		
		btnView = new JButton();
        register("btnView", btnView);
        ViewAction va = new ViewAction();
        register("btnView", va);
        btnView.addActionListener(va); 
        btnView.setEnabled(false);
        btnPanel.add(btnView);
        
        
        btnRefresh = new JButton();
        register("btnRefresh", btnRefresh);
        RefreshAction ra = new RefreshAction();
        register("btnRefresh", ra);
        btnRefresh.addActionListener(ra);
        btnPanel.add(btnRefresh);
                
        JPanel nePanel = new JPanel(new BorderLayout());
        nePanel.add(btnPanel, BorderLayout.NORTH);
		add(tablePanel, BorderLayout.CENTER);
		add(nePanel, BorderLayout.EAST);
		
		jobStatusTable.enableCTXMenu(true);
		jobStatusTable.addActionToCTXMenu(new ViewAction());
	}

	public void destroy()
	{
		super.destroy();
		parent =null;
	}

	public void setViewOnly() 
	{
		// if we are view only mode, then disable the open button of course
		btnView.setEnabled(false); 
	}
	
    public void setPermissions(boolean status)
    {
    	btnView.setEnabled(status);
    }
    
    /**
     * Reads the JobStatus from column 0 of the selected row and opens it in a new
     * JobStatusPropertySheet added to the parent editor. Callers other than TableSelectionListener
     * check first that View is enabled, which the selection listener ties to a non-empty
     * selection.
     */
    public void processView()
    {
      Vector v = jobStatusTable.getRowData(jobStatusTable.getSelectedRow());
      JobStatus js = (JobStatus)v.elementAt(0);
      JobStatusPropertySheet ps = new JobStatusPropertySheet(js);
      parent.addChild(ps);
      ps.setVisible(true);
    }	
    
    
   /**
	 *	Handles a double click on the table to display the record
	 **/
	
	private class  TableSelectionListener extends MouseAdapter 
	{
		public void mouseClicked (MouseEvent me) 
		{
			if ((me.getClickCount() == 2) && (me.getSource() == JobStatusPanel.this.jobStatusTable)) 
			{
				processView();
			}
		}
	}
	 /**
	 *	Handles a double click to display the selected record
	 **/
	class DoubleClickMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			// Checking btnView means double clicks do nothing in view-only mode or with no
			// selection.
			if (event.getClickCount() == 2 && btnView.isEnabled()) {
				processView();
			}
		}
	}	
    
	public void refresh() {
		// Interrupting the earlier worker before starting another leaves only the newest load
		// referenced in loadJobStatusThread.
		if(this.loadJobStatusThread!=null)
			this.loadJobStatusThread.interrupt();
		this.loadJobStatusThread = new LoadJobStatusThread();
		this.loadJobStatusThread.start();
	}
	
	class LoadJobStatusThread extends OldSwingWorker {
		public LoadJobStatusThread() {
			setWindowBusy(true);
		}

		public Object construct() {
			try {
				// A schedule entry without a SID yields an empty list, so finished just clears the
				// table.
				if(parent.getSchdEntry().getSID()!=null) {
					return getJobService().getJobStatuses(parent.getSchdEntry().getSID());
				}
				else {				
					return new ArrayList();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Display.message(new SystemMessage("GUI_INIT"));
				return null; 
			}
		}

		public void finished() {
			// The row index is captured before clearing so the same position can be reselected
			// after the reload. For example, row 5 stays selected if at least 6 rows come back,
			// but with 3 rows the selection is dropped.
			int selectedIndex = jobStatusTable.getSelectedRow();
			try {
				jobStatusTable.clear();
				Collection jobList = (Collection)get();
				for(Iterator i=jobList.iterator(); i.hasNext(); ) {
					JobStatus js = (JobStatus)i.next();
					Vector v = new Vector();
					// Element order must match the column setup: JobStatus object, user id, state
					// text, last update date.
					v.add(js);
					v.add(js.getUserID());
					v.add(js.getStateString());
					v.add(js.getLastUpdate());
					jobStatusTable.addItem(v);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Display.message(new SystemMessage("GUI_INIT"));
			} finally {
				if (selectedIndex < jobStatusTable.getRowCount()) {
					jobStatusTable.getSelectionModel().setSelectionInterval(selectedIndex,selectedIndex);
				}
				// Runs in finally so the status bar is cleared even when loading failed.
				clearStatusBar();
			}
		}
	}
	
	public JobService getJobService() {
		try {
			return (JobService)StrataClient.getService("Job");
		} catch (ServiceException e) {
			// Logs and returns null rather than throwing; the caller's try block in construct
			// handles the outcome.
			Log.error(e, "Unable to get JobService");
			return null;
		}
	}
	
	 class ViewAction extends AbstractAction {
    	public ViewAction() {
	  	  super();
    	}
    	public void actionPerformed(ActionEvent ae) {
    		if (btnView.isEnabled()) {
    			processView();
    		}
    	}
    }	
	 
	 class RefreshAction extends AbstractAction {
	    	public RefreshAction() {
		  	  super();
	    	}
	    	public void actionPerformed(ActionEvent ae) {
	    		refresh();
	    	}
	    }	     
}

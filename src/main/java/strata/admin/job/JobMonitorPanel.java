/*
 * Shows background job statuses from the Job service in a table and lets the user reload, inspect,
 * interrupt and delete them. Find, or toggling the checkbox, starts a LoadBrowserThread that
 * fetches statuses and refills the table. Row selection turns Delete and Interrupt on or off from
 * each JobStatus's flags. Interrupt and Delete ask for confirmation, call the service, then call
 * refresh. refresh repeats Find only once havePressedFind is set. Column 0 of every row holds the
 * JobStatus object that each handler reads back with elementAt(0).
 */
package strata.admin.job;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.JobStatus;
import strata.util.OldSwingWorker;
import strata.util.Timer;

/**
 * JobMonitor Panel. Lists job statuses and lets the user view, interrupt
 * and delete jobs.
 * 
 */
public class JobMonitorPanel extends FrameworkSubPanel implements GCHelper {

	SgTable table;

	JButton btnDelete;

	JButton btnFind;

	JButton btnInterrupt;

	JButton btnEdit;

    private JCheckBox ckbScheduledItemsOnly;

	FindAction findAction;

	DeleteAction deleteAction;
	
	InterruptAction interruptAction;
	
	EditAction editAction;

	MyListSelectionListener myListSelectionListener;

	boolean havePressedFind = false;

	Timer timer;

	String confirmDeleteMsg;

	/**
	 * Compared by exact string match against JobStatus.getClassName(); a job whose class is listed
	 * gets the stronger confirmInterruptWarnMsg text instead of confirmInterruptMsg.
	 */
	ArrayList<String> giveWarnWhenInterruptJobs = new ArrayList<String>(Arrays.asList(new String[] {
			"strata.pswitch.ss1a.dataSync.StationSyncJob",
			"strata.pswitch.ss5e.dataSync.StationSyncJob",
			"strata.pswitch.a2.A2DataSyncJob",
			"strata.pswitch.a2.A2UserSyncJob", 
			"strata.pswitch.a2.dataSync.A2GroupSyncJob",
			"strata.pswitch.a2.dataSync.A2SLAGroupSyncJob",
			"strata.pswitch.cs1000.dataSync.StationSyncJob",
			"strata.pswitch.ewsd.dataSync.StationSyncJob",
			"strata.pswitch.safari.dataSync.SafariGroupSyncJob",
			"strata.pswitch.safari.dataSync.SingleThreadStationCollector",
			"strata.pswitch.safari.dataSync.MiscPromptsSyncJob"}));

	/**
	 * The constructor runs init itself, so calling init again would build and add a second set of
	 * buttons and panels.
	 */
	public JobMonitorPanel(FrameworkPanel parent) {
		super(parent);
		this.init();
	}

	/**
	 * The actions are created before the buttons because each button and the checkbox register one
	 * of them as its listener.
	 */
	public void init() {
		findAction = new FindAction();
		deleteAction = new DeleteAction();
		interruptAction = new InterruptAction();
		editAction = new EditAction();

		JPanel pnlFind = new JPanel();
		JPanel pnlMain = new JPanel(new BorderLayout());
		add(pnlFind, BorderLayout.NORTH);

		table = new SgTable();
		table.addKeyListener(new MyKeyListener());
		table.setColumnNames(new String[] { ResourceManager.getString(this, "job"),
				ResourceManager.getString(this, "jobID"), ResourceManager.getString(this, "userID"),
				ResourceManager.getString(this, "status"), ResourceManager.getString(this, "name"),
				ResourceManager.getString(this, "lastUpdate"),
				ResourceManager.getString(this, "everInterrupted") });
		// The first column carries the JobStatus object rather than display text, so it gets zero
		// width.
		table.setColumnWidths(new int[] { 0, 50, 30, 55, 170, 130, 40 });
		table.setColumnTypes(new Object[] { Object.class, String.class,
				String.class, String.class, String.class, Date.class,
				String.class });
		// Multi-selection matters because Edit, Interrupt and Delete each act on every selected
		// row.
		table.setMultiSelection(true);
		table.addMouseListener(new TableSelectionListener());
		JScrollPane scroller = SgTable.createTableScrollPane(table);
		JPanel pnlTable = SgTable.createPanel(scroller);
		pnlTable.setPreferredSize(new Dimension(650, 350));
		pnlMain.add(pnlTable, BorderLayout.CENTER);
		myListSelectionListener = new MyListSelectionListener();
		table.getSelectionModel().addListSelectionListener(
				myListSelectionListener);

		btnDelete = new JButton();
		register("btnDelete", btnDelete);
		btnDelete.addActionListener(deleteAction);
		btnDelete.setEnabled(false);

		btnFind = new JButton();
		register("btnFind", btnFind);
		btnFind.addActionListener(findAction);
		
		btnEdit = new JButton();
		register("btnEdit", btnEdit);
		btnEdit.addActionListener(editAction);

		btnInterrupt = new JButton();
		register("btnInterrupt", btnInterrupt);
		btnInterrupt.addActionListener(interruptAction);
		btnInterrupt.setEnabled(false);

		ckbScheduledItemsOnly = new JCheckBox();
		register("ckbScheduledItemsOnly", ckbScheduledItemsOnly);
		// Starts selected, so the first Find asks only for scheduled items; because the checkbox
		// shares findAction, each toggle reloads at once.
		ckbScheduledItemsOnly.setSelected(true);
		ckbScheduledItemsOnly.addActionListener(findAction);
		
		pnlFind.add(btnFind);
		pnlFind.add(btnEdit);
		pnlFind.add(btnDelete);
		pnlFind.add(btnInterrupt);
		pnlFind.add(ckbScheduledItemsOnly);
		
		add(pnlMain, BorderLayout.CENTER);

		confirmDeleteMsg = new String(ResourceManager.getString(this, "confirmDeleteMsg"));

		
	} // end init

	public void destroy() {
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		deleteAction = null;
		findAction = null;
	}

	/**
	 * Posted through Framework.invokeSwingSafe and replays Find with a synthetic event, which
	 * clears and reloads the table; nothing happens until the user has pressed Find once.
	 */
	public void refresh() {
		Runnable r = new Runnable() {
			public void run() {
				if (havePressedFind) {
					findAction.actionPerformed(new ActionEvent(btnFind, 0,
							"find"));
				}
			}
		};

		Framework.invokeSwingSafe(r);
	}

	/**
	 * Marks the window busy as soon as it is constructed; construct does the service call and
	 * finished puts the result into the table.
	 */
	class LoadBrowserThread extends OldSwingWorker {
		private boolean scheduledItemsOnly;
		
		public LoadBrowserThread(boolean scheduledItemsOnly) {
			JobMonitorPanel.this.setWindowBusy(true);
			this.scheduledItemsOnly = scheduledItemsOnly;
		}

		public Object construct() {
			try {
				return getJobService().getJobStatuses(scheduledItemsOnly);
			} catch (Exception e) {
				Log.error(e, "Exception Getting JobStatus Objects from Server.");
				Display.message(new SystemMessage("GUI_INIT"));
				return null;
			}
		}

		public void finished() {
			// The selected index is saved before the table is cleared and reselected by position
			// after the load, not by job. If row 3 was selected and the reload reorders jobs, row
			// 3 is selected again whatever job it now holds. The reselection fires
			// MyListSelectionListener, which recomputes the buttons.
			int selectedIndex = table.getSelectedRow();
			table.clear();

			try {
				RowDataStore jobList = (RowDataStore) get();
				table.setDataStore(jobList, 7);
			} catch (Exception e) {
				Log.error(e, "Exception loading JobStatuses");
				Display.message(new SystemMessage("GUI_INIT"));
			} finally {
				clearStatusBar();
				table.getSelectionModel().setSelectionInterval(selectedIndex,
						selectedIndex);
			}
		}
	}

	/**
	 * Returns null after logging a ServiceException; each caller uses the result inside a block
	 * that catches Exception, so a missing service ends up logged rather than propagated.
	 */
	public JobService getJobService() {
		try {
			return (JobService) StrataClient.getService("Job");
		} catch (ServiceException e) {
			Log.error(e, "Unable to get JobService");			
			return null;
		}
	}

	private class FindAction implements ActionListener {
		/**
		 * Delete and Interrupt are disabled because clearing the table drops the selection they
		 * depend on; Edit stays enabled.
		 */
		public void actionPerformed(ActionEvent event) {
			btnDelete.setEnabled(false);
			btnInterrupt.setEnabled(false);
			table.clear();
			new LoadBrowserThread(ckbScheduledItemsOnly.isSelected()).start();
			havePressedFind = true;
		}
	}
	
	private class EditAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Opens one JobStatusPropertySheet per selected row, in turn; the busy flag is set
			// before each sheet and cleared in finally even if opening fails.
			int[] rows = table.getRealSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				Vector rowData = table.getRealRowData(rows[i]);

				if (rowData != null) {
					JobStatus js;
					try {
						js = (JobStatus) rowData.elementAt(0);
						setWindowBusy(true);
						PropertySheet ps = new JobStatusPropertySheet(js);
						ps.setVisible(true);
					} catch (Exception e) {
						Log.error(e, "Error interrupting job");						
					} finally {
						setWindowBusy(false);
					}
				}
			}
		}
	}
		
	private class InterruptAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			
			String confirmMsg = "";
			
			// The message is chosen from the first selected row only. The button is enabled only
			// after a row is selected, so index 0 exists. If the first of two selected jobs is a
			// listed StationSyncJob, the warning text covers both.
			int[] selectedRows = table.getRealSelectedRows();
			Vector vector = table.getRealRowData(selectedRows[0]);
			if (vector != null) {
				JobStatus status = (JobStatus) vector.elementAt(0);
				if (giveWarnWhenInterruptJobs.contains(status.getClassName()))
					confirmMsg = new String(ResourceManager.getString(this, "confirmInterruptWarnMsg"));
				else				
					confirmMsg = new String(ResourceManager.getString(this, "confirmInterruptMsg"));
			}
			
			int choice = JOptionPane.showConfirmDialog(JobMonitorPanel.this,
					confirmMsg, "",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (choice == JOptionPane.YES_OPTION) {
				setWindowBusy(true);

				// The selection is read again after the modal dialog, and those rows are the ones
				// acted on.
				int[] rows = table.getRealSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					Vector rowData = table.getRealRowData(rows[i]);

					if (rowData != null) {
						JobStatus js;
						try {
							js = (JobStatus) rowData.elementAt(0);
							// A final copy is needed so the anonymous Task can read it.
							final JobStatus js2 = js;
							
							// The service call runs through Worker.post, which keeps the event
							// thread responsive while it waits. Errors are returned rather than
							// thrown, and a returned SystemMessage or Exception is shown. Jobs are
							// stopped one at a time in selection order.
							Task task = new Task() {
								public Object run() {
									try {
										getJobService().gracefulStop(js2.getJobID());
										return null;
									} catch (Exception e) {
										return e;
									}
								}
							};
							
							Object obj = Worker.post( task );
							if (obj != null && obj instanceof SystemMessage) {
								SystemMessage message = (SystemMessage) obj;
								Display.message(message);
							} else if (obj instanceof Exception) {
								Log.error((Exception) obj, "Error interrupting job");
								JOptionPane.showMessageDialog(JobMonitorPanel.this,
										obj.toString(), "", JOptionPane.ERROR_MESSAGE);
							}
						} catch (Exception e) {
							Log.error(e, "Error interrupting job");
						}
					}
				}
			}
			// Runs whether or not the user confirmed, so a cancelled dialog still reloads the
			// table after a prior Find.
			clearStatusBar();
			refresh();
		}
	}

	private class DeleteAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			int choice = JOptionPane.showConfirmDialog(JobMonitorPanel.this,
					confirmDeleteMsg, "",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (choice == JOptionPane.YES_OPTION) {
				setWindowBusy(true);

				// All selected JobStatus objects go to the service in a single removeJobStatuses
				// call; a failure is only logged, and the refresh below shows what was actually
				// removed.
				int[] rows = table.getRealSelectedRows();
				ArrayList jobs = new ArrayList();
				for (int i = 0; i < rows.length; i++) {
					Vector rowData = table.getRealRowData(rows[i]);

					if (rowData != null) {
						jobs.add(rowData.elementAt(0));
					}
				}

				try {
					getJobService().removeJobStatuses(jobs);
				} catch (Exception e) {
					Log.error(e, "C3CE00064-Error deleting spooled job(s)");
				}
			}
			clearStatusBar();
			refresh();
		}
	}

	/**
	 * Both buttons are reset, then each selected row overwrites their state, so the result
	 * reflects only the last row in the array that has data. Selecting a deletable job and then a
	 * non-deletable one leaves Delete disabled.
	 */
	private class MyListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			clearStatusBar();
			btnDelete.setEnabled(false);
			btnInterrupt.setEnabled(false);
			int[] rows = table.getRealSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				Vector rowData = table.getRealRowData(rows[i]);

				if (rowData != null) {
					JobStatus js = (JobStatus) rowData.elementAt(0);
					if (js.isDeletable() && !isViewOnly()) {
						btnDelete.setEnabled(true);
					} else {
						btnDelete.setEnabled(false);
					}
					if (js.isInterruptable() && !isViewOnly()) {
						btnInterrupt.setEnabled(true);
					} else {
						btnInterrupt.setEnabled(false);
					}
				}
			}
		}
	}

	private class MyKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
			// doClick fires no action while Delete is disabled, so the key obeys the same rules as
			// the button.
			if (ke.getKeyCode() == 127) {   // 127 is the delete key
				btnDelete.doClick();
			}
		}
	}
	
	private class TableSelectionListener extends MouseAdapter {
		public void mouseClicked (MouseEvent me) {
			// A double-click is routed through btnEdit, which is always enabled, so it opens
			// sheets for the whole current selection.
			if (me.getClickCount() == 2 && me.getSource() == table) {
				btnEdit.doClick();
			}
		}
	}	
}

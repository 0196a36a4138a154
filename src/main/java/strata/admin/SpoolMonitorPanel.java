/*
 * Builds a Swing panel for searching spooled jobs by name, status, user, device and date range,
 * listing the matches in a multi-select table, and deleting selected jobs that are in error. Find
 * removes the selection listener, clears the table and starts a background worker that queries the
 * admin service; the worker fills the table on the event thread and reattaches the listener. The
 * listener enables Delete only for all-error selections. Delete confirms, sends the job values
 * from a hidden column, then reruns the last search through refresh. The Delete key and the
 * context menu item both click the Delete button, so that button's enabled state governs them.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.GCHelper;
import strata.util.OldSwingWorker;
import strata.util.Timer;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * The class for a spool monitor GUI.
 */

public class SpoolMonitorPanel extends FrameworkPanel implements GCHelper
{
	SgTable table;
	JButton btnViewErrors;
	JButton btnDelete;
	JButton btnFind;
	JButton btnClose;
	JTextField txfJobName;
	PropTypeComboBox cboStatus;
	JCalendarField cboDate;
	JCalendarField cboToDate;
	/**
	 * Copy of the from-date made at the start of each search, or null when the from-date field is
	 * empty.
	 */
	Calendar date;
	PropTypeComboBox cboUserId;
	PropTypeComboBox cboUserDevice;
	FindAction findAction;
	DeleteAction deleteAction;
	CloseAction closeAction;
	MyListSelectionListener myListSelectionListener;
	/**
	 * Stays false until the first Find, so refresh does nothing before the user has searched once.
	 */
	boolean havePressedFind = false;
	/**
	 * Stopped and cleared in destroy when present.
	 */
	Timer timer;
	/**
	 * Loaded once at the end of init and shown by the delete confirmation dialog.
	 */
	String confirmDeleteMsg;

	/**
	 * Creates the spool monitor GUI
	 */
	public void init()
	{
		findAction = new FindAction();
		deleteAction = new DeleteAction();
		closeAction = new CloseAction();

		// FIND pane
		TableLayout findLayout = new TableLayout();
		findLayout.columnSpacing(4);
		findLayout.rowSpacing(4);
		JPanel pnlFind = new JPanel(findLayout);
		JPanel pnlButtons = new JPanel(new GridLayout());

		JPanel pnlMain = new JPanel(new BorderLayout());

		JLabel lblJobName = new JLabel();
		register("lblJobName", lblJobName);
		txfJobName = new JTextField(10);

		JLabel lblStatus = new JLabel();
		register("lblStatus", lblStatus);
		cboStatus = new PropTypeComboBox(1,
				"SPOOL STATUS");
		cboStatus.setColumnWidths(new int[] { 50 });
		// The status box starts with nothing chosen.
		cboStatus.setSelectedIndex(-1);

		JLabel lblFromDate = new JLabel();
		register("lblFromDate", lblFromDate);
		cboDate = new JCalendarField();

		JLabel lblToDate = new JLabel();
		register("lblToDate", lblToDate);
		cboToDate = new JCalendarField();

		JLabel lblUserId = new JLabel();
		register("lblUserId", lblUserId);
		cboUserId = new PropTypeComboBox(1, "USER ID");
		// The first column gets zero width, so only the second column is visible in the list.
		cboUserId.setColumnWidths(new int[] { 0, 50 });

		JLabel lblUserDevice = new JLabel();
		register("lblUserDevice", lblUserDevice);
		cboUserDevice = new PropTypeComboBox(1,
				"DEVICE");
		cboUserDevice.setColumnWidths(new int[] { 0, 50 });

		btnFind = new JButton();
		register("btnFind", btnFind);
		btnFind.addActionListener(findAction);

		JPanel pnlDate = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 0, 20);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		JLabel lblDate = new JLabel();
		register("lblDate", lblDate);
		pnlDate.add(lblDate, gbc);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(0, 4, 0, 4);
		gbc.weightx = 0.0;
		JLabel lblFrom = new JLabel();
		register("lblFrom", lblFrom);
		pnlDate.add(lblFrom, gbc);
		pnlDate.add(cboDate, gbc);
		JLabel lblTo = new JLabel();
		register("lblTo", lblTo);
		pnlDate.add(lblTo, gbc);
		gbc.insets = new Insets(0, 4, 0, 0);
		pnlDate.add(cboToDate, gbc);

		// Each constraint string starts with column and row: labels go in column 0 and their
		// inputs in column 1, and the date panel in row 4 is given an extra 2 after its row.
		pnlFind.add("0 0 hHwWl", lblJobName);
		pnlFind.add("1 0 hHl", txfJobName);

		pnlFind.add("0 1 hHwWl", lblStatus);
		pnlFind.add("1 1 hHl", cboStatus);

		pnlFind.add("0 2 hHwWl", lblUserId);
		pnlFind.add("1 2 hHl", cboUserId);

		pnlFind.add("0 3 hHwWl", lblUserDevice);
		pnlFind.add("1 3 hHl", cboUserDevice);

		pnlFind.add("0 4 2 hHl", pnlDate);

		pnlFind.add("1 5 hHwWr", btnFind);

		JPanel north = new JPanel(new BorderLayout());
		JPanel east = new JPanel(new BorderLayout());

		east.add(pnlFind, BorderLayout.NORTH);
		north.add(east, BorderLayout.WEST);

		north.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString(this,
						"searchBy")));

		// table
		table = new SgTable();
		table.enableCTXMenu(true);
		table.addActionToCTXMenu(new CTXDeleteAction("Delete"));
		table.addActionToCTXMenu(new CloseAction("Close"));
		table.addKeyListener(new MyKeyListener());
		// Seven columns are built: date, job, user, device and status are visible, and the last
		// two reuse the status header. The listener reads index 4 as the status and index 5 as the
		// error text, and the delete action reads index 6 as the value it sends to
		// deleteSpoolJobs.
		table.setColumnNames(new String[] {
				ResourceManager.getString(this, "dateCol"),
				ResourceManager.getString(this, "jobCol"),
				ResourceManager.getString(this, "userCol"),
				ResourceManager.getString(this, "devCol"),
				ResourceManager.getString(this, "statusCol"),
				ResourceManager.getString(this, "statusCol"),
				ResourceManager.getString(this, "statusCol") });
		// The zero widths hide the last two columns, which only carry the error text and the job
		// value.
		table.setColumnWidths(new int[] { 75, 150, 50, 75, 75, 0, 0 });
		table.setMultiSelection(true);
		JPanel pnlTable = new JPanel(new BorderLayout());
		pnlTable.setBorder(BorderFactory
				.createTitledBorder(ResourceManager.getString(this,
						"matching")));
		JScrollPane scroller = SgTable.createTableScrollPane(table);
		JPanel pnl1 = SgTable.createPanel(scroller);
		pnl1.setPreferredSize(new Dimension(500, 150));
		pnlTable.add(BorderLayout.CENTER, pnl1);

		pnlMain.add(BorderLayout.NORTH, north);
		pnlMain.add(BorderLayout.CENTER, pnlTable);

		myListSelectionListener = new MyListSelectionListener();
		table.getSelectionModel().addListSelectionListener(
				myListSelectionListener);

		// BUTTONS
		btnDelete = new JButton();
		register("btnDelete", btnDelete);
		btnDelete.addActionListener(deleteAction);
		// Delete stays disabled until the selection listener finds only error rows selected.
		btnDelete.setEnabled(false);
		btnClose = new JButton();
		register("btnClose", btnClose);
		btnClose.addActionListener(closeAction);
		
		pnlButtons = new JPanel();
		pnlButtons.add(btnDelete);
		pnlButtons.add(btnClose);

		JPanel pnlTemp = new JPanel(new BorderLayout());
		pnlTemp.add( pnlButtons, BorderLayout.EAST );

		pnlMain.add(BorderLayout.SOUTH, pnlTemp);

		add(pnlMain, BorderLayout.CENTER);
		setDefaultComponent(txfJobName);
		confirmDeleteMsg = new String(ResourceManager.getString(this,
				"confirmDeleteMsg"));
	}

	/**
	 * Stops the timer and releases the actions.
	 */
	public void destroy()
	{
		// Stops the timer before dropping it, so it cannot keep firing after the panel is gone.
		if (timer != null)
		{
			timer.stop();
			timer = null;
		}
		closeAction = null;
		deleteAction = null;
		findAction = null;
	}

	public void setViewOnly()
	{
		super.setViewOnly();
	}

	/**
	 * Refresh the spooled job list
	 */
	public void refresh()
	{
		// Runs the Find action on the event thread with a synthetic event from the Find button.
		// The criteria fields are read again at that point, so it repeats whatever search they
		// currently describe.
		Framework.invokeSwingSafe(new Runnable()
		{
			public void run()
			{
				if (havePressedFind)
				{
					findAction.actionPerformed(new ActionEvent(btnFind,
							0, "find"));
				}
			}
		});
	}

	// ------------------------------------------------------------------------
	// / Threading
	// ------------------------------------------------------------------------

	/**
	 * Loads the spool monitor browser according to the search criteria
	 */

	class LoadBrowserThread extends OldSwingWorker
	{

		public LoadBrowserThread()
		{
			// Runs on the thread that creates the worker, which is the event thread when Find is
			// clicked, so the window shows busy before the query starts.
			setWindowBusy(true);
		}

		/**
		 * Non-EventDispatch tasks.
		 *
		 * @return the matching spool jobs, or null on error
		 */
		public Object construct()
		{
			try
			{
				// The date copy is taken only when the field both has a date and shows non-empty
				// text; otherwise it is set to null.
				if (cboDate.getDate() != null
						&& !cboDate.getText().equals(""))
				{
					date = (Calendar) cboDate.getDate().clone();
					date.setLenient(true);
				}
				else
				{
					date = null;
				}

				return AdminManager.getAdminManager().getService()
						.getSpoolJobs(
								txfJobName.getText(),
								(String) cboUserId.getKeyValue(),
								(String) cboUserDevice
										.getKeyValue(),
								(String) cboStatus
										.getKeyValue(),
								cboDate.getDate(),
								cboToDate.getDate());
			}
			catch (Exception e)
			{
				// On any failure a GUI_INIT message is shown and null is returned, which finished
				// then passes on to the table.
				Display.message(new SystemMessage("GUI_INIT"));
			}
			return null;
		}

		/**
		 * EventDispatch tasks.
		 */
		public void finished()
		{
			try
			{
				// The result is handed to the table as a 7-column store, matching the seven column
				// names set in init.
				table.setDataStore((RowDataStore) get(), 7);
			}
			catch (Exception e)
			{
				Display.message(new SystemMessage("GUI_INIT"));
			}
			finally
			{
				// The listener is reattached in finally, so it comes back even when loading fails.
				// This balances its removal in FindAction.
				clearStatusBar();
				table.getSelectionModel().addListSelectionListener(
						myListSelectionListener);
			}
		}
	}

	// ------------------------------------------------------------------------
	// / ACTION CLASSES
	// ------------------------------------------------------------------------

	/**
	 * The find action
	 */

	class FindAction implements ActionListener
	{

		public void actionPerformed(ActionEvent event)
		{
			// Detaching the listener stops table.clear and the reload from firing selection events
			// and running the delete-enable logic while rows are changing.
			table.getSelectionModel().removeListSelectionListener(
					myListSelectionListener);
			table.clear();
			btnDelete.setEnabled(false);
			new LoadBrowserThread().start();
			// The flag is set after the worker starts, so the first Find also turns on later
			// refreshes.
			havePressedFind = true;
		}
	}

	/**
	 * The delete action
	 */

	class DeleteAction implements ActionListener
	{

		/**
		 * Deletes the selected spooled jobs after confirmation, then refreshes
		 * the list.
		 *
		 * @param event
		 *            the action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			int val = JOptionPane.showConfirmDialog(
					SpoolMonitorPanel.this, confirmDeleteMsg, "",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

			if (val == JOptionPane.YES_OPTION)
			{
				setWindowBusy(true);
				int[] rows = table.getSelectedRows();
				// The array has one slot per selected row. A row whose data is null leaves a null
				// entry in it.
				String[] jobs = new String[rows.length];
				for (int i = 0; i < rows.length; i++)
				{
					Vector v = table.getRowData(rows[i]);
					if (v != null)
					{
						jobs[i] = (String) v.elementAt(6);
					}
				}
				try
				{
					AdminManager.getAdminManager().getService()
							.deleteSpoolJobs(jobs);
				}
				catch (Exception e)
				{
					// The failure is logged with its code and reported in a dialog; the list is
					// still refreshed below.
					Log.error(e,
							"C3CE00064-Error deleting spooled job(s)");
					JOptionPane.showMessageDialog(SpoolMonitorPanel.this,
							"Error deleting spooled job(s)", "",
							JOptionPane.ERROR_MESSAGE);
				}
			}
			// Runs whether or not the user confirmed, so answering No also reruns the last search.
			clearStatusBar();
			refresh();
		}
	}

	/**
	 * The close action
	 */

	class CloseAction extends AbstractAction
	{
		/**
		 * Named form used for the table's context menu entry.
		 */
		public CloseAction(String name)
		{
			super(name);
		}

		/**
		 * Unnamed form used as the Close button's listener.
		 */
		public CloseAction()
		{
			super();
		}

		/**
		 * Closes the panel.
		 *
		 * @param event
		 *            the action event
		 */
		public void actionPerformed(ActionEvent event)
		{
			setClosed(true);
		}
	}

	// ------------------------------------------------------------------------
	// / LISTENERS
	// ------------------------------------------------------------------------

	/**
	 * MyListSelectionListener tracks the selected spooled jobs
	 */

	class MyListSelectionListener implements ListSelectionListener
	{

		/**
		 * Enables the delete button only if every selected spooled job is in
		 * error and the panel is editable, and shows the error message.
		 *
		 * @param e
		 *            the list selection event
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			// Both status bars are cleared first. Each selected error row enables Delete and
			// replaces the static text with its own message, so the last error row's text is the
			// one shown. The first non-error row, or any row in a view-only panel, disables Delete
			// and stops the loop. For example, statuses ERROR then DONE end with Delete disabled.
			// With no rows selected the loop does not run and the button keeps its earlier state.
			clearStatusBar();
			clearStaticStatusBar();
			int[] rows = table.getSelectedRows();
			for (int i = 0; i < rows.length; i++)
			{
				Vector v = table.getRowData(rows[i]);
				if (v != null)
				{
					String status = (String) v.elementAt(4);
					if (status.equalsIgnoreCase("ERROR")
							&& !isViewOnly())
					{
						btnDelete.setEnabled(true);
						String errorMsg = (String) v.elementAt(5);
						// Wrapping the message in HTML tags makes the status label render it as
						// HTML.
						setStaticStatusText("<HTML>" + errorMsg
								+ "</HTML>");
					}
					else
					{
						btnDelete.setEnabled(false);
						return;
					}
				}
			}
		}
	}

	private class MyKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent ke)
		{
			// Pressing Delete in the table goes through the button, so the key does nothing while
			// the button is disabled.
			if (ke.getKeyCode() == KeyEvent.VK_DELETE)
			{
				btnDelete.doClick();
			}
		}
	}

	class CTXDeleteAction extends AbstractAction
	{
		public CTXDeleteAction(String name)
		{
			super(name);
		}

		public void actionPerformed(ActionEvent event)
		{
			// Delegates to the Delete button so the menu entry uses the same confirmation and
			// enabled state.
			btnDelete.doClick();
		}
	}

}

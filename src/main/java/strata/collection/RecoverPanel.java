/*
 * Searches the recover records stored for one switch and session type, optionally limited by a
 * start and an end date, and acts on the record the user picks. Find reads both calendar fields,
 * accepts both or neither, and starts a LoadTable worker that puts the returned row store into a
 * two-column start/end table. Selecting a row enables Delete and, depending on the session status,
 * Retrieve. Delete removes the record through CollectionManager and reloads, while Retrieve opens
 * a RecoverConfirm panel for the row's dates. The selection listener is detached while the table
 * changes and reattached afterwards.
 */
package strata.collection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgTable;
import strata.common.gui.jcalendar.JCalendarField;
import strata.common.service.collection.CollectionManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.OldSwingWorker;

import uk.co.westhawk.tablelayout.TableLayout;

public class RecoverPanel extends FrameworkPanel
{
	JLabel                 lblSwitch;
	JLabel 		            lblSwitchValue;

	JLabel 		            lblSession;
	JLabel 		            lblSessionValue;

	JLabel 		            lblStartDate;
	JLabel 		            lblEndDate;

	JCalendarField 		    cboStartDate;
    /**
     * Set only by Find: both null means LoadTable asks for all records, both set means it passes
     * the range.
     */
    Calendar                startDate = null;
	JCalendarField 		    cboEndDate;
    Calendar                endDate = null;

	JButton 		         btnFind;
	JButton 		         btnRetrieve;
	JButton 						btnDelete;
	JButton 		         btnClose;

	JPanel         mainPanel;
	JPanel         searchPanel;
	JPanel				   matchPanel;

	SgTable						table;

	Integer		      pkSwitch;
	String            sessionType;
    String		      switchId;
    String		      switchType;
    String            sessionStatus;

	ButtonActionListener     buttonActionListener;
	TableSelectionListener tableSelectionListener;

	RecoverPanel parent;

	/**
	 * Holds the most recently opened confirm panel; each Retrieve replaces it.
	 */
	RecoverConfirm rc;

	/**
	 * When true, a row selection never enables Delete.
	 */
	boolean viewOnly = false;

	/**
	 * Field initialisers run before the constructor body, so this text is read at construction,
	 * before init.
	 */
	String findFailMsg = ResourceManager.getString(this, "findFail");

   public RecoverPanel(Integer pkSwitch, String switchId, String sessionType, String switchType, String sessionStatus)
   {
		this.pkSwitch = pkSwitch;
		this.switchId = switchId;
		this.sessionType = sessionType;
		this.switchType = switchType;
      this.sessionStatus = sessionStatus;

		parent = this;
  }

   /**
    * Dereferences btnDelete, so it must follow init; it disables Delete now, and the flag keeps
    * the selection listener from enabling it again.
    */
   public void setViewOnly()
   {
		viewOnly = true;
		btnDelete.setEnabled(false);
   }

   public void init()
   {
      showStatusBar(false);

      buttonActionListener = new ButtonActionListener();
      tableSelectionListener = new TableSelectionListener();

		setLayout(new BorderLayout());


		lblSwitch = new JLabel();
		this.register("lblSwitch", lblSwitch);
		lblSwitchValue = new JLabel();

		lblSession = new JLabel();
		this.register("lblSession", lblSession);

		lblStartDate = new JLabel();
		this.register("lblStartDate", lblStartDate);
		lblEndDate = new JLabel();
		this.register("lblEndDate", lblEndDate);

		cboStartDate = new JCalendarField();
		cboEndDate = new JCalendarField();

		btnFind = new JButton();
		this.register("btnFind",btnFind);
		btnFind.addActionListener(buttonActionListener);

		searchPanel = new JPanel(new BorderLayout());
		searchPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "searchString")));

		TableLayout searchPanelLayout = new TableLayout();
		searchPanelLayout.columnSpacing(4);
		searchPanelLayout.rowSpacing(5);

		JPanel searchPanel2 = new JPanel(searchPanelLayout);

		// Constraint strings begin with column and row: the start date sits in row 0, and the end
		// date and Find share row 1.
		searchPanel2.add("0 0 hHwWl", lblStartDate);
		searchPanel2.add("1 0 hHl", cboStartDate);

		searchPanel2.add("0 1 hHwWl", lblEndDate);
		searchPanel2.add("1 1 hHl", cboEndDate);

		searchPanel2.add("2 1 hHwWl", btnFind);

		searchPanel.add(searchPanel2, BorderLayout.CENTER);


		matchPanel = new JPanel(new BorderLayout());
		matchPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "matchString")));

		table = new SgTable();
		table.setColumnNames(new String[] {ResourceManager.getString(this, "startCol"), ResourceManager.getString(this, "endCol") });
		table.setColumnWidths(new int[] {100, 100});

		JPanel tablePanel = SgTable.createPanel(SgTable.createTableScrollPane(table));
		tablePanel.setPreferredSize( new Dimension(300, 240));

		matchPanel.add(tablePanel, BorderLayout.CENTER);

		btnRetrieve = new JButton();
		this.register("btnRetrieve", btnRetrieve);
		// Both row actions start disabled; only the selection listener enables them.
		btnRetrieve.setEnabled(false);
		btnRetrieve.addActionListener(buttonActionListener);

		btnDelete = new JButton();
		this.register("btnDelete", btnDelete);
		btnDelete.setEnabled(false);
		btnDelete.addActionListener(buttonActionListener);

		btnClose = new JButton();
		this.register("btnClose", btnClose);
		btnClose.addActionListener(buttonActionListener);

		// Four grid slots for three buttons, so one slot stays empty.
		JPanel btnPanel = new JPanel(new GridLayout(4, 1, 2, 4));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 8, 4));
		btnPanel.add(btnRetrieve);
		btnPanel.add(btnDelete);
		btnPanel.add(btnClose);

		JPanel btnHolder = new JPanel(new BorderLayout());
		btnHolder.add(btnPanel, BorderLayout.NORTH);

		JPanel panelToHelpSize = new JPanel(new BorderLayout());
		panelToHelpSize.add(searchPanel, BorderLayout.NORTH);
		panelToHelpSize.add(matchPanel, BorderLayout.SOUTH);

		mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		mainPanel.add(panelToHelpSize, BorderLayout.NORTH);

		add(mainPanel, BorderLayout.CENTER);
		// The buttons sit east of the whole panel, beside both the search and match areas.
		add(btnHolder, BorderLayout.EAST);

		// Attached last, after the buttons it toggles exist.
		table.getSelectionModel().addListSelectionListener(tableSelectionListener);
   }

   class Adapter extends FrameworkAdapter
   {
	   public Adapter(RecoverPanel rp) {
		   setComponent(rp);
	   }
   }

   public Adapter getAdapter(RecoverPanel rp) {
      return new Adapter(rp);
   }

	/**
	 * Uses the startDate and endDate fields that Find set to choose between the ranged and the
	 * unranged query.
	 */
	class LoadTable extends OldSwingWorker
	{
		private RowDataStore rds = null;

		public LoadTable() {
			RecoverPanel.this.setWindowBusy(true);
			RecoverPanel.this.table.clear();
		}

		public Object construct() {
			try {
				// Find only starts a load when both dates or neither are set; Delete reloads with
				// whatever the last Find left.
				if  (startDate != null && endDate != null) {
					rds = CollectionManager.getService().getRecoverData(pkSwitch, sessionType, startDate, endDate);
				} else {
					rds = CollectionManager.getService().getRecoverData(pkSwitch, sessionType);
				}
			} catch(Exception e) {
				Display.message(new SystemMessage("ERROR_GETTING_DATA") );
			}
			return rds;
		}

	   public void finished() {
		try {
				// Clears any earlier not-found notice first; an empty store then shows findFailMsg
				// in the static status bar.
				setStaticStatusText("");
				showStaticStatusBar(false);

				if (rds.countRows() == 0) {       
					setStaticStatusText(findFailMsg);
					showStaticStatusBar(true);
				}

				RowDataStore myRds = (RowDataStore) this.get();

				table.setDataStore(myRds, 2);
                table.getSelectionModel().addListSelectionListener(tableSelectionListener);
			} catch(Exception e3) {
				Display.message(new SystemMessage("?????????"));
			} finally {
				// Removing before adding keeps exactly one registration, whether or not the try
				// block already added the listener, because Find and Delete removed it before the
				// load.
				table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
				table.getSelectionModel().addListSelectionListener(tableSelectionListener);
				RecoverPanel.this.clearStatusBar();
			}
		}
	}

	class ButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			boolean startDateEntered = false;
			boolean endDateEntered = false;

			if(ae.getSource() == btnFind) {
				// Cleared first, so a Find with empty fields searches without a range instead of
				// reusing the previous one.
				startDate = null;
				endDate = null;
				// Detached while the table reloads, so clearing rows does not fire selection
				// changes during the load.
				table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
				resetButtons();
				// A field counts as entered only when it has a date and non-empty text; the
				// Calendar is cloned, so later edits in the field leave the stored search
				// unchanged.
				if (cboStartDate.getDate() != null && !cboStartDate.getText().equals("")) {
					startDate  = (Calendar)cboStartDate.getDate().clone();
					startDate.setLenient(true);	
					startDateEntered = true;
				}
				if (cboEndDate.getDate() != null && !cboEndDate.getText().equals("")) {
					endDate  = (Calendar)cboEndDate.getDate().clone();
					endDate.setLenient(true);
					endDateEntered = true;
				}
				// Example: a start date with an empty end gives true against false, so TWO_DATES
				// is shown, the listener is reattached and nothing loads.
				if (startDateEntered != endDateEntered) {
					Display.message(new SystemMessage("TWO_DATES"));
                    table.getSelectionModel().addListSelectionListener(tableSelectionListener);
					return;
				}
				(new LoadTable()).start();
			}
			if (ae.getSource() == btnClose) {
				getProxy().setClosed(true);
			}
			// Relies on a selected row, which the listener ensures by enabling Delete only for
			// one. On failure the error is logged, the listener is reattached and the table is
			// left as it was; on success the table reloads with the last search's dates.
			if (ae.getSource() == btnDelete) {
				table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
				Vector v = table.getRowData(table.getSelectedRow());

				// These locals hide the Calendar fields; they are the row's start and end strings
				// that go to the delete call.
				String startDate = (String)v.elementAt(0);
				String endDate = (String)v.elementAt(1);
				try {
					CollectionManager.getService().deleteRecoverData(pkSwitch, sessionType, startDate, endDate);
				}
				catch (Exception e) {
					Log.error(e,"C3CE00108-Error deleting from NC_RECOVER, GUI");
					table.getSelectionModel().addListSelectionListener(tableSelectionListener);
					return;
				}

				resetButtons();
				(new LoadTable()).start();
			}
			if(ae.getSource() == btnRetrieve) {
				// Same confirmation as on the confirm panel, so with "Collect" the user confirms
				// once here and again on that panel's OK.
				if(sessionStatus.equalsIgnoreCase("Collect")) {

					Object o[] = { ResourceManager.getString(strata.collection.RecoverPanel.class, "deleteMessage") };
					JOptionPane infoPane = new JOptionPane(o, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
					JDialog jd = infoPane.createDialog(parent, ResourceManager.getString(strata.collection.RecoverPanel.class, "confirmDelete"));

					jd.show();

					Object retValue = infoPane.getValue();

					Integer i = (Integer) retValue;

					if(i == null || i.intValue() != 0) {
						return;
					}
				}
				Vector v = table.getRowData(table.getSelectedRow());

				String startDate = (String)v.elementAt(0);
				String endDate	= (String)v.elementAt(1);

				// Opens a separate panel through the view manager while this one stays open; the
				// row's start and end strings become that panel's date range.
				rc = new RecoverConfirm(pkSwitch, switchId, sessionType, switchType, startDate, endDate, sessionStatus);
				RecoverConfirm.Adapter ad = rc.getAdapter(rc);
				  
				Framework.getViewManager().add(ad);
			}
		}
	}

	/**
	 * Called before reloads and at the start of every selection change, so the row actions are
	 * enabled only for a row the listener has just checked.
	 */
	private void resetButtons()
	{
		btnRetrieve.setEnabled(false);
		btnDelete.setEnabled(false);
	}

	/**
	 * Any selected row with data enables Delete, unless view-only. Retrieve stays disabled for "DEMAND" and
	 * "RECOVER" session statuses (any case).
	 */
	private class TableSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent lse)
		{
			// Because of this unconditional reset, both buttons stay disabled whenever getRowData
			// returns null or an empty row for the selection.
			resetButtons();

			Vector v = table.getRowData(table.getSelectedRow());
			if(v != null && v.size() != 0)
			{
				btnDelete.setEnabled(!viewOnly);
				if (sessionStatus.equalsIgnoreCase("DEMAND") || sessionStatus.equalsIgnoreCase("RECOVER")) {
					btnRetrieve.setEnabled(false);
				}
				else {
					btnRetrieve.setEnabled(true);
				}
			}
		}
	}
}

package strata.sa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkDialog;
import strata.common.bo.Station;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JEllipseField;
import strata.common.gui.SgTable;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 *  'Browse' dialog for finding an available OE so that it can be assigned to
 *  the parent field.
 */
public class OEBrowserDialog extends FrameworkDialog implements CaretListener, ActionListener {
	Integer pkCustomer;
	Integer pkSwitch;
	JTextField txfOE;
	JButton btnFind;
	JButton btnOK;
	JButton btnCancel;
	JLabel lblOE;
	JLabel lblNote;
	JLabel lblStatus;

	private StationAdminService saService;
	Object parent;
	Station station;
	Date date;
	String startingOE;
	SgTable oeTable;
	/**
	 * The column types, names and widths describe the table's single column, so they must stay the
	 * same length.
	 */
	Object[] columnTypes = {String.class};
	String[] columnNames = {ResourceManager.getString(this, "columnName")};
	int[] columnWidths = {30};

	/**
	 *Constructor for the OEBrowserDialog object
	 *
	 * @param pkCustomer Primary Key of the station's customer
	 * @param pkSwitch Primary Key of the station's switch
	 * @param parentToNotify Parent field of this dialog
	 * @param station Station at hand - see strata.common.bo.Station
	 * @param startingOE OE value at the time the dialog was requested
	 * @param date Date for which availability is checked when there is no station
	 */
	public OEBrowserDialog(final Integer pkCustomer, final Integer pkSwitch, final Object parentToNotify, final Station station, final String startingOE, final Date date) {
		// Modal on the main frame, so the caller waits until the dialog is closed.
		super(Framework.getC3C().getMainFrame(), true);

		this.pkCustomer = pkCustomer;
		this.pkSwitch = pkSwitch;
		parent = parentToNotify;
		this.station = station;
		this.startingOE = startingOE;
		this.date = date;

		init();
	}

	private void init() {
		// Called first. If the lookup fails, saService stays null and a no-server message is
		// shown.
		getSaService();

		setTitle(ResourceManager.getString(this, "title"));
		txfOE = new JTextField(15);
		txfOE.addCaretListener(this);
		txfOE.addActionListener(this);

		lblOE = new JLabel(ResourceManager.getString(this, "partial"));
		lblNote = new JLabel(ResourceManager.getString(this, "note"));
		btnFind = new JButton();
		register(btnFind,"btnFind");
		btnFind.setEnabled(false);
		btnFind.addActionListener(this);

		final JPanel topPanel = new JPanel(new TableLayout());
		topPanel.add("0 0 lHhwW", lblOE);
		topPanel.add("1 0 lhH", txfOE);
		topPanel.add("2 0 lwW", btnFind);
		topPanel.add("1 1 lhHwW", lblNote);

		topPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "border")));

		// Set up main table panel
		oeTable = new SgTable();
		oeTable.setColumnTypes(columnTypes);
		oeTable.setColumnNames(columnNames);
		oeTable.setColumnWidths(columnWidths);

		// Listener to handle double-click on table item
		oeTable.addMouseListener(new TableSelectionListener());

		oeTable.getSelectionModel().addListSelectionListener( new MyListSelectionListener() );
	// create main table panel
		final JPanel pnlTable = SgTable.createPanel(SgTable.createTableScrollPane(oeTable));
		pnlTable.setPreferredSize(new Dimension(85, 160));
	// add table panel
		final JPanel pnlTableNorth = new JPanel(new BorderLayout());
		pnlTableNorth.add(pnlTable, BorderLayout.CENTER);
		

		// Set up status label and buttons
		final JPanel pnlStatus = new JPanel();
		lblStatus = new JLabel();
		lblStatus.setVisible(false);
		pnlStatus.add(lblStatus, BorderLayout.WEST);

		btnOK = new JButton();
		register(btnOK,"btnOK");
		btnOK.addActionListener(this);
		btnOK.setEnabled(false);

		btnCancel = new JButton();
		register(btnCancel,"btnCancel");
		btnCancel.addActionListener(this);

		final JPanel pnlButtons = new JPanel(new GridLayout(1, 2));

		pnlButtons.add(btnOK);
		pnlButtons.add(btnCancel);

		final JPanel pnlButtonsEast = new JPanel(new BorderLayout());
		pnlButtonsEast.add(pnlButtons, BorderLayout.EAST);
		pnlButtonsEast.add(pnlStatus, BorderLayout.NORTH);
    pnlButtonsEast.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		
		

		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(pnlTableNorth, BorderLayout.CENTER);
		getContentPane().add(pnlButtonsEast, BorderLayout.SOUTH);

		pack();
		setDialogLocation();
		
		// Runs after pack, so an automatic search via doClick fills a fully built dialog.
		processStartingOE();

	}
	
	
	/**
	 *Process the starting OE string passed to the dialog. If the string is not
	 *empty it is set within the text field; if it is at least 3 chars long the
	 *search is triggered as well.
	 *Otherwise,
	 *the 'Find' button is disabled.
	 */
	private void processStartingOE(){
		// A null or empty starting OE leaves the field blank and no search is run.
		if ((startingOE!=null) && !startingOE.equals("")){
			txfOE.setText(startingOE);
			if (startingOE.length() >= 3){
				lblNote.setVisible(false);
				btnFind.setEnabled(true);
				btnFind.doClick();
			} else {
				btnFind.setEnabled(false);
				lblNote.setVisible(true);
			}
		} 
		// The caret is placed at the end of the text, so "AB" puts it at position 2. Caret updates
		// re-run caretUpdate, which sets Find and the note from the text length.
		if (startingOE!=null)
			txfOE.setCaretPosition(startingOE.length());
	}

/**
	 *Gets the saService attribute of the OEBrowserDialog object
	 */
	private void getSaService() {
		saService = null;

		try {
			saService = (StationAdminService) StrataClient.getService("StationAdmin");
		} catch (Exception e) {
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}
	}

	/**
	 * Handle changes in the caret position (i.e. when the text changes). User must enter
	 * at least 3 characters to enable the 'Find' button, and so initiate a search of
	 * OE's.
	 *
	 * @param event CaretEvent
	 */
	@Override
	public void caretUpdate(final CaretEvent event){
		// A search needs at least 3 characters. "AB" keeps Find disabled and shows the note, while
		// "ABC" enables Find.
		if ((txfOE.getText() != null) && (txfOE.getText().length()>=3)) {
			lblNote.setVisible(false);
			btnFind.setEnabled(true);
		}else{
			lblNote.setVisible(true);
			btnFind.setEnabled(false);
		}
	}

/**
	 *Handles events (action performed) in a generic form. Actions are performed in
	 * the following circumstances:
	 * <li>'Find' button is clicked. This generates a list of free OEs.
	 * <li>'Cancel' button is clicked
	 * <li>'OK' button is clicked
	 * <li>Enter pressed within the text field.
	 *
	 * @param event <code> ActionEvent</code> from specific GUI element listeners.
	 */
	@Override
	public void actionPerformed(final ActionEvent event) {
		final Object source = event.getSource();

		if (source == btnFind) {
			// Previous results, status and OK are reset before the query, so a failed search
			// leaves an empty table with OK disabled.
			oeTable.clear();
			lblStatus.setVisible(false);
			btnOK.setEnabled(false);
			try {
				// OEs already used by the station's current order are passed along with the query.
				// With no station, null is passed.
				final Collection locallyUsedOEs = station != null ? station.filterCurrentOrderOEs(null) : null;

				Vector vec = null;

				if (station != null) {
					// The typed text is upper-cased and results are capped at 20 rows. The station
					// overload is used when a station exists, otherwise the date overload.
					vec = saService.getFreeEndPoints(pkCustomer, pkSwitch, txfOE.getText().toUpperCase(), station, locallyUsedOEs, null, 20);
				} else {
					vec = saService.getFreeEndPoints(pkCustomer, pkSwitch, txfOE.getText().toUpperCase(), date, locallyUsedOEs, null, 20);
				}

				if (vec.size() == 0) {
					lblStatus.setText(ResourceManager.getString(this, "nodata"));
					lblStatus.setVisible(true);
					btnOK.setEnabled(false);
					oeTable.clear();
				} else {
					if (station != null) {
						station.filterCurrentOrderOEs(vec);
					}
					int x = 0;
					for (x = 0; x < vec.size(); x++) {
						oeTable.addItem((String) vec.elementAt(x), "");
					}

					// After the loop, x equals the row count. Exactly 20 means the cap was hit and
					// more free OEs may exist. Otherwise the count is shown, for example "7"
					// followed by the "parttwo" text.
					if (x == 20) {
						lblStatus.setText(ResourceManager.getString(this, "twenty"));
						lblStatus.setVisible(true);
					} else {
						lblStatus.setText(x+" "+ResourceManager.getString(this, "parttwo"));
						lblStatus.setVisible(true);
					}
				}
			} catch (Exception e) {
				Display.message(new SystemMessage("NO_SVR_COM"));
				Log.error(e, "Error getting free OEs from StationAdminService");
			}
		}

		// These are separate checks rather than else-branches. Each event has one source, so only
		// one of them runs.
		if (source == btnCancel) {
			oeTable.clear();
			exit();
		}

		if (source == btnOK) {
			updateParent();
			exit();
		}

		// Notify that enter was pressed while in text field
		if (source == txfOE){

			// Pressing Enter clears the table and repeats the search through the Find button when
			// the text has at least 3 characters.
			oeTable.clear();
			if ((txfOE.getText() != null) && (txfOE.getText().length()>=3)) {
				lblNote.setVisible(false);
				btnFind.setEnabled(true);
				btnFind.doClick();
			}else{
				lblNote.setVisible(true);
				btnFind.setEnabled(false);
			}
		}
	}

	/**
	 *Update parent field with the selected row of the table.
	 *NB: <code>parent</code> is only updated when it is a <code>JEllipseField</code>.
	 */
	private void updateParent() {
		final int row = oeTable.getSelectedRow();
		final Vector rowData = oeTable.getRowData(row);
		// Only a JEllipseField parent receives the chosen OE. Other parent types are left
		// unchanged.
		if (parent instanceof JEllipseField)
			((JEllipseField) parent).setText((String) rowData.elementAt(0));
	}

	/**
	 *Closes the dialog
	 */
	private void exit() {
		// The dialog is hidden, not disposed.
		setVisible(false);
	}

	/**
	 *  Listener to handle selections of table items. Used to auto-populate parent field.
	 *
	 */
	private class TableSelectionListener extends MouseAdapter {
		/**
		 *  Handle mouse click - ensures 'OK' button is enabled if something is selected
		 *  on the table
		 *
		 * @param  me  <code> MouseEvent</code>
		 */
		@Override
		public void mouseClicked(final MouseEvent me) {
			// OK follows whether a row is selected. A double click accepts the row and closes at
			// once.
			if (oeTable.getSelectedRow() != -1) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}
			if (me.getClickCount() == 2) {
				updateParent();
				exit();
			}
		}
	/**
	 *  Handle mouse-button press. Again, used to ensure 'OK' button is enabled
	 */
		@Override
		public void mousePressed(final MouseEvent me) {
			if (oeTable.getSelectedRow() != -1) {
				btnOK.setEnabled(true);
			} else {
				btnOK.setEnabled(false);
			}			
		}
	}
	
	class MyListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent lse) {
      // OK follows whether a row is currently selected.
      if(oeTable.getSelectedRow() != -1) 
				btnOK.setEnabled(true);
			 else 
				btnOK.setEnabled(false);
		}

	}
	 	
}

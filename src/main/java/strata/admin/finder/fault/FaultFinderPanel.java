package strata.admin.finder.fault;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.admin.finder.FinderPanelFilter;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.fault.FaultManagementService;
import strata.common.service.fault.FaultMessage;
import strata.common.service.log.Log;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
 * Finder form for fault searches. It builds FaultFindCriteria from the TMN, service provider,
 * customer, user name and end point controls, and runs the query on a QueryFaults worker thread.
 */
public class FaultFinderPanel extends FrameworkSubPanel implements FocusListener, ActionListener, CaretListener, ProgressListener {

	/**
	 * Owner key for the I18N message lookups made from the worker and the callbacks.
	 */
	private static final Class thisClass = FaultFinderPanel.class;
	PropTypeComboBox cboServProv, cboCustomer;
	JTableComboBox cboTmn;
	private CustomerSwitchMediator custSwMediator;
	JTextField txfUsername;
	JTextField txfEndPoint;
	JButton btnFind;
	JButton btnClear;
	FaultFindCriteria fc = new FaultFindCriteria();
	MyActionListener myActionListener;
	QueryFaults queryThread;
	private FinderPanelFilter finderPanelFilter;
	private boolean didFind = false;
	private boolean propTypesFormatted = true;
	private boolean guiClosing = false;
	private boolean actionPerforming = false;
	JScrollPane s1;
	JPanel pnlHolder;
	RowDataStore currentRowDataStore;

	public FaultFinderPanel(FrameworkPanel parent) {
		super(parent);
		add(getNorthPanel(), BorderLayout.NORTH);
		add(new JScrollPane(getCenterPanel()), BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
		// Called last because it reads every control built above.
		processFindButton();
	}

	private JPanel getNorthPanel() {

		JLabel lblSearch = new JLabel();

		register("lblSearch", lblSearch);

		lblSearch.setHorizontalAlignment(SwingConstants.CENTER);
		lblSearch.setHorizontalTextPosition(SwingConstants.RIGHT);
		lblSearch.setFont(new Font("Helvetica", Font.BOLD, 12));
		lblSearch.setIconTextGap(15);

		lblSearch.invalidate();
		lblSearch.revalidate();
		JPanel pnlSearch = new JPanel(new BorderLayout());
		pnlSearch.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pnlSearch.add(lblSearch, BorderLayout.NORTH);

		return pnlSearch;
	}

	private JPanel getCenterPanel() {
		JPanel pnlMain = new JPanel(new GridBagLayout());

		// Setup TMN Label
		JLabel lblTmn = new JLabel();

		register("lblTmn", lblTmn);

		lblTmn.setToolTipText(I18NManager.getString(this, "lblTmnToolTip"));

		// Setup Service Provider Label
		JLabel lblServProv = new JLabel();

		register("lblServProv", lblServProv);

		// Setup Customer Label
		JLabel lblCustomer = new JLabel();

		register("lblCustomer", lblCustomer);

		// Setup User Name Label
		JLabel lblUsername = new JLabel();

		register("lblUsername", lblUsername);

		// Setup End Point Label
		JLabel lblEndPoint = new JLabel();

		register("lblEndPoint", lblEndPoint);

		// Setup Listener
		myActionListener = new MyActionListener();

		// Setup the combo boxes

		// Telecommunications Management Network drop down
		cboTmn = new JTableComboBox();
		// A zero width hides the key column, and only the layer name and description are visible.
		cboTmn.setColumnWidths(new int[] { 0, 25, 125 });
		if (StrataClient.isSystemAdministrator()) {
			// The empty string is the "no TMN layer" value that processFindButton tests for.
			// caretUpdate restores it when the selection becomes null.
			cboTmn.setSelectedItem("");
			cboTmn.addItem(new Object[] { new Integer(FaultMessage.BML), FaultMessage.BML_NAME, I18NManager.getString(this, "BMLdesc") });
			cboTmn.addItem(new Object[] { new Integer(FaultMessage.SML), FaultMessage.SML_NAME, I18NManager.getString(this, "SMLdesc") });
			cboTmn.addItem(new Object[] { new Integer(FaultMessage.NML), FaultMessage.NML_NAME, I18NManager.getString(this, "NMLdesc") });
			cboTmn.addItem(new Object[] { new Integer(FaultMessage.EML), FaultMessage.EML_NAME, I18NManager.getString(this, "EMLdesc") });
			cboTmn.addActionListener(myActionListener);
			cboTmn.addCaretListener(this);
		} else {
			// Non-administrators cannot pick a layer, so the criteria always carry -1.
			cboTmn.setEnabled(false);
		}

		// Service Provider drop down
		cboServProv = new PropTypeComboBox(1, "SERV_PROV");
		cboServProv.setColumnWidths(new int[] { 0, 140 });
		cboServProv.addActionListener(myActionListener);
		cboServProv.addCaretListener(this);

		// Customer drop down
		cboCustomer = new PropTypeComboBox(1, "CUSTOMER");
		cboCustomer.setColumnWidths(new int[] { 0, 140 });
		cboCustomer.addActionListener(myActionListener);
		cboCustomer.addCaretListener(this);

		// Initialize the Customer Switch Mediator
		custSwMediator = new CustomerSwitchMediator(cboCustomer, null, cboServProv);

		// User Text Field
		txfUsername = new JTextField();
		txfUsername.addActionListener(this);
		txfUsername.addCaretListener(this);

		// End Point Text Field
		txfEndPoint = new JTextField();
		txfEndPoint.addActionListener(this);
		txfEndPoint.addCaretListener(this);
		txfEndPoint.addFocusListener(this);

		// Label constraints
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		pnlMain.add(lblTmn, gbc);
		gbc.gridy++;
		pnlMain.add(lblServProv, gbc);
		gbc.gridy++;
		pnlMain.add(lblCustomer, gbc);
		gbc.gridy++;
		pnlMain.add(lblUsername, gbc);
		gbc.gridy++;
		pnlMain.add(lblEndPoint, gbc);

		// Component constraints
		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		pnlMain.add(cboTmn, gbc);
		gbc.gridy++;
		pnlMain.add(cboServProv, gbc);
		gbc.gridy++;
		pnlMain.add(cboCustomer, gbc);
		gbc.gridy++;
		pnlMain.add(txfUsername, gbc);
		gbc.gridwidth = 1;
		gbc.gridy++;
		pnlMain.add(txfEndPoint, gbc);

		// Add filler component
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.weighty = 1.0;
		pnlMain.add(new JLabel(), gbc);

		// Setup center panel
		pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		pnlHolder.add(pnlMain, BorderLayout.WEST);

		return pnlHolder;

	}

	private JPanel getSouthPanel() {
		// Setup Find Button
		btnFind = new JButton();

		register("btnFind", btnFind);

		btnFind.setDefaultCapable(true);
		btnFind.addActionListener(myActionListener);

		// Setup Clear Button
		btnClear = new JButton();

		register("btnClear", btnClear);

		btnClear.addActionListener(myActionListener);

		// Setup button panel
		JPanel pnlButtons = new JPanel();

		pnlButtons.add(btnFind);
		pnlButtons.add(btnClear);

		// Add components to south (button) panel
		JPanel pnlSouth = new JPanel(new BorderLayout());

		pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
		pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

		return pnlSouth;
	}

	public void destroy() {
		// Set first, so events fired while listeners and combos are torn down return early from
		// processFindButton.
		guiClosing = true;

		if (queryThread != null) {
			queryThread.interrupt();
			queryThread = null;
		}

		super.destroy();

		// Panel level action listener
		btnFind.removeActionListener(myActionListener);
		btnClear.removeActionListener(myActionListener);
		cboServProv.removeActionListener(myActionListener);
		cboCustomer.removeActionListener(myActionListener);

		// Panel level action and caret listeners
		txfEndPoint.removeActionListener(this);
		txfEndPoint.removeCaretListener(this);

		// Panel level focus listener
		txfEndPoint.removeFocusListener(this);

		// Panel level caret listener
		cboServProv.removeCaretListener(this);
		cboCustomer.removeCaretListener(this);

		myActionListener = null;

		cboServProv.destroy();
		cboCustomer.destroy();

	}

	public void setLookupDate(Date date) {
		if (date == null) {
			return;
		}
	}

	/**
	 * The filter must be non-null, because its fields are read straight away.
	 */
	public void setFinderPanelFilter(FinderPanelFilter filter) {
		finderPanelFilter = filter;
		setPkCustFilter(filter.getPkCustFilter());
		setLookupDate(filter.getLookupDate());
	}

	public FinderPanelFilter getFinderPanelFilter() {
		// Created lazily so resetSelectionCriteria works before any filter has been set.
		if (finderPanelFilter == null) {
			finderPanelFilter = new FinderPanelFilter();
		}
		return finderPanelFilter;
	}

	/**
	 * Set the filter to be used for filtering the query result
	 */
	public void setPkCustFilter(Integer pkCustFilter) {
		// Null means no customer filter, and the drop-downs keep their current state.
		if (pkCustFilter == null) {
			return;
		}

		// The combo is enabled just long enough to select the filtered customer. Both drop-downs
		// then stay locked.
		cboCustomer.setEnabled(true);
		cboCustomer.setSelectedItemByKey(pkCustFilter.toString());
		cboCustomer.setEnabled(false);
		cboServProv.setEnabled(false);
	}

	/**
	 * Preselect and lock the Customer and Service Provider drop downs according to the user's role
	 */
	public void loadDropDownData() {
		try {

			// A CUSTOMER should only be able to see his own faults
			if (StrataClient.isCustomer()) {
				// Index 0 is selected and locked, so the user cannot change customer or provider.
				cboCustomer.setSelectedIndex(0);
				cboCustomer.setEnabled(false);

				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled(false);
			}

			// A TELCO should only be able to see its customers faults
			else if (StrataClient.isServiceProvider()) {
				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled(false);
			}

		} catch (Exception e) {
			Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
		}
	}

	private FaultManagementService getFaultService() {
		try {
			return (FaultManagementService) StrataClient.getService("fault");
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting FaultManagementService");
		}
		// Callers get null when the lookup fails. In construct that ends in the generic catch and
		// is logged.
		return null;
	}

	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// Mediating one combo changes the other combo's selection, which fires this listener
			// again. The flag drops those nested events, and the finally block resets it even when
			// an event returns early.
			if (actionPerforming) {
				return;
			}

			try {
				Object source = ae.getSource();
				if (source == btnFind) {
					// find the faults using the criteria specified
					didFind = true;
					findFaults(fc);
				} else if (source == btnClear) {
					// clear the selection criteria
					resetSelectionCriteria();
				} else if (source == cboServProv) {
					actionPerforming = true;
					custSwMediator.mediate(cboServProv);
					processFindButton();
				} else if (source == cboCustomer) {
					actionPerforming = true;
					custSwMediator.mediate(cboCustomer);
					processFindButton();
				} else if (source == cboTmn) {
					actionPerforming = true;
					processFindButton();
				}
			} finally {
				actionPerforming = false;
				// Any not-yet-formatted state that actionPerformed set only affects the one
				// doClick it triggers. Every event ends with the flag back at true.
				propTypesFormatted = true;
			}
		}
	}

	/**
	 * Enable the Find button if any of the criteria is specified
	 */
	private void processFindButton() {

		if (guiClosing) {
			return;
		}

		// check if any of them is available
		// if yes, enable the Find button and also make it default
		if ((cboServProv.getSelectedItem() != null)
				|| (cboCustomer.getSelectedItem() != null)
				|| (((cboTmn.getSelectedItem() != null)) && (!cboTmn.getSelectedItem().equals("")))
				|| ((txfEndPoint.getText() != null) && (!txfEndPoint.getText().equals("")))
				|| ((txfUsername != null) && (!txfUsername.getText().equals("")))) {

			btnFind.setEnabled(true);

			if (this.getRootPane() != null) {
				this.getRootPane().setDefaultButton(btnFind);
			}
		}
	}

	/**
	 * Reset the criteria selections
	 */
	private void resetSelectionCriteria() {

		parent.setStaticStatusText("");
		parent.showStaticStatusBar(false);

		// If no filter was passed in, clear all combo boxes
		if ((getFinderPanelFilter().getPkCustFilter() == null)){
			// Drop-downs pinned by a filter keep their selection. Index -1 clears the others.
			cboCustomer.setSelectedIndex(-1);
		}
		
		if ((getFinderPanelFilter().getServProvFilter() == null)) {
			cboServProv.setSelectedIndex(-1);
		}
		
		// ensure TMN probe drop-down selection is cleared
		cboTmn.setSelectedIndex(-1);
		
		// load the combo boxes with data again
		loadDropDownData();

		txfEndPoint.setText("");
		txfUsername.setText("");

		// set the last found state to false
		didFind = false;

		// clear the fault table
		if (parent != null) {
			if (parent instanceof FaultExplorerPanel) {
				((FaultExplorerPanel) parent).tblFault.clear();
			}
		}

		// re-create the fault find criteria
		fc = new FaultFindCriteria();
	}

	/**
	 * Does the find operation again Retains the fault find criteria Re-executes the find request
	 */
	public void refreshFindQuery() {
		// find faults again only if faults were searched for before calling
		// this method
		if (didFind) {
			// Runs the repeated find on the Swing thread, because findFaults reads the controls.
			Framework.invokeSwingSafe(new Runnable() {
				public void run() {
					findFaults(fc);
				}
			});
		}
	}

	/**
	 * Find faults
	 */
	protected void findFaults(FaultFindCriteria prmFfc) {
		// This overwrites the fc field from the current controls even when the result is invalid.
		// Because callers pass fc itself, refreshFindQuery sends the current control values.
		boolean allValid = populateFindCriteria();
		if (allValid && propTypesFormatted) {
			// stop the thread if its running currently
			if (queryThread != null) {
				// Only one query runs at a time. A new Find interrupts the previous worker first.
				queryThread.interrupt();
				queryThread = null;
			}
			queryThread = new QueryFaults(prmFfc);
			queryThread.start();
		}

	}

	/**
	 * If all controls have valid values, populate the fault find criteria object with controls values and return true, else action will not be performed and load the status bar with the
	 * corresponding error message.
	 */
	private boolean populateFindCriteria() {

		clearStatusBar();

		if (cboServProv.getKeyValue() != null) {
			fc.setServProvID(NumberUtil.getInteger(cboServProv.getKeyValue()));
			// Column 1 holds the display name, matching the two-column widths set on these combos.
			fc.setServProvName(cboServProv.getSelectedValue(1).toString());
		} else {
			fc.setServProvID(null);
			fc.setServProvName(null);
		}

		if (cboCustomer.getKeyValue() != null) {
			fc.setPkCustomer(NumberUtil.getInteger(cboCustomer.getKeyValue()));
			fc.setCustomerName(cboCustomer.getSelectedValue(1).toString());
		} else {
			fc.setPkCustomer(null);
			fc.setCustomerName(null);
		}

		// An empty or missing key means no TMN filter, sent as -1. Keys are the Integers added in
		// getCenterPanel.
		if (cboTmn.getKeyValue() != null && cboTmn.getKeyValue().toString().length() > 0) {
			fc.setTmnLayer(Integer.parseInt(cboTmn.getKeyValue().toString()));
		} else {
			fc.setTmnLayer(-1);
		}

		fc.setDN(txfEndPoint.getText());
		fc.setUsername(txfUsername.getText());

		return fc.everythingIsValid();
	}

	class QueryFaults extends OldSwingWorker {
		FaultFindCriteria qfFfc = null;

		public QueryFaults(FaultFindCriteria prmFqFfc) {

			// The constructor runs on the caller's thread, so the busy state and status text are
			// set before the worker starts.
			setWindowBusy(true);
			setStatusText("Querying Faults ...");
			qfFfc = prmFqFfc;
		}

		public void interrupt() {
			// This is the store of the last finished query, not the one being interrupted.
			// Detaching here stops its progress callbacks from updating the status text once a
			// newer query or destroy takes over.
			if (currentRowDataStore != null) {
				currentRowDataStore.removeProgressListener(FaultFinderPanel.this);
				currentRowDataStore.clear();
			}
			super.interrupt();
		}

		public Object construct() {
			RowDataStore rds = null;

			try {
				rds = getFaultService().getFaults(qfFfc);
				return rds;
			} catch (RemoteException rExp) {
				// Interrupting a running query surfaces as a wrapped InterruptedIOException. That
				// case is expected and not logged.
				if (!(rExp.detail instanceof InterruptedIOException)) {
					Log.error(rExp, "C3CE00205-Error searching for Faults");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.error(e, "C3CE00205-Error searching for Faults");
			}

			// A failed query yields null. finished then only clears the status bar and leaves the
			// table as it was.
			return null;
		}

		public void finished() {
			try {
				RowDataStore rds = (RowDataStore) get();

				// keep the current rds and listen to its progress
				currentRowDataStore = rds;
				if (rds != null) {
					rds.addProgressListener(FaultFinderPanel.this);
				}

				parent.setStaticStatusText("");
				parent.showStaticStatusBar(false);

				// An empty result still replaces the table contents, so rows from the previous
				// search do not stay on screen.
				if (rds != null && rds.countRows() == 0) {
					parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { "0" }));
					parent.showStaticStatusBar(true);

					if (parent instanceof FaultExplorerPanel) {
						((FaultExplorerPanel) parent).updateTable(rds);
					}

				} else if ((parent != null) && (rds != null)) {

					// If the parent is Explorer pane than show the results
					if (parent instanceof FaultExplorerPanel) {
						((FaultExplorerPanel) parent).updateTable(rds);

						// display number of records in status bar
						if (rds.getRowDataSource().isRowCountComplete()) {
							// The count is shown only when the source already knows its full size.
							// Otherwise the progress listener reports it through
							// allBatchesRetrieved.
							int count = rds.getRowDataSource().getAvailableRowCount();
							parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { count + "" }));
						}
					}
				}
			}

			catch (Exception e) {
				Log.error(e, "Error Getting Faults Per Find Criteria");
			} finally {
				// Always runs, so the "Querying Faults" text is cleared even when reading the
				// result throws.
				clearStatusBar();
			}
		}
	};

	
	public void dataSourceRowsAvailable(int rows, boolean isRowCountComplete) {
		if (isRowCountComplete) {
			allBatchesRetrieved(rows);

		} else {
			nextBatchRetrieved(rows);
		}
	}

	public void focusLost(FocusEvent fe) {
	}

	public void focusGained(FocusEvent fe) {
	}

	public void actionPerformed(ActionEvent ae) {
		// see if the lookup has formatted its value yet
		if (ae instanceof PropTypeActionEvent) {
			PropTypeActionEvent mae = (PropTypeActionEvent) ae;
			// The value set here is read by findFaults during the btnFind.doClick below, which
			// runs synchronously. MyActionListener then resets it to true.
			propTypesFormatted = mae.isValueFormatted();
		}
		// Find faults
		// Same as clicking on find button
		btnFind.doClick();
	}

	/** Listener for text field changes */
	public void caretUpdate(CaretEvent event) {

		// user wants to clear the selection
		if (event.getSource() == cboTmn.getComponent(2)) {
			if (cboTmn.getSelectedItem() == null) {
				cboTmn.setSelectedItem("");
			}
		}

		processFindButton();
	}

	/**
	 * Retrieves Fault Criteria
	 */
	public FaultFindCriteria getSubscriberFindCriteria() {
		return fc;
	}

	
	public void allBatchesRetrieved(int rows) {
		Runnable r = new Runnable() {
			public void run() {
				parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { rows + "" }));
			}
		};
		// Posted to the Swing thread. The progress callback may arrive from another thread.
		Framework.invokeSwingSafe(r);
	}

	
	public void nextBatchRetrieved(int rows) {
		Runnable r = new Runnable() {
			public void run() {
				parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg", new Object[] { rows + "" }));
			}
		};
		// Posted to the Swing thread, like allBatchesRetrieved.
		Framework.invokeSwingSafe(r);
	}

}

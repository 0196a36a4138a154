/*
 * A Swing form for searching end points: the user must pick a switch, then may narrow by service
 * provider, customer, end point text, type and status. On Find, the selections are copied into a
 * shared criteria object, and a background worker runs the admin service query. The resulting row
 * data store goes to the parent explorer panel's table and status bar. While results stream in,
 * this panel listens to the store and reports progress. A re-entrancy flag stops combo changes
 * made inside one handler from setting off that handler again, and only one query worker is
 * tracked at a time.
 */
package strata.admin.finder.endPoint;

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
import javax.swing.DefaultComboBoxModel;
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
import strata.common.bo.EndPointFinder;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeActionEvent;
import strata.common.gui.PropTypeComboBox;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.ProgressListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.CustomerSwitchMediator;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;

/**
	End Point Finder Panel.
 */
public class EndPointFinderPanel extends FrameworkSubPanel implements FocusListener, ActionListener, CaretListener, ProgressListener {

	/**
	 * Owner key for the I18NManager status-message lookups in this panel.
	 */
	private static final Class thisClass = EndPointFinderPanel.class;

	/**
	 * Static, so one instance is shared by every panel; getAdminService fills it on the first
	 * successful lookup and reuses it afterwards.
	 */
	static private AdminService adminService = null;

	/**
	 * The switch is the required choice: while it has no key value, the other criteria controls
	 * stay disabled and Find stays off.
	 */
	PropTypeComboBox cboSwitch;
	PropTypeComboBox cboServProv;
	PropTypeComboBox cboCustomer;
	PropTypeComboBox cboType;
	PropTypeComboBox cboStatus;
	/**
	 * Ties the customer, switch and service-provider combos together; each change in one of them
	 * is passed to mediate so the others can follow.
	 */
	private CustomerSwitchMediator	custSwMediator;
	JTextField		txfEndPoint;


	JButton btnClear;
	JButton btnFind;
	/**
	 * Reused from one find to the next: populateFindCriteria overwrites its fields from the
	 * controls before each query, and Clear replaces it with a new instance.
	 */
	EndPointFindCriteria fc = new EndPointFindCriteria();
	protected MyActionListener myActionListener;

	/**
	 * The worker currently querying, if any; a new find or destroy interrupts it and drops the
	 * reference, so at most one is tracked.
	 */
	private QueryEndPoints queryThread;

	private FinderPanelFilter finderPanelFilter;

	/** indicates whether a find has been executed */
	private boolean					didFind		= false;
	/**
	 * Set from the latest PropTypeActionEvent; while false, findEndPoints does not run the query.
	 * Every combo action resets it to true.
	 */
	private boolean						propTypesFormatted						= true;	
	/**
	 * Set by destroy so processFindButton leaves the buttons alone during teardown.
	 */
	private boolean	guiClosing = false;
	/**
	 * Re-entrancy guard: while a combo handler is mediating or reloading values, the events those
	 * changes fire back into MyActionListener are ignored.
	 */
	private boolean	actionPerforming = false;

	/**
	 * Store from the latest finished query, with this panel registered as its progress listener;
	 * interrupting a worker detaches and clears it.
	 */
	RowDataStore currentRowDataStore;
	EndPointFinder finderEp;

	/**
	 * Build order matters: the center panel creates myActionListener and the combos, so it must
	 * come before the south panel adds that listener to the buttons. processFindButton needs both
	 * btnFind and cboSwitch to exist.
	 */
	public EndPointFinderPanel(FrameworkPanel parent) {
		super(parent);

		this.add(getNorthOePanel(), BorderLayout.NORTH);
		this.add(new JScrollPane(getCenterOePanel()), BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);
		processFindButton();
		init();
	}

	private void init() {
		loadDropDownData();
	}// Ends init


	private JPanel getNorthOePanel() {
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

	private JPanel getCenterOePanel() {
		JPanel pnlMain = new JPanel(new GridBagLayout());

		JLabel lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);

		JLabel lblServProv = new JLabel();
		register("lblServProv", lblServProv);

		JLabel lblCustomer = new JLabel();
		register("lblCustomer", lblCustomer);

		JLabel lblEndPoint = new JLabel();
		register("lblEndPoint", lblEndPoint);

		JLabel lblType = new JLabel();
		register("lblType", lblType);

		JLabel lblStatus = new JLabel();
		register("lblStatus", lblStatus);


		myActionListener = new MyActionListener();

		cboSwitch = new PropTypeComboBox(1, "SWITCH", false);
		// The switch list is loaded from a fixed colon-separated context string; the same string
		// is passed again whenever the customer or service provider changes, so the list reloads.
		cboSwitch.getValues("DMS100:C15:CS1000:5ESS:1AESS:EWSD:GTD-5");
		cboSwitch.setOneItemAutoSelect(false);
		cboSwitch.setColumnWidths(new int[]{0, 140, 0});
		cboSwitch.addActionListener(myActionListener);

		// Altered Combo Boxes which have an unassigned row
		cboServProv = new AlteredPropTypeComboBox(1, "SERV_PROV");// Service Provider
		cboServProv.setColumnWidths(new int[]{0, 140});
		cboServProv.addActionListener(myActionListener);
		cboServProv.addCaretListener(this);
		// Service provider, customer, end point text, type and status all start disabled and are
		// enabled only after a switch with a key value is chosen.
		cboServProv.setEnabled(false);

		cboCustomer = new AlteredPropTypeComboBox(1, "CUSTOMER");
		cboCustomer.setColumnWidths(new int[]{0, 140});
		cboCustomer.addActionListener(myActionListener);
		cboCustomer.addCaretListener(this);
		cboCustomer.setEnabled(false);

		// Built only after all three combos it links exist.
		custSwMediator = new CustomerSwitchMediator(cboCustomer, cboSwitch, cboServProv);

		txfEndPoint = new JLimitedTextField(50, 15);
		txfEndPoint.setEnabled(false);

		cboType = new PropTypeComboBox(1, "OETYPE");
		cboType.setColumnWidths(new int[]{0, 125});
		cboType.addActionListener(myActionListener);
		cboType.setEnabled(false);

		cboStatus = new PropTypeComboBox(1, "ENDPOINT_STATUS");
		cboStatus.setColumnWidths(new int[]{0, 125});
		cboStatus.addActionListener(myActionListener);
		cboStatus.setEnabled(false);


		// Two-column grid: labels go down column 0 and the matching controls down column 1 in the
		// same order, so each label lines up with its control.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(2, 2, 2, 2);

		pnlMain.add(lblSwitch, gbc);
		gbc.gridy++;

		pnlMain.add(lblServProv, gbc);
		gbc.gridy++;


		pnlMain.add(lblCustomer, gbc);
		gbc.gridy++;


		pnlMain.add(lblEndPoint, gbc);
		gbc.gridy++;

		pnlMain.add(lblType, gbc);
		gbc.gridy++;

		pnlMain.add(lblStatus, gbc);
		gbc.gridy++;

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		pnlMain.add(cboSwitch, gbc);
		gbc.gridy++;

		pnlMain.add(cboServProv, gbc);
		gbc.gridy++;

		pnlMain.add(cboCustomer, gbc);
		gbc.gridy++;

		pnlMain.add(txfEndPoint, gbc);
		gbc.gridy++;

		pnlMain.add(cboType, gbc);
		gbc.gridy++;

		pnlMain.add(cboStatus, gbc);
		gbc.gridy++;

		// Filler panel. Pushes up rest of components.
		gbc.gridx = 0;
		// A filler at row 12 with weighty 1.0 takes the spare vertical space, keeping the six rows
		// (0 to 5) packed at the top.
		gbc.gridy = 12;
		gbc.weighty = 1.0;
		pnlMain.add(new JLabel(), gbc);

		JPanel pnlHolder = new JPanel(new BorderLayout());
		pnlHolder.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		// Added at WEST so the grid keeps its preferred width instead of stretching across the
		// scroll pane.
		pnlHolder.add(pnlMain, BorderLayout.WEST);

		return pnlHolder;

	}

	private JPanel getSouthPanel() {
		btnFind = new JButton();
		// Starts disabled; processFindButton turns it on once a switch is selected.
		btnFind.setEnabled(false);
		register("btnFind", btnFind);
		// Default-capable so processFindButton can make it the root pane's default button, letting
		// Enter run a find.
		btnFind.setDefaultCapable(true);
		btnFind.addActionListener(myActionListener);

		btnClear = new JButton();
		register("btnClear", btnClear);
		btnClear.addActionListener(myActionListener);

		JPanel pnlButtons = new JPanel();
		pnlButtons.add(btnFind);
		pnlButtons.add(btnClear);

		JPanel pnlSouth = new JPanel(new BorderLayout());
		pnlSouth.add(new JSeparator(), BorderLayout.NORTH);
		pnlSouth.add(pnlButtons, BorderLayout.SOUTH);

		return pnlSouth;
	}

	public void destroy() {
		// The closing flag is set first so processFindButton ignores callbacks that arrive during
		// teardown. A running query is interrupted, which also detaches the progress listener,
		// before the superclass cleanup and listener removal.
		guiClosing = true;
		if (queryThread != null) {
			queryThread.interrupt();
			queryThread = null;
		}

		super.destroy();
		// Remove all ActionListener references
		btnFind.removeActionListener(myActionListener);
		btnClear.removeActionListener(myActionListener);
		cboSwitch.removeActionListener(myActionListener);
		cboServProv.removeActionListener(myActionListener);
		cboCustomer.removeActionListener(myActionListener);
		cboType.removeActionListener(myActionListener);
		cboStatus.removeActionListener(myActionListener);
		myActionListener = null;
	}

	public void setLookupDate(Date date) {
		if(date == null) {
			return;
		}
	}

	public void setFinderPanelFilter(FinderPanelFilter filter) {
		// The filter must be non-null, since its getters are called directly.
		this.finderPanelFilter = filter;
		setPkCustFilter(filter.getPkCustFilter());
		setLookupDate(filter.getLookupDate());
	}

	public FinderPanelFilter getFinderPanelFilter() {
		// Creates an empty filter on first request so callers never get null.
		if (this.finderPanelFilter == null) {
			this.finderPanelFilter = new FinderPanelFilter();
		}
		return this.finderPanelFilter;
	}

	public void setPkCustFilter(Integer pkCustFilter) {
		if(pkCustFilter == null) {
			return;
		}	
	}

	/** 
	 * When users Login and are tied to a particular Telco, or a particular customer
	 * then they won't be able to edit certain comboboxes.
	 */
	public void loadDropDownData(){
		try{
			// A customer user has both customer and service provider locked to the first entry; a
			// service-provider user has only the service provider locked; other users are left as
			// they are. Since this also runs after each switch change and on Clear, the lock
			// survives those resets. Failures are logged, not thrown.
			if (StrataClient.isCustomer()){
				//just choose one customer and lock the combobox
				cboCustomer.setSelectedIndex(0);
				cboCustomer.setEnabled(false);
				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled(false);
			}else if (StrataClient.isServiceProvider()){
				cboServProv.setSelectedIndex(0);
				cboServProv.setEnabled(false);
			}
		}// Ends try clause
		catch(Exception e){
			Log.error(e, "C3CE00203-Error checking if user is TELCO or not");
		}
	}

	/**
	 * Handles both buttons and all five combos. Events that arrive while actionPerforming is set
	 * return before the try, so they skip the finally block and the button refresh too.
	 */
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			if(actionPerforming)
				return;	
			try{
				Object source = ae.getSource();

				if (source == btnFind) {
					didFind = true;
					findEndPoints(fc);

				} else if (source == btnClear) {
					resetSelectionCriteria();

				} else if (source == cboType) {
					// Type changes only set the flag, which finally clears at once, so a type
					// choice just leads to the button refresh.
					actionPerforming = true;
				}else if (source == cboServProv) {
					actionPerforming = true;
					// After mediation, the switch list is reloaded with the same context so it
					// reflects the new provider or customer.
					custSwMediator.mediate( cboServProv );	
					cboSwitch.getValues("DMS100:C15:CS1000:5ESS:1AESS:EWSD:GTD-5");
					actionPerforming = false;
				}else if (source == cboCustomer) {
					actionPerforming = true;
					custSwMediator.mediate( cboCustomer );	
					cboSwitch.getValues("DMS100:C15:CS1000:5ESS:1AESS:EWSD:GTD-5");
					actionPerforming = false;
				}else if( source == cboSwitch){
					actionPerforming = true;
					custSwMediator.mediate( cboSwitch );
					// When a switch key exists, it is turned into an Integer and used to reload
					// the parent's change-owner combo.
					if( cboSwitch.getKeyValue() != null ){
						((EndPointExplorerPanel)parent).cboChangeOwner.loadValues( NumberUtil.getInteger(cboSwitch.getKeyValue() ));
					}// Ends if the cboSwitch KeyValue is not null					
					// All five dependent controls follow one rule: enabled exactly when the switch
					// has a key value; clearing the switch disables them all.
					cboServProv.setEnabled( cboSwitch.getKeyValue() != null );
					cboCustomer.setEnabled( cboSwitch.getKeyValue() != null );
					cboType.setEnabled( cboSwitch.getKeyValue() != null );
					cboStatus.setEnabled( cboSwitch.getKeyValue() != null );
					txfEndPoint.setEnabled( cboSwitch.getKeyValue() != null );
					// Re-lock the customer and service provider combos for restricted users.
					loadDropDownData();
					
					
					((EndPointExplorerPanel) parent).tblEndPoint.clear( );
					actionPerforming = false;
				}							
			} 
			finally{
					// Runs on every path out of the handler, including exceptions, so the guard
					// can never stay stuck on.
					actionPerforming = false;
					propTypesFormatted = true;
			}
			// Runs after the finally block, so find-button state follows every handled event.
			processFindButton();
			((EndPointExplorerPanel) parent).setButtonsActive( true );

		}
	}// Ends MyActionListener

	/**
	 * Enables find button only when we have a switch selected
	 */
	private void processFindButton() {
		if (guiClosing)
			return;
		// A selected empty string also counts as no switch.
		if (cboSwitch.getSelectedItem() == null || cboSwitch.getSelectedItem().equals("")) {
			btnFind.setEnabled(false);
		} else {
			btnFind.setEnabled(true);
			// The root pane is null until the panel is in a window, so the default button is set
			// only after that.
			if (this.getRootPane() != null) {
				this.getRootPane().setDefaultButton(btnFind);
			}
		}
	}


	private void resetSelectionCriteria() {
		parent.setStaticStatusText("");
		parent.showStaticStatusBar(false);
		// An index of -1 clears each combo; loadDropDownData then re-locks the combos for
		// restricted users, so a customer user still has their entry chosen.
		cboSwitch.setSelectedIndex(-1);
		cboServProv.setSelectedIndex(-1);
		cboCustomer.setSelectedIndex(-1);
		cboType.setSelectedIndex(-1);
		cboStatus.setSelectedIndex(-1);
		
		loadDropDownData();
		txfEndPoint.setText("");
		
		// With didFind false, refreshFindQuery will not re-run the search until a new find.
		didFind = false;
		if (parent != null && parent instanceof EndPointExplorerPanel) {
			((EndPointExplorerPanel) parent).resetSelectionCriteria();
		}// Ends if
		// Replaced last so the next find starts from a default criteria object.
		fc = new EndPointFindCriteria();
	}

	public void refreshFindQuery() {		
		// Re-runs the last search only if a find has happened since the last clear; it is
		// scheduled through invokeSwingSafe because findEndPoints reads the Swing controls.
		if (didFind) {	
			Framework.invokeSwingSafe(
				new Runnable() {
					public void run() {
						findEndPoints(fc);
					}
				}
			);
		}
		
	}

	protected void findEndPoints(EndPointFindCriteria prmFfc) {
		// populateFindCriteria fills the field fc, while the worker gets prmFfc; every caller in
		// this class passes fc, so both are the same object. The query is skipped when validation
		// fails or a prop type value is unformatted.
		boolean allValid = populateFindCriteria();
		if (allValid && propTypesFormatted) {
			// Interrupts any previous threads that may still be doing a query.
			if (queryThread != null) {
				queryThread.interrupt();
				queryThread = null;
			}
			((EndPointExplorerPanel) parent).resetSelectionCriteria();
			queryThread = new QueryEndPoints(prmFfc);
			queryThread.start();
		} 
	}

	private boolean populateFindCriteria() {
		//process all controls and populate criteria fields.
		clearStatusBar();

		// Both unassigned flags are reset first so an earlier UNASSIGNED choice does not carry
		// over into this search.
		fc.setPkCustomerUnassigned(false);
		fc.setServProvIDUnassigned(false);
		if( cboCustomer.getKeyValue() != null ){
			
			// The key UNASSIGNED sets the flag instead of an id; any other key is parsed as an
			// Integer.
			if( "UNASSIGNED".equals(cboCustomer.getKeyValue()) )			
				fc.setPkCustomerUnassigned( true );
			else
				fc.setPkCustomer( NumberUtil.getInteger( cboCustomer.getKeyValue() ) );
				
		}// Ends if cboCustomer KeyValue is not null
		else{
			fc.setPkCustomer( null );
		}// Ends else KeyValues is null
		
		if( cboSwitch.getKeyValue() != null ){
			fc.setPkSwitch( NumberUtil.getInteger( cboSwitch.getKeyValue() ) );
			// Stores both the switch key and the text in column 1 of the selected row.
			fc.setSwitchId( cboSwitch.getSelectedValue(1).toString() );
		}// Ends if cboSwitch KeyValue is not null 
		else{
			fc.setPkSwitch(null);
			fc.setSwitchId(null);
		}// Ends else KeyValues is null
		
		if( cboServProv.getKeyValue() != null ){
			if( "UNASSIGNED".equals(cboServProv.getKeyValue()) )			
				fc.setServProvIDUnassigned(true);
			else
				fc.setServProvID( NumberUtil.getInteger( cboServProv.getKeyValue() ) );
		}// Ends if cboServProv KeyValue is not null
		else{
			fc.setServProvID( null );
		}// Ends else KeyValues is null
		
		if( cboType.getKeyValue() != null ){
			fc.setType( (String)cboType.getKeyValue() );
		}// Ends if cboType is not null
		else{
			fc.setType( null );
		}// Ends else KeyValues is null
		
		if( cboStatus.getKeyValue() != null ){
			fc.setStatus( (String)cboStatus.getKeyValue() );
		}// Ends if cboStatus is not null
		else{
			fc.setStatus( null );
		}// Ends else KeyValues is null
		
		// The text is stored as typed, even when empty; everythingIsValid decides whether the
		// criteria can be used.
		fc.setEndPoint( txfEndPoint.getText() );

		return fc.everythingIsValid();
	}


	/**
	 * construct runs off the event thread and returns the row data store; finished then collects
	 * it with get(). The constructor runs on the caller's thread, so the window is marked busy and
	 * the querying text is shown before start.
	 */
	class QueryEndPoints extends OldSwingWorker {

		EndPointFindCriteria FqEpfc = null;
		/**
		 * Constructor
		 */
		public QueryEndPoints(
			EndPointFindCriteria prmFqEpfc) {
			setWindowBusy(true);
			Framework.getC3C().setStatusText(ResourceManager.getString(this, "querying"));
			FqEpfc = prmFqEpfc;
		}

		public void interrupt() {
			// Detaches this panel from the current store and clears the store before the
			// underlying interrupt, so a replaced query stops reporting progress.
			if (currentRowDataStore != null) {
				currentRowDataStore.removeProgressListener(EndPointFinderPanel.this);
				currentRowDataStore.clear();
			}
			super.interrupt();
		}

		public Object construct() {
			try {
				// Every failure returns null. A RemoteException whose detail is an
				// InterruptedIOException is treated as a cancelled query and not logged; if
				// getAdminService returned null, the call throws and the general catch logs it.
				return getAdminService().queryOEs(FqEpfc);
			} catch (RemoteException rExp) {
				if (!(rExp.detail instanceof InterruptedIOException)) {
					Log.error(rExp, "C3CE00205-Error searching for EndPoints");
				}// Ends if it was pulled as an Interrupted I/O Exception
			}// ENds catch
			catch(Exception e) {
				e.printStackTrace();
				Log.error(e, "C3CE00205-Error searching for EndPoints");
			}// Ends catch
			return null;
		}

		public void finished() {
			// Three outcomes: null (the table is not updated and the status is just cleared), rows
			// present (the table is updated and the count shown only when the row count is
			// complete), or zero rows. For example, a store with 0 rows makes the first test
			// !(true && true) false, so the else branch shows "0" in a visible status bar. The
			// finally block always clears the status and the busy state.
			try {
				RowDataStore rds = (RowDataStore) get();
				currentRowDataStore = rds;

				if (rds != null) {
					// Later batches arrive through dataSourceRowsAvailable on this panel.
					rds.addProgressListener(EndPointFinderPanel.this);
				}
				parent.setStaticStatusText("");
				parent.showStaticStatusBar(false);
				if (!(rds != null && rds.countRows() == 0)){
					if (parent != null && rds != null && parent instanceof EndPointExplorerPanel) {
						((EndPointExplorerPanel) parent).updateTable(rds);
						if (rds.getRowDataSource().isRowCountComplete()) {
							int count = rds.getRowDataSource().getAvailableRowCount();
							parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { count + "" }));
						}// Ends if the number of rows retrieved is complete
					}
				}else {
					parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { rds.countRows() + "" }));
					parent.showStaticStatusBar(true);
					if (parent instanceof EndPointExplorerPanel) {
						((EndPointExplorerPanel) parent).updateTable(rds);
					}
				
				}// Ends condition for row count
			}catch (Exception e) {
				Log.error(e, "Error Getting EndPoints Per Find Criteria");
			}finally {
				clearStatusBar();
				setWindowBusy(false);
			}// ends finally clause
		}// ends finished
	}

	public void dataSourceRowsAvailable(
		int rows, boolean isRowCountComplete) {
		// A complete count goes to allBatchesRetrieved, a partial one to nextBatchRetrieved; for
		// example (500, false) shows the searching message with 500.
		if (isRowCountComplete) {
			allBatchesRetrieved(rows);
		}// Ends if rows are complete
		else {
			nextBatchRetrieved(rows);
		}// Ends rows are not complete yet
	}// Ends dataSourceRowsAvailable


	public void focusLost(FocusEvent fe) {
	}

	public void focusGained(FocusEvent fe) {
	}// Ends focus placed on an object



	/** 
	 * Records whether the prop type value is formatted and triggers a find.
	 */
	public void actionPerformed(ActionEvent ae) {
		if( ae instanceof PropTypeActionEvent ){
			PropTypeActionEvent mae = ( PropTypeActionEvent )ae;
			propTypesFormatted = mae.isValueFormatted();
		}
		// Any action routed here clicks Find, so it goes through MyActionListener's btnFind branch
		// and honours the re-entrancy guard.
		btnFind.doClick();
	}// Ends actionPerformed


	public void caretUpdate(CaretEvent event) {
		// Reacts only to the end point field, and only when it holds non-blank text.
		if(event.getSource() == txfEndPoint){
			if (txfEndPoint.getText() != null && txfEndPoint.getText().trim().length() > 0) {
				processFindButton();
			}
		}
	}// Ends caretUpdate

	public EndPointFindCriteria getEndPointFindCriteria(){
		// Returns the live criteria object, not a copy; Clear replaces it with a new one.
		return fc;
	}// Ends getEndPointFindCriteria

	

	public void allBatchesRetrieved(final int rows) {
		// The row count is captured in a final parameter so the Runnable can use it when
		// invokeSwingSafe runs it.
		Runnable r = new Runnable() {
			public void run() {
				parent.setStaticStatusText(I18NManager.getString(thisClass, "searchCompleteMsg", new Object[] { rows + "" }));
			}
		};
		Framework.invokeSwingSafe(r);
	}


	public void nextBatchRetrieved(final int rows) {
		Runnable r = new Runnable() {
			public void run() {
				parent.setStaticStatusText(I18NManager.getString(thisClass, "searchingSubscribersMsg", new Object[] { rows + "" }));
			}
		};
		// Runs on the calling thread instead of going through invokeSwingSafe.
		r.run();
	}

	
	protected AdminService getAdminService() {
		// Looks the service up once and caches it. On failure it logs and returns null, and the
		// next call tries the lookup again.
		if (adminService != null)
			return adminService;

		try {
			adminService = (AdminService) StrataClient.getService("AdminService");
		} catch (Exception e) {
			Log.error(e, "C3CE00204-Error getting AdminService");
		}
		return adminService;
	}
	
	/** Custom extension of PropTypeComboBox has an unassigned node. Counters to some superclass features like auto select */
	class AlteredPropTypeComboBox extends PropTypeComboBox {
		
		/** Constructor */
		public AlteredPropTypeComboBox(int propertyTypePackageId, String propertyTypeName){
			super(propertyTypePackageId,propertyTypeName);
			// Auto-select stays off so these combos never pick an entry on their own when the list
			// holds one item.
			setOneItemAutoSelect(false);
		}// Ends constructor
		
		/**  
		Gets the available dataGroups (rows/elements) for a propTypeTable adapter, loads them into the combo, and does
		various other configuration work.
		 */
		public void getValues(Object context) {
			// Read before super.getValues reloads the model, because the reload drops the current
			// selection.
			Object currentKey = getKeyValue();
			
			super.getValues(context);
			// Add the "Unassigned" row to the ComboBox and restore the previous selection
			DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
			// The row is an Object[] of key and display text, matching the loaded rows, and is
			// appended after them; populateFindCriteria checks for this key.
			model.addElement(new Object[] { "UNASSIGNED", ResourceManager.getString(this, "unassigned") });
			// Restores the previous selection by key, or leaves nothing selected if there was
			// none.
			if (currentKey == null) {
				setSelectedIndex(-1);
			} else {
				setSelectedItemByKey(currentKey);
			}// Ends set item by key
			
		}// Ends getValues

		/**
		  * Skips formatting when the unassigned row is selected.
		  **/
		protected void formatValue() {
			// The UNASSIGNED key is not a real property value, so superclass formatting is skipped
			// for it.
			if ("UNASSIGNED".equals(getKeyValue())) {
				return;
			}
			super.formatValue();
		}// Ends formatValue

	
	}


}

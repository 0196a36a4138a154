package strata.collection;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.server.ObjID;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkSubPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.SgTable;
import strata.common.gui.StatusPane;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.collection.CollectionManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.smdr.CallRecordToolPanel;
import strata.util.GCHelper;
import strata.util.NumberUtil;
import strata.util.OldSwingWorker;
import strata.util.ParamSet;
import strata.util.Timer;

/**
 * Lists the collection sessions of one switch with their status, and enables the action buttons
 * that fit the selected session's type and status. The table reloads every 15 seconds while the
 * panel is showing, and again whenever a collection status update event arrives.
 */
public class ColSessionToolPanel extends FrameworkSubPanel implements GCHelper {

	JButton btnStart, btnStop, btnRecover, btnDemand, btnLogon,
		btnLogoff; //the action buttons
	PropTypeComboBox cboSwitch; //the switch that we are dealing with
	JLabel lblSwitch; //a label for the switch combo box
	SwitchSelectionListener switchSelectionListener; //listens for switch changes
	ButtonActionListener buttonActionListener;
		//listens for button presses
	TableSelectionListener tableSelectionListener;
		//listens for table selection changes
	SgTable table; //the name and status table
	String baseTitle;

	/**
	 * These selection fields hold the current switch and session. Worker threads and the recover
	 * and demand panels read them when an action runs.
	 */
	private Integer selectedPkSwitch; //the currently selected switch key
	private String selectedSessionType; //the name of the currently selected session
	private String selectedSessionStatus; //the status of the currently selected session
	private String selectedSwitchName; //the name of the currently selected switch
	private String selectedSwitchType; //the type of the currently selected switch

	ObjID updateEventID; //used for registering for collection status update events
	public static final String colSessionPanelTitle
		= ResourceManager.getString(ColSessionToolPanel.class, "colSessionPanelTitle");
	public static final String loadingMsg
		= ResourceManager.getString(ColSessionToolPanel.class, "loadingMsg");
	Timer timer; //timer for refreshing the table

	/**
	 * In the shown code this flag only blocks the admin logon and logoff buttons. Collection
	 * session buttons ignore it.
	 */
	private boolean viewOnly = false; //Indicates whether or not is being shown from the maintenance node


	public ColSessionToolPanel(CallRecordToolPanel crtp) {
		super(crtp);
		parent = crtp;
	}

	/** Sets a flag--used if the panel is being shown in Maintenance--to not allow administration
	  * of collection sessions */
	public void setIsViewOnly(boolean viewOnly) {
		this.viewOnly = viewOnly;
	}

	/** Initialize.
	  */
	public void init() {
		//register some actionlisteners
		switchSelectionListener = new SwitchSelectionListener();
		buttonActionListener = new ButtonActionListener();
		tableSelectionListener = new TableSelectionListener();
		//create the switch combo box:
		cboSwitch = new PropTypeComboBox(1, "SWITCH");
		// Zero widths keep the key and type columns out of view, so only the switch name shows.
		// The listener still reads the type through getSelectedValue(2).
		cboSwitch.setColumnWidths(new int[] { 0, 150, 0 });
		cboSwitch.addActionListener(switchSelectionListener);
		//now a label to accompany it:
		lblSwitch = new JLabel();
		register("lblSwitch", lblSwitch);
		setLayout(new GridBagLayout());
		//overall layout constraints
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(4,4,4,4);
		table = new SgTable();
		table.setColumnNames(new String[] {
			ResourceManager.getString(this, "session"),
			ResourceManager.getString(this, "status")
		});
		table.setColumnWidths(new int[] { 50, 50 });
		JPanel pnlTable = new JPanel(new BorderLayout());
		pnlTable.setPreferredSize(new Dimension(225, 300));
		pnlTable.setBorder(BorderFactory.createTitledBorder(colSessionPanelTitle));
		JScrollPane scroller = SgTable.createTableScrollPane(table);
		JPanel pnl1 = SgTable.createPanel(scroller);
		pnl1.setBorder(BorderFactory.createEmptyBorder(25, 150, 75, 150));
		pnl1.setBackground(pnlTable.getBackground());
		pnlTable.add("Center", pnl1);
		JPanel flowPanel = new JPanel(new FlowLayout());
		flowPanel.add(lblSwitch);
		flowPanel.add(cboSwitch);
		pnlTable.add(flowPanel, "North");
		// The same constraints object is reused for every cell, so each button below only changes
		// the fields it needs.
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		// The table spans nine rows so the button column (gridy 1 to 6) sits beside it without
		// stretching it.
		gbc.gridheight = 9;
		add(pnlTable, gbc);
		//start button
		btnStart = new JButton();
		register("btnStart", btnStart);
		btnStart.setEnabled(false);
		btnStart.addActionListener(buttonActionListener);
		gbc.gridx=2;
		gbc.gridy=1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0;
		gbc.weighty=0.0;
		add (btnStart, gbc);
		//stop button
		btnStop = new JButton();
		register("btnStop", btnStop);
		gbc.gridy = 2;
		add(btnStop, gbc);
		btnStop.setEnabled(false);
		btnStop.addActionListener(buttonActionListener);
		//recover button
		btnRecover = new JButton();
		btnRecover.addActionListener(buttonActionListener);
		register("btnRecover", btnRecover);
		gbc.gridy = 3;
		add (btnRecover, gbc);
		btnRecover.setEnabled(false);
		//demand button
		btnDemand = new JButton();
		btnDemand.addActionListener(buttonActionListener);
		register("btnDemand", btnDemand);
		gbc.gridy = 4;
		add(btnDemand, gbc);
		btnDemand.setEnabled(false);
		//Login button
		btnLogon = new JButton();
		register("btnLogon", btnLogon);
		gbc.gridy = 5;
		add(btnLogon, gbc);
		btnLogon.setEnabled(false);
		btnLogon.addActionListener(buttonActionListener);
		//Logout button
		btnLogoff = new JButton();
		register("btnLogoff", btnLogoff);
		gbc.gridy = 6;
		add(btnLogoff, gbc);
		btnLogoff.setEnabled(false);
		btnLogoff.addActionListener(buttonActionListener);
		//register for updates from the server:
		registerForUpdates();
		//fire up a timed refresh:
		spawnRefreshTimer();
		// With exactly one switch the combo fires no selection, so the listener is called by hand
		// to load that switch's sessions at once.
		if (cboSwitch.getItemCount() == 1) {
			switchSelectionListener.actionPerformed(new ActionEvent(this, 1, ""));
		}
	}

	//registers this panel against the event that says a col session
	//has changed without the user's knowledge!
	private void registerForUpdates() {
		ActionDef action = new UpdateAction();
		try {
			EventRegistry reg = EventRegistry.getEventRegistry();
			// The returned ID is the only handle for unregistering this action in destroy.
			updateEventID = reg.registerLocalAction("collection.status.update", action, new CollectionStatusUpdate());
		} catch (Exception e) {
			//just catch it
			Log.error(e, "C3CE00106-Error registering collection.status.update Event" );

		}
	}

	private void unregisterForUpdates() {
		ActionDef action = new UpdateAction();
		try {
			EventRegistry reg = EventRegistry.getEventRegistry();
			reg.unregisterAction("collection.status.update", updateEventID);
		} catch (Exception e) {
			Log.error(e, "C3CE00106-Error unregistering collection.status.update Event" );

		}
	}


	/**
	 * Unregistering and stopping the timer keeps server events and timed refreshes from reaching a
	 * discarded panel.
	 */
	public void destroy() {
		super.destroy();
		unregisterForUpdates();
		timer.stop();
		timer = null;
		btnStart.removeActionListener(buttonActionListener);
		btnStop.removeActionListener(buttonActionListener);
		btnRecover.removeActionListener(buttonActionListener);
		btnDemand.removeActionListener(buttonActionListener);
		btnLogon.removeActionListener(buttonActionListener);
		btnLogoff.removeActionListener(buttonActionListener);
		buttonActionListener = null;
		cboSwitch.removeActionListener(switchSelectionListener);
		switchSelectionListener = null;
		table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
		tableSelectionListener = null;
	}

	/**
	 * Does nothing until a switch has been chosen. The timer and the event registry call this from
	 * other threads, so the reload is moved onto the Swing event queue.
	 */
	public void refresh() {
		if (selectedPkSwitch != null) {
			Framework.invokeSwingSafe(new Runnable() {
				public void run() {
					refreshOnEventQueue();
				}
			});
		}
	}

	private void refreshOnEventQueue() {
		//get data from server:
		final Integer pkSwitch = selectedPkSwitch; //just in case
		RowDataStore rds = null;
		setWindowBusy(true);
		setStatusText(loadingMsg);
		try {
			// Worker.post runs the task off the event thread while the queue keeps pumping, so the
			// window stays responsive. A service failure inside the task is rethrown and reaches
			// the catch below.
			rds = (RowDataStore) Worker.post(new Task() {
				public Object run() throws Exception {
					try {
						return CollectionManager.getService().getCollectionSessions(pkSwitch);
					} catch (Exception e1) {
						throw e1;
					}
				}
			});
			table.setDataStore(rds, 2);
		} catch (Exception e) {
			Log.error(e, "Exception getting Collection Status Data from Server");
			Display.message(new SystemMessage("DATA-ERR"));
			return;
		} finally {
			clearStatusBar();
			// Runs even when the load fails. Buttons are cleared first and then re-derived for any
			// row still selected, so they always match the newly loaded data.
			table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
			table.getSelectionModel().addListSelectionListener(tableSelectionListener);
			resetButtons();
			if (table.getSelectedRow()>=0)
				{
				this.processHighlightedRow(); //process the highlighted row (if any)
				}
		}
	}
	//stores the selected row's session type and status and sets the buttons for it
	private void processHighlightedRow() {

		// Column 0 holds the session type and column 1 its status. A type not listed below leaves
		// every button disabled, because callers reset them first. The table selection listener
		// repeats this logic, so keep both in step.
		Vector v = table.getRowData(table.getSelectedRow());
		String sessionType = (String) v.elementAt(0);
		String status = (String) v.elementAt(1);
		//store them for later:
		this.selectedSessionType = sessionType;
		this.selectedSessionStatus = status;
		//reset the buttons
		if (status.equalsIgnoreCase("NOTENABLED")) {
			resetButtons();
			return;
		}
		if (sessionType.equalsIgnoreCase("ADMIN")) {
			processAdminButtons(status);
		}
		if (sessionType.equalsIgnoreCase("SMDR") ||
			sessionType.equalsIgnoreCase("ATT") ||
			sessionType.equalsIgnoreCase("KT") ||
			sessionType.equalsIgnoreCase("OM") ||
			sessionType.equalsIgnoreCase("AMA") ||
			sessionType.equalsIgnoreCase("RADIUS")) {
				processCollectionButtons(status, sessionType);
		}

	}
	//processes the action buttons for collection session
	private void processCollectionButtons(String status, String type) {
		//1. For SMDR to SDM...enable start only
		boolean isSDMSMDR = false;
		// For a DMS100 switch, SMDR counts as coming from SDM only when the switch summary says
		// so. That flag restricts Start and later hides Demand and Recover.
		if (selectedSwitchType.equals("DMS100") && type.equalsIgnoreCase("SMDR")) {
			SwitchSummary ss = SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(cboSwitch.getKeyValue()));
			if (ss.isSMDRFromSDM()) {
				isSDMSMDR = true;
			}
		}
		if (status.equalsIgnoreCase("AVAILABLE")) {
			//2. If DMS100 then check to see if admin is not logged on
			if (selectedSwitchType.equals("DMS100") && !getAdminStatus().equalsIgnoreCase("LOGGEDON")) {
				if (isSDMSMDR) {
					btnStart.setEnabled(true);
				}
				if (type.equalsIgnoreCase("AMA")) {
					btnStart.setEnabled(true);
				}
				if (type.equalsIgnoreCase("RADIUS")) {
					btnStart.setEnabled(true);
				}

			} else {
				btnStart.setEnabled(true);
			}
		}
		// Both spellings of the logged-on status are accepted.
		if (status.equalsIgnoreCase("LOGGEDON") || status.equalsIgnoreCase("LOGGED ON")) {
			btnLogoff.setEnabled(true);
			btnStart.setEnabled(true);
			btnRecover.setEnabled(true);
			btnDemand.setEnabled(true);
		}
		if (status.equalsIgnoreCase("COLLECT")) {
			btnStop.setEnabled(true);
			//Do not allow demand or recover for SMDR from SDM
			if (type.equals("SMDR") && (!type.equals("SMDR") || isSDMSMDR)){
				btnRecover.setEnabled(false);
				btnDemand.setEnabled(false);
			} else {
				btnRecover.setEnabled(true);
				btnDemand.setEnabled(true);
			}
		}
		if (status.equalsIgnoreCase("UNAVAIL")) {
			btnStart.setEnabled(true);
			btnLogon.setEnabled(true);
			btnRecover.setEnabled(true);
			btnDemand.setEnabled(true);
		}
		// Demand and Recover stay off while one of them is already running on this session.
		if (status.equalsIgnoreCase("DEMAND") || status.equalsIgnoreCase("RECOVER")) {
			btnDemand.setEnabled(false);
			btnRecover.setEnabled(false);
		}
	}

	//processes the action buttons for administration
	private void processAdminButtons(String status) {
		// Available and unavailable admin sessions may log on, and any other status may log off.
		// In view-only mode neither button is offered.
		if (status.equalsIgnoreCase("AVAILABLE") || status.equalsIgnoreCase("UNAVAIL")) {
			//Btn Login should be enable, logoff should be disabled
			if (!viewOnly) {
				btnLogon.setEnabled(true);
			}
		} else {
			if (!viewOnly) {
				btnLogoff.setEnabled(true);
			}
		}
	}

	/**
	 * Every selection path calls this first and then enables buttons selectively, so a button is
	 * never left enabled from the previous row.
	 */
	private void resetButtons() {
		btnStart.setEnabled(false);
		btnStop.setEnabled(false);
		btnRecover.setEnabled(false);
		btnDemand.setEnabled(false);
		btnLogon.setEnabled(false);
		btnLogoff.setEnabled(false);
	}

/**
  * action that fires when the collection status update event arrives
  **/
	private class UpdateAction implements ActionDef {

		public void doAction(String eventName, ParamSet args) {
			refresh();
		}
	}

	private void spawnRefreshTimer() {
		Runnable r = new Runnable() {
			public void run() {
				// Ticks while the panel is hidden are skipped.
				if (isShowing()) {
					refresh();
				}
			}
		};
		// Interval in milliseconds, so the table reloads every 15 seconds.
		long l = 15000;
		timer = new Timer(r, l, true);
		timer.start();
	}

	//Get the current admin status.  If the table has been initiated, then this should
	//be thread safe and up to date
	private String getAdminStatus() {
		// Reads the admin row from the table as last loaded. With no ADMIN row it returns
		// "Available", which the DMS100 start rule treats as not logged on.
		for (int i = 0 ; i<table.getRowCount(); i++) {
			Vector v = table.getRowData(i);
			if (((String)v.elementAt(0)).equalsIgnoreCase("ADMIN")) {
				return (String) v.elementAt(1);
			}
		}
		return "Available";
	}

	private class TableSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent lse) {
			resetButtons();
			// a reload clears the selection: no row to read
			if (table.getSelectedRow() < 0) {
				return;
			}
			Vector v = table.getRowData(table.getSelectedRow());
			String sessionType = (String) v.elementAt(0);
			String status = (String) v.elementAt(1);
			//store them for later:
			selectedSessionType = sessionType;
			selectedSessionStatus = status;
			//reset the buttons
			if (status.equalsIgnoreCase("NOTENABLED")) {
				resetButtons();
				return;
			}
			if (sessionType.equalsIgnoreCase("ADMIN")) {
				processAdminButtons(status);
			}
			if (sessionType.equalsIgnoreCase("SMDR") ||
				sessionType.equalsIgnoreCase("ATT") ||
				sessionType.equalsIgnoreCase("KT") ||
				sessionType.equalsIgnoreCase("OM") ||
				sessionType.equalsIgnoreCase("AMA") ||
				sessionType.equalsIgnoreCase("RADIUS")) {
					processCollectionButtons(status, sessionType);
			}
		}
	}

	/**
	 * Recover and Demand open panels seeded with the current selection. Start, Stop, Logon and
	 * Logoff each run a worker thread.
	 */
	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			//Remove the listSelectionListener until action completes... then readd it
			table.getSelectionModel().removeListSelectionListener(tableSelectionListener);
			if (ae.getSource() == btnRecover) {
				RecoverPanel rp = new RecoverPanel (selectedPkSwitch, selectedSwitchName , selectedSessionType, selectedSwitchType, selectedSessionStatus);
				RecoverPanel.Adapter ad = rp.getAdapter(rp);
				Framework.getViewManager().add(ad);
			}
			if (ae.getSource() == btnDemand) {
				DemandPanel dp = new DemandPanel (selectedPkSwitch, selectedSwitchName, selectedSessionType, selectedSwitchType, selectedSessionStatus);
				DemandPanel.Adapter ad = dp.getAdapter(dp);
				Framework.getViewManager().add(ad);
			}
			if (ae.getSource() == btnStart){
				new StartThread().start();
			}
			if (ae.getSource() == btnStop) {
				new StopThread().start();
			}
			if (ae.getSource() == btnLogon) {
				new LogonThread().start();
			}
			if (ae.getSource() == btnLogoff) {
				new LogoffThread().start();
			}
			// The listener is added back as soon as the workers are launched, not when they
			// finish.
			table.getSelectionModel().addListSelectionListener(tableSelectionListener);
		}
	}

	/** Listens for switch changes in the drop down.
	  */
	class SwitchSelectionListener implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
			//get the selected pk_switch
			Object o = cboSwitch.getKeyValue();
			//Get the selected value as well as make sure it is not null
			Object name = cboSwitch.getSelectedValue(1);
			Object type = cboSwitch.getSelectedValue(2);
			// A blank switch name or type aborts without changing the selected switch. The name is
			// stored before the type is checked, so a blank type can leave a new name paired with
			// the old key and type.
			if (name instanceof String) {
				String n = (String) name;
				if (n == null || n.equals("")) {
					return;
				} else {
					selectedSwitchName = (String) name;
				}
			}
			//Check to see if we are dealing with a 5ess, if we are then we want to hide certain buttons
			if (type instanceof String) {
				String t = (String) type;
				if (type == null || t.equals("")) {
					return;
				} else {

					// These switch types hide Recover, Demand, Logon and Logoff. Start and Stop
					// stay visible.
					if (t.equalsIgnoreCase("5ESS") || t.equalsIgnoreCase("SYSTEMX") || t.equalsIgnoreCase("GTD-5")) {
						showSMDRButtons(false);
					} else {
						showSMDRButtons(true);
					}
					selectedSwitchType = (String) type;
				}
			}

			Integer i = null;
			// The key may arrive as a String or an Integer. A blank string or any other type
			// leaves the selected switch unchanged and skips the refresh.
			if (o instanceof String) {
				String s = (String) o;
				if (s != null && !s.equals("")){
					i = NumberUtil.getInteger(s);
				}
			}
			else if (o instanceof Integer)
				i = (Integer)o;
			if (i != null){
				selectedPkSwitch = i;
				refresh();
			}
		}
	}

	private void showSMDRButtons(boolean show) {
		btnRecover.setVisible(show);
		btnDemand.setVisible(show);
		btnLogon.setVisible(show);
		btnLogoff.setVisible(show);

	}

	/**
	 * Opens a status dialog and asks the collection service to log on nopadmin, with progress
	 * reported through a RemoteStatusListener. Any failure shows a generic data error. Nothing
	 * refreshes afterwards, so the table waits for the timer or a server update event.
	 */
	class LogonThread extends OldSwingWorker {

		StatusListener sl;
		StatusPane sp;

		public LogonThread() {}

		public Object construct() {
			sp = new StatusPane(true);
			sp.setCancelButtonInitialMessage(getResourceString("Close"));
			try{
				sp.createDialog(parent, "Starting nopadmin").show();
				sp.sendStatusMessage("Starting nopadmin for  switch " + selectedSwitchName );

				sl = new RemoteStatusListener(sp);
				Log.info("C3CI00006-Starting NOP for switch " + selectedSwitchName);
				CollectionManager.getService().logonNop(selectedSwitchName, sl);
			} catch (Exception e) {
				Display.message(new SystemMessage("ERROR_GETTING_DATA"));
			}
			return null;
		}

		/** called after construct is done
			* if there are any UI widgets to manipulate they need to be done here
			* since this is definitely run on the EDT (Event Dispatch Thread)
			*/
		public void finished() {
		}

	}

	class LogoffThread extends OldSwingWorker {

		StatusListener sl;
		StatusPane sp;

		public LogoffThread() {}

		public Object construct() {
			sp = new StatusPane(true);
			sp.setCancelButtonInitialMessage(getResourceString("Close"));
			try{
				// An admin session is logged off as nopadmin. Other sessions are logged off by
				// their session type, with the switch key also passed.
				if (selectedSessionType.equalsIgnoreCase("ADMIN")) {
					sp.createDialog(parent, "Attempting to log off nopadmin for switch " + selectedSwitchName).show();
					sp.sendStatusMessage("Attempting to log off nopadmin for switch " + selectedSwitchName);
				} else {
					sp.createDialog(parent, "Attempting to log off " + selectedSessionType + " for switch " + selectedSwitchName).show();
					sp.sendStatusMessage("Logging off " + selectedSessionType +" for switch " + selectedSwitchName );
				}
				sl = new RemoteStatusListener(sp);
				Log.info("C3CI00007-Shutting down Process for switch " + selectedSwitchName + " for session "+ selectedSessionType);
				CollectionManager.getService().logoffProcess(selectedSwitchName, selectedSessionType, selectedPkSwitch, sl);
			} catch (Exception e) {
				Display.message(new SystemMessage("ERROR_GETTING_DATA"));
			}
			return null;
		}

		/** called after construct is done
			* if there are any UI widgets to manipulate they need to be done here
			* since this is definitely run on the EDT (Event Dispatch Thread)
			*/
		public void finished() {
		}

	}

	/**
	 * Stops collection of the selected session, then restarts the refresh timer and reloads at
	 * once so the new status shows without waiting a full interval.
	 */
	class StopThread extends OldSwingWorker {

		StatusListener sl;
		StatusPane sp;

		public Object construct() {
			sp = new StatusPane(true);
			sp.setCancelButtonInitialMessage(getResourceString("Close"));
			try{
				sp.createDialog(parent, "Stopping collection of " + selectedSessionType + " for switch " + selectedSwitchName).show();
				sp.sendStatusMessage("Stopping collection of " + selectedSessionType +" for switch " + selectedSwitchName );
				sl = new RemoteStatusListener(sp);
				Log.info("C3CI00008-Shutting down Process for switch " + selectedSwitchName + " for session "+ selectedSessionType);
					CollectionManager.getService().stopProcess(selectedSwitchName, selectedSwitchType, selectedSessionType, sl);
			} catch (Exception e) {
				Display.message(new SystemMessage("ERROR_GETTING_DATA"));
			}
			return null;
		}

		/** called after construct is done
			* if there are any UI widgets to manipulate they need to be done here
			* since this is definitely run on the EDT (Event Dispatch Thread)
			*/
		public void finished() {
			timer.restart();
			refresh();
		}

	}

	/**
	 * Starts collection of the selected session and passes its current status to the service. It
	 * reloads the table the same way as StopThread.
	 */
	class StartThread extends OldSwingWorker {

		StatusListener sl;
		StatusPane sp;

		public Object construct() {
			sp = new StatusPane(true);
			sp.setCancelButtonInitialMessage(getResourceString("Close"));
			try{
				sp.createDialog(parent, "Starting collection of " + selectedSessionType + " for switch " + selectedSwitchName).show();
				sp.sendStatusMessage("Starting collection of " + selectedSessionType +" for switch " + selectedSwitchName );
				sl = new RemoteStatusListener(sp);
				Log.info("C3CI00009-Starting up Process for switch " + selectedSwitchName + " for session "+ selectedSessionType);
					CollectionManager.getService().startProcess(selectedSwitchName, selectedSwitchType, selectedSessionType, selectedSessionStatus, sl);
			} catch (Exception e) {
				Display.message(new SystemMessage("ERROR_GETTING_DATA"));
			}
			return null;
		}

		/** called after construct is done
			* if there are any UI widgets to manipulate they need to be done here
			* since this is definitely run on the EDT (Event Dispatch Thread)
			*/
		public void finished() {
			timer.restart();
			refresh();
		}

	}

	/** convienence function to get a string from the i18n manager.
		* it simply says that the caller object is this class, which
		* is helpful to prevent repeating yourself all the time.
		* @param String name the name under the component tag: attribute.
		* @return String the resource string
		*/
	private String getResourceString(String name) {
		return I18NManager.getString(this, name);
	} // end getResourceString

}

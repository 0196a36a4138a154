package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.StartToolAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.JImageCheckBox;
import strata.common.gui.NoFocusCellRenderer;
import strata.common.gui.SgTable;
import strata.common.gui.SortEvent;
import strata.common.gui.SortListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.log.LogListener;
import strata.common.service.log.LogViewer;
import strata.common.service.resource.ResourceManager;
import strata.util.GCHelper;
import strata.util.NameValueFilter;
import strata.util.NameValueFilterCompileException;
import strata.util.SwingWorkerFinished;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Graphical interface to view C3C Logs.
 *
 * @see SwingWorkerFinished
 * @see LogViewer
 */
public final class ErrorLogViewer extends FrameworkPanel implements LogViewer,
																	GCHelper,
																	SwingWorkerFinished,
                                                   					LogMessageController,
                                                   					SortListener
{

	// The index for the status messages. Note each index MUST have an unique number between 0 & statusMessagesCount
	// Moreover keep in mind that the message labeled with <code>VALIDATE_FILTER</code> is associated with 0,
	// the <code>CLEAN_TABLE</code> carries 1 and so on.
	public static final int VALIDATE_FILTER	= 0;
	public static final int CLEAN_TABLE 	  = 1;
	public static final int READ_LOG 		   = 2;
	public static final int FILTER_INVALID	= 3;
	public static final int ONE_MESSAGE_COUNT= 4;
	public static final int MESSAGES_COUNT	= 5;
	public static final int SELECT_MESSAGE	= 6;

	/**
	 * Lazily filled cache of the localized status texts, indexed by the constants above. It is
	 * static, so every instance shares the first texts loaded.
	 */
	public static String[] statusMessages = null;
	/**
	 * Must equal the number of status constants (seven, 0 to 6), because it sizes the cache array
	 * that those constants index.
	 */
	public static final int statusMessagesCount = 7;

	/**
	 * While the log file is being read, incoming rows are collected and handed to the table in
	 * batches of this many. It is also the initial capacity, so a batch never makes the list grow.
	 */
	private static final int BUFFER_SIZE = 200;

	// private fields
	private boolean debugLogsSelected	= true;
	private boolean errorLogsSelected	= true;
	private boolean warningLogsSelected = true;
	private boolean infoLogsSelected	= true;
	private boolean faultLogsSelected	= true;
	/**
	 * When false, Set Filter first reads the history from the server's log file, then monitors.
	 */
	private boolean monitorOnlySelected = false;

	private JTextField 	txfMessageFilter;
	private JButton		btnSetFilter;
	private JToggleButton tglFilterPanel = null;

	private JPanel pnlFilterTool = null;

	private int filterToolPreviousHeight = 0;

	/**
	 * The current listener used to listen for messages on the log.
	 */
	private LogListener lmm = null;

	/**
	 * The ID of the {@link LogListener} created when the <code>ErrorLogViewer</code> requested
	 * for the Log to be monitored.
	 */
	private int logListenerID;

	/**
	 * The worker used to read the existing messages is the log.
	 */
	private LogFileReader logFileReader = null;

	/**
	 * Flag that indicates if the LogFileReader is currently working or not.
	 */
	private boolean isReadingLogFile = false;

	/**
	 * Flag that indicates if the user have requested the cancellation of an ongoing
	 * read file operation.
	 */
	private boolean cancelRequestFromUser = false;

	/**
	 * Rows received while the log file is being read. A full list is handed off to a
	 * MessageTableFiller and this field is reset to null, so each list is filled by one owner at a
	 * time.
	 */
	private ArrayList messageBuffer = null;

	/**
	 * The {@link LogMessage} property sheet that displays the properties of the selected {@link LogMessage}.
	 */
	private LogMessagePropertySheet lmps = null;

	private JToggleButton tglLogDetail = null;

	// The page items
	private SgTable messageTable;
	private JScrollPane tableScroll;
	private JPanel pnlTable;

	/**
	 * colNames, colTypes and colWidths are parallel arrays indexed by column. The row Vectors
	 * built in sendToClient must add their six values in this same order.
	 */
	private String[] colNames = {
		ResourceManager.getString(this,"colOne"),
		ResourceManager.getString(this,"colTwo"),
		ResourceManager.getString(this,"colThree"),
		ResourceManager.getString(this,"colFour"),
		ResourceManager.getString(this,"colFive"),
		ResourceManager.getString(this,"colSix")};

	/**
	 * Column 0 holds the LogMessage itself. getSelectedLog reads it back with elementAt(0), so it
	 * must stay first.
	 */
	private Class[] colTypes = {
		LogMessage.class,
		ImageIcon.class,
		String.class,
		String.class,
		String.class,
		String.class};

	private int[] colWidths = {
		0,
		-50,
		75,
		90,
		300,
		100};

	/**
	 * Builds the user interface.
	 */
	public void init()
	{
		tglLogDetail = new JToggleButton();
		tglLogDetail.setIcon(Util.getIcon(ResourceManager.getString(this,"tglLogDetail.icon")));
		register("tglLogDetail", tglLogDetail);

		tglLogDetail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JToggleButton btn = (JToggleButton)ae.getSource();

				if (btn.getModel().isSelected()) {
					showLogDetail();
				}
				else {
					hideLogDetail();
				}
				btn = null;
			}
		});

		tglLogDetail.setEnabled(false);

		tglFilterPanel = new JToggleButton();
		tglFilterPanel.setSelected(true);
		register("tglFilterPanel_hide", tglFilterPanel);

		tglFilterPanel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JToggleButton btn = (JToggleButton)ae.getSource();

				if (btn.getModel().isSelected()) {
					showFilterPanel();
				}
				else {
					hideFilterPanel();
				}
				btn = null;
			}
		});

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);

		// Add the log detail and the filter toggle buttons
		toolbar.add(tglLogDetail);
		toolbar.add(tglFilterPanel);

		// Create the components for the filter panel.
		// First, create the the checkboxes
		JImageCheckBox chkDebugLogs = new JImageCheckBox( "chkDebugLogs", debugLogsSelected);
		register("chkDebugLogs", chkDebugLogs);
		chkDebugLogs.updateUI();
		// Add action listener
		chkDebugLogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				debugLogsSelected = ((JCheckBox)ae.getSource()).getModel().isSelected();
			}
		});

		JImageCheckBox chkErrorLogs = new JImageCheckBox( "chkErrorLogs", errorLogsSelected);
		register("chkErrorLogs", chkErrorLogs);
		chkErrorLogs.updateUI();
		// Add action listener
		chkErrorLogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				errorLogsSelected = ((JCheckBox)ae.getSource()).getModel().isSelected();
			}
		});

		JImageCheckBox chkWarningLogs = new JImageCheckBox( "chkWarningLogs", warningLogsSelected);
		register("chkWarningLogs", chkWarningLogs);

		// Add action listener
		chkWarningLogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				warningLogsSelected = ((JCheckBox)ae.getSource()).getModel().isSelected();
			}
		});

		JImageCheckBox chkInfoLogs = new JImageCheckBox( "chkInfoLogs", infoLogsSelected);
		register("chkInfoLogs", chkInfoLogs);

		//Add action listener
		chkInfoLogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				infoLogsSelected = ((JCheckBox)ae.getSource()).getModel().isSelected();
			}
		});

		JImageCheckBox chkFaultLogs = new JImageCheckBox( "chkFaultLogs", faultLogsSelected);
		register("chkFaultLogs", chkFaultLogs);

		//Add action listener
		chkFaultLogs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				faultLogsSelected = ((JCheckBox)ae.getSource()).getModel().isSelected();
			}
		});

		// Now add the checkboxes to the panel.
		JPanel pnlCheckContent = new JPanel(new TableLayout());
		pnlCheckContent.setBorder(BorderFactory.createEmptyBorder(0,11,6,6));
		pnlCheckContent.add("0 0 lwW", chkErrorLogs);
		pnlCheckContent.add("0 1 lwW", chkWarningLogs);
		pnlCheckContent.add("0 2 lwW", chkInfoLogs);
		pnlCheckContent.add("1 0 lwW", chkFaultLogs);
		pnlCheckContent.add("1 1 lwW", chkDebugLogs);

		JPanel pnlCheck = new JPanel(new BorderLayout());
		pnlCheck.setBorder(BorderFactory.createTitledBorder("pnlCheck"));
		register("pnlCheck", pnlCheck.getBorder());
		pnlCheck.add(pnlCheckContent);

		// We have all check boxes, now create the text fields
		JLabel lblMessageFilter = new JLabel();
		register("lblMessageFilter",lblMessageFilter);

		txfMessageFilter = new JTextField();

		// Create the panel that displays the text fields.
		JPanel pnlFilterText = new JPanel(new TableLayout());
		pnlFilterText.setBorder(BorderFactory.createEmptyBorder(12,6,5,5));
		pnlFilterText.add("0 1 lhHwW", lblMessageFilter);
		pnlFilterText.add("1 1 lhH", txfMessageFilter);

		// Create the button that applies the filter.
		btnSetFilter = new JButton();
		register("btnSetFilter", btnSetFilter);

		// Bind the set filter functionality to the button.
		btnSetFilter.addActionListener(new SetFilterActionListener());

		JPanel pnlButtonContent = new JPanel(new FlowLayout());
		pnlButtonContent.add(btnSetFilter);
		JPanel pnlButtons = new JPanel(new TableLayout());
		pnlButtons.add("0 0 hHwWr", pnlButtonContent);


		// Create the filter panel with it's relevant properties.
		pnlFilterTool = new JPanel();

		BoxLayout bl = new BoxLayout(pnlFilterTool, BoxLayout.Y_AXIS);
		pnlFilterTool.setLayout(bl);
		pnlFilterTool.setBorder(BorderFactory.createEmptyBorder(5,5,6,6));
		filterToolPreviousHeight = 170;

		// Now add the components to the filter panel.
		pnlFilterTool.add(pnlCheck,BorderLayout.WEST);
		pnlFilterTool.add(pnlFilterText,BorderLayout.CENTER);
		pnlFilterTool.add(pnlButtons, BorderLayout.SOUTH);
		pnlFilterTool.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this,"filterTitle")));

		// Create the table with the displayed list of messages
		messageTable = new SgTable();
		messageTable.setColumnModel(new NoMovingColumnModel());
		messageTable.setColumnTypes(colTypes);
		messageTable.setColumnData(colWidths, colNames);
		messageTable.addSortListener(this);
		messageTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		messageTable.getSelectionModel().addListSelectionListener(new MyListSelectionListener());

		// Add a MouseListener to the table
		messageTable.addMouseListener(new MyMouseListener());

		// Associate a renderer for ImageIcons. We need one because the default cell renderer
		// doesn't cater for ImageIcons.
		NoFocusCellRenderer iconRenderer = new NoFocusCellRenderer() {
            // Column 1 values come from getSmallIconType and must be Icons (or null) for this cast
            // to hold.
            public void setValue(Object value) {
                setIcon((Icon) value);
            }
        };
		iconRenderer.setHorizontalAlignment(JLabel.CENTER);
        messageTable.setDefaultRenderer(ImageIcon.class, iconRenderer);

        // Keeps the same no-focus rendering for the text columns as for the icon column.
        messageTable.setDefaultRenderer(String.class, new NoFocusCellRenderer());

        iconRenderer = null;

		// Table without grid lines.
        messageTable.setShowGrid(false);

		// We need to add a scroll pane to the table
		tableScroll = SgTable.createTableScrollPane(messageTable);
		tableScroll.setPreferredSize(new Dimension(600, 200));
		pnlTable = SgTable.createPanel(tableScroll);

		JPanel pnlMain = new JPanel(new BorderLayout());
		pnlMain.add(pnlFilterTool, BorderLayout.NORTH);
		pnlMain.add(pnlTable, BorderLayout.CENTER);

		add(toolbar, BorderLayout.NORTH);
		add(pnlMain, BorderLayout.CENTER);

		// Writes the initial count of zero rows. This uses the singular message, because only
		// counts above one use the plural.
		writeStatusBarText();

        // The initial click comes last because the filter listener reads the checkboxes and the
        // text field, fills the table and registers the log listener. All of these must already
        // exist.
        setVisible(true);

		// Press the setFilter button so that the filter
		// is set on startup.
		btnSetFilter.doClick();
    }

    /**
	 * @see FrameworkPanel#destroy()
	 */
	public void destroy() {
		// Unregisters by the ID returned from addLogListener. The reference is then dropped so a
		// later destroy does not remove the same ID twice.
		if (lmm != null) {
			// Remove the listener first, there is no testing as to whether
			// the remove was successful or not.
			Log.removeLogListener(logListenerID);
			lmm = null;
		}

		if (lmps != null) {
			// The log messages property sheet must be destroyed
			lmps.getProxy().setClosed(true);
			lmps = null;
		}
	}


	/**
	 * Shows the log detail screen, if its not visible, or brings it up to the
	 * front. If this screen is already visible, brings it to the front.
	 */
	public void showLogDetail() {
		LogMessagePropertySheet.Adapter ad = null;
		try {
			// The sheet is created and added to the view manager only once. Later calls just point
			// it at the current selection. On an empty table getSelectedLog returns null, so the
			// sheet starts with no log.
			if (lmps == null) {
				lmps = new LogMessagePropertySheet(this, getSelectedLog());
		    	ad = lmps.getAdapter(lmps);
			    Framework.getViewManager().add( ad );
			}
			else {
				lmps.updateSelectedLog();
				lmps.updateGUI();
			}

			lmps.getProxy().setVisible(true);
			// Set it to the front
			lmps.getProxy().toFront();
			// Keeps the toolbar toggle in step when the sheet is opened by a double click or by
			// LogDetailAction instead of by the toggle.
			tglLogDetail.getModel().setSelected(true);
		}
		finally {
			ad = null;
		}
	}


	/**
	 * Hides the log detail.
	 */
	private void hideLogDetail() {

		// The property sheet must exist when this method is called.
		lmps.getProxy().setVisible(false);
		// lmps is dereferenced unconditionally above, so callers must only hide while a sheet
		// exists.
		tglLogDetail.getModel().setSelected(false);
	}


	/**
	 * Displays the filter panel. The action to display or hide the panel was
	 * decoupled from the action to register the button or compute the parameters
	 * in case a rezise of the application is in order in light of what has happened.
	 * This method does not need to know the specifics of the location or upacking of
	 * the filter panel.
	 *
	 */
	private void showFilterPanel() {
		// Register the button
		register("tglFilterPanel_hide",tglFilterPanel);

		// Set the PreferredSize first to that of the table so that it does not collapse
		// anymore.
		pnlTable.setPreferredSize(pnlTable.getSize());

		// The panel is already part (contained) within the application, so we only
		// need to set its visible property to true, directly.
		pnlFilterTool.setVisible(true);
		pnlFilterTool.setEnabled(true);

		// Restore the height the panel had before it was hidden.
		pnlFilterTool.setPreferredSize(new Dimension(pnlFilterTool.getWidth(), filterToolPreviousHeight));
		getProxy().pack();
	}


	/**
	 * Hides the filter panel. The action to hide or display the panel was decoupled from
	 * the action to change the state of the button or compute the position and parameters
	 * for the application. This method does not need to know the specifics of the location or
	 * upacking of the filter panel.
	 */
	private void hideFilterPanel() {
		// Register the button
		register("tglFilterPanel_show",tglFilterPanel);

		// Set the PreferredSize first to that of the table so that it does not collapse
		// anymore.
		pnlTable.setPreferredSize(pnlTable.getSize());

		// Get the current size of the filter and save the value for when is needed again.
		filterToolPreviousHeight = pnlFilterTool.getHeight();
		pnlFilterTool.setPreferredSize(new Dimension(pnlFilterTool.getWidth(), 0));
		pnlFilterTool.setEnabled(false);
		pnlFilterTool.setVisible(false);

		// Repack the window for the new layout.
		getProxy().pack();
	}

	/**
	 * Binds the set filter functionality to the set filter button.
	 */
	private final class SetFilterActionListener implements ActionListener
	{
		/**
		 * Intercepts actions performed.
		 *
		 * @param	ae	The event that has taken place.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			try {
				// Before anything happens, we must compile the expression so that if
				// incorrect input is in the fields, those are notified before doing something to the
				// current data contained in the application (such as clearing all the current messages).
				btnSetFilter.setEnabled(false); // Disable the button so that a user doesn't click on it again
				setWindowBusy(true);
				// Write the status of the application to it's status bar, so that the user is informed that
				// the application is working on his request.
				setStatusText(getStatusMessage(VALIDATE_FILTER));

				// Compiles the filter before the table is cleared. If the text is invalid, the
				// exception skips the clearing and the rows on screen stay as they were.
				NameValueFilter nvf = new NameValueFilter(getFilterText());

				// Write to the status bar which process is now being performed.
				setStatusText(getStatusMessage(CLEAN_TABLE));

				// Clean up the table.
				messageTable.clear();
				messageTable.clearSelection();

				// Start the thread that obtains the existing messages from the log.
				if (!monitorOnlySelected) {
					setStatusText(getStatusMessage(READ_LOG));

					// While this flag is set, sendToClient buffers rows instead of adding them
					// directly.
					isReadingLogFile = true;
					// At the beginning, we set the cancel request from the user to false.
					cancelRequestFromUser = false;

					logFileReader = new LogFileReader(ErrorLogViewer.this,
												      new RemoteStatusListener(new LogStatusListener()),
					                                  nvf.getRule());
					logFileReader.start();
				}

				// Now the Log listener must use the new filter.
				if (lmm != null) {
					// The listener has already been registered, so all that is needed is to change its filter rule.
					Log.setListenerFilterRule(logListenerID, getFilterText());
				}
				else {
					// Create an exported listener so that this instance can start to receive events
					// from the Log system.
					lmm = LogMonitorManager.createExported(ErrorLogViewer.this);

					// Now we need to register the listener just created so that it starts receiving events.
					logListenerID = Log.addLogListener(lmm, getFilterText());
				}

				// When no log file reader was started, finish the work done here (reset the flag
				// isReadingLogFile, and be ready for other time the user wants to use it).
				if (monitorOnlySelected)
					workFinished();
			}
			catch (NameValueFilterCompileException nvfce) {
				// Only this branch undoes the button and busy state itself. The normal path leaves
				// that to workFinished.
				setStatusText(getStatusMessage(FILTER_INVALID));

				btnSetFilter.setEnabled(true);		// Re-enable the button so that the user can try again.
				setWindowBusy(false);
				Log.error(nvfce, "C3CE00036-The filter entered is not valid.\n" + nvfce.getDiagnostic());
			}
		}
	}


	/**
	 * Returns the filter text.
	 *
	 * @return	The filter text to be passed to the <code>NameValueFilter</code> and
	 * 			the <code>LogFileReader</code> object in order to filter correctly all
	 * 			the mesaages (the existing ones in the log and the incoming ones).
	 */
	private String getFilterText() {
		StringBuffer result = new StringBuffer(70);
		// Used to store the validated user input.
		String userInput = null;
		// Used to check if a filter for a given message type has a preceding condition.
		boolean firstCondition = true;

		// With every type checked, a single wildcard condition is used. Otherwise each unchecked
		// type adds a negated condition, joined with &&. For example, unchecking Error and Debug
		// gives "(type != ERROR) && (type != DEBUG_LO)".
		if (	errorLogsSelected &&
				warningLogsSelected &&
				infoLogsSelected &&
				faultLogsSelected &&
				debugLogsSelected ) {
			result.append("(type == *)");
		}
		else {
			if ( ! errorLogsSelected) {
				// firstCondition suppresses the leading " && " only for the first condition
				// written. Every later unchecked type is prefixed with it.
				firstCondition = false;
				result.append("(type != ERROR)");
			}
			if ( ! debugLogsSelected) {
				if (firstCondition)
					firstCondition = false;
				else
					result.append(" && ");

				result.append("(type != DEBUG_LO)");
			}
			if ( ! warningLogsSelected) {
				if (firstCondition)
					firstCondition = false;
				else
					result.append(" && ");

				result.append("(type != WARNING)");
			}
			if ( ! infoLogsSelected) {
				if (firstCondition)
					firstCondition = false;
				else
					result.append(" && ");

				result.append("(type != INFO)");
			}
			if ( ! faultLogsSelected) {
				if (firstCondition)
					firstCondition = false;
				else
					result.append(" && ");

				result.append("(type != FAULT)");
			}
		}
		// The trimmed text is placed inside the quotes exactly as typed. A double quote in it
		// therefore becomes part of the filter syntax, and any compile error surfaces in the
		// listener's catch. For example, "disk" appends ' && (message CONTAINS "disk")'.
		userInput = txfMessageFilter.getText().trim();
		// There are no checks to make sure the user constructs a correct filter; if the user's input
		// turns out to be invalid, compiling the filter will throw an exception.
		// The only check made is that the trimmed input isn't empty.
		if ( ! userInput.equals("")) // The user typed something useful.
			result.append(" && (message CONTAINS \"" + userInput + "\")");

		return result.toString();
	}


	/**
	 * Writes to the status bar the number of messages in the <code>messageTable</code>.
	 * Moreover, if a message is selected, also appends a string indicating which message
	 * is it.
	 */
	private synchronized void writeStatusBarText() {
		int count = 0;	// # of records in table.
		int selected = 0; // the selected row, if -1 is returned, it means that no row is selected.
		StringBuffer statusBarText = null;
		try {
			count = messageTable.getRowCount();
			selected = messageTable.getSelectedRow();
			statusBarText = new StringBuffer();

			// Counts of 0 and 1 both use the singular message.
			if(count>1)
				statusBarText.append(getStatusMessage(MESSAGES_COUNT,new String[]{""+count}));
			else
				statusBarText.append(getStatusMessage(ONE_MESSAGE_COUNT,new String[]{""+count}));

			// Append more text if one of the messages available has been selected.
			if (selected >= 0 && count > 0) {
				// There is a selected row. The rows are numbered from 0 to
				// count-1.
				statusBarText.append(" - " + getStatusMessage(SELECT_MESSAGE,new String[]{""+(selected+1)}));
			}
			setStatusText(statusBarText.toString());
			statusBarText = null;
		}
		finally {
			statusBarText = null;
		}
	}


	/**
	 * Returns the message in index for status messages. The message is loaded from the
	 * localization files the first time it is requested.
	 *
	 * @param	messageType	The identifier for the message, index in the array <code>statusMessages</code>.
	 * @return	The String associated to the identifier.
	 * @throws	IllegalStateException	If the identifier for the status message does not exist.
	 * @see		#getStatusMessage(int, String[])
	 */
	private String getStatusMessage(int messageType) {
		return getStatusMessage(messageType, null);
	}


	/**
	 * Returns the message in index for status messages. The message is loaded from the
	 * localization files the first time it is requested.
	 * Each % in the string recovered from the localization file is replaced, in order,
	 * by the entries in the array.
	 *
	 * @param	messageType	The identifier for the message, index in the array <code>statusMessages</code>.
	 * @param	args			The values that replace the % in the message.
	 * @return	The String associated to the identifier.
	 * @throws	IllegalStateException	If the identifier for the status message does not exist.
	 * @see		#getStatusMessage(int)
	 */
	private String getStatusMessage(int messageType, String[] args) {
		String result = null;
		String resourceString = null;
		if (statusMessages == null)
			statusMessages = new String[statusMessagesCount];

		// messageType must lie between 0 and statusMessagesCount - 1, because it indexes the cache
		// before the switch is reached.
		if (statusMessages[messageType] == null) {
			// The message has not been loaded into the array yet, so load it from the resource.
			// Determine the string from which the message must be retrieved.
			switch(messageType) {
				case VALIDATE_FILTER :
					resourceString = "statusMessage.validateFilter";
					break;
				case CLEAN_TABLE :
					resourceString = "statusMessage.cleanTable";
					break;
				case READ_LOG :
					resourceString = "statusMessage.readLog";
					break;
				case FILTER_INVALID :
					resourceString = "statusMessage.filterInvalid";
					break;
				case ONE_MESSAGE_COUNT :
					resourceString = "statusMessage.oneMessageCount";
					break;
				case MESSAGES_COUNT :
					resourceString = "statusMessage.messagesCount";
					break;
				case SELECT_MESSAGE :
					resourceString = "statusMessage.selectMessage";
					break;
				default :
					// The message cannot be retrieved
					throw new IllegalStateException("The status message type is invalid");
			}

			// Stored so the resource lookup happens only once per message type.
			statusMessages[messageType] = ResourceManager.getString(this,resourceString);
		}

		result = statusMessages[messageType];

		if (args != null) {
			// Replace the %'s in the string retrieved with
			// whatever has been sent over.
			int i = 0;
			int pos = 0;
			// Each pass replaces the first remaining % with the next argument. It stops when
			// either runs out, so extra % characters stay literal. For example, "% of % rows" with
			// {"3"} gives "3 of % rows". The arguments passed here are only digits, so none of
			// them adds a new %.
			while(result.indexOf("%") >= 0 && i < args.length) {
				pos = result.indexOf("%");
				result = result.substring(0,pos) + args[i++] + result.substring(pos+1);
			}
		}
		return result;
	}


	/**
	 * Callback type method that is called once
	 * the processing has been finished.
	 */
	public synchronized void workFinished() {
		// If there is anything in the buffer, it's time to dump everything into the table. Run the object's run method
		// to do so.
		if (messageBuffer != null) {
			(new MessageTableFiller(messageBuffer)).run();
			messageBuffer = null;
		}

		isReadingLogFile = false;
		cancelRequestFromUser = false;
		// Update the status bar's info
		writeStatusBarText();
		// Release the reader.
		logFileReader = null;
		btnSetFilter.setEnabled(true);
		setWindowBusy(false);
	}


	/**
	 * Receives a log message and adds it to the table, or buffers it while
	 * the log file is being read.
	 */
	public synchronized void sendToClient(HashMap message) {
		// Now create a LogMessage object out of it.
		Vector items = null;
		LogMessage log = null;
		if (message != null) {
			try {
				log = new LogMessage(message);

				items = new Vector(colNames.length);
				items.add(log);
				items.add(log.getSmallIconType());
				items.add(log.getDate());
				items.add(log.getTime());
				items.add(log.getShortMessage());
				items.add(log.getThreadName());

				// Add the new message to the table
				if (isReadingLogFile) {
					if (messageBuffer == null)
						messageBuffer = new ArrayList(BUFFER_SIZE);
					messageBuffer.add(items);
					// Equality is enough because the list is replaced as soon as it reaches this
					// size, so it never grows past it.
					if (messageBuffer.size() == BUFFER_SIZE) {
						// Let the Swing thread do it, thus putting the current items to be displayed
						Framework.invokeSwingSafe( new MessageTableFiller(messageBuffer) );
						// The Swing will take care of eliminating all the elements contained in messageBuffer ArrayList,
						// so just delete its current reference
						messageBuffer = null;
					}
				}
				else {
  				int selectedRow = messageTable.getSelectedRow();

          messageTable.insertItem(0, items);

  				// When a new item has arrived, keep the previously selected log item selected
  				// even if its position in the table has changed.
  				if (selectedRow >= 0 && messageTable.getRowCount() > 0) {

          			moveToLog(selectedRow+1);
				}

				// Update the status bar's text
				writeStatusBarText();
			}
			}
			finally {
				items = null;
				log = null;
			}
		}
	}


    /**
     * Text messages are ignored.
     */
	public void sendToClient(String message) {
	}


	/**
	 * Returns the selected {@link LogMessage} object on the table.
	 * If there are no selected rows, the method automatically moves to the first
	 * {@link LogMessage} in the list.
	 *
	 * @return	The selected {@link LogMessage}, or <code>null</code> if the table is empty.
	 * @throws	IllegalStateException	If more than one row is selected.
	 */
	public LogMessage getSelectedLog() {
		int rowCount = 0;
		Vector row = null;
	    LogMessage result = null;
		try {
			rowCount = messageTable.getSelectedRowCount();

			// Only a single selected row maps to one LogMessage. Multiple selection is rejected.
			if (rowCount > 1)
		        throw new IllegalStateException("getSelectedLog() - There is " + rowCount + " items selected.");
        	else if (rowCount == 0) {
        		// When there's no selected item, the first one is
        		// returned if it exists.
				if (moveToFirstLog()) {
	        		row = messageTable.getRowData(messageTable.getSelectedRow());
		    	    result = (LogMessage)row.elementAt(0);
				}
        	}
        	else {
        		row = messageTable.getRowData(messageTable.getSelectedRow());
        		result = (LogMessage)row.elementAt(0);
        	}
		}
		finally {
			row = null;
		}
		return result;
	}


	/**
	 * If possible, moves to the row immediately after the one currently
	 * selected on the grid. If this is the last row, or there is no selected row,
	 * it moves to the first of the rows available.
	 *
	 * @see	LogViewer#moveToNextLog()
	 * @return	<code>true</code>	If the move has been performed successfully, <code>false</code> otherwise.
	 *
	 */
	public boolean moveToNextLog() {
		int currentRow = 0;
		boolean result = false;
		if (messageTable.getSelectedRowCount() == 0)
			result = moveToFirstLog();
		else {
			currentRow = messageTable.getSelectedRow();
			if (currentRow + 1 < messageTable.getRowCount()) {
				moveToLog(currentRow+1);
				result = true;
			}
			// Wrap around to the first log item.
			else
				result = moveToFirstLog();
		}
		return result;
	}


	/**
	 * If possible, moves to the row immediately before the one currently
	 * displayed on the grid. If this is the first row, the last element is retrieved,
	 * in case of being possible to retrieve an element at all.
	 *
	 * @see	LogViewer#moveToPreviousLog()
	 * @return	<code>true</code>	If the move has been performed successfully, <code>false</code> otherwise.
	 */
	public boolean moveToPreviousLog() {
		int currentRow = 0;
		boolean result = false;
		if (messageTable.getSelectedRowCount() == 0)
			result = moveToFirstLog();
		else {
			currentRow = messageTable.getSelectedRow();
			if (currentRow > 0) {
				moveToLog(currentRow - 1);
				result = true;
			}
			else
				result = moveToLastLog();
		}
		return result;
	}


	/**
	 * Move to the first log in the <code>messageTable</code>.
	 *
	 * @return	<code>true</code> If the move to the first log within the messages available
	 * 			has been satisfactory, if it was not possible to perform the move (for example,
	 * 			because there are no available messages to be displayed, the method retunrs false.
	 */
	private boolean moveToFirstLog() {
		boolean result = false;
		if (messageTable.getRowCount() > 0) {
			moveToLog(0);
			result = true;
		}
		return result;
	}


	/**
	 * Move to the last log in the <code>messageTable</code>.
	 *
	 * @return	<code>true</code> If the move to the last log within the messages available
	 * 			has been satisfactory, if it was not possible to perform the move (for example,
	 * 			because there are no available messages to be displayed, the method retunrs false.
	 */
	private boolean moveToLastLog() {
		int row = messageTable.getRowCount();
		boolean result = false;
		if (row > 0) {
			moveToLog(row - 1);
			result = true;
		}
		return result;
	}


	/**
	 * Moves to the row indicated in the <code>row</code> argument.
	 * A check to determine if the row indicated is less than the
	 * size of the elements in the table is <b>not</b> performed here.
	 */
	private void moveToLog(int row) {
		// First, select it
		messageTable.getSelectionModel().setSelectionInterval(row, row);
		Rectangle cellRect = messageTable.getCellRect(row, 0, true);
		// Then scroll to it
		if (cellRect != null)
			messageTable.scrollRectToVisible(cellRect);
	}


    /**
     * @see LogMessageController#onPropertySheetDestroy()
     */
    public void onPropertySheetDestroy()
    {
		// The lmps has already been closed, just remove the
		// reference to the sheet.
		hideLogDetail();
    	lmps = null;
    }


    /**
     * @see LogMessageController#onPropertySheetClose()
     */
    public void onPropertySheetClose()
    {
        // In this case, lmps is not closed, only hidden.
        hideLogDetail();
    }


    /**
     * Sorting reorders the rows, so an open sheet is pointed at the log now under the selection.
     */
    public void tableSorted(SortEvent se)
    {
		if (lmps != null)
	        lmps.updateSelectedLog();
    }


    /**
	 * Returns the actions offered by this tool.
	 */
	public Vector getAbstractActionsList() {
		Vector v = new Vector();
		v.addElement((new LogDetailAction(ResourceManager.getString(this,"logDetailAction"), Util.getIcon(ResourceManager.getString(this,"logDetailIcon")))));
		return v;
	}


	/**
	 * Action meant to be used to show the log details.
	 */
	private final class LogDetailAction extends AbstractAction
	{
		public LogDetailAction(String name, Icon icon)	{
			super(name, icon);
		}

		public void actionPerformed(ActionEvent ae) {
			showLogDetail();
		}
	}


	/**
	 * Intercepts row selection events so that the selected
	 * item is displayed on the status bar.
	 */
	private final class MyListSelectionListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent lse) {
			// The status bar must be updated each time there is a selection or no selection
			// at all.
			writeStatusBarText();
			// Enable or disable the log detail properties button based on whether
			// the selection model is empty or not.
			ListSelectionModel lsm = (ListSelectionModel)lse.getSource();

			// The detail toggle is usable only while a row is selected.
			if (lsm.isSelectionEmpty())
				tglLogDetail.setEnabled(false);
			else
				tglLogDetail.setEnabled(true);
		}
	}


	/**
	 * Intercepts mouse clicks into the table so that a double click
	 * has the same effect as clicking on the button that shows the
	 * logDetails.
	 */
	private final class MyMouseListener extends MouseAdapter
	{
		/**
		 * If the user has double clicked on the table, the log detail is shown.
		 */
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2)
				showLogDetail();
		}
	}

	/**
	 * Eliminates column moving as this is not wanted.
	 */
	private final class NoMovingColumnModel extends DefaultTableColumnModel {
		public NoMovingColumnModel() {
			// Zero margin, together with setShowGrid(false), leaves no gap between cells.
			this.columnMargin = 0;
		}

		/**
		 * Does-nothing moveColumn method that makes it impossible to move
		 * the columns.
		 */
		public void moveColumn(int col, int target)	{
			// Ignoring moves keeps the columns in the order given by colNames.
			return;
		}
	}


	/**
	 * Class that encapsulates filling the table for the <code>ErrorLogViewer</code>.
	 * Objects of this inner class are created when the buffer is full
	 * or when the work has finished and there are pending elements in the buffer.
	 */
	private final class MessageTableFiller implements Runnable
	{
		/**
		 * Stores the elements of the message buffer. No-one else manipulates the list
		 * after it is handed over.
		 */
		private ArrayList messageList;

		/**
		 * Creates an instance of this.
		 *
		 * @param	messageList The buffered rows to add to the table.
		 */
		public MessageTableFiller(ArrayList messageList) {
			this.messageList = messageList;
		}

		/**
		 * Inserts the buffered rows at the top of the table.
		 */
		public void run() {
			Iterator i = messageList.iterator();
			while(i.hasNext()) {
				// Keep the previously selected log item selected even if its position
				// in the table has changed.
				int selectedRow = messageTable.getSelectedRow();

				messageTable.insertItem(0, (Vector)i.next());

				// Each insert at row 0 shifts the selected row down by one. Following it with +1
				// keeps the same message selected: row 2 becomes row 3 after one insert.
				if (selectedRow >= 0 && messageTable.getRowCount() > 0) {
					ErrorLogViewer.this.moveToLog(selectedRow+1);
				}
			}
			// Empty the list and release it
			messageList.clear();
			messageList = null;
		}
	}

	public Adapter getAdapter(ErrorLogViewer elv) {
		return new Adapter(elv);
	}

	public final class Adapter extends FrameworkAdapter {
		public Adapter(ErrorLogViewer elv) {
			setComponent(elv);
			// There can be only one log viewer
			ErrorLogViewer.this.setCardinality(1);
		}

		public Vector getMenuBarItems() {
			Vector v = new Vector();
			AbstractAction a1 = new StartToolAction("strata.admin.ErrorLogViewer$Adapter");
			v.addElement(buildMenuItem("starttool", a1));
			return v;
		}
	}

    public class LogStatusListener implements StatusListener
    {
        /**
         * Every other overload funnels into this empty method, so the reader's status and progress
         * reports are discarded.
         */
        public void sendStatusMessage(String m, int i)
        {}
        public void sendStatusMessage(String m)
        {
            sendStatusMessage(m,0);
        }
        public void sendStatusMessage(SystemMessage message)
        {
            sendStatusMessage(message.getMessage());
        }
        public void sendStatusMessage(SystemMessage message, int i)
        {
            sendStatusMessage(message.getMessage(),i);
        }
        public void sendPercentComplete(int p)
        {
            // A progress report passes an empty text together with the percentage.
            sendStatusMessage("",p);
        }
        public void setComplete(boolean b, Object o, SystemMessage m)
        {}
        public void setComplete(boolean b, Object o, List l)
        {}
        public void setComplete(boolean b, Object o)
        {}
    }
}

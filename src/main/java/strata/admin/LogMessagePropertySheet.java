package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.common.service.resource.ResourceManager;
import strata.util.Util;

import uk.co.westhawk.tablelayout.TableLayout;

/**
 * Provides a GUI for users to display a log message.
 *
 */
public final class LogMessagePropertySheet extends FrameworkPanel implements ActionListener
{
	/**
	 * The log shown by this sheet, or null when there is none. updateGUI throws on null, so the
	 * empty state is drawn by clearGUI instead.
	 */
	private LogMessage currentLog;

	private LogMessageController lmc;

	/**
	 * Shared by every sheet. Loaded on the first clearGUI and reused after that.
	 */
	private static String noLogAvailableName = null;
	private static Icon   noLogAvailableIcon = null;

	private JLabel lblIconType;
	private JLabel lblTypeValue;

	private JLabel lblDate;
	private JTextArea txaDateValue;

	private JLabel lblTime;
	private JTextArea txaTimeValue;

	private JLabel lblThreadName;
	private JTextArea txaThreadNameValue;

	private JLabel lblThreadPriority;
	private JTextArea txaThreadPriorityValue;

	private JLabel lblThreadGroup;
	private JTextArea txaThreadGroupValue;

	private JLabel lblMessage;
	private JTextArea txaMessageValue;

	private JLabel lblStackTrace;
	private JTextArea txaStackTraceValue;

	private JButton btnPrevious;
	private JButton btnNext;
	private JButton btnClose;

	/**
	 * Creates the property sheet.
	 *
	 * @param lmc the LogMessageController which created the "new" property sheet.
	 */
	public LogMessagePropertySheet(LogMessageController lmc)
	{
		// Leaves currentLog null. It must be set before init runs, because init ends with
		// updateGUI, which throws when there is no log.
		super();

		this.lmc = lmc;
	}

	/**
	 * Creates the property sheet.
	 *
	 * @param lmc the LogMessageController which created the "existing" property sheet.
	 * @param lmsg The existing log message.
	 */
	public LogMessagePropertySheet(LogMessageController lmc, LogMessage lmsg)
	{
		super();

		this.lmc = lmc;
		this.currentLog = lmsg;
	}

	/**
	 * Initializes GUI components which implement the log message and the controls.
	 *
	 * @see strata.c3c.gui.FrameworkPanel#init()
	 */
	public void init()
	{
		lblIconType = new JLabel();
		// The fixed 80x32 size keeps the type text in the same place whatever icon is shown.
		lblIconType.setHorizontalAlignment(SwingConstants.CENTER);
		lblIconType.setPreferredSize(new Dimension(80, 32));

		lblTypeValue = new JLabel(); // Level of the log message.

		JPanel pnlType = new JPanel(new TableLayout());
		pnlType.add("0 0 hHwWl", lblIconType);
		pnlType.add("1 0 hHl", lblTypeValue);

		lblDate = new JLabel();
		// Labels are created without text and never given text in this class. Each one is
		// registered under a key.
		register("lblDate", lblDate);

		txaDateValue = new JTextArea(); // Date of the log message.
		txaDateValue.setEditable(false);
		txaDateValue.setOpaque(false);

		lblTime = new JLabel();
		register("lblTime", lblTime);

		txaTimeValue = new JTextArea(); // Time of the log message.
		txaTimeValue.setEditable(false);
		txaTimeValue.setOpaque(false);

		JPanel pnlDateTime = new JPanel(new TableLayout());
		pnlDateTime.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 11));
		pnlDateTime.add("0 0 hHwWl", lblDate);
		pnlDateTime.add("1 0 hHl", txaDateValue);
		pnlDateTime.add("0 1 hHwWl", lblTime);
		pnlDateTime.add("1 1 hHl", txaTimeValue);

		JPanel pnlHeader = new JPanel(new BorderLayout());
		pnlHeader.setBorder(BorderFactory.createEmptyBorder(0, 12, 11, 11));
		pnlHeader.add(pnlType, BorderLayout.CENTER);
		pnlHeader.add(pnlDateTime, BorderLayout.EAST);

		lblThreadName = new JLabel();
		register("lblThreadName", lblThreadName);

		txaThreadNameValue = new JTextArea(); // Name of the thread of the log message.
		txaThreadNameValue.setEditable(false);
		txaThreadNameValue.setOpaque(false);

		JPanel pnlThreadNameValue = new JPanel(new BorderLayout());
		pnlThreadNameValue.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		pnlThreadNameValue.add(txaThreadNameValue, BorderLayout.CENTER);

		lblThreadPriority = new JLabel();
		register("lblThreadPriority", lblThreadPriority);

		txaThreadPriorityValue = new JTextArea(); // Priority of the thread of the log message.
		txaThreadPriorityValue.setEditable(false);
		txaThreadPriorityValue.setOpaque(false);

		JPanel pnlThreadPriorityValue = new JPanel(new BorderLayout());
		pnlThreadPriorityValue.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		pnlThreadPriorityValue.add(txaThreadPriorityValue, BorderLayout.CENTER);

		lblThreadGroup = new JLabel();
		register("lblThreadGroup", lblThreadGroup);

		txaThreadGroupValue = new JTextArea(); // Thread group of the log message.
		txaThreadGroupValue.setEditable(false);
		txaThreadGroupValue.setOpaque(false);

		JPanel pnlThreadGroupValue = new JPanel(new BorderLayout());
		pnlThreadGroupValue.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		pnlThreadGroupValue.add(txaThreadGroupValue, BorderLayout.CENTER);

		JPanel pnlThreadInfo = new JPanel(new TableLayout());
		pnlThreadInfo.setBorder(BorderFactory.createEmptyBorder(0, 18, 5, 0));
		pnlThreadInfo.add("0 0 hHwWl", lblThreadName);
		pnlThreadInfo.add("1 0 hHl", pnlThreadNameValue);
		pnlThreadInfo.add("0 1 hHwWl", lblThreadPriority);
		pnlThreadInfo.add("1 1 hHl", pnlThreadPriorityValue);
		pnlThreadInfo.add("0 2 hHwWl", lblThreadGroup);
		pnlThreadInfo.add("1 2 hHl", pnlThreadGroupValue);

		JPanel pnlThread = new JPanel(new BorderLayout());
		// The title starts empty. The border itself is registered, not the panel, so its title can
		// be set under "pnlThread".
		pnlThread.setBorder(BorderFactory.createTitledBorder(""));
		register("pnlThread", pnlThread.getBorder());
		pnlThread.add(pnlThreadInfo, BorderLayout.CENTER);

		lblMessage = new JLabel();
		register("lblMessage", lblMessage);

		txaMessageValue = new JTextArea(); // Message part of the corresponding log message.
		txaMessageValue.setEditable(false);
		// The message wraps to the area width. The stack trace below does not wrap, so each frame
		// stays on one line and scrolls sideways.
		txaMessageValue.setLineWrap(true);
		txaMessageValue.setRows(4);
		txaMessageValue.setTabSize(1);
		// Not focusable, so tabbing skips this area and moves between the buttons.
		txaMessageValue.setFocusable(false);

		JScrollPane scpMessageValue = new JScrollPane(txaMessageValue);

		JPanel pnlMessage = new JPanel(new BorderLayout());
		pnlMessage.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		pnlMessage.add(lblMessage, BorderLayout.NORTH);
		pnlMessage.add(scpMessageValue, BorderLayout.CENTER);

		lblStackTrace = new JLabel();
		register("lblStackTrace", lblStackTrace);

		txaStackTraceValue = new JTextArea(); // Stack trace of the corresponding log message.
		txaStackTraceValue.setEditable(false);
		// No wrapping, so every stack frame keeps its own line.
		txaStackTraceValue.setLineWrap(false);
		txaStackTraceValue.setRows(6);
		txaStackTraceValue.setTabSize(1);
		txaStackTraceValue.setFocusable(false);

		JScrollPane scpStackTraceValue = new JScrollPane(txaStackTraceValue);

		JPanel pnlStackTrace = new JPanel(new BorderLayout());
		pnlStackTrace.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		pnlStackTrace.add(lblStackTrace, BorderLayout.NORTH);
		pnlStackTrace.add(scpStackTraceValue, BorderLayout.CENTER);

		JPanel pnlDetail = new JPanel(new TableLayout());
		pnlDetail.add("0 0 hHl", pnlMessage);
		pnlDetail.add("0 1 hHl", pnlThread);
		pnlDetail.add("0 2 hHl", pnlStackTrace);

		btnPrevious = new JButton();
		btnPrevious.addActionListener(this);
		register("btnPrevious", btnPrevious);

		JPanel pnlButton1 = new JPanel(new BorderLayout());
		pnlButton1.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 5));
		pnlButton1.add(btnPrevious, BorderLayout.NORTH);

		btnNext = new JButton();
		btnNext.addActionListener(this);
		register("btnNext", btnNext);

		JPanel pnlButton2 = new JPanel(new BorderLayout());
		pnlButton2.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 5));
		pnlButton2.add(btnNext, BorderLayout.NORTH);

		btnClose = new JButton();
		btnClose.addActionListener(this);
		register("btnClose", btnClose);

		JPanel pnlButton3 = new JPanel(new BorderLayout());
		pnlButton3.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 5));
		pnlButton3.add(btnClose, BorderLayout.NORTH);

		JPanel pnlButtons = new JPanel(new GridLayout(1, 3));
		pnlButtons.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
		pnlButtons.add(pnlButton1);
		pnlButtons.add(pnlButton2);
		pnlButtons.add(pnlButton3);

		JPanel pnlMain = new JPanel(new BorderLayout());
		pnlMain.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
		pnlMain.add(pnlHeader, BorderLayout.NORTH);
		pnlMain.add(pnlDetail, BorderLayout.CENTER);
		pnlMain.add(pnlButtons, BorderLayout.SOUTH);

		setPreferredSize(new Dimension(450, 400));
		setLayout(new BorderLayout());

		add(pnlMain, BorderLayout.CENTER);

		showStatusBar(false);
		// Focus starts on Previous.
		setDefaultComponent(btnPrevious);

		// Throws NullPointerException if no log was supplied before init.
		updateGUI();
	}

	/**
	 * Sets the selected log.
	 *
	 * @param logMsg The selected log.
	 */
	public void setSelectedLog(LogMessage logMsg)
	{
		// Before init the log is only recorded for init to show. After init the shown log is dropped,
		// so the controller's selection is always redrawn.
		currentLog = (lblIconType == null) ? logMsg : null;
		// Re-reads the selection from the controller, so the sheet shows the controller's selected
		// log, not necessarily logMsg.
		updateSelectedLog();
	}

	/**
	 * Deletes the property sheet.
	 *
	 * @see strata.c3c.gui.FrameworkPanel#destroy()
	 */
	public void destroy()
	{
		// The controller is told before its reference is dropped. After this, any button action
		// would dereference a null lmc.
		currentLog = null;

		lmc.onPropertySheetDestroy();

		lmc = null;
	}

	/**
	 * Determines whether a button is an event source.
	 *
	 * @param ae The action event.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object source = ae.getSource();

		// Compares references against the three buttons. Events from any other source are ignored.
		if(source == btnPrevious)
		{
			previousAction();
		}
		else if(source == btnNext)
		{
			nextAction();
		}
		else if(source == btnClose)
		{
			closeAction();
		}
	}

	// Private Methods
	/**
	 * Moves to a previous log.
	 */
	private void previousAction()
	{
		// The controller changes the selection, and the sheet then fetches it back. Without the
		// second call the display would not change.
		lmc.moveToPreviousLog();

		updateSelectedLog();
	}

	/**
	 * Moves to a next log.
	 */
	private void nextAction()
	{
		lmc.moveToNextLog();

		updateSelectedLog();
	}

	/**
	 * Closes the property sheet.
	 */
	private void closeAction()
	{
		// The controller is notified before the sheet is marked closed.
		lmc.onPropertySheetClose();

		this.setClosed(true);
	}

	// Public Methods

	/**
	 * Updates the current log.
	 */
	public void updateSelectedLog()
	{
		LogMessage newLog = null;

		try
		{
			newLog = lmc.getSelectedLog();

			// No selection clears the display rather than calling updateGUI, which would throw.
			if(newLog == null)
			{
				currentLog = null;

				clearGUI();
			}
			else if(newLog != currentLog)
			{
				currentLog = newLog;

				updateGUI();
			}
		}
		finally
		{
			newLog = null;
		}
	}

	/**
	 * Updates the GUI property sheet.
	 */
	public void updateGUI()
	{
		// Precondition: a log must be set. Callers use clearGUI for the empty state.
		if(currentLog == null)
		{
			throw new NullPointerException("updateGUI() - No log to show.");
		}

		lblIconType.setIcon(currentLog.getBigIconType());
		lblTypeValue.setText(currentLog.getTypeDescription());
		txaDateValue.setText(currentLog.getDate());
		txaTimeValue.setText(currentLog.getTime());
		txaThreadNameValue.setText(currentLog.getThreadName());
		txaThreadPriorityValue.setText(currentLog.getThreadPriority());
		txaThreadGroupValue.setText(currentLog.getThreadGroup());
		txaMessageValue.setText(currentLog.getMessage());
		txaStackTraceValue.setText(currentLog.getStackTrace());
	}

	/**
	 * Clears the GUI property sheet.
	 */
	private void clearGUI()
	{
		if(noLogAvailableIcon == null)
		{
			noLogAvailableIcon = Util.getIcon(ResourceManager.getString(this, "noLogAvailable.icon"));
		}

		lblIconType.setIcon(noLogAvailableIcon);

		if(noLogAvailableName == null)
		{
			noLogAvailableName = ResourceManager.getString(this, "noLogAvailable.name");
		}

		lblTypeValue.setText(noLogAvailableName);
		// Single-line fields show "-". The message and stack trace areas are emptied with null.
		txaDateValue.setText("-");
		txaTimeValue.setText("-");
		txaThreadNameValue.setText("-");
		txaThreadPriorityValue.setText("-");
		txaThreadGroupValue.setText("-");
		txaMessageValue.setText(null);
		txaStackTraceValue.setText(null);
	}

	/**
	 * Gets the adapter for this panel.
	 *
	 * @param lmps The log message proprty sheet.
	 * @return The adapter.
	 */
	public Adapter getAdapter(LogMessagePropertySheet lmps)
	{
		// Wraps the given sheet, which need not be this one.
		return new Adapter(lmps);
	}

	/**
	 * Inner class for the adapter.
	 */
	public final class Adapter extends FrameworkAdapter
	{
		/**
		 * Creates the adapter.
		 *
		 * @param lmps The log message property sheet.
		 */
		public Adapter(LogMessagePropertySheet lmps)
		{
			// An inner class, so creating one needs an enclosing sheet instance. The component
			// shown is lmps.
			super();
			setComponent(lmps);
		}
	}
}

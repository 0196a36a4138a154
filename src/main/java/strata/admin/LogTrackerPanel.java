/*
 * Lets the user pick a log file from the admin service's log directory, registers it with the
 * service to get a tracker key, and then runs a background thread that polls the service with that
 * key every four seconds and prints the returned text into a TextAreaTracker. The toolbar and a
 * right-click popup offer opening a file, opening another tracker window, clearing the text and
 * searching it. The fields trackerKey, runnerThread and processing are shared by the open, start,
 * stop and destroy paths. Before a new file is tracked, any running poller is stopped locally and
 * on the server.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import strata.admin.tracker.TextAreaTracker;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.SgToolBar;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;

/**
 * Used for tracking a log file.
 *
 */
public class LogTrackerPanel extends FrameworkPanel
{

	/** Displays the text read from the tracked log file. */
	private TextAreaTracker textAreaTracker = null;

	/**
	 * Popup shown over the text area; it is built once, lazily, by getTreePopupMenu.
	 */
	private JPopupMenu treePopupMenu = null;

	private JMenuItem toolClearMenuItem = null;

	private JMenuItem toolSearchMenuItem = null;

	TreePopupListener popListener = new TreePopupListener();

	SgToolBar toolbar = null;

	private AbstractAction openAction;
	private AbstractAction newAction;
	private AbstractAction clearAction;
    private AbstractAction searchAction;

	private JButton btnOpen;
	private JButton btnNew;
	private JButton btnClear;
	private JButton btnSearch;

    /**
     * Pre-fills the search dialog; it is replaced only when the user enters a non-null term.
     */
    private String lastSearchTerm = "";

    /**
     * Key returned by trackLogFile; readLog and stopLogTrackingThread use it to address the
     * server-side tracker.
     */
    protected long trackerKey;
    protected Thread runnerThread;
    /**
     * Loop condition of Runner; start sets it true and stop sets it false.
     */
    protected boolean processing;

	/**
	 * Creates the <code>LogTrackerPanel</code>.
	 */
	public LogTrackerPanel()
	{
		super();
		// The constructor builds the whole UI itself by calling init.
		init();
	}

	/** Overriden method from super class <code>FrameworkPanel</code>. */
	public void init()
	{
		super.init();

		this.setPreferredSize(new Dimension(700, 500));
		this.add(getTreePopupMenu());
		this.add(getToolBar(), BorderLayout.NORTH);

		textAreaTracker = new TextAreaTracker(true);

		textAreaTracker.addMouseListener(popListener);
		textAreaTracker.setEnabled(true);
		textAreaTracker.setEditable(false);

		JScrollPane sp = new JScrollPane(textAreaTracker);
		sp.setBorder(null);

		this.add(sp, BorderLayout.CENTER);
	}

	/**
	 * The local poller is stopped before the server-side thread for trackerKey; any failure here,
	 * including a null admin service, is logged rather than thrown.
	 */
	public void destroy(){
		super.destroy();
		toolbar.removeAll();
		toolbar = null;

		try
		{
			stop();
			getAdminService().stopLogTrackingThread(trackerKey);
		} catch (Exception e) {
			Log.error(e,"LogTrackerPanel [Error attempting to stop file tracker thread]");
		}
	}

	/**
	 * Defines the toolbar.
	 *
	 * @return the <code>SgToolBar</code>.
	 */
	private JToolBar getToolBar()
	{
		// Built once; each button is registered under a name so the framework can configure it.
		if (toolbar == null)
		{
			toolbar = new SgToolBar();

			openAction = new OpenAction();
			openAction.setEnabled(true);

			btnOpen = toolbar.add(openAction);
			register("btnOpen", btnOpen);

			newAction = new NewAction();
			newAction.setEnabled(true);

			btnNew = toolbar.add(newAction);
			register("btnNew", btnNew);

			toolbar.addSeparator();

			clearAction = new ClearAction();
			clearAction.setEnabled(true);

			btnClear = toolbar.add(clearAction);
			register("btnClear", btnClear);

			toolbar.addSeparator();

            searchAction = new SearchAction();
            searchAction.setEnabled(true);

            btnSearch = toolbar.add(searchAction);
            register("btnSearch", btnSearch);
		}

		return toolbar;
	}

	/**
	 * Opens a new log tracker.
	 */
	class NewAction extends AbstractAction
	{
		/**
		 * Opens a new log tracker.
		 */
		public void actionPerformed(ActionEvent event){
			openNewTracker();
		}
	}

	/**
	 * Opens a new instance of a Log Tracker Tool.
	 */
	private void openNewTracker()
	{
		Object o = null;

		try
		{
			// The tool is created by class name, added to the view manager and brought to front;
			// any failure is logged, and the status bar is cleared in every case.
			o = Class.forName("strata.admin.LogTrackerTool").newInstance();

			LogTrackerTool tool = (LogTrackerTool)o;

			Framework.getViewManager().add(tool);

			tool.toFront();
		}
		catch(Exception e)
		{
			// Log the error.
			Log.error(e, "C3CE00002-General Exception caught");
		}
		finally
		{
			o = null;

			clearStatusBar();
		}
	}

	/**
	 * Opens a log file for tracking.
	 */
	class OpenAction extends AbstractAction
	{
		/**
		 * Starts tracking a log file chosen by the user.
		 */
		public void actionPerformed(ActionEvent event)
		{
			startTracking();
			// Runs even when the user cancels the file dialog.
			textAreaTracker.getCaret().setVisible(true);
		}
	}

	/**
	 * Starts tracking a file.
	 */
	private void startTracking()
	{
		try
		{
			//Get a list of the log files.
			setWindowBusy(true);
			// Stops the previous tracker whenever a runner was started earlier.
			if(runnerThread != null){
				//Stop the file tracker, this will disconnect any existing client and stop the server side runner
				stop();
				// The local poller is stopped first, then the server-side tracker for the old key,
				// then the old text is cleared.
				getAdminService().stopLogTrackingThread(trackerKey);
				// clear the current existing tracker
				clearTracker();
			}
			// The listing is sorted into natural order; if it is empty, the dialog's initial
			// choice is an empty string.
			ArrayList listing = getAdminService().getLogDirListing();
			Collections.sort(listing);
			Object[] possibleValues = listing.toArray();
			setWindowBusy(false);
			// present a choice to the user.
			Object selectedValue = JOptionPane.showInputDialog(
					this,
					ResourceManager.getString(this, "popupHeading"),
					ResourceManager.getString(this, "popupTitle"),
					JOptionPane.PLAIN_MESSAGE,
					null,
					possibleValues,
					 (possibleValues.length>=1) ? possibleValues[0] : ""
					);
			// The dialog returns null on cancel, in which case nothing else changes.
			if (selectedValue != null && selectedValue != ""){
				String title = (String)selectedValue;
				// The title is the part after the last slash, so "logs/server.log" gives
				// "server.log"; with no slash, lastIndexOf gives -1 and the whole name is kept.
				setTitle(title.substring(title.lastIndexOf('/')+1));
				setWindowBusy(true);
				trackerKey = getAdminService().trackLogFile((String)selectedValue);
				setWindowBusy(false);
				start();
			}
		} catch (Exception e) {
			// Any failure turns the busy cursor off; a poller that was running before this call
			// has already been stopped.
			Log.error(e,"Error getting log directory listing from admin service");
			setWindowBusy(false);
			JOptionPane.showMessageDialog(this, "The log file could not be opened.");
		}
	}

	/**
	 * Searches the contents of the text area.
	 */
	class SearchAction extends AbstractAction
	{
		/**
		 * Searches the contents of the text area.
		 */
		public void actionPerformed(ActionEvent event)
		{
			searchTextArea();
		}
	}

	/**
	 * Searches the contents of the text area.
	 */
	private void searchTextArea()
	{
		int idx;

		String inputValue = JOptionPane.showInputDialog(
				this,
				ResourceManager.getString(this, "searchHeading"),
				 lastSearchTerm
				);
		if (inputValue != null && inputValue != ""){
			lastSearchTerm = inputValue;
			setWindowBusy(true);
			// The search runs forward from the caret only. With text "abcabc", caret 1 and term
			// "abc", idx is 3; the selection then spans 3 to 6, so the next search starts at 6.
			idx = textAreaTracker.getText().indexOf(inputValue, textAreaTracker.getCaretPosition());
			setWindowBusy(false);
			if (idx != -1){
				textAreaTracker.setCaretPosition(idx);
				// The mark stays at the match start and the caret moves to its end, which selects
				// the found text.
				textAreaTracker.moveCaretPosition(idx + inputValue.length());
				textAreaTracker.getCaret().setVisible(true);
			}else{
				JOptionPane.showMessageDialog(this, "Search text was not found.");
			}
		}

	}


	/**
	 * Clear the contents of the text area.
	 */
	class ClearAction extends AbstractAction
	{
		/**
		 * Clears the contents of the text area.
		 */
		public void actionPerformed(ActionEvent event)
		{
			clearTracker();
		}
	}


	/**
	 * Get the admin service from the client.
	 */
	public AdminService getAdminService()
	{
		AdminService adService = null;
		try
		{
			// On ServiceException this returns null; runAction checks for null, and the other
			// callers catch the resulting exception.
			adService = (AdminService)StrataClient.getService("AdminService");
		}
		catch(ServiceException se)
		{
			Log.error(se, "Could not get the admin service from client.");
		}

		return adService;
	}

	/**
	 * Clears the tracker.
	 */
	public void clearTracker()
	{
		// The busy cursor wraps the clear, and errors from clear are only logged.
		setWindowBusy(true);

		if(textAreaTracker != null)
		{
			try
			{
				textAreaTracker.clear();
			}
			catch(Exception e)
			{
				Log.error(e, "Error clearing log tracker");
			}
		}

		setWindowBusy(false);
	}

	class TreePopupListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			// Both press and release are checked, because platforms differ on which one is the
			// popup trigger.
			if (e.isPopupTrigger())
			{
				treePopupMenu.show(e.getComponent(),
				e.getX(), e.getY());
			}
		}
	}

	private JPopupMenu getTreePopupMenu()
	{
		if (treePopupMenu == null)
		{
			treePopupMenu = new JPopupMenu();

			treePopupMenu.add(getToolClearMenuItem());

			treePopupMenu.addSeparator();

			treePopupMenu.add(getToolSearchMenuItem());
			treePopupMenu.setComponentOrientation(ComponentOrientation.UNKNOWN);
			treePopupMenu.setVisible(false);
			treePopupMenu.setEnabled(true);
		}

		return treePopupMenu;
	}

	private JMenuItem getToolClearMenuItem()
	{
		if (toolClearMenuItem == null)
		{
			toolClearMenuItem = new JMenuItem();
			toolClearMenuItem.setText("Clear");
			toolClearMenuItem.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						clearTracker();
					}
				}
			);
		}

		return toolClearMenuItem;
	}

	private JMenuItem getToolSearchMenuItem()
	{
		if (toolSearchMenuItem == null)
		{
			toolSearchMenuItem = new JMenuItem();
			toolSearchMenuItem.setText("Search");
			toolSearchMenuItem.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						searchTextArea();
					}
				}
			);
		}

		return toolSearchMenuItem;
	}

	/**
	 * Each call creates a new thread and overwrites runnerThread; startTracking stops the old one
	 * before calling this.
	 */
	public synchronized void start()
	{
		processing = true;

		runnerThread = new Thread(new Runner());

		runnerThread.start();
	}

	public synchronized void stop()
	{
		// The interrupt wakes a sleeping runner so it can see processing false; runnerThread is
		// kept, so a later startTracking still sees a previous runner.
		processing = false;

		if( runnerThread != null)
		{
			runnerThread.interrupt();
		}
	}

	class Runner implements Runnable
	{
		/**
		 * Loops while processing is enabled.
		 */
		public void run()
		{

			// The loop exits only after the current runAction returns and processing is false.
			while(processing)
			{
				runAction();
			}
		}

		/**
		 * The business end of the runner.
		 */
		protected void runAction()
		{
		    try
		    {
		    	AdminService as = getAdminService();
		    	if(as != null){
		    		// Prints whatever text the service returns for trackerKey, then waits four
		    		// seconds before the next poll.
		    		textAreaTracker.print(as.readLog(trackerKey));
		    		Thread.sleep(4000);
		    	}else{
		    		// Without a service there is nothing to poll, so the loop is ended.
		    		Log.error("AdminService is null - stopping LogTrackerPanel");
		    		stop();
		    	}
		    }
		    catch(InterruptedException ie)
		    {
				// Catch.  This is expected to happen.
		    }
		    catch(Exception e)
		    {
		    	// Other errors are printed and polling continues; an exception thrown before the
		    	// sleep skips the four-second wait.
		    	e.printStackTrace();
		    }
		}

	}

}

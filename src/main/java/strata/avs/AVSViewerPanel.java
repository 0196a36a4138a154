/*
 * Base panel that lists the AVS feature configurations for one config code and runs new, copy,
 * edit, delete and verify operations on them. Subclasses supply the config code, the function
 * string and the jobs that push a change or a sync to the switch. This class loads the rows
 * through AVSManager, opens AVSPropertySheet adapters in the framework view manager, and runs jobs
 * through executeJob. Every process method marks the window busy with a status text and resets
 * both in a finally block. Job outcomes come back through AVSJobStatusPaneListener, which either
 * refreshes the list or posts a relayed switch message.
 */
package strata.avs;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import strata.c3c.gui.Framework;
import strata.common.bo.AVSConfig;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractViewerPanel;
import strata.common.gui.Display;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.UpdateInterface;
import strata.common.gui.ViewerPanelInterface;
import strata.common.service.avs.AVSManager;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.AVSConfigAction;
import strata.util.GCHelper;
import strata.util.Job;
import strata.util.JobID;

public abstract class AVSViewerPanel 
	extends AbstractViewerPanel 
	implements UpdateInterface, ViewerPanelInterface,GCHelper
{

	/**
	* constructor
	*/
	public AVSViewerPanel()
	{
		init(this);
		avsInit();
	}

   /**
    * Licensing is not enforced; always returns true.
    */
    public boolean validateLicense(String testString)
    {
      boolean licensed = true;
      return licensed;
    }


	/**
	 * Single selection keeps processVerify acting on one configuration, since it reads only the
	 * first selected key.
	 */
	protected void avsInit()
	{
		//Set the table selection mode to single selection
		tbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 *
	 */
	public String[] getTableColumnNames()
	{
	String[] columnNames = new String[5];

		// Headers are looked up against the AVSViewerPanel class, so every subclass shows the same
		// five headers.
		columnNames[0] = ResourceManager.getString(AVSViewerPanel.thisClass, "avsSID");
		columnNames[1] = ResourceManager.getString(AVSViewerPanel.thisClass, "customer");
		columnNames[2] = ResourceManager.getString(AVSViewerPanel.thisClass, "switchID");
		columnNames[3] = ResourceManager.getString(AVSViewerPanel.thisClass, "description");
		columnNames[4] = ResourceManager.getString(AVSViewerPanel.thisClass, "dn");
		return columnNames;
	}

	public Object[] getTableColumnTypes()
	{
    	return null;
	}

	/**
	 *
	 */
	public int[] getTableColumnWidths()
	{
    	return new int[]{0, 90, 90, 140};
	}

	public boolean useSplitAppearance() { return false; }


	/*------------------------------------------------------------------------------------------------
	 *   T A B L E   U P D A T E   M E T H O D S
	 *------------------------------------------------------------------------------------------------*/

	/**
	 *
	 */
	public Vector getQueryInformation(String where)
	{
		return null;
	}

	public Vector getDropDownPopulationData()
	{
		return null;
	}

	/**
	 *
	 */
	public Vector getQueryInformation()
	{
		// The base validateLicense always passes this guard; only a subclass override that returns
		// false would leave the panel with no query data.
		if(!validateLicense("CopperCom"))
			return null;

		RowDataStore rds = null;
		try {
			strata.common.service.avs.AVSService avSvc = AVSManager.getService();
			// Rows are filtered by the subclass config code, for example MMCONF for
			// MeetMeConfPanel. If either catch fires, rds stays null and the vector below still
			// carries that null as its first element.
			rds = avSvc.getAVSConifgs(getConfigCode());
		}
		catch(RemoteException re) { Log.error(re, "Could not load the avs configs"); }
		catch(Exception e) { Log.error(e, "Error loading avs config data"); }

		//Prepare return vector
		Vector v = new Vector();
		v.addElement(rds);
		v.addElement(new Integer(4));
		return v;
	}


	public void processNew()
	{
		try
		{
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(NEW_STATUS);

			//Ask for customer and switch of the new AVS feature
			NewAVSFeatureDialog nafd = new NewAVSFeatureDialog("DMS100");
			// The isCancelled check right after show depends on show not returning until OK or
			// Cancel has disposed the dialog.
			nafd.show();

			//Did the user hit cancel. Stop processing
			if (nafd.isCancelled())
			{
				clearStatusBar();
				return;
			}

			// The chosen customer and switch keys, plus the same DMS100 switch type given to the
			// dialog, seed the new sheet. The sheet appears when its adapter is added to the view
			// manager, not here.
			AVSPropertySheet mmcps = new AVSPropertySheet(this, nafd.getPkCustomer(),nafd.getPkSwitch(), "DMS100");
			final AVSPropertySheet.Adapter ad = mmcps.getAdapter();
			Framework.getViewManager().add(ad);
			clearStatusBar();
		}
		finally
		{
			// Runs on every path, including the cancel return, so the busy state is always
			// cleared.
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	public void processNew(int copySID)
	{
		try
		{
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(NEW_STATUS);

			// The true flag opens the sheet as a copy of copySID. processEdit passes false to the
			// same constructor to edit the record in place.
			AVSPropertySheet mmcps = new AVSPropertySheet(this, copySID, true);
			final AVSPropertySheet.Adapter ad = mmcps.getAdapter();
			Framework.getViewManager().add(ad);
		}
		finally
		{
			setWindowBusy(false);
			clearStatusBar();
		}
	}
	/**
	 *
	 */
	public void processEdit(int avsSID)
	{
		try
		{
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(EDIT_STATUS);

			//Launch AVS property sheet
			AVSPropertySheet mmcps = new AVSPropertySheet(this, avsSID, false);
			final AVSPropertySheet.Adapter ad = mmcps.getAdapter();
			Framework.getViewManager().add(ad);
		}
		finally
		{
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	/**
	* Verify selected AVS
	*/
	public void processVerify()
	{
		try
		{
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(VERIFY_STATUS);

			int vals[] = getSelectedPKValues();

			// If nothing is selected or the key is zero, the call ends here, and the finally block
			// still clears the busy state.
			if ((vals == null) || (vals[0] == 0))
				return;

			final int avsSID = vals[0];

			AVSConfig avsConfig = null;
			// Worker.post runs the read off the event thread and blocks here until it returns,
			// while Swing keeps handling events. The filter is built from the key, so 42 gives
			// avs_config_sid='42'.
			avsConfig = (AVSConfig)Worker.post(new Task()
			{
				public Object run() throws Exception
				{
					return BO.read(
						AVSConfig.class,
						"avs_config_sid='"+ avsSID +"'");
				}
			});

			// The subclass decides which sync job to build. The list is refreshed only after
			// executeJob returns.
			Job job = getAVSSyncJob(avsConfig);
			executeJob(job,ResourceManager.getString(AVSViewerPanel.thisClass, "verifyJob"),false, true);

			updateList();
		}
		catch(Exception e)
		{
			// A missing record shows the not-found message. Any other failure, from the read or
			// from the job, shows the data-error message. Both cases are logged.
			if (e instanceof NoSuchBOException)
				Display.message("GEN_NOT_FOUND");
			else
				Display.message("DATA-ERR");

			Log.error(e);
		}
		finally
		{
			setWindowBusy(false);
			clearStatusBar();
		}
	}


	/**
	 *
	 */
	public void processDelete(int avsSID)
	{
		try
		{
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(DELETE_STATUS);

			int answer = JOptionPane.showConfirmDialog(this, CONFIRM_DELETE_MSG, CONFIRM_DELETE_TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
			// Only an explicit Yes goes on. No, Cancel or closing the confirm dialog all return
			// without changes.
			if (answer != JOptionPane.YES_OPTION)
				return;

			// The anonymous Task can read only a final local, hence this copy of the parameter.
			final int fAvsSID = avsSID;

			AVSConfig avsConfig = null;

			avsConfig = (AVSConfig)Worker.post(new Task()
					{
						public Object run() throws Exception
						{
							return BO.read(
								AVSConfig.class,
								"avs_config_sid='"+ fAvsSID +"'");
						}
					});


			AVSConfigAction action = null;

			//2 is the delete action
			action = new AVSConfigAction(avsConfig, 2);

			// The subclass wraps the delete action in its own switch job type.
			Job job = getAVSJob(action);

			executeJob(job,ResourceManager.getString(AVSViewerPanel.thisClass, "deleteJob"), false, true);
			updateList();
		}
		catch(Exception exp)
		{
			if (exp instanceof NoSuchBOException)
				Display.message("GEN_NOT_FOUND");
			else
				Display.message("DATA-ERR");

			Log.error(exp);
		}
		finally
		{
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	/*------------------------------------------------------------------------------------------------
	 *   S T A T U S    P A N E   L I S T E N E R
	 *------------------------------------------------------------------------------------------------*/

	protected class AVSJobStatusPaneListener extends AbstractViewerPanel.JobStatusPaneListener
	{
		/**
		 * Set after the first relayed failure, so later failure callbacks to this listener are
		 * ignored, even when that first config had no relayed text.
		 */
		private boolean relayedMsg = false;
		public AVSJobStatusPaneListener(
			JobID _jobID,
			boolean _closePanelOnSuccess,
			StatusPane _pane)
		{
			super(_jobID, _closePanelOnSuccess,_pane);
		}

		public void setComplete(boolean success, Object closure, SystemMessage msg)
		{
			// Success refreshes the list. On failure the closure is expected to be the AVSConfig
			// the job ran on; without one, the list is simply refreshed.
			if(success)
				updateList();
			else { //Job failed
				if(relayedMsg) //Already did a relayed message, so ignore this one
					return;

				AVSConfig avsConfig = (AVSConfig)closure;
				if(avsConfig == null)
					updateList();
				else {
					Config config = avsConfig.getConfig();
					// Only the first message is read, so the config must hold at least one message
					// whenever a job fails with it as the closure.
					SystemMessage sysMsg = (SystemMessage)config.getMessages().get(0);
					String relMsg = sysMsg.getRelayedMessage();
					if(relMsg != null) { //Set a message in the status pane
						statusPane.postMessage(relMsg);
					}
					relayedMsg = true;
				}
			}
		}
	}


    /**
     * Return the status pane listener for this instance
     */
    protected StatusPaneListener getStatusPaneListener(JobID _jobID,
        boolean _closePanelOnSuccess, StatusPane _pane)
    {
        // Returns the AVS-specific listener in place of the base one, so job completion goes
        // through the relay logic above.
        return (new AVSJobStatusPaneListener(_jobID, _closePanelOnSuccess, _pane));
    }

	/**
	* Create the Vector entries for the left side pane
	*/
    public Vector getAbstractActionsList()
    {
        Vector v = new Vector();

		//Mark the table as one with a popup action menu
	    tbl.enableCTXMenu(true);

		// New stays enabled only when the function string is allowed. Copy, edit, delete and
		// verify all start disabled, and verify is enabled later through setActionPermissions.
		if (!isViewOnly() && isNewActionAllowed() )
		{
			newAction = new NewAction();
			register("newAbstractAction", newAction);
			v.addElement(newAction);

			if (!isAllowed(getFunctionString()))  newAction.setEnabled(false);
		}


        if (!isViewOnly() && isCopyActionAllowed())
        {
            copyAction = new CopyAction();
            register("copyAbstractAction", copyAction);
            v.addElement(copyAction);
            copyAction.setEnabled(false);
        }


		if (isEditActionAllowed())
		{
			editAction = new EditAction();
			register("editAbstractAction", editAction);
			editAction.setEnabled(false);
			v.addElement(editAction);
		}

		if (!isViewOnly() && isDeleteActionAllowed())
		{
			deleteAction = new DeleteAction();
			register("deleteAbstractAction", deleteAction);
			deleteAction.setEnabled(false);
			v.addElement(deleteAction);
		}

		// Verify has no allow check of its own; it is offered whenever the panel is editable and
		// the function string is allowed.
		if (!isViewOnly() && isAllowed(getFunctionString()))
		{
			verAction = new VerifyAction();
			register("verAction", verAction);
			verAction.setEnabled(false);
			v.addElement(verAction);
		}

		v.addElement(getSeparator());

		// Every action field is handed to the context menu, whether or not its branch above
		// created it on this call.
		tbl.addActionToCTXMenu(newAction);
		tbl.addActionToCTXMenu(copyAction);
		tbl.addActionToCTXMenu(editAction);
		tbl.addActionToCTXMenu(deleteAction);
		tbl.addActionToCTXMenu(verAction);

        return v;
    }


	/**
	 * Set the permissions based on the current status of the application.<BR>
	 * This would be typically be called after a panel becomes active.
	 * <p><strong>Advisory for overriding this method</strong> - don't forget to call
	 * this method first from within your set method.
	 *
	 * @param   status  Boolean to indicate new status.
	 */
	 public void setActionPermissions( boolean status )
	 {
		// Base permissions are applied first. Verify is then enabled only when status is true and
		// the vpi function string is allowed, and it is left alone if the action was never
		// created.
		super.setActionPermissions(status);

		 String pkFunction = vpi.getFunctionString();

		 if (isAllowed(pkFunction) && status)
		 {
			if(verAction != null)
				verAction.setEnabled(true);
		 }
		 else
		 {
			if(verAction != null)
				verAction.setEnabled(false);
		 }
	 }


	/**
	 * The instance of our verify action.
	 */
	protected VerifyAction        verAction;
	/**
	 * Unlike edit and delete, verify acts on the current table selection rather than on a passed
	 * key.
	 */
	class VerifyAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			processVerify();
		}
	}

	public boolean usedAsInternalTab() { return false; } //This is not used as an inner tab panel

	/**
	 * The config code selects which AVS configs getQueryInformation loads.
	 */
	public abstract String getConfigCode();

	public abstract Job getAVSJob(AVSConfigAction action);
	public abstract Job getAVSSyncJob(AVSConfig avsConfig);

	/**
	 * The default copy is a plain duplicate; subclasses override this to blank the fields that
	 * must differ on a copy.
	 */
	public AVSConfig createCopy(AVSConfig _avsCfg) {
		return (AVSConfig)_avsCfg.duplicate();
	}


	public String getInformationLabel()
	{
		return ResourceManager.getString(this, "lblWhat");
	}

	public String toString()
	{
		return ResourceManager.getString(this, "toString");
	}


	/*------------------------------------------------------------------------------------------------
	 *   C L A S S   C O N S T A N T S
	 *------------------------------------------------------------------------------------------------*/

	final protected String NEW_STATUS   = ResourceManager.getString(this, "newStatus");
	/**
	 * The status strings pass the panel instance. As instance fields they are set before the
	 * constructor body runs, so they are ready for every process method.
	 */
	final protected String EDIT_STATUS   = ResourceManager.getString(this, "editStatus");
	final protected String DELETE_STATUS = ResourceManager.getString(this, "deleteStatus");
	final protected String VERIFY_STATUS = ResourceManager.getString(this, "verifyStatus");

	/**
	 * The confirm strings, like the column headers, key on the AVSViewerPanel class rather than on
	 * the instance.
	 */
	final protected String  CONFIRM_DELETE_MSG    = ResourceManager.getString(AVSViewerPanel.thisClass, "confirmDeleteMsg");
	final protected String  CONFIRM_DELETE_TITLE  = ResourceManager.getString(AVSViewerPanel.thisClass, "confirmDeleteTitle");

	/**
	 * Static, so it is set at class load and is already available to the instance field
	 * initializers above.
	 */
	private final static Class thisClass = AVSViewerPanel.class;
}

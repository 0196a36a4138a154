/*
 * Lists switch entities found through a finder panel and lets the user create, copy, edit or
 * delete them. Toolbar buttons and a right-click menu share the same action objects. Copy and edit
 * run a read job whose status listener opens a property sheet, while delete runs a delete job
 * whose listener refreshes the list. Each action sets the shared currentAction field before its
 * job starts, and that value decides which listener getStatusPaneListener builds and whether the
 * sheet opens as a copy. Table selection turns copy, edit and delete on or off, init must run
 * before use, and destroy detaches listeners and drops references.
 */
package strata.admin.finder.switchEntity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.CancelableAction;
import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.I18NManager;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.gui.AbstractArrayListTableModel;
import strata.common.gui.Display;
import strata.common.gui.JTreeExplorer;
import strata.common.gui.JobStatusPaneListener;
import strata.common.gui.SgTable;
import strata.common.gui.SgTableModel;
import strata.common.gui.SgToolBar;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.gui.UpdateInterface;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntityDeleteJob;
import strata.common.service.pswitch.switchEntity.SwitchEntityFactory;
import strata.common.service.pswitch.switchEntity.SwitchEntityReadJob;
import strata.common.service.pswitch.switchEntity.SwitchEntityService;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.resource.ResourceManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.JobID;

public class SwitchEntityExplorerPanel extends FrameworkPanel
	implements CancelableAction, UpdateInterface 
{
	private static final long serialVersionUID = -1455493147859411612L; //$NON-NLS-1$

	//Main components
	JTreeExplorer explorer;

	SgToolBar tb = new SgToolBar();
	/**
	 * Set by attachTableListeners rather than by init, so it stays null until a table is attached;
	 * updateTable and destroy check for that.
	 */
	SgTable tblSwitchEntity;
	public SwitchEntityFinderPanel finderPanel;
	SwitchEntityTablePanel tablePanel;
	JPanel finderTablePanel;
	Date lookupDate;
	
	private JButton btnNewAction;
	private JButton btnEditAction;
	private JButton btnCopyAction;
	private JButton btnDeleteAction;

	//Actions
	NewAction newAction;
	CopyAction copyAction;
	EditAction editAction;
	DeleteAction deleteAction;

	CloseAction closeAction;
	/**
	 * Holds one of the ACTION_ constants once an action has run; getStatusPaneListener and the
	 * read listener compare it by equals, so it must be set before executeJob is called.
	 */
	String currentAction = new String();
	protected static final String ACTION_CREATE = "CREATE"; //$NON-NLS-1$
	protected static final String ACTION_COPY = "COPY"; //$NON-NLS-1$
	protected static final String ACTION_READ = "READ"; //$NON-NLS-1$
	protected static final String ACTION_UPDATE = "UPDATE"; //$NON-NLS-1$
	protected static final String ACTION_DELETE = "DELETE"; //$NON-NLS-1$
	
	MyMouseListener myMouseListener;
	MyCtxMenuListener myCtxMenuListener = new MyCtxMenuListener();
	MyListSelectionListener myListSelectionListener = new MyListSelectionListener();

	/**
	 * Only read by refresh, where true suppresses re-running the finder query.
	 */
	boolean disposing = false;
	
	/**
	 * Cleared in destroy and not otherwise read here.
	 */
	RowDataStore currentRowDataStore = null;  // ref to rowDataStore of current data set

	boolean windowBusy = false;

	SwitchEntityReadJob readJob;
	SwitchEntityDeleteJob deleteJob;

	protected static final Class thisClass = SwitchEntityExplorerPanel.class;
	
	/**
	 * Instance initializers run in textual order before any constructor body, so this string, like
	 * openingStatus further down, is loaded when the panel is built.
	 */
	String findFailMsg = ResourceManager.getString(this, "findFail"); //$NON-NLS-1$

	/**
	 * Actions are created first because setButtonsActive at the end calls setEnabled on them and
	 * would fail on nulls. The finder panel loads its drop-down data before being handed to the
	 * explorer.
	 */
	public void init() {
		super.init();
		createSharedActions();
		tablePanel = new SwitchEntityTablePanel(this);
		myMouseListener = new MyMouseListener();
		finderPanel = new SwitchEntityFinderPanel(this);
		finderPanel.loadDropDownData();
		//explorer contains the TreePanel and Table
		explorer = new JTreeExplorer( 
			null,
			null,
			null,
			tb,
			finderPanel,
			null,
			false);
		explorer.setOKButtonVisible(false);
		explorer.setCancelButtonVisible(false);
		explorer.setLeftPreferredSize(new Dimension(350, 350));
		explorer.setPreferredSize(new Dimension(930, 410));
		explorer.setMinimumSize(
			new Dimension(950, 380));
		tablePanel.addMouseListener(myCtxMenuListener);

		this.add(explorer);
		explorer.setMainComponent(tablePanel);
		// No row is selected yet, so copy, edit and delete start disabled; the new action stays
		// enabled.
		setButtonsActive(false);
	}

	/**
	 * Stores the table for later use and hooks it to the double-click opener, the context menu and
	 * the selection listener that toggles the buttons.
	 */
	protected void attachTableListeners(SgTable table) {
		tblSwitchEntity = table;
		tblSwitchEntity.addMouseListener(myMouseListener);
		tblSwitchEntity.addMouseListener(myCtxMenuListener);
		tblSwitchEntity.getSelectionModel().addListSelectionListener(
			myListSelectionListener);
	}

	/**
	 * Asks the table model to stop loading. Only when the model reports that it cancelled is the
	 * rows-so-far count shown, e.g. 25 loaded rows put "25" into the interrupted message.
	 */
	public void cancelAction() {
		if (tablePanel.getTable() != null) {
			SgTable table = tablePanel.getTable();
			if (table.getModel() instanceof SgTableModel) {
				SgTableModel model = (SgTableModel) table.getModel();
				if (model.cancel()) {
					setStaticStatusText(
						I18NManager.getString(
							thisClass,
							"searchInterruptedMsg",
							new Object[] {
								table.getRowCount() + "" })); //$NON-NLS-1$
				}
			}
		}
	}
	/**
	 * Each action is registered under a name, and all but close also get a toolbar button; the
	 * returned buttons are kept so destroy can remove them.
	 */
	private void createSharedActions() {

		closeAction = new CloseAction();
		register("closeAction", closeAction); //$NON-NLS-1$

		newAction = new NewAction();
		register("newAction", newAction); //$NON-NLS-1$
		btnNewAction = tb.add(newAction);

		copyAction = new CopyAction();
		register("copyAction", copyAction); //$NON-NLS-1$
		btnCopyAction = tb.add(copyAction);

		editAction = new EditAction();
		register("editAction", editAction); //$NON-NLS-1$
		btnEditAction = tb.add(editAction);

		deleteAction = new DeleteAction();
		register("deleteAction", deleteAction); //$NON-NLS-1$
		btnDeleteAction = tb.add(deleteAction);
	}

	public void setViewOnly() {
		super.setViewOnly();
	}

	/**
	 * Set individual permissions for actions
	 * @param action
	 * @param pkFunction
	 */
	public void setActionPermission(AbstractAction action, String pkFunction) {
		// Enables the action only when the framework grants the given function key; otherwise it
		// is disabled, so a later setButtonsActive(true) can override this for copy, edit or
		// delete.
		if (Framework.checkFunctionPermission(pkFunction)) {
			action.setEnabled(true);
		} else {
			action.setEnabled(false);
		}
	}
	/**
	 * Toolbar buttons and their actions are removed only when the panel is not view-only.
	 * Listeners are removed from the table before it is destroyed, and finder and explorer are
	 * null-checked because destroy may run when they were never built.
	 */
	public void destroy() {
		super.destroy();
		if (!isViewOnly()) {
			tb.remove(btnNewAction);
			btnNewAction = null;
			newAction = null;
			tb.remove(btnCopyAction);
			btnCopyAction = null;
			copyAction = null;
			tb.remove(btnEditAction);
			btnEditAction = null;
			editAction = null;
			tb.remove(btnDeleteAction);
			btnDeleteAction = null;
			deleteAction = null;			
		}
		currentAction = null;
		currentRowDataStore = null;
		deleteJob = null;
		finderTablePanel = null;
		findFailMsg = null;
		lookupDate = null;
		if (tblSwitchEntity != null) {
			tblSwitchEntity.removeMouseListener(myMouseListener);
			tblSwitchEntity.removeMouseListener(myCtxMenuListener);
			tblSwitchEntity.getSelectionModel().removeListSelectionListener(
				myListSelectionListener);
			tblSwitchEntity.destroy();
		}
		myMouseListener = null;
		tablePanel.removeMouseListener(myCtxMenuListener);
		tablePanel = null;
		myCtxMenuListener = null;
		myListSelectionListener = null;
		if (finderPanel != null) {
			finderPanel.destroy();
			finderPanel = null;
		}
		if (explorer != null) {
			explorer.destroy();
			explorer = null;
		}
	}
	/**
	 * Records the busy flag at once; switching the window to busy goes through
	 * Framework.invokeSwingSafe, while clearing it calls setWindowBusy directly.
	 */
	public void setBrowserBusy(boolean val) {
		if (val) {
			windowBusy = true;
			Runnable r = new Runnable() {
				public void run() {
					setWindowBusy(true);
				}
			};
			Framework.invokeSwingSafe(r);
		} else {
			windowBusy = false;
			setWindowBusy(false);
		}
	}
	/**
	 * Reloads the table by re-running the finder's current query.
	 */
	private void refresh() {
		if (!disposing) {
			finderPanel.refreshFindQuery();
		}
	}
	
	/**
	 * Covers only copy, edit and delete; new and close are left as they are.
	 */
	public void setButtonsActive( boolean state ) {
		copyAction.setEnabled( state );
		editAction.setEnabled( state );
		deleteAction.setEnabled( state );
	}

	/**
	 * Replaces the table model's contents with the given collection when a table is attached. A
	 * non-empty result clears the preferred size so Swing computes it again from the new rows; an
	 * empty result leaves the status bar reading "No data found".
	 */
	public void updateTable(final Collection collection) {
		setStatusText(ResourceManager.getString(this, "updateTableMsg")); //$NON-NLS-1$
		setWindowBusy(true);
		if ( tblSwitchEntity != null ) {
			((AbstractArrayListTableModel)tblSwitchEntity.getRealModel()).setCollection(collection);
			if (tblSwitchEntity.getRowCount() != 0) {
				clearStatusBar();
				tblSwitchEntity.setPreferredSize(null);
			} else {
				clearStatusBar();
				setStatusText("No data found"); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Checks both press and release because Swing reports the popup trigger on press on some
	 * platforms and on release on others.
	 */
	class MyCtxMenuListener extends MouseAdapter {
		public void mousePressed(MouseEvent event) {
			if (event.isPopupTrigger()) {
				popupMenu(event.getX(), event.getY(), event);
			}
		}
		public void mouseReleased(MouseEvent event) {
			if (event.isPopupTrigger()) {
				popupMenu(event.getX(), event.getY(), event);
			}
		}
		/**
		 * The menu always holds close and edit. Over the empty panel it shows anywhere, but over
		 * the table it shows only when rowAtPoint finds a row, since -1 means the click was below
		 * the last row.
		 */
		public void popupMenu(int x, int y, MouseEvent e) {
			JPopupMenu popup = new JPopupMenu();
			Point point = e.getPoint();
			int row = 0;
			popup.add(closeAction);
			popup.addSeparator();
			popup.add(editAction);
			if (e.getSource() == tablePanel) {
				popup.show(tablePanel, x, y);
			} else
				if (e.getSource() == tblSwitchEntity) {
					point = e.getPoint();
					row = tblSwitchEntity.rowAtPoint(point);										
					if (row != -1) {
						popup.show(tblSwitchEntity, x, y);
					}
				}
		}
	}
	/**
	 * Marks the action as CREATE and opens the new-entity dialog through processNew, clearing the
	 * status text afterwards.
	 */
	class NewAction extends AbstractAction {
		 public void actionPerformed(ActionEvent e) {
			setWindowBusy(true);
			currentAction = ACTION_CREATE;
			setStatusText( openingStatus );
			processNew();
			clearStatusBar();
		}
	}

	class CopyAction extends AbstractAction {
		/**
		 * Switch type comes from the selected switch-name entry; for "BTSM" an information dialog
		 * is shown and nothing is opened.
		 */
		public void actionPerformed(ActionEvent e) {
			// NOAS trunks copy is not supported
			if ( "BTSM".equalsIgnoreCase( getSwitchType() ) ) { //$NON-NLS-1$
				String msg = ResourceManager.getString( SwitchEntityExplorerPanel.class ,"copyNOASTrunkNotSupported"); //$NON-NLS-1$
				String title = ResourceManager.getString( SwitchEntityExplorerPanel.class ,"notSupported"); //$NON-NLS-1$
				JOptionPane.showMessageDialog( SwitchEntityExplorerPanel.this, msg,title, JOptionPane.INFORMATION_MESSAGE );
				setWindowBusy(false);
				return;		
			}
			setWindowBusy(true);
			currentAction = ACTION_COPY;
			setStatusText( openingStatus );
			openSwitchEntityViewer( true );
			clearStatusBar();
		}
	}

	/**
	 * Edit and copy share openSwitchEntityViewer; only currentAction and the copy flag differ, and
	 * the read listener later uses currentAction to open the sheet as a copy or not.
	 */
	class EditAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			setWindowBusy(true);
			currentAction = ACTION_UPDATE;
			setStatusText( openingStatus );
			openSwitchEntityViewer( false );
			clearStatusBar();
		}
	}

	class DeleteAction extends AbstractAction {
		public void actionPerformed(ActionEvent ae) {
			// View-only panels get an insufficient-privileges message instead of a delete.
			if( !isViewOnly() ) {
				setWindowBusy(true);
				// NOAS trunks delete is not supported
				if ( "BTSM".equalsIgnoreCase( getSwitchType() ) ) { //$NON-NLS-1$
					String msg = ResourceManager.getString( SwitchEntityExplorerPanel.class,"deleteNOASTrunkNotSupported"); //$NON-NLS-1$
					String title = ResourceManager.getString( SwitchEntityExplorerPanel.class,"notSupported"); //$NON-NLS-1$
					JOptionPane.showMessageDialog( SwitchEntityExplorerPanel.this, msg, title, JOptionPane.INFORMATION_MESSAGE );
					setWindowBusy(false);
					return;		
				}
				int retVal = showConfirmDialog();
				// showConfirmDialog returns JOptionPane.YES_OPTION, which is 0, only for yes;
				// every other answer comes back as CANCEL_OPTION.
				if (retVal == 0) { // yes pressed
					// Must be set before executeJob so getStatusPaneListener picks the delete
					// listener.
					currentAction = ACTION_DELETE;
					setStatusText( openingStatus );
					try {
						String pkServiceProvider = (String) finderPanel.cboServProv.getKeyValue();
						String pkCustomer = (String) finderPanel.cboCustomer.getKeyValue();
						// Combo keys arrive as strings and become Integers, e.g. "42" becomes 42;
						// a null key stays null, and a non-numeric key throws
						// NumberFormatException, which the catch below logs.
						Integer pkServProv = pkServiceProvider == null ? null : new Integer( pkServiceProvider );
						Integer pkCust = pkCustomer == null ? null : new Integer( pkCustomer );
						// The summary object sits in column 0 of the selected row and is what the
						// factory builds the delete job from.
						SwitchEntitySummary ses = (SwitchEntitySummary)tblSwitchEntity.getModel().getValueAt( tblSwitchEntity.getSelectedRow(), 0 );
						deleteJob = SwitchEntityFactory.getSwitchEntityDeleteJob( ses, pkServProv, pkCust );
						executeJob( deleteJob,ResourceManager.getString(thisClass, "deleteJob"), false, false ); //$NON-NLS-1$
					} catch( Exception e ) {
						Log.error( e );
					}
					clearStatusBar();
				} else {
					setWindowBusy(false);
				}
			} else {
				Display.message(new SystemMessage("WS_INSUFFICENT_PRIVILEGES")); //$NON-NLS-1$
			}
		}
	}

	private void openSwitchEntityViewer( boolean isCopy ) {
		// Acts only when column 0 of the selected row holds a SwitchEntitySummary. The read job
		// receives that summary plus the finder's provider and customer keys, and its result
		// reaches the read status listener as the closure.
		Vector v = tblSwitchEntity.getRowData( tblSwitchEntity.getSelectedRow() );
		SwitchEntitySummary ses = null;
		if ( v.elementAt(0) != null &&  v.elementAt(0) instanceof SwitchEntitySummary ) {
			ses = (SwitchEntitySummary)v.elementAt(0);
			String pkServiceProvider = (String) finderPanel.cboServProv.getKeyValue();
			String pkCustomer = (String) finderPanel.cboCustomer.getKeyValue();
			Integer pkServProv = pkServiceProvider == null ? null : new Integer( pkServiceProvider );
			Integer pkCust = pkCustomer == null ? null : new Integer( pkCustomer );
			try {
				readJob = new SwitchEntityReadJob( ses, pkServProv, pkCust );
				executeJob( readJob,ResourceManager.getString(thisClass, "readJob"), false, false ); //$NON-NLS-1$
			} catch( Exception e ) {
				Log.error( e );
			}
		}
	}

	/**
	 * Opens the selected entity on double click.
	 */
	private class MyMouseListener extends MouseAdapter {
		/**
		 * A double click opens the selected entity only while edit is enabled. It sets
		 * currentAction to CREATE, so the read listener's copy flag is false and the sheet opens
		 * as an edit.
		 */
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2) {
				if ((editAction.isEnabled())) {
					currentAction = ACTION_CREATE;
					openSwitchEntityViewer( false );
				}
			}
		}
	}

	/**
	 * New SwitchEntityConfig
	 */
	public void processNew() {
		// The finally block resets busy state and status text on every exit, including the early
		// return when the dialog is cancelled.
		try {
			clearStatusBar();
			setWindowBusy(true);
			setStatusText(ResourceManager.getString(this, "newEntityMsg")); //$NON-NLS-1$
			String pkServiceProvider = (String) finderPanel.cboServProv.getKeyValue();
			String pkCustomer = (String) finderPanel.cboCustomer.getKeyValue();
			Integer pkServProv = pkServiceProvider == null ? null : new Integer( pkServiceProvider );
			Integer pkCust = pkCustomer == null ? null : new Integer( pkCustomer );
			// Current finder choices seed the dialog: provider and customer keys parsed as above,
			// plus the switch-name and entity-type keys.
			NewSwitchEntityDialog nsed = new NewSwitchEntityDialog( 
				pkServProv, 
				pkCust,
				(String)finderPanel.cboSwitchName.getKeyValue(),
				(String)finderPanel.cboEntityType.getKeyValue());
			nsed.setVisible( true );
			if (nsed.isCancelled()) {
				clearStatusBar();
				return;
			}
			SwitchEntityConfig sec = nsed.getTemplate();
			boolean isTemplateInstantiation = false;
			String entityType = "";  //$NON-NLS-1$
			// No template means a fresh config is built from the dialog values plus the finder's
			// description and template fields.
			if ( sec == null ) {				
				entityType = nsed.getEntityType();
				sec = buildConfig( 
					nsed.getPkSwitch(), 
					nsed.getPkServProv(), 
					nsed.getPkCust(), 
					nsed.getSwitchID(), 
					nsed.getSwitchType(),
					entityType);				
			} else {
				// A chosen template keeps its content but takes the switch, provider, customer,
				// switch ID and entity type from the dialog, and the sheet is told it is
				// instantiating a template.
				isTemplateInstantiation = true;
				sec.setPkSwitch( nsed.getPkSwitch() );
				sec.switchType = nsed.getSwitchType();
				sec.pkServProv = nsed.getPkServProv();
				sec.pkCust = nsed.getPkCust();
				sec.switchID = nsed.getSwitchID();
				sec.configCode = nsed.getEntityType();
			}
			SwitchEntityConfigPropertySheet switchEntityPropSheet = new SwitchEntityConfigPropertySheet( sec, this, false, isTemplateInstantiation );
			SwitchEntityConfigPropertySheet.Adapter ad = switchEntityPropSheet.getAdapter( switchEntityPropSheet );
			Framework.getViewManager().add( ad );
		} finally {
			setWindowBusy(false);
			clearStatusBar();
		}
	}

	/**
	 * Program closing action
	 */
	private class CloseAction extends AbstractAction {

		/**
		 * Asks the panel's proxy to mark the view closed.
		 */
		public void actionPerformed( ActionEvent event ) {
			SwitchEntityExplorerPanel.this.getProxy().setClosed( true );
		}
	}
	private class MyListSelectionListener implements ListSelectionListener {
		private boolean IGNORE = false;
		/**
		 * When the finder's switch type is "A2", selection changes leave the button states
		 * untouched.
		 */
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) (e.getSource());
			if (IGNORE) {
				return;
			} else if( !"A2".equals( finderPanel.getSwitchType() ) ) { //$NON-NLS-1$
				setButtonsActive( !lsm.isSelectionEmpty() );
			}
		}
	}
	/************** UpdateInterface ****************/
	public void updateList() {
		refresh();
	}

	/**
	 * Selects the given switch and config code in the finder combos before re-running the query,
	 * so the refreshed list shows that entity's group.
	 */
	public void updateList( String switchKey, String configCode ) {
		finderPanel.cboSwitchName.setSelectedItemByKey( switchKey );
		finderPanel.cboEntityType.setSelectedItemByKey( configCode );
		refresh();
	}

	// I18N PROPERTY STRINGS
	private String openingStatus = ResourceManager.getString(this, "openingStatus"); //$NON-NLS-1$

	// END I18N PROPERTY STRINGS

	protected StatusPaneListener getStatusPaneListener( JobID jobID, FrameworkPanel pnlFrmWrk, boolean closeOnSuccess, StatusPane pane ) {
		// Only a delete gets the delete listener, which always passes false for closing the panel;
		// create, copy, update and read all get the read listener.
		if (ACTION_DELETE.equals( currentAction)) {
			return new SwitchEntityDeleteJobStatusPaneListener( jobID, this, false, pane);
		} else {
			return new SwitchEntityReadJobStatusPaneListener( jobID, this, closeOnSuccess, pane);
		}
	}

	/**
	 * Receive update message for job and call cleanup code
	 * after job completion
	 * 
	 */
	protected class SwitchEntityReadJobStatusPaneListener extends JobStatusPaneListener {
		 
		private boolean relayedMsg = false;
		private FrameworkPanel parent = null;
		private JobID jobID = null;
		/**
		 * Starts true and is set false only by cancel; the constructor's closePanelOnSuccess goes
		 * to the superclass, not to this field.
		 */
		private boolean closeOnSuccess = true;

		public SwitchEntityReadJobStatusPaneListener(  JobID jobID, FrameworkPanel parent, boolean closePanelOnSuccess, StatusPane statusPane ) {
			super(jobID, parent, closePanelOnSuccess, statusPane );
			this.parent = parent;
			this.jobID = jobID;
   		}
		
		public void setComplete( boolean success, Object closure, SystemMessage msg ) {
			// On success the closure is the loaded config; a modify action is created on it and
			// its property sheet is opened, as a copy when currentAction is COPY.
			if ( success && closeOnSuccess) {
				SwitchEntityConfigPropertySheet switchEntityPropSheet = new SwitchEntityConfigPropertySheet( ( SwitchEntityConfig )closure, parent, currentAction.equals( ACTION_COPY ), false );
				( ( SwitchEntityConfig )closure ).getConfig().createModifyAction();
				SwitchEntityConfigPropertySheet.Adapter ad = switchEntityPropSheet.getAdapter( switchEntityPropSheet );
				Framework.getViewManager().add( ad );
			} else if ( !success ) {
				// Only the first failure posts a relayed message; later failures on this listener
				// return before clearing the status bar.
				if ( relayedMsg ) {
					return;
				}
				SwitchEntityConfig returnSec = ( SwitchEntityConfig )closure;
				if ( returnSec != null ) {
					// Get relayed message
					SystemMessage sysMsg = null;
					try {
						// Walks the whole message list and keeps the last entry, so with three
						// messages the third one's relayed text is posted.
						for ( int i = 0;i < returnSec.getMessages().size(); i++ ) {
							sysMsg = ( SystemMessage )returnSec.getMessages().get( i );
						}
					} catch( Exception e ) {
						Log.error( e, "Error reading system message" ); //$NON-NLS-1$
					}
					if ( sysMsg != null ) {
						String relMsg = sysMsg.getRelayedMessage();
						if ( relMsg != null )
							statusPane.postMessage( relMsg );
						relayedMsg = true;
					}
				}
			}
			clearStatusBar();
		}
		/**
		 * Clearing both flags stops a late success from opening a sheet or closing the pane; the
		 * job service is then asked to stop the job gracefully, and any error is only printed.
		 */
		public void cancel() {
			closeOnSuccess = false;
			statusPane.setCloseOnSuccess( false );
			try {
				JobService jobService = ( JobService )StrataClient.getService( "Job" ); //$NON-NLS-1$
				jobService.gracefulStop( jobID );
				
			} catch (Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receive update message for job and call cleanup code
	 * after job completion
	 * 
	 */
	protected class SwitchEntityDeleteJobStatusPaneListener extends JobStatusPaneListener {

		private boolean relayedMsg = false;
		private FrameworkPanel parent = null;

		public SwitchEntityDeleteJobStatusPaneListener(  JobID jobID, FrameworkPanel parent, boolean closePanelOnSuccess, StatusPane statusPane ) {
			super( jobID, parent, closePanelOnSuccess, statusPane );
			this.parent = parent;
		}
		public void setComplete( boolean success, Object closure, SystemMessage msg ) {
			// A successful delete re-runs the finder query so the removed entity leaves the table.
			if (success) {
				updateList();
			} else {
				if (relayedMsg) {
					return;
				}
				SwitchEntityConfig config = (SwitchEntityConfig)closure;
				// Unlike the read listener, this one uses the first message; relayedMsg is set
				// even when there was nothing to post.
				if((config != null) && (config.getMessages() != null) && (config.getMessages().size() > 0)) {
					SystemMessage sysMsg = (SystemMessage)config.getMessages().get( 0 );
					String relMsg = sysMsg.getRelayedMessage();
					if (relMsg != null) {
						statusPane.postMessage(relMsg);
					}
				}
				relayedMsg = true;
			}
			clearStatusBar();
		}
	}

	/**
	 * Return SwitchEntityService instance
	 */
	protected SwitchEntityService getSwitchEntityService() {
		// Looks the service up by name on every call; on failure it logs and returns null, so
		// callers must handle null.
		try {
			return (SwitchEntityService) StrataClient.getService( "SwitchEntity" ); //$NON-NLS-1$
		} catch( Exception e ) {
			Log.error( e, "C3CE00204-Error getting SwitchEntityService" ); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Initialize a SwitchEntityConfig object populated with the provided
	 * values		
	 */
	protected SwitchEntityConfig buildConfig( 
		Integer pkSwitch,  
		Integer pkServProv, 
		Integer pkCust, 
		String switchName, 
		String switchType, 
		String entityType)  {
		
		// Description and template come from the finder panel at the moment of the call, not from
		// the dialog.
		return new SwitchEntityConfig( 
			entityType, 
			finderPanel.txfDescription.getText(), 
			pkSwitch, 
			switchName, 
			switchType, 
			(String)finderPanel.cboTemplate.getValue(),
			pkServProv, 
			pkCust );
	}

	/**
	 * Looks for the entry in the table panel's entities matching the given config.
	 * 
	 * @param config Information to match.
	 */
	protected void updateList( SwitchEntityConfig config ) {
		BOCollection boc = tablePanel.switchEntities;
		for( Iterator iterator = boc.iterator(); iterator.hasNext(); ) {
			SwitchEntityConfig sec = ( SwitchEntityConfig )iterator.next();
			if ( sec.getSID().equals( config.getSID() ) ) {
			}
		}
	}

	/**
	 * Collapses every answer other than yes, including closing the dialog, into CANCEL_OPTION.
	 */
	public int showConfirmDialog() {
		int retval = JOptionPane.showConfirmDialog(
			this,
			ResourceManager.getString( thisClass, "exitQuest"), //$NON-NLS-1$
			ResourceManager.getString( thisClass, "confirmTitle"), //$NON-NLS-1$
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE);
		if (retval == JOptionPane.YES_OPTION) {
			return retval;
		} else {
			return JOptionPane.CANCEL_OPTION;
		}
	}
	
	/**
	 * Takes column index 2 of the selected switch-name entry, cast to String.
	 */
	public String getSwitchType() {
		return (String) finderPanel.cboSwitchName.getSelectedValue( 2 );
	}
}

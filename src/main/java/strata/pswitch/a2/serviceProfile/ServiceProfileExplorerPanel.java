/*
 * Swing explorer for the service profiles of one switch: a toolbar of actions on top, a type
 * finder and a profile name list on the left, and a detail panel on the right. setResource picks a
 * delegate from a type string and rebuilds the list and the detail panel; refresh fills the list
 * with the delegate's sorted profile names. The selection listener stores the chosen name in
 * selectedProfiles and has the delegate load its details. The actions save, delete, copy, list
 * users of, or assign domains to that profile through the same delegate. The constructor must run
 * init first, because setResource and refresh rely on the panels and actions that init creates.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.ArrayUtils;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.util.OldSwingWorker;
import strata.util.Util;
import strata.util.ValidationException;

public class ServiceProfileExplorerPanel extends FrameworkPanel implements UpdateInterface {
	protected PropertySheet parent;
	/**
	 * Built once from a2Switch in the constructor; init copies switchId and pkSwitch out of it,
	 * and ListUsersAction passes pkSwitch to the delegate.
	 */
	protected SwitchSummary a2SwitchSummary;
	protected String switchId;
	protected Integer pkSwitch;
	protected Switch a2Switch;
	/**
	 * Created lazily by getConfig, and can be replaced by setConfig or by direct access to this
	 * public field.
	 */
	public Map<String, String> config;
	protected JPanel mainPanel;
	protected JPanel leftPanel;
	protected JPanel rightPanel;
	protected JPanel leftPanelTop;
	protected JPanel leftPanelBottom;
	protected JPanel rightPanelTop;
	protected JScrollPane scrollingProfileList;
	protected JList serviceProfileList;
	/**
	 * Profile names from the last refresh, sorted; a null result from the delegate is stored as an
	 * empty array.
	 */
	protected String[] serviceProfiles;
	protected SgToolBar toolBar;
	protected MyProfileListSelectionListener myProfileListSelectionListener;
	/**
	 * Filled by the selection listener from getSelectedValues; with single selection it holds at
	 * most one name, and every action reads index 0. ResetAction sets it to an empty array.
	 */
	protected Object[] selectedProfiles;
	protected ServiceProfileFinderPanel finderPanel;
	protected ServiceProfileDetailPanel detailPanel;
	/**
	 * Chosen by setResource; it is null for an unmatched type, and then refresh and most actions
	 * do nothing.
	 */
	protected ServiceProfileDelegate delegate;
	protected CopyProfileThread copyProfileThread;
	/**
	 * Re-entry guard for the copy and domain assignment actions; while it is true, their button
	 * presses are ignored.
	 */
	private boolean working = false;
	
	// Actions.
	private RefreshAction refreshAction;
	private ResetAction resetAction;
	private SaveProfileAction saveProfileAction;
	private DeleteProfileAction deleteProfileAction;
	private CopyProfileAction copyProfileAction;
	private ListUsersAction listUsersAction;
	private DomainAssignmentAction domainAssignmentAction;
	
	// Status and dialog strings.
	private final String retrievingStatus = ResourceManager.getString(this, "retrievingStatus");
	private final String copyingStatus = ResourceManager.getString(this, "copyingStatus");
	private final String retrievingUsersStatus = ResourceManager.getString(this, "retrievingUserStatus");
	private final String deletingStatus = ResourceManager.getString(this, "deletingStatus");
	private final String savingStatus = ResourceManager.getString(this, "savingStatus");
	private final String listUsersTitle = ResourceManager.getString(this, "listUsersActionTitle");
	private final String noUsersFound = ResourceManager.getString(this, "noUsersFound");
	private final String domainAssignmentStatus = ResourceManager.getString(this, "domainAssignmentStatus");
	private final String retrievingDetailStatus = ResourceManager.getString(this, "retrievingDetailStatus");
	private final String userIconFileName = "user_64.png";

	/**
	 * Creates the service profile explorer for the given Switch.
	 * 
	 * @param parent
	 * @param a2Switch
	 */
	public ServiceProfileExplorerPanel(PropertySheet parent, Switch a2Switch) {
		this.a2Switch = a2Switch;
		this.a2SwitchSummary = this.a2Switch.summarize();
		this.parent = parent;
		// init must come after summarize, because it reads the switch id and primary key from the
		// summary.
		init();
	}

	/**
	 * Initializes the explorer panel 
	 */
	@Override
	public void init() {
		this.switchId = this.a2SwitchSummary.getSwitchId();
		this.pkSwitch = this.a2SwitchSummary.getPkSwitch();
		mainPanel = new JPanel(new BorderLayout());
		// All seven actions are created and registered even in view-only mode, so the button
		// setters never find them null.
		createSharedActions();
		// add a toolbar
		toolBar = new SgToolBar();
		// In view-only mode the toolbar stays empty; the actions exist but are never shown.
		if (!isViewOnly()) {
			toolBar.add(saveProfileAction);
			toolBar.add(refreshAction);
			toolBar.add(resetAction);
			toolBar.add(deleteProfileAction);
			toolBar.add(copyProfileAction);
			toolBar.add(listUsersAction);
			toolBar.add(domainAssignmentAction);
		}
		mainPanel.add(toolBar, BorderLayout.NORTH);
		// add a left panel
		mainPanel.add(getLeftPanel(), BorderLayout.WEST);
		// add a right panel
		mainPanel.add(getRightPanel(), BorderLayout.CENTER);
		add(mainPanel);
	}
	
	/**
	 * Selects the delegate for the given service profile type and rebuilds the list and detail panel.
	 */
	public void setResource(String type) {
		// set the framework for the selected resource
    	if("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(type)) {
	            // Each branch compares with equalsIgnoreCase, so "presence" selects the PRESENCE
	            // delegate. A null or unmatched type reaches the final else and leaves delegate
	            // null, which gives an empty panel.
	            this.delegate = new AgcfServiceProfileDelegate(this);
	    } else if("AD_HOC_CONFERENCING".equalsIgnoreCase(type)) {
	            this.delegate = new AdhocConfServiceProfileDelegate(this);
	    } else if("AUTHORIZATION_CODE".equalsIgnoreCase(type)) {
	            this.delegate = new AuthCodeServiceProfileDelegate(this);
	    } else if("CALLPICKUP".equalsIgnoreCase(type)) {
	            this.delegate = new CallPickupServiceProfileDelegate(this);
	    } else if("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(type)) {
	            this.delegate = new CallTypeScreeningServiceProfileDelegate(this);
	    } else if("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(type)) {
	            this.delegate = new CoreServicesSessionManagerServiceProfileDelegate(this);
	    } else if("MEET_ME_CONFERENCING".equalsIgnoreCase(type)) {
	            this.delegate = new MeetMeConfServiceProfileDelegate(this);
	    } else if("INTERCOM_TERMINATION".equalsIgnoreCase(type)) { 
	        this.delegate = new IntercomTerminationServiceProfileDelegate(this);
	    } else if("PRESENCE".equalsIgnoreCase(type)) {
	            this.delegate = new PresenceServiceProfileDelegate(this);
	    } else if("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(type)) {
	            this.delegate = new UnifiedCommunicationsServiceProfileDelegate(this);
	    } else if("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(type)) {
	            this.delegate = new ColorfulRingbackTonesServiceProfileDelegate(this);
	    } else if("CALL_FORWARD_VARIANTS".equalsIgnoreCase(type)) {
	            this.delegate = new CallFwdVariantsServiceProfileDelegate(this);
	    } else if("CALL_GRABBER".equalsIgnoreCase(type)) {
	            this.delegate = new CallGrabberServiceProfileDelegate(this);
	    } else if("CALL_PARK".equalsIgnoreCase(type)) {
	            this.delegate = new CallParkServiceProfileDelegate(this);
	    } else if("CALL_RETURN".equalsIgnoreCase(type)) {
	            this.delegate = new CallReturnServiceProfileDelegate(this);
	    } else if("SPEED_DIAL".equalsIgnoreCase(type)) {
	            this.delegate = new SpeedDialServiceProfileDelegate(this);
	    } else if("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(type)) {
	            this.delegate = new MobileExtensionServiceProfileDelegate(this);
	    } else if("VOICEMAIL_SERVICE".equalsIgnoreCase(type)) { 
	        this.delegate = new VoiceMailServiceProfileDelegate(this);
	    } else if("WAKEUP_CALL".equalsIgnoreCase(type)) { 
	        this.delegate = new WakeUpCallServiceProfileDelegate(this);
	    } else if("CALL_ANCHORING".equalsIgnoreCase(type)) { 
	        this.delegate = new CallAnchoringServiceProfileDelegate(this);
	    } else if("ADDRESS_BOOK".equalsIgnoreCase(type)) { 
	        this.delegate = new AddressBookServiceProfileDelegate(this);
	    } else if("ADVANCED_SCREENING".equalsIgnoreCase(type)) { 
	        this.delegate = new AdvancedScreeningServiceProfileDelegate(this);
	    }else if("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(type)) { 
	        this.delegate = new OriginatingIDRestrictionServiceProfileDelegate(this);
	    }else if("NETWORK_CALL_LOG".equalsIgnoreCase(type)) { 
	        this.delegate = new NetworkCallLogServiceProfileDelegate(this);
	    }else if("ALLOWED_CLIENTS".equalsIgnoreCase(type)){
	    	this.delegate = new AllowedClientsServiceProfileDelegate(this);
	    }else if("RINGTONE".equalsIgnoreCase(type)){
	    	this.delegate = new RingToneServiceProfileDelegate(this);
	    }else if("DISTINCTIVE_ALERTING".equalsIgnoreCase(type)){
	    	this.delegate = new DistinctiveAlertingSPDelegate(this);
	    }else if("C20GIC".equalsIgnoreCase(type)){ 
	    	this.delegate = new CS2000GICSPDelegate(this);
	    }else if("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(type)){
	    	this.delegate = new OIPServiceProfileDelegate(this);
	    }else if("E911OPTIONS".equalsIgnoreCase(type)){
	    	this.delegate = new E911ServiceProfileDelegate(this);
	    }else if ("Busy_Lamp_Field".equalsIgnoreCase(type)){
	    	this.delegate = new BLFServiceProfileDelegate(this);
	    }
    	else this.delegate = null;

		// reset all items in the selection panel
		this.resetSelectionCriteria();
		// resetSelectionCriteria runs first, so the panel never holds two lists or two detail
		// panels. The new list gets a DefaultListModel because refresh casts the model to that
		// class. updateList runs before the listener is attached, so filling the list triggers no
		// detail lookup.
		if (delegate != null) {// create a new detail panel
			detailPanel = this.delegate.getDetailPanel();
			DefaultListModel model = new DefaultListModel();
			serviceProfileList = new JList(model);
			updateList();
			myProfileListSelectionListener = new MyProfileListSelectionListener();
			serviceProfileList.addListSelectionListener(myProfileListSelectionListener);
			// Single selection is the reason selectedProfiles has at most one element.
			serviceProfileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			scrollingProfileList = new JScrollPane(serviceProfileList);
			scrollingProfileList.setBorder(BorderFactory.createEmptyBorder());
			leftPanelBottom.add(scrollingProfileList);
			rightPanelTop.add(detailPanel);
		}
		updateUI();
	}
	
	/**
	 * Reloads the profile list, e.g. after a profile was added, deleted or copied.
	 * 
	 * Also called from setResource.
	 */
	@Override
	public void updateList() {
		// Delegates to refresh, which returns at once when the parent is disposing or no delegate
		// is set.
		refresh();
	}

	/**
	 * Removes the current profile list and detail panel.
	 */
	public void resetSelectionCriteria() {
		// The listener is removed before the list is dropped, so a discarded list can no longer
		// overwrite selectedProfiles. selectedProfiles itself is left unchanged.
		if (scrollingProfileList != null) {
			if (serviceProfileList != null) {
				serviceProfileList.removeListSelectionListener(myProfileListSelectionListener);
				scrollingProfileList.remove(serviceProfileList);
			}
			leftPanelBottom.remove(scrollingProfileList);
			scrollingProfileList = null;
			serviceProfileList = null;
		}
		if (detailPanel != null) {
			rightPanelTop.remove(detailPanel);
			detailPanel = null;
		}
	}
	
	/**
	 * Refresh action 
	 *
	 */
	public class RefreshAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public RefreshAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent e) {
			// The status text and busy cursor wrap a synchronous refresh on the calling thread;
			// refresh also clears them in its own finally block.
			parent.setWindowBusy(true);
			parent.setStatusText(retrievingStatus);
			if (delegate != null) updateList();
			parent.clearStatusBar();
			parent.setWindowBusy(false);	
		}	
	}
	
	/**
	 * Reset action
	 *
	 */
	public class ResetAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public ResetAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent evt) {
			parent.setWindowBusy(true);
			// Clears only the finder criteria, the button states and selectedProfiles; the list
			// selection and the detail panel stay as they are.
			finderPanel.resetSelectionCriteria();
			setAllButtonsState(false);
			if (!ArrayUtils.isEmpty(selectedProfiles)) {
				selectedProfiles = new Object[0];
			}
			parent.clearStatusBar();
			parent.setWindowBusy(false);
		}	
	}
	
	/**
	 * Save action
	 *
	 */
	public class SaveProfileAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public SaveProfileAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent evt) {	
			parent.setWindowBusy(true);
			parent.setStatusText(savingStatus);
			if (delegate != null) {
				try {
					// Validation comes first, so a ValidationException stops the save before any
					// remote call. A modified profile, or a detail name equal to the selection, is
					// saved under the selected name. Any other case is added as a new profile. For
					// example, with "Gold" selected and the name field changed to "Silver" without
					// the modified flag, a new profile is added.
					delegate.validateServiceProfile();
					if (delegate.isProfileBeingModified() && !ArrayUtils.isEmpty(selectedProfiles)) {
						delegate.saveServiceProfile((String) selectedProfiles[0]);
					} else if (!ArrayUtils.isEmpty(selectedProfiles) && (delegate.getDetailPanel().getProfileName().equals(selectedProfiles[0]))) {
						// the detail panel still names the selected profile, so save it
						delegate.saveServiceProfile((String) selectedProfiles[0]);
					} else {
						delegate.addServiceProfile();
					}
					// The list is reloaded only when the save or add did not throw.
					refresh();
				} catch(RemoteException re) {
					// The remote message, the unsupported or validation message, or the API
					// details go into the shown message; remote and API errors are also logged.
					// The catch for Exception comes last, so it only takes the remaining cases.
					Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));	
					Log.error(re);
				} catch (UnsupportedOperationException uoe) {
					Display.message(new SystemMessage("OPERATION_NOT_SUPPORTED", new String[] {uoe.getMessage()}));
				} catch (ValidationException ve) {
					Display.message(new SystemMessage("VALIDATION_ERROR", new String[] {ve.getMessage()}));
				} catch(APIException ae) {
					Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {ae.getDetails()}));	
					Log.error(ae);
				} catch (Exception e) {
					Display.message(new SystemMessage("GEN_JOB_ERROR"));	
					Log.error(e);
				}
			}
			parent.clearStatusBar();
			parent.setWindowBusy(false);
		}	
	}
	
	/**
	 * Delete action
	 *
	 */
	public class DeleteProfileAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public DeleteProfileAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent evt) {
			parent.setWindowBusy(true);
			parent.setStatusText(deletingStatus);
			if (delegate != null) {
				try {
					// Nothing changes unless the user answers YES in the confirmation dialog.
					String deleteMsg = ResourceManager.getString(this, "deleteServiceProfile");
					String title = ResourceManager.getString(this, "deleteServiceProfileTitle");
					int result = JOptionPane.showConfirmDialog(ServiceProfileExplorerPanel.this, deleteMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (result == JOptionPane.YES_OPTION) {
						// The delegates delete by the name field, so it is set back to the selected
						// profile; the list is reloaded only after a delete that did not throw.
						detailPanel.txfProfileName.setValue(selectedProfiles[0]);
						delegate.deleteServiceProfile();
						refresh();
					}
				} catch(RemoteException re) {
					Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));	
					Log.error(re);
				} catch (Exception e) {
					Display.message(new SystemMessage("GEN_JOB_ERROR"));	
					Log.error(e);
				}
			}
			parent.clearStatusBar();
			parent.setWindowBusy(false);	
		}	
	}
	
	/**
	 * List users action 
	 *
	 */
	public class ListUsersAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public ListUsersAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent evt) {	
			parent.setWindowBusy(true);
			parent.setStatusText(retrievingUsersStatus);
			if (delegate != null) {
				try {
					// Does nothing when no profile is selected. A non-empty result is shown as a
					// scrolling list, and a null or empty one as the noUsersFound text, both with
					// the user icon.
					if (selectedProfiles.length > 0) {
						String selectedProfile = (String) selectedProfiles[0];
						String[] users = delegate.getServiceProfileUsers(pkSwitch, selectedProfile);
						JList userList = new JList(users);
						JScrollPane scrollingUserList = new JScrollPane(userList);
						Icon icon = Util.getIcon(userIconFileName);
						if (users != null && users.length > 0) {
							JOptionPane.showMessageDialog(ServiceProfileExplorerPanel.this, scrollingUserList, listUsersTitle, JOptionPane.PLAIN_MESSAGE, icon);
						} else {
							JOptionPane.showMessageDialog(ServiceProfileExplorerPanel.this, noUsersFound, listUsersTitle, JOptionPane.PLAIN_MESSAGE, icon);
						}
					}
				} catch(RemoteException re) {
					Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));	
					Log.error(re);
				} catch (Exception e) {
					Display.message(new SystemMessage("GEN_JOB_ERROR"));	
					Log.error(e);
				}
			}
			parent.clearStatusBar();
			parent.setWindowBusy(false);
		}	
	}
	
	/**
	 * Copy Profile Thread, launches a threaded CopyProfileDialog
	 *
	 */
	private class CopyProfileThread extends OldSwingWorker {
		CopyProfileDialog dialog;
		/**
		 * The constructor sets the copying status and the busy cursor. construct creates the
		 * dialog, and finished gets it back through get() and shows it.
		 */
		public CopyProfileThread(final ServiceProfileExplorerPanel parent) {
			setStatusText(copyingStatus);
			setWindowBusy(true);
		}
			 
		@Override	
		public Object construct()  {
			dialog = new CopyProfileDialog(ServiceProfileExplorerPanel.this);            
			return dialog;
		}
		
		
		@Override
		public void finished() {
			try {
				dialog = (CopyProfileDialog)get();
				dialog.setVisible(true);
			} catch (Exception e) {
				Display.message(new SystemMessage("GUI_NEW_ST"));
				Log.error(e,"Error starting Copy Profile Dialog");
			} finally {
				// The finally block clears the status bar and the busy cursor, and resets the
				// working flag even when the dialog could not be created, so Copy can be pressed
				// again.
				dialog = null;
				clearStatusBar();
				setWindowBusy(false);
				setWorking(false);
			}
		}
	}
	
	/**
	 * Copy Action, ignored while a copy dialog is still being launched.
	 */
	class CopyProfileAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public CopyProfileAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent e) {
			// A second press while a dialog is still being launched is ignored;
			// CopyProfileThread.finished clears the flag.
			if (isWorking()) return;
			setWorking(true);
			copyProfileThread = new CopyProfileThread(spep) ;
			copyProfileThread.start();						
		}
	}
	
	
	/**
	 * The Profile List Selection Listener
	 */
	private class MyProfileListSelectionListener implements ListSelectionListener {
	    public void valueChanged(ListSelectionEvent e) {
	      // Events that are still adjusting are skipped, so one user click loads the details once.
	      // The button state follows whether anything is selected. When refresh clears the
	      // selection, the empty branch leaves all buttons disabled.
	      if (!e.getValueIsAdjusting()) {
	      	JList lsm = (JList) e.getSource();
	        setAllButtonsState(!lsm.isSelectionEmpty());
	        parent.setWindowBusy(true);
	        parent.setStatusText(retrievingDetailStatus);
	        selectedProfiles = serviceProfileList.getSelectedValues();
			if (selectedProfiles.length > 0) {
				String selectedProfile = (String) selectedProfiles[0];
				updateDetailPanel(selectedProfile);
			} else {
				setCopyButton(false);
			}
			parent.clearStatusBar();
			parent.setWindowBusy(false);
	      }
	    }
	}	
	
	
	/**
	 * Domain Assignement Action
	 */
	class DomainAssignmentAction extends AbstractAction {
		ServiceProfileExplorerPanel spep = null;
		public DomainAssignmentAction(ServiceProfileExplorerPanel panel) {
			spep = panel;
		}
		public void actionPerformed(ActionEvent e) {
			// Uses the same guard as Copy. The name field is set to the selected profile before
			// the dialog opens, and the flag is cleared after setVisible returns.
			if (isWorking()) return;
			setWorking(true);
			detailPanel.txfProfileName.setValue(selectedProfiles[0]);
			DomainAssignmentDialog dialog = new DomainAssignmentDialog(ServiceProfileExplorerPanel.this);            
			dialog.setVisible(true);	
			setWorking(false);
		}
	}
	
	
	@Override
	public void destroy() {
	    // Calls the superclass first, then detaches the listener and drops the delegate, the
	    // finder and the action references.
	    super.destroy();
	   	resetComponents();
	    resetActions();
	}
	
	/**
	 * Set the state of all buttons (enabled or disabled).
	 *
	 * @pre true    
	 * @post true
	 * @param state is the state of all buttons.  True will make 
	 * each button enabled; False will make them disabled.
	 */
	public void setAllButtonsState(boolean state) {				
		// Each setter below forces its action off in view-only mode, so passing true never enables
		// anything there.
		setRefreshButton(state);
		setResetButton(state);
		setSaveButton(state);
		setDeleteButton(state);
		setCopyButton(state);
		setListUsersButton(state);	
		setDomainAssignmentAction(state);
	}
	
	/**
	 * Enables the Refresh Button.
	 * @pre true
	 * @post true
	 */
	public void setRefreshButton(boolean state)  {
		// Only the last setEnabled call counts: false in view-only mode, otherwise the given
		// state.
		refreshAction.setEnabled(!isViewOnly() && (delegate != null));
		if (isViewOnly()) { refreshAction.setEnabled(false); }
		else refreshAction.setEnabled(state);
	}
	/**
	 * Enables the Reset Button.
	 * @pre true
	 * @post true
	 */
	public void setResetButton(boolean state)  {
		if (isViewOnly()) { resetAction.setEnabled(false); }
		else resetAction.setEnabled(state);		
	}
	/**
	 * Enables the Save Profile Button.
	 * @pre true
	 * @post true
	 */
	public void setSaveButton(boolean state)  {
		if (isViewOnly()) { saveProfileAction.setEnabled(false); }
		else saveProfileAction.setEnabled(state);		
	}
	/**
	 * Enables the  Delete Profile Button.
	 * @pre true
	 * @post true
	 */
	public void setDeleteButton(boolean state)  {
		if (isViewOnly()) { deleteProfileAction.setEnabled(false); }
		else deleteProfileAction.setEnabled(state);		
	}
	/**
	 * Enables the Copy Button.
	 * @pre true
	 * @post true
	 */
	public void setCopyButton(boolean state)  {
		if (isViewOnly()) { copyProfileAction.setEnabled(false); }
		else copyProfileAction.setEnabled(state); 
	}
	/**
	 * Enables the List Users Button.
	 * @pre true
	 * @post true
	 */
	public void setListUsersButton(boolean state)  {
		if (isViewOnly()) { listUsersAction.setEnabled(false); }
		else if (delegate instanceof RingToneServiceProfileDelegate){
			listUsersAction.setEnabled(false);
		}
		else listUsersAction.setEnabled(state);		
	}
	
	/**
	 * Enables the Domain Assignment Button.
	 * @pre true
	 * @post true
	 */
	public void setDomainAssignmentAction(boolean state)  {
		if (isViewOnly()) { domainAssignmentAction.setEnabled(false); }
		else domainAssignmentAction.setEnabled(state);		
	}
	
	public boolean isWorking() {
		return working;
	}

	
	public void setWorking(boolean working) {
		this.working = working;
	}

	/**
	 * Refresh the Profile List.
	 * @pre true
	 * @post true
	 */
	protected void refresh() {
		// Buttons are disabled and the detail panel cleared before reloading. The old index is
		// remembered before the selection is cleared, and clearing it fires the listener with an
		// empty selection. Names are sorted in natural String order, which is case-sensitive, so
		// "Zeta" sorts before "alpha". For example, with index 2 selected before and five names
		// after the reload, index 2 is selected again, and the listener reloads its details.
		if (parent.isDisposing()) return;
		if (delegate == null) return;
		try {
			setAllButtonsState(false);
			delegate.clearDetailPanel();
			int previousSelectedItem = serviceProfileList.getSelectedIndex();
			if (serviceProfileList != null) serviceProfileList.getSelectionModel().clearSelection();
			parent.setWindowBusy(true);
			parent.setStatusText(retrievingStatus);
			serviceProfiles = null;
			serviceProfiles = delegate.getServiceProfiles();	
			if (serviceProfiles== null) {
				serviceProfiles= new String[0];
			}
			Arrays.sort(serviceProfiles);
			DefaultListModel model = (DefaultListModel) serviceProfileList.getModel();
			model.clear();
			for (int i = 0; i < serviceProfiles.length; i++) {
				String serviceProfile = serviceProfiles[i];
				model.add(i, serviceProfile);
			}
			// Reset is enabled even for an empty list, but Refresh only when names exist.
			setResetButton(true);
			if (serviceProfiles.length > 0) {
				setRefreshButton(true);
				if (serviceProfiles.length >= previousSelectedItem) {
					serviceProfileList.setSelectedIndex(previousSelectedItem);
				}
			}
		} catch(RemoteException re) {
			Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));	
			Log.error(re);
		} catch (Exception e) {
			Display.message(new SystemMessage("GEN_JOB_ERROR"));	
			Log.error(e);
		} finally {
			// Runs on every path, so the busy cursor is cleared even after an error.
			parent.clearStatusBar();
			parent.setWindowBusy(false);	
		}
	}

	/**
	 * Create the left panel.
	 *
	 * @pre true
	 */
	private JPanel getLeftPanel() {
		// At init serviceProfileList is still null, so this scroll pane starts empty. The first
		// setResource removes it and adds a scroll pane around the new list.
		leftPanel = new JPanel(new BorderLayout());
		finderPanel = new ServiceProfileFinderPanel(this);
		leftPanelTop = new JPanel();
		leftPanelTop.add(finderPanel);
		leftPanelTop.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "serviceProfileType")));
		leftPanelBottom = new JPanel(new BorderLayout());
		leftPanelBottom.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "serviceProfileList")));
		scrollingProfileList = new JScrollPane(serviceProfileList);
		scrollingProfileList.setBorder(BorderFactory.createEmptyBorder());
		leftPanelBottom.add(scrollingProfileList, BorderLayout.CENTER);
		leftPanel.add(leftPanelTop, BorderLayout.NORTH);
		leftPanel.add(leftPanelBottom, BorderLayout.CENTER);
		return leftPanel;
	}
	/**
	 * Create the right panel.
	 *
	 * @pre true
	 */
		
	private JPanel getRightPanel() {	
		// rightPanelTop holds the detail panel and sits inside a scroll pane, so a large detail
		// panel scrolls in both directions instead of being clipped.
		rightPanel = new JPanel(new BorderLayout());
		
		rightPanelTop = new JPanel(new BorderLayout());
		rightPanelTop.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "serviceProfileListDetailsHeading")));
		JScrollPane rightTopScroll = new JScrollPane();
		rightTopScroll.setLayout(new ScrollPaneLayout());
		rightTopScroll.setBorder(BorderFactory.createEmptyBorder());
		rightTopScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		rightTopScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		rightTopScroll.setViewportView(rightPanelTop);
		rightPanel.add(rightTopScroll, BorderLayout.CENTER);

		return rightPanel;
	}
	/**
	 * Create actions which will be applied to all panels.
	 *
	 * @pre true
	 */
	private void createSharedActions() {
		// register the actions, each initially disabled
		refreshAction = new RefreshAction(this);
	    register("refreshAction", refreshAction);
	    refreshAction.setEnabled(false);
		
		resetAction = new ResetAction(this);
	    register("resetAction", resetAction);
	    resetAction.setEnabled(false);
		
		saveProfileAction = new SaveProfileAction(this);
	    register("saveProfileAction", saveProfileAction);
	    saveProfileAction.setEnabled(false);
		
		deleteProfileAction = new DeleteProfileAction(this);
	    register("deleteProfileAction", deleteProfileAction);
	    deleteProfileAction.setEnabled(false);
	    
	    copyProfileAction = new CopyProfileAction(this);
	    register("copyProfileAction", copyProfileAction);
	    copyProfileAction.setEnabled(false);
	    
	    listUsersAction = new ListUsersAction(this);
	    register("listUsersAction", listUsersAction);
	    listUsersAction.setEnabled(false);
	    
	    domainAssignmentAction = new DomainAssignmentAction(this);
	    register("domainAssignmentAction", domainAssignmentAction);
	    domainAssignmentAction.setEnabled(false);
	    
	}

	/**
	 * Update the DetailPanel.
	 *
	 * @pre true
	 */
	private void updateDetailPanel(String profileName) {
		// Remote errors show their message and are logged; any other exception shows a generic job
		// error. Without a delegate, nothing happens.
		if (delegate != null) {
			try {
				delegate.updateDetailPanel(profileName);
			} catch(RemoteException re) {
				Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[] {re.getMessage()}));	
				Log.error(re);
			} catch (Exception e) {
				Display.message(new SystemMessage("GEN_JOB_ERROR"));	
				Log.error(e);
			}
		}
	}
	/**
	 * Reset all actions.
	 *
	 * @pre true
	 */
	private void resetActions() {
	    refreshAction = null;
	    resetAction = null;
	    saveProfileAction = null;
	    deleteProfileAction = null;
	    copyProfileAction = null;
	    listUsersAction = null;
	    domainAssignmentAction = null;
	}
	/**
	 * Reset all components.
	 *
	 * @pre true
	 */
	private void resetComponents() {
	    // The finder panel is destroyed, not just dropped, and the list loses its selection
	    // listener before the references are cleared.
	    serviceProfiles = null;
		if (serviceProfileList != null) {
			serviceProfileList.removeListSelectionListener(myProfileListSelectionListener);
		}
	    if (finderPanel != null) {
		    finderPanel.destroy();
		    finderPanel = null;
		}
	    if (detailPanel != null) {
	    	detailPanel = null;
	    }
	    delegate = null;
	}
	
	public Map<String,String> getConfig() {
		// Never returns null: after setConfig(null), the next call creates a new empty map.
		if (config == null) {
			config = new HashMap<String,String>();
		}
		return config;
	}
	
	public void setConfig(Map<String,String> config) {
		this.config = config;
	}
	
}

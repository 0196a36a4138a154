/*
 * Shows and edits one switch's system data. The left side holds a finder panel and, for some
 * profile types, a list of named profiles; the right side shows the current delegate's detail
 * panel. setResource builds a delegate for the chosen profile type and swaps in its detail panel
 * and, for mobile extension, voicemail, ringtone and E911 (the E911 list is kept hidden), a
 * single-selection list whose listener loads the picked profile through the delegate. refresh is
 * the shared reload path: it disables the actions, clears the delegate's panel, then refills the
 * sorted list or reloads the single data panel and re-enables what applies. The save, refresh,
 * reset, delete, copy and list-users actions all read the shared delegate, list and selection
 * fields, and they report failures through Display and Log.
 */
package strata.pswitch.a2.systemData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.Switch;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.SgToolBar;
import strata.common.gui.UpdateInterface;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.pswitch.a2.serviceProfile.CopyProfileDialog;
import strata.util.OldSwingWorker;
import strata.util.Util;

/**
 * Panel that displays a left panel for finding the data and a right panel with the fields for
 * the data. Fields or functionality for each profile type are handled by a delegate that is
 * configured to the specific type the user selects.
 */
public class SystemDataExplorerPanel extends FrameworkPanel implements UpdateInterface {
	
	//Profile type names accepted by setResource.
	public static final String EMPTY_STRING = "";
	/**
	 * These values are matched case-insensitively in setResource. Any other value, including
	 * EMPTY_STRING or null, leaves the panel with no delegate.
	 */
	public static final String AD_HOC_CONFERENCING = "AD_HOC_CONFERENCING";
    public static final String MOBILE_EXTENSION_SERVICE = "MOBILE_EXTENSION_SERVICE";
    public static final String VOICEMAIL_SERVICE = "VOICEMAIL_SERVICE";
    public static final String CALL_GRABBER = "CALL_GRABBER";
    public static final String ADDRESS_BOOK = "ADDRESS_BOOK";
    public static final String GLOBAL_ADDRESS_BOOK = "GLOBAL_ADDRESS_BOOK";
    public static final String SUBSCRIBER_LOCATION_AND_ROUTING = "SUBSCRIBER_LOCATION_AND_ROUTING";
    public static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String MEET_ME_CONFERENCING = "MEET_ME_CONFERENCING";
    public static final String RINGTONE = "RINGTONE";
    public static final String E911OPTIONS = "E911OPTIONS";
    

	/**
	 * Created in getLeftPanel with this panel as its argument, and destroyed in resetComponents.
	 */
	protected SystemDataFinderPanel finderPanel;
	/**
	 * Owning sheet whose status text and busy state every action sets and clears. refresh also
	 * checks whether it is disposing.
	 */
	protected PropertySheet parent;

	protected Switch a2Switch;
    protected String switchId;
    
    /**
     * Copied from the switch in init, and passed to the voicemail delegate when the users of a
     * profile are listed.
     */
    protected Integer pkSwitch;
       
	// Preferences map
	public Map<String,String> config;
	
	//1 left divider panel with controls and 1 right divider panel with info panel
    protected JPanel mainPanel;
    protected JPanel leftPanel;
    protected JPanel rightPanel;
    //2 panels on the left that contain a: finderPanel (selection panel) and then a list of the profiles found
    protected JPanel leftPanelTop;
    protected JPanel leftPanelBottom;
    //1 panel on the right with the details about the item selected on the leftPanelBottom
    protected JPanel rightPanelTop;
    
    //A scrolling list of the system data profiles of the selected type
    protected JScrollPane scrollingSystemDataList;
    /**
     * Null until setResource builds a list for a list-based type; each such call replaces it with
     * a new list and model.
     */
    protected JList systemFeatureXLAList;
    protected String[] systemDataProfiles;
    protected SgToolBar toolBar;
    
    protected MySysFeatXLAProfileListSelectionListener mySysFeatXLAProfileListSelectionListener;
	/**
	 * Filled by the list listener from a single-selection list, so it holds at most one name; save
	 * and list users read only element 0.
	 */
	protected List selectedFeatXLAs;

	//The "information" local to the type of system data being updated in the GUI. One 
    //delegate exists per selected profile type.
	protected SystemDataDelegate delegate;
	//The detail panel supplied by the delegate.
	protected SystemDataDetailPanel detailPanel;

	//Background worker that opens the copy profile dialog
    protected CopyProfileThread copyProfileThread;
    
    /**
     * Set by CopyProfileAction and cleared when CopyProfileThread finishes, so only one copy
     * dialog is built at a time.
     */
    private boolean working = false;
    private RefreshAction refreshAction;
    private ResetAction resetAction;
    private SaveSystemDataAction saveSystemDataAction;
    private DeleteSystemDataAction deleteSystemDataAction;
    private CopyProfileAction copyProfileAction;
    private ListUsersAction listUsersAction;
	
    /**
     * Status and title texts are fetched once, when the panel is constructed, through
     * ResourceManager.
     */
    private final String retrievingStatus = ResourceManager.getString(this, "retrievingStatus");
    private final String deletingStatus = ResourceManager.getString(this, "deletingStatus");
    private final String savingStatus = ResourceManager.getString(this, "savingStatus");
    private final String retrievingDetailStatus = ResourceManager.getString(this, "retrievingDetailStatus");
    private final String systemFeatureTranslationList = ResourceManager.getString(this, "systemFeatureTranslationList");
    private final String copyingStatus = ResourceManager.getString(this, "copyingStatus");
    private final String vmsProfileList = ResourceManager.getString(this, "vmsProfileList");
    private final String retrievingUsersStatus = ResourceManager.getString(this, "retrievingUserStatus");
    private final String listUsersTitle = ResourceManager.getString(this, "listUsersActionTitle");
    private final String noUsersFound = ResourceManager.getString(this, "noUsersFound");
    private final String emergencyNumberList = ResourceManager.getString(this, "emergencyNumberList");
    /**
     * Passed to Util.getIcon for the icon of the list-users dialogs.
     */
    private final String userIconFileName = "user_64.png";
    
    /**
     * The switch and sheet must be stored before init runs, because init reads the switch's ID and
     * key, and the actions report through parent.
     */
    public SystemDataExplorerPanel(PropertySheet parent, Switch a2Switch) {

    	this.a2Switch = a2Switch;
		this.parent = parent;

		init();
    }	
    
    public Integer getPkSwitch()
    {
    	return pkSwitch;
    }
    
    public SystemDataDelegate getDelegate() 
	{
		return delegate;
	}

	/**
	 * Builds the whole layout once: toolbar on top, finder and list on the left, details in the
	 * center. No delegate exists yet, so the right panel starts empty.
	 */
	public void init() {

        switchId = a2Switch.getSwitchID();
        pkSwitch = a2Switch.getPkSwitch();
        mainPanel = new JPanel(new BorderLayout());
        
        // The actions must exist before the toolbar is filled; they all start disabled.
        createSharedActions();
        
	    toolBar = new SgToolBar();
	
	    //Disabling operation options for view only user
	    if (!isViewOnly()) {
	    	toolBar.add(saveSystemDataAction);
	    	toolBar.add(refreshAction);
		    toolBar.add(resetAction);
		    toolBar.add(deleteSystemDataAction);
		    toolBar.add(listUsersAction);
	    }
	    
	    mainPanel.add(toolBar, BorderLayout.NORTH);
	    mainPanel.add(getLeftPanel(), BorderLayout.WEST);
	    mainPanel.add(getRightPanel(), BorderLayout.CENTER);
	    add(mainPanel);
	}
	
	private Component getRightPanel()
    {
    	// rightPanelTop is the container that setResource later adds the delegate's detail panel
    	// to and resetSelectionCriteria removes it from.
    	rightPanel = new JPanel(new BorderLayout());
    	rightPanelTop = new JPanel(new BorderLayout());
    	rightPanelTop.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "systemDataListDetailsHeading")));
    	rightPanel.add(rightPanelTop, BorderLayout.CENTER);
    	return rightPanel;
    }
    
    private Component getLeftPanel()
    {
    	leftPanel = new JPanel(new BorderLayout());
    	
		// The finder is built with a reference back to this panel.
		finderPanel = new SystemDataFinderPanel(this);
		
		leftPanelTop = new JPanel();
		leftPanelTop.add(finderPanel);
		leftPanelTop.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString(this, "systemDataServiceProfileType")));
		
		leftPanelBottom = new JPanel(new BorderLayout());
		leftPanelBottom.setBorder(BorderFactory.createEmptyBorder());
		// systemFeatureXLAList is still null here, so the scroll pane starts with no view.
		// setResource replaces this pane when a list-based type is chosen.
		scrollingSystemDataList = new JScrollPane(systemFeatureXLAList);
		scrollingSystemDataList.setBorder(BorderFactory.createEmptyBorder());
		leftPanelBottom.add(scrollingSystemDataList, BorderLayout.CENTER);
		
		leftPanel.add(leftPanelTop, BorderLayout.NORTH);
		leftPanel.add(leftPanelBottom, BorderLayout.CENTER);

		return leftPanel;
    } 
    
    /**
     * Public entry that simply runs refresh; RefreshAction reaches refresh through it.
     */
    public void updateList (){
    	refresh();
    }
    
    public class RefreshAction extends AbstractAction {
    	SystemDataExplorerPanel sdep=null;
    	public RefreshAction(SystemDataExplorerPanel panel) {
    		sdep = panel;
		}
    	/**
    	 * Wraps refresh in its own busy and status handling. refresh sets and clears these itself,
    	 * so the final clear here comes after refresh's own clear.
    	 */
    	public void actionPerformed(ActionEvent e) {
    		parent.setWindowBusy(true);
	        parent.setStatusText(retrievingStatus);//Retrieving
	        
    		// With no delegate nothing is reloaded, and the status is cleared straight away.
    		if (delegate != null){
        		updateList();
    		}

            parent.clearStatusBar();
            parent.setWindowBusy(false);
    	}
    }
    public class ResetAction extends AbstractAction {
    	SystemDataExplorerPanel sdep=null;
    	public ResetAction(SystemDataExplorerPanel panel) {
    		sdep = panel;
		}
    	public void actionPerformed(ActionEvent evt) 
    	{
    		parent.setWindowBusy(true);
    		//Extra actions are needed for the Voicemail panel for undoing all of the changes in the panel.
    		SystemDataDetailPanel detailPanel = getDelegate().getDetailPanel();
    		if (detailPanel instanceof VoiceMailSystemDataDetailPanel) 
    		{
    			((VoiceMailSystemDataDetailPanel) detailPanel).clearCache();    			
    			((VoiceMailSystemDataDelegate) getDelegate()).clearCache();    
    		}
    		
    		// Reset clears the finder's criteria and then disables every action. No refresh is
    		// issued, so the detail panel keeps whatever it currently shows.
    		finderPanel.resetSelectionCriteria();  
    		setAllButtonsState(false);            
    		parent.clearStatusBar();
            parent.setWindowBusy(false);
    	}
    }
    public class SaveSystemDataAction extends AbstractAction {
    	SystemDataExplorerPanel sdep=null;
    	public SaveSystemDataAction(SystemDataExplorerPanel panel) {
    		sdep = panel;
		}
    	/**
    	 * Picks save, add or the delegate's own save by delegate type, then reloads so the list
    	 * and detail panel show the stored state.
    	 */
    	public void actionPerformed(ActionEvent evt) {
    		parent.setWindowBusy(true);
	        parent.setStatusText(savingStatus);//"Saving..."
	        
    		if (delegate != null) {
    			try {
    				// Determine whether an existing profile is saved or a new profile is added
    				
    				if (delegate instanceof MobileExtensionSystemDataServiceDelegate){ 
    					// Example for mobile extension: row "A" is selected, the panel shows "A"
    					// and nothing is flagged modified, so the second branch saves "A". If the
    					// panel shows "B", or nothing is selected, the profile is added as new.
    					if(delegate.isProfileBeingModified() && selectedFeatXLAs != null && !selectedFeatXLAs.isEmpty()) {
    						// the values of an existing profile are being modified
    						delegate.saveSystemFeatureXLAprofile((String)selectedFeatXLAs.get(0));
    					} else if(selectedFeatXLAs != null && !selectedFeatXLAs.isEmpty() && delegate.getDetailPanel().getFeatureXLAName().equals( (String)selectedFeatXLAs.get(0))){
    						// the selected row matches the profile shown in the detail panel
    						delegate.saveSystemFeatureXLAprofile((String)selectedFeatXLAs.get(0));
    					} else {
    						// otherwise a new profile is being created
        					delegate.addSystemFeatureXLAprofile();
    					}
    				} else if (delegate instanceof VoiceMailSystemDataDelegate) {
    					((VoiceMailSystemDataDelegate)delegate).saveChanges();
    				} else {
    					// Delegates with a single data set, such as address book or call grabber,
    					// save it through saveSystemData.
    					delegate.saveSystemData();
    				}
    				
    				// The reload makes a newly added profile appear in the sorted list and
    				// reselects the previously selected row index, not the saved name.
    				refresh();
    				
	            } catch (UnsupportedOperationException e1) {
	            
	                // An unsupported operation is only shown to the user, while RemoteException
	                // and other failures are also logged. Either way the busy state is cleared
	                // below.
	                Display.message(new SystemMessage("OPERATION_NOT_SUPPORTED", new String[]{e1.getMessage()}));	            
	            
	            } catch (RemoteException e2) {
	            
	                Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[]{e2.getMessage()}));
	                Log.error(e2);		            
	            
	            } catch (Exception e3) {
	            
	                Display.message(new SystemMessage("GEN_JOB_ERROR"));
	                Log.error(e3);	
	            }
	        }

	        parent.clearStatusBar();
	        parent.setWindowBusy(false);
    	}
    }
    private class MySysFeatXLAProfileListSelectionListener implements ListSelectionListener {
    	
    	/**
    	 * Acts only on the final event of a selection change. It enables the actions when a row is
    	 * selected, disables them when the selection is cleared, and loads the first selected
    	 * profile into the detail panel.
    	 */
    	public void valueChanged(ListSelectionEvent e) {
    		if (e.getValueIsAdjusting() == false) {
    			JList lsm = (JList)e.getSource();
                setAllButtonsState(!lsm.isSelectionEmpty());
    			
    			parent.setWindowBusy(true);
    		    parent.setStatusText(retrievingDetailStatus);//Retrieving Detail…
    		    
    		    // getSelectedValuesList returns an empty list, not null, when nothing is selected,
    		    // so the size check below is enough.
    		    selectedFeatXLAs = systemFeatureXLAList.getSelectedValuesList();
    			
    			if (selectedFeatXLAs.size() > 0){
    				String selectedFeatXLA = (String)selectedFeatXLAs.get(0);
    				updateDetailPanel(selectedFeatXLA);
    			}
    			
    			parent.clearStatusBar();
    			parent.setWindowBusy(false);
    		}
    	}
    }
    public class DeleteSystemDataAction extends AbstractAction {
    	SystemDataExplorerPanel spep=null;
    	public DeleteSystemDataAction(SystemDataExplorerPanel panel) {
    		spep = panel;
		}
    	/**
    	 * Asks for confirmation first. On yes, mobile extension, voicemail and E911 delegates
    	 * delete the current profile, ringtone removes the ringtone, and any other delegate
    	 * deletes nothing but still reloads.
    	 */
    	public void actionPerformed(ActionEvent evt) {
    		parent.setWindowBusy(true);
	        parent.setStatusText(deletingStatus);//"Deleting..."
	        
    		if (delegate != null) {
    			try {
    				String deleteMsg = ResourceManager.getString(this, "deleteSystemData");
                   	String title = ResourceManager.getString(this, "deleteSystemDataTitle");
                    int result = JOptionPane.showConfirmDialog(SystemDataExplorerPanel.this, deleteMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                   	if (result == JOptionPane.YES_OPTION) {
                   	if((delegate instanceof MobileExtensionSystemDataServiceDelegate) || (delegate instanceof VoiceMailSystemDataDelegate) || (delegate instanceof E911SystemDataServiceDelegate))
                   			delegate.deleteSystemFeatureXLAprofile();
                   		else if (delegate instanceof RingToneSystemDataServiceDelegate)
                   			((RingToneSystemDataServiceDelegate)delegate).removeRingtone();
	                    refresh();
                   	}
    			} catch (Exception e1) {
                   	// Any failure, including the refresh after a delete, shows the exception's raw
                   	// message and logs it.
                   	Display.message(e1.getMessage());      
                   	Log.error(e1);
    			}
	        }

	        parent.clearStatusBar();
	        parent.setWindowBusy(false);
    	}
    }
    
    /**
     * Toggles every action together. The delete action is left untouched while the voicemail
     * delegate is current, so it keeps its previous state.
     */
    public void setAllButtonsState(boolean state){
    	setRefreshButton(state);
        setResetButton(state);
        setSaveButton(state);
        // Should not be able to delete voicemail profiles
        if (!(delegate instanceof VoiceMailSystemDataDelegate)){
	    	setDeleteButton(state);
        }
	    setCopyButton(state);
	    setListUsersButton(state);
    }
    /**
     * Each button setter forces the action off for view-only users and otherwise applies the given
     * state.
     */
    public void setDeleteButton(boolean state) {
		if (isViewOnly()) { //delete button is disabled for view only user
			deleteSystemDataAction.setEnabled(false);
		}
		else { 
			deleteSystemDataAction.setEnabled(state); 
		}	
	}
    public void setSaveButton(boolean state) {	
		if (isViewOnly()){ //save button is disabled for view only user
			saveSystemDataAction.setEnabled(false);
		}
		else { 
			saveSystemDataAction.setEnabled(state); 
		}	
	}
    private void setResetButton(boolean state) {
  		if (isViewOnly()){ //reset button is disabled for view only user  			
  			resetAction.setEnabled(false); 
  		}
  		else { 
  			resetAction.setEnabled(state); 
  		}
	}
    private void setRefreshButton(boolean state) {
    	// The if/else below makes the final call: false for view-only users, otherwise state.
    	refreshAction.setEnabled( !isViewOnly() && ( delegate != null) );
      	if (isViewOnly()){ //refresh button is disabled for the view only user
      		refreshAction.setEnabled(false); 		
      	}
      	else{ 
      		refreshAction.setEnabled(state); 
      	}	
	}

    /**
     * Loads one named profile through the delegate. Remote failures show the provisioning error
     * with their message; all other failures show a generic job error. Both kinds are logged.
     */
    private void updateDetailPanel(String profileName) {
    	if (delegate != null) {
    		try {
	    		delegate.updateDetailPanelFromList(profileName);
            } catch (RemoteException e) {

                Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[]{e.getMessage()}));
                Log.error(e);		            
            } catch (Exception e1) {

                Display.message(new SystemMessage("GEN_JOB_ERROR"));
                Log.error(e1);	
            }
        }
    }
    
    
	/**
	 * Each action is registered by name with the framework panel and starts disabled. The actions
	 * are switched on later by setAllButtonsState, refresh or the list listener.
	 */
	private void createSharedActions() {
		refreshAction = new RefreshAction(this);
		register ("refreshAction", refreshAction);
		refreshAction.setEnabled(false);
		
		resetAction = new ResetAction(this);
		register ("resetAction", resetAction);
		resetAction.setEnabled(false);
		
		saveSystemDataAction = new SaveSystemDataAction(this);
		register ("saveSystemDataAction", saveSystemDataAction);
		saveSystemDataAction.setEnabled(false);
		
		deleteSystemDataAction = new DeleteSystemDataAction(this);
		register ("deleteSystemDataAction", deleteSystemDataAction);
		deleteSystemDataAction.setEnabled(false);
		
		copyProfileAction = new CopyProfileAction(this);
    	register("copyProfileAction", copyProfileAction);
    	copyProfileAction.setEnabled(false);
    	
    	listUsersAction = new ListUsersAction(this);
    	register("listUsersAction", listUsersAction);
    	listUsersAction.setEnabled(false);
	}
    
    /**
     * Swaps in a new delegate for the given type, removes the old detail panel and list, builds a
     * list for the types that need one, reloads, and then shows the new detail panel.
     */
    public void setResource(String profileType) {

    	if (ADDRESS_BOOK.equalsIgnoreCase(profileType)) {
    		delegate = new AddressBookSystemDataServiceDelegate(this);
    	}
    	else if (AD_HOC_CONFERENCING.equalsIgnoreCase(profileType)) {
			delegate = new AdhocConfSystemDataServiceDelegate(this);
    	}
    	else if (CALL_GRABBER.equalsIgnoreCase(profileType)) {
			delegate = new CallGrabberSystemDataServiceDelegate(this);
    	}
    	else if (E911OPTIONS.equalsIgnoreCase(profileType)) {
			delegate = new E911SystemDataServiceDelegate(this);
    	}
    	else if (MOBILE_EXTENSION_SERVICE.equalsIgnoreCase(profileType)) {
			delegate = new MobileExtensionSystemDataServiceDelegate(this);
    	} 
    	else if (VOICEMAIL_SERVICE.equalsIgnoreCase(profileType)) {
			delegate = new VoiceMailSystemDataDelegate(this);
    	}
    	else if (GLOBAL_ADDRESS_BOOK.equalsIgnoreCase(profileType)) {
			delegate = new GlobalAddressBookSystemDataDelegate(this);
    	}
    	else if (SUBSCRIBER_LOCATION_AND_ROUTING.equalsIgnoreCase(profileType)) {
			delegate = new SLRLDAPSystemDataDelegate(this);
    	}
    	else if (PUSH_NOTIFICATION.equalsIgnoreCase(profileType)) {
			delegate = new PushNotificationSystemDataDelegate(this);
    	}
    	else if (MEET_ME_CONFERENCING.equalsIgnoreCase(profileType)) {
			delegate = new MeetMeSystemDataDelegate(this);
    	}
    	else if (RINGTONE.equalsIgnoreCase(profileType))	{
    		delegate = new RingToneSystemDataServiceDelegate(this);
    	}
    	else {
    		// The actions are disabled while the old delegate is still set, so
    		// setAllButtonsState's type checks see the previous delegate. For example, after
    		// voicemail the delete action is not touched here.
    		setAllButtonsState(false);
			delegate = null;
    	}
    	
    	// Removes the previous detail panel and clears the left list area before anything new is
    	// added.
    	resetSelectionCriteria();
    	
    	if (delegate != null) {
    		// The detail panel is taken from the new delegate before any reload, and it is added
    		// to the right side only at the end.
    		detailPanel = delegate.getDetailPanel();
    		if(MOBILE_EXTENSION_SERVICE.equalsIgnoreCase(profileType)){
    			//List of the mobile extension service profiles
    			DefaultListModel model = new DefaultListModel();
    			systemFeatureXLAList = new JList(model);
    			// The list and its model must exist before this reload, which goes through
    			// refresh. The listener is attached afterwards, so this first fill loads no
    			// profile detail.
    			updateMobExtnSysFeatXLAList();
    			mySysFeatXLAProfileListSelectionListener = new MySysFeatXLAProfileListSelectionListener();
    			systemFeatureXLAList.addListSelectionListener(mySysFeatXLAProfileListSelectionListener);
    			// Single selection keeps selectedFeatXLAs to at most one name.
    			systemFeatureXLAList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    			//show the profile list on the left for this system data
    			scrollingSystemDataList = new JScrollPane(systemFeatureXLAList);
    			scrollingSystemDataList.setBorder(BorderFactory.createTitledBorder(systemFeatureTranslationList));
    			leftPanelBottom.removeAll();
    			// Added without a constraint, so BorderLayout places the pane in the center.
    			leftPanelBottom.add(scrollingSystemDataList);
    		} else if(VOICEMAIL_SERVICE.equalsIgnoreCase(profileType)){
    			//List of the voice mail service profiles
    			DefaultListModel model = new DefaultListModel();
    			systemFeatureXLAList = new JList(model);
    			updateVoiceMailSysFeatXLAList();
    			mySysFeatXLAProfileListSelectionListener = new MySysFeatXLAProfileListSelectionListener();
    			systemFeatureXLAList.addListSelectionListener(mySysFeatXLAProfileListSelectionListener);
    			systemFeatureXLAList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    			
    			//show the profile list on the left for this system data
    			scrollingSystemDataList = new JScrollPane(systemFeatureXLAList);
    			scrollingSystemDataList.setBorder(BorderFactory.createTitledBorder(vmsProfileList));
    			leftPanelBottom.removeAll();
    			leftPanelBottom.add(scrollingSystemDataList);
    		} else if(RINGTONE.equalsIgnoreCase(profileType)){
    			//List of the ringtones
    			DefaultListModel model = new DefaultListModel();
    			systemFeatureXLAList = new JList(model);
    			updateRingtoneSysXLAList();
    			mySysFeatXLAProfileListSelectionListener = new MySysFeatXLAProfileListSelectionListener();
    			systemFeatureXLAList.addListSelectionListener(mySysFeatXLAProfileListSelectionListener);
    			systemFeatureXLAList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    			
    			//show the profile list on the left for this system data
    			scrollingSystemDataList = new JScrollPane(systemFeatureXLAList);
    			scrollingSystemDataList.setBorder(BorderFactory.createTitledBorder(systemFeatureTranslationList));
    			leftPanelBottom.removeAll();
    			leftPanelBottom.add(scrollingSystemDataList);
    		}
    		else if(E911OPTIONS.equalsIgnoreCase(profileType)){
    			//the list exists but is kept hidden for this system data
    			DefaultListModel model = new DefaultListModel();
    			// The list is built before refresh so that refresh has a model to fill if the
    			// delegate reports profiles; only its scroll pane is hidden.
    			systemFeatureXLAList = new JList(model);
    			mySysFeatXLAProfileListSelectionListener = new MySysFeatXLAProfileListSelectionListener();
    			systemFeatureXLAList.addListSelectionListener(mySysFeatXLAProfileListSelectionListener);
    			systemFeatureXLAList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    			scrollingSystemDataList = new JScrollPane(systemFeatureXLAList);
    			scrollingSystemDataList.setBorder(BorderFactory.createTitledBorder(emergencyNumberList));
    			leftPanelBottom.removeAll();
    			leftPanelBottom.add(scrollingSystemDataList);
    			scrollingSystemDataList.setVisible(false);
    			refresh();
    		}
    		else {
    			// Types without a list of their own go straight to refresh.
    			refresh();
    		}
    		
    		// The detail panel goes to the center of rightPanelTop; resetSelectionCriteria removes
    		// it on the next type change.
    		rightPanelTop.add(detailPanel);
    	}
    	
        // Reinstalls this panel's UI so the swapped components are laid out and repainted.
        updateUI();
    }
    
    /**
     * Ringtone names are reloaded through the common refresh path.
     */
    private void  updateRingtoneSysXLAList() {
		refresh();    
	}

    /**
	 * Reloads the mobile extension service profile list.
	 */
	private void updateMobExtnSysFeatXLAList() {		
		refresh();
	}
	
	/**
	 * Reloads the voice mail service profile list.
	 */
	private void updateVoiceMailSysFeatXLAList() {		
		refresh();
	}

	/**
	 * Read by CopyProfileAction to ignore clicks while a copy dialog is being built.
	 */
	public boolean isWorking() 
	{
		return working;
	}

	public void setWorking(boolean working) 
	{
		this.working = working;
	}
	
    /**
     * Runs for all panels.
     * Updates the profile list on the left for delegates having profiles, otherwise
     * updates the system data panel of the delegate.
     */
    public void refresh()
    {
        //Do not initiate a refetch data from the server if we are just disposing of this panel 
        // or screen.
        if (parent.isDisposing() || delegate == null)
        {
            // Nothing is fetched while the sheet is disposing, or when the last type chosen was
            // unknown and so no delegate is set.
            return;
        }
        
        try
        {
            // Every action is disabled first; only the ones that apply are enabled again below or
            // by the list listener.
            setAllButtonsState(false);
        	
        	delegate.clearSystemDataPanel();
        	
        	parent.setWindowBusy(true);
            parent.setStatusText(retrievingStatus);            
            
        	// Delegates without profiles reload their single data panel and get refresh enabled.
        	// Address book keeps save disabled after the reload.
        	if(!delegate.isHavingProfiles() ){
        		updateSystemDataPanel();
        		setRefreshButton(true);
        		if(delegate instanceof AddressBookSystemDataServiceDelegate) {
        			setSaveButton(false);
        		}
        	}
			else {
				// the profile which was selected before the refresh stays selected
				if(delegate instanceof VoiceMailSystemDataDelegate){
					// The voicemail delegate supplies the index to reselect. Other types use the
					// list's current selection, read before the reload clears it.
					updateSystemDataPanelHavingProfiles(((VoiceMailSystemDataDelegate)delegate).getSelectedIndex());
				} else {
					updateSystemDataPanelHavingProfiles(systemFeatureXLAList.getSelectedIndex());
				}
			}
        	// Reset is enabled only when the reload did not throw; on failure it stays disabled.
        	setResetButton(true);	
        }
        catch (Exception e1)
        {
            Display.message(new SystemMessage("GEN_JOB_ERROR"));
            Log.error(e1);  
        }
        finally
        {
            // Runs on success and on failure, so the busy state never stays on.
            parent.clearStatusBar();
            parent.setWindowBusy(false);
        }
    }

	/**
	 * Refreshes the list in the System Data explorer panel when system data profiles exist,
	 * loading the up-to-date sorted profile names and selecting the previously selected item again.
	 * @throws RemoteException 
	 * @throws APIException 
	 */
    private void updateSystemDataPanelHavingProfiles(int previousSelectedItem) throws RemoteException, APIException {
    	// Fetches the names, clears the current selection, and fills the model in sorted order. If
    	// the list ends up non-empty, it re-enables refresh and selects the given row index again.
    	String[] systemDataProfiles = delegate.getSystemFeatureXLAprofiles();
    	if(systemFeatureXLAList != null){
    		// If a row was selected, clearing it fires the listener, which disables the actions
    		// and empties selectedFeatXLAs.
    		systemFeatureXLAList.getSelectionModel().clearSelection();
    	}
    	// A null result is treated as having no profiles, so the model is simply emptied.
    	if (systemDataProfiles == null)
    		systemDataProfiles = new String[0];
    	// Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
    	Arrays.sort(systemDataProfiles);
    	DefaultListModel model = (DefaultListModel) systemFeatureXLAList.getModel();
    	model.clear();
    	for (int i = 0; i < systemDataProfiles.length; i++) {
			String systemDataProfile = systemDataProfiles[i];
			model.add(i, systemDataProfile);
		}
    	//Unblock refresh button
		if(systemDataProfiles.length > 0){
			setRefreshButton(true);
			// Example: with 5 profiles and previous index 2, row 2 is selected again, which fires
			// the listener and loads that profile's detail. An index of -1 selects nothing.
			if(systemDataProfiles.length >= previousSelectedItem) {
				systemFeatureXLAList.setSelectedIndex(previousSelectedItem);
			}
		}
	}
    /**
	 * Update the system data panel
	 */
    private void updateSystemDataPanel() {
    	
    	if (delegate != null) {
    		try {
	    		// Failures are shown as a provisioning error with their message, or as a generic
	    		// job error, and are logged. They are not rethrown to refresh.
	    		delegate.updateSystemDataPanel();
            } catch (RemoteException e) {

                Display.message(new SystemMessage("PROVISIONING_ERROR", new String[]{e.getMessage()}));
                Log.error(e);		            
            } catch (APIException apiException) {

                Display.message(new SystemMessage("PROVISIONING_ERROR", new String[]{apiException.getMessage()}));
                Log.error(apiException);		            
            } catch (Exception e1) {

                Display.message(new SystemMessage("GEN_JOB_ERROR"));
                Log.error(e1);	
            }
        }
    }
    
    /**
     * Resets the detail panel and the profile list.
     *
     */
    public void resetSelectionCriteria()
    {
        // The left list area is cleared only when a detail panel is present, so the list and the
        // detail panel are removed together.
        if (detailPanel != null) 
        {
        	rightPanelTop.remove(detailPanel);
            detailPanel = null;
            leftPanelBottom.removeAll();
        }
    }


	/**
	 * Releases the finder panel, the delegate and the actions.
	 *
	 */
    public void destroy()
    {
    	// Lets the framework tear down first, then drops the finder, the delegate and the actions.
    	// The button setters dereference those actions, so they are not usable after this.
    	super.destroy();
    	resetComponents();
    	resetActions();
    }
    
    private void resetActions()
    {
    	refreshAction = null;
    	resetAction = null;
    	saveSystemDataAction = null;
    	deleteSystemDataAction = null;
    	copyProfileAction = null;
    	listUsersAction = null;
    }
    
    private void resetComponents() 
	{
        if (finderPanel != null)
        {
        	finderPanel.destroy();
            finderPanel = null;
        }

        // Only the reference is dropped; the component itself stays inside rightPanelTop.
        if (detailPanel != null)
        {
            detailPanel = null;
        }
        
        delegate =  null;
    }
    
    public void setCopyButton(boolean state) {
		if (isViewOnly()){//copy button is disabled for the view only user
			copyProfileAction.setEnabled(false);
		}
		else{
			copyProfileAction.setEnabled(state);
		}
	}
    
    public void setListUsersButton(boolean state) {
		if (isViewOnly()){//List Users button is disabled for the view only user
			listUsersAction.setEnabled(false);
		}
		// The following delegates have nothing meaningful to tell 'List Users' about
		else if ((delegate instanceof RingToneSystemDataServiceDelegate) || (delegate instanceof E911SystemDataServiceDelegate)){
			listUsersAction.setEnabled(false);
		} else if (delegate instanceof MobileExtensionSystemDataServiceDelegate){
			listUsersAction.setEnabled(false);
		}else {
			listUsersAction.setEnabled(state);
		}
	}
    
    /**
	 * Builds the CopyProfileDialog in the background and shows it when done.
	 */
    private class CopyProfileThread extends OldSwingWorker
    {
    	/**
    	 * Holds the dialog between construct and finished, and is cleared in finished.
    	 */
    	CopyProfileDialog dialog;
    	
    	/**
    	 * Shows the copying status and the busy state as soon as the worker is created, before
    	 * start runs construct.
    	 */
    	public CopyProfileThread(SystemDataExplorerPanel parent) 
		{
    		setStatusText(copyingStatus);
    		setWindowBusy(true);
    	}
		
    	/**
    	 * Builds the dialog with this explorer panel and returns it as the worker's result.
    	 */
    	public Object construct()
		{
    		dialog = new CopyProfileDialog(SystemDataExplorerPanel.this);
			return dialog;
    	}
    	
    	/**
    	 * Retrieves the result of construct with get and shows the dialog. Any failure is reported
    	 * and logged instead.
    	 */
    	public void finished()
    	{
    		try
    		{
    			dialog = (CopyProfileDialog)get();
    			dialog.setVisible(true);
    		}
    		catch (Exception e)
    		{
    			Display.message(new SystemMessage("GUI_NEW_ST"));
    			Log.error(e, "Error starting Copy Profile Dialog");
    		}
    		finally
    		{
    			// The working flag is cleared here whether or not the dialog opened, so the copy
    			// action can be used again.
    			dialog = null;
    			clearStatusBar();
    			setWindowBusy(false);
    			setWorking(false);
    		}
    	}
    }
    
    class CopyProfileAction extends AbstractAction {
    	SystemDataExplorerPanel spep = null;
    	public CopyProfileAction(SystemDataExplorerPanel panel){
    		spep = panel;
    	}

    	public void actionPerformed(ActionEvent e) {
    		//if already clicked once, don't work again...
    		if (isWorking())
    			return;
    		
    		// The flag is set before the worker starts, so a second click is ignored until
    		// finished clears it.
    		setWorking(true);
    		copyProfileThread = new CopyProfileThread(spep);
    		copyProfileThread.start();
    	}
    }
    
    public class ListUsersAction extends AbstractAction {
    	SystemDataExplorerPanel spep=null;
    	public ListUsersAction(SystemDataExplorerPanel panel) {
    		spep = panel;
		}
    	public void actionPerformed(ActionEvent evt) {
    		parent.setWindowBusy(true);
	        parent.setStatusText(retrievingUsersStatus);//"Retrieving Users..."
	        
    		// Only the voicemail delegate lists users; for any other type this action just sets
    		// and clears the busy state.
    		if (delegate != null && delegate instanceof VoiceMailSystemDataDelegate) {
    			try {
    				// Uses the first name in the single selection; with nothing selected, no
    				// dialog is shown.
    				if(selectedFeatXLAs.size() > 0){
    					String selectedProfile = (String)selectedFeatXLAs.get(0);
    					//Get the users of the selected service profile
    					String users[] = ((VoiceMailSystemDataDelegate)delegate).getServiceProfileUsers(pkSwitch, selectedProfile);
    					//Display the users in a popup
    					JList userList = new JList(users);
    					JScrollPane scrollingUserList = new JScrollPane(userList);
    					
    					Icon icon = Util.getIcon(userIconFileName);
    					
    					//Show an appropriate message when no users are attached to the service profile
    					if(users.length > 0){
    						JOptionPane.showMessageDialog(SystemDataExplorerPanel.this, scrollingUserList, listUsersTitle, JOptionPane.PLAIN_MESSAGE, icon);
    					}
    					else{
    						JOptionPane.showMessageDialog(SystemDataExplorerPanel.this, noUsersFound, listUsersTitle,
    							    JOptionPane.PLAIN_MESSAGE, icon);
    					}
    				}					
	            } catch (RemoteException e) {
	            
	                Display.message(new SystemMessage("OPI_PROVISION_ERROR", new String[]{e.getMessage()}));
	                Log.error(e);		            
	            
	            } catch (Exception e1) {
	            
	                Display.message(new SystemMessage("GEN_JOB_ERROR"));
	                Log.error(e1);	
	            }
	        }

	        parent.clearStatusBar();
	        parent.setWindowBusy(false);
    	}
    }

}

/*
 * Manages the sync scheduler tab of a domain's capability panel, keeping its schedule controls,
 * the domain's cached config tree and the switch in step. loadData walks a chain of preconditions
 * and either shows a message in the scheduler tab or fills the controls from the cached
 * "SyncLDAPService"/"SyncLDAPSchedule" config. The first user edit on any control fires
 * actionPerformed, which marks the delegate modified, refreshes the toolbar and detaches the
 * listeners. saveChanges turns the controls into an LDAPTimeBlockInfo, validates it and writes it
 * back to the cache. The static methods move that cached schedule to or from the switch through
 * LDAPAdminService.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.LDAPAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.LDAPTimeBlockInfo;
import strata.util.PropertyTypeException;
import strata.util.ValidationException;

/**
 *  This Scheduler Tab unit represents the Capability Delegate for Sync Scheduler Tab "Box"
 */
public class SyncLDAPCapabilityDelegateForSchedulerTab extends A2DomainCapabilityDelegate implements ActionListener, DocumentListener {

    /**
     * True when the cached config holds a schedule; populateSyncSchedulePanelFromDB recomputes it
     * on each load, and refreshToolBar and isConfigured read it. Starting at true keeps the add
     * button hidden before the first load.
     */
    private boolean dataExistsOnA2 = true;
	   
    public SyncLDAPCapabilityDelegateForSchedulerTab(A2DomainCapabilityExplorerPanel parent) {
        super(parent);
        
    }
    
    @Override
    public String getCapabilityName() {
        // Also used as the lookup key in getDetailPanel, where parentPanel.getCapability is called
        // with this name.
        return "Sync";
    }
    
    /**
     * Lets the caller hand over an existing panel so that getDetailPanel skips its lazy creation.
     */
    public void setDetailedPanel(SyncLDAPPanel syncDetailPanel) {
    	detailPanel = syncDetailPanel;
    }
    
    @Override
    public JPanel getDetailPanel() {
        // After the panel is created, it is replaced by the detail panel of whichever capability
        // parentPanel holds under "Sync". The delegate then works on that shared panel.
        if (detailPanel == null) {
            detailPanel = new SyncLDAPPanel(parentPanel);
            detailPanel = parentPanel.getCapability(this.getCapabilityName()).detailPanel;
        }

        // Runs on every call, not only on first creation, so the toolbar reflects current state
        // each time the panel is shown.
        refreshToolBar();
        
        return detailPanel;
    }
    
    @Override
   	public void loadData() {
	   	// The checks run in order and the first failing one picks the message key. For example, a
	   	// sub-domain with no LDAP server still shows the sub-domain message.
	   	if (domain.isSubDomain()) {
	   		setMessagePanel("capabilitySyncIsNotAvailableSubDomain");
        } else  if (!domain.onSwitch && !domain.isDuplicate) {
            setMessagePanel("capabilityIsNotAvailableOnDomainCreation");
	   	} else if (!globalAddressBookEnabledOnRootDomain()){
			setMessagePanel("capabilityNotAvailableNoGAB");
	   	} else if (!isThereAnLdapServer()) {
			setMessagePanel("capabilitySyncIsNotAvailableNoServers");
		} else if (!isLDAPServerConfigured()) {
			setMessagePanel("capabilityNotAvailableNoLDAPServersConfigured");
		} else if (!SyncLDAPCapabilityDelegateForDetailsTab.dependenciesMet(domain)) {
			setMessagePanel("capabilitySyncNotAvailableNoDetails");			
	   	} else {
	   		// Listeners are detached while the controls are filled in code, so that the
	   		// setSelected calls are not taken as user edits. They are attached again once filling
	   		// is done.
	   		removeDataChangeNodification();
	   		isModified = false;
			// A pending deletion left only the deletion notice in the tab, so the tab is rebuilt
			// before the schedule is filled back in.
			if (markedForDeletion) {
				markedForDeletion = false;
				((SyncLDAPPanel)detailPanel).initializeTabAt(((SyncLDAPPanel)detailPanel).SYNC_SCHEDULER_TAB_PANE_INDEX);
		 		getDetailPanel();
	   		}
	   		populateSyncSchedulePanelFromDB();
	        addDataChangeNodification();
	    }
	}
	   
	@Override
	public void resetData() {
		// Restores the cached subtree to its pre-edit state, then reloads so the controls show it
		// again.
		restoreOriginalConfig("SyncLDAPService", "SyncLDAPSchedule");
		loadData();
	}
	   
	@Override
	protected void refreshToolBar() 
	{
		super.refreshToolBar();

		// Acts only when there are no edits and no message. The add button is then shown exactly
		// when no schedule exists. For example, if dataExistsOnA2 is false, the add button shows
		// and the controls are disabled.
		if (!isModified && !messagePanelDisplayed) {
			//this changes the enabled flag 
			setAddButtonEnabled(!dataExistsOnA2);
		}
	}
	   
	@Override
	protected boolean isConfigured() 
	{
		//calculate if capability is configured on A2 (ie: exists in the config cache)
		return dataExistsOnA2;
	}

	/**
	 * The flag applies to the add button; the schedule controls always get the opposite state.
	 */
	private void setAddButtonEnabled(boolean enabled)
	{
		parentPanel.setAddButtonVisible(enabled);
		setAllPanelsEnable(!enabled);
	}
	   
	@Override
	public void addData() {
		//enable the detail panel
		isModified = true;
		// isModified is set first so refreshToolBar skips setAddButtonEnabled. The controls are
		// then enabled explicitly for the new entry.
		refreshToolBar();
		setAllPanelsEnable(true);
	}
	   
	@Override
	public void setDataForDeletion() {
		// Read by saveChanges, which then writes a null schedule, and by loadData, which rebuilds
		// the tab.
		markedForDeletion = true;
		refreshToolBar();

		// Empties whichever tab is selected. A single cell with weights of 1.0 and BOTH fill lets
		// the notice take the whole tab.
		JPanel tabPanel = (JPanel)((SyncLDAPPanel)detailPanel).tabPane.getSelectedComponent();
		tabPanel.removeAll();
		tabPanel.setLayout(new GridBagLayout()); 
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0; c.weighty = 1.0;
        c.gridx = 0; c.gridy = 0;

        // Stays empty unless the LDAP capability is also marked for deletion, in which case its
        // dependency note is appended.
        String ldapMarkedForDeletionNote = "";
        A2DomainCapabilityDelegate ldapCapability = parentPanel.getCapability("LDAP");
        if (ldapCapability != null && ldapCapability.markedForDeletion) {
        	//dependency on ldap already gone - show dependency message
        	ldapMarkedForDeletionNote = ResourceManager.getString(LDAPCapabilityDelegate.class,"deletionPreventsEditsToDependencesMessage");
        }
        JTextArea deletionNotificationMessage = new JTextArea(ResourceManager.getString(this,"deletionNotificationMessage") + " " + ldapMarkedForDeletionNote);
        deletionNotificationMessage.setLineWrap(true);
        deletionNotificationMessage.setEditable(false);
        deletionNotificationMessage.setWrapStyleWord(true); 

        deletionNotificationMessage.setBackground(tabPanel.getBackground());
        tabPanel.add(deletionNotificationMessage,c);

		// Redraws the tab after its children were swapped.
		tabPanel.updateUI();
	}
	   
	/**
	 * Covers the same thirteen controls as the two listener methods below; a control added to one
	 * list must be added to the others.
	 */
	private void setAllPanelsEnable(boolean enabled)
	{
		((SyncLDAPPanel)detailPanel).cboScheduledStartHour.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).cboScheduledStartMinute.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbScheduleEnabled.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).rbnMonthly.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).cboSchedulerDayOfMonth.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).rbnDaysOfWeek.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbSunday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbMonday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbTuesday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbWednesday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbThursday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbFriday.setEnabled(enabled);
		((SyncLDAPPanel)detailPanel).chkbSaturday.setEnabled(enabled);
	}
	   
	/**
	 * loadData calls removeDataChangeNodification before this, so each load attaches one listener
	 * per control.
	 */
	private void addDataChangeNodification()
	{
		((SyncLDAPPanel)detailPanel).cboScheduledStartHour.addActionListener(this);
		((SyncLDAPPanel)detailPanel).cboScheduledStartMinute.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbScheduleEnabled.addActionListener(this);
		((SyncLDAPPanel)detailPanel).rbnMonthly.addActionListener(this);
		((SyncLDAPPanel)detailPanel).cboSchedulerDayOfMonth.addActionListener(this);
		((SyncLDAPPanel)detailPanel).rbnDaysOfWeek.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbSunday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbMonday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbTuesday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbWednesday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbThursday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbFriday.addActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbSaturday.addActionListener(this);
	}
	   
	/**
	 * Besides loadData, dataChangeEvent calls this after the first edit.
	 */
	private void removeDataChangeNodification()
	{
		((SyncLDAPPanel)detailPanel).cboScheduledStartHour.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).cboScheduledStartMinute.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbScheduleEnabled.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).rbnMonthly.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).cboSchedulerDayOfMonth.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).rbnDaysOfWeek.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbSunday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbMonday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbTuesday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbWednesday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbThursday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbFriday.removeActionListener(this);
		((SyncLDAPPanel)detailPanel).chkbSaturday.removeActionListener(this);
	}
	
	/**
	 * The toolbar is not supported while the LDAP capability this one depends on is marked for deletion.
	 */
	@Override
	public boolean isToolbarSupported() {
		//if our parent LDAP is being deleted, then we're being deleted too.
        A2DomainCapabilityDelegate ldapCapability = parentPanel.getCapability("LDAP");
        if (ldapCapability != null && ldapCapability.markedForDeletion) {
            return false;
        }
        return true;
    }
	
    private void dataChangeEvent() {
        // Stays true until the next loadData resets it, even though later edits no longer reach
        // this method.
        isModified = true;
        refreshToolBar();
        //we're not interested in multiples.
        removeDataChangeNodification();
    }
	
    private void populateSyncSchedulePanelFromDB() {
    	LDAPTimeBlockInfo syncScheduleFromDB = null;
        // Cleared first so that a missing config leaves it false, and refreshToolBar then offers
        // the add button.
        dataExistsOnA2 = false;
        syncScheduleFromDB = getSyncSchedulerConfigFromDB(domain);
        // Day-of-month and weekday boxes are filled whatever the recurrence is, so switching the
        // radio button keeps both sets. The minute is left-padded to two digits before selection,
        // so "5" is selected as "05".
        if (syncScheduleFromDB != null) {
            dataExistsOnA2 = true;
            if (syncScheduleFromDB.isMonthly()) {
                ((SyncLDAPPanel)detailPanel).rbnMonthly.setSelected(true);	
            } else { 
                ((SyncLDAPPanel)detailPanel).rbnDaysOfWeek.setSelected(true);	
            }
            ((SyncLDAPPanel)detailPanel).cboSchedulerDayOfMonth.setSelectedItemByString(syncScheduleFromDB.getDayAsString());
            ((SyncLDAPPanel)detailPanel).chkbSunday.setSelected(syncScheduleFromDB.isSunday());
            ((SyncLDAPPanel)detailPanel).chkbMonday.setSelected(syncScheduleFromDB.isMonday());
            ((SyncLDAPPanel)detailPanel).chkbTuesday.setSelected(syncScheduleFromDB.isTuesday());
            ((SyncLDAPPanel)detailPanel).chkbWednesday.setSelected(syncScheduleFromDB.isWednesday());
            ((SyncLDAPPanel)detailPanel).chkbThursday.setSelected(syncScheduleFromDB.isThursday());
            ((SyncLDAPPanel)detailPanel).chkbFriday.setSelected(syncScheduleFromDB.isFriday());
            ((SyncLDAPPanel)detailPanel).chkbSaturday.setSelected(syncScheduleFromDB.isSaturday());
            ((SyncLDAPPanel)detailPanel).cboScheduledStartHour.setSelectedItemByString(syncScheduleFromDB.getStartTimeHour());
            ((SyncLDAPPanel)detailPanel).cboScheduledStartMinute.setSelectedItemByString(StringUtils.leftPad(syncScheduleFromDB.getStartTimeMinute(), 2, '0'));
            ((SyncLDAPPanel)detailPanel).chkbScheduleEnabled.setSelected(syncScheduleFromDB.isActivateSync());
        }
    }
         
    /**
     * Pushes the cached schedule of a domain to the switch. A schedule with a configured LDAP
     * server is set there; any other case removes the switch's time block.
     */
    public static void saveSyncServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain)
    throws RemoteException, APIException {
    	
        // When the LDAP dependencies are not met, nothing is sent to the switch, neither a set nor
        // a removal.
        if (A2DomainCapabilityDelegate.dependenciesMetForLDAPCapabilities(workingDomain)) {
       		LDAPTimeBlockInfo syncUserScheduleVO = getSyncSchedulerConfigFromDB(workingDomain);

            String domainName = workingDomain.getName();
            // Both conditions must hold for a set; if either the cached schedule is missing or no
            // server is configured, the next branch removes the time block instead.
            if (syncUserScheduleVO != null && LDAPCapabilityDelegate.isLDAPServerConfigured(workingDomain)) {
            	//save/update
            	LDAPAdminService syncLDAPAdminService = OPIManager.getLDAPAdminService();
            	syncLDAPAdminService.setLdapTimeBlock(a2SwitchSummary, domainName, syncUserScheduleVO);
            } else if (syncUserScheduleVO == null || ! LDAPCapabilityDelegate.isLDAPServerConfigured(workingDomain)) {
            	//remove
            	LDAPAdminService syncLDAPAdminService = OPIManager.getLDAPAdminService();
            	syncLDAPAdminService.removeLdapTimeBlock(a2SwitchSummary, domainName);
            }
        }
    }
    
    /**
     * Rebuilds a schedule from cached property strings. It returns null when the service config or
     * its "SyncLDAPSchedule" child is missing. The strings pass unchanged to the LDAPTimeBlockInfo
     * setters.
     */
    static LDAPTimeBlockInfo getSyncSchedulerConfigFromDB(A2Domain workingDomain) {
        
    	LDAPTimeBlockInfo slrLDAPInfoVO = null;
    	
    	Config syncDomainServiceConfig = workingDomain.getConfig().searchForConfig("SyncLDAPService");
        if (syncDomainServiceConfig != null) {
        	Config ourSyncUserDefaultsConfig = syncDomainServiceConfig.searchForConfig("SyncLDAPSchedule");
        	if (ourSyncUserDefaultsConfig != null) {
        		String isActiveSync = null;
        		String dayOfMonth = null;
        		String recurrenceType = null;
        		String startTimeHour = null;
        		String startTimeMinute = null;
        		
			    isActiveSync = ourSyncUserDefaultsConfig.getPropertyValue("enableSchedule");
			    dayOfMonth = ourSyncUserDefaultsConfig.getPropertyValue("monthlyDay");
			    recurrenceType = ourSyncUserDefaultsConfig.getPropertyValue("enableMonthly");
			    startTimeHour = ourSyncUserDefaultsConfig.getPropertyValue("scheduleTimeHour");
			    startTimeMinute = ourSyncUserDefaultsConfig.getPropertyValue("scheduleTimeMinute");
			    
			    slrLDAPInfoVO = new LDAPTimeBlockInfo();
        		slrLDAPInfoVO.setActivateSync(isActiveSync);
        		slrLDAPInfoVO.setDay(dayOfMonth);
        		slrLDAPInfoVO.setStartTimeHour(startTimeHour);
        		slrLDAPInfoVO.setStartTimeMinute(startTimeMinute);
        		slrLDAPInfoVO.setIsMonthly(recurrenceType);
        		
			    // The weekday flags are looked up from the service config, not from the schedule
			    // child read above.
			    Config ourSyncSchedulerWeekdaysConfig = syncDomainServiceConfig.searchForConfig("SyncLDAPScheduleWeekly");
			    String sunday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEverySunday");
			    String monday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEveryMonday");
			    String tuesday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEveryTuesday");
			    String wednesday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEveryWednesday");
			    String thursday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEveryThursday");
			    String friday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEveryFriday");
			    String saturday = ourSyncSchedulerWeekdaysConfig.getPropertyValue("enableEverySaturday");
			    
			    slrLDAPInfoVO.setDays(sunday, monday, tuesday, wednesday, thursday, friday, saturday);
        	}
        }

        return slrLDAPInfoVO;
    }

    @Override
    public void saveChanges() throws SaveFailedException {
    	
    	// A duplicated domain with no edits is left as it is, even when marked for deletion.
    	if (domain.isDuplicate && !isModified) {
    		return;
    	}
    	// Nothing is saved unless the data is either edited or marked for deletion.
    	if (!markedForDeletion && !isModified) {
    		return;
    	}
    	// A deletion skips this check, so the cached schedule is still cleared when the LDAP
    	// dependencies are gone.
    	if (!markedForDeletion && !dependenciesMetForLDAPCapabilities(domain)) {
    		return;
    	}

    	// Stays null for a deletion; updateConfigCacheSyncScheduleServiceData then removes the
    	// cached schedule without adding a new one.
    	LDAPTimeBlockInfo syncScheduleVO = null;
    	
        if (!markedForDeletion && isModified) {
        	syncScheduleVO = new LDAPTimeBlockInfo();
        	
        	// set values here
        	syncScheduleVO.setActivateSync(((SyncLDAPPanel)detailPanel).chkbScheduleEnabled.isSelected());

            // getSelectedValue(0) is cast to String; the hour and minute are stored as the combo's
            // text.
            syncScheduleVO.setStartTimeHour((String)((SyncLDAPPanel)detailPanel).cboScheduledStartHour.getSelectedValue(0));
            syncScheduleVO.setStartTimeMinute((String)((SyncLDAPPanel)detailPanel).cboScheduledStartMinute.getSelectedValue(0));

            syncScheduleVO.setIsMonthly(((SyncLDAPPanel)detailPanel).rbnMonthly.isSelected());
            syncScheduleVO.setDay((String)((SyncLDAPPanel)detailPanel).cboSchedulerDayOfMonth.getSelectedValue(0));
            syncScheduleVO.setDays(
            		((SyncLDAPPanel)detailPanel).chkbSunday.isSelected(),
            		((SyncLDAPPanel)detailPanel).chkbMonday.isSelected(),
					((SyncLDAPPanel)detailPanel).chkbTuesday.isSelected(),
					((SyncLDAPPanel)detailPanel).chkbWednesday.isSelected(),
            		((SyncLDAPPanel)detailPanel).chkbThursday.isSelected(),
            		((SyncLDAPPanel)detailPanel).chkbFriday.isSelected(),
            		((SyncLDAPPanel)detailPanel).chkbSaturday.isSelected());

            try {
            	// A validation error becomes a SaveFailedException carrying the same message and
            	// is thrown before the cache is touched.
            	syncScheduleVO.validate();
            } catch (ValidationException e) {
            	throw new SaveFailedException(e.getMessage());
            }
        }

        try {
            // A PropertyTypeException raised while writing the cache is also reported as a
            // SaveFailedException.
            updateConfigCacheSyncScheduleServiceData(domain, syncScheduleVO);
        } catch (PropertyTypeException e) {
            throw new SaveFailedException(e.getMessage());
        }
    }
    
    /**
     * Imports the switch's schedule into the domain's cached config and stores it. Sub-domains are
     * skipped.
     */
    public static void loadDomainSyncServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain) {
    	
    	if (a2Domain.isSubDomain()) {
    		return;
    	}

    	String domainName = a2Domain.getName();
    	LDAPTimeBlockInfo syncScheduleVO;
        // Any exception is logged and swallowed, so the caller carries on. If store fails, the
        // cache already holds the new schedule.
        try {
            syncScheduleVO = OPIManager.getLDAPAdminService().getLdapTimeBlock(a2SwitchSummary, domainName);
            updateConfigCacheSyncScheduleServiceData(a2Domain, syncScheduleVO);
            a2Domain.getConfig().store();
        } catch (Exception e) {
            Log.error("Exception Importing Service Data: User Import and Sync scheduling infomation for domain: " + a2Domain.getName(), e);
        }
    }
    
    /**
     * Replaces the cached schedule with the given one; with null, the existing schedule child is
     * only removed. Sub-domains are left untouched.
     */
    private static void updateConfigCacheSyncScheduleServiceData(A2Domain a2Domain, LDAPTimeBlockInfo newSyncSchedule) throws PropertyTypeException {
    	if (a2Domain.isSubDomain()) {
    		return;
    	}
    	Config syncDomainServiceConfig = a2Domain.getConfig().searchForConfig("SyncLDAPService");
    	
    	// The service config is created only when there is a schedule to put in it. A null
    	// schedule with no service config changes nothing.
    	if (syncDomainServiceConfig == null && newSyncSchedule != null) {
    		syncDomainServiceConfig = new Config("SyncLDAPService", "A2");
            a2Domain.getConfig().addChildConfig(syncDomainServiceConfig);
    	}
    	if (syncDomainServiceConfig != null) {
    		//clear the existing config
    		syncDomainServiceConfig.removeChild("SyncLDAPSchedule");
    	}
    	
    	if (newSyncSchedule != null) {
    		Config domainSyncUserDefaultsConfigToCache = new Config("SyncLDAPSchedule", "A2");
    		
    		// Values are written through string getters, the same property names that
    		// getSyncSchedulerConfigFromDB reads back.
    		domainSyncUserDefaultsConfigToCache.setPropertyValue("enableSchedule", newSyncSchedule.getActivateSync());
    		domainSyncUserDefaultsConfigToCache.setPropertyValue("monthlyDay", newSyncSchedule.getDayAsString());
    		domainSyncUserDefaultsConfigToCache.setPropertyValue("enableMonthly", newSyncSchedule.getIsMonthlyAsString());
    		domainSyncUserDefaultsConfigToCache.setPropertyValue("scheduleTimeHour", newSyncSchedule.getStartTimeHour());
    		domainSyncUserDefaultsConfigToCache.setPropertyValue("scheduleTimeMinute", newSyncSchedule.getStartTimeMinute());
    		
    		Config ourSyncSchedulerWeekdaysConfig = domainSyncUserDefaultsConfigToCache.searchForConfig("SyncLDAPScheduleWeekly");
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEverySunday", newSyncSchedule.getIsSunday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEveryMonday", newSyncSchedule.getIsMonday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEveryTuesday", newSyncSchedule.getIsTuesday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEveryWednesday", newSyncSchedule.getIsWednesday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEveryThursday", newSyncSchedule.getIsThursday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEveryFriday", newSyncSchedule.getIsFriday());
    		ourSyncSchedulerWeekdaysConfig.setPropertyValue("enableEverySaturday", newSyncSchedule.getIsSaturday());

    		syncDomainServiceConfig.addChildConfig(domainSyncUserDefaultsConfigToCache);
    	}
	}
    

    // ActionListener methods for tracking changes and then flipping the buttons.
    @Override
    public void actionPerformed(ActionEvent e) {
        // Every listener callback funnels into dataChangeEvent, so any kind of change counts as an
        // edit.
        dataChangeEvent();
    }
    // DocumentListener methods for tracking changes (keystrokes) and then flipping the buttons.
    @Override
    public void insertUpdate(DocumentEvent e) {
        dataChangeEvent();
    }
    @Override
    public void removeUpdate(DocumentEvent e) {
        dataChangeEvent();
    }
    @Override
    public void changedUpdate(DocumentEvent e) {
        dataChangeEvent();
    }
    
    @Override
    protected void setMessagePanel(String message) {
    	
    	// While set, refreshToolBar leaves the add button alone.
    	messagePanelDisplayed = true;
		// Always targets the scheduler tab by its index, unlike setDataForDeletion, which uses the
		// selected tab.
		JPanel tabPanel = (JPanel)((SyncLDAPPanel)detailPanel).tabPane.getComponentAt(((SyncLDAPPanel)detailPanel).SYNC_SCHEDULER_TAB_PANE_INDEX);
		tabPanel.removeAll();
		tabPanel.setLayout(new GridBagLayout()); 
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0; c.weighty = 1.0;
        c.gridx = 0; c.gridy = 0;
        
        // The message argument is a resource key looked up for this class, not the displayed text.
        JTextArea capabilityNotAvailableMessage = new JTextArea(ResourceManager.getString(this,message));
        capabilityNotAvailableMessage.setLineWrap(true);
        capabilityNotAvailableMessage.setEditable(false);
        capabilityNotAvailableMessage.setWrapStyleWord(true); 

        capabilityNotAvailableMessage.setBackground(detailPanel.getBackground());
        tabPanel.add(capabilityNotAvailableMessage,c);

		tabPanel.updateUI();
	}
    
    //clear the message
    @Override
    public void clearMessagePanel() {
    	// Resets the flag and empties the scheduler tab, leaving it with no components.
    	messagePanelDisplayed = false;
		JPanel tabPanel = (JPanel)((SyncLDAPPanel)detailPanel).tabPane.getComponentAt(((SyncLDAPPanel)detailPanel).SYNC_SCHEDULER_TAB_PANE_INDEX);
		tabPanel.removeAll();
		tabPanel = null;
    }

    /**
     * True only when a schedule is cached and the details-tab dependencies hold. The instance
     * isConfigured instead returns dataExistsOnA2.
     */
    public static boolean isConfigured(A2Domain workingDomain) {
    	if (getSyncSchedulerConfigFromDB(workingDomain) != null) {
    		if (SyncLDAPCapabilityDelegateForDetailsTab.dependenciesMet(workingDomain)) {
				return true;
    		} else {
    			return false;
    		}
    	} else {
    		return false;
    	}
    }
}

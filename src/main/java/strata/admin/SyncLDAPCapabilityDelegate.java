package strata.admin;

import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import strata.c3c.gui.SaveFailedException;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.vo.LDAPSchemaInfo;
import strata.nortel.service.opi.vo.LDAPSyncFilterCriteriaInfo;
import strata.nortel.service.opi.vo.LDAPTimeBlockInfo;
import strata.nortel.service.opi.vo.LDAPUserDefaultsInfo;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Implements business logic behind the LDAP Sync UI capability, delegating
 * the work of each tab (details, scheduler, reports) to a tab specific delegate.
 */
public class SyncLDAPCapabilityDelegate extends A2DomainCapabilityDelegate {
   
   private TabChangeListener tabChangeListener;
   public A2DomainCapabilityDelegate currentSubDelegate;
   
   private SyncLDAPCapabilityDelegateForDetailsTab tabDelegateSyncDetails;
   private SyncLDAPCapabilityDelegateForSchedulerTab tabDelegateSyncScheduler;
   private SyncLDAPCapabilityDelegateForReportsTab tabDelegateSyncReports;
   
   /**
    * Constructs a new delegate for the LDAP Sync capability.
    *
    * @param parent reference to the parent UI panel.
    */
   public SyncLDAPCapabilityDelegate(A2DomainCapabilityExplorerPanel parent) {
      super(parent);
      //instantiate some Tab specific delegates
      tabDelegateSyncDetails = new SyncLDAPCapabilityDelegateForDetailsTab(parent);
      tabDelegateSyncScheduler = new SyncLDAPCapabilityDelegateForSchedulerTab(parent);
      tabDelegateSyncReports = new SyncLDAPCapabilityDelegateForReportsTab(parent);
      //no sub delegate is current until data is loaded or a tab is selected
      currentSubDelegate = null;
   }

   /**
    * @see strata.admin.CapabilityDelegate#getCapabilityName()
    */
   public String getCapabilityName() {
      return "Sync";
   }

   /**
    * @see strata.admin.CapabilityDelegate#getDetailPanel()
    */
   public JPanel getDetailPanel() {
      // The panel is built once. The sub delegates are hooked to it and the tab listener is
      // registered only on this first call, so the listener is never added twice.
      if (detailPanel == null) {
         detailPanel = new SyncLDAPPanel(parentPanel);
         //pass the created detailed Panel downward to the sub delgates in order to get hooked into their UIs.
         tabDelegateSyncDetails.setDetailedPanel((SyncLDAPPanel)detailPanel);
         tabDelegateSyncScheduler.setDetailedPanel((SyncLDAPPanel)detailPanel);
         tabDelegateSyncReports.setDetailedPanel((SyncLDAPPanel)detailPanel);
         //add the listener that will keep track of the changes to the current tab
         tabChangeListener = new TabChangeListener();
         ((SyncLDAPPanel)detailPanel).tabPane.addChangeListener(tabChangeListener);
      }       
      refreshToolBar();
      return detailPanel;
   }

   /**
    * @see strata.admin.CapabilityDelegate#loadData()
    */
   public void loadData() {
      //    check if the data should be displayed based on the domain creation/selection
      if (!domain.onSwitch) {
         setMessagePanel("capabilityIsNotAvailableOnDomainCreation");
         return;
      }
      // The first load fills both the details and the scheduler tabs and makes details current.
      // The reports tab loads only when it is selected, in setCurrentTab.
      if (currentSubDelegate == null){
         tabDelegateSyncDetails.loadData();
         tabDelegateSyncScheduler.loadData();
         currentSubDelegate = tabDelegateSyncDetails;
      }else {
         currentSubDelegate.loadData();
      }
      refreshToolBar();
   }
   
   /**
    * reset view to the original domain configuration retrieved from database.
    */
   public void resetData(){
	  // With no current tab there is nothing to reset, so this falls back to a full first load.
	  if (currentSubDelegate != null){
	     currentSubDelegate.resetData();
      }else {
         loadData();
      }
      refreshToolBar();
   }
   
   /**
    * Refreshes the toolbar through the current sub delegate and updates the sync buttons.
    */
   public void refreshToolBar() {
	  // Nothing is refreshed until a sub delegate is current, which happens on load or on tab
	  // selection.
	  if (currentSubDelegate != null){
         currentSubDelegate.refreshToolBar();
         // Sync now and simulation are offered only when the details tab shows no messages and the
         // sync config exists on A2. In every other case the buttons are hidden rather than
         // disabled.
         if ((tabDelegateSyncDetails != null) && ( !tabDelegateSyncDetails.isDisplayingMessages()) && (tabDelegateSyncDetails.isConfiguredOnA2() == true)){
            parentPanel.setSyncNowButtonEnabled(true);
            parentPanel.setSyncSimulationButtonEnabled(true);
         }else {
            parentPanel.setSyncNowButtonVisible(false);
            parentPanel.setSyncSimulationButtonVisible(false);
         }
      }
   }   
   
   /**
    * Sets the menu and the toolbar buttons for Add component
    */
   private void setAddButtonEnabled(boolean enabled) {
      // The flag controls visibility, not the enabled state.
      parentPanel.setAddButtonVisible(enabled);
   }

   
   public void addData() {
      //this is disable for all tabs...
      setAddButtonEnabled(false);
      // Requires loadData or a tab selection to have set currentSubDelegate first.
      currentSubDelegate.addData();
   }
    
   public void viewData() {
      currentSubDelegate.viewData();
   }

   
   public boolean isToolbarSupported() {
      A2DomainCapabilityDelegate ldapCapability = parentPanel.getCapability("LDAP");
      //do not allow the delete if the LDAP config was markedForDeletion
      if ((ldapCapability != null) && (ldapCapability.markedForDeletion) ){
         return false;
      }else{
         return true;
      }
   }

   public void setDataForDeletion() {
      currentSubDelegate.setDataForDeletion();
   }

   
   public boolean isDisplayingMessages() {
	  boolean myIsDsiplayingResult =false;
      // A message on any tab takes precedence over this delegate's own message state.
      if ((tabDelegateSyncDetails.isDisplayingMessages()) ||
            (tabDelegateSyncScheduler.isDisplayingMessages())  ||
            (tabDelegateSyncReports.isDisplayingMessages()) ){
         myIsDsiplayingResult = true;
      }else {
         myIsDsiplayingResult =  super.isDisplayingMessages();
      }
      return myIsDsiplayingResult;
   }
   
   
   public void clearMessagePanel() {
      //clear this delegate's own message panel if shown,
      // otherwise clear it for all of the tabs that might still be displaying one.
	   if (messagePanelDisplayed) {
            messagePanelDisplayed = false;
            JPanel tabPanel = (JPanel)((SyncLDAPPanel)detailPanel).tabPane.getSelectedComponent();
            tabPanel.removeAll();
            tabPanel = null; 
	   } else {
		   if (tabDelegateSyncDetails.messagePanelDisplayed ){
			   tabDelegateSyncDetails.clearMessagePanel();
	            ((SyncLDAPPanel)detailPanel).initializeTabAt(((SyncLDAPPanel)detailPanel).SYNC_DETAILS_TAB_PANE_INDEX);
	            tabDelegateSyncDetails.setDetailedPanel((SyncLDAPPanel)detailPanel);
	            tabDelegateSyncDetails.loadData();
		   }
		   if (tabDelegateSyncScheduler.messagePanelDisplayed){
			   tabDelegateSyncScheduler.clearMessagePanel();
	            ((SyncLDAPPanel)detailPanel).initializeTabAt(((SyncLDAPPanel)detailPanel).SYNC_SCHEDULER_TAB_PANE_INDEX);
	            tabDelegateSyncScheduler.setDetailedPanel((SyncLDAPPanel)detailPanel);
	            tabDelegateSyncScheduler.loadData();
		   }
		   if (tabDelegateSyncReports.messagePanelDisplayed){
			   tabDelegateSyncReports.clearMessagePanel();
	            ((SyncLDAPPanel)detailPanel).initializeTabAt(((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);
	            tabDelegateSyncReports.setDetailedPanel((SyncLDAPPanel)detailPanel);
		   }
	   }
   }   
   /**
    * Saves all of the settings for LDAP SYNC service package on a2.
    */
   public static void saveSyncServiceConfigToA2(SwitchSummary a2SwitchSummary, A2Domain workingDomain) throws RemoteException, APIException {
      // Nothing is written unless the LDAP dependencies are met. Details are saved before the
      // scheduler.
      if (A2DomainCapabilityDelegate.dependenciesMetForLDAPCapabilities(workingDomain)) {
         SyncLDAPCapabilityDelegateForDetailsTab.saveSyncServiceConfigToA2(a2SwitchSummary, workingDomain);
         SyncLDAPCapabilityDelegateForSchedulerTab.saveSyncServiceConfigToA2(a2SwitchSummary, workingDomain);
      }
   }
   
   /**
    * Saves domain configuration changes.
    *
    * @throws SaveFailedException if the object/domain could not be saved.
    */
   
   public void saveChanges() throws SaveFailedException {
	   
      // A duplicate domain returns before any request is made to A2.
      if (domain.isDuplicate){
    	//we do not need to send a request to/from A2 if we are creating a new/duplicate domain...
         return; 
      }else if (!dependenciesMetForLDAPCapabilities(domain)) {
    	 //we can only save config to A2 if the LDAP dependencies are met
         return; 
      }else{
            tabDelegateSyncDetails.saveChanges();
            tabDelegateSyncScheduler.saveChanges();
      }
   }
   
   
   /*
    * Initiate the process of syncing data now for the current domain
    */
   public void syncDataNow(){
       // The sync starts before the tab switch. Selecting the reports tab fires the tab listener,
       // which reloads the reports data. Requires getDetailPanel to have built the panel.
       if (tabDelegateSyncReports != null)
    	   tabDelegateSyncReports.syncDataNow();
       //set the selected tab
       int selectedPaneIndex = ((SyncLDAPPanel)detailPanel).tabPane.getSelectedIndex();
       if (selectedPaneIndex != ((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX) {
          ((SyncLDAPPanel)detailPanel).tabPane.setSelectedIndex(((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);
       }
   }

   /*
    * Initiate the process of simulating the sync of data now for the current domain
    */
   public void syncDataSimulation(){
       if (tabDelegateSyncReports != null)
    	   tabDelegateSyncReports.syncDataSimulation();
       //set the selected tab
       int selectedPaneIndex = ((SyncLDAPPanel)detailPanel).tabPane.getSelectedIndex();
       if (selectedPaneIndex != ((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX) {
          ((SyncLDAPPanel)detailPanel).tabPane.setSelectedIndex(((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX);
       }
   }
   
   /**
    * Read all of domain LDAP Sync configuration from A2 and fill domain with this info.
    */
   public static void loadDomainSyncServerDataFromA2(SwitchSummary a2SwitchSummary, A2Domain a2Domain){
    // Details are read before the scheduler, the same order used on save.
    if (A2DomainCapabilityDelegate.dependenciesMetForLDAPCapabilities(a2Domain)) {
      SyncLDAPCapabilityDelegateForDetailsTab.loadDomainSyncServerDataFromA2(a2SwitchSummary, a2Domain);
      SyncLDAPCapabilityDelegateForSchedulerTab.loadDomainSyncServerDataFromA2(a2SwitchSummary, a2Domain);
    }else{
    //otherwise we should erase this so it will not create problems on the domain save.
    a2Domain.getConfig().removeChild("SyncLDAPService");
    try {
       a2Domain.getConfig().store();
    }catch(Exception e){
        Log.error("Exception removing Service Data: User Import and Sync infomation for domain: "+a2Domain.getName(), e);
    }
    }
   }
      
   
   /**
    * set the value of currentSubDelegate based on which tab is selected, when the tab itself does not have a delgate then reinstall the default subDelegate.
    */
   private void setCurrentTab(){
      int selectedPaneIndex = ((SyncLDAPPanel)detailPanel).tabPane.getSelectedIndex();
      // The delete button label is reset on every switch. Only the reports tab gets the
      // "deleteNow" label.
      parentPanel.setDeleteButtonName(null,null);
	  if (selectedPaneIndex == ((SyncLDAPPanel)detailPanel).SYNC_DETAILS_TAB_PANE_INDEX){
         currentSubDelegate = tabDelegateSyncDetails;
	  } else if (selectedPaneIndex == ((SyncLDAPPanel)detailPanel).SYNC_SCHEDULER_TAB_PANE_INDEX) {
		  currentSubDelegate = tabDelegateSyncScheduler;
      } else if (selectedPaneIndex == ((SyncLDAPPanel)detailPanel).SYNC_REPORTS_TAB_PANE_INDEX) {
		  currentSubDelegate = tabDelegateSyncReports;
        parentPanel.setDeleteButtonName(ResourceManager.getString(tabDelegateSyncReports,"deleteNow"),ResourceManager.getString(tabDelegateSyncReports,"deleteNow.toolTip"));
          // Reports are reloaded every time their tab is selected, including the programmatic
          // selection done by the sync actions.
          currentSubDelegate.loadData();
	  } else {
		  // Any unknown index falls back to the details tab.
		  currentSubDelegate = tabDelegateSyncDetails;
	  }
      refreshToolBar();
   }
   
   /**
    * Listener for detecting the current selected Tab pane.
    */
   class TabChangeListener implements ChangeListener{
      /**
       * Change the tab selection and load the relevant data
       *
       * @param changeTabEvent event object
       */
      public void stateChanged(ChangeEvent changeTabEvent) {
          // This also fires for programmatic setSelectedIndex calls, not just user clicks.
          setCurrentTab();       
      }
   }


    public void resetIfNotMarkedForDeletion() {
	// A tab marked for deletion keeps its pending state. The reports tab is never reset here.
	if(tabDelegateSyncDetails.markedForDeletion == false ){
	    tabDelegateSyncDetails.resetData();
	}
	if(tabDelegateSyncScheduler.markedForDeletion == false){
	    tabDelegateSyncScheduler.resetData();	
	}
    }

   
   /**
    * Indicates if this domain has LDAP Sync configuration, i.e. if either the
    * details or the scheduler configuration exists for this domain.
    *
    * @param workingDomain a domain for whihc we need to find configuration
    * @return <code>true</code> if the configuration exists, <code>false</code> otherwise.
    */
   public static boolean isConfigured(A2Domain workingDomain) {
      boolean rc = false;
      if (SyncLDAPCapabilityDelegateForDetailsTab.isConfigured(workingDomain) ||
          SyncLDAPCapabilityDelegateForSchedulerTab.isConfigured(workingDomain)){
         rc=true;
      }
      return rc;
   }

   public boolean doesConfiurationExist() {
	   //sync details delegate
	   boolean detailsConfigured = SyncLDAPCapabilityDelegateForDetailsTab.isConfigured(domain);
	   // Pending UI state overrides what is stored. For example, details that are stored but
	   // marked for deletion count as absent, while details that are not stored but edited count
	   // as present.
	   if (detailsConfigured && tabDelegateSyncDetails.markedForDeletion){
		   detailsConfigured = false;
	   }else if (!detailsConfigured && tabDelegateSyncDetails.isModified){
		   detailsConfigured = true;
	   }
	   //sync scheduler delegate
	   boolean scheduleConfigured = SyncLDAPCapabilityDelegateForSchedulerTab.isConfigured(domain);
	   if (scheduleConfigured && tabDelegateSyncScheduler.markedForDeletion){
		   scheduleConfigured = false;
	   }else if (!scheduleConfigured && tabDelegateSyncScheduler.isModified){
		   scheduleConfigured = true;
	   }
	   return detailsConfigured || scheduleConfigured;
   }


   private static String getErrorMessageForThisClass(String messageId) {
	      return ResourceManager.getString(SyncLDAPCapabilityDelegate.class,messageId);
	   }
   /**
    * Parses the storage location to evaluate if A2 has the data needed to successfully save Sync config on a2 switch.
    * 
    * @param a2DomainToCheck specified <code>A2Domain</code>
    * @return the string of the error message if there is a problem with
    * the data and null if all is good to be saved.  The error message should reflect to the user
    * what data is needed to be changed for re-try of the save operation
    */
   public static String isValidDomainData(A2Domain a2DomainToCheck) {
	   // All four parts are read up front. The checks below may use any combination of them.
	   Config  syncDomainServiceConfig = a2DomainToCheck.getConfig().searchForConfig("SyncLDAPService");
	   LDAPSyncFilterCriteriaInfo syncFilterVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncFilterConfigsFromDB(a2DomainToCheck);
	   LDAPUserDefaultsInfo syncUserDefaultsVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncUserDefaultsConfigFromDB(a2DomainToCheck);
	   LDAPSchemaInfo syncSchemaVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncSchemaConfigsFromDB(a2DomainToCheck);
	   LDAPTimeBlockInfo syncScheduleVO = SyncLDAPCapabilityDelegateForSchedulerTab.getSyncSchedulerConfigFromDB(a2DomainToCheck);
	   // A domain with no SyncLDAPService config passes with null.
	   if (syncDomainServiceConfig != null){
		   //an auto-created config skips all of the checks below
		   if (syncDomainServiceConfig.getChildConfigs().size() > 4){
			  return getErrorMessageForThisClass("validationDomainTooManyElements");
		   } else if (! isAppearsAsAutocreatedConfig(a2DomainToCheck) ) {   
			   // 1) check the dependencies on the domain and on the LDAP configuration
			   if (a2DomainToCheck.isSubDomain()){
					return getErrorMessageForThisClass("capabilitySyncIsNotAvailableSubDomain");
			   }else if (! a2DomainToCheck.onSwitch){
				return getErrorMessageForThisClass("capabilityIsNotAvailableOnDomainCreation");
			   }else if (globalAddressBookEnabledOnRootDomain(a2DomainToCheck) == false){
				return getErrorMessageForThisClass("capabilityNotAvailableNoGAB");
			   }else if(isThereAnLdapServer(a2DomainToCheck) == false){
				return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServers");
			   }else if(LDAPCapabilityDelegate.isLDAPServerConfigured(a2DomainToCheck) == false){
				return getErrorMessageForThisClass("capabilityNotAvailableNoLDAPServersConfigured");
			   }else if (SyncLDAPCapabilityDelegateForDetailsTab.servicePackagesExist(a2DomainToCheck) == false){
				return getErrorMessageForThisClass("capabilitySyncIsNotAvailableNoServiceSets");
			   }
			   //2) if there are missing essential configuration it should be a problem with saving
			   if ((syncFilterVO == null)&&
				   (syncUserDefaultsVO == null)&&
				   (syncSchemaVO == null)&&
				   (syncScheduleVO != null)){
			      return getErrorMessageForThisClass("validationDomainMissingMandatoryElements");
			   }else {
				   
			      // 3) lets make sure the essential configuration is logically sound...
				   if (syncFilterVO == null){
				      return getErrorMessageForThisClass("validationDomainMissingFilter");
				   }
				   if (syncUserDefaultsVO == null){
				      return getErrorMessageForThisClass("validationDomainMissingUserDefaults");
				   }
				   if (syncSchemaVO == null){
					   return getErrorMessageForThisClass("validationDomainMissingSchema"); 
				   }
				   try {
					   // The first failing validation's message is returned. The password policy
					   // check runs only after the user defaults themselves have validated.
					   syncFilterVO.validate();
					   syncUserDefaultsVO.validate();
					   SyncLDAPCapabilityDelegateForDetailsTab.validatePasswordAgainstDomainPolicy(a2DomainToCheck, syncUserDefaultsVO);
					   syncSchemaVO.validate();
				   } catch (ValidationException va){
					   return va.getMessage();
				   }
				   // 4)  we should validate the sync schedule is also correct IF IT EXISTS
				   if (syncScheduleVO != null){
				      try {
				    	  syncScheduleVO.validate();
				      }catch (ValidationException va){
					      return va.getMessage();
				      }
				   }
			   }
		   }
	   }
	   // Null means the domain data can be saved, or that there is nothing to check.
	   return null;
   }


   /**
    * Removes the sync service configs from the domain.
    */
   public void removeConfig() {
      domain.getConfig().removeChild("SyncLDAPService");
  }

   /**
    * Used by isValidDomainData to determine if Sync LDAP config was auto-created.
    * 
    * Returns true when user defaults and schema exist but no filter does, the Password, Cos, Locale,
    * HomeLanguage, HomeCountry, TimeZone, ServicePackage and StatusInfo user defaults are all empty,
    * and the schema LDAP DN is "dn".
    */
   static boolean isAppearsAsAutocreatedConfig(A2Domain a2DomainToCheck) {
	  LDAPUserDefaultsInfo syncUserDefaultsVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncUserDefaultsConfigFromDB(a2DomainToCheck);
	  LDAPSchemaInfo syncSchemaVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncSchemaConfigsFromDB(a2DomainToCheck);
	  LDAPSyncFilterCriteriaInfo  syncLDAPFilterVO = SyncLDAPCapabilityDelegateForDetailsTab.getSyncFilterConfigsFromDB(a2DomainToCheck);
	  
	  // Auto-created means defaults and schema exist without a filter, every listed default is
	  // empty, and the schema DN is exactly "dn".
	  if 	((syncUserDefaultsVO != null)&&
			(syncSchemaVO != null)&&
			(syncLDAPFilterVO == null)&&	
			( StringUtil.isEmpty(syncUserDefaultsVO.getPassword()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getCos()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getLocale()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getHomeLanguage()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getHomeCountry()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getTimeZone()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getServicePackage()))&&
			( StringUtil.isEmpty(syncUserDefaultsVO.getStatusInfo()))&&			
			( StringUtil.isNotEmpty(syncSchemaVO.getLdapDN()))&&
			(syncSchemaVO.getLdapDN().equals("dn"))){
		  return true;
	  } 
      return false;
   }
}

/*
 * Connects the Mobile Extension service profile screens to the remote profile services, always
 * under the profile type "MOBILE_EXTENSION_SERVICE". Loading a profile fetches it from the switch
 * chosen in the parent explorer panel, translates it with MobileExtensionTranslator and pushes
 * each setting into the detail panel's widgets. Saving goes the other way, reading the widgets
 * back into a profile and sending it. Almost every method reaches the switch through
 * parentPanel.pkSwitch and the widgets through getDetailPanel, so the constructor's parentPanel
 * must be set before any other call. Add and modify both finish by calling updateLatestConfig with
 * the new name and "MOBEXTN", and validation reuses the same widget-reading path that add uses.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.MobileExtensionTranslator;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * parentPanel, finderPanel and originalProfileName are not declared in this class; this delegate
 * only assigns and reads them.
 */
public class MobileExtensionServiceProfileDelegate extends BaseServiceProfileDelegate {
    
    /**
     * Every later method dereferences parentPanel for pkSwitch or detailPanel, so a null ep fails
     * on first use rather than here.
     */
    public MobileExtensionServiceProfileDelegate(ServiceProfileExplorerPanel ep) { 
        parentPanel = ep;
    }
    
    /**
     * Reuses the explorer's current detailPanel only when it already is a Mobile Extension detail
     * panel; otherwise it builds a new panel bound to parentPanel. The new panel is not stored
     * back into parentPanel.detailPanel here, so each such call yields a different panel until a
     * caller installs one.
     */
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel  = parentPanel.detailPanel;
        
        if (detailPanel != null) {
            if(detailPanel instanceof MobileExtensionServiceProfileDetailPanel) {
                returnPanel  = (MobileExtensionServiceProfileDetailPanel)detailPanel;
            } else {
                returnPanel = new MobileExtensionServiceProfileDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new MobileExtensionServiceProfileDetailPanel(parentPanel);
        }
        
        return returnPanel;
    }
    
    /**
     * Each call builds a new finder panel and keeps it in the finderPanel field, replacing any
     * earlier one.
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent){
        MobileExtensionServiceProfileFinderPanel finderPanel  = new MobileExtensionServiceProfileFinderPanel(parent);
        this.finderPanel  = finderPanel;
        return finderPanel;
    }

    /**
     * Fetches the stored profile by name from the current switch and translates it to the view
     * object before any widget is touched, so a failing remote call leaves the panel unchanged.
     */
    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch  = parentPanel.pkSwitch;
        MobileExtensionSystemProfile detail = MobileExtensionTranslator.fromA2MobileExtensionSystemProfile(getServiceProfile(pkSwitch, profileName)); 
        MobileExtensionServiceProfileDetailPanel panel  = (MobileExtensionServiceProfileDetailPanel)getDetailPanel();
        
        panel.txfProfileName.setText(profileName);
        boolean autoCallParkAllCalls  = detail.isAutoCallParkAllCalls();
        boolean autoCallParkExceededCalls  = detail.isAutoCallParkEnabled();
        boolean autoCallParkPrefixReceived  = detail.isAutoCallParkPrefixReceived();
        String autoCallParkMode  = detail.getAutoCallParkMode();
        Integer maxNumOfAutoParkedCalls  = detail.getMaxAutoParkedCalls();
        Integer maxDurationOfAutoParkedCalls  = detail.getMaxDuration();
        boolean  callClearing = detail.isCallClearingEnabled();
        String rccModeForIMSSA  = detail.getSaimsRCCMode();
        String rccModeForSSL  = detail.getSslRCCMode();
        boolean  enableVOIPFixedDevice = detail.isFixedDeviceEnabled(); 
        boolean  enableVOIPMobileDevice = detail.isMobileDeviceEnabled();
        Integer voipTerminationResponseTimer = detail.getVoipTerminationResponseTimer();
        boolean  treatAnyClientMMH = detail.isAnyRegisteredClientEnabled();
        boolean mobileExtensionClientControlledCallDisposition = detail.isClientControlledCallDispositionEnabled();
        
        panel.chkAutoCallParkAllCalls.setSelected(autoCallParkAllCalls);
        panel.chkAutoCallParkExceededCalls.setSelected(autoCallParkExceededCalls);
        panel.chkAutoCallParkPrefixReceived.setSelected(autoCallParkPrefixReceived);
        // The park mode list is selected by the item itself, while the two RCC mode lists below
        // are selected by key.
        panel.listAutoCallParkMode.setSelectedItem(autoCallParkMode);
        // String.valueOf turns a null Integer into the text "null" rather than an empty field.
        panel.txfMaxNumOfAutoParkedCalls.setText(String.valueOf(maxNumOfAutoParkedCalls));
        panel.txfMaxDurationOfAutoParkedCalls.setText(String.valueOf(maxDurationOfAutoParkedCalls));
        panel.chkCallClearing.setSelected(callClearing);
        panel.listRCCModeForIMSSA.setSelectedItemByKey(rccModeForIMSSA);
        panel.listRCCModeForSSL.setSelectedItemByKey(rccModeForSSL);
        panel.chkEnableVOIPFixedDevice.setSelected(enableVOIPFixedDevice);
        panel.chkEnableVOIPMobileDevice.setSelected(enableVOIPMobileDevice);
        panel.txfVoIPTermRespTimer.setText(String.valueOf(voipTerminationResponseTimer));
        panel.chkTreatRegisteredClientAsMMH.setSelected(treatAnyClientMMH);
        panel.chkMobileExtentionClientControlledCallDisposition.setSelected(mobileExtensionClientControlledCallDisposition);
        // Set last, after every widget is filled, so it only reflects a profile that was fully
        // loaded.
        originalProfileName  = detail.getName();
    }
    
    /**
     * profileName names the stored profile to load and the name field gives the name to store
     * under, so editing the field before saving renames the profile.
     */
    public void saveServiceProfile(String profileName) throws RemoteException, APIException {
        MobileExtensionServiceProfileDetailPanel panel  = (MobileExtensionServiceProfileDetailPanel)getDetailPanel();
        modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }
    
    /**
     * Returns the profile names the service reports for this switch and type.
     */
    public String[] getServiceProfiles()throws RemoteException {
        return OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "MOBILE_EXTENSION_SERVICE");
    }
    

    /**
     * Copies the profile whose name is currently in the detail panel's field, which may differ
     * from the last loaded one if the field was edited; copyDomains is passed straight through.
     */
    public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException  {
        String profileName = ((MobileExtensionServiceProfileDetailPanel)getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch,profileName,newProfileName,"MOBILE_EXTENSION_SERVICE",copyDomains);    
    }

    /**
     * The switch used in the lookup is parentPanel.pkSwitch; the pkSwitch argument does not reach
     * the call. The result is cast, so a service object of another type throws ClassCastException.
     */
    public MobileExtensionSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
        return (MobileExtensionSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(parentPanel.pkSwitch, "MOBILE_EXTENSION_SERVICE", profileName);
    }

    /**
     * Deletes by the name currently in the panel's name field.
     */
    public void deleteServiceProfile() throws RemoteException {
        String profileName = ((MobileExtensionServiceProfileDetailPanel)getDetailPanel()).txfProfileName.getText();
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch,"MOBILE_EXTENSION_SERVICE",profileName);
    }

    /**
     * Builds the profile from the widgets alone; an empty numeric field throws there, before any
     * remote call.
     */
    public void addServiceProfile() throws RemoteException, APIException {
        MobileExtensionSystemProfile sp = getServiceProfileDOFromDetailPanel();
        MobileExtensionSystemProfileDO serviceProfileDO = MobileExtensionTranslator.toA2MobileExtensionSystemProfile(sp);
        // The name is checked after translation, and an empty one only shows a missing-parameter
        // message, so nothing is added and updateLatestConfig is skipped.
        if(StringUtil.isEmpty(serviceProfileDO.getName())) {
            Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
        } else {
            OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, serviceProfileDO);
            updateLatestConfig(serviceProfileDO.getName(), "MOBEXTN");
        }
    }

    /**
     * Starts from the stored profile under profileNameCopyFrom so that settings not shown in the
     * panel keep their stored values, then overwrites the name and every widget-backed setting.
     */
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException {
        // The key carries the old name so the service can find the record even when the name
        // changes.
        SystemSPNaturalKeyDO  oldSP  = new SystemSPNaturalKeyDO(profileNameCopyFrom);
        
        MobileExtensionSystemProfile profile = MobileExtensionTranslator.fromA2MobileExtensionSystemProfile(getServiceProfile(parentPanel.pkSwitch,profileNameCopyFrom));
        // If the translator yields null, nothing is sent and the method returns quietly.
        if(profile != null) {
            MobileExtensionServiceProfileDetailPanel detailPanel = (MobileExtensionServiceProfileDetailPanel)getDetailPanel();
            
            profile.setName(profileNameCopyTo);
            profile.setAutoCallParkAllCalls(detailPanel.chkAutoCallParkAllCalls.isSelected());
            profile.setAutoCallParkEnabled(detailPanel.chkAutoCallParkExceededCalls.isSelected());
            profile.setAutoCallParkPrefixReceived(detailPanel.chkAutoCallParkPrefixReceived.isSelected());
            // getSelectedValue(0) takes column 0 of the selected entry, unlike the add path, which
            // inspects the selected item's type.
            profile.setAutoCallParkMode((String)detailPanel.listAutoCallParkMode.getSelectedValue(0));
            // No empty check here: empty or non-numeric text makes Integer.parseInt throw
            // NumberFormatException before the modify call is made.
            profile.setMaxAutoParkedCalls(Integer.parseInt(detailPanel.txfMaxNumOfAutoParkedCalls.getText()));
            profile.setMaxDuration(Integer.parseInt(detailPanel.txfMaxDurationOfAutoParkedCalls.getText()));
            profile.setCallClearingEnabled(detailPanel.chkCallClearing.isSelected());
            profile.setSaimsRCCMode((String)detailPanel.listRCCModeForIMSSA.getSelectedValue(0));
            profile.setSslRCCMode((String)detailPanel.listRCCModeForSSL.getSelectedValue(0));
            profile.setFixedDeviceEnabled(detailPanel.chkEnableVOIPFixedDevice.isSelected());
            profile.setMobileDeviceEnabled(detailPanel.chkEnableVOIPMobileDevice.isSelected());
            profile.setVoipTerminationResponseTimer(Integer.parseInt(detailPanel.txfVoIPTermRespTimer.getText()));
            profile.setAnyRegisteredClientEnabled(detailPanel.chkTreatRegisteredClientAsMMH.isSelected());
            profile.setClientControlledCallDispositionEnabled(detailPanel.chkMobileExtentionClientControlledCallDisposition.isSelected());
            MobileExtensionSystemProfileDO newSP = MobileExtensionTranslator.toA2MobileExtensionSystemProfile(profile);
            OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
            // Records the new name only after the modify call returned without throwing.
            updateLatestConfig(newSP.getName(), "MOBEXTN");
        }
        
    }

    /**
     * Both lists are passed unchanged to the service together with the current switch and the
     * profile type.
     */
    public void domainAssignment(String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
        OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch,profileName, domainsToAssign, domainsToUnassign, "MOBILE_EXTENSION_SERVICE");        
    }

    /**
     * Unlike most methods here, the switch comes from the caller's argument.
     */
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        return OPIManager.getService().getServiceProfileUsers(pkSwitch,"MOBILE_EXTENSION_SERVICE", profileName);
        
    }

    /**
     * Looks up domains for the name currently in the detail panel's field.
     */
    public String[] getServiceProfileDomains() throws RemoteException {
        MobileExtensionServiceProfileDetailPanel detailPanel = (MobileExtensionServiceProfileDetailPanel)getDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch,"MOBILE_EXTENSION_SERVICE", detailPanel.txfProfileName.getText());     
    }

    /**
     * Builds a fresh view object from the widgets only, so any setting the panel does not show
     * keeps whatever a new MobileExtensionSystemProfile starts with.
     */
    private MobileExtensionSystemProfile getServiceProfileDOFromDetailPanel() throws RemoteException {
        MobileExtensionSystemProfile mobileExtentionServiceProfile = new MobileExtensionSystemProfile();
        MobileExtensionServiceProfileDetailPanel detailPanel = (MobileExtensionServiceProfileDetailPanel)getDetailPanel();
        mobileExtentionServiceProfile.setName(detailPanel.txfProfileName.getText());
        mobileExtentionServiceProfile.setAutoCallParkAllCalls(detailPanel.chkAutoCallParkAllCalls.isSelected());
        mobileExtentionServiceProfile.setAutoCallParkEnabled(detailPanel.chkAutoCallParkExceededCalls.isSelected());
        mobileExtentionServiceProfile.setAutoCallParkPrefixReceived(detailPanel.chkAutoCallParkPrefixReceived.isSelected());
        String autoCallParkMode = null;
        // A selection may be a plain String or an Object[] row whose element 0 is the value; a
        // selected row {a, b} yields a, and any other type or no selection leaves the mode null.
        if(detailPanel.listAutoCallParkMode.getSelectedItem() != null) {
            Object obj = detailPanel.listAutoCallParkMode.getSelectedItem();
            if(obj instanceof String) {
                autoCallParkMode = (String)obj;
            } else if(obj instanceof Object[]) {
                autoCallParkMode = (String)((Object[])detailPanel.listAutoCallParkMode.getSelectedItem())[0];
            }
        }
        
        mobileExtentionServiceProfile.setAutoCallParkMode(autoCallParkMode);
        // The 0 is never stored: either the parsed value replaces it or the empty branch throws.
        int maxNumOfAutoParkedCalls = 0;
        
        // An empty field throws a RemoteException whose message is the localized text
        // ResourceManager finds for this class and key. Fields already set stay on an object that
        // is then discarded.
        if(!detailPanel.txfMaxNumOfAutoParkedCalls.getText().isEmpty()) {
            // Non-empty but non-numeric text throws NumberFormatException, which is not a
            // RemoteException and so passes through callers that only catch that type.
            maxNumOfAutoParkedCalls = Integer.parseInt(detailPanel.txfMaxNumOfAutoParkedCalls.getText());
            mobileExtentionServiceProfile.setMaxAutoParkedCalls(maxNumOfAutoParkedCalls);
        } else {
            String message = ResourceManager.getString(this, "validationErrorMaxNumOfAutoParkCalls");
            RemoteException re = new RemoteException(message);
            throw re;
        }
        
        int maxDurationOfAutoParkedCalls = 0;
        if(!detailPanel.txfMaxDurationOfAutoParkedCalls.getText().isEmpty()) {
            maxDurationOfAutoParkedCalls = Integer.parseInt(detailPanel.txfMaxDurationOfAutoParkedCalls.getText());
            mobileExtentionServiceProfile.setMaxDuration(maxDurationOfAutoParkedCalls);
        } else {
            String message = ResourceManager.getString(this, "validationErrorMaxDurationOfAutoParkCalls");
            RemoteException re = new RemoteException(message);
            throw re;
        }
        
        mobileExtentionServiceProfile.setCallClearingEnabled(detailPanel.chkCallClearing.isSelected());
        String saimsRCCMode = null;
        // Same String-or-row handling as the park mode list, applied to the IMSSA RCC mode.
        if(detailPanel.listRCCModeForIMSSA.getSelectedItem() != null) {
            Object obj = detailPanel.listRCCModeForIMSSA.getSelectedItem();
            if(obj instanceof String) {
                saimsRCCMode = (String)obj;
            } else if(obj instanceof Object[]) {
                saimsRCCMode = (String)((Object[])detailPanel.listRCCModeForIMSSA.getSelectedItem())[0];
            }
        }
        
        mobileExtentionServiceProfile.setSaimsRCCMode(saimsRCCMode);
        String sslRCCMode = null;
        // Same handling again for the SSL RCC mode.
        if(detailPanel.listRCCModeForSSL.getSelectedItem() != null) {
            Object obj = detailPanel.listRCCModeForSSL.getSelectedItem();
            if(obj instanceof String) {
                sslRCCMode = (String)obj;
            } else if(obj instanceof Object[]) {
                sslRCCMode = (String)((Object[])detailPanel.listRCCModeForSSL.getSelectedItem())[0];
            }
        } 
        
        mobileExtentionServiceProfile.setSslRCCMode(sslRCCMode);
        mobileExtentionServiceProfile.setFixedDeviceEnabled(detailPanel.chkEnableVOIPFixedDevice.isSelected());
        mobileExtentionServiceProfile.setMobileDeviceEnabled(detailPanel.chkEnableVOIPMobileDevice.isSelected());
        
        int voIPTermRespTimer = 0;
        // The third required numeric field, checked after the two park fields, so with all three
        // empty only the max-calls message is reported.
        if(!detailPanel.txfVoIPTermRespTimer.getText().isEmpty()) {
            voIPTermRespTimer = Integer.parseInt(detailPanel.txfVoIPTermRespTimer.getText());
            mobileExtentionServiceProfile.setVoipTerminationResponseTimer(voIPTermRespTimer);
        } else {
            String message = ResourceManager.getString(this, "validationErrorVoIPTermRespTimer");
            RemoteException re = new RemoteException(message);
            throw re;
        }
        
        mobileExtentionServiceProfile.setAnyRegisteredClientEnabled(detailPanel.chkTreatRegisteredClientAsMMH.isSelected());
        mobileExtentionServiceProfile.setClientControlledCallDispositionEnabled(detailPanel.chkMobileExtentionClientControlledCallDisposition.isSelected());
        return mobileExtentionServiceProfile;
    }

    /**
     * Gathers the widgets through the same builder that add uses, then runs the profile's own
     * validate on the result.
     */
    public void validateServiceProfile() throws ValidationException {
        MobileExtensionSystemProfile serviceProfile;
        try {
            serviceProfile = getServiceProfileDOFromDetailPanel();
        } catch (RemoteException e) {
            // Only the message is carried over from the RemoteException raised for an empty
            // numeric field, so callers see a ValidationException instead; a NumberFormatException
            // is not converted.
            throw new ValidationException(e.getMessage());
        }
        serviceProfile.validate();
    }

}

/*
 * Connects the ring-tone service profile screens to the remote OPI services for the switch held by
 * the explorer panel. The explorer's config map is the shared state: each ring tone name is stored
 * as both key and value, and loading a profile fills it. Add, save, modify and copy requests build
 * their ring tone arrays from its keys, and the detail panel's selection panel shows it. Add and
 * save also call updateLatestConfig and then reset the detail panel's loader.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.RingToneServiceProfileAdminService;
import strata.util.ValidationException;

public class RingToneServiceProfileDelegate extends BaseServiceProfileDelegate {
    
    /**
     * parentPanel is the inherited field that every method reads for pkSwitch, detailPanel and the
     * config map, so the explorer panel passed here must not be null.
     */
    public RingToneServiceProfileDelegate(ServiceProfileExplorerPanel serviceProfileExplorerPanel) {
        parentPanel = serviceProfileExplorerPanel;
    }

    /**
     * Reuses the explorer's current detail panel when it is already a ring-tone panel. Otherwise
     * it builds a new one, which is not stored back into parentPanel.detailPanel, so each such
     * call gets a separate panel.
     */
    public ServiceProfileDetailPanel getDetailPanel() {
        ServiceProfileDetailPanel returnPanel;
        JPanel panel = parentPanel.detailPanel;
        if (panel != null) {
            if (panel instanceof RingToneServiceProfileDetailPanel) {
                returnPanel = (RingToneServiceProfileDetailPanel)panel;
            } else {
                returnPanel = new RingToneServiceProfileDetailPanel(parentPanel);
            }
        } else {
            returnPanel = new RingToneServiceProfileDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    /**
     * A new finder panel is built on every call and kept in the inherited finderPanel field.
     */
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        RingToneFinderPanel finderPanel = new RingToneFinderPanel(parent);
        this.finderPanel = finderPanel;
        return finderPanel;
    }

    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        RingToneSystemProfileDO detail = (RingToneSystemProfileDO) this.getServiceProfile(pkSwitch, profileName);

        RingToneServiceProfileDetailPanel panel = (RingToneServiceProfileDetailPanel)this.getDetailPanel();
        panel.txfProfileName.setText(detail.getName());
        // Swapping in a fresh empty map, rather than adding to the old one, keeps ring tones from
        // the previously shown profile out of this one.
        parentPanel.setConfig(new HashMap<String, String>());
        Map<String, String> ringtoneMap = parentPanel.getConfig();
        if (detail != null) {
            if ( detail.getRingTones() != null && detail.getRingTones().length > 0) {
                for ( RingToneNaturalKeyDO ringtoneDO : detail.getRingTones()) {
                    // The ring tone name serves as both key and value, so a name that appears
                    // twice in the profile is stored once.
                    ringtoneMap.put(ringtoneDO.getName(), ringtoneDO.getName());
                }
            }
        }
        // Keeps the name as loaded from the server so later code can tell it apart from an edited
        // name in the text field.
        originalProfileName = detail.getName();
        // Must run after the map is filled, because the selection panel loads its data from that
        // map.
        panel.loadRingtoneData();
    }

    public void saveServiceProfile(String profileName) throws RemoteException, APIException  {
        // The stored profile is fetched as the "old" side of the modify request, so the new side
        // may carry a different name taken from the text field.
        RingToneSystemProfileDO oldSP = (RingToneSystemProfileDO)getServiceProfile(parentPanel.pkSwitch, profileName);
        RingToneServiceProfileDetailPanel panel = (RingToneServiceProfileDetailPanel)this.getDetailPanel();
                
        Map<String, String> ringToneMap = parentPanel.getConfig();
        // Stays null when no ring tones are selected, so the new profile is sent with a null array
        // rather than an empty one.
        RingToneNaturalKeyDO[] ringTones = null;
        RingToneNaturalKeyDO ringToneDO = null;
        if ( ringToneMap != null && ringToneMap.size() > 0) {
            ringTones = new RingToneNaturalKeyDO[ringToneMap.size()];
            int j = 0;
            // The array order follows HashMap key iteration, which is not the order in which ring
            // tones were selected.
            for(String ringToneName : ringToneMap.keySet()) {
                ringToneDO = new RingToneNaturalKeyDO();
                ringToneDO.setName(ringToneName);

                ringTones[j] = ringToneDO;
                j++;
            }
        }
        
        RingToneSystemProfileDO newSP = new RingToneSystemProfileDO(panel.txfProfileName.getText(), ringTones);
        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
        // Runs only after modifyServiceProfile returns; a RemoteException or APIException from the
        // server skips this step and the panel reset.
        updateLatestConfig(newSP.getName(), "RINGTONE");
        panel.updateDetailPanel();
    }
    
    public String[] getServiceProfiles() throws RemoteException {
        // The remote result is cast to String[]; a result of any other array type fails here with
        // ClassCastException.
        return (String[]) OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "RINGTONE");
    }

    public void copyServiceProfile(String newProfileName,boolean copyDomains) throws RemoteException, ValidationException {
        // Only the profile name is used from this object: the server copies the stored profile by
        // that name.
        RingToneSystemProfileDO serviceProfile = this.getServiceProfileDOFromDetailPanel();
        // Runs before the remote copy, so a name that is already taken stops the call with a
        // ValidationException and nothing is sent.
        validateProfileName(newProfileName);
        OPIManager.getService().copyServiceProfile(
                parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "RINGTONE",copyDomains);
    }

    public RingToneSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        // The lookup goes through the admin service, using the explorer panel's pkSwitch and the
        // RINGTONE type.
        return (RingToneSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(
                parentPanel.pkSwitch, "RINGTONE", profileName);
    }

    public void deleteServiceProfile() throws RemoteException {
        RingToneSystemProfileDO serviceProfile = this.getServiceProfileDOFromDetailPanel();
        // The profile deleted is the one named in the detail panel's text field at the time of the
        // call.
        OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "RINGTONE", serviceProfile.getName());
    }
    
    /**
     * Builds a profile object from what is currently on screen: the name from the text field and
     * the ring tones from the config map.
     */
    private RingToneSystemProfileDO getServiceProfileDOFromDetailPanel() {
        RingToneSystemProfileDO serviceProfile = new RingToneSystemProfileDO();
        RingToneServiceProfileDetailPanel detailPanel = (RingToneServiceProfileDetailPanel)this.getDetailPanel();
        serviceProfile.setName(detailPanel.txfProfileName.getText());
        Map<String, String> ringtoneMap = parentPanel.getConfig();
        RingToneNaturalKeyDO[] ringtones = null;
        RingToneNaturalKeyDO ringtoneDO = null;
        if ( ringtoneMap != null && ringtoneMap.size() > 0)
        {
            ringtones = new RingToneNaturalKeyDO[ringtoneMap.size()];
            int j = 0;
            
            for( String ringTone : ringtoneMap.keySet()) {
                ringtoneDO = new RingToneNaturalKeyDO();
                ringtoneDO.setName(ringTone);
                ringtones[j] = ringtoneDO;
                j++;
            }
            // Called only when the map has entries, so with no selection the object's ring tones
            // are left as the no-argument constructor set them.
            serviceProfile.setRingTones(ringtones);
        }
        
        return serviceProfile;
    }
    
    public void addServiceProfile() throws RemoteException, ValidationException, APIException {
        RingToneServiceProfileDetailPanel panel = (RingToneServiceProfileDetailPanel)this.getDetailPanel();
        Map<String, String> ringToneMap = parentPanel.getConfig();
        RingToneNaturalKeyDO[] ringTones = null;
        RingToneNaturalKeyDO ringToneDO = null;
        
        // An empty selection is rejected with the INV_RINGTONE_SP message before the name is
        // checked or anything is sent.
        if(ringToneMap.isEmpty()){
            ValidationException ve = new ValidationException(new SystemMessage("INV_RINGTONE_SP").getMessage());
        throw ve;
        }
        
        if ( ringToneMap != null && ringToneMap.size() > 0 ) {
            ringTones = new RingToneNaturalKeyDO[ringToneMap.size()];
            int j = 0;
            for(String authCodeName : ringToneMap.keySet()) {
                ringToneDO = new RingToneNaturalKeyDO();
                ringToneDO.setName(authCodeName);

                ringTones[j] = ringToneDO;
                j++;
            }
        }
        // Uniqueness is checked just before the add request, so a duplicate name throws here and
        // the server is never called.
        validateProfileName(panel.txfProfileName.getText());
        RingToneSystemProfileDO paramRingToneSystemProfileDO = new RingToneSystemProfileDO(panel.txfProfileName.getText(), ringTones);
        OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, paramRingToneSystemProfileDO);
        updateLatestConfig(paramRingToneSystemProfileDO.getName(), "RINGTONE");
        panel.updateDetailPanel();
    }

    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException  {
        // The source profile is read from the server; the target takes the given name plus
        // whatever ring tones are currently in the config map.
        RingToneSystemProfileDO spDOFrom = (RingToneSystemProfileDO)this.getServiceProfile(parentPanel.pkSwitch,profileNameCopyFrom);
        Map<String, String> ringtoneMap = parentPanel.getConfig();
        RingToneNaturalKeyDO[] ringtones = null;
        RingToneNaturalKeyDO ringtoneDO = null;

        if ( ringtoneMap != null && ringtoneMap.size() > 0)
        {
            ringtones = new RingToneNaturalKeyDO[ringtoneMap.size()];
            int j = 0;
            for ( String ringtoneName : ringtoneMap.keySet() ) {
                ringtoneDO = new RingToneNaturalKeyDO();
                ringtoneDO.setName(ringtoneName);
                ringtones[j] =  ringtoneDO;
                j++;
            }
        }

        RingToneSystemProfileDO serviceProfileTo = new RingToneSystemProfileDO(
            profileNameCopyTo, ringtones);
        
        // Unlike saveServiceProfile, this neither calls updateLatestConfig nor resets the detail
        // panel.
        OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, spDOFrom, serviceProfileTo);
    }

    public void domainAssignment(String profileName, ArrayList<String> originalDomainList,
            ArrayList<String> newDomainList) throws RemoteException {
        // Both domain lists are passed through unchanged, leaving it to the service to compare the
        // old and new assignments.
        OPIManager.getService().assignDomainsToServiceProfile(
            parentPanel.pkSwitch, profileName, originalDomainList, newDomainList, "RINGTONE");
    }

    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        // Unlike the other lookups, this one uses the pkSwitch argument rather than the explorer
        // panel's.
        return (String[]) OPIManager.getService().getServiceProfileUsers(pkSwitch, "RINGTONE", profileName);
    }

    public String[] getServiceProfileDomains() throws RemoteException {
        // Only the name in the detail panel's text field is used to look up the domains.
        SystemSPNaturalKeyDO serviceProfile = this.getServiceProfileDOFromDetailPanel();
        
        return (String[]) OPIManager.getServiceProfileAdminService().getServiceProfileDomains(
           parentPanel.pkSwitch, "RINGTONE", serviceProfile.getName());
    }

    /**
     *  Validates the ServiceProfile name to make sure that there is no service profile with the same name.
     * @param newProfileName
     * @throws ProvisioningException
     * @throws RemoteException
     * @throws ValidationException
     */
    public void validateProfileName(String newProfileName) throws ProvisioningException, RemoteException, ValidationException {
        
        RingToneServiceProfileAdminService service = OPIManager.getRingtoneServiceProfileAdminService();
        // Fetches every system profile name on the switch; the loop below compares them to the new
        // name with exact, case-sensitive equals.
        SystemSPNaturalKeyDO[] systemSPNaturalKeyDOs = service.getAllSystemProfileNames(parentPanel.pkSwitch);
        String exMessage;
        for (SystemSPNaturalKeyDO  systemSPNaturalKeyDO : systemSPNaturalKeyDOs) {
            // Entries with a null name are skipped. For example, if "Gold" exists, "Gold" throws,
            // while "gold" passes.
            if (systemSPNaturalKeyDO.getName() != null &&
                newProfileName.equals(systemSPNaturalKeyDO.getName())) {
            
                exMessage = "Ring tone profile could not be saved: A profile with name "+newProfileName+" already exists.";
                ValidationException ve = new ValidationException(exMessage);
                throw ve;
            }
        }
        
    }
    
}

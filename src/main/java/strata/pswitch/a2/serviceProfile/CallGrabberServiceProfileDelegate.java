/*
 * Links the call grabber detail and finder panels to the OPI services under the type key
 * "CALL_GRABBER". updateDetailPanel copies a server record into the name field and the two check
 * boxes. getServiceProfileDOFromDetailPanel does the reverse and supplies the record for delete,
 * add, copy and the domain lookup. modifyServiceProfile builds its own record so it can send the
 * new name against the old key. Successful add and modify report the name through
 * updateLatestConfig with the tag "CALLGRAB".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class CallGrabberServiceProfileDelegate extends BaseServiceProfileDelegate {
    protected boolean originalEnhancedIPDRRecordEnabled;

    /**
     * The explorer panel supplies pkSwitch and the current detail panel to every method below.
     */
    public CallGrabberServiceProfileDelegate(ServiceProfileExplorerPanel ep){
        super.parentPanel = ep;
    }

    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
        // If the explorer holds no panel, or a panel for another profile type, a fresh
        // CallGrabberDetailPanel is returned on each call and not kept here.
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = super.parentPanel.detailPanel;
        if(detailPanel != null){
            if( detailPanel instanceof CallGrabberDetailPanel){
                returnPanel = (CallGrabberDetailPanel) detailPanel;
            }else{
                returnPanel = new CallGrabberDetailPanel(parentPanel);
            }
        }else{
            returnPanel = new CallGrabberDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    @Override
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        // The finder is stored in the base class field as well as returned.
        CallGrabberFinderPanel finderPanel = new CallGrabberFinderPanel(parent);
        super.finderPanel = finderPanel;
        return finderPanel;
    }

    @Override
    public void updateDetailPanel(String profileName) throws RemoteException {
        Integer pkSwitch = parentPanel.pkSwitch;
        // getServiceProfile ignores the pkSwitch passed here and uses parentPanel.pkSwitch.
        CallGrabSystemProfileDO detail = (CallGrabSystemProfileDO)this.getServiceProfile(pkSwitch, profileName);

        // The record is used without a null check, so the named profile must exist on the switch.
        boolean fromRegisteredClients = detail.isFromRegisteredClients();
        boolean fromTrustedNodes = detail.isFromTrustedNodes();

        CallGrabberDetailPanel panel = (CallGrabberDetailPanel) this.getDetailPanel();
    	panel.txfProfileName.setText(profileName);
    	panel.chkFromRegisteredClients.setSelected(fromRegisteredClients);
    	panel.chkFromTrustedNodes.setSelected(fromTrustedNodes);
    	// Keeps the name as loaded, separate from whatever the user later types.
    	super.originalProfileName = detail.getName();
    }

    @Override
    public String[] getServiceProfiles() throws RemoteException{
        return OPIManager.getService().getServiceProfiles(super.parentPanel.pkSwitch,"CALL_GRABBER");
    }

    @Override
    public CallGrabSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
        return (CallGrabSystemProfileDO)OPIManager.getServiceProfileAdminService().getServiceProfile(super.parentPanel.pkSwitch,
                "CALL_GRABBER",profileName);
    }

    @Override
    public void deleteServiceProfile() throws RemoteException{
        CallGrabSystemProfileDO serviceProfile = (CallGrabSystemProfileDO)getServiceProfileDOFromDetailPanel();
        // The name is taken from the panel's text field, so the deletion targets whatever name is
        // shown at that moment.
        OPIManager.getService().deleteServiceProfile(super.parentPanel.pkSwitch,"CALL_GRABBER", serviceProfile.getName());
    }

    @Override
    public void addServiceProfile() throws RemoteException, APIException{
        CallGrabSystemProfileDO serviceProfile = (CallGrabSystemProfileDO)getServiceProfileDOFromDetailPanel();
        // An empty name stops the add with a required-parameter message, and no server call is
        // made.
        if(StringUtil.isEmpty(serviceProfile.getName())){
            Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
        }else{
            OPIManager.getService().addServiceProfile(super.parentPanel.pkSwitch,serviceProfile);
            // Reached only if the add call returns without throwing.
            this.updateLatestConfig(serviceProfile.getName(),"CALLGRAB");
        }
    }

    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException{
        CallGrabSystemProfileDO serviceProfile = (CallGrabSystemProfileDO)getServiceProfileDOFromDetailPanel();
        // Only the panel's name is used as the copy source; the check box values are not part of
        // the copy request.
        OPIManager.getService().copyServiceProfile(super.parentPanel.pkSwitch,serviceProfile.getName(), newProfileName,
                "CALL_GRABBER", copyDomains);
    }

    @Override
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException {
        // The old profile is found by name alone, while newSP carries the target name and both
        // flags. For example, modify("X", "Y") renames X to Y and applies the current check boxes.
        SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);
        CallGrabberDetailPanel detailPanel = (CallGrabberDetailPanel)this.getDetailPanel();
        CallGrabSystemProfileDO newSP = new CallGrabSystemProfileDO();
        newSP.setName(profileNameCopyTo);
        newSP.setFromRegisteredClients(detailPanel.chkFromRegisteredClients.isSelected());
        newSP.setFromTrustedNodes(detailPanel.chkFromTrustedNodes.isSelected());

        OPIManager.getService().modifyServiceProfile(super.parentPanel.pkSwitch, oldSP, newSP);
        this.updateLatestConfig(newSP.getName(),"CALLGRAB");
    }

    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException{
        // Uses the caller's pkSwitch, unlike the other calls, which use the explorer's.
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_GRABBER", profileName);
    }

    @Override
    public void saveServiceProfile(String profileName) throws RemoteException, APIException{
        CallGrabberDetailPanel panel = (CallGrabberDetailPanel)this.getDetailPanel();
        // The argument is the name before editing, and the text field gives the name to save
        // under.
        this.modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

    @Override
    public String[] getServiceProfileDomains() throws RemoteException{
        // The record from the panel is used only for its name.
        SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(super.parentPanel.pkSwitch, "CALL_GRABBER", serviceProfile.getName());
    }

    @Override
    public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException{
        // Old and new domain lists are both sent for the profile named by the argument.
        OPIManager.getService().assignDomainsToServiceProfile(super.parentPanel.pkSwitch,profileName, originalDomainList, newDomainList,
                "CALL_GRABBER");
    }

    /**
     * Copies the current panel values into a new record with no validation.
     */
    private CallGrabSystemProfileDO getServiceProfileDOFromDetailPanel(){
        CallGrabSystemProfileDO serviceProfile = new CallGrabSystemProfileDO();
        CallGrabberDetailPanel detailPanel = (CallGrabberDetailPanel)this.getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        boolean fromRegisteredClients = detailPanel.chkFromRegisteredClients.isSelected();
        boolean fromTrustedNodes = detailPanel.chkFromTrustedNodes.isSelected();

        serviceProfile.setName(profileName);
        serviceProfile.setFromRegisteredClients(fromRegisteredClients);
        serviceProfile.setFromTrustedNodes(fromTrustedNodes);

        return serviceProfile;
    }

}

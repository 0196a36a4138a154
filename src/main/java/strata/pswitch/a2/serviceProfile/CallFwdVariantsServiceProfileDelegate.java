/*
 * Links the call forward variants detail and finder panels to the OPI services. It loads a profile
 * record into five check boxes plus a name field, and it builds records back from those widgets
 * for add, delete, copy, modify and domain calls. Most server calls pass the explorer's pkSwitch
 * and the type key "CALL_FORWARD_VARIANTS". getDetailPanel decides which panel instance all reads
 * and writes go to. updateDetailPanel keeps the loaded name in originalProfileName, and add and
 * modify report the resulting name through updateLatestConfig with the tag "CFWDVARIANTS".
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

/**
 * Call Forward Variants Service Profile Delegate
 *
 */
public class CallFwdVariantsServiceProfileDelegate extends BaseServiceProfileDelegate {

    /**
     * Every other method reads pkSwitch and detailPanel from this explorer panel, so it has to be
     * set before any of them runs.
     */
    public CallFwdVariantsServiceProfileDelegate(ServiceProfileExplorerPanel ep){
        super.parentPanel = ep;
    }

    @Override
    public ServiceProfileDetailPanel getDetailPanel() {
        // Reuses the explorer's panel only when it is already a call forward variants panel. When
        // it is absent or of another profile type, this method builds a new one on each call and
        // does not store it.
        ServiceProfileDetailPanel returnPanel = null;
        JPanel detailPanel = super.parentPanel.detailPanel;
        if(detailPanel != null){
            if( detailPanel instanceof CallFwdVariantsDetailPanel){
                returnPanel = (CallFwdVariantsDetailPanel) detailPanel;
            }else{
                returnPanel = new CallFwdVariantsDetailPanel(parentPanel);
            }
        }else{
            returnPanel = new CallFwdVariantsDetailPanel(parentPanel);
        }
        return returnPanel;
    }

    @Override
    public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
        CallFwdVariantsFinderPanel finderPanel = new CallFwdVariantsFinderPanel(parent);
        super.finderPanel = finderPanel;
        return finderPanel;
    }

    @Override
    public void updateDetailPanel(String profileName) throws RemoteException {
        // The switch key is handed on to getServiceProfile, which ignores its argument and uses
        // parentPanel.pkSwitch itself.
        Integer pkSwitch = parentPanel.pkSwitch;
        CallFwdSystemProfileDO detail = this.getServiceProfile(pkSwitch, profileName);

        // The record is read with no null check, so profileName must name an existing profile of
        // this type on the switch.
        boolean busyEnabled = detail.isCallfwdBusyEnabled();
        boolean noAnsEnabled = detail.isCallfwdNoAnswerEnabled();
        boolean immediateEnabled = detail.isCallfwdImmediateEnabled();
        boolean unreachEnabled = detail.isCallfwdUnreachableEnabled();
        boolean notLoggedIn = false;

        notLoggedIn = detail.isCallfwdNotLoggedInEnabled();

        // Each server flag maps to one check box: busy, no answer, immediate, unreachable and not
        // logged in.
        CallFwdVariantsDetailPanel panel = (CallFwdVariantsDetailPanel) this.getDetailPanel();
        panel.txfProfileName.setText(profileName);
        panel.chkBusy.setSelected(busyEnabled);
        panel.chkNoAns.setSelected(noAnsEnabled);
        panel.chkImmediate.setSelected(immediateEnabled);
        panel.chkUnreach.setSelected(unreachEnabled);

        panel.chkNotLoggedIn.setSelected(notLoggedIn);

        // Records the name as the server holds it, apart from any later edit the user makes in
        // txfProfileName.
        super.originalProfileName = detail.getName();
    }

    @Override
    public String[] getServiceProfiles() throws RemoteException{
        // Returns the names of all profiles of this type on the explorer's switch.
        return OPIManager.getService().getServiceProfiles(super.parentPanel.pkSwitch, "CALL_FORWARD_VARIANTS");
    }

    @Override
    public CallFwdSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException{
        // The admin service's result is cast on the assumption that this type key always yields a
        // call forward record.
        return (CallFwdSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(super.parentPanel.pkSwitch,
                "CALL_FORWARD_VARIANTS",profileName);
    }

    @Override
    public void deleteServiceProfile() throws RemoteException{
        // Deletes by the name currently typed in the panel, not by originalProfileName, so an
        // edited but unsaved name is the one sent.
        CallFwdSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        OPIManager.getService().deleteServiceProfile(super.parentPanel.pkSwitch, "CALL_FORWARD_VARIANTS", serviceProfile.getName());
    }

    @Override
    public void addServiceProfile() throws RemoteException, APIException{
        CallFwdSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        // With an empty name only the required-parameter message is shown, and nothing is sent to
        // the server.
        if(StringUtil.isEmpty(serviceProfile.getName())){
        	Display.message("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
        }else{
            OPIManager.getService().addServiceProfile(super.parentPanel.pkSwitch,serviceProfile);
            // Runs only after addServiceProfile returns normally; if it throws RemoteException, no
            // latest-config update happens.
            this.updateLatestConfig(serviceProfile.getName(),"CFWDVARIANTS");
        }
    }
    @Override
    public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException{
        // Only the name from the panel is used as the copy source; the flags built with it are not
        // sent.
        CallFwdSystemProfileDO serviceProfile = getServiceProfileDOFromDetailPanel();
        OPIManager.getService().copyServiceProfile(super.parentPanel.pkSwitch, serviceProfile.getName(), newProfileName, "CALL_FORWARD_VARIANTS", copyDomains);
    }

    @Override
    public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException {
        // The old profile is identified only by its natural key, its name. The new record carries
        // the full flag set under the new name, so a rename and a flag change travel in one call.
        SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);

        CallFwdVariantsDetailPanel detailPanel = (CallFwdVariantsDetailPanel)this.getDetailPanel();
        boolean notLoggedIn = false;

        notLoggedIn = detailPanel.chkNotLoggedIn.isSelected();
        // The constructor takes busy, immediate, no answer, not logged in, unreachable, which is a
        // different order from the setters in getServiceProfileDOFromDetailPanel. Keep the
        // argument order matched to the constructor when editing.
        CallFwdSystemProfileDO newSP = new CallFwdSystemProfileDO(profileNameCopyTo, detailPanel.chkBusy.isSelected(), detailPanel.chkImmediate.isSelected(), detailPanel.chkNoAns.isSelected(), notLoggedIn, detailPanel.chkUnreach.isSelected());

        OPIManager.getService().modifyServiceProfile(super.parentPanel.pkSwitch, oldSP, newSP);
        this.updateLatestConfig(newSP.getName(),"CFWDVARIANTS");
    }

    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException{
        // Unlike the other calls, this one uses the caller's pkSwitch rather than the explorer's.
        return OPIManager.getService().getServiceProfileUsers(pkSwitch, "CALL_FORWARD_VARIANTS", profileName);
    }

    @Override
    public void saveServiceProfile(String profileName) throws RemoteException, APIException{
        CallFwdVariantsDetailPanel panel = (CallFwdVariantsDetailPanel)this.getDetailPanel();
        // profileName is the name before editing and the text field holds the target name. For
        // example, loading "A" and typing "B" calls modifyServiceProfile("A", "B").
        this.modifyServiceProfile(profileName, panel.txfProfileName.getText());
    }

    @Override
    public String[] getServiceProfileDomains() throws RemoteException{
        // The record built from the panel serves here only as a natural key, and only its name is
        // read.
        SystemSPNaturalKeyDO serviceProfile = getServiceProfileDOFromDetailPanel();
        return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(super.parentPanel.pkSwitch, "CALL_FORWARD_VARIANTS", serviceProfile.getName());
    }

    @Override
    public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException{
        // Sends both the old and the new domain lists for the profile named by the argument. Here
        // the type key comes last, after the lists.
        OPIManager.getService().assignDomainsToServiceProfile(super.parentPanel.pkSwitch,profileName, originalDomainList, newDomainList,
                "CALL_FORWARD_VARIANTS");
    }

	/**
	 * Builds a new record from whatever the current detail panel shows, without validation.
	 * delete, add, copy and the domain lookup all share it.
	 */
	private CallFwdSystemProfileDO getServiceProfileDOFromDetailPanel(){
        CallFwdSystemProfileDO serviceProfile = new CallFwdSystemProfileDO();
        CallFwdVariantsDetailPanel detailPanel = (CallFwdVariantsDetailPanel)this.getDetailPanel();
        String profileName = detailPanel.txfProfileName.getText();
        boolean busyEnabled = detailPanel.chkBusy.isSelected();
        boolean noAnsEnabled = detailPanel.chkNoAns.isSelected();
        boolean immediateEnabled = detailPanel.chkImmediate.isSelected();
        boolean unreachEnabled = detailPanel.chkUnreach.isSelected();
        boolean notLoggedIn = false;

        notLoggedIn = detailPanel.chkNotLoggedIn.isSelected();
        serviceProfile.setName(profileName);
        serviceProfile.setCallfwdBusyEnabled(busyEnabled);
        serviceProfile.setCallfwdNoAnswerEnabled(noAnsEnabled);
        serviceProfile.setCallfwdImmediateEnabled(immediateEnabled);
        serviceProfile.setCallfwdUnreachableEnabled(unreachEnabled);
        serviceProfile.setCallfwdNotLoggedInEnabled(notLoggedIn);
        return serviceProfile;
    }
}

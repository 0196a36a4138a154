package strata.pswitch.a2.systemData;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.nortel.service.opi.MeetMeMASAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.MeetMeMASConfResultsData;
import strata.nortel.service.opi.vo.MeetMeMASUserData;

/**
 * This class delegates Meet-Me Conferencing MAS operations as necessary for the 
 * SystemDataExplorerPanel GUI and provides related information
 * for the SwitchExplorerPanel GUI.
 */
public class MeetMeSystemDataDelegate extends
        BaseSystemDataDelegate {
    /**
     * sw is set only by the SwitchSummary constructor, and none of the methods shown read it.
     */
    private SwitchSummary sw = null;
    
    /**
     * MeetMeSystemDataDelegate constructor for SwitchExplorer, without UI delegation.
     * 
     * @param sw the SwitchSummary
     */
    public MeetMeSystemDataDelegate(SwitchSummary sw) {
        // An instance built here has no parentPanel. The lookup, release and getDetailPanel
        // methods all read parentPanel, so they cannot be used on it.
        this.sw = sw;
    }
    
    /**
     * MeetMeSystemDataDelegate constructor.
     * 
     * @param parentPanel
     *            the SystemDataExplorerPanel parent panel
     */
    public MeetMeSystemDataDelegate(SystemDataExplorerPanel parentPanel) {
        // sw stays null for UI instances.
        this.parentPanel = parentPanel;
    }
    
    /**
     * Calls MeetMeMASAdminService.lookupUsersByAccessCode.
     *
     * @param accessCode a <code>String</code> value
     * @return a MeetMeMASUserData ArrayList value the data for the user(s) associated with the given accessCode.
     */
    public ArrayList<MeetMeMASUserData> getLookupUsersByAccessCode(String accessCode) throws RemoteException, APIException {
    	// The service and the A2 summary are resolved anew on each call, so a changed pkSwitch on
    	// the parent is picked up.
    	OPIManager.getInstance();
    	MeetMeMASAdminService mmService = OPIManager.getMeetMeMASAdminService();
    	// The MAS service is addressed by the A2 summary associated with the parent's pkSwitch,
    	// not by pkSwitch itself.
    	SwitchSummary pkSwitchA2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(this.parentPanel.pkSwitch);
    	return mmService.lookupUsersByAccessCode(pkSwitchA2Summary, accessCode);
    }
    
    /**
     * Calls MeetMeMASAdminService.findConfByAccessCode.
     *
     * @param accessCode a <code>String</code> value. 
     * @return a MeetMeMASConfResultsData value the data for the conference associated with the given accessCode.
     */
    public MeetMeMASConfResultsData getConfByAccessCode(String accessCode) throws RemoteException, APIException {
    	OPIManager.getInstance();
    	MeetMeMASAdminService mmService = OPIManager.getMeetMeMASAdminService();
    	SwitchSummary swSum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(this.parentPanel.pkSwitch);
    	return mmService.findConfByAccessCode(swSum, accessCode);
    }
    
    /**
     * Calls MeetMeMASAdminService.findConfByDomainName.
     *
     * @param domainName a <code>String</code> value.
     * @return a MeetMeMASConfResultsData value the data for the conference associated with the given domainName.
     */    
    public MeetMeMASConfResultsData getConfByDomainName(String domainName) throws RemoteException, APIException {
    	OPIManager.getInstance();
    	MeetMeMASAdminService mmService = OPIManager.getMeetMeMASAdminService();
    	SwitchSummary swSum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(this.parentPanel.pkSwitch);
    	return mmService.findConfByDomainName(swSum, domainName);
    }
    
    /**
     * Calls MeetMeMASAdminService.releaseActiveConference.
     *
     * @param acceessCode a <code>String</code> value.
     * @param domainName a <code>String</code> value.
     */      
    public void releaseConference(String acceessCode, String domainName) throws RemoteException, APIException {
    	OPIManager.getInstance();
    	MeetMeMASAdminService mmService = OPIManager.getMeetMeMASAdminService();
    	SwitchSummary swSum = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(this.parentPanel.pkSwitch);
    	// The conference to release is named by both the access code and the domain name.
    	mmService.releaseActiveConference(swSum, acceessCode, domainName);
    }

	/**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#updateSystemDataPanel()
     */
    public void updateSystemDataPanel() {
        // THIS SYSTEM DATA DOESN'T HAVE ANY DETAIL YET
    }

	/**
     * Dynamically generates the appropriate detail panel.
     *
     * @return SystemDataDetailPanel the appropriate detail panel UI
     */
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = this.parentPanel.detailPanel;
        if (detailPanel != null) {
            // The parent's panel is reused only if it is a Meet-Me panel; otherwise a new panel is
            // built and not attached to the parent.
            if (detailPanel instanceof MeetMeSystemDataPanel) {
                returnPanel = (MeetMeSystemDataPanel) detailPanel;
            } else {
                returnPanel = new MeetMeSystemDataPanel(this.parentPanel);
            }
        } else {
            returnPanel = new MeetMeSystemDataPanel(this.parentPanel);
        }

        return returnPanel;
    }

	/**
     * @see strata.pswitch.a2.systemData.SystemDataDelegate#saveSystemData()
     */
	public void saveSystemData() {
        // DO NOTHING ... THIS SYSTEM DATA CURRENTLY HAS NO DETAIL
	}
}

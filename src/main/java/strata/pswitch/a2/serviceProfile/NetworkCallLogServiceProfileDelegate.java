/*
 * Links the network call log detail and finder panels to remote service-profile operations reached
 * through OPIManager, always using the switch key parentPanel.pkSwitch and the type
 * "NETWORK_CALL_LOG". Reads fetch a CallLogSystemProfileDO, convert it with CallLogTranslator into
 * a CallLogSystemProfile and push its values into the detail panel. Writes read the panel's
 * selections back into a value object, translate it and send it; add and modify then call
 * updateLatestConfig with "NWCALLLOG". Every panel lookup goes through getDetailPanel, which
 * reuses the explorer's current detail panel when it is of the call log type.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.calllog.CallLogSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.common.service.APIException;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.translation.CallLogTranslator;
import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;
import strata.util.StringUtil;

/**
 * This class exists primarily to handle the SUBTLE DIFFERENCES in the API calls and from a more abstract level, classes, for maintaining ServiceProfiles of the type NETWORK_CALL_LOG.
 */

public class NetworkCallLogServiceProfileDelegate extends BaseServiceProfileDelegate {

	/**
	 * The explorer is kept because every operation reads pkSwitch and detailPanel from it.
	 */
	public NetworkCallLogServiceProfileDelegate(final ServiceProfileExplorerPanel serviceProfileExplorerPanel) {
		this.parentPanel = serviceProfileExplorerPanel;
	}

	/**
	 * A new panel created here is returned without being stored on the explorer, so each call gets
	 * a separate instance until the explorer holds a call log panel.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {

		ServiceProfileDetailPanel returnPanel = null;

		if (this.parentPanel.detailPanel != null) {
			if (this.parentPanel.detailPanel instanceof NetworkCallLogServiceProfileDetailPanel) {
				returnPanel = (NetworkCallLogServiceProfileDetailPanel)this.parentPanel.detailPanel;
			} else {
				returnPanel = new NetworkCallLogServiceProfileDetailPanel(this.parentPanel);
			}
		} else {
			returnPanel = new NetworkCallLogServiceProfileDetailPanel(this.parentPanel);
		}

		return returnPanel;
	}

	public ServiceProfileFinderPanel getFinderPanel(final FrameworkPanel parent) {
		NetworkCallLogServiceProfileFinderPanel finderPanel = new NetworkCallLogServiceProfileFinderPanel(parent);
		// The finder is also stored in the inherited finderPanel field.
		this.finderPanel = finderPanel;
		return finderPanel;
	}

	/**
	 * This loads the named profile and fills the name field and both combo boxes, selecting each
	 * entry by the key string from the translated profile. originalProfileName is taken from the
	 * server record, not from the argument.
	 */
	public void updateDetailPanel(String profileName) throws RemoteException {

		Integer pkSwitch = this.parentPanel.pkSwitch;
		CallLogSystemProfile detail = CallLogTranslator.fromA2CallLogSystemProfile(getServiceProfile(pkSwitch, profileName));
		NetworkCallLogServiceProfileDetailPanel panel = (NetworkCallLogServiceProfileDetailPanel)getDetailPanel();

		panel.txfProfileName.setText(profileName);

		panel.listMaxInbox.setSelectedItemByKey(detail.getMaxInboxString());
		panel.listMaxOutbox.setSelectedItemByKey(detail.getMaxOutboxString());

		this.originalProfileName = detail.getName();
	}

	/**
	 * The profile stored under profileName is replaced using whatever name the panel's name field
	 * now holds. Any failure, including APIException, is rethrown as a RemoteException that
	 * carries only the message.
	 */
	public void saveServiceProfile(String profileName) throws RemoteException {

		NetworkCallLogServiceProfileDetailPanel panel = (NetworkCallLogServiceProfileDetailPanel)getDetailPanel();

		try {
			modifyServiceProfile(profileName, panel.txfProfileName.getText());
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

	}

	public String[] getServiceProfiles() throws RemoteException {
		return OPIManager.getService().getServiceProfiles(this.parentPanel.pkSwitch, "NETWORK_CALL_LOG");
	}

	/**
	 * The copy source is the name currently typed in the detail panel, not originalProfileName.
	 */
	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
		CallLogSystemProfile sp = getServiceProfileDOFromDetailPanel();
		OPIManager.getService().copyServiceProfile(this.parentPanel.pkSwitch, sp.getName(), newProfileName, "NETWORK_CALL_LOG", copyDomains);
	}

	/**
	 * A selection may be a plain String or an Object[] row whose element 0 is the key string. With
	 * no selection, or any other type, the value stays "". For example, a selected row {key,
	 * label} yields key.
	 */
	private CallLogSystemProfile getServiceProfileDOFromDetailPanel() {
		CallLogSystemProfile callLogServiceProfile = new CallLogSystemProfile();
		NetworkCallLogServiceProfileDetailPanel detailPanel = (NetworkCallLogServiceProfileDetailPanel)getDetailPanel();
		callLogServiceProfile.setName(detailPanel.txfProfileName.getText());

		String maxInboxCallLogs = "";
		if (detailPanel.listMaxInbox.getSelectedItem() != null) {
			Object obj = detailPanel.listMaxInbox.getSelectedItem();
			if (obj instanceof String) {
				maxInboxCallLogs = (String)obj;
			} else if (obj instanceof Object[]) {
				maxInboxCallLogs = (String)((Object[])detailPanel.listMaxInbox.getSelectedItem())[0];
			}
		}
		callLogServiceProfile.setMaxInbox(maxInboxCallLogs);

		String maxOutboxCallLogs = "";
		if (detailPanel.listMaxOutbox.getSelectedItem() != null) {
			Object obj = detailPanel.listMaxOutbox.getSelectedItem();
			if (obj instanceof String) {
				maxOutboxCallLogs = (String)obj;
			} else if (obj instanceof Object[]) {
				maxOutboxCallLogs = (String)((Object[])detailPanel.listMaxOutbox.getSelectedItem())[0];
			}
		}
		callLogServiceProfile.setMaxOutbox(maxOutboxCallLogs);
		return callLogServiceProfile;
	}

	/**
	 * The pkSwitch argument is ignored and parentPanel.pkSwitch is used instead. The cast throws
	 * ClassCastException if the service returns a different profile class.
	 */
	public CallLogSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {

		return (CallLogSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(this.parentPanel.pkSwitch, "NETWORK_CALL_LOG", profileName);
	}

	/**
	 * The profile is deleted by the name currently in the panel's name field.
	 */
	public void deleteServiceProfile() throws RemoteException {
		CallLogSystemProfile sp = getServiceProfileDOFromDetailPanel();
		OPIManager.getService().deleteServiceProfile(this.parentPanel.pkSwitch, "NETWORK_CALL_LOG", sp.getName());

	}

	/**
	 * An empty name only shows the missing-parameter message; nothing is sent and
	 * updateLatestConfig is not called.
	 */
	public void addServiceProfile() throws RemoteException, APIException {
		CallLogSystemProfile sp = getServiceProfileDOFromDetailPanel();
		CallLogSystemProfileDO serviceProfileDO = CallLogTranslator.toA2CallLogSystemProfile(sp);

		if (StringUtil.isEmpty(serviceProfileDO.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
		} else {
			OPIManager.getService().addServiceProfile(this.parentPanel.pkSwitch, serviceProfileDO);
			updateLatestConfig(serviceProfileDO.getName(), "NWCALLLOG");
		}
	}

	/**
	 * The stored profile is fetched and used as the base, so fields the panel does not show keep
	 * their server values. Only the name and the two maximums are overwritten before the old
	 * natural key and the new record are sent. If translation returns null, the method does
	 * nothing.
	 */
	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException, APIException {
		SystemSPNaturalKeyDO oldSP = new SystemSPNaturalKeyDO(profileNameCopyFrom);

		CallLogSystemProfile profile = CallLogTranslator.fromA2CallLogSystemProfile(getServiceProfile(this.parentPanel.pkSwitch, profileNameCopyFrom));

		if (profile != null) {
			NetworkCallLogServiceProfileDetailPanel detailPanel = (NetworkCallLogServiceProfileDetailPanel)getDetailPanel();

			profile.setName(profileNameCopyTo);

			profile.setMaxInbox((String)detailPanel.listMaxInbox.getSelectedValue(0));

			profile.setMaxOutbox((String)detailPanel.listMaxOutbox.getSelectedValue(0));

			CallLogSystemProfileDO newSP = CallLogTranslator.toA2CallLogSystemProfile(profile);
			OPIManager.getService().modifyServiceProfile(this.parentPanel.pkSwitch, oldSP, newSP);
			updateLatestConfig(newSP.getName(), "NWCALLLOG");
		}
	}

	public void domainAssignment(String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
		OPIManager.getService().assignDomainsToServiceProfile(this.parentPanel.pkSwitch, profileName, domainsToAssign, domainsToUnassign, "NETWORK_CALL_LOG");

	}

	/**
	 * Unlike getServiceProfile, this uses the pkSwitch argument.
	 */
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "NETWORK_CALL_LOG", profileName);
	}

	/**
	 * Domains are looked up for the name currently in the panel's name field.
	 */
	public String[] getServiceProfileDomains() throws RemoteException {
		NetworkCallLogServiceProfileDetailPanel detailPanel = (NetworkCallLogServiceProfileDetailPanel)getDetailPanel();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(this.parentPanel.pkSwitch, "NETWORK_CALL_LOG", detailPanel.txfProfileName.getText());
	}

}

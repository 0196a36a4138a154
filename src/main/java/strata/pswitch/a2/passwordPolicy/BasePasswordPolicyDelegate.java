/*
 * Backs a password policy explorer panel by moving PMC password policies between the panel's
 * detail fields and the switch chosen by parentPanel.pkSwitch, through OPIManager's password
 * policy admin service. Each service call wraps any exception in a new RemoteException that keeps
 * only the message. updateDetailPanel records the loaded policy's name, and isPolicyBeingModified
 * compares that name with the panel's. After add or delete, refreshSwitchPolicies copies the
 * stored config entries into the sheet's own copy of the switch.
 */
package strata.pswitch.a2.passwordPolicy;

import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyDO;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class BasePasswordPolicyDelegate implements PasswordPolicyDelegate {

	protected PasswordPolicyExplorerPanel parentPanel;
	protected static OPIManager opiManager = null;
	/**
	 * This stays empty until updateDetailPanel loads a policy, so isPolicyBeingModified returns
	 * false until then.
	 */
	String originalPolicyName = "";

	public BasePasswordPolicyDelegate(PasswordPolicyExplorerPanel ep) {
		this.parentPanel = ep;
	}

	public void clearDetailPanel() {
		getDetailPanel().clearPanel();
	}

	/**
	 * It returns the parent's detail panel when one exists. Otherwise it creates a new panel on
	 * each call without storing it in the parent, so edits made to one returned panel are not seen
	 * by the next call.
	 */
	public PasswordPolicyDetailPanel getDetailPanel() {
		PasswordPolicyDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;

		if (detailPanel != null) {
			returnPanel = (PasswordPolicyDetailPanel)detailPanel;
		}
		else {
			returnPanel = new PasswordPolicyDetailPanel(parentPanel);
		}

		return returnPanel;
	}

	public void updateDetailPanel(String policyName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		PMCPasswordPolicyDO detail = getPasswordPolicy(pkSwitch, policyName);

		PasswordPolicyDetailPanel panel = (PasswordPolicyDetailPanel)getDetailPanel();
		panel.txfPolicyName.setText(policyName);
		// The numeric fields are shown as strings, the same form that modifyPasswordPolicy and
		// getPMCPolicyFromDetailPanel later parse back with Integer.valueOf.
		panel.cboMinPwdLength.setSelectedItem(detail.getMinLength().toString());
		panel.cboMinDigits.setSelectedItem(detail.getMinDigits().toString());
		panel.cboMinChars.setSelectedItem(detail.getMinCharacters().toString());
		panel.cboMaxFailedLogin.setSelectedItem(detail.getMaxFailedLogin().toString());
		panel.txfLockoutDuration.setText(detail.getLockoutDuration().toString());
		
		// The name is taken from the policy the service returned, not from the argument.
		originalPolicyName = detail.getName();
	}

	public void savePasswordPolicy(String policyName) throws RemoteException {
		PasswordPolicyDetailPanel detailPanel = null;
		try {
			detailPanel = getDetailPanel();
			// The policy named by the argument is the one copied from, and the name field gives
			// the new name, so a rename and value changes go in one modify call.
			modifyPasswordPolicy(policyName, detailPanel.txfPolicyName.getText());
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

	}

	public String[] getPasswordPolicies() throws RemoteException {
		String[] pwdPolicies = null;
		try {
			pwdPolicies = OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch).getAllPMCPasswordPolicies();
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

		return pwdPolicies;
	}

	public PMCPasswordPolicyDO getPasswordPolicy(Integer pkSwitch, String policyName) throws RemoteException {
		PMCPasswordPolicyDO pmcPolicy = null;
		try {
			pmcPolicy = OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch)
				.getPMCPasswordPolicy(policyName);
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}

		return pmcPolicy;
	}

	public void deletePasswordPolicy() throws RemoteException {
		PMCPasswordPolicyDO policyToDelete = null;
		try {
			// The policy to delete is built from the panel's current values, not fetched from the
			// server.
			policyToDelete = getPMCPolicyFromDetailPanel();
			OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch).deletePMCPasswordPolicy(policyToDelete);
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
		// This is reached only when the service call succeeded, since any failure was rethrown
		// above.
		refreshSwitchPolicies();
	}

	public void addPasswordPolicy() throws RemoteException {
		PMCPasswordPolicyDO policyToAdd = null;
		try {
			policyToAdd = getPMCPolicyFromDetailPanel();
			OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch).addPMCPasswordPolicy(policyToAdd);
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
		refreshSwitchPolicies();
	}

	/**
	 * The server adds or removes the policy's name in the switch's stored PMCPasswordPolicies config. The
	 * sheet's own copy of the switch takes the stored entries too, because the sheet's OK saves
	 * that copy over the server's switch and would otherwise undo that change.
	 */
	void refreshSwitchPolicies() {
		Switch sw = parentPanel.a2Switch;
		Config local = sw == null ? null : sw.getConfig().getChildConfig("PMCPasswordPolicies");
		// Nothing is refreshed when there is no switch, no PMCPasswordPolicies child config, or
		// the child has no SID yet.
		if (local == null || local.getSID() == null) {
			return;
		}
		try {
			Config stored = (Config)BO.read(Config.class, " CONFIG_SID = " + local.getSID());
			if (stored != null) {
				local.setChildConfigs(stored.childConfigs);
			}
		}
		catch (Exception e) {
			// Read failures are only logged, so the add or delete still counts as done.
			Log.error(e, "Error reading the stored PMC password policies of switch " + parentPanel.pkSwitch);
		}
	}

	/**
	 * The current policy is fetched under its old name and paired with a new one built from the
	 * panel under the new name. A non-numeric lockout or combo value throws NumberFormatException,
	 * which reaches the caller as a RemoteException.
	 */
	public void modifyPasswordPolicy(String policyNameCopyFrom, String policyNameCopyTo) throws RemoteException {
		PMCPasswordPolicyDO pmcPolicyFrom = null;
		PMCPasswordPolicyDO pmcPolicyTo = null;

		try {
			pmcPolicyFrom = OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch)
				.getPMCPasswordPolicy(policyNameCopyFrom);
			PasswordPolicyDetailPanel detailPanel = (PasswordPolicyDetailPanel)getDetailPanel();
			Integer lockoutInSeconds = Integer.valueOf(detailPanel.txfLockoutDuration.getText());
			Integer maxFailedLogin = Integer.valueOf(detailPanel.cboMaxFailedLogin.getSelectedItem().toString());
			Integer minCharacters = Integer.valueOf(detailPanel.cboMinChars.getSelectedItem().toString());
			Integer minDigits = Integer.valueOf(detailPanel.cboMinDigits.getSelectedItem().toString());
			Integer minLength = Integer.valueOf(detailPanel.cboMinPwdLength.getSelectedItem().toString());

			// Constructor argument order: name, lockout, max failed logins, min characters, min
			// digits, min length.
			pmcPolicyTo = new PMCPasswordPolicyDO(policyNameCopyTo, lockoutInSeconds, maxFailedLogin, minCharacters,
				minDigits, minLength);

			OPIManager.getPmcPasswordPolicyAdminService(parentPanel.pkSwitch).modifyPMCPasswordPolicy(pmcPolicyFrom,
				pmcPolicyTo);
		}
		catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * It returns true only after a policy has been loaded and the panel's name differs from it.
	 * For example, loading "Default" and then typing "Default2" gives true.
	 */
	public boolean isPolicyBeingModified() {
		if (StringUtil.isEmpty(originalPolicyName)) {
			return false;
		}
		
		return !getDetailPanel().getPolicyName().equals(originalPolicyName);
	}
	
	/**
	 * Parse failures surface here as NumberFormatException, not RemoteException, and the calling
	 * methods wrap them.
	 */
	private PMCPasswordPolicyDO getPMCPolicyFromDetailPanel() throws RemoteException {
		PMCPasswordPolicyDO pmcPolicy = new PMCPasswordPolicyDO();
		PasswordPolicyDetailPanel detailPanel = (PasswordPolicyDetailPanel)getDetailPanel();
		pmcPolicy.setName(detailPanel.txfPolicyName.getText());
		pmcPolicy.setMinLength(Integer.valueOf(detailPanel.cboMinPwdLength.getSelectedItem().toString()));
		pmcPolicy.setMinDigits(Integer.valueOf(detailPanel.cboMinDigits.getSelectedItem().toString()));
		pmcPolicy.setMinCharacters(Integer.valueOf(detailPanel.cboMinChars.getSelectedItem().toString()));
		pmcPolicy.setMaxFailedLogin(Integer.valueOf(detailPanel.cboMaxFailedLogin.getSelectedItem().toString()));
		pmcPolicy.setLockoutDuration(Integer.valueOf(detailPanel.txfLockoutDuration.getText()));

		return pmcPolicy;
	}

}

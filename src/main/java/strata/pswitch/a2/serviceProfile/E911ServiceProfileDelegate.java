/*
 * Connects the service profile explorer to the E911 profile admin service for the switch in
 * parentPanel.pkSwitch. updateDetailPanel copies a server profile into E911DetailPanel's name
 * field and two check boxes and records originalProfileName. Add, copy, delete and save build an
 * E911ServiceProfile back from those same widgets. The admin service is fetched once, in the
 * constructor.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.e911.E911SystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.nortel.service.opi.E911ServiceProfileAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.util.StringUtil;

public class E911ServiceProfileDelegate extends BaseServiceProfileDelegate {

	public E911ServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		super();

		parentPanel = ep;
		e911ServiceProfileAdminService = OPIManager.getE911ServiceProfileAdminService();
	}

	/**
	 * Reuses the explorer's detail panel when it already is an E911DetailPanel. Otherwise it
	 * returns a new panel that is not stored here, so each such call builds another one.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;
		if (detailPanel != null) {
			if (detailPanel instanceof E911DetailPanel) {
				returnPanel = (E911DetailPanel) detailPanel;
			} else {
				returnPanel = new E911DetailPanel(parentPanel);
			}
		} else {
			returnPanel = new E911DetailPanel(parentPanel);
		}

		return returnPanel;
	}

	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		finderPanel = new E911FinderPanel(parent);
		return finderPanel;
	}

	/**
	 * Fills the panel from the server copy and remembers that copy's name as originalProfileName.
	 */
	public void updateDetailPanel(String profileName) throws java.rmi.RemoteException {
		// update detail panel with information from service profile
		Integer pkSwitch = parentPanel.pkSwitch;
		E911ServiceProfile detail = getE911ServiceProfile(pkSwitch, profileName);
		E911DetailPanel panel = (E911DetailPanel) getDetailPanel();
		panel.txfProfileName.setText(detail.getName());
		panel.ckbPublicIpAddress.setSelected(detail.isE911PublicIP());
		panel.ckbLocationConveyance.setSelected(detail.isLocationConveyance());

		originalProfileName = detail.getName();
	}

	public String[] getServiceProfiles() throws java.rmi.RemoteException {
		String[] profiles = e911ServiceProfileAdminService.getAllServiceProfiles(parentPanel.pkSwitch);

		return profiles;
	}

	/**
	 * Always throws RemoteException. E911 profiles are read through getE911ServiceProfile instead.
	 */
	public E911SystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws java.rmi.RemoteException {
		SystemMessage message = new SystemMessage("This method is not supported");
		throw new RemoteException(message.getMessage());
	}

	public E911ServiceProfile getE911ServiceProfile(Integer pkSwitch, String profileName) throws java.rmi.RemoteException {
		E911ServiceProfile e911ServiceProfile = e911ServiceProfileAdminService.getServiceProfile(pkSwitch, profileName);

		return e911ServiceProfile;
	}

	public void deleteServiceProfile() throws java.rmi.RemoteException {
		E911ServiceProfile sp = getServiceProfileFromDetailPanel();
		e911ServiceProfileAdminService.deleteServiceProfile(parentPanel.pkSwitch, sp);
	}

	public void addServiceProfile() throws java.rmi.RemoteException {
		E911ServiceProfile sp = getServiceProfileFromDetailPanel();

		// With an empty name the missing-parameter message is shown and nothing is sent. Otherwise
		// the add is followed by updateLatestConfig under the E911OPTIONS type, the same type
		// E911FinderPanel fixes in its combo.
		if (StringUtil.isEmpty(sp.getName())) {
			Display.message("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
		} else {
			e911ServiceProfileAdminService.addServiceProfile(parentPanel.pkSwitch, sp);
			updateLatestConfig(sp.getName(), "E911OPTIONS");
		}
	}

	/**
	 * isCopyDomains has no effect here, which matches isSupportCopyDomain returning false.
	 */
	public void copyServiceProfile(String newProfileName, boolean isCopyDomains) throws java.rmi.RemoteException {
		E911ServiceProfile sp = getServiceProfileFromDetailPanel();
		e911ServiceProfileAdminService.copyServiceProfile(parentPanel.pkSwitch, sp, newProfileName );
	}

	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws java.rmi.RemoteException {
		// The old profile is fetched outside the try, so its RemoteException passes through
		// unchanged. Any failure inside the try is rethrown as a new RemoteException that carries
		// only the message.
		E911ServiceProfile oldSP = getE911ServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);

		try {
			E911DetailPanel detailPanel = (E911DetailPanel) getDetailPanel();
			// The new profile takes profileNameCopyTo and the panel's check box states, so a
			// different name renames the profile.
			E911ServiceProfile newSP = new  E911ServiceProfile(profileNameCopyTo,
					detailPanel.ckbPublicIpAddress.isSelected(),
					detailPanel.ckbLocationConveyance.isSelected());

			e911ServiceProfileAdminService.modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
			updateLatestConfig(newSP.getName(), "E911OPTIONS");
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws java.rmi.RemoteException {
		// Uses the explorer's pkSwitch, not the pkSwitch argument.
		String[] users = e911ServiceProfileAdminService.getServiceProfileUsers(parentPanel.pkSwitch, profileName);
		return users;
	}
	
	/**
	 * Renames when the name field differs from profileName. For example, stored name A with field
	 * text B calls modifyServiceProfile(A, B).
	 */
	public void saveServiceProfile(String profileName) throws java.rmi.RemoteException {
		E911DetailPanel panel = (E911DetailPanel) getDetailPanel();
		modifyServiceProfile(profileName, panel.txfProfileName.getText());
	}
	
	/**
	 * Takes the name as currently typed in the panel, not originalProfileName.
	 */
	private E911ServiceProfile getServiceProfileFromDetailPanel() {
		E911ServiceProfile serviceProfile = new E911ServiceProfile();

		E911DetailPanel detailPanel = (E911DetailPanel) getDetailPanel();
		serviceProfile.setName(detailPanel.txfProfileName.getText());
		serviceProfile.setE911PublicIP(detailPanel.ckbPublicIpAddress.isSelected());
		serviceProfile.setLocationConveyance(detailPanel.ckbLocationConveyance.isSelected());
		return serviceProfile;
	}
	
	/**
	 * Passes the loaded and the edited domain name lists to the service as given.
	 */
	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws java.rmi.RemoteException
	{
		e911ServiceProfileAdminService.assignDomainsForServiceProfile(this.parentPanel.pkSwitch, profileName, originalDomainList, newDomainList);
	}

	/**
	 * Looks up domains under the name currently in the detail panel's text field.
	 */
	public String[] getServiceProfileDomains() throws java.rmi.RemoteException
	{
		E911ServiceProfile serviceProfile = getServiceProfileFromDetailPanel();
		return e911ServiceProfileAdminService.getAllDomainsForServiceProfile(this.parentPanel.pkSwitch, serviceProfile.getName());	
	}
	
	public boolean isSupportCopyDomain() {
		return false;
	}
	
	private E911ServiceProfileAdminService e911ServiceProfileAdminService;
}

/*
 * Connects the access-gateway detail panel to the remote OPI services under the type key
 * ACCESS_CONTROL_GATEWAY_FUNCTION. It reads a stored profile into the panel's widgets, and it
 * builds AgcfSystemProfileDO objects from those widgets to add, modify, copy and delete profiles,
 * and to list their names, users and domains. Every method that reads the form goes through
 * getDetailPanel. Most remote calls rewrap any exception as a RemoteException that carries only
 * the original message.
 */
package strata.pswitch.a2.serviceProfile;

import com.nortelnetworks.ws.agcf.AgcfCwtToneCadenceDO;
import com.nortelnetworks.ws.agcf.AgcfSupportedStandardDO;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JPanel;

import strata.c3c.gui.FrameworkPanel;
import strata.common.gui.Display;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;

public class AgcfServiceProfileDelegate extends BaseServiceProfileDelegate {

	public AgcfServiceProfileDelegate(ServiceProfileExplorerPanel ep) {
		parentPanel = ep;
	}
	
	/**
	 * Reuses the explorer's current detailPanel when it is already an AgcfDetailPanel. When it is
	 * null or of another type, a new panel is built and returned but not stored back into
	 * parentPanel, so each such call builds another one.
	 */
	public ServiceProfileDetailPanel getDetailPanel() {
		ServiceProfileDetailPanel returnPanel = null;
		JPanel detailPanel = parentPanel.detailPanel;
		if(null != detailPanel) {
			if(detailPanel instanceof AgcfDetailPanel) {
				returnPanel = (AgcfDetailPanel) detailPanel;
			} else {
				returnPanel = new AgcfDetailPanel(parentPanel);
			}
		} else {
			returnPanel = new AgcfDetailPanel(parentPanel);
		}
		return returnPanel;
	}

	public ServiceProfileFinderPanel getFinderPanel(FrameworkPanel parent) {
		// The local shadows the inherited finderPanel field, hence the suppression. The next line
		// keeps the base delegate's field pointing at the same panel.
		@SuppressWarnings("hiding")
		AgcfFinderPanel finderPanel = new AgcfFinderPanel(parent);
		this.finderPanel = finderPanel;
		return finderPanel;
	}

	/**
	 * Fetches the named profile and copies it into the form. Combo entries are chosen by list
	 * position: a standard found at index 1 selects the second entry. A name not in the list gives
	 * -1, which JComboBox treats as no selection. An index of 2 or more is beyond the two entries
	 * added and makes setSelectedIndex throw IllegalArgumentException.
	 */
	public void updateDetailPanel(String profileName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		AgcfSystemProfileDO detail = getServiceProfile(pkSwitch, profileName);
		
		AgcfDetailPanel panel = (AgcfDetailPanel) getDetailPanel();
		panel.txfProfileName.setText(profileName);
		panel.txfCallWaitingTimer.setText(String.valueOf(detail.getCwtTimer()));
		panel.txfCallWaitingToneFrequency.setText(String.valueOf(detail.getCwtToneFreq()));
		
		String svcStandard = detail.getSvcStandard().getName();
		panel.listServiceStandard.setSelectedIndex(ServiceProfileUtils.agcfServiceStandards.indexOf(svcStandard));
		
		String toneCadence = detail.getCwtToneCadence().getName();
		panel.listCallWaitingToneCadence.setSelectedIndex(ServiceProfileUtils.agcfToneCadence.indexOf(toneCadence));
		
		// Records the name as the server returned it in the inherited field, not the text now in
		// the form.
		originalProfileName = detail.getName();
	}

	/**
	 * Treats the given name as the stored profile and the typed name as its target, then delegates
	 * to modifyServiceProfile. Any failure there is wrapped again with only its message.
	 */
	public void saveServiceProfile(String serviceProfile) throws RemoteException {
		try {
			AgcfDetailPanel detailPanel = (AgcfDetailPanel) getDetailPanel();
			modifyServiceProfile(serviceProfile, detailPanel.txfProfileName.getText());
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public String[] getServiceProfiles() throws RemoteException {
		try {
			String[] serviceProfiles = OPIManager.getService().getServiceProfiles(parentPanel.pkSwitch, "ACCESS_CONTROL_GATEWAY_FUNCTION");
			return serviceProfiles;
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public AgcfSystemProfileDO getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
		// The generic service result is cast to the access-gateway type; this call is not wrapped,
		// so its exceptions reach the caller unchanged.
		AgcfSystemProfileDO detail = (AgcfSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, "ACCESS_CONTROL_GATEWAY_FUNCTION", profileName);
		return detail;
	}

	public void deleteServiceProfile() throws RemoteException {
		// Only the name of the converted object is used. The conversion also parses the timer and
		// frequency outside the try, so non-numeric text throws NumberFormatException unwrapped.
		AgcfSystemProfileDO profileToDelete = convertToDO();
		
		try {
			OPIManager.getService().deleteServiceProfile(parentPanel.pkSwitch, "ACCESS_CONTROL_GATEWAY_FUNCTION", profileToDelete.getName());
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Integer.valueOf turns "90" into 90 and throws NumberFormatException on empty or non-digit
	 * text. String.valueOf turns a missing combo selection into the string "null".
	 */
	private AgcfSystemProfileDO convertToDO() {
		AgcfDetailPanel detailPanel = (AgcfDetailPanel) getDetailPanel();
		
		AgcfSystemProfileDO profile = new AgcfSystemProfileDO();
		
		profile.setName(detailPanel.txfProfileName.getText());
		profile.setCwtTimer(Integer.valueOf(detailPanel.txfCallWaitingTimer.getText()));
		profile.setCwtToneFreq(Integer.valueOf(detailPanel.txfCallWaitingToneFrequency.getText()));
			
		AgcfSupportedStandardDO ssDO = new AgcfSupportedStandardDO();
		ssDO.setName(String.valueOf(detailPanel.listServiceStandard.getSelectedItem()));
		profile.setSvcStandard(ssDO);
		
		AgcfCwtToneCadenceDO ctcDO = new AgcfCwtToneCadenceDO();
		ctcDO.setName(String.valueOf(detailPanel.listCallWaitingToneCadence.getSelectedItem()));
		profile.setCwtToneCadence(ctcDO);
		
		return profile;
	}
	
	public void addServiceProfile() throws RemoteException {
		try {
			AgcfSystemProfileDO profiletoAdd = convertToDO();
			// A blank name shows the missing-parameter message and skips the server call. Parse
			// errors from convertToDO fall inside the try and become RemoteException.
			if (StringUtil.isEmpty(profiletoAdd.getName())) {
				Display.message("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
			} else {
				OPIManager.getService().addServiceProfile(parentPanel.pkSwitch, profiletoAdd);
				updateLatestConfig(profiletoAdd.getName(), "AGCF");
			}
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Loads the stored profile under the old name and sends it to the server with a replacement
	 * built from the form under the new name. The server therefore receives both the before and
	 * after states.
	 */
	public void modifyServiceProfile(String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException {
		try {
			AgcfSystemProfileDO oldSP = getServiceProfile(parentPanel.pkSwitch, profileNameCopyFrom);
			
			AgcfDetailPanel detailPanel = (AgcfDetailPanel) getDetailPanel();
			
			Integer timer = Integer.valueOf(detailPanel.txfCallWaitingTimer.getText());
			Integer toneFrequency = Integer.valueOf(detailPanel.txfCallWaitingToneFrequency.getText());
			
			AgcfSupportedStandardDO standard = new AgcfSupportedStandardDO();
			standard.setName(String.valueOf(detailPanel.listServiceStandard.getSelectedItem()));
			
			AgcfCwtToneCadenceDO cadence = new AgcfCwtToneCadenceDO();
			cadence.setName(String.valueOf(detailPanel.listCallWaitingToneCadence.getSelectedItem()));
			
			// The constructor order is name, timer, cadence, frequency, then standard, which
			// differs from the order the values are read above.
			AgcfSystemProfileDO newSP = new AgcfSystemProfileDO(profileNameCopyTo, timer, cadence, toneFrequency, standard);
			
			OPIManager.getService().modifyServiceProfile(parentPanel.pkSwitch, oldSP, newSP);
			updateLatestConfig(newSP.getName(), "AGCF");
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		return OPIManager.getService().getServiceProfileUsers(pkSwitch, "ACCESS_CONTROL_GATEWAY_FUNCTION", profileName);
	}

	public void copyServiceProfile(String newProfileName, boolean copyDomains) throws RemoteException {
		try {
			// The copy source is the name typed in the form, not the profile loaded by
			// updateDetailPanel.
			String profileName = ((AgcfDetailPanel)getDetailPanel()).txfProfileName.getText();
			OPIManager.getService().copyServiceProfile(parentPanel.pkSwitch, profileName, newProfileName, "ACCESS_CONTROL_GATEWAY_FUNCTION", copyDomains);
		} catch (Exception e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Builds the same object as convertToDO from the same widgets, with the same parse rules.
	 */
	private AgcfSystemProfileDO getServiceProfileDOFromDetailPanel() {
		AgcfSystemProfileDO serviceProfile = new AgcfSystemProfileDO();
		AgcfDetailPanel detailPanel = (AgcfDetailPanel) getDetailPanel();
		serviceProfile.setName(detailPanel.txfProfileName.getText());
		serviceProfile.setCwtTimer(Integer.valueOf(detailPanel.txfCallWaitingTimer.getText()));
		serviceProfile.setCwtToneFreq(Integer.valueOf(detailPanel.txfCallWaitingToneFrequency.getText()));
		AgcfSupportedStandardDO ssDO = new AgcfSupportedStandardDO();
		ssDO.setName(String.valueOf(detailPanel.listServiceStandard.getSelectedItem()));
		serviceProfile.setSvcStandard(ssDO);
		AgcfCwtToneCadenceDO cwtcDO = new AgcfCwtToneCadenceDO();
		cwtcDO.setName(String.valueOf(detailPanel.listCallWaitingToneCadence.getSelectedItem()));
		serviceProfile.setCwtToneCadence(cwtcDO);
		return serviceProfile;
	}

	/**
	 * Both the original and the new domain lists go to the server, which receives the before and
	 * after sets together.
	 */
	public void domainAssignment(String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
		OPIManager.getService().assignDomainsToServiceProfile(parentPanel.pkSwitch, profileName, originalDomainList, newDomainList, "ACCESS_CONTROL_GATEWAY_FUNCTION");
	}

	public String[] getServiceProfileDomains() throws RemoteException {
		// Converts the whole form only to obtain the name, so the timer and frequency must still
		// parse.
		SystemSPNaturalKeyDO serviceProfile = convertToDO();
		return OPIManager.getServiceProfileAdminService().getServiceProfileDomains(parentPanel.pkSwitch, "ACCESS_CONTROL_GATEWAY_FUNCTION", serviceProfile.getName());
	}
}

/*
 * Manages the five kinds of voice mail system profiles (host, SIP, trunk, line and prefix) for one
 * switch, using the detail panel's selected tab index 0 to 4 to choose which kind an action
 * applies to. Each kind keeps a lazily loaded array of profile names and the list index the user
 * last picked, and both are reset when the server side changes. Reads fill the detail panel from
 * profiles fetched through the voice mail service. Writes either build a new profile from the
 * panel's fields, or fetch the stored profile and overlay the panel's values before sending a
 * modify keyed by the old name. The explorer's delete button is enabled whenever any kind has a
 * recorded selection.
 */
package strata.pswitch.a2.systemData;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.config.SmdiServerNaturalKeyDO;
import com.nortelnetworks.ws.vm.HostNaturalKeyDO;
import com.nortelnetworks.ws.vm.TrunkTypeDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.VoiceMailHostSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailLineSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailPrefixSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailSIPSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailTrunkSystemFeatureXLA;
import strata.util.StringUtil;

/**
 * Performs operations on the voice mail system data profiles (host, SIP, trunk, line and prefix).
 */
public class VoiceMailSystemDataDelegate extends BaseSystemDataDelegate {
	
	
	/**
	 * Profile names per kind, in tab order host, SIP, trunk, line, prefix. Null means not loaded
	 * yet, and the next read for that tab fetches it from the service. Any save, add, modify or
	 * delete of that kind sets it back to null or reloads it.
	 */
	String[] cacheVMSHost = null;
	String[] cacheSIPVMS = null;
	String[] cacheTrunkVMS = null;
	String[] cacheLineVMS = null;
	String[] cachePrefixVMS = null;
	
	/**
	 * Index picked in the explorer list for each kind, or -1 for none. Saves use it as an index
	 * into the matching cache array, so it is only valid while the list shows that cache in the
	 * same order.
	 */
	int selectedVMSHost= -1;
	int selectedSIPVMS= -1;
	int selectedTrunkVMS= -1;
	int selectedLineVMS= -1;
	int selectedPrefixVMS= -1;
	
	/**
	 * Assigned by saveChanges and updateExplorerPanelButtons. Most methods use a local panel
	 * variable instead, but addVoiceMailHostSystemFeature reads this field, so saveChanges has to
	 * assign it before any save step runs.
	 */
	VoiceMailSystemDataDetailPanel detailPanel;
	
	/**
	 * parentPanel is inherited. It supplies pkSwitch, the explorer's profile list and any detail
	 * panel that already exists.
	 */
	public VoiceMailSystemDataDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
		this.parentPanel = systemDataExplorerPanel;
	}
	
	/**
	 * Returns the parent's detail panel if it is already a voice mail panel. Otherwise it builds a
	 * new one, which is not stored here, so repeated calls may return different instances until
	 * the parent holds a voice mail panel.
	 */
	@Override
	public SystemDataDetailPanel getDetailPanel() {
		SystemDataDetailPanel returnPanel = null;
		
		if (parentPanel.detailPanel != null) {
			if (parentPanel.detailPanel instanceof VoiceMailSystemDataDetailPanel)
				returnPanel = (VoiceMailSystemDataDetailPanel) parentPanel.detailPanel;
			 else 
				returnPanel = new VoiceMailSystemDataDetailPanel(parentPanel);
			
		} else {
			returnPanel = new VoiceMailSystemDataDetailPanel(parentPanel);
		}
		
		return returnPanel;
	}

	/**
	 * Asks the service for the users of the named profile on the given switch; it reads neither
	 * the caches nor the selections.
	 */
	public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
		return OPIManager.getVoiceMailService().getAllUsersForVoiceMailSystemProfile(pkSwitch, profileName);
	}

	/**
	 * Returns the name list for the visible tab and loads it on first use. Loading through
	 * refreshCache with isModify false also resets that tab's selection to -1. If the tab index is
	 * outside 0 to 4 (for example -1 with no tab selected), the result is an empty array.
	 */
	@Override
	public String[] getSystemFeatureXLAprofiles() throws RemoteException {
		String[] systemFeatureXLAprofiles = new String[0];
		
		Integer selectedTab = 0;
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		selectedTab = detailPanel.tabbedPane.getSelectedIndex();
	
		switch (selectedTab) {
		case 0:
			if (cacheVMSHost == null) {
				refreshCache(0, false);
			}
			systemFeatureXLAprofiles = cacheVMSHost;
			break;
		case 1:
			if (cacheSIPVMS == null) {
				refreshCache(1, false);
			}
			systemFeatureXLAprofiles = cacheSIPVMS;
			break;
		case 2:
			if (cacheTrunkVMS == null) {
				refreshCache(2, false);
			}
			systemFeatureXLAprofiles = cacheTrunkVMS;
			break;
		case 3:
			if (cacheLineVMS == null) {
				refreshCache(3, false);
			}
			systemFeatureXLAprofiles = cacheLineVMS;
			break;
		case 4:
			if (cachePrefixVMS == null) {
				refreshCache(4, false);
			}
			systemFeatureXLAprofiles = cachePrefixVMS;
			break;
		// Unknown tab index: the empty array set at the top is returned.
		default:
			break;
		}
		
		// Refreshes the delete button state after a lazy load may have cleared a selection.
		updateExplorerPanelButtons();
		
		return systemFeatureXLAprofiles;
	}

	/**
	 * Fetches a single profile of the kind shown on the visible tab. An unmatched tab index
	 * returns null.
	 */
	@Override
	public FeatureXLANaturalKey getSystemFeatureXLAprofile(Integer pkSwitch, String profileName) throws RemoteException {
		FeatureXLANaturalKey profile = null;
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		Integer selectedTab = 0;
		selectedTab = detailPanel.tabbedPane.getSelectedIndex();
		
		try {
			switch (selectedTab) {
			case 0:
				profile = OPIManager.getVoiceMailService().getVoiceMailHostSystemFeatureXLA(pkSwitch, profileName);
				break;
			case 1:
				profile = OPIManager.getVoiceMailService().getVoiceMailSIPSystemFeatureXLA(pkSwitch, profileName);
				break;
			case 2:
				profile = OPIManager.getVoiceMailService().getVoiceMailTrunkSystemFeatureXLA(pkSwitch, profileName);
				break;
			case 3:
				profile = OPIManager.getVoiceMailService().getVoiceMailLineSystemFeatureXLA(pkSwitch, profileName);	
				break;
			case 4:
				profile = OPIManager.getVoiceMailService().getVoiceMailPrefixSystemFeatureXLA(pkSwitch, profileName);	
				break;
			default:
				break;
			}
			
		} catch (RemoteException e) {
			// Rethrows as a new RemoteException that carries only the original message text,
			// without the original exception as its cause.
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
		
		return profile;
	}
	
	/**
	 * Removes a profile for every kind that has a recorded selection, not only the visible tab.
	 * Each removal uses the name currently in that tab's name field, then clears that kind's
	 * cache, selection and panel fields.
	 */
	@Override
	public void deleteSystemFeatureXLAprofile() throws RemoteException {
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey();
		
		// Host deletion also drops the panel's vmsHosts value, as host add and modify do.
		if(selectedVMSHost > -1){
			featureXLAName.setName(detailPanel.txfVMSHostName.getText());
			OPIManager.getVoiceMailService().removeVoiceMailHostSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
			cacheVMSHost = null;
			detailPanel.vmsHosts = null;
			selectedVMSHost = -1;
			detailPanel.clearData(0);
		}
		if(selectedSIPVMS > -1){
			featureXLAName.setName(detailPanel.txfSIPVMSName.getText());
			OPIManager.getVoiceMailService().removeVoiceMailSIPSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
			cacheSIPVMS = null;
			selectedSIPVMS = -1;
			detailPanel.clearData(1);
		}
		if(selectedTrunkVMS > -1){
			featureXLAName.setName(detailPanel.txfTrunkVMSName.getText());
			OPIManager.getVoiceMailService().removeVoiceMailTrunkSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
			cacheTrunkVMS = null;
			selectedTrunkVMS = -1;
			detailPanel.clearData(2);
		}
		if(selectedLineVMS > -1){
			featureXLAName.setName(detailPanel.txfLineVMSName.getText());
			OPIManager.getVoiceMailService().removeVoiceMailLineSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
			cacheLineVMS = null;
			selectedLineVMS = -1;
			detailPanel.clearData(3);
		}
		if(selectedPrefixVMS > -1){
			featureXLAName.setName(detailPanel.txfPrefixVMSName.getText());
			OPIManager.getVoiceMailService().removeVoiceMailPrefixSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName);
			cachePrefixVMS = null;
			selectedPrefixVMS = -1;
			detailPanel.clearData(4);
		}
	}
	
	/**
	 * Fills the visible tab's fields from the named profile, then records the explorer list's
	 * current index as that kind's selection. That index is later used to look up the old name in
	 * the cache during a save.
	 */
	@Override
	public void updateDetailPanelFromList(String profileName) throws RemoteException {
		Integer selectedTab = 0;
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		selectedTab = detailPanel.tabbedPane.getSelectedIndex();
		
		switch (selectedTab) {
		case 0:
			updateSystemDataPanelVoiceMailHost(profileName);
			// Read after the panel update so the list index matches the profile just loaded.
			selectedVMSHost = parentPanel.systemFeatureXLAList.getSelectedIndex();
			break;
		case 1:
			updateSystemDataPanelVoiceMailSIP(profileName);
			selectedSIPVMS = parentPanel.systemFeatureXLAList.getSelectedIndex();
			break;
		case 2:
			updateSystemDataPanelVoiceMailTrunk(profileName);
			selectedTrunkVMS = parentPanel.systemFeatureXLAList.getSelectedIndex();
			break;
		case 3:
			updateSystemDataPanelVoiceMailLine(profileName);	
			selectedLineVMS = parentPanel.systemFeatureXLAList.getSelectedIndex();
			break;
		case 4:
			updateSystemDataPanelVoiceMailPrefix(profileName);	
			selectedPrefixVMS = parentPanel.systemFeatureXLAList.getSelectedIndex();
			break;
		default:
			break;
		}
		updateExplorerPanelButtons();
	}
	
	/**
	 * clearPanel runs before the fetch, so if the fetch throws, the panel stays cleared. Null SESM
	 * or host leaves the combos as shown below; the domain list is selected by name.
	 */
	private void updateSystemDataPanelVoiceMailSIP(String systemFeatureXLAName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		VoiceMailSIPSystemFeatureXLA detail = null;
		
		this.getDetailPanel().clearPanel();
		detail = OPIManager.getVoiceMailService().getVoiceMailSIPSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		VoiceMailSystemDataDetailPanel panel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		panel.txfSIPVMSName.setText(systemFeatureXLAName);
		panel.txfSIPVMSClientContact.setText(detail.getClientContact());
		panel.chkOverwriteHIData.setSelected(detail.isOverwriteHIData());
		
		this.updateDomainsSystemDataVoicemail(detail.getDomains(), panel.listSIPVMSDomains);
		
		// Combo entries are matched by profile name; a name missing from the combo leaves the
		// selection unchanged.
		if(detail.getSesm() != null) {
			panel.cboSIPVMSSESM.setSelectedItem(detail.getSesm().getName());
		} else {
			panel.cboSIPVMSSESM.setSelectedItem(-1);
		}
		
		if(detail.getVoicemailHost() != null) {
			panel.cboSIPVMSVoicemailHost.setSelectedItem(detail.getVoicemailHost().getName());
		} else {
			panel.cboSIPVMSVoicemailHost.setSelectedItem(0);
		}
		
		// Keeps the name the service reports in the inherited field, not the name that was passed
		// in.
		originalProfileName = detail.getName();
	}
	
	/**
	 * Trunk type and host are applied only when the profile has them. Otherwise those combos keep
	 * whatever clearPanel left.
	 */
	private void updateSystemDataPanelVoiceMailTrunk(String systemFeatureXLAName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		VoiceMailTrunkSystemFeatureXLA detail = null;
		
		this.getDetailPanel().clearPanel();
		detail = OPIManager.getVoiceMailService().getVoiceMailTrunkSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		VoiceMailSystemDataDetailPanel panel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		panel.txfTrunkVMSName.setText(systemFeatureXLAName);
		
		// Selects the trunk type combo entry by its name.
		if (detail.getTrunkType() != null) {
			panel.cboTrunkVMSType.setSelectedItem(detail.getTrunkType().getName());
		}
		
		panel.txfTrunkVMSClientContact.setText(detail.getClientContact());
		this.updateDomainsSystemDataVoicemail(detail.getDomains(), panel.listTrunkVMSDomains);
		
		if(detail.getHost() != null) {
			panel.cboTrunkVMSVoicemailHost.setSelectedItem(detail.getHost().getName());
		}
		
		originalProfileName = detail.getName();
	}
	
	/**
	 * The line profile's host is shown in the address combo. The max call duration is copied as
	 * text.
	 */
	private void updateSystemDataPanelVoiceMailLine(String systemFeatureXLAName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		VoiceMailLineSystemFeatureXLA detail = null;
		
		this.getDetailPanel().clearPanel();
		detail = OPIManager.getVoiceMailService().getVoiceMailLineSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		VoiceMailSystemDataDetailPanel panel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		panel.txfLineVMSName.setText(systemFeatureXLAName);
		panel.txfLineVMSClientContact.setText(detail.getClientContact());
		panel.txfLineVMSMaxCallDuration.setText(detail.getCallMaxDuration());
		this.updateDomainsSystemDataVoicemail(detail.getDomains(), panel.listLineVMSDomains);
		
		// Selects the address combo entry by host name only when a host is set on the profile.
		if(detail.getHost() != null) {
			panel.cboLineVMSAddress.setSelectedItem(detail.getHost().getName());
		}
		
		originalProfileName = detail.getName();
	}
	
	/**
	 * The prefix profile has no combo fields; its name, contact, domains and prefix text are
	 * copied straight into the tab.
	 */
	private void updateSystemDataPanelVoiceMailPrefix(String systemFeatureXLAName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		VoiceMailPrefixSystemFeatureXLA detail = null;
		
		this.getDetailPanel().clearPanel();
		detail = OPIManager.getVoiceMailService().getVoiceMailPrefixSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		VoiceMailSystemDataDetailPanel panel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		panel.txfPrefixVMSName.setText(systemFeatureXLAName);
		panel.txfPrefixVMSClientContact.setText(detail.getClientContact());
		this.updateDomainsSystemDataVoicemail(detail.getDomains(), panel.listPrefixVMSDomains);
		
		panel.txfPrefixVMSPrefix.setText(detail.getPrefix());
		
		originalProfileName = detail.getName();
	}
	
	/**
	 * Selects in domainList every domain named in domains and scrolls so the span from the first
	 * to the last selected row is visible. The list model must be a DefaultListModel, or the cast
	 * throws. A null array clears the selection instead.
	 */
	private void updateDomainsSystemDataVoicemail(DomainNaturalKeyDO[] domains, JList domainList) {
		
		if(domains != null) {
			int[] indices = new int[domains.length];
			for(int i = 0; i < domains.length; i++) {
				// Looks up each domain by name. For example, names a and c in a model holding a,
				// b, c give the indices {0, 2}, and the scroll rectangle then covers rows 0 to 2.
				indices[i] = ((DefaultListModel) domainList.getModel()).indexOf(domains[i].getName());
			}
			domainList.setSelectedIndices(indices);
			domainList.scrollRectToVisible(domainList.getCellBounds(domainList.getMinSelectionIndex(), domainList.getMaxSelectionIndex()));
		} else {
			// A null domain array clears the list's selection.
			domainList.clearSelection();
			domainList.setSelectedIndex(-1);
		}
	}
	
	
	/**
	 * Shows the host profile. A DOMAIN host type selects the URL radio and puts the host in the
	 * URL field. A NODE host type selects the address radio and picks the host in the combo. Since
	 * equals is called on it, the host type must be non-null.
	 */
	private void updateSystemDataPanelVoiceMailHost(String systemFeatureXLAName) throws RemoteException {
		Integer pkSwitch = parentPanel.pkSwitch;
		VoiceMailHostSystemFeatureXLA detail = null;
		
		this.getDetailPanel().clearPanel();
		detail = OPIManager.getVoiceMailService().getVoiceMailHostSystemFeatureXLA(pkSwitch, systemFeatureXLAName);
		
		VoiceMailSystemDataDetailPanel panel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		panel.txfVMSHostName.setText(systemFeatureXLAName);
		
		String host = detail.getHost();
		String hostType = detail.getHostType();
		
		// Other host type values change neither radio, so the tab keeps what clearPanel set.
		if(hostType.equals("DOMAIN")) { 
			panel.rbnVMSHostURL.setSelected(true);
            panel.cboVMSHostAddressName.setEnabled(false);
            panel.txfVMSHostURL.setText(host);
            panel.txfVMSHostURL.setEnabled(true);
        } else if(hostType.equals("NODE")) {
            panel.rbnVMSHostAddressName.setSelected(true);
            panel.cboVMSHostAddressName.setSelectedItem(host);
            panel.txfVMSHostURL.setEnabled(false);
        }
		
		// The address combo is enabled exactly when the address radio is selected. This covers the
		// DOMAIN, NODE and other cases in one line.
		panel.cboVMSHostAddressName.setEnabled(panel.rbnVMSHostAddressName.isSelected() ? true : false);
		
		originalProfileName = detail.getName();
	}

	/**
	 * Builds a profile from the visible tab's fields and asks the service to store a copy under
	 * newProfileName. No cache is cleared here, so the new name appears after the next reload.
	 */
	public void copySystemProfile(String newProfileName) {
		Integer selectedTab = 0;
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		selectedTab = detailPanel.tabbedPane.getSelectedIndex();
		
		switch (selectedTab) {
		case 0:
			break;
		case 1:
			VoiceMailSIPSystemFeatureXLA voiceMailSIPSystemFeatureXLA = getVoiceMailSIPSystemFeatureXLADOFromDetailPanel();
			try {
				OPIManager.getVoiceMailService().copyVoiceMailSystemDataProfile(parentPanel.pkSwitch, voiceMailSIPSystemFeatureXLA, newProfileName);
			} catch (RemoteException e) {
				// A failed copy is only printed, and the caller returns normally without knowing
				// it failed.
				e.printStackTrace();
			}
			break;
		case 2:
			VoiceMailTrunkSystemFeatureXLA voiceMailTrunkSystemFeatureXLA = getVoiceMailTrunkSystemFeatureXLADOFromDetailPanel();
			try {
				OPIManager.getVoiceMailService().copyVoiceMailSystemDataProfile(parentPanel.pkSwitch, voiceMailTrunkSystemFeatureXLA, newProfileName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			VoiceMailLineSystemFeatureXLA voiceMailLineSystemFeatureXLA = getVoiceMailLineSystemFeatureXLADOFromDetailPanel();
			try {
				OPIManager.getVoiceMailService().copyVoiceMailSystemDataProfile(parentPanel.pkSwitch, voiceMailLineSystemFeatureXLA, newProfileName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			VoiceMailPrefixSystemFeatureXLA voiceMailPrefixSystemFeatureXLA = getVoiceMailPrefixSystemFeatureXLADOFromDetailPanel();
			try {
				OPIManager.getVoiceMailService().copyVoiceMailSystemDataProfile(parentPanel.pkSwitch, voiceMailPrefixSystemFeatureXLA, newProfileName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Adds a new profile of the visible tab's kind, built from that tab's fields, and clears that
	 * kind's cache so the next read reloads it. Selections are left unchanged here, unlike the add
	 * path in saveChanges.
	 */
	@Override
	public void addSystemFeatureXLAprofile() throws RemoteException {
		
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		Integer selectedTab = 0;
		selectedTab = detailPanel.tabbedPane.getSelectedIndex();
		
		VoiceMailHostSystemFeatureXLA featureXLAHost;
		VoiceMailSIPSystemFeatureXLA featureXLASIP;
		VoiceMailTrunkSystemFeatureXLA featureXLATrunk;
		VoiceMailLineSystemFeatureXLA featureXLALine;
		VoiceMailPrefixSystemFeatureXLA featureXLAPrefix;
		
		switch (selectedTab) {
		case 0:
			featureXLAHost = getVoiceMailHostSystemFeatureXLADOFromDetailPanel();
			OPIManager.getVoiceMailService().addVoiceMailHostSystemFeatureXLA(parentPanel.pkSwitch, featureXLAHost);
			// Clearing the cache, and for hosts also vmsHosts, makes the next
			// getSystemFeatureXLAprofiles call fetch the list again.
			cacheVMSHost = null;
			detailPanel.vmsHosts = null;
			break;
		case 1:
			featureXLASIP = getVoiceMailSIPSystemFeatureXLADOFromDetailPanel();
			OPIManager.getVoiceMailService().addVoiceMailSIPSystemFeatureXLA(parentPanel.pkSwitch, featureXLASIP);
			cacheSIPVMS = null;
			break;
		case 2:
			featureXLATrunk = getVoiceMailTrunkSystemFeatureXLADOFromDetailPanel();
			OPIManager.getVoiceMailService().addVoiceMailTrunkSystemFeatureXLA(parentPanel.pkSwitch, featureXLATrunk);
			cacheTrunkVMS = null;
			break;
		case 3:
			featureXLALine = getVoiceMailLineSystemFeatureXLADOFromDetailPanel();
			OPIManager.getVoiceMailService().addVoiceMailLineSystemFeatureXLA(parentPanel.pkSwitch, featureXLALine);
			cacheLineVMS = null;
			break;
		case 4:
			featureXLAPrefix = getVoiceMailPrefixSystemFeatureXLADOFromDetailPanel();
			OPIManager.getVoiceMailService().addVoiceMailPrefixSystemFeatureXLA(parentPanel.pkSwitch, featureXLAPrefix);
			cachePrefixVMS = null;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses the detailPanel field, not getDetailPanel, so that field must be assigned first;
	 * saveChanges does this.
	 */
	private void addVoiceMailHostSystemFeature (VoiceMailHostSystemFeatureXLA voiceMailHostSystemFeatureXLA) throws RemoteException{
		OPIManager.getVoiceMailService().addVoiceMailHostSystemFeatureXLA(parentPanel.pkSwitch, voiceMailHostSystemFeatureXLA);
		cacheVMSHost = null;
		detailPanel.vmsHosts = null;
	}
	
	private void addVoiceMailSIPSystemFeature (VoiceMailSIPSystemFeatureXLA voiceMailSIPSystemFeatureXLA) throws RemoteException{
		OPIManager.getVoiceMailService().addVoiceMailSIPSystemFeatureXLA(parentPanel.pkSwitch, voiceMailSIPSystemFeatureXLA);
		cacheSIPVMS = null;
	}
	
	private void addVoiceMailTrunkSystemFeature (VoiceMailTrunkSystemFeatureXLA voiceMailTrunkSystemFeatureXLA) throws RemoteException{
		OPIManager.getVoiceMailService().addVoiceMailTrunkSystemFeatureXLA(parentPanel.pkSwitch, voiceMailTrunkSystemFeatureXLA);
		cacheTrunkVMS = null;
	}
	
	private void addVoiceMailLineSystemFeature (VoiceMailLineSystemFeatureXLA voiceMailLineSystemFeatureXLA) throws RemoteException{
		OPIManager.getVoiceMailService().addVoiceMailLineSystemFeatureXLA(parentPanel.pkSwitch, voiceMailLineSystemFeatureXLA);
		cacheLineVMS = null;
	}
	
	private void addVoiceMailPrefixSystemFeature (VoiceMailPrefixSystemFeatureXLA voiceMailPrefixSystemFeatureXLA) throws RemoteException{
		OPIManager.getVoiceMailService().addVoiceMailPrefixSystemFeatureXLA(parentPanel.pkSwitch, voiceMailPrefixSystemFeatureXLA);
		cachePrefixVMS = null;
	}
	
	/**
	 * Fetches the stored host profile by its old name, gives it the new name and the panel's host
	 * settings, then sends a modify keyed by the old name. If the fetch returns null, nothing is
	 * sent and the caches are kept.
	 */
	private void modifyVoiceMailHostSystemFeature (String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException{
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);
		try {
			VoiceMailHostSystemFeatureXLA featureXLA = OPIManager.getVoiceMailService().getVoiceMailHostSystemFeatureXLA(parentPanel.pkSwitch, profileNameCopyFrom);
			if(featureXLA != null) {
				VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
				featureXLA.setName(profileNameCopyTo);
				
				// A URL is used only when the URL radio is on and the field is non-empty. Any
				// other case falls back to NODE with the address combo's item, which then must not
				// be null.
				if(detailPanel.rbnVMSHostURL.isSelected() && !detailPanel.txfVMSHostURL.getText().isEmpty()) {
					featureXLA.setHostType("DOMAIN");
					featureXLA.setHost(detailPanel.txfVMSHostURL.getText());
				}
				else {
					featureXLA.setHostType("NODE");
					featureXLA.setHost(detailPanel.cboVMSHostAddressName.getSelectedItem().toString());
				}
				// The key is the old name, so a rename and the field changes go in one call.
				OPIManager.getVoiceMailService().modifyVoiceMailHostSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName, featureXLA);
				
				
				cacheVMSHost = null;
				detailPanel.vmsHosts = null;
			}
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Overlays the SIP tab onto the stored profile. An empty contact field, an unselected SESM,
	 * domain list or host leave the stored values unchanged, while the overwrite flag is always
	 * taken from the checkbox.
	 */
	private void modifyVoiceMailSIPSystemFeature (String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException{
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);
		try {
			VoiceMailSIPSystemFeatureXLA featureXLA = OPIManager.getVoiceMailService().getVoiceMailSIPSystemFeatureXLA(parentPanel.pkSwitch, profileNameCopyFrom);
			if(featureXLA != null){
				VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
				featureXLA.setName(profileNameCopyTo);
				featureXLA.setOverwriteHIData(detailPanel.chkOverwriteHIData.isSelected());
				
				// An empty contact field leaves the stored contact as it is.
				if(!detailPanel.txfSIPVMSClientContact.getText().isEmpty()) 
					featureXLA.setClientContact(detailPanel.txfSIPVMSClientContact.getText());
				
				// The SESM entry text is used as both the name and the display name, not trimmed
				// as it is when building a new profile.
				if(detailPanel.cboSIPVMSSESM.getSelectedIndex() > -1) {
					SessMgrNaturalKeyDO sesmMgrnaturalKeyDo = new SessMgrNaturalKeyDO(); 
					sesmMgrnaturalKeyDo.setName(detailPanel.cboSIPVMSSESM.getSelectedItem().toString());
					sesmMgrnaturalKeyDo.setDisplayName(detailPanel.cboSIPVMSSESM.getSelectedItem().toString());
					featureXLA.setSesm(sesmMgrnaturalKeyDo);
				}
				
				// Domains are replaced only when at least one is selected. For example, selecting
				// d1 and d2 sends two domain keys in selection order.
				if(detailPanel.listSIPVMSDomains.getSelectedIndex() > -1) {
					Integer domainCount = detailPanel.listSIPVMSDomains.getSelectedValuesList().size();
					DomainNaturalKeyDO[] domainNaturalKeyDO = new DomainNaturalKeyDO[domainCount];
					List selectedValues = detailPanel.listSIPVMSDomains.getSelectedValuesList();
					for(int i = 0; i < domainCount; i++) {
						domainNaturalKeyDO[i] = new DomainNaturalKeyDO();
						domainNaturalKeyDO[i].setName(selectedValues.get(i).toString());
					}
					featureXLA.setDomains(domainNaturalKeyDO);
				}
				
				if(detailPanel.cboSIPVMSVoicemailHost.getSelectedIndex() > -1) {
					HostNaturalKeyDO hostNaturalKeyDO = new HostNaturalKeyDO();
					hostNaturalKeyDO.setName(detailPanel.cboSIPVMSVoicemailHost.getSelectedItem().toString());
					featureXLA.setVoicemailHost(hostNaturalKeyDO);
				}
				
				OPIManager.getVoiceMailService().modifyVoiceMailSIPSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName, featureXLA);
				
				cacheSIPVMS = null;
			}
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	/**
	 * Overlays the trunk tab onto the stored profile. Trunk type is always overwritten, the rest
	 * only when the panel has a value.
	 */
	private void modifyVoiceMailTrunkSystemFeature (String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException{
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);
		try {
			VoiceMailTrunkSystemFeatureXLA featureXLA = OPIManager.getVoiceMailService().getVoiceMailTrunkSystemFeatureXLA(parentPanel.pkSwitch, profileNameCopyFrom);
			if(featureXLA != null){
				VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
				featureXLA.setName(profileNameCopyTo);
				TrunkTypeDO trunkTypeDO = new TrunkTypeDO();
				// The trunk type combo must have a selected item here, since toString is called on
				// it.
				trunkTypeDO.setName(detailPanel.cboTrunkVMSType.getSelectedItem().toString());
				featureXLA.setTrunkType(trunkTypeDO);
				
				if(!detailPanel.txfTrunkVMSClientContact.getText().isEmpty()) 
					featureXLA.setClientContact(detailPanel.txfTrunkVMSClientContact.getText());
				
				if(detailPanel.listTrunkVMSDomains.getSelectedIndex() > -1) {
					Integer domainCount = detailPanel.listTrunkVMSDomains.getSelectedValuesList().size();
					DomainNaturalKeyDO[] domainNaturalKeyDO = new DomainNaturalKeyDO[domainCount];
					List selectedValues = detailPanel.listTrunkVMSDomains.getSelectedValuesList();
					for(int i = 0; i < domainCount; i++) {
						domainNaturalKeyDO[i] = new DomainNaturalKeyDO();
						domainNaturalKeyDO[i].setName(selectedValues.get(i).toString());
					}
					featureXLA.setDomains(domainNaturalKeyDO);
				}
				
				// The trunk address combo's entry becomes the SMDI server, with the same text used
				// as both the name and the display name.
				if(detailPanel.cboTrunkVMSAddress.getSelectedIndex() > -1) {
					SmdiServerNaturalKeyDO smdiServerNaturalKeyDO = new SmdiServerNaturalKeyDO(); 
					smdiServerNaturalKeyDO.setName(detailPanel.cboTrunkVMSAddress.getSelectedItem().toString());
					smdiServerNaturalKeyDO.setDisplayName(detailPanel.cboTrunkVMSAddress.getSelectedItem().toString());
					featureXLA.setSmdiServerName(smdiServerNaturalKeyDO);
				}
				
				if(detailPanel.cboTrunkVMSVoicemailHost.getSelectedIndex() > -1) {
					HostNaturalKeyDO hostNaturalKeyDO = new HostNaturalKeyDO();
					hostNaturalKeyDO.setName(detailPanel.cboTrunkVMSVoicemailHost.getSelectedItem().toString());
					featureXLA.setHost(hostNaturalKeyDO);
				}
				
				OPIManager.getVoiceMailService().modifyVoiceMailTrunkSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName, featureXLA);
				
				cacheTrunkVMS = null;
			}
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	/**
	 * Overlays the line tab onto the stored profile; empty text fields and an empty domain
	 * selection keep the stored values.
	 */
	private void modifyVoiceMailLineSystemFeature (String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException{
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);
		try {
			VoiceMailLineSystemFeatureXLA featureXLA = OPIManager.getVoiceMailService().getVoiceMailLineSystemFeatureXLA(parentPanel.pkSwitch, profileNameCopyFrom);
			if(featureXLA != null){
				VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
				featureXLA.setName(profileNameCopyTo);
				
				if(!detailPanel.txfLineVMSClientContact.getText().isEmpty()) 
					featureXLA.setClientContact(detailPanel.txfLineVMSClientContact.getText());
				
				if(!detailPanel.txfLineVMSMaxCallDuration.getText().isEmpty())
					featureXLA.setCallMaxDuration(detailPanel.txfLineVMSMaxCallDuration.getText());
				
				if(detailPanel.listLineVMSDomains.getSelectedIndex() > -1) {
					Integer domainCount = detailPanel.listLineVMSDomains.getSelectedValuesList().size();
					DomainNaturalKeyDO[] domainNaturalKeyDO = new DomainNaturalKeyDO[domainCount];
					List selectedValues = detailPanel.listLineVMSDomains.getSelectedValuesList();
					for(int i = 0; i < domainCount; i++) {
						domainNaturalKeyDO[i] = new DomainNaturalKeyDO();
						domainNaturalKeyDO[i].setName(selectedValues.get(i).toString());
					}
					featureXLA.setDomains(domainNaturalKeyDO);
				}
				
				// Here the address combo's item is stored as the profile's host.
				if(detailPanel.cboLineVMSAddress.getSelectedItem() != null) {
					HostNaturalKeyDO hostNaturalKeyDO = new HostNaturalKeyDO();
					hostNaturalKeyDO.setName(detailPanel.cboLineVMSAddress.getSelectedItem().toString());
					featureXLA.setHost(hostNaturalKeyDO);
				}
				
				OPIManager.getVoiceMailService().modifyVoiceMailLineSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName, featureXLA);
				cacheLineVMS = null;
			}
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	/**
	 * Overlays the prefix tab onto the stored profile; an empty prefix field keeps the stored
	 * prefix.
	 */
	private void modifyVoiceMailPrefixSystemFeature (String profileNameCopyFrom, String profileNameCopyTo) throws RemoteException{
		FeatureXLANaturalKey featureXLAName = new FeatureXLANaturalKey(profileNameCopyFrom);
		try {
			VoiceMailPrefixSystemFeatureXLA featureXLA = OPIManager.getVoiceMailService().getVoiceMailPrefixSystemFeatureXLA(parentPanel.pkSwitch, profileNameCopyFrom);
			if(featureXLA != null){
				VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
				featureXLA.setName(profileNameCopyTo);
				
				if(!detailPanel.txfPrefixVMSClientContact.getText().isEmpty()) 
					featureXLA.setClientContact(detailPanel.txfPrefixVMSClientContact.getText());
				
				if(detailPanel.listPrefixVMSDomains.getSelectedIndex() > -1) {
					Integer domainCount = detailPanel.listPrefixVMSDomains.getSelectedValuesList().size();
					DomainNaturalKeyDO[] domainNaturalKeyDO = new DomainNaturalKeyDO[domainCount];
					List selectedValues = detailPanel.listPrefixVMSDomains.getSelectedValuesList();
					for(int i = 0; i < domainCount; i++) {
						domainNaturalKeyDO[i] = new DomainNaturalKeyDO();
						domainNaturalKeyDO[i].setName(selectedValues.get(i).toString());
					}
					featureXLA.setDomains(domainNaturalKeyDO);
				}
				
				if(!detailPanel.txfPrefixVMSPrefix.getText().isEmpty())
					featureXLA.setPrefix(detailPanel.txfPrefixVMSPrefix.getText());
				
				OPIManager.getVoiceMailService().modifyVoiceMailPrefixSystemFeatureXLA(parentPanel.pkSwitch, featureXLAName, featureXLA);
				cachePrefixVMS = null;
			}
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Builds a host profile from the host tab for adding or saving. An empty name field leaves the
	 * name unset, which makes saveChangesWithVMHost skip the save.
	 */
	private VoiceMailHostSystemFeatureXLA getVoiceMailHostSystemFeatureXLADOFromDetailPanel(){
		VoiceMailHostSystemFeatureXLA featureXLA = new VoiceMailHostSystemFeatureXLA();
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		if(!detailPanel.txfVMSHostName.getText().isEmpty()) 
			featureXLA.setName(detailPanel.txfVMSHostName.getText());
		
		// The URL field is used only when its radio is selected and it is non-empty. Otherwise
		// NODE is chosen, and the address combo must then have a selected item.
		if(detailPanel.rbnVMSHostURL.isSelected()&& (!detailPanel.txfVMSHostURL.getText().isEmpty())) {
			featureXLA.setHostType("DOMAIN");
			featureXLA.setHost(detailPanel.txfVMSHostURL.getText());
		}
		else {
			featureXLA.setHostType("NODE");
			featureXLA.setHost(detailPanel.cboVMSHostAddressName.getSelectedItem().toString());
		}
		
		return featureXLA;
	}
	
	/**
	 * Builds a SIP profile from the SIP tab. Unlike the other builders, it always sets the name
	 * and contact, even when empty, and leaves emptiness to isVoicemailValid.
	 */
	private VoiceMailSIPSystemFeatureXLA getVoiceMailSIPSystemFeatureXLADOFromDetailPanel(){
		VoiceMailSIPSystemFeatureXLA featureXLA = new VoiceMailSIPSystemFeatureXLA();
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		// An empty name set here fails isVoicemailValid, so an empty SIP tab is skipped by
		// saveChanges.
		featureXLA.setName(detailPanel.txfSIPVMSName.getText());
		featureXLA.setClientContact(detailPanel.txfSIPVMSClientContact.getText());
		featureXLA.setOverwriteHIData(detailPanel.chkOverwriteHIData.isSelected());
		
		if(detailPanel.cboSIPVMSSESM.getSelectedIndex() > -1) {
			SessMgrNaturalKeyDO sesmMgrnaturalKeyDo = new SessMgrNaturalKeyDO(); 
			// The SESM text is trimmed before use here, but not in the modify path.
			sesmMgrnaturalKeyDo.setName(detailPanel.cboSIPVMSSESM.getSelectedItem().toString().trim());
			sesmMgrnaturalKeyDo.setDisplayName(detailPanel.cboSIPVMSSESM.getSelectedItem().toString().trim());
			featureXLA.setSesm(sesmMgrnaturalKeyDo);
		}
		
		featureXLA.setDomains(getDomainsFromPanel(detailPanel.listSIPVMSDomains));
		
		if(detailPanel.cboSIPVMSVoicemailHost.getSelectedIndex() > -1) {
			HostNaturalKeyDO hostNaturalKeyDO = new HostNaturalKeyDO();
			hostNaturalKeyDO.setName(detailPanel.cboSIPVMSVoicemailHost.getSelectedItem().toString());
			featureXLA.setVoicemailHost(hostNaturalKeyDO);
		}
		
		return featureXLA;
	}
	
	/**
	 * Builds a trunk profile from the trunk tab. With no SMDI address, it sets an empty server key
	 * rather than null, and it leaves the host unset when none is picked.
	 */
	private VoiceMailTrunkSystemFeatureXLA getVoiceMailTrunkSystemFeatureXLADOFromDetailPanel(){
		VoiceMailTrunkSystemFeatureXLA featureXLA = new VoiceMailTrunkSystemFeatureXLA();
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		if(!detailPanel.txfTrunkVMSName.getText().isEmpty()) 
			featureXLA.setName(detailPanel.txfTrunkVMSName.getText());
		
		TrunkTypeDO trunkTypeDO = new TrunkTypeDO();
		
		// The trunk type is always set, so its combo must have a selected item.
		trunkTypeDO.setName(detailPanel.cboTrunkVMSType.getSelectedItem().toString());
		featureXLA.setTrunkType(trunkTypeDO);
		
		if(!detailPanel.txfTrunkVMSClientContact.getText().isEmpty()) 
			featureXLA.setClientContact(detailPanel.txfTrunkVMSClientContact.getText());
		
		featureXLA.setDomains(getDomainsFromPanel(detailPanel.listTrunkVMSDomains));
		
		if(detailPanel.cboTrunkVMSAddress.getSelectedItem() != null) {
			SmdiServerNaturalKeyDO smdiServerNaturalKeyDO = new SmdiServerNaturalKeyDO(); 
			smdiServerNaturalKeyDO.setName(detailPanel.cboTrunkVMSAddress.getSelectedItem().toString());
			smdiServerNaturalKeyDO.setDisplayName(detailPanel.cboTrunkVMSAddress.getSelectedItem().toString());
			featureXLA.setSmdiServerName(smdiServerNaturalKeyDO);
		}
		else {
			// An empty server key is used when no address is picked.
			featureXLA.setSmdiServerName(new SmdiServerNaturalKeyDO());
		}
		
		if(detailPanel.cboTrunkVMSVoicemailHost.getSelectedItem() != null) {
			HostNaturalKeyDO hostNaturalKeyDO = new HostNaturalKeyDO();
			hostNaturalKeyDO.setName(detailPanel.cboTrunkVMSVoicemailHost.getSelectedItem().toString());
			featureXLA.setHost(hostNaturalKeyDO);
		}
		
		return featureXLA;
	}
	
	/**
	 * Builds a line profile from the line tab. In this builder the address combo value becomes the
	 * SMDI server, with an empty key when nothing is picked, and no host is set.
	 */
	private VoiceMailLineSystemFeatureXLA getVoiceMailLineSystemFeatureXLADOFromDetailPanel(){
		VoiceMailLineSystemFeatureXLA featureXLA = new VoiceMailLineSystemFeatureXLA();
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		if(!detailPanel.txfLineVMSName.getText().isEmpty())
			featureXLA.setName(detailPanel.txfLineVMSName.getText());
		
		if(!detailPanel.txfLineVMSClientContact.getText().isEmpty()) 
			featureXLA.setClientContact(detailPanel.txfLineVMSClientContact.getText());
		
		if(!detailPanel.txfLineVMSMaxCallDuration.getText().isEmpty())
			featureXLA.setCallMaxDuration(detailPanel.txfLineVMSMaxCallDuration.getText());
		
		featureXLA.setDomains(getDomainsFromPanel(detailPanel.listLineVMSDomains));
		
		// The same text is used for both the name and the display name of the server key.
		if(detailPanel.cboLineVMSAddress.getSelectedItem() != null) {
			SmdiServerNaturalKeyDO smdiServerNaturalKeyDO = new SmdiServerNaturalKeyDO(); 
			smdiServerNaturalKeyDO.setName(detailPanel.cboLineVMSAddress.getSelectedItem().toString());
			smdiServerNaturalKeyDO.setDisplayName(detailPanel.cboLineVMSAddress.getSelectedItem().toString());
			featureXLA.setSmdiServerName(smdiServerNaturalKeyDO);
		}
		else {
			featureXLA.setSmdiServerName(new SmdiServerNaturalKeyDO());
		}
		return featureXLA;
	}
	
	/**
	 * Builds a prefix profile from the prefix tab; empty text fields leave their values unset, so
	 * validation in saveChangesWithPrefixVms rejects them.
	 */
	private VoiceMailPrefixSystemFeatureXLA getVoiceMailPrefixSystemFeatureXLADOFromDetailPanel(){
		VoiceMailPrefixSystemFeatureXLA featureXLA = new VoiceMailPrefixSystemFeatureXLA();
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		if(!detailPanel.txfPrefixVMSName.getText().isEmpty())  {
			featureXLA.setName(detailPanel.txfPrefixVMSName.getText());
			
		}
		if(!detailPanel.txfPrefixVMSClientContact.getText().isEmpty()) { 
			featureXLA.setClientContact(detailPanel.txfPrefixVMSClientContact.getText());
			
		}
		featureXLA.setDomains(getDomainsFromPanel(detailPanel.listPrefixVMSDomains));
		
		if(!detailPanel.txfPrefixVMSPrefix.getText().isEmpty())
			featureXLA.setPrefix(detailPanel.txfPrefixVMSPrefix.getText());
		
		return featureXLA;
	}

	/**
	 * Turns the list's selected entries into domain keys in selection order; an empty selection
	 * gives an empty array. The entries are treated as Strings, because the lambda passes them to
	 * setName.
	 */
	private DomainNaturalKeyDO[] getDomainsFromPanel(JList domainList) {
		List<String> domains = new ArrayList<String>();
		
		domains = domainList.getSelectedValuesList();
		
		// For example, a selection of d1 and d2 gives an array of two keys named d1 and d2.
		DomainNaturalKeyDO[] domainNKDO = domains.stream()
				.map(domainName -> { DomainNaturalKeyDO domain = new DomainNaturalKeyDO(); 
				domain.setName(domainName); 
				return domain; 
				}).toArray(DomainNaturalKeyDO[]::new);
		
		return domainNKDO;
	}
	
	/**
	 * Delegates to the inherited modifySystemFeatureXLAprofile, passing the given name and the
	 * name the panel reports. A failure is rethrown as a new RemoteException with only its
	 * message.
	 */
	@Override
	public void saveSystemFeatureXLAprofile(String profileName) throws RemoteException {
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		
		try {
			modifySystemFeatureXLAprofile(profileName, detailPanel.getFeatureXLAName());
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	@Override
	public void updateSystemDataPanel() {
	}

	/**
	 * The voice mail view always works with named profile lists.
	 */
	@Override
	public boolean isHavingProfiles() {
		return true;
	}

	@Override
	public void saveSystemData() throws RemoteException {
	}
	
	/**
	 * Drops every loaded name list but keeps the selection indices. The next read of a tab then
	 * reloads it with isModify false, which also resets that tab's selection.
	 */
	public void clearCache() {
		cacheVMSHost = null;
		cacheSIPVMS = null;
		cacheTrunkVMS = null;
		cacheLineVMS = null;
		cachePrefixVMS = null;
	}

	/**
	 * Returns the recorded selection for the visible tab, or -1 when there is none or the tab
	 * index is outside 0 to 4.
	 */
	public int getSelectedIndex() {
		int selectedItem = -1;
		VoiceMailSystemDataDetailPanel detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		Integer selectedTab = detailPanel.tabbedPane.getSelectedIndex();
		
		switch (selectedTab) {
		case 0:
			selectedItem = (int) selectedVMSHost;
			break;
		case 1:
			selectedItem = (int) selectedSIPVMS;
			break;
		case 2:
			selectedItem = (int) selectedTrunkVMS;
			break;
		case 3:
			selectedItem = (int) selectedLineVMS;
			break;
		case 4:
			selectedItem = (int) selectedPrefixVMS;
			break;
		default:
			break;
		}
		
		return selectedItem;
	}

/**
 * Saves every kind in the fixed order host, SIP, trunk, line, prefix. Each step builds a profile
 * from its own tab, skips the save when validation fails, and otherwise modifies or adds. The
 * first step that throws stops the remaining ones, and earlier steps stay saved.
 */
public void saveChanges() throws RemoteException {
		
		// Assigns the field that addVoiceMailHostSystemFeature and the later save steps rely on.
		detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
			
			try {
				saveChangesWithVMHost();
				saveChangesWithSIPVms();
				saveChangesWithTrunkVms();
				saveChangesWithLineVms();
				saveChangesWithPrefixVms();
				
			} catch (RemoteException e) {
				throw e;
			}
	}

	/**
	 * Saves the host tab when it has both a name and a host. It modifies when a selection is
	 * recorded and adds otherwise.
	 */
	private void saveChangesWithVMHost() throws RemoteException {
		
		VoiceMailHostSystemFeatureXLA voiceMailHostSystemFeatureXLA = getVoiceMailHostSystemFeatureXLADOFromDetailPanel();
		
		// The name is null only when the name field is empty, because the builder always sets a
		// host.
		if(voiceMailHostSystemFeatureXLA.getName() != null && voiceMailHostSystemFeatureXLA.getHost() != null) {
			try {
				if(selectedVMSHost > -1) {
					// The old name comes from the cache at the recorded index, so the cache must
					// be loaded and the index in range. The new name comes from the panel,
					// allowing a rename.
					modifyVoiceMailHostSystemFeature(cacheVMSHost[selectedVMSHost], voiceMailHostSystemFeatureXLA.getName().toString());
					refreshCache(0, true);
				} else {
					addVoiceMailHostSystemFeature(voiceMailHostSystemFeatureXLA);
					// After an add, the reload with isModify false clears the selection, so a
					// second save adds rather than modifies.
					refreshCache(0, false);
				}
				
			} catch (RemoteException e) {
				RemoteException re = new RemoteException(e.getMessage());
				throw re;
			}
		}
	}

	/**
	 * True only when the name and contact are non-empty by StringUtil's test and at least one
	 * domain is given. For example, name vm1, contact empty and one domain gives false.
	 */
	private boolean isVoicemailValid(String name, DomainNaturalKeyDO[] domains, String contact) {
		if(!StringUtil.isEmpty(name) && !StringUtil.isEmpty(contact) && domains != null && domains.length != 0) 
			return true;
		
		return false;
	}

	/**
	 * Saves the SIP tab when the common checks pass and both a SESM and a voice mail host are
	 * selected.
	 */
	private void saveChangesWithSIPVms() throws RemoteException {
		 
		VoiceMailSIPSystemFeatureXLA voiceMailSIPSystemFeatureXLA = getVoiceMailSIPSystemFeatureXLADOFromDetailPanel();
		
		// The SESM and host are null only when their combos have no selection, since the builder
		// sets them only then.
		if(isVoicemailValid(voiceMailSIPSystemFeatureXLA.getName(), voiceMailSIPSystemFeatureXLA.getDomains(), voiceMailSIPSystemFeatureXLA.getClientContact()) 
				&& (voiceMailSIPSystemFeatureXLA.getSesm() != null)
				&& (voiceMailSIPSystemFeatureXLA.getVoicemailHost() != null)) {
			try {
				if (selectedSIPVMS > -1) {
					modifyVoiceMailSIPSystemFeature(cacheSIPVMS[selectedSIPVMS], voiceMailSIPSystemFeatureXLA.getName().toString());
					refreshCache(1, true);
				} else {
					addVoiceMailSIPSystemFeature(voiceMailSIPSystemFeatureXLA);
					refreshCache(1, false);
				}
				
			} catch (RemoteException e) {
				RemoteException re = new RemoteException(e.getMessage());
				throw re;
			}
		}
	}
	
	/**
	 * Saves the trunk tab when the common checks pass and a trunk type and a host are present.
	 */
	private void saveChangesWithTrunkVms() throws RemoteException {
		
		VoiceMailTrunkSystemFeatureXLA voiceMailTrunkSystemFeatureXLA = getVoiceMailTrunkSystemFeatureXLADOFromDetailPanel();
		
		// The trunk type is always set by the builder, so in practice the host is the deciding
		// extra check.
		if(isVoicemailValid(voiceMailTrunkSystemFeatureXLA.getName(), voiceMailTrunkSystemFeatureXLA.getDomains(), voiceMailTrunkSystemFeatureXLA.getClientContact()) 
				&& (voiceMailTrunkSystemFeatureXLA.getTrunkType() != null)
				&& (voiceMailTrunkSystemFeatureXLA.getHost() != null)) {
			try {
				if(selectedTrunkVMS > -1) {
					modifyVoiceMailTrunkSystemFeature(cacheTrunkVMS[selectedTrunkVMS], voiceMailTrunkSystemFeatureXLA.getName().toString());
					refreshCache(2, true);
				} else {
					addVoiceMailTrunkSystemFeature(voiceMailTrunkSystemFeatureXLA);
					refreshCache(2, false);
				}
				
			} catch (RemoteException e) {
				RemoteException re = new RemoteException(e.getMessage());
				throw re;
			}
		}
	}

	/**
	 * Saves the line tab when the common checks pass; no other field is required.
	 */
	private void saveChangesWithLineVms() throws RemoteException {
		
		VoiceMailLineSystemFeatureXLA voiceMailLineSystemFeatureXLA = getVoiceMailLineSystemFeatureXLADOFromDetailPanel();
		
		// The if applies to the whole try block, so an invalid tab makes this step do nothing.
		if(isVoicemailValid(voiceMailLineSystemFeatureXLA.getName(), voiceMailLineSystemFeatureXLA.getDomains(), voiceMailLineSystemFeatureXLA.getClientContact())) 
		try {
			if(selectedLineVMS > -1) {
				modifyVoiceMailLineSystemFeature(cacheLineVMS[selectedLineVMS], voiceMailLineSystemFeatureXLA.getName().toString());
				refreshCache(3, true);
			} else {
				addVoiceMailLineSystemFeature(voiceMailLineSystemFeatureXLA);
				refreshCache(3, false);
			}
			
		} catch (RemoteException e) {
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	/**
	 * Saves the prefix tab when the common checks pass and the prefix text is non-empty.
	 */
	private void saveChangesWithPrefixVms() throws RemoteException {
		
		VoiceMailPrefixSystemFeatureXLA prefixFeatXLA = getVoiceMailPrefixSystemFeatureXLADOFromDetailPanel();
		
		// The prefix is unset when its field is empty, so StringUtil.isEmpty rejects it here.
		if(isVoicemailValid(prefixFeatXLA.getName(), prefixFeatXLA.getDomains(), prefixFeatXLA.getClientContact()) 
				&& (!StringUtil.isEmpty(prefixFeatXLA.getPrefix()))) {
			try {
				if(selectedPrefixVMS > -1) {
					modifyVoiceMailPrefixSystemFeature(cachePrefixVMS[selectedPrefixVMS], prefixFeatXLA.getName().toString());
					refreshCache(4, true);
				} else {
					addVoiceMailPrefixSystemFeature(prefixFeatXLA);
					refreshCache(4, false);
				}
				
			} catch (RemoteException e) {
				RemoteException re = new RemoteException(e.getMessage());
				throw re;
			}
		}
	}

	/**
	 * Reloads one kind's name list from the service. With isModify true, the selection index is
	 * kept so it still points at the edited profile, which assumes the order of names in the list
	 * did not change. With false, the selection is reset to -1. Numbers outside 0 to 4 do nothing.
	 */
	private void refreshCache(int cacheNo, boolean isModify) throws RemoteException {
		switch (cacheNo) {
		case 0:
			cacheVMSHost = OPIManager.getVoiceMailService().getVoiceMailHostSystemFeatureXLAprofiles(parentPanel.pkSwitch);
			// A modify keeps the user on the same row; an add or first load clears the selection.
			if(!isModify)
				selectedVMSHost = -1;
			break;
		case 1:
			cacheSIPVMS = OPIManager.getVoiceMailService().getVoiceMailSIPSystemFeatureXLAprofiles(parentPanel.pkSwitch);
			if(!isModify)
				selectedSIPVMS = -1;
			break;
		case 2:
			cacheTrunkVMS = OPIManager.getVoiceMailService().getVoiceMailTrunkSystemFeatureXLAprofiles(parentPanel.pkSwitch);
			if(!isModify)
				selectedTrunkVMS = -1;
			break;
		case 3:
			cacheLineVMS = OPIManager.getVoiceMailService().getVoiceMailLineSystemFeatureXLAprofiles(parentPanel.pkSwitch);
			if(!isModify)
				selectedLineVMS = -1;
			break;
		case 4:
			cachePrefixVMS = OPIManager.getVoiceMailService().getVoiceMailPrefixSystemFeatureXLAprofiles(parentPanel.pkSwitch);
			if(!isModify)
				selectedPrefixVMS = -1;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Enables delete when any of the five kinds has a selection, matching
	 * deleteSystemFeatureXLAprofile, which acts on every selected kind. It then lets the panel
	 * update its own buttons.
	 */
	public void updateExplorerPanelButtons(){
		detailPanel = (VoiceMailSystemDataDetailPanel) getDetailPanel();
		// A value of -1 or less counts as no selection for that kind.
		if (selectedVMSHost <= -1 && selectedSIPVMS <= -1 && selectedTrunkVMS <= -1 
				&& selectedLineVMS <= -1 && selectedPrefixVMS <= -1) {
			detailPanel.parent.setDeleteButton(false);
		} else {
			detailPanel.parent.setDeleteButton(true);
		}
		detailPanel.updateExplorerPanelButtons();
	}
}

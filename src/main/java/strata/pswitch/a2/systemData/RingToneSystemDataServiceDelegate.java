/*
 * Manages ringtones on the explorer's switch through the ringtone admin service. The explorer
 * lists ringtone names as profiles, taken from getAllRingtones. Choosing a name runs
 * updateDetailPanelFromList, which fills the detail panel and records originalProfileName. On
 * save, an empty originalProfileName adds a new ringtone, and a non-empty one modifies the
 * ringtone stored under that name. So originalProfileName is the state that decides whether a save
 * creates or updates.
 */
package strata.pswitch.a2.systemData;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

import java.rmi.RemoteException;

import javax.swing.JPanel;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.RingToneSystemData;

public class RingToneSystemDataServiceDelegate extends BaseSystemDataDelegate {

    public RingToneSystemDataServiceDelegate(SystemDataExplorerPanel systemDataExplorerPanel) {
       parentPanel = systemDataExplorerPanel;
    }

    
    @Override
    public String[] getSystemFeatureXLAprofiles() throws RemoteException, APIException {
        return getAllRingtones();
    }


    /**
     * Left empty because the form is filled one ringtone at a time by updateDetailPanelFromList,
     * not for the switch as a whole.
     */
    @Override
    public void updateSystemDataPanel() {
    }


    @Override
    public boolean isHavingProfiles() {
        return true;
    }


    /**
     * Reuses the explorer's detail panel when it is already a ringtone panel. Otherwise it returns
     * a new one that is not stored on the explorer.
     */
    @Override
    public SystemDataDetailPanel getDetailPanel() {
        SystemDataDetailPanel returnPanel = null;
        JPanel detailPanel = parentPanel.detailPanel;
        if (detailPanel != null) {
            if (detailPanel instanceof RingToneSystemDataServiceDetailPanel) {
                returnPanel = (RingToneSystemDataServiceDetailPanel) detailPanel;
            }
            else {
                returnPanel = new RingToneSystemDataServiceDetailPanel(parentPanel);
            }
        }
        else {
            returnPanel = new RingToneSystemDataServiceDetailPanel(parentPanel);
        }
        return returnPanel;
    }


    @Override
    public void saveSystemData() throws RemoteException, APIException {
        
        RingToneDO ringToneDO=new RingToneDO();
        // Add and modify need the switch summary, while the lookups by pkSwitch elsewhere in this
        // class use the switch key directly.
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(parentPanel.pkSwitch);
        RingToneSystemData ringToneSystemData=getRingtoneSystemDataFromDetailPanel();
        
        ringToneDO.setName(ringToneSystemData.getRingToneName());
        ringToneDO.setUrl(ringToneSystemData.getRingToneUrl());
        // The original name is the lookup key, so renames work. For example, after loading "Bell"
        // and typing "Chime", the key is "Bell" and the new record carries the name "Chime".
        if(originalProfileName.isEmpty()){
        OPIManager.getRingtoneAdminService().addRingTone(a2Summary, ringToneDO);
        
        }
        else{
            
        RingToneNaturalKeyDO ringToneNaturalKeyDO=new RingToneNaturalKeyDO(originalProfileName);
        OPIManager.getRingtoneAdminService().modifyRingTone(a2Summary, ringToneNaturalKeyDO, ringToneDO);
        }
       
    }

    private RingToneSystemData getRingtoneSystemDataFromDetailPanel() {
        RingToneSystemDataServiceDetailPanel panel = (RingToneSystemDataServiceDetailPanel) getDetailPanel();
        RingToneSystemData ringToneSystemData=new RingToneSystemData();
        String ringToneName=panel.txtRingtoneName.getText();
        String ringToneUrl=panel.txfRingtoneUrl.getText();
        
        ringToneSystemData.setRingToneName(ringToneName);
        ringToneSystemData.setRingToneUrl(ringToneUrl);
      
        return ringToneSystemData;
    }
    
    public String[] getAllRingtones() throws RemoteException, APIException{
        String[] ringToneStrings=null;
        ringToneStrings=OPIManager.getRingtoneAdminService().getAllRingTones(parentPanel.pkSwitch);
        return ringToneStrings;
    }
    
    /**
     * Removes using the name and URL currently in the panel, not originalProfileName. If the name
     * field has been edited since loading, the edited name is the one sent.
     */
    public void removeRingtone() throws ProvisioningException,RemoteException{
        RingToneSystemData ringToneSystemData=this.getRingtoneSystemDataFromDetailPanel();
        SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(parentPanel.pkSwitch);
        OPIManager.getRingtoneAdminService().removeRingTone(a2Summary, ringToneSystemData);
    }
    
    @Override
    public void updateDetailPanelFromList(String ringToneName) throws RemoteException{
        Integer pkSwitch = parentPanel.pkSwitch;
        RingToneNaturalKeyDO ringToneNaturalKeyDO=new RingToneNaturalKeyDO(ringToneName);
        RingToneDO detail=OPIManager.getRingtoneAdminService().getRingTone(pkSwitch, ringToneNaturalKeyDO);
        RingToneSystemDataServiceDetailPanel panel = (RingToneSystemDataServiceDetailPanel) getDetailPanel();
        // The field is filled from the list's name, while originalProfileName is taken from the
        // name the service returned.
        panel.txtRingtoneName.setText(ringToneName);
        panel.txfRingtoneUrl.setText(detail.getUrl());
        originalProfileName=detail.getName();
    }
}

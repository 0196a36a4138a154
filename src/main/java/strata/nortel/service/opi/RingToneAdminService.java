/*
 * Declares ring tone administration on a switch: listing, reading, adding, changing and removing
 * tones. Some methods take a SwitchSummary and others a switch primary key, so callers must supply
 * the matching form. Most also declare ProvisioningException, leaving raw provisioning errors for
 * callers to handle, while getAllRingtoneNames declares only RemoteException and
 * getProvisioningDataObject declares APIException instead.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

import java.rmi.RemoteException;

import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.RingToneSystemData;

public interface RingToneAdminService extends Service {


	public RingToneNaturalKeyDO[] getAllRingtoneNames(SwitchSummary a2Summary) throws RemoteException;
	
	public void addRingTone(SwitchSummary summary, RingToneDO rtoneDO) throws RemoteException, ProvisioningException ;

	public void modifyRingTone(SwitchSummary summary, RingToneNaturalKeyDO rtonekeyDO,RingToneDO rtoneDO) throws RemoteException, ProvisioningException ;

	public RingToneDO getRingTone(Integer pkSwitch,RingToneNaturalKeyDO rtonekeyDO) throws RemoteException, ProvisioningException ;

	public String[] getAllRingTones(Integer pkSwitch) throws RemoteException, ProvisioningException ;
	
	/**
	 * Two removeRingTone overloads exist, one taking the local system data value object and one
	 * taking the ring tone natural key.
	 */
	public void removeRingTone(SwitchSummary summary,RingToneSystemData rtone) throws RemoteException, ProvisioningException ;

	public ProvisioningDataObject[] getProvisioningDataObject(String search, SwitchSummary a2Summary)	 throws APIException, RemoteException ;
	
	public void removeRingTone(SwitchSummary summary,RingToneNaturalKeyDO rtonekeyDO) throws RemoteException, ProvisioningException ;

}

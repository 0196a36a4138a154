package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.ringtone.RingToneAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.translation.RingToneSystemDataTranslator;
import strata.nortel.service.opi.vo.RingToneSystemData;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * This class serves as an interface to access OPI for the various Ringtone services
 *
 */
public class RingToneAdminServiceImpl extends BaseWebServiceImpl implements RingToneAdminService
{
	/**
     * This method gets the RingToneAdminIF service for the switch and calls getAllRingToneNames.
     *
     * @param a2Summary used to get the service.
     * @return: an array of RingToneNaturalKeyDO objects containing the ringtone names.
     * @throws RemoteException
     */
    public RingToneNaturalKeyDO[] getAllRingtoneNames(SwitchSummary a2Summary) throws RemoteException{
    	// Declaration
    	RingToneNaturalKeyDO[] ringToneNaturalKeyDOs = null;
    	// The service lookup sits outside the try, so any exception it raises reaches the caller
    	// as thrown, without being wrapped in a RemoteException.
    	RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);
		
		try
		{
			// Whatever the service returns, null included, is handed back unchanged, since there
			// is no null or empty check here.
			ringToneNaturalKeyDOs = service.getAllRingToneNames();
			
		}
        catch (ProvisioningException e)
		{
			// Only the text from getMessage1 is carried over. The ProvisioningException is not
			// attached as the cause, so its type and stack trace do not reach the caller.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		return ringToneNaturalKeyDOs;
    }

        
    /**
     * This method gets the RingToneAdminIF service for the switch and calls removeRingTone, passing
     * it the name of the ringtone to remove.
     *
     * @param ringToneSystemData the name of the ringtone to remove.
     * @throws RemoteException
     * 
     * @see RingToneAdminIF#removeRingTone(RingToneNaturalKeyDO)
     */
    public void removeRingTone(SwitchSummary a2Summary, RingToneSystemData ringToneSystemData) throws RemoteException, ProvisioningException
    {    
    	// Declaration 
    	RingToneNaturalKeyDO ringToneNaturalKeyDO = null;
    	RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);

	    // The plain name is turned into a natural key before the call. The overload below takes
	    // the key directly and skips this step.
	    ringToneNaturalKeyDO = RingToneSystemDataTranslator.toASClassType(ringToneSystemData.getRingToneName());
	    
	    try
		{
	    	service.removeRingTone(ringToneNaturalKeyDO);
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
    }
    
    /**
     * This method gets the RingToneAdminIF service for the switch and calls removeRingTone, passing
     * it the name of the ringtone to remove.
     *
     * @param ringToneNaturalKeyDO the name of the ringtone to remove.
     * @throws RemoteException
     * 
     * @see RingToneAdminIF#removeRingTone(RingToneNaturalKeyDO)
     */
    public void removeRingTone(SwitchSummary a2Summary, RingToneNaturalKeyDO ringToneNaturalKeyDO) throws RemoteException, ProvisioningException
    {    
    	RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);

	    try
		{
	    	service.removeRingTone(ringToneNaturalKeyDO);
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
    }

    /**
     * This method gets the RingToneAdminIF service for the switch and calls addRingTone, passing
     * the ringtone details.
     *
     * @param a2Summary the switch summary.
     * @param paramRingToneDO the ringtone details to be added.
     * @throws RemoteException
     * 
     * @see RingToneDO
     * @see RingToneAdminIF#addRingTone(RingToneDO)
     */
    public void addRingTone(SwitchSummary a2Summary, RingToneDO paramRingToneDO) throws RemoteException, ProvisioningException
    {  
    	RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);
    	 
	    try
		{
	    	service.addRingTone(paramRingToneDO);
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
    }  

    /**
     * This method gets the RingToneAdminIF service for the switch and calls modifyRingTone, passing
     * the ringtone to be modified and the ringtone details.
     *
     * @param paramRingToneNaturalKeyDO the ringtone name to be modified.
     * @param paramRingToneDO the ringtone details.
     * @throws RemoteException
     * 
     * @see {@link RingToneNaturalKeyDO}, {@link RingToneDO}
     * @see RingToneAdminIF#modifyRingTone(RingToneNaturalKeyDO, RingToneDO)
     */
    public void modifyRingTone(SwitchSummary a2Summary, RingToneNaturalKeyDO paramRingToneNaturalKeyDO, RingToneDO paramRingToneDO) throws RemoteException, ProvisioningException
    {  
    	RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);

	    try
		{
	    	service.modifyRingTone(paramRingToneNaturalKeyDO, paramRingToneDO);
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}

        // This step is reached only after modifyRingTone succeeded, because a failure above leaves
        // by the throw. The config rename and station sync run only when the old and new names
        // differ, so an edit that keeps the name touches neither.
        if (StringUtil.isDifferent(paramRingToneNaturalKeyDO.getName(), paramRingToneDO.getName())) {
			// Errors here are logged inside updateConfigAttributes and not rethrown. The station
			// sync below therefore still runs even if the stored config was not updated.
			updateConfigAttributes(a2Summary, paramRingToneNaturalKeyDO.getName(), paramRingToneDO.getName());
		    // Sync the renamed ringtone to the stations
            RingtoneAdminServiceUtils.syncUpStationRingtone(paramRingToneNaturalKeyDO.getName(), paramRingToneDO.getName(), a2Summary.getPkSwitch());
		}
    }

    /**
     * This method gets the RingToneAdminIF service for the switch and calls getRingTone, passing
     * the ringtone name to retrieve the ringtone details.
     *
     * @param pkSwitch the switch id.
     * @param paramRingToneNaturalKeyDO the ringtone name to retrieve.
     * @return: a RingToneDO with the ringtone details.
     * @throws RemoteException
     * 
     * @see {@link RingToneNaturalKeyDO}, {@link RingToneDO}
     * @see RingToneAdminIF#getRingTone(RingToneNaturalKeyDO)
     */
    public RingToneDO getRingTone(Integer pkSwitch, RingToneNaturalKeyDO paramRingToneNaturalKeyDO) 
			throws RemoteException, ProvisioningException
		{
			SwitchSummary a2Summary = getA2Summary(pkSwitch);
        // Declaration
        RingToneDO ringToneDO = null;
        RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);
		
		try
		{
			ringToneDO = service.getRingTone(paramRingToneNaturalKeyDO);
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		
		return ringToneDO;
    }
    
    /**
     * This method gets the RingToneAdminIF service for the switch and calls getAllRingTones.
     *
     * @param pkSwitch the switch id.
     * @return: an array of strings converted from all the ringtones.
     * @throws RemoteException
     * 
     * @see RingToneDO
     * @see RingToneAdminIF#getAllRingTones()
     */
	public String[] getAllRingTones(Integer pkSwitch) throws RemoteException, ProvisioningException
	{
		// Declaration
		RingToneDO[] ringToneDOs = null;
		String[] ringToneStrings = null;
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);
		
		try
		{
			ringToneDOs = service.getAllRingTones();
			
		}
        catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		// Conversion runs only once the fetch has succeeded.
		ringToneStrings = RingToneSystemDataTranslator.convertListfromRingtones(ringToneDOs);
		return ringToneStrings;
	}
	
	public ProvisioningDataObject[] getProvisioningDataObject(String systemDataType, SwitchSummary a2Summary) throws APIException, RemoteException
	{
        ProvisioningDataObject[] provisioningDataObject = new ProvisioningDataObject[0];
		RingToneAdminIF service = OPIServiceManager.getRingToneAdminService(a2Summary);
		RingToneDO[] allRingTones = service.getAllRingTones();
		// The result has exactly one slot per ringtone returned, so an empty list from the switch
		// gives an empty array.
		provisioningDataObject = new ProvisioningDataObject[allRingTones.length];
		int count = 0;
		for (RingToneDO ringToneDO : allRingTones) {
			// The cast through Object is checked only at run time. Each RingToneDO must also be a
			// ProvisioningDataObject, or a ClassCastException ends the loop.
			provisioningDataObject[count++] = (ProvisioningDataObject) (Object) ringToneDO;
		}
		
		return provisioningDataObject;
	}
	
	/**
	 * This method updates the config json attributes for the switch
	 * RINGTONES attribute will need to be updated for both SwSPs and the actual
	 * Ringtone list
	 */
	private void updateConfigAttributes (SwitchSummary a2Summary, String name, String updatedName) {
		// The rename walks every profile under this child config and rewrites every entry whose
		// name matches. A ringtone listed in several profiles is therefore renamed in all of them.
		String arrayConfigName = "RINGTONESwSPs";
		Config ringToneSwSpCfg = null;
		Config ringToneSwSPsCfg = a2Summary.getSwitch().getConfig().getChildConfig(arrayConfigName);
		List<Config> ringtoneSPCfgs = ringToneSwSPsCfg.getChildConfigs();
		try {
			for (int i = 0; i <ringtoneSPCfgs.size(); i++){
				ringToneSwSpCfg = ringtoneSPCfgs.get(i);
				List<Config> ringtones = ringToneSwSpCfg.getChildConfigs();
				for (int j = 0; j < ringtones.size(); j++ ) {
					Config ringtone = ringtones.get(j);
					// This is an exact equals match on the stored name, so the old name passed in
					// must match it character for character.
					if(ringtone.getPropertyValue("name").equals(name))
						ringtone.setPropertyValue("name", updatedName);
				}
			}
			// One store on the parent after both loops saves all changes together. A failure while
			// walking or storing is only logged, so the caller is never told.
			ringToneSwSPsCfg.store();
		} catch (BOException | PropertyTypeException e) {
			Log.error(e,"Error updating config for Ringtones");
		} 
		// Clear the cache.
		try{
			// The caches are cleared even when the update above failed. Each clear has its own
			// try, so a failure in the first does not skip the second. Both failures are logged at
			// info level and swallowed.
			PropertyTypeManager.clearCache(24  , "A2_SP_RINGTONES");
		} catch(Exception e) {
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # "
					+ 24  + ".");
		}
		try{
			PropertyTypeManager.clearCache(1, "LIST_RINGTONES");
		} catch(Exception e) {
			Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # "
					+ 1 + ".");
		}

	}
}

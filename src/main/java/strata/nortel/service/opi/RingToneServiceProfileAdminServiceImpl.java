/*
 * Administers ring tone service profiles on one switch at a time. Each public method turns the
 * switch key into a SwitchSummary with getA2Summary, gets that switch's
 * RingToneServiceProfileAdminIF from OPIServiceManager and hands the call to it, turning
 * ProvisioningException into RemoteException where the method does so. Some methods reduce the
 * returned natural-key arrays to plain name arrays. updateSwitchConfigAttributes copies a profile
 * into the switch's stored config tree and clears property-type caches. A profile rename made
 * through modifyRingtoneSystemProfile is also written into the RING_TONE_PROFILE property of the
 * switch's TEENSERVICE groups with a direct SQL update.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Group;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.sa.GroupFindCriteria;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.vtable.rowdata.RowDataHandler;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.common.service.vtable.rowdata.SQLRowDataHandler;
import strata.nortel.service.opi.translation.RingToneSystemDataTranslator;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Declares no instance fields; the only field is the static update statement at the bottom, so
 * calls share nothing but the inherited helpers.
 */
public class RingToneServiceProfileAdminServiceImpl extends BaseWebServiceImpl implements RingToneServiceProfileAdminService
{

    /**
     * Returns the profile exactly as the switch interface gives it, which may be null; a
     * ProvisioningException is rethrown as RemoteException.
     */
    @Override
    public RingToneSystemProfileDO getRingtoneServiceProfile(Integer pkSwitch,SystemSPNaturalKeyDO profileName) throws RemoteException
    {
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Initialize the vars..
        RingToneSystemProfileDO serviceProfilesDO = null;
        
        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);

        try {
            serviceProfilesDO = service.getSystemProfile(profileName);
            
        } catch (ProvisioningException e) {
            // Only the getMessage1 text is carried over; the ProvisioningException is not attached
            // as the cause, so its stack trace is lost to the caller.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
                
        return serviceProfilesDO;
    }

    @Override
    public String[] getRingtoneServiceProfiles(Integer pkSwitch) throws RemoteException
    {
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Initialize the vars..
        SystemSPNaturalKeyDO[] serviceProfilesDOs = null; 
        // Starting with an empty array means the caller gets length 0, not null, when the
        // interface returns no array.
        String[] serviceProfiles = new String[0];
        
        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        
        try {
            serviceProfilesDOs = service.getAllSystemProfiles();
            
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
                
        if(null != serviceProfilesDOs)
        {
        // Names keep the order and positions the switch returned: key i becomes name i, so a
        // two-key answer yields a two-element array.
        serviceProfiles = new String [serviceProfilesDOs.length];
        
        for (int i = 0; i < serviceProfilesDOs.length; i++) 
        {
            SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
            String profileName = systemSPNaturalKeyDO.getName();
            serviceProfiles[i] = profileName;
        }
        
        }
        return serviceProfiles;
    }
    
    /**
     * Order matters: the profile is modified first, then its domains are read back and reassigned
     * under the new values, and only after both succeed are TEENSERVICE groups renamed. A
     * ProvisioningException at any of the first steps skips everything after it.
     */
    @Override
    public void modifyRingtoneSystemProfile(Integer pkSwitch,RingToneSystemProfileDO serviceProfileFrom,RingToneSystemProfileDO serviceProfileTo) throws RemoteException
    {
        ArrayList<String> newDomainList = new ArrayList<String>();
        
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        try {
            service.modifySystemProfile(serviceProfileFrom,serviceProfileTo);
            
            // Domains are looked up with serviceProfileTo, i.e. under the profile's identity after
            // the modify call.
            DomainNaturalKeyDO[] domains = service.getAllDomainsForSystemProfile(serviceProfileTo);
            
            if(null!= domains)
            {
                for (int i = 0; i < domains.length; i++) {

                    DomainNaturalKeyDO a2Domain  = domains[i];
                    // The list starts empty and i always equals its current size, so add(i, ...)
                    // behaves as an append.
                    newDomainList.add(i,a2Domain.getName());

                }
                
                // The original list is passed empty; assignDomainForRingtone does not read it and
                // replaces the profile's domains with newDomainList. When the switch returns a
                // null domain array this reassignment is skipped.
                assignDomainForRingtone(pkSwitch, serviceProfileTo.getName(), new ArrayList<String>(), newDomainList);
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
        
        // Runs outside the try, so it is reached only when the modify and domain reassignment did
        // not throw.
        if(StringUtil.isDifferent(serviceProfileFrom.getName(), serviceProfileTo.getName()))
        {
        	updateTeenServiceGroups(a2Summary, serviceProfileFrom.getName(), serviceProfileTo.getName());
        }
    }

    /**
     * Updates the switch's array config with key RINGTONESwSPs to match one profile and never
     * throws. Errors are only logged. The matching child is always removed first. On delete the
     * switch config is stored and one cache cleared. Otherwise the profile is re-read and a fresh
     * RINGTONESwSP child with one RINGTONE child per ringtone is added and stored.
     */
    @Override
    public void updateSwitchConfigAttributes(String profileName, boolean isMarkedForDelete, Integer pkSwitch) {
        String arrayConfigName = "RINGTONESwSPs";
        String configDefName = "RINGTONESwSP";
        SwitchSummary switchSummary  = getA2Summary(pkSwitch);
        Config ringToneSwSpCfg = null;
        
        // Get the array config containing the children we're interested in
            Config ringToneSwSPsCfg = switchSummary.getSwitch().getConfig().getChildConfig(arrayConfigName);
            List<Config> ringtoneSPCfgs = ringToneSwSPsCfg.getChildConfigs();
             
            // Matches children by their "name" property, in any case (the add stores it lower-cased).
            // If several match, the last one wins, and only that one is removed.
            for(int i=0 ; i< ringtoneSPCfgs.size(); i++)
            {
               if(ringtoneSPCfgs.get(i).getPropertyValue("name").equalsIgnoreCase(profileName))
               {
                   ringToneSwSpCfg = ringtoneSPCfgs.get(i);
               }
            }
             
            
            // Removing the old entry on both paths keeps an update from leaving a duplicate child
            // beside the rebuilt one.
            if(ringToneSwSpCfg!=null)
            ringToneSwSPsCfg.removeChild(ringToneSwSpCfg);
            
            
           // The delete path stores the whole switch config, not just the array config. Because
           // clearCache sits after store in the same try, a BOException from store also skips the
           // cache clear. This path returns before LIST_RINGTONES is cleared.
           if(isMarkedForDelete)
            {
               try
               {
                  switchSummary.getSwitch().getConfig().store();
                  PropertyTypeManager.clearCache(24, "A2_SP_RINGTONES");
               }
               catch(BOException e)
               {
                   Log.error(e,"Error storing config for "+ringToneSwSPsCfg.getConfigCode());
               }
               catch(Exception e)
               {
                   // This catch-all also takes any non-BOException thrown by store, yet it logs
                   // only the cache message.
                   Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 24.");
               }
               return;
            }
            
            
            // The profile was added or updated: rebuild its config from the profile's current ringtones
            RingToneSystemProfileDO ringToneSystemProfileDO = null;
            String[] ringtoneArray = null;
            try
            {
                // The profile is fetched through OPIManager's registered service, not by calling
                // this instance directly. On a RemoteException the child removed above stays
                // removed only in memory, since nothing is stored on this path.
                ringToneSystemProfileDO = OPIManager.getRingtoneServiceProfileAdminService().getRingtoneServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(profileName));
            }
            catch(RemoteException e)
            {
                Log.error(e,"Exception getting service profile "+profileName);
                return;
            }
            // Gives one name string per ringtone of the re-read profile, used to build the
            // RINGTONE children below.
            ringtoneArray = RingToneSystemDataTranslator.convertListfromRingtones(ringToneSystemProfileDO.getRingTones());
            
            try
            {
            // Create a new config. Config object has all the ringtones encoded
            Config newRingtoneSwSP = new Config(configDefName, "A2");
                // When profileName is empty the new config keeps whatever name value its
                // constructor gave it.
                if(StringUtil.isNotEmpty(profileName)){
                    newRingtoneSwSP.setPropertyValue("name", profileName);
                }
                // Add ringtone details to the config, in place of the empty one it is built with.
                newRingtoneSwSP.removeChild("RINGTONE");
                for( String ringTone : ringtoneArray)
                {
                    Config newRingtone = new Config("RINGTONE","A2");
                    newRingtone.setPropertyValue("name", ringTone);
                    
                    newRingtoneSwSP.addChildConfig(newRingtone); 
                }    
                
                // The rebuilt child is appended, so after an update the profile moves to the end
                // of the array config's children.
                ringToneSwSPsCfg.addChildConfig(newRingtoneSwSP);
                
                // Only the array config is stored here, whereas the delete path stores the
                // switch's whole config.
                ringToneSwSPsCfg.store();
            }
            catch(PropertyTypeException|BOException e)
            {
                Log.error(e,"Exception updating config "+profileName);
            }
        // Reached whether the store above succeeded or was logged as failed. The two caches are
        // cleared in separate try blocks so a failure on package 24 does not skip package 1.
        try{
            PropertyTypeManager.clearCache(24, "A2_SP_RINGTONES");
        }
        catch(Exception e)
        {
            Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 24.");
        }    
        try{
            PropertyTypeManager.clearCache(1, "LIST_RINGTONES");
        }
        catch(Exception e)
        {
            Log.info("Unable to clear cache for property type::Ringtone Service Profiles for package # 1.");
        }
        
    }
    /**
     * Removes the profile on the switch only. The switch config copy and TEENSERVICE groups are
     * not touched here; callers must use updateSwitchConfigAttributes for the config.
     */
    @Override
    public void deleteRingtoneServiceProfile(Integer pkSwitch,RingToneSystemProfileDO serviceProfile) throws RemoteException
    {
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        try {
            service.removeSystemProfile(serviceProfile);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
    }
    
    /**
     * Copies a profile under a new name and can copy its domain assignments. The caller's
     * serviceProfile object is modified: its name is set to newProfileName before it is added.
     */
    @Override
    public void copyRingtoneSystemProfile(Integer pkSwitch,RingToneSystemProfileDO serviceProfile,String newProfileName, boolean copyDomains) throws RemoteException
    {
        // The name is checked before the switch is resolved. A missing name fails with a
        // RemoteException whose text comes from the WS_MISSING_REQUIRED_PARM system message.
        if(StringUtil.isEmpty(newProfileName))
        {
            // Throw exception..
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;

        }
        try
        {
            // Convert the pkSwitch into A2Summary objects.
            SwitchSummary a2Summary = getA2Summary(pkSwitch);

            // Gets the A2Service
            RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
            DomainNaturalKeyDO[] domains = null; 
            
            if(copyDomains)
            {
                // Domains must be read here, while serviceProfile still holds the source name,
                // because setName below overwrites it.
                domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(serviceProfile.getName()));
            }
         
            serviceProfile.setName(newProfileName);
            service.addSystemProfile(serviceProfile);
            
            // domains stays null when copyDomains is false or the switch returned null; an empty
            // array is still passed on.
            if(domains!=null)
            {
                SystemSPNaturalKeyDO systemSPNaturalKeyDO =  new SystemSPNaturalKeyDO(newProfileName);
                service.setDomainsForSystemProfile(systemSPNaturalKeyDO, domains);
            }
        }
        catch(ProvisioningException se)
        {
            RemoteException re = new RemoteException(se.getMessage1());
            throw re;
        }
        
    }
    
    
    /**
     * Works like getRingtoneServiceProfiles: an empty array when the switch returns null,
     * otherwise user names in the order returned.
     */
    @Override
    public String[] getRingtoneServiceProfileUsers(Integer pkSwitch,SystemSPNaturalKeyDO systemSPNaturalKeyDO) throws RemoteException
    {
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Initialize the vars..
        UserNaturalKeyDO[] userDOs = null; 
        String [] users = new String[0];
        
        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        
        try {
            userDOs = service.getAllUsersForSystemProfile(systemSPNaturalKeyDO);
            
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 

        if(null != userDOs)
        {
        users = new String [userDOs.length];
        
        for (int i = 0; i < userDOs.length; i++) 
        {
            UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
            String userName = userNaturalKeyDO.getName();
            users[i] = userName;
        }
       
        }
        
        return users;
    }

    /**
     * Unlike the methods above, this and the following plain delegations let ProvisioningException
     * through unchanged and may return whatever the interface returns, including null.
     */
    @Override
    public RingToneSystemProfileDO[] getAllSystemProfiles(Integer pkSwitch) throws RemoteException,ProvisioningException
    {
        RingToneSystemProfileDO[] ringToneSystemProfileDOs = null;
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        ringToneSystemProfileDOs = service.getAllSystemProfiles();
    
    return ringToneSystemProfileDOs;
    }
    
     /**
      * Returns the switch's natural keys directly rather than reducing them to name strings.
      */
     @Override
     public SystemSPNaturalKeyDO[] getAllSystemProfileNames(Integer pkSwitch) throws RemoteException,ProvisioningException
     {
         // Convert the pkSwitch into A2Summary objects.
         SwitchSummary a2Summary = getA2Summary(pkSwitch);
         
         SystemSPNaturalKeyDO[] systemSPNaturalKeyDOs=null;
         
         // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
 
        systemSPNaturalKeyDOs = service.getAllSystemProfileNames();
         return systemSPNaturalKeyDOs;
     }
     
     @Override
     public RingToneNaturalKeyDO[] getAvailableRingTonesForProfile(Integer pkSwitch,SystemSPNaturalKeyDO profileKey) throws RemoteException,ProvisioningException
    {
        RingToneNaturalKeyDO[] ringToneNaturalKeyDOs = null;
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        ringToneNaturalKeyDOs = service.getAvailableRingTonesForProfile(profileKey);
    
        return ringToneNaturalKeyDOs;
    }
    
    
    
    @Override
    public void addSystemProfile(Integer pkSwitch, RingToneSystemProfileDO serviceProfile) throws RemoteException,ProvisioningException
    {
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        service.addSystemProfile(serviceProfile);
    
    }
    
    @Override
    public void setDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileKey,DomainNaturalKeyDO[] domains) throws RemoteException,ProvisioningException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        service.setDomainsForSystemProfile(profileKey, domains);
    
    }
    
    /**
     * Builds one DomainNaturalKeyDO per name in newDomainList, in list order, and passes the whole
     * array to setDomainsForSystemProfile. For example, ["a","b"] becomes a two-element key array.
     * An empty list passes an empty array. originalDomainList is not read.
     */
    @Override
    public void assignDomainForRingtone(Integer pkSwitch,String profileName,ArrayList<String> originalDomainList,ArrayList<String> newDomainList) throws RemoteException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
        serviceProfileDO.setName(profileName);
        
        DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
        int count = 0;
        for (String domain : newDomainList) {
            DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);
            domainNamesToAssign[count++]= domainDO;
        }
        
        try {
            service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
        
    }
    
    
    /**
     * ProvisioningException is declared but still wrapped as RemoteException here. The
     * getSystemProfile result is discarded; the call only serves as the existence check.
     */
    @Override
    public DomainNaturalKeyDO[] getAllDomainsForSystemProfile(Integer pkSwitch,SystemSPNaturalKeyDO profileKey) throws RemoteException,ProvisioningException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO[] domainDOs=null;
        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        try
        {
        // getSystemProfile throws a provisioning exception if there is no profile for profileKey.
        service.getSystemProfile(profileKey);
        domainDOs = service.getAllDomainsForSystemProfile(profileKey);
        }
        catch(ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        } 
        return domainDOs;
    
    }
    
    
    @Override
    public SystemSPNaturalKeyDO[] getAllSystemProfilesForDomain(Integer pkSwitch,DomainNaturalKeyDO domain) throws RemoteException,ProvisioningException
    {
        SystemSPNaturalKeyDO[] systemSPNaturalKeyDOs = null;
        // Convert the pkSwitch into A2Summary objects.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        systemSPNaturalKeyDOs = service.getAllSystemProfilesForDomain(domain);
    
        return systemSPNaturalKeyDOs;
    }
    
    
    @Override
    public void addDomainsForSystemProfile(Integer pkSwitch,SystemSPNaturalKeyDO profileKey,DomainNaturalKeyDO[] domains) throws RemoteException,ProvisioningException
    {


        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
       
        service.addDomainsForSystemProfile(profileKey, domains);
    
    }
    
    
    @Override
    public void addSystemProfilesForDomain(Integer pkSwitch,DomainNaturalKeyDO domain,SystemSPNaturalKeyDO[] profiles) throws RemoteException,ProvisioningException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        service.addSystemProfilesForDomain(domain, profiles);
    
    }
    
    
    @Override
    public void setSystemProfilesForDomain(Integer pkSwitch,DomainNaturalKeyDO domain,SystemSPNaturalKeyDO[] profiles) throws RemoteException,ProvisioningException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        // Gets the A2Service
        RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        
        service.setSystemProfilesForDomain(domain, profiles);
    
    }
    
    /**
     * Does not contact any switch; only converts the given ringtone names to natural keys with the
     * translator.
     */
    @Override
    public RingToneNaturalKeyDO[] getAvailableRingtonesFromDO(String[] ringtones) throws RemoteException,ProvisioningException
    {
        RingToneNaturalKeyDO[] ringToneNaturalKeyDOs = null;
        
        ringToneNaturalKeyDOs = RingToneSystemDataTranslator.toASClassType(ringtones);
        return ringToneNaturalKeyDOs;
    }
    
    
    /**
     * Asks the switch for the profile's ringtone keys and returns them as names.
     * ProvisioningException is not wrapped here.
     */
    @Override
    public String[] getRingTonesForProfile(Integer pkSwitch, String profileName) throws RemoteException,ProvisioningException
    {
        RingToneNaturalKeyDO[] ringToneNaturalKeyDOs = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        String[] ringToneNaturalKeys = null;

    	RingToneServiceProfileAdminIF service = OPIServiceManager.getRingToneServiceProfileAdminService(a2Summary);
        ringToneNaturalKeyDOs = service.getRingTonesForProfile(new SystemSPNaturalKeyDO(profileName));

    	// Convert the ringtone keys into a string array.
        ringToneNaturalKeys = RingToneSystemDataTranslator.convertListfromRingtones(ringToneNaturalKeyDOs);
    	
    	return ringToneNaturalKeys;
    }    
    
    /**
     * Ignores all three arguments and only clears the A2_RINGTONESP cache for package 24, a
     * different key from the A2_SP_RINGTONES cache cleared above. Failures are logged at info
     * level.
     */
    @Override
    public void updateDomainConfigAttributes(SwitchSummary a2Summary, String[] assignedDomains,SystemSPNaturalKeyDO spDO) throws RemoteException
    {
        try{
            PropertyTypeManager.clearCache(24, "A2_RINGTONESP");
        }
        catch(Exception e)
        {
            Log.info("Unable to clear cache for property type:: for package # 24.");
        }
    }
    
   
    /**
     * Points every TEENSERVICE group on the switch whose RING_TONE_PROFILE equals spName at
     * updatedSpName.
     */
    private void updateTeenServiceGroups(	SwitchSummary a2Summary, String spName, String updatedSpName)
    {
    	// Called outside the loop's try, so an exception escaping the group lookup propagates to
    	// modifyRingtoneSystemProfile.
    	List<Group> groups = getTeenServiceGroups(a2Summary.getPkSwitch());
        
        // Any exception, including one from a group without a RING_TONE_PROFILE value, is only
        // logged for that group, and the remaining groups are still processed.
        for(int i=0; i<groups.size(); i++)
        {
        	try
        	{
        		Group group = groups.get(i);
            	// A case-sensitive exact match, unlike the case-insensitive name match in
            	// updateSwitchConfigAttributes.
            	if(group != null && group.getPropertyValue("RING_TONE_PROFILE").equals(spName))
            	{
            		updateRingtoneProfile(group.getSID(), updatedSpName);
             	}
        	}
        	catch (Exception e)
        	{
        		Log.error(e,"Error setting Ringtone Profile for TEENSERVICE Group");
        	}
        }
    }
    
    /**
     * Collects TEENSERVICE groups for one switch in two steps. It first queries group rows through
     * the station admin service. It then reads each group as a BO by its numeric SID, keeping only
     * status codes 0 or 1. On IOException or BO errors the groups read so far are returned and the
     * error is logged.
     */
    private List<Group> getTeenServiceGroups(Integer pkSwitch)
    {
    	// Holds the string value of the group's sid 
    	// Ex 99-Y, need to parse out only 99 or some other group sid
    	String groupSIDraw = null;
    	String groupSID = null;
    	// Handler is used to retrieve the system id.
        RowDataHandler handler = null;
        // Hold the number of rows of information.
        int rowCount;
        // The object that holds the list of group's information.
        Object[] rows = null;
    	
        StationAdminService saService = StationAdminManager.getService();
    	GroupFindCriteria gfc = new GroupFindCriteria();
    	List<Group> groupList = new ArrayList<Group>();
                 
        gfc.setPkSwitch(pkSwitch);
        gfc.setGroupTypeCode("TEENSERVICE"); 
                       
        try
        {
             RowDataStore rds = saService.queryGroups(gfc, null);
             // Iteration is bounded by the available row count reported by the store, not by the
             // length of the rows array.
             rowCount = rds.getAvailableRowCount();
             rows = rds.getRows();
             
             // Loop over the rows returned and read each group
             if (rowCount >= 1)
             {
                  for (int i = 0; i < rowCount; i++)
                  {
                       Object row = rows[i];
                       
                       // See if we have a value to work with...
                       if(row != null)
                       {
                           handler = new SQLRowDataHandler();
                           // Column 1 of each row is taken as the raw SID string. A null value
                           // makes parseGroupSID throw IllegalArgumentException. The multi-catch
                           // below does not cover that exception, so it ends this method and
                           // propagates to its callers.
                           groupSIDraw = (String)handler.getValueAt(row, 1); 
                           
                           groupSID = parseGroupSID(groupSIDraw);
                           
                           // craft an query tail
                           String queryTail = " group_sid = "+ groupSID +" and (status_code = "+1+" or status_code = "+0+")";
                           
                           // call the read method from BO
                           Group grp = (Group)BO.read(Group.class, queryTail);
                            
                           // evaluate if non-null value.
                            if(grp != null)
                            {
                            	// add the group to the groupList
                            	groupList.add(grp);
                            }
                       }
                        
                  }
             }
        }
        catch(IOException | NoSuchBOException | BOException e)
        {
            Log.error(e,"Error getting TEENSERVICE groups");
        }
        return groupList;

    }
    
    
    /**
     * Keeps the text before the first dash, e.g. "12-A-B" splits into "12", "A", "B" and yields
     * "12". Text without a dash is returned whole. A null argument throws
     * IllegalArgumentException.
     */
    private String parseGroupSID(String groupSID)
    {
    	String retVal = null;
    	
    	if(groupSID !=null)
    	{
    	
    	if(groupSID.contains("-"))
    	{
    	String[] tempArray = groupSID.split("-");
    	retVal = tempArray[0];
    	}
    	else
    	{
    		retVal = groupSID;
    	}
    	}
    	else
    	{
    		throw new IllegalArgumentException();
    	}
    	
    	return retVal;
    }
    
    /**
     * Writes updatedSpName into the group's RING_TONE_PROFILE property row. SQL and persister
     * errors are logged, not rethrown, so one failing group does not stop the caller's loop. The
     * connection, result set and statement are closed in finally on every path.
     */
    private void updateRingtoneProfile(int groupSID, String updatedSpName)
    {
    	// Holds the connection to the db.
        Connection conn = null;
        // The statement to be used for the query.
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
            conn = getJDBCConnection();
            stmt = conn.prepareStatement(updateRingtoneProfileQry);
            // Parameter order follows the statement: 1 is the new value, 2 is the group SID.
            stmt.setString(1,updatedSpName);
            stmt.setInt(2,groupSID);
            
            rset = DBUtil.executeQuery(stmt, updateRingtoneProfileQry, "updateRingtoneProfileProperty");
        }
        catch(SQLException e)
        {
            Log.error("Error preparing SQL statement: " + stmt, e);
        }
        catch(PersisterException e)
        {
            Log.error("Error executing query:" + stmt, e);
        }
        finally
        {
            DBUtil.close(conn, rset, stmt);
        } 
    }
    /**
     * Shared by all instances; only rows whose property code is RING_TONE_PROFILE for the given
     * group are changed.
     */
    private static String updateRingtoneProfileQry = 
    "update in_grp_prop set value = ? where group_sid = ? and group_property_code='RING_TONE_PROFILE'";	
}

/*
 * Wraps the wake-up call admin interface of one switch for callers that work with local value
 * objects. Each method resolves the switch with getA2Summary(pkSwitch), gets the admin interface
 * for it from OPIServiceManager, turns names and keys into remote DOs (through SPKeyTranslator,
 * WUCTranslator or a SystemSPNaturalKeyDO built from a name), makes one or more remote calls and
 * copies the results back. A ProvisioningException from the remote interface is rethrown as a
 * RemoteException that carries only getMessage1(). The class keeps no state between calls, and
 * copyWakeUpSystemProfile chains a read and two writes in a fixed order.
 */
package strata.nortel.service.opi;

import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.genband.ws.wakeup.WakeUpCallSPDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/** Method level comments are in the interface that this Class implements **/
public class WakeUpCallServiceImpl extends BaseWebServiceImpl implements WakeUpCallService
{

    /**
     * Returns one WakeUpCallSP per remote profile, in the order the remote array gives them, each
     * built by WUCTranslator.fromA2WakeUpCallProfile.
     */
    public WakeUpCallSP[] getAllWakeUpCallProfiles( Integer pkSwitch ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallSPDO[] spDOs = null;
        // Starts as a zero-length array, so a null result from the remote call reaches the caller
        // as an empty array rather than null.
        WakeUpCallSP[] sps = new WakeUpCallSP[0];
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        try
        {
            spDOs = wkupService.getAllSystemProfiles();
            if (spDOs != null)
            {
                sps = new WakeUpCallSP[spDOs.length];
                for (int i = 0; i < spDOs.length; i++)
                {
                    sps[i] = WUCTranslator.fromA2WakeUpCallProfile(spDOs[i]);
                }
            }
        }
        catch (ProvisioningException e)
        {
            // The ProvisioningException is not set as the cause, so callers see only its
            // getMessage1() text; the same mapping is used by every method below.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return sps;
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#getAllWakeUpCallProfileNames(java.lang.Integer)
     */
    public String[] getAllWakeUpCallProfileNames( Integer pkSwitch ) throws RemoteException
    {
        // Returns only the profile names, read from the natural keys the remote call returns, so
        // names[i] is the name of keys[i].
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        
        String[] names = new String[0];
        SystemSPNaturalKeyDO[] keys = null;
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        try
        {
            keys = wkupService.getAllSystemProfileNames();
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        // A null key array leaves names as the zero-length array set above.
        if (keys != null)
        {
            names = new String[keys.length];
            for (int i = 0; i < keys.length; i++)
            {
                names[i] = keys[i].getName();
            }
        }
        return names;
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#getWakeUpCallProfile(java.lang.Integer, java.lang.String)
     */
    public WakeUpCallSP getWakeUpCallProfile( Integer pkSwitch, String profileName ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        // Starts as a new empty WakeUpCallSP, so when the remote call returns null for an unknown
        // name the caller gets this blank object and not null.
        WakeUpCallSP sp = new WakeUpCallSP();
        WakeUpCallSPDO spDO;
        // The key is built straight from the name string here, unlike the remove and modify
        // methods, which translate a SystemSPNaturalKey.
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        try
        {
            spDO = wkupService.getSystemProfile(key);
            if (spDO != null)
            {
                sp = WUCTranslator.fromA2WakeUpCallProfile(spDO);
            }
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return sp;
    }

    /**
     * Translation runs before the try block, so only exceptions from addSystemProfile itself are
     * turned into RemoteException.
     */
    public void addWakeUpCallProfile( Integer pkSwitch, WakeUpCallSP wuProfile ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        WakeUpCallSPDO spDO = WUCTranslator.toA2WakeUpCallProfile(wuProfile);
        try
        {
            wkupService.addSystemProfile(spDO);
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * originalKey picks the stored profile and newSP carries the replacement values; both are
     * translated before the remote call.
     */
    public void modifyWakeUpCallProfile( Integer pkSwitch, SystemSPNaturalKey originalKey, WakeUpCallSP newSP )
            throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(originalKey);
        WakeUpCallSPDO spDO = WUCTranslator.toA2WakeUpCallProfile(newSP);
        try
        {
            wkupService.modifySystemProfile(keyDO, spDO);

        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#removeWakeUpCallProfile(java.lang.Integer,
     *      strata.nortel.service.opi.vo.SystemSPNaturalKey)
     */
    public void removeWakeUpCallProfile( Integer pkSwitch, SystemSPNaturalKey key ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);

        try
        {
            wkupService.removeSystemProfile(keyDO);
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Sends newDomainList to setDomainsForSystemProfile for the profile named by profileName.
     */
    public void assignDomainsForWakeUp( Integer pkSwitch, String profileName,
                                        ArrayList<String> originalDomainList,
                                        ArrayList<String> newDomainList ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);

        // The array is sized to the list and filled in iteration order through count; for example
        // ["a", "b"] gives two DomainNaturalKeyDO objects named "a" and "b", and an empty list
        // sends a zero-length array.
        DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
        DomainNaturalKeyDO domainDO;
        int count = 0;
        for (Iterator<String> i = newDomainList.iterator(); i.hasNext();)
        {
            String domain = i.next();
            domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);
            domainNamesToAssign[count++] = domainDO;
        }
        try
        {
            wkupService.setDomainsForSystemProfile(key, domainNamesToAssign);
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    public String[] getAllDomainsForWakeupProfile( Integer pkSwitch,
                                                 SystemSPNaturalKey originalKey ) throws RemoteException
    {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        DomainNaturalKeyDO a2Domains[];
        String[] domainNames = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(originalKey);

        try
        {
            a2Domains = wkupService.getAllDomainsForSystemProfile(keyDO);
            if (a2Domains != null)
            {
                domainNames = new String[a2Domains.length];
                for (int i = 0; i < a2Domains.length; i++)
                {
                    DomainNaturalKeyDO a2Domain = a2Domains[i];
                    domainNames[i] = a2Domain.getName();
                }
            }
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return domainNames;
    }

    /**
     * Returns the domain names linked to the profile in the order the remote call returns them, or
     * a zero-length array when it returns null.
     */
    public String[] getAllDomainsForWakeUpProfile( Integer pkSwitch,
                                                   SystemSPNaturalKey originalKey ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        DomainNaturalKeyDO a2Domains[];
        String[] domainNames = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(originalKey);

        try
        {
            a2Domains = wkupService.getAllDomainsForSystemProfile(keyDO);
            if (a2Domains != null)
            {
                domainNames = new String[a2Domains.length];
                for (int i = 0; i < a2Domains.length; i++)
                {
                    DomainNaturalKeyDO a2Domain = a2Domains[i];
                    domainNames[i] = a2Domain.getName();
                }
            }
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return domainNames;
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#removeAllDomainsFromWakupProfile(java.lang.Integer,
     *      java.lang.String)
     */
    public void removeAllDomainsFromWakupProfile( Integer pkSwitch, String profileName )
            throws RemoteException
    {
        // The profile is named by a plain string and wrapped in a SystemSPNaturalKeyDO, not
        // translated from a SystemSPNaturalKey.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        try
        {
            wkupService.removeAllDomainsFromSystemProfile(key);
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Builds one DomainNaturalKeyDO per string in domainToAdd, keeping its order; a null array
     * fails with NullPointerException at its length before any remote call is made.
     */
    public void addDomainsForWakeUpProfile( Integer pkSwitch, SystemSPNaturalKey systemSPKey,
                                          String[] domainToAdd ) throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);

        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(systemSPKey);
        DomainNaturalKeyDO domain;
        DomainNaturalKeyDO domainList[] = new DomainNaturalKeyDO[domainToAdd.length];

        for (int i = 0; i < domainToAdd.length; i++)
        {
            domain = new DomainNaturalKeyDO();
            domain.setName(domainToAdd[i]);
            domainList[i] = domain;
        }
        try
        {
            wkupService.addDomainsForSystemProfile(keyDO, domainList);
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#copyWakeUpSystemProfile(java.lang.Integer,
     *      strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP,
     *      java.lang.String, boolean)
     */
    public void copyWakeUpSystemProfile( Integer pkSwitch, WakeUpCallSP profile,
                                         String newprofilename, boolean doesAddmemberships )
            throws RemoteException
    {
        // The new name is checked before the switch is looked up, so a null or empty name fails at
        // once with a RemoteException whose text comes from the WS_MISSING_REQUIRED_PARM system
        // message.
        if (StringUtil.isEmpty(newprofilename))
        {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM",
                    new String[] { "Service Profile Name" });
            RemoteException re = new RemoteException(message.toString());
            throw re;
        }

        try
        {
            // ProvisioningException from any of the remote calls below, read or write, is mapped
            // to RemoteException by the single catch block.
            SwitchSummary a2Summary = getA2Summary(pkSwitch);
            WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
            DomainNaturalKeyDO[] domains = null;
            WakeUpCallSPDO spDO = WUCTranslator.toA2WakeUpCallProfile(profile);

            // The source profile's domains are read using the name still in spDO; this must happen
            // before setName below, since afterwards spDO carries the new name.
            if (doesAddmemberships == true)
            {
                domains = wkupService.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(spDO
                        .getName()));
            }

            // The translated source DO is reused with only its name changed, so the copy gets
            // every other setting of the given profile.
            spDO.setName(newprofilename);
            wkupService.addSystemProfile(spDO);

            // Domains are copied only when the flag was true and the source returned a non-null
            // array; if addSystemProfile throws, this step is not reached, and if this step
            // throws, the profile added above is not removed here.
            if (domains != null)
            {
                wkupService.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newprofilename),
                        domains);
            }
        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;

        }
    }

    /**
     * @see strata.nortel.service.opi.WakeUpCallService#getAllUsersForWakeUpProfile(java.lang.Integer,
     *      strata.nortel.service.opi.vo.SystemSPNaturalKey)
     */
    public String[] getAllUsersForWakeUpProfile( Integer pkSwitch, SystemSPNaturalKey originalKey ) throws RemoteException
    {
        // Returns the user names linked to the profile in the order the remote call returns them,
        // or a zero-length array when it returns null.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(a2Summary);
        UserNaturalKeyDO a2Domains[];
        String[] users = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(originalKey);

        try
        {
            a2Domains = wkupService.getAllUsersForSystemProfile(keyDO);
            if (a2Domains != null)
            {
                users = new String[a2Domains.length];
                for (int i = 0; i < a2Domains.length; i++)
                {
                    UserNaturalKeyDO a2Domain = a2Domains[i];
                    users[i] = a2Domain.getName();
                }
            }

        }
        catch (ProvisioningException e)
        {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return users;
    }

}

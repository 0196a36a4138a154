/*
 * Provisions mobile extension service profiles and mobile extension system feature XLAs on the
 * switch chosen by pkSwitch. Each method gets the switch summary from getA2Summary, asks
 * OPIServiceManager for one of two remote admin interfaces, and converts between this package's
 * value objects and the remote DO types, mostly through the translator classes. It then makes one
 * remote call, or a short chain of them when copying. Every ProvisioningException from those
 * remote calls is rethrown as a RemoteException that carries only the getMessage1 text. The class
 * declares no fields, so each call stands alone.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.MobExtnSystemFeatureXLATranslator;
import strata.nortel.service.opi.translation.MobileExtensionTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class MobileExtensionAdminServiceImpl extends BaseWebServiceImpl implements MobileExtensionAdminService {


    public MobileExtensionAdminServiceImpl() {
    }

    /**
     * Reduces the remote profile keys to their names, keeping the order the switch returns them
     * in.
     */
    public String[] getMobileExtensionServiceProfiles(Integer pkSwitch) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
        // Starts as an empty array so that a null reply from the switch gives callers zero names
        // rather than null.
        String[] serviceProfiles = new String[0];
        MobileExtensionServiceProfileAdminIF service = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        try {
            serviceProfilesDOs = service.getAllSystemProfiles();
        } catch (ProvisioningException e){
            // Only the getMessage1 text goes into the RemoteException; the ProvisioningException
            // itself is not attached as a cause.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if(serviceProfilesDOs != null){
            serviceProfiles = new String[serviceProfilesDOs.length];
            for(int i =0; i < serviceProfilesDOs.length;i++){

                SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                serviceProfiles[i] = profileName;
            }
        }

        return serviceProfiles;
    }


    /**
     * Looks a profile up by name and translates it; when the switch returns null, the caller gets
     * the blank profile built on the next lines.
     */
    public MobileExtensionSystemProfile getMobileExtensionServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        MobileExtensionSystemProfile sp = new MobileExtensionSystemProfile();

        MobileExtensionServiceProfileAdminIF service = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        try {
            MobileExtensionSystemProfileDO spDO = service.getSystemProfile(key);
            if(spDO != null) {
                sp = MobileExtensionTranslator.fromA2MobileExtensionSystemProfile(spDO);
                // The name check ignores case, so a profile named "_SYSTEM_DEFAULT_" matches just
                // as "_system_default_" does. For that profile both RCC modes are overwritten with
                // "none_selected" after translation, so whatever the switch stored for them is not
                // returned.
                if (sp.getName().equalsIgnoreCase("_system_default_"))
                {
                    sp.setSaimsRCCMode("none_selected");
                    sp.setSslRCCMode("none_selected");
                }
            }
        } catch (ProvisioningException pe){
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
        return sp;
    }

    /**
     * The key and the new contents are separate arguments, so the remote modify call receives the
     * existing profile key together with the replacement data.
     */
    public void modifyMobileExtensionServiceProfile(
            Integer pkSwitch, SystemSPNaturalKey profileToModify, MobileExtensionSystemProfile profile
    ) throws RemoteException {

        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF sp = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        // Both translations run before the try block, so any exception they throw propagates as it
        // is rather than as a RemoteException.
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileToModify);
        MobileExtensionSystemProfileDO spDO = MobileExtensionTranslator.toA2MobileExtensionSystemProfile(profile);


        try {
            sp.modifySystemProfile(keyDO, spDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    public void addMobileExtensionProfile(
            Integer pkSwitch,
            MobileExtensionSystemProfile sp
    )
            throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF mobileExensionService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        MobileExtensionSystemProfileDO spDO = MobileExtensionTranslator.toA2MobileExtensionSystemProfile(sp);
        try {
            mobileExensionService.addSystemProfile(spDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    public void removeMobileExtensionProfile(
            Integer pkSwitch,
            SystemSPNaturalKey key
    ) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF mobileExensionService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
        try {
            mobileExensionService.removeSystemProfile(keyDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Creates a new profile from the given one under a new name and, when copyDomains is true,
     * gives it the same domains as the source.
     */
    public void copyMobileExtensionSystemProfile(
        Integer pkSwitch,
        MobileExtensionSystemProfile sp,
        String newProfileName,
        boolean copyDomains
    ) throws RemoteException
    {
        // The name is checked before the switch is contacted, so an empty name fails with a
        // WS_MISSING_REQUIRED_PARM message and no remote call is made.
        if(StringUtil.isEmpty(newProfileName)){
            SystemMessage message =
                    new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
                    RemoteException re = new RemoteException(message.toString());
                    throw re;
        }

        try {
            SwitchSummary a2Summary = getA2Summary(pkSwitch);
            MobileExtensionServiceProfileAdminIF service = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
            DomainNaturalKeyDO[] domains = null;
            // The domains must be read under the source name before setName replaces it on this
            // same DO. For example, copying "Gold" to "Silver" reads Gold's domains, adds Silver,
            // and then assigns those domains to Silver.
            MobileExtensionSystemProfileDO spDO = MobileExtensionTranslator.toA2MobileExtensionSystemProfile(sp);
            if(copyDomains){
                //get all domains for the SP provided
                domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(spDO.getName()));
            }
            // If addSystemProfile fails, the exception is rethrown at once and no domain
            // assignment is attempted for the new name.
            spDO.setName(newProfileName);
            service.addSystemProfile(spDO);
            // domains stays null when copyDomains is false, and the switch may also return null,
            // so in either case the assignment step is skipped.
            if(domains != null){
                //assign all domains to the new profile
                service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
	 * Sets the domains of the given mobile extension profile.
	 */
    @Override
    public void assignDomainsForMobileExtension(
    		Integer pkSwitch,
			String profileName,
			ArrayList<String> domainsToAssign,
			ArrayList<String> domainsToUnassign) throws RemoteException {
    	
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF mobileExtensionService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);
        
  
        //key of the profile
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);

        DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[domainsToUnassign.size()];
        
        int count = 0;
        
        for(Iterator<String> i = domainsToUnassign.iterator(); i.hasNext(); ) 
        {
        	String domain = i.next();
            DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);
            domainNamesToAssign[count++] = domainDO;
        }
        
        try 
        {
	        mobileExtensionService.setDomainsForSystemProfile(key, domainNamesToAssign);
        } 
        catch (ProvisioningException e) 
        {
	        RemoteException re = new RemoteException(e.getMessage1());
	        throw re;
        }
    }


    /**
     * Reduces the remote user keys of one profile to their names; a null reply gives an empty
     * array.
     */
    public String[] getAllUsersForMobileExtensionProfile(Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey)
            throws RemoteException
    {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF mobileExtensionService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);

        String[] users = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(systemSPNaturalKey);
        try {
            UserNaturalKeyDO[] a2Users = mobileExtensionService.getAllUsersForSystemProfile(keyDO);
            if(a2Users != null){
                users = new String[a2Users.length];
                for(int i =0; i < a2Users.length;i++){
                    UserNaturalKeyDO a2User = a2Users[i];
                    users[i] = a2User.getName();
                }
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return users;
    }

    /**
     * Reduces the remote domain keys of one profile to their names; a null reply gives an empty
     * array.
     */
    public String[] getAllDomainsForMobileExtensionProfile(Integer pkSwitch, SystemSPNaturalKey key)
            throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobileExtensionServiceProfileAdminIF mobileExtensionService = OPIServiceManager.getMobileExtensionSPAdminService(a2Summary);

        String[] domainNames = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
        try {
            DomainNaturalKeyDO[] a2Domains = mobileExtensionService.getAllDomainsForSystemProfile(keyDO);
            if(a2Domains != null){
                domainNames = new String[a2Domains.length];
                for(int i =0; i < a2Domains.length;i++){
                    DomainNaturalKeyDO a2Domain = a2Domains[i];
                    domainNames[i] = a2Domain.getName();
                }
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return domainNames;
    }

	@Override     
    public MobExtnSystemFeatureXLA getMobileExtensionSystemFeatureXLA(
			Integer pkSwitch, 
			String systemFeatureXLAName) throws RemoteException
	{

        // The DO and the value object created here are only placeholders: both are replaced inside
        // the try block, and a failure there throws instead of returning them.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobExtnSystemFeatureXLADO sysFeatXlaDO = new MobExtnSystemFeatureXLADO();
        MobExtnSystemFeatureXLA sysFeatXla = new MobExtnSystemFeatureXLA();

        MobExtnSystemFeatureXLAAdminIF systemData = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);

        try 
        {
        	// The feature XLA is looked up by the name passed in, wrapped in a
        	// FeatureXLANaturalKeyDO.
        	FeatureXLANaturalKeyDO in0 = new FeatureXLANaturalKeyDO(systemFeatureXLAName);
        	sysFeatXlaDO = systemData.getMobExtnSystemFeatureXLA(in0);
        	sysFeatXla = MobExtnSystemFeatureXLATranslator.fromA2MobileExtensionSystemProfile(sysFeatXlaDO);
        } 
        catch (ProvisioningException pe) 
        {
        	RemoteException re = new RemoteException(pe.getMessage1());
        	throw re;
        }
        
        return sysFeatXla;
    }	
	
	@Override
	public String[] getMobileExtensionSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException
    {
		// Lists the names of all feature XLAs, using the same null-to-empty rule as the profile
		// listing.
		MobExtnSystemFeatureXLADO[] sysFeatXlaDOs = null;
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];				         
        MobExtnSystemFeatureXLAAdminIF systemData = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);
        
        try
        {
        	sysFeatXlaDOs = systemData.getAllMobExtnSystemFeatureXLA();
        } 
        catch (ProvisioningException e)
        {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }      
        if(sysFeatXlaDOs != null)
        {
        	sysFeatXla = new String[sysFeatXlaDOs.length];
        	for(int i =0; i < sysFeatXlaDOs.length;i++)
        	{
        		MobExtnSystemFeatureXLADO systemSPNaturalKeyDO = sysFeatXlaDOs[i];
        		String profileName = systemSPNaturalKeyDO.getName();
        		sysFeatXla[i] = profileName;
        	}
        }      
        return sysFeatXla;
    }

	@Override
	public void addMobileExtensionSystemFeatureXLA(
			Integer pkSwitch, 
			MobExtnSystemFeatureXLA featureXLA) throws RemoteException
	{

        SwitchSummary a2Summary = getA2Summary(pkSwitch);           
        MobExtnSystemFeatureXLAAdminIF systemData = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);
        // The translator is called with the feature XLA value object, despite the profile wording
        // in its method name.
        MobExtnSystemFeatureXLADO featureXLADO = MobExtnSystemFeatureXLATranslator.toA2MobileExtensionSystemProfile(featureXLA);

        try
        {
        	systemData.addSystemFeatureXLA(featureXLADO);
        } 
        catch (ProvisioningException e)
        {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }

	@Override
	public void modifyMobileExtensionSystemFeatureXLA(
			Integer pkSwitch, 
			FeatureXLANaturalKey featureXLANameToModify,
			MobExtnSystemFeatureXLA featureXLA) throws RemoteException
	{

        SwitchSummary a2Summary = getA2Summary(pkSwitch);          
        MobExtnSystemFeatureXLAAdminIF systemData = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);
        // Only the name is taken from the key object, to build the remote FeatureXLANaturalKeyDO
        // that picks which feature XLA gets the new contents.
        FeatureXLANaturalKeyDO featureXLANameToModifyDO = new FeatureXLANaturalKeyDO(featureXLANameToModify.getName());
        MobExtnSystemFeatureXLADO featureXLADO = MobExtnSystemFeatureXLATranslator.toA2MobileExtensionSystemProfile(featureXLA);

        try
        {
        	systemData.modifySystemFeatureXLA(featureXLANameToModifyDO, featureXLADO);
        } 
        catch (ProvisioningException e)
        {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }      
    }

	@Override        
	public void removeMobileExtensionSystemFeatureXLA(
			Integer pkSwitch, 
			FeatureXLANaturalKey featureXLAName) throws RemoteException
	{
        SwitchSummary a2Summary = getA2Summary(pkSwitch);           
        MobExtnSystemFeatureXLAAdminIF systemData = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);
        // Removal identifies the feature XLA only by the name taken from the key.
        FeatureXLANaturalKeyDO featureXLANameDO = new FeatureXLANaturalKeyDO(featureXLAName.getName());

        try
        {
        	systemData.removeSystemFeatureXLA(featureXLANameDO);
        } 
        catch (ProvisioningException e)
        {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }        
    }
}

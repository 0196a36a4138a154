package strata.pswitch.a2;

import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.location.LocationHierarchyDO;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyDO;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Switch;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.DomainAdminService;
import strata.nortel.service.opi.LocaleAdminService;
import strata.nortel.service.opi.LocationService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.vo.CosDomainData;
import strata.nortel.service.opi.vo.Locale;
import strata.nortel.service.opi.vo.LocationInfo;
import strata.util.ParserException;
import strata.util.PropertyTypeException;

/**
 * Pulls configuration from the AS for the target switch into the local domain and switch objects:
 * password policies, PMC password policies, locations, locales, aliases, class of service,
 * ring-tone service profiles, and sub-domains that no longer exist.
 */
public class A2DataSyncJob extends AbstractA2DataSyncJob {

    /**
     * When null, the domain queries cover every domain on the switch; otherwise they are limited
     * to this one name.
     */
    private String domainName = null;
    
    private Switch targetA2 = null;
    
    private DomainAdminService domainService;
    
    private LocaleAdminService localeService;
    
    private LocationService locationService;

    /**
     * Process Password Policies
     */
    private void processPasswordPolicies()
    	throws ProvisionException, RemoteException
    {	
        PasswordPolicyAdminIF passwordService = OPIServiceManager.getPasswordPolicyAdminService(this.targetA2Summary);

        PasswordPolicyDO[] policies = passwordService.getAllPasswordPolicies();
        
        //
        // Clear and re-populate the PasswordPolicies array on the A2 Switch Config
        // 
        this.targetA2.getConfig().removeChild("PasswordPolicies");

        // clear password policy cache
        OPIManager.getPasswordPolicyAdminService(this.targetA2Summary.pkSwitch).clearA2PasswordPolicyCache();

        for ( int i = 0; i < policies.length; i++ )
        {
            PasswordPolicyDO pp = policies[i];

            Log.info("Imported PasswordPolicy: " + pp.getName());

            // Array index i maps straight to the slot PasswordPolicies[i]; an empty policy array
            // leaves the child removed.
            this.targetA2.setConfigPropertyValue("PasswordPolicies[" + i + "].name", pp.getName());
        }

        try {
        	this.targetA2.store();
        	// After a successful store, the switch manager's cached config for this switch is set
        	// to null and the password policy property-type cache is cleared, so later reads pick
        	// up the new list. A failure in any of the three steps is logged, not thrown.
        	SwitchManager.getSwitchManager().getSwitch(this.targetA2Summary.getPkSwitch()).p_Config=null;
        	PropertyTypeManager.clearCache(24, "A2_PASSWORD_POLICY" );
        	
        } catch (Exception e) {
            Log.error(e, "Error saving AS with Password Policies.");
        }
    }

    /**
     * Process PMC Password Policies
     */
    private void processPMCPasswordPolicies(){
    	
        try {
            // With no target summary the step is skipped without logging; any failure is logged
            // and not rethrown.
            if ( this.targetA2Summary != null ) {
            	OPIManager.getPmcPasswordPolicyAdminService(this.targetA2Summary.getPkSwitch()).processPMCPasswordPolicies();
            }
        } catch (Exception e) {
            Log.error(e, "Error processing AS PMC Password Policies.");
        }
    }


    
    /**
     * 
     * Process locations for each A2 domain
     * 
     */
    private void processLocations(Collection domains)
    {
      
        try {
        	Integer switchId = 0;
        	LocationService locationService = null;
 
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
            	 // A fresh list per domain collects the fetched locations with duplicates dropped
            	 // by equals(), keeping the order in which each first appears.
            	 List<LocationInfo> list = new ArrayList<LocationInfo>();
                A2Domain domain = (A2Domain)iter.next();
                // A new location service is fetched only when this domain's switch key differs
                // from the previous domain's, so consecutive domains on one switch share a single
                // service.
                if (locationService == null || domain.getPkSwitch() != switchId) {
                	switchId = domain.getPkSwitch();
                	locationService = OPIManager.getLocationAdminService(switchId);
                }
                List<LocationInfo> locs = locationService.getLocations(domain.getName());
                int count = locs.size();
                LocationInfo[] allLocs = new LocationInfo[count];
                for(int y=0;y < locs.size(); y++){
                	if(! list.contains(locs.get(y))){
                	list.add(locs.get(y));
                }
                }
                
                // clear old locations
                domain.getConfig().removeChild("Locations");
                // Sub-domains read the location hierarchy of their root domain, found through the
                // root SID, while root domains use their own name.
                String rootDomainName = null;
                LocationInfo[] dls = list.toArray(new LocationInfo[]{});
                if(domain.isSubDomain()){
                	rootDomainName = OPIManager.getInstance().getA2Domain(domain.getRootDomainSID()).getName();
                }else{
                	rootDomainName = domain.getName();
                }
                LocationHierarchyDO[] locationHierarchy = locationService.getAllLocationHierachyForDomain(rootDomainName);
                Map<String, String> locationHMap = new HashMap<String, String>();
                // Locations with no parent map to "root". For example, A (no parent) and B (parent
                // A) give {A: "root", B: "A"}; a location absent from the hierarchy gets a null
                // parentLocation.
                String rootLocationName = "root"; 
                for(int i=0; i<locationHierarchy.length; i++){
                	if(locationHierarchy[i].getParent()!= null){
                		locationHMap.put(locationHierarchy[i].getCurrent().getName(), locationHierarchy[i].getParent().getName());	
                	}else{
                		locationHMap.put(locationHierarchy[i].getCurrent().getName(), rootLocationName);
                	}
                }
                
                
                
                // At most one location name counts as enabled for the domain; the comparison below
                // ignores case, and every other location is stored as "false".
                String locationEnabledForDomain = locationService.getLocationForDomain(domain.getName());
                
                
                // iterate Locations
                for( int i = 0; i < dls.length; i++ )
                {
                    LocationInfo dl = dls[i];
                    Boolean alocationEnabledForDomain = false;
                    String parentLocationName = locationHMap.get(dl.getLocation());
                    try
                    {
                        Log.info("Location: " + dl.getLocation() + " for domain: " + domain.getName());
                        domain.setPropertyValue("Locations[" + i + "].location", dl.getLocation());
                        domain.setPropertyValue("Locations[" + i + "].description", dl.getLocationDesc());
                        if(locationEnabledForDomain.equalsIgnoreCase(dl.getLocation())){
                        	alocationEnabledForDomain = true;
                        }else{
                        	alocationEnabledForDomain = false;
                        }
                        // Failures setting enabled or parentLocation are ignored, while failures
                        // on location or description are logged below.
                        try
                        {
                            domain.setPropertyValue("Locations[" + i + "].enabled", alocationEnabledForDomain.toString());
                            domain.setPropertyValue("Locations[" + i + "].parentLocation", parentLocationName);
                        }
                        catch ( Exception inReallyNoProblem )
                        {
                        }
                    }
                    catch ( PropertyTypeException pte )
                    {
                        Log.error(pte, "Error setting values for A2 Domain Locations <" + dl.getLocation() + "> <" + dl.getLocationDesc() + "> <" + alocationEnabledForDomain.toString() + "> <" + locationHMap.get(dl.getLocation()) + ">");
                    }
                }
                
                // Each domain is stored on its own, so a failed store is logged and the following
                // domains are still processed.
                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }

            // Caches are cleared only after every domain has been processed; an exception escaping
            // the loop skips both clears.
            PropertyTypeManager.clearCache(24, "A2_DOMAIN_LOCATION" );
            PropertyTypeManager.clearCache(1, "SIP_LOCATION" );
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locations");
        }
    }
    
    /**
     * 
     * Process locales for each A2 domain
     * 
     */
    private void processLocales(Collection domains)
    {
      
        try {
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
                A2Domain domain = (A2Domain)iter.next();
                // clear pervious locales
                domain.getConfig().removeChild("Locales");
                List<Locale> locales = localeService.getLocalesBydomain(domain.getName(), domain.getPkSwitch());
                // iterate locales
                for( int i = 0; i < locales.size(); i++)
                {
                    Locale locale = locales.get(i);
                    try
                    {
                        Log.info("Locale: " + locale.getName() + " for domain: " + locale.getDesc());
                        domain.setPropertyValue("Locales[" + i + "].name", locale.getName());
                        domain.setPropertyValue("Locales[" + i + "].description", locale.getDesc());
                        domain.setPropertyValue("Locales[" + i + "].default", locale.getDefaultLocaleDomain());
                        domain.setPropertyValue("Locales[" + i + "].enabled", locale.getIsEnable()+"");
                        // defaultLocale is rewritten on every pass, so the last locale in the list
                        // sets the value that is kept.
                        domain.setPropertyValue("defaultLocale", locale.getDefaultLocaleDomain());
                    }
                    catch ( PropertyTypeException pte )
                    {
                        Log.error(pte, "Error setting values for AS Domain Locales <" + locale.getName() + "> <" + locale.getDesc() + ">");
                    }
                }
                
                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }

            PropertyTypeManager.clearCache(24, "A2_DOMAIN_LOCALE" );
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locales");
        }
    }
    
    
    /**
     * 
     * Process aliases for each domain
     * 
     */
    private void processAliases(Collection domains)
    {
      
        try {
            for (Iterator iter = domains.iterator(); iter.hasNext();)
            {
                A2Domain domain = (A2Domain)iter.next();
                DomainAliasNaturalKeyDO[] aliasDOs = domainService.getDomainAlias(domain.getPkSwitch(), domain.getName());

                // clear pervious aliases
                domain.getConfig().removeChild("DomainAliases");
                
                // A null alias array still leaves DomainAliases removed and stores the domain with
                // no aliases.
                if ( aliasDOs != null )
                {
                    // iterate alias DOs
                    for( int i = 0; i < aliasDOs.length; i++ )
                    {
                        DomainAliasNaturalKeyDO aliasDO = aliasDOs[i];

                        try
                        {
                            Log.info("DomainAlias: " + aliasDO.getName() + " for domain: " + domain.getName());
                            domain.setPropertyValue("DomainAliases[" + i + "].name", aliasDO.getName());
                            domain.setPropertyValue("DomainAliases[" + i + "].displayName", aliasDO.getDisplayName());
                        }
                        catch ( PropertyTypeException pte )
                        {
                            Log.error(pte, "Error setting values for AS Domain Aliases <" + aliasDO.getName() + "> <" + aliasDO.getDisplayName() + ">");
                        }
                    }
                    
                }
                
                try {
                    domain.store();
                } catch (Exception e) {
                    Log.error(e, "Error saving AS Domain.");
                }
            }
        }
        catch ( Exception e )
        {
            Log.error(e, "Exception while retrieving Domain Locales");
        }
    }
    
    
    private void processClassOfService(Collection domains)
    throws RemoteException, ParserException
    {
        CosDomainData[] cosDomainDatas = null;
        
        // Maps each domain to its class-of-service array. The parser runs once over all domains,
        // so an exception while reading any one domain means nothing is parsed.
        HashMap map = new HashMap();
        
        try
        {
            for (Iterator iter = domains.iterator(); iter.hasNext();) {
                
                A2Domain domain = (A2Domain)iter.next();
                
                cosDomainDatas = OPIManager.getCosAdminService().getAllDomainCos(domain.getPkSwitch(), domain.getName());
                
                map.put(domain, cosDomainDatas);
            }
            
            new COSParser().parse(map);            
        }
        catch ( Exception pe )
        {
            
            Log.error(pe, "Error reading in AS COS from OPI");
        
        }
     }
    
    /**
     * 
     * Process ring-tone service profiles for each domain
     * 
     * 
     */
    private void processRingToneSPs(Collection domains)
    throws RemoteException, ParserException
    {
        SystemSPNaturalKeyDO[] serviceProfiles = null;
        
        HashMap map = new HashMap();
        
        // The service is fetched outside the try, and only ProvisioningException is caught below;
        // RemoteException reaches the caller.
        RingToneServiceProfileAdminIF ringToneService = OPIServiceManager.getRingToneServiceProfileAdminService(this.targetA2Summary);
                
        try
        {

            for (Iterator iter = domains.iterator(); iter.hasNext();) {

                A2Domain domain = (A2Domain)iter.next();
                
                // The domain key carries only the name.
                DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO();
                
                domainKey.setName(domain.getName());
                
                serviceProfiles = ringToneService.getAllSystemProfilesForDomain(domainKey);
                
                map.put(domain, serviceProfiles);
            }
            
            new RingToneSPParser().parse(map);            
        }
        catch ( ProvisioningException pe )
        {
            
            Log.error(pe, "Error reading in AS COS from OPI");
        
        }
    }    
    
    
    private BOCollection getRootDomainList()
    {
        BOCollection domains;
        String andClause = "";
        // DBUtil.q wraps the name before it is placed into the SQL text.
        if ( this.domainName != null )
        {
            andClause = " AND DOMAIN_NAME = " + DBUtil.q(this.domainName);
        }
        
        try {
            // Root domains have no parent SID, and templates are excluded. On failure this returns
            // null, so callers have to handle null.
            domains = BO.readCollection(
                                A2DomainBOKey.class,
                                "PK_SWITCH = " + this.targetA2Summary.getPkSwitch() + andClause + " AND PARENT_A2_DOMAIN_SID IS NULL AND IS_TEMPLATE = 'N'"
                            );
            
        } catch (Exception e) {
            Log.error(e);
            domains = null;
        }
        
        return domains;
        
    }
    
    private BOCollection getSubDomainList()
    {
        BOCollection domains;
        String andClause = "";
        if ( this.domainName != null )
        {
            andClause = " AND DOMAIN_NAME = " + DBUtil.q(this.domainName);
        }
        
        try {
            // Any domain with a parent SID is returned, template or not; null is returned on
            // failure.
            domains = BO.readCollection(
                                A2DomainBOKey.class,
                                "PK_SWITCH = " + this.targetA2Summary.getPkSwitch() + andClause + " AND PARENT_A2_DOMAIN_SID IS NOT NULL"
                            );
            
        } catch (Exception e) {
            Log.error(e);
            domains = null;
        }
        
        return domains;
        
    }


    // Delete all sub-domains that do not match up with those in AS
    private void checkSubDomains(A2Domain c3cParentDomain) {
    	Log.debug("Checking AS for matching SubDomains for: " + c3cParentDomain.getName());
          	
    	DomainAdminIF domainService =
            OPIServiceManager.getDomainAdminService(this.targetA2Summary);
    	
    	DomainNaturalKeyDO[] allA2ChildDomainNames=null;
    	
        try{
        	allA2ChildDomainNames = domainService.getAllChildrenDomainNames(new DomainNaturalKeyDO(c3cParentDomain.getName()));
        }catch(Exception e1){
        	e1.printStackTrace();
        }
        
        // Walks the local sub-domain tree depth first. A sub-domain whose name has no exact,
        // case-sensitive match among the AS children of this parent is deleted.
        for (Iterator iter = c3cParentDomain.getSubDomains().iterator(); iter.hasNext();) {

        	A2Domain domainInC3C = (A2Domain) iter.next();

        	boolean found=false;
        	if(allA2ChildDomainNames != null) {
        		for(int i=0;i<allA2ChildDomainNames.length;i++) {
        			if(domainInC3C.getName().equals(allA2ChildDomainNames[i].getName())) {
        				found=true;
        				Log.debug("Found a matching Sub Domain in AS for: " + domainInC3C.getName());
        				break;
        			}
        		}
        	}
        	
        	if(!found) {
        		
        		try{
            		Log.info("Deleting C3C Domain " + domainInC3C.getName() + " Does Not Exist In AS");        		
            		// The store call after delete persists the removal; a failure is logged and
            		// the walk moves on to the next sibling.
            		domainInC3C.delete();
            		domainInC3C.store();
            	} catch(BOException boe){
            		Log.error(boe,"Error Removing Domain " + domainInC3C.getName());
            	}	
        		
        	} else {
        		// Only sub-domains that still exist in AS are descended into, so a deleted
        		// sub-domain's children are not visited here.
        		checkSubDomains(domainInC3C);
        	}
        }
    }    
        
}

/*
 * Reads A2 domain records and their sub-domain trees from the database, copies inherited settings
 * from a root or parent domain onto a sub-domain's config tree, and refreshes a domain's service
 * list and service resources from the OPI provisioning services. The tree readers load starting
 * records, then query children by parent SID and recurse, appending every level to one shared flat
 * collection. Inheritance first removes the sub-domain's child config of a given code, then
 * rewrites it through indexed property paths such as "DomainServices[0].name". Translation names
 * are made domain-specific by suffixing or timestamping them, and each new name is validated
 * against one property type. listDomainConfigsDiff returns labels for the settings that differ
 * between an edited domain and its original copy.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ims.opi.ProvisionException;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainDO;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import strata.admin.GABLDAPCapabilityDelegate;
import strata.admin.LDAPCapabilityDelegate;
import strata.admin.ServiceResource;
import strata.admin.WebCollabServiceDelegate;
import strata.common.bo.A2Domain;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.time.TimeManager;
import strata.nortel.service.opi.vo.SLRLDAPInfo;
import strata.nortel.service.opi.vo.SLRLDAPSchemaInfo;
import strata.nortel.service.opi.vo.WebCollaborationData;
import strata.util.ParserException;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * Utility methods for A2 domains
 *
 */
public class A2DomainUtils implements Serializable {
	static final long serialVersionUID = -8129763196571667189L;
	public static final String ORIGINAL_LOCATION_NAME = "originalLocationName";
	public static final String OTHER_LOCATION_NAME = "Other";
	/**
	 * Value of a Location config's parentLocation property that marks a top-level location;
	 * getLocationName then returns the full location string unchanged.
	 */
	public static final String ROOT_PARENT_LOCATION_NAME = "root";
	public static final String ADD_LOCATION_BUTTON_ACTION = "AddLocation";
	public static final String MODIFY_LOCATION_BUTTON_ACTION = "ModifyLocation";
	/**
	 * Separator between levels of a fully qualified location such as Canada.NCI.Ottawa;
	 * getLocationName skips exactly one character for it after the parent part.
	 */
	public static final String LOCATION_DELIMITER = ".";
	public static final String DISPLAY_DEPRECATED_LOCATIONS = "DisplayDeprecatedLocations";

    /**
      * Returns a flat list of the top level domain with the parent's name and all of its sub domains
     * @param _parent
     * @param a2Summary
     * @return BOCollection
	  */
	 public static BOCollection getDomainList(A2Domain _parent, SwitchSummary a2Summary) {
	  BOCollection flatDomainList = new BOCollection();
	  try {
	   // Only records with no parent SID match, so a sub-domain that shares the given name is not
	   // picked up here.
	   BOCollection domainList = BO.readCollection(A2DomainBOKey.class, "PK_SWITCH = "+ a2Summary.getPkSwitch()+" AND PARENT_A2_DOMAIN_SID IS NULL  AND DOMAIN_NAME = "+DBUtil.q(_parent.getName()));
	   // The top-level matches go in first, so the flat list always starts with the roots and
	   // their descendants follow.
	   flatDomainList.addAll(domainList);

	   //recursively populate the flat list with sub domains:
	   Iterator i = domainList.iterator();
	   while(i.hasNext()) {
	    A2Domain a2Domain = (A2Domain)i.next();
	    // Besides filling the flat list, the recursion sets the subDomains field on every record
	    // it visits, leaving each record holding its own child collection.
	    recursiveReadC3CSubDomains(a2Domain, flatDomainList, a2Summary);
	   }
	  }
	  catch (Exception e) {
	   // Any failure is only logged, and whatever was gathered before it is returned, so callers
	   // cannot tell a failed read from a domain with no children.
	   Log.error(e);
	  }

	  return flatDomainList;
	 }
    /**
      * Returns a flat list of the domains with the given name and all of their sub domains
     * @param parentDomainName
     * @param a2Summary
     * @return BOCollection
      */
     public static BOCollection getDomainList(String parentDomainName, SwitchSummary a2Summary) {
      BOCollection flatDomainList = new BOCollection();
      try {
       // Unlike the other overload, there is no parent-SID filter, so sub-domains with this name
       // match as well and their subtrees are read too.
       BOCollection domainList = BO.readCollection(A2DomainBOKey.class, "PK_SWITCH = "+ a2Summary.getPkSwitch()+" AND DOMAIN_NAME = "+DBUtil.q(parentDomainName));
       flatDomainList.addAll(domainList);

       //recursively populate the flat list with sub domains:
       Iterator i = domainList.iterator();
       while(i.hasNext()) {
        A2Domain a2Domain = (A2Domain)i.next();
        recursiveReadC3CSubDomains(a2Domain, flatDomainList, a2Summary);
       }
      }
      catch (Exception e) {
       Log.error(e);
      }

      return flatDomainList;
     }
 /**
  * Recursive read to find all potential sub domains
  * @param _parent
  * @param _list the list to add all sub domains to
  */
	 public static void recursiveReadC3CSubDomains(A2Domain _parent, Collection _list, SwitchSummary a2Summary)
 {
  // ok read in sub domains and recurse..
  BOCollection subDomains = getChildren(_parent, a2Summary);
  // The field is overwritten even when the read failed and returned null.
  _parent.subDomains = subDomains;
  // A null result from getChildren means the read failed; that branch simply stops growing and no
  // error reaches the caller.
  if(subDomains != null) {
   // All children of a node are appended before any grandchild. For a root R with children A and
   // B, where A has child A1, the list ends up as R, A, B, A1.
   _list.addAll(subDomains);
   Iterator i = subDomains.iterator();
   while(i.hasNext()) {
    A2Domain c3 = (A2Domain)i.next();
    recursiveReadC3CSubDomains(c3,_list, a2Summary);
   }
  }
 }

 /**
  * Reads the direct children of a domain on the same switch by matching PARENT_A2_DOMAIN_SID to
  * the domain's SID. A read failure is logged and null is returned instead of throwing, which the
  * recursive reader treats as a leaf.
  */
 public static BOCollection getChildren(A2Domain _parent, SwitchSummary a2Summary)
 {
  try {
   return BO.readCollection(A2DomainBOKey.class, "PK_SWITCH = "+ a2Summary.getPkSwitch()+" AND PARENT_A2_DOMAIN_SID = "+_parent.getSID());
  }
  catch(Exception e) {
   Log.error(e);
  }

  return null;
 }
	 
	 
	 /**
	  * Asks the domain admin service for the root of the named domain, then loads the top-level
	  * A2Domain record with that root's name on the same switch. Returns null when the service
	  * gives no root, the root has no name, or any step fails.
	  */
	 public static A2Domain getRootDomain(DomainAdminService domainService, DomainNaturalKeyDO key, SwitchSummary a2Summary) {
	  DomainDO rootDomain = null;
        A2Domain domain = null;
        String andClause = null;
        try {	
	   rootDomain = domainService.getRootDomain(a2Summary.getPkSwitch(), key.getName());
	   String rootDomainName = null; 
	   if ( rootDomain != null ) {   
	    rootDomainName = rootDomain.getName();
	   }
	
	   // The database read is skipped when no root name came back, leaving the result null.
	   if ( rootDomainName != null ) {   
	    andClause = " AND DOMAIN_NAME = " + DBUtil.q(rootDomainName);	
	    // Restricting to a null parent SID makes sure the record found is a top-level domain, not
	    // a sub-domain that shares the name.
	    domain = (A2Domain)BO.read(A2DomainBOKey.class, "PK_SWITCH = "+ a2Summary.getPkSwitch() + " AND PARENT_A2_DOMAIN_SID IS NULL " + andClause);  
	   }
	  
	  } catch (ProvisioningException e) {
	   // ProvisioningException is logged through getMessage1 rather than as the exception object.
	   Log.error(e.getMessage1());
	   e.printStackTrace();
	  } catch (RemoteException e) {
	   Log.error(e);
	   e.printStackTrace();
	  } catch (Exception e) {
	   Log.error(e);
	  }
	  
	  return domain; 
	 }


 
	 /**
	  * Climbs the parent chain one database read per level until a record has no parent SID.
	  * Example: SID 30 with parent 20, whose parent is 10 with no parent, reads 30, 20 and 10 and
	  * returns record 10.
	  */
	 public static A2Domain getRootDomain(Integer domainSid) 
	 {
	  A2Domain parentDomain = null;
	  try {
	   parentDomain = (A2Domain)BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + DBUtil.q(domainSid));
	   // A null parent SID is the stopping point; otherwise the method recurses with the parent's
	   // SID.
	   if (parentDomain.getParentDomainSID() == null) {
	    return parentDomain;
	   } else {
	    return getRootDomain(parentDomain.getParentDomainSID());
	   }	    	    
	  }
	  catch(Exception e)
	  {
	   // An error is logged in the level where it happens, and that level's value, null if its own
	   // read failed, is passed back up through the outer calls.
	   Log.error(e, "Error retrieving root domain.");	   
	  }
	  return parentDomain;
	 }

	 /**
	  * Loads the single record whose own SID equals domainSid; no parent lookup is done here, so
	  * callers pass the parent's SID. Returns null when the read fails.
	  */
	 public static A2Domain getParentDomain(Integer domainSid) 
	 {
	  A2Domain parentDomain = null;
	  try {
	   parentDomain = (A2Domain)BO.read(A2DomainBOKey.class, " A2_DOMAIN_SID=" + DBUtil.q(domainSid));	   
	  }
	  catch(Exception e)
	  {
	   Log.error(e, "Error retrieving parent domain.");
         }
	  return parentDomain;
	 }
	 

	 // get the domain
	 public static A2Domain getDomain(String domainName, SwitchSummary a2Summary)
	 {
	  A2Domain domain = null;
          // With a null or empty name the clause stays empty and the query is restricted by switch
          // alone.
          String andClause = "";
	  try {
	   if(StringUtils.isNotEmpty(domainName))
	    andClause = " AND DOMAIN_NAME = "+DBUtil.q(domainName);
	   
	   domain = (A2Domain)BO.read(A2DomainBOKey.class, "PK_SWITCH = "+ a2Summary.getPkSwitch()+andClause);
	  }
	  catch(Exception e) {
	   // Failures are logged only at debug level, and null is returned.
	   Log.debug(e);
	  }

	  return domain;
	 }
	 

	 /**
	  * Copies the root domain's domain-wide scalar properties and five list configs onto the
	  * sub-domain in memory. Nothing here calls store, so the caller must persist the sub-domain.
	  */
	 public static void updateInheritedDomainProperties (A2Domain rootDomain, A2Domain subDomain) {
	   
	  Config parentDomainServicesConfig = null;
	  Config parentDomainAliasesConfig = null;
	  Config parentDomainHomeLanguagesConfig = null;
      Config parentDomainHomeCountriesConfig = null;
      Config parentDomainLocalesConfig = null; 
      
      try {
       // One try block wraps every step, so a PropertyTypeException on any property skips all the
       // remaining properties and every list copy below it.
       subDomain.setPropertyValue("passwordPolicy", rootDomain.getPropertyValue("passwordPolicy") );
    	   subDomain.setPropertyValue("pmcPasswordPolicy", rootDomain.getPropertyValue("pmcPasswordPolicy") );
    	   subDomain.setPropertyValue("realm", rootDomain.getPropertyValue("realm") ); 
      subDomain.setPropertyValue("defaultLocale", rootDomain.getPropertyValue("defaultLocale") );
      subDomain.setPropertyValue("defaultHomeCountry", rootDomain.getPropertyValue("defaultHomeCountry") );
      subDomain.setPropertyValue("defaultHomeLanguage", rootDomain.getPropertyValue("defaultHomeLanguage") );
      subDomain.setPropertyValue("multisite", rootDomain.getPropertyValue("multisite") );  
      subDomain.setPropertyValue("globaladdressbookenabled", rootDomain.getPropertyValue("globaladdressbookenabled")); 

      // searchForConfig may return null; each update method still removes the sub-domain's own
      // list first, so the sub-domain then ends up with no entries of that kind.
      parentDomainServicesConfig = rootDomain.getConfig().searchForConfig("DomainServices");
      updateDomainServices(parentDomainServicesConfig, subDomain);
      
      parentDomainAliasesConfig = rootDomain.getConfig().searchForConfig("DomainAliases");
      updateDomainAliases(parentDomainAliasesConfig, subDomain);   
      
      parentDomainHomeLanguagesConfig = rootDomain.getConfig().searchForConfig("HomeLanguages"); 
      updateHomeLanguages(parentDomainHomeLanguagesConfig, subDomain);
               
      // The config code is spelled "HomeCountrys", matching the property paths written in
      // updateHomeCountries.
      parentDomainHomeCountriesConfig  = rootDomain.getConfig().searchForConfig("HomeCountrys");  
      updateHomeCountries(parentDomainHomeCountriesConfig, subDomain);
      
      parentDomainLocalesConfig  = rootDomain.getConfig().searchForConfig("Locales");
      updateDomainLocales(parentDomainLocalesConfig, subDomain);
      
      } catch (PropertyTypeException e) {
       Log.error(e, "Error setting inherited properties on subdomain.");
      }
	 }
	 
	 /**
	  * Takes GAB and LDAP settings from the immediate parent rather than the root, gated on the
	  * root's GAB flag, and then strips SLR and sync-import settings from the sub-domain.
	  */
	 public static void updateInheritedParentDomainProperties (A2Domain rootDomain, A2Domain parentDomain, A2Domain subDomain) {

		 upateGABCapability(rootDomain, parentDomain, subDomain); 

		// child domain should not have SLR and Synchronise User Import settings
        subDomain.getConfig().removeChild("SLRService"); 
        // Both removals run whether or not the GAB and LDAP copy happened.
        subDomain.getConfig().removeChild("SyncLDAPService");
	 }
	 
	 /**
	  * Replaces the sub-domain's services with the root's. For root children {a, x} and {b, y} it
	  * writes DomainServices[0].name=a, DomainServices[0].vendor=x, DomainServices[1].name=b and
	  * DomainServices[1].vendor=y.
	  */
	 private static void updateDomainServices(Config rootDomainServicesConfig, A2Domain subDomain) {
	  String serviceName;
	  String vendor;
	  
	  // clear the sub domain's own services before copying the root domain's
	  subDomain.getConfig().removeChild("DomainServices");
	  
	  try {
      int count = 0;
      // A null root config leaves the sub-domain with its services removed and nothing written.
      if (rootDomainServicesConfig != null) {
       BOCollection services = rootDomainServicesConfig.childConfigs;   
       Iterator i = services.iterator(); 
          
       while (i.hasNext()) {
        Config service = (Config) i.next();
        serviceName = service.getPropertyValue("name");
        vendor = service.getPropertyValue("vendor");          
        subDomain.setPropertyValue("DomainServices[" + count + "].name", serviceName );
        subDomain.setPropertyValue("DomainServices[" + count + "].vendor", vendor );
        // The index advances once per root child, so the written indices are contiguous from zero.
        count++;
       }
      }
	   } catch (PropertyTypeException e) {
	    // A failure stops the copy partway; entries already written stay on the sub-domain.
	    Log.error(e, "Error setting inherited domain services properties on subdomain.");
	   }
	 }
	 
	 /**
	  * Same clear-then-copy pattern as the services copy, carrying each alias's name and
	  * displayName under DomainAliases[n].
	  */
	 private static void updateDomainAliases(Config rootDomainAliasesConfig, A2Domain subDomain) {
	  String aliasAbbreviation;
	  String aliasDisplayName;
	  Config alias;
	  
	  // clear the sub domain's own aliases before copying the root domain's
	  subDomain.getConfig().removeChild("DomainAliases");
	  
	  try {
	   int count = 0;
	   if (rootDomainAliasesConfig != null) {	   
	    BOCollection aliases = rootDomainAliasesConfig.childConfigs;   
        Iterator i = aliases.iterator(); 
        while (i.hasNext()) {
         alias = (Config) i.next();
         aliasAbbreviation = alias.getPropertyValue("name");
         aliasDisplayName = alias.getPropertyValue("displayName");          
         subDomain.setPropertyValue("DomainAliases[" + count + "].name", aliasAbbreviation );
         subDomain.setPropertyValue("DomainAliases[" + count + "].displayName", aliasDisplayName );
         count++;
        }
	   }
	  } catch (PropertyTypeException e) {
	   Log.error(e, "Error setting inherited domain aliases properties on subdomain.");
	  }
	 }

	 /**
	  * Same clear-then-copy pattern, carrying each home language's name and displayName under
	  * HomeLanguages[n].
	  */
	 private static void updateHomeLanguages(Config rootDomainHomeLanguagesConfig, A2Domain subDomain) {
	  String homeLanguageAbbreviation;
	  String homeLanguageDisplayName;
	  Config homeLanguage;
	
	  // clear the sub domain's own home languages before copying the root domain's
	  subDomain.getConfig().removeChild("HomeLanguages");
	  
	  try {
	   int count = 0;
	   if (rootDomainHomeLanguagesConfig != null) {   
        BOCollection homeLanguages = rootDomainHomeLanguagesConfig.childConfigs;   
        Iterator i = homeLanguages.iterator(); 
        while (i.hasNext()) {
         homeLanguage = (Config) i.next();
         homeLanguageAbbreviation = homeLanguage.getPropertyValue("name");
         homeLanguageDisplayName = homeLanguage.getPropertyValue("displayName");          
         subDomain.setPropertyValue("HomeLanguages[" + count + "].name", homeLanguageAbbreviation );
         subDomain.setPropertyValue("HomeLanguages[" + count + "].displayName", homeLanguageDisplayName );
         count++;
        }
	   } 
	  } catch (PropertyTypeException e) {
	   Log.error(e, "Error setting inherited home languages properties on subdomain.");
	  }
	 }
	 
	 /**
	  * Same clear-then-copy pattern, carrying each country's name and displayName under
	  * HomeCountrys[n].
	  */
	 private static void updateHomeCountries(Config rootDomainHomeCountriesConfig, A2Domain subDomain) {
	  String countryAbbreviation;
	  String countryDisplayName;  
	  Config country;
	  
	  // clear the sub domain's own home countries before copying the root domain's
	  subDomain.getConfig().removeChild("HomeCountrys");
	
	  try {
	   int count = 0;
	   if (rootDomainHomeCountriesConfig != null) {   
        BOCollection countries = rootDomainHomeCountriesConfig.childConfigs;   
        Iterator i = countries.iterator(); 
        while (i.hasNext()) {
         country = (Config) i.next();
         countryAbbreviation = country.getPropertyValue("name");
         countryDisplayName = country.getPropertyValue("displayName");          
         subDomain.setPropertyValue("HomeCountrys[" + count + "].name", countryAbbreviation );
         subDomain.setPropertyValue("HomeCountrys[" + count + "].displayName", countryDisplayName );
         count++;
        }
	   }
	  } catch (PropertyTypeException e) {
	   Log.error(e, "Error setting inherited home countries properties on subdomain.");
	  } 
	 }
	 
	 /**
	  * Same clear-then-copy pattern, carrying four fields per locale: name, default, enabled and
	  * description, under Locales[n].
	  */
	 private static void updateDomainLocales(Config rootDomainLocalesConfig, A2Domain subDomain) {
	  String localeName;
	  String isLocaleDefault;
	  String isLocaleEnabled;
	  String localeDescription;
	  Config locale;
	
	  // clear the sub domain's own locales before copying the root domain's
      subDomain.getConfig().removeChild("Locales");
	  
	  try {
	   int count = 0;
	   if (rootDomainLocalesConfig != null) {   
        BOCollection locales = rootDomainLocalesConfig.childConfigs;   
        Iterator i = locales.iterator(); 
        while (i.hasNext()) {
         locale = (Config) i.next();
         localeName = locale.getPropertyValue("name");
         isLocaleDefault = locale.getPropertyValue("default");
         isLocaleEnabled = locale.getPropertyValue("enabled");
         localeDescription = locale.getPropertyValue("description");   
         subDomain.setPropertyValue("Locales[" + count + "].name", localeName );
         subDomain.setPropertyValue("Locales[" + count + "].default", isLocaleDefault );
         subDomain.setPropertyValue("Locales[" + count + "].enabled", isLocaleEnabled );
         subDomain.setPropertyValue("Locales[" + count + "].description", localeDescription );
         count++;
        }
	   }
	  } catch (PropertyTypeException e) {
	   Log.error(e, "Error setting inherited locales on subdomain.");
	  } 
	 }
	 
	 /**
	  * Copies GAB settings only when the root's globaladdressbookenabled value parses as true
	  * (Boolean.parseBoolean gives false for null or any other text), the parent is GAB-configured
	  * per GABLDAPCapabilityDelegate, and the parent has a GABService config. Otherwise the
	  * sub-domain is left as it is.
	  */
	 private static void upateGABCapability(A2Domain rootDomain, A2Domain parentDomain, A2Domain subDomain) {
		if (Boolean.parseBoolean(rootDomain.getPropertyValue("globaladdressbookenabled")) && GABLDAPCapabilityDelegate.isConfigured(parentDomain)) {
			Config parentDomainGABServiceConfig = parentDomain.getConfig().searchForConfig("GABService");
			if (parentDomainGABServiceConfig != null) {
				// The LDAP service is copied first, then the delegate copies the parent's GAB
				// schema data; a failure in the second step is logged and does not undo the LDAP
				// copy.
				upateLDAPCapability(parentDomain, subDomain);
				try {
					GABLDAPCapabilityDelegate.updateConfigCacheInheritsParentGABSchemaServiceData(parentDomain, subDomain);
				} catch (PropertyTypeException e) {
					Log.error(e, "Error setting inherited Global Address Book capabililty on subdomain " + subDomain.getName());
				}
			}
		}
	 }
	 
	 /**
	  * Swaps in the parent's LDAPService only when the parent has an LDAP server configured and
	  * the config exists; in every other case the sub-domain's own LDAPService stays untouched.
	  * The parent's config is added through duplicate() rather than as the parent's own object.
	  */
	 private static void upateLDAPCapability(A2Domain parentDomain, A2Domain subDomain) {
		// replace the sub domain's LDAP service with a copy of the parent's
		if (LDAPCapabilityDelegate.isLDAPServerConfigured(parentDomain))	{
		    Config parentDomainLDAPServiceConfig = parentDomain.getConfig().searchForConfig("LDAPService");
		    if (parentDomainLDAPServiceConfig != null) {
		    		subDomain.getConfig().removeChild("LDAPService");
		    		subDomain.getConfig().addChildConfig((Config) parentDomainLDAPServiceConfig.duplicate());
		    }
		}
	 }
	 
	/**
	 * @param domainName
	 * @return the ultimate parent domain name
	 * @throws ProvisioningException 
	 * @throws RemoteException 
	 */
	public static String getRootDomainName(String domainName,SwitchSummary a2Summary) throws RemoteException, ProvisioningException {
		// The admin interface comes from OPIServiceManager for this switch, so the lookup uses
		// only the domain-name key, unlike the getRootDomain overload that passes pkSwitch.
		DomainAdminIF domainService = OPIServiceManager.getDomainAdminService(a2Summary);
		DomainNaturalKeyDO key = new DomainNaturalKeyDO(domainName);
		// Remote and provisioning errors are not caught here; they pass straight to the caller.
		String rootDomain = domainService.getRootDomain(key).getName();
		return rootDomain;
	}
	
	/**
	 * Retrieve the Services from OPI and process into Config
	 * @param domain
	 * @param a2Summary 
	 * @throws ProvisionException 
	 * @throws RemoteException 
	 * @throws ParserException 
	 * @throws BOException 
	 * 
	 */
	public static void processServices(A2Domain domain,SwitchSummary a2Summary) throws ProvisionException, RemoteException,ParserException, BOException {
		// Services are fetched before the old list is removed. getDomainServices returns null when
		// OPI raises ProvisionException.
		SystemServiceIdentifierDO[] services = getDomainServices(domain,a2Summary);	    	
		domain.getConfig().removeChild("DomainServices");

		// With a null array no new container is created, yet store still runs below, so the domain
		// is saved with no DomainServices child at all.
		if (services != null) {
			Config domainServices = new Config ("DomainServices","A2");
			domain.getConfig().addChildConfig(domainServices);
	
			// A failure on one service is logged and skipped; the rest are still added.
			for (int i = 0; i < services.length; i++) {
				SystemServiceIdentifierDO p = services[i];
				Log.info("Importing Service: " + p.getService().getName() + " for domain: "+domain.getName());
				try {
					Config domainService = new Config("DomainService","A2");
					String serviceName = p.getService().getName();
					String vendor = p.getVendor().getName();
					
						// Root domains receive every service; sub-domains skip "mct" regardless of
						// case. Example: a sub-domain whose OPI list is mct and voice ends up with
						// only voice.
						if (!domain.isSubDomain() || !("mct".equalsIgnoreCase(serviceName))   ) {
							domainService.setPropertyValue("name", serviceName);
					        domainService.setPropertyValue("vendor", vendor);
						    domainServices.addChildConfig(domainService);
						}
					} catch (PropertyTypeException pte) {
					Log.error(pte,"Error setting values for A2 Services <" + p.getService().getName() + ">");
				}
			}
		}
		// Persists the whole domain, including the removal of the old services even when nothing
		// new came back.
		domain.store();	  
	}
	
	/**
	 * Query for the Domain Services from OPI
	 * @param rootDomain
	 * @param a2Summary 
	 * @return SystemServiceIdentifierDO[] service array
	 * @throws ProvisioningException 
	 * @throws RemoteException 
	 */
	private static SystemServiceIdentifierDO[] getDomainServices(A2Domain rootDomain, SwitchSummary a2Summary) throws RemoteException, ProvisioningException {	
		SystemServiceIdentifierDO[] services = null;
		try {			
			// ProvisionException is logged and turned into a null result; the checked exceptions
			// declared on this method pass to the caller.
			services = OPIManager.getDomainServices(a2Summary.getPkSwitch(), rootDomain.getName());		
		} catch (ProvisionException pe) {
			Log.error(pe, "Error reading in A2 ServicePackages from OPI: " + pe.getMessage());
		}	
		return services;
	}

	/**
	 * Makes translation names domain-specific across several service configs and validates
	 * screen-sharing settings. Call type, MES and SDC names get "_" plus the domain name; domain
	 * VSCs are either built from switch defaults or renamed with a timestamp. The first validation
	 * failure is printed and rethrown, and any renames made before it stay applied.
	 */
	public static void processTranslationNames(A2Domain domain, String domainName) throws PropertyTypeException {
		Config cfg;
		// This 32-character cap is enforced only on the timestamped VSC names below; the suffixed
		// names rely on the validator.
		int maxLengthForTranslation = 32 ;
		
		// process Call Type Translations
		cfg = domain.getConfig().getChildConfig("CallTypeScreeningService");
		// One property type is fetched once and reused to validate every new name in this method.
		PropertyType type = PropertyTypeManager.getType(24, "VSC_NAME_TYPE");
		if (cfg != null) {
			List<Config> callTypeTranslationConfigs = cfg.getChildConfigs();
			for(Config callTypeTranslation : callTypeTranslationConfigs){
				String name = callTypeTranslation.getPropertyValue("name");
				// Example: a translation named "park" in domain "sales" becomes "park_sales".
				String newName = name + "_" + domainName;
				try {
					type.validateValue(newName, null);
					callTypeTranslation.findConfigAttribute("name").setValue(newName);
				} catch(PropertyTypeException e){
					e.printStackTrace();
					throw e;
				}
			}
		}
		// process MES Feature Translations
		cfg = domain.getConfig().getChildConfig("MobileExtensionService");
		if (cfg != null) {
			// A MESFeatureTranslations child is expected whenever the MobileExtensionService
			// config exists.
			Config mesFeatureTranslationConfigs = cfg.getChildConfig("MESFeatureTranslations");
			List<Config> mesFeatureTranslations = mesFeatureTranslationConfigs.getChildConfigs();
			for(Config mesFeatureTranslation : mesFeatureTranslations){
				String name = mesFeatureTranslation.getPropertyValue("name");
				String newName = name + "_" + domainName;
				try {
					type.validateValue(newName, null);
					mesFeatureTranslation.findConfigAttribute("name").setValue(newName);
				} catch(PropertyTypeException e){
					e.printStackTrace();
					throw e;
				}
			}
		}
		// process SDC Feature Translations
		cfg = domain.getConfig().getChildConfig("ShortDialCodesService");
		if (cfg != null) {
			// An SDCFeatureTranslations child is expected whenever the ShortDialCodesService
			// config exists.
			Config sdcFeatureTranslationConfigs = cfg.getChildConfig("SDCFeatureTranslations");
			List<Config> sdcFeatureTranslations = sdcFeatureTranslationConfigs.getChildConfigs();
			for(Config sdcFeatureTranslation : sdcFeatureTranslations){
				String name = sdcFeatureTranslation.getPropertyValue("name");
				String newName = name + "_" + domainName;
				try {
					type.validateValue(newName, null);
					sdcFeatureTranslation.findConfigAttribute("name").setValue(newName);
				} catch(PropertyTypeException e){
					e.printStackTrace();
					throw e;
				}
			}
		}
		// process Domain VSC Feature Translations
		cfg = domain.getConfig().getChildConfig("DomainVerticalServiceCodes");
		boolean defaultVSCopied = false;
		// With no domain VSC config, or one with no children, the switch-level defaults are copied
		// in and the timestamp renaming below is skipped.
		if((cfg == null) || (cfg.childConfigs.isEmpty())){ //process the VCCode level default values
			try{
			processDomainVSCDefault(domain, domainName);
			defaultVSCopied = true;
			} catch(PropertyTypeException e){
				e.printStackTrace();
				throw e;
			}
		}
		// Existing domain VSCs are renamed instead: each keeps the text before its first
		// underscore and gets a server-time suffix.
		if(!defaultVSCopied){
			cfg = domain.getConfig().getChildConfig("DomainVerticalServiceCodes");
			if(cfg != null)
			{
				List<Config> domainVSCConfigs = cfg.getChildConfigs();
				for(Config vscConfig : domainVSCConfigs){
					String name = vscConfig.getPropertyValue("name");
					// The pattern yields a 17-digit suffix down to milliseconds.
					DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
					// wait a millisecond so each timestamp suffix is unique
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						// An interrupt is only printed; the loop carries on without the pause.
						e.printStackTrace();
					}
					Date serverDate = TimeManager.getServerTime();
					// Names without an underscore are kept whole as the prefix.
					String prefix = (name.indexOf("_") == -1) ? name : name.substring(0, name.indexOf("_"));
					String suffix =  dateFormat.format(serverDate);	
					// The suffix is 17 characters plus one underscore, so a prefix longer than 14
					// characters is cut to 14. Example: "park_sales" gives prefix "park", and
					// "park_" plus 17 digits is 22 characters, within the cap.
					if( (prefix.length() + suffix.length() + 1) > maxLengthForTranslation ){
						prefix = prefix.substring(0, (maxLengthForTranslation - suffix.length() - 1));
					}
					String newName = prefix + "_" + suffix;					
					try {
						type.validateValue(newName, null);			
						vscConfig.findConfigAttribute("name").setValue(newName);
					} catch(PropertyTypeException e){
						e.printStackTrace();
						throw e;
					}
				}
			}
		}		
		// process ScreenSharingService 
		cfg = domain.getConfig().getChildConfig("ScreenSharingService");
		// The check runs only when the config's configCode is empty.
		if (cfg != null && StringUtils.isEmpty(cfg.configCode)) {
			// A WebCollaborationProxyNames child is expected on the screen-sharing config.
			WebCollaborationData webCollab = new WebCollaborationData(cfg.getPropertyValue("collabUrl"), cfg.getPropertyValue("serverUrl"), cfg.getPropertyValue("adminName"), cfg.getPropertyValue("adminPassword"), cfg.getPropertyValue("conferenceExtnPrefix"), WebCollabServiceDelegate.getWebCollabProxyNamesFromCfgList(cfg.getChildConfig("WebCollaborationProxyNames").getChildConfigs()));
			// A non-empty result from validate() holds the validation errors; it is shown to the
			// user through Display and then thrown as a PropertyTypeException tied to the domain
			// name.
			if(!StringUtils.isEmpty(webCollab.validate())) {
			    Display.message(new SystemMessage("VALIDATION_ERROR", new String[]{webCollab.validate().toString()}));
				PropertyTypeException e = new PropertyTypeException(new SystemMessage("VALIDATION_ERROR", new String[]{webCollab.validate().toString()}),domainName);
				throw e;
			}
		}
	}
	
	
	
	/**
	 * Builds domain VSC entries from the switch's VerticalServiceCodes, adding them to the
	 * domain's DomainVerticalServiceCodes config or to a new one created here. When the domain's
	 * switch is not of type A2, the associated A2 switch is used. UnknownSwitch is printed and
	 * swallowed, leaving the container empty.
	 */
	private static void processDomainVSCDefault(A2Domain domain, String domainName) throws PropertyTypeException {
		int maxLengthforVSCName = 32;
		Config domainConfig = domain.getConfig();
		// The domain's A2 SID is used as the switch key for the SwitchManager lookup.
		Integer pkSwitch = domain.getA2SID();
		Config switchVSCCodeConfig =null;
		Config domainVSCCodeConfigs =null;
		
		if(domainConfig != null)
		{
			domainVSCCodeConfigs = domainConfig.getChildConfig("DomainVerticalServiceCodes");
			if(domainVSCCodeConfigs == null)
			{
				domainVSCCodeConfigs = new Config ("DomainVerticalServiceCodes","A2");
				domainConfig.addChildConfig(domainVSCCodeConfigs);
			}
		}
		if(pkSwitch != null)
		{
			try {
				Switch a2Switch = SwitchManager.getSwitchManager().getSwitch(pkSwitch);
				if( ! a2Switch.getSwitchTypeCode().equalsIgnoreCase("A2") ){	// C3C
					a2Switch = OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch);
				}
				
				Config switchConfig = a2Switch.getConfig();
				switchVSCCodeConfig = switchConfig.getChildConfig("VerticalServiceCodes");
				if(switchVSCCodeConfig != null)
				{
					Config domainVSCCfg = null;
					
					for(Config vscCodeCfg : switchVSCCodeConfig.getChildConfigs())
					{ 	
						String name = vscCodeCfg.getPropertyValue("name");
						// Keeps text up to and including the first underscore and replaces the
						// rest with the domain name. "park_x" in "sales" gives "park_sales"; with
						// no underscore, indexOf is -1, the substring is empty, and "park" becomes
						// "park_sales" too.
						String newName = (name.substring(0, name.indexOf("_")+1).isEmpty()) ? name+"_"+domainName : name.substring(0, name.indexOf("_")+1) + domainName;
						domainVSCCfg = new Config ("DomainVerticalServiceCode","A2");
						
						// Over-long names keep their first 32 minus name length minus 1
						// characters, then "_" and the domain name. Example: a 10-character domain
						// name keeps 21 characters, giving exactly 32.
						if(newName.length() > maxLengthforVSCName)
						{
							newName =  newName.substring(0, (maxLengthforVSCName - domainName.length() - 1)) + "_"	+ domainName;
						}						
						domainVSCCfg.findConfigAttribute("name").setValue(newName);
						domainVSCCfg.findConfigAttribute("prefix").setValue(vscCodeCfg.getPropertyValue("prefix"));
						domainVSCCfg.findConfigAttribute("service").setValue(vscCodeCfg.getPropertyValue("service"));
						
						// set Domain VSC description for Domain VSC
						domainVSCCfg.removeChild("DomainVSCDescriptions");
						Config vscCodeDescConfig = vscCodeCfg.getChildConfig("VerticalSVCCodeDescriptions");
						// Each switch code is expected to carry a VerticalSVCCodeDescriptions
						// child.
						List<Config > vscCodesSwitchDescripConfgs = vscCodeDescConfig.getChildConfigs();
						Config vscDomainDescriptions = new Config ("DomainVSCDescriptions","A2");
						Config vscDomainDesc = null;
						for( Config vscSWDesc: vscCodesSwitchDescripConfgs)
						{
							vscDomainDesc = new Config ("DomainVSCDescription","A2");
							// Locale and description are copied one for one from each switch-level
							// description.
							vscDomainDesc.findConfigAttribute("locale").setValue(vscSWDesc.getPropertyValue("locale"));
							vscDomainDesc.findConfigAttribute("description").setValue(vscSWDesc.getPropertyValue("description"));
							vscDomainDescriptions.addChildConfig(vscDomainDesc);
						}
						
						domainVSCCfg.addChildConfig(vscDomainDescriptions);
						domainVSCCodeConfigs.addChildConfig(domainVSCCfg);
					}
				}
				
			} catch (PropertyTypeException e) {
				e.printStackTrace();
				// Validation errors are printed and rethrown so processTranslationNames stops at
				// this point.
				throw e;
			} catch (UnknownSwitch e1) {
				e1.printStackTrace();
			}
		}
		
	}

    /**
     * @param locationConfig
     *            the location config to retrieve the location name from
     * @return the location name
     */
	    public static String getLocationName(Config locationConfig) {
        String locationName = "";

        // Any config that is not a Location yields an empty string.
        if (!"Location".equalsIgnoreCase(locationConfig.getConfigCode())) {
            return locationName;
        }

        // Here is the structure we will try to read.
        // Suppose we have a sites Ottawa, with a parent site tree: Canada.NCI.Ottawa
        // Config Nortel ConfigInfo Location["1"] delete = false, configCode=Location
        // configVersion=0.1.0.1, configApplCode=A2,
        // configDescription=, pk=1018, enabled=T
        // identifier=1018, parentLocation=CompotentA.NCI, pkChild=0,
        // location=CompotentA.NCI.Ottawa, tier=0
        String fullyQualifiedLocationName = locationConfig.getPropertyValue("location");
        String parentLocation = locationConfig.getPropertyValue("parentLocation");

        // Example: location "Canada.NCI.Ottawa" with parentLocation "Canada.NCI" finds the parent
        // at index 0, skips its 10 characters plus the delimiter, and returns "Ottawa".
        int index1 = 0;

        // we are at the root
        if (parentLocation.equals(ROOT_PARENT_LOCATION_NAME)) {
            locationName = fullyQualifiedLocationName;
        } else {
            // get the index of parentLocation in fullyQualifiedLocationName
            index1 = fullyQualifiedLocationName.indexOf(parentLocation);
            // now cut the string, +1 is to make sure we dont catch the delimiter
            locationName = fullyQualifiedLocationName.substring(index1 + parentLocation.length() + 1);
        }

        return locationName;
    }
	
	/**
	 * Rebuilds the domain's DomainSerResources config from a license-key-to-resource map, keeping
	 * only entries relevant to the domain's services. An empty or null map is fetched from OPI; a
	 * remote failure is logged and an empty container is still attached.
	 */
	public static void setDomainServiceResources(A2Domain a2Domain, Map<String, ServiceResource> serviceResourceMap) {
		
		if (serviceResourceMap == null || serviceResourceMap.isEmpty()) {
			try {
				serviceResourceMap = OPIManager.getService().getServiceResources(a2Domain.getPkSwitch(), a2Domain.getName());
			} catch (RemoteException e) {
				Log.error("Remote Exception getting Service Resource Map for: " + a2Domain.getName(), e);
			}
		}
		Map.Entry<String,ServiceResource> resourceEntry;
		Config a2DomainConfig = a2Domain.getConfig();
		// Any existing resources config is dropped so the rebuilt one replaces it.
		a2DomainConfig.removeChild("DomainSerResources");
		Config domainSerResourceConfig;
	    Config domainSerResourcesConfig = new Config(SwitchTypeManager.getConfigDef("DomainSerResources", "A2"));
	    // The domain must already have a DomainServices child; its entries decide which resources
	    // are kept.
	    List<Config> domainServicesChildConfigs = a2DomainConfig.getChildConfig("DomainServices").getChildConfigs();
		if (serviceResourceMap != null) {
			Iterator<Map.Entry<String, ServiceResource>> resourceEntries = serviceResourceMap.entrySet().iterator();
		    while (resourceEntries.hasNext()) {
		        resourceEntry = resourceEntries.next();
		        domainSerResourceConfig = new Config(SwitchTypeManager.getConfigDef("DomainSerResource", "A2"));
		        String serviceName = resourceEntry.getValue().getServiceName();
		        // An entry is kept when its service is one of four names listed here
		        // (case-insensitive), when it equals the name of a domain service (the negated
		        // allMatch works like anyMatch), or when the domain has "mobextn" and the service
		        // is DualModeCellularVOIPComboKey, because && binds tighter than ||.
		        if (StringUtil.matchOneOfIgnoreCase(serviceName, "sippbxburstmode", "SubscriberRefLimitKey", "SipPbxMaxSimCallsComboKey", "sippbxafucalls") || 
		        		!domainServicesChildConfigs.stream().allMatch(a -> !a.getPropertyValue("name").equals(serviceName)) || 
		        		domainServicesChildConfigs.stream().anyMatch(a -> a.getPropertyValue("name").equals("mobextn")) && 
		        		serviceName.equals("DualModeCellularVOIPComboKey")) {
		        	try {
		        		// The map key is stored as the license key name; the other fields come
		        		// from the ServiceResource value.
		        		domainSerResourceConfig.setPropertyValue("licenseKeyName", resourceEntry.getKey());
		        		domainSerResourceConfig.setPropertyValue("resourceName", resourceEntry.getValue().getResourceName());
		        		domainSerResourceConfig.setPropertyValue("serviceName", serviceName);
		        		// Numeric counts are stored as strings through String.valueOf.
		        		domainSerResourceConfig.setPropertyValue("systemResources", String.valueOf(resourceEntry.getValue().getSystemResources()));
		        		domainSerResourceConfig.setPropertyValue("systemRemainingResources", String.valueOf(resourceEntry.getValue().getSystemRemainingResources()));
		        		domainSerResourceConfig.setPropertyValue("assignedResources", String.valueOf(resourceEntry.getValue().getAssignedResources()));
		        		domainSerResourceConfig.setPropertyValue("currentResources", String.valueOf(resourceEntry.getValue().getCurrentResources()));
		        		domainSerResourceConfig.setPropertyValue("assign", String.valueOf(resourceEntry.getValue().getAssign()));
		        		domainSerResourcesConfig.addChildConfig(domainSerResourceConfig);
		        	} catch (PropertyTypeException e) {
		        		// addChildConfig is the last step in the try, so an entry that fails
		        		// partway is logged and left out.
		        		Log.error("PropertyTypeException setting property values for " + a2Domain.getName(), e);
		        	}
		        }
		    }
		}
		// The container is attached even when no entry passed the filter.
		a2DomainConfig.addChildConfig(domainSerResourcesConfig);
	}
	
	/**
	 * Compares an edited domain with its original and returns a display label for each area that
	 * changed. Every property compared here must be non-null on the edited domain, since equals is
	 * called on it.
	 */
	public static List<String> listDomainConfigsDiff(A2Domain domain, A2Domain originalDomain) {
		List<String> diff = new ArrayList<String>();

		String currentGABEnabled = domain.getPropertyValue("globaladdressbookenabled");
		String originalGABEnabled = originalDomain.getPropertyValue("globaladdressbookenabled");
		if (!currentGABEnabled.equals(originalGABEnabled)) {
			diff.add("Global Address Book");
		}
		
		String currentDomainName = domain.getName();
		String originalDomainName = originalDomain.getName();
		if (!currentDomainName.equals(originalDomainName)) {
			diff.add("Domain Name");
		}
	
		String passPolicy = domain.getPropertyValue("passwordPolicy");
		String timeZone = domain.getPropertyValue("timezone");
		String origPassPolicy = originalDomain.getPropertyValue("passwordPolicy");
		String origTimeZone = originalDomain.getPropertyValue("timezone");
		// Either field changing yields the single label "Domain Details"; the other grouped checks
		// work the same way.
		if (!passPolicy.equals(origPassPolicy) || !timeZone.equals(origTimeZone)) {
			diff.add("Domain Details");
		}
		
		String pmcPassPolicy = domain.getPropertyValue("pmcPasswordPolicy");
		String origPmcPassPolicy = originalDomain.getPropertyValue("pmcPasswordPolicy");
		if (!pmcPassPolicy.equals(origPmcPassPolicy)) {
			diff.add("PMC Password Policy");
		}
		
		String multisite = domain.getPropertyValue("multisite");
		String origMultisite = originalDomain.getPropertyValue("multisite");
		if (!multisite.equals(origMultisite)) {
			diff.add("Multisite Data");
		}
		
		String paAddr = domain.getPropertyValue("paAddress");
		String paHttpPort = domain.getPropertyValue("paHttpPort");
		String paHttpsPort = domain.getPropertyValue("paHttpsPort");
		String origPaAddr = originalDomain.getPropertyValue("paAddress");
		String origPaHttpPort = originalDomain.getPropertyValue("paHttpPort");
		String origPaHttpsPort = originalDomain.getPropertyValue("paHttpsPort");
		if (!paAddr.equals(origPaAddr) ||
				!paHttpPort.equals(origPaHttpPort) ||
				!paHttpsPort.equals(origPaHttpsPort)) {
			diff.add("Personal Agent data");
		}
		
		String defaultLocale = domain.getPropertyValue("defaultLocale");
		String origDefaultLocale = originalDomain.getPropertyValue("defaultLocale");
		if (!defaultLocale.equals(origDefaultLocale)) {
			diff.add("Locales");
		}
		
		String homeLang = domain.getPropertyValue("defaultHomeLanguage");
		String homeCountry = domain.getPropertyValue("defaultHomeCountry");
		String origHomeLang	= originalDomain.getPropertyValue("defaultHomeLanguage");
		String origHomeCountry = originalDomain.getPropertyValue("defaultHomeCountry");
		if (!homeLang.equals(origHomeLang) || !homeCountry.equals(origHomeCountry)) {
			diff.add("Home Language And Country");
		}
		
		// Each top-level child config of the edited domain is matched to the original's config of
		// the same code, and its name is added when contents differ; the contains check keeps each
		// name only once.
		for (int i=0; i<domain.getConfig().getChildConfigs().size(); i++) {
			Config cfg = domain.getConfig().getChildConfigs().get(i);
			Config origCfg = originalDomain.getConfig().searchForConfig(cfg.getConfigCode());
			if (!cfg.equalContents(origCfg) && !diff.contains(cfg.getName())) {
				diff.add(cfg.getName());
			}
		}

		// report a SessionBorderController config that was removed
		Config cfgSBC = domain.getConfig().searchForConfig("SessionBorderController");
		Config origCfgSBC = originalDomain.getConfig().searchForConfig("SessionBorderController");
		if (cfgSBC == null && origCfgSBC != null && !diff.contains("SessionBorderController")) {
			diff.add("SessionBorderController");
		}

		// report an ExternalAuthenticationService config that was removed
		Config extAuthCfg =
				domain.getConfig().searchForConfig("ExternalAuthenticationService");
		Config origExtAuthCfg =
				originalDomain.getConfig().searchForConfig("ExternalAuthenticationService");
		if (extAuthCfg == null && origExtAuthCfg != null && !diff.contains("ExternalAuthenticationService")) {
			diff.add("ExternalAuthenticationService");
		}

		// report a GABService config that was removed
		Config GABCfg = domain.getConfig().searchForConfig("GABService");
		Config origGABCfg = originalDomain.getConfig().searchForConfig("GABService");
		if (GABCfg == null && origGABCfg != null && !diff.contains("GABService")) {
			diff.add("GABService");
		}

		// report an SLRService config that was removed while SLR data still exists on the A2
		Config slrCfg = domain.getConfig().searchForConfig("SLRService");
		Config origSlrCfg = originalDomain.getConfig().searchForConfig("SLRService");
		// An SLR removal counts only while the A2 still returns SLR data for the original domain.
		if (slrCfg == null && origSlrCfg != null && isSLRConfigExistInA2(originalDomain) && !diff.contains("SLRService")) {
			diff.add("SLRService");
		}
		// report changed 'Synchronize User Import' settings
		Config syncLdapSrvCfg = domain.getConfig().searchForConfig("SyncLDAPService");
		Config origSyncLdapSrvCfg = originalDomain.getConfig().searchForConfig("SyncLDAPService");
		// Unlike the checks around it, this reports the sync config when present and different
		// from the original, including newly added; a removed one is not reported.
		if (syncLdapSrvCfg != null && !syncLdapSrvCfg.equalContents(origSyncLdapSrvCfg)) {
			diff.add("Synchronize User Import");
		}
				
		// report an LDAPService config that was removed
		Config ldapServerCfg = domain.getConfig().searchForConfig("LDAPService");
		Config origLdapServerCfg =
				originalDomain.getConfig().searchForConfig("LDAPService");
		if (ldapServerCfg == null && origLdapServerCfg != null && !diff.contains("LDAPService")) {
			diff.add("LDAPService");
		}

		return diff;
	}
    
	/**
	 * Returns light copies holding only SID and name for every descendant, not the root itself.
	 * Each child is followed by its own descendants before the next sibling: root R with children
	 * A and B, where A has A1, gives A, A1, B. Null children are skipped.
	 */
	public static List<A2Domain> getAllSubdomains(A2Domain rootDomain)
	{
		List<A2Domain> domains = new ArrayList<A2Domain>();
		BOCollection subdomains = rootDomain.getChildDomains();
		Iterator iterator = subdomains.iterator();

		while (iterator.hasNext())
		{
			A2Domain a2Domain = (A2Domain)iterator.next();
			if(a2Domain != null)
			{
				A2Domain domain = new A2Domain();
				domain.setSID(a2Domain.getSID());
				domain.setName(a2Domain.getName());
				domains.add(domain);
				if(a2Domain.getChildDomains().size() > 0)
					domains.addAll(getAllSubdomains(a2Domain));
			}
		}
		
		return domains;
	}
	
	/**
	 * Returns true when either the SLR LDAP info or the schema read returns a non-null value. A
	 * failed switch-summary lookup is logged and the reads proceed with a null summary; any read
	 * failure is logged and counts as no data.
	 */
	private static boolean isSLRConfigExistInA2(A2Domain domain) {
		SwitchSummary a2SwitchSummary = null;
		try {
			a2SwitchSummary = SwitchManager.getService().getSwitchSummary(domain.getPkSwitch());
		} catch (RemoteException e) {
			Log.error(e, "Exception getting switch summarry.");
		}
		String domainName = domain.getName();
		SLRLDAPInfo slrldapInfo = null;
		SLRLDAPSchemaInfo slrldapSchemaInfo = null;
		
		try {
			slrldapInfo =  OPIManager.getSLRLDAPAdminService().getSLRLDAPInfo(a2SwitchSummary, domainName);
			slrldapSchemaInfo =  OPIManager.getSLRLDAPAdminService().getSLRLDAPSchema(a2SwitchSummary, domainName);
		} catch (Exception e) {
			Log.error(e, "Exception getting SLR LDAP data from " + domainName);
		}
		if (slrldapInfo == null && slrldapSchemaInfo == null) {
			return false;
		}
		return true;
	}
}

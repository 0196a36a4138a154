/*
 * Models an A2 switch domain as a persistent business object whose settings live in a separate
 * Config tree referenced by configSID. getConfig loads or creates that tree lazily, and most
 * lookups (domain parameters, vertical service codes, assigned capacity) walk its child containers
 * by code. The parent link is held in the domain_sid field, while the domain's own SID sits in the
 * A2DomainBOKey; parent, child, root and template lookups query the database or OPIManager from
 * these. Most setters mark the object modified only when a value actually changes. The duplicate
 * methods build a copy with a copied config and then clear selected service data in that copy.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.db.DBUtil;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.verticalServiceCode.VSCCodeDescription;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class A2Domain extends BO implements ConfigManager {
   static final long serialVersionUID = -7417129703161492466L;
   /**
    * Prefix put before the name of a copy made by duplicate() when isDuplicate is false, so "Main"
    * becomes "copy.of.Main".
    */
   public static String COPY_LABEL = "copy.of.";
   /**
    * When true, duplicate() keeps the source name unchanged; duplicateDomain sets it on the source
    * before copying.
    */
   public boolean isDuplicate = false;
   /**
    * SID of the Config row holding this domain's settings; null until getConfig creates and stores
    * one.
    */
   @XmlElement(nillable = true)
   public Integer configSID;
   
   @XmlElement(nillable = true)
   public String name;
   public String location;
   public String classOfService;
   /**
    * Holds the parent domain's SID (null for a top-level domain), not this domain's own SID, which
    * lives in the key.
    */
   public Integer domain_sid;
   @XmlElement(nillable = true)
   public String customerName;
   /**
    * Serialized as repeated subDomain elements typed as A2DomainBOKey.
    */
   @XmlElement(type = A2DomainBOKey.class, nillable = true, name = "subDomain")
   public BOCollection subDomains;
   /**
    * Cached config tree, filled by getConfig or setConfig and used in preference to database
    * reads.
    */
   public Config p_config;
   public boolean isTemplate;
   public String sourceDomainName;

   public String getSourceDomainName() {
		return sourceDomainName;
	}

	public void setSourceDomainName(String sourceDomainName) {
		this.sourceDomainName = sourceDomainName;
	}

private boolean flushUsers = false;	
   public boolean onSwitch;

   public A2Domain() {
      setBOKey(new A2DomainBOKey());
   }
   
   public A2Domain(A2DomainBOKey boKey) {
      setBOKey(boKey);
   }
   
   public A2DomainBOKey getKey() {
      return (A2DomainBOKey) getBOKey();
   }

   public Integer getSID() {
      return getKey().getDomainSID();
   }
   
   /**
    * Writes the key field directly and, unlike the other setters, does not mark the object
    * modified.
    */
   public void setSID(Integer sid) {
	   getKey().domain_sid = sid;
   }
   
   public Integer getA2SID() {
      return getKey().getPkSwitch();
   }

   public void setPkSwitch(Integer pkSwitch) {
      getKey().pkSwitch = pkSwitch;
   }
   
	/**
	 * Loads the config once and caches it: with a configSID it reads that row, otherwise it builds
	 * a new Config from the Domain/A2 definition. A failed read is logged and null is returned to
	 * the caller.
	 */
	public Config getConfig() {		
		if(p_config == null){
			try {
				if(configSID != null){
					p_config = (Config) read(Config.class, " CONFIG_SID = " + configSID); 					
				} else {
					p_config = new Config(SwitchTypeManager.getConfigDef("Domain", "A2"));
					// Storing first is what gives the new config a SID to record; marking the
					// domain modified makes sure that new reference is saved with it.
					p_config.store();
					configSID = p_config.getSID(); 
					setIsModified(true);
				}
			} catch (NoSuchBOException boe) {
				Log.error(boe, "Could not load the A2 Domain config");
			} catch (BOException boe) {
				Log.error(boe, "Could not load the A2 Domain config");
			}            
		}
		if(p_config != null){
			// Runs on every call, so the config's manager is this domain whether the config was
			// read, created or cached earlier.
			p_config.setConfigManager(this);
		}
		return p_config;
	}
	
   // reads the child config from the database when the full config is not loaded
	public Config getChildConfig(String configCode) {		
		Config config = null;
		if(p_config != null){
			config = p_config.getChildConfig(configCode); 
		} else {
			try{
				// For configSID 12 and code "DomainParms" the condition is " parent_config_sid =
				// 12 AND config_code = 'DomainParms' ".
				String queryCondition = String.format(" parent_config_sid = %d AND config_code = '%s' ", configSID, configCode);
				config = (Config) BO.read(Config.class, queryCondition); 					
			} catch(BOException | NoSuchBOException boe){
				// A failed read leaves config null, so callers get null both when the child is
				// absent and when the read fails.
				Log.error(boe, String.format("Could not load the %s config", configCode));
			}
		}
		return config;
	}	
	
	   /**
	    * cfg must not be null, since it is dereferenced to set its manager.
	    */
	   public void setConfig(Config cfg) {
		      p_config = cfg;
		      p_config.setConfigManager(this);
	   }
	   
   public void setPropertyValue(String name, String value) throws PropertyTypeException {
      // Marked modified before delegating, even if the value is unchanged; getConfig may first
      // create and store a config if none exists.
      setIsModified(true);
      getConfig().setPropertyValue(name, value);
   }

   public String getPropertyValue(String name) {
      return getConfig().getPropertyValue(name);
   }
   
   public String getLocation() {
      return location;
   }

   public void setLocation(String description) {
      // Only a changed value updates the field and sets the modified flag; the same pattern is
      // used by the other property setters here.
      if (didItChange(this.location, description)) {
      this.location = description;
      setIsModified(true);
      }
   }
   
   public String getClassOfService() {
	      return classOfService;
	   }

	   public void setClassOfService(String cos) {
		   if (didItChange(this.classOfService, cos)) {
	       this.classOfService = cos;
	       setIsModified(true);
		   }
	   }
	   
   public String getName() {
      return name;
   }

   public void setName(String name) {
      if (didItChange(this.name, name)){
      this.name = name;
      setIsModified(true);
      }
   }
   
   public Integer getParentDomainSID() {
      return domain_sid;
   }
   
   /**
    * Reads the domain whose A2_DOMAIN_SID is this domain's parent SID; any failure is logged and
    * null is returned.
    */
   public A2Domain getParentDomain() {
        A2Domain parentDomain = null;
        try {
            parentDomain = (A2Domain) BO.read(A2DomainBOKey.class, 
                                             " A2_DOMAIN_SID=" + 
                                             DBUtil.q(getParentDomainSID()));
        }
        catch (Exception e) {
          Log.error(e,"Error retrieving parent domain");
        }
        
        return parentDomain;
    }


    public void setParentDomain(Integer sid) {
        if (didItChange(domain_sid,sid)) {
              domain_sid = sid;
              setIsModified(true);
        }
    }


    /**
     * Climbs parents through OPIManager until a domain with no parent is found; for domain 7 with
     * parent 4 whose parent is 2 (a top-level domain) the result is 2.
     */
    public Integer getRootDomainSID() {
        A2Domain parent;
        
        if (isSubDomain()) {
            parent = OPIManager.getInstance().getA2Domain(getParentDomainSID());            
            while (parent.isSubDomain()) {
                parent = OPIManager.getInstance().getA2Domain(parent.getParentDomainSID());
            }
            
            return parent.getSID();
        } 
        else return getSID();
    }

    public boolean isSubDomain() {        
        return (getParentDomainSID() != null) ? true : false;
    }

    public Integer getPkCustomer() {
      return getKey().getPkCustomer();
   }

   public void setPkCustomer(Integer pk) {
      if (didItChange(getKey().getPkCustomer(), pk)) {
      getKey().setPkCustomer(pk);
      setIsModified(true);
      }      
   }
   
   public boolean flushUsers() {
	      return flushUsers;
   }
   
   public void resetFlushUsers() {
	      flushUsers = false;
   }
   
   /**
    * The name comes from the customer summary looked up by pkCustomer, not from the customerName
    * field; an empty string is returned when no summary is found.
    */
   public String getCustomerName() {
      CustomerSummary csum =
         AdminManager.getAdminManager().getCustomerSummary(getPkCustomer());
      if ( csum != null ) {
		 return csum.getName();
      } 
      return "";
   }

   public void setCustomerName(String name) {
      customerName = name;
   }
   
   /**
    * Adds to the in-memory collection only, which getSubDomains creates on first use.
    */
   public void add(A2Domain subDomain){
	   getSubDomains().add(subDomain);
   }
   
   public BOCollection getSubDomains() {
	   if(subDomains == null) {
		   subDomains = new BOCollection();
	   }
	   return subDomains;
   }

   /**
    * Ready means the config reports no validation messages; calling getConfig here may create and
    * store a config if none exists.
    */
   public boolean isReady() {
    //check the config object 
    return (!getConfig().validationMessagesExist());
   }

   public boolean validate() throws BOException {
      return true;
   }

   public BO duplicate() {
      // The config is copied before super.duplicate so the new domain gets its own config tree
      // instead of sharing this one.
      Config origConfig = getConfig();
      Config newConfig = (Config) origConfig.duplicate();
      A2Domain domain = (A2Domain) super.duplicate();      
      // Cleared so the copy does not point at the source's stored config row; it carries newConfig
      // in memory instead.
      domain.configSID = null;
      domain.setConfig(newConfig);
      if(isDuplicate){
          domain.setName(getName());         
      }
      else {
    	  domain.setName(COPY_LABEL + getName());    	  
       }
      // A copy always starts as not on the switch.
      domain.setOnSwitch(false);
      return domain;
   }

   public Integer getPkSwitch() {
      return getA2SID();
   }
   
   /**
    * Scans the DomainParms entries for the first whose "name" equals parmName and returns its
    * "value"; an empty string comes back when DomainParms is missing or nothing matches.
    */
   public String getDomainParmValue(String parmName) {
      Config parmArray = (Config) getConfig().getChildPropertyContainer("DomainParms");
      if (parmArray != null) {
         List parms = parmArray.getChildPropertyContainers();
         for (Iterator parmIterator = parms.iterator(); parmIterator.hasNext();) {
            Config config = (Config) parmIterator.next();
            String name = config.getPropertyValue("name");
            if (name.equals(parmName)) {
               return config.getPropertyValue("value");
            }
         }
      }
      return "";
   }
   
   /**
    * Takes the value of the first "Assigned Capacity" entry in DomainParms and converts it with
    * NumberUtil.getInt; an empty string is passed when no such entry exists.
    */
   public int getAssignedCapacity(){
      String maxUsers = "";
      Config parmArray = (Config) getConfig().getChildPropertyContainer("DomainParms");
      if (parmArray != null) {
         List parms = parmArray.getChildPropertyContainers();
         for (Iterator parmIterator = parms
               .iterator(); parmIterator.hasNext();) {
            Config config = (Config) parmIterator.next();
            String name = config.getPropertyValue("name");
            if (name.equals("Assigned Capacity")) {
               maxUsers = config.getPropertyValue("value");
               break;
            }
         }
      }
      return NumberUtil.getInt(maxUsers);
   }

	/** 
	 * Returns a textual description of this domain;  
	 */  
	public String getDescription() {
		return getName();
	}

   public String dumpStructure() {
      StringBuffer sb = new StringBuffer();
      sb.append("Domain Name: " + getName() +  " PK_CUST: " + getPkCustomer());
      return sb.toString();
   }
   
   /**
    * Returns null; this domain's config is built in getConfig instead.
    */
   public Config createConfig() {
      return null;
   }
   
   public boolean isTemplate() {
      return isTemplate;
   }

   public void setTemplate(boolean isTemplate) {
      if(this.isTemplate != isTemplate) {
      setIsModified(true);
      this.isTemplate = isTemplate;
      }
   }

   public boolean isOnSwitch() {
      return onSwitch;
   }

   public void setOnSwitch(boolean onSwitch) {
      if(this.onSwitch != onSwitch) {
         this.onSwitch = onSwitch;       
         setIsModified(true);
      }
   }
   
    /**
     * Children are the domains whose PARENT_A2_DOMAIN_SID equals this domain's own key SID; any
     * failure is logged and null is returned.
     */
    public BOCollection getChildDomains() {
        BOCollection childDomains = null;
        try {
          childDomains = BO.readCollection(A2Domain.class,
                                             " PARENT_A2_DOMAIN_SID=" +
                                             DBUtil.q(getKey().domain_sid));
        }
        catch (Exception e) {
          Log.error(e,"Error retrieving child domains ");
        }
        return childDomains;
    }

    public boolean hasSubDomains() {
        BOCollection childDomains = getChildDomains();
        // True when at least one child exists and also when the read failed and returned null.
        return (childDomains == null || !childDomains.isEmpty());
    }
    
    /**
     * Collects every descendant recursively: for A with children B and C, where B has child D, the
     * result is B, C, D.
     */
    public BOCollection getAllChildDomains() {
        BOCollection childDomains = null;
        BOCollection returnDomains = new BOCollection ();
        try {
          childDomains = BO.readCollection(A2Domain.class,
                                             " PARENT_A2_DOMAIN_SID=" +
                                             DBUtil.q(getKey().domain_sid));
          // Direct children are added before recursing, so each level's children precede their own
          // descendants in the result.
          returnDomains.addAll(childDomains);
          
          for(Iterator<A2Domain> iterator = childDomains.iterator(); iterator.hasNext();){
              A2Domain aChildDomain =iterator.next();
              returnDomains.addAll(aChildDomain.getAllChildDomains());
          }
        }
        catch (Exception e) {
          // On failure, the domains gathered so far are returned.
          Log.error(e,"Error retrieving all child domains ");
        }
        return returnDomains;
    }
    /**
     * Builds one VerticalServiceCode per child of DomainVerticalServiceCodes, stamping each with
     * the given domainName as its sub-domain rather than this domain's name.
     */
    public Collection<VerticalServiceCode> getVerticalServiceCodes(String domainName){
    	Config config = this.getConfig().getChildConfig("DomainVerticalServiceCodes");
    	BOCollection vscCodeConfig = config.childConfigs;
    	ArrayList<VerticalServiceCode> list = new ArrayList<VerticalServiceCode>();
    	Iterator<Config> i = vscCodeConfig.iterator();
    	while(i.hasNext()){
    		Config vscConfig = i.next();
    		String name = vscConfig.getPropertyValue("name");
    		String prefix = vscConfig.getPropertyValue("prefix");
    		String service = vscConfig.getPropertyValue("service");
    		String subDomain = domainName;
    		VerticalServiceCode vsc = new VerticalServiceCode(name, prefix, service, subDomain);
    		list.add(vsc);		
    	}
    	return list;
    }

    /**
     * Array form of getVerticalServiceCodes that also sets the switch type to A2 and attaches any
     * stored per-locale descriptions.
     */
    public VerticalServiceCode[] getVSCsWithDescriptions(String domainName){
    	Config config = this.getConfig().getChildConfig("DomainVerticalServiceCodes");
    	BOCollection vscCodeConfig = config.childConfigs;
    	// Sized to the number of child configs, so every slot is filled in iteration order.
    	VerticalServiceCode[] list = new VerticalServiceCode[vscCodeConfig.size()];
    	int count = 0;
    	Iterator<Config> i = vscCodeConfig.iterator();
    	while(i.hasNext()){
    		Config vscConfig = i.next();
    		String name = vscConfig.getPropertyValue("name");
    		String prefix = vscConfig.getPropertyValue("prefix");
    		String service = vscConfig.getPropertyValue("service");
    		String subDomain = domainName;
    		VerticalServiceCode vsc = new VerticalServiceCode(name, prefix, service, subDomain);
    		vsc.setSwitchType("A2");
    		Config descriptionsConfig = vscConfig.getChildConfig("DomainVSCDescriptions");
    		if(descriptionsConfig!=null) {
         		BOCollection desc = descriptionsConfig.childConfigs;
        		VSCCodeDescription[] vscDesc = new VSCCodeDescription[desc.size()];
        		int q=0;
        		Iterator<Config> it = desc.iterator();
        		while(it.hasNext()){
        			Config descConfig = it.next();
        			VSCCodeDescription codeDesc = new VSCCodeDescription();
        			codeDesc.setDescription(descConfig.getPropertyValue("description"));
        			codeDesc.setLocale(descConfig.getPropertyValue("locale"));
        			// Descriptions read straight from stored config are marked as not updated.
        			codeDesc.setConfigUpdated(false);
        			vscDesc[q++] = codeDesc;
        		}
        		vsc.setDescriptions(vscDesc);
    		}
			list[count++] = vsc;
    		
    	}
    	return list;
    }
    /**
     * Copy meant to seed a new domain: after duplicate() it removes all domain aliases, clears
     * conference, ringback and short-dial data, sets the SBC port to -1, empties service packages
     * and drops SyncLDAPService.
     */
    public BO duplicateDomainForCopy()
    {
        A2Domain domain = (A2Domain) duplicate();      
        Config cfg = domain.getConfig().getChildConfig("DomainAliases");
        List<Config> domainAliasList = new ArrayList<Config>();
        if(cfg != null) {
            // Aliases are gathered first and removed afterwards, so the child list isn't changed
            // while it is being iterated.
            Iterator iterator = cfg.getChildConfigs().iterator();
            while (iterator.hasNext()) {
                 Config domainAlias = (Config)iterator.next();
                 domainAliasList.add(domainAlias);
            }
            cfg.removeChildren(domainAliasList);
        	}
        cfg = domain.getConfig().getChildConfig("ColorfulRingbackTonesService");
        if (cfg != null) {
            // Both CRBT arrays are emptied and the current pool is reset to "No Pool Assigned".
            cfg.emptyArray("CRBTConferencePools");
            cfg.emptyArray("CRBTRingBackTones");
            try {
                cfg.setPropertyValue("currentPool", "No Pool Assigned");
            } catch (PropertyTypeException e) {
                // A failed reset is logged and the copy is still returned.
                Log.error("Failed to reset Meet Me Conferencing service current pool");
            }
        } 
        cfg = domain.getConfig().getChildConfig("AdhocConferenceService");
        if (cfg != null) {
            Config adhocpools = (Config) cfg.getChildPropertyContainer("AdhocConferencePools");
            if (adhocpools != null) {
                // Each ad hoc pool is kept, but its location list is emptied.
                Iterator iterator = adhocpools.getChildConfigs().iterator();
                while (iterator.hasNext()) {
                    Config adhocpool = (Config)iterator.next();
                    adhocpool.emptyArray("AdhocConferenceLocations");
                }
            }
        }
		cfg = domain.getConfig().getChildConfig("ShortDialCodesService");
		if (cfg != null) {
			cfg.emptyArray("SDCFeatureTranslations");
		}
		Config sbcConfig = domain.getConfig().getChildConfig("SessionBorderController");
		// The SBC block is kept with an invalid port, and a PropertyTypeException from that write
		// is ignored.
		if (sbcConfig != null) {
			try {
				// set the port to an invalid value
				sbcConfig.setPropertyValue("Port", "-1");
			} catch (PropertyTypeException e) {
			}
		}
		 domain.getConfig().emptyArray("ServicePackages");
		 domain.getConfig().removeChild("SyncLDAPService");
		return domain;
    }
 
    /**
     * Copy that keeps the source name, aliases, service packages and SyncLDAPService; it clears
     * the same conference and short-dial data as duplicateDomainForCopy but removes the
     * SessionBorderController child entirely.
     */
    public BO duplicateDomain()
    {
        // The flag stays set on this instance, so any later duplicate() call on it also keeps the
        // name without the copy prefix.
        this.isDuplicate = true;
        A2Domain domain = (A2Domain) duplicate();
        Config cfg = null;
        cfg = domain.getConfig().getChildConfig("ColorfulRingbackTonesService");
        if (cfg != null) {
            cfg.emptyArray("CRBTConferencePools");
            cfg.emptyArray("CRBTRingBackTones");
            try {
                cfg.setPropertyValue("currentPool", "No Pool Assigned");
            } catch (PropertyTypeException e) {
                Log.error("Failed to reset Meet Me Conferencing service current pool");
            }
        } 
        cfg = domain.getConfig().getChildConfig("AdhocConferenceService");
        if (cfg != null) {
            Config adhocpools = (Config) cfg.getChildPropertyContainer("AdhocConferencePools");
            if (adhocpools != null) {
                Iterator iterator = adhocpools.getChildConfigs().iterator();
                while (iterator.hasNext()) {
                    Config adhocpool = (Config)iterator.next();
                    adhocpool.emptyArray("AdhocConferenceLocations");
                }
            }
        }
		cfg = domain.getConfig().getChildConfig("ShortDialCodesService");
		if (cfg != null) {
			cfg.emptyArray("SDCFeatureTranslations");
		}
		Config sbcConfig = domain.getConfig().getChildConfig("SessionBorderController");
		if (sbcConfig != null) {
			domain.getConfig().removeChild("SessionBorderController");
		}

		return domain;
    }
    
    /**
     * Looks up a domain matching both the given name and the template flag "Y".
     */
    public A2Domain getA2DomainTemplate(String templateName){
    	A2Domain templateDomain = null;
    	try {
    		String queryTail = " DOMAIN_NAME=" + DBUtil.q(templateName) + " AND IS_TEMPLATE = " + DBUtil.q("Y");
    		templateDomain = (A2Domain) BO.read(A2DomainBOKey.class, queryTail);
    	} catch (NoSuchBOException e) {
    		// Not found is logged at info level, while other BOExceptions return null without
    		// logging.
    		Log.info("Could not find domain template: " + templateName);
    	} catch (BOException e){
    		
    	}
    	return templateDomain;
    }
    
    /**
     * Reads every domain on the given switch; a failure is logged and an empty collection is
     * returned.
     */
    public BOCollection getAllA2DomainsForSwitch(Integer pkSwitch) throws NoSuchBOException, BOException {
        BOCollection returnDomains = new BOCollection ();
        try {
          returnDomains = BO.readCollection(A2Domain.class,
                                             "pk_switch = " + pkSwitch);
        }
        catch (Exception e) {
          Log.error(e,"Error retrieving all child domains ");
        }
    	return returnDomains;
    }
    
    
    @Override
    public String toString() {
       return getName() + "(" + super.toString() + ")";
    }
    
 }

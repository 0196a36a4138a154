/*
 * Holds a configuration together with the customer key, switch key, switch identifier, description
 * and active date that tie it to a switch. Most accessors first check whether this object is a
 * ConfigManager: if so they forward to a contained config, which createConfig builds or getConfig
 * reads by its SID on first use; otherwise they act on this object through the inherited methods.
 * The summary and code constructors call createConfig, so the listener wiring is in place from the
 * start. The XML constructor lets the base class parse the text, then parses it again for the
 * extra keys. A change to an attribute value triggers revalidation, and a wrapper re-fires model
 * changes from its contained config to its own listeners.
 */
package strata.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.switchEntity.SwitchEntitySummary;
import strata.common.service.resource.ResourceManager;
import strata.util.ConfigManager;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.XMLUtil;

/**
 * Extends the BO Config class with customer and switch information.
 * 
 * When this object is a ConfigManager, most calls are passed through
 * to the contained p_config; otherwise this object is the config itself.
 */
public class StrataConfig extends Config 
		implements PropertyChangeListener, ModelChangeListener {

	static final long serialVersionUID = 7L;

	/**
	 * Set from the XML pkCustomer tag, then replaced by the admin manager's lookup when a
	 * non-blank customerID tag is also present.
	 */
	public Integer pkCustomer;	// customer SID, while we're at it
	public Integer pkSwitch;			// switch reference
	/**
	 * Read from the XML switchID tag or from a switch summary; getSwitchID fills it from pkSwitch
	 * when it is null or the text "null".
	 */
	public String switchID;	// handy non-SID identifier    
	public String description;	// description of configuration    
	/**
	 * Defaults to the moment the object is created; only setActiveDate changes it and marks the
	 * object modified.
	 */
	public Date activeDate = new Date();// date configuration is valid from    
            
	public StrataConfig() {}

    /**
     * Takes the config code and switch ID from the summary; pkSwitch stays null until setPkSwitch
     * is called.
     */
    public StrataConfig(SwitchEntitySummary switchSummary, String switchType) {
        this();
        configCode = switchSummary.getConfigCode();
        this.switchType = switchType;
        this.switchID = switchSummary.getSwitchID();
        createConfig();
    }

	public StrataConfig(String configCode, String swtype) {
		this();
		this.configCode = configCode;
		this.switchType = swtype;
        createConfig();
	}

	public StrataConfig (String xml) throws DOMException, XPathExpressionException, SAXException,
			IOException, ParserConfigurationException, PropertyTypeException {
		
		super(xml);
		
		// TODO: Pull this code into Base Config XML ctor
		DocumentBuilderFactory dbf = 
				DocumentBuilderFactory.newInstance();
		// don't resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder docB = dbf.newDocumentBuilder();

		// reading document: begin
		String [] toPutBack = XMLUtil.getCleanTags (xml);
		xml = XMLUtil.clean(xml);
		
		InputSource inputSource = 
				new InputSource(new StringReader(xml));
		Document doc = docB.parse(inputSource);
		Node node = doc.getFirstChild();
		
		NodeList nodeList = null;
        
        // Each tag is read in its own guard: a missing tag, an empty element or a non-numeric
        // value only logs at debug level and leaves that field unchanged, so one bad tag does not
        // stop the others.
        try {
            nodeList = XMLUtil.findTags(node, "pkCustomer");
            pkCustomer = new Integer(nodeList.item(0).getFirstChild().getNodeValue());
        } catch (Exception e) {
            Log.debug("Error getting pkCustomer from StrataConfig XML; This may be OK:" + e.getMessage());
        }

        // This will short-cut us to look-up the pk from the customerID if we're
        // coming from a non-xml context where only the ID is populated
        
        try {
            // Runs after the pkCustomer read, so a non-blank customerID wins: with pkCustomer 5
            // and customerID C1, the field ends up holding whatever key the admin manager returns
            // for C1.
            nodeList = XMLUtil.findTags(node, "customerID");
            String customerID = nodeList.item(0).getFirstChild().getNodeValue();
            if(customerID != null && customerID.trim().length() > 0)
            {
                pkCustomer = AdminManager.getAdminManager().getCustomerPk(customerID);
            }
        } catch (Exception e) {
            Log.debug("Error getting customerID from StrataConfig XML; This may be OK:" + e.getMessage());
        }
        
        try {
            nodeList = XMLUtil.findTags(node, "pkSwitch");
            pkSwitch = new Integer(nodeList.item(0).getFirstChild().getNodeValue());
        } catch (Exception e) {
            Log.debug("Error getting pkSwitch from StrataConfig XML; This may be OK:" + e.getMessage());
        }

        try {
            nodeList = XMLUtil.findTags(node, "switchID");
            switchID = nodeList.item(0).getFirstChild().getNodeValue();
        } catch (Exception e) {
            Log.debug("Error getting switchID from StrataConfig XML; This may be OK:" + e.getMessage());
        }

        XMLUtil.dirty(xml, toPutBack);

	}

	// As a ConfigManager this is a pass-through to the contained config,
	// which is read by its SID on first use.
    
	public Config getConfig() {
	    // Wrapping strategy delegates to p_config; non-wrapping
	    // has no contained config
	    if(this instanceof ConfigManager) {
    		try {
    			if(p_config != null) {
    				return p_config;
    			}
    			// haven't read config and have sid
    			if(configSID != null) {
    				p_config = (Config)BO.read(new ConfigBOKey(configSID));
    				// Registers this object as listener on the config just read, so its changes
    				// reach propertyChange and modelChange.
    				initializeConfig(p_config);
    			}
    		} catch(Exception e) {
    			Log.error(e,"Could not read config object");
    		}
    		return p_config;
	    } else {
	        return this;
	    }
	}
	
	/**
	 * A wrapper that already holds p_config listens to it; a wrapper without one, or a plain
	 * config, listens to itself.
	 */
	public void initializeConfig(Config config) {
	    // Listen to the contained config when wrapping one, otherwise to this object
	    if(this instanceof ConfigManager) {
    		if(p_config != null) {
    			p_config.addModelChangeListener(this);
    			p_config.addPropertyChangeListener(this);
    		} else {
                addModelChangeListener(this);
                addPropertyChangeListener(this);
    		}
	    } else {
            addModelChangeListener(this);
            addPropertyChangeListener(this);	        
	    }
	}
	
	/**
	 * For a wrapper, copies the contained config's code into configCode on each call and returns
	 * null while no config is held; it never triggers a read.
	 */
	public String getConfigCode() {
	    if(this instanceof ConfigManager) {
    	    // delegate to the contained config
    		if(p_config != null) {
    			configCode = p_config.getConfigCode();
    		} else {
    			return null;
    		}
	    }
	    return configCode;
	}

	public Collection getConfigAttributes() {
	    if(getConfig() == null) {
	        return null;
	    }
		return getConfig().getProperties();
	}

	/**
	 * Linear scan by exact, case-sensitive name; the first match is returned, and null is returned
	 * when there is no config or no match.
	 */
	public Property getProperty(String name) {
	    if(getConfig() == null) {
	        return null;
	    }
		Iterator i = getConfigAttributes().iterator();
		while(i.hasNext()) {
			Property p = (Property)i.next();
			if(p.getName().equals(name))
				return p;
		}
		return null;
	}

	public String getPropertyValue(String propName) {
	    return (getConfig()).getPropertyValue(propName);
	}

	// For import, XML parms
	public void setPropertyValues(String [] props) throws PropertyTypeException {
		getConfig().setPropertyValues(props);
	}

	/**
	 * returns the child Config for the given config code
	 * @param cfgCode
	 */
	public Config getChildConfig(String cfgCode) {
        // Looks the code up among the child property containers and casts the result, so the child
        // found must be a Config.
        return (Config)getConfig().getChildPropertyContainer(cfgCode);
	}

    public Config getChildConfig(String cfgCode, int seqNum) {
        return getConfig().getChildConfig(cfgCode, seqNum);
    }
    
    public List getChildConfigs() {
        return getConfig().getChildPropertyContainers();
    }

    public String[] getPropertyValues () {
        return getConfig().getPropertyValues();
    }

    public Collection getProperties () {
        // A plain config goes straight to the inherited list; without this check,
        // getConfigAttributes and getProperty would call back into this method without end, since
        // getConfig returns this.
        if (!(this instanceof ConfigManager)) {
            return super.getProperties();
        }
        return getConfig().getProperties();
    }

    
    
	/**
	 * Resolves lazily and caches: the first call with a missing ID asks the switch manager for the
	 * summary under pkSwitch, and later calls reuse the stored value.
	 */
	public String getSwitchID () {
		if (switchID == null || switchID.equalsIgnoreCase("null")) {
			switchID = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchId();		
		}
        return switchID;
	}
	
	public Integer getPkSwitch () {
		return pkSwitch;
	}

	public void setPkSwitch (final Integer argPkSwitch) {
		pkSwitch = argPkSwitch;
	}

    public Integer getConfigSID() {
        return configSID;
    }

    public void setConfigSID(final Integer argConfigSID) {
        configSID = argConfigSID;
    }

    public Date getActiveDate () {
        return activeDate;
    }

    public boolean setActiveDate (final Date argActiveDate) {
        // Marks the object modified and stores the date only when didItChange reports a
        // difference; the return value tells the caller whether anything changed.
        if (didItChange (activeDate, argActiveDate)) {
            setIsModified (true);
            activeDate = argActiveDate;
            return true;
        }
        return false;
    }

    public String getDescription () {
        return description;
    }

    public boolean setDescription (final String argDescription) {
        if (didItChange (description, argDescription)) {
            setIsModified (true);
            description = argDescription;
            return true;
        }
        return false;
    }

    public Integer getPkCustomer () {
        return pkCustomer;
    }

    public void setPkCustomer (final Integer argPkCustomer) {
        if (didItChange (pkCustomer, argPkCustomer)) {
            pkCustomer = argPkCustomer;
            setIsModified (true);
        }
    }

	/**
	 * Loaded once, when the class initialises, from the resource manager under the key
	 * importedMsg.
	 */
	private static final String IMPORTED_MSG = ResourceManager.getString(
			StrataConfig.class, "importedMsg");

	public static String getImportString() {
		return IMPORTED_MSG;
	}
	
	public void delete() {
	    super.delete();
        // A wrapper also deletes its contained config after the inherited delete.
        if(this instanceof ConfigManager) {
            p_config.delete();
        }
	}
	
	public void validate() {
		// A plain config uses the inherited validation; a wrapper validates the contained config,
		// which getConfig may read first.
		if (!(this instanceof ConfigManager)) {
			super.validate();
			return;
		}
		getConfig().validate();
	}

	public boolean isReadyToExecute() {
		// Ready only when the config has no validation messages and the description is non-null
		// and non-empty; for example, a description of "" gives false even with no messages.
		return (!((Config)getConfig()).validationMessagesExist()
				&& (description != null) && !(description.equals("")));

	}
	public boolean isReady() {
		return isReadyToExecute();
	}
	
	public ArrayList getMessages() {
	    return getConfig().getMessages();
	}

    public void modelChange(ModelChangeEvent evt) 
    {
        // A plain config is registered as a listener on itself, so re-firing there would hand the
        // event straight back to this method; only a wrapper passes its contained config's events
        // on.
        if (!(this instanceof ConfigManager)) {
            return;
        }
        fireModelChange(evt);
    }
    
    // Perform final verification of the configuration before it is saved,
    // passing the switch key to the config definition.
    public boolean finalValidation() 
    {
        Map paramMap = new HashMap();
        
        // PK_SWITCH holds null when no switch key has been set; the config definition receives the
        // map as is.
        paramMap.put("PK_SWITCH", getPkSwitch());
        
        return (getConfig()).getConfigDef().finalValidation(getConfig(), paramMap);
    }    
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        String evtName = evt.getPropertyName();
        // Revalidate when a config attribute value changes
        if (evtName.equals("config.attribute.value")) 
        {
            validate();
            return;
        }

    }


    public Config createConfig() {
        // Repeat calls on a wrapper return the existing contained config; the first call builds
        // one from configCode and switchType, so both must be set before calling. A plain config
        // registers itself as listener and returns itself.
        if(this instanceof ConfigManager) {
            if(p_config != null) {
                return p_config;
            }
            p_config = (Config)new Config(configCode, switchType);
            initializeConfig(p_config);
            return p_config;
        } else {
            initializeConfig(this);
            return this;
        }       
    }
}

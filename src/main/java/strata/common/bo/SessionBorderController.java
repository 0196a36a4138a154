/*
 * Business object for a session border controller: connection settings, a sorted set of typed
 * properties and a lazily created configuration. Setting the SBC type drives createProperties,
 * which builds one SessionBorderControllerProperty per definition that SBCManager lists for the
 * type, while syncProperties adds only the definitions still missing; both fall back to the
 * QUANTIX type when the type is empty or ribbon sbc. Lookups by name go through a name map built
 * on first use and discarded whenever the property collection is replaced or rebuilt. Most setters
 * flag the object as modified only when didItChange reports a difference.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;

import strata.common.service.log.Log;
import strata.common.service.sbc.SBCManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.ConfigManager;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class SessionBorderController extends BO
        implements PropertyContainer, ConfigManager {

    static final long serialVersionUID = -5599539714534671107L;
    public String sbcId;
    public String sbcType;
    public String sbcName = "";
    public String sbcRelease;
    public String sbcDescription = "";
    public String notes = "";
    public boolean isEnabled = true;
    public String protocol = "";
    public String ipAddress = "";
    public Integer port;
    public BOCollection connections = new BOCollection();
    public String serverType = "";
    public String userName = "";
    public String password = "";
    public Integer timeOut;
    /**
     * Cached config, filled on the first getConfig call; stays null when loading or creating it
     * failed.
     */
    public Config p_config;
    /**
     * Row key of the stored config; getConfig reads by it, or fills it after creating and storing
     * a new config.
     */
    @XmlElement(nillable = true)
    public Integer configSID;

    public SessionBorderController() {
        setBOKey(new SessionBorderControllerBOKey());
    }

    /**
     * Builds the key from the SBC primary key only; the customer part of the key keeps the
     * no-argument CustomerBOKey default.
     */
    public SessionBorderController(int pkSbc) {
        setBOKey(new SessionBorderControllerBOKey(Integer.valueOf(pkSbc)));
    }

    public SessionBorderControllerBOKey getKey() {
        return (SessionBorderControllerBOKey) getBOKey();
    }

    public Integer getPkSbc() {
        return getKey().pkSbc;
    }

    /**
     * Same value as getPkSbc.
     */
    public Integer getSID() {
        return getPkSbc();
    }

    public String getSbcId() {
        return sbcId;
    }

    public void setSbcId(String sbcId) {
        if (didItChange(this.sbcId, sbcId)) {
            setIsModified(true);
            this.sbcId = sbcId;
        }
    }

    public void setName(String name) {
        if (didItChange(sbcName, name)) {
            setIsModified(true);
            sbcName = name;
        }
    }

    public String getName() {
        return this != null && sbcName != null ? sbcName : "";
    }

    public String getSbcType() {
        return sbcType;
    }

    /**
     * When isPersistent reports false and a non-empty type was already set, the old properties are
     * removed and the release is cleared. The property list is then rebuilt for the new type;
     * createProperties may rewrite sbcType, so setting an empty type or ribbon sbc ends with
     * sbcType equal to QUANTIX.
     */
    public void setSbcType(String sbcType) {

        if (didItChange(this.sbcType, sbcType)) {
            setIsModified(true);

            if (isPersistent() == false &&
                    this.sbcType != null &&
                    this.sbcType.equals("") == false) {
                properties.removeAll();
                sbcRelease = null;
            }
            this.sbcType = sbcType;

            createProperties();
        }
    }

    public String getSbcRelease() {
        return sbcRelease;
    }

    public void setSbcRelease(String sbcRelease) {
        if (didItChange(this.sbcRelease, sbcRelease)) {
            setIsModified(true);
            this.sbcRelease = sbcRelease;
        }
    }

    public void setDescription(String description) {
        if (didItChange(sbcDescription, description)) {
            setIsModified(true);
            sbcDescription = description;
        }
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        if (notes != this.notes) {
            setIsModified(true);
            this.notes = notes;
        }
    }

    public boolean getIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(boolean flag) {
        if (flag != this.isEnabled) {
            setIsModified(true);
            this.isEnabled = flag;
        }
    }

    public void setIsModified(boolean what) {
        super.setIsModified(what);
    }

    public String getDescription() {
        return (sbcDescription == null) ? "" : sbcDescription;
    }

    public String toString() {
        return "SBC: " + getName() + "(" + getDescription() + ")";
    }

    public BOCollection getConnections() {
        return connections;
    }

    public void setConnections(BOCollection connections) {
        if (didItChange(this.connections, connections)) {
            setIsModified(true);
            this.connections = connections;
        }
    }

    public void removeConnection(SwitchConnectionBO conn) {
        connections.remove(conn);
    }

    public boolean validate() throws BOException {
        return true;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public void setProtocol(String protocol) {
        if (didItChange(this.protocol, protocol)) {
            setIsModified(true);
            this.protocol = protocol;
        }
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        if (didItChange(this.ipAddress, ipAddress)) {
            setIsModified(true);
            this.ipAddress = ipAddress;
        }
    }

    public Integer getPort() {
        return this.port;
    }

    public void setPort(Integer port) {
        if (didItChange(this.port, port)) {
            setIsModified(true);
            this.port = port;
        }
    }

    /**
     * Normalizes a null field to an empty string in place, so later direct reads of the field see
     * it too.
     */
    public String getServerType() {
        if (this.serverType == null) {
            serverType = "";
        }
        return this.serverType;
    }

    /**
     * Assigns directly, without the change check and modified flag the other setters use.
     */
    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPassword() {
        return this.password;
    }

    public Integer getTimeOut() {
        return this.timeOut;
    }

    public void setUserName(String userName) {
        if (didItChange(this.userName, userName)) {
            setIsModified(true);
            this.userName = userName;
        }
    }

    public void setPassword(String password) {
        if (didItChange(this.password, password)) {
            setIsModified(true);
            this.password = password;
        }
    }

    public void setTimeOut(Integer timeOut) {
        if (didItChange(this.timeOut, timeOut)) {
            setIsModified(true);
            this.timeOut = timeOut;
        }
    }

    /**
     * Properties for the current type, kept sorted by SessionBorderControllerProperty.compareTo,
     * which orders names in descending order.
     */
    public BOCollection properties = new BOCollection();
    /**
     * Name-to-property index for getProperty; null means stale and it is rebuilt on the next
     * lookup. Being transient, it is also null after deserialization.
     */
    transient Map propertiesMap;


    /**
     * Discards the current properties and their values and creates one property per definition of
     * the type, each starting at the definition's default value, then sorts them; unlike
     * syncProperties, nothing already set survives.
     */
    public void createProperties() {
        properties.clear();
        propertiesMap = null;

        // An empty type or ribbon sbc in any letter case maps to QUANTIX, and the replacement is
        // written back to sbcType.
        if (StringUtil.isEmpty(sbcType) || sbcType.equalsIgnoreCase("ribbon sbc")) {
            sbcType = "QUANTIX";
        }

        SBCManager.getSBCManager();
        List propertyDefs = (List) SBCManager.getSBCType(sbcType).getPropertyDefs();
        Iterator i = propertyDefs.iterator();
        while (i.hasNext()) {
            PropertyDef propertyDef = (PropertyDef) i.next();
            SessionBorderControllerProperty property = new SessionBorderControllerProperty(propertyDef, this);
            properties.add(property);
        }

        Collections.sort(properties);
    }

    /**
     * Keeps every existing property with its value, including ones whose names no longer appear
     * among the definitions, appends a default-valued property for each definition whose name is
     * not yet present, then re-sorts. Example: existing a and c with definitions a, b and c leaves
     * three properties, only b being new.
     */
    public void syncProperties() {
        propertiesMap = null;

        if (StringUtil.isEmpty(sbcType) || sbcType.equalsIgnoreCase("ribbon sbc")) {
            sbcType = "QUANTIX";
        }

        SBCManager.getSBCManager();
        List propertyDefs = (List) SBCManager.getSBCType(sbcType).getPropertyDefs();
        // Names are matched against this snapshot, not the growing list, so two definitions
        // sharing a name would both be added.
        BOCollection cloneProps = (BOCollection) properties.clone();
        Iterator i = propertyDefs.iterator();
        while (i.hasNext()) {
            PropertyDef propertyDef = (PropertyDef) i.next();
            boolean found = false;
            for (Iterator iter = cloneProps.iterator(); iter.hasNext(); ) {
                SessionBorderControllerProperty sp = (SessionBorderControllerProperty) iter.next();
                if (sp.getName().equals(propertyDef.getName())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                SessionBorderControllerProperty property = new SessionBorderControllerProperty(propertyDef, this);
                properties.add(property);
            }
        }
        Collections.sort(properties);
    }

    public boolean propertyIsRequired(PropertyDef propertyDef) {
        return true;
    }

    /**
     * The property set changes only through createProperties, syncProperties and the setProperties
     * methods; single additions and removals are refused.
     */
    public void addProperty(Property property) {
        throw new UnsupportedOperationException();
    }

    public void removeProperty(Property property) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replaces the collection wholesale and drops the name index so it is rebuilt from the new
     * collection.
     */
    public void setProperties(BOCollection properties) {
        this.properties = properties;
        propertiesMap = null;
    }

    /**
     * Returns the live collection; changes made through it are not seen by getProperty until
     * something resets propertiesMap.
     */
    public Collection getProperties() {
        if (properties == null) {
            properties = new BOCollection();
        }
        return properties;
    }

    /**
     * Builds the index once from properties and reuses it; with duplicate names the one later in
     * the collection wins, because HashMap.put overwrites.
     */
    public Property getProperty(String name) {
        if (propertiesMap == null) {
            propertiesMap = new HashMap();
            for (Iterator i = properties.iterator(); i.hasNext(); ) {
                Property property = (Property) i.next();
                propertiesMap.put(property.getName(), property);
            }
        }

        return (Property) propertiesMap.get(name);
    }

    /**
     * Missing names yield an empty string rather than null; the second getProperty call is
     * answered from the cached index.
     */
    public String getPropertyValue(String name) {
        return (getProperty(name) == null) ? "" : getProperty(name).getValue();
    }

    /**
     * Unknown names raise PropertyTypeException carrying the rejected value; otherwise the
     * property's own setValue does the change detection.
     */
    public void setPropertyValue(String name, String value)
            throws PropertyTypeException {
        if (getProperty(name) == null) {
            throw new PropertyTypeException("No property found with name: " + name, value);
        } else {
            getProperty(name).setValue(value);
        }
    }

    /**
     * Appends to the existing collection rather than replacing it, and does not re-sort; the index
     * is dropped so the new entries become findable by name.
     */
    public void setProperties(Collection propertyCollection) {
        for (Iterator i = propertyCollection.iterator(); i.hasNext(); ) {
            Property sbcp = (Property) i.next();
            properties.add(sbcp);
        }
        propertiesMap = null;
    }

    /**
     * Will return the sbc's config, will create it
     * if it hasn't been properly done before
     *
     * @return Config
     */
    public Config getConfig() {
        // Loads by configSID when one is recorded; otherwise creates a config from the SBC/QUANTIX
        // definition, stores it so it has a SID, records that SID and marks this object modified
        // so the new link is saved with it. Failures are logged and leave p_config null, so this
        // call returns null and the next call tries again.
        if (p_config == null) {
            try {
                if (configSID != null) {
                    p_config = (Config) read(Config.class, " CONFIG_SID = " + configSID);
                } else {
                    p_config = new Config(SwitchTypeManager.getConfigDef("SBC", "QUANTIX"));
                    p_config.store();
                    configSID = p_config.getSID();
                    setIsModified(true);
                }
            } catch (NoSuchBOException boe) {
                Log.error(boe, "Could not load the S3 SBC config");
            } catch (BOException boe) {
                Log.error(boe, "Could not load the S3 SBC config");
            }
        }
        // Re-registers this object as config manager on each call, including for a config just
        // loaded from storage.
        if (p_config != null)
            p_config.setConfigManager(this);
        return p_config;
    }

    /**
     * Sets the sbc's config and registers this sbc as its config manager.
     *
     * @param cfg the config
     */
    public void setConfig(Config cfg) {
        // cfg must not be null, since it is dereferenced right away.
        p_config = cfg;
        p_config.setConfigManager(this);
    }

    public Integer getPkCustomer() {
        return getKey().getPkCustomer();
    }

    /**
     * Returns pkSbc; this object has no separate switch key.
     */
    public Integer getPkSwitch() {
        return this.getKey().pkSbc;
    }

    /**
     * Ready means the config, loaded or created through getConfig, holds no validation messages.
     */
    public boolean isReady() {
        return !this.getConfig().validationMessagesExist();
    }

    public Config createConfig() {
        return null;
    }
}

package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import strata.common.service.log.Log;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.ConfigAction;
import strata.util.CloneUtil;
import strata.util.CompositePropertyContainer;
import strata.util.ConfigManager;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyContainerDef;
import strata.util.PropertyDef;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.util.XMLUtil;

/**
 * A configuration: a tree of configs, each with the attributes its ConfigDef
 * defines. A config built from a ConfigDef gets one attribute per attribute
 * definition (with its default value) and one child config per child
 * definition; a config of an ArrayConfigDef holds elements, added with
 * addArrayElement, built from the array's single child definition.
 * <p>
 * Attribute value changes arrive through propertyChange; the config is then
 * modified and the event is passed to its listeners and up to its parent.
 * Validation messages are kept per config and announced with the model changes
 * "Config.messageAdded" and "Config.messageRemoved".
 */
public class Config extends ModelBO implements CompositePropertyContainer, PropertyChangeListener
{
    static final long serialVersionUID = 4563188386052237217L;

    public static final String MESSAGE_ADDED = "Config.messageAdded";
    public static final String MESSAGE_REMOVED = "Config.messageRemoved";

    /** Name of the property change an attribute value change fires. */
    public static final String ATTRIBUTE_VALUE_CHANGE = "config.attribute.value";

    /**
     * SID of the parent config (null for a root config); for a wrapping config,
     * the SID of its contained config.
     */
    public Integer configSID;
    public String configCode;
    public String switchType;
    /** The contained config of a wrapping config (a ConfigManager). */
    public Config p_config;
    public BOCollection configAttributes = new BOCollection();
    public BOCollection childConfigs = new BOCollection();
    /** Position of an array element within its array, from 0. */
    public Integer sequence = new Integer(0);

    private Config parentConfig;
    private ConfigDef configDef;
    private ConfigManager configManager;
    private ConfigAction action;
    private boolean isMarkedForDelete = false;
    private ArrayList messages = new ArrayList();

    // =========================================================================
    // Constructors
    // =========================================================================

    public Config()
    {
        setBOKey(new ConfigBOKey());
    }

    /**
     * Builds the config of the given code from the definition the switch type
     * holds for it.
     */
    public Config(String configCode, String switchType)
    {
        this();
        this.configCode = configCode;
        this.switchType = switchType;
        ConfigDef def = SwitchTypeManager.getConfigDef(configCode, switchType);
        if (def != null)
        {
            build(def);
        }
    }

    /**
     * Builds the config, its attributes and its required child configs from the
     * definition.
     */
    public Config(ConfigDef def)
    {
        this();
        this.configCode = def.getConfigCode();
        this.switchType = def.getSwitchTypeCode();
        build(def);
    }

    /**
     * Builds a config from its XML form, as appendXmlStructure writes it. The
     * root element's namespace (http://com.strata.config.SWITCHTYPE.CONFIGCODE)
     * names the switch type and config code.
     */
    public Config(String xml) throws DOMException, XPathExpressionException, SAXException, IOException,
            ParserConfigurationException, PropertyTypeException
    {
        super(xml);
        setBOKey(newKey());
        Document doc = parseXml(XMLUtil.clean(xml));
        Element root = doc.getDocumentElement();
        String ns = root.getAttribute("xmlns");
        String prefix = NAMESPACE_PREFIX;
        if (ns != null && ns.startsWith(prefix))
        {
            String rest = ns.substring(prefix.length());
            int dot = rest.indexOf('.');
            if (dot > 0)
            {
                switchType = rest.substring(0, dot);
                configCode = rest.substring(dot + 1);
            }
        }
        if (configCode == null)
        {
            configCode = root.getNodeName();
        }
        if (!(this instanceof ConfigManager) && switchType != null)
        {
            configDef = SwitchTypeManager.getConfigDef(configCode, switchType);
            if (configDef != null)
            {
                buildAttributes(configDef);
            }
        }
        determineRequiredConfigs();
        buildConfig(root, this);
    }

    private static final String NAMESPACE_PREFIX = "http://com.strata.config.";

    /**
     * A new key of this config's key class (the class name followed by BOKey),
     * or a ConfigBOKey when there is no such class.
     */
    private ConfigBOKey newKey()
    {
        try
        {
            return (ConfigBOKey) Class.forName(getClass().getName() + "BOKey").newInstance();
        }
        catch (Exception e)
        {
            return new ConfigBOKey();
        }
    }

    private void build(ConfigDef def)
    {
        configDef = def;
        buildAttributes(def);
        determineRequiredConfigs();
    }

    private void buildAttributes(ConfigDef def)
    {
        for (Iterator i = def.getConfigAttributes().iterator(); i.hasNext();)
        {
            ConfigAttributeDef cad = (ConfigAttributeDef) i.next();
            if (findConfigAttribute(cad.getName()) == null)
            {
                ConfigAttribute attr = new ConfigAttribute(this, cad.getName(), def.getPropertyDefaultValue(cad
                        .getName()), cad);
                attr.setParentSID(getSID());
                configAttributes.add(attr);
            }
        }
    }

    /**
     * Creates the child configs the definition requires: one per child
     * definition. An array config starts without elements.
     */
    public void determineRequiredConfigs()
    {
        ConfigDef def = getConfigDef();
        if (def == null || def.isArray())
        {
            return;
        }
        for (Iterator i = def.getChildConfigDefs().iterator(); i.hasNext();)
        {
            ConfigDef childDef = (ConfigDef) i.next();
            if (getChildConfig(childDef.getConfigCode()) == null)
            {
                addChildConfig(new Config(childDef));
            }
        }
    }

    // =========================================================================
    // Identity and definition
    // =========================================================================

    public ConfigBOKey getKey()
    {
        return (ConfigBOKey) getBOKey();
    }

    /**
     * Clears the key and the parent (or contained) config SID, so a copy is
     * stored as a new config.
     */
    public void clearKey()
    {
        super.clearKey();
        configSID = null;
    }

    public Integer getSID()
    {
        return getKey() == null ? null : getKey().configSID;
    }

    public void setSID(Integer sid)
    {
        getKey().configSID = sid;
    }

    /**
     * Sets the SID from the first <code>sid</code> child element of the node;
     * the text "null" leaves it unchanged.
     */
    void setSID(Node node)
    {
        Element sid = firstChildElement(node, "sid");
        if (sid != null)
        {
            String value = sid.getTextContent().trim();
            if (value.length() > 0 && !value.equalsIgnoreCase("null"))
            {
                setSID(new Integer(value));
            }
        }
    }

    public String getConfigCode()
    {
        return configCode;
    }

    public void setConfigCode(String configCode)
    {
        this.configCode = configCode;
    }

    public String getSwitchTypeCode()
    {
        return switchType;
    }

    public Integer getSequence()
    {
        return sequence;
    }

    public void setSequence(Integer sequence)
    {
        if (didItChange(this.sequence, sequence))
        {
            this.sequence = sequence;
            setIsModified(true);
        }
    }

    /**
     * The definition of this config; when none was set, the one the switch type
     * holds for its code.
     */
    public ConfigDef getConfigDef()
    {
        if (configDef == null && configCode != null && switchType != null)
        {
            configDef = SwitchTypeManager.getConfigDef(configCode, switchType);
        }
        return configDef;
    }

    public void setConfigDef(ConfigDef configDef)
    {
        this.configDef = configDef;
    }

    public String getName()
    {
        return configCode;
    }

    public String getAbbreviation()
    {
        ConfigDef def = getConfigDef();
        return def == null ? configCode : def.getAbbreviation();
    }

    public String getDescription()
    {
        ConfigDef def = getConfigDef();
        return def == null ? null : def.getDescription();
    }

    public String getEditorClassName()
    {
        ConfigDef def = getConfigDef();
        return def == null ? "" : def.getEditorClassName();
    }

    /**
     * The element name of this config in its XML form.
     */
    public String getXmlCode()
    {
        return configCode;
    }

    public boolean isArray()
    {
        ConfigDef def = getConfigDef();
        return def != null && def.isArray();
    }

    /**
     * For an array config, the definition of its elements; null otherwise.
     */
    public PropertyContainerDef getChildPropertyConatinerDef()
    {
        ConfigDef def = getConfigDef();
        if (def == null || !def.isArray() || def.getChildConfigDefs().isEmpty())
        {
            return null;
        }
        return (ConfigDef) def.getChildConfigDefs().get(0);
    }

    // =========================================================================
    // Manager and actions
    // =========================================================================

    /**
     * The manager of this config, or of the nearest ancestor that has one.
     */
    public ConfigManager getConfigManager()
    {
        if (configManager == null && parentConfig != null)
        {
            return parentConfig.getConfigManager();
        }
        return configManager;
    }

    public void setConfigManager(ConfigManager configManager)
    {
        this.configManager = configManager;
    }

    /**
     * Sets the manager of this config and of every config below it.
     */
    public void setConfigManagerDeep(ConfigManager configManager)
    {
        setConfigManager(configManager);
        for (Iterator i = childConfigs.allIterator(); i.hasNext();)
        {
            ((Config) i.next()).setConfigManagerDeep(configManager);
        }
    }

    public ConfigAction getAction()
    {
        return action;
    }

    /**
     * Makes this config the new config of a modify action whose original config
     * is a copy of this one as it is now.
     */
    public ConfigAction createModifyAction()
    {
        action = new ConfigAction(this, (Config) CloneUtil.clone(this), ConfigurationActionConstants.MODIFY);
        return action;
    }

    /**
     * Makes this config the new config of an activate action.
     */
    public ConfigAction createActivateAction()
    {
        action = new ConfigAction(this, ConfigurationActionConstants.ACTIVATE);
        return action;
    }

    public boolean isMarkedForDelete()
    {
        return isMarkedForDelete;
    }

    /**
     * Marks the config as to be removed when its changes are sent on; the
     * config itself stays in the tree.
     */
    public void setIsMarkedForDelete(boolean value)
    {
        isMarkedForDelete = value;
    }

    // =========================================================================
    // Properties
    // =========================================================================

    public Collection getProperties()
    {
        return configAttributes;
    }

    public Collection getConfigAttributes()
    {
        return configAttributes;
    }

    public void setProperties(Collection properties)
    {
        configAttributes = new BOCollection(properties);
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ((ConfigAttribute) i.next()).setConfig(this);
        }
    }

    public void addProperty(Property p)
    {
        ConfigAttribute attr = (ConfigAttribute) p;
        attr.setConfig(this);
        configAttributes.add(attr);
        setIsModified(true);
    }

    public void removeProperty(Property p)
    {
        if (configAttributes.remove(p))
        {
            setIsModified(true);
        }
    }

    /**
     * The attribute of the given name, or null if this config has none.
     */
    public Property getProperty(String name)
    {
        return findConfigAttribute(name);
    }

    public ConfigAttribute findConfigAttribute(String name)
    {
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ConfigAttribute attr = (ConfigAttribute) i.next();
            if (attr.getName() != null && attr.getName().equals(name))
            {
                return attr;
            }
        }
        return null;
    }

    /**
     * The value of the named attribute; "" if this config has no such attribute.
     */
    public String getPropertyValue(String name)
    {
        ConfigAttribute attr = findConfigAttribute(name);
        return attr == null ? "" : attr.getValue();
    }

    /**
     * Sets the value of the named attribute, adding the attribute when the
     * definition has it and the config does not yet.
     */
    public void setPropertyValue(String name, String value) throws PropertyTypeException
    {
        int bracket = name.indexOf('[');
        if (bracket > 0 && name.indexOf("].") > bracket)
        {
            // "X[i].attr": attr of element i of the child array X, both made as needed
            String code = name.substring(0, bracket);
            int index = Integer.parseInt(name.substring(bracket + 1, name.indexOf(']')));
            Config array = getChildConfig(code);
            for (Iterator i = getConfigDef().getChildConfigDefs().iterator(); array == null && i.hasNext();)
            {
                ConfigDef childDef = (ConfigDef) i.next();
                if (code.equals(childDef.getConfigCode()))
                {
                    addChildConfig(array = new Config(childDef));
                }
            }
            if (array == null)
            {
                throw new PropertyTypeException("No array " + code + " in config " + configCode, value);
            }
            while (array.getChildConfigs().size() <= index)
            {
                array.addArrayElement();
            }
            array.getChildConfigs().get(index).setPropertyValue(name.substring(name.indexOf("].") + 2), value);
            return;
        }
        ConfigAttribute attr = findConfigAttribute(name);
        if (attr == null)
        {
            ConfigDef def = getConfigDef();
            ConfigAttributeDef cad = def == null ? null : def.getProperty(name);
            if (cad == null)
            {
                throw new PropertyTypeException("No attribute " + name + " in config " + configCode, value);
            }
            attr = new ConfigAttribute(this, name, null, cad);
            attr.setParentSID(getSID());
            addProperty(attr);
        }
        attr.setValue(value);
    }

    /**
     * Sets attributes from "NAME=VALUE" strings.
     */
    public void setPropertyValues(String[] props) throws PropertyTypeException
    {
        for (int i = 0; i < props.length; i++)
        {
            int eq = props[i].indexOf('=');
            if (eq < 0)
            {
                throw new PropertyTypeException("Not NAME=VALUE: " + props[i], props[i]);
            }
            setPropertyValue(props[i].substring(0, eq), props[i].substring(eq + 1));
        }
    }

    /**
     * The attributes as "NAME=VALUE" strings.
     */
    public String[] getPropertyValues()
    {
        String[] ret = new String[configAttributes.size()];
        for (int i = 0; i < ret.length; i++)
        {
            ConfigAttribute attr = (ConfigAttribute) configAttributes.get(i);
            ret[i] = attr.getName() + "=" + attr.getValue();
        }
        return ret;
    }

    public boolean propertyIsRequired(PropertyDef def)
    {
        ConfigDef cfgDef = getConfigDef();
        return cfgDef == null || cfgDef.propertyIsRequired((ConfigAttributeDef) def, this);
    }

    public boolean isPropertyEditable(Property property)
    {
        ConfigDef def = getConfigDef();
        return def == null || def.isPropertyEditable(property);
    }

    /**
     * Finds the named attribute of the first config of the given code in this
     * config's subtree.
     */
    public ConfigAttribute searchForAttribute(String configCode, String attrCode)
    {
        Config config = searchForConfig(configCode);
        return config == null ? null : config.findConfigAttribute(attrCode);
    }

    // =========================================================================
    // Tree
    // =========================================================================

    public Config getParentConfig()
    {
        return parentConfig;
    }

    public void setParentConfig(Config parentConfig)
    {
        this.parentConfig = parentConfig;
    }

    /**
     * The top config of the tree this config belongs to.
     */
    public Config getConfigRoot()
    {
        Config root = this;
        while (root.parentConfig != null)
        {
            root = root.parentConfig;
        }
        return root;
    }

    /**
     * The attributes, then the child configs.
     */
    public Collection getChildren()
    {
        ArrayList ret = new ArrayList(configAttributes);
        ret.addAll(childConfigs);
        return ret;
    }

    public List<Config> getChildConfigs()
    {
        return childConfigs;
    }

    /**
     * Replaces the child configs; they take this config as their parent.
     */
    public void setChildConfigs(BOCollection children)
    {
        childConfigs = children;
        for (Iterator i = childConfigs.allIterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            child.parentConfig = this;
            child.configSID = getSID();
        }
    }

    public List getChildPropertyContainers()
    {
        return childConfigs;
    }

    /**
     * The first direct child config of the given code, or null.
     */
    public Config getChildConfig(String cfgCode)
    {
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            if (child.configCode != null && child.configCode.equals(cfgCode))
            {
                return child;
            }
        }
        return null;
    }

    /**
     * The direct child config of the given code and sequence, or null.
     */
    public Config getChildConfig(String cfgCode, int seqNum)
    {
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            if (child.configCode != null && child.configCode.equals(cfgCode) && child.sequence != null
                    && child.sequence.intValue() == seqNum)
            {
                return child;
            }
        }
        return null;
    }

    public CompositePropertyContainer getChildPropertyContainer(String uniqueName)
    {
        return getChildConfig(uniqueName);
    }

    public CompositePropertyContainer getChildPropertyContainer(int index)
    {
        return (Config) childConfigs.get(index);
    }

    public void addChildPropertyContainer(PropertyContainerDef def)
    {
        addChildConfig(new Config((ConfigDef) def));
    }

    public void addChildPropertyContainer(CompositePropertyContainer child)
    {
        addChildConfig((Config) child);
    }

    public void removeChildPropertyContainer(CompositePropertyContainer child)
    {
        removeChild((Config) child);
    }

    public void replaceChildPropertyConainer(CompositePropertyContainer toReplace,
            CompositePropertyContainer replacement)
    {
        int index = childConfigs.indexOf(toReplace);
        Config newChild = (Config) replacement;
        if (index < 0)
        {
            addChildConfig(newChild);
            return;
        }
        // A replacement holding the child's own rows (an edited copy) updates them: the child is not deleted.
        childConfigs.remove(index, newChild.getSID() == null || !newChild.getSID().equals(((Config) toReplace).getSID()));
        newChild.parentConfig = this;
        newChild.configSID = getSID();
        childConfigs.add(index, newChild);
        setIsModified(true);
    }

    /**
     * Adds a child config below this one; it takes this config as its parent (and, in an array, its
     * position as sequence).
     */
    public void addChildConfig(Config child)
    {
        if (isArray() && !holdsChild(child))
        {
            child.sequence = new Integer(childConfigs.size());
        }
        addChildConfig(childConfigs.size(), child, false);
    }

    public void addChildConfig(int index, Config child)
    {
        addChildConfig(index, child, false);
    }

    private boolean holdsChild(Config child)
    {
        for (Object held : childConfigs)
        {
            if (held == child)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a child config at the given position; with ignoreState this config
     * is not marked modified.
     */
    public void addChildConfig(int index, Config child, boolean ignoreState)
    {
        // A child this config already holds stays where it is (the A2 import hands back a location it refreshed).
        for (Object held : childConfigs)
        {
            if (held == child)
            {
                return;
            }
        }
        child.parentConfig = this;
        child.configSID = getSID();
        if (child.switchType == null)
        {
            child.switchType = switchType;
        }
        childConfigs.add(index, child);
        childConfigs.setShallowDirty(true);
        if (!ignoreState)
        {
            setIsModified(true);
        }
    }

    /**
     * Removes a child config (a persistent one is deleted at the next store);
     * the elements of an array are renumbered.
     */
    public void removeChild(Config child)
    {
        if (childConfigs.remove(child))
        {
            setIsModified(true);
            if (isArray())
            {
                renumberElements();
            }
        }
    }

    /**
     * Removes the direct child configs of the given code.
     */
    public void removeChild(String cfgCode)
    {
        for (Iterator i = new ArrayList(childConfigs).iterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            if (child.configCode != null && child.configCode.equals(cfgCode))
            {
                removeChild(child);
            }
        }
    }

    public void removeChildren(List children)
    {
        for (Iterator i = new ArrayList(children).iterator(); i.hasNext();)
        {
            removeChild((Config) i.next());
        }
    }

    /**
     * Takes the elements marked deleted out of the arrays in this tree with removeChild, so the
     * elements that stay are renumbered before the tree is stored: a new element, numbered by its
     * array's size, then takes a sequence no stored element holds.
     */
    public void removeDeletedElementsDeep()
    {
        for (Iterator i = new ArrayList(childConfigs).iterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            if (isArray() && child.isDeleted())
            {
                removeChild(child);
            }
            else
            {
                child.removeDeletedElementsDeep();
            }
        }
    }

    /**
     * Removes every element of the named child array.
     */
    public void emptyArray(String cfgCode)
    {
        Config array = getChildConfig(cfgCode);
        if (array != null)
        {
            array.removeChildren(array.getChildConfigs());
        }
    }

    /**
     * Adds a new element, built from the array's element definition, at the end
     * of this array config; its sequence is its index.
     */
    public Config addArrayElement()
    {
        ConfigDef elementDef = (ConfigDef) getChildPropertyConatinerDef();
        if (elementDef == null)
        {
            throw new IllegalStateException("Config " + configCode + " is not an array");
        }
        Config element = new Config(elementDef);
        element.sequence = new Integer(childConfigs.size());
        addChildConfig(element);
        return element;
    }

    private void renumberElements()
    {
        for (int i = 0; i < childConfigs.size(); i++)
        {
            ((Config) childConfigs.get(i)).setSequence(new Integer(i));
        }
    }

    /**
     * Moves this config one place "up" or "down" among its parent's children.
     */
    public void move(String direction)
    {
        if (parentConfig == null)
        {
            return;
        }
        List siblings = parentConfig.childConfigs;
        int index = siblings.indexOf(this);
        int target = "up".equals(direction) ? index - 1 : "down".equals(direction) ? index + 1 : index;
        if (index < 0 || target < 0 || target >= siblings.size() || target == index)
        {
            return;
        }
        Object other = siblings.get(target);
        siblings.set(target, this);
        siblings.set(index, other);
        parentConfig.setIsModified(true);
        if (parentConfig.isArray())
        {
            parentConfig.renumberElements();
        }
    }

    /**
     * Takes over the child configs of the other config, which replace this
     * config's own.
     */
    public void swapChildConfigs(Config other)
    {
        if (other == null || other == this)
        {
            return;
        }
        BOCollection mine = childConfigs;
        childConfigs = other.childConfigs;
        other.childConfigs = mine;
        for (Iterator i = childConfigs.allIterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            child.parentConfig = this;
            child.configSID = getSID();
        }
        for (Iterator i = other.childConfigs.allIterator(); i.hasNext();)
        {
            ((Config) i.next()).parentConfig = other;
        }
        setIsModified(true);
    }

    /**
     * The first config of the given code in this config's subtree, this one
     * included, or null.
     */
    public Config searchForConfig(String cfgCode)
    {
        if (configCode != null && configCode.equals(cfgCode))
        {
            return this;
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            Config found = ((Config) i.next()).searchForConfig(cfgCode);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Every config of the given code in this config's subtree, this one
     * included.
     */
    public BOCollection searchForConfigs(String cfgCode)
    {
        BOCollection ret = new BOCollection();
        searchForConfigs(cfgCode, ret);
        return ret;
    }

    private void searchForConfigs(String cfgCode, Collection ret)
    {
        if (configCode != null && configCode.equals(cfgCode))
        {
            ret.add(this);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).searchForConfigs(cfgCode, ret);
        }
    }

    /**
     * True if the other config has the same code, attribute values and child
     * configs (in order), whatever the SIDs and states.
     */
    public boolean equalContents(Config other)
    {
        if (other == null || !StringUtil.safeString(configCode).equals(StringUtil.safeString(other.configCode))
                || configAttributes.size() != other.configAttributes.size()
                || childConfigs.size() != other.childConfigs.size())
        {
            return false;
        }
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ConfigAttribute attr = (ConfigAttribute) i.next();
            ConfigAttribute otherAttr = other.findConfigAttribute(attr.getName());
            if (otherAttr == null || !attr.equalContents(otherAttr))
            {
                return false;
            }
        }
        for (int i = 0; i < childConfigs.size(); i++)
        {
            if (!((Config) childConfigs.get(i)).equalContents((Config) other.childConfigs.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    // =========================================================================
    // State of the tree
    // =========================================================================

    /**
     * Sets the persistent flag of this config, its attributes and every config
     * below it.
     */
    public void setIsPersistentDeep(boolean value)
    {
        setIsPersistent(value);
        configAttributes.setIsPersistent(value);
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).setIsPersistentDeep(value);
        }
    }

    /**
     * Sets the deleted flag of this config, its attributes and every config
     * below it.
     */
    public void setIsDeletedDeep(boolean value)
    {
        setIsDeleted(value);
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ((BO) i.next()).setIsDeleted(value);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).setIsDeletedDeep(value);
        }
    }

    /**
     * Reverses the order of the child configs at every level of the tree, of a
     * copy of it when copy is true, and returns that tree.
     */
    public Config reverseDeep(boolean copy)
    {
        Config ret = copy ? (Config) CloneUtil.clone(this) : this;
        ret.reverseChildren();
        return ret;
    }

    private void reverseChildren()
    {
        java.util.Collections.reverse(childConfigs);
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).reverseChildren();
        }
    }

    /**
     * Sets the modified flag of this config, its attributes and every config
     * below it.
     */
    public void setIsModifiedDeep(boolean value)
    {
        setIsModified(value);
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ((BO) i.next()).setIsModified(value);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).setIsModifiedDeep(value);
        }
    }

    /**
     * True if this config, one of its attributes or a config below it is
     * modified.
     */
    public boolean aggregateModified()
    {
        if (isModified() || childConfigs.isShallowDirty() && !childConfigs.getTrash().isEmpty())
        {
            return true;
        }
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            if (((BO) i.next()).isModified())
            {
                return true;
            }
        }
        for (Iterator i = childConfigs.allIterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            if (child.isDeleted() || child.aggregateModified())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks modified every config that has a modified attribute or a modified
     * config below it.
     */
    public void bubbleIsModifiedDeep()
    {
        boolean modified = false;
        for (Iterator i = childConfigs.allIterator(); i.hasNext();)
        {
            Config child = (Config) i.next();
            child.bubbleIsModifiedDeep();
            modified |= child.isModified() || child.isDeleted();
        }
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            modified |= ((BO) i.next()).isModified();
        }
        if (modified)
        {
            setIsModified(true);
        }
    }

    // =========================================================================
    // Events
    // =========================================================================

    /**
     * An attribute of this config (or of a config below it) changed: this
     * config is modified for its own attributes, the event goes to the
     * listeners and on to the parent.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (ATTRIBUTE_VALUE_CHANGE.equals(evt.getPropertyName()) && evt.getSource() instanceof ConfigAttribute
                && ((ConfigAttribute) evt.getSource()).getConfig() == this)
        {
            setIsModified(true);
        }
        firePropertyChange(evt);
        if (parentConfig != null)
        {
            parentConfig.propertyChange(evt);
        }
    }

    // =========================================================================
    // Messages and validation
    // =========================================================================

    public ArrayList getMessages()
    {
        return messages;
    }

    /**
     * Adds a message to this config, or with toRoot to the root config of the
     * tree, unless an equal message is already there.
     */
    public void addMessage(SystemMessage msg, boolean toRoot)
    {
        Config target = toRoot ? getConfigRoot() : this;
        if (msg != null && !target.messages.contains(msg))
        {
            target.messages.add(msg);
            target.fireModelChange(MESSAGE_ADDED, msg);
        }
    }

    /**
     * Removes the messages of the given code from this config and its root.
     */
    public void removeMessage(String code)
    {
        removeMessageHere(code);
        Config root = getConfigRoot();
        if (root != this)
        {
            root.removeMessageHere(code);
        }
    }

    private void removeMessageHere(String code)
    {
        boolean removed = false;
        for (Iterator i = messages.iterator(); i.hasNext();)
        {
            if (((SystemMessage) i.next()).getCode().equals(code))
            {
                i.remove();
                removed = true;
            }
        }
        if (removed)
        {
            fireModelChange(MESSAGE_REMOVED, code);
        }
    }

    private void clearMessagesDeep()
    {
        if (!messages.isEmpty())
        {
            messages.clear();
            fireModelChange(MESSAGE_REMOVED);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).clearMessagesDeep();
        }
    }

    /**
     * True if a validation error message is held by this config.
     */
    public boolean validationMessagesExist()
    {
        for (Iterator i = messages.iterator(); i.hasNext();)
        {
            if (SystemMessage.VALIDATION_ERROR.equals(((SystemMessage) i.next()).getMessageType()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the tree below this config afresh: each attribute value is
     * checked by its property type and each config by its definition's
     * checkRequiredProperties (as ConfigDef.finalValidation checks it, each
     * violation a message); the messages go to the root config. A
     * definition's finalValidation is the check before the config is saved.
     */
    public void validate()
    {
        clearMessagesDeep();
        validateTree();
    }

    private void validateTree()
    {
        for (Iterator i = new ArrayList(configAttributes).iterator(); i.hasNext();)
        {
            ConfigAttribute attr = (ConfigAttribute) i.next();
            PropertyType type = attr.getPropertyDef() == null ? null : attr.getType();
            if (type == null)
            {
                continue;
            }
            try
            {
                type.validateValue(attr.getValue(), attr);
            }
            catch (PropertyTypeException e)
            {
                addMessage(e.getSystemMessage() != null ? e.getSystemMessage() : new SystemMessage(
                        e.getMessage()), true);
            }
        }
        ConfigDef def = getConfigDef();
        if (def != null)
        {
            try
            {
                def.checkRequiredProperties(this);
            }
            catch (RuleViolationException e)
            {
                List violations = e.getViolations().isEmpty() ? java.util.Collections.singletonList(e) : e.getViolations();
                for (Iterator v = violations.iterator(); v.hasNext();)
                {
                    addMessage(((RuleViolationException) v.next()).getSystemMessage(), true);
                }
            }
        }
        for (Iterator i = new ArrayList(childConfigs).iterator(); i.hasNext();)
        {
            ((Config) i.next()).validateTree();
        }
    }

    /**
     * Checks the attribute constraints of the instance: an attribute that a
     * constraint names as its PK side must hold one of the values the FK-side
     * attribute has in the configs of the tree (for example in the elements of
     * an array). Empty values are not checked.
     */
    public void processArrayConstraint(Config instance) throws RuleViolationException
    {
        RuleViolationException violations = null;
        for (Iterator i = instance.configAttributes.iterator(); i.hasNext();)
        {
            ConfigAttribute attr = (ConfigAttribute) i.next();
            if (StringUtil.isEmpty(attr.getValue()) || attr.getPropertyDef() == null)
            {
                continue;
            }
            for (Iterator c = attr.getConfigAttributeConstraints().iterator(); c.hasNext();)
            {
                ConfigConstraintDefBOKey key = ((ConfigConstraintDef) c.next()).getKey();
                if (key == null || !attr.getName().equals(key.pkConfigAttrCode)
                        || !StringUtil.safeString(instance.configCode).equals(key.pkConfigCode)
                        || (key.fkConfigCode.equals(key.pkConfigCode) && key.fkConfigAttrCode.equals(
                                key.pkConfigAttrCode)))
                {
                    continue;
                }
                boolean found = false;
                for (Iterator f = instance.getConfigRoot().searchForConfigs(key.fkConfigCode).iterator(); f
                        .hasNext() && !found;)
                {
                    Config fkConfig = (Config) f.next();
                    found = !fkConfig.isDeleted() && attr.getValue().equals(fkConfig.getPropertyValue(
                            key.fkConfigAttrCode));
                }
                if (!found)
                {
                    if (violations == null)
                    {
                        violations = new RuleViolationException();
                    }
                    violations.addOrReplaceViolation(new RuleViolationException(new SystemMessage(
                            "VLD_CONFIG_CONSTRAINT", new String[] { attr.getName(), attr.getValue(),
                                    key.fkConfigCode + "." + key.fkConfigAttrCode })));
                }
            }
        }
        if (violations != null)
        {
            throw violations;
        }
    }

    // =========================================================================
    // Structure dumps and XML
    // =========================================================================

    public void appendStructure(IndentedStringBuffer buffer)
    {
        buffer.append("CONFIG ").append(configCode);
        if (isArray())
        {
            buffer.append("[]");
        }
        buffer.append(" [OID=").append(getOID()).append(", SID=").append(getSID()).append(", seq=").append(sequence)
                .append(", persistent=").append(isPersistent()).append(", modified=").append(isModified()).append(
                        ", deleted=").append(isDeleted()).append("]").newLine();
        buffer.indent();
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ((ConfigAttribute) i.next()).appendStructure(buffer);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).appendStructure(buffer);
        }
        buffer.outdent();
    }

    public String dumpStructure()
    {
        IndentedStringBuffer buffer = new IndentedStringBuffer(1000);
        appendStructure(buffer);
        return buffer.toString();
    }

    /**
     * Appends the XML form of this config: an element named by the config code
     * (with the namespace naming switch type and code on a root config), holding
     * the BO state, the SID, the attributes and the child configs.
     */
    public void appendXmlStructure(StringBuffer buffer)
    {
        buffer.append("<").append(getXmlCode());
        if (parentConfig == null)
        {
            buffer.append(" xmlns=\"" + NAMESPACE_PREFIX + switchType + "." + configCode + "\"");
        }
        buffer.append(">");
        appendBoState(buffer);
        buffer.append("<sid>" + getSID() + "</sid>");
        for (Iterator i = configAttributes.iterator(); i.hasNext();)
        {
            ((ConfigAttribute) i.next()).appendXmlStructure(buffer);
        }
        for (Iterator i = childConfigs.iterator(); i.hasNext();)
        {
            ((Config) i.next()).appendXmlStructure(buffer);
        }
        buffer.append("</").append(getXmlCode()).append(">");
    }

    /**
     * Fills the config from its XML element (or from the first element under
     * the node named by its XML code). A wrapping config fills its contained
     * config, made from its code when missing.
     */
    public void buildConfig(Node node, Config config) throws DOMException, PropertyTypeException,
            XPathExpressionException
    {
        if (config instanceof ConfigManager)
        {
            Element own = findElement(node, config.configCode);
            if (config.p_config == null)
            {
                config.p_config = new Config(config.configCode, config.switchType);
            }
            if (own != null)
            {
                buildConfig(own, config.p_config);
            }
            return;
        }
        Element elem = findElement(node, config.getXmlCode());
        if (elem == null)
        {
            return;
        }
        config.setSID(elem);
        NodeList children = elem.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            Element child = (Element) children.item(i);
            String name = child.getNodeName();
            if (name.equals("boState") || name.equals("sid"))
            {
                continue;
            }
            if (name.endsWith("_attr"))
            {
                String attrCode = name.substring(0, name.length() - "_attr".length());
                Element value = firstChildElement(child, "value");
                config.setPropertyValue(attrCode, value == null ? "" : value.getTextContent());
                ConfigAttribute attr = config.findConfigAttribute(attrCode);
                attr.setBoStateFromXML(child);
                Element sid = firstChildElement(child, "sid");
                if (sid != null && !sid.getTextContent().trim().equalsIgnoreCase("null")
                        && sid.getTextContent().trim().length() > 0)
                {
                    attr.getKey().cfgAttrSID = new Integer(sid.getTextContent().trim());
                }
            }
            else
            {
                Config childConfig = config.isArray() ? config.addArrayElement() : config.getChildConfig(name);
                if (childConfig == null)
                {
                    childConfig = new Config(name, config.switchType);
                    config.addChildConfig(childConfig);
                }
                buildConfig(child, childConfig);
            }
        }
        config.setBoStateFromXML(elem);
    }

    private static Element findElement(Node node, String name)
    {
        if (node == null || name == null)
        {
            return null;
        }
        if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName()))
        {
            return (Element) node;
        }
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Element found = findElement(children.item(i), name);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static Element firstChildElement(Node node, String name)
    {
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
            {
                return (Element) n;
            }
        }
        return null;
    }

    public String toString()
    {
        return "Config: " + configCode + " [SID=" + getSID() + "]";
    }
}

/*
 * Holds a flattened summary of one switch entity and converts it to and from a small XML form. A
 * summary is built in one of two ways. From a SwitchEntityConfig, it copies the core fields, puts
 * the root config attributes into the properties map and looks up the switch ID through
 * SwitchManager. From XML, it reads back the configCode, description, swEntConfigSid, switchID and
 * template tags that toXml writes. parse turns a collection of configs into summaries, and
 * subclasses override it, toXml and toString to add their own fields.
 */
package strata.common.service.pswitch.switchEntity;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchEntityConfig;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.util.XMLUtil;

/*******************************************************************************
 *
 *  Class:                      SwitchEntitySummary
 *
 *  Description:                Summary is base class for all summary
 *                              objects.
 *
 *******************************************************************************/

public class SwitchEntitySummary
        implements Serializable
{
    /**
     * Fixed serialization id; changing it makes previously serialized summaries fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1617906555371239780L;
    final String THIS_CLASS = "SwitchEntitySummary";
    protected Integer  swEntConfigSid;
    protected String switchID;
    public Integer pkServProv = null;
    protected Integer pkCust = null;
    protected String description;
    protected String configCode;
    /**
     * Defaults to "N", so a summary from the no-argument constructor reports isSwitchEntity true
     * and isTemplate false.
     */
    protected String template = "N";
    protected String clli;
    protected String LTGRP;
    protected String ltid;
    protected String callServerID;
    protected String shortName;
    protected String longName;
    protected String pbxLtid;
    protected BOCollection trunkMembersArray;
    protected BOCollection trunkSubGroupArray;
    protected String vmg;
    protected String sesmId;
    protected String nodeName;
    protected String ossID;
    private Config vmgConfig;
    /**
     * Attribute name to value map for the root config, a raw HashMap shared by reference through
     * getProperties and replaced wholesale by setProperties.
     */
    protected HashMap properties = new HashMap();
    /**
     * Values accepted by setTemplate; isTemplate and isSwitchEntity also accept the single-letter
     * forms "Y" and "N".
     */
    protected final static String TEMPLATES = "TEMPLATES";
    protected final static String SWITCH_ENTITIES = "SWITCH_ENTITIES";
    protected final static String BOTH = "BOTH";
    protected final static String LOOPBACKS = "LOOPBACKS";
    protected final static String LIVE_SWITCHES = "LIVE_SWITCHES";
    public int pwUpdateConnType = -1;

    /**
     * Copies identifiers and text from the config first and resolves the switch ID last, so a
     * failed lookup still leaves every other field populated.
     */
    public SwitchEntitySummary(SwitchEntityConfig switchEntityConfig) {
        Integer pkSwitch = switchEntityConfig.getPkSwitch();
        this.description = switchEntityConfig.getDescription();
        this.template = switchEntityConfig.getTemplate();
        this.swEntConfigSid = switchEntityConfig.getSID();
        this.configCode = switchEntityConfig.getConfigCode();
        this.pkCust = switchEntityConfig.getPkCustomer();
        this.pkServProv = switchEntityConfig.getPkServiceProvider();
        // The entity's own (root config) properties, by name, for the explorer's table columns.
        Config root = switchEntityConfig.getConfig();
        if (root != null) {
            // When two attributes share a name, the later one's value replaces the earlier one in
            // the map.
            for (Object attr : root.getConfigAttributes()) {
                properties.put(((ConfigAttribute) attr).getName(), ((ConfigAttribute) attr).getValue());
            }
        }

        // SwitchManager maps the numeric switch key to its switch ID; an UnknownSwitch is logged
        // and switchID stays null rather than failing construction.
        try {
            this.switchID = SwitchManager.getSwitchManager().getSwitchID(pkSwitch);
        } catch (UnknownSwitch u) {
            Log.error(u, "Unable to get switchID for " + pkSwitch);
        }
    }

    /**
     * Leaves every field at its default: template "N", an empty properties map, pwUpdateConnType
     * -1 and null for the other object fields.
     */
    public SwitchEntitySummary() {
    }

    /**
     * Reads only the five base tags; subclass constructors call this first and then parse the same
     * string again for their own tags.
     */
    public SwitchEntitySummary(String xml)
        throws ParserConfigurationException, SAXException, IOException,
               XPathExpressionException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turns off external general and parameter entity processing, so the parser does not pull
        // in outside content referenced by the input.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docB = dbf.newDocumentBuilder();
        // clean the xml
        String[] toPutBack = XMLUtil.getCleanTags(xml);
        xml = XMLUtil.clean(xml);
        // End clean
        Document doc = docB.parse(new InputSource(new StringReader(xml)));
        // Each parseProperty call returns null for a missing or empty tag, so absent values become
        // null fields rather than errors.
        this.configCode = parseProperty(doc, "configCode");
        this.description = parseProperty(doc, "description");
        String swEntConfigSidString =  parseProperty(doc,"swEntConfigSid");
        // A blank or missing sid leaves swEntConfigSid null; a non-numeric value throws
        // NumberFormatException, e.g. "12" gives 12 but "12a" fails.
        if ( swEntConfigSidString != null && swEntConfigSidString.trim().length() > 0 )
        {
            this.swEntConfigSid = new Integer(swEntConfigSidString);
        }
        this.switchID = parseProperty(doc, "switchID");
        // A missing template tag sets template to null, replacing the "N" default; isTemplate and
        // isSwitchEntity then throw NullPointerException on it.
        this.template = parseProperty(doc, "template");
        XMLUtil.dirty(xml, toPutBack);

    }

    public Integer getSwEntConfigSid() {
        return swEntConfigSid;
    }

    public void setSwEntConfigSid(Integer swEntConfigSid) {
        this.swEntConfigSid = swEntConfigSid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getSwitchID() {
        return switchID;
    }

    public void setSwitchID(String switchID) {
        this.switchID = switchID;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Only the three list-mode constants are accepted, not the "Y"/"N" forms; a null argument
     * throws NullPointerException from equals before the check.
     */
    public void setTemplate(String template)
    {
        if (template.equals(TEMPLATES) || template.equals(SWITCH_ENTITIES) || template.equals(BOTH))
        {
            this.template = template;
        }
        else
        {
            throw new UnsupportedOperationException("Invalid value for SwitchEntitySummary.setTemplate|" + template);
        }
    }

    /**
     * BOTH counts as neither: with template "BOTH", isTemplate and isSwitchEntity both return
     * false.
     */
    public boolean isTemplate()
    {
        if (this.template.equals(TEMPLATES) || this.template.equals("Y"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isSwitchEntity()
    {
        if (this.template.equals(SWITCH_ENTITIES) || this.template.equals("N"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Ignores this instance's state and returns a new ArrayList with one base summary per config,
     * in iteration order. An element that is not a SwitchEntityConfig throws ClassCastException,
     * and an empty input gives an empty list.
     */
    public Collection parse(Collection matches)
    {
        Collection summaries = new ArrayList();
        Iterator iterator = matches.iterator();

        while (iterator.hasNext())
        {
            SwitchEntityConfig sec = (SwitchEntityConfig) iterator.next();
            SwitchEntitySummary ses = new SwitchEntitySummary(sec);

            summaries.add(ses);
        }

        return summaries;
    }

    /**
     * callServerID is printed here but is not written by toXml.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(500);

        buffer.append("\nSwitchEntitySummary")
                .append("\nswEntConfigSID: " + this.swEntConfigSid)
                .append("\nswitchID: " + this.switchID)
                .append("\ncallServerID: " + this.callServerID)
                .append("\ndescription: " + this.description)
                .append("\nconfigCode: " + this.configCode)
                .append("\ntemplate: " + this.template);

        return buffer.toString();
    }

    /**
     * Emits the five base tags in a fixed order with no enclosing element; subclasses wrap this
     * inside SwitchEntitySummaryInfo, and the XML constructor reads the same tag names back.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer(1000);

        buffer.append(XMLUtil.createTag( "<configCode>", "</configCode>", this.configCode))
                .append(XMLUtil.createTag("<description>", "</description>", this.description));

        // A null sid is passed through as null rather than as the string "null".
        if (this.swEntConfigSid != null )
        {
            buffer.append(XMLUtil.createTag("<swEntConfigSid>", "</swEntConfigSid>", this.swEntConfigSid.toString()));
        }
        else
        {
            buffer.append(XMLUtil.createTag("<swEntConfigSid>", "</swEntConfigSid>",null));
        }
        buffer.append(XMLUtil.createTag("<switchID>", "</switchID>", this.switchID))
                .append(XMLUtil.createTag("<template>", "</template>", this.template));

        return buffer.toString();
    }

    /**
     * Returns the text of the first child node of the first matching element, e.g.
     * <switchID>SW1</switchID> gives "SW1". A missing element, or an empty one like <switchID/>,
     * gives null, and any later matching elements are ignored.
     */
    public String parseProperty(Document doc, String propertyName)
        throws XPathExpressionException {
        NodeList nodeList = null;
        nodeList = XMLUtil.findAllTags(doc, propertyName);

        if (nodeList.item(0) != null && nodeList.item(0).getFirstChild() != null) {
            return nodeList.item(0).getFirstChild().getNodeValue();
        }
        else
        {
            return null;
        }
    }

    public String getClli()
    {
        return clli;
    }

    public void setClli(String clli)
    {
        this.clli = clli;
    }

    public String getLtid()
    {
        return ltid;
    }

    public void setLtid(String ltid)
    {
        this.ltid = ltid;
    }
    public void setShortName(String shortName)
    {
        this.shortName = shortName;
    }

    public String getShortName()
    {
        return shortName;
    }

    public void setLongName(String longName)
    {
        this.longName = longName;
    }

    public String getLongName()
    {
        return longName;
    }

    public void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public void setVmg(String vmg)
    {
        this.vmg = vmg;
    }

    public String getVmg()
    {
        return vmg;
    }

    public String getSesmId()
    {
        return sesmId;
    }

    public Config getVmgConfig()
    {
        return vmgConfig;
    }
    public void setVmgConfig(Config vmgConfig)
    {
        this.vmgConfig = vmgConfig;
    }

    public void setSesmId(String sesmId)
    {
        this.sesmId = sesmId;
    }

    public String getLTGRP()
    {
        return LTGRP;
    }

    public void setLTGRP(String LTGRP)
    {
        this.LTGRP = LTGRP;
    }

    public BOCollection getTrunkMembersArray()
    {
        return trunkMembersArray;
    }

    public void setTrunkMembersArray(BOCollection trunkMembersArray)
    {
        this.trunkMembersArray = trunkMembersArray;
    }

    public Integer getPkServProv() {
        return pkServProv;
    }

    public void setPkServProv(Integer pkServProv) {
        this.pkServProv = pkServProv;
    }

    public Integer getPkCust() {
        return pkCust;
    }

    public void setPkCust(Integer pkCust) {
        this.pkCust = pkCust;
    }

    public BOCollection getTrunkSubGroupArray()
    {
        return trunkSubGroupArray;
    }

    public void setTrunkSubGroupArray(BOCollection trunkSubGroupArray)
    {
        this.trunkSubGroupArray = trunkSubGroupArray;
    }

    /**
     * Returns the live map, so changes made by the caller are seen by getProperty.
     */
    public HashMap getProperties()
    {
        return properties;
    }

    public void setProperties(HashMap properties)
    {
        this.properties = properties;
    }

    public Object getProperty(Object key)
    {
        return properties.get(key);
    }

    public void setProperty(Object key, Object value)
    {
        properties.put(key, value);
    }

    public String getPbxLtid()
    {
        return pbxLtid;
    }

    public void setPbxLtid(String pbxLtid)
    {
        this.pbxLtid = pbxLtid;
    }

    public String getOssID()
    {
        return ossID;
    }

    public void setOssID(String ossID)
    {
        this.ossID = ossID;
    }

    public String getCallServerID() {
        return callServerID;
    }

    public void setCallServerID(String callServerID) {
        this.callServerID = callServerID;
    }

    /**
     * Method to obtain the resource type identifier of the summary.
     * @return String containing the resource type; null in the base summary.
     */
    public String getResourceType() {
        return null;
    }

    /**
     * Method to get the resource value of the summary.
     * @return String containing the resource value; null in the base summary.
     */
    public String getResourceValue() {
        return null;
    }
}

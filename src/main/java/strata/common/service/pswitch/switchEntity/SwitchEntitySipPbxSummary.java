/*
 * Summarizes a SIP PBX switch entity from either a SwitchEntityConfig tree or summary XML. The
 * config constructor copies properties from the PBXRouteMCP17_0_18_4 and SIPPbxMCP17_0_18_4
 * configs, which sit directly under the root config. The XML constructor parses cleaned XML for
 * tags that toXml writes. It also reads ltnumber when DMSSwitchType reports the switch generic as
 * pre-CVM14 or pre-ICVM14. The entity is identified by its short name under the SIPPBX resource
 * type.
 */
package strata.common.service.pswitch.switchEntity;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import strata.common.bo.Config;
import strata.common.bo.SwitchEntityConfig;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.XMLUtil;

public class SwitchEntitySipPbxSummary extends SwitchEntitySummary implements Serializable {

  private static final long serialVersionUID = 2301878248973481874L;
  final String THIS_CLASS="SwitchEntitySipPbxSummary";
    
  /**
   * Set only by the XML constructor on pre-CVM14 or pre-ICVM14 generics, and always written by
   * toXml.
   */
  private String ltnumber;
     
  public SwitchEntitySipPbxSummary(SwitchEntityConfig sec) {
    
    super(sec);

    Config root = sec.getConfig();
    Config pbxRoute = null;
    Config sipPbx = null;
    
    // Unlike the business trunk summary, this reads both configs straight from the root, with no
    // wrapping parent config and no empty-root check.
    pbxRoute = root.getChildConfig("PBXRouteMCP17_0_18_4");
    sipPbx = root.getChildConfig("SIPPbxMCP17_0_18_4");

    
     // The call server list from the PBX route is stored as callServerID.
     this.callServerID = pbxRoute.getPropertyValue("callServerList"); 
     
    /* get info directly from the PBX route and SIP PBX fields */
    this.shortName = pbxRoute.getPropertyValue("pbxShortName");
    this.longName = sipPbx.getPropertyValue("pbxLongName");
    this.vmg = pbxRoute.getPropertyValue("vmg");
    this.sesmId = sipPbx.getPropertyValue("sessionMgrName");
    // The config path sets only pbxLtid, so ltid keeps whatever value the base constructor gave
    // it.
    this.pbxLtid = pbxRoute.getPropertyValue("ltid");
    // The primary node name is written inside CDATA by toXml.
    this.nodeName = sipPbx.getPropertyValue("pbxNodeNamePrimary"); 

 }
  /**
   * Constructor SwitchEntitySipPbxSummary
   * @param xml String xml representation of SwitchEntitySummary
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   * @throws XPathExpressionException
   */
    public SwitchEntitySipPbxSummary(String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
        super (xml);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder docB = dbf.newDocumentBuilder();
        
        // The tags that clean strips are captured first and handed back to XMLUtil.dirty after
        // parsing.
        String toPutBack[] = XMLUtil.getCleanTags(xml);
        xml = XMLUtil.clean(xml);
        Document doc = docB.parse(new InputSource(new StringReader(xml)));

        this.longName = parseProperty(doc, "longName");
        // The generic comes from SwitchManager by the switchID that super(xml) parsed, so that
        // switch must be registered.
        String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(  this.switchID ).getSwitchGeneric();
        // Both branches read pbxLtid and ltid. On other generics ltnumber stays null.
        if(DMSSwitchType.isPreCVM14(swGeneric) || DMSSwitchType.isPreICVM14(swGeneric)){
          	this.ltid = parseProperty(doc, "ltid");
          	this.pbxLtid = parseProperty(doc, "pbxLtid");
          	this.ltnumber = parseProperty(doc, "ltnumber");
        }else{
        	this.pbxLtid = parseProperty(doc, "pbxLtid");
        	this.ltid = parseProperty(doc, "ltid");
        }

        this.nodeName = parseProperty(doc, "nodeName");
        this.sesmId = parseProperty(doc, "sesmId");
        this.shortName = parseProperty(doc, "shortName");
        this.vmg = parseProperty(doc, "vmg");
        
        XMLUtil.dirty(xml, toPutBack);
    }
    
  public SwitchEntitySipPbxSummary() {
    super();
  }

    
  public void finalize() throws Throwable {
  }


   /**
    * Builds one summary per element of matches, in iteration order. Any element that is not a
    * SwitchEntityConfig fails the cast.
    */
   public Collection parse(Collection matches) {
    Collection<SwitchEntitySipPbxSummary> summaries = new ArrayList();
    for( Iterator iterator = matches.iterator(); iterator.hasNext(); ) {
      SwitchEntityConfig sec = (SwitchEntityConfig) iterator.next();
      SwitchEntitySipPbxSummary ses = new SwitchEntitySipPbxSummary(sec);
      summaries.add(ses);
    }
    return summaries;
  }

    

  public String toString(){
    StringBuffer buffer = new StringBuffer(500);
    buffer.append( super.toString() );
    buffer.append("\nSwitchEntitySipPbxSummary").append( "\nshortName: " + shortName  ).append( "\nlongName: " + longName  ).append( "\nnodeName: " + nodeName ).append("\nvmg: " + vmg).append("\nltid: "+ltid).append("\npbxLtid: "+pbxLtid).append("\nltnumber: "+ltnumber).append("\nsesmId: "+sesmId);
    return buffer.toString();
  }

  public String toXml(){
    StringBuffer buffer = new StringBuffer(2000);
    
    buffer.append("<SwitchEntitySummaryInfo>");
    buffer.append( super.toXml() );
    
    // clli, ltid and ltnumber are written even though the config constructor may not have set
    // them, so their values depend on the base constructor or on the parsed XML.
    buffer.append( XMLUtil.createTag("<clli>", "</clli>", clli) ).append( XMLUtil.createTag("<longName>", "</longName>", longName) )
    .append( XMLUtil.createTag("<ltid>", "</ltid>", ltid) ).append( XMLUtil.createTag("<pbxLtid>", "</pbxLtid>", pbxLtid) )
    .append( XMLUtil.createTag("<ltnumber>", "</ltnumber>", ltnumber ))
    .append( XMLUtil.createTag("<nodeName><![CDATA[", "]]></nodeName>", nodeName) )
    .append( XMLUtil.createTag("<sesmId>", "</sesmId>", sesmId) )
    .append( XMLUtil.createTag("<shortName>", "</shortName>", shortName) )
    .append( XMLUtil.createTag("<vmg>", "</vmg>", vmg));
    buffer.append( "</SwitchEntitySummaryInfo>" );
    
    return buffer.toString();
  }
    
    @Override
    public String getResourceType() {
    	return "SIPPBX";
    }

    @Override
    public String getResourceValue() {
    	// Identifies the entity by the PBX short name taken from the route or from the shortName
    	// tag.
    	return shortName;
    }
}

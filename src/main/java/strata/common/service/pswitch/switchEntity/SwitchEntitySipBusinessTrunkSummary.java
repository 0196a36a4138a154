/*
 * Builds a summary of a SIP business trunk switch entity, either from a SwitchEntityConfig tree or
 * from the summary XML that toXml produces. The config constructor walks fixed child configs:
 * PRI_TRUNK with its CLLI and LTMAPArray children, and SIP_PBX_MCP17_0_18_4 with its PBX route and
 * SIP PBX children. It copies selected properties from them into inherited fields and its own
 * fields. The XML constructor parses cleaned XML and reads tags that toXml writes. It reads
 * ltnumber only for generics that DMSSwitchType reports as pre-CVM14 or pre-ICVM14. The entity is
 * identified by its CLLI under the CLLI resource type.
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
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.XMLUtil;

public class SwitchEntitySipBusinessTrunkSummary extends SwitchEntitySummary implements Serializable {

   private static final long serialVersionUID = 906177660782303380L;
   final String THIS_CLASS="SwitchEntitySipBusinessTrunkSummary";
   
   /**
    * Filled from pbxNodeNamePrimary, the same property as nodeName, and not written by toXml.
    */
   private String serviceNodeName;
   private String sipPbxDomains;
   private String longName;
   private String gwc;
   /**
    * Like ltgrp and sipPbxDomains, this is set only through its setter and is left out of toXml.
    */
   private int trunkGroupCapacity;
   private String ltgrp;
   /**
    * Set only by the XML constructor on pre-CVM14 or pre-ICVM14 generics, yet toXml always writes
    * it.
    */
   private String ltnumber;
    
  public SwitchEntitySipBusinessTrunkSummary(SwitchEntityConfig sec) {
    
    super(sec);

    Config root = sec.getConfig();
    Config trunk = null;
    Config parentVMGConfig = null;
    Config parentSIPPBXConfig = null;
    Config pbxRoute = null;
    Config sipPbx = null;
    
    /* nothing to summarise without child configs */
    if (root.getChildConfigs().size() < 1 ){
      return;
    }

    SwitchManager.getSwitchManager().getSwitchSummary(  this.switchID ).getSwitchGeneric();
    try{
        // A failed lookup is only logged at info level, and construction goes on.
        trunk = root.getChildConfig("PRI_TRUNK");
    }catch (Exception e) {
      Log.info("**## Note: While building the Sip Business Trunk summary, there was no Trunk Group built.");
    }

    try{
        // Here the PBX route and SIP PBX configs sit one level down, under SIP_PBX_MCP17_0_18_4.
        // In the SIP PBX summary they are direct children of the root.
        parentSIPPBXConfig = root.getChildConfig("SIP_PBX_MCP17_0_18_4");
        pbxRoute = parentSIPPBXConfig.getChildConfig("PBXRouteMCP17_0_18_4");
        sipPbx = parentSIPPBXConfig.getChildConfig("SIPPbxMCP17_0_18_4");
        
        serviceNodeName = sipPbx.getPropertyValue("pbxNodeNamePrimary");
        pbxLtid = pbxRoute.getPropertyValue("ltid");
        callServerID = pbxRoute.getPropertyValue("callServerList");
        // nodeName and serviceNodeName both take the primary PBX node name.
        nodeName = sipPbx.getPropertyValue("pbxNodeNamePrimary");
       
    } catch (Exception e) {
      Log.info("**## Note: While building the Sip Business Trunk summary, there was no SIP PBX built.");
    }

    Config tableCLLI = trunk.getChildConfig("CLLI");
    Config vmg = parentVMGConfig.getChildConfig("VoiceMediaGateway");


  // Takes the first LTMAP entry's info
    Config tableLTMAP = trunk.getChildConfig("LTMAPArray");
    // An empty LTMAPArray leaves ltid unchanged.
    if (!tableLTMAP.getChildConfigs().isEmpty()) {
      Config ltmap = (Config) tableLTMAP.getChildConfigs().get(0);
      this.ltid=ltmap.getPropertyValue("LTID");
    }
    
    shortName = pbxRoute.getPropertyValue("pbxShortName");
    longName = sipPbx.getPropertyValue("pbxLongName");

    // The CLLI code becomes the value that getResourceValue returns.
    clli = tableCLLI.getPropertyValue("CLLICode");

    this.vmg = pbxRoute.getPropertyValue("vmg");
    gwc = vmg.getPropertyValue("gwcUIName");
    sesmId = sipPbx.getPropertyValue("sessionMgrName");
 }

 /**
 * Constructor SwitchEntitySipBusinessTrunkSummary
 * @param xml String xml representation of SwitchEntitySummary
 * @throws ParserConfigurationException
 * @throws SAXException
 * @throws IOException
 * @throws XPathExpressionException
 */
 public SwitchEntitySipBusinessTrunkSummary(String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
     super (xml);
     DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
     DocumentBuilder docB = dbf.newDocumentBuilder();
     
     // clean runs before parsing, and the tags it strips are kept in toPutBack and handed to
     // XMLUtil.dirty at the end.
     String toPutBack[] = XMLUtil.getCleanTags(xml);
     xml = XMLUtil.clean(xml);
     Document doc = docB.parse(new InputSource(new StringReader(xml)));

     this.longName = parseProperty(doc, "longName");
     // The generic is looked up by the switchID that super(xml) set, so SwitchManager must know
     // that switch.
     String swGeneric = SwitchManager.getSwitchManager().getSwitchSummary(  this.switchID ).getSwitchGeneric();

     // Both branches read ltid and pbxLtid. On other generics ltnumber stays null.
     if(DMSSwitchType.isPreCVM14(swGeneric) || DMSSwitchType.isPreICVM14(swGeneric)){
       	this.ltid = parseProperty(doc, "ltid");
       	this.pbxLtid = parseProperty(doc, "pbxLtid");
       	this.ltnumber = parseProperty(doc, "ltnumber");
     }else{
     	this.ltid = parseProperty(doc, "ltid");
     	this.pbxLtid = parseProperty(doc, "pbxLtid");
     }

     this.nodeName = parseProperty(doc, "nodeName");
     this.sesmId = parseProperty(doc, "sesmId");
     this.shortName = parseProperty(doc, "shortName");
     this.vmg = parseProperty(doc, "vmg");
   
     XMLUtil.dirty(xml, toPutBack);
 }
    
  public SwitchEntitySipBusinessTrunkSummary() {
    super();
  }

    
  public void finalize() throws Throwable {
  }


  public String getClli() {
    return clli;
  }

  
  public void setClli(String clli){
    this.clli = clli;
  }

  public String getLtid() {
    return ltid;
  }

  
  public void setLtid(String ltid){
    this.ltid = ltid;
  }

  public String getPbxLtid() {
    return this.pbxLtid;
  }

  
  public void setPbxLtid(String pbxLtid){
    this.pbxLtid = pbxLtid;
  }

  public void setSesmId(String sesmId) {
    this.sesmId = sesmId;
  }
    
  /**
   * Builds one summary per element of matches, in iteration order. Each element must be a
   * SwitchEntityConfig, or the implicit cast in next() fails.
   */
  public Collection parse(Collection matches) {
    Collection<SwitchEntitySipBusinessTrunkSummary> summaries = new ArrayList();
    for( Iterator<SwitchEntityConfig> iterator = matches.iterator(); iterator.hasNext(); ) {
      SwitchEntityConfig sec = iterator.next();
      SwitchEntitySipBusinessTrunkSummary ses = new SwitchEntitySipBusinessTrunkSummary(sec);
      summaries.add(ses);
    }
    return summaries;
  }

    

  public String toString()
  {
    StringBuffer buffer = new StringBuffer(500);
    buffer.append( super.toString() );
    buffer.append("\nSwitchEntitySipPbxSummary").append( "\nshortName: " + shortName  ).append( "\nlongName: " + longName  ).append( "\nnodeName: " + nodeName ).append("\nvmg: " + vmg).append("\nltid: "+ltid).append("\nSIP Pbx ltid: "+pbxLtid).append("\nltnumber: "+ltnumber).append("\nsesmId: "+sesmId);
    return buffer.toString();
  }

  public String toXml()
  {
    StringBuffer buffer = new StringBuffer(2000);
    
    buffer.append("<SwitchEntitySummaryInfo>");
    buffer.append( super.toXml() );
    // nodeName is wrapped in CDATA so its characters are not parsed as markup when the XML
    // constructor reads it back. gwc, ltgrp, trunkGroupCapacity, sipPbxDomains and serviceNodeName
    // are not emitted.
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

   public void setServiceNodeName(String primaryNodeName) {
      this.serviceNodeName = primaryNodeName;
   }
   
   public String getServiceNodeName() {
      return serviceNodeName;
   }  
   
   public void setLongName(String sipPbxLongName) {
       this.longName = sipPbxLongName;
    }
    
    public String getLongName() {
        return longName;
     }
    
    public void setLtgrp(String ltgrp) {
       this.ltgrp = ltgrp;
    }
    
    public String getLtgrp() {
       return ltgrp;
    }
    
    public void setGwc(String gwc) {
       this.gwc = gwc;
    }
    
    public String getGwc() {
       return gwc;
    }
    
    public void setTrunkGroupCapacity(int trunkGroupCapacity) {
       this.trunkGroupCapacity = trunkGroupCapacity;
    }
    
    public int getTrunkGroupCapacity() {
       return trunkGroupCapacity;
    }
    
    public void setSipPbxDomains(String sipPbxDomains) {
       this.sipPbxDomains = sipPbxDomains;
    }
    
    public String getSipPbxDomains() {
       return sipPbxDomains;
     }
  
    @Override
    public String getResourceType() {
    	return "CLLI";
    }

    @Override
    public String getResourceValue() {
    	return clli;
    }

}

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
import strata.util.XMLUtil;

/**
 * summary info for trunks.
 * @deprecated no longer a separate SWE type
 */
@Deprecated
public class SwitchEntityTrunkSummary extends SwitchEntitySummary implements Serializable {
  private static final long serialVersionUID = 3905439404458734360L;

  final String THIS_CLASS = "SwitchEntityTrunkSummary";

  private String numBChannels;

  /**
   * Constructor taking a switch entity config whose root config holds the LTMAP array
   * @param sec
   */
  public SwitchEntityTrunkSummary(SwitchEntityConfig sec) {
    // Builds the summary from the LTMAP entries under the root config. The CLLI is taken from the
    // last entry that has a non-empty one.
    super(sec);
    String anLtid;
    this.ltid = new String();
    Config sipPbx = sec.getConfig(); // SIP_PBX (what is returned is the ROOT config obj)
    Config ltMapArray = sipPbx.getChildConfig("LTMAPArray");
    Collection ltMaps = ltMapArray.getChildren();
    Config ltMap;
    // Each non-empty LTID has its inner spaces turned into "/" and is joined to the rest with a
    // single space. For example, "PRI 12" and "PRI 13" become "PRI/12 PRI/13".
    for (Iterator ltMapIterator = ltMaps.iterator(); ltMapIterator.hasNext();) {
      ltMap = (Config) ltMapIterator.next();
      // Every LTMAP entry must carry LTID and CLLI values. A null value fails on the String cast
      // or on isEmpty with an exception.
      if (!((String) ltMap.getPropertyValue("LTID")).isEmpty()) {
        anLtid = ((String) ltMap.getPropertyValue("LTID")).replace(" ", "/");
        this.ltid = this.ltid.concat(anLtid);
        if (ltMapIterator.hasNext()) this.ltid = this.ltid.concat(" ");
      }
      
      if (!((String) ltMap.getPropertyValue("CLLI")).isEmpty()) this.clli = 
          (String) ltMap.getPropertyValue("CLLI");
    }
  }

  /**
   * Constructor for SwitchEntityTrunkSummary
   */
  public SwitchEntityTrunkSummary () {
  }

  /**
   * 
   * @param xml
   * @throws ParserConfigurationException
   * @throws SAXException
   * @throws IOException
   * @throws XPathExpressionException
   */
  public SwitchEntityTrunkSummary(String xml) throws ParserConfigurationException, SAXException, IOException,
      XPathExpressionException {
    super(xml);

    // Break the XML result into XML Nodes
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // External entities and external DTD loading are switched off, so parsing the given string
    // never reads anything outside that string.
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    dbf.setExpandEntityReferences(false);
    DocumentBuilder docB = dbf.newDocumentBuilder();

    // temporarily make xml tokens upper case so parser can deal with it
    String[] toPutBack = XMLUtil.getCleanTags(xml);
    xml = XMLUtil.clean(xml);
    Document doc = docB.parse(new InputSource(new StringReader(xml)));

    // Parse unique elements for this translation
    this.clli = parseProperty(doc, "clli");
    this.ltid = parseProperty(doc, "LTID");

    // put back the case of the tags
    XMLUtil.dirty(xml, toPutBack);
  }

  @Override
  public void finalize() throws Throwable {
  }

  @Override
  public Collection parse(Collection matches) {
    // Returns one summary per match, and every element must be a SwitchEntityConfig. The LTID and
    // CLLI are recomputed here the same way the config constructor does it.
    Collection<SwitchEntityTrunkSummary> summaries = new ArrayList<SwitchEntityTrunkSummary>();

    for (Iterator matchIterator = matches.iterator(); matchIterator.hasNext();) {

        SwitchEntityConfig sec = (SwitchEntityConfig)matchIterator.next();
        
        SwitchEntityTrunkSummary ses = new SwitchEntityTrunkSummary(sec);
        String anLtid;
        Collection ltMaps;
        Config ltMapArray, clli, ltMap;

        ses.ltid = new String();
        Config sipPbx = sec.getConfig(); // SIP_PBX (what is returned is the ROOT config obj)
        // When this child's CLLICode is non-empty, it replaces any CLLI picked up from the LTMAP
        // entries.
        clli = sipPbx.getChildConfig("CLLI");
        ltMapArray = sipPbx.getChildConfig("LTMAPArray");
        ltMaps = ltMapArray.getChildren();
        
        for (Iterator ltMapIterator = ltMaps.iterator(); ltMapIterator.hasNext();) {
        	ltMap = (Config) ltMapIterator.next();
        	// if there is an LTID
        	if (!((String) ltMap.getPropertyValue("LTID")).isEmpty()) {
        		anLtid = ((String) ltMap.getPropertyValue("LTID")).replace(" ", "/");
                ses.ltid = ses.ltid.concat(anLtid);
                // and there are more
                if (ltMapIterator.hasNext()) ses.ltid = ses.ltid.concat(" ");
        	}
        	// grab the clli if there is one
        	if (!((String) ltMap.getPropertyValue("CLLI")).isEmpty()) ses.clli = 
        		(String) ltMap.getPropertyValue("CLLI");
        }

        // replace the VALUE with what is on sip_PBX.CLLI which may be more up to date !
        if (!((String) clli.getPropertyValue("CLLICode")).isEmpty()) ses.clli = 
        	(String) clli.getPropertyValue("CLLICode");

        summaries.add(ses);
    }
    
	return summaries;
}
  /**
   * produce a simple string output
   * @return a simple string version
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer(500);
    buffer.append(super.toString());
    buffer.append('\n').append("SwitchEntityTrunkSummary").append('\n').append("clli: " + clli).append('\n').append(
        "LTIDs: " + ltid);
    return buffer.toString();
  }
  /**
   * produce a simple XML output
   * @return a simple XML version
   */
  @Override
  public String toXml() {
    StringBuffer buffer = new StringBuffer(2000);
    buffer.append("<SwitchEntitySummaryInfo>");
    buffer.append(super.toXml());

    // Fields this summary does not hold are written as empty elements, so the summary element
    // still lists them.
    buffer.append(XMLUtil.createTag("<clli>", "</clli>", this.clli)).append("<gwc/>").append(
        XMLUtil.createTag("<ltid>", "</ltid>", this.ltid)).append("<ltnumber/>").append("<nodeName/>").append(
        "<sesmId/>").append("<shortName/>").append("<vmg/>");

    buffer.append("</SwitchEntitySummaryInfo>");

    return buffer.toString();
  }
  
  /**
   * @return the CLLI resource type
   */
  @Override
  public String getResourceType() {
    // The resource is identified by the CLLI, so getResourceValue returns clli.
    return "CLLI";
  }
  /**
   *
   * @return clli code string
   */
  @Override
  public String getResourceValue() {
    return this.clli;
  }
}

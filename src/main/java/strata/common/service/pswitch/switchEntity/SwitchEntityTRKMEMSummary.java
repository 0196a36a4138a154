/*
 * Extends the base summary with gateway data taken from the TrunkMembers child of a trunk entity's
 * root config. Built from a config, it concatenates each member's PMTYPE and GWCNO into gwc and
 * keeps the last member's GWCNODENO and GWCTERMNO as gwcNode and tid. toXml wraps the base tags
 * and these three values, written as gwc, gwcNode and gwcTermNo, in a SwitchEntitySummaryInfo
 * element. The XML constructor reads those tags back after the base class has read its own.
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
import strata.util.XMLUtil;

/*******************************************************************************
 *
 *  Class:                      SwitchEntityTRKMEMSummary
 *
 *  Description:                Summary of trunk members.
 *
 *******************************************************************************/
 
public class SwitchEntityTRKMEMSummary extends SwitchEntitySummary
        implements Serializable
{
    final String THIS_CLASS = "SwitchEntityTRKMEMSummary";
    private String gwc;
    private Integer gwcNode;
    private Integer tid;
    private static final long serialVersionUID = -348671900172687880L;

    /**
     * The root config must have a TrunkMembers child. Pieces are appended with no separator
     * between members: members (PMTYPE A, GWCNO 1) and (B, 2) give gwc "A 1B 2". gwcNode and tid
     * are overwritten on each pass, so with no members they stay null.
     */
    public SwitchEntityTRKMEMSummary (SwitchEntityConfig swEntConfig)
    {
        super(swEntConfig);
        Config trunk = swEntConfig.getConfig(); 

        Config trkmemArray = trunk.getChildConfig("TrunkMembers");
        Collection trkMems = trkmemArray.getChildren();
            Iterator iterator2 = trkMems.iterator();
            // Starts gwc empty so the first += does not prepend "null".
            this.gwc = new String();
            while (iterator2.hasNext())
            {
            Config trkmem = (Config) iterator2.next();
           
            this.gwc += trkmem.findConfigAttribute("PMTYPE").value;
            this.gwc += " ";
            this.gwc += trkmem.findConfigAttribute("GWCNO").value;
            // GWCNODENO and GWCTERMNO must be integer text, or NumberFormatException ends
            // construction.
            this.gwcNode = new Integer( trkmem.findConfigAttribute("GWCNODENO").value);
            this.tid = new Integer( trkmem.findConfigAttribute("GWCTERMNO").value);
            }
   }

    public SwitchEntityTRKMEMSummary()
    {        
    }

    /**
     * Parses the XML a second time to read the gwc, gwcNode and gwcTermNo tags that toXml writes.
     */
    public SwitchEntityTRKMEMSummary(String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException 
    {
        super(xml);
        
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docB = dbf.newDocumentBuilder();

        // clean the xml
        String[] toPutBack = XMLUtil.getCleanTags(xml);
        xml = XMLUtil.clean(xml);
        // End clean

        Document doc = docB.parse(new InputSource(new StringReader(xml)));

        this.gwc = parseProperty(doc,"gwc");        
        // A missing gwcNode or gwcTermNo tag makes parseProperty return null, and new Integer(null) throws
        // NumberFormatException.
        this.gwcNode = new Integer(parseProperty(doc, "gwcNode"));
        this.tid = new Integer(parseProperty(doc, "gwcTermNo"));
              
        XMLUtil.dirty(xml, toPutBack);
    }

    public void finalize() throws Throwable {

    }

    /**
     * Returns one TRKMEM summary per config, in iteration order; each element must be a
     * SwitchEntityConfig.
     */
    public Collection parse(Collection matches)
    {
        Collection summaries = new ArrayList();
        Iterator iterator = matches.iterator();
        while (iterator.hasNext())
        {
            SwitchEntityConfig sec = (SwitchEntityConfig) iterator.next();
            SwitchEntityTRKMEMSummary ses = new SwitchEntityTRKMEMSummary(sec);
            // Resets gwc before rebuilding it from the same members, so the constructor's text is
            // replaced rather than doubled; the resulting values match what the constructor
            // already set.
            ses.gwc = new String();
            Config trunk = sec.getConfig(); 
    
            Config trkmemArray = trunk.getChildConfig("TrunkMembers");
            Collection trkMems = trkmemArray.getChildren();
            Iterator iterator2 = trkMems.iterator();
            {
                while (iterator2.hasNext())
                {
                    Config trkmem = (Config) iterator2.next();
                   
                    ses.gwc += trkmem.findConfigAttribute("PMTYPE").value;
                    ses.gwc += " ";
                    ses.gwc += trkmem.findConfigAttribute("GWCNO").value;
                    ses.gwcNode = new Integer(trkmem.findConfigAttribute("GWCNODENO").value);
                    ses.tid = new Integer(trkmem.findConfigAttribute("GWCTERMNO").value);
                }
            }
            summaries.add(ses);
        }
        return summaries;
    }

    /**
     * Appends the three trunk-member values after the base text, labelling tid as gwcTermNo to
     * match the XML tag.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(500);

        buffer.append(super.toString());
        
        buffer.append("\nSwitchEntityTRKMEMSSummary")           
            .append("\ngwc: " + this.gwc)
            .append("\ngwcNode: " + this.gwcNode)
            .append("\ngwcTermNo: " + this.tid);

        return buffer.toString();
    }

    /**
     * gwcNode and tid must be non-null here, since intValue is called on them. A summary built
     * from a config with no trunk members, or from the no-argument constructor, has them null and
     * throws NullPointerException. The empty ltid, clli, sesmId, shortName, longName, nodeName and
     * vmg tags are always written without values.
     */
    public String toXml() {
        StringBuffer buffer = new StringBuffer(2000);

        buffer.append("<SwitchEntitySummaryInfo>");
        buffer.append(super.toXml());
        buffer.append(XMLUtil.createTag("<gwc>", "</gwc>", this.gwc))
                .append(XMLUtil.createTag("<gwcNode>", "</gwcNode>", Integer.toString(gwcNode.intValue())))
                .append(XMLUtil.createTag("<gwcTermNo>", "</gwcTermNo>", Integer.toString(tid.intValue())))
                .append("<ltid/>")
                .append("<clli/>")
                .append("<sesmId/>")
                .append("<shortName/>")
                .append("<longName/>")
                .append("<nodeName/>")
                .append("<vmg/>");
        buffer.append("</SwitchEntitySummaryInfo>");

        return buffer.toString();
    }
    
   /**
     * @return Returns the gwc.
     */
    public String getGwc()
    {
        return gwc;
    }
    
    /**
     * @param gwc The gwc to set.
     */
    public void setGwc(String gwc)
    {
        this.gwc = gwc;
    }
    
    /**
     * @return Returns the gwcNode.
     */
    public Integer getGwcNode()
    {
        return gwcNode;
    }
    
    /**
     * @param gwcNode The gwcNode to set.
     */
    public void setGwcNode(Integer gwcNode)
    {
        this.gwcNode = gwcNode;
    }
    
    /**
     * @return Returns the tid.
     */
    public Integer getTid()
    {
        // Exposes the value that toXml writes as the gwcTermNo tag.
        return tid;
    }
    
    /**
     * @param tid The tid to set.
     */
    public void setTid(Integer tid)
    {
        this.tid = tid;
    }

}

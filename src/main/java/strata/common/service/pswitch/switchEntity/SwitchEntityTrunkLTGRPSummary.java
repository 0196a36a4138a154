/*
 * Extends the base summary with an LTGRP value taken from the GROUP attribute of a trunk entity's
 * root config. The config constructor and parse both fill it from that attribute. toXml adds it
 * after the base tags inside a SwitchEntitySummaryInfo wrapper, and the XML constructor reads the
 * LTGRP tag back once the base class has parsed its own tags.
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
 *  Class:                      SwitchEntityTrunkLTGRPSummary
 *
 *  Description:                Summary of a trunk LTGRP.
 *
 *******************************************************************************/

public class SwitchEntityTrunkLTGRPSummary extends SwitchEntitySummary
        implements Serializable
{
    final String THIS_CLASS = "SwitchEntityTrunkLTGRPSummary";
    private static final long serialVersionUID = -6137078353723776707L;

    public SwitchEntityTrunkLTGRPSummary (SwitchEntityConfig swEntConfig)
    {
        super(swEntConfig);
        this.LTGRP = new String();

        Config ltGRP = swEntConfig.getConfig(); 
        // The root config must be non-null; the empty string set just before is always replaced by
        // the GROUP value.
        this.LTGRP = ltGRP.findConfigAttribute("GROUP").value;
   }

    public SwitchEntityTrunkLTGRPSummary()
    {
    }
    
    public SwitchEntityTrunkLTGRPSummary(String xml) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException 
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
        // A missing or empty LTGRP tag leaves the field null.
        this.LTGRP = parseProperty(doc, "LTGRP");
        XMLUtil.dirty(xml, toPutBack);
    }

    public void finalize() throws Throwable {

    }

    /**
     * Each config yields one summary, in iteration order. GROUP is read again after the
     * constructor has already set it, so the value is unchanged, and an empty input gives an empty
     * list.
     */
    public Collection parse(Collection matches)
    {
        Collection summaries = new ArrayList();
        Iterator iterator = matches.iterator();
        while (iterator.hasNext())
        {
            SwitchEntityConfig sec = (SwitchEntityConfig) iterator.next();
            SwitchEntityTrunkLTGRPSummary ses = new SwitchEntityTrunkLTGRPSummary(sec);
            ses.LTGRP = new String();
            
            Config ltGrp = sec.getConfig(); 
            ses.LTGRP = ltGrp.findConfigAttribute("GROUP").value;
            summaries.add(ses);
        }
        return summaries;
    }
     /**
      * Labels the section SwitchEntityTrunkSummary rather than the class name.
      */
     public String toString()
    {
        StringBuffer buffer = new StringBuffer(500);

        buffer.append(super.toString());
        

        buffer.append("\nSwitchEntityTrunkSummary").append("\nLTGRP: " + this.LTGRP);

        return buffer.toString();
    }

     /**
      * Writes the base tags and then LTGRP inside the wrapper element, using the tag name the XML
      * constructor reads.
      */
     public String toXml() {
         StringBuffer buffer = new StringBuffer(2000);
 
         buffer.append("<SwitchEntitySummaryInfo>");
         buffer.append(super.toXml());
         buffer.append(XMLUtil.createTag("<LTGRP>", "</LTGRP>", this.LTGRP));
         buffer.append("</SwitchEntitySummaryInfo>");
 
         return buffer.toString();
     }
}

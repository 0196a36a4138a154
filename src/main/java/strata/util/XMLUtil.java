package strata.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import strata.common.service.log.Log;

/**
 * Helpers for the XML forms of configs and switch entity summaries.
 * <p>
 * Tag names in that XML come from configuration codes, which may not be valid XML names (for
 * example a code starting with a digit). Before parsing, clean() swaps each such name for a
 * stand-in; getCleanTags() lists the swapped names, in the same order, and dirty() puts them
 * back.
 */
public class XMLUtil
{
    /** A start or end tag: group 1 is the name. */
    private static final Pattern TAG = Pattern.compile("</?([^\\s/>!?]+)");
    private static final Pattern XML_NAME = Pattern.compile("[A-Za-z_:][A-Za-z0-9._:-]*");
    private static final String STAND_IN = "XMLUtil_";

    private XMLUtil()
    {
    }

    /**
     * The value between the two tags; a null value gives an empty element.
     */
    public static String createTag(String open, String close, String value)
    {
        return open + (value == null ? "" : value) + close;
    }

    /**
     * The elements of that name at or below the node.
     */
    public static NodeList findTags(Node node, String name) throws XPathExpressionException
    {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate("descendant-or-self::" + name, node,
            XPathConstants.NODESET);
    }

    /**
     * The elements of that name anywhere in the document.
     */
    public static NodeList findAllTags(Document doc, String name) throws XPathExpressionException
    {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate("//" + name, doc, XPathConstants.NODESET);
    }

    /**
     * The text of the first element of that name in the XML, or null when there is none.
     */
    public static String findTextValue(String xml, String name)
        throws XPathExpressionException, ParserConfigurationException, SAXException, IOException
    {
        NodeList nodes = findAllTags(getDocument(clean(xml)), name);
        if (nodes.getLength() == 0)
        {
            return null;
        }
        return nodes.item(0).getTextContent();
    }

    /**
     * Parses the XML, with external entities turned off.
     */
    public static Document getDocument(String xml) throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder docB = dbf.newDocumentBuilder();
        return docB.parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The node as XML text, with or without the XML declaration, indented or not; null (after
     * logging) when it cannot be written.
     */
    public static String nodeToXmlString(Node node, boolean xmlDeclaration, boolean indent)
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xmlDeclaration ? "no" : "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            if (indent)
            {
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            }
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        }
        catch (Exception e)
        {
            Log.error(e, "Unable to write XML");
            return null;
        }
    }

    /**
     * The tag names in the XML that are not valid XML names, each once, in order of first
     * appearance.
     */
    public static String[] getCleanTags(String xml)
    {
        List names = new ArrayList();
        Matcher m = TAG.matcher(xml);
        while (m.find())
        {
            String name = m.group(1);
            if (!XML_NAME.matcher(name).matches() && !names.contains(name))
            {
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * The XML with each tag name listed by getCleanTags replaced by a valid stand-in.
     */
    public static String clean(String xml)
    {
        return swapNames(xml, getCleanTags(xml), true);
    }

    /**
     * Undoes clean: the stand-ins become the given names again.
     */
    public static String dirty(String xml, String[] toPutBack)
    {
        return swapNames(xml, toPutBack, false);
    }

    private static String swapNames(String xml, String[] names, boolean toStandIn)
    {
        if (names.length == 0)
        {
            return xml;
        }
        List list = java.util.Arrays.asList(names);
        Matcher m = TAG.matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String name = m.group(1);
            String replacement = null;
            if (toStandIn && list.contains(name))
            {
                replacement = STAND_IN + list.indexOf(name);
            }
            else if (!toStandIn && name.startsWith(STAND_IN))
            {
                try
                {
                    replacement = names[Integer.parseInt(name.substring(STAND_IN.length()))];
                }
                catch (RuntimeException e)
                {
                    // not one of ours
                }
            }
            String tag = m.group();
            if (replacement != null)
            {
                tag = tag.substring(0, m.start(1) - m.start()) + replacement;
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Writes the characters that XML reserves (&amp; &lt; &gt; &quot; &apos;) as their entity
     * codes.
     */
    public static String replaceInvalidXmlCharacters(String text)
    {
        if (text == null)
        {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
            .replace("'", "&apos;");
    }

    /**
     * Turns the entity codes of the characters that XML reserves back into the characters.
     */
    public static String replaceXmlCompliantCodes(String text)
    {
        if (text == null)
        {
            return null;
        }
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
            .replace("&#39;", "'").replace("&amp;", "&");
    }

    /**
     * Removes from the document every element of that name whose id attribute is the given id
     * (the navigator entries of modules that are not licensed).
     */
    public static org.dom4j.Document removeUnlicensedNodeById(org.dom4j.Document doc, String elementName, String id)
    {
        if (doc.getRootElement() != null)
        {
            removeById(doc.getRootElement(), elementName, id);
        }
        return doc;
    }

    private static void removeById(org.dom4j.Element element, String elementName, String id)
    {
        for (Iterator i = new ArrayList(element.elements()).iterator(); i.hasNext();)
        {
            org.dom4j.Element child = (org.dom4j.Element) i.next();
            if (child.getName().equals(elementName) && id.equals(child.attributeValue("id")))
            {
                element.remove(child);
            }
            else
            {
                removeById(child, elementName, id);
            }
        }
    }
}

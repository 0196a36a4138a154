/*
 * Converts call lists between two forms: XML with an L root holding one E element per entry, with
 * attributes a, n, al, d, p and at, and collections of CallListEntry objects. It also edits those
 * lists. The parsers read every E element in document order and fall back to a list of blank
 * entries when the XML cannot be parsed; most of them also pad the result with blank entries up to
 * a list size. The writers drop entries with no alias, number or description and then re-pad.
 * Higher-level methods parse, change and re-serialize a list, or compare a feature member's
 * current and original lists to find additions and removals, with sizes from computeMaxListSize,
 * which reads a per-switch setting or a default cached in static state.
 */
package strata.pswitch;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.util.PropertyType;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.group.GroupAliasesInfo;
import strata.ws.c3cAdmin.group.GroupDNsInfo;

public class CallListUtils {
    /**
     * Number of extra slots that computeMaxListSize adds on top of the active DNs allowed.
     */
    public static final int paddedDNs = 20;
    /**
     * Fallback count of active DNs, shared by all callers. A value of 0 means not yet loaded;
     * getActiveDNsAllowed fills it the first time it is needed and reuses it afterwards.
     */
    private static int defaultActiveDNs = 0;

    /**
     * Convert a string of XML data to a List of CallListEntry objects.
     *
     * @param xmlDoc a string containing the XML used by the call list
     * @param listSize the size of the call list
     *
     * @return a list of CallListEntry objects
     */
    public static Collection<CallListEntry> generateCallListFromXML(
        String xmlDoc, int listSize) {
        // Stays null until one of the parse attempts below succeeds; if every attempt fails, the
        // outer catch logs the error and the empty list is returned.
        Document doc = null;
        ArrayList<CallListEntry> list = new ArrayList<CallListEntry>();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Rejecting DOCTYPE declarations makes any document carrying one fail to parse, which
            // lands in the inner catch and yields the blank fallback list; if the parser does not
            // support the feature, the outer catch returns an empty list.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docB = dbf.newDocumentBuilder();

            // Empty input is replaced by listSize blank E elements, so the result still has
            // listSize entries.
            if (StringUtil.isEmpty(xmlDoc)) {
                doc = docB.parse(new InputSource(new StringReader(
                    createEmptyCallList(listSize))));
            } else {
                try {
                    doc = docB.parse(new InputSource(new StringReader(xmlDoc)));
                } catch (Exception e) {
                    String xmlStr = generateXMLFromCallList(null, listSize);
                    doc = docB.parse(new InputSource(new StringReader(xmlStr)));
                }
            }

            // getElementsByTagName matches E elements at any depth and in document order, so
            // entries come out in the order they appear in the XML.
            NodeList nl = doc.getElementsByTagName("E");
            // Sequence numbers start at 1 and keep counting through the padding added below. For
            // example, three parsed entries and listSize 5 give sequences 1 to 5, with 4 and 5
            // blank.
            int counter = 1;

            for (int i = 0; i < nl.getLength(); i++) {
                Element element = (Element) nl.item(i);
                CallListEntry cle = new CallListEntry();
                // Boolean.parseBoolean is true only for a case-insensitive "true"; a missing
                // attribute reads as an empty string and so gives false.
                cle.setActive(Boolean.parseBoolean(element.getAttribute("a")));
                cle.setDirectoryNumber(element.getAttribute("n"));
                cle.setAlias(element.getAttribute("al"));
                cle.setDescription(element.getAttribute("d"));
                cle.setPrivateNumber(Boolean.parseBoolean(element.getAttribute(
                            "p")));

                // A RuleViolationException from the alpha tag setter is only logged; the entry is
                // still added to the list.
                try {
                    cle.setAlphaTag(element.getAttribute("at"));
                } catch (RuleViolationException e) {
                    Log.error(e,e.getSystemMessage().getMessage());
                }

                cle.setSequence(counter++);

                list.add(cle);
            }

            //Put blank entries where they need to be based on
            //the list size
            for (int i = list.size(); i < listSize; i++) {
                CallListEntry cle = new CallListEntry();
                cle.setActive(false);
                cle.setDirectoryNumber("");
                cle.setAlias("");
                cle.setDescription("");
                cle.setPrivateNumber(false);
                cle.setAlphaTag("");

                cle.setSequence(counter++);

                list.add(cle);
            }
        } catch (Exception e) {
            // Any other failure is logged and the entries collected up to that point are returned,
            // so callers get no exception from parsing.
            Log.error(e, "Error parsing XML based Call List");
        }

        return list;
    }


    /**
     * Parses call list XML, setting only the attributes that are present.
     */
    public static ArrayList<CallListEntry> generateCallListFromXML(String _xmlDoc) {
    	// Unlike the sized variant, entries here get no sequence number and no padding, and fields
    	// are assigned directly. An attribute that is missing or blank leaves that field as a new
    	// CallListEntry holds it.
    	Document doc = null;
        ArrayList<CallListEntry> list = new ArrayList<CallListEntry>();

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docB = dbf.newDocumentBuilder();
            try
            {
                // Null input makes the StringReader constructor throw, which is caught as well.
                // Both null and malformed XML are replaced by the 40-entry blank list from
                // createEmptyCallList().
                doc = docB.parse(new InputSource(new StringReader(_xmlDoc)));
            }
            catch (Exception e)
            {
                String xmlStr = generateXMLFromCallList(null);
                doc = docB.parse(new InputSource(new StringReader(xmlStr)));
            }

            NodeList nl = doc.getElementsByTagName("E");
            for (int i = 0; i < nl.getLength(); i++)
            	{
                Element element = (Element) nl.item(i);
                CallListEntry entry = new CallListEntry();
                // In the blank fallback every a attribute is "false", so those 40 entries come
                // back inactive and all their other fields are left untouched.
                if (StringUtils.isNotBlank(element.getAttribute("a")))
                    entry.setActive(Boolean.parseBoolean(element.getAttribute("a")));
                if(StringUtils.isNotBlank(element.getAttribute("n")))
                    entry.dn = element.getAttribute("n");
                if(StringUtils.isNotBlank(element.getAttribute("d")))
                    entry.description = element.getAttribute("d");
                if(StringUtils.isNotBlank(element.getAttribute("al")))
                        entry.alias = element.getAttribute("al");
                if(StringUtils.isNotBlank(element.getAttribute("at")))
                    entry.alphaTag = element.getAttribute("at");
                if(StringUtils.isNotBlank(element.getAttribute("p")))
                    entry.setPrivateNumber(Boolean.parseBoolean(element.getAttribute("p")));
                list.add(entry);
            }
        }
        catch (Exception e)
        {
            Log.error(e, "Error parsing XML based Call List");
        }
        return list;
    }

    /**
     * Converts a Collection of CallListEntry objects into XML.
     *
     * @param callList the list of CallListEntry objects
     *
     * @return the call list as XML
     */
    public static String generateXMLFromCallList(Collection callList) {
        StringBuffer sb = new StringBuffer();

        // A null or empty collection yields 40 blank entries rather than an empty L element.
        if ((callList == null) || (callList.size() == 0)) {
            return createEmptyCallList();
        }

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<L>");

        for (Iterator i = callList.iterator(); i.hasNext();) {
            CallListEntry entry = (CallListEntry) i.next();

            // Entries whose alias, number and description are all empty are left out, so their
            // active and private flags are not written. A collection holding only such entries
            // serializes to an L element with no children.
            if (!StringUtils.isEmpty(entry.getAlias()) ||
                    !StringUtils.isEmpty(entry.getDirectoryNumber()) ||
                    !StringUtils.isEmpty(entry.getDescription())) {
                // Text fields are XML-escaped so that quotes, ampersands and angle brackets stay
                // inside the attribute; the two booleans are written as true or false.
                sb.append("<E a=\"" + entry.isActive() + "\" n=\"" +
                    StringEscapeUtils.escapeXml(entry.getDirectoryNumber()) + "\" al=\"" +
                    StringEscapeUtils.escapeXml(entry.getAlias()) +
                    "\" d=\"" + StringEscapeUtils.escapeXml(entry.getDescription()) + "\" p=\"" +
                    entry.isPrivateNumber() + "\" at=\"" +
                    StringEscapeUtils.escapeXml(entry.getAlphaTag()) +
                    "\"/>");
            }
        }

        sb.append("</L>");

        return sb.toString();
    }

    /**
     * Creates an XML document in the call-list format holding 40 blank entries.
     *
     * @return the call list as XML
     */
    public static String createEmptyCallList() {
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<L>");

        for (int i = 0; i < 40; i++) {
            // Each blank element writes p as an empty string, which the parsers read as false.
            sb.append("<E a=\"false\" n=\"\" al=\"\" d=\"\" p=\"\" at=\"\"/>");
        }

        sb.append("</L>");

        return sb.toString();
    }

    /**
     * Parses the member's call list padded to listSize, then drops every entry that is inactive,
     * not private and has no number, description or alias. The alpha tag is not checked, so an
     * entry holding only an alpha tag is removed too. The list returned is the parser's own list,
     * edited in place through its iterator.
     */
    public static Collection<CallListEntry> generateCallListFromXMLRemoveEmptys(FeaturePropertyMember fpm, int listSize)
    {
    	Collection<CallListEntry> returnCollection = generateCallListFromXML(fpm,listSize);
    	Iterator iterator = returnCollection.iterator();
    	while (iterator.hasNext())
    	{
    		CallListEntry callListEntry = (CallListEntry) iterator.next();
            if(!callListEntry.active && !callListEntry.privateNumber &&
            		  StringUtils.isEmpty(callListEntry.dn) && StringUtils.isEmpty(callListEntry.description) &&
            			  StringUtils.isEmpty(callListEntry.alias))
            {
                iterator.remove();
            }
    	}
    	return returnCollection;
    }

    /**
     * Parses the member's list padded to computeMaxListSize(fpm). Each entry that has a number but
     * no alias gets the number moved into its alias and its number set to null; entries that
     * already have an alias keep both fields.
     */
    public static Collection<CallListEntry> convertToAliasTag(FeaturePropertyMember fpm)
    {
    	Collection<CallListEntry> returnCollection = generateCallListFromXML(fpm);
    	Iterator iterator = returnCollection.iterator();
    	while (iterator.hasNext())
    	{
    		CallListEntry callListEntry = (CallListEntry) iterator.next();
            if(!StringUtils.isEmpty(callListEntry.dn) && StringUtils.isEmpty(callListEntry.alias))
            {
            	callListEntry.setAlias(callListEntry.dn);
            	callListEntry.setDirectoryNumber(null);
            }
    	}
    	return returnCollection;
    }

    /**
     * Reads fpm.value the way the sized parser does, but tags every entry, padding included, with
     * the member's feature member SID, feature code, property code and switch key. It pads to
     * computeMaxListSize(fpm) instead of a size given by the caller.
     */
    public static Collection<CallListEntry> generateCallListFromXML(FeaturePropertyMember fpm) {
    	String _xmlDoc = fpm.value;
    	Document doc = null;
        ArrayList<CallListEntry> list = new ArrayList<CallListEntry>();
        // The switch key comes from the property's own key and, when that is null, from its parent
        // feature member; it stays null when neither has one.
        Integer pkSwitch = fpm.getKey().pkSwitch;
		if(pkSwitch == null && fpm.getFeatureMember()!=null)
		{
			pkSwitch = fpm.getFeatureMember().getPkSwitch();
		}
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docB = dbf.newDocumentBuilder();

            try {
                // A null or malformed value falls back to the 40 blank entries from
                // createEmptyCallList(), which are padded further when the computed maximum is
                // larger. For example, a maximum of 50 gives 40 parsed blanks plus 10 padded ones,
                // while a maximum below 40 still leaves 40.
                doc = docB.parse(new InputSource(new StringReader(_xmlDoc)));
            } catch (Exception e) {
                String xmlStr = generateXMLFromCallList(null);
                doc = docB.parse(new InputSource(new StringReader(xmlStr)));
            }

            NodeList nl = doc.getElementsByTagName("E");
            int counter = 1;

            for (int i = 0; i < nl.getLength(); i++) {
                Element element = (Element) nl.item(i);
                CallListEntry cle = new CallListEntry();
                cle.setFeatureMemberSID(fpm.getKey().featureMemberSID);
                cle.setFeatureCode(fpm.getFeatureCode());
                cle.setFeaturePropertyCode(fpm.getFeaturePropertyCode());
                cle.setPkSwitch(pkSwitch);
                // new Boolean(String) is true only for a case-insensitive "true", so the blank p
                // attribute of padding XML reads as false.
                cle.setActive(new Boolean(element.getAttribute("a")));
                cle.setAlias(element.getAttribute("al"));
                cle.setDirectoryNumber(element.getAttribute("n"));
                cle.setDescription(element.getAttribute("d"));
                cle.setPrivateNumber(new Boolean(element.getAttribute("p")));
                cle.setSequence(counter++);
                // A RuleViolationException from the alpha tag setter is not caught per entry here.
                // It ends the loop through the outer catch, and the entries built so far are
                // returned.
                cle.setAlphaTag(element.getAttribute("at"));
                // Only entries read from the XML carry the persistent flag; the padding entries
                // added below do not get it.
                if(fpm.isPersistent())
				{
					cle.setIsPersistent(true);				
				}				
				list.add(cle);
            }
            
            // The maximum is computed after parsing. For example, a switch setting of 30 gives 50
            // slots, so 12 parsed entries are followed by 38 blanks with sequences 13 to 50.
            int listSize = computeMaxListSize(fpm);
            //Put blank entries where they need to be based on
            //the list size
            for (int i = list.size(); i < listSize; i++) {
                CallListEntry cle = new CallListEntry();
                cle.setFeatureMemberSID(fpm.getKey().featureMemberSID);
                cle.setFeatureCode(fpm.getFeatureCode());
                cle.setFeaturePropertyCode(fpm.getFeaturePropertyCode());
                cle.setPkSwitch(pkSwitch);
                cle.setActive(false);
				cle.setPrivateNumber(false);
                cle.setDirectoryNumber("");
                cle.setAlias("");
                cle.setDescription("");
                cle.setSequence(counter++);
                cle.setAlphaTag("");
				list.add(cle);
            }
        } catch (Exception e) {
            Log.error(e, "Error parsing XML based Call List");
        }

        return list;
    }
	
	/**
	 * Works like the single-argument form, except that the caller supplies listSize and null or
	 * malformed XML falls back to listSize blank entries instead of 40.
	 */
	public static Collection<CallListEntry> generateCallListFromXML(FeaturePropertyMember fpm, int listSize) {
		String xmlDoc = fpm.value;
        Document doc = null;
        ArrayList<CallListEntry> list = new ArrayList<CallListEntry>();
        Integer pkSwitch = fpm.getKey().pkSwitch;
		if(pkSwitch == null && fpm.getFeatureMember()!=null)
		{
			pkSwitch = fpm.getFeatureMember().getPkSwitch();
		}
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docB = dbf.newDocumentBuilder();

            try {
                doc = docB.parse(new InputSource(new StringReader(xmlDoc)));
            } catch (Exception e) {
                String xmlStr = generateXMLFromCallList(null, listSize);
                doc = docB.parse(new InputSource(new StringReader(xmlStr)));
            }

            NodeList nl = doc.getElementsByTagName("E");
            int counter = 1;

            for (int i = 0; i < nl.getLength(); i++) {
                Element element = (Element) nl.item(i);
                CallListEntry cle = new CallListEntry();
                cle.setFeatureMemberSID(fpm.getKey().featureMemberSID);
                cle.setFeatureCode(fpm.getFeatureCode());
                cle.setFeaturePropertyCode(fpm.getFeaturePropertyCode());
                cle.setPkSwitch(pkSwitch);
                cle.setActive(Boolean.parseBoolean(element.getAttribute("a")));
                cle.setDirectoryNumber(element.getAttribute("n"));
                cle.setDescription(element.getAttribute("d"));
                cle.setAlias(element.getAttribute("al"));
				cle.setPrivateNumber(Boolean.parseBoolean(element.getAttribute("p")));

                // The alpha tag is set before the sequence number; a throw from its setter ends
                // the loop through the outer catch.
                cle.setAlphaTag(element.getAttribute("at"));
                cle.setSequence(counter++);
                if(fpm.isPersistent())
				{
					cle.setIsPersistent(true);				
				}
                list.add(cle);
            }
            
            //Put blank entries where they need to be based on
            //the list size
            for (int i = list.size(); i < listSize; i++) {
                CallListEntry cle = new CallListEntry();
                cle.setFeatureMemberSID(fpm.getKey().featureMemberSID);
                cle.setFeatureCode(fpm.getFeatureCode());
                cle.setFeaturePropertyCode(fpm.getFeaturePropertyCode());
                cle.setPkSwitch(pkSwitch);
                cle.setActive(false);
				cle.setPrivateNumber(false);
                cle.setDirectoryNumber("");
                cle.setAlias("");
                cle.setDescription("");

                cle.setAlphaTag("");
                cle.setSequence(counter++);
                list.add(cle);
            }
        } catch (Exception e) {
            Log.error(e, "Error parsing XML based Call List");
        }

        return list;
    }
    
    /**
     * Normalizes call-list XML into a fresh DOM. It parses the text, writes it back to text, reads
     * that into entries padded to listSize, and serializes and parses those again with padding.
     * The result keeps, in order, the entries that have an alias, number or description, followed
     * by blanks up to listSize, and drops any other elements or attributes. Null, blank or the
     * literal text "null" give an empty Document with no root; any failure is logged and returns
     * null.
     */
    public static Document generateDocFromXMLString(String xmlStr, int listSize) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docB = dbf.newDocumentBuilder();

            if ((xmlStr == null) || xmlStr.trim().equals("") ||
                    xmlStr.equals("null")) {
                return docB.newDocument();
            }

            Document doc = docB.parse(new InputSource(
                        new StringReader(xmlStr)));
            Collection c = CallListUtils.generateCallListFromXML(CallListUtils.generateXMLStringFromDoc(
                        doc, listSize), listSize);

            return docB.parse(new InputSource(
                    new StringReader(
                        CallListUtils.generateXMLFromCallList(c, listSize))));
        } catch (Exception e) {
            Log.error(e, "Error parsing XML based Call List");
        }

        return null;
    }

    /**
     * Parses the call list XML and returns the directory number and description
     * 	 of each entry as a formatted string.
     * Only the ALIASES, DIRECTORY_NUMBERS, EXTENDED_DNs and DN_LIST property
     * 	 codes produce output; any other code gives an empty string.
     * @param featurePropCode The feature property code
     * @param _xmlDoc The xml for the call list
     * @return the formatted string
     */
    public static String generateCallListEntriesStringFromXML(String featurePropCode,
        String _xmlDoc) {
            // Uses the unpadded parser, so only E elements present in the XML, or the 40-entry
            // fallback for bad XML, produce lines.
            ArrayList<CallListEntry> callListEntries = CallListUtils.generateCallListFromXML(_xmlDoc);
        String propertyValue = "";

        if (featurePropCode.equals("ALIASES") ||
                featurePropCode.equals("DIRECTORY_NUMBERS") ||
                featurePropCode.equals("EXTENDED_DNs") ||
                featurePropCode.equals("DN_LIST")) {
            for (Iterator iterator = callListEntries.iterator();
                    iterator.hasNext();) {
                CallListEntry callListEntry = (CallListEntry) iterator.next();
                // Each entry adds its number, a tab, its description and a newline. For example,
                // n="100" d="Front" gives 100, a tab, Front and a newline.
                propertyValue += callListEntry.getDirectoryNumber() + "\t" +
                    callListEntry.getDescription() + "\n";
            }
        }

        return propertyValue;
    }

    /**
     * Converts a Collection of CallListEntry objects into XML.
     *
     * @param callList the list of CallListEntry objects
     *
     * @return the call list as XML, padded with blank entries up to listSize
     */
    public static String generateXMLFromCallList(Collection callList, int listSize) {
        StringBuffer sb = new StringBuffer();

        if ((callList == null) || (callList.size() == 0)) {
            // A null or empty collection gives listSize blank entries.
            return createEmptyCallList(listSize);
        }
        // Counts only the entries actually written, so blank entries in the input are replaced by
        // fresh padding rather than kept.
        int count = 0;

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<L>");

        for (Iterator i = callList.iterator(); i.hasNext();) {
            CallListEntry entry = (CallListEntry) i.next();

            if (!StringUtils.isEmpty(entry.getAlias()) ||
                    !StringUtils.isEmpty(entry.getDirectoryNumber()) ||
                    !StringUtils.isEmpty(entry.getDescription())) {
                sb.append("<E a=\"" + entry.isActive() + "\" n=\"" +
                    StringEscapeUtils.escapeXml(entry.getDirectoryNumber()) + "\" al=\"" +
                    StringEscapeUtils.escapeXml(entry.getAlias()) +
                    "\" d=\"" + StringEscapeUtils.escapeXml(entry.getDescription()) + "\" p=\"" +
                    entry.isPrivateNumber() + "\" at=\"" +
                    StringEscapeUtils.escapeXml(entry.getAlphaTag()) +
                    "\"/>");
                    ++count;
            }
        }

        // Pads with listSize minus count blank elements; for example, 3 written entries and
        // listSize 20 add 17. When count already reaches listSize, nothing is added and nothing is
        // cut.
        if(count < listSize)
        {
        	for(int j = count+1; j <= listSize; ++j)
        	{
	            sb.append("<E a=\"false\" n=\"\" al=\"\" d=\"\" p=\"\" at=\"\"/>");
        	}
        }
        sb.append("</L>");

        return sb.toString();
    }

    /**
     * This method generates an XML string from a document object.
     * @param doc document object
     * @return  The String valuve of the document.
     */
    public static String generateXMLStringFromDoc(Document doc, int listSize) {
        if (doc == null) {
            // A null document yields listSize blank entries as text.
            return createEmptyCallList(listSize);
        }

        Source source = new DOMSource(doc);
        StringWriter out = new StringWriter();
        Result result = new StreamResult(out);

        TransformerFactory tFactory = TransformerFactory.newInstance();

        try {
            // A Transformer created without a stylesheet copies the DOM unchanged into the writer.
            Transformer transformer = tFactory.newTransformer();
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            Log.error(e, "Exception getting from XML Doc");
        } catch (TransformerException e) {
            Log.error(e, "Exception getting from XML Doc");
        }

        return out.toString();
    }

    /**
     * This method generates an XML string from a document object.
     * @param _doc document object
     * @return  The String valuve of the document.
     */
    public static String generateXMLStringFromDoc(Document _doc) {
        if (_doc == null) {
            // Without a size, a null document yields the 40-entry blank list.
            return createEmptyCallList();
        }

        Source source = new DOMSource(_doc);
        StringWriter out = new StringWriter();
        Result result = new StreamResult(out);

        TransformerFactory tFactory = TransformerFactory.newInstance();

        try {
            Transformer transformer = tFactory.newTransformer();
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            Log.error(e, "Exception getting from XML Doc");
        } catch (TransformerException e) {
            Log.error(e, "Exception getting from XML Doc");
        }

        return out.toString();
    }


    /**
     * Creates an XML document in the call-list format holding listSize blank entries.
     *
     * @return the call list as XML
     */
    public static String createEmptyCallList(int listSize) {
        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<L>");

        // A listSize of 0 or less gives an L element with no children.
        for (int i = 0; i < listSize; i++) {
            sb.append("<E a=\"false\" n=\"\" al=\"\" d=\"\" p=\"\" at=\"\"/>");
        }

        sb.append("</L>");

        return sb.toString();
    }

    /**
     * The method determines which entries in the call-list are new additions for this action.
     *
     * @param instance the Feature Member being worked on
     * @param listSize the size of the call list
     *
     * @return   a collection of CallListEntry objects that are new additions to the call-list
     */
    public static Collection<CallListEntry> calculateCallListAdditions(FeatureMember instance, int listSize) {
        // Uses the DN_LIST property of the member.
        return calculateCallListAdditions(instance, "DN_LIST",listSize);
    }

    /**
     * Works out which entries of propertyName are additions. On activation this is every current
     * entry, and on deactivation every entry of the original feature member, both including blank
     * padding. Otherwise an entry counts as added when no original entry has the same number, or
     * when the matching original is inactive and the current one is active; matching stops at the
     * first original entry with that number.
     */
    public static Collection<CallListEntry> calculateCallListAdditions(FeatureMember instance, String propertyName,int listSize) {
        if (instance.isBeingActivated()) {
            return generateCallListFromXML(instance.getPropertyValue(propertyName),listSize);
        } else if (instance.isBeingDeactivated()) {
            return generateCallListFromXML(
                instance.getAction().getOriginalFeatureMember().getPropertyValue(
                    propertyName),listSize);
        }

        ArrayList<CallListEntry> newList = new ArrayList<CallListEntry>();
        // Both lists are padded to listSize, so a blank current entry matches the first original
        // entry with an empty number and is skipped unless that one is inactive and it is active.
        Collection<CallListEntry> list = generateCallListFromXML(instance.getPropertyValue(
                    propertyName),listSize);
        Collection<CallListEntry> origList = generateCallListFromXML(instance.getAction()
                                                                                  .getOriginalFeatureMember()
                                                                                  .getPropertyValue(propertyName),listSize);

        for (Iterator<CallListEntry> i = list.iterator(); i.hasNext();) {
            CallListEntry entry = (CallListEntry) i.next();

            boolean addIt = true;

            for (Iterator<CallListEntry> origIterator = origList.iterator();
                    origIterator.hasNext();) {
                CallListEntry origEntry = (CallListEntry) origIterator.next();

                // Numbers are compared with equals, so the match is exact and case-sensitive; a
                // missing n attribute reads as an empty string.
                if ((entry != null) &&
                        entry.getDirectoryNumber().equals(
                            origEntry.getDirectoryNumber())) {
                    // For example, original 100 inactive against current 100 active and 200 active
                    // gives both 100 and 200, while current 100 active against original 100 active
                    // gives nothing.
                    if (!origEntry.isActive() && entry.isActive()) {
                        addIt = true;
                    } else {
                        addIt = false;
                    }

                    break;
                }
            }

            if (addIt) {
                newList.add(entry);
            }
        }

        return newList;
    }

    public static Collection<CallListEntry> calculateCallListRemovals(FeatureMember instance,int listSize) {
        return calculateCallListRemovals(instance, "DN_LIST",listSize);
    }

    /**
     * Works out which original entries of propertyName are removals. There are none on activation.
     * Otherwise an original entry counts when no current entry has the same number, or when it was
     * active and the matching current entry is inactive. There is no deactivation shortcut, so on
     * deactivation the result comes from this same comparison.
     */
    public static Collection<CallListEntry> calculateCallListRemovals(FeatureMember instance, String propertyName,int listSize) {
        if (instance.isBeingActivated()) {
            return new ArrayList<CallListEntry>();
        }

        Collection<CallListEntry> newList = new ArrayList<CallListEntry>();
        Collection<CallListEntry> list = generateCallListFromXML(instance.getPropertyValue(
                    propertyName),listSize);
        Collection<CallListEntry> origList = generateCallListFromXML(instance.getAction()
                                                                                  .getOriginalFeatureMember()
                                                                                  .getPropertyValue(propertyName),listSize);

        for (Iterator<CallListEntry> i = origList.iterator(); i.hasNext();) {
            CallListEntry origEntry = (CallListEntry) i.next();

            boolean removeIt = true;

            for (Iterator<CallListEntry> listIterator = list.iterator(); listIterator.hasNext();) {
                CallListEntry entry = (CallListEntry) listIterator.next();

                if ((origEntry != null) &&
                        origEntry.getDirectoryNumber().equals(
                            entry.getDirectoryNumber())) {
                    // For example, original 100 active and 200 active against current 100 inactive
                    // gives 100, for turning inactive, and 200, for having no match among the
                    // current entries.
                    if (origEntry.isActive() && !entry.isActive()) {
                        removeIt = true;
                    } else {
                        removeIt = false;
                    }

                    break;
                }
            }

            if (removeIt) {
                newList.add(origEntry);
            }
        }

        return newList;
    }

    /**
     * Applies the calculateCallListAdditions rule to DN_LIST: the whole current list on
     * activation, the whole original list on deactivation, and otherwise the entries that are new
     * or went from inactive to active.
     */
    public static Collection<CallListEntry> getDNList(FeatureMember instance,int listSize) {
        String propertyName = "DN_LIST";
        ArrayList<CallListEntry> newList = new ArrayList<CallListEntry>();

        if (instance.isBeingActivated()) {
            return generateCallListFromXML(instance.getPropertyValue(propertyName),listSize);
        } else if (instance.isBeingDeactivated()) {
            return generateCallListFromXML(
                instance.getAction().getOriginalFeatureMember().getPropertyValue(
                    propertyName),listSize);
        }

        Collection<CallListEntry> list = generateCallListFromXML(instance.getPropertyValue(
                    propertyName),listSize);
        Collection<CallListEntry> origList = generateCallListFromXML(instance.getAction()
                                                                                  .getOriginalFeatureMember()
                                                                                  .getPropertyValue(propertyName),listSize);

        for (Iterator<CallListEntry> i = list.iterator(); i.hasNext();) {
            CallListEntry entry = (CallListEntry) i.next();

            boolean addIt = true;

            for (Iterator<CallListEntry> origIterator = origList.iterator();
                    origIterator.hasNext();) {
                CallListEntry origEntry = (CallListEntry) origIterator.next();

                if ((entry != null) &&
                        entry.getDirectoryNumber().equals(
                            origEntry.getDirectoryNumber())) {
                    if (!origEntry.isActive() && entry.isActive()) {
                        addIt = true;
                    } else {
                        addIt = false;
                    }

                    break;
                }
            }

            if (addIt) {
                newList.add(entry);
            }
        }

        return newList;
    }

    public static String[] getCallListEntryDNvalues(String propertyXML)
        throws Exception {
        try {
            // A listSize of 0 turns padding off, and empty or malformed XML then parses to no
            // entries, giving an empty array.
            Collection<CallListEntry> list = CallListUtils.generateCallListFromXML(propertyXML,0);

            // Sized to the entry count as an upper bound; only entries with a non-empty number
            // fill it, and the copy below keeps exactly ctr of them.
            String[] tmpStrArr = new String [list.size()];
            int ctr = 0;

            for (Iterator<CallListEntry> i = list.iterator(); i.hasNext();) {
                CallListEntry entry = (CallListEntry) i.next();

                if (StringUtils.isNotEmpty(entry.getDirectoryNumber())) {
                    tmpStrArr[ctr++] = entry.getDirectoryNumber();
                }
            }

            // Trim the array to the entries that had a directory number
            String[] strArr = new String [ctr];
            for (int j = 0; j < ctr; j++) {
                strArr[j] = tmpStrArr[j];
            }

            return strArr;
        } catch (Exception e) {
            // generateCallListFromXML logs and swallows its own parse errors, so this catch sees
            // only failures from the loop itself.
            Log.error("Error parsing CallListEntry: ", e.getMessage());

            throw e;
        }
    }

    /**
     * Builds one GroupDNsInfo per entry, including entries with no number, so the array length
     * equals the number of E elements in the XML. Number, description and alpha tag are copied
     * only when non-empty.
     */
    public static GroupDNsInfo[] getCallListEntryDNInfovalues(String propertyXML) throws Exception {
		try {
			Collection<CallListEntry> list = CallListUtils.generateCallListFromXML(propertyXML,0);

			GroupDNsInfo[] groupArr = new GroupDNsInfo [list.size()];
			int ctr = 0;

			for (Iterator<CallListEntry> i = list.iterator(); i.hasNext();) {
				CallListEntry entry = (CallListEntry) i.next();

				groupArr[ctr] = new GroupDNsInfo();

				if (StringUtils.isNotEmpty(entry.getDirectoryNumber())) {
					groupArr[ctr].setNumber(entry.getDirectoryNumber());
				}
				if(StringUtils.isNotEmpty(entry.getDescription())) {
					groupArr[ctr].setDescription(entry.getDescription());
				}
				if(StringUtils.isNotEmpty(entry.getAlphaTag())) {
					groupArr[ctr].setAlphaTag(entry.getAlphaTag());
				}
				ctr++;
			}

			return groupArr;
		} catch (Exception e) {
			Log.error("Error parsing CallListEntry: ", e.getMessage());

			throw e;
		}
	}

    /**
     * Works like getCallListEntryDNInfovalues but fills GroupAliasesInfo, whose alias is taken
     * from each entry's directory number in the n attribute, not from its al attribute.
     */
    public static GroupAliasesInfo[] getCallListEntryAliasesInfovalues(String propertyXML) throws Exception {
		try {
			Collection<CallListEntry> list = CallListUtils.generateCallListFromXML(propertyXML,0);

			GroupAliasesInfo[] groupArr = new GroupAliasesInfo [list.size()];
			int ctr = 0;

			for (Iterator<CallListEntry> i = list.iterator(); i.hasNext();) {
				CallListEntry entry = (CallListEntry) i.next();

				groupArr[ctr] = new GroupAliasesInfo();

				if (StringUtils.isNotEmpty(entry.getDirectoryNumber())) {
					groupArr[ctr].setAlias(entry.getDirectoryNumber());
				}
				if(StringUtils.isNotEmpty(entry.getDescription())) {
					groupArr[ctr].setDescription(entry.getDescription());
				}
				if(StringUtils.isNotEmpty(entry.getAlphaTag())) {
					groupArr[ctr].setAlphaTag(entry.getAlphaTag());
				}
				ctr++;
			}

			return groupArr;
		} catch (Exception e) {
			Log.error("Error parsing CallListEntry: ", e.getMessage());

			throw e;
		}
	}


    /**
     * Copies the description of each station entry onto the switch entry
     * 	 with the same directory number.
     *
     * @param switchXml the call list xml from the switch
     * @param stationXml the call list xml from the station
     * @return the switch call list xml with the station descriptions
     */
    public static String compareComments(String switchXml, String stationXml) {
		// Both lists are padded to 20 entries, and the result is written back padded to 20, so the
		// output holds at least 20 E elements.
		Collection<CallListEntry> switchData = generateCallListFromXML(switchXml,20);
        
		  Collection<CallListEntry> currentData = generateCallListFromXML(stationXml,20);
		  Iterator switchITR = switchData.iterator();

		  while (switchITR.hasNext()) {
			  CallListEntry switchCLE = (CallListEntry)switchITR.next();
			  Iterator currentITR = currentData.iterator();

			  // Switch entries with an empty number are skipped. Otherwise the search stops at the
			  // first station entry with the same number and copies its description, even an empty
			  // one; for example, switch 100 "Lobby" with station 100 "Front desk" becomes 100
			  // "Front desk". A switch entry with no station match keeps its own description.
			  while (!switchCLE.getDirectoryNumber().equals("") && currentITR.hasNext()) {
				  CallListEntry currentCLE = (CallListEntry)currentITR.next();

				  if (switchCLE.getDirectoryNumber().equals(currentCLE.getDirectoryNumber())) {
					  switchCLE.setDescription(currentCLE.getDescription());
					 break;
				  }
			  }
		  }

		  return CallListUtils.generateXMLFromCallList(switchData,20);
	}
	
	/**
	 *Parse a list of maps and turn it into a DN list. The maps are read with the keys "dn", "active" and "description"
	 *
	 * @param list - each hashmap in the list may have the following:
	 * 	dn
	 *  active
	 *  description
	 *
	 * @return ArrayList the original list in the same order where each entity in the list is a CallListEntry object
	 */
	public static ArrayList<CallListEntry> generateCallListFromHashMapArrayList(ArrayList<HashMap<String, Object>> list){
		// Presized to the input size; the output keeps the input order, one entry per map.
		ArrayList<CallListEntry> returnValue = new ArrayList<CallListEntry>(list.size());

		HashMap<String, Object>[] aList = new HashMap[list.size()];
		// toArray fills the given array in place because it already has list.size() slots.
		aList = (HashMap<String, Object>[]) list.toArray(aList);
		CallListEntry anEntry;
		Object aDN = null;
		Object aActive = null;
		Object aDescription = null;

		for (HashMap<String, Object> aListEntry : aList) {
			anEntry = new CallListEntry();

			aDN = aListEntry.get("dn");
			// A missing active key becomes false; a value that is present must be a Boolean, or
			// the cast below throws ClassCastException.
			aActive = (aListEntry.get("active")==null)?Boolean.valueOf(false):aListEntry.get("active");
			aDescription = aListEntry.get("description");
			// An Integer or Long dn is turned into its decimal text, so Long 5551234 gives
			// "5551234". Any other non-null value is cast to String and throws ClassCastException
			// if it is not one. A missing dn or description leaves that field as a new
			// CallListEntry holds it.
			if(aDN!=null && aDN instanceof Integer)
				anEntry.setDirectoryNumber(Integer.toString((Integer)aDN));
			else if(aDN!=null && aDN instanceof Long)
				anEntry.setDirectoryNumber(Long.toString((Long)aDN));
			else if(aDN!=null)
				anEntry.setDirectoryNumber((String)aDN);
			if(aDescription!=null)
				anEntry.setDescription((String)aDescription);
			if(aActive!=null)
				anEntry.setActive((Boolean)aActive);
			returnValue.add(anEntry);
		}

		return returnValue;
	}

    /**
     * Adds a number to the front of the call list
     *
     * @param origXML
     * @param numberToAdd
     * @return the xml call list
     */
    public static String addNumberToCallList(String origXML, String numberToAdd, String description, Object context) {
    	// Takes listSize from the context through computeMaxListSize and passes the description
    	// on.
    	return addNumberToCallList(origXML,numberToAdd,description,computeMaxListSize(context));
    }
    
    /**
     * Adds a number to the front of the call list
     *
     * @param origXML
     * @param numberToAdd
     * @return the xml call list
     */
    public static String addNumberToCallList(String origXML, String numberToAdd, Object context) {
    	return addNumberToCallList(origXML,numberToAdd,null,computeMaxListSize(context));
    }
    
    /**
     * Adds a number to the front of the call list
     *
     * @param origXML
     * @param numberToAdd
     * @return the xml call list
     */
    public static String addNumberToCallList(String origXML, String numberToAdd, int listSize) {
    	return addNumberToCallList(origXML,numberToAdd,null,listSize);
    }
    
    /**
     * Adds a number to the front of the call list, unless it is already in it
     *
     * @param origXML
     * @param numberToAdd
     * @return the xml call list
     */
    public static String addNumberToCallList(String origXML, String numberToAdd, String description, int listSize) {
        // The list is parsed padded to listSize. If any entry already has numberToAdd, the list is
        // returned re-serialized, with blanks dropped and re-padded but otherwise unchanged.
        Collection callList = CallListUtils.generateCallListFromXML(origXML,listSize);
        for (Iterator iterator = callList.iterator(); iterator.hasNext();) {
            CallListEntry cle = (CallListEntry) iterator.next();
            // Blank slots have an empty number, so an empty numberToAdd matches padding and
            // nothing is added.
            if (cle.getDirectoryNumber().equals(numberToAdd)) {
                return CallListUtils.generateXMLFromCallList(callList,listSize);
            }
        }
        // New entries are always active; their alias and alpha tag stay as a new CallListEntry
        // holds them.
        CallListEntry cle = new CallListEntry();
        cle.setDirectoryNumber(numberToAdd);
        if (description != null) {
            cle.setDescription(description);
        }
        cle.setActive(true);
        
        // Add it to the front of the list
        ((ArrayList) callList).add(0,cle);
        // The cast above relies on generateCallListFromXML returning an ArrayList. Serializing
        // drops blank slots and re-pads; for example, listSize 40 with 5 filled entries gives the
        // new entry, the 5 old ones and 34 blanks.
        return CallListUtils.generateXMLFromCallList(callList,listSize);
    }
    
    /**
     * Adds the alias to the front of the call list as a number
     * @param origXML 
     * @param aliasToAdd 
     * @param description 
     * @param context
     * @return the xml call list
     */
    public static String addNumberToAliasList(String origXML, String aliasToAdd, String description, Object context) {
    	// Passes the alias to addNumberToCallList, so it is matched against directory numbers and
    	// stored in the n attribute.
    	return addNumberToCallList(origXML,aliasToAdd,description,computeMaxListSize(context));
    }
    
    
    /** Adds the alias to the front of the call list as a number
     * @param origXML
     * @param aliasToAdd 
     * @param context
     * 
     * @return the xml call list
     */
    public static String addNumberToAliasList(String origXML, String aliasToAdd, Object context) {
    	// Also routes through addNumberToCallList with no description, storing the alias as a
    	// directory number.
    	return addNumberToCallList(origXML,aliasToAdd,null,computeMaxListSize(context));
    }
    
    /**
     * Adds the alias to the front of the call list as a number
     *
     * @param origXML
     * @param aliasToAdd
     * @return the xml call list
     */
    public static String addNumberToAliasList(String origXML, String aliasToAdd, int listSize) {
    	// Also routes through addNumberToCallList, storing the alias as a directory number.
    	return addNumberToCallList(origXML,aliasToAdd,null,listSize);
    }
    
    /**
     * Adds an alias to the front of the call list, unless it is already in it
     *
     * @param origXML
     * @param aliasToAdd
     * @return the xml call list
     */
    public static String addNumberToAliasList(String origXML, String aliasToAdd, String description, int listSize) {
        // This full form matches against the al attribute instead and stores the new value as the
        // entry's alias, leaving its number as a new entry holds it.
        Collection callList = CallListUtils.generateCallListFromXML(origXML,listSize);
        for (Iterator iterator = callList.iterator(); iterator.hasNext();) {
            CallListEntry cle = (CallListEntry) iterator.next();
            // A blank slot's alias is an empty string, so an empty aliasToAdd matches padding and
            // nothing is added.
            if (cle.getAlias().equals(aliasToAdd)) {
                return CallListUtils.generateXMLFromCallList(callList,listSize);
            }
        }
        CallListEntry cle = new CallListEntry();
        cle.setAlias(aliasToAdd);
        if (description != null) {
            cle.setDescription(description);
        }
        cle.setActive(true);
        
        // Add it to the front of the list
        ((ArrayList) callList).add(0,cle);
        return CallListUtils.generateXMLFromCallList(callList,listSize);
    }

    /**
     * Removes the given number from the call list
     *
     * @param origXML
     * @param numberToRemove
     * @return the xml call list
     */
    public static String removeNumberFromCallList(String origXML, String numberToRemove, Object context){
    	// Takes listSize from the context through computeMaxListSize.
    	return removeNumberFromCallList(origXML,numberToRemove,computeMaxListSize(context));
    }
    
    /**
     * Removes the given number from the call list
     *
     * @param origXML
     * @param numberToRemove
     * @return the xml call list
     */
    public static String removeNumberFromCallList(String origXML, String numberToRemove, int listSize) {
        Collection callList = CallListUtils.generateCallListFromXML(origXML,listSize);
        for (Iterator iterator = callList.iterator(); iterator.hasNext();) {
            CallListEntry cle = (CallListEntry) iterator.next();
            // Only the first entry with that number is removed. An empty numberToRemove matches
            // the first blank slot, which is dropped anyway when the list is written out.
            if (cle.getDirectoryNumber().equals(numberToRemove)) {
                iterator.remove();
                break;
            }
        }
        // Re-serializing re-pads, so the output still has at least listSize entries after a
        // removal.
        return CallListUtils.generateXMLFromCallList(callList,listSize);
    }

    /**
     * The callList size for a given object is the active DNS allowed plus the paddedDN List Size
     * @param context a FeatureMember, FeaturePropertyMember or StationAction
     * @return the max number of entries a call list can have
     */
    public static int computeMaxListSize(Object context)
    {
    	// For example, a switch dnListSize of 30 gives 50; with no switch setting and no
    	// CALL_SELECTION_LIST type, the default of 20 gives 40.
    	int maxListSize = getActiveDNsAllowed(context) + paddedDNs;
    	return maxListSize;
    }
    
	/**
	 * Resolves the switch key from a FeatureMember, from a FeaturePropertyMember (its own key
	 * first, then its feature member) or from a StationAction. Any other context, including null,
	 * leaves the key null.
	 */
	private static int getActiveDNsAllowed(Object context)
	{
		int activeDNs = 0;
		Integer pkSwitch = null;
		String switchPropertyDNSize = null;
		if(context instanceof FeatureMember) 
		{
			FeatureMember fm = (FeatureMember)context;
			pkSwitch = fm.getPkSwitch();
		} else if(context instanceof FeaturePropertyMember) 
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			pkSwitch = fpm.getKey().pkSwitch;
			if(pkSwitch == null && fpm.getFeatureMember()!=null)
			{
				pkSwitch = fpm.getFeatureMember().getPkSwitch();
			}
		} else if(context instanceof StationAction) 
		{
			StationAction stationAction = (StationAction)context;
			pkSwitch = stationAction.getPkSwitch();
		} 
		if(pkSwitch != null)
		{
			// The switch summary's dnListSize property is the preferred source; a non-numeric
			// value makes Integer.parseInt throw NumberFormatException to the caller.
			switchPropertyDNSize = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getProperty("dnListSize");
		}
		if(switchPropertyDNSize != null)
		{
			activeDNs = Integer.parseInt(switchPropertyDNSize);
		} 
		// A missing setting or a value of 0 falls back to the shared default. That default is
		// loaded once from the activeDNsAllowed parameter of the CALL_SELECTION_LIST property
		// type, or set to 20 when that type is not found.
		if(activeDNs == 0)
		{
			if(defaultActiveDNs == 0)
			{
				PropertyType p = PropertyTypeManager.getType(4, "CALL_SELECTION_LIST");
				if (p!=null)
				{
					defaultActiveDNs = Integer.parseInt(p.getParameterValue("activeDNsAllowed"));
				} else 
				{
					defaultActiveDNs = 20;
				}
			}
			activeDNs = defaultActiveDNs;
		}
		return activeDNs;
	}
	
	/**
	 * Counts the active entries of propertyName that have a number, parsing with the list size
	 * computed from the property member; padding slots are never counted because their number is
	 * empty. When the property lookup returns null, computeMaxListSize falls back to the default
	 * size.
	 */
	public static int countDNsInCallList(FeatureMember instance, String propertyName){
		String xml = instance.getPropertyValue(propertyName);
    	FeaturePropertyMember fpm = (FeaturePropertyMember)instance.getProperty(propertyName);
    	int listSize = CallListUtils.computeMaxListSize(fpm);
        Collection list = CallListUtils.generateCallListFromXML(xml,listSize);
        int count=0;
        Iterator iter =list.iterator();
        while(iter.hasNext()){
        	CallListEntry element = (CallListEntry) iter.next();
        	if(!StringUtil.isEmpty(element.getDirectoryNumber()) && element.isActive())
        		count++;	
        }
        return count;
	}
    
	/**
	 * Tells whether or not this switch needs an alias/an alphatag for this
	 * feature
	 * 
	 * @param fpm
	 *            - FeaturePropertyMember
	 * @return true if needs to contain the alias and the alphatag. false if not
	 *         required.
	 */
	public static boolean isCallListEntryTypeFeature(FeaturePropertyMember fpm) {
		if (fpm == null) { // couldn't determine
			return false;
		}
		String featureCode = fpm.getKey().featureCode;
		// The switch type is looked up by the property key's pkSwitch alone, without the feature
		// member fallback used elsewhere in this class. Only two switch type codes can return
		// true, each for a fixed set of feature codes.
		String switchTypeCode = SwitchManager.getSwitchManager().getSwitchSummary(fpm.getKey().pkSwitch).getSwitchTypeCode();
		if ("DMS100".equals(switchTypeCode)) {
			if ("SCA".equals(featureCode) || "SCF".equals(featureCode) || "SCRJ".equals(featureCode) || "DRCW".equals(featureCode)) {
				return true;
			}
		} else if ("A2".equals(switchTypeCode)) {
			if ("USER".equals(featureCode)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Moves all entries that only have an alias to entries with only a DN
	 * @param aliasListXML
	 * @return xml of call list
	 */
	public static String migrateAliasToN(String aliasListXML){
		// Uses the unpadded parser and the unpadded writer, so the output holds only entries with
		// an alias, number or description and is not padded.
		Collection<CallListEntry> aliasList=generateCallListFromXML(aliasListXML);
		for (Iterator iterator = aliasList.iterator(); iterator.hasNext();) {
	        CallListEntry callListEntry = (CallListEntry) iterator.next();

	        // For example, an empty n with al="300" becomes n="300" with an empty alias; entries
	        // holding both keep both.
	        if (!StringUtils.isEmpty(callListEntry.alias) && StringUtils.isEmpty(callListEntry.dn)){
	        	callListEntry.setDirectoryNumber(callListEntry.alias);
	        	callListEntry.setAlias("");
	        }
	    }
		return generateXMLFromCallList(aliasList);
	}
	
	/**
	 * Moves all entries that only have an DN to entries with only a alias
	 * @param aliasListXML
	 * @return xml of call list
	 */
	public static String migrateNToAlias(String aliasListXML){
		// Same unpadded read and write as migrateAliasToN, moving in the other direction.
		Collection<CallListEntry> aliasList=generateCallListFromXML(aliasListXML);
		for (Iterator iterator = aliasList.iterator(); iterator.hasNext();) {
	        CallListEntry callListEntry = (CallListEntry) iterator.next();

	        // For example, n="300" with an empty alias becomes al="300" with an empty number;
	        // entries holding both keep both.
	        if (!StringUtils.isEmpty(callListEntry.dn) && StringUtils.isEmpty(callListEntry.alias)){
	        	callListEntry.setAlias(callListEntry.dn);
	        	callListEntry.setDirectoryNumber("");
	        }
	    }
		return generateXMLFromCallList(aliasList);
	}
	
	/**
	 *  Removes all empty entries from the call list
	 * @param theList
	 * @return call list with no enpty entries.
	 */
	public static Collection<CallListEntry> removeEmptyFromCallList(Collection<CallListEntry> theList){
		// Edits the given collection in place through its iterator, so the collection must support
		// remove. Unlike generateCallListFromXMLRemoveEmptys, it ignores the active, private and
		// alpha tag fields.
		for (Iterator<CallListEntry> iterator = theList.iterator(); iterator.hasNext();) {
	        CallListEntry callListEntry = (CallListEntry) iterator.next();

	        if (StringUtils.isEmpty(callListEntry.dn) && StringUtils.isEmpty(callListEntry.description) && StringUtils.isEmpty(callListEntry.alias)){
	            iterator.remove();
	        }
	    }
		return theList;
	}
}

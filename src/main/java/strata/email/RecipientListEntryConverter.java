/*
 * Converts recipient lists between RecipientListEntry objects and a compact XML form: an L root
 * holding E rows whose attributes carry the numeric keys, the address (ea) and a default flag (d).
 * Writing pads the list with blank rows up to RECIPIENT_LIST_LENGTH, and reading drops any row
 * with an empty address, so the padding disappears on the way back. generateDocFromXMLString
 * chains the other methods to turn any stored list into a normalized, padded DOM.
 */
package strata.email;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import strata.common.bo.RecipientListEntry;
import strata.common.service.log.Log;

public class RecipientListEntryConverter {
	
    public final static int RECIPIENT_LIST_LENGTH = 20;
    public final static int RECIPIENT_LIST_MIN_SIZE = 10;
    public final static int RECIPIENT_LIST_EXPAND_BY = 5;
    public final static int RECIPIENT_LENGTH_LIMIT = 100;	 
    public final static boolean USE_DEFAULT_FROM_ADDRESS = true;
	

    /**
     * Builds one entry for each E element with a non-empty ea. Missing or empty numeric attributes
     * become 0, and d is true only for the text true in any case. A parse or number-format failure
     * is logged, and the entries read so far are returned, never null.
     */
    public Collection<RecipientListEntry> generateRecipientListFromXML(String emailListXML){
		Document doc = null;
		ArrayList<RecipientListEntry> list = new ArrayList<RecipientListEntry>();
		try {
			DocumentBuilderFactory dbf = null;
			DocumentBuilder docB = null;
			dbf = DocumentBuilderFactory.newInstance();
			// no DTDs, so no external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docB = dbf.newDocumentBuilder();
			doc = docB.parse( new InputSource( new StringReader( emailListXML ) ) );
			NodeList nl = doc.getElementsByTagName( "E" );
				
			for ( int i = 0; i < nl.getLength(); i++ ) {
				Integer pur = 0;
				Integer pu  = 0;
				Integer pc  = 0;
				Integer spi = 0;
				Element element = ( Element ) nl.item( i );
				RecipientListEntry ele = new RecipientListEntry();
				if( !element.getAttribute("ea").isEmpty() ) { // assign values only for not empty rows
					if ( !element.getAttribute("pur").isEmpty() ) pur =  Integer.valueOf( element.getAttribute( "pur" ) );
					if ( !element.getAttribute("pu").isEmpty() ) pu = Integer.valueOf( element.getAttribute( "pu" ) );
					if ( !element.getAttribute("pc").isEmpty() ) pc = Integer.valueOf( element.getAttribute( "pc" ) );
					if ( !element.getAttribute("spi").isEmpty() ) spi = Integer.valueOf( element.getAttribute( "spi" ) );
					ele.setPkUserEmails(  pur );
					ele.setPkUser(  pu );
					ele.setPkCustomer( pc );
					ele.setServiceProviderId( spi );
					ele.setEmailAddress( String.valueOf( element.getAttribute("ea") ) );
					ele.setDefault( Boolean.valueOf( element.getAttribute("d") ) );
					list.add( ele );
				}
			}
		} catch (Exception e) {
			Log.error(e,"Error parsing XML based Email List");
		}
		
		return list;
	}

	/** Builds an XML list of 20 empty RecipientListEntry rows
	 * @return
	 */
	public String createEmptyRecipientList(){
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		// Each placeholder row has an empty ea, so reading this XML back yields an empty
		// collection.
		for ( int i = 0; i < RECIPIENT_LIST_LENGTH; i++ )
			sb.append("<E pur=\"0\" pu=\"0\" pc=\"0\" spi=\"0\" ea=\"\" d=\"false\"/>");
		sb.append("</L>");
		return sb.toString();
	}
	
	/**
	 * @param emailList
	 * @return XML representation for the Collection of all email list.
	 */
	public String generateXMLFromRecipientList(Collection<RecipientListEntry> emailList) { 
		StringBuffer sb = new StringBuffer();
		if( emailList == null || emailList.size()==0)
			return createEmptyRecipientList();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		Iterator<RecipientListEntry> i = emailList.iterator();
		while ( i.hasNext() ) {
			RecipientListEntry entry = (RecipientListEntry) i.next();
			// Entries with a null getPkUserRecipients are not written, yet they still count in
			// emailList.size() for the padding below. Null customer and provider keys become empty
			// attributes, and the address is escaped so quotes or ampersands cannot break the
			// attribute.
			if (entry.getPkUserRecipients()!=null)
					sb.append("<E pur=\"" + entry.getPkUserRecipients()
						  + "\" pu=\"" + entry.getPkUser()
						  + "\" pc=\"" + (entry.getPkCustomer() == null ? "" : entry.getPkCustomer())
						  + "\" spi=\"" + (entry.getServiceProviderId() == null ? "" : entry.getServiceProviderId())
						  + "\" ea=\"" + escapeXml(entry.getEmailAddress())
						  + "\" d=\"" + String.valueOf(entry.getIsDefault())
						  + "\" />");
		}
		// Pads up to RECIPIENT_LIST_LENGTH: for 3 entries, j runs from 3 to 19, adding 17 blank
		// rows for 20 in total.
		for ( int j = emailList.size(); j < RECIPIENT_LIST_LENGTH; j++ )
			sb.append("<E pur=\"\" pu=\"\" pc=\"\" spi=\"\" ea=\"\" d=\"\" />");
		sb.append("</L>");
		return sb.toString();
	}

	/**
	 * Replaces & first so the ampersands in the later entities are not escaped twice. A null input
	 * becomes the text null.
	 */
	private static String escapeXml(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Returns an empty Document for null, blank or literal "null" input, and null if any step
	 * fails. The first parse is serialized back to text and read into entries, which
	 * generateXMLFromRecipientList rewrites. The result therefore has no empty-address rows and is
	 * padded to RECIPIENT_LIST_LENGTH.
	 */
	public Document generateDocFromXMLString(String xmlStr, int listSize) {
		DocumentBuilderFactory dbf;
		DocumentBuilder docB;
		Document doc = null;
		Collection c = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			// no DTDs, so no external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docB = dbf.newDocumentBuilder();
			if (xmlStr == null || xmlStr.trim().equals("") || xmlStr.equals("null"))
				return docB.newDocument();
			doc = docB.parse(new InputSource(new StringReader(xmlStr)));
			c = (Collection) generateRecipientListFromXML(generateXMLStringFromDoc(doc));
			doc = docB.parse(new InputSource(new StringReader(generateXMLFromRecipientList(c))));
		} catch (Exception e) {
			Log.error(e,"Error parsing XML based Call List");
			doc = null;
		}
		return doc;
	}

	/**
	 * Serializes with an identity Transformer. A null document yields the blank list, and a
	 * transformer failure is logged and returns whatever was written, possibly an empty string.
	 */
	public String generateXMLStringFromDoc(Document doc) {
		if (doc == null)
			return createEmptyRecipientList();
		Source source = new DOMSource(doc);
		StringWriter out = new StringWriter();
		Result result = new StreamResult(out);
		TransformerFactory tFactory;
		TransformerConfigurationException tce;
		TransformerException te;
		Transformer transformer = null;
		tFactory = TransformerFactory.newInstance();
		try {
			transformer = tFactory.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) {
			tce = e;
			Log.error(tce,"Exception getting from XML Doc");

		} catch (TransformerException e) {
			te = e;
			Log.error(te,"Exception getting from XML Doc");
		}
		return out.toString();
	}
}

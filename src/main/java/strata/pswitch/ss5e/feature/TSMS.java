/*
 * Models the TSMS feature of a 5ESS station. It keeps the MONITORING TN property equal to the
 * station's primary directory number and converts the monitored TN list between entry objects and
 * XML. checkRequiredProperties fills the TN in for action code 0. propertyChange copies it when a
 * DN's TN or PRIMARY value changes, but only after establishReferences has registered this object
 * as a listener. The static helpers share one XML format: an L root of E elements with attributes
 * a, c, b, n, d and r. Parsing pads the list to at least 30 entries.
 */
package strata.pswitch.ss5e.feature;

import java.beans.PropertyChangeEvent;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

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

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.MonitoredTNListEntry;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.log.Log;
import strata.pswitch.ss5e.Form23v24;
import strata.pswitch.ss5e.SS5EBaseForm;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class TSMS extends SimpleFeature {

	static final long serialVersionUID = -5991859441342368050L;	
	@Override
	protected SS5EBaseForm getForm(FeatureMember featureMember){
		SS5EBaseForm form = new Form23v24(featureMember);
		return form;
	}
	@Override
	public boolean isPropertyEditable(FeaturePropertyMember fpm)
	{
		// The base rules are checked first, so the MONITORING TN rule can only narrow editability.
		// That property is locked because its value comes from the primary DN.
		if(super.isPropertyEditable(fpm) == false) return false;
		
		//MONITORING TN is not editable
		if(fpm.getFeaturePropertyCode().equalsIgnoreCase("MONITORING TN")) return false;
		
		return true;
	}

	@Override
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		boolean violation = false;
		String prop = null;
		int actionType;
		// Action codes 2 and 4 skip the check entirely. A missing action counts as code 3, which
		// is checked.
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {

			// no action attached to the feature
			actionType = 3;
		}
		if (actionType != 2 && actionType != 4) {
			if (actionType == 0) {
				// The TN is defaulted from the primary DN only when the action is unmodified and
				// the member is not yet persistent, so a saved or edited value is kept.
				if (!instance.getAction().isModified() && !instance.isPersistent()) {
					try {
						instance.getProperty("MONITORING TN").setValue(instance.getPrimaryDirectoryNumber());
					} catch (PropertyTypeException pte) {
						Log.warning(pte.getMessage());
					}
				}
			}
			// An empty value, including one still empty after the default above, raises VLD_REQPRP
			// with the property name and the feature code.
			if (instance.getProperty("MONITORING TN").getValue().equalsIgnoreCase("")) {
				violation = true;
				prop = "MONITORING TN";
			}
			if (violation) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] { prop, instance.getFeatureCode()});
				throw new RuleViolationException(msg);
			}
		}
	}
	
	/**
	 * 
	 * Gets notification from DN and sets prompt for TSMS feature
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event instanceof FeatureActionPropertyChange == false)
			return;
		FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
		FeaturePropertyMember fpm = fapc.getFeaturePropertyMember();
		FeatureMember fm = fpm.getFeatureMember();
		// The station's TSMS member is looked up once. When it is absent, neither branch changes
		// anything.
		FeatureMember tsms = fm.getStation().findFeatureMember(("/TSMS"));

		String primary, tn;
		String newValue;
		String oldValue;

		if (fm.getFeatureCode().equalsIgnoreCase("DN")) {
			// listening for a DN's TN or PRIMARY change
			if (fpm.getName().equalsIgnoreCase("TN")) {
				primary = fm.getPropertyValue("PRIMARY");
				// Only a primary DN drives the monitoring TN, so a TN change on a secondary DN is
				// ignored.
				if (tsms != null && primary.equalsIgnoreCase("Y")) {
					// the feature should be there, and the DN is primary
					try {
						tsms.setPropertyValue("MONITORING TN", (String) event.getNewValue());
					} catch (PropertyTypeException e) {
						Log.error("/TSMS, Could not set MONITORED TN prompt");
					}
				}
			} else if (fpm.getName().equalsIgnoreCase("PRIMARY")) {
				oldValue = (String) event.getOldValue();
				newValue = (String) event.getNewValue();
				tn = fm.getPropertyValue("TN");
				// The TN is copied only on an N-to-Y change with a non-empty TN. A Y-to-N change
				// leaves the old monitoring TN in place.
				if (oldValue.equalsIgnoreCase("N") && newValue.equalsIgnoreCase("Y") && tsms != null && !tn.equalsIgnoreCase("")) {
					// the feature should be there, and the DN has just been
					// made as primary
					try {
						tsms.setPropertyValue("MONITORING TN", tn);
					} catch (PropertyTypeException e) {
						Log.error("/TSMS, Could not set MONITORED TN prompt");
					}
				}
			}
		}

	}
	@Override
	public void establishReferences(Map boMap) {
		SwitchTypeBO switchTypeBO = getSwitchType();
		// Without this registration, propertyChange gets no DN events from the switch type.
		switchTypeBO.addPropertyChangeListener("5ESS.DN.PROPERTY_CHANGE", this);
	}
	
	/*
	 * By default, the TSMS Monitoring List is initialized with 30 empty entries
	 */
	public static String createEmptyMonitoredTNList() {
		StringBuffer sb = new StringBuffer();	
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		// Each E is one list slot, with every flag false and every text attribute blank.
		for(int i=0; i<30; i++) {
			sb.append("<E a=\"false\" c=\"\" b=\"\" n=\"\" d=\"\" r=\"\"/>");
		}
		sb.append("</L>");		
		return sb.toString();
	}
	
	public static Collection generateMonitoredTNListFromXML(String _xmlDoc) {
							
		Document doc = null;	
		ArrayList list = new ArrayList();			
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Any input containing a DOCTYPE declaration fails to parse and is handled by the
			// fallback below.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docB = dbf.newDocumentBuilder();	
			try {
				doc = docB.parse(new InputSource(new StringReader(_xmlDoc)));								
			} catch (Exception e) {
				// unparsable input, fall back to an empty list
				String xmlStr = TSMS.generateXMLFromMonitoredTNList(null);				
				doc = docB.parse(new InputSource(new StringReader(xmlStr)));
			}
			
			NodeList nl = doc.getElementsByTagName("E");
			// Sequence numbers come from position and start at 1, since the XML stores no
			// sequence.
			int counter = 1;
			for(int i=0; i<nl.getLength(); i++) {
				Element element = (Element)nl.item(i);
				MonitoredTNListEntry tnList = new MonitoredTNListEntry();
				tnList.setSequence(counter++);
				// Boolean parsing gives true only for "true" in any letter case. Any other value,
				// including a missing attribute, gives false.
				tnList.setActive((new Boolean(element.getAttribute("a"))).booleanValue());
				tnList.setCpe(element.getAttribute("c"));
				tnList.setButton(element.getAttribute("b"));
				tnList.setTn(element.getAttribute("n"));
				tnList.setDss((new Boolean(element.getAttribute("d"))).booleanValue());
				tnList.setRing((new Boolean(element.getAttribute("r"))).booleanValue());
				list.add(tnList);
			}
			
			// pad the list up to 30 entries
			for(int i=list.size(); i<30; i++) {
				MonitoredTNListEntry tnList = new MonitoredTNListEntry();
				tnList.setSequence(i + 1);				
				tnList.setActive(false);
				tnList.setCpe("");
				tnList.setButton("");
				tnList.setTn("");
				tnList.setDss(false);
				tnList.setRing(false);
				list.add(tnList);
			}
									
		} catch (Exception e) {
			// On failure, the entries built so far are returned, so the result may be partial or
			// empty.
			Log.error(e,"Error parsing XML based Monitored TN List");
		}														
				return list;
	}
	
	// escapes a value for use inside an XML attribute
	private static String escapeAttr(Object value) {
		String s = String.valueOf(value);
		// The ampersand is replaced first so the entities added afterwards are not escaped again.
		// For example, a<"b becomes a&lt;&quot;b.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
	
	public static String generateXMLFromMonitoredTNList(Collection tnList) {
		StringBuffer sb = new StringBuffer();
		// A null or empty collection gives the 30-slot blank list. Non-empty collections are
		// written as they are, without padding.
		if(tnList==null || tnList.size() == 0)
			return TSMS.createEmptyMonitoredTNList();
		else {
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<L>");
			Iterator i = tnList.iterator();
			while(i.hasNext()) {
				MonitoredTNListEntry entry = (MonitoredTNListEntry) i.next();
				// One E is written per entry in iteration order. Booleans appear as "true" or
				// "false".
				sb.append("<E a=\""+entry.isActive()+"\" c=\""+escapeAttr(entry.getCpe())+"\" b=\""+escapeAttr(entry.getButton())+"\" n=\""+escapeAttr(entry.getTn())+"\" d=\""+entry.isDss()+"\" r=\""+entry.isRing()+"\"/>"); 
			}
			sb.append("</L>");
			return sb.toString();				
		}		
	}
	
	public static Document generateDocFromXMLString(String _xmlStr) {
						
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder docB = dbf.newDocumentBuilder();			
			
			// Null, blank or the literal text "null" gives an empty document with no root element.
			if(_xmlStr == null || _xmlStr.trim().equals("") || _xmlStr.equals("null") ) {
				return  docB.newDocument();
			}	
			Document doc = docB.parse(new InputSource(new StringReader(_xmlStr)));						

			// Ensure Doc is consistent with the monitored TN list format
			Collection col = generateMonitoredTNListFromXML(generateXMLStringFromDoc(doc));
			doc = docB.parse(new InputSource(new StringReader(generateXMLFromMonitoredTNList(col))));						
			return doc;			
		} catch (Exception e) {
			Log.error(e,"Error parsing XML based Monitored TN List");
		}
		return null;
	}		
	
	public static String generateXMLStringFromDoc(Document _doc) {
		// A null document gives the blank 30-slot list rather than an empty string.
		if(_doc==null) {
			return TSMS.createEmptyMonitoredTNList();
		} else {
			Source source = new DOMSource(_doc);
			StringWriter out = new StringWriter();
			Result result = new StreamResult (out);
			TransformerFactory tFactory = TransformerFactory.newInstance ();
			try
			{
				Transformer transformer = tFactory.newTransformer ();
				transformer.transform (source, result);
			}
			catch (TransformerConfigurationException e) {Log.error(e,"Exception getting from XML Doc");}
			catch (TransformerException e) {Log.error(e,"Exception getting from XML Doc");}        
			
			// If the transform fails, the error is logged and whatever was written so far,
			// possibly nothing, is returned.
			return out.toString();
		}
	}	
}

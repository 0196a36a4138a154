/*
 * Builds DMS100 switch command text for a family of call-list features and keeps each feature's
 * number list, stored as an XML property, in step between the old and new states. The XML holds
 * one E element per slot, with attributes a, n, d and p read as active, number, description and
 * private. generateCallListFromXML turns that XML into CallListEntry objects padded with blank
 * slots, and generateXMLFromCallList writes them back. The calculateCallList methods compare the
 * current list with the original feature member's list, and the message methods turn those
 * differences into one CHL line per number. validate, checkRequiredProperties and
 * propertyIsRequired add status, FDN, VBCOUNT and switch-property rules before deferring to the
 * superclass.
 */
package strata.pswitch.dms100.feature;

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

import strata.common.bo.CallListEntry;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.CallListUtils;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Default implementation for Screening features, can be overridden by subclasses.
 */
public class SC extends BillOptControlledFeature {
	
	static final long serialVersionUID = -396933740747520124L;
		
	/**
	 * Starts from the superclass activation message and appends one line per active, non-blank
	 * number. Each line is the CHL prefix, the billing and status values, " A <number> <vbCount> "
	 * and the modify suffix. On activation calculateCallListAdditions returns the whole padded
	 * list, so the blank padding slots are dropped here.
	 */
	protected SwitchMessage getActivateMessage(FeatureMember instance) {

		StringSwitchMessage sm = (StringSwitchMessage)super.getActivateMessage(instance);

		StringBuffer command = new StringBuffer();
	
		String modPrefix = getModifyMessagePrefix(instance);
		// Reuses the modify prefix with its first "chf" turned into "chl", so each number goes out
		// as its own list command. A prefix without "chf" is used unchanged.
		modPrefix = modPrefix.replaceFirst("chf","chl");

		//Pull out the call list entries from our DN List XML
		Collection adds = calculateCallListAdditions(instance);
		// An empty VBCOUNT falls back to "10". For example, VBCOUNT "7" and number 5551234 give "
		// A 5551234 7 " before the suffix.
		String vbCount = "10";

		if (!StringUtil.isEmpty(instance.getPropertyValue("VBCOUNT"))) {
			vbCount= instance.getPropertyValue("VBCOUNT");
		}

		Iterator i = adds.iterator();
		for (;i.hasNext();) {
			CallListEntry entry = (CallListEntry)i.next();		
			//only add non empty entries
			if (entry == null || entry.getDirectoryNumber().trim().equals("") || !entry.isActive())
				continue;
								
			command.append("\n");
			
			command.append(modPrefix);
			//append the feature property members for CHL command (the params that come after chl)
			appendFeaturePropertyMembersForCHL(command,instance);
			
			command.append(" A " + entry.getDirectoryNumber());
			command.append(" " + vbCount + " ");
			command.append(getModifyMessageSuffix(instance));
		}

		// For SCF with at least one active number, FDN, then SCRNCL on RES stations, then NUMCALLS
		// and RINGREM are appended once after the last CHL line. No newline is written before
		// them, so they continue that line.
		if (countDNsInCallList(instance) > 0  && instance.getFeatureCode().equals("SCF")) {
			if ("RES".equals(instance.getStationTypeCode())) {
				command.append(instance.getPropertyValue("FDN") + " ");
				command.append(instance.getPropertyValue("SCRNCL") + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			} else {
				command.append(instance.getPropertyValue("FDN") + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			}
		}
		if (instance.getFeatureCode().equals("SCRJ")) {
		}

		// The CHL lines follow whatever text the superclass put in sm.
		sm.append(command.toString());

		return sm;
	}

		
	/**
	 * Emits commands in a fixed order: the superclass change message, then delete lines, then C
	 * lines when VBCOUNT changed, then add lines. When none of the checked properties changed, sm
	 * starts empty and carries only the CHL lines.
	 */
	protected SwitchMessage getModifyMessage(FeatureMember instance) {
		StringSwitchMessage sm = new StringSwitchMessage();
		
		//Pull out the call list entries from our DN List XML
		Collection adds = calculateCallListAdditions(instance);
		Collection deletes = calculateCallListRemovals(instance);
		Collection modify = calculateCallListModifies(instance);

		// Only these non-list properties, plus the SCF-only FDN, NUMCALLS, SCRNCL and RINGREM,
		// cause the superclass modify text to be sent.
		if  ( instance.didPropertyChange("STATUS") ||
				instance.didPropertyChange("DND_ONLY") ||
				instance.didPropertyChange("BILLING_OPT") ||
				instance.didPropertyChange("BILLING_OPTION") ||
				instance.didPropertyChange("VBCOUNT") ||
				instance.didPropertyChange("ENABLE_LCB") ||
		  ( "SCF".equals(instance.getFeatureCode()) &&
							  (instance.didPropertyChange("FDN") || instance.didPropertyChange("NUMCALLS") ||instance.didPropertyChange("SCRNCL") || instance.didPropertyChange("RINGREM")))) {
			
			//Stuff that isn't really DNs goes first
  
			sm = (StringSwitchMessage)super.getModifyMessage(instance);
		}


		StringBuffer command = new StringBuffer();
	
		String modPrefix = getModifyMessagePrefix(instance);
		modPrefix = modPrefix.replaceFirst("chf","chl");

		// Removals can contain entries with blank numbers, such as original padding slots when the
		// new list has no blank slot left. Such entries are skipped, and activity is not checked
		// again because calculateCallListRemovals already chose them.
		Iterator i = deletes.iterator();
		for (;i.hasNext();) {
			CallListEntry entry = (CallListEntry)i.next();		
			//only add non empty entries
			if (entry == null || entry.getDirectoryNumber().trim().equals(""))
				continue;
								
			command.append("\n");
			
			command.append(modPrefix);
			//append the feature property members for CHL command (the params that come after chl)
			appendFeaturePropertyMembersForCHL(command,instance);
			
			// A delete line reads " D <number> " followed by the suffix, and the FDN group is
			// appended after it.
			command.append(" D " + entry.getDirectoryNumber() + " ");
			command.append(getModifyMessageSuffix(instance));
			

			// For SCF an empty FDN is sent as " $ ". For other features FDN is sent as it is, so
			// an empty value leaves only the following space.
			String fdn = instance.getPropertyValue("FDN");
			if ("SCF".equals(instance.getFeatureCode())) {
				fdn = StringUtil.isEmpty(instance.getPropertyValue("FDN"))? " $ ": instance.getPropertyValue("FDN");

			}
			
			// RES stations also get SCRNCL between FDN and NUMCALLS. Every other station type gets
			// FDN, NUMCALLS and RINGREM.
			if ("RES".equals(instance.getStationTypeCode())) {
				command.append(fdn + " ");
				command.append(instance.getPropertyValue("SCRNCL") + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			} else {
				command.append(fdn + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			}
		}


		// The delete lines are flushed into sm and the buffer is cleared, so the change and add
		// lines come after them.
		sm.append(command.toString());

		command.setLength(0);

		// Same fallback as on activation. An empty VBCOUNT is sent as "10".
		String vbCount = "10";

		if (!StringUtil.isEmpty(instance.getPropertyValue("VBCOUNT"))) {
			vbCount= instance.getPropertyValue("VBCOUNT");
		}


		// Each C line names the number twice, as old and new, followed by the new VBCOUNT. modify
		// is the whole padded current list, so inactive entries get a C line too, and only blank
		// numbers are skipped.
		if (instance.didPropertyChange("VBCOUNT")) {
			Iterator modifyIter = modify.iterator();
			for (;modifyIter.hasNext();) {
				CallListEntry entry = (CallListEntry)modifyIter.next();		
				//only add non empty entries
				if (entry == null || entry.getDirectoryNumber().trim().equals(""))
					continue;
									
				command.append("\n");
				
				command.append(modPrefix);
				//append the feature property members for CHL command (the params that come after chl)
				appendFeaturePropertyMembersForCHL(command,instance);
				
				command.append(" C ");
				command.append(entry.getDirectoryNumber() + " ");
				command.append(entry.getDirectoryNumber() + " ");
				command.append(vbCount + " ");
				command.append(getModifyMessageSuffix(instance));


				String fdn = instance.getPropertyValue("FDN");
				if ("SCF".equals(instance.getFeatureCode())) {
					fdn = StringUtil.isEmpty(instance.getPropertyValue("FDN"))? " $ ": instance.getPropertyValue("FDN");
	
				}
				
				if ("RES".equals(instance.getStationTypeCode())) {
					command.append(fdn + " ");
					command.append(instance.getPropertyValue("SCRNCL") + " ");
					command.append(instance.getPropertyValue("NUMCALLS") + " ");
					command.append(instance.getPropertyValue("RINGREM") );
				} else {
					command.append(fdn + " ");
					command.append(instance.getPropertyValue("NUMCALLS") + " ");
					command.append(instance.getPropertyValue("RINGREM") );
				}

			}
		}

		// Additions already hold only active entries, except on activation, so the blank check is
		// the only filter here.
		Iterator addIter = adds.iterator();

		for (;addIter.hasNext();) {
			CallListEntry entry = (CallListEntry)addIter.next();		
			//only add non empty entries
			if (entry == null || entry.getDirectoryNumber().trim().equals(""))
				continue;
								
			command.append("\n");
			
			command.append(modPrefix);
			//append the feature property members for CHL command (the params that come after chl)
			appendFeaturePropertyMembersForCHL(command,instance);
			
			// An add line reads " A <number> <vbCount> " followed by the suffix and then the same
			// FDN group as the delete lines.
			command.append(" A ");
			command.append(entry.getDirectoryNumber() + " ");
			command.append(vbCount + " ");
			command.append(getModifyMessageSuffix(instance));

			String fdn = instance.getPropertyValue("FDN");
			if ("SCF".equals(instance.getFeatureCode())) {
				fdn = StringUtil.isEmpty(instance.getPropertyValue("FDN"))? " $ ": instance.getPropertyValue("FDN");

			}
			
			if ("RES".equals(instance.getStationTypeCode())) {
				command.append(fdn + " ");
				command.append(instance.getPropertyValue("SCRNCL") + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			} else {
				command.append(fdn + " ");
				command.append(instance.getPropertyValue("NUMCALLS") + " ");
				command.append(instance.getPropertyValue("RINGREM") );
			}
		}

		sm.append(command.toString());
		return sm;

	}

	/** convenience method	
	 */
	public static Collection generateCallListFromXML(String _xmlDoc) {

		// Parses every E element into a CallListEntry numbered from 1 in element order, then pads
		// with inactive blank entries up to 40. Text that does not parse, including null, is
		// replaced by the 40-slot empty list. Any later failure is logged, and the entries built
		// so far are returned, possibly none.
		Document doc = null;							
		ArrayList list = new ArrayList();    
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                          
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();                                      
			try {
				doc = db.parse(new InputSource(new StringReader(_xmlDoc)));                 
			} catch (Exception e) {
				//no document found - lets send back an empty list
				String xmlStr = generateXMLFromCallList(null);
				doc = db.parse(new InputSource(new StringReader(xmlStr)));                  
			}
			// Matches E elements at any depth in element order; the root element's name is never
			// checked.
			NodeList nl = doc.getElementsByTagName("E"); 
			int counter = 1;
			for (int i = 0; i < nl.getLength(); i++) {	
				Element element = (Element) nl.item(i);     	
				CallListEntry cle = new CallListEntry(); 
				// new Boolean(String) is true only for "true" in any case. A missing a or p
				// attribute reads as the empty string and so gives false.
				cle.setActive(new Boolean(element.getAttribute("a")).booleanValue());	
				cle.setDirectoryNumber(element.getAttribute("n"));				
				cle.setDescription(element.getAttribute("d"));
				cle.setPrivateNumber(new Boolean(element.getAttribute("p")).booleanValue());
				cle.setSequence(counter++);
				list.add(cle);							
			}
			// A list that already has 40 or more entries gets no padding. For example, 3 parsed
			// entries get 37 blank ones with sequences 4 to 40.
			for (int i = list.size(); i < 40; i++) {
				CallListEntry cle = new CallListEntry(); 
				cle.setActive(false);	
				cle.setDirectoryNumber("");			
				cle.setDescription("");
				cle.setPrivateNumber(false);
				cle.setSequence(counter++);
				list.add(cle);
			}
		} catch (Exception e) {	
			Log.error(e,"Error parsing XML based Call List");
		}



		return list;							
	}
	
	/**
	 * Parses the same way as the one-argument form, but pads to CallListUtils.computeMaxListSize
	 * of the feature member. Unparsable text still falls back to the 40-slot list before padding.
	 */
	public static Collection generateCallListFromXML(String _xmlDoc, FeatureMember fm) {					
		Document doc = null;							
		ArrayList list = new ArrayList();    
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                          
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();                                      
			try {
				doc = db.parse(new InputSource(new StringReader(_xmlDoc)));                 
			} catch (Exception e) {
				//no document found - lets send back an empty list
				String xmlStr = generateXMLFromCallList(null);
				doc = db.parse(new InputSource(new StringReader(xmlStr)));                  
			}
			NodeList nl = doc.getElementsByTagName("E"); 
			int counter = 1;
			for (int i = 0; i < nl.getLength(); i++) {	
				Element element = (Element) nl.item(i);     		
				CallListEntry cle = new CallListEntry(); 
				cle.setActive(new Boolean(element.getAttribute("a")).booleanValue());			
				cle.setDirectoryNumber(element.getAttribute("n"));				
				cle.setDescription(element.getAttribute("d"));
				cle.setPrivateNumber(new Boolean(element.getAttribute("p")).booleanValue());
				cle.setSequence(counter++);
				list.add(cle);							
			}
			
			int listSize = CallListUtils.computeMaxListSize(fm);
						
			for (int i = list.size(); i < listSize; i++) {
				CallListEntry cle = new CallListEntry(); 
				cle.setActive(false);	
				cle.setDirectoryNumber("");			
				cle.setDescription("");
				cle.setPrivateNumber(false);
				cle.setSequence(counter++);
				list.add(cle);
			}

		} catch (Exception e) {	
			Log.error(e,"Error parsing XML based Call List");
		}

		return list;							
	}		

	/**
	 * Reads at most listSize elements, so extra elements are dropped. For example, listSize 30
	 * with 45 elements keeps the first 30. nl.item returns null past the last element, and those
	 * positions are filled by the padding loop.
	 */
	public static Collection generateCallListFromXML(String _xmlDoc,int listSize) {					
		Document doc = null;							
		ArrayList list = new ArrayList();    
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                          
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();                                      
			try {
				doc = db.parse(new InputSource(new StringReader(_xmlDoc)));                 
			} catch (Exception e) {
				//no document found - lets send back an empty list
				String xmlStr = generateXMLFromCallList(null, listSize);
				doc = db.parse(new InputSource(new StringReader(xmlStr)));                  
			}
			NodeList nl = doc.getElementsByTagName("E"); 
			int counter = 1;
			for (int i = 0; i < listSize; i++) {	
				Element element = (Element) nl.item(i);   
				if (element != null) {   
					CallListEntry cle = new CallListEntry(); 
					cle.setActive(new Boolean(element.getAttribute("a")).booleanValue());			
					cle.setDirectoryNumber(element.getAttribute("n"));				
					cle.setDescription(element.getAttribute("d"));
					cle.setPrivateNumber(new Boolean(element.getAttribute("p")).booleanValue());
					cle.setSequence(counter++);
					list.add(cle);	
				} 						
			}
			for (int i = list.size(); i < listSize; i++) {
				CallListEntry cle = new CallListEntry(); 
				cle.setActive(false);		
				cle.setDirectoryNumber("");			
				cle.setDescription("");
				cle.setPrivateNumber(false);
				cle.setSequence(counter++);
				list.add(cle);
			}

		} catch (Exception e) {	
			Log.error(e,"Error parsing XML based Call List");
		}

		return list;							
	}	
	
	/**
	 * Builds entries tagged with the property's feature member SID, feature code, property code
	 * and switch key, so each entry carries its own identity. The persistent flag is set only when
	 * the property itself is persistent.
	 */
	public static Collection<CallListEntry> generateCallListFromXML(FeaturePropertyMember fpm) {					
		String _xmlDoc = fpm.value;
		Document doc = null;							
		ArrayList<CallListEntry> list = new ArrayList<CallListEntry>(); 
		
		//get the pkSwitch from the key or feature member
		Integer pkSwitch = fpm.getKey().pkSwitch;
		// The switch key comes from the property key when present, else from its feature member.
		// It stays null when neither has one.
		if (pkSwitch == null && fpm.getFeatureMember() != null)
			pkSwitch = fpm.getFeatureMember().getPkSwitch();
		
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();                          
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();                                      
			try {
				doc = db.parse(new InputSource(new StringReader(_xmlDoc)));                 
			} catch (Exception e) {
				//no document found - lets send back an empty list
				String xmlStr = generateXMLFromCallList(null);
				doc = db.parse(new InputSource(new StringReader(xmlStr)));                  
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
				cle.setActive(new Boolean(element.getAttribute("a")).booleanValue());		
				cle.setDirectoryNumber(element.getAttribute("n"));				
				cle.setDescription(element.getAttribute("d"));
				cle.setPrivateNumber(new Boolean(element.getAttribute("p")).booleanValue());
				cle.setSequence(counter++);
				if (fpm.isPersistent()) {
					cle.setIsPersistent(true);
				}
				list.add(cle);							
			}
			

			// The pad length is taken from the property here, not from a feature member.
			int listSize = CallListUtils.computeMaxListSize(fpm);
			
			for (int i = list.size(); i < listSize; i++) {
				CallListEntry cle = new CallListEntry(); 
				cle.setFeatureMemberSID(fpm.getKey().featureMemberSID);
				cle.setFeatureCode(fpm.getFeatureCode());
				cle.setFeaturePropertyCode(fpm.getFeaturePropertyCode());
				cle.setPkSwitch(pkSwitch);				
				cle.setActive(false);	
				cle.setPrivateNumber(false);				
				cle.setDirectoryNumber("");			
				cle.setDescription("");
				cle.setSequence(counter++);			
				list.add(cle);
			}
			
		} catch (Exception e) {	
			Log.error(e,"Error parsing XML based Call List");
		}

		return list;							
	}	
	
	/**
	 * Uses the DN_LIST property.
	 */
	public static Collection calculateCallListAdditions(FeatureMember instance) {
		return calculateCallListAdditions(instance, "DN_LIST");
	}


	/**
	 * On activation returns the full padded current list, blank and inactive slots included. On
	 * deactivation returns the padded original list. Otherwise returns active current entries
	 * whose number is absent from the original list or was inactive there. For example, 555
	 * inactive in the original and active now is added, while 555 active in both is not.
	 */
	public static Collection calculateCallListAdditions(FeatureMember instance, String propertyName) {
		//If we have an activation - we pull all entries from the Document
		if (instance.isBeingActivated())
			return generateCallListFromXML(instance.getPropertyValue(propertyName),instance);

		//If we have a de-activated action - we pull the old call list and return it
		if (instance.isBeingDeactivated())
			return generateCallListFromXML(instance.getAction().getOriginalFeatureMember().getPropertyValue(propertyName),instance);

		ArrayList newList = new ArrayList();

		Collection list = generateCallListFromXML(instance.getPropertyValue(propertyName),instance);
		Collection origList = generateCallListFromXML(instance.getAction().getOriginalFeatureMember().getPropertyValue(propertyName),instance);

		Iterator i = list.iterator();
		for (;i.hasNext();) {
			CallListEntry entry = (CallListEntry)i.next();
			boolean addIt = true;
			
			//search through the orig entries - a DN already there is only added again if it went from inactive to active
			Iterator origIter = origList.iterator();
			for (;origIter.hasNext();) {
				CallListEntry origEntry = (CallListEntry)origIter.next();
				// Numbers are compared as exact strings with no trimming. Only the first original
				// entry with the same number decides, because of the break below.
				if (entry == null || !entry.getDirectoryNumber().equals(origEntry.getDirectoryNumber()))
					continue;

				if (!origEntry.isActive() && entry.isActive())
					addIt = true;
				else
					addIt = false;
				break;
			}			
			
			// An entry with no match in the original list is added only if it is active.
			if (addIt&&entry.isActive()) newList.add(entry);			
		}

		return newList;
	}

	public static Collection calculateCallListRemovals(FeatureMember instance) {
		return calculateCallListRemovals(instance, "DN_LIST");
	}
	
	/**
	 * Returns nothing on activation. Otherwise returns each original entry whose number is no
	 * longer in the current list, or whose entry went from active to inactive. An unmatched
	 * original entry is reported even if it was already inactive.
	 */
	public static Collection calculateCallListRemovals(FeatureMember instance, String propertyName) {
		//If we are being created - we will have no deletes
		if (instance.isBeingActivated())
			return new ArrayList();

		Collection newList = new ArrayList();

		Collection list = generateCallListFromXML(instance.getPropertyValue(propertyName),instance);
		Collection origList = generateCallListFromXML(instance.getAction().getOriginalFeatureMember().getPropertyValue(propertyName),instance);

		Iterator i = origList.iterator();
		for (;i.hasNext();) {
			CallListEntry origEntry = (CallListEntry)i.next();
			boolean removeIt = true;
			
			//an orig DN still in the list is only removed if it went from active to inactive
			Iterator listIter = list.iterator();
			for (;listIter.hasNext();) {
				CallListEntry entry = (CallListEntry)listIter.next();
				if (origEntry == null || !origEntry.getDirectoryNumber().equals(entry.getDirectoryNumber()))
					continue;

				// For example, original 555 active and current 555 inactive is removed, while
				// active in both is kept.
				if (origEntry.isActive() && !entry.isActive())
					removeIt = true;
				else
					removeIt = false;
				break;
			}			
			
			if (removeIt) newList.add(origEntry);			
		}

		return newList;
	} 
	
	public static Collection calculateCallListModifies(FeatureMember instance) {
		return calculateCallListModifies(instance, "DN_LIST");
	} 
	
	/**
	 * Returns the full padded current list whatever the action state. The blank and inactive
	 * entries are filtered by the caller.
	 */
	public static Collection calculateCallListModifies(FeatureMember instance, String propertyName) {
		if (instance.isBeingDeactivated()) {
		}
		//we pull all entries from the Document - the command will just modify those already existing on the Switch
		return generateCallListFromXML(instance.getPropertyValue(propertyName),instance);

	}

	/**
	 * Appends each property value after a space, with these exceptions. DN_LIST becomes " $" on
	 * activation and a lone space otherwise. An empty FDN becomes "$". VBCOUNT adds nothing beyond
	 * the space already written.
	 */
	protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
		//walk over the members and append each member property's value onto sb
		Iterator i = fm.getProperties().iterator();		
			for (;i.hasNext();) {
				FeaturePropertyMember p = (FeaturePropertyMember)i.next();
				Log.debug(fm.featureCode + " Feature property Members: " + p.getFeaturePropertyCode());
				//DN_LIST prompts only get a placeholder, the DNs are sent with CHL commands
				if ("DN_LIST".equals(p.getFeaturePropertyCode())) {
					if (fm.isBeingActivated()) {
						sb.append(" $");
					} else
						sb.append(" ");
					continue;
				}

				sb.append(" ");
				
				// STATUS ACT is sent as INACT when no active number exists, when the feature is
				// being activated, or when every active number is new in this action. For example,
				// 3 active numbers that are all additions give 3 == 3, so INACT is sent; otherwise
				// ACT is sent.
				if (p.getName().equals("STATUS") && p.getValue().equals("ACT")) {
					if (countDNsInCallList(fm) <= 0)
						sb.append("INACT");	
					else if (fm.isBeingActivated())
						sb.append("INACT");
					else if (countDNsInCallList(fm) == calculateCallListAdditions(fm).size())
						sb.append("INACT");	
					else 
						sb.append(p.getValue());										}
				else if (p.getFeaturePropertyCode().equals("FDN") && p.getValue().equals(""))
					sb.append("$");
				else if (p.getFeaturePropertyCode().equals("VBCOUNT")) { 
					continue;
				}
				else
					sb.append(p.getValue());					
			}
	}
	
	
	/**
	 * This method is used as portion of CHL command for DMS SC feature family
	 */
	
	protected void appendFeaturePropertyMembersForCHL(StringBuffer sb, FeatureMember fm) {
		//append the billing option and status values onto sb
		Iterator i = fm.getProperties().iterator();		
			// Appends only the BILLING_OPT, BILLING_OPTION and STATUS values, in property order,
			// each preceded by a space.
			for (;i.hasNext();) {
				FeaturePropertyMember p = (FeaturePropertyMember)i.next();
				
				if ("BILLING_OPT".equals(p.getFeaturePropertyCode()) || "BILLING_OPTION".equals(p.getFeaturePropertyCode()) || "STATUS".equals(p.getFeaturePropertyCode())) {
						sb.append(" ");
						if (p.getFeaturePropertyCode().equals("FDN") && p.getValue().equals(""))
							sb.append("$");								
						else
							sb.append(p.getValue());				
				}
			}
	}	
	
	/**
	 * A property the superclass does not require is never required here. DND_ONLY is required on
	 * international generics that are not pre-ISN07 and on other generics that are not pre-SN07.
	 * ENABLE_LCB on SCRJ is required only when the switch property supportsLCBforSCRJ is "Y" in
	 * any case. Everything else the superclass requires stays required.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
		boolean superRequires = super.propertyIsRequired(propertyDef,instance);

		if (!superRequires)
			return false;

		String propertyName = propertyDef.getName();
		String generic = instance.getSwitchSummary().getSwitchGeneric();

		if (propertyName.equals("DND_ONLY")) {
			if ((DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreISN07(generic))||
					(!DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType.isPreSN07(generic)))
				return true;
			else
				return false;
		}
		
		if ("SCRJ".equals(instance.getFeatureCode()) && propertyName.equals("ENABLE_LCB")) 
		{
			SwitchSummary ss = instance.getSwitchSummary();
			String value = ss.getProperty("supportsLCBforSCRJ");
			if ("Y".equalsIgnoreCase(value))
				return true;
			else
				return false;
		} 
		
		return true;
	}
		
	/**
	 * For SC, all fields except FDN, VBCOUNT and DN_LIST must have a value,
	 * unless the action type is 2 or 3.
	 */
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		int actionType = instance.getAction().getActionTypeCode();
		//action types 2 and 3 allow all non essentials to go
		if (actionType == 2 || actionType == 3) {
			return;
		}					
		// Checks properties in order and throws VLD_REQPRP, naming the property and the feature
		// code, at the first empty value that is not exempt.
		Iterator i = instance.getProperties().iterator();		
		for (;i.hasNext();) {
			Property p = (Property)i.next();
			if ((p.getName().equals("FDN")||p.getName().equals("VBCOUNT")||p.getName().equals("DN_LIST")) && p.valueEquals(""))
				continue;
			
			if (p.valueEquals("")) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(),instance.getFeatureCode()});
	 			throw new RuleViolationException(msg);
		 	}
		} 		
	}


	public void validate(FeatureMember instance)  throws RuleViolationException {
		// Deactivations skip every check, including the superclass validation.
		if (instance.getAction().getStationAction().isDeactivate())
			return;

		String value = instance.getPropertyValue("STATUS");
		// ACT needs at least one active, non-blank number as counted by countDNsInCallList.
		// Inactive numbers do not count.
		if ("ACT".equals(value) && countDNsInCallList(instance) < 1) {
			FeatureActionMsg msg = new FeatureActionMsg("NOT_ACTIVE_WITHOUT_DNS");
			throw new RuleViolationException(msg);
		} 

		if ("SCF".equals(instance.getFeatureCode()) && "ACT".equals(value)) {
			String fdn = instance.getPropertyValue("FDN");
			if (StringUtil.isEmpty(fdn)) {
				FeatureActionMsg msg = new FeatureActionMsg("NOT_ACTIVE_WITHOUT_FDN");
				throw new RuleViolationException(msg);
			}
		}
	
		//UNIV is only allowed on RES
		
		if ("UNIVA".equals(value) || "UNIVI".equals(value)) 
			assertTrue(instance.getStationTypeCode().equals("RES"), "UNIV_RES_ONLY");

		SwitchSummary ss = instance.getSwitchSummary();
		
		//SCRJ VBCOUNT range depends on LCB support of the switch
		if ("SCRJ".equals(instance.getFeatureCode())) {
			// An empty VBCOUNT skips the range check. Otherwise the allowed range is 0 to 15 on
			// switches with supportsLCBforSCRJ "Y" and 0 to 10 elsewhere. For example, 12 passes
			// on an LCB switch and fails with bounds 0 and 10 otherwise.
			String vbcount = instance.getPropertyValue("VBCOUNT");
			if (!StringUtil.isEmpty(vbcount)) {
				String value1 =  ss.getProperty("supportsLCBforSCRJ");
				if ("Y".equalsIgnoreCase(value1)) {
					int count = NumberUtil.getInt(vbcount);
					if (count < 0 || count > 15) {
						FeatureActionMsg msg = new FeatureActionMsg("VBCOUNT_LENGTH", new String[] {"0","15"} );
						throw new RuleViolationException(msg);
					}
				} else {
					int count = NumberUtil.getInt(vbcount);
					if (count < 0 || count > 10) {
						FeatureActionMsg msg = new FeatureActionMsg("VBCOUNT_LENGTH", new String[] {"0","10"} );
						throw new RuleViolationException(msg);
					}
				}						
			}
		}
 		
		//need to check if this switch requires the presence of CEPT for SCRJ.
		if ("SCRJ".equals(instance.getFeatureCode())) {
				// The CEPTPW requirement applies only when the switch property
				// requireCEPTPWforSCRJ is "Y". The check then needs findFeatureMember to return a
				// CEPTPW member.
				if ("Y".equalsIgnoreCase(ss.getProperty("requireCEPTPWforSCRJ"))) {
					FeatureMember fm =  instance.findFeatureMember("CEPTPW");
					if (fm == null) {
						FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {instance.getFeatureCode(),"CEPTPW"} );
						throw new RuleViolationException(msg);
					}
				}
		}
		
		//After that - let every one else do their thing.
		super.validate(instance);
	}


	public static int countDNsInCallList(FeatureMember instance) {
		// Counts over the DN_LIST property.
		return countDNsInCallList(instance, "DN_LIST");
	}
	
	/**
	 * Parses with the property's maximum list size, so entries past that size are not counted.
	 * Only active entries with a non-empty number are counted.
	 */
	public static int countDNsInCallList(FeatureMember instance, String propertyName) {
		String xml = instance.getPropertyValue(propertyName);
		FeaturePropertyMember fpm = (FeaturePropertyMember)instance.getProperty(propertyName);

		int listSize = CallListUtils.computeMaxListSize(fpm);
		
		Collection list = generateCallListFromXML(xml,listSize);
		
		int count = 0;
		//count the active entries that have a DN
		for (Iterator iter = list.iterator(); iter.hasNext(); ) {
			CallListEntry element = (CallListEntry)iter.next();
			if (!StringUtil.isEmpty(element.getDirectoryNumber()) && element.isActive())
				count++;

		}
					
		return count;	
	}




	/**
	 * Builds 40 inactive slots with empty attributes. The unparsable-text fallback and
	 * generateXMLFromCallList for an empty input both use this.
	 */
	public static String createEmptyCallList() {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		for (int i = 0; i < 40; i++) {
			sb.append("<E a=\"false\" n=\"\" d=\"\" p=\"\"/>");
		}
		sb.append("</L>");
		return sb.toString();
	}	
	
	public static String createEmptyCallList(int listSize) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<L>");
		for (int i = 0; i < listSize; i++) {
			sb.append("<E a=\"false\" n=\"\" d=\"\" p=\"\"/>");
		}
		sb.append("</L>");
		return sb.toString();
	}


	
	/**
	 * Writes each entry in iteration order with the number and description escaped and the flags
	 * as true or false. A null or empty collection yields the 40-slot empty list. Other input is
	 * neither padded nor shortened.
	 */
	public static String generateXMLFromCallList(Collection callList) {
		StringBuffer sb = new StringBuffer();
		if (callList == null || callList.size() == 0) {
			return createEmptyCallList();
		}
		else {
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<L>");
			Iterator i = callList.iterator();
			for (;i.hasNext();) {
				CallListEntry entry = (CallListEntry)i.next();
				sb.append("<E a=\"" + entry.isActive() + "\" n=\"" + escapeXmlAttribute(entry.getDirectoryNumber()) + "\" d=\"" + escapeXmlAttribute(entry.getDescription()) + "\" p=\"" + entry.isPrivateNumber() +"\"/>");
			}
			sb.append("</L>");
		}		
		return sb.toString();

	}	
	
	/**
	 * A null or empty collection yields listSize empty slots. Otherwise blank elements fill up to
	 * listSize; for example, 3 entries with listSize 10 get 7 blanks as j runs from 4 to 10.
	 */
	public static String generateXMLFromCallList(Collection callList, int listSize) {
		StringBuffer sb = new StringBuffer();
		if (callList == null || callList.size() == 0) {
			return createEmptyCallList(listSize);
		}
		else {
			int count = 0;
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<L>");
			Iterator i = callList.iterator();
			for (;i.hasNext();) {
				CallListEntry entry = (CallListEntry)i.next();
				sb.append("<E a=\"" + entry.isActive() + "\" n=\"" + escapeXmlAttribute(entry.getDirectoryNumber()) + "\" d=\"" + escapeXmlAttribute(entry.getDescription()) + "\" p=\"" + entry.isPrivateNumber() +"\"/>");
				count++;
				if (count > listSize)
					break;
			}
			
			if (count < listSize) {
				for (int j = count+1; j <= listSize; j++) {
					sb.append("<E a=\"false\" n=\"\" d=\"\" p=\"\"/>");
				}
			}
			
			sb.append("</L>");
		}		
		return sb.toString();

	}	

	/** escapes a value for use inside a double quoted XML attribute */
	private static String escapeXmlAttribute(Object value) {
		// String.valueOf writes a null value as the text null. Only &, <, > and the double quote
		// are replaced, which is enough inside a double-quoted attribute.
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				default: out.append(ch);
			}
		}
		return out.toString();
	}
	
	/**
	 * Null, blank or the literal text "null" give a new Document with no root element. Other input
	 * is parsed, serialized, rebuilt as entries padded to 40, written back and parsed again. The
	 * result therefore always uses the standard attributes with at least 40 slots. Any failure is
	 * logged and null is returned.
	 */
	public static Document generateDocFromXMLString(String _xmlStr) {
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			//Parse the SC.DATA XML into a Collection of CallListEntry's.  THen generate standard XML from it and parse it into a DOM		

			if (_xmlStr == null || _xmlStr.trim().equals("") || _xmlStr.equals("null")) {
				return db.newDocument();
			}

			Document doc = db.parse(new InputSource(new StringReader(_xmlStr)));

			Collection c = generateCallListFromXML(generateXMLStringFromDoc(doc));

			return db.parse(new InputSource(new StringReader(generateXMLFromCallList(c))));

		} catch (Exception e) {
			Log.error(e,"Error parsing XML based Call List");

		}
		return null;
		
	}

	/**
	 * Works like the single-argument form, but keeps at most listSize entries. The final write is
	 * unsized, so a listSize of zero or less leaves no entries and is written as the 40-slot
	 * default.
	 */
	public static Document generateDocFromXMLString(String _xmlStr, int listSize) {
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			//call lists never carry a DOCTYPE - refuse one so no external entities get resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			//Parse the SC.DATA XML into a Collection of CallListEntry's.  THen generate standard XML from it and parse it into a DOM		

			if (_xmlStr == null || _xmlStr.trim().equals("") || _xmlStr.equals("null")) {
				return db.newDocument();
			}

			Document doc = db.parse(new InputSource(new StringReader(_xmlStr)));

			Collection c = generateCallListFromXML(generateXMLStringFromDoc(doc),listSize);

			return db.parse(new InputSource(new StringReader(generateXMLFromCallList(c))));

		} catch (Exception e) {
			Log.error(e,"Error parsing XML based Call List");

		}
		return null;
		
	}

	/**
	 * Serializes with an identity transformer. A null Document gives the 40-slot empty list, and a
	 * transform failure is logged with whatever output was written so far returned.
	 */
	public static String generateXMLStringFromDoc(Document _doc) {
		if (_doc == null)
			return createEmptyCallList();

		Source source = new DOMSource(_doc);
		StringWriter out = new StringWriter();
		Result result = new StreamResult(out);

		TransformerFactory tFactory =
			TransformerFactory.newInstance();
		try {
			Transformer transformer = tFactory.newTransformer();
			transformer.transform(source,result);
		} catch (TransformerConfigurationException e) {
			Log.error(e,"Exception getting from XML Doc");
		} catch (TransformerException e) {
			Log.error(e,"Exception getting from XML Doc");
		}
		return out.toString();
	}

	/**
	 * Merges the new list into the old one by number, keeping the old slot positions. First, each
	 * old entry is set active exactly when its number appears non-blank in the new list, so old
	 * blank slots become inactive. Then each new number either passes its private flag to the
	 * matching old entry or takes a slot, and the result is written without size padding.
	 */
	public static String syncCallList(String oldCallListXML, String newCallListXML,int listSize) {
		int count = 0;
		Collection oldCallList = generateCallListFromXML(oldCallListXML, listSize);
		Collection newCallList = generateCallListFromXML(newCallListXML, listSize);

		//First mark each old entry active if its DN is in the new list, inactive otherwise
		Iterator i = oldCallList.iterator();
		for (;i.hasNext();) {	
			count++;
			CallListEntry oldEntry = (CallListEntry)i.next();							
			if (oldEntry.getDirectoryNumber() == null)
				continue;
			//Now try and find a matching DN in the newCallList
			boolean found = false;
			Iterator newIter = newCallList.iterator();
			for (;newIter.hasNext();) {								
				CallListEntry newEntry = (CallListEntry)newIter.next();
				if (newEntry.getDirectoryNumber() == null || newEntry.getDirectoryNumber().trim().equals(""))
					continue;
				if (newEntry.getDirectoryNumber().equals(oldEntry.getDirectoryNumber())) {
					if (count <= listSize) {
						oldEntry.setActive(true);
						found = true;
					}
					break;
				}
			}
			if (!found)
				oldEntry.setActive(false);		
		}		

		//For each new entry ensure we got an entry for it - if we don't...put one in
		//if we do, take over its private flag.
		Iterator newIter = newCallList.iterator();
		for (;newIter.hasNext();) {			
			CallListEntry newEntry = (CallListEntry)newIter.next();
			
			if (StringUtil.isEmpty(newEntry.getDirectoryNumber()))
				continue;
			
			boolean found = false;
			count = 0;
			Iterator oldIter = oldCallList.iterator();
			for (;oldIter.hasNext();) {								
				count++;
				CallListEntry oldEntry = (CallListEntry)oldIter.next();
				if (oldEntry.getDirectoryNumber() == null)
					continue;
				if (oldEntry.getDirectoryNumber().equals(newEntry.getDirectoryNumber())) {
					if (count <= listSize) {
						found = true;
						boolean newEntryPrivate = newEntry.isPrivateNumber();
						oldEntry.setPrivateNumber(newEntryPrivate);
					}
					break;
				}
			}
			// A new number with no old match takes the first blank slot, or else the first
			// inactive entry, which may hold a number dropped above. For example, old [111, 222,
			// blank] and new [222, 333] give 111 inactive, 222 active and 333 in the third slot.
			if (!found) {
				//if we didn't find a match - lets add it...at the first empty entry
				
				count = 0;
				boolean foundEmptySlot = false;
				Iterator iter = oldCallList.iterator();
				for (;iter.hasNext();) {	
					count++;
					CallListEntry c = (CallListEntry)iter.next();
					if (c.getDirectoryNumber() == null || c.getDirectoryNumber().trim().equals("")) {
						if (count <= listSize) {
							foundEmptySlot = true;
							c.setActive(true);
							c.setDirectoryNumber(newEntry.getDirectoryNumber());
							c.setDescription("");
							c.setPrivateNumber(newEntry.isPrivateNumber());							
						}
						break;
					}
				}

				//no empty entry - reuse the first inactive one
				if (!foundEmptySlot) {
					Iterator iter1 = oldCallList.iterator();
					for (;iter1.hasNext();) {	
						CallListEntry c = (CallListEntry)iter1.next();
						if (!c.isActive()) {
							c.setActive(true);
							c.setDirectoryNumber(newEntry.getDirectoryNumber());
							c.setDescription("");
							c.setPrivateNumber(newEntry.isPrivateNumber());
							break;
						}
					}
				
				}
			}
		}
		return generateXMLFromCallList(oldCallList);
	}

	/**
	 * Does nothing unless both members have the same feature code. The list size comes from the
	 * old member.
	 */
	public static void syncCallList(FeatureMember oldFM, FeatureMember newFM) {
		
		if(!oldFM.getFeatureCode().equals(newFM.getFeatureCode()))
			return;

		String oldCallListXML = oldFM.getPropertyValue("DN_LIST");
		String newCallListXML = newFM.getPropertyValue("DN_LIST");
		
		int listSize = CallListUtils.computeMaxListSize(oldFM);
		
		String syncedCallList = syncCallList(oldCallListXML, newCallListXML,listSize);

		// VBCOUNT is copied from the old member, replacing the new value. A PropertyTypeException
		// is only printed, and if setting DN_LIST fails, VBCOUNT is not copied.
		try {
			newFM.setPropertyValue("DN_LIST",syncedCallList);
			newFM.setPropertyValue("VBCOUNT", oldFM.getPropertyValue("VBCOUNT"));
		} catch (PropertyTypeException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only for a DMS100 switch and the SCA, SCF, SCRJ and DRCW feature codes. The
	 * switch type comes from SwitchManager via the key's switch key, and a null property gives
	 * false.
	 */
	public static boolean isCallListEntryTypeFeature(FeaturePropertyMember fpm){
		if (fpm == null)
			return false;
		
		String featureCode = fpm.getKey().featureCode;
		String switchTypeCode = SwitchManager.getSwitchManager().getSwitchSummary(fpm.getKey().pkSwitch).getSwitchTypeCode();
		
		if ("DMS100".equals(switchTypeCode) && 
				("SCA".equals(featureCode)||
				"SCF".equals(featureCode)||
				"SCRJ".equals(featureCode)||
				"DRCW".equals(featureCode)	

	)

)
		
			return true;
		return false;
	}
	

	/**
	 * True only for the DN_LIST property of those features.
	 */
	public static boolean isCallListEntryFeaturePrompt(FeaturePropertyMember fpm){
		boolean dnListPrompt = false;
		if (isCallListEntryTypeFeature(fpm) && fpm.getFeaturePropertyCode().equals("DN_LIST"))
			dnListPrompt = true;
		
		return dnListPrompt;		
	}
	
}

/*
 * Turns a speed-dial feature member into provisioning requests for a switch. One PCSP XML message
 * carries the feature's non-phone-number parameters, and one SVRequest is built for each
 * phone-number entry. Each entry is a string "index-dn" stored in the properties PhoneNumber1 to
 * PhoneNumber38; its index picks a first or second speed-dial payload type and becomes the
 * abbreviation. On modify, the original and current entry lists are compared, and removed entries
 * are sent as deletes before new entries are sent as adds. validate rewrites the slots in place,
 * packing them together and ordering them by numeric index.
 */
package strata.pswitch.safari.feature;

import com.cedarpointcom.safariview2.common.SVRequest;
import com.packetcable.www.pcsp.i01.PcspObj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class SPCALL extends SimpleFeature {

   /**
    * Number of PhoneNumberN slots that the message builders and the list comparisons scan; they
    * ignore any slot above it.
    */
   public static int CALL_LIST_MAX = 38;
   /**
    * Splits an entry such as "12-5551234" into its abbreviation index and its directory number;
    * String.split reads it as a regex, in which a lone hyphen matches itself.
    */
   public static String SEPARATOR = "-";

   @Override
   protected Object getActivateMessage(FeatureMember instance) {
      ArrayList returnList = new ArrayList();
      StringBuffer command = new StringBuffer(100);
      command.append(getPreFeatureListXML(instance));
      command.append("<ListOfCallFeatures>");
      command.append("<Cf" + instance.getFeatureCode() + ">");
      command.append("<Subscribed>true</Subscribed>");
      command.append("<AdminStatus>1</AdminStatus>");
	  // UserParams is left out when the member has no properties; if every property is a phone
	  // number, an empty UserParams element is still written.
	  if (instance.getProperties().size() > 0) {
			command.append("<UserParams>");
			for(java.util.Iterator i = instance.getProperties().iterator(); i.hasNext(); ) {
				FeaturePropertyMember p = (FeaturePropertyMember) i.next();
				// Phone numbers are sent as separate speed-dial requests below.
				if(p.getName().startsWith("PhoneNumber")) {
					continue;
				}
				// Each property name becomes the element name, and only the value is escaped.
				command.append("<" + p.getName() + ">" + escapeXml(p.getValue()) + "</" + p.getName() + ">");
			}
			command.append("</UserParams>");
		}
      command.append("</Cf" + instance.getFeatureCode() + ">");
      command.append("</ListOfCallFeatures>");
      command.append(getPostFeatureListXML(instance));
      PcspObj pcspObjIn = new PcspObj();
      pcspObjIn.setEntityName("PcspService");
      pcspObjIn.setCmdStatus(1);
      pcspObjIn.setXmlEncoding(command.toString());
      returnList.add(pcspObjIn);
      // Slots are read by number rather than from the property collection, so empty slots are
      // skipped and the requests follow slot order.
      for(int i = 1; i <= CALL_LIST_MAX; i++) {
    	  if (StringUtil.isEmpty(instance.getPropertyValue("PhoneNumber" + i))) {
    		  continue;
    	  }
    	  SVRequest reqParam = new SVRequest();
    	  reqParam.setReqAction("addCallFeatures");
    	  // Each request goes to the device named by the targetSafariAddress property of the
    	  // member's switch summary.
    	  reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
    	  reqParam.setReqType("SubscriberVDO");
    	  reqParam.setReqCategory("CONFIG");
    	  // Example: "12-5551234" splits into ["12", "5551234"]; 12 is above 9, so the payload is
    	  // FeatureSpd2AddDn with abbr 12 and RemoteDN 5551234, while "3-5559876" gives
    	  // FeatureSpd1AddDn.
    	  String[] parts = instance.getPropertyValue("PhoneNumber" + i).split(SEPARATOR);
    	  String type = "";
    	  String index = "";
    	  String dn = "";
    	  if (parts != null && parts.length >= 2) {
    		  // A non-numeric index makes Integer.parseInt throw NumberFormatException, which
    		  // propagates out of this method.
    		  if (Integer.parseInt(parts[0].trim()) <= 9) {
    			  type = "FeatureSpd1AddDn";
    		  }
    		  else {
    			  type = "FeatureSpd2AddDn";
    		  }
    		  index = escapeXml(parts[0].trim());
    		  dn = escapeXml(parts[1].trim());
    	  }          	
    	  StringBuffer payload = new StringBuffer();
    	  payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	  payload.append("<" + type + ">");
    	  payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
    	  payload.append("    <RemoteDN>"+dn+"</RemoteDN>");
    	  payload.append("    <abbr>"+index+"</abbr>");
    	  payload.append("</" + type + ">");
    	  reqParam.setPayload(payload.toString());
    	  returnList.add(reqParam);
      }
      // toArray already returns Object[], so the cast only makes clear the array type that callers
      // receive.
      return (Object[])returnList.toArray();
   }

   @Override
   protected Object getModifyMessage(FeatureMember instance) {
      ArrayList returnList = new ArrayList();
      returnList.add(super.getModifyMessage(instance));
      
      Collection dels = getDNListDeletes(instance);
      for (Iterator iter = dels.iterator(); iter.hasNext(); ) {
    	  String value = (String) iter.next();
    	  SVRequest reqParam = new SVRequest();
    	  // The payload has the same element layout as an add; only the request action marks it as
    	  // a removal.
    	  reqParam.setReqAction("deleteCallFeatures");
    	  reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
    	  reqParam.setReqType("SubscriberVDO");
    	  reqParam.setReqCategory("CONFIG");
    	  String[] parts = value.split(SEPARATOR);
    	  String type = "";
    	  String index = "";
    	  String dn = "";
    	  if (parts != null && parts.length >= 2) {
    		  if (Integer.parseInt(parts[0].trim()) <= 9) {
    			  type = "FeatureSpd1AddDn";
    		  }
    		  else {
    			  type = "FeatureSpd2AddDn";
    		  }
    		  index = escapeXml(parts[0].trim());
    		  dn = escapeXml(parts[1].trim());
    	  }          	
    	  StringBuffer payload = new StringBuffer();
    	  payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	  payload.append("<" + type + ">");
    	  payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
    	  payload.append("    <RemoteDN>"+dn+"</RemoteDN>");
    	  payload.append("    <abbr>"+index+"</abbr>");
    	  payload.append("</" + type + ">");
    	  reqParam.setPayload(payload.toString());
    	  returnList.add(reqParam);
      }
      
      Collection adds = getDNListAdds(instance);
      for (Iterator iter = adds.iterator(); iter.hasNext(); ) {
    	  String value = (String) iter.next();
    	  SVRequest reqParam = new SVRequest();
    	  reqParam.setReqAction("addCallFeatures");
    	  reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
    	  reqParam.setReqType("SubscriberVDO");
    	  reqParam.setReqCategory("CONFIG");
    	  String[] parts = value.split(SEPARATOR);
    	  String type = "";
    	  String index = "";
    	  String dn = "";
    	  if (parts != null && parts.length >= 2) {
    		  if (Integer.parseInt(parts[0].trim()) <= 9) {
    			  type = "FeatureSpd1AddDn";
    		  }
    		  else {
    			  type = "FeatureSpd2AddDn";
    		  }
    		  index = escapeXml(parts[0].trim());
    		  dn = escapeXml(parts[1].trim());
    	  }          	
    	  StringBuffer payload = new StringBuffer();
    	  payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	  payload.append("<" + type + ">");
    	  payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
    	  payload.append("    <RemoteDN>"+dn+"</RemoteDN>");
    	  payload.append("    <abbr>"+index+"</abbr>");
    	  payload.append("</" + type + ">");
    	  reqParam.setPayload(payload.toString());
    	  returnList.add(reqParam);
      }
      
      return (Object[])returnList.toArray();
   }
   
   /**
    * Active and PhoneNumber1 are always required. Any other PhoneNumberN is required when slot N-1
    * or slot N holds a value, so the required set reaches one slot past the last filled entry:
    * with slots 1 and 2 filled, slots 1 to 3 are required and slot 4 is not.
    */
   @Override
   public boolean propertyIsRequired(PropertyDef propertyDef,
         FeatureMember instance) {
      String name = propertyDef.getName();
      if("Active".equals(name)) {
         return true;
      }
      // The text after the "PhoneNumber" prefix is taken as the slot number, so every property
      // name other than Active is expected to start with that prefix.
      String subIndex = name.substring(new String("PhoneNumber").length());
      int index = NumberUtil.getInt(subIndex);
      if (index == 1) {
         return true;
      }
      if (!StringUtil.isEmpty(instance.getPropertyValue("PhoneNumber" + (index - 1)))) {
         // previous field was not empty, then define them all.
         return true;
      }
      // always return true if we are actually checking a field with data.
      if(!StringUtil.isEmpty(instance.getPropertyValue(name))) {
         return true;
      }
      return false;
   }

   @Override
   public void checkRequiredProperties(FeatureMember instance)
         throws RuleViolationException {
      int actionType;
      try {
         actionType = instance.getAction().getActionTypeCode();
      }
      catch (NullPointerException npe) {
         // A NullPointerException, such as from a member with no action, falls back to action type
         // 3, which returns before any check.
         actionType = 3;
      }

      if (actionType == 2 || actionType == 3) {
         return;
      }

      for(java.util.Iterator i = instance.getProperties().iterator(); i.hasNext(); ) {
         Property p = (Property) i.next();

         if (p.valueEquals("")) {
            continue;
         }
      }
   }
   
   /**
    * Returns the entries found in the original member's slots but not in the current slots. Whole
    * strings are compared, so changing "2-5557777" to "2-5558888" makes the old string a delete.
    * With no action, the list is empty.
    */
   protected Collection getDNListDeletes(FeatureMember instance) {
	   ArrayList origList = new ArrayList();
	   ArrayList newList = new ArrayList();
	   ArrayList delList = new ArrayList();
       FeatureAction fa = instance.getAction();
       if (fa != null) {
           FeatureMember origFm = fa.getOriginalFeatureMember();
           for (int i = 1; i <= CALL_LIST_MAX; i++) {
        	   String value = origFm.getPropertyValue("PhoneNumber" + i);
        	   if (!StringUtil.isEmpty(value)) {
        		   origList.add(value);
        	   }
           }
           for (int i = 1; i <= CALL_LIST_MAX; i++) {
        	   String value = instance.getPropertyValue("PhoneNumber" + i);
        	   if (!StringUtil.isEmpty(value)) {
        		   newList.add(value);
        	   }
           }
           // If a missing original entry appears more than once, each copy is added, so a delete
           // can repeat.
           for (Iterator iter = origList.iterator(); iter.hasNext(); ) {
        	   String value = (String) iter.next();
        	   if (!newList.contains(value)) {
        		   delList.add(value);
        	   }
           }
       }
	   return delList;
   }
   
   /**
    * Returns the current entries that are not among the original ones. Example: original
    * ["1-5551111", "2-5557777"] and current ["1-5551111", "2-5558888"] leave ["2-5558888"]. With
    * no action, the list is empty.
    */
   protected Collection getDNListAdds(FeatureMember instance) {
	   ArrayList origList = new ArrayList();
	   ArrayList newList = new ArrayList();
       FeatureAction fa = instance.getAction();
       if (fa != null) {
           FeatureMember origFm = fa.getOriginalFeatureMember();
           for (int i = 1; i <= CALL_LIST_MAX; i++) {
        	   String value = origFm.getPropertyValue("PhoneNumber" + i);
        	   if (!StringUtil.isEmpty(value)) {
        		   origList.add(value);
        	   }
           }
           for (int i = 1; i <= CALL_LIST_MAX; i++) {
        	   String value = instance.getPropertyValue("PhoneNumber" + i);
        	   if (!StringUtil.isEmpty(value)) {
        		   newList.add(value);
        	   }
           }
           for (Iterator iter = origList.iterator(); iter.hasNext(); ) {
        	   String value = (String) iter.next();
        	   // ArrayList.remove(Object) drops only the first equal element, so each original
        	   // entry cancels at most one matching current entry.
        	   if (newList.contains(value)) {
        		   newList.remove(value);
        	   }
           }
       }
	   return newList;
   }
   
   /**
    * Replaces the five XML special characters with entity references; String.valueOf turns a null
    * value into the text "null".
    */
   private static String escapeXml(Object value) {
      String s = String.valueOf(value);
      StringBuffer out = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&apos;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }

   /**
    * Rewrites the PhoneNumber slots in two passes. First, non-empty entries are packed into
    * consecutive slots starting at 1 and the remaining slots are cleared; then the packed entries
    * are rewritten in order of their numeric index.
    */
   @Override
   public void validate(FeatureMember instance) {
	   ArrayList dns = new ArrayList(); 
	   // Runs CALL_LIST_MAX+1 times, reading PhoneNumber1 through PhoneNumber39.
	   for (int i = 0; i < CALL_LIST_MAX+1; i++) {
		   String value = instance.getPropertyValue("PhoneNumber" + (i+1));
		   // An entry ending in the separator, such as "4-", has an index but no number, so it is
		   // dropped.
		   if (value.endsWith("-")) {
			   value = "";
		   }
		   if (!StringUtil.isEmpty(value)) {
			   dns.add(value);
		   }
	   }
	   // Let's sequence them back starting at 1.
	   int count = 1;
	   // Example: slots "2-5552222", "", "4-", "1-5551111" pack into slot 1 "2-5552222" and slot 2
	   // "1-5551111".
	   for (Iterator iter = dns.iterator(); iter.hasNext(); ) {
		   String value = (String) iter.next();
		   try {
			   instance.setPropertyValue("PhoneNumber" + count++, value);
		   } catch (PropertyTypeException e) {
			   Log.error(e,"Error setting DN Values for Call Screneing List.");
		   }
	   }
	   // Clears each slot from the first one past the packed entries up to CALL_LIST_MAX, so no
	   // old entry stays behind after packing; empty slots are skipped, and a
	   // PropertyTypeException here is ignored.
	   for (int i = count; i < CALL_LIST_MAX+1; i++) {
		   try {
			   if (StringUtil.isEmpty(instance.getPropertyValue("PhoneNumber" + i))) {
				   continue;
			   }
			   instance.setPropertyValue("PhoneNumber" + i, null);
		   } catch (PropertyTypeException e) {
		   }
	   }
	   // Maps each trimmed index to its full entry string, so the entries can be reordered by
	   // sorting only the indexes.
	   ArrayList indexes = new ArrayList();
	   HashMap fullValues = new HashMap();
	   for (int i = 0; i < CALL_LIST_MAX+1; i++) {
		   String value = instance.getPropertyValue("PhoneNumber" + (i+1));
		   String[] parts = value.split(SEPARATOR);
		   if (parts != null && parts.length >= 1 && !StringUtil.isEmpty(parts[0])) {
			   indexes.add(parts[0].trim());
			   fullValues.put(parts[0].trim(), value);
		   }
	   }
	   // Compares indexes as integers, so "3" sorts before "12", where a string sort would put
	   // "12" first.
	   Collections.sort(indexes, new Comparator() {
		   @Override
		   public int compare(Object o1, Object o2) {
			   int i1 = NumberUtil.getInt((String) o1);
			   int i2 = NumberUtil.getInt((String) o2);
			   return i1 - i2;
		   }
	   });
	   // Continuing the example, sorting gives indexes 1 then 2, so slot 1 becomes "1-5551111" and
	   // slot 2 becomes "2-5552222".
	   int counter = 1;
	   for (Iterator i = indexes.iterator(); i.hasNext(); ) {
		   String index = (String) i.next();
		   String value = (String) fullValues.get(index);
		   try {
			   instance.setPropertyValue("PhoneNumber" + counter++, value);
		   } catch (PropertyTypeException e) {
			   e.printStackTrace();
		   }
	   }
   }
   
}

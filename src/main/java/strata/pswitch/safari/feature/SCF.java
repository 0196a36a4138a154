package strata.pswitch.safari.feature;

import com.cedarpointcom.safariview2.common.SVRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Holds up to CALL_LIST_MAX From/To number pairs as properties FromNumber1/ToNumber1 through
 * FromNumber12/ToNumber12, with one switch request per pair.
 */
public class SCF extends SimpleFeature {
	/**
	 * This field is not final, and every loop and property name in this class depends on it.
	 */
	public static int CALL_LIST_MAX = 12;

	public SCF() {
	}


	/**
	 * The returned array holds the base message first, then one request per entry with a non-empty
	 * FromNumber.
	 */
	protected Object getActivateMessage(FeatureMember instance) {
		ArrayList returnList = new ArrayList();
		returnList.add( super.getActivateMessage(instance) );
		for ( int i=0; i < CALL_LIST_MAX; i++ ) {
			if ( !StringUtil.isEmpty( instance.getPropertyValue("FromNumber"+(i+1)))) {

				// Each From/To pair will be a separate SVRequest
				SVRequest  reqParam = new SVRequest();
				reqParam.setReqAction("addCallFeatures");
				reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
				reqParam.setReqType("SubscriberVDO");
				reqParam.setReqCategory("CONFIG");
				StringBuffer payload = new StringBuffer();
				payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				payload.append("<"+ getTypeString(instance)+">");
				payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
				payload.append("<RemoteDN>" + escapeXml(instance.getPropertyValue("FromNumber"+(i+1))) + "</RemoteDN>");
				payload.append("<ForwardDn>" + escapeXml(instance.getPropertyValue("ToNumber" + (i+1))) + "</ForwardDn>");
				payload.append("</"+ getTypeString(instance)+">");

				reqParam.setPayload(payload.toString());
				returnList.add( reqParam );
			}
		}
		return returnList.toArray();
	}


	/**
	 * Order of the result is the base message, then the deletes, then the adds. When only the
	 * ToNumber of a pair changes, the delete of the old pair is queued ahead of the add of the new
	 * one.
	 */
	protected Object getModifyMessage(FeatureMember instance) {
		ArrayList returnList = new ArrayList();
		returnList.add( super.getModifyMessage(instance) );

		Collection dels = getDNListDeletes( instance );
		for ( Iterator iter = dels.iterator(); iter.hasNext(); ) {
			String[] values = (String[]) iter.next();

			// Each removed From/To pair will be a separate SVRequest
			SVRequest  reqParam = new SVRequest();
			reqParam.setReqAction("deleteCallFeatures");
			reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
			reqParam.setReqType("SubscriberVDO");
			reqParam.setReqCategory("CONFIG");
			StringBuffer payload = new StringBuffer();
			payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			payload.append("<"+ getTypeString(instance)+">");
			payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
			payload.append("<RemoteDN>" + escapeXml(values[0]) + "</RemoteDN>");
			payload.append("<ForwardDn>" + escapeXml(values[1]) + "</ForwardDn>");
			payload.append("</"+ getTypeString(instance)+">");
			reqParam.setPayload(payload.toString());
			returnList.add( reqParam );
		}

		Collection adds = getDNListAdds( instance );
		int i=0;
		for ( Iterator iter = adds.iterator(); iter.hasNext(); i++ ) {
			String[] values = (String[]) iter.next();

			// Each added From/To pair will be a separate SVRequest
			SVRequest  reqParam = new SVRequest();
			reqParam.setReqAction("addCallFeatures");
			reqParam.setDeviceId(instance.getSwitchSummary().getProperty("targetSafariAddress"));
			reqParam.setReqType("SubscriberVDO");
			reqParam.setReqCategory("CONFIG");
			StringBuffer payload = new StringBuffer();
			payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			payload.append("<"+ getTypeString(instance)+">");
			payload.append("    <SubscriberNumber>"+instance.getStation().getDirectoryNumber()+"</SubscriberNumber>");
			payload.append("<RemoteDN>" + escapeXml(values[0]) + "</RemoteDN>");
			payload.append("<ForwardDn>" + escapeXml(values[1]) + "</ForwardDn>");
			payload.append("</"+ getTypeString(instance)+">");
			reqParam.setPayload(payload.toString());
			returnList.add( reqParam );
		}

		return returnList.toArray();
	}

	/**
	 * Determines whether a FromNumber/ToNumber property is required. An
	 * entry is required if it has a value, if it is the first entry, or if
	 * the previous entry is completely filled in. All other properties are
	 * required.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		String name = propertyDef.getName();
		if ( name.startsWith("ToNumber") ) {
			if ( !StringUtil.isEmpty(instance.getPropertyValue(name)) )
				return true;

			// "ToNumber" is 8 characters, so "ToNumber3" gives index 3.
			int index = NumberUtil.getInt( name.substring(8) );
			// the first entry is always required
			if ( index == 1 )
				return true;
			// Entry n becomes required only once entry n-1 has both numbers. For example,
			// ToNumber4 stays optional while FromNumber3 or ToNumber3 is empty.
			if ( StringUtil.isEmpty(instance.getPropertyValue("FromNumber"+(index-1))) || StringUtil.isEmpty(instance.getPropertyValue("ToNumber"+(index-1))) )
				return false;
			return true;

		} else if ( name.startsWith("FromNumber") ) {
			if ( !StringUtil.isEmpty(instance.getPropertyValue(name)) )
				return true;

			// "FromNumber" is 10 characters, so "FromNumber12" gives index 12.
			int index = NumberUtil.getInt( name.substring(10) );
			// the first entry is always required
			if ( index == 1 )
				return true;
			if ( StringUtil.isEmpty(instance.getPropertyValue("FromNumber"+(index-1))) || StringUtil.isEmpty(instance.getPropertyValue("ToNumber"+(index-1))) )
				return false;
			return true;
		}
		// all other properties default to true
		return true;
	}


	/**
	 * Property check for this feature. Empty values are not rejected here.
	 */
	public void checkRequiredProperties(FeatureMember instance)
	throws RuleViolationException {
		int actionType;
		try {
			actionType = instance.getAction().getActionTypeCode();
		} catch (NullPointerException npe) {
			// As in the base check, a missing action counts as type 3 and is skipped. For other
			// types the loop below never throws.
			actionType = 3;
		}

		// action types 2 and 3 skip the property check
		if (actionType == 2 || actionType == 3) {
			return;
		}

		for (Iterator i = instance.getProperties().iterator(); i.hasNext();) {
			Property p = (Property) i.next();

			if (p.valueEquals("")) {
			}
		}
	}

	/**
	 * Helper routine to figure out which DN's need to be deleted from the
	 * switch. This method looks at the difference between the current
	 * featuremember and the original featuremember records.
	 */
	protected Collection getDNListDeletes(FeatureMember instance) {
		// Returns the original pairs with no exact From and To match among the current pairs. For
		// example, original {A->B, C->D} and current {A->B, C->E} give the delete {C->D}.
		ArrayList origList = new ArrayList();
		ArrayList newList = new ArrayList();

		FeatureAction fa = instance.getAction();
		// With no action, both lists stay empty and nothing is deleted.
		if (fa != null) {
			FeatureMember origFm = fa.getOriginalFeatureMember();
			for ( int i=0; i<CALL_LIST_MAX; i++ ) {
				String[] values = new String[2];
				values[0] = origFm.getPropertyValue("FromNumber"+(i+1));
				values[1] = origFm.getPropertyValue("ToNumber"+(i+1));
				if ( !StringUtil.isEmpty(values[0]) )
					origList.add(values);
			}

			for ( int i=0; i<CALL_LIST_MAX; i++ ) {
				String[] values = new String[2];
				values[0] = instance.getPropertyValue("FromNumber"+(i+1));
				values[1] = instance.getPropertyValue("ToNumber"+(i+1));
				if ( !StringUtil.isEmpty(values[0]) )
					newList.add(values);
			}
			for ( Iterator iter = origList.iterator(); iter.hasNext(); ) {
				String[] oldValues = (String[]) iter.next();
				for ( Iterator iter2 = newList.iterator(); iter2.hasNext(); ) {
					String[] newValues = (String[]) iter2.next();
					// Both numbers must match, so changing only the ToNumber turns the old pair
					// into a delete.
					if ( newValues[0].equals(oldValues[0]) &&  newValues[1].equals(oldValues[1])) {
						// The old and new match, remove it from the list of deletes
						iter.remove();
						break;
					}
				}
			}
		}

		return origList;
	}

	/**
	 * Helper routine to figure out which DN's need to be added to the
	 * switch, by comparing the current and original featuremember records.
	 */
	protected Collection getDNListAdds(FeatureMember instance) {
		// This mirrors getDNListDeletes but returns the current pairs left over. In the same
		// example the add is {C->E}.
		ArrayList origList = new ArrayList();
		ArrayList newList = new ArrayList();

		FeatureAction fa = instance.getAction();
		if (fa != null) {
			FeatureMember origFm = fa.getOriginalFeatureMember();
			for ( int i=0; i<CALL_LIST_MAX; i++ ) {
				String[] values = new String[2];
				values[0] = origFm.getPropertyValue("FromNumber"+(i+1));
				values[1] = origFm.getPropertyValue("ToNumber"+(i+1));
				if ( !StringUtil.isEmpty(values[0]) )
					origList.add(values);
			}

			for ( int i=0; i<CALL_LIST_MAX; i++ ) {
				String[] values = new String[2];
				values[0] = instance.getPropertyValue("FromNumber"+(i+1));
				values[1] = instance.getPropertyValue("ToNumber"+(i+1));
				if ( !StringUtil.isEmpty(values[0]) )
					newList.add(values);
			}
			for ( Iterator iter = origList.iterator(); iter.hasNext(); ) {
				String[] oldValues = (String[]) iter.next();
				for ( Iterator iter2 = newList.iterator(); iter2.hasNext(); ) {
					String[] newValues = (String[]) iter2.next();
					if ( newValues[0].equals(oldValues[0]) &&  newValues[1].equals(oldValues[1])) {
						// The old and new match, remove it from the list of adds
						iter2.remove();
						break;
					}
				}
			}
		}
		return newList;
	}

	public void validate(FeatureMember instance) throws RuleViolationException {
		// 1. make sure, to number can't be same as the from number.
		// 2. From Numbers must all be unique.
		// 3. if ToNumber is filled out, FromNumber also filled out.
		// 4. Make sure the properties are filled in contiguously.
		ArrayList fromNums = new ArrayList();
		ArrayList toNums = new ArrayList();
		// The loop reads entries 1 through CALL_LIST_MAX+1.
		for ( int i=0; i<CALL_LIST_MAX+1; i++ ) {

			String fromValue = instance.getPropertyValue("FromNumber"+(i+1));
			if ( !StringUtil.isEmpty(fromValue) ) {
				// A repeated FromNumber is dropped together with its ToNumber, and that ToNumber
				// is not compared.
				if ( !fromNums.contains(fromValue) ) {
					fromNums.add( fromValue );

					String toValue = instance.getPropertyValue("ToNumber"+(i+1));
					// toNums stays index-aligned with fromNums because both are appended together.
					toNums.add(toValue);
					if ( fromValue.equals(toValue) )
						throw new RuleViolationException(new FeatureActionMsg("FROM_TO_CANT_BE_SAME", new String[] {instance.getFeature().getAbbreviation()}));
				} //If it is a duplicate just ignore it.
			} else {
				String toValue = instance.getPropertyValue("ToNumber"+(i+1));
				if ( !StringUtil.isEmpty(toValue) ) {
					throw new RuleViolationException(new FeatureActionMsg("FROM_TO_BOTH_NEEDED", new String[] { instance.getFeature().getAbbreviation()}));
				}
			}
		}
		// strip out blank and "repopulate" the entire FromNum... ToNum... set
		// If the end user adds a bunch of blank lines this will strip them out.
		int count=1;
		// The loop compacts the kept pairs into slots starting at 1. For example, entries 1 A->B,
		// 2 blank, 3 C->D become 1 A->B, 2 C->D.
		for ( Iterator iter=fromNums.iterator(); iter.hasNext(); ) {
			String value = (String) iter.next();
			try {
				instance.setPropertyValue("FromNumber"+count, value);
				instance.setPropertyValue("ToNumber"+count, (String) toNums.get(count-1) );
				// count advances only after both properties of a slot are set.
				count++;
			} catch (PropertyTypeException e) {
				Log.error(e, "Error setting PhoneNumber Values for  SCF.");
			}
		}
		// Now ensure any remaining fields are truly null
		for ( int i=count; i<CALL_LIST_MAX + 1; i++ ) {
			try {
				// Checking only FromNumber is enough here, because a slot with a ToNumber but no
				// FromNumber was already rejected above. Failures are ignored.
				if ( !StringUtil.isEmpty(instance.getPropertyValue("FromNumber"+i)) ) {
					instance.setPropertyValue("FromNumber"+i, null );
					instance.setPropertyValue("ToNumber"+i, null);
				}
			} catch (PropertyTypeException e) {
			}
		}
		// The base rules see the compacted values.
		super.validate(instance);
	}

	private String getTypeString(FeatureMember instance) {
		return "FeatureScfAddDn";
	}

	/**
	 * Escapes the five XML special characters. A null value is returned as null.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}

/*
 * Manages a list of up to CALL_LIST_MAX entries held in numbered properties DNn, RingPatternn and
 * CwPatternn. validate compacts the list: empty and repeated DNs are dropped and the rest
 * renumbered from 1. Activation sends the superclass message plus one addCallFeatures request per
 * filled slot. A modify compares the action's original member with the current one by DN, and
 * sends deleteCallFeatures requests for DNs that disappeared, then addCallFeatures requests for
 * DNs that are new. propertyIsRequired makes each slot required once the slot before it is fully
 * filled.
 */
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

public class DRCW extends SimpleFeature {

    /**
     * Number of slots; the property suffixes run from 1 to this value.
     */
    public static int CALL_LIST_MAX = 12;

    /**
     * Returns an Object array whose element 0 is the superclass activation message, followed by
     * one SVRequest per slot with a non-empty DN, in slot order. For example, if DN1 and DN3 are
     * filled, the array has 3 elements.
     */
    protected Object getActivateMessage(FeatureMember instance) {
        ArrayList returnList = new ArrayList();
        returnList.add(super.getActivateMessage(instance));

        for (int i = 0; i < CALL_LIST_MAX; i++) {
            if (!StringUtil.isEmpty(instance.getPropertyValue("DN" + (i + 1)))) {
            	SVRequest reqParam = new SVRequest();
                reqParam.setReqAction("addCallFeatures");
                // The target device comes from the switch summary's targetSafariAddress property,
                // not from the member.
                reqParam.setDeviceId( instance.getSwitchSummary().getProperty(
                                "targetSafariAddress"));
                reqParam.setReqType("SubscriberVDO");
                reqParam.setReqCategory("CONFIG");
                StringBuffer payload = new StringBuffer();
                payload.append(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

                payload.append("<" + this.getTypeString(instance) + ">");
                // The subscriber number is the station's directory number; each request carries
                // one remote DN with the ring and call-waiting patterns from the same slot.
                payload.append("    <SubscriberNumber>" +
                               instance.getStation().getDirectoryNumber() +
                               "</SubscriberNumber>");
                payload.append("<RemoteDN>" +
                               instance.getPropertyValue("DN" + (i + 1)) +
                               "</RemoteDN>");
                payload.append("<ringPattern>" +
                               instance.getPropertyValue("RingPattern" + (i + 1)) +
                               "</ringPattern>");
                payload.append("<cwPattern>" +
                               instance.getPropertyValue("CwPattern" + (i + 1)) +
                               "</cwPattern>");
                payload.append("</" + this.getTypeString(instance) + ">");
                reqParam.setPayload(payload.toString());

              returnList.add(reqParam);
            }

        }

        return returnList.toArray();
    }
    
    /**
     * Builds an Object array of the superclass modify message, then all delete requests, then all
     * add requests. Entries are matched by DN alone, so a DN kept in the list whose RingPattern or
     * CwPattern changed produces neither a delete nor an add here.
     */
    protected Object getModifyMessage(FeatureMember instance) {
        ArrayList returnList = new ArrayList();
        returnList.add(super.getModifyMessage(instance));

        /*
         * Delete the entries whose DN is no longer in the list.
         */
        Collection dels = getDNListDeletes(instance);
        Iterator iter = dels.iterator();
        while (iter.hasNext()) {
            // Each entry is {DN, RingPattern, CwPattern}, taken from the original member, so a
            // delete names the patterns that were stored before the change.
            String[] values = (String[])iter.next();
            SVRequest reqParam = new SVRequest();
            reqParam.setReqAction("deleteCallFeatures");
            reqParam.setDeviceId( instance.getSwitchSummary().getProperty(
                                "targetSafariAddress"));
            reqParam.setReqType("SubscriberVDO");
            reqParam.setReqCategory("CONFIG");
            StringBuffer payload = new StringBuffer();
            payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            payload.append("<" + this.getTypeString(instance) + ">");
            payload.append("    <SubscriberNumber>" +
                           instance.getStation().getDirectoryNumber() +
                           "</SubscriberNumber>");
            payload.append("<RemoteDN>" + values[0] + "</RemoteDN>");
            payload.append("<ringPattern>" + values[1] + "</ringPattern>");
            payload.append("<cwPattern>" +
                           values[2] + "</cwPattern>");
            payload.append("</" + this.getTypeString(instance) + ">");
            reqParam.setPayload(payload.toString());


            returnList.add(reqParam);
        }

        /*
         * We add the new ones after the deletes.
         */
        int i = 0;
        Collection adds = getDNListAdds(instance);
        iter = adds.iterator();
        while (iter.hasNext()) {
            // Each entry has the same {DN, RingPattern, CwPattern} layout, taken from the current
            // member.
            String[] values = (String[])iter.next();
            SVRequest reqParam = new SVRequest();
            reqParam.setReqAction("addCallFeatures");
            reqParam.setDeviceId( instance.getSwitchSummary().getProperty(
                                "targetSafariAddress"));
            reqParam.setReqType("SubscriberVDO");
            reqParam.setReqCategory("CONFIG");
            StringBuffer payload = new StringBuffer();
            payload.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            payload.append("<" + this.getTypeString(instance) + ">");
            payload.append("    <SubscriberNumber>" +
                           instance.getStation().getDirectoryNumber() +
                           "</SubscriberNumber>");
            payload.append("<RemoteDN>" + values[0] + "</RemoteDN>");
            payload.append("<ringPattern>" + values[1] + "</ringPattern>");
            payload.append("<cwPattern>" +
                           values[2] + "</cwPattern>");
            payload.append("</" + this.getTypeString(instance) + ">");
            reqParam.setPayload(payload.toString());


            returnList.add(reqParam);
            i++;
        }

        return returnList.toArray();
    }

    /**
     * The three kinds of slot property share one rule for slot n: required if it already has a
     * value, if n is 1, or if DN, RingPattern and CwPattern of slot n-1 are all filled. For
     * example, with slot 1 complete and slot 2 empty, DN2 is required but DN3 is not. Properties
     * outside these families are always required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        String name = propertyDef.getName();
        // The index is parsed from the characters after the "DN" prefix, so "DN7" gives 7.
        if (name.startsWith("DN")) {
            // does the value have a value?  if so, it is required.
            if (!StringUtil.isEmpty(instance.getPropertyValue(name))) {
                return true;
            }

            // if property number is 1, it is required by default
            int index = NumberUtil.getInt(name.substring(2));
            if (index == 1) {
                return true;
            }

            // if all of the previous values are non-null, then it is required
            if (!StringUtil.isEmpty(instance.getPropertyValue("DN" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("RingPattern" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("CwPattern" + (index - 1)))) {
                return true;
            }
            return false;
        }
        else if (name.startsWith("RingPattern")) {
            // does the value have a value?  if so, it is required.
            if (!StringUtil.isEmpty(instance.getPropertyValue(name))) {
                return true;
            }

            // if property number is 1, it is required by default
            int index = NumberUtil.getInt(name.substring(
                "RingPattern".length()));
            if (index == 1) {
                return true;
            }

            // if all of the previous values are non-null, then it is required
            if (!StringUtil.isEmpty(instance.getPropertyValue("DN" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("RingPattern" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("CwPattern" + (index - 1)))) {
                return true;
            }
            return false;
        }
        else if (name.startsWith("CwPattern")) {
            // does the value have a value?  if so, it is required.
            if (!StringUtil.isEmpty(instance.getPropertyValue(name))) {
                return true;
            }

            // if property number is 1, it is required by default
            int index = NumberUtil.getInt(name.substring("CwPattern".length()));
            if (index == 1) {
                return true;
            }

            // if all of the previous values are non-null, then it is required
            if (!StringUtil.isEmpty(instance.getPropertyValue("DN" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("RingPattern" + (index - 1))) &&
                !StringUtil.isEmpty(instance.getPropertyValue("CwPattern" + (index - 1)))) {
                return true;
            }
            return false;

        }

        return true;
    }

    /**
     * For every slot whose DN is filled, its RingPattern and CwPattern must also be filled. The
     * message names the property by its name rather than its abbreviation. Action types 2 and 3,
     * including a missing action, skip the check.
     */
    public void checkRequiredProperties(FeatureMember instance) throws
        RuleViolationException {
        int actionType;
        try {
            // A null action surfaces as a NullPointerException and is treated as type 3, so
            // nothing is checked.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        if ((actionType != 2)
                && (actionType != 3)) {
            for (int i = 0; i < (CALL_LIST_MAX+1); i++) {
                String value = instance.getPropertyValue("DN" + (i + 1));
                if (!StringUtil.isEmpty(value)) {
                    // The pattern properties are fetched as Property objects, so a slot with a
                    // filled DN must have both pattern properties defined on the member.
                    Property prop = instance.getProperty("RingPattern" + (i + 1));
                    value = prop.getValue();
                    if (StringUtil.isEmpty(value)) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[] {prop.getName(),
                            instance.getFeatureCode()});

                        throw new RuleViolationException(msg);
                    }
                    prop = instance.getProperty("CwPattern" + (i + 1));
                    value = prop.getValue();
                    if (StringUtil.isEmpty(value)) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[] {prop.getName(),
                            instance.getFeatureCode()});
                        throw new RuleViolationException(msg);
                    }
                }
            }
        }
    }

    // Entries of the original list whose DN is no longer present.
    protected Collection getDNListDeletes(FeatureMember instance) {
        ArrayList origList = new ArrayList();
        ArrayList newList = new ArrayList();

        FeatureAction fa = instance.getAction();
        if (fa != null) {
            FeatureMember origFm = fa.getOriginalFeatureMember();

            // capture the orig list
            for (int i = 0; i < CALL_LIST_MAX; i++) {
                String values[] = new String[3];
                values[0] = origFm.getPropertyValue("DN" + (i + 1));
                values[1] = origFm.getPropertyValue("RingPattern" + (i + 1));
                values[2] = origFm.getPropertyValue("CwPattern" + (i + 1));
                if (!StringUtil.isEmpty(values[0])) {
                    origList.add(values);
                }
            }

            // capture the new List
            for (int i = 0; i < CALL_LIST_MAX; i++) {
                String values[] = new String[3];
                values[0] = instance.getPropertyValue("DN" + (i + 1));
                values[1] = instance.getPropertyValue("RingPattern" + (i + 1));
                values[2] = instance.getPropertyValue("CwPattern" + (i + 1));
                if (!StringUtil.isEmpty(values[0])) {
                    newList.add(values);
                }
            }
            // remove duplicates
            Iterator iter = origList.iterator();
            while (iter.hasNext()) {
                String[] oldValues = (String[])iter.next();
                Iterator iter2 = newList.iterator();
                while (iter2.hasNext()) {
                    String[] newValues = (String[])iter2.next();
                    // newValues[0] cannot be null here, because only entries with a non-empty DN
                    // were collected.
                    if (newValues[0].equals(oldValues[0])) {
                        // Removal goes through the outer iterator, so the original list can shrink
                        // while it is being walked.
                        iter.remove();
                        break; // inner loop
                    }
                }
            }
        }

        return origList;
    }

    // Entries of the new list whose DN was not in the original list.
    protected Collection getDNListAdds(FeatureMember instance) {
        ArrayList origList = new ArrayList();
        ArrayList newList = new ArrayList();

        FeatureAction fa = instance.getAction();
        if (fa != null) {
            FeatureMember origFm = fa.getOriginalFeatureMember();

            // capture the orig list
            for (int i = 0; i < CALL_LIST_MAX; i++) {
                String values[] = new String[3];
                values[0] = origFm.getPropertyValue("DN" + (i + 1));
                values[1] = origFm.getPropertyValue("RingPattern" + (i + 1));
                values[2] = origFm.getPropertyValue("CwPattern" + (i + 1));
                if (!StringUtil.isEmpty(values[0])) {
                    origList.add(values);
                }
            }

            // capture the new List
            for (int i = 0; i < CALL_LIST_MAX; i++) {
                String values[] = new String[3];
                values[0] = instance.getPropertyValue("DN" + (i + 1));
                values[1] = instance.getPropertyValue("RingPattern" + (i + 1));
                values[2] = instance.getPropertyValue("CwPattern" + (i + 1));
                if (!StringUtil.isEmpty(values[0])) {
                    newList.add(values);
                }
            }
            // remove duplicates
            Iterator iter = origList.iterator();
            while (iter.hasNext()) {
                String[] oldValues = (String[])iter.next();
                Iterator iter2 = newList.iterator();
                while (iter2.hasNext()) {
                    String[] newValues = (String[])iter2.next();
                    if (newValues[0].equals(oldValues[0])) {
                        // Only the first new entry with a matching DN is removed for each original
                        // entry, because of the break that follows.
                        iter2.remove();
                        break; // inner loop
                    }
                }
            }
        }

        return newList;
    }

    /**
     * Rewrites the slots before superclass validation runs, so later rules see a gap-free list.
     * Empty DNs are dropped, and a repeated DN keeps only its first occurrence and that slot's
     * patterns. For example, DN1=A, DN2 empty, DN3=B, DN4=A becomes DN1=A, DN2=B, and DN3 and DN4
     * are cleared.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {

        ArrayList dns = new ArrayList();
        ArrayList rps = new ArrayList();
        ArrayList cws = new ArrayList();

        // remove duplicates and save the values that remain
        for (int i = 0; i < (CALL_LIST_MAX+1); i++) {

            String value = instance.getPropertyValue("DN" + (i + 1));
            // remove any DN with null data
            if (!StringUtil.isEmpty(value)) {
                // remove duplicates
                if (!dns.contains(value)) {
                    // Duplicates are detected by exact string equality, so the same number written
                    // differently counts as distinct.
                    dns.add(value);

                    value = instance.getPropertyValue("RingPattern" + (i + 1));
                    rps.add(value);
                    value = instance.getPropertyValue("CwPattern" + (i + 1));
                    cws.add(value);
                }

            }
        }

        // Renumber the list
        int count = 1;
        Iterator iter = dns.iterator();
        while (iter.hasNext()) {
            String value = (String)iter.next();

            try {
                // Position count in the collected lists holds the patterns that belonged to the DN
                // now being written to slot count.
                instance.setPropertyValue("DN" + count, value);
                instance.setPropertyValue("RingPattern" + count,
                                          (String)rps.get(count - 1));
                instance.setPropertyValue("CwPattern" + count,
                                          (String)cws.get(count - 1));
                count++;
            } catch (PropertyTypeException e) {
                Log.error(e, "Error setting PhoneNumber Values for " +
                          " Virtual DNs.");
            }
        }

        // set the remaining values to null
        for (int i = count; i < (CALL_LIST_MAX+1); i++) {
            try {
                // Only the DN of each trailing slot is set to null; the RingPattern and CwPattern
                // of those slots are not touched here.
                if (!StringUtil.isEmpty(instance.getPropertyValue("DN" + i))) {
                    instance.setPropertyValue("DN" + i, null);
                }
            } catch (PropertyTypeException e) {
                // Should not happen.
            }
        }

        super.validate(instance);

    }

    /**
     * Every request uses the same payload root element, whatever the member.
     */
    private String getTypeString(FeatureMember instance) {

        return "FeatureDrcwAddDn";
    }

}

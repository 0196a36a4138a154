/*
 * Turns a feature member's numbered PhoneNumber/RingPattern properties into Safari XML and
 * validates them. validate first checks each leading phone number against the order's DN
 * inventory, ownership and existing usages. It then packs the filled numbers into the lowest slots
 * and hands off to the inherited validation. propertyIsRequired treats the numbered pairs as a
 * chain: a slot becomes required once the slot before it holds both a number and a ring pattern.
 * Every method reads and writes the same property names on the FeatureMember, so calling validate
 * before XML generation means the XML sees the packed slots.
 */
package strata.pswitch.safari.feature;

import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.Order;
import strata.common.service.log.Log;
import strata.common.service.sa.DNStatus;
import strata.common.service.sa.DNUsage;
import strata.util.NumberUtil;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

public class VN extends SimpleFeature {

    static final long serialVersionUID = -6217254720093069564L;

    /**
     * Writes exactly five VNData entries with VnIndex 0 to 4, taken from properties suffixed 1 to
     * 5. Each entry is written even when its phone number is empty.
     */
    @Override
    protected void appendFeaturePropertyMembers(StringBuffer pXML, FeatureMember pFeatureMember) {

        // Fill in the phone numbers for safari xml
        pXML.append("<UserParams>");
        pXML.append("<ListOfVN>");
        pXML.append("<VNData>");
        pXML.append("<VnIndex>0</VnIndex>");
        pXML.append("<VnDN>" + pFeatureMember.getPropertyValue("PhoneNumber1") + "</VnDN>");
        String tempRingPattern = pFeatureMember.getPropertyValue("RingPattern1");
        if (StringUtil.isEmpty(tempRingPattern)) {
            // An empty ring pattern is replaced with "r1_wt1" in the XML only. The stored property
            // is left unchanged.
            tempRingPattern = "r1_wt1";
        }
        pXML.append("<VnRingPattern>" + tempRingPattern + "</VnRingPattern>");
        pXML.append("</VNData>");
        pXML.append("<VNData>");
        pXML.append("<VnIndex>1</VnIndex>");
        pXML.append("<VnDN>" + pFeatureMember.getPropertyValue("PhoneNumber2") + "</VnDN>");
        tempRingPattern = pFeatureMember.getPropertyValue("RingPattern2");
        if (StringUtil.isEmpty(tempRingPattern)) {
            tempRingPattern = "r1_wt1";
        }
        pXML.append("<VnRingPattern>" + tempRingPattern + "</VnRingPattern>");
        pXML.append("</VNData>");
        pXML.append("<VNData>");
        pXML.append("<VnIndex>2</VnIndex>");
        pXML.append("<VnDN>" + pFeatureMember.getPropertyValue("PhoneNumber3") + "</VnDN>");
        tempRingPattern = pFeatureMember.getPropertyValue("RingPattern3");
        if (StringUtil.isEmpty(tempRingPattern)) {
            tempRingPattern = "r1_wt1";
        }
        pXML.append("<VnRingPattern>" + tempRingPattern + "</VnRingPattern>");
        pXML.append("</VNData>");
        pXML.append("<VNData>");
        pXML.append("<VnIndex>3</VnIndex>");
        pXML.append("<VnDN>" + pFeatureMember.getPropertyValue("PhoneNumber4") + "</VnDN>");
        tempRingPattern = pFeatureMember.getPropertyValue("RingPattern4");
        if (StringUtil.isEmpty(tempRingPattern)) {
            tempRingPattern = "r1_wt1";
        }
        pXML.append("<VnRingPattern>" + tempRingPattern + "</VnRingPattern>");
        pXML.append("</VNData>");
        pXML.append("<VNData>");
        pXML.append("<VnIndex>4</VnIndex>");
        pXML.append("<VnDN>" + pFeatureMember.getPropertyValue("PhoneNumber5") + "</VnDN>");
        tempRingPattern = pFeatureMember.getPropertyValue("RingPattern5");
        if (StringUtil.isEmpty(tempRingPattern)) {
            tempRingPattern = "r1_wt1";
        }
        pXML.append("<VnRingPattern>" + tempRingPattern + "</VnRingPattern>");
        pXML.append("</VNData>");
        pXML.append("</ListOfVN>");
        pXML.append("</UserParams>");

    }

    // We need to override this method since the numbers here show a chain.
    @Override
    public boolean propertyIsRequired(PropertyDef pPropertyDef, FeatureMember pFeatureMember) {

        String propertyName = pPropertyDef.getName();
        // Numbered slots build a chain. A slot with a value is always required, slot 1 is always
        // required, and slot n is required when slot n-1 has both its number and its ring pattern.
        if (propertyName.startsWith("PhoneNumber")) {
            if (!StringUtil.isEmpty(pFeatureMember.getPropertyValue(propertyName))) {
                return true;
            }
            // Both "PhoneNumber" and "RingPattern" are 11 characters long, so substring(11) yields
            // the slot number. For example, with PhoneNumber2 and RingPattern2 set, an empty
            // PhoneNumber3 gives 3, looks at slot 2, and is required.
            int number = NumberUtil.getInt(propertyName.substring(11));
            if (number == 1) {
                return true;
            }
            if (!StringUtil.isEmpty(pFeatureMember.getPropertyValue("PhoneNumber" + (number - 1)))
                    && !StringUtil.isEmpty(pFeatureMember.getPropertyValue("RingPattern" + (number - 1)))) {
                return true;
            }
            return false;
        } else if (propertyName.startsWith("RingPattern")) {
            if (!StringUtil.isEmpty(pFeatureMember.getPropertyValue(propertyName))) {
                return true;
            }
            int number = NumberUtil.getInt(propertyName.substring(11));
            if (number == 1) {
                return true;
            }
            if (!StringUtil.isEmpty(pFeatureMember.getPropertyValue("PhoneNumber" + (number - 1)))
                    && !StringUtil.isEmpty(pFeatureMember.getPropertyValue("RingPattern" + (number - 1)))) {
                return true;
            }
            return false;
        } else {
            // Any property outside the two numbered families is required.
            return true;
        }
    }

    // Required properties are not enforced for this feature.
    @Override
    public void checkRequiredProperties(FeatureMember pFeatureMember) throws RuleViolationException {
        int orderType;
        try {
            // A missing action surfaces as a NullPointerException and is treated as action type 3.
            // Either way the method returns without throwing, so no required-property check
            // happens here.
            orderType = pFeatureMember.getAction().getActionTypeCode();
        } catch (java.lang.NullPointerException e) {
            orderType = 3;
        }

        if ((orderType != 2) && (orderType != 3)) {
            return;
        }

    }

    /**
     * The numbers are checked before compaction, so validateVirtualDNs sees the slots as the user
     * entered them.
     */
    @Override
    public void validate(FeatureMember pFeatureMember) throws RuleViolationException {
        // validate all numbers in properties phoneNumber1..5
        validateVirtualDNs(pFeatureMember);

        // Eliminate any blank VN property values in between
        ArrayList dnList = new ArrayList();
        ArrayList rpList = new ArrayList();
        // Collects each non-empty phone number with its ring pattern, in slot order, so gaps
        // disappear. For example, numbers in slots 1 and 3 become list entries 0 and 1.
        for (int i = 0; i < 6; i++) {
            String tStrValue = pFeatureMember.getPropertyValue("PhoneNumber" + (i + 1));
            if (!StringUtil.isEmpty(tStrValue)) {
                dnList.add(tStrValue);
                tStrValue = pFeatureMember.getPropertyValue("RingPattern" + (i + 1));
                rpList.add(tStrValue);
            }
        }

        // Set the processed DNs in the property for VN
        int count = 1;
        Iterator iter = dnList.iterator();
        while (iter.hasNext()) {
            String dnNumber = (String) iter.next();
            try {
                pFeatureMember.setPropertyValue("PhoneNumber" + count, dnNumber);
                pFeatureMember.setPropertyValue("RingPattern" + count, (String) rpList.get(count - 1));
                // count only advances after both setters succeed, so a failed write leaves that
                // slot to be reused by the next number.
                count++;
            } catch (PropertyTypeException e) {
                Log.error(e, "Error setting PhoneNumber Values for  Virtual DNs.");
            }
        } // while

        // Clean the property value that was not used
        for (int i = count; i < 6; i++) {
            // Clears the leftover phone numbers from slot count up to slot 5. For example, with
            // two numbers packed, count is 3 and PhoneNumber3 to 5 are set to null. Failures are
            // ignored.
            try {
                if (!StringUtil.isEmpty(pFeatureMember.getPropertyValue("PhoneNumber" + i))) {
                    pFeatureMember.setPropertyValue("PhoneNumber" + i, null);
                }
            } catch (PropertyTypeException e) {
            }
        }

        // The inherited validation runs on the compacted values.
        super.validate(pFeatureMember);

    }

    /**
     * Throws a RuleViolationException through throwRuleViolation or the assert helpers when a
     * number fails a check. It skips everything when there is no order, for switch-synch orders,
     * and for deactivation.
     */
    protected void validateVirtualDNs(FeatureMember pFeatureMember) throws RuleViolationException {
        Order tOrder = pFeatureMember.getOrder();
        if (tOrder == null) {
            return;
        }

        // Don't validate the vns coming from switch synch
        if (tOrder.isSwitchSynchOrder()) {
            return;
        }

        // Don't validate any further if being deactivated.
        if (pFeatureMember.isBeingDeactivated()) {
            return;
        }

        String tStrValue;
        String[] strVNArray = new String[5];

        for (int i = 0; i < 5; i++) {
            strVNArray[i] = pFeatureMember.getPropertyValue("PhoneNumber" + (i + 1));
        } // for

        for (int i = 0; i < strVNArray.length; i++) {
            tStrValue = strVNArray[i];
            // Checking stops at the first empty slot, so only the leading run of filled numbers is
            // validated.
            if (StringUtil.isEmpty(tStrValue)) {
                return; // empty phoneDN
            }

            DNStatus tDNStatus = tOrder.getDNStatus(tStrValue, pFeatureMember.getPkSwitch());
            // Each number must be in inventory and belong to the member's customer before its
            // usages are examined.
            if (!tDNStatus.isInInventory()) {
                throwRuleViolation("VLD_SAFARI_VN_NOT_FOUND", new String[]{tStrValue});
            }
            // ensure it is assigned to me
            assertTrue(tDNStatus.getPKCustomer().equals(pFeatureMember.getPkCustomer()), "VLD_NO_OWN", new String[]{tStrValue});

            // loop over tDNStatus.getUsages() and make sure either I have it
            // with the same feature code or no one else uses it
            String tMyFeatureCode = pFeatureMember.getFeatureCode().intern();
            Integer tMyUID = pFeatureMember.getStation().getUID();
            int tMyKeyNum = pFeatureMember.getKeyNumber();
            Iterator tEnumUsages = tDNStatus.getUsages().iterator();
            while (tEnumUsages.hasNext()) {
                DNUsage tUsage = (DNUsage) tEnumUsages.next();
                // Feature codes are interned so the == and != checks below compare content. String
                // literals such as "DN" and "VN" are interned by the language too.
                String tUsageFeatureCode = tUsage.getFeatureCode().intern();
                // A usage on the same station UID and key number with the same feature code is
                // this member's own, so it is skipped.
                if (tMyUID.equals(tUsage.getStationUID()) && tMyKeyNum == tUsage.getKeyNumber()) {
                    if (tMyFeatureCode == tUsageFeatureCode) {
                        continue; // it's me who uses it
                    }
                }
                // A usage with another feature code always collides, and DN or VN
                // numbers may never be shared.
                boolean tCollision = (tMyFeatureCode != tUsageFeatureCode
                        || (tMyFeatureCode == "DN" || tMyFeatureCode == "VN"));
                // A persistent usage reports a conflict naming the other station and feature. A
                // non-persistent one reports that the number is already in an order.
                if (tUsage.isPersistent()) {
                    assertFalse(tCollision, "VLD_DN_CONFLICT", new String[]{String.valueOf(tUsage.getStationUID()), String.valueOf(tStrValue), tUsageFeatureCode});
                } else {
                    assertFalse(tCollision, "VLD_DN_IN_ORDER", new String[]{tStrValue});
                }
            } // while usages
        } // for
    }
}

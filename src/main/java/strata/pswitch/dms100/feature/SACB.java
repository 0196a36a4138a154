/*
 * Appends the SACB parameters to a switch command from the STATUS, SACBCC, SACBPIN and SACBSUS
 * properties, in that order. Each non-empty one is followed by a space, and null or empty ones are
 * skipped.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureMember;

/**
 * <h3>DMS-100 Switch API Library SACB class.</h3>
 * 
 * <p>
 * This feature requires the override of information for the SACBCC property.
 * </p>
 */

public class SACB extends SimpleFeature {
    @Override
    protected void appendFeaturePropertyMembers(StringBuffer sb, FeatureMember fm) {
        if (fm.getPropertyValue("STATUS") != null && !fm.getPropertyValue("STATUS").equals("")) {
            sb.append(fm.getPropertyValue("STATUS") + " ");
        }

        if (fm.getPropertyValue("SACBCC") != null && !fm.getPropertyValue("SACBCC").equals("")) {
            StringBuffer temp = new StringBuffer(fm.getPropertyValue("SACBCC").toUpperCase());
            BOCollection verify = new BOCollection();
            verify.add("IDDD");
            verify.add("I800");
            verify.add("I900");
            verify.add("I976");
            verify.add("LDAS");
            verify.add("TDAS");
            verify.add("OPRA");
            verify.add("SPEC");
            verify.add("TOLL");
            verify.add("ZROM");
            verify.add("FPB");

            // Unless the upper-cased SACBCC contains ALL or NONE, each listed code that appears in
            // it as a substring is appended, followed by a closing "$". For example, "toll,iddd"
            // yields IDDD and TOLL, then "$". If both ALL and NONE appear, ALL is written.
            if (temp.indexOf("ALL") < 0 && temp.indexOf("NONE") < 0) {
                java.util.Iterator iter = verify.iterator();

                while (iter.hasNext()) {
                    String code = iter.next().toString();

                    if (temp.indexOf(code) >= 0) {
                        sb.append(code + " ");
                    }
                }
                sb.append("$ ");
            } else {
                if (temp.indexOf("ALL") >= 0) {
                    sb.append("ALL ");
                } else {
                    sb.append("NONE ");
                }
            }
        }

        if (fm.getPropertyValue("SACBPIN") != null && !fm.getPropertyValue("SACBPIN").equals("")) {
            sb.append(fm.getPropertyValue("SACBPIN") + " ");
        }

        if (fm.getPropertyValue("SACBSUS") != null && !fm.getPropertyValue("SACBSUS").equals("")) {
            sb.append(fm.getPropertyValue("SACBSUS") + " ");
        }

    }
}

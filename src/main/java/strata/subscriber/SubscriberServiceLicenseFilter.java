/*
 * Removes property package SIDs whose required license is inactive. It also offers direct checks
 * for the HSD and SelfCare licenses.
 */
package strata.subscriber;

import java.util.HashMap;

import org.apache.commons.lang.ArrayUtils;

import strata.common.service.license.ClientLicenseManager;
import strata.util.StringUtil;

public class SubscriberServiceLicenseFilter {

    private static String LICENSE_GROUP = "Service";
    private static String HSD_LICENSE_COMPONENT = "HSD";
    private static String SELFCARE_LICENSE_GROUP = "SelfCare";
    
    /**
     * Returns the input array, or a new shorter array once any entry is removed. A SID that is not
     * in the map, or that maps to null, is always kept.
     */
    public static Integer[] filter(Integer[] subscriberServiceDefPropertyTypePkgSids) {        
    		HashMap<Integer, String> map = new HashMap<Integer, String>();
    		// property package SID -> license key ("group" or "group:component"); null needs no license
    		map.put(1, null);
    		map.put(3, null);
    		map.put(14, null);
    		map.put(17, SELFCARE_LICENSE_GROUP);
    		map.put(19, LICENSE_GROUP+":"+HSD_LICENSE_COMPONENT);

        // After ArrayUtils.remove returns a shorter array, i is decremented so the element that
        // shifted into slot i is checked next. Example: for [1,17,19] with SelfCare inactive, 17
        // is removed at i=1, giving [1,19]. i returns to 1, so 19 is checked.
        for (int i = 0; i < subscriberServiceDefPropertyTypePkgSids.length; i++) {
            // Unboxing a null element would throw NullPointerException.
            int sid = subscriberServiceDefPropertyTypePkgSids[i];
            String licenseKey = map.get(sid);
            if (licenseKey != null) {
                // One part is checked as a group license; two parts are checked as a group plus
                // component.
                String[] licenseKeys = StringUtil.split(licenseKey,":");
                boolean licenseActive;
                if (licenseKeys.length > 1) {
                    String group = licenseKeys[0];
                    String component = licenseKeys[1];
                    licenseActive = ClientLicenseManager.getInstance().licenseActive(group,component);
                }
                else {
                    String group = licenseKeys[0];
                    licenseActive = ClientLicenseManager.getInstance().licenseActive(group);
                }
                if (!licenseActive) {
                    subscriberServiceDefPropertyTypePkgSids =(Integer[]) ArrayUtils.remove(subscriberServiceDefPropertyTypePkgSids, i);
                    i--;
                }
            }
        }
    	    
        return subscriberServiceDefPropertyTypePkgSids;
    }

    public static boolean isHsdLicensed() {
        return ClientLicenseManager.getInstance().licenseActive(LICENSE_GROUP, HSD_LICENSE_COMPONENT);
    }

    public static boolean isSelfCareLicensed() {
        return ClientLicenseManager.getInstance().licenseActive(SELFCARE_LICENSE_GROUP);
    }
}

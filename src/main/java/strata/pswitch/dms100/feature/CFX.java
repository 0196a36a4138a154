package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;

/**
 * Checks that the MDN keys covered by this feature are primary, after the inherited CfxFeature
 * checks.
 */
public class CFX extends CfxFeature
{

	static final long serialVersionUID = -5343785946538458182L;

	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);

		Station station = instance.getStation();
		// With no station or no MDN keys there is nothing to check, so validation passes.
		if (station == null) {
			return;
		}

		// Need to get the MDN numbers in use.
		List mdnKeyList = station.findKeys("MDN");
		if (mdnKeyList.isEmpty()) {
			return;
		}
		// The KEYLIST property limits which MDN keys are checked.
		String keyList = instance.getPropertyValue("KEYLIST");

		if (keyList.length() == 0) {
			// Without a keylist every MDN on the station must be primary,
			// so validation fails for any key that is not primary.
			Iterator i = mdnKeyList.iterator();
			while (i.hasNext()) {
				Key k = (Key) i.next();
				FeatureMember mdn = k.findFeatureMember("MDN");
				// Only an explicit "N" fails; any other PRIMARY value passes.
				assertFalse(mdn.getPropertyValue("PRIMARY").equals("N"), "VLD_CFX_MDNS", new String[] { instance
						.getFeatureCode() });
			}
		} else {
			// Keylist is a list of the subscribers keys to be included in the
			// service; it is walked in step with the MDN keys.
			try {
				// Merge walk. Both the MDN key list and the keylist tokens must be in ascending
				// key order, because the smaller side is always the one advanced. Example: keylist
				// "1 3 5" with MDN keys 1, 2, 5 checks keys 1 and 5.
				StringTokenizer st = new StringTokenizer(keyList);
				Iterator i = mdnKeyList.iterator();
				int curKeyListNum = Integer.parseInt(st.nextToken());
				Key curMDNKey = (Key) i.next();
				int curMDNKeyNum = curMDNKey.getNumber();
				while (true) {
					if (curKeyListNum == curMDNKeyNum) {
						FeatureMember mdn = curMDNKey.findFeatureMember("MDN");
						instance.assertFalse(mdn.getPropertyValue("PRIMARY").equals("N"),
								"VLD_CFX_MDNS", new String[] { instance.getFeatureCode() });

						if (i.hasNext()) {
							curMDNKey = (Key) i.next();
							curMDNKeyNum = curMDNKey.getNumber();
							if (st.hasMoreTokens()) {
								curKeyListNum = Integer.parseInt(st.nextToken());
							} else {
								// Once the keylist runs out, the remaining MDN keys are not
								// checked.
								return;
							}
						} else {
							return;
						}
					} else if (curKeyListNum > curMDNKeyNum) {
						if (i.hasNext()) {
							curMDNKey = (Key) i.next();
							curMDNKeyNum = curMDNKey.getNumber();
						} else {
							return;
						}
					} else {
						// This listed key has no MDN, so its token is skipped.
						if (st.hasMoreTokens()) {
							curKeyListNum = Integer.parseInt(st.nextToken());
						} else {
							return;
						}
					}
				}
			} catch (NumberFormatException e) {
				// A non-numeric keylist is not reported here.
				return;
			}
		}
	}

	public boolean propertyIsRequired(PropertyDef propertyDef, 
	        FeatureMember fm ) {
	    // FDN is required for an active CFU or CFK member. Every other case is decided by the
	    // superclass.
	    if ((fm.featureCode.equals("CFU") || fm.featureCode.equals("CFK")) &&
	        propertyDef.getName().equals("FDN") &&
	            fm.getPropertyValue("STATUS").equals("ACT")) {
	        return true;
	    }
	    
	    
	    return super.propertyIsRequired(propertyDef, fm);

	}

} // public class CFX extends CfxFeature {...}

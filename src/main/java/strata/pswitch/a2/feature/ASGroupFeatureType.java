package strata.pswitch.a2.feature;

import java.util.EnumSet;

public class ASGroupFeatureType {

	enum ASGroupFeatureCode {
		CALLPICKUP, HUNTING, SLA, UCD, CUG, TEENSERVICE, WMC
	}

	/**
	 * A code outside the enum gives false. The match is case-sensitive.
	 */
	public static boolean isASGroup(String featureCode) {
		return EnumSet.allOf(ASGroupFeatureCode.class).contains(getEnum(featureCode));
	}

	public static boolean isSLA(String featureCode) {
		return getEnum(featureCode) == ASGroupFeatureCode.SLA;
	}

	/**
	 * Null for a code outside the enum.
	 */
	public static ASGroupFeatureCode getEnum(String featureCode) {
		try {
			return ASGroupFeatureCode.valueOf(featureCode);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

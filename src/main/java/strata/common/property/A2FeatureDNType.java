/*
 * Narrows A2DNType's directory-number lookup to the "USER" feature member of the given member's
 * station. Without a station the given member is used; if the station has no "USER" member, the
 * full valueMap is returned.
 */
package strata.common.property;

import java.util.Map;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;

public class A2FeatureDNType extends A2DNType
{
  static final long serialVersionUID = -6920280328946219244L;

	private static final String FEATURE = "USER";
	
  public Map getValues(Object context) {
		FeatureMember fm = null;
		if (context instanceof FeaturePropertyMember) {
			fm = ((FeaturePropertyMember) context).getFeatureMember();
		}
		if (context instanceof FeatureMember) {
			fm = (FeatureMember) context;
		}
		if (fm == null) {
			return valueMap;
		}
		Station station = fm.getStation();
		if (station != null) {
			fm = station.findFeatureMember(FEATURE);
			if (fm == null) {
				return valueMap;
			}
		}
		return super.getValues(fm);
	}
}

/*
 * Makes some AUD properties read-only once the feature is no longer being activated.
 */
package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;

public class AUD extends SimpleFeature {

	static final long serialVersionUID = 7408388249019374446L;

	@Override
	public boolean isPropertyEditable(FeaturePropertyMember fpm) {
		if (!super.isPropertyEditable(fpm)) {
			return false;
		}
		// During activation, every property the superclass allows is editable. Otherwise PGMAUD
		// and AUDFEAT are locked, and GROUPSIZE, matched by its property code, is locked only when
		// the member has no action.
		if (!fpm.getFeatureMember().isBeingActivated()) {
			FeatureMember ftMember = fpm.getFeatureMember();
			if (fpm.getName().equals("PGMAUD")) {
				return false;
			}
			// Also make AUDFEAT read-only
			if (fpm.getName().equals("AUDFEAT")) {
				return false;
			}
			// make GROUPSIZE read-only when there is no action
			if (ftMember.getAction() == null && fpm.getFeaturePropertyCode().equals("GROUPSIZE")) {
				return false;
			} 
		}
		return true;
	}
}

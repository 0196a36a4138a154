package strata.pswitch.c15.feature;

import java.util.Collection;

import strata.common.bo.FeatureMember;

/**
 * Base of the C15 call-list features (SCA, SCF, SCR): the call list is the DN_LIST property, an
 * XML list of entries read and compared as the DMS100 call-list features do.
 */
public class SC extends SimpleFeature
{
	/**
	 * The entries of the DN_LIST property, as an ArrayList.
	 */
	protected Collection getDNList(FeatureMember instance)
	{
		return strata.pswitch.dms100.feature.SC.generateCallListFromXML(instance.getPropertyValue("DN_LIST"), instance);
	}

	/**
	 * Entries to add: the whole list on activation, the new or re-activated ones on a change.
	 */
	protected Collection calculateCallListAdditions(FeatureMember instance)
	{
		return strata.pswitch.dms100.feature.SC.calculateCallListAdditions(instance);
	}

	/**
	 * Entries to remove: the whole original list on deactivation, the removed or deactivated ones
	 * on a change.
	 */
	protected Collection calculateCallListRemovals(FeatureMember instance)
	{
		return strata.pswitch.dms100.feature.SC.calculateCallListRemovals(instance);
	}
}

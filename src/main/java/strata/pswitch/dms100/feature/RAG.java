package strata.pswitch.dms100.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.RuleViolationException;

/**
 * <b>DMS-100 Switch API Library RAG class.</b>
 * 
 * <p>
 * 
 * RAG cannot be combined with AR, ARDDN and DPL on non-international generic switches
 * </p>
 * 
 * @see strata.pswitch.dms100.feature.SimpleFeature
 */

public class RAG extends SimpleFeature
{
	static final long serialVersionUID = -3636324547505400493L;

	/**
	 * RAG validations.
	 * 
	 * @param instance
	 *            DMS-100 FeatureMember object
	 * @throws RuleViolationException
	 *             System or user rule violation exception
	 */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException
	{
		// Base validation runs first, so its errors come before the combination checks.
		super.validate(instance);

	    String swGeneric = instance.getSwitchSummary().getSwitchGeneric();

		 // On international generics, RAG may be combined with AR, ARDDN and DPL.
		 if(!DMSSwitchType.isInternationalGeneric(swGeneric))
		  {
	        // Conflicts are checked one by one in the order AR, ARDDN, DPL. The first one found is
	        // the one reported.
	        FeatureMember ar = instance.findFeatureMember("AR");
		    assertTrue(ar == null, "VLD_OPTOPT", new String[] { "RAG", "AR" });
		    FeatureMember arddn = instance.findFeatureMember("ARDDN");
		    assertTrue(arddn == null, "VLD_OPTOPT", new String[] { "RAG", "ARDDN" });
		    FeatureMember dpl = instance.findFeatureMember("DPL");
		    assertTrue(dpl == null, "VLD_OPTOPT", new String[] { "RAG", "DPL" });
	        }
		
	}
}

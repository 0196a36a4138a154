package strata.pswitch.a2.feature;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.util.RuleViolationException;

/**
 * XMPP feature; requires the IM feature to be present.
 */
public class XMPP extends SIPSimpleFeature {
	/**
	 * Indicates the version number of this class, for serialization purposes.
	 */
	static final long serialVersionUID = 2661064629991152297L;

	////////////////////
	// Constructors
	////////////////////

	public XMPP() {
		super();
	}

	////////////////////
	// Public Methods
	////////////////////

	public void validate(FeatureMember instance) throws RuleViolationException {
		// Base validation runs first, so its errors take precedence.
		super.validate(instance);

		// Was an IM feature specified?
		FeatureMember fm = instance.findFeatureMember("IM");

		if (fm == null) {
			// Nope - bail.
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] { instance.getFeatureCode(),
					"IM" });

			throw new RuleViolationException(msg);
		}
	}
}

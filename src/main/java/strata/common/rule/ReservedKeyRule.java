package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.util.RuleViolationException;

/**
 * This class defines a rule for validating that a feature is not applied to a reserved key
 */
public class ReservedKeyRule extends Rule {
	static final long serialVersionUID = 5483009978495988481L;

	@Override
	public void execute(Object o) throws RuleViolationException {
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}

		if (fm != null) // invalid input, exit gracefully
		{
			// don't raise errors when synching
			if (fm.getOrder().isSwitchSynchOrder()) {
				return;
			}

			FeatureAction ft = fm.getAction();
			if (ft != null) {
				// action type 2 is a drop
				if (ft.getActionTypeCode() == 2) {
					return;
				}
			}
			// validation applies to i2004 only
			if (!fm.getStation().getStationModelCode().equals("i2004"))
			return;
			// On i2004, keys 12 through 15 and every key from 27 upward are rejected as reserved.
			if ((fm.getKeyNumber()>=12 && fm.getKeyNumber()<=15) || fm.getKeyNumber()>=27 )
			throw new RuleViolationException(buildSystemMessage(fm));
		}
	}

	private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
		// The only message parameter is the key number, converted to text.
		SystemMessageParameter smp = new SystemMessageParameter("0", ""
				+ fm.getKeyNumber());

		BOCollection boc = new BOCollection();
		boc.add(smp);

		return new FeatureActionMsg("Feature " + fm.getFeatureCode()
				+ " cannot be applied to key" + fm.getKeyNumber()
				+ "because it is reserved for future use.", "VLD_KEY_RESERVED",
				boc);
	}

}

package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.Feature;
import strata.util.RuleViolationException;

/**
 * Custom validator that checks that a Feature does not exist more than once
 */

public class OncePerStationRule extends Rule

{
	static final long serialVersionUID = -7340359239907575071L;

	/*
	 * 
	 * Does the validation
	 */

	@Override
	public void execute(Object pObject) throws RuleViolationException

	{
		FeatureMember fm = null;
		if (pObject instanceof FeatureMember)
		{
			fm = (FeatureMember) pObject;
		}

		if (fm != null)
		{
			Feature currentFeature = fm.getFeature();
			String currFeatureCode = currentFeature.getCode();
			String parentFeatureCode = currentFeature.getParentFeatureCode();

			//
			// - Not validated if this is a removal or deactivation
			//
			FeatureAction ft = fm.getAction();
			if (ft != null)
			{
				// isProcessingRequired is false for action types 2 and 4, so those actions return
				// before any counting.
				if (!isProcessingRequired(ft))
					return;
			}
			else
				return;

			int foundFeature = 0;
			// The check scans every feature action in the same station action, not only features
			// already placed on keys.
			StationAction stAction = ft.getStationAction();
			BOCollection ftActCol = stAction.getFeatureActions();
			Iterator ftActIter = ftActCol.iterator();
			// the two variables declared below are temps used to keep track of
			// the feature codes as this rule ensures that no sibling features
			// are selcted for the same station
			// Ex: If select ENUM and ENUM option; Rule says cannot modify both
			// ENUM and ENUM Option at the same time
			String s1 = null;
			String s2 = null;
			while (ftActIter.hasNext())
			{
				FeatureAction ftActionOther = (FeatureAction) ftActIter.next();
				// Other actions of type 2 or 4 are ignored, so a sibling being dropped in the same
				// change does not count against this one.
				if (!isProcessingRequired(ftActionOther))
					continue;
				Feature iterFeat = ftActionOther.getFeature();
				String iterFeatureCode = iterFeat.getCode();
				String iterFeatParentCode = iterFeat.getParentFeatureCode();

				// The reference comparison skips fm's own action so that it is not counted against
				// itself.
				if (ftActionOther != fm.getAction())
				{
					// There are four kinds of clash: the same code, the other being fm's child,
					// the other being fm's parent, or both sharing a parent. Only the last three
					// record s1 and s2.
					if (iterFeatureCode.equals(currFeatureCode))
					{
						foundFeature++;
					}
					else if (iterFeatParentCode != null && iterFeatParentCode.equals(currFeatureCode))
					{
						s1 = currFeatureCode;
						s2 = iterFeatureCode;
						foundFeature++;
					}
					else if (parentFeatureCode != null && parentFeatureCode.equals(iterFeatureCode))
					{
						foundFeature++;
						s1 = currFeatureCode;
						s2 = iterFeatureCode;
					}
					else if (parentFeatureCode != null && iterFeatParentCode != null
							&& parentFeatureCode.equals(iterFeatParentCode))
					{
						foundFeature++;
						s1 = currFeatureCode;
						s2 = iterFeatureCode;
					}
				}
			}
			// When there is a clash, a sibling match has set s1 and s2 and gets the sibling
			// message naming both codes. A same-code match leaves them null and gets the
			// once-per-station message.
			if (foundFeature >= 1)
			{
				if (s1 != null && s2 != null)
					throw new RuleViolationException(buildSystemMessage(s1, s2));
				else
					throw new RuleViolationException(buildSystemMessage(fm));
			}
		}
	}

	private boolean isProcessingRequired(FeatureAction ftAction)
	{
		// Every action type except 2 and 4 is processed.
		if (ftAction.actionTypeCode != 4 && ftAction.actionTypeCode != 2)
			return true;
		else
			return false;

	}

	/*
	 * Custom code-built messages
	 */
	private FeatureActionMsg buildSystemMessage(FeatureMember fm)
	{
		SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() + " can only exist once per station.",
				"VLD_STN_1", boc);
	}

	/*
	 * Custom code-built message
	 * 
	 */
	private FeatureActionMsg buildSystemMessage(String s1, String s2)
	{
		SystemMessageParameter smp = null;
		SystemMessageParameter smp2 = null;
		if (s1 != null)
			smp = new SystemMessageParameter("0", s1);
		if (s2 != null)
			smp2 = new SystemMessageParameter("1", s2);
		BOCollection boc = new BOCollection();
		boc.add(smp);
		boc.add(smp2);
		// The text is null. The clash is described only by the code "VLD_STN_FEAT_DUP" and by the
		// two feature codes as parameters "0" and "1".
		return new FeatureActionMsg(null, "VLD_STN_FEAT_DUP", boc);
	}

}

package strata.common.rule;

import java.util.Hashtable;

import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.pswitch.SwitchManager;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 *	If a call appearance feature is present on a key, no other features can be on the same key.
 */
public class SS5EBlankKeyRule extends Rule
{
	static final long serialVersionUID = -2916423520414119015L;
	/**
	 * Reset on each call and set from the station's config group, if any;
	 * buildSystemMessage reads it to choose the wording order.
	 */
	private boolean inConfigGroup = false;
	
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null;

		if (obj instanceof FeatureMember) {
			fm = (FeatureMember) obj;
		}
		
		//validate Feature Member if it is a call appearance type and
		//no more than 1 feature on the key
		if(fm == null) return;
		
		
		if(fm.getStation() == null) return;
		
		if(!fm.getStation().isMultiButton()) return;

		FeatureAction ft = fm.getAction();
		
		// Action type 2 is a deactivation, which is never blocked.
		if(ft != null && ft.getActionTypeCode() == 2) return;
		
		//Check if feature is part of 'blank key' configuration group.
		Integer configGrpSID = fm.getStation().getConfigGroupSID();
		ConfigurationGroup cfgGrp = null;
		inConfigGroup = false;
		if (configGrpSID!=null) 
		{
			cfgGrp = SwitchManager.getSwitchManager().getConfigurationGroup(fm.getPkSwitch(), configGrpSID);
			inConfigGroup = cfgGrp.containsFeature(fm.getFeatureCode());
		}		

		// DN, DNA and CAICOM are always treated as call appearances
		if(!inConfigGroup && !fm.getFeatureCode().equals("DN") && !fm.getFeatureCode().equals("DNA")&& !fm.getFeatureCode().equalsIgnoreCase("CAICOM")) return;
		
		
		//Check if other features on same key are "blank-key" features
		int numberOfFeaturesOnKey = StationValidationUtil.getNumberOf5EFeaturesOnKey(fm, cfgGrp, fm.getParentKey().keyNumber);
		
		//More than 1 feature found on Key
		if (numberOfFeaturesOnKey > 1)
		{
			throw new RuleViolationException(buildSystemMessage(fm.getFeatureCode()));
		}
		
		//Call appearance on same key as Primary DN quantity
		if(fm.getFeatureCode().equals("DN"))
		{
			String caQtyStr = fm.getPropertyValue("CA QTY");
			if(caQtyStr == null || caQtyStr.equals("")) return;
			
			// CA QTY counts the DN's own key plus those after it. For key 3 with qty 4, keys 4, 5
			// and 6 are checked, and key 3 was already checked above. Non-numeric text throws
			// NumberFormatException.
			int qty = Integer.parseInt(caQtyStr);
						
			for(int keyNum = fm.getParentKey().keyNumber+1; keyNum < fm.getParentKey().keyNumber+qty; keyNum++)
			{	
				numberOfFeaturesOnKey = StationValidationUtil.getNumberOf5EFeaturesOnKey(fm, cfgGrp, keyNum);
		
				//More than 1 feature found on Key
				if (numberOfFeaturesOnKey > 1)
				{
					// Conflicts on the extra keys are reported as DNA.
					throw new RuleViolationException(buildSystemMessage("DNA"));
				}
			}
		}
	}
	
	private FeatureActionMsg buildSystemMessage(String featureCode)
	{
		Hashtable ht = getParameterValues();
		String arg0;
		if (inConfigGroup)
		{
			// The rule's notification0 text goes before the feature code for config-group features
			// and after it otherwise.
			arg0 = (String)ht.get("notification0") + featureCode;
		}
		else
		{
			arg0 = featureCode + (String)ht.get("notification0");
		}
		SystemMessageParameter smp0 = new SystemMessageParameter("0", arg0);
		SystemMessageParameter smp1 = new SystemMessageParameter("1", (String)ht.get("notification1"));
		BOCollection boc = new BOCollection();
		boc.add(smp0);
		boc.add(smp1);

		return new FeatureActionMsg("Feature " + featureCode + " cannot be on same key with another call appearance type feature.", "VLD_BLANK_5E", boc);
	}
}

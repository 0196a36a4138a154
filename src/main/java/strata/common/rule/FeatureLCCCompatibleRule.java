package strata.common.rule;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.switchtype.StationTypeIndex;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.RuleViolationException;

/**
 * Fail if the feature added is not compatible with this stations LCC.
 *
 */
public class FeatureLCCCompatibleRule extends Rule {

	/**
	 * Serialization Id. 
	 */
	static final long serialVersionUID = -5998274731762846759L;

	/**
	 * Execution code for checking this rule. Input parameter should be 
	 * of type FeatureMember.
	 */
	public void execute(Object o) throws RuleViolationException {
		// Input that is not a FeatureMember is ignored.
		FeatureMember fm = null;
		if (o instanceof FeatureMember) {
			fm = (FeatureMember) o;
		}

		if(fm != null) {
			FeatureAction ft = fm.getAction();
			
			// Don't check for a delete...
			if (ft !=null && ft.getActionTypeCode()==2)  {
				return;
			}

			String switchTypeCode = fm.getStation().getSwitchTypeCode();
			String stationTypeCode = fm.getStation().getStationTypeCode();
			// Used only as the LCC shown in the failure message.
			String stationModelCode = fm.getStation().modelCode;
						
			// obtain the station type index for the station's switch and station type.
			StationTypeIndex sti = SwitchTypeManager.getSwitchTypeIndex(switchTypeCode).getStationTypeIndex(stationTypeCode);
			// Compatibility comes from the index for this switch type and station type pair. The
			// model code does not affect the result.
			if (!sti.compatibleFeature(fm.getFeature())) {
				throw new RuleViolationException(buildLCCIncompatSystemMessage(fm,stationModelCode));
			}
		
		}
	}

	/** 
	   * Build the appropriate FeatureActionMsg created from
	   * the proper message code.
	   * 
	   * @param fm FeatureMember object
	   * @param lcc the station's line class code
	   * @return FeatureActionMsg object
	   */
	  private FeatureActionMsg buildLCCIncompatSystemMessage(FeatureMember fm, String lcc){
		  // Parameter "0" is the feature code and "1" is the station's model code.
		  SystemMessageParameter smp = new SystemMessageParameter("0", fm.getFeatureCode());
		  SystemMessageParameter smp2 = new SystemMessageParameter("1", lcc);
		  BOCollection boc = new BOCollection();
		  boc.add(smp);
		  boc.add(smp2);
		  return new FeatureActionMsg(fm.getFeatureCode() + " is incompatible with Line Class Code " + lcc, "LCC_INCOMP", boc);
	  }
	  
}

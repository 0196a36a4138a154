package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Rule;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessageParameter;
import strata.pswitch.Feature;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class DMS100SUSRule extends Rule {

  static final long serialVersionUID = 1547395215156078418L;

  /**
   * Chooses the check by station. A PSET may have one SUS on its DN key with no order-wide cap. A
   * station with an LT class has the same key check plus at most two SUS actions in the station
   * action. Any other station may have one per station.
   */
  public void execute(Object objectToValidate) throws RuleViolationException {

    FeatureMember fm = null;

    if (objectToValidate instanceof FeatureMember) {
      fm = (FeatureMember) objectToValidate;
    }
    Station st = fm.getStation();

    // If it's a PSET, count the SUS features on the DN key
    // and generate an error message if the count is greater than 1.

    if (st.getSetCategory().equals("PSET")) {
          checkOncePerDNKey(fm);
    } else if (st.getLTClass() != null) {
      // If this is a LTG, then the SUS will be allowed to appear twice
      // if there are two or more lines.
      checkOncePerDNKeyMaxTwice(fm);
    } else {
      // old-fashioned way.
      checkOncePerStation(fm);
    }
  }



  /**
  SUS can only appear once per line, defined as the key on which DN occurs.
  For AMALG, this is not necessarily key 1.
  @see checkOncePerDNKey(fm, int)
  */
  private void checkOncePerDNKey(FeatureMember fm) throws RuleViolationException {
    // -1 disables the station-action cap, so only the per-key count applies.
    checkOncePerDNKey(fm,-1);
  }

  /**
  SUS can only appear twice per line, defined as the key on which DN occurs.
  For AMALG, this is not necessarily key 1.
  @see checkOncePerDNKey(fm, int)
  */
  private void checkOncePerDNKeyMaxTwice(FeatureMember fm) throws RuleViolationException {
    checkOncePerDNKey(fm,2);
  }


  /** Complains if the number of SUS features on the same key as the DNs is greater
  * than maxInstances.  If maxInstances is -1, means there is no maximum number.
  * Should also make sure that DN actually is on the key.
  */
  private void checkOncePerDNKey(FeatureMember fm, int maxInstances) throws RuleViolationException {

      // Should we ever allow the situation where the DN is appearing on a key, but
      // does not actually appear on a line?
      FeatureMember fmDN = StationValidationUtil.getLineFeature(fm);
      // SUS is only accepted when the member has a line feature.
      if (fmDN == null){
          throw new RuleViolationException(new FeatureActionMsg("VLD_ON_DN",
  			new String[] {"SUS"}));
      }

      // Now count up how many SUS there are already during this order on this key.
      int count = 0;
      // Counts members with this feature code on the same key, including fm itself. A second SUS
      // on the key gives count 2 and VLD_ONCE.
      for (Iterator iterator = fm.getParentKey().getFeatureMembers().iterator(); iterator.hasNext();) {
        FeatureMember f = (FeatureMember)iterator.next();
        if (f.getFeatureCode().equals(fm.getFeatureCode())){
          count++;
        }
      }

      if (count > 1) {
      	throw new RuleViolationException(new FeatureActionMsg("VLD_ONCE",new String[] {"SUS"}));
      }
      // Counts every SUS action in the station action, whatever its key or action type. Three SUS
      // actions against a maximum of 2 raise VLD_X_TIMES.
      if (maxInstances > 0){
        // Need to handle multiple SUS's being added as part of the order.
        count = 0;
        StationAction sa = fm.getAction().getStationAction();
        for (Iterator iterator = sa.getFeatureActions().iterator(); iterator.hasNext();){
          FeatureAction fa = (FeatureAction)iterator.next();
          if (fa.getFeatureCode().equals("SUS")){
            count++;
          }
        }
        if (count > maxInstances){
          throw new RuleViolationException(new FeatureActionMsg("VLD_X_TIMES",
  			  new String[] {"SUS", maxInstances+""}));
        }
      }

  }


  /** can only appear once per station.  */
  private void checkOncePerStation(FeatureMember fm) throws RuleViolationException {
  	// Counts other processed actions in the station action that conflict with this feature. A
  	// conflict is the same code, the other feature's parent being this code, this feature's parent
  	// being the other code, or a shared parent.
  	Feature currentFeature = fm.getFeature();
  	String currFeatureCode = currentFeature.getCode();
  	String parentFeatureCode = currentFeature.getParentFeatureCode();
  	
    if (fm != null){
      FeatureAction ft = fm.getAction();

      if (ft != null && isProcessingRequired(ft)) {

        int foundFeature = 0;
        StationAction stAction = ft.getStationAction();
        BOCollection ftActCol = stAction.getFeatureActions();
        
        String s1 = null;
		String s2 = null;

        for (Iterator ftActIter = ftActCol.iterator(); ftActIter.hasNext();) {
          FeatureAction ftActionOther = (FeatureAction) ftActIter.next();

          if (!isProcessingRequired(ftActionOther)) {
            continue;
          }
		  // look for other feature actions that have same feature code or a related parent feature.
		  Feature iterFeat = ftActionOther.getFeature(); 
		  String iterFeatureCode = iterFeat.getCode();
		  String iterFeatParentCode = iterFeat.getParentFeatureCode();
		  			
			  // Compared by identity so the member's own action is not counted.
			  if (ftActionOther != fm.getAction() ){
				
					if (iterFeatureCode.equals(currFeatureCode)){
						foundFeature++;
						continue;
					} 
					else if (iterFeatParentCode != null && iterFeatParentCode.equals(currFeatureCode)){
						s1 = currFeatureCode;
						s2 = iterFeatureCode;
						foundFeature++;
						continue;
					}
					else if (parentFeatureCode != null && parentFeatureCode.equals(iterFeatureCode)){
						foundFeature++;
						s1 = currFeatureCode;
						s2 = iterFeatureCode;
						continue;
					}
					else if (parentFeatureCode != null && iterFeatParentCode != null){
						if (parentFeatureCode.equals(iterFeatParentCode)){
							foundFeature++;
							s1 = currFeatureCode;
							s2 = iterFeatureCode;
						}				
					}				
			  }
			}
			
			// s1 and s2 are set only by a parent-related match. When one occurred, the message
			// names that pair. Otherwise it is the plain once-per-station message.
			if (foundFeature >= 1)
			{
				if (s1 != null && s2 != null)
					throw new RuleViolationException(buildSystemMessage(s1, s2));
				else 
					throw new RuleViolationException(buildSystemMessage(fm));			
			}	
		}
	  }
  }
    /**@param  ftAction the Feature Action
       @return boolean true unless the action type code is 4 or 2
    */
    private boolean isProcessingRequired( FeatureAction ftAction ) {
      if(ftAction.actionTypeCode != 4 && ftAction.actionTypeCode !=2){
      	return true;
      }
      return false;
    }

	private FeatureActionMsg buildSystemMessage(FeatureMember fm){
		SystemMessageParameter smp = new SystemMessageParameter("0",fm.getFeatureCode());
		BOCollection boc = new BOCollection();
		boc.add(smp);
		return new FeatureActionMsg("Feature " + fm.getFeatureCode() +
		        " can only exist once per station.", "VLD_STN_1",boc);
	}

  /**
   * Parameters "0" and "1" carry the two feature codes in message order.
   */
  private FeatureActionMsg buildSystemMessage(String s1, String s2) {
    SystemMessageParameter smp = null;
    SystemMessageParameter smp2 = null;

    if (s1 != null) {
      smp = new SystemMessageParameter("0", s1);
    }
    if (s2 != null) {
      smp2 = new SystemMessageParameter("1", s2);
    }
    BOCollection boc = new BOCollection();
    boc.add(smp);
    boc.add(smp2);
    return new FeatureActionMsg(null, "VLD_STN_FEAT_DUP", boc);
  }
}

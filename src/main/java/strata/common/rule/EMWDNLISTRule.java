package strata.common.rule;

import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Key;
import strata.common.bo.Rule;
import strata.util.NumberUtil;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

/**
 * Description:
 * 1) All assigned DNLISTxx directory numbers must be for ACD, CAG, CLSUP or AAK lines only and
 *    must be the same DN.
 * 2) On a station, only one emergency line WATS group may have any given DNLISTXX directory number
 *    assigned.
 */
public class EMWDNLISTRule extends Rule {
	static final long serialVersionUID = 2021974950909831223L;

	public EMWDNLISTRule() {
		super();
	}
	/**
	 * @see strata.common.bo.Rule#execute(java.lang.Object)
	 */
	@Override
	public void execute(Object obj) throws RuleViolationException {
		FeatureMember fm = null; // will be the EMW feature we are processing...

		if (obj instanceof FeatureMember) {
			fm = (FeatureMember) obj;
			
			FeatureAction ft = fm.getAction();
			if (ft != null && ft.isDeactivate()) {
				return; // ignore deactivations of the EMW feature.
			}

			String[] dnList = { "", "", "", "" }; //key numbers (e.g., key zero is never valid)

			dnList[0] = fm.getPropertyValue("DNLIST1");
			dnList[1] = fm.getPropertyValue("DNLIST2");
			dnList[2] = fm.getPropertyValue("DNLIST3");
			dnList[3] = fm.getPropertyValue("DNLIST4");
			
			// For all the keyIds assigned to the EMW Feature...
			// each valid DNList Property has the same value -- need at least 2 non-nil properties to test for equality...
			// Check to make sure all assigned keyIds have the same DN assigned to it
			//	and the keyId does exist on the Station
			String firstDn = "";
			for (int i = 0; i <= 3; i++) {
				if (dnList[i].equals("")) {
					continue;
				}
				if (firstDn.equals("")) {
					firstDn = dnList[i];
				} else if (!firstDn.equals(dnList[i])) {
					throw new RuleViolationException(new FeatureActionMsg("EMW_DNLIST"));
				}
			}

			for (int i = 0; i <= 3; i++) {
				// Each value is read as a key number, and values that do not yield a number above
				// 0 are skipped.
				int keyNum = NumberUtil.getInt(dnList[i]);
				if (keyNum > 0) {
					Key key = fm.getStation().findStationKey(keyNum);
					if (key != null) {
						// The key exists -- but what defines the DN?
						// Only ACD, CAG, CLSUP or AAK can be chosen by DNLIST property
						boolean dnExists = false;
						// The referenced key must carry ACD, CAG, CLSUP or AAK and must also have
						// a line feature. A key number not found on the station reports
						// EMW_NO_KEY.
						if( StationValidationUtil.isAnyFeatureOnKey(new String[]{"ACD","CAG","CLSUP","AAK"}, key)){
							dnExists = true;
						}
						if (!dnExists) {
							throw new RuleViolationException(new FeatureActionMsg("EMW_NON_ACD_DN"));
						}
						if(key.getLineFeature() == null){
							throw new RuleViolationException(new FeatureActionMsg("EMW_NO_DN"));
						}
					} else {
						throw new RuleViolationException(new FeatureActionMsg("EMW_NO_KEY"));
					}					
				}
			}
			
			Iterator ki = fm.getStation().findKeys("EMW").iterator(); //station may have more than one key with EMW feature
			while (ki.hasNext()) {
				Key k = (Key) ki.next();
				if(k.equals(fm.getParentKey()))
					continue; // obviously...we do not have to compare against itself...
					
				FeatureMember otherEMW = k.findFeatureMember("EMW");
				Iterator pi = otherEMW.getProperties().iterator();
				while (pi.hasNext()) {
					FeaturePropertyMember p = (FeaturePropertyMember) pi.next();
					if (p.getName().startsWith("DNLIST")) {
						// Only DNLIST1 of this member is compared against every DNLIST property of
						// the other EMW members. When DNLIST1 is empty, no duplicate is reported.
						if (p.getValue() != null && !p.getValue().equals("") && !dnList[0].equals("") && p.getValue().equals(dnList[0])) {
							throw new RuleViolationException(new FeatureActionMsg("EMW_NO_DUPLICATES"));
						}
					}
					
				} // END WHILE (FeatureProperties of the EMW Feature of the Key)
			} //END WHILE (EMW Keys on the Station)
		}		
	} //END EXECUTE
	
} // END CLASS

/*
 * Decides validation and per-property requirements for MWT. Validation runs its MWT-specific
 * rejections first and only then skips the inherited checks for station types in exceptionList, so
 * those types still face the MDN, DPL and announcement rules. propertyIsRequired branches on the
 * key count. Single-key stations get a chain in which NOTICE, IRN and CAR decide later properties.
 * Other stations require only a few properties, chosen by whether an LT class is set.
 */
package strata.pswitch.dms100.feature;

import java.util.Arrays;
import java.util.List;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.pswitch.dms100.DMSSwitchType;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class MWT extends SimpleFeature {

   static final long serialVersionUID = -7026601594725437183L;

   
   // Station types for which the superclass validation is skipped
	public static List<String> exceptionList = Arrays.asList(new String[] { "M3903",
			"M3904", "M2616", "M2008" });

	public void validate(FeatureMember instance) throws RuleViolationException {
      //Do not validate for switch synch orders
      if (instance.getOrder().isSwitchSynchOrder()) {
      	return;
      }
      
      // Only the MDN on station key 1 is checked; a PRIMARY value of "N" there rejects MWT.
      FeatureMember mdn = instance.getStation().findStationKey(1).findFeatureMember("MDN");
      if (mdn != null && mdn.getPropertyValue("PRIMARY").equals("N") ) {
        	FeatureActionMsg msg = new FeatureActionMsg("VLD_MWT_MDNS");
        	throw new RuleViolationException(msg);
      }
      
      FeatureMember mwt = instance.findFeatureMember("MWT");
      FeatureMember dpl = instance.findFeatureMember("DPL");      
	
		// When DPL is present, the NOTICE of the MWT member must be "MWL"; any other value throws
		// VLD_MWT_DPL.
		if (mwt != null && dpl != null && !mwt.getPropertyValue("NOTICE").equals("MWL") ) {
        	FeatureActionMsg msg = new FeatureActionMsg("VLD_MWT_DPL");
        	throw new RuleViolationException(msg);			
		}
		
		if (mwt!=null && mwt.getPropertyValue("NOTICE").equals("CMWI") &&
			mwt.getPropertyValue("ANNOUNCEMENT").equals("Y") && 
			mwt.getPropertyValue("CMWISTD").equals("N")) {
       	FeatureActionMsg msg = new FeatureActionMsg("VLD_MWT_ANNOUNCEMENT");
       	throw new RuleViolationException(msg);							
		}
		
      //Check exception list
      if (exceptionList.contains(instance.getStationTypeCode())) {
        return;
      }
      super.validate(instance);
	}

	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		// Without a station the later key-count and LT-class lookups cannot run, so every property
		// counts as required.
		if (instance.getStation() == null) { // station not known yet
			return true;
		}
		
		
 	   //IRN is required only when Notice is PRN
		if (StationValidationUtil.getNumberOfKeys(instance) == 1) {
			if (propertyDef.getName().equals("IRN")) {
				String notice = instance.getPropertyValue("NOTICE");
				if(notice != null && notice.equals("PRN")){
				return true;
				}
				else
				return false;

			}
			if (propertyDef.getName().equals("CMWISTD")
				|| propertyDef.getName().equals("CMWIRING")) {
				if (propertyDef.getName().equals("CMWIRING")) {
					try {
						// setDefaultValue changes the passed definition as a side effect of this
						// query. Any exception it throws is ignored, so the answer still depends
						// only on NOTICE.
						propertyDef.setDefaultValue("N");
					} catch (Exception e) {
					}
				}
				String notice = instance.getPropertyValue("NOTICE");
				if(notice != null && notice.equals("CMWI"))
					return true;
				return false;
			}
			if (propertyDef.getName().equals("STATUS")) {
				String irn = instance.getPropertyValue("IRN");
				String cmwiring = instance.getPropertyValue("CMWIRING");
				if (irn != null
					&& (irn.equals("OFFHOOK") || irn.equals("ALWAYS")))
					return true;
				if (cmwiring != null && cmwiring.equals("Y"))
					return true;
				return false;
			}
			if (propertyDef.getName().equals("CAR")) {
				String notice = instance.getPropertyValue("NOTICE");
				// CAR is always required here; a missing, empty or STD notice only switches its
				// default to "N".
				if (notice == null || notice.equals("STD") || notice.equals("")){
					try {
						propertyDef.setDefaultValue("N");
					} catch (Exception e) {
					}
					}

				return true;	
			}
			if (propertyDef.getName().equals("CRRCFW")) {
				String car = instance.getPropertyValue("CAR");
				if (car != null && car.equals("Y"))
					return true;
				return false;
			}	
			
			String generic = instance.getSwitchSummary().getSwitchGeneric();					
			
			if (propertyDef.getName().equals("ANNOUNCEMENT")) {
				// ANNOUNCEMENT needs either an international generic that is not pre-ISN07 or a
				// non-international generic that is not pre-SN07, plus a NOTICE of CMWI or STD;
				// any other combination returns false.
				if (((DMSSwitchType.isInternationalGeneric(generic) && !DMSSwitchType
							.isPreISN07(generic)) || (!DMSSwitchType
									.isInternationalGeneric(generic) && !DMSSwitchType
									.isPreSN07(generic)))) {
					String notice = instance.getPropertyValue("NOTICE");
					if(notice != null && (notice.equals("CMWI") || notice.equals("STD")))
					return true;
					}
					return false;
				}	
				if (propertyDef.getName().equals("CRX")) {
					String notice = instance.getPropertyValue("NOTICE");
					// CRX stays required. An empty, missing or STD notice defaults it to "Y", the
					// opposite of CAR's default.
					if (notice == null || notice.equals("STD") || notice.equals("")){
						try {
							propertyDef.setDefaultValue("Y");
						} catch (Exception e) {
					    }
					}
					return true;
				}
			return true;	
		}
		else {
			// On a multi-key station without an LT class, only CAR and CRX are required and CRRCFW
			// follows CAR. All others, NOTICE included, are optional.
			if(instance.getStation().getLTClass() == null || instance.getStation().getLTClass().equals("")) {
		      if (!(propertyDef.getName().equals("CAR")) && !(propertyDef.getName().equals("CRX"))) {					
					if (propertyDef.getName().equals("CRRCFW")) {
					String car = instance.getPropertyValue("CAR");
					if (car != null && car.equals("Y"))
							return true;
					return false;
						}
					return false;
				}
				return true;	
			} 
            			
			else {
		      // With an LT class set, NOTICE joins CAR and CRX as required; CRRCFW again follows
		      // CAR and the rest are optional.
		      if (propertyDef.getName().equals("NOTICE") || propertyDef.getName().equals("CAR") || propertyDef.getName().equals("CRX")) {					
					return true;
					}
				if (propertyDef.getName().equals("CRRCFW")) {
					String car = instance.getPropertyValue("CAR");
					if (car != null && car.equals("Y"))
							return true;
					return false;
					}
				return false;
				}
		
			}

		}
}

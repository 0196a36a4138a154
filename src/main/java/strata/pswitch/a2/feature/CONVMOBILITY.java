package strata.pswitch.a2.feature;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.PersisterException;
import strata.common.bo.StationAction;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.util.RuleViolationException;

/**
 * Converged mobility feature.
 */
public class CONVMOBILITY extends SIPSimpleFeature {
	static final long serialVersionUID = -1791067030248024822L;

	// Define a static dependencies HashSet
	private static Set<String> incompatibleServices;
	static {
		// Feature codes that validate rejects on the same station as CONVMOBILITY.
		incompatibleServices = new HashSet<String>(6);
		incompatibleServices.add("DIRECTTOGW");
		incompatibleServices.add("MCR");
		incompatibleServices.add("MCT");
		incompatibleServices.add("MOBEXTN");
		incompatibleServices.add("MULTIPLEREGISTER");
		incompatibleServices.add("CONVDESKTOP");
		
	}//end static

	/**
	 * Perform feature-specific validations on the given instance. Throws a
	 * RuleViolationException if there is problem verifying the instance.
	 * 
	 * @param instance
	 *            the FeatureMember to be validated
	 * @throws RuleViolationException
	 *             if there is problem validating the instance.
	 */
	@Override
	public void validate(FeatureMember instance) throws RuleViolationException {
		// Validate super stuff
		super.validate(instance);
		// Validate incompatible service constraint
		Iterator<String> iter = incompatibleServices.iterator();
		while (iter.hasNext()) {
			String incompatibleService = (String) iter.next();
			if (instance.findFeatureMember(incompatibleService) != null) {
				FeatureActionMsg msg = new FeatureActionMsg("VLD_OPTOPT", new String[] {
						instance.getFeatureCode(), incompatibleService });
				throw new RuleViolationException(msg);
			}
		}//end while
		//validate that no-one in the order has this mobile number.
		validateMobileNumber(instance.getStation().getStationAction());
		
	}//end validate
	
	// make sure the Mobile number is unique to this order
	private void validateMobileNumber(StationAction stationAction) throws RuleViolationException {
		// Temp holding object
		HashMap<String, String> mobilePhones = new HashMap<String, String>();
		// verify that the mobile phone is different from any phones specified in the order for the same server. 
		for (Object object : stationAction.getOrder().getStationActions()) {
			StationAction sa = (StationAction) object;
			// If the stations have the same domain. else, no need 
			if (stationAction.findFeatureMember("USER") != null && sa.getAddress() != null
					&& sa.findFeatureMember("USER") != null
					&& sa.findFeatureMember("USER").getProperty("DOMAIN") != null
					&& sa.findFeatureMember("USER").getProperty("DOMAIN").getValue()
							.equals(stationAction.findFeatureMember("USER").getProperty("DOMAIN").getValue())) {
				// Keyed by DN, so the station being validated is included and a repeated DN keeps
				// only the last mobile number. Stations without a mobile number are stored with a
				// null value.
				mobilePhones.put(sa.getDirectoryNumber(), sa.getAddress().getMobilePhone());
			}//end if
		}//end for
		// Check to see if the mobile Phone is being set in this station action
		if (stationAction.getAddress() != null && stationAction.getAddress().getMobilePhone() != null) {
			try {
				// A size above 1 means another same-domain station is in the order. Only then is
				// the number checked within the order. The provisioned-data lookup below always runs.
				if (!stationAction.getAddress().getMobilePhone().isEmpty() && mobilePhones.size() > 1) {
					// Remove the station action being validated from this list.
					mobilePhones.remove(stationAction.getDirectoryNumber());
					// get the DN of the remaining station holding this mobile number
					String otherStationWithMobile = null;
					for (String dn : mobilePhones.keySet()) {
						if (stationAction.getAddress().getMobilePhone().equals(mobilePhones.get(dn))) {
							otherStationWithMobile = dn;
						}//end if
					}//end for
					if (mobilePhones.containsValue(stationAction.getAddress().getMobilePhone())) {
						FeatureActionMsg msg = new FeatureActionMsg("CONVMOBILITY_NEW_MOBILE", new String[] {
								otherStationWithMobile, stationAction.getAddress().getMobilePhone() });
						throw new RuleViolationException(msg);
					}//end if
				}//end if
				OPIService service = OPIManager.getService();
				// A null result means no other station holds this number. Otherwise the
				// returned DN is reported in CONVMOBILITY_NEW_MOBILE.
				String otherMobileDN = service.isMobilePhoneValidWithCONVMOBILE(stationAction.getStationSID(), stationAction.getPkSwitch(), stationAction.getAddress().getMobilePhone(),stationAction.findFeatureMember("USER").getProperty("DOMAIN").getValue());
				if(otherMobileDN != null){
					FeatureActionMsg msg = new FeatureActionMsg("CONVMOBILITY_NEW_MOBILE",
							new String[] {otherMobileDN,stationAction.getAddress().getMobilePhone()} );
					throw new RuleViolationException(msg);
				}//end if
			} catch (PersisterException e) {
				// A PersisterException is only printed, so validation does not fail on it.
				e.printStackTrace();
			}//end catch
		}//end if
	}//end validateMobileNumber

}// end class CONVMOBILITY

package strata.pswitch.dms100.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.service.log.Log;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;
import strata.util.StringUtil;

/**
 * KSH feature. It builds the ado/deo commands and checks which features sit on the keys named by
 * KEYLIST.
 */
public class KSH extends SimpleFeature  {
	static final long serialVersionUID = 5570354920477798527L;

	protected SwitchMessage getActivateMessage(FeatureMember instance) {
		StringBuffer command = new StringBuffer( 80 );

		command.append("ado $ ");
		command.append(instance.getStation().getTerminal());
        // The key number is sent only for multi-button stations. Other terminals get the feature
        // name right after the terminal.
        if (instance.getStation().isMultiButton()) {
            command.append( " " + instance.getParentKey().keyNumber );
        }

		command.append(" KSH ");

		// Properties are written in iteration order, each after a space, so that order sets the
		// field positions in the command.
		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()){
			FeaturePropertyMember p = (FeaturePropertyMember) i.next();
			// An empty or null OVDN is sent as "$" so the fields after it keep their positions.
			// Other null values add only a space.
			if (p.getFeaturePropertyCode().equals("OVDN"))
				if (p.getValue()==null || p.getValue().equals("")){
					command.append(" $ ");
				}
				else {
					command.append( " "+ p.getValue() );
				}
			else
				command.append( " " + (p.getValue() == null ? "" : p.getValue() ));
		}

		command.append(" $ $ ");


		return new StringSwitchMessage(command.toString());
	}

		/**
		 * Returns null, so no command is sent, when the DN is already gone from this key or from
		 * key one.
		 */
		protected SwitchMessage getDeleteMessage(FeatureMember instance) {
			StringBuffer command = new StringBuffer( 80 );

			// No delete message is sent when the DN was already deleted on this key or on key one

			if ( StationValidationUtil.wasDNDeletedOnThisKey(instance) || 
				 StationValidationUtil.wasDNDeletedOnKeyOne(instance) ) {
				return null;
			}

			command.append("deo $ ");
			command.append(instance.getStation().getTerminal());
            if (instance.getStation().isMultiButton()) {
                command.append( " " + instance.getParentKey().keyNumber );
            }

			command.append(" KSH $");

			return new StringSwitchMessage(command.toString());
		}
	/**
	 * Performs validation
	 *
	 * checks:
	 *     1.  if UCD is configured on one of the keys in the keylist
	 *     2.  if MLH is configured on one of the keys in the keylist
	 *     3.  if DLH is configured on one of the keys in the keylist
	 *     4.  if DNH is configured on one of the keys in the keylist
	 *     5.  there are at least two DNs defined VLD_KSHDNS
	 *     6.  verifies that the OVDN is in the crp
	 *
	 * @param instance
	 * @exception RuleViolationException  thrown if any function fails the rule
	 */
	public void validate(FeatureMember instance)
		throws RuleViolationException {
		super.validate(instance);

		String keylist = instance.getPropertyValue("KEYLIST");
		int totalDNS = 0;
		Iterator i = null;
		ArrayList keylistal = new ArrayList();

		// KEYLIST is split on whitespace and each token is passed through Integer, so "03" is
		// stored as "3" and matches key numbers.
		StringTokenizer st = new StringTokenizer(keylist);
		while (st.hasMoreTokens()) {
			Integer keyNumber =
    			NumberUtil.getInteger(st.nextToken());
    		keylistal.add(keyNumber.toString());
		}
		int numberOfKeys = instance.getStation().getMaximumKeyNumber();

		// Every key from 1 to the station maximum is scanned. An empty KEYLIST checks all keys;
		// otherwise only the listed ones are checked.
		for (int keyCount = 1; keyCount <= numberOfKeys; keyCount++ ) {
			i = StationValidationUtil.getFeaturesOnKey(instance, keyCount);
			if ( i != null ) {
				while (i.hasNext()) {
					FeatureMember featOnKey = (FeatureMember) i.next();
					String keyCountstr = new Integer(featOnKey.getKeyNumber()).toString();
					if (keylist.length() > 0) {
						if (!keylistal.contains(keyCountstr)) continue;
					}

					// Any UCD, DLH, DNH or MLH on a checked key fails with VLD_KSH_KEYLIST naming
					// that feature.
					if (featOnKey.getFeatureCode().equals("UCD")) assertFalse( featOnKey.getFeatureCode().equals("UCD"), "VLD_KSH_KEYLIST", new String[]{"UCD"} );
					assertFalse( featOnKey.getFeatureCode().equals("DLH"), "VLD_KSH_KEYLIST", new String[]{"DLH"} );
					assertFalse( featOnKey.getFeatureCode().equals("DNH"), "VLD_KSH_KEYLIST", new String[]{"DNH"} );
					assertFalse( featOnKey.getFeatureCode().equals("MLH"), "VLD_KSH_KEYLIST", new String[]{"MLH"} );
					// Only DN features on checked keys count. Fewer than two fails with
					// VLD_KSHDNS.
					if (featOnKey.getFeatureCode().equals("DN")) totalDNS++;
				}
			}
		}
		assertFalse(totalDNS < 2, "VLD_KSHDNS");

		// Feature validation against CRP
		CustomerResourceProfile crp = instance.getStationCustomerResourceProfile();
		// The profile check is skipped when the station has no customer resource profile.
		if ( crp != null ) {
			validateFeaturesFromCRP( instance, crp );
		}

	}

	/* Overrides SimpleFeature to allow special validation of required properties
	 * depending on OVTYPE. OVDN is only required when OVTYPE is 'D', TABID and KEY
	 * are only required when OVTYPE is 'R'.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {

		// A null OVTYPE makes OVDN, TABID and KEY all optional. Every other property is always
		// required.
		if (propertyDef.getName().equals("OVDN")) {
			String ovType = instance.getPropertyValue("OVTYPE");
			if ( ovType != null && ovType.equals("D")) {

				return true;
			}
			else
				return false;
		}
		else {
			if (propertyDef.getName().equals("TABID") || propertyDef.getName().equals("KEY")) {
				String ovType = instance.getPropertyValue("OVTYPE");
				if ( ovType != null && ovType.equals("R")) {

					return true;
				}
				else
					return false;
			}
			else {
				return true;
			}
		}
	}

	/**
     * checks that every property except KEYLIST and OVDN has a value,
     * unless the action type is 2 or 3 (a missing action counts as 3)
     *
     * @exception RuleViolationException
     */
	 public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException{
		// A null action counts as type 3, so the check is skipped.
		int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }
		if (actionType != 2 && actionType != 3)
		{
			Iterator i = instance.getProperties().iterator();
			while (i.hasNext()) {
				Property p = (Property) i.next();
                if ( p.getName().equals("KEYLIST") ) // keylist should allow no value
                    continue;
				if (p.getName().equals("OVDN")) //ovdn should only be required when ovtype is D
				 	 continue;
				// The first empty property throws, so only one missing property is reported at a
				// time.
				if (p.valueEquals("")) {
					FeatureActionMsg msg =
						new FeatureActionMsg("VLD_REQPRP", new String[]{p.getName(), instance.getFeatureCode()});
					throw new RuleViolationException(msg);
				}
			}

		}
	 }

	/*
	 * Feature validation against CRP
	 */
	private void validateFeaturesFromCRP(FeatureMember instance, CustomerResourceProfile crp) throws RuleViolationException {
        // get the dn
        String dN = instance.getPropertyValue("OVDN");
        // OVDN is matched against the values of the DN map, not its keys. A missing map counts as
        // not assigned.
        if ( StringUtil.isNotEmpty(dN) ) {
            if ( (crp.getDnMap() != null && ! crp.getDnMap().containsValue( dN ) ) ||
                 (crp.getDnMap() == null) ){

                Log.error("OVDN is not assigned to Customer Resource Profile '" + crp.getResourceProfileName() + "'.");
                throwRuleViolation( "VLD_FEAT_NOT_IN_PROFILE", new String[]{ "OVDN", dN, crp.getResourceProfileName() } );
            }
        }
	}
}

package strata.pswitch.dms100.feature;

import java.util.Iterator;
import java.util.Set;

import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public class COT extends BillOptControlledFeature
{
    static final long serialVersionUID = -454380329934428842L;

    
    
	/**
	 * KEYLIST is required exactly when the member is multi-button.
	 */
	public boolean propertyIsRequired(PropertyDef propertyDef, FeatureMember instance) {
	    if (propertyDef.getName().equals("KEYLIST")) {
	        return instance.isMultiButton();
	    } else {
	        return super.propertyIsRequired(propertyDef, instance);
	    }
	}
	
    public void validate(FeatureMember instance)
		throws RuleViolationException
	{
		super.validate(instance);
		/*
		 * If the keyList is null every MDN key on the station is checked,
		 * otherwise only the keys in the list. Each checked MDN must not
		 * be an MCA and must be primary.
		 */
		String keylist = instance.getPropertyValue("KEYLIST");
		Set keylistSet = StationValidationUtil.keylistSet(keylist);
		String sysMessage="VLD_MDN_MCA_KEYLIST";
		Iterator i = instance.getStation().getKeysUnsorted().iterator();
		while (i.hasNext()) {
			Key key = (Key) i.next();
			// The key number is boxed so that it matches the Integer elements of the keylist set.
			if ((keylistSet == null) ||  
			        (keylistSet.contains(new Integer(key.keyNumber)))) {
			    FeatureMember mdn = key.findFeatureMember("MDN");
				
				if (mdn != null) {
					// On IBN stations the message without the keylist wording is used. Once
					// switched, it stays switched for the remaining keys.
					if (instance.getStation().getStationTypeCode().equals("IBN")) {
						sysMessage="VLD_MDN_MCA";
					}
					
					assertTrue(!mdn.getPropertyValue("MDNTYPE").equals("MCA"), sysMessage,
							new String[] { "COT" });
					// PRIMARY must be exactly "Y" here. Empty or other values fail.
					assertTrue(mdn.getPropertyValue("PRIMARY").equals("Y"), 
							"VLD_MDN_PRIMARY", new String[] { "COT" });
				}
			}
		}
		if ( instance.getStation().getStationTypeCode().equals( "ISDNKSET" ) ) {
			// On ISDN sets COT is only allowed on key 1
			assertTrue( instance.getKeyNumber() == 1, "VLD_COT_ISDN_KEY" );
		}
		
		// A multi-button set with GIC needs a keylist when COT is activated
		if ( instance.isBeingActivated() && ! instance.getOrder().isSwitchSynchOrder() &&
		        instance.isMultiButton() &&
		        ((keylist == null) || keylist.equals("") || keylist.equals("$")) &&
		        (instance.getStation().findFeatureMember("GIC") != null)) {
			throw new RuleViolationException( new FeatureActionMsg( "VLD_COT_KEYLIST") );
		
		}
	}
}

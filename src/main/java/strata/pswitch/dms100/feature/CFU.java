package strata.pswitch.dms100.feature;

import java.util.Collection;
import java.util.Iterator;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StationValidationUtil;

public final class CFU extends CfxFeature {
	static final long serialVersionUID = -7L;

	public static String FEATURE_NAME = "CFU";

	public static String FDN = "FDN";
	public static String KEYLIST = "KEYLIST";
	public static String OVRDACR = "OVRDACR";
	public static String STATUS = "STATUS";
	
	/**
	 * Builds the message to deactivate the CFU feature. If the DN was deleted on this key
	 * or on key one and no DN, MLH or DLH feature is being deactivated, no message is built.
	 * 
	 * @return the Switch Message to deactivate the CFU feature, or null.
	 */
	protected SwitchMessage getDeleteMessage(FeatureMember instance)     {
		// Returns null, so no command is sent, when the DN was deleted on this key or key one,
		// unless a DN, MLH or DLH on the member is also being deactivated. Callers must accept a
		// null message.
		if ( StationValidationUtil.wasDNDeletedOnThisKey(instance) || StationValidationUtil.wasDNDeletedOnKeyOne(instance) ) {
			FeatureMember dn = instance.findFeatureMember("DN");
			FeatureMember mlh   = instance.findFeatureMember("MLH");
			FeatureMember dlh   = instance.findFeatureMember("DLH");
			if ( (dn == null 
					|| !dn.isBeingDeactivated()) 
					&& (mlh == null 
					|| !mlh.isBeingDeactivated())
					&& (dlh == null 
					|| !dlh.isBeingDeactivated()) )
				return null;		
		}

		StringBuffer command = new StringBuffer(50);
		command.append(getDeleteMessagePrefix(instance));
		command.append(getDeleteMessageSuffix(instance));
		return new StringSwitchMessage(command.toString());
	}

	
	// Inherits Javadoc
	public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
		super.checkRequiredProperties(instance);

		Iterator i = instance.getProperties().iterator();
		while (i.hasNext()) {
			Property p = (Property) i.next();
		    // TRC and ALTTRC are exempt from every check in this loop.
		    if( !p.getName().equals("TRC") 
		    		&& ( !p.getName().equals("ALTTRC") 
		    		) ) {
			
		    	// Whether the KEYLIST property is conditional depends on CoreAPI support of the switch.
		    	boolean supportsCoreAPI = instance.getSwitchSummary().supportsCoreAPI();
				if ( p.getName().equals("KEYLIST") ) {
					// If the switch supports CoreAPI and there is only 1 line key, auto-compute and update the KEYLIST
					if ( supportsCoreAPI ) {
						// On CoreAPI switches, an empty KEYLIST is filled with the number of the
						// only line key. With zero or several line keys it stays empty. A failed
						// set is printed and not rethrown.
						if ( p.valueEquals("") ) {
							Collection lineFeatureKeys = instance.getStation().getLineFeatureKeys();

							if ( lineFeatureKeys.size() == 1 ) {
								Iterator i2 = lineFeatureKeys.iterator();
								while ( i2.hasNext() ) {
									Key key = (Key)i2.next();
									try {
										instance.setPropertyValue("KEYLIST", Integer.toString(key.keyNumber));
									} catch (PropertyTypeException e) {
								        e.printStackTrace();
									}
								}
							}
						}

					// Except on modify, the KEYLIST must not name a key holding a cache (PRIMARY = 'N') MDN.
					if ( instance.getAction().getActionTypeCode() != 2 ) {
						// Runs for every action code except 2. The first MDN whose key is in
						// KEYLIST and whose PRIMARY is N (any case) stops the search and fails the
						// check.
						boolean foundProblemMdnSw = false;
						FeatureMember[] MDNs = instance.getStation().findFeatureMembers("MDN");
						for ( int j = 0; j < MDNs.length && !foundProblemMdnSw; j++ ) {
							if ( checkKeyList(p.getValue(), MDNs[j].getKeyNumber())
									&& MDNs[j].getPropertyValue("PRIMARY").equalsIgnoreCase("N") )
								foundProblemMdnSw = true;
						}
						if ( foundProblemMdnSw ) {
							FeatureActionMsg msg = new FeatureActionMsg("VLD_MDN_CACH_ONLY", new String[] {instance.getFeatureCode()});
							throw new RuleViolationException(msg);
						}
					}
					}
				}
				
				String statusValue = instance.getPropertyValue("STATUS");	
				
				// KEYLIST is never reported as missing here. FDN may be empty only on CoreAPI
				// switches with STATUS INACT, and any other empty property fails with VLD_REQPRP.
				if( p.valueEquals("") 
						&& !p.getName().equals("KEYLIST")
						// For CoreAPI switches, an empty FDN is allowed when STATUS is INACT
						&& !( supportsCoreAPI && p.getName().equals("FDN") && statusValue.equals("INACT")) ) {
				       FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {p.getName(), instance.getFeatureCode()});
				       throw new RuleViolationException(msg);
					} 
				}
		}
	}
	
	// Inherits Javadoc
	public void validate(FeatureMember instance) throws RuleViolationException {
		super.validate(instance);
		
		// CFU cannot be kept while CEPT is deactivated.
		FeatureAction fa = instance.getAction().findFeatureAction("CEPT");
		// Keeping CFU while CEPT is being deactivated is rejected.
		if ( fa != null && fa.isDeactivate() && instance.isBeingKept() ) {
			FeatureActionMsg msg = new FeatureActionMsg("VLD_RQ_FEA", new String[] {instance.getFeatureCode(), "[CEPT]"});
			throw new RuleViolationException(msg);
		}
		
        // Check for key list assignment to cache DN.
        FeatureMember MDNs[] = instance.getStation().findFeatureMembers("MDN");
        // Unlike the KEYLIST check in checkRequiredProperties, this one runs for every action
        // type, including modify.
        for ( int i = 0; MDNs != null && i < MDNs.length; i++ ) {
            if ( MDNs[i].getProperty("PRIMARY").valueEquals("N") ) // Cache
                if ( checkKeyList(instance.getPropertyValue("KEYLIST"), MDNs[i].getKeyNumber()) )
                {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_CFU_MDN");
                    throw new RuleViolationException(msg);
                }                            
        }
	}
}

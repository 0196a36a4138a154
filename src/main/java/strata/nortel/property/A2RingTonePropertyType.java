/*
 * Builds the ringtone options for a feature from the switch configuration. calculateCommonContext
 * puts PK_SWITCH and a RINGTONE_PROFILE name into a ParamSet. For TEENSERVICE features the profile
 * comes from the group's RING_TONE_PROFILE, otherwise from the domain's DISTINCTIVESPs entry
 * matching the feature's SP. processParamSetContext loads the switch summary, finds the
 * RINGTONESwSPs entry with that profile name and lists its children's names, sorted.
 */
package strata.nortel.property;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Group;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.A2DomainUtils;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * This property type returns a list of values for use in select-one
 * menus when displaying the property.
 * 
 */
public class A2RingTonePropertyType extends BasicParamSetPropertyType {
	
    static final long serialVersionUID = -2568959782445155955L;

    /**
     * Both titles passed to buildSystemMessage are the same string.
     */
    private static final String RINGTONE_PROPERTY_TYPE = "ASRingTonePropertyType";
    private static final String RINGTONE_PROPERTY_TYPES = "ASRingTonePropertyType";
    private static final String CFG_ARR_NAME = "DISTINCTIVESPs"; // Distinctive
                                                                 // Ringing Service
                                                                 // Profiles
    private static final String RINGTONE_PROFILE = "RINGTONE_PROFILE";
    /**
     * RING_TONE_PROFILE is read from a group, while RINGTONE_PROFILE is both the context key and
     * the property read from service profile configs.
     */
    private static final String RING_TONE_PROFILE = "RING_TONE_PROFILE";

    public A2RingTonePropertyType() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * strata.common.property.BasicParamSetPropertyType#processParamSetContext
     * (strata.common.service.StrataSessionBean, strata.util.ParamSet)
     */
    public Map processParamSetContext(StrataSessionBean service,
            ParamSet values) {
    	
        HashMap ret = new HashMap();

        String pkSwitch = values.getParam("PK_SWITCH");
        String ringtoneSP = values.getParam(RINGTONE_PROFILE);

        // Both the switch key and a profile name are required; otherwise no options are returned.
        if (StringUtil.isEmpty(pkSwitch) || StringUtil.isEmpty(ringtoneSP))
        {
            return new HashMap();
        }

        // Load the switch summary.
        SwitchSummary a2summary = null;
        // A switch key that does not parse to a number gives an empty map.
        Integer pk = NumberUtil.getInteger(pkSwitch);
        if( pk == null ) {
            return new HashMap();
        }
        
        try {
            a2summary = SwitchManager.getService().getSwitchSummary(pk);
        } catch (RemoteException ex) {
            Log.error(ex, "Error loading A2 switch summary!");
        }

        if (a2summary == null) {
            return new HashMap();
        }

        String arrayConfigName = "RINGTONESwSPs";

        try {
        Config ringToneSwSPsCfg = a2summary.getSwitch().getConfig().
        		getChildConfig(arrayConfigName);

        List<Config> ringToneSPList = ringToneSwSPsCfg.getChildConfigs();
        List<Config> ringToneList = null;
        
        for (int i = 0; i < ringToneSPList.size(); i++) {
        	// Every profile is checked and the last one with a matching name wins; no match leaves
        	// ringToneList null and the result empty.
        	if (ringToneSPList.get(i).getPropertyValue("name").equals(ringtoneSP)) {
            Config ringToneSwSpCfg = ringToneSPList.get(i);

            
            ringToneList = ringToneSwSpCfg.getChildConfigs();
        	}
        }

        if (ringToneList != null) {
            for (int i = 0; i < ringToneList.size(); i++) {

                // The ringtone name serves as both key and label.
                Vector<Object> v = new Vector<Object>(2);

                v.addElement(ringToneList.get(i).getPropertyValue("name"));
                v.addElement(ringToneList.get(i).getPropertyValue("name"));

            	// Entries with an empty name are left out of the options.
            	if (!ringToneList.get(i).getPropertyValue("name").isEmpty()) {
            		ret.put(ringToneList.get(i).getPropertyValue("name"), v);
            	}
            }

        }
        // The copy sorts options by ringtone name.
        TreeMap<String, Vector<Object>> tm = new TreeMap<String, Vector<Object>>();
        tm.putAll(ret);

        return tm;
        } catch (Exception e) {
            Log.error(e, "Error loading list of Ringtones!");
        }

        return new HashMap();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * strata.common.property.BasicParamSetPropertyType#calculateCommonContext
     * (java.lang.Object)
     */
    protected Object calculateCommonContext(Object context) {
    	// A ParamSet context is returned as is, so it must already hold PK_SWITCH and
    	// RINGTONE_PROFILE; feature contexts get a fresh set.
    	ParamSet newContext = new ParamSet();

		if (context == null) {
			return newContext;
		}

		if (context instanceof ParamSet) {
			newContext = (ParamSet) context;
		} else if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember) context;
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			setRingToneProfile(newContext, fm);
		} else if (context instanceof FeaturePropertyMember) {
			FeatureMember fm = ((FeaturePropertyMember) context)
					.getFeatureMember();
			newContext.setParam("PK_SWITCH", fm.getPkSwitch().toString());
			setRingToneProfile(newContext, fm);

		}

		return newContext;
		
    }



	/**
	 * Puts the ringtone profile of the feature's service profile (or of the
	 * teen group) into the context.
	 */
	private void setRingToneProfile(ParamSet newContext,
			FeatureMember fm) {

		// Without the station's SIP domain name or the switch summary, no profile is set, so
		// processParamSetContext later returns an empty map.
		String domainName = fm.getStation().getSIPDomainName();
		SwitchSummary a2Summary = null;
		try {
			a2Summary = SwitchManager.getService().getSwitchSummary(fm.getPkSwitch());
		} catch (RemoteException e) {
			Log.error(e, "Error loading a2Summary");
		}

		if (a2Summary == null || StringUtil.isEmpty(domainName)) {
			// Make sure the domain property is populated
			return;
		}

		// Even the teen branch needs the summary and domain name checked above; the profile then
		// comes from the feature's group when that group has one.
		if( fm.featureCode.equals( "TEENSERVICE" ) ) {
			if (fm.getGroup() != null) {
			    Group teenGroup = fm.getGroup();
		        if( teenGroup != null && teenGroup.getPropertyValue(RING_TONE_PROFILE) != null) {
			    	newContext.setParam(RINGTONE_PROFILE, teenGroup.getPropertyValue(RING_TONE_PROFILE));
				}
			}
		}
		else
		{
			// The domain is looked up by name within the switch summary; an unknown domain leaves
			// the profile unset.
			A2Domain a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);
			if (a2Domain == null) {
				return;
			}
	    	
				Config daSPCfg = a2Domain.
						getChildConfig(CFG_ARR_NAME);
	
				if (daSPCfg == null) {
					return;
				} else {
					List<Config> daSPCfgs = daSPCfg.getChildConfigs();
	
					if (daSPCfgs == null) {
						return;
					}
					// get the list of sps
					// get the one that matches the compdata sp
					for (Config spConfig : daSPCfgs) {
						// The first service profile whose name equals the feature's SP supplies
						// the profile, and the return ends the search; if setting it throws, the
						// error is logged and the loop continues.
						if (fm.getPropertyValue("SP").equals(
								spConfig.getPropertyValue("name"))) {
							// get the ringtone profile
							try {
								
								newContext.setParam(RINGTONE_PROFILE, spConfig
										.getPropertyValue
										(RINGTONE_PROFILE));
								return;
								} catch (Exception e) {
									Log.error(e);
								}
						}
					}
				}
		}
	}

	/**
	 * Messages are always built with the fixed ringtone titles, with no comma splitting.
	 */
	protected SystemMessage buildSystemMessage(String messageText) {
		return buildSystemMessage(messageText, RINGTONE_PROPERTY_TYPE,
				RINGTONE_PROPERTY_TYPES);
	}

}

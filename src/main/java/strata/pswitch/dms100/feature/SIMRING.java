package strata.pswitch.dms100.feature;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.pswitch.dms100.DMSSwitchType;
import strata.pswitch.dms100.switchtask.DMS100SARepository;
import strata.pswitch.dms100.switchtask.QsimrInfo;
import strata.util.Job;
import strata.util.PropertyDef;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * @strata.skipModified
 */
public class SIMRING extends SimpleFeature {

    /**
     * Serialization version identifier for this feature class.
     */
    static final long serialVersionUID = -3040946070638059202L;

	/**
	 * Upper bound on member DNs, numbered MEMBER_DN1 to MEMBER_DN4. It also decides whether the
	 * add and del commands need the "$" list terminator.
	 */
	public static final int MAX_NUM_NPMDNS = 4;

	private static final String SIMRING_Block_User_Controls = "SIMRING_Block_User_Controls";
	
	private static final String BLOCK_USERCONTROLS = "BLOCK_USERCONTROLS";

	private static final String BLOCK_USERCONTROLS1 = "BLOCK_USERCONTROLS1";
	
	private static final String MEMBER_DN1 = "MEMBER_DN1";

	private static final String MEMBER_DN2 = "MEMBER_DN2";

	private static final String MEMBER_DN3 = "MEMBER_DN3";

	private static final String MEMBER_DN4 = "MEMBER_DN4";

	private static final String MEMBER_DN = "MEMBER_DN";

	private static final String REDIRECTION = "REDIRECTION";

	private String incompatibleFeatureCode = "";

	private String incompatibleProperty = "";
	
	
	//Feature-only Conditional Properties
	public static final String FEATURE_SIMRING = "SIMRING";
	
	public static final String PROPERTY_PIN = "PIN";	
	
	
	/**
	 * Returns true/false if SIMRING_Block_User_Controls is ACTIVE for the
	 * switch.
	 * 
	 * @return boolean
	 */
	public static boolean isBlockUserControlsEnabled(Integer pkSwitch) {
		// The switch summary is looked up again on every call, and the command builders call this
		// more than once per message.
		SwitchSummary switchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
		String blockUserControls = switchSummary.getProperty(SIMRING_Block_User_Controls);		
		return (DBUtil.getBoolean(blockUserControls));
	}
   
    public void validate(FeatureMember instance) throws RuleViolationException {
        super.validate(instance);

        // Cleared before the check because hasIncompatibleFeature sets it only on some paths, and
        // buildSystemMessage picks its message key from whether it is empty.
        incompatibleProperty = "";
        if (hasIncompatibleFeature(instance)) {
            throw new RuleViolationException(buildSystemMessage(instance));
        }

        ArrayList<String> list = new ArrayList<String>();

        // Only non-empty DNs go into the list, so blank slots never count as duplicates of one
        // another. A repeated non-empty DN fails the rule.
        for (int i = 1; i <= MAX_NUM_NPMDNS; i++) {
            String val = instance.getPropertyValue("MEMBER_DN" + i);
            if (list.contains(val)) {
                throwRuleViolation("NO_DUPS_IN_SIMRNG_LIST", new String[]{});
            }
            if (!StringUtil.isEmpty(val)) {
                // The message carries the range 4 to 15; this check enforces only the 4-character
                // minimum.
                if (val.length() < 4) {
                    throwRuleViolation("OUT_BOUNDS_INT_LENGTH", new String[]{val, "4", "15"});
                }
                list.add(val);
            }
        }

        // Applies to modifies only. The station's OE code must equal the one on the scheduled
        // active station.
        if (!instance.getAction().isActivate() && !instance.getAction().isDeactivate()) {
            // if this is the first modify after CWIF for this feature, don't allow OE's to differ across CWIF and this decommit.
            Station srcStn = (Station) instance.getStation();
            Station targetStn = (Station) srcStn.getStationAction().getScheduledActiveStation();

            if (StringUtil.isDifferent(srcStn.getOECode(), targetStn.getOECode())) {
                throwRuleViolation("VLD_OE_CHNG_SIMRING", new String[]{});
            }
        }
    }

    /**
     * Also records the offending feature and property in the instance fields that
     * buildSystemMessage reads. A non-primary MDN, or an MDN of type MCA or CACH, makes SIMRING
     * incompatible.
     */
    protected boolean hasIncompatibleFeature(FeatureMember fm) {
        // MDN - secondary, MCA line.
        if (fm.featurePresent("MDN")) {
            FeatureMember mdn = fm.findFeatureMember("MDN");

            String primary = mdn.getProperty("PRIMARY").getValue();
            if (!primary.equals("Y")) {
                // it's a non primary
                incompatibleFeatureCode = "MDN";
                incompatibleProperty = "Non-primary";
                return true;
            }
            String mdnType = mdn.getProperty("MDNTYPE").getValue();
            if (mdnType.equals("MCA") || mdnType.equals("CACH")) {
                incompatibleFeatureCode = "MDN";
                incompatibleProperty = mdnType;
                return true;
            }
        }
        return false;
    }

    protected SwitchMessage getActivateMessage(FeatureMember instance) {

        String simrPin = instance.getPropertyValue("PIN");
        String simrRedirection = instance.getPropertyValue("REDIRECTION");
        String len = instance.getStation().getTerminal();
        String keyNum;
        if (instance.isMultiButton()) {
            keyNum = Integer.toString(instance.getKeyNumber());
        } else {
            // Single-button lines leave the key field empty, which leaves two spaces in the
            // command so the later fields stay in position.
            keyNum = "";
        }
        StringBuffer cmd = new StringBuffer();

        cmd.append("ado $ ");
        cmd.append(len);
        cmd.append(" ");
        cmd.append(keyNum);
        cmd.append(" SIMRING ");
        cmd.append(simrRedirection);
        cmd.append(" ");
        cmd.append(simrPin);
        // The ado command is followed by the member DN add, if any DNs are set, and then by chf,
        // in that order.
        cmd.append(" $ Y \n");

        if (getAddCommand(instance, cmd)) {
            cmd.append(" \n ");
        }

        getChfCommand(instance, cmd);

        return new StringSwitchMessage(cmd.toString());
    }

    /**
     * Appends the chf command for the SIMRING feature.
     * Used by both the activate and modify messages.
     * @param prmInstance
     * @param prmCmd
     */
    private void getChfCommand(FeatureMember prmInstance, StringBuffer prmCmd)
    {
    	String simrPin = prmInstance.getPropertyValue("PIN");
        String simrRedirection = prmInstance.getPropertyValue("REDIRECTION");
        String len = prmInstance.getStation().getTerminal();
        String keyNum;
        if (prmInstance.isMultiButton()) {
            keyNum = Integer.toString(prmInstance.getKeyNumber());
        } else {
            keyNum = "";
        }    	
    	prmCmd.append("chf $ ");
    	prmCmd.append(len);
    	prmCmd.append(" ");
    	prmCmd.append(keyNum);
    	prmCmd.append(" SIMRING ");
    	prmCmd.append(prmInstance.getPropertyValue("STATUS"));
    	prmCmd.append(" ");
    	prmCmd.append(simrRedirection);
    	prmCmd.append(" ");

    	// An empty PIN is sent as "$" so the fields that follow keep their positions.
    	if (!StringUtil.isEmpty(simrPin)) {
    		prmCmd.append(simrPin);
    	}
    	else {
    		prmCmd.append("$");
    	}

    	// The block user controls field exists only when the switch enables it, so the extra "$"
    	// is appended only in that case.
    	if (isBlockUserControlsEnabled(prmInstance.getPkSwitch()))
    	{
    		prmCmd.append(" $");// Added a "$" for the BUC property
    	}

    	prmCmd.append(" $"); // Adding "$" for the BFACWARNING property

    }

    protected SwitchMessage getModifyMessage(FeatureMember instance) {

        StringBuffer cmd = new StringBuffer();

        // On a modify the DN list currently on the switch is deleted, the new list is added, and
        // chf comes last. Each command is separated by " \n ".
        if (this.getDelCommand(instance, cmd)) {
            cmd.append(" \n ");
        }
        if (this.getAddCommand(instance, cmd)) {
            cmd.append(" \n ");
        }

        this.getChfCommand(instance, cmd);

        return new StringSwitchMessage(cmd.toString());
    }

    /**
     * Appends the del command for the member DNs currently on the switch.
     * @param prmInstance
     * @param prmCmd
     * @return true if a command was appended
     */
    private boolean getDelCommand(FeatureMember prmInstance, StringBuffer prmCmd)
    {
        String len = prmInstance.getStation().getTerminal();

        // A null result means the switch query failed, and an empty result means no DNs are set.
        // In both cases no del command is produced.
        String oldDns = getOldMemberDnString(prmInstance);

        if (!StringUtil.isEmpty(oldDns)) {
            prmCmd.append("del $ ");
            prmCmd.append("SIMRING ");
            prmCmd.append(len);
            prmCmd.append(" ");
            prmCmd.append(oldDns);

            StringTokenizer st = new StringTokenizer(oldDns);
            //This is where we need to add the terminator
            if (st.countTokens() < MAX_NUM_NPMDNS) { //Means that we have less than 4 objects to deleted
                prmCmd.append(" $ Y");
            } else {
                prmCmd.append(" Y");
            }

            return true;
        }

        return false;
    }

    /**
     * Appends the add command for the member DNs of the instance.
     * Used by both the activate and modify messages.
     * @param prmInstance
     * @param prmCmd
     * @return true if a command was appended
     */
    private boolean getAddCommand(FeatureMember prmInstance, StringBuffer prmCmd)
    {
    	String len = prmInstance.getStation().getTerminal();

        if (isAMemberDnPresent(prmInstance)) {
            prmCmd.append("add $ ");
            prmCmd.append("SIMRING ");
            prmCmd.append(len);
            prmCmd.append(" ");
            // Counts DNs only, not block user controls values, so the terminator choice depends
            // only on the number of DNs.
            int ctr = 0;
            // Empty slots are skipped, so DNs set in slots 1 and 3 are sent next to each other.
            // Each DN is followed by its own BLOCK_USERCONTROLSn value when that value is set.
            for (int i = 1; i <= MAX_NUM_NPMDNS; i++) {
                String name = MEMBER_DN + i;
                if (!StringUtil.isEmpty(prmInstance.getPropertyValue(name))) {
                    prmCmd.append(prmInstance.getPropertyValue(name)+" ");
                    ctr++;
                    String buc = BLOCK_USERCONTROLS + i;
        			if(!StringUtil.isEmpty(prmInstance.getPropertyValue(buc))){
        				prmCmd.append(prmInstance.getPropertyValue(buc)+" ");
        			}
                }
            }

            //This is where we need to add the terminator
            if (ctr < MAX_NUM_NPMDNS) { //Means that we have less than 4 objects to add
                prmCmd.append(" $ Y");
            } else {
                prmCmd.append(" Y");
            }
            return true;
        }
        return false;
    }

    /********************************************************************
    * Check that the required properties are set and throw a
    * RuleViolationException if not.
    *
    * @param instance The FeatureMember on which to operate.
    *
    * @throws RuleViolationException thrown if any required Properties are empty.
    *********************************************************************/
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {

        String simringPin = instance.getPropertyValue("PIN");
        // STATUS is required for every action.
        if (instance.getPropertyValue("STATUS") == null ||
        instance.getPropertyValue("STATUS").length() == 0) {
           throwRuleViolation("VLD_REQPRP",
               new String[] {"STATUS", instance.getFeatureCode()});
           }

        // A PIN is required on activate and modify, except on switch synch orders.
        this.assertFalse(((instance.isBeingActivated() || instance.isBeingModified())
                && simringPin.length() == 0 && !instance.getOrder().isSwitchSynchOrder()),
                "VLD_REQPRP", new String[] {"PIN", instance.getFeatureCode()});

        // An ACT status needs at least one member DN.
        if (instance.getPropertyValue("STATUS").equals("ACT")) {
            if (!isAMemberDnPresent(instance)) {
                throwRuleViolation("VLD_SIMRING_STATUS", new String[]{});
            }
           }
                                                                                                  }
    /********************************************************************
     * Returns a SwitchMessage needed to delete this service on the switch.
     *
     * @param instance The FeatureMember whose service is being deleted.
     * @return a SwitchMessage to delete the service.
     *********************************************************************/
    protected SwitchMessage getDeleteMessage(FeatureMember instance) {
        return getDeleteMessage(instance, "SIMRING");
    }

    private FeatureActionMsg buildSystemMessage(FeatureMember fm) {
        SystemMessageParameter smp1;
        SystemMessageParameter smp2;
        SystemMessageParameter smp3 = null;

        smp1 = new SystemMessageParameter("0", fm.getFeatureCode());
        smp2 = new SystemMessageParameter("1", incompatibleFeatureCode);
        // If a property was recorded, the MDN-specific message with three parameters is used.
        // Otherwise the generic optional-feature message with two parameters is used.
        if (incompatibleProperty != null && !incompatibleProperty.equals("")) {
            smp3 = new SystemMessageParameter("2", incompatibleProperty);
        }
        BOCollection boc = new BOCollection();
        boc.add(smp1);
        boc.add(smp2);
        if (smp3 != null) {
            //build VLD_SIMRING_MDN - "Feature $0 is not compatible with a
            // $1 since the MDN is a $2."
            boc.add(smp3);
            return new FeatureActionMsg(null, "VLD_SIMRING_MDN", boc);
        } else {
            //build VLD_OPTOPT" - "Feature $0 is not compatible with the optional
            // feature $1";
            return new FeatureActionMsg(null, "VLD_OPTOPT", boc);
        }
    }

    public boolean isPropertyEditable(FeaturePropertyMember fpm) {

        // Check for inherited non-editable rules.
        if (!super.isPropertyEditable(fpm)) {
            return false;
        }

        // LINK_LEN is only editable for activate commands
        FeatureAction ftAct = fpm.getFeatureMember().getAction();
            // A missing action skips the LINK_LEN rule, and the property stays editable.
            if (ftAct != null) {
            if (!ftAct.isActivate()) {
                if (fpm.getFeaturePropertyCode().equals("LINK_LEN")) {
                    return false;
                }
            }
            }

        return true;
    }

	public boolean propertyIsRequired(PropertyDef propertyDef,
			FeatureMember instance) {
		
		Integer pkSwitch = instance.getPkSwitch();
		String propertyName = propertyDef.getName();
		String generic = instance.getSwitchSummary().getSwitchGeneric(); 
		// REDIRECTION is not required on pre-SN07 / pre-ISN07 generics.
		if (propertyDef.getName().equals ("REDIRECTION") &&
				(DMSSwitchType.isInternationalGeneric(generic) && DMSSwitchType.isPreISN07(generic) 
						|| !DMSSwitchType.isInternationalGeneric(generic) && DMSSwitchType.isPreSN07(generic))) {			
			return false;
		}

		//Making first DN always required
		if(propertyName.equalsIgnoreCase(MEMBER_DN1))
		{		
			return true;
		}
		/*
		 * BLOCK_USERCONTROLS properties are only shown when block user controls
		 * are enabled for the switch.
		 */
		if(propertyName.equalsIgnoreCase(BLOCK_USERCONTROLS1) && isBlockUserControlsEnabled(pkSwitch)){
			return true;
		}
		// When the switch does not enable block user controls, every BLOCK_USERCONTROLS property,
		// including BLOCK_USERCONTROLS1, is not required.
		if (propertyName.startsWith(BLOCK_USERCONTROLS) && !isBlockUserControlsEnabled(pkSwitch)) {
			return false;
		}
		/*
		 * The following code is to display the further MEMBER_DNs
		 * only when a MEMBER_DN is populated from the previous member onwards
		 */
		if(propertyName.length() > 8 && propertyName.substring(0, 9).equals(MEMBER_DN)){

			String lastChar = propertyName.substring (9);
			// The value "$" counts as empty, the same as null or "".
			int suffix  = new Integer(lastChar).intValue() - 1;
			String lastProp = propertyName.substring (0, 9) + suffix;
			String value = instance.getPropertyValue(lastProp);

			if (value != null && !value.equals("$") && !value.equals("")) {
				return true;
			}
			// A slot is also required while it, or any later slot up to 4, has a value. For
			// example, MEMBER_DN3 is required if MEMBER_DN2, MEMBER_DN3 or MEMBER_DN4 is set. This
			// keeps a gap from being left before a filled slot.
			int i = 4;
			for ( ; i >= suffix; i--) {
				String lastProp2 = propertyName.substring (0, 9) + new Integer(i).toString();
				value = instance.getPropertyValue(lastProp2);
				if (value != null && !value.equals("$") && !value.equals("")) {
					return true;
				}
			}

			return false;
		} else if (propertyName.length() > 17 && BLOCK_USERCONTROLS.equals(propertyName.substring(0, 18))) {
			String lastChar = propertyName.substring (18);
			// step back to MEMBER DN property
			String memberDNProperty = MEMBER_DN + lastChar;
			int suffix  = new Integer(lastChar).intValue() - 1;
			String lastProp = memberDNProperty.substring (0, 9) + suffix;
			String value = instance.getPropertyValue(lastProp);
			if (value != null && !value.equals("$") && !value.equals("")) {
				return true;
			}
			int i = 4;
			for ( ; i >= suffix; i--) {
				String lastProp2 = memberDNProperty.substring (0, 9) + new Integer(i).toString();
				value = instance.getPropertyValue(lastProp2);
				if (value != null && !value.equals("$") && !value.equals("")) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * True when at least one of the four member DN slots is non-empty.
	 */
	private boolean isAMemberDnPresent(FeatureMember instance) {
		String memberDN_1 = instance.getPropertyValue("MEMBER_DN1");
		String memberDN_2 = instance.getPropertyValue("MEMBER_DN2");
		String memberDN_3 = instance.getPropertyValue("MEMBER_DN3");
		String memberDN_4 = instance.getPropertyValue("MEMBER_DN4");

		if (StringUtil.isEmpty(memberDN_1) && StringUtil.isEmpty(memberDN_2) &&
			    StringUtil.isEmpty(memberDN_3) && StringUtil.isEmpty(memberDN_4)){
			    return false;
		}
		else{
			   return true;
		}

}

    private String getOldMemberDnString(FeatureMember prmInstance) {
        String oldDns = null;
        try    {
            Properties servordCapabilities = new Properties();
            // Forces the query through service orders.
            servordCapabilities.setProperty("canServord", "Y"); //always use serv-ord, not FEAS
            DMS100SARepository dms100SARepository = new DMS100SARepository(prmInstance.getSwitchSummary(), servordCapabilities, Job.BACKGROUND_PRIORITIZED);
            QsimrInfo qsimrInfo = dms100SARepository.getQsimrInfo(prmInstance.getOECode());
            // Returns the DNs now on the switch, as the input for the del command.
            oldDns = qsimrInfo.getString(4, this.isBlockUserControlsEnabled(prmInstance.getPKSwitch()));
    		// Removing Blocking param data if exist
    		if(isBlockUserControlsEnabled(prmInstance.getPKSwitch()))
    		   oldDns=oldDns.replaceAll("[Y,N]", "");
        } catch (Exception e) {
            // Any failure is logged at debug level only, and null is returned, so a modify
            // continues without a del command.
            Log.debug(this + "QSIMR Command Failed|" +e.toString());
            oldDns = null;
        }
        return oldDns;
    }
    
}

/*
 * Builds CS1500 station provisioning requests for a directory-number line and applies the rules
 * for validating, editing and ordering it within a station action. Activation adds the station
 * with billing, an optional EBS group, RTP, EMR and a gateway/line location parsed from the OE
 * code. It is preceded by a SIP credential update when those credentials changed on a SIP station.
 * Modification gathers only the requests whose properties changed, in a fixed order: renumber plus
 * intercept of the old number, EBS delete and add, SIP credentials, then one add-option carrying
 * billing, RTP and EMR. Deletion removes the station only when the whole station is being
 * deactivated.
 */
package strata.pswitch.c15.feature;

import java.util.ArrayList;
import java.util.Iterator;

import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.AddStationType;
import request.cs1500.nortel.com.BillingOption;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.ChangeDNType;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.DeleteStationType;
import request.cs1500.nortel.com.EBS;
import request.cs1500.nortel.com.EBSDelete;
import request.cs1500.nortel.com.EBSGroupNumber;
import request.cs1500.nortel.com.EquipmentLocType;
import request.cs1500.nortel.com.GCONType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.ICPType;
import request.cs1500.nortel.com.InterceptStationType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Feature Handler for Directory Number.
 */
public class DN extends SimpleFeature
{
    /**
     * Returns an array of one or two documents, with the SIP credential document first when
     * present and the add-station document always last.
     */
    protected Object getActivateMessage(FeatureMember instance)
    {
        ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
        
        // This is the main line, so set the gate/line from the OE Code
        String[] parts = instance.getStation().getOECode().split(" ");
        String gateway = parts[0];
        String gatewayLine = parts[1];
        
        //Do these pieces only for SIP
        if ((instance.didPropertyChange("SIP_USERID") ||
             instance.didPropertyChange("SIP_PASSWORD")) &&
            instance.getStationTypeCode().equals("SIP")) {
            
            // This is built only when SIP_USERID or SIP_PASSWORD changed and the station type code
            // is exactly "SIP".
            CS1500Document c15Doc_ep = C15FeatureUtil.getModifySIPCredentials(instance);
            commands.add(c15Doc_ep);
        }
        
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        AddStationType addStn = stType.addNewAddStation();
        
        addStn.setDirectoryNumber(C15.getFormattedDN(instance));
        // An unrecognised billing value gives null, which getBillingOptionEnum logs; the billing
        // field is then left unset instead of failing the request.
        BillingOption.Enum billingEnum = getBillingOptionEnum(instance.getPropertyValue("BILLING"));
        if (billingEnum != null) {
            addStn.setBilling(billingEnum);
        }
        
        String ebsGroup = instance.getPropertyValue("EBS");
        // An empty EBS value means the line gets no EBS group at all.
        if (StringUtil.isNotEmpty(ebsGroup)) {
            EBS ebs = addStn.addNewEBS();
            ebs.setEBSGroup(NumberUtil.getInt(ebsGroup));
        }
        
        String rtp = instance.getPropertyValue("RTP");
        if (StringUtil.isNotEmpty(rtp)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text such as "1a", and
            // so does the EMR value below.
            addStn.setRTP(Integer.parseInt(rtp));
        }
        
        String emr = instance.getPropertyValue("EMR");
        if (StringUtil.isNotEmpty(emr)) {
            addStn.setEMR(Integer.parseInt(emr));
        }
        
        EquipmentLocType stnloc = addStn.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum(NumberUtil.getInt(gateway));
        locType.setGatewayLineNum(NumberUtil.getInt(gatewayLine));
        
        commands.add(c15Doc);
        
        CS1500Document[] commandArray = new CS1500Document[commands.size()];
        
        for (int i = 0; i < commands.size(); i++) {
            commandArray[i] = commands.get(i);
        }
        
        return commandArray;
    }
    
    /**
     * Each block adds documents only when its trigger holds, so the array can be empty when
     * nothing relevant changed. The order is change number, intercept old number, EBS delete, EBS
     * add, SIP credentials, option update.
     */
    protected Object getModifyMessage(FeatureMember instance)
    {
        ArrayList<CS1500Document> commands = new ArrayList<CS1500Document>();
        
        // Only if the line is being renumbered, 
        // run the commands to change the directory number.  
        if (instance.didPropertyChange("DN")) {
            
            // The old number comes from the original feature member because the instance already
            // holds the new one. Both numbers go through C15.formatDN, since getFormattedDN would
            // read only the instance's current number.
            String oldDN =  instance.getAction().getOriginalFeatureMember().getPropertyValue("DN");
            String newDN =  instance.getPropertyValue("DN");
            
            
            CS1500Document c15Doc =
                    C15.getStartOfProvisioningRequestDoc();
            CS1500Type c15 = c15Doc.getCS1500();
            StationProvisioningRequestType stType =
                    c15.addNewStationProvisioningRequest();
            ChangeDNType changeDN = stType.addNewChangeStationDirectoryNumber();
            changeDN.setDirectoryNumber(C15.formatDN(oldDN));
            changeDN.setNewDirectoryNumber(C15.formatDN(newDN));
            
            commands.add(c15Doc);
            
            CS1500Document c15Doc_i =
                    C15.getStartOfProvisioningRequestDoc();
            CS1500Type c15_i = c15Doc_i.getCS1500();
            StationProvisioningRequestType stType_i =
                    c15_i.addNewStationProvisioningRequest();
            // After the renumber, the old number is put on intercept with the generic condition
            // DNIC, so callers to it reach an intercept.
            InterceptStationType station = stType_i.addNewInterceptStation();
            station.setDirectoryNumber(C15.formatDN(oldDN));
            ICPType intercept = station.addNewInterceptType();
            intercept.setGenericCondition(GCONType.DNIC);
            
            commands.add(c15Doc_i);
            
        }
        
        // Only if the property EBS is changing 
        if (instance.didPropertyChange("EBS")) {
            CS1500Document c15Doc_Del;
            CS1500Type c15_Del;
            StationProvisioningRequestType stType_Del;
            
            CS1500Document c15Doc_Add;
            CS1500Type c15_Add;
            StationProvisioningRequestType stType_Add;
            
            String originalValue = instance.getAction().getOriginalFeatureMember().getPropertyValue("EBS");
            String newValue =  instance.getPropertyValue("EBS");
            
            // Delete and add are independent. A change from "5" to "" sends only the delete, and a
            // change from "" to "7" sends only the add. A change from "5" to "7" sends the delete
            // of 5 before the add of 7.
            if (originalValue != null && !originalValue.equals("")) {
                c15Doc_Del = C15.getStartOfProvisioningRequestDoc();
                c15_Del = c15Doc_Del.getCS1500();
                stType_Del = c15_Del.addNewStationProvisioningRequest();
                
                DeleteOptionType delOption = stType_Del.addNewDeleteStationOption();
                delOption.setDirectoryNumber(C15.getFormattedDN(instance));
                
                EBSDelete ebsDelete = delOption.addNewEBS();
                // The delete passes the original text straight to EBSGroupNumber, while the add
                // below parses the new value to an int.
                ebsDelete.setEBSGroup(EBSGroupNumber.Factory.newValue(originalValue));
                
                commands.add(c15Doc_Del);
            }
            
            if (newValue != null && !newValue.equals("")) {
                c15Doc_Add = C15.getStartOfProvisioningRequestDoc();
                c15_Add = c15Doc_Add.getCS1500();
                stType_Add = c15_Add.addNewStationProvisioningRequest();
                
                AddOptionType addOption = stType_Add.addNewAddStationOption();
                addOption.setDirectoryNumber(C15.getFormattedDN(instance));
                EBS ebs = addOption.addNewEBS();
                ebs.setEBSGroup(NumberUtil.getInt(instance.getPropertyValue("EBS")));
                
                commands.add(c15Doc_Add);
            }
            
        }
        
        // Unlike activation, this does not check for a SIP station type, so any station whose
        // credential properties changed gets the SIP update.
        if ((instance.didPropertyChange("SIP_USERID") ||
             instance.didPropertyChange("SIP_PASSWORD"))) {
            
            CS1500Document c15Doc_sip = C15FeatureUtil.getModifySIPCredentials(instance);
            commands.add(c15Doc_sip);
        }
        
        
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        
        AddOptionType addOption = stType.addNewAddStationOption();
        addOption.setDirectoryNumber(C15.getFormattedDN(instance));
        // The flag records whether any field went into addOption. Without it, an add-option
        // holding only the directory number would be sent. For example, if BILLING changed to an
        // unrecognised value and RTP and EMR are unchanged, the enum is null, the flag stays false
        // and no document is added.
        boolean commandUpdated = false;
        if (instance.didPropertyChange("BILLING")) {
            BillingOption.Enum billingEnum = getBillingOptionEnum(instance.getPropertyValue("BILLING"));
            if (billingEnum != null) {
                addOption.setBillingOption(billingEnum);
                commandUpdated = true;
            }
        }
        
        if (instance.didPropertyChange("RTP") && StringUtil.isNotEmpty(instance.getPropertyValue("RTP"))) {
            // A changed RTP that is now empty is skipped.
            addOption.setRTP(Integer.parseInt(instance.getPropertyValue("RTP")));
            commandUpdated = true;
        }
        
        // As with RTP, a changed EMR that is now empty is skipped.
        if (instance.didPropertyChange("EMR") && StringUtil.isNotEmpty(instance.getPropertyValue("EMR"))) {
            addOption.setEMR(Integer.parseInt(instance.getPropertyValue("EMR")));
            commandUpdated = true;
        }
        
        if (commandUpdated) {
            commands.add(c15Doc);
        }
        
        CS1500Document[] commandArray = new CS1500Document[commands.size()];
        
        for (int i = 0; i < commands.size(); i++) {
            commandArray[i] = commands.get(i);
        }
        
        return commandArray;
    }
    
    /**
     * Returns null when the station itself is not being deactivated, so deactivating a single line
     * sends nothing. It returns one document for a non-SIP station, and for a SIP station it
     * returns the delete followed by a credential reset.
     */
    protected Object getDeleteMessage(FeatureMember instance)
    {
        if (isStationDeactivate(instance)) {
            CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
            CS1500Type c15 = c15Doc.getCS1500();
            StationProvisioningRequestType stType =
                    c15.addNewStationProvisioningRequest();
            DeleteStationType deleteStation = stType.addNewDeleteStation();
            deleteStation.setDirectoryNumber(C15.getFormattedDN(instance));
            
            if (instance.getStationTypeCode().equals("SIP")) {
                CS1500Document[] docs = new CS1500Document[2];
                docs[0] = c15Doc;
                
                // The credential reset comes after the station delete in the array.
                docs[1] = C15FeatureUtil.getResetSIPCredentials(instance);
                return docs;
            } else {
                return c15Doc;
            }
        }
        return null;
    }
    
    /**
     * validateDN runs first and the base class validation runs last, after the DN-specific
     * messages and the MADN check.
     */
    public void validate(FeatureMember instance) throws RuleViolationException
    {
        validateDN(instance);
        
        // The warning uses code "RM_LINEFT_WARN" with parameter "1" and applies only when the
        // station stays active. It fires when this key-0 line is being deactivated and no other DN
        // line remains.
        if (!instance.getAction().getStationAction().isDeactivate()) {
            if (instance.isBeingDeactivated() && instance.getKeyNumber() == 0 && instance.findOtherLineFeatureMember("DN") == null) {
                // trying to deactivate last DN on a station which is not being deleted, give
                // warning since this is allowed but if they are activating after, they should use replace line
                instance.getAction().add(new FeatureActionMsg("RM_LINEFT_WARN", new String[] {"1"}));
            }
        }
        
        // Only an actual modification of EBS adds the informational message; an EBS value set
        // during activation does not.
        if (instance.didPropertyChange("EBS") && instance.isBeingModified()) {
            FeatureActionMsg msg = new FeatureActionMsg("C15_CHANGE_EBS_INFO");
            instance.getAction().add(msg);
        }
        // A DN feature and a MADN member on the same line are checked against each other under
        // code VLD_MADN_LINE, with parameters "DN" and "MADN".
        assertFalse(instance.findFeatureMember("MADN") != null,
                "VLD_MADN_LINE", new String[] {"DN", "MADN"});
        
        super.validate(instance);
    }
    
    /**
     * Action types 2 and 3 skip the check entirely. For any other type, the first property other
     * than EBS whose value equals "" throws RuleViolationException with VLD_REQPRP, naming that
     * property and the feature code. For example, action type 1 with an empty SIP_PASSWORD fails
     * there.
     */
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException
    {
        // EBS is optional.
        
        int actionType;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            /* Rows without a FeatureAction set up yet are treated
             * like action type 3, so the check below is skipped.
             */
            actionType = 3;
        }
        
        // For action types 2 and 3 do not do this check since 
        // properties may not be set and yet are valid in the database.
        if ((actionType != 2) &&
                (actionType != 3)) {
            // Check all the required properties.
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                Property p = (Property)i.next();
                if (!p.getName().equals("EBS") && p.valueEquals("")) {
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                            new String[] {p.getName(), instance.getFeatureCode() });
                    throw new RuleViolationException(msg);
                }
            }
        }
    }
    
    
    private BillingOption.Enum getBillingOptionEnum(String value)
    {
        // forString gives null for text that matches no BillingOption value; callers must check
        // for null before using the result.
        BillingOption.Enum billingEnum = BillingOption.Enum.forString(value);
        if (billingEnum == null) {
            Log.error(value + " is not a valid billing method.");
        }
        return billingEnum;
    }
    
    /**
     * Parameters are keyed "0", "1" and "2". The first two are always added even when null, and
     * the third only when parm2 is non-null.
     */
    private FeatureActionMsg buildSystemMessage(String sysMsgCode, String parm0, String parm1, String parm2)
    {
        BOCollection boc = new BOCollection();
        SystemMessageParameter smp0 = new SystemMessageParameter("0", parm0);
        boc.add(smp0);
        SystemMessageParameter smp1 = new SystemMessageParameter("1", parm1);
        boc.add(smp1);
        if (parm2 != null) {
            SystemMessageParameter smp2 = new SystemMessageParameter("2", parm2);
            boc.add(smp2);
        }
        
        return new FeatureActionMsg(null, sysMsgCode, boc);
    }
    
    /**
     * Determine what properties should be filled in properties on newly created station based on
     * original station.
     * @param copiedMember member to populate
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember)
    {
        // Resetting DN and both SIP credentials to their defaults keeps the copied station from
        // taking the original's number and login. A PropertyTypeException is rethrown as an
        // unchecked IllegalStateException carrying its message.
        try {
            copiedMember.setToDefaultValue("DN");
            copiedMember.setToDefaultValue("SIP_USERID");
            copiedMember.setToDefaultValue("SIP_PASSWORD");
        } catch (PropertyTypeException pExp) {
            throw new IllegalStateException("Exception setting default:" + pExp.getMessage());
        }
    }
    
    // If this DN property is on a template station it is not editable; for other properties
    //  the base class does its thing
    public boolean isPropertyEditable(FeaturePropertyMember property)
    {
        // let base class have first shot
        if (!super.isPropertyEditable(property)) {
            return false;
        }
        
        // Checks run in order: the base class veto, then no action (editable), then deactivation
        // (nothing editable), then the DN property on a template station (not editable), and
        // otherwise editable.
        FeatureMember dnFeatMember = property.getFeatureMember();
        
        // if there is no action then just show it regular
        if (dnFeatMember.getAction() == null)
        {
            return true;
        }
        
        // if being deactivated then no editing
        if (dnFeatMember.getAction().isDeactivate()) {
            return false;
        } else if ("DN".equals(property.getName()) &&
                   dnFeatMember.getStation().getStationAction().isTemplate()) {
            // if the station that this DN is on is a template then do not allow DN editing
            return false;
        }
        return true;
    }    
    
    /**
     * Establish action dependencies for a DN.
     * @param dn
     */
    public void establishActionDependencies(FeatureMember dn)
    {
        // Only an activating DN creates dependencies. A key-0 main line makes every other feature
        // member on the station depend on it, while any other line covers only the members under
        // its own parent key. Skipping the line itself keeps it from depending on itself.
        if (dn.isBeingActivated()) {
            FeatureMember mainLineFeature = dn;
            if (mainLineFeature.getKeyNumber() == 0) {
                Iterator i = mainLineFeature.getStation().getFeatureMembersOnStation().iterator();
                while (i.hasNext()) {
                    FeatureMember fm = (FeatureMember)i.next();
                    if (fm != mainLineFeature) {
                        fm.setDependsOn(mainLineFeature);
                    }
                }
            } else {
                Iterator i = mainLineFeature.getParentKey().getFeatureMembers().iterator();
                while (i.hasNext()) {
                    FeatureMember fm = (FeatureMember)i.next();
                    if (fm != mainLineFeature) {
                        fm.setDependsOn(mainLineFeature);
                    }
                }
            }
        }
    }    
}

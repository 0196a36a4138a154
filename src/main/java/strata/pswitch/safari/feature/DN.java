/*
 * Configures a directory-number service on the switch and keeps its properties consistent.
 * checkRequiredProperties and propertyIsRequired enforce which properties must be filled,
 * depending on the action type, the station type, the switch generic and AdminStatus. The
 * activate, modify and delete builders each wrap superclass-supplied XML in a PcspObj addressed to
 * "PcspService". establishReferences registers this object on the switch type for two events.
 * propertyChange then re-evaluates required properties when a station's type changes, and copies
 * ServiceId into the station action's OE.
 */
package strata.pswitch.safari.feature;

import com.packetcable.www.pcsp.i01.PcspObj;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureActionPropertyChange;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.Station;
import strata.common.service.log.Log;
import strata.pswitch.safari.SafariSwitchType;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;

/**
 * Feature for handling the Directory Number features.
 *
 */
public class DN extends SimpleFeature {
    static final long serialVersionUID = -6217254720093069564L;

    public static String FAIL_MESSAGE = "Fail the command: ";

    /**
     * Walks every property of the member and throws a RuleViolationException on the first rule it
     * breaks, so only one violation is reported per call.
     */
    public void checkRequiredProperties(FeatureMember instance)
            throws RuleViolationException {
        int actionType;
        try {
            // A member with no action makes getAction() return null; the resulting
            // NullPointerException is treated as action type 3, which skips every check below.
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }

        // All checks run only for action types other than 2 and 3.
        if ((actionType != 2)
                && (actionType != 3)) {
            Iterator i = instance.getProperties().iterator();
            while (i.hasNext()) {
                Property p = (Property) i.next();
                // These six properties must not hold the empty string; the check compares against
                // "" through valueEquals rather than reading the value.
                if ((p.getName().equals("ServiceId")
                		||p.getName().equals("AdminStatus")
                        || p.getName().equals("sipAddressType")
                        || p.getName().equals("sipDestAddr")
                        | p.getName().equals("mtaAddress")
                        | p.getName().equals("mtaPortId"))
                        && p.valueEquals("")) {

                    // The message carries the property's abbreviation and the feature code, the
                    // same two arguments used by the paired-property checks further down.
                    FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                        new String[] {p.getPropertyDef().getAbbreviation(),
                            instance.getFeatureCode()});

                    throw new RuleViolationException(msg);
                }
                // Reached when the loop hits either property, so it can run twice per call, but it
                // looks up both values each time. Exactly one of the pair must be filled: both
                // empty or both set throws. For example, csgProfileName "P1" with homeExchangeId
                // "" passes.
                if ((p.getName().equals("csgProfileName")||p.getName().equals("homeExchangeId"))) {
                    String csgProfile = instance.getPropertyValue("csgProfileName");
                    String homeExchangeID = instance.getPropertyValue("homeExchangeId");
                if ((StringUtil.isEmpty(csgProfile) && StringUtil.isEmpty(homeExchangeID)) 
                		|| (!StringUtil.isEmpty(csgProfile) && !StringUtil.isEmpty(homeExchangeID))) {
                        // Both properties are looked up by name for their abbreviations, so the
                        // member is expected to define them whenever either one is iterated.
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRPS_EXCLUSIVE_OR",
                                new String[] {instance.getProperty("csgProfileName").getPropertyDef().getAbbreviation(),
                                		instance.getProperty("homeExchangeId").getPropertyDef().getAbbreviation()});

                        throw new RuleViolationException(msg);
                	}                   

                }                
                // Both or neither: the property being visited fails if it is empty while either
                // member of the pair has a value. For example, barredLevel "" with
                // barredLevelEnabled "Y" throws naming barredLevel; two empty values pass.
                if ((p.getName().equals("barredLevel") || p.getName().equals("barredLevelEnabled"))) {
                    String barredLevel = instance.getPropertyValue("barredLevel");
                    String barredLevelEnabled = instance.getPropertyValue("barredLevelEnabled");
                    if (StringUtil.isEmpty(p.getValue()) && (StringUtil.isNotEmpty(barredLevel) || StringUtil.isNotEmpty(barredLevelEnabled))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                                new String[] {p.getPropertyDef().getAbbreviation(),
                                    instance.getFeatureCode()});
                        throw new RuleViolationException(msg);
                    }                    
                }
                // Same both-or-neither rule as the barred-level pair, applied to ringDownType and
                // ringDownFwdDN.
                if (p.getName().equals("ringDownType") || p.getName().equals("ringDownFwdDN")) {
                    String ringDownType = instance.getPropertyValue("ringDownType");
                    String ringDownFwdDN = instance.getPropertyValue("ringDownFwdDN");
                    if (StringUtil.isEmpty(p.getValue()) && (StringUtil.isNotEmpty(ringDownType) || StringUtil.isNotEmpty(ringDownFwdDN))) {
                        FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP",
                                new String[] {p.getPropertyDef().getAbbreviation(),
                                    instance.getFeatureCode()});
                        throw new RuleViolationException(msg);
                    }                    
                }
            }
        }
    }

    /**
     * On a station whose action is a template, ServiceId and sipAuthUser are locked.
     * csgProfileName is editable only while the member is being activated. Every other property
     * follows the superclass rule.
     */
    public boolean isPropertyEditable(FeaturePropertyMember property) {
        if ((property.getStation() != null)
                && (property.getStation().getStationAction() != null)
                && property.getStation().getStationAction().isTemplate()
                && ("ServiceId".equals(property.getName()) ||
                    "sipAuthUser".equals(property.getName()))) {
            return false;
        } else if ("csgProfileName".equals(property.getName())){
        	if(property.getFeatureMember().isBeingActivated()){
        		return true;
        	}
        	return false;        	
        } else {
            return super.isPropertyEditable(property);
        }
    }

    /**
     * Places an empty ListOfCallFeatures element between the pre and post fragments and sends it
     * with command status 1. If building the PcspObj throws, the stack trace is printed and null
     * is returned.
     */
    protected Object getActivateMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);
        command.append(getPreFeatureListXML(instance));
        command.append("<ListOfCallFeatures>");
        command.append("</ListOfCallFeatures>");
        command.append(getPostFeatureListXML(instance));
        try {
            PcspObj pcspObjIn = new PcspObj();
            pcspObjIn.setEntityName("PcspService");
            pcspObjIn.setCmdStatus(1);
            pcspObjIn.setXmlEncoding(command.toString());
            return pcspObjIn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike activation, no ListOfCallFeatures element is inserted, and the command status is 2.
     */
    protected Object getModifyMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);
        command.append(getPreFeatureListXML(instance));
        command.append(getPostFeatureListXML(instance));
        try {
            PcspObj pcspObjIn = new PcspObj();
            pcspObjIn.setEntityName("PcspService");
            pcspObjIn.setCmdStatus(2);
            pcspObjIn.setXmlEncoding(command.toString());
            return pcspObjIn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
       
    }

    /**
     * Changes the member itself before generating XML, so any fragment built from its properties
     * carries AdminStatus "6". The request then goes out with the same command status 2 as a
     * modify. If the property cannot be set, the error is logged and null is returned, and no
     * request is built.
     */
    protected Object getDeleteMessage(FeatureMember instance) {
        StringBuffer command = new StringBuffer(100);

        // Mark the service as disconnected
        try {
            instance.setPropertyValue("AdminStatus", "6");
        } catch (PropertyTypeException e) {
            Log.error(e, "Error trying to set AdminStatus to DISCONNECT");
            return null;
        }

        command.append(getPreFeatureListXML(instance));
        command.append(getPostFeatureListXML(instance));

        try {
            PcspObj pcspObjIn = new PcspObj();
            pcspObjIn.setEntityName("PcspService");
            pcspObjIn.setCmdStatus(2);
            pcspObjIn.setXmlEncoding(command.toString());
            return pcspObjIn;
        } catch (Exception e) {
            Log.error(e, "Error building delete command for Safari");
        }
        return null;
    }

    /**
     * The overload that takes a feature code produces no message.
     */
    protected Object getDeleteMessage(FeatureMember instance, String featureCode) {
        return null;
    }

    /**
     * The directory number is read from the ServiceId property.
     */
    public String getDirectoryNumber(FeatureMember instance) {
        return instance.getPropertyValue("ServiceId");
    }

    /**
     * validateDN runs first, so its rules are applied before the superclass validation.
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        validateDN(instance);

        super.validate(instance);
    }

    /**
     * Resets identity and SIP credential properties to their defaults on the copied member, so a
     * copied station does not reuse the source's values. The checked PropertyTypeException is
     * rethrown as an unchecked IllegalStateException.
     */
    public void determinePropertiesOnStnCopy(FeatureMember copiedMember) {
        try {
            copiedMember.setToDefaultValue("ServiceId");
            copiedMember.setToDefaultValue("DisplayName");
            copiedMember.setToDefaultValue("sipAuthUser");
            copiedMember.setToDefaultValue("sipAuthPassword");
        } catch (strata.util.PropertyTypeException pExp) {
            throw new IllegalStateException("Exception setting default:"
                                            + pExp.getMessage());
        }
    }

    /**
     * The SIP properties are required only on "SIP" stations, and the MTA/CMTS properties only on
     * "VOIP" stations; for example, mtaAddress on a SIP station returns false. The blocking
     * properties need a generic that is not pre-5.5. costControlLimit needs a generic that is not
     * pre-7.0 and IS_I18N "Y". Any other property is required.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef,
                                      FeatureMember instance) {
        String networkType = instance.getStationTypeCode();
        String propName = propertyDef.getName();
        if (propName.equals("sipDestAddr") || propName.equals("sipAddressType") ||
        		propName.equals("sipAuthUser") || propName.equals("sipAuthPassword") ||
        		propName.equals("sipEndpointProfile")) {
        	return "SIP".equals(networkType);
        } else if (propName.equals("mtaAddress") || propName.equals("mtaPortId") || 
        		propName.equals("mtaProfileName") || propName.equals("cmtsProfileName")) {
        	return "VOIP".equals(networkType);
        }else if (propName.equals("blkTerminatingTestCall") 
        		|| propName.equals("blkTerminatingAcc")
        		|| propName.equals("blkTerminatingForwardedCall") 
        		|| propName.equals("blkAllTerminatingCalls")) {
            SafariSwitchType sst = (SafariSwitchType) getSwitchType();
            String curGeneric = instance.getSwitchSummary().getSwitchGeneric();
            return !SafariSwitchType.isPre5_5(curGeneric);
        } else if(propName.equals("costControlLimit")){
            SafariSwitchType sst = (SafariSwitchType) getSwitchType();
            String curGeneric = instance.getSwitchSummary().getSwitchGeneric();
            boolean genericOk = !SafariSwitchType.isPre7_0(curGeneric);
        	String yOrN = instance.getSwitchSummary().getProperty("IS_I18N");
        	return "Y".equalsIgnoreCase(yOrN) && genericOk;
        } else if (propName.equals("DisconnectedDN")) {
        	String val = instance.getPropertyValue("AdminStatus");
        	// DisconnectedDN is required only when AdminStatus is "6" or "7"; any other value,
        	// including null, makes it optional. When AdminStatus matches, it falls through to
        	// true.
        	if (!"6".equals(val) && !"7".equals(val)) {
        		return false;
        	}
        }
        return true;
    }

    /**
     * Registers after the superclass has wired its references, because getSwitchType() must be
     * usable here.
     */
    public void establishReferences(Map boMap) {
        super.establishReferences(boMap);

        getSwitchType().addPropertyChangeListener("SAFARI.STATION.TYPE",
                                                  this);
        getSwitchType().addPropertyChangeListener("SAFARI.DN.PROPERTY_CHANGE",
                													this);
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("SAFARI.STATION.TYPE")) {
            Station st = (Station) event.getSource();
            // The DN member is looked up on the station that fired the event, so its required
            // flags are recomputed against the new station type that propertyIsRequired checks.
            FeatureMember dn = st.findFeatureMember("DN");
            if (dn != null) {
                dn.reevaluateRequiredProperties();
            }
        } else if (event.getPropertyName().equals("SAFARI.DN.PROPERTY_CHANGE")) {
        	
        	// Events that are not FeatureActionPropertyChange instances are ignored.
        	if (event instanceof FeatureActionPropertyChange) {
        		
        		FeatureActionPropertyChange fapc = (FeatureActionPropertyChange) event;
        		
        		FeatureAction fa = fapc.getFeatureAction();

        		if (fapc.getFeatureAction() != null) {

        			FeatureMember fm = fa.getFeatureMember();
        			if (fm != null) {

        				String serviceId = fm.getPropertyValue("ServiceId");
        				// Copies the member's ServiceId into the station action's OE.
        				fa.getStationAction().setOE(serviceId);
        			}
        		}
        	}
        }
    }
}

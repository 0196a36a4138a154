package strata.pswitch.a2.feature;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.Iterator;

import org.apache.axis.AxisFault;

import strata.common.bo.Action;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.OPIServiceManager;
import strata.nortel.service.opi.ProvisioningExceptionTranslator;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;
import strata.util.StringUtil;
import strata.ws.common.StrataWSException;

/** Base Feature Abstraction implementation for SIP features.
 * 
 * 
 */
public class SIPSimpleFeature extends SimpleFeature {

    static final long serialVersionUID = -1184313153427682397L;

    /**
     * The time of processing begin for this feature action. The complete method computes how long it took this feature to
     * be processed.
     */
    private long processingStartTime;

    private static final String FAILED = "failed";
    private static final String SUCCEEDED = "succeeded";
    private static final String ACTIVATE = "Activate";
    private static final String MODIFY = "Modify";
    private static final String DEACTIVATE = "Deactivate";
    private static final String KEEP = "Keep";

    /**
     * This method is the main entry point for executing feature actions that are approved for the given switch type. The
     * switch-specific work is bounded by a standard procedure: the processing is timed and logged, and any failure is
     * recorded as a system message on the feature action.
     * 
     * @param featureAction -
     * @see strata.common.bo.FeatureAction
     */
    public void process(FeatureAction featureAction) {

        // This stays FAILED unless every step below completes, so an early return from a catch
        // block is logged as failed.
        String result = FAILED;

        // The caught checked exceptions become messages on the action and end processing. Any
        // other exception propagates. In every case the finally block logs the result.
        try {
            setup();

            processSpecific(featureAction);

            // State 3 is set only when processSpecific returns normally, which includes its early
            // return for a missing A2 summary. Failures leave the state unchanged.
            featureAction.setProcessingState(3);

            // This must follow setProcessingState, because it copies this action's state onto the
            // dependent actions.
            markAllDependentFeatures(featureAction);

            result = SUCCEEDED;
        } catch (StrataWSException e) {
            // This keeps the exception's own code, while the other failures below are all reported
            // as SW-GEN.
            SystemMessage smsg = new SystemMessage(e.getCode());
            smsg.setRelayedMessage(e.getMessage());
            featureAction.addMessage(smsg);
            return;
        } catch (ProvisioningException e) {
            String message = ProvisioningExceptionTranslator.getProvisioningExceptionMessage(e);
            SystemMessage smsg = new SystemMessage("SW-GEN");
            smsg.setRelayedMessage(message);
            featureAction.addMessage(smsg);
            return;
        } catch (AxisFault fault) {
            SystemMessage smsg = new SystemMessage("SW-GEN");
            smsg.setRelayedMessage(fault.getFaultString());
            featureAction.addMessage(smsg);
            return;
        } catch (RemoteException e) {
            SystemMessage smsg = new SystemMessage("SW-GEN");
            smsg.setRelayedMessage(e.getMessage());
            featureAction.addMessage(smsg);
            return;
        } catch (PropertyTypeException e) {
            SystemMessage smsg = new SystemMessage("SW-GEN");
            smsg.setRelayedMessage(e.getMessage());
            featureAction.addMessage(smsg);
            return;
        } finally {

            complete(featureAction, result);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see strata.common.service.pswitch.SwitchController#processSpecific(strata.common.bo.FeatureAction)
     */
    public void processSpecific(FeatureAction featureAction) throws ProvisioningException, RemoteException,
            PropertyTypeException {

        // Lookup our URI
        String uri = getURI(featureAction);

        // This is null for a non-A2 action or an unknown switch; nothing is provisioned in that
        // case.
        SwitchSummary a2Summary = lookupA2Summary(featureAction);

        if (null == a2Summary) {
            return;
        }

        UserServiceAdminIF userService = null;
        userService = OPIServiceManager.getUserServiceAdminService(a2Summary);

        // The service is added without first asking isServiceEnabled whether the user already has
        // it.
        if (featureAction.isActivate() || featureAction.isModify()) {

            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureAction.getFeatureCode().toLowerCase()));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));

            // Add Service for user
            userService.addServicesForUser(new UserNaturalKeyDO(uri), new SystemServiceIdentifierDO[] { ssido });
        }

        else if (featureAction.isDeactivate()) {
            SystemServiceIdentifierDO ssido = new SystemServiceIdentifierDO();
            ssido.setService(new ServiceNaturalKeyDO(featureAction.getFeatureCode().toLowerCase()));
            ssido.setVendor(new VendorNaturalKeyDO("nortel"));

            // Remove Service for user
            userService.removeServicesFromUser(new UserNaturalKeyDO(uri), new SystemServiceIdentifierDO[] { ssido });
        }
    }

    /**
     * This method is responsible for determining the appropriate A2 switch summary for a given action. The switch
     * summary of the station action is returned when the action is a feature action destined for an A2 switch.
     * 
     * @param action
     *            - An action destined for an A2 switch. The action may represent a user or a service feature.
     * @return - The switch summary reference of an A2 switch, or null if none is found.
     * @see strata.common.bo.SwitchSummary
     * @see strata.common.bo.FeatureAction
     * @see strata.common.bo.StationAction
     */
    protected SwitchSummary lookupA2Summary(Action action) {
        SwitchSummary result = null;

        if (action instanceof FeatureAction) {
            FeatureAction fa = (FeatureAction) action;

            // Only feature actions with switch type code "A2" get a summary; anything else yields
            // null.
            if ("A2".equals(fa.getSwitchTypeCode())) {
                try {
                    result = fa.getStationAction().getSwitchSummary();
                } catch (UnknownSwitch e) {
                    Log.error(e, "Error finding Switch");
                    result = null;
                }// try
            }// if
        }// if

        return result;

    }

    /**
     * Returns the URI that represents the user for this action.
     * 
     * @param action
     *            - @see strata.common.bo.FeatureAction
     * @return - The URI that represents the user for this action.
     */
    protected String getURI(Action action) {
        // An action that is not a FeatureAction yields an empty string.
        String result = "";

        if (action instanceof FeatureAction) {
            FeatureAction fa = (FeatureAction) action;
            FeatureAction userFA = fa.findFeatureAction("USER");
            result = getURI(userFA.getFeatureMember());
        }
        return result;
    }

    /**
     * Returns an address URI based upon a feature member.
     * 
     * @param fm
     *            - @see strata.common.bo.FeatureMember
     * @return - String representation of the address.
     * @see strata.common.bo.FeatureMember
     */
    protected String getURI(FeatureMember fm) {
        FeatureMember user = fm.findFeatureMember("USER");

        String username = user.getPropertyValue("USERNAME");
        String domain = user.getPropertyValue("DOMAIN");
        return (username + "@" + domain);
    }

    /**
     * Returns the domain of the SIP URI that represents the user for this action.
     * 
     * @param action
     *            - @see strata.common.bo.FeatureAction
     * @return - The domain of the SIP URI that represents the user for this action.
     */
    protected String getDomain(Action action) {
        String result = "";
        if (action instanceof FeatureAction) {
            // The domain is taken from the URI built from USERNAME and DOMAIN.
            result = StringUtil.getDomain(getURI(action));
        }
        return result;
    }

    protected String lookupSIPURI(Action action) {
        String result = "";

        if (action instanceof FeatureAction) {
            FeatureAction fa = (FeatureAction) action;
            FeatureAction sipDataFA = fa.findFeatureAction("SIP_DATA");
            result = sipDataFA.getProperty("SIP_URI").getValue();

        }
        return result;
    }

    protected String lookupSIPDomain(Action action) {
        String result = "";

        if (action instanceof FeatureAction) {
            FeatureAction fa = (FeatureAction) action;
            FeatureAction userFA = fa.findFeatureAction("USER");
            // Here the domain is derived from the DOMAIN property value itself rather than from a
            // built URI.
            result = StringUtil.getDomain(userFA.getProperty("DOMAIN").getValue());
        }
        return result;
    }

    /**
     * Iterates through the properties of a feature member. If the value of the property is a blank string, a rule
     * violation exception will be generated as the required property is not present.
     * 
     * @param instance -
     * @throws RuleViolationException -
     * @see strata.common.bo.FeatureMember
     */

    @SuppressWarnings("unchecked")
    public void checkRequiredProperties(FeatureMember instance) throws RuleViolationException {
        // unless Add/Modify, we ignore properties
        int actionType;
        // A member without an action is treated as type 3. Types 2 and 3 skip the property check;
        // complete logs 2 as Deactivate and 3 as Keep.
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }
        if (actionType == 2 || actionType == 3) {
            return;
        }

        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();
            // Only empty values are rejected, and the first empty property found ends the check.
            if (p.valueEquals("")) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[] {
                        p.getPropertyDef().getAbbreviation(), instance.getFeatureCode() });
                throw new RuleViolationException(msg);
            }
        }
    }

    /**
     * Checks whether the service named <code>serviceName</code> has been configured for the given user.
     * 
     * @param userService
     *            - a <code>UserServiceAdminIF</code> instance.
     * @param userNaturalKeyDO
     *            - a <code>UserNaturalKeyDO</code> instance.
     * @param serviceName
     *            - a <code>String</code> representing the service name.
     * @return <code>boolean</code> true if the <code>serviceName</code> service has been enabled else false.
     * @throws ProvisioningException
     * @throws RemoteException
     */
    public boolean isServiceEnabled(UserServiceAdminIF userService, UserNaturalKeyDO userNaturalKeyDO,
            String serviceName) throws ProvisioningException, RemoteException {

        boolean isEnabled = false;
        SystemServiceIdentifierDO[] userServices = userService.getUserServices(userNaturalKeyDO);

        // A null or empty service list means the service is not enabled.
        if ((userServices != null) && (userServices.length > 0)) {
            for (SystemServiceIdentifierDO service : userServices) {
                // Names match ignoring case, so "SelReject" matches "selreject". Entries without a
                // service are skipped.
                if ((service.getService() != null) && (service.getService().getName().equalsIgnoreCase(serviceName))) {
                    isEnabled = true;
                    return isEnabled;
                }
            }
        }
        return isEnabled;
    }

    /*
     * When a USER is deactivated, gives all unprocessed dependent features except VOICEMAIL the processing state of the
     * USER feature action.
     */
    private void markAllDependentFeatures(FeatureAction featureAction) {

        // This applies only when the station action is a deactivation and this feature action is
        // USER.
        if ((featureAction.getStationAction().isDeactivate()) && (featureAction.getFeatureCode().equals("USER"))) {

            StationAction stationAction = featureAction.getStationAction();

            Iterator iterator = stationAction.getFeatureActions().iterator();
            FeatureAction dependentFT;
            int processingState = featureAction.getProcessingState();

            while (iterator.hasNext()) {
                dependentFT = (FeatureAction) iterator.next();

                // Actions already processed, and VOICEMAIL, keep their own state.
                if ((!dependentFT.isProcessed()) && (!"VOICEMAIL".equals(dependentFT.getFeatureCode()))) {

                    dependentFT.setProcessingState(processingState);
                }
            }

        }
    }

    /**
     * This method is utilized by the start processing method to initialize the processing environment for this feature
     * action. In general, no work is done here except to store the fact that the feature is starting processing against
     * the given feature action item.
     */
    protected void setup() {
        // Read by complete to compute the elapsed time. process calls this before any other work.
        processingStartTime = System.currentTimeMillis();
    }

    /**
     * Logs the result of processing the feature action, the kind of action and how long the processing took.
     * 
     * @param featureAction
     * 
     */
    protected void complete(FeatureAction featureAction, String result) {

        String action = KEEP;
        // Codes 0, 1 and 2 are logged as Activate, Modify and Deactivate; any other code is logged
        // as Keep.
        switch (featureAction.getActionTypeCode()) {
        case 0:
            action = ACTIVATE;
            break;
        case 1:
            action = MODIFY;
            break;
        case 2:
            action = DEACTIVATE;
            break;
        }

        // Elapsed time is the current time minus processingStartTime. For example, a start of 1000
        // and an end of 1250 log 250 milliseconds.
        Log.debug("Processing " + result + " for " + action + " of " + featureAction.getFeatureCode() + " for user "
                + featureAction.getStationAction().getDirectoryNumber() + " in "
                + (System.currentTimeMillis() - processingStartTime) + " milliseconds.");
    }

    /**
     * Validates that a feature not supported for IMS is not assigned to an ASIMS user.
     * 
     * @param instance
     *            - a <code>FeatureMember</code> instance.
     * @throws RuleViolationException
     * @see strata.common.rule.ValidatorIF#validate(strata.common.bo.FeatureMember)
     */
    public void validate(FeatureMember instance) throws RuleViolationException {
        // The superclass rules run first, so their violations take precedence over the IMS check.
        super.validate(instance);

        // This rejects only users whose USER_TYPE equals "asims", ignoring case, when this feature
        // code is in nonImsFeatures. A member without a USER member passes.
        if (instance.findFeatureMember("USER") != null
                && instance.findFeatureMember("USER").getPropertyValue("USER_TYPE").equalsIgnoreCase(
                        "asims") && A2SwitchType.nonImsFeatures.contains(instance.featureCode)) {

            FeatureActionMsg msg = new FeatureActionMsg("VLD_IMSFEAT", new String[] { instance.getFeatureCode() });
            throw new RuleViolationException(msg);
        }
    }
}

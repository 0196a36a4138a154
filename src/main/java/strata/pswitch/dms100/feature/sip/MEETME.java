/*
 * Handles the MeetMe conferencing feature for a SIP user: provisioning, validation and filling of
 * conference properties. processSpecific hands the whole action, together with the SIP URI, the
 * lower-cased feature code and the A2 summary, to the MeetMe conference service from OPIManager.
 * validate requires the DGTS_PIN and DGTS_CPIN values to match before the inherited rules run.
 * checkRequiredProperties lets the PIN, e-mail and conference properties stay empty.
 * executeCommonRules fills CHAIR_WEB_COLLAB_URL, WEB_COLLAB_URL and CONF_DN from the conference
 * service, and isPropertyEditable then keeps CONF_DN from being edited.
 */
package strata.pswitch.dms100.feature.sip;

import com.nortelnetworks.ws.common.ProvisioningException;

import java.rmi.RemoteException;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.PropertyType;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessageParameter;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.dms100.feature.SIPSimpleFeature;
import strata.util.Property;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class MEETME extends SIPSimpleFeature {


    //================================================
    // Constants
    //================================================
    public static final String FEATURE_MEETME = "MEETME";
    /**
     * Names of the PIN and confirming PIN properties: validate demands that their values be equal,
     * and checkRequiredProperties allows both to be empty.
     */
    public static final String PROPERTY_DGTS_PIN = "DGTS_PIN";
    public static final String PROPERTY_DGTS_CPIN = "DGTS_CPIN";

    //================================================
    // Constructors
    //================================================

    public MEETME() {
      super();
    }


    //================================================
    // Overridden Methods
    //================================================

	public void processSpecific(FeatureAction featureAction)
		throws ProvisioningException, RemoteException
	{
		String sipURI = lookupSIPURI( featureAction );
		String featureCode = featureAction.getFeatureCode().toLowerCase();
		SwitchSummary a2Summary = lookupA2Summary( featureAction );
        // With no A2 summary the conference service is never called.
        if (a2Summary == null)
            return;

        OPIManager.getMeetMeConfService().processMeetMeFeature(
            featureAction, sipURI, featureCode, a2Summary);
    }

    @Override
    public void validate(FeatureMember instance)
	throws RuleViolationException {
        // A feature that is being kept is not validated again.
        if ( instance.isBeingKept() ) return;

		// The two values are compared with String.equals, so case and spacing must match exactly.
		String pin = instance.getPropertyValue( PROPERTY_DGTS_PIN );
		String cpin = instance.getPropertyValue( PROPERTY_DGTS_CPIN );

        // On a mismatch the inherited validation is skipped entirely; it runs only once the two
        // values agree.
        if (!pin.equals(cpin)) {
            // The error names each property by its definition's abbreviation rather than by its
            // internal property name.
            String pin_abbr = 
                instance.getProperty( PROPERTY_DGTS_PIN ).getPropertyDef().getAbbreviation();
            String cpin_abbr = 
                instance.getProperty( "DGTS_CPIN" ).getPropertyDef().getAbbreviation();
            
            throw new RuleViolationException( 
                buildSystemMessage( "VLD_MUST_MATCH", pin_abbr, cpin_abbr ) );
        } else {
            super.validate( instance );
        }
    }

    /**
     * Builds a message whose parameters "0" and "1" hold the two abbreviations; with abbreviations
     * X and Y, the text reads "X and Y don't match.".
     */
    private FeatureActionMsg buildSystemMessage( 
        String msgCode, String pinAbbr, String cpinAbbr) {
        // Message parameters at positions 0 and 1
        SystemMessageParameter smp0 = new SystemMessageParameter("0", pinAbbr);
        SystemMessageParameter smp1 = new SystemMessageParameter("1", cpinAbbr);
        BOCollection boc = new BOCollection();
        boc.add( smp0 );
        boc.add( smp1 );

        String message = pinAbbr + " and " + cpinAbbr + " don't match.";

        return new FeatureActionMsg( message, msgCode, boc );
    }

    /**
     * Rejects the first property left empty, except the MeetMe properties
     *  that may stay empty. Action types 2 and 3 are not checked.
     */
    public void checkRequiredProperties( FeatureMember instance )
	throws RuleViolationException {
        // An action type of 2 or 3 skips the check. A NullPointerException while reading the type
        // is treated as type 3, so that case skips the check as well.
        int actionType = 0;
        try {
            actionType = instance.getAction().getActionTypeCode();
        } catch (NullPointerException npe) {
            actionType = 3;
        }
    
        // skip the required property check for these action types
        if ((actionType == 2) ||
            (actionType == 3)) {
                return;
        }

        // A property counts as empty when valueEquals("") is true. Only the first empty property
        // found is reported, in the order the collection's iterator yields them.
        Iterator i = instance.getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();

            // these properties may remain empty
            if ((!"EMAIL".equals(p.getName())) &&
                (!PROPERTY_DGTS_PIN.equals(p.getName())) &&
                (!PROPERTY_DGTS_CPIN.equals(p.getName())) &&
                (!"CONF_DN".equals(p.getName())) &&
                (!"WEB_COLLAB_URL".equals(p.getName())) &&
                (!"CHAIR_WEB_COLLAB_URL".equals(p.getName())) &&
                (p.valueEquals(""))) {
                FeatureActionMsg msg = new FeatureActionMsg("VLD_REQPRP", new String[]{p.getPropertyDef().getAbbreviation(), instance.getFeatureCode()});
                throw new RuleViolationException(msg);
            }
        }
    }

    public void executeCommonRules(FeatureMember instance )
    throws RuleViolationException {
        // Inherited rules run first; everything below only fills conference properties and never
        // throws a rule violation.
        super.executeCommonRules(instance);

        String sipURI = lookupSIPURI(instance.getAction());
        // String.split drops trailing empty pieces, so "user@" gives one piece and "@domain" gives
        // an empty first piece. In either case, as with an empty URI, the conference lookups are
        // skipped. "user@domain" gives two non-empty pieces and continues.
        String[] pieces = sipURI.split("@");
        if ( (sipURI.isEmpty()) || (pieces.length < 2) || (pieces[0].length() <= 0) || (pieces[1].length() <= 0) ) {
            return;
        }

        // The part before the last "@" is what gets tested as a macro; for "a@b@c" that part is
        // "a@b".
        int end = sipURI.lastIndexOf("@");
        if (end == -1) {
            end = sipURI.length();
        }
        String firstpiece = sipURI.substring(0, end);
        if (PropertyType.isMacro(firstpiece)) {
            return;    // macros are not looked up, so the conference properties are left unset
        }

        // Set Conference URLs
        try {
            // Each of the three lookups has its own try block, so a failed lookup is only logged
            // and the remaining properties are still attempted.
            FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("CHAIR_WEB_COLLAB_URL");
            String url = OPIManager.getMeetMeConfService().getChairAccessURL( instance.getPkSwitch(), sipURI );
            fpm.setValue(url);
        } catch (PropertyTypeException e) {
            Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage());
        } catch (ProvisioningException e) {
            Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage1());
        } catch (RemoteException e) {
            Log.info("Could not set the value for the Chair Person Access URL for MeetMe Conferencing: " + e.getMessage());
        }

        try {
            FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("WEB_COLLAB_URL");
            fpm.setValue( OPIManager.getMeetMeConfService().getWebCollabURL( instance.getPkSwitch(), sipURI ) );
        } catch (PropertyTypeException e) {
            Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage());
        } catch (ProvisioningException e) {
            Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage1());
        } catch (RemoteException e) {
            Log.info("Could not set the value for the Web Collaboration URL for MeetMe Conferencing: " + e.getMessage());
        }

        try {
            FeaturePropertyMember fpm = (FeaturePropertyMember) instance.getProperty("CONF_DN");
            // The dial-up numbers are joined with single spaces and trimmed, e.g. {"100","200"}
            // becomes "100 200". A null result leaves CONF_DN unchanged, while an empty array sets
            // it to an empty string.
            String[] values = OPIManager.getMeetMeConfService().getConfDialUpNumbers(
                                        instance.getPkSwitch(),
                                        sipURI);
            if (values != null) {
                String value = "";
                for (int i=0; i<values.length; i++) {
                    value += values[i] + " ";
                }
                fpm.setValue(value.trim());
            }
        } catch (PropertyTypeException e) {
            Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage());
        } catch (ProvisioningException e) {
            Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage1());
        } catch (RemoteException e) {
            Log.info("Could not set the value for the Conference Telephone Numbers for MeetMe Conferencing: " + e.getMessage());
        }
    }

    /**
     * CONF_DN is never editable, whatever the case of its name, since executeCommonRules fills its
     * value from the conference service; every other property follows the inherited rule.
     */
    public boolean isPropertyEditable( FeaturePropertyMember property ) {
        if ( "CONF_DN".equalsIgnoreCase(property.getName()) )
            return false;

        return super.isPropertyEditable( property );
    }
}

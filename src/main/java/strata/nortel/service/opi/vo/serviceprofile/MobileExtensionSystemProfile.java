/*
 * Holds the mobile-extension settings of a system service profile and checks them in validate. The
 * settings are set all at once by the full constructor or one by one through Lombok setters. The
 * rules are inclusive range checks on parked-call count, duration and the VoIP response timer,
 * plus allowed combinations of the auto-park, RCC mode and call-handling flags. Each failure
 * appends a space-prefixed message, and one ValidationException holding all of them is thrown at
 * the end.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

@Data
@NoArgsConstructor
@EqualsAndHashCode( callSuper = true )
public class MobileExtensionSystemProfile
    extends ServiceProfile
    implements Serializable
{
    private boolean anyRegisteredClientEnabled;

    private boolean autoCallParkAllCalls;

    private boolean autoCallParkEnabled;

    private String autoCallParkMode;

    private boolean autoCallParkPrefixReceived;

    private boolean callClearingEnabled;

    private boolean clientControlledCallDispositionEnabled;

    private boolean fixedDeviceEnabled;

    private int maxAutoParkedCalls;

    private int maxDuration;

    private boolean mobileDeviceEnabled;

    private String saimsRCCMode;

    private String sslRCCMode;

    private boolean voipEnabled;

    private int voipTerminationResponseTimer;

    /**
     * Copies every value without checking it, so the combination rules only apply once validate
     * runs.
     */
    public MobileExtensionSystemProfile( String name ,
                                         boolean anyRegisteredClientEnabled ,
                                         boolean autoCallParkAllCalls ,
                                         boolean autoCallParkEnabled ,
                                         String autoCallParkMode ,
                                         boolean autoCallParkPrefixReceived ,
                                         boolean callClearingEnabled ,
                                         boolean clientControlledCallDispositionEnabled ,
                                         boolean fixedDeviceEnabled ,
                                         int maxAutoParkedCalls ,
                                         int maxDuration ,
                                         boolean mobileDeviceEnabled ,
                                         String saimsRCCMode ,
                                         String sslRCCMode ,
                                         boolean voipEnabled ,
                                         int voipTerminationResponseTimer )
    {
        super( name );
        this.anyRegisteredClientEnabled = anyRegisteredClientEnabled;
        this.autoCallParkAllCalls = autoCallParkAllCalls;
        this.autoCallParkEnabled = autoCallParkEnabled;
        this.autoCallParkMode = autoCallParkMode;
        this.autoCallParkPrefixReceived = autoCallParkPrefixReceived;
        this.callClearingEnabled = callClearingEnabled;
        this.clientControlledCallDispositionEnabled = clientControlledCallDispositionEnabled;
        this.fixedDeviceEnabled = fixedDeviceEnabled;
        this.maxAutoParkedCalls = maxAutoParkedCalls;
        this.maxDuration = maxDuration;
        this.mobileDeviceEnabled = mobileDeviceEnabled;
        this.saimsRCCMode = saimsRCCMode;
        this.sslRCCMode = sslRCCMode;
        this.voipEnabled = voipEnabled;
        this.voipTerminationResponseTimer = voipTerminationResponseTimer;
    }

    public void validate()
        throws ValidationException
    {
        // These locals named maxAutoParkedCalls and maxDuration shadow the fields of the same
        // name. That is why the checks below read the field values through their getters.
        final int minAutoParkedCalls = 1;
        final int maxAutoParkedCalls = 100;
        final int minDuration = 0;
        final int maxDuration = 600;
        final int minVoIPRespTimer = 1;
        final int maxVoIPRespTimer = 30;
        final String MMH_MODE = "with_mmh";
        final String ANSWER = "Answer";
        final String RINGING = "Ringing";
        StringBuffer errorMsg;
        ValidationException ve;
        StringBuffer invalidDataFieldsMessages = new StringBuffer();

        // Count and duration are checked only while auto-park is enabled. With it off, a count of
        // 0 or a duration of 601 passes.
        if ( isAutoCallParkEnabled() )
        {
            if ( getMaxAutoParkedCalls() < minAutoParkedCalls || getMaxAutoParkedCalls() > maxAutoParkedCalls )
            {
                invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                    "invalidMaxNumberOfAutoParkedCalls" ) );
            }
            // A duration of 0 is allowed and 600 is the top, so 601 fails.
            if ( getMaxDuration() < minDuration || getMaxDuration() > maxDuration )
            {
                invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                    "invalidMaxDurationOfAutoParkedCalls" ) );
            }
        }
        // Parking all calls cannot go with auto-park enabled or with prefix-received. If all three
        // flags are true, only one combined message is added.
        if ( isAutoCallParkAllCalls() )
        {
            if ( isAutoCallParkEnabled() || isAutoCallParkPrefixReceived() )
            {
                invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                    "invalidAutoCallParkCombinationExceedOrPrefixReceivedNotallowed" ) );
            }
        }
        // The park mode is required whatever the other flags are. Null or any text other than
        // Answer or Ringing fails; case is ignored, so "ringing" passes.
        if ( getAutoCallParkMode() == null
                || (!getAutoCallParkMode().equalsIgnoreCase( ANSWER ) && !getAutoCallParkMode().equalsIgnoreCase( RINGING )) )
        {
            invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                "invalidAutoCallParkMode" ) );
        }
        // Both RCC modes must be non-null here, because equalsIgnoreCase is called on them
        // directly. If either one is with_mmh, the timer must be 1 to 30 and call clearing must be
        // off; for example, timer 0 with clearing on adds two messages.
        if ( getSaimsRCCMode().equalsIgnoreCase( MMH_MODE ) || getSslRCCMode().equalsIgnoreCase( MMH_MODE ) )
        {
            if ( getVoipTerminationResponseTimer() < minVoIPRespTimer
                    || getVoipTerminationResponseTimer() > maxVoIPRespTimer )
            {
                invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                    "invalidResponseTimerNotConfigured" ) );
            }
            if ( isCallClearingEnabled() )
            {
                invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                    "invalidCallClearingCombination" ) );
            }
        }
        else if ( isClientControlledCallDispositionEnabled() )
        {
            // Client-controlled call disposition is refused only when neither RCC mode is
            // with_mmh.
            invalidDataFieldsMessages.append(" "+ ResourceManager.getString( this ,
                                                                                "invalidClientControlledCallDispositionSetting" ) );
        }
        if ( invalidDataFieldsMessages.length() > 0 )
        {
            // The heading is written with a leading space and the already space-prefixed field
            // messages follow it, so the result is one line of text with no newlines.
            errorMsg = new StringBuffer(" "+ ResourceManager.getString( this ,
                                                                           "invalidData" ) + invalidDataFieldsMessages.toString() );
            ve = new ValidationException( errorMsg.toString() );
            throw ve;
        }
    }
}

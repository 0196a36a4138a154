/*
 * Holds the conference settings of one system-level service profile and checks them in validate.
 * The checks do not stop at the first failure: each one adds a line of message text, and a single
 * ValidationException carrying every line is thrown at the end. Lombok supplies the accessors, a
 * no-argument constructor, and equality that also compares the parent's fields.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import strata.common.bo.SystemMessage;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

@Data
@NoArgsConstructor
@EqualsAndHashCode( callSuper = true )
public class MeetMeSystemProfile
    extends ServiceProfile
    implements Serializable
{
    private boolean audioRecordingEnabled;

    private int maxParticipants;

    private boolean premiumConfEnabled;

    private boolean videoConfEnabled;

    private boolean webCollabEnabled;

    /**
     * Hands the name to ServiceProfile and copies the rest without any checks, so validate must be
     * called to enforce the rules.
     */
    public MeetMeSystemProfile( String name ,
                                boolean audioRecordingEnabled ,
                                int maxParticipants ,
                                boolean premiumConfEnabled ,
                                boolean videoConfEnabled ,
                                boolean webCollabEnabled )
    {
        super( name );
        this.audioRecordingEnabled = audioRecordingEnabled;
        this.maxParticipants = maxParticipants;
        this.premiumConfEnabled = premiumConfEnabled;
        this.videoConfEnabled = videoConfEnabled;
        this.webCollabEnabled = webCollabEnabled;
    }

    public void validate()
        throws ValidationException
    {
        // Both bounds are inclusive: 2 and 350 pass, while 1 or 351 fail.
        final int minMaxParticipants = 2;
        final int maxMaxParticipants = 350;
        StringBuffer errorMsg;
        SystemMessage msg;
        ValidationException ve;
        StringBuffer invalidDataFieldsMessages = new StringBuffer();

        // The name comes from the parent class; a failing check adds the missing-parameter message
        // with "Profile name" filled in.
        if ( StringUtil.isEmpty( getName() ) )
        {
            msg = new SystemMessage( "WS_MISSING_REQUIRED_PARM", new String[] { "Profile name" } );
            invalidDataFieldsMessages.append( msg.toString() + "\n" );
        }

        if ( maxParticipants < minMaxParticipants || maxParticipants > maxMaxParticipants )
        {
            invalidDataFieldsMessages.append( ResourceManager.getString( this, "invalidMaxParticipants" ) + "\n" );
        }
        // Every failure line ends in a newline, so an empty buffer means all checks passed.
        // Otherwise the heading text comes first and the collected lines follow it.
        if ( invalidDataFieldsMessages.length() > 0 )
        {
            errorMsg = new StringBuffer( ResourceManager.getString( this, "invalidData" ) + "\n"
                    + invalidDataFieldsMessages.toString() );
            ve = new ValidationException( errorMsg.toString() );
            throw ve;
        }
    }
}

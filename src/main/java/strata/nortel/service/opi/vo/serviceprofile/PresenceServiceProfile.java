/*
 * Carries the settings of a presence service profile: the friends list size, inactivity reporting
 * with its timer, reporting while on the phone, and enhanced authorization. An instance is built
 * either through the six-argument constructor or through the no-arg constructor plus setters.
 * Neither path checks values, so validate() is the only place the rules are applied. validate()
 * gathers every problem into one buffer and throws a single ValidationException whose text is an
 * "invalidData" header line followed by each message. equals and hashCode add these five fields to
 * whatever ServiceProfile compares and hashes.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import strata.common.bo.SystemMessage;
import strata.common.service.resource.ResourceManager;
import strata.util.StringUtil;
import strata.util.ValidationException;

public class PresenceServiceProfile extends ServiceProfile implements Serializable
{
    /**
     * validate accepts any value from 1 to 50, or exactly 100, 250, 500 or 750.
     */
    private int maxFriendsList;
    private boolean reportInactive;
    /**
     * Checked only when reportInactive is true, and it must then lie between 10 and 600 inclusive.
     */
    private int inactivityTimer;
    private boolean reportWhenOnPhone;
    private boolean enhancedAuthorization;

    /**
     * The name goes to the ServiceProfile constructor, and no argument is checked here.
     */
    public PresenceServiceProfile(String name, int maxFriendsList, boolean reportInactive, 
                                  int inactivityTimer, boolean reportWhenOnPhone, boolean enhancedAuthorization) 
    {
        super(name);
        this.maxFriendsList = maxFriendsList;
        this.reportInactive = reportInactive;
        this.inactivityTimer = inactivityTimer;
        this.reportWhenOnPhone = reportWhenOnPhone;
        this.enhancedAuthorization = enhancedAuthorization;
    }

    public void validate() throws ValidationException {
        int minInactivityTimer = 10;
        int maxInactivityTimer = 600;
        StringBuffer invalidDataFieldsMessages = new StringBuffer();

        // The name check uses StringUtil.isEmpty rather than a plain null test.
        if ( StringUtil.isEmpty(getName()) ) {
            final SystemMessage message = new SystemMessage( "WS_MISSING_REQUIRED_PARM", new String[] { "Profile name" } );
            invalidDataFieldsMessages.append(message.toString() + "\n");
        }

        // Traced through: 50 passes the range test, 60 fails the range and matches none of the
        // listed values so it is reported, 100 fails the range but equals an allowed value so it
        // passes, and 0 is reported.
        if ( ((maxFriendsList < 1) || (maxFriendsList > 50)) && 
             (maxFriendsList != 100) && (maxFriendsList != 250) &&
             (maxFriendsList != 500) && (maxFriendsList != 750) ) {
            invalidDataFieldsMessages.append(ResourceManager.getString(this, "invalidMaxFriendsList") + "\n");
        }

        // When reportInactive is false the timer is ignored, so a timer of 0 passes. This last
        // message gets no trailing newline.
        if ( reportInactive && ((inactivityTimer < minInactivityTimer) || (inactivityTimer > maxInactivityTimer)) ) {
            invalidDataFieldsMessages.append(ResourceManager.getString(this, "invalidInactivityTimer"));
        }
        // The exception is thrown only if at least one check added text, and it lists every
        // failure at once.
        if (invalidDataFieldsMessages.length() > 0) {
            ValidationException exception =new ValidationException( ResourceManager.getString(this, "invalidData") + "\n" + invalidDataFieldsMessages.toString() );
            throw exception;
        }
    }

    /*
     * Constructor 
     */
    public PresenceServiceProfile() 
    {
    }

    public int getMaxFriendsList() {
        return this.maxFriendsList;
    }

    public boolean isReportInactive() {
        return this.reportInactive;
    }

    public int getInactivityTimer() {
        return this.inactivityTimer;
    }

    public boolean isReportWhenOnPhone() {
        return this.reportWhenOnPhone;
    }

    public boolean isEnhancedAuthorization() {
        return this.enhancedAuthorization;
    }

    public void setMaxFriendsList(int maxFriendsList) {
        this.maxFriendsList = maxFriendsList;
    }

    public void setReportInactive(boolean reportInactive) {
        this.reportInactive = reportInactive;
    }

    public void setInactivityTimer(int inactivityTimer) {
        this.inactivityTimer = inactivityTimer;
    }

    public void setReportWhenOnPhone(boolean reportWhenOnPhone) {
        this.reportWhenOnPhone = reportWhenOnPhone;
    }

    public void setEnhancedAuthorization(boolean enhancedAuthorization) {
        this.enhancedAuthorization = enhancedAuthorization;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PresenceServiceProfile)) return false;
        PresenceServiceProfile other = (PresenceServiceProfile) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.getMaxFriendsList() != other.getMaxFriendsList()) return false;
        if (this.isReportInactive() != other.isReportInactive()) return false;
        if (this.getInactivityTimer() != other.getInactivityTimer()) return false;
        if (this.isReportWhenOnPhone() != other.isReportWhenOnPhone()) return false;
        if (this.isEnhancedAuthorization() != other.isEnhancedAuthorization()) return false;
        return true;
    }
    protected boolean canEqual(Object other) { return other instanceof PresenceServiceProfile; }
    /**
     * Both int fields are added to the hash as they are, while each boolean contributes 79 for
     * true or 97 for false, and the running value is multiplied by 59 between terms.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getMaxFriendsList();
        result = result * PRIME + (this.isReportInactive() ? 79 : 97);
        result = result * PRIME + this.getInactivityTimer();
        result = result * PRIME + (this.isReportWhenOnPhone() ? 79 : 97);
        result = result * PRIME + (this.isEnhancedAuthorization() ? 79 : 97);
        return result;
    }
    /**
     * Prints the five presence fields only, leaving out the name kept by ServiceProfile.
     */
    public String toString() { 
       return "PresenceServiceProfile(maxFriendsList=" + this.getMaxFriendsList() + ", reportInactive=" + this.isReportInactive() + ", inactivityTimer=" + this.getInactivityTimer() + ", reportWhenOnPhone=" + this.isReportWhenOnPhone() + ", enhancedAuthorization=" + this.isEnhancedAuthorization() + ")";
    }
}

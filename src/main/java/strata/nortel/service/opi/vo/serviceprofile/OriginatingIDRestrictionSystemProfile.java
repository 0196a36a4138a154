/*
 * Holds six on/off switches for a system-wide originating ID restriction profile and checks that
 * they do not contradict each other. Every flag starts false through its field initializer, and
 * the no-arg constructor sets nothing, so values change only through the setters. validate()
 * applies four pairwise rules in a fixed order and throws a ValidationException on the first rule
 * broken, with text looked up by key through ResourceManager. equals and hashCode combine all six
 * flags with whatever the ServiceProfile parent compares and hashes, while toString prints only
 * the six flags.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

public class OriginatingIDRestrictionSystemProfile extends ServiceProfile implements Serializable {

    private boolean callidPrivacyEnabled     = false;
    private boolean callidPermanentVSCEnabled     = false;
    private boolean callidPresentationVSCEnabled     = false;
    private boolean callidRestrictionVSCEnabled     = false;
    private boolean mediaPrivacyEnabled     = false;
    /**
     * Two validate rules reject this flag: it may not be set together with callidPrivacyEnabled,
     * and it may not be set together with callidPermanentVSCEnabled.
     */
    private boolean permanent     = false;

    //Constructor
    public OriginatingIDRestrictionSystemProfile()
    {

    }

    /**
     * Only the first broken rule is reported, so fixing one may expose another on the next call.
     * For example, permanent, privacy and permanent VSC all true first throws the permanent-mode
     * conflict; after privacy is cleared, the same call throws the permanent VSC conflict.
     */
    public void validate() throws ValidationException
    {
        // Permanent mode and call ID privacy are mutually exclusive.
        if (this.isPermanent() && this.isCallidPrivacyEnabled()) {
            ValidationException exception =new ValidationException(ResourceManager.getString(this, "ErrorPermantModeConflict"));
            throw exception;
        }
        // The presentation VSC is only allowed when call ID privacy is enabled.
        if (this.isCallidPresentationVSCEnabled()
                && !this.isCallidPrivacyEnabled()) {
            ValidationException exception =new ValidationException(ResourceManager.getString(this, "ErrorPresenationVSCConflict"));
            throw exception;
        }
        // The restriction VSC also depends on call ID privacy being enabled.
        if (this.isCallidRestrictionVSCEnabled()
                && !this.isCallidPrivacyEnabled()) {
            ValidationException exception =new ValidationException(ResourceManager.getString(this, "ErrorRestrictionVSCConflict"));
            throw exception;
        }
        // The permanent VSC cannot be combined with permanent mode, even when privacy is off.
        if (this.isCallidPermanentVSCEnabled()
                && this.isPermanent()) {
            ValidationException exception =new ValidationException(ResourceManager.getString(this, "ErrorPermantModeVSCConflict"));
            throw exception;
        }
    }

    public boolean isCallidPrivacyEnabled()
    {
        return callidPrivacyEnabled;
    }

    public boolean isCallidPermanentVSCEnabled()
    {
        return callidPermanentVSCEnabled;
    }

    public boolean isCallidPresentationVSCEnabled()
    {
        return callidPresentationVSCEnabled;
    }

    public boolean isCallidRestrictionVSCEnabled()
    {
        return callidRestrictionVSCEnabled;
    }

    public boolean isMediaPrivacyEnabled()
    {
        return mediaPrivacyEnabled;
    }

    public boolean isPermanent()
    {
        return permanent;
    }

    public void setCallidPrivacyEnabled(boolean callidPrivacyEnabled)
    {
        this.callidPrivacyEnabled = callidPrivacyEnabled;
    }

    public void setCallidPermanentVSCEnabled(boolean callidPermanentVSCEnabled)
    {
        this.callidPermanentVSCEnabled = callidPermanentVSCEnabled;
    }

    public void setCallidPresentationVSCEnabled(
            boolean callidPresentationVSCEnabled)
    {
        this.callidPresentationVSCEnabled = callidPresentationVSCEnabled;
    }

    public void setCallidRestrictionVSCEnabled(boolean callidRestrictionVSCEnabled)
    {
        this.callidRestrictionVSCEnabled = callidRestrictionVSCEnabled;
    }

    public void setMediaPrivacyEnabled(boolean mediaPrivacyEnabled)
    {
        this.mediaPrivacyEnabled = mediaPrivacyEnabled;
    }

    public void setPermanent(boolean permanent)
    {
        this.permanent = permanent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OriginatingIDRestrictionSystemProfile)) return false;
        OriginatingIDRestrictionSystemProfile other = (OriginatingIDRestrictionSystemProfile) o;
        // The canEqual call on the other object keeps equality symmetric when a subclass overrides
        // canEqual, so such a subclass is never equal to a plain instance.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.isCallidPrivacyEnabled() != other.isCallidPrivacyEnabled()) return false;
        if (this.isCallidPermanentVSCEnabled() != other.isCallidPermanentVSCEnabled()) return false;
        if (this.isCallidPresentationVSCEnabled() != other.isCallidPresentationVSCEnabled()) return false;
        if (this.isCallidRestrictionVSCEnabled() != other.isCallidRestrictionVSCEnabled()) return false;
        if (this.isMediaPrivacyEnabled() != other.isMediaPrivacyEnabled()) return false;
        if (this.isPermanent() != other.isPermanent()) return false;
        return true;
    }
    protected boolean canEqual(Object other) { return other instanceof OriginatingIDRestrictionSystemProfile; }
    /**
     * Starts from the parent hash, then for each flag multiplies by 59 and adds 79 for true or 97
     * for false, with int overflow wrapping. If the parent hash were 0, a true first flag gives
     * 79, and a false second flag then gives 79*59+97 = 4758.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + (this.isCallidPrivacyEnabled() ? 79 : 97);
        result = result * PRIME + (this.isCallidPermanentVSCEnabled() ? 79 : 97);
        result = result * PRIME + (this.isCallidPresentationVSCEnabled() ? 79 : 97);
        result = result * PRIME + (this.isCallidRestrictionVSCEnabled() ? 79 : 97);
        result = result * PRIME + (this.isMediaPrivacyEnabled() ? 79 : 97);
        result = result * PRIME + (this.isPermanent() ? 79 : 97);
        return result;
    }
    /**
     * Only the six flags appear, not any state held by ServiceProfile such as the name.
     */
    public String toString() { 
       return "OriginatingIDRestrictionSystemProfile(callidPrivacyEnabled=" + this.isCallidPrivacyEnabled() + ", callidPermanentVSCEnabled=" + this.isCallidPermanentVSCEnabled() + ", callidPresentationVSCEnabled=" + this.isCallidPresentationVSCEnabled() + ", callidRestrictionVSCEnabled=" + this.isCallidRestrictionVSCEnabled() + ", mediaPrivacyEnabled=" + this.isMediaPrivacyEnabled() + ", permanent=" + this.isPermanent() + ")";
    }
}

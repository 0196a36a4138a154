/*
 * Holds two flags for a voice mail system profile, revertive call support and voice mail retrieval
 * through a VSC, alongside the name kept by ServiceProfile. validate() checks only that the name
 * is present and leaves both flags unchecked. equals and hashCode combine the two flags with the
 * parent's comparison and hash, and toString prints just the flags.
 */
package strata.nortel.service.opi.vo.serviceprofile;

import java.io.Serializable;

import strata.common.bo.SystemMessage;
import strata.common.service.resource.ResourceManager;
import strata.util.ValidationException;

public class VoiceMailSystemProfile extends ServiceProfile
                                    implements Serializable {

    private boolean revertiveCallSupport;
    private boolean voiceMailRetrieveViaVSC;

    /**
     * The name goes to the ServiceProfile constructor, and the two flags are stored without any
     * checks.
     */
    public VoiceMailSystemProfile(String name, boolean revertiveCallSupport,
                                  boolean voiceMailRetrieveViaVSC){

        super(name);

        this.revertiveCallSupport =  revertiveCallSupport;
        this.voiceMailRetrieveViaVSC = voiceMailRetrieveViaVSC;
    }
    
    /**
     * Checks if the object contains valid data for all required info.
     * @exception ValidationException if information is invalid or missing.
     */
    public void validate() throws ValidationException
    {
        // Messages are appended with a leading space, not a newline, so the final exception text
        // is one line.
        StringBuffer invalidDataFieldsMessages = new StringBuffer();
        SystemMessage message;
        
        // Only a null name fails here, so an empty string passes this check.
        if ( this.getName() == null ) {
            message = new SystemMessage( "WS_MISSING_REQUIRED_PARM", new String[] { "Profile name" } );
            invalidDataFieldsMessages.append( " " + message.toString() );
        }
        
        // The exception text is a space, the "invalidData" resource string, then a space and the
        // missing-name message.
        if ( invalidDataFieldsMessages.length() > 0 ) {
            ValidationException exception =new ValidationException( " " + ResourceManager.getString(this, "invalidData") + invalidDataFieldsMessages.toString() );
            throw exception;
        }
    }
    
    public VoiceMailSystemProfile(){
    }

    /**
     * Returns the value of revertiveCallSupport.
     * @return  revertiveCallSupport - the value
     */
    public boolean isRevertiveCallSupport() {
        return revertiveCallSupport;
    }

    /**
     * Returns the value of voiceMailRetrieveViaVSC.
     * @return  voiceMailRetrieveViaVSC - the value
     */
    public boolean isVoiceMailRetrieveViaVSC() {
        return voiceMailRetrieveViaVSC;
    }

    /**
     * Sets the value of the revertiveCallSupport.
     * @param revertiveCallSupport - the value to set.
     */
    public void setRevertiveCallSupport(boolean revertiveCallSupport) {
        this.revertiveCallSupport = revertiveCallSupport;
    }

    /**
     * Sets the value of the voiceMailRetrieveViaVSC.
     * @param voiceMailRetrieveViaVSC - the value to set.
     */
    public void setVoiceMailRetrieveViaVSC(boolean voiceMailRetrieveViaVSC) {
        this.voiceMailRetrieveViaVSC = voiceMailRetrieveViaVSC;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VoiceMailSystemProfile)) return false;
        VoiceMailSystemProfile other = (VoiceMailSystemProfile) o;
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.isRevertiveCallSupport() != other.isRevertiveCallSupport()) return false;
        if (this.isVoiceMailRetrieveViaVSC() != other.isVoiceMailRetrieveViaVSC()) return false;
        return true;
    }
    protected boolean canEqual(Object other) { return other instanceof VoiceMailSystemProfile; }
    /**
     * Starts from the parent hash, then for each flag multiplies by 59 and adds 79 for true or 97
     * for false.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + (this.isRevertiveCallSupport() ? 79 : 97);
        result = result * PRIME + (this.isVoiceMailRetrieveViaVSC() ? 79 : 97);
        return result;
    }
    /**
     * The name from ServiceProfile is not included, only the two flags.
     */
    public String toString() { 
       return "VoiceMailSystemProfile(revertiveCallSupport=" + this.isRevertiveCallSupport() + ", voiceMailRetrieveViaVSC=" + this.isVoiceMailRetrieveViaVSC() + ")";
    }
}

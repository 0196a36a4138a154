package strata.common.property;

/**
 * Voicemail parameters
 * These will be used for generic Voicemail parameters.
 */
public class ASVMProfilePropertyType extends VoiceMailParameterValues {
    
    static final long serialVersionUID = 8058040149713927354L;
    
    /**
     * This property code is returned to the VoiceMailParameterValues base class by
     * getFeaturePropertyCode.
     */
    private final String featurePropertyCode = "Profile";
    
    protected String getFeaturePropertyCode() {
        return featurePropertyCode ;
    }
    
}

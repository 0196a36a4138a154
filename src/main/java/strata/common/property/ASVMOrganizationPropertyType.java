package strata.common.property;

/**
 * Voicemail parameters
 * These will be used for generic Voicemail parameters.
 */
public class ASVMOrganizationPropertyType extends VoiceMailParameterValues {
    
    static final long serialVersionUID = -2347832866327224788L;
    
    /**
     * This property code is returned to the VoiceMailParameterValues base class by
     * getFeaturePropertyCode.
     */
    private final String featurePropertyCode = "Organization";
    
    protected String getFeaturePropertyCode() {
        return featurePropertyCode ;
    }
    
}

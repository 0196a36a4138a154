/*
 * Holds one hunt feature as a pair of enum values, a feature code and whether the line is the
 * pilot or a member; the boolean getters just compare those two fields.
 */
package strata.common.service.callforwarding.state;

public class HuntingFeature {
    
    public enum HuntType { PILOT, MEMBER }
    public enum HuntFeatureCode { DLH, DNH, MDN, MLH }
    
    HuntType type = null;
    HuntFeatureCode featureCode = null;

    public HuntingFeature(HuntFeatureCode featureCode, HuntType type) {
        this.type = type;
        this.featureCode = featureCode;
    }
    
    public boolean isPilot() { return type == HuntType.PILOT; }
    /**
     * Anything that is not PILOT counts as a member, so a null type reads as member here and as
     * non-pilot in isPilot.
     */
    public boolean isMember() { return type != HuntType.PILOT; }
    
    
    public boolean isDLH() { return this.featureCode == HuntFeatureCode.DLH; }
    public boolean isDNH() { return this.featureCode == HuntFeatureCode.DNH; }
    public boolean isMDN() { return this.featureCode == HuntFeatureCode.MDN; }
    public boolean isMLH() { return this.featureCode == HuntFeatureCode.MLH; }
    
    public HuntFeatureCode getFeatureCode() {
        return this.featureCode;
    }

}

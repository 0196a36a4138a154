/*
 * Key holding three public strings: switch type, feature code and required feature code.
 */
package strata.common.bo;

public class ROptOptBOKey extends BOKey {
    static final long serialVersionUID = -8170401946036508732L;

    public String switchType; // switch type_code field
    public String featureCode;
    public String requiredFeatureCode;
}

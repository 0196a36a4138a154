/*
 * Composite key whose switch type, group type and property codes together select the
 * FeatureProperty that a GroupPropertyDef delegates to.
 */
package strata.common.bo;

public class GroupPropertyDefBOKey extends BOKey {

    static final long serialVersionUID = 7033854358624304438L;

    public String switchTypeCode;

    public String groupTypeCode;

    public String groupPropertyCode;

    public String getSwitchTypeCode() {
        return switchTypeCode;
    }

    public String getGroupTypeCode() {
        return groupTypeCode;
    }

    public String getGroupPropertyCode() {
        return groupPropertyCode;
    }

}

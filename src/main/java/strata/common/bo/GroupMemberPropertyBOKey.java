/*
 * Adds group property code, group type code and switch to the feature member key.
 */
package strata.common.bo;

public class GroupMemberPropertyBOKey extends FeatureMemberBOKey {
	
	static final long serialVersionUID = -3067123233465813895L;
	
    public String groupPropertyCode;
    public String groupTypeCode;
    public Integer pkSwitch;
}

/*
 * Key pairing a group type code with its switch type code.
 */
package strata.common.bo;

public class GroupTypeBOKey extends BOKey {

    static final long serialVersionUID = -9050450953796274950L;

    public String groupTypeCode;

    public String switchTypeCode;

}

/*
 * Key holding the boxed Integer SID of a switch connection property, null until assigned.
 */
package strata.common.bo;

public class SwitchConnectionPropertyBOKey extends BOKey {

    static final long serialVersionUID = -3661141807598703758L;

    public Integer connectionPropertySID;
}

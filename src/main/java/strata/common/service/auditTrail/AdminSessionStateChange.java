/*
 * Deprecated audit event for an admin login or logout. index1 holds "APPLICATION_WITHOUT_EUI="
 * plus the application, and index2 holds "LOGIN_LOGOUT=" plus LOGIN or LOGOUT.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
@Deprecated
public class AdminSessionStateChange extends ServiceActionEvent {

    // Index fields
    public static String AUDIT_TYPE = "ADMIN_SESSION_STATE_CHANGE";
    public static String INDEX_LOGIN_LOGOUT = "LOGIN_LOGOUT=";
    public static String LOGIN_LOGOUT_LOGIN = "LOGIN" ;
    public static String LOGIN_LOGOUT_LOGOUT = "LOGOUT";
    /**
     * This field hides AuditEvent's "APPLICATION=" constant inside this class, and AUDIT_TYPE
     * above hides the base "audit" value in the same way, because static fields are hidden, not
     * overridden.
     */
    public static String INDEX_APPLICATION = "APPLICATION_WITHOUT_EUI=";

    @Deprecated
    public AdminSessionStateChange() {};

    @Deprecated
    public AdminSessionStateChange(String application, String loginOrLogout) {
        index1 = INDEX_APPLICATION + application ;
        index2 = INDEX_LOGIN_LOGOUT + loginOrLogout;
        type = AUDIT_TYPE;
    }

    @Deprecated
    public AdminSessionStateChange(String application, String loginOrLogout, String user){
        // The constructor chains first, then overwrites both identities with the given user:
        // userId was set by the base constructor from the session principal, and effectiveUserId
        // by a field initializer from the session identity.
        this(application, loginOrLogout);
        effectiveUserId = user;
        userId = user;
    }

    public static HashMap<String, PropertyType> getIndexPropertyTypes() {
        HashMap<String, PropertyType> rtn = new HashMap<String, PropertyType>();
        // The two keys match index1 and index2 as set by the constructors.
        rtn.put("1", PropertyTypeManager.getType(1, "APPLICATION_WITHOUT_EUI"));
        rtn.put("2", PropertyTypeManager.getType(1, "LOGIN_LOGOUT"));
        return rtn;
    }

}

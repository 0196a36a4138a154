/*
 * Describes one authentication attempt as an audit event whose type is "AUTHENTICATION". Each
 * constructor fills the same three slots as "KEY=value" strings: index1 holds the application,
 * index2 the result and index3 the identity-assertion flag. It also fixes effectiveUserId to
 * "nobody" and stores the caller's userId. getIndexPropertyTypes describes those same three slots.
 * Because of XmlAccessType.NONE, only members that are explicitly annotated are bound to XML.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.db.DBUtil;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.tools.WLSConfig;
import strata.util.PropertyType;

/**
 * This audit records an authentication attempt and its result.
 * <p>
 */

@XmlRootElement 
@XmlAccessorType(XmlAccessType.NONE)
public class AuthenticationEvent extends ServiceActionEvent {

    public static String AUDIT_TYPE = "AUTHENTICATION";
    public static String IDENTITY_ASSERTION_N = "N";
    public static String IDENTITY_ASSERTION_Y = "Y";
    public static String AUTHENTICATION_RESULT_SUCCESS = "SUCCESS";
    public static String AUTHENTICATION_RESULT_FAILED = "FAILURE";
    public static String AUTHENTICATION_RESULT_LOCKED = "ACCOUNT_LOCKED";
    /**
     * These prefixes are joined directly to the value, so a failed attempt gives index2 =
     * "AUTHENTICATION_RESULT=FAILURE".
     */
    public static String INDEX_RESULT = "AUTHENTICATION_RESULT=";
    public static String INDEX_IDENTITY_ASSERTION = "IDENTITY_ASSERTION=";

    /**
     * JAXB needs a no-argument constructor to create instances.
     */
    public AuthenticationEvent() {
    }

    public AuthenticationEvent(String userId, String application, String result, boolean identityAssertion) {
        this.index1 = "APPLICATION=" + application;
        this.index2 = INDEX_RESULT + result;
        this.index3 = INDEX_IDENTITY_ASSERTION + DBUtil.getYesNo(identityAssertion);
        this.type = AUDIT_TYPE;
        this.effectiveUserId = "nobody";
        this.userId = userId;
    }
    
    /**
     * Passes an empty application, so index1 becomes just "APPLICATION=".
     */
    public AuthenticationEvent(String userId, String result, boolean identityAssertion) {
        this(userId, "", result, identityAssertion);
    }    

   
    /**
     * Always records SUCCESS, and takes the identity-assertion flag from WLSConfig rather than
     * from the caller.
     */
    public AuthenticationEvent(String userId, String application) {

        WLSConfig config = new WLSConfig();
        boolean identityAssertion = config.needC3CIdentifyAsserter();

        this.index1 = "APPLICATION=" + application;
        this.index2 = INDEX_RESULT + AUTHENTICATION_RESULT_SUCCESS;
        this.index3 = INDEX_IDENTITY_ASSERTION + DBUtil.getYesNo(identityAssertion);
        this.type = AUDIT_TYPE;
        this.effectiveUserId = "nobody";
        this.userId = userId;
    }

    /**
     * Keys "1" to "3" match the index1 to index3 slots that the constructors fill.
     */
    public static HashMap<String, PropertyType> getIndexPropertyTypes() {
        HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();
        returnVal.put("1", PropertyTypeManager.getType(1, "APPLICATION"));
        returnVal.put("2", PropertyTypeManager.getType(1, "AUTHENTICATION_RESULT"));
        returnVal.put("3", PropertyTypeManager.getType(1, "IDENTITY_ASSERTION"));
        return returnVal;
    }

}

/*
 * Builds the audit record for revoking a user, filling the same five index strings as the disable
 * event but under the USER_REVOKE type; the USER_ID prefix here is public, the others private.
 */
package strata.common.service.auditTrail;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class UserRevokeEvent extends ServiceActionEvent {
    public static final String AUDIT_TYPE = "USER_REVOKE";
    public static final String USER_ID = "USER_ID=";
    private static final String USER_NAME = "USERNAME=";
    private static final String USER_CONTACT = "USER_CONTACT=";
    private static final String USER_TYPE = "USER_TYPE=";
    private static final String SECURITY_PROFILE = "SECURITY_PROFILE=";
    public UserRevokeEvent() {
        
    }
    public UserRevokeEvent(Integer pkUser, String userID, String userName,String userContact, 
            String userType, String securityProfile) {
        // Stores pkUser as the customer key and sets no payload, so the record carries only the
        // five indexes and the type.
        pkCustomer = pkUser;
        index1 = USER_ID + userID;
        index2 = USER_NAME + userName;
        index3 = USER_CONTACT + userContact;
        index4 = USER_TYPE + userType;
        index5 = SECURITY_PROFILE + securityProfile;
        type = AUDIT_TYPE;
    }

}

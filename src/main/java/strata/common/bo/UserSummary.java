/*
 * Serializable snapshot of a user's key, login ID, type, customer key and service provider ID,
 * copied from a User at construction; later changes to that User are not reflected.
 */
package strata.common.bo;

import java.io.Serializable;

public class UserSummary implements Serializable {
    private Integer pkUser;
    private String userID;
    private int userType;
    private Integer pkCustomer;
    private Integer servProvID;

    public UserSummary() { }

    public UserSummary(User user) {
        this.pkUser = user.getPkUser();
        this.userID = user.getUserID();
        this.pkCustomer = user.getPkCustomer();
        this.servProvID = user.getServiceProviderID();
        // userType is an int, so the no-argument constructor leaves it at 0.
        this.userType = user.getUserTypeCode();
    }

    public Integer getPKUser() {
        return pkUser;
    }

    public String getUserID() {
        return userID;
    }

    public int getUserType() {
        return userType;
    }

    public Integer getPKCustomer() {
        return pkCustomer;
    }

    public Integer getServiceProviderID() {
        return servProvID;
    }

    public String toString() {
        // Omits the user key and user type.
        return "USER_ID=" + userID + ", PK_CUSTOMER=" + pkCustomer + ", Service Provider ID=" + servProvID;
    }
}

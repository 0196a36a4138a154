/*
 * Holds a customer, service provider and user key as one value that can be compared, hashed and
 * serialized. Instances are built from the three values directly or copied from a UserSummary, and
 * no setters are offered.
 */
package strata.common.service.userFolder;

import java.io.Serializable;

import strata.common.bo.UserSummary;
import strata.util.NumberUtil;

/**
 *  A container class that holds the pkUser, pkCustomer and
 *  pkServiceProvider of a user.
 *
 */
public class UserFolderRequestKey implements Serializable {

    private Integer pkCustomer;

    private Integer pkServiceProvider;

    private Integer pkUser;

    public UserFolderRequestKey() {
        this(null, null, null);
    }

    public UserFolderRequestKey(Integer pkCustomer, Integer pkServiceProvider, Integer pkUser) {
        super();
        this.pkCustomer = pkCustomer;
        this.pkServiceProvider = pkServiceProvider;
        this.pkUser = pkUser;
    }

    public UserFolderRequestKey(UserSummary userSummaryBean) {
        pkCustomer = userSummaryBean.getPKCustomer();
        pkServiceProvider = userSummaryBean.getServiceProviderID();
        pkUser = userSummaryBean.getPKUser();
    }

    public Integer getPKUser() {
        return pkUser;
    }

    public Integer getPKServiceProvider() {
        return pkServiceProvider;
    }

    public Integer getPKCustomer() {
        return pkCustomer;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserFolderRequestKey)) return false;
        UserFolderRequestKey rhs = (UserFolderRequestKey) other;
        // Keys are equal only when all three numbers match pairwise, each pair compared through
        // NumberUtil.isDifferent.
        if (NumberUtil.isDifferent(rhs.pkCustomer, this.pkCustomer)) return false;
        if (NumberUtil.isDifferent(rhs.pkServiceProvider, this.pkServiceProvider)) return false;
        if (NumberUtil.isDifferent(rhs.pkUser, this.pkUser)) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();

        int uid = 0;
        if (pkUser != null) uid = pkUser.intValue();

        int sid = 0;
        if (pkServiceProvider != null) sid = pkServiceProvider.intValue();

        int cid = 0;
        if (pkCustomer != null) cid = pkCustomer.intValue();

        // The value from super.hashCode is replaced here. Nulls count as zero and the three keys
        // are summed, so equal keys hash alike. Example: user 5, customer 7 and no service
        // provider give 29 * 12 = 348.
        result = 29 * (uid + cid + sid);

        return result;
    }

    public String toString() {
        return "[PK_CUST=" + pkCustomer + ", PKSERV=" + pkServiceProvider + ", PK_USER = " + pkUser + "]";
    }
}

/*
 * Key pairing a user with a message, where the message key goes to PublishedMessageBOKey and the
 * user key stays in this class.
 */
package strata.common.bo;

public class UserMessageBOKey extends PublishedMessageBOKey {
    static final long serialVersionUID = 8925837468202373927L;

    public Integer pkUser;

    public UserMessageBOKey() {
        // Both keys start null.
        this(null, null);
    }

    public UserMessageBOKey(Integer pkUser) {
        this(pkUser, null);
    }

    public UserMessageBOKey(Integer pkUser, Integer pkMessage) {
        super(pkMessage);
        this.pkUser = pkUser;
    }

    public Integer getPKUser() {
        return pkUser;
    }
}

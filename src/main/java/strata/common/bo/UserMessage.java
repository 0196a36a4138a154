/*
 * Business object for a user's message, built around a UserMessageBOKey; the no-argument form
 * starts with an empty key.
 */
package strata.common.bo;

public class UserMessage extends BO {
    static final long serialVersionUID = -3035615614439413093L;

    public UserMessage() {
        this(new UserMessageBOKey());
    }

    public UserMessage(UserMessageBOKey boKey) {
        setBOKey(boKey);
    }

    public UserMessageBOKey getKey() {
        return (UserMessageBOKey) getBOKey();
    }
}

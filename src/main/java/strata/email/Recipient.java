/*
 * Immutable value holding one email recipient's display name, address and the javax.mail recipient
 * type (such as TO, CC or BCC) it is sent as. It is Serializable, and every field is final and set
 * only by the constructor.
 */
package strata.email;

import java.io.Serializable;

import javax.mail.Message;

/**
 * An Email recipient: name and address
 *
 */
public final class Recipient implements Serializable{
    
	private static final long serialVersionUID = 3079395801075142830L;
	private final String name;
    private final String address;
    private final Message.RecipientType recipientType;
    
    public Recipient(String name, String address, Message.RecipientType recipientType) {
        this.name = name;
        this.address = address;
        this.recipientType = recipientType;
    }
    
    /**
     * Builds text for logging. A null name or address shows as the word null, since StringBuilder
     * appends it that way.
     */
    public String toString() {
        return new StringBuilder()
        .append("Recipient{")
        .append("name='")
        .append(name)
        .append('\'')
        .append(", address='")
        .append(address)
        .append('\'')
        .append(", type=")
        .append(recipientType)
        .append('}')
        .toString();
    }
    
    public String getName() {
        return name;
    }
    
    public String getAddress() {
        return address;
    }
    
    public Message.RecipientType getRecipientType() {
        return recipientType;
    }
    
    
}

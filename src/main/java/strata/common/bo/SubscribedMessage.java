/*
 * Takes a snapshot of a PublishedMessage as a serializable value object. The constructor copies
 * the owner, subject, description, target-all flag, date and type, and the getters only read them
 * back. getDateString renders the copied date as day, abbreviated month, four-digit year, 24-hour
 * time and time zone.
 */
package strata.common.bo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Subscribe message info object - Serializable
 */
public class SubscribedMessage implements Serializable {

    static final long serialVersionUID = 5916467574407230725L;

    private String subject;
    private String description;
    private Integer pkUser;
    private boolean targetAllUsers;
    private Date messageDate;
    DateFormat dateFormat;
    /**
     * The default of 1 never survives construction, because the only constructor overwrites it
     * with the source message's type.
     */
    private int messageType = 1;

    public SubscribedMessage(PublishedMessage msg) {
        // The source message's owner key is kept as pkUser and is handed back by getOwner.
        this.pkUser = msg.getOwner();
        this.subject = msg.getSubject();
        this.description = msg.getDescription();
        this.targetAllUsers = msg.isTargetAllUsers();
        this.messageDate = msg.getMessageDate();
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss z");
        this.messageType = msg.getMessageType();
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public Integer getOwner() {
        return pkUser;
    }

    public boolean isTargetAllUsers() {
        return targetAllUsers;
    }

    public Date getMessageDate() {
        return messageDate;
    }

    public String getDateString() {
        return dateFormat.format(messageDate);
    }

    public int getMessageType() {
        return messageType;
    }

}

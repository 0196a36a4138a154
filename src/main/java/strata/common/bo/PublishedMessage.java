/*
 * Holds one published message (subject, description, date, owner and type) with two collections of
 * per-recipient entries, one keyed by customer and one by user. The single-recipient add methods
 * refuse a recipient already present, found by a linear scan of the matching collection, and they
 * fire a ModelChangeEvent named publishedMessage.* on success. The bulk addAll and removeAll
 * helpers fire nothing. The subject, description and owner setters mark the object modified only
 * when the value differs, and turning targetAllUsers on clears the user entries.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import strata.util.ModelChangeEvent;

/**
 * Logical grouping of customer and/or user messages
 */
public class PublishedMessage extends ModelBO {
    static final long serialVersionUID = -8434325771716130727L;
    public String subject;
    public String description;
    public Date messageDate;
    public BOCollection customerMessages;
    public BOCollection userMessages;
    public Integer pkUser;
    public boolean targetAllUsers;
    /**
     * Starts at 0 without passing the membership check that setMessageType applies.
     */
    private int messageType = 0;

    public PublishedMessage() {
        this(new PublishedMessageBOKey());
    }

    /**
     * Use this constructor instead of the default one, if you know the PK for this object.
     */
    public PublishedMessage(PublishedMessageBOKey boKey) {
        // Subject and description start as empty strings, so their getters return non-null until a
        // setter assigns null; the date, owner and both collections start null.
        this.setBOKey(boKey);
        subject = "";
        description = "";
    }

    public PublishedMessageBOKey getKey() {
        return (PublishedMessageBOKey) getBOKey();
    }

    public String getDescription() {
        return this.description;
    }

    public String getSubject() {
        return this.subject;
    }

    public BOCollection getCustomerMessages() {
        // Created lazily so every caller, including the add, search and remove helpers, gets a
        // collection, even after setCustomerMessages(null).
        if (this.customerMessages == null) {
            this.customerMessages = new BOCollection();
        }
        return this.customerMessages;
    }

    public BOCollection getUserMessages() {
        // Lazily created for the same reason as the customer collection.
        if (this.userMessages == null) {
            this.userMessages = new BOCollection();
        }
        return this.userMessages;
    }

    public void setDescription(String description) {
        // The field and the modified flag change only when didItChange reports a difference, so
        // assigning an equal value leaves the object unmodified.
        if (didItChange(this.description, description)) {
            this.description = description;
            setIsModified(true);
        }

    }

    public void setSubject(String subject) {
        if (didItChange(this.subject, subject)) {
            this.subject = subject;
            setIsModified(true);
        }
    }

    public boolean addCustomerMessage(CustomerMessage message) {
        // we cant add duplicate customers
        if (isCustomerRecepient(message.getKey().pkCustomer)) {
            return false;
        }
        getCustomerMessages().add(message);
        // The event source is the added message itself; addMessageForCustomer instead passes the
        // customer key and uses a different event name.
        this.fireModelChange(new ModelChangeEvent(message, "publishedMessage.customerMessageAdded"));
        return true;
    }

    public void addCustomerMessages(List customerMessages) {
        // Appends every element as given, without the duplicate check and without an event, so
        // this path can hold two entries for one customer.
        getCustomerMessages().addAll(customerMessages);
    }

    public boolean removeCustomerMessage(CustomerMessage message) {
        // Returns true and fires the removed event whether or not the message was in the
        // collection.
        getCustomerMessages().remove(message);
        this.fireModelChange(new ModelChangeEvent(message, "publishedMessage.customerMessageRemoved"));
        return true;
    }

    public void removeAllCustomerMessages() {
        getCustomerMessages().removeAll();
    }
    
    public boolean addMessageForCustomer(Integer pkCustomer) {
        if (isCustomerRecepient(pkCustomer)) {
            return false;
        }
        // The new entry's key carries only the customer; its second key argument is null.
        CustomerMessage message = new CustomerMessage(new CustomerMessageBOKey(pkCustomer, null));
        getCustomerMessages().add(message);
        fireModelChange(new ModelChangeEvent(pkCustomer, "publishedMessage.customerAdded"));
        return true;
    }
    
    public void addUserMessages(List userMessages) {
        getUserMessages().addAll(userMessages);
    }

    public boolean isCustomerRecepient(Integer pkCustomer) {
        Iterator i = getCustomerMessages().iterator();
        while(i.hasNext()) {
            CustomerMessage message = (CustomerMessage)i.next();
            // Compares with equals called on the stored key value against the argument, so a null
            // argument matches nothing.
            if (message.getKey().getPKCustomer().equals(pkCustomer)) {
                return true;
            }
        }
        return false;
    }

    public CustomerMessage getCustomerMessage(Integer pkCustomer) {
        Iterator i = getCustomerMessages().iterator();
        while(i.hasNext()) {
            CustomerMessage message = (CustomerMessage)i.next();
            if (message.getKey().getPKCustomer().equals(pkCustomer)) {
                return message;
            }
        }
        // Null when no entry has this customer.
        return null;
    }
    
    public boolean removeMessageOfCustomer(Integer pkCustomer) {
        Iterator i = getCustomerMessages().iterator();
        while(i.hasNext()) {
            CustomerMessage message = (CustomerMessage)i.next();
            if (message.getKey().getPKCustomer().equals(pkCustomer)) {
                // Removing through the iterator keeps the scan valid; only the first match is
                // removed before returning.
                i.remove();    // remove the object from the list
                fireModelChange(new ModelChangeEvent(pkCustomer, "publishedMessage.customerRemoved"));
                return true;
            }
        }
        return false;
    }

    public boolean addUserMessage(UserMessage message) {
        // we cant add duplicate users
        if (isUserRecepient(message.getKey().pkUser)) {
            return false;
        }
        getUserMessages().add(message);
        this.fireModelChange(new ModelChangeEvent(message, "publishedMessage.userMessageAdded"));
        return true;
    }

    public boolean removeUserMessage(UserMessage message) {
        // Like removeCustomerMessage, always returns true and fires even if the message was
        // absent.
        getUserMessages().remove(message);
        this.fireModelChange(new ModelChangeEvent(message, "publishedMessage.userMessageRemoved"));
        return true;
    }

    public void removeAllUserMessages() {
        getUserMessages().removeAll();
    }
    
    public boolean addMessageForUser(Integer pkUser) {
        if (isUserRecepient(pkUser)) {
            return false;
        }
        // The key holds only the user, with the second key argument null.
        UserMessage message = new UserMessage(new UserMessageBOKey(pkUser, null));
        getUserMessages().add(message);
        fireModelChange(new ModelChangeEvent(pkUser, "publishedMessage.userAdded"));
        return true;
    }
    
    public boolean isUserRecepient(Integer pkUser) {
        Iterator i = getUserMessages().iterator();
        while(i.hasNext()) {
            UserMessage message = (UserMessage)i.next();
            if (message.getKey().getPKUser().equals(pkUser)) {
                return true;
            }
        }
        return false;
    }

    public UserMessage getUserMessage(Integer pkUser) {
        Iterator i = getUserMessages().iterator();
        while(i.hasNext()) {
            UserMessage message = (UserMessage)i.next();
            if (message.getKey().getPKUser().equals(pkUser)) {
                return message;
            }
        }
        return null;
    }
    
    public boolean removeMessageOfUser(Integer pkUser) {
        Iterator i = getUserMessages().iterator();
        while(i.hasNext()) {
            UserMessage message = (UserMessage)i.next();
            if (message.getKey().getPKUser().equals(pkUser)) {
                // Removes only the first matching entry, then fires the event with the user key as
                // source.
                i.remove();    // remove the object from the list
                fireModelChange(new ModelChangeEvent(pkUser, "publishedMessage.userRemoved"));
                return true;
            }
        }
        return false;
    }

    public void setCustomerMessages(BOCollection collection) {
        // Replaces the collection reference outright; a null here is turned into a fresh empty
        // collection by the next getter.
        this.customerMessages = collection;
    }
    
    public void setUserMessages(BOCollection collection) {
        this.userMessages = collection;
    }

    /**
     * The owner is this object's own pkUser field, separate from the pkUser values in the user
     * entries' keys.
     */
    public Integer getOwner() {
        return this.pkUser;
    }

    public void setOwner(Integer userId) {
        if (didItChange(pkUser, userId)) {
            this.pkUser = userId;
            setIsModified(true);
        }
    }
    
    public void setTargetAllUsers(boolean targetAll) {
        // Nothing happens when the flag already has this value, so no modified mark or event.
        if (targetAllUsers != targetAll) {
            this.targetAllUsers = targetAll;
            // Only switching on clears the user entries and fires allTargetted with this object as
            // source; switching off leaves the collection as it is.
            if (targetAll) {
                getUserMessages().removeAll();
                getUserMessages().removeAll();
                fireModelChange(new ModelChangeEvent(this, "publishedMessage.allTargetted"));
                
            }
            setIsModified(true);
        }

    }
    
    public boolean isTargetAllUsers() {
        return this.targetAllUsers;
    }

    public List getUsersTargetted() {
        // Builds a new list of user keys in iteration order, so changing the returned list does
        // not change the entries.
        List usersTargetted = new ArrayList();
        Iterator i = getUserMessages().iterator();
        while(i.hasNext()) {
            UserMessage m = (UserMessage)i.next();
            usersTargetted.add(m.getKey().pkUser);
        }
        return usersTargetted;
    }
    
    public List getCustomersTargetted() {
        List customersTargetted = new ArrayList();
        Iterator i = getCustomerMessages().iterator();
        while(i.hasNext()) {
            CustomerMessage m = (CustomerMessage)i.next();
            customersTargetted.add(m.getKey().pkCustomer);
        }
        return customersTargetted;
    }

    public void setMessageDate(Date date) {
        // Plain assignment: unlike the subject and description setters, it does not mark the
        // object modified.
        this.messageDate = date;
    }

    public Date getMessageDate() {
        return this.messageDate;
    }
    
    public SubscribedMessage createSubscribedMessage() {
        // The new SubscribedMessage receives this published message.
        return new SubscribedMessage(this);
    }

    public void setMessageType(int messageType) {
        boolean supportedType = false;
        // Linear search of MessageTypes.MESSAGE_TYPES that stops at the first equal entry.
        for (int i=0; i<MessageTypes.MESSAGE_TYPES.length; i++) {
            if (messageType == MessageTypes.MESSAGE_TYPES[i]) {
                supportedType = true;
                break;
            }
        }
        // A value absent from MessageTypes.MESSAGE_TYPES throws here and leaves the previous type
        // in place.
        if (!supportedType) throw new IllegalStateException("Message Type of :" + messageType + " is not supported");
        this.messageType = messageType;
    }
    
    public int getMessageType() {
        return this.messageType;
    }
}

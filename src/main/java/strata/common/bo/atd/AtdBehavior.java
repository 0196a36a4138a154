package strata.common.bo.atd;

import strata.common.bo.BO;
import strata.ws.c3cAdmin.atd.AutoAttendantBehaviorInfo;

/**
 * Auto attendant behavior record. Every setter checks didItChange first and flags the object
 * modified only when the value differs, so writing the same value again leaves the modified state
 * as it was.
 */
public class AtdBehavior extends BO {

    private int atdBehaviorID;
    private String behaviorName;
    private String behaviorDescription;
    private boolean enabled;
    private AtdSchedulePeriod atdSchedulePeriod;
    private AtdPrompt atdPrompt;
    private AtdMenu atdMenu;
    private int atdRefMenuTypeID;
    private boolean limitedSchedule;
    private String mailboxNumber;
    private int pkCustomer;


    /**
     * Starts with a fresh key, whose SID stays 0 until the key is set.
     */
    public AtdBehavior() {
        this(new AtdBehaviorBOKey());
    }

    public AtdBehavior(AtdBehaviorBOKey boKey) {
        setBOKey(boKey);
    }

    /**
     * Return the primary key (database sid) of the object.
     */
    public AtdBehaviorBOKey getKey() {
        // The cast holds as long as the stored key is an AtdBehaviorBOKey, which both constructors
        // ensure.
        return (AtdBehaviorBOKey) getBOKey();
    }

    /**
     * This is the database SID from the key, distinct from atdBehaviorID. getInfoObject sends
     * both, as behavior SID and behavior ID.
     */
    public int getID() {
        return getKey().getID();
    }

    /**
     * @return the atdBehaviorID
     */
    public int getAtdBehaviorID() {
        return atdBehaviorID;
    }

    /**
     * @param atdBehaviorID the atdBehaviorID to set
     */
    public void setAtdBehaviorID(int atdBehaviorID) {
        if (!didItChange(this.atdBehaviorID, atdBehaviorID)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdBehaviorID = atdBehaviorID;
    }
    
    /**
     * @return the behaviorName
     */
    public String getBehaviorName() {
        return behaviorName;
    }

    /**
     * @param behaviorName the behaviorName to set
     */
    public void setBehaviorName(String behaviorName) {
        if (!didItChange(this.behaviorName, behaviorName)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.behaviorName = behaviorName;
    }

    /**
     * @return the behaviorDescription
     */
    public String getBehaviorDescription() {
        return behaviorDescription;
    }

    /**
     * @param behaviorDescription the behaviorDescription to set
     */
    public void setBehaviorDescription(String behaviorDescription) {
        if (!didItChange(this.behaviorDescription, behaviorDescription)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.behaviorDescription = behaviorDescription;
    }

    /**
     * @return the atdPrompt
     */
    public AtdPrompt getAtdPrompt() {
        return atdPrompt;
    }

    /**
     * @param atdPrompt the atdPrompt to set
     */
    public void setAtdPrompt(AtdPrompt atdPrompt) {
        if (!didItChange(this.atdPrompt, atdPrompt)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdPrompt = atdPrompt;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        if (!didItChange(this.enabled, enabled)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.enabled = enabled;
    }

    /**
     * @return the limitedSchedule
     */
    public boolean isLimitedSchedule() {
        return limitedSchedule;
    }

    /**
     * @param limitedSchedule the limitedSchedule to set
     */
    public void setLimitedSchedule(boolean limitedSchedule) {
        if (!didItChange(this.limitedSchedule, limitedSchedule)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.limitedSchedule = limitedSchedule;
    }

    /**
     * @return the atdMenu
     */
    public AtdMenu getAtdMenu() {
        return atdMenu;
    }

    /**
     * @param atdMenu the atdMenu to set
     */
    public void setAtdMenu(AtdMenu atdMenu) {
        if (!didItChange(this.atdMenu, atdMenu)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdMenu = atdMenu;
    }

    /**
     * @return the atdSchedulePeriod
     */
    public AtdSchedulePeriod getAtdSchedulePeriod() {
        return atdSchedulePeriod;
    }

    /**
     * @param atdSchedulePeriod the atdSchedulePeriod to set
     */
    public void setAtdSchedulePeriod(AtdSchedulePeriod atdSchedulePeriod) {
        if (!didItChange(this.atdSchedulePeriod, atdSchedulePeriod)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdSchedulePeriod = atdSchedulePeriod;
    }

   public void setMailboxNumber(String mailboxNumber) {

        if (!didItChange(this.mailboxNumber, mailboxNumber)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.mailboxNumber = mailboxNumber;
    } //end setMailboxNumber

    public String getMailboxNumber() {
        return mailboxNumber;
    } //end getMailboxNumber
    
    public void setPkCustomer(int pkCust) {

        if (!didItChange(pkCustomer, pkCust)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        pkCustomer= pkCust;
    } //end setPkCustomer

    public int getPkCustomer() {
        return pkCustomer;
    } //end getPkCustomer

    public int getAtdRefMenuTypeID()
    {
        return this.atdRefMenuTypeID;
    }

    public void setAtdRefMenuTypeID(int atdRefMenuTypeID)
    {
        if (!didItChange(this.atdRefMenuTypeID, atdRefMenuTypeID)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdRefMenuTypeID = atdRefMenuTypeID;
    }

    /**
     * Builds the web service view of this behavior. The schedule period and prompt travel only as
     * their SIDs, not as nested objects. atdMenu and limitedSchedule are not carried over; only
     * the reference menu type ID is.
     */
    public AutoAttendantBehaviorInfo getInfoObject()
    {
        AutoAttendantBehaviorInfo behaviorInfo = new AutoAttendantBehaviorInfo();
        behaviorInfo.setBehaviorID(this.getAtdBehaviorID());
        behaviorInfo.setBehaviorSID(this.getID());
        behaviorInfo.setBehaviorName(this.getBehaviorName());
        behaviorInfo.setBehaviorDescription(this.getBehaviorDescription());
        // The mailbox number is sent in the DN/SIP URI slot.
        behaviorInfo.setDnSipUri(this.getMailboxNumber());
        behaviorInfo.setEnabled(this.isEnabled());
        // Without a schedule period the period SID is left unset on the info object. A null prompt
        // is handled the same way below.
        if (this.getAtdSchedulePeriod() != null)
            behaviorInfo.setPeriodSID(this.getAtdSchedulePeriod().getID());
        behaviorInfo.setPkCustomer(this.getPkCustomer());
        if (this.getAtdPrompt() != null)
            behaviorInfo.setPromptSID(this.getAtdPrompt().getID());
        behaviorInfo.setReferenceMenuTypeID(this.getAtdRefMenuTypeID());

        return behaviorInfo;
    }
}

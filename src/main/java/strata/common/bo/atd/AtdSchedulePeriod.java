package strata.common.bo.atd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import strata.common.bo.BO;
import strata.ws.c3cAdmin.atd.AutoAttendantSchedulePeriodFrequencyInfo;
import strata.ws.c3cAdmin.atd.AutoAttendantSchedulePeriodInfo;

/**
 * Schedule period with its list of time frequencies. Setters flag the object modified only when
 * didItChange reports a new value.
 */
public class AtdSchedulePeriod extends BO {
    private int atdSchedulePeriodID;
    private Date startDate;
    private Date endDate;
    private String mailboxNumber;
    /**
     * Starts empty rather than null, though setFrequencies may still store null. getInfoObject
     * handles both cases.
     */
    private List<AtdSchedulePeriodFrequency> frequencies = new ArrayList<AtdSchedulePeriodFrequency>();

    public AtdSchedulePeriod() {
        this(new AtdSchedulePeriodBOKey());
    }

    public AtdSchedulePeriod(AtdSchedulePeriodBOKey boKey) {
        setBOKey(boKey);
    }

    /**
     * Return the primary key (database sid) of the object.
     */
    public AtdSchedulePeriodBOKey getKey() {
        return (AtdSchedulePeriodBOKey) getBOKey();
    }

    public int getID() {
        return getKey().getID();
    }

    /**
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(Date startDate) {
        if (!didItChange(this.startDate, startDate)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.startDate = startDate;
    }

    /**
     * @return the endDate
     */
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(Date endDate) {
        if (!didItChange(this.endDate, endDate)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.endDate = endDate;
    }

    /**
     * @return the mailboxNumber
     */
    public String getMailboxNumber() {
        return mailboxNumber;
    }

    /**
     * @param mailboxNumber the mailboxNumber to set
     */
    public void setMailboxNumber(String mailboxNumber) {
        if (!didItChange(this.mailboxNumber, mailboxNumber)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.mailboxNumber = mailboxNumber;
    }

    /**
     * @return the frequencies
     */
    public List<AtdSchedulePeriodFrequency> getFrequencies() {
        // Returns the list itself, so adding or removing entries through it bypasses
        // setFrequencies and does not flag the period modified.
        return frequencies;
    }

    /**
     * @param frequencies the frequencies to set
     */
    public void setFrequencies(List<AtdSchedulePeriodFrequency> frequencies) {
        if (!didItChange(this.frequencies, frequencies)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.frequencies = frequencies;
    }

    /**
     * @return the atdSchedulePeriodID
     */
    public int getAtdSchedulePeriodID() {
        return atdSchedulePeriodID;
    }

    /**
     * @param atdSchedulePeriodID the atdSchedulePeriodID to set
     */
    public void setAtdSchedulePeriodID(int atdSchedulePeriodID) {
        if (!didItChange(this.atdSchedulePeriodID, atdSchedulePeriodID)) {
            // no change, don't flag as modified
            return;
        }

        setIsModified(true);
        this.atdSchedulePeriodID = atdSchedulePeriodID;
    }

    /**
     * Builds the web service view of this period. Each frequency is converted through its own
     * getInfoObject, keeping list order.
     */
    public AutoAttendantSchedulePeriodInfo getInfoObject()
    {
        AutoAttendantSchedulePeriodInfo periodInfo = new AutoAttendantSchedulePeriodInfo();
        periodInfo.setPeriodSID(this.getID());
        periodInfo.setSchedulePeriodID(this.getAtdSchedulePeriodID());
        periodInfo.setStartDate(this.getStartDate());
        periodInfo.setEndDate(this.getEndDate());
        // The mailbox number goes in the DN/SIP URI slot, as it does for a behavior.
        periodInfo.setDnSipUri(this.getMailboxNumber());
        // A null list gives a null array and an empty list gives an empty array, so the receiver
        // can tell the two apart.
        if (frequencies == null) {
            periodInfo.setFrequencies(null);
        }
        else {
            // Sized from the list, so i ends at frequencies.size(). For example, three frequencies
            // fill slots 0 to 2.
            AutoAttendantSchedulePeriodFrequencyInfo[] freqInfo =
                	new AutoAttendantSchedulePeriodFrequencyInfo[frequencies.size()];

            int i = 0;
            for (AtdSchedulePeriodFrequency frequency : frequencies) {
                freqInfo[i++] = frequency.getInfoObject();
            }

            periodInfo.setFrequencies(freqInfo);
        }

        return periodInfo;
    }
}

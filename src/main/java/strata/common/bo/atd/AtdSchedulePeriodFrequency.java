/*
 * Holds one time window of a schedule period as plain integer fields, with none of the change
 * tracking the BO setters use. getInfoObject copies the fields into the web-service info object,
 * and AtdSchedulePeriod.getInfoObject calls it once for each entry in its frequencies list.
 */
package strata.common.bo.atd;

import java.io.Serializable;

import strata.ws.c3cAdmin.atd.AutoAttendantSchedulePeriodFrequencyInfo;

public class AtdSchedulePeriodFrequency implements Serializable {

    static final long serialVersionUID = 817445667363663385L;
    private int frequencySID;
    private int periodSID;
    private int startTime;
    private int endTime;

    /**
     * @return the atdSchedulePeriodID
     */
    public int getAtdSchedulePeriodID() {
        // The atdSchedulePeriodID accessors read and write periodSID, so this is the value that
        // toString and getInfoObject give as the period SID.
        return periodSID;
    }

    /**
     * @param atdSchedulePeriodID the atdSchedulePeriodID to set
     */
    public void setAtdSchedulePeriodID(int atdSchedulePeriodID) {
        this.periodSID = atdSchedulePeriodID;
    }

    /**
     * @return the frequencySID
     */
    public int getFrequencySID() {
        return frequencySID;
    }

    /**
     * @param freqSID the freqSID to set
     */
    public void setFrequencySID(int freqSID) {
        this.frequencySID = freqSID;
    }

    /**
     * @return the startTime
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * @return the endTime
     */
    public int getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Example: periodSID 4, startTime 100, endTime 200 and frequencySID 9 give "ATD Schedule
     * Period SID = 4 : startTime = 100 endTime = 200 (9)".
     */
    @Override
    public String toString() {
        String freqString;
        freqString = "ATD Schedule Period SID = " + periodSID + " : " +
            "startTime = " + startTime + " " +
            "endTime = " + endTime + " " +
            "(" + frequencySID + ")";

        return freqString;
    }

    public AutoAttendantSchedulePeriodFrequencyInfo getInfoObject()
    {
        AutoAttendantSchedulePeriodFrequencyInfo freqInfo =
            new AutoAttendantSchedulePeriodFrequencyInfo();
        freqInfo.setPeriodSID(periodSID);
        freqInfo.setFrequencySID(frequencySID);
        // startTime and endTime pass unchanged into the start and end week-seconds values.
        freqInfo.setStartWeekSeconds(startTime);
        freqInfo.setEndWeekSeconds(endTime);

        return freqInfo;
    }
}

/*
 * Describes up to two daily time blocks, each with an active flag and a start and end time split
 * into hours and minutes, in fields suffixed 1 and 2. Fields are public and also have plain
 * getters and setters, so values can be changed either way; nothing checks hour or minute ranges
 * or that an end follows its start.
 */
package strata.ws.selfcare.findMeFollowMe;

public class TODProperties
{
    /**
     * Both blocks start inactive and every time field starts at 0, so an untouched block reads
     * 0:00 to 0:00.
     */
    public boolean block1Active = false;
    public boolean block2Active = false;
    public int startTimeHr1 = 0;
    public int startTimeMins1 = 0;
    public int endTimeHr1 = 0;
    public int endTimeMins1 = 0;
    /**
     * The second block's fields are independent of the first; nothing stops the two blocks from
     * overlapping.
     */
    public int startTimeHr2 = 0;
    public int startTimeMins2 = 0;
    public int endTimeHr2 = 0;
    public int endTimeMins2 = 0;

    public boolean getBlock1Active() {
        return block1Active;
    }

    public void setBlock1Active(boolean block1Active) {
        this.block1Active = block1Active;
    }

    public boolean getBlock2Active() {
        return block2Active;
    }

    public void setBlock2Active(boolean block2Active) {
        this.block2Active = block2Active;
    }

    public int getStartTimeHr1() {
        return startTimeHr1;
    }

    public void setStartTimeHr1(int startTimeHr1) {
        this.startTimeHr1 = startTimeHr1;
    }

    public int getStartTimeMins1() {
        return startTimeMins1;
    }

    public void setStartTimeMins1(int startTimeMins1) {
        this.startTimeMins1 = startTimeMins1;
    }

    public int getEndTimeHr1() {
        return endTimeHr1;
    }

    public void setEndTimeHr1(int endTimeHr1) {
        this.endTimeHr1 = endTimeHr1;
    }

    public int getEndTimeMins1() {
        return endTimeMins1;
    }

    public void setEndTimeMins1(int endTimeMins1) {
        this.endTimeMins1 = endTimeMins1;
    }

    public int getStartTimeHr2() {
        return startTimeHr2;
    }

    public void setStartTimeHr2(int startTimeHr2) {
        this.startTimeHr2 = startTimeHr2;
    }

    public int getStartTimeMins2() {
        return startTimeMins2;
    }

    public void setStartTimeMins2(int startTimeMins2) {
        this.startTimeMins2 = startTimeMins2;
    }

    public int getEndTimeHr2() {
        return endTimeHr2;
    }

    public void setEndTimeHr2(int endTimeHr2) {
        this.endTimeHr2 = endTimeHr2;
    }

    public int getEndTimeMins2() {
        return endTimeMins2;
    }

    public void setEndTimeMins2(int endTimeMins2) {
        this.endTimeMins2 = endTimeMins2;
    }
}

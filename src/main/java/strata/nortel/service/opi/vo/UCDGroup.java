/*
 * Holds the full configuration of one UCD group as a serializable bean with plain getters and
 * setters and no validation. equals and hashCode cover all twelve fields, using content comparison
 * for the agents array. toString renders every field, including the array elements. Nothing is
 * checked or derived on set, so callers must supply consistent values themselves.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

public class UCDGroup implements Serializable {

    private String       groupName;
    /**
     * setAgents stores the caller's array itself and getAgents hands back that same array. Changes
     * to it after setting show up here and in hashCode and equals.
     */
    private String[]     agents;
    private String       calledParty;
    /**
     * The Integer fields stay null until set. equals, hashCode and toString treat null as its own
     * value, not as zero.
     */
    private Integer      delayAnnouncement;
    private String       groupDisplayName;
    private Integer      maxQueueSize;
    private Integer      maxWaitTime;
    private UCDPilotDN   pilotDN;
    private Integer      presentationDuration;
    private String       queueClosureAction;
    private boolean      agentAllowedToRouteTheCall;

    /**
     * This field is reached only through getAlphaTag and setAlphaTag, so bean-style tools see a
     * property named alphaTag. toString also prints it under that label.
     */
    private String       groupAlphaTag;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String[] getAgents() {
        return agents;
    }

    public void setAgents(String[] agents) {
        this.agents = agents;
    }

    public String getCalledParty() {
        return calledParty;
    }

    public void setCalledParty(String calledParty) {
        this.calledParty = calledParty;
    }

    public Integer getDelayAnnouncement() {
        return delayAnnouncement;
    }

    public void setDelayAnnouncement(Integer delayAnnouncement) {
        this.delayAnnouncement = delayAnnouncement;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public Integer getMaxQueueSize() {
        return maxQueueSize;
    }

    public void setMaxQueueSize(Integer maxQueueSize) {
        this.maxQueueSize = maxQueueSize;
    }

    public Integer getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(Integer maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public UCDPilotDN getPilotDN() {
        return pilotDN;
    }

    public void setPilotDN(UCDPilotDN pilotDN) {
        this.pilotDN = pilotDN;
    }

    public Integer getPresentationDuration() {
        return presentationDuration;
    }

    public void setPresentationDuration(Integer presentationDuration) {
        this.presentationDuration = presentationDuration;
    }

    public String getQueueClosureAction() {
        return queueClosureAction;
    }

    public void setQueueClosureAction(String queueClosureAction) {
        this.queueClosureAction = queueClosureAction;
    }

    public boolean isAgentAllowedToRouteTheCall() {
        return agentAllowedToRouteTheCall;
    }

    public void setAgentAllowedToRouteTheCall(boolean agentAllowedToRouteTheCall) {
        this.agentAllowedToRouteTheCall = agentAllowedToRouteTheCall;
    }

    public String getAlphaTag() {
        return groupAlphaTag;
    }

    public void setAlphaTag(String alphaTag) {
        this.groupAlphaTag = alphaTag;
    }

    @Override
    public int hashCode() {
        // Each field is folded in after the running total is multiplied by 31. With the flag
        // false, the first step gives 31*1+1237=1268. A null agents array then adds 0 to
        // 31*1268=39308.
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = prime * result
                + (agentAllowedToRouteTheCall ? 1231 : 1237);
        // Arrays.hashCode works from the elements, so two distinct arrays with equal contents hash
        // alike. This matches the Arrays.equals check in equals.
        result = prime * result + Arrays.hashCode(agents);
        result = prime * result + ((groupAlphaTag == null) ? 0 : groupAlphaTag.hashCode());
        result = prime * result
                + ((calledParty == null) ? 0 : calledParty.hashCode());
        result = prime * result
                + ((delayAnnouncement == null) ? 0 : delayAnnouncement.hashCode());
        result = prime
                * result
                + ((groupDisplayName == null) ? 0 : groupDisplayName.hashCode());
        result = prime * result
                + ((groupName == null) ? 0 : groupName.hashCode());
        result = prime * result
                + ((maxQueueSize == null) ? 0 : maxQueueSize.hashCode());
        result = prime * result
                + ((maxWaitTime == null) ? 0 : maxWaitTime.hashCode());
        // This delegates to UCDPilotDN's own hashCode, so the group's hash follows whatever that
        // type defines.
        result = prime * result + ((pilotDN == null) ? 0 : pilotDN.hashCode());
        result = prime
                * result
                + ((presentationDuration == null) ? 0 : presentationDuration
                        .hashCode());
        result = prime
                * result
                + ((queueClosureAction == null) ? 0 : queueClosureAction
                        .hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // equals checks the same twelve fields as hashCode. Groups it calls equal therefore hash
        // alike, provided UCDPilotDN's equals and hashCode agree with each other.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a plain UCDGroup, even with
        // identical fields.
        if (getClass() != obj.getClass())
            return false;
        UCDGroup other = (UCDGroup) obj;
        if (agentAllowedToRouteTheCall != other.agentAllowedToRouteTheCall)
            return false;
        // Arrays.equals treats two null arrays as equal and otherwise compares length and each
        // element in order. The same agents listed in a different order make two groups unequal.
        if (!Arrays.equals(agents, other.agents))
            return false;
        // Each reference field uses the same pattern: both null is a match, exactly one null
        // fails, otherwise the field's own equals decides. The first mismatch returns false
        // without checking the remaining fields.
        if (groupAlphaTag == null) {
            if (other.groupAlphaTag != null)
                return false;
        } else if (!groupAlphaTag.equals(other.groupAlphaTag))
            return false;
        if (calledParty == null) {
            if (other.calledParty != null)
                return false;
        } else if (!calledParty.equals(other.calledParty))
            return false;
        if (delayAnnouncement == null) {
            if (other.delayAnnouncement != null)
                return false;
        } else if (!delayAnnouncement.equals(other.delayAnnouncement))
            return false;
        if (groupDisplayName == null) {
            if (other.groupDisplayName != null)
                return false;
        } else if (!groupDisplayName.equals(other.groupDisplayName))
            return false;
        if (groupName == null) {
            if (other.groupName != null)
                return false;
        } else if (!groupName.equals(other.groupName))
            return false;
        if (maxQueueSize == null) {
            if (other.maxQueueSize != null)
                return false;
        } else if (!maxQueueSize.equals(other.maxQueueSize))
            return false;
        if (maxWaitTime == null) {
            if (other.maxWaitTime != null)
                return false;
        } else if (!maxWaitTime.equals(other.maxWaitTime))
            return false;
        if (pilotDN == null) {
            if (other.pilotDN != null)
                return false;
        } else if (!pilotDN.equals(other.pilotDN))
            return false;
        if (presentationDuration == null) {
            if (other.presentationDuration != null)
                return false;
        } else if (!presentationDuration.equals(other.presentationDuration))
            return false;
        if (queueClosureAction == null) {
            if (other.queueClosureAction != null)
                return false;
        } else if (!queueClosureAction.equals(other.queueClosureAction))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the agent names rather than the array's identity. Null fields
        // print as the text null.
        return "UCDGroup [groupName=" + groupName + ", agents="
                + Arrays.toString(agents) + ", calledParty=" + calledParty
                + ", delayAnnouncement=" + delayAnnouncement
                + ", groupDisplayName=" + groupDisplayName + ", maxQueueSize="
                + maxQueueSize + ", maxWaitTime=" + maxWaitTime + ", pilotDN="
                + pilotDN + ", presentationDuration=" + presentationDuration
                + ", queueClosureAction=" + queueClosureAction
                + ", agentAllowedToRouteTheCall=" + agentAllowedToRouteTheCall
                + ", alphaTag=" + groupAlphaTag + "]";
    }
}

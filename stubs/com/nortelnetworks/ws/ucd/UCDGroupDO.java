// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ucd;

public class UCDGroupDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected boolean agentAllowedToRouteTheCall;

    protected com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO[] agents;

    protected com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO alphaTag;

    protected com.nortelnetworks.ws.ucd.UCDCalledPartyInfoNKDO calledParty;

    protected int delayAnnouncement;

    protected java.lang.String groupDisplayName;

    protected int maxCallQueueSize;

    protected int maxWaitTime;

    protected com.nortelnetworks.ws.ucd.UCDPilotDNDO pilotDN;

    protected int presentationDuration;

    protected com.nortelnetworks.ws.ucd.UCDQueueClosureActionNKDO queueClosureAction;

    public UCDGroupDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setAgentAllowedToRouteTheCall(boolean arg0) {
        this.agentAllowedToRouteTheCall = arg0;
    }

    public void setAgents(com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO[] arg0) {
        this.agents = arg0;
    }

    public void setAlphaTag(com.nortelnetworks.ws.data.core.AlphaTagNaturalKeyDO arg0) {
        this.alphaTag = arg0;
    }

    public void setCalledParty(com.nortelnetworks.ws.ucd.UCDCalledPartyInfoNKDO arg0) {
        this.calledParty = arg0;
    }

    public void setDelayAnnouncement(int arg0) {
        this.delayAnnouncement = arg0;
    }

    public void setGroupDisplayName(java.lang.String arg0) {
        this.groupDisplayName = arg0;
    }

    public void setMaxCallQueueSize(int arg0) {
        this.maxCallQueueSize = arg0;
    }

    public void setMaxWaitTime(int arg0) {
        this.maxWaitTime = arg0;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public void setPilotDN(com.nortelnetworks.ws.ucd.UCDPilotDNDO arg0) {
        this.pilotDN = arg0;
    }

    public void setPresentationDuration(int arg0) {
        this.presentationDuration = arg0;
    }

    public void setQueueClosureAction(com.nortelnetworks.ws.ucd.UCDQueueClosureActionNKDO arg0) {
        this.queueClosureAction = arg0;
    }
}

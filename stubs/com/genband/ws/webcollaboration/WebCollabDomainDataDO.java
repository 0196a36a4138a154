// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.webcollaboration;

public class WebCollabDomainDataDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    // the domain's web collaboration server, as WebCollabTranslator copies it by name from WebCollaborationData
    protected java.lang.String serverUrl;

    protected java.lang.String collabUrl;

    protected java.lang.String adminName;

    protected java.lang.String adminPassword;

    protected java.lang.String conferenceExtnPrefix;

    protected java.lang.String[] collaborationProxyNames;

    public WebCollabDomainDataDO() {
    }

    public java.lang.String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(java.lang.String arg0) {
        this.serverUrl = arg0;
    }

    public java.lang.String getCollabUrl() {
        return collabUrl;
    }

    public void setCollabUrl(java.lang.String arg0) {
        this.collabUrl = arg0;
    }

    public java.lang.String getAdminName() {
        return adminName;
    }

    public void setAdminName(java.lang.String arg0) {
        this.adminName = arg0;
    }

    public java.lang.String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(java.lang.String arg0) {
        this.adminPassword = arg0;
    }

    public java.lang.String getConferenceExtnPrefix() {
        return conferenceExtnPrefix;
    }

    public void setConferenceExtnPrefix(java.lang.String arg0) {
        this.conferenceExtnPrefix = arg0;
    }

    public java.lang.String[] getCollaborationProxyNames() {
        return collaborationProxyNames;
    }

    public void setCollaborationProxyNames(java.lang.String[] arg0) {
        this.collaborationProxyNames = arg0;
    }
}

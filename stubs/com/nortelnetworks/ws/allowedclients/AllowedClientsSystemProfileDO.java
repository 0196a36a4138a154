// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.allowedclients;

public class AllowedClientsSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean mmOfficeClient;

    protected boolean pcClientSet;

    protected boolean pcClientVoice;

    protected boolean webClient;

    public AllowedClientsSystemProfileDO() {
    }

    public boolean isMmOfficeClient() {
        return mmOfficeClient;
    }

    public boolean isPcClientSet() {
        return pcClientSet;
    }

    public boolean isPcClientVoice() {
        return pcClientVoice;
    }

    public boolean isWebClient() {
        return webClient;
    }

    public void setMmOfficeClient(boolean arg0) {
        this.mmOfficeClient = arg0;
    }

    public void setPcClientSet(boolean arg0) {
        this.pcClientSet = arg0;
    }

    public void setPcClientVoice(boolean arg0) {
        this.pcClientVoice = arg0;
    }

    public void setWebClient(boolean arg0) {
        this.webClient = arg0;
    }
}

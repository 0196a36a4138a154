// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.intercomterm;

public class IPLSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected boolean allowVideo;

    public IPLSystemProfileDO() {
    }

    public IPLSystemProfileDO(java.lang.String arg0, boolean arg1) {
        this.name = arg0;
        this.allowVideo = arg1;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean arg0) {
        this.allowVideo = arg0;
    }
}

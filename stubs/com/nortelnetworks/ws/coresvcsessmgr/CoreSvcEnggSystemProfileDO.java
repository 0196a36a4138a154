// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.coresvcsessmgr;

public class CoreSvcEnggSystemProfileDO extends com.nortelnetworks.ws.common.SystemSPNaturalKeyDO implements java.io.Serializable {

    protected com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmAliasNaturalKeyDO sesmAlias;

    protected com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmUrlNaturalKeyDO sesmURL;

    protected com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO sessionMgr;

    public CoreSvcEnggSystemProfileDO() {
    }

    public com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmAliasNaturalKeyDO getSesmAlias() {
        return sesmAlias;
    }

    public com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmUrlNaturalKeyDO getSesmURL() {
        return sesmURL;
    }

    public com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO getSessionMgr() {
        return sessionMgr;
    }

    public void setSesmAlias(com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmAliasNaturalKeyDO arg0) {
        this.sesmAlias = arg0;
    }

    public void setSesmURL(com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSesmUrlNaturalKeyDO arg0) {
        this.sesmURL = arg0;
    }

    public void setSessionMgr(com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO arg0) {
        this.sessionMgr = arg0;
    }
}

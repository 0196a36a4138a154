// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class LDAPReportBasicDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    protected java.lang.String name;

    protected long beginTime;

    protected long endTime;

    protected java.lang.String domainName;

    protected boolean simulation;

    protected boolean inProgress;

    protected int addedCount;

    protected int updatedCount;

    protected int deletedCount;

    protected int failedCount;

    public LDAPReportBasicDO() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String arg0) {
        this.name = arg0;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long arg0) {
        this.beginTime = arg0;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long arg0) {
        this.endTime = arg0;
    }

    public java.lang.String getDomainName() {
        return domainName;
    }

    public void setDomainName(java.lang.String arg0) {
        this.domainName = arg0;
    }

    public boolean isSimulation() {
        return simulation;
    }

    public void setSimulation(boolean arg0) {
        this.simulation = arg0;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean arg0) {
        this.inProgress = arg0;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public void setAddedCount(int arg0) {
        this.addedCount = arg0;
    }

    public int getUpdatedCount() {
        return updatedCount;
    }

    public void setUpdatedCount(int arg0) {
        this.updatedCount = arg0;
    }

    public int getDeletedCount() {
        return deletedCount;
    }

    public void setDeletedCount(int arg0) {
        this.deletedCount = arg0;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(int arg0) {
        this.failedCount = arg0;
    }
}

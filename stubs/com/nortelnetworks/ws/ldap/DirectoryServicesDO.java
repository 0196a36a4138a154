// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.nortelnetworks.ws.ldap;

public class DirectoryServicesDO extends com.nortelnetworks.ws.common.ProvisioningDataObject implements java.io.Serializable {

    // A domain never given its directory services reads the server's defaults: the local address
    // book on, no external directory, 3000 ms and 1000 rows (as DirectoryServicesInfo starts).
    protected boolean localGabEnabled = true;

    protected boolean extDirEnabled;

    protected int respTimeoutVal = 3000;

    protected int maxSearchRow = 1000;

    public DirectoryServicesDO() {
    }

    public boolean isLocalGabEnabled() {
        return localGabEnabled;
    }

    public void setLocalGabEnabled(boolean arg0) {
        this.localGabEnabled = arg0;
    }

    public boolean isExtDirEnabled() {
        return extDirEnabled;
    }

    public void setExtDirEnabled(boolean arg0) {
        this.extDirEnabled = arg0;
    }

    public int getRespTimeoutVal() {
        return respTimeoutVal;
    }

    public void setRespTimeoutVal(int arg0) {
        this.respTimeoutVal = arg0;
    }

    public int getMaxSearchRow() {
        return maxSearchRow;
    }

    public void setMaxSearchRow(int arg0) {
        this.maxSearchRow = arg0;
    }
}

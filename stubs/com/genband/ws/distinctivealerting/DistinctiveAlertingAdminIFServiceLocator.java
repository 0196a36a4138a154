// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package com.genband.ws.distinctivealerting;

public class DistinctiveAlertingAdminIFServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF getDistinctiveAlertingAdminService(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIFStub(portAddress, this);
    }

    public String getDistinctiveAlertingAdminServiceWSDDServiceName() {
        return "DistinctiveAlertingAdminService";
    }
}

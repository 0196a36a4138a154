// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package opi;

public class OPIServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public opi.OPI getOPI(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new opi.OPISoapBindingStub(portAddress, this);
    }

    public String getOPIWSDDServiceName() {
        return "OPI";
    }
}

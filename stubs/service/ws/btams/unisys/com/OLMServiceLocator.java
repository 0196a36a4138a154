// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package service.ws.btams.unisys.com;

public class OLMServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public service.ws.btams.unisys.com.OLMPortType getOLMPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new service.ws.btams.unisys.com.OLMPortTypeStub(portAddress, this);
    }
}

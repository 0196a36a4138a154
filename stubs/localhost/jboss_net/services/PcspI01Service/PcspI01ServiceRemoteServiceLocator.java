// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package localhost.jboss_net.services.PcspI01Service;

public class PcspI01ServiceRemoteServiceLocator extends org.apache.axis.client.Service {

    private String address;

    public localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote getPcspI01Service(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        return new localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemoteStub(portAddress, this);
    }
}

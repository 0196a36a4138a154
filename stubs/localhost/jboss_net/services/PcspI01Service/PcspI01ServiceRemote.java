// Stand-in for the vendor's generated SOAP/XML client class; members written from this project's callers.
package localhost.jboss_net.services.PcspI01Service;

public interface PcspI01ServiceRemote {

    com.packetcable.www.pcsp.i01.PcspObj[] delete(com.packetcable.www.pcsp.i01.PcspArg[] arg0) throws java.rmi.RemoteException;

    com.packetcable.www.pcsp.i01.PcspObj[] get(com.packetcable.www.pcsp.i01.PcspArg[] arg0) throws java.rmi.RemoteException;

    com.packetcable.www.pcsp.i01.PcspObj[] modify(com.packetcable.www.pcsp.i01.PcspObj[] arg0) throws java.rmi.RemoteException;

    com.packetcable.www.pcsp.i01.PcspObj[] put(com.packetcable.www.pcsp.i01.PcspObj[] arg0) throws java.rmi.RemoteException;
}

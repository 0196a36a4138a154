/*
 * Manages E911 emergency numbers on one switch through a remote EmergencyNumberAdminIF client,
 * both plain numbers and numbers tied to a domain and location. The constructor looks the client
 * up once through getService and keeps it for the life of the object. Each operation builds
 * natural-key objects from names and an EmergencyNumberDO through the shared mapper. It then makes
 * one remote call and maps any result back. A ProvisioningException from the client is rethrown as
 * a RemoteException that carries only its getMessage1 text.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.e911.EmergencyNumberAdminIF;
import com.nortelnetworks.ws.e911.EmergencyNumberDO;
import com.nortelnetworks.ws.e911.EmergencyNumberNKDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.nortel.service.opi.translation.E911EmergencyNumberMapper;
import strata.nortel.service.opi.vo.E911EmergencyNumber;
import strata.nortel.service.opi.vo.E911LocationEmergencyNumber;

public class E911EmergencyNumberAdminServiceImpl extends OPIBaseService implements E911EmergencyNumberAdminService{

    /**
     * Shared mapper between the value objects and the remote EmergencyNumberDO types, taken from
     * E911EmergencyNumberMapper.INSTANCE.
     */
    private E911EmergencyNumberMapper emergencyNumberMapper;
    /**
     * Remote client for the switch given to the constructor; every method below calls through it.
     */
    private EmergencyNumberAdminIF service;

    public E911EmergencyNumberAdminServiceImpl(Integer switchId){
        emergencyNumberMapper = E911EmergencyNumberMapper.INSTANCE;
        // The switch id, the locator class name and the service name select the client, and the
        // result is cast to EmergencyNumberAdminIF, so a non-null lookup result of another type
        // fails here with ClassCastException.
        service = (EmergencyNumberAdminIF)getService(switchId, "com.nortelnetworks.ws.e911.EmergencyNumberAdminIFServiceLocator", "EmergencyNumberAdminService");

    }

    @Override
    public void addEmergencyNumber(E911EmergencyNumber emergencyNumber) throws RemoteException {
        try {
            service.addEmergencyNumber(emergencyNumberMapper.mapToEmergencyNumberDO(emergencyNumber));
        } catch (ProvisioningException e) {
            // Only the getMessage1 text reaches the caller; every other method in this class
            // converts ProvisioningException the same way.
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public void modifyEmergencyNumber(E911EmergencyNumber e911EmergencyNumber) throws RemoteException {
        try {
            // The record to change is found by a key built from this object's own name, and the
            // full mapped object is sent as the new data, so the same name both locates the record
            // and is part of the replacement.
            service.modifyEmergencyNumber(new EmergencyNumberNKDO(e911EmergencyNumber.getName()),emergencyNumberMapper.mapToEmergencyNumberDO(e911EmergencyNumber));
        } catch (ProvisioningException e) {
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public List<String> getAllEmergencyNumbers() throws RemoteException {
        EmergencyNumberDO[] emergencyNumberDOList;
        try{
            emergencyNumberDOList = service.getAllEmergencyNumbers();
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
        // Mapping runs after the try, once the remote call has returned, so exceptions from the
        // mapper are not turned into RemoteException.
        return emergencyNumberMapper.mapToEmergencyNumbers(emergencyNumberDOList);
    }

    @Override
    public E911EmergencyNumber getEmergencyNumber(String emergencyNumber) throws RemoteException {
        E911EmergencyNumber e911EmergencyNumber = null;
        EmergencyNumberDO emergencyNumberDO;
        try{
            emergencyNumberDO = service.getEmergencyNumber(new EmergencyNumberNKDO(emergencyNumber));
        }catch (ProvisioningException e){
            throw new RemoteException(e.getMessage1());
        }
        // A null from the remote call is returned as null instead of going to the mapper, so
        // callers must handle a null result.
        if(emergencyNumberDO != null){
            e911EmergencyNumber = emergencyNumberMapper.mapToE911EmergencyNumber(emergencyNumberDO);
        }
        return e911EmergencyNumber;
    }

    @Override
    public void removeEmergencyNumber(String emergencyNumber) throws RemoteException {
        try {
            service.removeEmergencyNumber(new EmergencyNumberNKDO(emergencyNumber));
        } catch (ProvisioningException e) {
            throw new RemoteException(e.getMessage1());
        }
    }

    @Override
    public void addLocationalEmergencyNumber(E911LocationEmergencyNumber e911LocationEmergencyNumber) throws RemoteException {
        try {
            // A locational number is addressed by the domain and location keys taken from the
            // value object, plus the number itself mapped through the same mapToEmergencyNumberDO
            // used for plain numbers.
            service.addLocationalEmergencyNumber(
                    new DomainNaturalKeyDO(e911LocationEmergencyNumber.getDomain()),
                    new LocationNaturalKeyDO(e911LocationEmergencyNumber.getLocation()),
                    emergencyNumberMapper.mapToEmergencyNumberDO(e911LocationEmergencyNumber)
            );
        } catch (ProvisioningException ex) {
            throw new RemoteException(ex.getMessage1());
        }
    }

    @Override
    public void modifyLocationalEmergencyNumber(E911LocationEmergencyNumber e911LocationEmergencyNumber)
            throws RemoteException {
        try {
            // Four arguments: domain and location keys, the key of the number to change built from
            // its name, and the mapped new data; as in modifyEmergencyNumber, one name both
            // locates and replaces.
            service.modifyLocationalEmergencyNumber(
                    new DomainNaturalKeyDO(e911LocationEmergencyNumber.getDomain()),
                    new LocationNaturalKeyDO(e911LocationEmergencyNumber.getLocation()),
                    new EmergencyNumberNKDO(e911LocationEmergencyNumber.getName()),
                    emergencyNumberMapper.mapToEmergencyNumberDO(e911LocationEmergencyNumber)
            );
        } catch (ProvisioningException ex) {
            throw new RemoteException(ex.getMessage1());
        }
    }

    @Override
    public List<E911LocationEmergencyNumber> getAllLocationalEmergencyNumbers(String domainName, String locationName)
            throws RemoteException {
        // Key construction sits inside the try, but only ProvisioningException is converted;
        // anything else from the key constructors or the mapper propagates unchanged.
        try {
            DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO(domainName);
            LocationNaturalKeyDO locationNaturalKeyDO = new LocationNaturalKeyDO(locationName);
            EmergencyNumberDO[] emergencyNumberDOS = service.getAllLocationalEmergencyNumbers(domainNaturalKeyDO, locationNaturalKeyDO);
            List<E911LocationEmergencyNumber> e911LocationEmergencyNumberList = emergencyNumberMapper.mapToE911LocationEmergencyNumberList(emergencyNumberDOS);
            return e911LocationEmergencyNumberList;
        } catch (ProvisioningException ex) {
            throw new RemoteException(ex.getMessage1());
        }

    }

    @Override
    public E911LocationEmergencyNumber getLocationalEmergencyNumber(E911LocationEmergencyNumber locationEmergencyNumber)
            throws RemoteException {
        try {
            // Domain, location and name of the argument serve only as the lookup key; the returned
            // object is a new one built by the mapper, not the argument.
            DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO(locationEmergencyNumber.getDomain());
            LocationNaturalKeyDO locationNaturalKeyDO = new LocationNaturalKeyDO(locationEmergencyNumber.getLocation());
            EmergencyNumberNKDO emergencyNumberNKDO = new EmergencyNumberNKDO(locationEmergencyNumber.getName());
            EmergencyNumberDO emergencyNumberDO = service.getLocationalEmergencyNumber(domainNaturalKeyDO, locationNaturalKeyDO, emergencyNumberNKDO);
            E911LocationEmergencyNumber e911LocationEmergencyNumber = emergencyNumberMapper.mapToE911LocationEmergencyNumber(emergencyNumberDO);
            return e911LocationEmergencyNumber;
        } catch (ProvisioningException ex) {
            throw new RemoteException(ex.getMessage1());
        }
    }

    @Override
    public void removeLocationalEmergencyNumber(E911LocationEmergencyNumber e911LocationEmergencyNumber)
            throws RemoteException {
        try {
            // Removal needs only the three keys; no data object is mapped.
            service.removeLocationalEmergencyNumber(
                    new DomainNaturalKeyDO(e911LocationEmergencyNumber.getDomain()),
                    new LocationNaturalKeyDO(e911LocationEmergencyNumber.getLocation()),
                    new EmergencyNumberNKDO(e911LocationEmergencyNumber.getName())
            );
        } catch (ProvisioningException ex) {
            throw new RemoteException(ex.getMessage1());
        }
    }

}

/*
 * Declares location operations on a domain: root and child locations, deprecated locations, and
 * the location assigned to a domain or user. Callers name domains, locations and users by plain
 * strings. Most operations report failures only as RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.location.LocationDO;
import com.nortelnetworks.ws.location.LocationHierarchyDO;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.LocationInfo;
import strata.util.ParserException;

public interface LocationService extends Service {
    /**
     * Provisioning error code that LocationServiceImpl treats as "location already exists", so its
     * add operations succeed quietly on duplicates.
     */
    public static final String LOCATION_EXISTS = "042006";
    public String getLocationForDomain(String domainName) throws RemoteException;
    public void setLocationForDomain(String domainName, String locationName) throws RemoteException;
    /**
     * Returns parsed view records; ParserException covers a failure to convert a returned
     * location.
     */
    public List<LocationInfo> getLocations(String domainName) throws RemoteException, ParserException;
    public void addRootLocation(String domainName, LocationDO locationDO) throws RemoteException;
    public String[] getAllRootLocations(String domainName) throws RemoteException;
    public LocationHierarchyDO[] getAllLocationHierachyForDomain(String domainName)
    throws RemoteException;
    public void addLocation(String domainName, String parentLocationName, LocationDO locationDO)
    throws RemoteException;
    public LocationDO[] getChildrenLocations(String domainName, String locationName)
    throws RemoteException;
    public LocationDO[] getLocationsbyParent(String domainName, String locationName)
    throws RemoteException;
    public String[] getDeprecatedLocations(String domainName)
    throws RemoteException;
    public void modifyLocation(String domainName, String LocationName, LocationDO locationDO) throws RemoteException;
    public void purgeDeprecatedLocations(String domainName) throws RemoteException;
    public void removeLocation(String domainName, String locationName) throws RemoteException;
    public void removeLocationFromDomain(String domainName) throws RemoteException;
    public LocationDO getLocation(String domainName, String locationName)
    throws RemoteException;
    /**
     * The only operation here that also declares APIException, the form the implementation uses
     * for translated provisioning errors on user lookups.
     */
    public String getLocationForUser(String userName) throws RemoteException, APIException;
}

/*
 * Implements location operations as thin wrappers over a remote location administration port. Most
 * methods build domain, location or user natural-key objects from the string arguments, make one
 * call on the port held in the service field, and convert the result. Port failures surface as a
 * RemoteException carrying the provisioning exception's first message, except in the user lookup,
 * which goes through ProvisioningExceptionTranslator to an APIException. Adding a location that
 * already exists is logged and treated as success. The parser field turns returned location
 * objects into view records.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.location.LocationDO;
import com.nortelnetworks.ws.location.LocationHierarchyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.vo.LocationInfo;
import strata.nortel.service.opi.vo.OPIConnection;
import strata.pswitch.a2.LocationParser;
import strata.util.ParserException;

public class LocationServiceImpl extends OPIBaseService implements LocationService {
    /**
     * One instance serves every getLocations call on this object.
     */
    private LocationParser parser = new LocationParser();
    /**
     * Remote port behind the location calls, assigned once by the constructor.
     */
    private LocationAdminIF service;

    /**
     * Obtains the port through the base class from an existing connection, naming the locator
     * class, service name and version to use.
     */
    public LocationServiceImpl(OPIConnection connection) {
        service = (LocationAdminIF)getService(connection, "com.nortelnetworks.ws.location.LocationAdminIFServiceLocator", "LocationAdminService", "16.0");
    }
    /**
     * Same lookup, keyed by a switch id instead of a connection.
     */
    public LocationServiceImpl(Integer switchId) {
        service = (LocationAdminIF)getService(switchId, "com.nortelnetworks.ws.location.LocationAdminIFServiceLocator", "LocationAdminService", "16.0");
    }
    /**
     * Takes a ready port directly, so callers can supply any LocationAdminIF implementation.
     */
    public LocationServiceImpl(LocationAdminIF service) {
        this.service = service;
    }

    /**
     * Returns the name of the location assigned to the domain. A ProvisioningException becomes a
     * RemoteException holding only its first message, so its error code does not reach the caller.
     */
    public String getLocationForDomain(String domainName) throws RemoteException {
        String location = "";
        try {
            LocationNaturalKeyDO locationDO = service.getLocationForDomain(new DomainNaturalKeyDO(domainName));
            location = locationDO.getName();
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
        return location;
	}

    /**
     * Both keys carry only a name, set through setters before the single remote call.
     */
    public void setLocationForDomain(String domainName, String location) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
    	LocationNaturalKeyDO locationKey = new LocationNaturalKeyDO();
    	locationKey.setName(location);
        try {
            service.setLocationForDomain(domainKeyDO, locationKey);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
	}

    
    
    /**
     * Converts each returned location with the parser, in the order received. A ParserException
     * from any element propagates, and the partly built list is discarded.
     */
    public List<LocationInfo> getLocations(String domainName) throws RemoteException, ParserException {
    	List<LocationInfo> locations = new ArrayList<LocationInfo>();
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
        try {
        	LocationDO[] locationDOs = service.getLocations(domainKeyDO);
        	for (LocationDO locationDO: locationDOs){
        		locations.add(parser.parse(locationDO));
        	}
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
        return locations;
    }

    
    public void addRootLocation(String domainName, LocationDO location) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
        try{
        	service.addRootLocation(domainKeyDO, location);
        }
        catch (ProvisioningException e){
        	// Only the LOCATION_EXISTS code is absorbed, so a repeated add with the same name
        	// gives the caller no error; any other code is rethrown as a RemoteException.
        	if (!e.getErrorCode().equals(LOCATION_EXISTS)){
            	RemoteException re = new RemoteException(e.getMessage1());
            	throw re;
        	}
    		Log.debug("LocationService: location " + location.getName() + " already exists on domain " + domainName);
        }
	}

	/**
	 * Same duplicate handling as addRootLocation, with the location passed along with the named
	 * parent's key.
	 */
	public void addLocation(String domainName, String parentLocationName, LocationDO location) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
    	LocationNaturalKeyDO parentLocationDO = new LocationNaturalKeyDO();
    	parentLocationDO.setName(parentLocationName);
        try{
        	service.addLocation(domainKeyDO, parentLocationDO, location);
        }
        catch (ProvisioningException e){
        	if (!e.getErrorCode().equals(LOCATION_EXISTS)){
            	RemoteException re = new RemoteException(e.getMessage1());
            	throw re;
        	}
    		Log.debug("LocationService: location " + location.getName() + " already exists on domain " + domainName);
        }
    }

	public String[] getAllRootLocations(String domainName) throws RemoteException {
		return null;
	}

	/**
	 * Returns the port's hierarchy array as received.
	 */
	public LocationHierarchyDO[] getAllLocationHierachyForDomain(String domainName)
			throws RemoteException {
		LocationHierarchyDO[] locationHierarchyDO = null;
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
        try{
        	locationHierarchyDO = service.getAllLocationHierarchyForDomain(domainKeyDO);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
		return locationHierarchyDO;
	}

	public LocationDO[] getChildrenLocations(String domainName,
			String locationName) throws RemoteException {
		return null;
	}

	public LocationDO[] getLocationsbyParent(String domainName, String locationName) throws RemoteException {
		return null;
	}

    /**
     * Reduces deprecated locations to their names in the port's order, filled by the count index.
     * For example, deprecated locations A and B give the array [A, B].
     */
    public String[] getDeprecatedLocations(String domainName) throws RemoteException {
    	String[] deprecatedLocations = null;
    	
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);

    	LocationDO[] locationDOs = null;
        try{
        	locationDOs = service.getDeprecatedLocations(domainKeyDO);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
            throw re;        	
        }
        int count = 0;
        deprecatedLocations = new String[locationDOs.length];
        for (LocationDO locationDO: locationDOs){
        	deprecatedLocations[count++] = locationDO.getName();
        }
    	return deprecatedLocations;
    }

    /**
     * Identifies the location by domain and current name, and forwards the passed location object
     * as is.
     */
    public void modifyLocation(String domainName, String locationName, LocationDO location) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);

    	LocationNaturalKeyDO locationNameDO = new LocationNaturalKeyDO();
    	locationNameDO.setName(locationName);

    	try{
        	service.modifyLocation(domainKeyDO, locationNameDO, location);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }
    /**
     * Forwards the purge for the domain in one remote call; errors map to RemoteException as
     * elsewhere.
     */
    public void purgeDeprecatedLocations(String domainName) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);

    	try{
        	service.purgeDeprecatedLocations(domainKeyDO);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }

    public void removeLocation(String domainName, String locationName) throws RemoteException {
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
    	LocationNaturalKeyDO locationKey = new LocationNaturalKeyDO();
    	locationKey.setName(locationName);

    	try{
        	service.removeLocation(domainKeyDO, locationKey);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }
    public void removeLocationFromDomain(String domainName) throws RemoteException {
    }

    /**
     * Returns the port's location object for the domain and name as received.
     */
    public LocationDO getLocation(String domainName, String locationName)
			throws RemoteException {
    	LocationDO locationDO = null;
    	DomainNaturalKeyDO domainKeyDO = new DomainNaturalKeyDO();
    	domainKeyDO.setName(domainName);
        LocationNaturalKeyDO locationNaturalKeyDO = new LocationNaturalKeyDO(locationName);
    	try{
    		locationDO = service.getLocation(domainKeyDO, locationNaturalKeyDO);
        }
        catch (ProvisioningException e){
        	RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
		return locationDO;
	}
    
    /**
     * Unlike the other methods here, provisioning errors go through
     * ProvisioningExceptionTranslator to an APIException. A null key from the port yields null
     * instead of an exception.
     */
    public String getLocationForUser(String userName) throws RemoteException, APIException {
		UserNaturalKeyDO userKeyDO = new UserNaturalKeyDO(userName);
		try {
			LocationNaturalKeyDO locationKeyDO = service.getLocationForUser(userKeyDO);
			if (locationKeyDO == null)
				return null;
			return locationKeyDO.getName();
		}
		catch (ProvisioningException pe) {
			throw ProvisioningExceptionTranslator.getAPIException(pe);
		}
    }
}

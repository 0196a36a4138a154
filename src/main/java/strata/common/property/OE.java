package strata.common.property;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

import strata.common.bo.Station;

/**
 * Key definitions based on switch, epl values, etc...
 *
 *
 */
public interface OE
{

    /**
     * Generates a key for the passed switch and customer.
     * @param pkSwitch the switchId
     * @param pkCustomer the customerId
     * @param epl the epl value
     * @param station the station
     * @param exclusionList the exclusion list
     * @param type the type
     * @exception RemoteException thrown on RPC error
     * @return key
     */
    String autoGenerate(Integer pkSwitch, Integer pkCustomer, String epl, Station station, Collection exclusionList, String type) throws RemoteException;
    
    /**
     * Generates a key for the passed switch and customer at the given date.
     * @param pkSwitch the switchId
     * @param pkCustomer the customerId
     * @param epl the epl value
     * @param exampleStation the station
     * @param dateTimeEET the date
     * @param exclusionList the exclusion list
     * @param type the type
     * @exception RemoteException thrown on RPC error
     * @return key
     */
     public String autoGenerate(Integer pkSwitch, Integer pkCustomer, String epl, Station exampleStation, Date dateTimeEET, Collection exclusionList, String type) throws RemoteException;


}

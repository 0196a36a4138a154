/*
 * Declares the remote operations a hotel service offers: opening, creating, updating and saving
 * Hotel business objects, listing hotels as a Vector or as row data, checking station info, and
 * starting or stopping a per-hotel stream agent; every call can fail with RemoteException.
 */
package strata.common.service.hotel;

import java.rmi.RemoteException;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.Hotel;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

public interface HotelService extends Service {
    public Hotel openHotel(BOKey key) throws RemoteException;
    public void newHotel(Hotel hotel) throws RemoteException;
    public void updateHotel(Hotel hotel) throws RemoteException;
    /**
     * Only this save can also fail with BOException.
     */
    public void saveAndCloseHotel(Hotel hotel)
            throws RemoteException, BOException;
    public Vector getAllHotels() throws RemoteException;
    public RowDataStore getAllHotelData()
            throws RemoteException;

    public HotelStationInfo
    checkStation(HotelStationInfo obj) throws RemoteException;


    public void startStreamAgent(Hotel hotel) throws RemoteException;

    public void stopStreamAgent(Hotel hotel) throws RemoteException;
}

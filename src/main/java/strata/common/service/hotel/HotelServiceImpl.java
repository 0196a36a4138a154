/*
 * Backs the hotel service session bean by reading and storing Hotel business objects through BO
 * and passing each stored hotel to the HotelServiceController's setHotelData. It builds a joined
 * hotel and customer listing as a RowDataStore, and checks a station's extension and directory
 * numbers against IN_HTL_STN and IN_DNO, giving each a HotelStationStatus code. checkStation
 * drives the check and calls checkDataDN and checkVoiceDN only when a number differs from the
 * stored one. StreamAgent instances are kept in one static map keyed by hotel SID, shared by every
 * instance and guarded by the class lock.
 */
package strata.common.service.hotel;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOFilter;
import strata.common.bo.BOKey;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;

public class HotelServiceImpl extends StrataSessionBean
    implements HotelService, BOFilter, HotelStationStatus
{
    /**
     * Per-instance cache of hotels, filled by getAllHotels and appended to by newHotel; callers of
     * getAllHotels get this same Vector back.
     */
    private Vector hotels = new Vector();
    /**
     * Static, so agents registered through one bean instance can be found and stopped through any
     * other; all access goes through the class-level lock.
     */
    private static HashMap streamAgentHashMap = new HashMap();

    /**
     * Filter passed to the collection iterator in getAllHotels; accepting every BO means the
     * iterator yields every hotel read.
     */
    public boolean meetsCriteria(BO bo)
    {
        return true;
    }

       public Hotel openHotel(BOKey hotelKey) throws RemoteException {
           Hotel hotel = null;

           try {
              // Any read or cast failure is logged and yields null, so callers must handle a null
              // hotel.
              hotel = (Hotel) BO.read(hotelKey);
              }
           catch(Exception e) {
               Log.error(e,"C3CE00722-Unable to open hotel");
               }

           return hotel;
           }

  public Vector getAllHotels() throws RemoteException {
      // Any non-empty Vector counts as already loaded, so the database is read only while the
      // cache is empty.
      if (hotels.size() != 0)
          return hotels;

      try {
              // The always-true condition selects every hotel row.
              BOCollection boc = BO.readCollection(Hotel.class, " 1 = 1");
              Iterator i = boc.iterator(this);

              while (i.hasNext()) {
                      Hotel hotel = (Hotel) i.next();
                      hotels.addElement(hotel);
                      }
              }
      catch (Exception e) {
           Log.error(e, "C3CE00723-Unable to load all hotels.");
           // Null rather than an empty Vector signals a load failure to callers.
           return null;
           }

      return hotels;
      }

    public void newHotel(Hotel hotel) throws RemoteException {

        try {
            // The hotel is cached and handed to the controller only after the store succeeds; a
            // failed store is logged and not rethrown.
            BO.store(hotel);
            hotels.addElement(hotel);

            ((HotelServiceController)
                 HotelServiceController.getInstance()).setHotelData(hotel);
        } catch (Exception e) {
            Log.error(e, "C3CE00724-Unable to create new hotel BO Object");
        }
    }

    public void updateHotel(Hotel hotel) throws RemoteException {
        try {
            // Unlike newHotel, the cache Vector is not touched here.
            BO.store(hotel);

            ((HotelServiceController)
                 HotelServiceController.getInstance()).setHotelData(hotel);
        } catch (Exception e) {
            Log.error(e,
                      "C3CE00725-Unable to update BO with sid: " +
                      hotel.getHotelSID());
        }
    }

    public void saveAndCloseHotel(Hotel hotel) throws RemoteException,
        BOException {
        // Store failures propagate as BOException, in which case the controller is not given the
        // hotel.
        hotel.store();

        ((HotelServiceController)
         HotelServiceController.getInstance()).setHotelData(hotel);
    }

        public RowDataStore getAllHotelData() throws RemoteException {
        SQLDataSource dataSource = null;

        try
        {
        // The data source is looked up by name and only configured with a query here; the
        // RowDataStore built from it does the reading.
        dataSource = (SQLDataSource) StrataClient.getService("SQLDataSource");
        StringBuffer qry = new StringBuffer();

	qry.append("select Hotel_SID, HOTEL_NAME, CUSTOMER, ");
        qry.append("IN_HOTEL.PK_CUSTOMER, Switch_SID, ");
        qry.append("VOICE_MAIL_SID,  LL2_UDP_PORT ");
        qry.append("FROM IN_HOTEL, AD_CUST ");
        // Inner join, so a hotel whose PK_CUSTOMER has no AD_CUST row is left out of the listing.
        qry.append("WHERE AD_CUST.PK_CUSTOMER = IN_HOTEL.PK_CUSTOMER ");
        qry.append("ORDER BY HOTEL_NAME, CUSTOMER ");

        dataSource.setQuery(new CustomSQLQuery(qry.toString()));
        }
        catch(Exception e)
          {
          Log.error(e,"C3CE00727-Cannot get hotels data.");
          return null;
          }

        // Null is returned instead when the lookup or query setup fails.
        return new RowDataStore(dataSource);
        }

    /**
     * checkStation checks the extension and the data and voice directory
     * numbers of the given station and sets their status
     *
     * @param info station to check
     * @return the given station info with its status set
     */
    public HotelStationInfo checkStation(HotelStationInfo info)
        throws RemoteException {
        // A null argument yields null, so callers cannot assume a non-null result.
        if (info == null)
            return null;

        PreparedStatement st = null;
        Connection conn = null;
        ResultSet rs = null;
        // Empty defaults stand for the stored values when no row exists for the station SID, so a
        // new station compares its numbers against empty strings.
        String extension = "";
        String voice = "";
        String data = "";
        StringBuffer original;
        ResultSet rso = null;
        Statement sto = null;

        try {
            conn = ConnectionPoolManager.getConnection();

            original = new StringBuffer();
            original.append(
                    "SELECT Data_Directory_Number, Voice_Directory_Number, ");
            original.append(
                    "Extension from IN_HTL_STN WHERE Hotel_Station_SID = ");
            // The station SID is an int, so it is appended directly into the SQL text.
            original.append(info.getStationSID());

            sto = conn.createStatement();
            rso = sto.executeQuery(original.toString());
            // Only the first row is read; getString may return SQL NULL as null, hence the null
            // checks further on.
            if (rso.next()) {
                extension = rso.getString("Extension");
                voice = rso.getString("Voice_Directory_Number");
                data = rso.getString("Data_Directory_Number");
            }

            Log.info("C3CI00133-Original StationID = " +
                     info.getStationSID());
            Log.info("C3CI00134-Original Extension  = |" +
                     info.getExtension() + "|");
            Log.info("C3CI00135-Original Data Number = |" +
                     info.getDataDNString() + "|");
            Log.info("C3CI00136-Original Voice Number = |" +
                     info.getVoiceDNString() + "|");
            Log.info("C3CI00137-Original Extension in DB = |" + extension +
                     "|");
            Log.info("C3CI00138-Original Data Number in DB = |" + data + "|");
            Log.info("C3CI00139-Original Voice Number in DB = |" + voice +
                     "|");

            // A null extension counts as valid; an unchanged one is valid; a blank one is not
            // specified; anything else is looked up among the hotel's stations.
            if (info.getExtension() != null) {
                if ((extension != null) && extension.equals(info.getExtension()))
                    info.setExtensionStatus(DN_VALID);
                else if ((info.getExtension() != null) &&
                         (info.getExtension().trim().equals("")))
                    info.setExtensionStatus(DN_NOT_SPECIFIED);
                else {
                    StringBuffer ext = new StringBuffer();
                    int hsID, hID;

                    ext.append("SELECT  Hotel_Station_SID, Hotel_SID");
                    ext.append(" from IN_HTL_STN WHERE Extension = ?");
                    // The lookup is limited to the station's own hotel.
                    ext.append(" AND IN_HTL_STN.Hotel_SID = ");
                    ext.append(info.getHotelSID());

                    st = conn.prepareStatement(ext.toString());
                    st.setString(1, info.getExtension());
                    rs = st.executeQuery();
                    // Example: station 12 in hotel 3 asks for extension 101; a first row for
                    // station 15 gives DN_IN_USE, a row for station 12 gives DN_VALID, and no row
                    // gives DN_VALID.
                    if (rs.next()) {
                        hsID = rs.getInt("Hotel_Station_SID");
                        hID = rs.getInt("Hotel_SID");

                        int ssid = info.getStationSID();
                        if (hID == info.getHotelSID()) {
                            if (ssid != hsID)
                                info.setExtensionStatus(DN_IN_USE);
                            else
                                info.setExtensionStatus(DN_VALID);
                        } else {
                            info.setExtensionStatus(DN_OTHER);
                        }
                    } else
                        info.setExtensionStatus(DN_VALID);
                }
            } else
                info.setExtensionStatus(DN_VALID);

            // Data number rules differ from the extension ones: null is not specified, a blank
            // value is valid, and only a changed non-blank value is checked in the database.
            if (info.getDataDNString() == null)
                info.setDataDNStatus(DN_NOT_SPECIFIED);
            else if (info.getDataDNString().equals(data))
                info.setDataDNStatus(DN_VALID);
            else if (!info.getDataDNString().trim().equals(""))
                info.setDataDNStatus(checkDataDN(info));
            else
                info.setDataDNStatus(DN_VALID);

            // Same rules as the data number, checked against the stored voice number.
            if (info.getVoiceDNString() == null)
                info.setVoiceDNStatus(DN_NOT_SPECIFIED);
            else if (info.getVoiceDNString().equals(voice))
                info.setVoiceDNStatus(DN_VALID);
            else if (!info.getVoiceDNString().trim().equals(""))
                info.setVoiceDNStatus(checkVoiceDN(info));
            else
                info.setVoiceDNStatus(DN_VALID);

            Log.info("C3CI00140-Set ExtensionStatus = " +
                     info.getExtensionStatus());
            Log.info("C3CI00141-Set DataDNStatus = " +
                     info.getDataDNStatus());
            Log.info("C3CI00142-Set VoiceDNStatus = " +
                     info.getVoiceDNStatus());

        } catch (Exception e) {
            Log.error(e, "C3CE00730-Unable to check station info");
            // Statuses not yet set keep their earlier values, DN_ERROR by default in
            // HotelStationInfo, so a partial check can be told apart.
            return info;
        } finally {
            // Results and statements are closed before the connection; close errors are ignored so
            // they cannot hide the returned info.
            try {
                if (rs != null)
                    rs.close();
                if (st != null)
                    st.close();
                if (rso != null)
                    rso.close();
                if (sto != null)
                    sto.close();
                if (conn != null)
                    conn.close();
            } catch (Exception e) {
            }
        }

        return info;
    }

    /**
     * Takes its own pooled connection while checkStation still holds one, so a check can use two
     * connections at once.
     */
    private int checkDataDN(HotelStationInfo info) {
        ResultSet rsd = null;
        PreparedStatement std = null;
        ResultSet rsx = null;
        PreparedStatement stx = null;
        Connection conn = null;

        int status = DN_ERROR;

        try {
            conn = ConnectionPoolManager.getConnection();

            // Returning here still runs the finally block, which closes the connection just taken.
            if (info.getDataDNString() == null)
                return DN_NOT_SPECIFIED;

            if (!info.getDataDNString().trim().equals("")) {
                StringBuffer data = new StringBuffer();
                int ht;

                // Searches every hotel; if the first matching station belongs to this hotel the
                // result is DN_IN_USE, otherwise DN_OTHER.
                data.append("SELECT  Hotel_Station_SID, Hotel_SID");
                data.append(" from IN_HTL_STN WHERE ");
                data.append(" Data_Directory_Number = ?");

                std = conn.prepareStatement(data.toString());
                std.setString(1, info.getDataDNString());

                rsd = std.executeQuery();
                if (rsd.next()) {
                    ht = rsd.getInt("Hotel_SID");
                    if (ht == info.getHotelSID())
                        status = DN_IN_USE;
                    else
                        status = DN_OTHER;
                } else {
                    // The buffer is cleared and reused for the second query.
                    data.setLength(0);
                    data.append(
                            "SELECT  DIRECTORY_NUMBER FROM ");
                    data.append("IN_DNO WHERE ");
                    data.append(" DIRECTORY_NUMBER=?");
                    data.append(" AND ");
                    data.append(" PK_CUSTOMER=");
                    // With no station using the number, it must exist in IN_DNO for the station's
                    // customer to be DN_VALID; otherwise it is DN_NOT_AVAILABLE.
                    data.append(info.getPKCustomer());

                    stx = conn.prepareStatement(data.toString());
                    stx.setString(1, info.getDataDNString());
                    rsx = stx.executeQuery();
                    if (rsx.next())
                        status = DN_VALID;
                    else
                        status = DN_NOT_AVAILABLE;
                }
            } else
                status = DN_NOT_SPECIFIED;
        } catch (Exception e) {
            Log.error(e, "C3CE00728-Unable to check data DN");
            // Any database failure is reported as DN_ERROR rather than thrown.
            return DN_ERROR;
        } finally {
            try {
                if (rsx != null)
                    rsx.close();
                if (stx != null)
                    stx.close();
                if (rsd != null)
                    rsd.close();
                if (std != null)
                    std.close();
                if (conn != null)
                    conn.close();
            } catch (Exception e) {
            }
        }

        return status;
    }

    /**
     * Mirrors checkDataDN against the voice number column, so changes to one should be made to
     * both.
     */
    private int checkVoiceDN(HotelStationInfo info) {
        ResultSet rsd = null;
        PreparedStatement std = null;
        ResultSet rsx = null;
        PreparedStatement stx = null;
        Connection conn = null;

        int status = DN_ERROR;

        try {
            conn = ConnectionPoolManager.getConnection();

            if (info.getVoiceDNString() == null)
                return DN_NOT_SPECIFIED;

            if (!info.getVoiceDNString().trim().equals("")) {
                StringBuffer data = new StringBuffer();
                int ht;

                // Example: voice number 2001 used by a station of hotel 3 gives DN_IN_USE when
                // checking for hotel 3 and DN_OTHER for hotel 4.
                data.append("SELECT  Hotel_Station_SID, Hotel_SID");
                data.append(" from IN_HTL_STN WHERE ");
                data.append(" Voice_Directory_Number = ?");

                std = conn.prepareStatement(data.toString());
                std.setString(1, info.getVoiceDNString());

                rsd = std.executeQuery();
                if (rsd.next()) {
                    ht = rsd.getInt("Hotel_SID");
                    if (ht == info.getHotelSID())
                        status = DN_IN_USE;
                    else
                        status = DN_OTHER;
                } else {
                    // Reached only when no station holds the number; IN_DNO is then checked for
                    // the customer.
                    data.setLength(0);
                    data.append(
                            "SELECT  DIRECTORY_NUMBER FROM ");
                    data.append("IN_DNO WHERE ");
                    data.append(" DIRECTORY_NUMBER=?");
                    data.append(" AND ");
                    data.append(" PK_CUSTOMER=");
                    data.append(info.getPKCustomer());

                    stx = conn.prepareStatement(data.toString());
                    stx.setString(1, info.getVoiceDNString());
                    rsx = stx.executeQuery();
                    if (rsx.next())
                        status = DN_VALID;
                    else
                        status = DN_NOT_AVAILABLE;
                }
            } else
                status = DN_NOT_SPECIFIED;
        } catch (Exception e) {
            Log.error(e, "C3CE00729-Unable to check voice DN");
            return DN_ERROR;
        } finally {
            try {
                if (rsx != null)
                    rsx.close();
                if (stx != null)
                    stx.close();
                if (rsd != null)
                    rsd.close();
                if (std != null)
                    std.close();
                if (conn != null)
                    conn.close();
            } catch (Exception e) {
            }
        }

        return status;
    }

      private StreamAgent getAgent(Integer key) {
        // Uses the class as the lock because the map is static and shared by all instances.
        synchronized (HotelServiceImpl.class) {
          return (StreamAgent)this.streamAgentHashMap.get(key);
        }
      }

      public void registerStreamAgent(Integer key,
                                      StreamAgent agent) {
        synchronized (HotelServiceImpl.class) {
          // Recreates the map if it is ever null before adding.
          if (this.streamAgentHashMap == null)
            this.streamAgentHashMap = new HashMap();
          // Replaces any earlier entry for the same hotel SID.
          this.streamAgentHashMap.put(key,
                                      agent);
        }
      }

      public void unregisterStreamAgent(HotelBOKey key) {
       synchronized (HotelServiceImpl.class) {
         // The key's hotelSID must equal the Integer used at registration for the entry to be
         // removed.
         streamAgentHashMap.remove(key.hotelSID);
       }
      }

      public void startStreamAgent(Hotel hotel) throws RemoteException {
        try {
          // The agent is built from the hotel's stream agent address and the hotel's own address.
          StreamAgent sa = new StreamAgent(hotel.getStreamAgentPort(),
                                           hotel.getStreamAgentIP(),
                                           hotel.getHotelPort(),
                                           hotel.getHotelIP());
          // The listener port is created before registration, so if it fails nothing is
          // registered; the error is logged, not thrown.
          sa.createListenerPort();
          registerStreamAgent(hotel.getHotelSID(), sa);
        }
        catch (Exception e) {
          Log.error(e, "C3CE01039-Remote Exception starting Stream Agent for " + hotel.getHotelName());
        }
      }

      public void stopStreamAgent(Hotel hotel) throws RemoteException {
        // Stopping a hotel with no registered agent does nothing.
        StreamAgent sa = getAgent(hotel.getHotelSID());
        if (sa != null) {
          // The agent is shut down before its map entry is removed.
          sa.shutdown();
          unregisterStreamAgent(hotel.getKey());
        }
      }
}

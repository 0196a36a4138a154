package strata.common.service.hotel;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.db.PersisterTestSupport;

/**
 * The hotel service's UHLL listeners as the run level starts them with the shipped server
 * settings: a room status packet sent to the shared UHLL port is taken by the dispatcher and
 * acknowledged with its transaction id and sequence number.
 */
public class UHLLListenerTest extends PersisterTestSupport {

    @BeforeClass
    public static void startListeners() {
        HotelServiceController.getInstance().start();
    }

    @AfterClass
    public static void stopListeners() {
        HotelServiceController.getInstance().stop();
    }

    @Test
    public void roomStatusPacketIsAcknowledged() throws Exception {
        assertAcknowledged(UHLLConstants.DEFAULT_PORT);
    }

    /** A hotel saved again (its sheet's OK) reopens its listener on the same LL2 UDP port. */
    @Test
    public void hotelSavedTwiceStillAnswers() throws Exception {
        DatagramSocket free = new DatagramSocket();
        int port = free.getLocalPort();
        free.close();
        Hotel hotel = new Hotel();
        hotel.setHotelName("Twice");
        hotel.setCustomer(Integer.valueOf(900002));
        hotel.setLL2UdpPort(Integer.valueOf(port));
        HotelServiceImpl service = new HotelServiceImpl();
        try {
            for (int save = 0; save < 3; save++) {
                service.saveAndCloseHotel(hotel);
                assertAcknowledged(port);
            }
        } finally {
            BO.delete(new HotelBOKey(hotel.getHotelSID()));
        }
    }

    private static void assertAcknowledged(int port) throws Exception {
        DatagramSocket pms = new DatagramSocket();
        try {
            pms.setSoTimeout(2000);
            byte[] status = "ROOMSTAT00420007ROOM 101 VACANT CLEAN".getBytes();
            DatagramPacket answer = new DatagramPacket(new byte[100], 100);
            // a packet sent before the listener's thread has bound its port is lost, so the PMS sends again
            for (int attempt = 1; ; attempt++) {
                pms.send(new DatagramPacket(status, status.length, InetAddress.getLoopbackAddress(), port));
                try {
                    pms.receive(answer);
                    break;
                } catch (java.net.SocketTimeoutException e) {
                    if (attempt == 5) throw e;
                }
            }
            assertEquals("ACK     00420007", new String(answer.getData(), 0, answer.getLength()));
        } finally {
            pms.close();
        }
    }
}

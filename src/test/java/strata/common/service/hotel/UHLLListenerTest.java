package strata.common.service.hotel;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

import strata.common.Config;
import strata.common.db.PersisterTestSupport;

/**
 * The hotel service's UHLL listeners as the run level starts them: with listeners allocated, a
 * room status packet sent to the shared UHLL port is taken by the dispatcher and acknowledged
 * with its transaction id and sequence number.
 */
public class UHLLListenerTest extends PersisterTestSupport {

    @Test
    public void roomStatusPacketIsAcknowledged() throws Exception {
        Config.setProperty("service.hotel.allocateListeners", "true");
        HotelServiceController controller = (HotelServiceController) HotelServiceController.getInstance();
        controller.start();
        DatagramSocket pms = new DatagramSocket();
        try {
            pms.setSoTimeout(10000);
            byte[] status = "ROOMSTAT00420007ROOM 101 VACANT CLEAN".getBytes();
            pms.send(new DatagramPacket(status, status.length, InetAddress.getLoopbackAddress(), UHLLConstants.DEFAULT_PORT));
            DatagramPacket answer = new DatagramPacket(new byte[100], 100);
            pms.receive(answer);
            assertEquals("ACK     00420007", new String(answer.getData(), 0, answer.getLength()));
        } finally {
            pms.close();
            controller.stop();
        }
    }
}

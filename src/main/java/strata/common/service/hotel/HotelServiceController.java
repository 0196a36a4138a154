package strata.common.service.hotel;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Hotel;
import strata.common.bo.HotelBOKey;
import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.common.service.thread.ThreadPoolManager;
import strata.common.service.thread.ThreadProxy;
import strata.util.BlockedList;

/**
 * This is the Service controller that accepts the UHLLData from the UDP port
 * and sends it to the appropriate parser.
 */
public class HotelServiceController extends ServiceController
        implements UHLLDataListener, Runnable, UHLLConstants {

    private BOCollection hotels;
    private boolean running = true;
    private boolean allocatePorts = false;
    private Hashtable portData = new Hashtable();
    private Hashtable hotelMapping = new Hashtable(200);
    private BlockedList dataQueue = new BlockedList();
    private ThreadProxy dispatcher = null;

    private static HotelServiceController instance = null;

    static {
        // The singleton is built when the class loads. After destroyInstance, getInstance returns
        // null until the class is loaded again.
        instance = new HotelServiceController();
    }

    private HotelServiceController() {

    }

    /**
     * Returns the singleton instance of the HotelServiceController.
     * @return  Just the HotelServiceController.
     */
    public static ServiceController getInstance() {
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    /**
     * Returns the name of the service.
     * @return  The name of the service.
     */
    public String getServiceName() {
        return "UHLL Hospitality Service";
    }

    /**
     * EventListener notification that UHLL data has arrived.
     * This method adds the UHLLData object to the dataQueue.
     * @param data  The UHLLData received.
     */
    public void push(UHLLData data) {
        // Once stop has cleared running, arriving data is dropped without notice.
        if (running) {
            dataQueue.addItem(data);
        }
    }

    /**
     * Method implemented for runnable.
     * This method pulls UHLLData from the dataQueue and hands each non-blank
     * packet to a UHLLParser on the thread pool.
     */
    public void run() {
        while (running) {
            UHLLData uhd = null;
            try {
                uhd = (UHLLData) dataQueue.removeItem();
                // getData returns the whole buffer, not just the received length. Trailing NUL
                // bytes are removed by trim, so an all-blank or all-NUL packet is skipped.
                if ((new String(uhd.getPacket().getData())).trim()
                        .equals("")) {
                    continue;
                }
                // pm is null when no PortData is registered for the receiving port, and the parser
                // is handed that null.
                PortData pm = (PortData) portData
                        .get(new Integer(uhd.getPort()));
                UHLLParser parser = new UHLLParser();
                parser.setData(uhd.getPacket(), pm, uhd.getPort(), uhd);
                ThreadPoolManager.execute(parser);
            }
            catch (Exception e) {
                // Any failure for one packet is logged, and the loop keeps serving the queue.
                Log.error(e, "C3CE00716-Unable to send data to voice or switch.");
            }
        }
    }

    /**
     * This method creates the port data entry from the given Hotel object.
     * @param hotel  The Hotel object used to create the port data entry.
     */
    public void setHotelData(Hotel hotel) {
        int port = -1;
        try {
            Integer sid = hotel.getKey().hotelSID;
            Integer oldPort = (Integer) hotelMapping.remove(sid);
            // The shared default listener is never torn down here, because other hotels may still
            // be using it. Any other listener is torn down only when no other hotel maps to it.
            if (oldPort != null && oldPort.intValue() != DEFAULT_PORT
                    && !hotelMapping.containsValue(oldPort)) {
                UHLLPort uport = ( (PortData) portData.get(oldPort)).getPort();
                if (uport != null) {
                    uport.stop();
                    ThreadProxy proxy = ( (PortData) portData.get(oldPort)).
                            getProxy();
                    proxy.interrupt();
                    portData.remove(oldPort);
                }
            }
            Integer vmail = hotel.getVmailHostSID();
            Integer dswitch = hotel.getSwitchSID();
            if (hotel.getLL2UdpPort() != null) {
                port = hotel.getLL2UdpPort().intValue();
            }
            else {
                // A hotel without an LL2 UDP port is keyed under port 0. Several such hotels share
                // that key.
                port = 0;
            }
            Integer iport = new Integer(port);
            PortData pd = new PortData();
            pd.setVmailSID(vmail);
            pd.setSwitchSID(dswitch);
            hotelMapping.put(sid, new Integer(port));
            PortData prev = (PortData) portData.get(iport);
            if (prev != null && prev.getPort() != null) {
                pd.setProxy(prev.getProxy());
                pd.setPort(prev.getPort());
            }
            else {
                UHLLPort uport = new UHLLPort(port, this);
                ThreadProxy threadProxy = ThreadPoolManager.execute(uport);
                pd.setProxy(threadProxy);
                pd.setPort(uport);
            }
            // A later hotel on the same port replaces the earlier hotel's PortData entry in this
            // table.
            portData.put(iport, pd);
        }
        catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * This method will start the HotelService.
     * If listener allocation is configured, it creates the default port and
     * connects every hotel to a port.
     */
    public void start() {
        try {
            // If the setting is missing or unreadable, allocatePorts stays false and no listeners
            // are opened.
            allocatePorts = Config.getBoolean(
                    "service.hotel.allocateListeners");
        }
        catch (Exception e) {
            //Ignore config error
        }
        if (allocatePorts) {
            Log.info("C3CI00128-Hotel Service now establishing connections.");
            try {
                // The always-true condition reads every hotel record.
                hotels = BO.readCollection(HotelBOKey.class, " 1 = 1");
                Iterator i = hotels.iterator();
                Log.info("C3CI00129-Creating default UHLLPort at port number: " +
                         DEFAULT_PORT);
                // The default listener is registered before the hotels are processed, so
                // setHotelData finds its entry in place.
                UHLLPort dport = new UHLLPort(DEFAULT_PORT, this);
                ThreadProxy defaultProxy = ThreadPoolManager.execute(dport);
                PortData dat = new PortData();
                dat.setProxy(defaultProxy);
                dat.setPort(dport);
                portData.put(new Integer(DEFAULT_PORT), dat);
                while (i.hasNext()) {
                    int port = -1;
                    try {

                        Hotel hotel = (Hotel) i.next();
                        setHotelData(hotel);
                    }
                    catch (Exception e) {
                        Log.info("C3CI00130-UDP Port " + port +
                                 " is already in use by another client");
                    }
                }
                Log.info("C3CI00131-Hotel service startup completed");

                PortData disp = new PortData();
                // The dispatcher starts only after all ports are opened. Packets pushed before
                // then wait in dataQueue.
                dispatcher = ThreadPoolManager.execute(this);
                disp.setProxy(dispatcher);
                // -500 cannot be a UDP port, so this entry never clashes with a listener. It
                // carries no UHLLPort; it exists so stop can interrupt the dispatcher.
                portData.put(new Integer( -500), disp);

            }
            catch (Exception e) {
                Log.error(e, "C3CE00717-Unable to start hotel service");
            }
        }
        else {
            Log.info("C3CI00132-Hotel service startup completed. " +
                     "No ports allocated");
        }
    }

    /**
     * This method is used to formulate and send an Ack UHLL packet to the
     * originator of the UHLLData.
     * @param uhd  The UHLLData that was received via UDP.
     */
    public void sendAck(UHLLData uhd) {
        DatagramPacket pkt = uhd.getPacket();
        int port = -1;
        try {
            port = uhd.getPort();
            UHLLAck ack = new UHLLAck();
            // This packet starts empty. Its data, length, address and port are all replaced below.
            DatagramPacket ackPkt = new DatagramPacket(new byte[100],
                    0, InetAddress.getLocalHost(), port);
            String temp = new String(pkt.getData(), 0,
                                     pkt.getData().length);
            // Characters 8 to 11 hold the transaction id and 12 to 15 the sequence number. A
            // packet shorter than 16 characters throws here; the error is logged and no ack is
            // sent.
            String tran = temp.substring(8, 12);
            String seq = temp.substring(12, 16);
            ack.setTranId(tran);
            ack.setSequenceNum(seq);
            byte[] buff = new byte[ack.toString().getBytes().length];
            buff = ack.toString().getBytes();
            ackPkt.setData(buff);
            ackPkt.setLength(buff.length);
            // The reply goes to the sender's address and port, while uhd.getPort selects the local
            // listener that received the packet.
            ackPkt.setPort(pkt.getPort());
            ackPkt.setAddress(pkt.getAddress());

            // The ack leaves through the same listener the packet arrived on. A port with no
            // PortData entry throws, which is logged below.
            UHLLPort uhll = ( (PortData) portData.get(
                    new Integer(port))).getPort();
            if (uhll != null) {
                uhll.sendDatagram(ackPkt);
                Log.debug("C3CD00148-Sent Ack");
            }
            else {
                Log.error(
                        "C3CE00718-Invalid uhll port: null," +
                        " datagram not sent ");
            }
        }
        catch (Exception e) {
            Log.error(e, "C3CE00719-Unable to send Ack packet");
        }
    }

    /**
     * This method is used to formulate and send an Nack UHLL packet to the
     * originator of the UHLLData.
     * @param uhd  The UHLLData that was received via UDP.
     */
    public void sendNack(UHLLData uhd) {
        DatagramPacket pkt = uhd.getPacket();
        int port = -1;
        try {
            port = uhd.getPort();
            UHLLNack nack = new UHLLNack();
            DatagramPacket nackPkt = new DatagramPacket(new byte[100],
                    0, InetAddress.getLocalHost(), port);
            String temp = new String(pkt.getData(), 0,
                                     pkt.getData().length);
            // The same header layout as in sendAck: characters 8 to 11 and 12 to 15.
            String tran = temp.substring(8, 12);
            String seq = temp.substring(12, 16);
            nack.setTranId(tran);
            nack.setSequenceNum(seq);
            nackPkt.setData(nack.toString().getBytes());
            nackPkt.setLength(nack.toString().getBytes().length);
            nackPkt.setPort(pkt.getPort());
            nackPkt.setAddress(pkt.getAddress());

            UHLLPort uhll = ( (PortData) portData.get(
                    new Integer(port))).getPort();
            if (uhll != null) {
                uhll.sendDatagram(nackPkt);
                Log.debug("C3CD00149-Sent Nack");
            }
            else {
                Log.error(
                        "C3CE00718-Invalid uhll port: null," +
                        " datagram not sent ");
            }
        }
        catch (Exception e) {
            Log.error(e, "C3CE00721-Unable to send Nack packet");
        }
    }

    /**
     * This method accelerates the stopping of the HotelService.
     */
    public void stop() {
        // Clearing running first stops push from queuing more data and ends the run loop. Data
        // already queued is discarded.
        running = false;
        dataQueue.clear();
        // The dispatcher exists only when ports were allocated. Without it, nothing else here is
        // stopped.
        if (dispatcher != null) {
            try {

                dispatcher.interrupt();
                PortData data;
                Enumeration e = portData.elements();

                while (e.hasMoreElements()) {
                    data = (PortData) e.nextElement();
                    UHLLPort uport = data.getPort();
                    if (uport != null) {
                        uport.stop();
                    }
                    ThreadProxy proxy = data.getProxy();
                    // This loop includes the -500 entry, so the dispatcher is interrupted a second
                    // time here.
                    proxy.interrupt();
                }
            }
            catch (Exception e) {
                // Not a big whoop catch anything.
            }
        }
    }

}

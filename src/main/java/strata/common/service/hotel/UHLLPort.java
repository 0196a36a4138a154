package strata.common.service.hotel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.CountDownLatch;

import strata.common.service.log.Log;

/**
 * UDP listener of one port: hands every packet it reads to the listener (HotelServiceController)
 * and sends the answers back through the same socket.
 */
public class UHLLPort implements Runnable {
	private static final int MAX_PACKET = 1024;

	private final int port;
	private final UHLLDataListener listener;
	private DatagramSocket socket;
	private volatile boolean running = true;
	private volatile boolean reading = false;
	private final CountDownLatch stopped = new CountDownLatch(1);

	public UHLLPort(int port, UHLLDataListener listener) throws IOException {
		this.port = port;
		this.listener = listener;
		this.socket = new DatagramSocket(port);
	}

	public void run() {
		reading = true;
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET], MAX_PACKET);
				socket.receive(packet);
				listener.push(new UHLLData(packet, port));
			} catch (IOException e) {
				if (running) {
					Log.error(e, "Error reading UHLL port " + port);
				}
			}
		}
		stopped.countDown();
	}

	public void sendDatagram(DatagramPacket packet) throws IOException {
		socket.send(packet);
	}

	public void stop() {
		running = false;
		socket.close();
		// a socket closed while its reader is in receive frees its port only once the reader has left
		try {
			if (reading) {
				stopped.await();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

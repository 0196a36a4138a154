package strata.common.service.hotel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import strata.common.service.log.Log;

/**
 * Streams a hotel's call data: listens on the stream agent port for the agent's connection and
 * relays what it sends to the hotel's system at hotel IP and port.
 */
public class StreamAgent implements Runnable {
	private final Integer agentPort;
	private final String agentIP;
	private final Integer hotelPort;
	private final String hotelIP;
	private ServerSocket listener;
	private volatile boolean running;
	private volatile Socket current;

	public StreamAgent(Integer agentPort, String agentIP, Integer hotelPort, String hotelIP) {
		this.agentPort = agentPort;
		this.agentIP = agentIP;
		this.hotelPort = hotelPort;
		this.hotelIP = hotelIP;
	}

	/**
	 * Open the listener port and start relaying on a thread of its own.
	 */
	public void createListenerPort() throws IOException {
		listener = new ServerSocket(agentPort.intValue());
		running = true;
		Thread thread = new Thread(this, "StreamAgent " + agentIP + ":" + agentPort);
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (running) {
			try (Socket agent = listener.accept(); Socket hotel = new Socket(hotelIP, hotelPort.intValue())) {
				current = agent;
				InputStream in = agent.getInputStream();
				OutputStream out = hotel.getOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				while (running && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					out.flush();
				}
			} catch (IOException e) {
				if (running) {
					Log.error(e, "Stream agent " + agentIP + ":" + agentPort + " to " + hotelIP + ":" + hotelPort + " failed");
				}
			}
		}
	}

	public void shutdown() {
		running = false;
		try {
			if (listener != null) {
				listener.close();
			}
			Socket socket = current;
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.error(e);
		}
	}
}

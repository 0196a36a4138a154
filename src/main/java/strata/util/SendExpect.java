package strata.util;

import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Date;

import org.apache.commons.net.bsd.RLoginClient;
import org.apache.commons.net.telnet.TelnetClient;

import strata.common.service.StatusListener;
import strata.common.service.log.Log;

/**
 * Drives an interactive session over one input and one output stream: text is sent, then input is
 * scanned until one of several patterns appears. Each connect, spawn or setStreams call replaces
 * the current streams.
 */
public class SendExpect
{
	public static final long NO_TIMEOUT = NonblockingInputStream.NO_TIMEOUT;

	private InputStream inputStream;
	private OutputStream outputStream;
	private NonblockingReader in; /* input from shell */
	private Writer out; /* output to shell */
	private String endOfLine = "\n";
	private PrintWriter logStream;
	private OutputStream redirect = null;
	private boolean filteringControlCharacters = true;
	private int matchedIndex; /* the exception/return
	                              value index that triggered */
	private Process attachedProcess;
	private boolean inputEchoed;
	private Socket socket;
	StreamThread inputThread;
	StreamThread outputThread;
	RLoginClient rloginClient;

	private StatusListener statusListener;

	TelnetClient telnetClient;

	private Connection connection;

	public SendExpect()
	{}

	/**
	 * Same wrapping as setStreams: input that is not already a NonblockingInputStream is wrapped
	 * so reads can take a timeout.
	 */
	public SendExpect(InputStream in, OutputStream out)
	{
		this.inputStream = in;
		this.outputStream = out;
		if (in instanceof NonblockingInputStream)
		{
			this.in = new NonblockingReader((NonblockingInputStream) in);
		}
		else
		{
			this.in = new NonblockingReader(new NonblockingInputStream(in));
		}

		this.out = new OutputStreamWriter(out);
	}

	/**
	 * @param p
	 *            a process which represents a running shell of some kind,
	 *            connect the SendExpect streams to the process streams
	 */
	public void attachToProcess(Process p)
	{
		this.attachedProcess = p;
		// The process's stdout becomes the input and its stdin the output; the process is kept so
		// close() can destroy it.
		setStreams(p.getInputStream(), p.getOutputStream());
	}

	/**
	 * <p>
	 * Opens a plain socket to the given host and wraps its input in an NVT
	 * input stream. Once connected, Send/Expect functionality works on the
	 * socket I/O streams.
	 * </p>
	 * 
	 * @param hostname
	 *            The hostname to connect to.
	 * @param port
	 *            The TCP port number to connect to.
	 */
	public void connectTelnet(String hostname, int port) throws IOException
	{
		logln("<telnet>Creating Telnet (RFC 854) connection to "
				+ hostname + ":" + port + "</telnet>");
		// The socket is kept so close() can close it.
		socket = new Socket(hostname, port);
		NVTInputStream nvtIn = new NVTInputStream(socket.getInputStream(),
				socket.getOutputStream());
		setStreams(nvtIn, socket.getOutputStream());
	}

	public TelnetClient getTelnet2Client()
	{
		return this.telnetClient;
	}

	/**
	 * connects to an rlogin server
	 */
	public void connectRlogin(String hostname, String userid) throws IOException
	{
		logln("<rlogin>Creating Rlogin (RFC 1282) connection to "
				+ hostname + "</rlogin>");
		this.rloginClient = new RLoginClient();
		rloginClient.connect(hostname);
		// The same user id is passed as both local and remote user, with terminal type vt100.
		rloginClient.rlogin(userid, userid, "vt100");
		setStreams(rloginClient.getInputStream(), rloginClient
				.getOutputStream());
	}

	/**
	 * Uses the apache commons telnet client
	 */
	public void connectTelnet2(String hostname, int port) throws IOException
	{
		logln("<telnet2>Creating Telnet (RFC 854) connection to "
				+ hostname + ":" + port + "</telnet2>");
		telnetClient = new TelnetClient("vt100");
		telnetClient.connect(hostname, port);
		setStreams(telnetClient.getInputStream(), telnetClient
				.getOutputStream());
	}

	public void connectSSH2(String hostname, int port, String username,
			String password) throws IOException
	{
		// Any previous SSH connection is closed first, so repeated calls do not leave it open.
		if (connection != null)
		{
			connection.close();
		}
		connection = new Connection(hostname, port);
		connection.connect();
		boolean authenticated = connection.authenticateWithPassword(username,
				password);
		if (!authenticated)
		{
			throw new IOException("SSH authentication failed for user: "
					+ username);
		}
		Session session = connection.openSession();
		// The pseudo-terminal is requested before the shell starts; the session's stdout is read
		// as input and its stdin written as output.
		session.requestDumbPTY();
		session.startShell();
		setStreams(session.getStdout(), session.getStdin());
	}

	public void connectSSH2(String hostname, String username, String password)
			throws IOException
	{
		connectSSH2(hostname, 22, username, password);
	}

	/**
	 * spawn a shell and feed it / receive from it
	 */
	public Process spawnShell() throws IOException
	{
		if (logStream != null)
		{
			logStream.println("<spawnShell/>");
		}
		Process p = Executor.getSystemShell();
		attachToProcess(p);
		return p;
	}
	
	/**
	 * spawn the second system shell and feed it / receive from it
	 */
	public Process spawnShell2() throws IOException
	{
		if (logStream != null)
		{
			logStream.println("<spawnShell2/>");
		}
		Process p = Executor.getSystemShell2();
		attachToProcess(p);
		return p;
	}

	public Process spawn(String command) throws IOException
	{
		Process p = Executor.exec(command);
		attachToProcess(p);
		return p;
	}

	public Process spawn(String command, String[] envp) throws IOException
	{
		Process p = Executor.exec(command, envp);
		attachToProcess(p);
		return p;
	}

	/**
	 * pipes System.in to the connected output and the connected input to
	 * System.out on background threads
	 */
	public void interact()
	{
		// Both copiers run on their own threads and this returns at once.
		inputThread = new StreamThread(System.in, outputStream);
		outputThread = new StreamThread(inputStream, System.out);
		inputThread.start();
		outputThread.start();
	}

	public void setFilteringControlCharacters(boolean filteringControlCharacters)
	{
		this.filteringControlCharacters = filteringControlCharacters;
	}

	public boolean isFilteringControlCharacters()
	{
		return this.filteringControlCharacters;
	}

	public void setEndOfLine(String eol)
	{
		endOfLine = eol;
	}

	public String getEndOfLine()
	{
		return endOfLine;
	}

	public void setLogWriter(PrintWriter writer)
	{
		this.logStream = writer;
		if (writer != null)
		{
			// logBuffer exists only once a non-null writer is set; the log methods test logStream
			// before locking logBuffer.
			logBuffer = new StringBuffer(2000);
		}
	}

	/**
	 * <p>
	 * setStreams() - connect streams so that we can do I/O
	 * </p>
	 * 
	 * @param input
	 *            an input stream, such as stdin, or the stdOut of a process
	 * @param output
	 *            an output stream, such as stdout, or the stdIn of a process
	 */
	public void setStreams(InputStream input, OutputStream output)
	{
		// Replaces the reader and writer; earlier streams are not closed here. The writer uses the
		// platform default charset.
		this.inputStream = input;
		this.outputStream = output;
		if (input instanceof NonblockingInputStream)
		{
			this.in = new NonblockingReader((NonblockingInputStream) input);
		}
		else
		{
			this.in = new NonblockingReader(new NonblockingInputStream(input));
		}

		this.out = new OutputStreamWriter(output);
	}

	/**
	 * <p>
	 * Uses the streams of an already connected socket.
	 * </p>
	 * 
	 * @param socket
	 *            The socket object to wrap SendExpect functionality around.
	 */
	public void setSocket(Socket socket) throws IOException
	{
		this.socket = socket;
		setStreams(socket.getInputStream(), socket.getOutputStream());
	}

	public InputStream getInputStream()
	{
		return this.inputStream;
	}

	public OutputStream getOutputStream()
	{
		return this.outputStream;
	}

	public int available() throws IOException
	{
		if (in == null)
		{
			// -1 means no input is connected yet.
			return -1;
		}
		return in.available();
	}

	private void logSend(String message)
	{
		if (logStream != null)
		{
			// logBuffer is shared by all log methods, so it is built and printed under its lock.
			synchronized (logBuffer)
			{
				logBuffer.setLength(0);
				logBuffer.append("\n<send");
				logBuffer.append(" time=" + new Date());
				logBuffer.append(">\n  ");
				logBuffer.append(message);
				logBuffer.append("</send>\n");
				logStream.print(logBuffer.toString());
				logStream.flush();
				if (statusListener != null)
				{
					try
					{
						statusListener.sendStatusMessage(logBuffer.toString());
					}
					catch (Exception e)
					{
						Log.error(e, "Error sending log msg to StatusListener");
					}
				}
			}
		}
	}

	private void logGot()
	{
		if (logStream != null)
		{
			synchronized (logBuffer)
			{
				logBuffer.setLength(0);
				logBuffer.append("</got>\n");
				logStream.print(logBuffer.toString());
				logStream.flush();
				if (statusListener != null)
				{
					try
					{
						// Flushes any partial line left by log(char) before the closing tag, so
						// the listener also gets output that had no line end.
						if (gotBuffer.length() > 0)
						{
							statusListener.sendStatusMessage(gotBuffer
									.toString());
							gotBuffer.setLength(0);
						}
						statusListener.sendStatusMessage(logBuffer.toString());
					}
					catch (Exception e)
					{
						Log.error(e, "Error sending log msg to StatusListener");
					}
				}
			}
		}
	}

	private StringBuffer gotBuffer = new StringBuffer();

	private void log(char c)
	{
		if (logStream != null)
		{
			logStream.print(c);
			logStream.flush();
			if (statusListener != null)
			{
				// The listener gets received output a line at a time; the CR or LF itself is not
				// sent, and the line is cleared even if the listener throws.
				if (c == '\n' || c == '\r')
				{
					try
					{
						if (gotBuffer.length() > 0)
						{
							statusListener.sendStatusMessage(gotBuffer
									.toString());
						}
					}
					catch (Exception e)
					{
						Log.error(e, "Error sending log msg to StatusListener");
					}
					finally
					{
						gotBuffer.setLength(0);
					}
				}
				else
				{
					gotBuffer.append(c);
				}
			}
		}
	}

	public void log(String s)
	{
		if (logStream != null)
		{
			logStream.print(s);
			logStream.flush();
			if (statusListener != null)
			{
				try
				{
					statusListener.sendStatusMessage(s);
				}
				catch (Exception e)
				{
					Log.error(e, "Error sending log msg to StatusListener");
				}
			}
		}
	}

	public void logln(String s)
	{
		log(s + "\n");
	}

	private StringBuffer logBuffer;
	private void logExpect(Expected[] expected, long timeout)
	{
		if (logStream == null)
		{
			return;
		}

		synchronized (logBuffer)
		{
			logBuffer.setLength(0);
			logBuffer.append("\n<expect ");
			logBuffer.append("time=\"").append(new Date()).append("\"");
			if (redirect != null)
			{
				logBuffer.append(" redirectingToFile=\"true\"");
			}
			// NO_TIMEOUT is left out of the log.
			if (timeout != NO_TIMEOUT)
			{
				logBuffer.append(" timeoutMillis=" + timeout);
			}
			logBuffer.append(">\n");
			for (int i = 0; i < expected.length; i++)
			{
				Expected ex = expected[i];
				logBuffer.append("  <item>\n    ").append(ex).append(
						"\n  </item>\n");
			}
			logBuffer.append("</expect>\n");
			// The got element stays open; received characters are logged after it and logGot()
			// closes it.
			logBuffer.append("<got");
			if (redirect != null)
			{
				logBuffer.append(" redirectingToFile=\"true\"");
			}
			logBuffer.append(" time=\"").append(new Date()).append("\"");
			logBuffer.append(">");
			logStream.print(logBuffer.toString());
			logStream.flush();
			if (statusListener != null)
			{
				try
				{
					statusListener.sendStatusMessage(logBuffer.toString());
				}
				catch (Exception e)
				{
					Log.error(e, "Error sending log msg to StatusListener");
				}
			}
		}
	}

	public void send(String text) throws IOException
	{
		if (out != null)
		{
			out.write(text);
			out.flush();
			logSend(text);
		}
	}

	public void send(char c) throws IOException
	{
		if (out != null)
		{
			out.write(c);
			out.flush();
			logSend("" + c);
		}
	}

	public void sendEOF() throws IOException
	{
		/*
		 * sending ASCII EOT ("end of transmission")
		 */
		send((char) 0x04);
	}

	public void sendSOH() throws IOException
	{
		/*
		 * sending ASCII STX (CTRL-B)
		 */
		send((char) 0x02);
	}

	public void sendTelnetBreak() throws IOException
	{
		log("<send>TELNET BRK</send>");
		// Raw Telnet IAC BRK bytes, written straight to the byte stream rather than the writer;
		// send() flushes the writer every time, so no buffered text can come out after them.
		outputStream.write(new byte[] { (byte) 255, (byte) 243 });
		outputStream.flush();
	}

	public void sendPrivate(String text) throws IOException
	{
		out.write(text);
		out.flush();
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			// The log shows one asterisk per character, e.g. "secret" is logged as "******".
			sb.append("*");
		}
		logSend(sb.toString());
	}

	public void sendln(String text) throws IOException
	{
		send(text);
		send(this.endOfLine);
	}

	public void sendln() throws IOException
	{
		send(endOfLine);
	}

	public void sendlnPrivate(String text) throws IOException
	{
		sendPrivate(text);
		send(endOfLine);
	}

	public String expect(String text, OutputStream redirectIn)
			throws IOException
	{
		return expect(text, NO_TIMEOUT, redirectIn);
	}

	public String expect(String text) throws IOException
	{
		return expect(text, NO_TIMEOUT);
	}

	public String expect(String text, long timeout, OutputStream redirectIn)
			throws IOException
	{
		try
		{
			// Exceptions other than IOException, such as one thrown by a pattern's fire(), become
			// an IOException carrying only the message.
			return expect(new Expected[]
			{ new Expected(text) }, timeout, redirectIn);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public String expect(String text, long timeout) throws IOException
	{
		try
		{
			return expect(new Expected[]
			{ new Expected(text) }, timeout);
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Here such exceptions become a RuntimeException instead.
			throw new RuntimeException("expect: Internal error:" + e);
		}
	}

	public int getMatchedIndex()
	{
		return matchedIndex;
	}

	/**
	 * <pre>
	 * Like expect but a one-step send and wait...
	 * The send string is sent at the beginning
	 * of each polling call to expect.
	 * 
	 * Each round is equivalent to the following:
	 * send(sendString);
	 * expect(expectString, pollIntervalMillis);
	 * 
	 * and shouldn't be used except as a utility in scripts
	 * </pre>
	 * 
	 * @param pollIntervalMillis
	 *            how long to wait for each expect check
	 * @param pollTotalMillis
	 *            total time to keep starting new polling rounds; a Timeout
	 *            is thrown once it has passed without a match
	 */
	public String poll(String sendString, String expectString,
			long pollIntervalMillis, long pollTotalMillis) throws Timeout,
			IOException
	{
		// A round starts only while the deadline has not passed, so the last round can run up to
		// pollIntervalMillis past it; a total of zero or less sends nothing and throws at once.
		// The send string is repeated every round, and an IOException ends polling.
		long start = System.currentTimeMillis();
		long finish = start + pollTotalMillis;
		while (System.currentTimeMillis() < finish)
		{
			if (sendString != null)
			{
				send(sendString);
			}
			try
			{
				String ret = expect(expectString, pollIntervalMillis);
				return ret;
			}
			catch (Timeout timeout)
			{}
		}
		throw new Timeout("Polling for: " + expectString);
	}

	public String pollEOL(String expectString, long pollIntervalMillis,
			long pollTotalMillis) throws Timeout, IOException
	{
		return poll(getEndOfLine(), expectString, pollIntervalMillis,
				pollTotalMillis);
	}

	public String poll(String sendString, Expected[] expected,
			long pollIntervalMillis, long pollTotalMillis) throws Exception
	{
		// Same rounds as the string form, but any exception other than Timeout, including one
		// fired by a pattern, ends polling.
		long start = System.currentTimeMillis();
		long finish = start + pollTotalMillis;
		while (System.currentTimeMillis() < finish)
		{
			if (sendString != null)
			{
				send(sendString);
			}
			try
			{
				String ret = expect(expected, pollIntervalMillis);
				return ret;
			}
			catch (Timeout timeout)
			{}
		}
		throw new Timeout("Polling failed");
	}

	public String pollEOL(Expected[] expected, long pollIntervalMillis,
			long pollTotalMillis) throws Exception
	{
		return poll(getEndOfLine(), expected, pollIntervalMillis,
				pollTotalMillis);
	}

	public String expect(Expected[] expected, long timeout,
			OutputStream redirectIn) throws IOException, Exception
	{
		// The redirect holds only for this call and is cleared even if expect throws.
		this.redirect = redirectIn;
		try
		{
			return expect(expected, timeout);
		}
		finally
		{
			this.redirect = null;
		}
	}

	public String expect(String[] strings, long timeout) throws IOException
	{
		Expected[] expected = new Expected[strings.length];

		for (int i = 0; i < strings.length; i++)
		{
			expected[i] = new Expected(strings[i]);
		}
		try
		{
			// Any failure, including a timeout, is logged and turned into an empty string result.
			return expect(expected, timeout);

		}
		catch (Exception e)
		{
			Log.error(e);
		}
		return "";
	}

	/**
	 * <p>
	 * expect(expected, timeout) - input stream scanner
	 * </p>
	 * <p>
	 * Expect method waits until any one of the Expected objects matches on the
	 * connected input stream. Failure to find a match before the timeout
	 * period throws a Timeout.
	 * </p>
	 * 
	 * @param expected
	 *            that we're looking for
	 * @param timeout
	 *            how long to wait in milliseconds
	 * 
	 * @exception java.lang.Exception
	 *                thrown if the expect has an embedded exception object and
	 *                that object is triggered, or Timeout if we don't see the
	 *                thing from expected within the timeout period. An
	 *                IOException is thrown at the end of the input stream
	 * 
	 * @return The received characters when there is no redirect being
	 *         performed against the receiving stream, otherwise the matched
	 *         string; null if no input is connected.
	 */
	public String expect(Expected[] expected, long timeout) throws IOException,
			Exception
	{

		logExpect(expected, timeout);
		// Stays -1 unless a pattern completes, so after a Timeout getMatchedIndex() reports no
		// match.
		this.matchedIndex = -1;
		ByteArrayOutputStream response = null;
		String ret = null;
		try
		{
			response = new ByteArrayOutputStream();
			char lastChar = 0x00;
			// create char arrays from expected strings
			char[][] chars = new char[expected.length][];
			for (int i = 0; i < expected.length; i++)
			{
				chars[i] = expected[i].getChars();
			}

			// pointers into the above strings
			int[] at = new int[expected.length];
			// until an expected string completes:
			while (true)
			{
				// see if we're at the end of any expected
				for (int i = 0; i < expected.length; i++)
				{
					// Completion is checked before reading, so a pattern with no characters
					// matches without reading anything.
					if (at[i] >= chars[i].length)
					{
						if (redirect == null)
						{
							ret = response.toString("8859_1");
						}
						else
						{
							// When redirecting, received text went to the redirect stream, so the
							// completed pattern, after escape conversion, is returned instead.
							ret = new String(chars[i]);
						}
						// Set before fire(), so the index is still readable when the pattern's
						// exception is thrown.
						this.matchedIndex = i;

						expected[i].fire(); // fire the expected's runnable
						return ret;
					}
				}
				if (in == null)
				{
					return null;
				}
				// The full timeout is passed to every read, so the wait restarts with each
				// character received rather than covering the whole call.
				int c = in.read(timeout);
				// With filtering on, only printable ASCII, newline, tab and 0x06 are logged,
				// recorded or matched; everything else is skipped as if never received.
				if (!filteringControlCharacters
						|| (c >= 32 && c <= 126) || c == '\n'
						|| c == '\t' || c == 0x6)
				{
					if (redirect == null)
					{
						log((char) c);
						response.write(c);
					}
					else
					{
						redirect.write(c);
					}
					// With filtering off, -1 or 255 ends the expect with an IOException, after the
					// value has already been logged or redirected.
					if (c == -1 || c == 255)
					{
						throw new IOException("End of stream in expect");
					}
					for (int i = 0; i < expected.length; i++)
					{
						// Each pattern keeps its own position. On a mismatch it goes back to the
						// longest pattern prefix ending at this character (0 if none) unless the
						// character repeats the previous one; e.g. pattern "ab" on
						// input "aab": 'a' gives 1, the second 'a' keeps 1, 'b' gives 2 and
						// matches.
						if (chars[i][at[i]] == (char) c)
						{
							at[i]++;
						}
						else if (lastChar != (char) c)
						{ // no match, back to
							// the longest prefix of that
							// string that still fits
							at[i] = restartPosition(chars[i], at[i], (char) c);
						}
					}
					lastChar = (char) c;
				}
			}
		}
		catch (Timeout t)
		{
			log("\n<timeout time=\"" + new Date() + "\"/>\n");
			if (response != null)
			{
				ret = response.toString("8859_1");
				// The Timeout carries everything received so far.
				t.dataReceived = ret;
			}
			throw t;
		}
		finally
		{
			// Always closes the got element opened by logExpect.
			logGot();
		}
	}

	/**
	 * Length of the longest prefix of pattern that ends the first matched
	 * pattern characters followed by c.
	 */
	private static int restartPosition(char[] pattern, int matched, char c)
	{
		for (int k = matched; k > 0; k--)
		{
			if (pattern[k - 1] != c)
			{
				continue;
			}
			int j = 0;
			while (j < k - 1 && pattern[j] == pattern[matched - k + 1 + j])
			{
				j++;
			}
			if (j == k - 1)
			{
				return k;
			}
		}
		return 0;
	}

	/**
	 * drains an unknown quantity of stuff -- useful when one can't determine
	 * how many lines of output we should ignore
	 * 
	 * @param timeout
	 *            like expect
	 */
	public String drain(long timeout) throws IOException
	{
		log("<drain timeoutMillis=" + timeout + ">");
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		try
		{
			if (in == null)
			{
				return response.toString("8859_1");
			}
			// A negative available() or timeout returns an empty result without reading.
			if (in.available() < 0)
			{
				return response.toString("8859_1");
			}
			if (timeout < 0)
			{
				return response.toString("8859_1");
			}
			// Reads stop once the deadline passes, but each read may wait the full timeout, so a
			// drain can last up to about twice the timeout.
			long timeoutTime = System.currentTimeMillis() + timeout;
			while (true)
			{
				long remainingTime = timeoutTime - System.currentTimeMillis();
				if (remainingTime <= 0)
				{
					break;
				}
				if (in == null)
				{
					return response.toString("8859_1");
				}
				int c = in.read(timeout);
				// -1 or 255 ends the drain with what was read; this is checked before filtering.
				if (c == -1 || c == 255)
				{
					return response.toString("8859_1");
				}
				if (!filteringControlCharacters
						|| (c >= 32 && c <= 126) || c == '\n'
						|| c == '\t')
				{
					log((char) c);
					response.write(c);
				}
			}
		}
		catch (Timeout timeoutException)
		{}
		catch (IOException e)
		{}
		finally
		{
			log("</drain>\n");
		}
		return response.toString("8859_1");
	}

	public static class Result
	{
		public int matchedIndex;
		public String matched;
		public String received;
	}

	public static class Expected
	{
		char[] chars;
		String text;
		Runnable runnable;
		Exception exception;

		public Expected(String text)
		{
			// Escapes are converted once here; toString() still shows the text as given.
			this.chars = StringUtil.convertEscapes(text).toCharArray();
			this.text = text;
		}

		public Expected(String text, Runnable runnable)
		{
			this(text);
			this.runnable = runnable;
		}

		public Expected(String text, Exception exception)
		{
			this(text);
			this.exception = exception;
		}

		public char[] getChars()
		{
			return chars;
		}

		/** run the runnable if assigned, or throw the exception if not null */
		public void fire() throws Exception
		{
			// A runnable takes precedence, so an Expected holding both never throws its exception.
			if (this.runnable != null)
			{
				runnable.run();
			}
			else if (exception != null)
			{
				throw exception;
			}
		}

		public String toString()
		{
			return text;
		}
	}

	public void close()
	{
		// Close failures are ignored.
		try
		{
			if (this.redirect != null)
			{
				this.redirect.close();
			}
			if (telnetClient != null)
			{
				telnetClient.disconnect();
				return;
			}
			if (connection != null)
			{
				connection.close();
			}
			if (attachedProcess != null)
			{
				attachedProcess.destroy();
				attachedProcess = null;
			}
			if (socket != null)
			{
				socket.close();
			}
			if (in != null)
			{
				in.close();
			}
			if (in != null)
			{
				out.close();
			}
			statusListener = null;
		}
		catch (Exception e)
		{}
	}

	public static void main(String args[])
	{
		System.out
				.println("Test: send one, expect two, send three, expect four\nTimeout is ten seconds.");

		SendExpect se = new SendExpect(System.in, System.out);
		try
		{
			se.send("type passsword\n");

			se.send("three\n");
			se.expect("sword", 10000);
			se.expect("four", 10000);

		}
		catch (Timeout e)
		{
			System.out.println("Timeout occurred...");
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		System.exit(0);
		System.out
				.println("Test: send one, expect two or three or four\nThrow an exception on five\nTimeout is ten seconds.");
		try
		{
			se.send("one\n");
			se.expect(new Expected[]
			{ new Expected("two"), new Expected("three"),
					new Expected("four"),
					new Expected("five", new Exception("Five!")) }, 10000);

		}
		catch (Timeout e)
		{
			System.out.println("Timeout occurred...");
		}
		catch (IOException e)
		{
			System.out.println(e);
		}

		catch (Exception e)
		{
			System.out.println("Got exception: " + e);
		}

	}

	/**
	 * @param statusListener
	 *            The statusListener to set.
	 */
	public void setStatusListener(StatusListener statusListener)
	{
		this.statusListener = statusListener;
	}

	/**
	 * @return Returns the statusListener.
	 */
	public StatusListener getStatusListener()
	{
		return statusListener;
	}

	/**
	 * Is input echo'ed back by output?
	 */
	public boolean isInputEchoed()
	{
		return inputEchoed;
	}

	/**
	 * Is input echo'ed back by output?
	 */
	public void setInputEchoed(boolean inputEchoed)
	{
		this.inputEchoed = inputEchoed;
	}
}

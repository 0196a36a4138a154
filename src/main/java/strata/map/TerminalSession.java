package strata.map;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.common.Config;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.terminal.SendExpectException;
import strata.common.gui.terminal.SendExpectListener;
import strata.common.gui.terminal.TerminalListener;
import strata.common.gui.terminal.TerminalWin;
import strata.common.gui.terminal.TerminalXTerm;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.socket.RemoteSocket;
import strata.common.service.socket.SocketService;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class TerminalSession extends TerminalWin 
{
	public static final int SESSION_STOPPED = 0;

	PipedWriter writer;
	OutputStream out;
	String switchID;
	int port;
	boolean reverse;
	boolean scroll;
	Vector actionListeners;
	boolean capture = false;
	Writer captureFile;
	Object mapChannelLock;
	char lastCaptureChar;
	Thread seThread;
	private boolean killingStarted = false;
	
	public TerminalSession( final FrameworkAdapter fa, ParamSet ps ) 
	{
		super(fa,new TerminalXTerm(), ps.getBooleanParam("scroll"));
		switchID = ps.getParam("switch");
		port = ps.getIntParam("port");
		this.setProperty("rv",ps.getParam("reverse"));
		this.scroll = ps.getBooleanParam("scroll");
		if (scroll)
			this.setProperty("bs","DEL");
		String mapExec = (scroll ? "ncbmappt03 -s " : "ncbmappt01 ");
		String fullMapCommand = mapExec + switchID + ";exit";
		//optional script used to connect instead of the direct map socket
		final String connectScript = Config.getProperty("MAP_CONNECTION_SCRIPT", "");
		
		if (scroll && !connectScript.equals("")){
			termOptions[11] = true;
			termOptions[4] 	= true;
	    }


		final FrameworkAdapter ffa = fa;
		seThread = new Thread()
		{
			public void run() {
				setEcho(false);
				ffa.setWindowBusy(true);
				TerminalSession.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				ffa.setStatusText(startTerminalMsg);

				try 
				{
					if (connectScript.equals("")){ //connect directly through the map socket
						if (!startTerminal()) 
						{
							Framework.invokeSwingSafe(new Runnable() {
								public void run() {
									ffa.setStatusText(startTerminalErrorMsg);
									Display.message( new SystemMessage("MAP_TIMEOUT") );
									killSession();
								}
							});
							return;
						}
	
						try {
	
							ffa.setStatusText(initLoginMsg);
						
							doSendExpect(new String[][]{
									{ "", mapExec+ switchID+";exit\n" },
									{ "", "ECHO-ON" },
									{ "Enter User Name", "" }, 
								}, NumberUtil.getInt(Config.getProperty("socket.Telnet.timeout", "40000")));
						} catch (SendExpectException se) {
							if ( se.getID() == 0 ) //timeout
							{
								ffa.setStatusText(loginTimeoutMsg);
								Log.error(se,"C3CE00120-TimeOut Occurred during SendExpect");
								killSession(new SystemMessage("MAP_TIMEOUT"));
							}
							else if ( se.getID() == 2 ) //end of stream
							{
								ffa.setStatusText(endOfStreamMsg);
							}
							else 
							{
								ffa.setStatusText(unknownErrorMsg);
								Log.error(se,"C3CE00121-Unknown Error occurred during Send/Expect");
							}
						} 
					}
					else //connect through the configured script
					{
						Log.info("Connecting to MapPassThru with script: " + connectScript);
						ffa.setStatusText("Connecting to MapPassThru with script: " + connectScript);
						try {
							String userID = JOptionPane.showInputDialog(Framework.getC3C(), "Please enter Map UserName");
							if (userID==null || userID.equals("")){
								return;
							}
							String password = JOptionPane.showInputDialog(Framework.getC3C(), "Please enter Map Password");
							setEcho(true);
							runScript(connectScript, fullMapCommand, userID, password);
						} catch (IOException e) {
							Log.error(e, "Exception running Script to connect to MapPassThru");
						}
					}
				} finally 
				{
					TerminalSession.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					ffa.clearStatusBar();
				}
			
			}
		};

		seThread.start();

	}

	boolean startTerminal() 
	{
		try 
		{

			SocketService socketService = (SocketService) StrataClient.getService("Socket");
			RemoteSocket socket = socketService.getMapSocket();
			InputStream in = socket.getInputStream();
			this.out = socket.getOutputStream();

			addTerminalListener(new MyTerminalListener(out));
	
			Thread t = new Thread(new OutputListener(in));
			t.setPriority(Thread.NORM_PRIORITY + 1);
			t.start();
			return true;
		} catch (IOException e) {
			Log.error(e);
			return false;
		} catch (ServiceException e) {
			Log.error(e);
			return false;
		} catch (Exception ex){
			Log.error(ex, "C3CE00122-General Error starting Map Terminal");
			return false;
		}
	}

	//takes File with pairs of strings, one on each line.  Each line is either a send or expect line
	//format: {send} sendString
	//format: {expect} expectString
	//empty lines are skipped.  The chat runs on a separate Thread, which logs its own errors.
	public void doSendExpect( final File file ) throws SendExpectException
	{
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));
			int k=0;
			String line;

			while ( (line=reader.readLine()) != null )
			{
				if (line.length() == 0)
					continue;
				k++;
			}

			String[][] pairs = new String[k][2];

			int i=0;
			reader.close();
			reader = new BufferedReader(new FileReader(file));
			while ( (line=reader.readLine()) != null )
			{
				int index = -1;
				if (line.length() == 0)
					continue;

				if ((index=line.indexOf("{send}")) != -1)
				{
					pairs[i][0]="";
					pairs[i][1]=line.substring(index + 6) + "\n";
				}
				else if ( ( index=line.indexOf("{expect}")) != -1 )
				 	
				{
					pairs[i][0] = line.substring(index + 8);
					pairs[i][1] = "";
				}
				else
				{
					throw new SendExpectException("line doesn't appear to be a send or expect: " + line,3);
				}
				i++;
			}

			final String[][] fpairs = pairs;
			seThread = new Thread()
			{

				public void run() 
				{
					try {
						doSendExpect ( fpairs );
					} catch (SendExpectException se) {
						if ( se.getID() == 0 ) //timeout
						{
							Log.error(se,"C3CE00123-TimeOut Occurred during SendExpect Chat: " + se.getToken());
						}
						else if ( se.getID() == 2 ) //end of stream
						{
							Log.error(se,"C3CE00124-End of Stream Detected During SendExpect Chat");
							killSession();
						}
						else 
						{
							Log.error(se,"C3CE00125-Unknown Error occured during SendExpect");
						}

					} 
				}
			};
			seThread.start();
	
		}catch (SendExpectException se){
			throw se;
		}catch (Exception e){
			Log.error(e,"C3CE00126-Error parsing SendExpect Input File");
		} finally {
			if (reader != null)
				try { reader.close(); } catch (IOException e) {}
		}
	}

	//takes a two dimensional String array.  pairs[i][0] is string to be expected,
	//pairs[i][1] is string to be sent back after expectation is satisfied.  A null
	//string ends the processing; "ECHO-ON"/"ECHO-OFF" switch the echo instead.
	public void doSendExpect( String[][] pairs ) throws SendExpectException 
	{
		doSendExpect(pairs, 30000);
	}
	public void doSendExpect( String[][] sendExpectPairs, int expectTimeout ) throws SendExpectException
	{

		PipedReader reader = null;
		String[][] pairs = sendExpectPairs;
		int timeout = expectTimeout;

		try 
		{

			writer = new PipedWriter();
			reader = new PipedReader(writer);

		} catch (IOException e1) {}
		try 
		{

			SendExpectListener se = new SendExpectListener(reader, out);
	
			for (int i=0;i<pairs.length;  i++ )
			{
				if ((pairs[i][0] == null) || (pairs[i][1] == null)){
					break;
				}
				for (int j=0; j<2; j++ )
				{
					if (pairs[i][j].equals("ECHO-OFF")) 
					{
						Framework.invokeSwingSafe(new Runnable() {
							public void run() {
								setEcho(false);
							}
						});
					} 
					else if (pairs[i][j].equals("ECHO-ON")) 
					{
						Framework.invokeSwingSafe(new Runnable() {
							public void run() {
								setEcho(true);
							}
						});
					} 
					else if ( j==0 ) 
						se.expect(pairs[i][0], timeout);
					else if ( j==1 ) 
						se.send(pairs[i][1]);
				}
			}
		} catch (SendExpectException se) {
			throw se;
		} finally {
			writer = null;
		}
	}
		
	class MyTerminalListener implements TerminalListener
	{
		OutputStream out;
		String selection;
		boolean selectionAvailable;

		public MyTerminalListener( OutputStream out) {
			this.out = out;
			}

		char lastOutputChar;
		public void typedChar(char c) throws IOException {
			if (out != null) {
				if (c == '\u0004') //Control-D
				{
					Log.debug("C3CD00003-caught a CNTL D");
					out.write(c);
					out.flush();
					killSession();
				} else if (lastOutputChar == '\n' && c == '\r'){
					//a CR directly after an LF is not sent
					System.out.println("auto strip of char: " + c);
				} else {

					if (c==-1)
					{
						System.out.println("Writing -1 to out stream");
					}

					out.write(c);
					out.flush();

				}
				lastOutputChar = c;
			}
		}
	
		public void sendBytes(byte[] bytes) throws IOException {
			out.write(bytes);
			out.flush();
		}
	
		public void signalWindowChanged(int rows, int cols, int width, int height) {
			System.out.println(
				"Window changed: (" + rows + ", " + cols +
					", " + width + ", " + height);
		}
	
		public void setSelection(String selection) {
			this.selection = selection;
		}
	
		public String getSelection() {
			return selection;
		}
	
		public void selectionAvailable(boolean val) {
			selectionAvailable = val;
		}
	
	}

	public Collection getActionListeners(){
		if ( actionListeners == null )
			actionListeners = new Vector();
		return actionListeners;
	}

	public void addActionListener(ActionListener listener){
		if ( actionListeners == null )
			actionListeners = new Vector();

		if (listener != null)
			actionListeners.add( listener );
	}

	public void removeActionListener(ActionListener listener){
		if ( actionListeners != null && listener != null )
			actionListeners.remove( listener );
	}
	
	private class OutputListener implements Runnable {
	
		InputStream in;
		byte[] buffer = new byte[256];
	
		public OutputListener(InputStream in) {
			this.in = in;
		}
	
		public void run() 
		{
			try 
			{
				int c;
				while( (c=in.read(buffer)) != -1)
				{
   					final char[] chars = new char[c];
					for (int i=0;i<c; i++ )
					{
						chars[i] = (char)(buffer[i] & 0xFF);
					}

					Framework.invokeSwingSafe(new Runnable()
					{
						public void run()
						{
							try {
								TerminalSession.this.write(chars,0,chars.length);
								if (writer != null)
									writer.write(chars,0,chars.length);
							} catch (Exception e) {}
						}
					});
				}
				// the socket's end (RemoteSocket closes the stream) ends the session as its failure does
				killSession(new SystemMessage("MAP_TIMEOUT"));
			} catch (IOException e) {
				killSession(new SystemMessage("MAP_TIMEOUT"));	
	    		Log.info("C3CI00010-Terminal Session Socket Ended");
			} catch (Exception e) {}
		}
	}
	public void killSession(SystemMessage message)
	{
		if (killingStarted) 
			return;
		final SystemMessage sm = message;
		Framework.invokeSwingSafe(new Runnable()
		{
			public void run()
			{
				if (sm != null)
					Display.message( sm );
				killSession();
			}
		});
	}
	public void killSession()
	{
		if (killingStarted) 		
			return;
		killingStarted = true;
		Log.debug("C3CD00004-Enter TerminalSession.killSession");
		capture = false;
		if (captureFile != null)
			try {
				captureFile.flush();
				captureFile.close();
				captureFile=null;
			} catch (IOException e) {}

		if (Thread.currentThread() != seThread
				&& seThread != null) {
			seThread.interrupt();
			seThread = null;
			Log.debug("C3CD00005-SendExpect Thread Killed");
		}
		Iterator iter = getActionListeners().iterator();
		while (iter.hasNext()) {
			ActionListener al = (ActionListener) iter.next();

			al.actionPerformed(
				new java.awt.event.ActionEvent(
					this,
					0,
					"STOP"));
		}
		Log.debug("C3CD00006-TerminalSession.killSession exiting");
	}

	public synchronized void write(char c)
	{
		super.write(c);
		if ((capture) && (getEcho()))
		{
			try {
				if ( (captureFile != null) && c != 0) //null char
				{
					if ((c == 13) && (lastCaptureChar == 10)) //prevent duplicate CR/LF
					{
					}
					else if (!Character.isIdentifierIgnorable(c) || !willCharPrintJunk(c)) 
					{				
						captureFile.write(c);
						captureFile.flush();
					}
					lastCaptureChar = c;
				}
			} catch ( IOException ioe ){
				Log.error(ioe,"C3CE00127-Error writing to Capture File");
			}
		}
	}
	
    //true for control and non-ASCII characters other than CR and LF
    private boolean willCharPrintJunk(char c)
    {
      if ((c == 13) || (c == 10))
        return false;  //CR LF
      else if ((c < 32) || (c > 126))
        return true;
        
      return false;
    }

	public void setCaptureFile(Writer w){
		this.captureFile = w;
	}

	public void setCapture(boolean b){
		capture = b;
		if (!b && captureFile != null)
			try {captureFile.close(); captureFile = null;} catch (IOException e ) {}
	}

	public boolean getCapture(){
		return capture;
	}
	/**
	 * returns currently 'visible' screen.  this function first copies the visible portion, adjusting for scroll feature,
	 * and returns this array.
	 **/
	public char[][] getScreen(){
		char[][] visScreen = new char[rows()][];
		for (int r = 0; r < rows(); r++)
			visScreen[r] = screen[visTop + r].clone();
		return visScreen;
	}

	/**
	 * sets object to be used to control access to terminal channel so as not to allow multiple accessors
	 **/
	public void setMapChannelLock(Object o){
		mapChannelLock = o;
	}

	/**
	 * gets lock associated with this session, if one was set.
	 **/
	public Object getMapChannelLock(){
		return mapChannelLock;
	}

	/**
	 * Connects to the MAP switch through the given script instead of the direct map socket,
	 * passing it the command and the user's credentials.
	 * @throws IOException
	 */
	protected void runScript(String scriptName, String command, String userID, String password) throws IOException{
		try 
		{

			SocketService socketService = (SocketService) StrataClient.getService("Socket");
			RemoteSocket socket = socketService.getSocketWithScript(scriptName, command, userID, password);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			this.out = new BufferedOutputStream(socket.getOutputStream());

			addTerminalListener(new MyTerminalListener(out));
	
			Thread t = new Thread(new OutputListener(in));
			t.setPriority(Thread.NORM_PRIORITY + 1);
			t.start();
		} catch (Exception ex){
			Log.error(ex, "C3CE00122-General Error starting Map Terminal");
		}
	}
	
	private static final String startTerminalMsg = ResourceManager.getString(TerminalSession.class, "startTerminalMsg");
	private static final String startTerminalErrorMsg = ResourceManager.getString(TerminalSession.class, "startTerminalErrorMsg");
	private static final String initLoginMsg = ResourceManager.getString(TerminalSession.class, "initLoginMsg");
	private static final String loginTimeoutMsg = ResourceManager.getString(TerminalSession.class, "loginTimeoutMsg");
	private static final String endOfStreamMsg = ResourceManager.getString(TerminalSession.class, "endOfStreamMsg");
	private static final String unknownErrorMsg = ResourceManager.getString(TerminalSession.class, "unknownErrorMsg");
}

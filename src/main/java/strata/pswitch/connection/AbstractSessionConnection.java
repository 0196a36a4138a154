/*
 * Drives a session with a switch through a SendExpect console. setConnectionBO reads the
 * connection's properties, initializeLogging opens a size-limited per-connection log, and connect
 * runs a BeanShell connect script and then calls login. That script is given the console, this
 * connection and every connection property. The send, expect and spawn methods delegate to the
 * shared console, and expect calls without a timeout use responseMillis. A shared non-daemon Timer
 * watches each script run and first interrupts, then stops, a thread whose script runs too long.
 * State changes follow a fixed table among closed, connected, defunct and open, and log lines go
 * both to the log file and to any status listener.
 */
package strata.pswitch.connection;

import bsh.EvalError;
import bsh.TargetError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import strata.common.Config;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.socket.RemoteSocket;
import strata.common.service.socket.SocketService;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.FileUtil;
import strata.util.PropertiesMatchable;
import strata.util.Property;
import strata.util.PropertyUtil;
import strata.util.SendExpect;
import strata.util.SizedFileWriter;
import strata.util.Timeout;
import strata.util.Unimplemented;

/**
 * This class manages the communication with a switch. It has a SendExpect
 * object which encapsulates the commands to communicate with the device.
 */

public abstract class AbstractSessionConnection 
  implements SessionConnectionDecorator, PropertiesMatchable {

  /**
   * Fallback of 20 seconds passed to PropertyUtil for responseMillis, the wait used by every
   * expect call made without a timeout.
   */
  public final static int DEFAULT_RESPONSE_MILLIS = 20000;
  /**
   * Fallback of 90 seconds passed to PropertyUtil for loginTimeoutMillis.
   */
  public final static int DEFAULT_LOGIN_TIMEOUT_MILLIS = 90000;

  /**
   * Log size in bytes, kept when maxLogSize does not parse as an integer.
   */
  public final static int defaultSize = 5000000;

  public static final String PROPERTY_ENDOFLINE = "endOfLine";
   
  private static Timer timer;
  static {
    // Create this so that Timer threads are not Daemons.
    timer = new Timer();
  }
  /**
   * Source of every property this class reads; setConnectionBO sets it and must run before the
   * property getters, connect or initializeLogging.
   */
  protected SwitchConnectionBO connectionDef;
  protected boolean keepAlive = false;
  protected String connectScriptName;
  /**
   * Created only when a connect script name is configured, or on demand by connect(String,
   * boolean); runScript needs it to be set.
   */
  protected bsh.Interpreter bsh;  // BeanShell interpreter
  protected String account;
  protected String password;
  protected String prompt;
  protected long responseMillis;
  protected long inactiveDisconnectMillis;
  protected long tickleMillis;
  protected long loginTimeoutMillis;
  protected boolean isConnected= false;
  /**
   * True exactly when the account property is non-empty.
   */
  protected boolean authenticationRequired;
  protected SendExpect switchConsole = new SendExpect();
  /**
   * Starts at 0 (closed) and is changed only through setState, which checks each change against
   * validStateChange.
   */
  protected int state = 0;
  protected boolean isEnabled;
  protected StatusListener statusListener;
  private PrintWriter logStream;

  public void setConnectionBO(SwitchConnectionBO bo) {
    if (Config.debugging) {
      Log.debug("*** Connection: " + bo.getName() + "\n" + bo.dumpProperties("   "));
    }
    this.connectionDef = bo;
    connectScriptName = getPropertyValue("connectScriptName");
    // An empty script name leaves bsh null, and connect() then fails with an IOException before
    // any script is run.
    if (connectScriptName.length() > 0) {
      bsh = new bsh.Interpreter();
    }
    account = getPropertyValue("account");
    authenticationRequired = account.length() > 0;
    password = getPropertyValue("password");
    responseMillis = PropertyUtil.getIntValue(connectionDef,"responseMillis",DEFAULT_RESPONSE_MILLIS);
    inactiveDisconnectMillis = getIntPropertyValue("inactiveDisconnectMillis", -1);
    tickleMillis = getIntPropertyValue("tickleMillis",-1);
    loginTimeoutMillis = PropertyUtil.getIntValue(connectionDef,"loginTimeoutMillis",DEFAULT_LOGIN_TIMEOUT_MILLIS);
    isEnabled = bo.isEnabled();

    // Only the exact value "Y" turns keepAlive on; "y" or "yes" leave it false.
    String pool = getPropertyValue("keepAlive");
    if(pool.equals("Y")) keepAlive = true;
    
  }

  /**
   * When non-zero, getName appends it to the name so that several instances of one connection
   * definition get distinct names and log files.
   */
  private int instanceIndex = 0;
  public void setInstanceIndex(int instanceIndex) {
    this.instanceIndex = instanceIndex;
  }
  public void initializeLogging() {
    String basePath = Config.getProperty("logDirectory", "/workspace/log") +
        "/connections/";
    try {
      // Example: switch SW1, connection "Main Port" and user ops give SW1_Main_Port_ops.log under
      // the connections folder, since getName's spaces become underscores.
      String logFileName = basePath + getSwitchID() + "_" +
          getName().replace(' ', '_') + "_" + System.getProperty("user.name") +
          ".log";
      long size = -1;
      String msiz = getPropertyValue("maxLogSize");
      size = defaultSize;
      // maxLogSize is in kilobytes, so "2048" gives 2,097,152 bytes; an empty or non-numeric value
      // keeps the 5,000,000-byte default.
      try {
        size = Integer.parseInt(msiz) * 1024;
      }
      catch (NumberFormatException e) {
        Log.debug("Using default log size: " + logFileName);
      }
      // A negative maxLogSize gives a negative size, so no file is opened and logStream stays
      // null, which also silences logDated.
      if (size >= 0) {
        SizedFileWriter sfw = new SizedFileWriter(logFileName, size, 1, true);
        sfw.setAudit(true);
        sfw.setManifestDescription("Connection log for " + getSwitchID());

      	// Autoflushing writer, also handed to the console so that its session traffic lands in the
      	// same file as the dated lines.
      	logStream = new PrintWriter(sfw, true);
      	switchConsole.setLogWriter(logStream);
      	logDated("Connection Initialized");
      }
    }
    catch (IOException e) {
      Log.error(e);
    }
  }

  public boolean authenticationRequired() {
    return authenticationRequired;
  }

  /**
   * Watchdog that runScript schedules on the shared timer; it captures the thread that constructs
   * it, which is the thread running the script. When it fires, it closes the console and
   * interrupts that thread, then arms a second task. That task calls Thread.stop if the thread is
   * still alive after delayToStop, 10 seconds by default.
   */
  private class ThreadKiller extends TimerTask {
    Thread threadToKill = Thread.currentThread();
    TimerTask stopTask;
    boolean cancelled;
    long delayToInterrupt;
    long delayToStop;
    boolean threadKilled;
    ThreadKiller(long delayToInterrupt, long delayToStop) {
      this.delayToInterrupt = delayToInterrupt;
      this.delayToStop = delayToStop;
    }
    ThreadKiller(long delayToInterrupt) {
      this(delayToInterrupt, 10000);
    }
    /**
     * Synchronized with the block in run, so a cancel either keeps stopTask from ever being
     * scheduled or, once stopTask exists, cancels it instead of this already-fired task.
     */
    public synchronized boolean cancel() {
      cancelled = true;
      if (stopTask == null) {
        return super.cancel();
      } else {
        return stopTask.cancel();
      }
    }
    public void run() {
      // If cancel races with this run, this line is still written before the cancelled check
      // returns.
      logDated("Interrupting stuck script after " + delayToInterrupt +
               " millis.");
      synchronized (this) {
      if (cancelled) {
        return;
      }
      stopTask = new TimerTask() {
          public void run() {
            if (threadToKill.isAlive()) {
              logDated("Stopping stuck script. Would not interrupt after "
                       + delayToStop + " millis.");
              threadToKill.stop();
            }
          }
        };
      timer.schedule(stopTask, delayToStop);
      }
      // runScript reads this after the script fails and then reports the failure as a Timeout.
      threadKilled = true;
      try {
        // Closing the console first ends a script blocked in a read, which an interrupt alone may
        // not do; the finally still interrupts if close throws.
        if (switchConsole != null) switchConsole.close();
      } finally {
        threadToKill.interrupt();
      }
    }
  }

  /**
   * Run the named script from the etc script directory, such as the
   * one named by <code>getPropertyValue("connectScriptName")</code>.
   */
  protected void runScript(final String scriptName) throws IOException {
    Throwable t;
    // Three minutes unless connectScriptParms supplies stuckAfterMillis.
    int stuckAfterMillis = 3 * 60 * 1000;
    File file = FileUtil.getFileRelativeToEtc("script" + File.separator + scriptName);
    String fileName = file.getAbsolutePath();
    logDated("Executing script: " + fileName);
    try {
      // Map commonly used objects into script.
      bsh.set("console", switchConsole);
      bsh.set("device",switchConsole);
      bsh.set("connection", this);
	  // Every connection property also becomes a script variable of the same name, including
	  // connectScriptParms itself as its raw text.
	  for (Object o : this.connectionDef.getProperties()) {
        Property p = (Property) o;
        if ( p.getName().equals("connectScriptParms")) {
          try {
            // Splits on '=' and space, so name1="val1" n2="42" yields name1, "val1", n2, "42"; the
            // substring then drops the first and last character, the quotes, leaving val1 and 42.
            StringTokenizer st = new StringTokenizer( p.getValue(), "= " );
            while ( st.hasMoreTokens() ) {
              String name = st.nextToken();
              String value = st.nextToken();
              int last = value.length()-1;
              value = value.substring(1, last );
              bsh.set( name, value);
              logDated( "  " + name + "=" + value);
              if (name.equals("stuckAfterMillis")) {
                // A non-numeric value throws here and is caught below, which logs the format
                // message, keeps the earlier limit and parses no further pairs.
                stuckAfterMillis = Integer.parseInt(value);
              }
            }
          }  catch (Exception t2 ) {
              logDated("Error in connectScriptParams [" + ((Property) p).getValue() +
                       "]. Must be formatted like this: " +
                 "name1=\"val1\" name2=\"val2\" ...");
           }
        }
		bsh.set(p.getName(), p.getValue());
	  }
	 }
    catch (EvalError e) {
      Log.error(e);
    }

    ThreadKiller threadKiller = new ThreadKiller(stuckAfterMillis);
    try {
      // The watchdog is armed just before the script starts and cancelled on both the normal and
      // the failing exit.
      timer.schedule(threadKiller, threadKiller.delayToInterrupt);
      bsh.source(fileName);
      threadKiller.cancel();
      return;
    }
    catch (Throwable t2) {
      threadKiller.cancel();
      // Any script failure closes the console, so a new connect is needed before further sends.
      switchConsole.close();
      t = t2;
      // BeanShell wraps exceptions thrown inside a script in TargetError; an interrupt, such as
      // one caused by the watchdog, is unwrapped so the checks below see it.
      if (t2 instanceof TargetError) {
        Throwable cause = ((TargetError)t2).getTarget();
        if (cause instanceof InterruptedIOException ||
            cause instanceof InterruptedException) {
          // Move underlying exception up two levels to above source.
          t = cause;
        }
      }
      Log.error(t);
    }
    // The failure is turned into a Timeout if the watchdog fired. Otherwise any IOException is
    // rethrown as is, an InterruptedException becomes an InterruptedIOException, and anything else
    // becomes an IOException with the same message.
    if (threadKiller.threadKilled) {
      throw new Timeout("Thread halted due to stuck script. [" + t.getMessage() + "]");
    } else if (t instanceof InterruptedIOException ||
               t instanceof IOException) {
      throw (IOException)t;
    } else if (t instanceof InterruptedException) {
      throw new InterruptedIOException(t.getMessage());
    } else {
      throw new IOException(t.getMessage());
    }
  }

  // States: 0 = closed, 1 = connected, 2 = defunct, 3 = open.
  protected boolean validStateChange(int oldState,int newState){
    // Defunct may only go back to closed, and every other state may move to any different state;
    // for example 2 to 3 gives false and 0 to 2 gives true. Equal states give false, but setState
    // returns before asking.
    boolean valid = false;
    switch(oldState){
      case 0:{
        if(newState == 1 ||
           newState == 3 ||
           newState == 2 ) valid = true;
      } break;
      case 1:{
        if(newState == 0 ||
           newState == 3 ||
           newState == 2 ) valid = true;
      }break;
      case 2:{
        if(newState == 0) valid = true;
      }break;
      case 3:{
        if(newState == 1 ||
           newState == 0 ||
           newState == 2 ) valid = true;
      }break;
    }

    return valid;
  }

  public int getState() {
    return state;
  }

  public void setState(int st) {
    // Out-of-range values are logged and ignored, which also keeps the stateNames lookups below in
    // bounds.
    if(st < 0 || st > 3){
      Log.error("New state is invalid [" + st + "]");
      return;
    }

    if(st!=state){ logDated("State changing from " + stateNames[state] + " to " + stateNames[st]); }
    if (state == st) {
      return;
    }
    // The table allows this change too; returning here only skips the "Connected" line, leaving
    // the change line above as its record.
    if (state == 3 && st == 1) {
      // Special case. Put state in CONNECTED if go from OPEN.
      state = st;
      return;
    }
    // A rejected change leaves the state as it was and throws nothing, so callers must read
    // getState to learn whether it took.
    if (!validStateChange(state, st)) {
      logDated("Invalid state change from " + state + " to " + st);
      Log.debug("Invalid state change from " + state + " to " + st);
      return;
    }
    state = st;
    switch(st){
      case 0:{
        logDated("Connection Closed");
      } break;
      case 1:{
        logDated("Connected");
      } break;
      case 2:{
        logDated("Connection Defunct");
      } break;
      case 3:{
        logDated("Connection Open");
      } break;
    }

  }

  public String getPropertyValue(String name) {
    return connectionDef.getPropertyValue(name);
  }
  public int getIntPropertyValue(String name, int defaultValue) {
    return PropertyUtil.getIntValue(connectionDef,name,defaultValue);
  }
  public String getPrompt(){
    return prompt;
  }
  public abstract void reset() throws Timeout, IOException, RemoteException;
  public void setPrompt(String prompt){
    this.prompt = prompt;
  }
  public String getSwitchTypeCode(){
    return connectionDef.getSwitchTypeCode();
  }
  public String getTypeCode(){
    return connectionDef.getTypeCode();
  }
  public Integer getSID(){
    return connectionDef.getSID();
  }
  public String getSwitchID() {
    return connectionDef.getSwitchID();
  }
  public String getSwitchProperty(String name) {
    return connectionDef.getSwitchProperty(name);
  }
  public String getName() {
    // For example, a connection named Trunk with index 2 is named "Trunk-2".
    if(instanceIndex == 0) return connectionDef.getName();
    return connectionDef.getName() + "-" + instanceIndex;
  }
  public long getResponseMillis() {
    return responseMillis;
  }
  public long getInactiveDisconnectMillis() {
    return inactiveDisconnectMillis;
  }
  public long getTickleMillis() {
    return tickleMillis;
  }
  public boolean isConnected()
  {
    return isConnected;
  }
  public boolean keepAlive(){ return keepAlive;}
  public void connect() throws IOException, InvalidCredentialException {
    try {
      // Reads the name stored by setConnectionBO.
      if (connectScriptName.length() <= 0) {
        logDated("Setup error. No connectScriptNameProperty");
        throw new IOException("No connectScriptName property defined.");
      }
      runScript(connectScriptName);
    } catch (IOException e) {
      Log.error(e,"Error in connect.  Attempting to reset.");
      logDated("Connect error.  Attempting reset.");
      try {
        reset();
      } catch (Exception ex) {
        Log.error(ex);
      }
      throw e;
    }

    // Set only after the script succeeds; login() does nothing in this class.
    isConnected = true;
    login();
  }
  
  /**
   * Like connect(), but runs the given script, creates an interpreter when none exists and calls
   * login only when asked.
   */
  public void connect(String scriptName, boolean login) throws IOException, InvalidCredentialException {
    try {
      if (scriptName.length() <= 0) {
        logDated("Setup error. No connectScriptNameProperty");
        throw new IOException("No connectScriptName property defined.");
      }
      if (bsh == null) {
        bsh = new bsh.Interpreter();
      }
      runScript(scriptName);
    } catch (IOException e) {
      Log.error(e,"Error in connect.  Attempting to reset.");
      logDated("Connect error.  Attempting reset.");
      try {
        reset();
      } catch (Exception ex) {
        Log.error(ex);
      }
      throw e;
    }

    isConnected = true;
    if(login) login();
  }

  
  public InputStream getInputStream() throws IOException {
    return switchConsole.getInputStream();
  }
  public OutputStream getOutputStream() throws IOException {
    return switchConsole.getOutputStream();
  }
  public void send(String string) throws IOException, RemoteException {
    switchConsole.send(string);
  }
  public void sendPrivate(String string) throws IOException, RemoteException {
    switchConsole.sendPrivate(string);
  }
  public void sendln(String string) throws IOException, RemoteException {
    switchConsole.sendln(string);
  }
  public void sendln() throws IOException, RemoteException {
    sendln("");
  }
  public void sendlnPrivate(String string) throws IOException, RemoteException {
    switchConsole.sendlnPrivate(string);
  }
  public void sendEOF() throws IOException {
    switchConsole.sendEOF();
  }
  public void sendTelnetEscape() throws IOException {
    switchConsole.send((char)0x1D);
  }
  public void sendSOH() throws IOException {
    switchConsole.sendSOH();
  }
  /**
   * Sets the endOfLine (eol) characters used by the underlying
   * <code>SendExpect</code> connection.
   * */
  public void setEndOfLine(String val) {
    switchConsole.setEndOfLine(val);
  }
  public void connectTelnet2(String host, int port) throws IOException {
    switchConsole.connectTelnet2(host, port);
  }
  public void connectTelnet(String host, int port) throws IOException {
    switchConsole.connectTelnet(host, port);
  }

  public void close() throws IOException, RemoteException
  {
    // If closeSpawn throws, disconnect is not reached.
    closeSpawn();
    disconnect();
  }

  public String expect(String string, OutputStream outputStream) throws IOException
  {
    return switchConsole.expect(string, responseMillis, outputStream);
  }

  public String expect(String string, long timeout) throws IOException
  {
    String expectResults;
    expectResults = switchConsole.expect(string, timeout);
    return expectResults;
  }

  public String expect(String[] strings, long timeout) throws IOException
  {
    String expectResults;
    expectResults = switchConsole.expect(strings, timeout);
    return expectResults;
  }

  public String expect(String[] strings) throws IOException
  {
    // Uses responseMillis as the timeout, like the other expect overloads that take none.
    return expect(strings, responseMillis);
  }

  public int getMatchedIndex() {
    return switchConsole.getMatchedIndex();
  }

  public String expect(SendExpect.Expected[] expected, long timeout) throws IOException, Exception
  {
    String expectResults;
    expectResults = switchConsole.expect(expected, timeout);
    return expectResults;
  }

  public String expect(String string) throws IOException, Timeout
  {
    return expect(string, responseMillis);
  }
  
  public String expectPrompt() throws IOException, Timeout
  {
    return expectPrompt(responseMillis);
  }
  
  public String drain(long timeout) throws IOException {
    return switchConsole.drain(timeout);
  }
  
  public String expectPrompt(long timeout) throws IOException, Timeout
  {
    String prompt = getPrompt();
    // With no prompt set, both expectPrompt overloads throw Unimplemented instead of waiting.
    if(prompt == null)  throw new Unimplemented();

    return expect(prompt, timeout);
  }

  public void spawn(String executable) throws IOException {
    // The default environment is a one-element array holding an empty string.
    String[] stdEnv = {""};
    spawn(executable, stdEnv);
  }

  private RemoteSocket socket = null;

  /**
   * Obtains a socket for the executable from the Socket service and points the console's streams
   * at it, so later send and expect calls talk to the spawned process. On any failure the console
   * and any held socket are closed. The error is then rethrown as an IOException, and IOExceptions
   * are passed on unchanged.
   */
  public synchronized void spawn(String executable, String[] environ) throws IOException{
    try {
      SocketService service = (SocketService)StrataClient.getService("Socket");
      socket = service.getSocket(executable, environ);
      switchConsole.setStreams(socket.getInputStream(), socket.getOutputStream());
      logDated("Resetting streams due to spawn ");
      logDated("Spawned App was: "+executable);
    } catch (ServiceException e){
      Log.error(e);
      switchConsole.close();
      closeSpawn();
      throw new IOException(e.getMessage());
    } catch (IOException e) {
      Log.error(e);
      switchConsole.close();
      closeSpawn();
      throw e;
    } catch (Exception e) {
      Log.error(e);
      switchConsole.close();
      closeSpawn();
      throw new IOException(e.toString());
    }
  }

  public void closeSpawn() throws IOException{
    try {
      if (socket != null) {
        socket.close();
        // Cleared only after a successful close; if close throws, the socket stays referenced
        // while the error is logged and rethrown.
        socket = null;
      }
    } catch(IOException e) {
      Log.error(e,"Could not shut down spawned connection " + socket);
      throw e;
    }
  }

  public void log(String s) {

    // The file write and the listener forward are independent; either may be absent, and a
    // listener failure is logged rather than thrown.
    if (logStream != null) {
      synchronized (logStream) {
        logStream.println(s);
      }
    }
    if (statusListener != null) {
      try {
        statusListener.sendStatusMessage(s);
      } catch (Exception e) {
        Log.error(e,"Error sending Conn Log Message to StatusListener");
      }
    }
  }
  StringBuffer messageBuffer = new StringBuffer(1000);
  public void logDated(String msg) {
    // Nothing is built or sent when logStream is null, so without a log file the status listener
    // gets no dated messages either.
    if (logStream != null) {
      // The lock on logStream also guards the shared messageBuffer; log() takes the same lock
      // again, which Java allows for the thread that holds it.
      synchronized (logStream) {
        messageBuffer.setLength(0);
        // Produces lines such as <log date="..." msg="Connected" />.
        messageBuffer.append("<log date=\"").append(new Date()).append(
        "\" msg=\"").append(msg).append("\" />");
        log(messageBuffer.toString());
      }
    }
  }

  public void closeLog() {
    if( logStream != null )   logStream.close();
  }

  public void login() throws IOException, RemoteException, InvalidCredentialException {
    // Does nothing here; connect() calls it after a successful script.
    return;
  }

  public void logout() throws IOException, RemoteException {
    // Only releases a spawned socket; the console and the state are left as they are.
    closeSpawn();
    return;
  }

  public boolean isValid() throws IOException {
    // Sends an empty line and waits responseMillis for the prompt; any failure surfaces as an
    // exception, so this method only returns true.
    logDated("Validity check.");
    sendln("");
    expectPrompt();
    return true;
  }

  public boolean isEnabled(){
    return isEnabled;
  }

  /**
   * A switch connection can define properties in the
   * db... these in turn must match values in the properties
   * of the pool or switch. This method returns a properties
   * object created from just the matchable properties: the
   * capabilities listed by SwitchTypeManager, with their values
   * taken from this connection's properties.
   */
  public Properties getMatchableProperties(){
    //first construct a new properties object with only the
    //capabilities this switch connection defines
    Properties matchableProperties = new Properties();
    //get the 'capable' properties
    ArrayList possibleProperties = SwitchTypeManager.getSwitchConnectionCapablities(connectionDef.getSwitchTypeCode());
    //now iterate through them, and get their value from this switches
    //properties object.
    for (Iterator i = possibleProperties.iterator(); i.hasNext(); ) {
      // Each capability listed for the switch type becomes a key, with this connection's own value
      // for that property.
      String pProperty = (String) i.next();
      String value = connectionDef.getPropertyValue(pProperty);
      matchableProperties.put(pProperty,value);
    }
    return matchableProperties;
  }

  /**
   * The switch connection may send status/alarm
   * messages back to anyone who is listening,
   * so we add it here.
   */
  public void setStatusListener(StatusListener listener){
    statusListener = listener;
    // The console gets the same listener so that its own status messages reach it.
    if (switchConsole != null) switchConsole.setStatusListener(listener);
  }

  public String getConnectionID(){
    // Unlike getName, this never carries the instance suffix.
    return connectionDef.getName();
  }

  public String toString() {
    return getName();
  }

  public void setSwitchConsole(SendExpect switchConsole) {
    // Replaces the console that every delegating method and every script uses; this method does
    // not attach the log writer or listener that initializeLogging and setStatusListener gave the
    // previous console.
    this.switchConsole = switchConsole;
  }

  public SendExpect getSwitchConsole() {
    return switchConsole;
  }
}

package strata.pswitch.connection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.axis.AxisFault;

import strata.common.Config;
import strata.common.service.StatusListener;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.fault.SwitchConnFaultMessage;
import strata.common.service.log.Log;
import strata.common.service.thread.ThreadPool;
import strata.util.ObjectPoolMatchable;
import strata.util.PropertiesMatchable;
import strata.util.SimpleTimer;
import strata.util.SimpleTimerListener;
import strata.util.Timeout;

/**
 * a SessionConnectionPool has a set of {@link SessionSwitchConnection SessionSwitchConnections} for a
 * single switch.    
 * The connections are stored in four collections:
 * <ul>
 * <li>Active - Connections actually connected to the switch.  These are preferred.
 * <li>Inactive - Connections created but not connected.
 * <li>Used - Connections currently handed out to callers.
 * <li>Defunct - Connections which could not be connected.
 * </ul>
 * SessionConnectionPool has methods to add a new connection, {@link #add add}.  The connections are
 * reused by callers via {@link #getConnection getConnection}.   
 * When a client calls free, a keep-alive connection is returned to the active list for 
 * re-use by another client.
 */
public class SessionConnectionPool {

   // ----------------------------------------------------------
   // Constants
   // ----------------------------------------------------------
   /**
    * Default millis to return to the caller and create a new connection.
    * See {@link #getMillisBeforeActivatingNew getMillisBeforeActivatingNew}
    */
   public static final int MILLIS_BEFORE_ACTIVATING_NEW =2 * 1000;

   /**
    * Default amount of time to wait before retrying defuct connections.
    * See {@link #reinstateDefunct reinstateDefunct}
    */
   public static final int MILLIS_BEFORE_REINSTATING_DEFUNCT = 10 * 1000;

   /**
    * Amount of time to retry getting connections
    */
   public static final int MILLIS_BEFORE_RETRYING = 10 * 1000;


   private static final int PK_USER_SERVER = 0;

   private  ObjectPoolMatchable inactive = new ObjectPoolMatchable();
   private boolean shuttingDown = false;
   private  ObjectPoolMatchable active = new ObjectPoolMatchable();
   /**
    * Synchronized because getConnection reads it without holding the pool lock.
    */
   private  Set usedConnections = Collections.synchronizedSet(new HashSet());
   private  ArrayList defunct = new ArrayList();

   /**
    * Configured amount of time to hold off on creating a new connection.
    */
   long millisBeforeActivatingNew =
      Config.getInteger("hostConnectionPool.millisBeforeActivatingNew",MILLIS_BEFORE_ACTIVATING_NEW);

   private SimpleTimer timer = new SimpleTimer();

   // pooled connections currently handed out to callers.
   private WeakHashMap pooledConnList = new WeakHashMap();
   
   //Switch Identifier
   private String switchID;

   /**
    * Returns the configured time to hold off before activating a new connection.
    * @return the time to hold off (in milliseconds)
    */
   public long getMillisBeforeActivatingNew() {
      return millisBeforeActivatingNew;
   }

   /**
    * Sets the configured time to hold off before activating a new connection.
    * @param value - millis before creating a new connection
    */
   public void setMillisBeforeActivatingNew(long value) {
      millisBeforeActivatingNew=value;
   }

   /**
    * Every connection ever added, whatever its state. Used only for the capability check in
    * getConnection and for dump.
    */
   private HashSet allConnections = new HashSet();
   /**
    * Add a connection to the pool.
    * 
    */
   public synchronized void add(SessionSwitchConnection connection) {
	   Log.debug ("SessionConnectionPool.add connection #############");
      allConnections.add(connection);
      // New connections start inactive and are connected only when first needed.
      setState(connection,0);
   }
   
   
   /**
    * Counts only active and inactive connections. Used and defunct connections are not free.
    */
   public synchronized int getConnectionsFree (){
      return (active.size() + inactive.size());
   }

   /**
    * Move all the defunct connections back to inactive so they can be retried.
    * <DL>
    * <DT><b>Notes:</b>
    * <DD>Called when all connections would otherwise be used up.
    * </DL>
    */
   protected synchronized void reinstateDefunct() {
      Log.debug ("SessionConnectionPool.reinstateDefunct #############");
      // setState removes from defunct, so iterate over a copy
      ArrayList defunctCopy = new ArrayList(defunct);
      for (int x=0;x<defunctCopy.size();x++) {
         SessionSwitchConnection conn =
            (SessionSwitchConnection)defunctCopy.get(x);
         // State 0 is inactive, so these are retried through activateInactiveConnection.
         setState(conn,0);
      }
   }

   /**
    * change the connection state to the new state.
    * @param conn - connection to change
    * @param newState - new state for the connection (0 inactive, 1 active, 2 defunct, 3 used)
    */
   public synchronized void setState(SessionSwitchConnection conn, int newState) {
      if (conn instanceof PooledSessionConnection) {
         throw new IllegalArgumentException("Conn must be non-pooled connection");
      }
      int currentState = conn.getState();
      switch(currentState) {
      case 0:
         inactive.remove (conn);
         break;
      case 1:
         active.remove(conn);
         break;
      case 2:
         defunct.remove(conn);
         break;
      case 3:
         usedConnections.remove(conn);
         break;
      default:
         Log.error("Invalid current state: " + currentState + ".  Connection: " + conn);
      }
      switch(newState) {
      case 0:
         inactive.add(conn);
         break;
      case 1:
         active.add(conn);
         break;
      case 2:
         defunct.add(conn);
         break;
      case 3:
         usedConnections.add(conn);
         break;
      default:
         Log.error("Invalid new state: " + newState + ".  Connection: " + conn);
      }
      // Recorded last because the first switch must see the old state.
      conn.setState(newState);
   }

   /**
    * Null is ignored so failure paths can call this before a connection was obtained. Disconnect
    * errors are dropped because the connection is discarded anyway.
    */
   protected synchronized void moveToDefunct (SessionSwitchConnection conn) {
      if (conn == null) {
         return;
      }
      Log.debug ("SessionConnectionPool.moveToDefunct #############");
      try {
         conn.disconnect();
      } catch (Exception e) {           
      }
      setState(conn,2);
   }

   /**
    * Errors are logged per connection so one failure does not stop the rest from disconnecting.
    * The connections' own state values are left as they were.
    */
   private void shutdownSubpool (String subpoolName, Collection connections) {
      Log.debug("Subpool shutdown: " + subpoolName);
      Iterator i=connections.iterator();
      while (i.hasNext()) {
         SessionSwitchConnection conn =
            (SessionSwitchConnection) i.next();
         try {
        	 conn.logDated("Shutdown");
             if (conn.isConnected()){
            	 conn.disconnect();
            }
         } catch (Exception e) {
            Log.error(e);
         }
      }
      connections.clear();
   }

   /**
    * Shutdown all connections
    */
   public void shutdown() {
      // this creates a timer thread which will interrupt
      // this thread in case it is hung.
      final CountDownLatch shutdownDone = new CountDownLatch(1);
      TimerTask threadInterrupter = new TimerTask() {
            // The initializer runs when the task is constructed, so this captures the thread
            // calling shutdown, not the timer thread.
            Thread thread = Thread.currentThread();
            // Pool threads are never interrupted. Any other caller gets up to 60 s to finish
            // shutdown, is then interrupted, and gets another 60 s before a second interrupt if
            // shutdown has still not finished.
            public void run() {
               try {
                  if (thread instanceof ThreadPool.PoolThread) {
                     return;
                  }
                  if (!thread.isAlive()) {
                     return;
                  }
                  if (shutdownDone.await(60000, TimeUnit.MILLISECONDS)) {
                     return;
                  }
                  thread.interrupt();
                  if (shutdownDone.await(60000, TimeUnit.MILLISECONDS) || !thread.isAlive()) {
                     return;
                  }
                  thread.interrupt();
               } catch (InterruptedException e) {
                  Log.error(e);
               }
            }
         };
      Timer t = new Timer(true);
      t.schedule (threadInterrupter, new Date());
      // Set before any connection is closed so that looping getConnection callers stop with
      // SwitchUnavailable instead of picking up connections being shut down.
      shuttingDown=true;
      // The timer is stopped first so no tickle or idle-disconnect wake-up runs against
      // connections that are being closed.
      timer.stop();
      shutdownSubpool ("active", active);
      shutdownSubpool ("used", usedConnections);
      shutdownSubpool ("inactive", inactive);
      shutdownSubpool ("defunct", defunct);
      allConnections.clear();
      shutdownDone.countDown();
      t.cancel();
   }

   /**
    * Maps each connection to its pending timer entry so the entry can be cancelled when the
    * connection is handed out or freed again.
    */
   private HashMap  inactiveDisconnectEntries = new HashMap();
   private HashMap  tickleEntries =new HashMap();

   /**
    * Periodic health probe for connections idle in active. The connection is removed from active
    * during isValid so a concurrent allocate cannot hand it out mid-probe. A connection no longer
    * in active is skipped and its tickle is not rescheduled. A failed probe moves it to defunct.
    */
   private SimpleTimerListener tickleHandler =
      new SimpleTimerListener() {
         public void wakeUp (Object closure) {
            SessionSwitchConnection conn =
               (SessionSwitchConnection) closure;
            try {
               synchronized(SessionConnectionPool.this) {
                  if (active.contains(conn)) {
                     active.remove(conn);
                     conn.isValid();
                     conn.logDated("Tickle Complete");
                     active.add(conn);
                     startTickle(conn);
                  }
               }
            } catch (Exception t) {
               Log.error(t);
               moveToDefunct(conn);
            }
         }
      };

   /**
    * Fires after a connection sat in active for its inactive-disconnect time. It locks active, as
    * getActiveConnection does, so allocation cannot take the connection while it is being
    * disconnected. The finally block then files it as inactive.
    */
   private SimpleTimerListener inactiveDisconnectHandler =
      new SimpleTimerListener() {
         public void wakeUp (Object closure) {
            SessionSwitchConnection conn =
               (SessionSwitchConnection) closure;
            boolean removed = false;
            try {
               synchronized(active) {
                  if (active.contains(conn)) {
                     active.remove(conn);
                     removed = true;
                     conn.logDated("Disconnecting [Inactive for "
                                   + conn.getInactiveDisconnectMillis()
                                   + " millis].");
                     conn.disconnect();
                  }

               }
            } catch (Exception t) {
               Log.error(t);
            } finally {
               if (removed) {
                  setState(conn,0);
               }
            }
         }
      };


   private void startTickle (SessionSwitchConnection conn) {
      long tickleMillis = conn.getTickleMillis();
      // -1 disables the tickle for this connection.
      if (tickleMillis != -1) {
         SimpleTimer.Entry entry =
            timer.wakeUpAfter (tickleHandler,
                               tickleMillis,
                               conn);
         synchronized (tickleEntries) {
            tickleEntries.put (conn, entry);
         }
      }
   }

   private void cancelTickle (SessionSwitchConnection conn) {
      SimpleTimer.Entry entry;
      synchronized (tickleEntries) {
         entry = (SimpleTimer.Entry)tickleEntries.remove(conn);
      }
      if (entry != null) {
         entry.cancel();
      }
   }

   private void startInactiveDisconnect (SessionSwitchConnection conn) {
      long inactiveDisconnectMillis =
         conn.getInactiveDisconnectMillis();
      // -1 disables the idle disconnect for this connection.
      if (inactiveDisconnectMillis != -1) {
         SimpleTimer.Entry entry =
            timer.wakeUpAfter (inactiveDisconnectHandler,
                               inactiveDisconnectMillis,
                               conn);
         synchronized (inactiveDisconnectEntries) {
            inactiveDisconnectEntries.put (conn, entry);
         }
      }
   }

   private void cancelInactiveDisconnect (SessionSwitchConnection conn) {
      SimpleTimer.Entry entry;
      synchronized (inactiveDisconnectEntries) {
         entry = (SimpleTimer.Entry)inactiveDisconnectEntries.remove(conn);
      }
      if (entry != null) {
         entry.cancel();
      }
   }

   /**
    * Free a connection for re-use.  
    *
    * @param conn to free and return to pool
    * @throws RemoteException on error
    */
   public void free (SessionSwitchConnection conn) throws RemoteException {
      Log.debug ("SessionConnectionPool.free #############");
      SessionSwitchConnection connection = null;
      try {
         PooledSessionConnection poolConn = null;
         connection = conn;
         if (connection instanceof PooledSessionConnection) {
            poolConn = (PooledSessionConnection) connection;
            connection = poolConn.getInternalConnection();
            synchronized (this) {
               pooledConnList.remove (poolConn);
            }
         }
         Log.debug("Freeing Connection: "+connection);
         Log.profile("PROF-00050 Freeing Connection: "+connection);        
         // The listener is cleared so the next borrower does not receive events meant for this
         // caller.
         connection.setStatusListener(null);
         if (poolConn != null && poolConn.isSuspect()) {
            try {
               connection.close();
            } catch (Exception e) {
               // ignored, the connection is moved to defunct anyway
            } finally {
               setState(connection,2);
            }
         } else if (connection.keepAlive()) {
            try {
               connection.logDated("Keeping Alive (resetting)");
               connection.reset();
            } catch (IOException e) {
               connection.logDated("Could not reset connection.");  
               // Rethrown so the outer catch disconnects the connection and moves it to defunct.
               throw e;
            }
            setState(connection,1);
            // Cancelling before starting keeps at most one pending tickle and one idle-disconnect
            // entry per connection.
            cancelTickle(connection);
            startTickle (connection);
            cancelInactiveDisconnect(connection);
            startInactiveDisconnect(connection);
         } else {
            if (connection.isConnected()) {
               connection.disconnect();
            }
        	setState(connection,0);
         }
         Log.profile("PROF-00051 Freed connection "+(connection!=null?connection:""));
      } catch (IOException e) {
         // Timeout is caught here as a kind of IOException and only gets its own log text.
         if (e instanceof Timeout) {
            Log.error("Timeout while resetting connection.");
         } else {
            Log.error(e,"IO error while resetting connection.");
         }
         if (connection != null) {
            try {
               connection.disconnect();
            } catch (Exception e1) {
            } finally {
               setState(connection,2);
            }
         }
      }
   }

   /**
    * Waits on the active pool for at most the given timeout. A Timeout with no connection only
    * returns null so the caller moves on to inactive connections.
    */
   private SessionSwitchConnection getActiveConnection(long timeout, Properties connectionCapabilities, String connName, StatusListener listener) throws InterruptedException{
        SessionSwitchConnection conn = null;
        Log.debug ("SessionConnectionPool.getActiveConnection()");
        // get the connection
        ArrayList triedConns = new ArrayList();
        try {
            synchronized (active) {
                try {
                    // look for a connection of the right name
                    while (conn == null) {
                        conn = (SessionSwitchConnection)active.allocate(timeout,connectionCapabilities);
                        // Connections with the wrong name are held aside and restored in the
                        // finally block. This keeps the loop from drawing them again and returns
                        // them even when allocate times out.
                        if (connName != null) {
                            if (connName.equalsIgnoreCase(conn.getName())) {
                            
                            } else {
                                triedConns.add(conn);
                                conn = null;
                                continue;
                            }
                        } 
                        if (!conn.isEnabled())  {
                            Log.debug ("Found a SwitchConn but it is Disabled!");
                            triedConns.add(conn);
                            conn = null;
                        } 
                    }
                    // set outbound status listener on the connection
                    if (conn != null) {
                        conn.setStatusListener(listener);
                    }
                } finally {
                    Iterator i = triedConns.iterator();
                    while (i.hasNext()) {
                        SessionSwitchConnection c = (SessionSwitchConnection) i.next();
                        active.add(c);
                    }
                }
            }
            // Marked used and both timers cancelled before validation, so neither the tickle nor
            // the idle disconnect can act on a connection now owned by a caller.
            setState(conn,3);
            Log.debug("Got active connection");
            cancelTickle(conn);
            cancelInactiveDisconnect(conn);
            try{
	            conn.isValid(); //Test if connection is valid.
	            // A successful check clears any standing alarm for this connection. A failed one
	            // raises it, moves the connection to defunct and returns null.
	            generateSwitchConnClear(conn);
	            Log.debug ("SessionConnectionPool,connection is valid ########");
            } catch (IOException e){
            	Log.error(e);
            	generateSwitchConnAlarm(conn);
            	Log.debug ("SessionConnectionPool,connection not valid, move to defunct #############");
 	        	moveToDefunct(conn);
            	conn=null;            	
            }
        } catch (IOException e) {        	
        	// moveToDefunct ignores null, so this is safe when the interrupt came from allocate
        	// before any connection was taken.
        	if(e instanceof InterruptedIOException){
        		Log.error(e,"Session ConnectionPool, Interrupted Exception.");
	        	moveToDefunct(conn);
	        	throw new InterruptedException();
        	} else if (e instanceof Timeout) {
        		if (conn != null){
        			Log.info("Session ConnectionPool, TimeOut occured. Connection: "+conn.toString());        			
                     moveToDefunct(conn);
        		} else {
        			Log.debug("Session ConnectionPool, TimedOut while acquiring connection.");
        			// Setting this system property adds a pool dump to the log when acquisition
        			// times out.
        			if (Boolean.getBoolean("strata.pswitch.connection.SessionConnectionPool.debugging")) {
        				Log.info(dump());
        			}
        		}
                conn = null;
        	} else {
        		Log.error(e);
        		moveToDefunct(conn);
	        	conn = null;	
        	}
        }
        return conn;
     }

    /**
     * Synchronized on the pool so only one thread connects an inactive connection at a time.
     */
    public synchronized SessionSwitchConnection activateInactiveConnection(Properties connectionCapabilities, String connName, StatusListener listener) throws InterruptedException, IOException,SwitchUnavailable{
        Log.debug("SessionConnectionPool.activateInactiveConnection ########");
        //We will return null if not matching.
        SessionSwitchConnection conn = null;
        ArrayList<SessionSwitchConnection> triedConns = new ArrayList();
        int countInvalid = 0;
        int countAvailable = 0;
        // Each pass takes one connection out of inactive, into used, defunct or triedConns, so
        // matchExist eventually turns false and the loop ends. triedConns is put back only after
        // the loop, so a skipped connection is not picked again in this call.
        while(matchExist(inactive, connectionCapabilities, "INACTIVE")){
            try {
                conn = (SessionSwitchConnection)inactive.allocate(connectionCapabilities);
                if (connName != null){
                if (connName.equalsIgnoreCase(conn.getName())){
                   // this is a match
                } else {
                    triedConns.add(conn);
                    conn = null;
                    continue;
                    // continue trying
                }
                }
                // Counted before the enabled check, so disabled connections are part of
                // countAvailable.
                countAvailable++;
                if (!conn.isEnabled())  {
                    triedConns.add(conn);
                    continue;
                }
                
                conn.setStatusListener(listener);
                // Marked used before connect so that a failure path's moveToDefunct moves it from
                // used to defunct.
                setState(conn,3);
                Log.debug("Activating connection");
                conn.connect();
                Log.info("Connection activated");
                conn.isValid();
                generateSwitchConnClear(conn);
                break;
            } catch (IOException | SwitchUnavailable e) {
                conn.setStatusListener(null);
                if(e instanceof InterruptedIOException){
                    moveToDefunct(conn);
                    throw new InterruptedException();
                } else if (e instanceof Timeout) {
                    Log.error(e,"SessionConnectionPool.activateInactiveConnection Timeout"+getSwitchID()+". Connection ID= "+conn.getConnectionID());
                    moveToDefunct(conn);
                    conn = null;                       
                } else {
                	// Callers can suppress the standing alarm by putting any value under
                	// shouldNotGenerateAlarm.
                	if(connectionCapabilities.getProperty("shouldNotGenerateAlarm") == null)
                		generateSwitchConnAlarm(conn);
                    conn.log("IOException: "+e);
                    Log.error(e,"Failed to obtain connection to "+getSwitchID()+". Connection ID= "+conn.getConnectionID());
               	    moveToDefunct(conn);
                    conn=null;
                    if(e instanceof InvalidCredentialException || e instanceof FileNotFoundException || e instanceof AxisFault){
                    	 ++ countInvalid;                    
                    } 
                    continue;
                }
            }
        } 
        
        // must return all the connctions.
        for (SessionSwitchConnection triedConn : triedConns){
               inactive.add(triedConn);
            }
            
        // Thrown only when every name-matched candidate failed with a credential, missing-file or
        // Axis fault. For example, three candidates that all reject credentials give 3 == 3 and
        // throw. If one of them timed out instead, 2 != 3 and null is returned. Disabled
        // candidates count as available but never as invalid, so they prevent the throw.
        if(countInvalid == countAvailable && countAvailable > 0){
                throw new AllConnectionInvalidException();
	     }	 
        return conn;
    }
	  
    /**
     * Only capabilities whose value is "Y" are required, and all others are ignored. With null
     * capabilities or no "Y" entries, any enabled connection matches. Disabled connections never
     * match, and an empty collection gives false. Example: {A=Y, B=N} needs only A=Y on the
     * connection, whatever its B is.
     */
    public synchronized boolean matchExist(Collection connections, Properties capabilities, String collectionName){
        Properties properties = new Properties();
        boolean found = false;
        if (capabilities != null) {
           capabilities.entrySet()
              .stream()
              .filter(x->x.getValue().equals("Y"))
              .forEach(x->properties.setProperty(x.getKey().toString(), x.getValue().toString()));
           
        }

        if (connections.isEmpty()) {
           return false;
        }

        Iterator i=connections.iterator();


        while (i.hasNext()) {

           PropertiesMatchable conn = (PropertiesMatchable) i.next();
           if (!((SessionSwitchConnection)conn).isEnabled())  {
              continue;
           }
           if (properties.isEmpty()) {
              return (true);
           }

           Properties matchableProperties = conn.getMatchableProperties();


           // If any of the capability requirements are not met, this is not a match
           for (Enumeration iCapablilities = properties.propertyNames(); iCapablilities.hasMoreElements(); ) {
              String reqKey = (String) iCapablilities.nextElement();
              String valueCapability = properties.getProperty(reqKey);

              if (!valueCapability.equals("Y")) {
                 continue;
              }

              String valueMatchable = matchableProperties.getProperty(reqKey);
              if ((valueMatchable == null) || !valueMatchable.equals(valueCapability)) {
                 found = false;
                 break;
              } 
              found = true;
           }
           if (found) {
              return (true);
           } 
        }

        return (false);
    }

   /**
    * Get a connection and allocate it for the caller.
    * @param connectionCapabilities defines witch connection type to use
    * @return SessionSwitchConnection - a connection per the search criteria
    * @throws InterruptedException - if the readn was interrupted when waiting for the connection
    * @throws SwitchUnavailable - if the switch is not responding.
    * @throws IOException
    */
   public SessionSwitchConnection getConnection (Properties connectionCapabilities) throws SwitchUnavailable, InterruptedException, IOException {
      return getConnection(connectionCapabilities, null, null);
   }

   public SessionSwitchConnection getConnection () throws SwitchUnavailable, InterruptedException, IOException {
      return getConnection(new Properties());
   }
 
   public SessionSwitchConnection getConnection(Properties connectionCapabilities, String name, StatusListener listener) throws SwitchUnavailable, InterruptedException, IOException {
      return getConnection(connectionCapabilities,name,listener,-1);

   }

    /**
   * getConnection gets a {@link SessionSwitchConnection SessionSwitchConnection} 
   * for this connection pool.  
   * If there is not one available, it might create it.   
   * Go through the following logic;<UL> 
   * <LI> If there is an active connection, use it
   * <LI> If there are active connections or connections in use, wait for the next connection
   * to be freed.  If 2 seconds elapse, continue
   * <LI> If there is an inactive connection, activate it.
   * <UL><LI> If getting the inactive connection times out, try again.
   * <LI> If the inactive connection is valid, add it and return it.
   * <LI> If this is an InterruptedException, throw InterruptedException
   * <LI> If this is a timeout or any other exception, move the connection to defunct and continue.
   * </UL><LI> If there is a defunct connection, reinstate it.  Go back to the top.
   * <LI> If no connection is found after all retries, return null.
   * </UL>
   * <P>
   * getConnection takes connection capabilities which tell it what kind of connection it needs
   * SessionSwitchConnection can define what a particular connection can do.  The pool will only hand
   * out connections of the right capabilities
   * @param connectionCapabilities - we need this much or better
   * @param name if exists, then gets a connection of that name.
   * @throws SwitchUnavailable the pool cannot get a connection
   * @throws IOException otherwise
   * @throws InterruptedException when interrupted
   */

   public SessionSwitchConnection getConnection(Properties connectionCapabilities, String name, StatusListener listener, int numberOfRetrys) throws SwitchUnavailable, InterruptedException, IOException {
      Log.debug ("SessionConnectionPool.getConnection()");
      // Fails fast when no connection in any state could meet the capabilities, instead of looping
      // through the retries.
      if (!matchExist(allConnections,connectionCapabilities,"ALL")) {
         if (Boolean.getBoolean("strata.pswitch.connection.SessionConnectionPool.debugging")) {
            Log.info(dump());
         }
         throw new SwitchUnavailable();
      }
      Log.profile("PROF-00052 SessionconnectionPool.getConnection() Getting a switch connection "+switchID+" ("+connectionCapabilities.toString()+")");

      SessionSwitchConnection conn = null;


      // Note that this is the number of tries, not the time.
      int retry = 0xFFFF;
      if (numberOfRetrys > 0) 
         retry = numberOfRetrys;

      for (int i = 0; i< retry; i++ ) {
         if (shuttingDown) {
            throw new SwitchUnavailable("Shutting down");
         }
         Thread currentThread = Thread.currentThread();
         if (currentThread.isInterrupted()) {
            throw new InterruptedException();
         }

         // everInterrupted also catches interrupts whose flag has already been cleared on a pool
         // thread.
         if (currentThread instanceof ThreadPool.PoolThread) {
            ThreadPool.PoolThread pt = (ThreadPool.PoolThread)currentThread;
            if (pt.everInterrupted()) {
               throw new InterruptedException();
            }
         }

         Log.debug("Wait for an active connection");
         Log.debug("   there is at least one in use or active");

         // Waits on active only if something is active or in use, because a used connection can
         // come back through free. Both collections are read without the pool lock.
         if (!usedConnections.isEmpty() || !active.isEmpty() ) {
       
            conn = getActiveConnection(millisBeforeActivatingNew, connectionCapabilities,name, listener);
         }

         if (conn != null) {
            // we have a valid connection from activate pool. 
            Log.debug("Returning from active pool:"+conn);
            Log.profile("PROF-00053 SessionconnectionPool.getConnection() Getting a switch connection "+switchID+" ("+connectionCapabilities.toString()+") is complete.");
            // Callers always get a wrapper. It is tracked in a weak map so resetConnection can
            // find it, and a wrapper nobody holds any more can be collected.
            PooledSessionConnection pconn = new PooledSessionConnection(this,conn);
            synchronized (this) {
               pooledConnList.put (pconn,pconn);
            }
            return pconn;
         }

         // If no active connections, or we timed out connecting, try a new connection
         // synchronized so only one thread activates
       
         Log.debug("Try an inactive connection ");
         Log.profile("PROF-00054 SessionconnectionPool.getConnection() Trying to get an inactive switch connection for "+switchID+" "+name+" ("+connectionCapabilities.toString()+")");
         conn = activateInactiveConnection(connectionCapabilities,name, listener);
         if (conn != null) {
            // we have a valid connection from inactive pool. 
            Log.debug("Returning from inactive pool:"+conn);
            Log.profile("PROF-00055 SessionconnectionPool.getConnection() Trying to get an inactive switch connection for "+switchID+" "+name+" ("+connectionCapabilities.toString()+") is complete.");
            PooledSessionConnection pconn = new PooledSessionConnection(this,conn);
            synchronized (this) {
               pooledConnList.put (pconn,pconn);
            }
            return pconn;
         }

         // No inactive connections available.


         if (!defunct.isEmpty()) {
            Log.debug("No active or inactive connections available.  Retrying defunct connections.");
            Thread.sleep(MILLIS_BEFORE_RETRYING);
            reinstateDefunct();
         } else {
        	 Log.debug("No connections currently available.Retrying");
        	 Thread.sleep(MILLIS_BEFORE_RETRYING);
         }
         Log.profile("PROF-00056 SessionconnectionPool.getConnection() Failed to get a switch connection for "+switchID+" "+name+" ("+connectionCapabilities.toString()+") is complete.");
      }
      return (null);
   }
  
   
   /**
    * These return the live collections, not copies.
    */
   public Collection getActiveConnectionsForJMX(){
	   return active;
   }
   
   public Collection getInactiveConnectionsForJMX(){
	   return inactive;
   }
   
   public Collection getUsedConnectionsForJMX(){
	   return usedConnections;
   }
   
   public Collection getDefunctConnectionsForJMX(){
	   return defunct;
   }
   
   /**
    * Searches used, inactive, defunct and active in that order, matching the name exactly and with
    * case, unlike allocation, which ignores case. A used connection has its wrapper's thread
    * stopped. The others are disconnected but stay in their collection.
    */
   public synchronized boolean resetConnection(String connName){
	   SessionSwitchConnection conn = null;
	   Iterator i=usedConnections.iterator();
	   while (i.hasNext()) {
          conn =
             (SessionSwitchConnection) i.next();
          if(conn.getName().equals(connName)) {
        	  Log.debug("Found Connection: "+connName+" currently set as IN USE");
        	  try {
        		  PooledSessionConnection pconn = null;
        		  Iterator iter = pooledConnList.keySet().iterator();
                  while(iter.hasNext()){
                	  pconn = (PooledSessionConnection) iter.next();
		  		      if(pconn.getInternalConnection() == conn) {
		  		    		  pconn.stopThread();
		  		          return true;
			          }
              	 }
                 Log.debug("Unable to Reset Connection.");
              	 return false;
        	  } catch (Exception e){
        		  Log.error(e, "Error resetting connection: "+connName);
        		  return false;
        	  }
          }
	   }
	   
	   Iterator inactiveIterator = inactive.iterator();
	   while (inactiveIterator.hasNext()) {
          conn = (SessionSwitchConnection) inactiveIterator.next();
          if(conn.getName().equals(connName)) {
        	  Log.debug("Found Connection: "+connName+" currently set as INACTIVE");
		   	  try {
	 		      conn.disconnect();	 		    
	 		      return true;
 		      } catch (Exception e){
 		    	  return false;
 		      }
          }
	   }
	   
	   Iterator defunctIterator = defunct.iterator();
	   while (defunctIterator.hasNext()) {
          conn = (SessionSwitchConnection) defunctIterator.next();
          if(conn.getName().equals(connName)) {
        	  Log.debug("Found Connection: "+connName+" currently set as DEFUNCT");
		   	  try {
	 		      conn.disconnect();	 		    
	 		      return true;
 		      } catch (Exception e){
 		    	  return false;
 		      }
          }
	   }
	   
	   Iterator activeIterator = active.iterator();
	   while (activeIterator.hasNext()) {
          conn = (SessionSwitchConnection) activeIterator.next();
          if(conn.getName().equals(connName)) {
        	  Log.debug("Found Connection: "+connName+" currently set as ACTIVE");
              try {
	 		      conn.disconnect();	 		    
	 		      return true;
              } catch (Exception e){
            	  Log.error(e, "Error resetting connection: "+connName);
            	  return false;
              }
          }
	   }
	   return false;
   }

   public String dump() {
      StringBuffer sb = new StringBuffer();
      sb.append("*********************************************");
      sb.append("Switch Connection Pool Status:\n");
      sb.append("\tIn Use: " + usedConnections.size() + "\n");
      sb.append("\tActive: " + active.size() + "\n");
      sb.append("\tInactive: " + inactive.size() + "\n");
      sb.append("\tDefunct: " + defunct.size() + "\n");
      sb.append("\tAll: " + allConnections.size() + "\n");
      sb.append("*********************************************");
      return sb.toString();
   }
   
   public void setSwitchID(String switchID){
	   this.switchID = switchID;
   }
   
   public String getSwitchID(){
	   return switchID;
   }
   
   public void generateSwitchConnAlarm(SessionSwitchConnection conn){

	    // Raise and clear build the same key from switch ID, connection ID and endpoint, so a
	    // clear matches the alarm raised earlier.
	    SwitchConnFaultMessage faultMessage= new SwitchConnFaultMessage((short) PK_USER_SERVER,getSwitchID(),conn.getConnectionID(),conn.getPropertyValue("connEndPoint"));
	    ServerFaultManager.getInstance().generateStandingCondition(faultMessage);
	}
	
	public void generateSwitchConnClear(SessionSwitchConnection conn){

	    SwitchConnFaultMessage faultMessage= new SwitchConnFaultMessage((short) PK_USER_SERVER,getSwitchID(),conn.getConnectionID(),conn.getPropertyValue("connEndPoint"));
	    ServerFaultManager.getInstance().clearStandingCondition(faultMessage);
	}
}

package strata.nms;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringTokenizer;

import strata.common.bo.BO;
import strata.common.bo.CICM;
import strata.common.bo.NoSuchBOException;
import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.StringUtil;

/**
 * Job to support CICM password modification
 */
public class CICMPasswordJob extends AbstractJob
{
 
    static final long serialVersionUID = -205202294394258050L;          

    
    private Integer cicmSID;
    private String username;
    private String password;
    /**
     * Set from the CICM record in execute and shared with MyAuthenticator's port check and with
     * doLoopback.
     */
    private int port;
    /**
     * Transient, so the local test server is not part of the job's serialized state.
     */
    private transient TinyHttpd tiny;
	
    /**
	 * Constructor.
	 * @param cicmSID SID of the CICM
	 * @param username user whose password is changed
	 * @param password the new password
	 */
	public CICMPasswordJob( Integer cicmSID , String username, String password )
	{
		super();
		setIsForeground(true);
		this.cicmSID = cicmSID;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Sends the password change request to the CICM and reports the result.
	 * Method: execute
	 * @see strata.util.AbstractJob#execute()
	 */
	public void execute() throws Exception
	{
          this.setState(2);
          
          emitSystemMessage("CICM_PW_START");
		
          setPercentComplete(20);
          
          CICM cicm = null;
          
          try
          {
            // A missing CICM record ends the job as failed before any network work is done.
            cicm = (CICM) BO.read(CICM.class, "cicm_sid=" + cicmSID);
          }
          catch (NoSuchBOException e1)
          {
            Log.error(e1, "No CICM BO Found for SID: " + cicmSID);
            emitSystemMessage("CICM_PW_NOT_FOUND");
            emitSystemMessage("CICM_PW_JOB_ERROR");
            statusListener.setComplete(false, null );
            return;
          }
          
          setPercentComplete(40);
          
		if (cicm != null)
		{
			
	              // Authenticator.setDefault applies to the whole JVM, so the host is recorded
	              // here to let getPasswordAuthentication refuse requests from any other server.
	              MyAuthenticator auth = new MyAuthenticator (cicm.getUsername(), cicm.getPassword());
	              auth.host = cicm.getIPAddress();
	              Authenticator.setDefault (auth);
        
	              String host = cicm.getIPAddress();
	              port = cicm.getPort();
	
	              try 
	              {
	  		// The proxy settings are also JVM-wide system properties. Removing them when the proxy
	  		// is off stops a proxy set by an earlier run from being used.
	  		if (cicm.isProxyEnabled())
	  		{
	                      System.getProperties().put("http.proxyHost", cicm.getProxyHost());
	                      System.getProperties().put("http.proxyPort", cicm.getProxyPort() + "");
	                }
	                else
	                {
	                      System.getProperties().remove("http.proxyHost");
	                      System.getProperties().remove("http.proxyPort");
	                }
	                                  
	  		// The user and new password are URL-encoded, but the gateway name is inserted as it
	  		// stands.
	  		URL url = new URL(null, "http://" + host + ":" + port + "/centrexip/API/changepassword.asp?gw=" + cicm.getGatewayName() + "&user=" + URLEncoder.encode(username, "UTF-8") + "&newpassword=" + URLEncoder.encode(password, "UTF-8"));
	  		
                      setPercentComplete(60);
	  		   
	  		String headerName = null;
	  		String headerValue = null;		

	                // A loopback CICM is answered by a local test server
	                if (host.equalsIgnoreCase("LOOPBACK") || host.equals("127.0.0.1")) doLoopback();
	
	                emitSystemMessage("CICM_PW_INPROGRESS");
	
	
	  		// For a loopback CICM, doLoopback has already run by this point, so the local server
	  		// is listening before the connection is made.
	  		URLConnection conn = url.openConnection();
	 
                setPercentComplete(80);
	       
                int i=0;
		// For an HTTP connection, header index 0 has a null key and the status line as its value,
		// so the first null-key entry is the status line. If both key and value are null, no
		// response arrived; CICM_COMM_ERROR is emitted and the exception leads to the catch below.
		while (true)
	  	{
		      headerName = conn.getHeaderFieldKey(i);
		      headerValue = conn.getHeaderField(i);
					
		      if (headerName == null && headerValue == null)
		      {
		         //No more ....
		         emitSystemMessage("CICM_COMM_ERROR");
                              throw new Exception("Error Communicating with CICM");
		      }
	
		      if (headerName == null) 
		      {
                              System.out.println("The Header Response is: " + headerValue);
	                      // A status line other than 200 throws from processResponse, so it ends
	                      // in the catch as a failed job.
	                      processResponse(headerValue);
	                      emitSystemMessage("GEN_JOB_COMPLETE");
                              statusListener.setComplete(true, null );
                              return;	 
		       }	
	
	     	       i++;
		  }
       
    
	    }
	    catch(Exception e)
	    {
                  // Every failure after the record is read arrives here: a communication error, a
                  // non-200 reply or a bad URL. All of them report CICM_PW_JOB_ERROR and
                  // incomplete status.
                  emitSystemMessage("CICM_PW_JOB_ERROR");
                  statusListener.setComplete(false, null );
	    }	
	    finally
	    {
                  // Stopping the server here releases the port whether the request succeeded or
                  // failed.
                  if (tiny != null)
                  {
                    tiny.stop();
                    tiny = null;
                  }
	    }
		
    }
	}
	
	// "HTTP/1.0 403 INVALID_TOKEN\r\n"; Split into HTTP/1.0, 403, and INVALID_TOKEN
	// token [1] (response code) MUST equal 200 for success.  If not, token [2] is a descriptive error code
	private void processResponse (String response) throws Exception
	{
		// For example, "HTTP/1.0 200 PASSWORD_CHANGE_OK" gives parts[1] = "200" and emits
		// PASSWORD_CHANGE_OK as the message key. A reply with fewer than three parts only emits
		// CICM_PW_UNKNOWN and does not fail.
		String [] parts = StringUtil.split (response);
		
		if (parts.length < 3) 
		{
                  emitSystemMessage ("CICM_PW_UNKNOWN");
		} else {
                  // The reason text is emitted before the code is checked, so a failure still
                  // reports its specific cause.
                  emitSystemMessage (parts[2]);
                  
                  if (!parts[1].equals ("200"))
                  {
                    throw new Exception(response);
                  }
		}
	}
	
	private void doLoopback ()
	{
		System.out.println ("Loopback CICM Password Change...");
		
		try 
		{
			tiny = new TinyHttpd (port);
			tiny.start();
		}
		catch (Exception e)
		{
                  emitSystemMessage ("CICM_LOOPBACK_ERROR");
		}
	}
	
   /**
    * MyAuthenticator supplies the CICM's stored username and password.
    */
   public class MyAuthenticator extends Authenticator {

      String username, password;
      String host;

      MyAuthenticator (String username, String password) 
      {
           this.username = username;
           this.password = password;
      }

   
      protected PasswordAuthentication getPasswordAuthentication() 
      {
   
            System.out.println ("getPasswordAuthentication() called");

            // Credentials are given only when both the requesting host (case-insensitive) and the
            // port match this CICM. Otherwise null is returned, so no credentials are supplied for
            // other connections.
            if (host == null || !host.equalsIgnoreCase(getRequestingHost()) || getRequestingPort() != CICMPasswordJob.this.port)
            {
              return null;
            }

            return (new PasswordAuthentication(username, password.toCharArray()));
           }
        }
   
   
   
	/**
	 * TinyHttpd class
	 */
	public class TinyHttpd
	{
		/**
		 * Default port, which the constructor always overwrites.
		 */
		int port = 8484;
		volatile boolean stop = false;
		ServerSocket ss;
		
		public TinyHttpd (int port)
		{
			this.port = port;
		}
		
		/**
		 * Binding happens on the caller's thread, so the socket is open before execute connects.
		 * Accepting runs on a separate thread, one TinyHttpdConnection per client.
		 */
		public void start()
		{
			try
			{
			  ss = new ServerSocket(port);
			}
			catch (java.net.BindException be)
			{
				// port already bound; nothing to serve
				return;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return;
			}
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
					  while (! stop)
                                {
                                    new TinyHttpdConnection(ss.accept()).start();
					  }
					}
					catch (Exception e)
					{
						// stop() closes the socket to unblock accept. The exception this raises
						// after stop is expected and is not printed.
						if (! stop) e.printStackTrace();
					}
				}
			};
			
			t.start();
		}
		
		public void stop()
		{
			// The flag is set before the close so the accept thread treats the resulting exception
			// as a shutdown.
			stop = true;
			try
			{
				if (ss != null) ss.close();
			}
			catch (IOException e) {}
		}
	}

	class TinyHttpdConnection extends Thread 
	{
	    Socket client;
            HashMap codes = new HashMap();
            final byte[] EOL = { (byte)'\r', (byte)'\n' };

	    TinyHttpdConnection(Socket client) throws SocketException 
	    {
	      this.client = client;
	      setPriority(NORM_PRIORITY - 1);
	    }

	    public void run() 
	    {
                  loadCodes();
	               
	      try
	      {
                  BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "8859_1"));
	
                  OutputStream out = client.getOutputStream();
                  PrintStream ps = new PrintStream(out);
                  String request = in.readLine();
	  
                  // now we've got the request read it in and process it  
                  System.out.println("Request: " + request);
	  
                  StringTokenizer st = new StringTokenizer(request);
             
                  // Expects a request line such as "GET /path?gw=G&user=U&newpassword=P HTTP/1.0".
                  // The second token is split on & and only a parameter named exactly user is
                  // acted on.
                  if ((st.countTokens() >= 2) && st.nextToken().equals("GET")) 
                {
	                      // GET command accepted
	                      String data = st.nextToken();
	                      String[] parms = StringUtil.split (data, "&");
	 
                      for (int i=0; i < parms.length; i++)
                      {
                        if (parms[i].startsWith("user"))
                        {
                          String [] pieces = StringUtil.split (parms[i], "=");
                          if (pieces[0].equals ("user"))
                          {
                            // For example, "user=" with no value gets a 400 INCOMPLETE URL reply
                            // and nothing else is written.
                            if (pieces.length < 2)
                            {
                              ps.print("HTTP/1.0 400 INCOMPLETE URL");
                              ps.write(EOL);
	                                  
                              return;
	                              }
	                                  
                            processUser (ps, pieces[1]);		
                          }
                        }
                      }
                  }
                  else 
                {
                  ps.println("HTTP/1.0 400 Bad Request");
                }
	      } 
	      catch (IOException e) 
	      {
                  System.out.println("I/O error " + e);
              } 
              finally 
              {
                try 
                {
                  client.close();
                } 
                catch (IOException e) {}
              }
          }
	    
            void processUser (PrintStream ps, String userid)
	    {
                try
                {
                  // A user name that matches a code key selects the reply. For example,
                  // user=INVALID_GATEWAY yields "HTTP/1.0 400 INVALID_GATEWAY". Any other name
                  // yields 200 PASSWORD_CHANGE_OK.
                  if (codes.get(userid) != null)
                  {
                    ps.print("HTTP/1.0 " + codes.get(userid) + " " + userid);		
                  }
                  else
                  {
                    ps.print("HTTP/1.0 200 PASSWORD_CHANGE_OK");
                    }
                  ps.write(EOL);	
                }	
                catch (IOException e) 
                {
                  System.out.println("I/O error " + e);
                }
	    }
	 
            /**
             * Maps each result name to the status code the local server returns for it. Only
             * PASSWORD_CHANGE_OK maps to 200.
             */
            void loadCodes()
        {
          codes.put ("PASSWORD_CHANGE_OK" , "200");
          codes.put ("GW_PARAM_MISSING" , "400");
          codes.put ("USER_PARAM_MISSING" , "400");
          codes.put ("NEW_PASSWORD_PARAM_MISSING" , "400");
          codes.put ("OLD_PASSWORD_INVALID" , "400");
          codes.put ("NEW_PASSWORD_INVALID" , "400");
          codes.put ("NEW_PASSWORD_TOO_LONG" , "400");
          codes.put ("INVALID_GATEWAY" , "400");
          codes.put ("USER_DOES_NOT_EXIST" , "400");
          codes.put ("OLD_PASSWORD_INCORRECT" , "400");
          codes.put ("GW_SAVE_ERROR" , "400");
	    }
        }
}

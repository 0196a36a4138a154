package strata.common.service.log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import strata.common.Config;
import strata.common.service.StrataClient;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;
import strata.util.AbstractJob;
import strata.util.NameValueFilterCompileException;
import strata.util.StringUtil;

/**
* Hub Log class - Will write to the Logger service, which will in turn deliver messages to 
* LogListeners based on filter rules.  If the Logger is unavailable, messages will be written 
* to <code>System.out</code>.<br>
* <br>
* Typically, the most important methods in this class are <code>debug, error, warning</code> and 
* <code>info</code>, which are used to write to a logging destination via
* the Logger service.<br>
* 
* @see LogClient
* @see LogType
*/

public class Log
  {
   /**
    * One LogClient per JVM, created lazily under the class lock by getLogClient.
    */
   private static LogClient lc;
   public static PrintWriter out;
   public static PrintWriter err;
   /**
    * Read once at class load. The default "console" makes FlatFileWriter write to standard out.
    */
   public static String logFilePath = Config.getProperty("LOG_FILE_PATH", "console");
   /**
    * Child threads started after setJob inherit the same WeakReference, so they report to the same
    * job. The weak reference lets the job be collected.
    */
   private static InheritableThreadLocal threadJob = new InheritableThreadLocal();


   /**
    * These key strings are printed verbatim as "key=value" by BasicLogListener, so renaming one
    * changes the log text.
    */
   public static final String DATE_KEY = "date";
   public static final String TYPE_KEY = "type";
   public static final String MESSAGE_KEY = "message";
   public static final String THREAD_KEY = "thread";
   public static final String THREAD_ID_KEY = "threadId";
   public static final String STACKTRACE_KEY = "stackTrace";
   public static final String USER_EFFECTIVE_KEY = "user (effective)";
   public static final String USER_KEY = "user";
   public static final String USER_PRINCIPAL_KEY = "User-Principal";
   public static final String USER_ROLES_KEY = "User-Roles";
   public static final String DEBUG_TEXT = "DEBUG";
   public static final String PROFILING_TEXT = "PROFILING";

   private static final String MANIFEST_FILE_NAME = "manifest";
   private static final String MANIFEST_FILE_COL_SEPARATOR = "|";
   private static final String AUDIT_DIR = "audit";
   /**
    * Serializes audit copying, purging and manifest rewriting within this JVM only.
    */
   private static final Short   AUDIT_LOCK = new Short((short)0);
   private static Date lastAuditPurgeDate = null;



    static
     {
      System.out.println("LOG_FILE_PATH='" + logFilePath + "'");
     }

    public static void setJob (AbstractJob job)
     {
      WeakReference ref = new WeakReference (job);
      threadJob.set (ref);
     }


    /**
     * Once the job has been collected, the thread-local is cleared so the dead reference is not
     * looked up again.
     */
    public static AbstractJob getJob ()
     {
      WeakReference ref = (WeakReference) threadJob.get();
      if (ref == null)
          return null;
      AbstractJob job = (AbstractJob) ref.get();
      if (job == null)
         threadJob.set (null);
      return job;
     }


   /**
    * Returns the instance of the LogClient object associated with the current 
    * JVM.  Each JVM will share one LogClient object as a singleton.
    * 
    * @return LogClient - Returns the LogClient object for the current JVM.
    */
   public static synchronized LogClient getLogClient ()
     {
      if (lc == null)
         lc = new LogClient();
      return lc;
     }


   /**
    * Sets up the client log.  If the Logger is never started, this method 
    * will at least make sure that a log listener is listening to the client.
    */
   public static void initializeClientLog ()
     {
      getLogClient().addLocalLogListener(DefaultLogListener.createInternal(logFilePath));
     }

   /**
    * The old client is dropped, and a new one gets only the default local listener. getLogClient
    * re-enters the lock already held by this thread.
    */
   public static synchronized void clearLogClient ()
     {
      lc = null;
      initializeClientLog ();
     }


   public static String getLogFile()
     {
      return logFilePath;
     }



   /**
    * Adds a LogListener to the logging service, with a filter
    * rule which is passed in as a parameter.
    * 
    * @param listener LogListener - The listener to which messages will be delivered.
    * @param filterRule - The rule for which messages will be delivered.
    * @return int - Returns the listener identifier.
    * @see LogListener
    */
   public static int addLogListener (LogListener listener, String filterRule)
     {
      return getLogClient ().addLogListener (listener, filterRule);
     }


   public static void removeLogListener (int listenerID)
     {
      getLogClient ().removeLogListener (listenerID);
     }


   public static void addLocalLogListener (LogListener listener)
     {
      getLogClient ().addLocalLogListener (listener);
     }


   public static void removeLocalLogListener (LogListener listener)
     {
      getLogClient ().removeLocalLogListener (listener);
     }


   /**
    * Writes a message tagged as <code>FAULT_TYPE</code>.
    * 
    * @param messageObj java.lang.Object - Text about which you want to log 
    * information.
    */
   public static void fault (Object messageObj)
     {
      writeMessage (buildMessage (LogType.FAULT_TYPE, messageObj));
     }


   public static void info (Object messageObj)
     {
      writeMessage (buildMessage (LogType.INFO_TYPE, messageObj));
     }


   public static void warning (Object messageObj)
     {
      writeMessage (buildMessage (LogType.WARNING_TYPE, messageObj));
     }

   public static void error (Object messageObj)
     {
      writeMessage (buildMessage (LogType.ERROR_TYPE, messageObj));
     }


   public static void fault (Throwable e, Object messageObj)
     {
      writeMessage (buildMessage (LogType.FAULT_TYPE, messageObj, e));
     }


   public static void error (Throwable e, Object messageObj)
     {
      writeMessage (buildMessage (LogType.ERROR_TYPE, messageObj, e));
     }


   public static void error (String category, Object messageObj)
     {
      HashMap message = buildMessage (LogType.ERROR_TYPE, messageObj);
      message.put ("CATEGORY", category);
      writeMessage (message);
     }


   public static void error (String category, Throwable e, Object messageObj)
     {
      HashMap message = buildMessage (LogType.ERROR_TYPE, messageObj, e);
      message.put ("CATEGORY", category);
      writeMessage (message);
     }


   /**
    * Use debugging to print out messages that might help in determining problems in
    * an application.  This method only writes if <code>Config.debugging</code> is set to true.
    * 
    * @param obj Text about which you want the message logged.
    */
   public static void debug (Object obj)
     {
      // write only if debugging is set to true
      if (Config.debugging)
         writeMessage (buildMessage (LogType.DEBUG_LOW_TYPE, obj));
     }


   /**
    * Sends a debug message along with a stack trace of a
    * <code>Throwable</code>, if debugging is set to true.
    * 
    * @param t The <code>Throwable</code> object for which you want to 
    * print the stack trace.
    * @param obj Text about which you want the message logged.
    */
   public static void debug (Throwable t, Object obj)
     {
      // write only if debugging is set to true
      if (Config.debugging)
         writeMessage (buildMessage (LogType.DEBUG_LOW_TYPE, obj, t));
     }


   public static void debug (String category, Object messageObj)
     {
      if (Config.debugging)
        {
         HashMap message = buildMessage (LogType.DEBUG_LOW_TYPE, messageObj);
         message.put ("CATEGORY", category);
         writeMessage (message);
        }
     }


   /**
    * Use debug information at the highest level of verbosity.  This method only
    * writes if <code>Config.debuggingVerbose</code> is set to true.
    * 
    * @param obj Text about which you want the Logger to write.
    */
   public static void debugVerbose (Object obj)
     {
      if (Config.debuggingVerbose)
         writeMessage (buildMessage (LogType.DEBUG_HIGH_TYPE, obj));
     }

   /**
    * Use for profile information.  This method only writes if the 
    * <code>PROFILING</code> configuration property is set to true.
    * 
    * @param obj Text about which you want the profiling information logged to
    * the Logger service.
    * @see #isProfiling
    */
   public static void profile (Object obj)
     {
      if (isProfiling ())
         writeMessage (buildMessage (LogType.PROFILE_TYPE, obj));
     }


   /**
    * arg is used only when it is a Throwable. The two-argument form passes messageObj as arg, so
    * logging a Throwable as the message also records its stack trace.
    */
   public static HashMap buildMessage (LogType type, Object messageObj, Object arg)
     {
      HashMap hash = new HashMap();
      DateFormat df = null;
      try
        {
         // A new formatter is made per call because SimpleDateFormat is not thread-safe. The form
         // is the one LoggerServiceImpl.executeReader reads back from the log file; Locale.US keeps
         // the AM/PM marker fixed.
         df = new SimpleDateFormat ("MM/dd/yyyy hh:mm:ss a", Locale.US);
        }
      catch (Exception e)
        {
         return hash;
        }
      // The effective and real user are recorded only inside a real session. Principal and roles
      // are always put.
      if (Session.getCurrentSession() != Session.NULL_SESSION)
        {
         hash.put (Log.USER_EFFECTIVE_KEY, Session.getCurrentIdentity().getIdentifier());
         hash.put (Log.USER_KEY, Session.getCurrentSession().getRealUser().userID);
        }
      hash.put (Log.USER_PRINCIPAL_KEY, Session.getUserPrincipalName());
      hash.put (Log.USER_ROLES_KEY, Session.getRoleNameString ());
      hash.put (Log.DATE_KEY, df.format (TimeManager.getServerTime()));
      hash.put (Log.TYPE_KEY, type);
      hash.put (Log.THREAD_KEY, Thread.currentThread().toString());
      hash.put (Log.THREAD_ID_KEY, String.valueOf (Thread.currentThread().getId()));

      // A null message leaves MESSAGE_KEY out, so listeners print no message field.
      if (messageObj != null)
         hash.put (Log.MESSAGE_KEY, messageObj.toString());
      if (arg instanceof Throwable)   
        {
         StringWriter sw = new StringWriter();
         PrintWriter out = new PrintWriter (sw);
         ((Throwable)arg).printStackTrace(out);
         hash.put (Log.STACKTRACE_KEY,sw.toString());
        }
      return hash;
     }


   public static HashMap<String,String> buildMessage (LogType type, Object messageObj)
     {
      return buildMessage (type, messageObj, messageObj);
     }

   /**
    * Never throws to the caller: any failure, including a missing type, ends in one fixed stderr
    * line.
    */
   public static void writeMessage (HashMap hash)
     {
      try
        {   
         AbstractJob job = getJob();
         LogType type = (LogType)hash.get(TYPE_KEY);
         // Only types at or below the ORDER_TYPE level go to the thread's job. They are still sent
         // to the log client as well.
         if (job != null && type.getLevel() <= LogType.ORDER_TYPE.getLevel())
           {
            StringBuffer buf = new StringBuffer();
            if (hash.get(MESSAGE_KEY) != null)
               buf.append((String)hash.get(MESSAGE_KEY));
            if (hash.get(STACKTRACE_KEY) != null)
               buf.append("\n" + (String)hash.get(STACKTRACE_KEY));
            job.sendJobListenerMessage (type.getName(), buf.toString()); 
           }
         getLogClient().send (hash);
        }
      catch (Exception e)
        {
         System.err.println ("Error sending Log message");
        }
     }


   /**
    * Reads the "DEBUG" property on every call. debug() uses Config.debugging instead.
    */
   public static boolean isDebugging ()
     {
      return Config.getBoolean("DEBUG", false);
     }


   public static boolean isProfiling ()
     {
      return Config.getBoolean("PROFILING", false);
     }


   /**
    * Parses the text of a fresh stack trace. The first frame after a Log.log or Log.trace frame is
    * taken as the caller. Whatever happens, finally puts the three keys, with defaults ".", "."
    * and "0".
    */
   public static HashMap getStackInfo (HashMap hash)
     {
      String className = ".";
      String method = ".";
      int lineNumber = 0;
      String trace = ".";

      boolean foundLine = false;
      int pos1, pos2;
      int index = 0;
      boolean nextLine = false;

      try
        {
         StringWriter sw = new StringWriter();
         PrintWriter out = new PrintWriter (sw);
         Throwable thro = new Throwable();
         thro.printStackTrace (out);
         trace = sw.toString();
         int pos3 = 0;
         while (!foundLine)
           {
            pos1 = trace.indexOf ("at ", index);
            pos2 = trace.indexOf ('(', pos1);
            pos3 = trace.indexOf (')', pos2);

            String fullname = trace.substring (pos1+3, pos2);

            if (fullname.equals ("strata.common.service.log.Log.log") ||
                fullname.equals ("strata.common.service.log.Log.trace"))
               {
                nextLine = true;
                index = pos3;
                continue;
               }
            if (nextLine)
               {
                foundLine = true;
                String delim = ".";
                StringTokenizer st = new StringTokenizer (fullname, delim);
                // Tokens are taken in pairs, so "strata.app.Foo.run" ends with className "Foo" and
                // method "run".
                while (st.hasMoreElements())
                  {
                   className = (String) st.nextElement();
                   method = (String) st.nextElement();
                  }

                // "(Foo.java:42)" gives 42. A frame with no colon before ')', such as "(Native
                // Method)", gives 0.
                int pos4 = trace.indexOf (':', pos2);
                if (pos4 == -1 || pos4 >= pos3)
                   lineNumber = 0;
                else
                   lineNumber = Integer.parseInt(trace.substring(pos4 + 1, pos3));
               }
            index = pos3;
           }
        }
      catch (Exception e)
        {
         System.err.println("Error parsing the stackTrace: " + e.getMessage());
         e.printStackTrace();
        }
      finally
        {
         hash.put ("object", className);
         hash.put ("method", method);
         hash.put ("lineNumber", String.valueOf (lineNumber));
        }

      return hash;
    }





   public static String getStackTrace()
     {
    	StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter( sw );
		// The first frame in the result is getStackTrace itself, followed by its caller.
		new Exception().fillInStackTrace().printStackTrace( out );
    	return sw.toString();
     }



   public static String getStackTrace(Exception e)
     {
    	StringWriter sw = new StringWriter();
		PrintWriter out = new PrintWriter( sw );
		e.printStackTrace( out );
    	return sw.toString();
     }
  
    
   /**
    * To get the directory of the log folder
    * 
    * @return Log directory
    */
   public static String getLogDirectory() 
     {	   		
   		return Config.getProperty("logDirectory");
     }

   /**
    * To get the size of the folder
    * 
    * @param folder File object with folder path
    * @return The size of the File folder in bytes
    */
   private static long getFolderSize(File folder) 
     {
          long length = 0;
          File[] files = folder.listFiles();

          if (files == null || files.length == 0)
        	  return length;

          for ( int i = 0; i < files.length; i++ ) 
            {
               if (files[i].isFile())
                     length += files[i].length();
               else
                     length += getFolderSize( files[i] );
            }
          return length;
     }
   
   
   
   /**
    * Store a gzipped copy of a file into the audit directory for audit-trail purpose,
    * record it in the manifest and purge old audit files.
    * @param fileForAudit The absolute path of the file that is to be audited
    * @param description
    */
   
   public static void audit(String fileForAudit, String 
		   description) 
     { 	
	    	StrataClient.assertServerSide();
	    	    	
	    	String auditTrailStoreDays = Config.getProperty("FileAuditTrailSaveDays");	    	
	    	String auditTrailStoreSize = Config.getProperty("FileAuditTrailSizeBytes");	
	    	
	    	if(auditTrailStoreDays == null) 
	    		return;
	    	
	    	int storeDays = Integer.parseInt(auditTrailStoreDays);
	    	long permittedStoreSize = (auditTrailStoreSize == null) ? Long.MAX_VALUE
	    		: Integer.parseInt(auditTrailStoreSize);
	    	
	    	if(storeDays == 0) 
	    		return;
	    	
	    	File fileToAudit = new File(fileForAudit);
	    	
	    	if(!(fileToAudit.exists() && fileToAudit.canRead())) 
	    	  {
	    		info("Unable to Audit File ["+fileForAudit + "]. Check if it  exists or if it has read permission.");
	    		return;
	    	  }
	    	File auditFileDir =  new File(getLogDirectory() + File.separator + AUDIT_DIR);
	    	
	    	if(!auditFileDir.exists())
	    	   if(!auditFileDir.mkdir()) 
	    	     {
	    		   error("Cannot make Audit File Directory");
	    		   return;
	    	     }
	    	    	   
	    	StringBuffer gzipFile = new StringBuffer(); 
	    	
	    	gzipFile.append(auditFileDir.getAbsolutePath()).append(File.separator);	    	
	    	DateFormat dateFormat = new SimpleDateFormat( "yyyyMMddHHmmss" );	    	
	    	Date serverDate = TimeManager.getServerTime();
	    	// The name is a 14-digit timestamp, a dash, then the source file name. The format has
	    	// no dash, so the text before the first dash is exactly the timestamp the purge parses
	    	// back.
	    	gzipFile.append(dateFormat.format(serverDate)).append("-")
	    		.append(fileToAudit.getName()).append(".gz");
	    		
	    	StringBuffer manifestFileStr = new StringBuffer(50);
	    	manifestFileStr.append(auditFileDir.getAbsolutePath())
	    		.append(File.separator).append(MANIFEST_FILE_NAME);	    	
	    
	    	GZIPOutputStream gzipOut = null;
	    	FileInputStream in = null;
	    	BufferedWriter manifestWriter = null;

	    	// The copy, the manifest append, the purge and the manifest rewrite all run under one
	    	// lock, so two audits cannot interleave them.
	    	synchronized(AUDIT_LOCK) 
	    	{
	    		
	    	  File manifestFile = new File(manifestFileStr.toString());

	    	  try 
	    	   {
	    	      gzipOut = new GZIPOutputStream(new FileOutputStream(gzipFile.toString()));
	    		                                 	      
	    	      in = new FileInputStream(fileForAudit);
	    	      	
	    	      byte[] buf = new byte[1024]; 
	    	      int len;
	    	      while((len = in.read(buf)) > 0)   
	    	        gzipOut.write(buf, 0, len); 
				            
	    	      // Opened in append mode, after the whole file has been copied, so a failed copy
	    	      // adds no manifest line.
	    	      manifestWriter = new BufferedWriter(new FileWriter(manifestFileStr.toString(),true));
			            
	    	      StringBuffer manifestEntry = new StringBuffer(20);
	    	      
	    	      // Entry format is "<gz name>|<description>". Only the first column is matched on
	    	      // rewrite, and a newline in description would split the entry.
	    	      manifestEntry.append(new File(gzipFile.toString()).getName())
	    	      		.append(MANIFEST_FILE_COL_SEPARATOR)
	    	      		.append(description).append("\n");
	    	      
	    	      manifestWriter.write(manifestEntry.toString());			           
			            
	    	      manifestWriter.close();
	    	      in.close();
	    	      gzipOut.close();
			            
	    	      manifestWriter = null;
	    	      gzipOut = null;
	    	      in 	     = null;
			            
	    	   }
	    	  catch(IOException ioExp) 
	    	   {
	    		error(ioExp);
	    	   } 
	    	  catch(Exception exp) 
	    	   { 
	    		error(exp);
	    	   } 
	    	  finally 
	    	   { 
	    	    if(gzipOut != null) 
	    	      try { gzipOut.close(); } catch(Exception e) {}
	    	      			
	    	    if(in != null) 
	    	      try { in.close(); } catch(Exception e) {}
			            
	    	    if(manifestWriter != null) 
	    	      try { manifestWriter.close(); } catch(Exception e) {}
	    	   }
	    	   		   
	    	  if(lastAuditPurgeDate == null) 
	    	    lastAuditPurgeDate = serverDate;
	    			
	    	  String[] files = auditFileDir.list();
	    			
	    	  Set deletedFiles = new TreeSet();
	    			
	    	  long usedSpaceInAudit = getFolderSize(auditFileDir);
	    			
	    	  // Check if audit-trail folder exceeds the maximum log size permitted 
	    	  if(usedSpaceInAudit > permittedStoreSize) 
	    	   {
	    	    // Timestamp-prefixed names sort oldest first.
	    	    Arrays.sort(files);
	    	    for(int i = 0; i < files.length; i++) 
	    	     {
	    	      String dirFile = files[i];
	    	      if(!dirFile.equalsIgnoreCase(MANIFEST_FILE_NAME)) 
	    	       {
	    	        File fl = new File(auditFileDir.getAbsolutePath() + File.separator + dirFile);
	    	        try 
	    	         {
		    	      Date fileDate = null;
		    	      if(fl.delete()) 
		    	       {
		    	        info("Purged Audit File ["+ fl.getName() + "]");
		    	        try 
		    	         {
		    	          // Only names whose timestamp prefix parses are added to deletedFiles, so
		    	          // only their manifest lines are dropped later.
		    	          fileDate = dateFormat.parse(dirFile.substring(0,dirFile.indexOf("-")));
		    	          deletedFiles.add(fl.getName());
		    	         }
		    	        catch (Exception e) {}
		    	        // stop deletion if we have reached the permitted size of the audit-trail folder
		    	        if(getFolderSize(auditFileDir) <= permittedStoreSize) break; 
		    	       }
	    	         }
	    	        catch (Exception exp) 
	    	         {
	    	          error(exp);
	    	         }
	    	      }
	    	     }
	    	  } 
	    	 else 
	    	  {
	    	    // If the no of days stored exceeds the no. of days configured
	    	    // we purge it
	    	    for(int i = 0; i < files.length; i++) 
	    	     {
	    	      String dirFile = files[i];
	    	      if(dirFile.endsWith(".gz")) 
	    	       {
	    	        File fl = new File(auditFileDir.getAbsolutePath() + File.separator + dirFile);
	    	        try 
	    	         {
	    	          Date fileDate = null;
	    	          try 
	    	           {
	    	            fileDate = dateFormat.parse(dirFile.substring(0,dirFile.indexOf("-")));
	    	           } 
	    	          catch(Exception e) 
	    	           { continue; }
		    			  
	    	           // Whole days, truncated: 36 hours counts as 1. With storeDays 7, a file is
	    	           // kept through day 7 and removed once 8 full days have passed.
	    	           long days = (serverDate.getTime() - 
		    			  fileDate.getTime())/(24*3600*1000);
		    			  
	    	           if(days > storeDays) 	    					  
	    	             if(fl.delete()) 
	    	              {
	    	               info("Purged Audit File ["+ fl.getName() + "]");
	    	               deletedFiles.add(fl.getName());
	    	              }    	    	     			
	    	         }
	    	        catch (Exception exp) 
	    	         {
	    	          error(exp);
	    	         }
	    	       }
	    	    }
	    	 }
	    			
	    			
	    	 // Rewrites the manifest on every audit: kept lines go to manifest.tmp, then the old
	    	 // manifest is deleted and the tmp file renamed over it.
	    	 BufferedWriter tmpManifestWriter = null;
	    	 BufferedReader manifestReader = null;
	    	 File tmpManifest  = new File(auditFileDir.getAbsolutePath()
	    			+ File.separator + MANIFEST_FILE_NAME + ".tmp");

				try 
				 {
					tmpManifestWriter = new BufferedWriter(new FileWriter(tmpManifest));
					manifestReader    = new BufferedReader(new FileReader(manifestFile.toString()));
					String manifestEntry = null;
					while((manifestEntry = manifestReader.readLine()) != null) 
					 {
					  String[] splitString = StringUtil.split(manifestEntry,MANIFEST_FILE_COL_SEPARATOR);
					  if(!deletedFiles.contains(splitString[0])) 
					    tmpManifestWriter.write(manifestEntry + "\n");
					 }
				 }
				catch(Exception exp) 
				  {
					error(exp);
				  }
				finally 
				  {  
				   if(tmpManifestWriter != null) 
					 try 
					  { 
					   tmpManifestWriter.close(); 
					   tmpManifestWriter = null;	 
					  }
					 catch(Exception e) {}
					 tmpManifestWriter = null;
	    				
					 if(manifestReader != null)
					   try 
					    {
					     manifestReader.close(); 
					     manifestReader = null;
	    				  }
	    				 catch(Exception e) {}
	    				
	    				 tmpManifestWriter = null;
				 
					 try 
					  {
					   manifestFile.delete();
					   tmpManifest.renameTo(manifestFile);
					  }
					 catch(Exception exp) { error(exp); }
				  }
	    		}
	    	}

    /**
     * ORDER_TYPE passes the level check in writeMessage, so the text also reaches the current
     * thread's job.
     */
    public static void serviceAction (String message)
      {
       writeMessage (buildMessage (LogType.ORDER_TYPE, message));
      }


    public static void setListenerFilterRule(int listenerID, String filterText)
                           throws NameValueFilterCompileException
      {
       getLogClient().setListenerFilterRule (listenerID, filterText);
      }

  }

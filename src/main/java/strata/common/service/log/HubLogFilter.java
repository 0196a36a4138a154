/*
 * Forwards listener registration and log maps to the Logger service looked up as "LoggerService",
 * and prints messages to standard out when no Logger was obtained. The constructor assigns logger
 * only when LogServiceController reports it started, and a failed lookup leaves the earlier value.
 * Each method checks logger for null first: addLogListener then returns -1, as it also does on any
 * exception; removeLogListener and setListenerFilterRule do nothing; send prints the map.
 */
package strata.common.service.log;

import java.rmi.RemoteException;
import java.util.HashMap;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.util.NameValueFilterCompileException;

/**
 * <p>Description: An implementation of the LogFilter interface that passes
 * 				   messages to the Logger service, or prints them to
 * 				   standard out when the Logger is unavailable.
 * </p>
 */
public class HubLogFilter implements LogFilter
  {
   /**
    * Static, so one lookup is shared by every instance, and a later constructor call can replace
    * it.
    */
   static Logger logger;

   public HubLogFilter ()
     {
      //Get the exported object for our logger class
      if (LogServiceController.isStarted() == true)
      	{
       	 try
          {
           logger = (Logger) StrataClient.getService ("LoggerService");
          }
         catch (ServiceException e)
          {
           System.err.println ("ServiceException getting logger service.");
           System.err.println (e);
           e.printStackTrace ();
          }
      	}
     }

   public int addLogListener (LogListener logl, String filterRule)
     {
      try
        {
         if (logger == null)
            return -1;
         return logger.addLogListener (logl, filterRule);
        }
      catch (Exception re)
        {
         System.err.println("Error adding new LogListener");
         System.err.println("Error: " + re.getMessage());
         re.printStackTrace();
         return (-1);
        }
     }

   public void removeLogListener (int listenerID)
     {
      try
        {
         if (logger != null)
           logger.removeLogListener (listenerID);
        }
      catch (Exception re)
        {
         System.err.println("Error removing LogListener");
         System.err.println("ERROR: " + re.getMessage());
        }
     }

   /**
    * Exceptions from the Logger are swallowed here, so such a message is neither delivered nor
    * printed.
    */
   public void send (HashMap hash)
     {
      if (logger != null)
         try
        {
           logger.send (hash);
        }
       catch (Exception e) {}
      else
        System.out.println (hash.toString());
     }

  public Logger getLogger ()
    {
	  return this.logger;
    }

  /**
   * Only RemoteException is caught; a NameValueFilterCompileException from the Logger reaches the
   * caller.
   */
  public void setListenerFilterRule(int listenerID, String filterRule) throws NameValueFilterCompileException
    {
     if (logger == null)
         return;
     
     try
      {
       logger.setListenerFilterRule (listenerID, filterRule);
      }
     catch (RemoteException e)
      {
       e.printStackTrace ();
      }
    }
  }

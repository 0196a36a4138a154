package strata.common.service.log;

import java.util.HashMap;

public abstract class BasicLogListener implements LogListener
  {
   LogClient lc = null;
   String listenerName = null;
   String logFileName = null;
 
   public void install ()
     {
      if (lc == null)
         lc = new LogClient();
      lc.addLogListener(this, "*");
     }


   /**
    * Builds one line: date, [threadId], then tab-separated key=value fields, the type's name and the
    * thread first (the fields LoggerServiceImpl.executeReader reads back). It removes
    * the date entry from the caller's map. The type entry must be present and non-null.
    */
   public String buildDefaultMessage (HashMap hash)
     {
      StringBuffer message = new StringBuffer (300);
      Object date = hash.remove (Log.DATE_KEY);
      if (date != null)
         message.append (date.toString ()).append (" ");
      LogType type = (LogType) hash.get(Log.TYPE_KEY);
      message.append ("[").append ( hash.get (Log.THREAD_ID_KEY) ).append ("]").append ("\t");
      message.append (Log.TYPE_KEY).append ("=").append (type.getName ()).append ("\t");
      messageAppend (message, hash, Log.THREAD_KEY);
      messageAppend (message, hash, Log.USER_EFFECTIVE_KEY);

      // The real user, roles and principal are printed only for types at or above the
      // DEBUG_HIGH_TYPE level.
      if (type.getLevel () >= LogType.DEBUG_HIGH_TYPE.getLevel())
         {
          messageAppend (message, hash, Log.USER_KEY);
          messageAppend (message, hash, Log.USER_ROLES_KEY);
          messageAppend (message, hash, Log.USER_PRINCIPAL_KEY);
         }
      messageAppend (message, hash, Log.MESSAGE_KEY);
      messageAppend (message, hash, Log.STACKTRACE_KEY);      
      return message.toString ();
     }

   /**
    * An absent key is skipped. A key present with a null value still prints as "key=null".
    */
   private void messageAppend (StringBuffer message, HashMap hash, String key)
     {
      if (hash.containsKey (key))
         message.append (key).append ("=").append (hash.get(key)).append ("\t");
     }
  }

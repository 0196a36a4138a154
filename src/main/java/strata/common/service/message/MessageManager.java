package strata.common.service.message;

import java.rmi.RemoteException;
import java.text.ChoiceFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import strata.common.Config;
import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.util.FileUtil;

public class MessageManager
{

  // manage the InheritableThreadLocal variable holding the locale for this
  // thread.  This variable is inheritted by all child threads and this transfers
  // specification of the locale to worklet processing threads.
  InheritableThreadLocal localeCode = new InheritableThreadLocal();

  /**
   * Message files live here as messages_<locale>.ser, e.g. messages_en_US.ser, read by
   * readMessages and written by the controller after a database load.
   */
  public static final String SERIALIZED_DIR = "/serialized/messages/";

  /**
   * Maps a locale code to a HashMap of message code to MessageInfo. setCache replaces the whole
   * map, and only the insert in getLocaleMap runs under a lock.
   */
  static HashMap localeMap = new HashMap();

  /**
   * Last locale in every fallback chain; the lookups stop here.
   */
  private final static String defaultLocale = "en_US";

  /**
   * Created when the class loads, so there is only ever one instance and one thread-local locale.
   */
  private static MessageManager instance = new MessageManager(); // running is this VM.


  private MessageManager()
  {
  }


  public static MessageManager getInstance()
  {
    return instance;
  }


  /**
* Set the current locale for this thread or the thread that spawned
* it.  The value may be overridden by a value in the Session bean
* This spawning feature is used by Workflow threads to spawn the message
* bean.
* @param locale the String representation of the locale eg: en_US
*/

 public void setLocale(String locale)
 {
   // Threads started after this call inherit the value; threads already running keep their own.
   getInstance().localeCode.set(locale);
 } // End of setLocale().


 public void clearLocale()
 {
   // With no thread locale set, getMessage and getMessageTypeDescription fall back to the JVM
   // default locale.
   getInstance().localeCode.set(null);
 } // End of clearLocale().



    /**
     * Return the text pattern corresponding to the system message code in the current locale of the current session
     */
    public static String getMessage(SystemMessage message)
    {
        /* Language locale string */
        String locale = Session.getCurrentIdentity().getLocale();
        // Locale precedence is: identity locale, then the USERS_LOCALE session attribute, then the
        // thread locale, then the JVM default.
        if (locale == null)
        {
            locale = (String) Session.getCurrentSession().getAttribute("USERS_LOCALE");
        }
        if (locale == null)
        {

            // Built as language_country, e.g. "en_US". A default with no country gives "en_".
            locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            if (getInstance().localeCode != null && getInstance().localeCode.get() != null)
            {
                locale = (String) getInstance().localeCode.get();
            }
        }

        return getMessage(locale, message);
    }


    /**
     * Return the text pattern corresponding to the required locale and system message code
     */
    public static String getMessage(String locale, SystemMessage message)
    {
        // A message with no instance yields an empty string, not the code.
        if (message.p_systemMessageInstance == null)
        {
            return "";
        }
        String systemMessageCode = message.p_systemMessageInstance.systemMessageCode;
        BOCollection messageParams = message.p_systemMessageInstance.systemMessageParameters;

        // loop to pickup the next locale in a list if the message corresponding to the code
        // does not exist in the current locale.
        HashMap messageMap = null;
        // Walks the parent chain from DBUtil.getNextLocaleString until some locale has a map. The
        // loop only ends at en_US, so the chain must reach it.
        while (messageMap == null)
        {
            messageMap = getLocaleMap(locale);
            if (messageMap == null && defaultLocale.equals(locale))
            {
                Log.info("NO Message Cache for Default Locale: " + locale);
                break;
            } else
            {
                if (messageMap == null)
                {
                    locale = DBUtil.getNextLocaleString(locale);
                }
            }
        }

        // At this point there is no message map for any parent locale, ie, attempted en_US
        // return code
        if (messageMap == null) return systemMessageCode;

        MessageInfo.All info = (MessageInfo.All) messageMap.get(systemMessageCode);
        if (info == null)
        {

            Log.info("Message not in cache: " + systemMessageCode + " for locale: " + locale);
            // updateCache stores into the same map object held here, so the re-read below sees the
            // fetched entry.
            updateCache(locale, systemMessageCode);
            info = (MessageInfo.All) messageMap.get(systemMessageCode);
            if (info == null && !defaultLocale.equals(locale))
            {
                // code does not exist in this locale try the parent - recurse
                locale = DBUtil.getNextLocaleString(locale);
                // Restarts the whole lookup, including the map search, at the parent locale.
                return getMessage(locale, message);
            }
            // The code does not exist - not even in the Default locale: en_US this
            // should not happen in practice, return the code and go home.
            if (info == null) return systemMessageCode;
        }

        // At this point we have a message pattern - the following code
        // assigns message parameters using the index number as  message
        //name eg, {0}. Note that this failes if a message parameter is in fact
        // a date or currency.
        String messagePattern = info.messagePattern;

        // Parameter names are argument indexes, e.g. name "0" fills {0}. Names that are not
        // integers are dropped by the outer catch.
        if ((messageParams != null && !messageParams.isEmpty()))
        {
            // Sized by parameter count, so a name at or beyond the count is out of range. For
            // example, with two parameters named "0" and "5", the "5" is logged and skipped.
            Object[] arguments = new Object[messageParams.size()];
            Iterator iterator = messageParams.iterator();

            MessageFormat mf = new MessageFormat(messagePattern);
            // getFormatsByArgumentIndex lists formats by argument index, so formats[index] matches
            // the argument index whatever order the placeholders appear in.
            Object[] formats = mf.getFormatsByArgumentIndex();


            while (iterator.hasNext())
            {
                try
                {
                    SystemMessageParameter param = (SystemMessageParameter) iterator.next();
                    int index = Integer.parseInt(param.name);
                    // Copy all parameters - as Strings- and if a Numberformat or Choiceformat
                    // is detected and you can parse the parameter into a Number then do so -
                    // otherwise succumb gracefully.
                    try
                    {
                        arguments[index] = param.value;
                    }
                    catch (Exception e)
                    {
                        Log.error(e, "Exception dealing with Message parameter indexes: " + systemMessageCode);
                        continue;
                    }
                    if (formats.length > index)
                    {
                        if ( (formats[index] instanceof NumberFormat) || (formats[index] instanceof ChoiceFormat))
                        {
                            try
                            {
                                // Whole numbers such as "12" become Long 12 for number and choice
                                // formats. Values such as "1.5" stay strings.
                                arguments[index] = new Long(Long.parseLong(param.value));
                            }
                            catch (NumberFormatException e)
                            {
                                // ignore
                            }
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    // ignore this parameter, it should be a named parameter which which is no longer supported
                }
            }

            // Slots with no matching parameter stay null.
            return mf.format(arguments);
        }
        else
        {
            // Returned without MessageFormat, so quoting is not applied: a stored "''" stays
            // doubled.
            return messagePattern;
        }

    }


    /**
     * Always starts at en_US, ignoring the session and thread locale.
     */
    public static String getMessageType(SystemMessage message)
    {
        return getMessageType(defaultLocale, message);
    }


    public static String getMessageType(String locale, SystemMessage message)
    {
        String systemMessageCode = message.p_systemMessageInstance.systemMessageCode;

        HashMap messageMap = null;
        // On a miss, moves to the parent and checks only the cached map before testing the loop
        // condition.
        do
        {
            messageMap = getLocaleMap(locale);
            if (messageMap == null)
            {
                locale = DBUtil.getNextLocaleString(locale);
                messageMap = (HashMap) localeMap.get(locale);
            }
        } while (messageMap == null && !locale.equals(defaultLocale));
        // Reached only when the chain hit en_US with no map; callers get the literal "ERROR".
        if (messageMap == null)
        {
            Log.error("Error finding MessageType for locale: " + locale);
            return "ERROR";
        }

        MessageInfo.All info = (MessageInfo.All) messageMap.get(systemMessageCode);

        if (info == null)
        {
            updateCache(locale, systemMessageCode);
            info = (MessageInfo.All) messageMap.get(systemMessageCode);

            if (info == null)
            {
                // Unlike getMessage, this does not retry the parent locale for a missing code. It
                // returns the code itself.
                return systemMessageCode;
            }
        }
        return info.messageType;
    }

    public static String getMessageTypeDescription(SystemMessage message)
    {
        // Uses the thread locale or JVM default only; the session identity locale is not consulted
        // here.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (getInstance().localeCode != null && getInstance().localeCode.get() != null)
        {
            locale = (String) getInstance().localeCode.get();
        }

        return getMessageTypeDescription(locale, message);
    }

    public static String getMessageTypeDescription(String locale, SystemMessage message)
    {
        String systemMessageCode = message.p_systemMessageInstance.systemMessageCode;
        HashMap messageMap = null;
        do {
          messageMap = getLocaleMap(locale);
          if (messageMap == null)
          {
            locale = DBUtil.getNextLocaleString(locale);
            messageMap = (HashMap)localeMap.get(locale);
          }
        }
        while (messageMap == null && !locale.equals(defaultLocale));
        if (messageMap == null)
        {
          Log.error("Error finding MessageTypeDescription for locale: " + locale);
          return "ERROR";
        }

        MessageInfo.All info = (MessageInfo.All)messageMap.get(systemMessageCode);

        if (info == null )
        {
          updateCache(locale, systemMessageCode);
          info = (MessageInfo.All)messageMap.get(systemMessageCode);
          if (info == null )
          {
            return systemMessageCode;
          }
        }
        return info.messageTypeDescription;
    }

    /**
     * Fetches a single code into the locale's cached map. Remote failures are only logged, so the
     * caller's re-read just misses.
     */
    private static void updateCache(String locale, String systemMessageCode)
    {
        try
        {
            MessageService ms = getMessageService();
            if (ms == null) return;
            MessageInfo info = ms.getMessageInfo(locale, systemMessageCode);
            if ( info != null)
            {
              HashMap messageMap = MessageManager.getLocaleMap(locale);
              synchronized (messageMap) {
                messageMap.put(systemMessageCode, info);
              }
            }
        }
        catch (RemoteException e)
        {
            Log.error(e, "A remote exception getting message for code [" + systemMessageCode + "].");
        }

    }

    /**
     * Replaces every cached locale at once, including any loaded from file.
     */
    static void setCache(Object cache)
    {
        localeMap = (HashMap)cache;
    }

    /**
     * Initilise the localemap from a serialized object file for each of the locales in
     * the list. This method is called by the Service Controller..
     * @param localeList a collection which contains the String code for each locale.
     * @throws Exception for any error... the loading of all of teh message files must be successful
     * or an exception is thrown.
     */

    static void readMessages(Collection localeList)
        throws Exception
    {
        // Keeps loading the remaining locales after a failure, then throws the last exception.
        // Locales that did load stay in localeMap.
        Exception caughtException = null;
        Iterator i = localeList.iterator();
        while (i.hasNext())
        {
            String locale = (String)i.next();
            HashMap messageMap = new HashMap();
            try
            {
                messageMap = (HashMap)FileUtil.readObjectEtc(SERIALIZED_DIR + "messages_" + locale + ".ser");
                localeMap.put(locale, messageMap);
                Log.info("System Messages for locale " + locale + " loaded from file.");
            }
            catch (Exception e)
            {
                caughtException = e;
                Log.warning("Could not load system messages for " + locale);
            }
        }
        if (caughtException != null)
        {
            throw caughtException;
        }
    }
    
    private static Object messageLookupLock = new Object(); 

    /**
     * Get the locale map for the passed in locale
     */
    public static HashMap getLocaleMap (String locale) 
    {
    	// Internal, non-proxy callers get null on a miss with no remote call, so their callers
    	// move on to the parent locale.
    	HashMap hm;
    	synchronized (messageLookupLock) {
    		hm = (HashMap)localeMap.get(locale);
    	}
        if (hm == null) {
        	if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
        		return hm;
        	}
        	// The miss check above is outside the lock, so two threads can both fetch; the later
        	// put wins. A null result is stored too, and the next call fetches again.
        	synchronized (messageLookupLock) {
	        	MessageService ms = getMessageService();
	        	if (ms == null) {
	        		return null;
	        	}
	        	hm = ms.getLocaleMap(locale);
	        	localeMap.put(locale, hm);
        	}
        }
        return hm;
    }    
    
    /**
     * Get message service
     */
    public static MessageService getMessageService () 
    {
      // Returns null when the service cannot be obtained; the failure is only logged.
      try {
      	return (MessageService)StrataClient.getService("Message");
      } 
      catch (Exception e) {
      	Log.error(e, "Cannot get message service");
      }
      return null;
    }
    
}

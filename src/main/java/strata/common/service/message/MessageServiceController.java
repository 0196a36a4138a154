/*
 * Loads the system message caches when the service starts. It first asks MessageManager to read
 * one serialized map per configured locale. If any file fails, it rebuilds every locale from the
 * database, replaces MessageManager's whole cache with the result and rewrites the files. Both
 * paths use the same configured locale codes, which select files, query rows and output file
 * names.
 */
package strata.common.service.message;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.Config;
import strata.common.db.DBUtil;
import strata.common.service.ServiceController;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.util.FileUtil;

/**
 * Loads the system messages on start, from the serialized message files
 * or, failing that, from the database.
 *
 */
public class MessageServiceController
    extends ServiceController
{

    //
    // Singleton object.
    //
    private static MessageServiceController instance = null;
    static {
      // Created eagerly when the class loads; destroyInstance clears it, after which getInstance
      // returns null.
      instance = new MessageServiceController();
    }

    private MessageServiceController()
    {

    }

    public static ServiceController getInstance()
    {
      return instance;
    }


    public static void destroyInstance()
    {
        instance = null;
    }


    public String getServiceName()
    {
        return "System Messages";
    }


    /**
     * Returns a map from locale code to a map of message code to MessageInfo.All, using one pooled
     * connection for all locales.
     */
    private static HashMap loadFromDatabase()
        throws Exception
    {
        HashMap localeMap = new HashMap() ;
        Connection conn = null ;
        PreparedStatement stmt = null;
        ResultSet rset = null ;

        try
        {
            conn = ConnectionPoolManager.getConnection();


            ArrayList localeList = readLocaleList();

            Iterator i = localeList.iterator();
            while (i.hasNext())
            {
                String locale = (String)i.next();
                HashMap messageMap = new HashMap() ;

                // The inner joins mean a code is loaded for a locale only when both its message
                // text and its type description exist in that locale.
                String qry = "SELECT SYS_MSG_D.SYS_MSG_CODE, SYS_MSG_D.DESCRIPTION, SYS_MSG.SYS_MSG_TYPE_CODE, " +
                "SYS_MSG_TYP_D.DESCRIPTION " +
                "FROM SYS_MSG, SYS_MSG_D, SYS_MSG_TYP_D " +
                " WHERE SYS_MSG.SYS_MSG_CODE=SYS_MSG_D.SYS_MSG_CODE AND " +
                " SYS_MSG.SYS_MSG_TYPE_CODE= SYS_MSG_TYP_D.SYS_MSG_TYPE_CODE " +
                " AND SYS_MSG_D.PK_LOCALE_CODE = ?" +
                " AND SYS_MSG_TYP_D.PK_LOCALE_CODE = ?" ;
                stmt = conn.prepareStatement(qry) ;
                stmt.setString(1, locale);
                stmt.setString(2, locale);
                rset = stmt.executeQuery();

                while (rset.next())
                {
                    MessageInfo.All info = new MessageInfo.All();
                    info.messageCode = rset.getString(1);
                    info.messagePattern = rset.getString(2);
                    info.messageType = rset.getString(3);
                    info.messageTypeDescription = rset.getString(4);
                    messageMap.put(info.messageCode, info) ;
                }
                localeMap.put(locale, messageMap);
                // Closed per locale because the next iteration reassigns stmt and rset; the
                // finally block handles the pair left open when an exception leaves the loop.
                DBUtil.close(rset, stmt);
            }
        } finally
        {
            try
            {
                DBUtil.close(rset, stmt);
            } catch (Exception e1)
            {
                ;
            }
            try
            {
                DBUtil.close(conn, null, null);
            } catch (Exception e2)
            {
                ;
            }
        }
        return localeMap ;
    }

    public static ArrayList readLocaleList()
    		throws Exception
    {
	  	ArrayList<String> localeList = new ArrayList();
	  	// Entries are split on commas only and not trimmed, so "en_US, fr_FR" yields " fr_FR"; an
	  	// unset property gives just en_US.
	  	String locStr = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
	  	String[] locs = locStr.split(",");
	  	for ( int i=0; i<locs.length; i++) {
	  		localeList.add(locs[i]);
	  	}
    	return localeList;
    }


    public void start()
    {
        try
        {
            ArrayList localeList = readLocaleList();
            // readMessages tries every locale and then throws if any failed, so locales that did
            // load stay cached unless the database path below replaces them.
            MessageManager.readMessages(localeList);
        }
        catch (Exception e)
        {
            // Some problem reading existing messages files, so regenerate the serialised files from the database.
            Log.warning("Unable to load System Messages from file.  Using database...");
            try
            {
                HashMap map = loadFromDatabase() ;
                Log.info("System Messages loaded from database");

                // setCache swaps in the database map wholesale, dropping any maps that
                // readMessages had already loaded from file.
                MessageManager.setCache(map) ;
                Log.info("Saving System Messages (to file).");

                Iterator i = map.keySet().iterator();
                while (i.hasNext())
                {
                    String locale = (String)i.next();
                    // Uses the same name pattern that readMessages reads, so the next start can
                    // load from file.
                    FileUtil.writeObjectEtc(map.get(locale), MessageManager.SERIALIZED_DIR + "messages_" + locale + ".ser");
                }

            }
            catch (Exception inner)
            {
                // A database failure is only logged; the cache keeps whatever the file load put
                // there, and start returns normally.
                Log.error(inner, "Error loading System Messages");
            }
        }

    } // end of start()




}

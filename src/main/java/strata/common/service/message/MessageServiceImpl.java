/*
 * Looks up one message code in one locale from the database, returning null rather than throwing
 * when no row matches or a query fails, and writes provisioning message texts. Each database
 * method borrows a pooled connection and closes it with its statement and result set in a finally
 * block whose own errors are ignored. The locale map lookup is handed to MessageManager.
 */
package strata.common.service.message;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Locale;

import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;

/**
 * A stateless session bean implementation of MessageService.
 * <p/>
 *
 */

public class
    MessageServiceImpl
    extends StrataSessionBean
    implements MessageService
{
    public MessageInfo getMessageInfo(String systemMessageCode)
    throws RemoteException
    {
        getSessionContext().getLocale ();
        // Locale.toString gives the language_COUNTRY form, for example en_US, matching the codes
        // MessageManager passes.
        return getMessageInfo (Locale.getDefault().toString (), systemMessageCode);
    }

    public MessageInfo getMessageInfo(String requestedLocale, String systemMessageCode)
        throws RemoteException
    {
        String locale = requestedLocale;
        if (locale == null)
        {
            // A null locale falls back to the JVM default in the same form, so the query never
            // binds null as the locale.
            locale = java.util.Locale.getDefault().toString();
        }

        Connection conn = null ;
        PreparedStatement stmt = null;
        ResultSet rset = null ;

        try
        {
            conn = ConnectionPoolManager.getConnection();

            // As in the bulk load, the joins return a row only when the code has both message text
            // and a type description in the requested locale.
            String qry = "SELECT SYS_MSG_D.DESCRIPTION, SYS_MSG.SYS_MSG_TYPE_CODE, " +
            "SYS_MSG_TYP_D.DESCRIPTION " +
            "FROM SYS_MSG, SYS_MSG_D, SYS_MSG_TYP_D " +
            " WHERE SYS_MSG.SYS_MSG_CODE=SYS_MSG_D.SYS_MSG_CODE AND " +
            " SYS_MSG.SYS_MSG_TYPE_CODE=SYS_MSG_TYP_D.SYS_MSG_TYPE_CODE " +
            " AND SYS_MSG_D.PK_LOCALE_CODE = ?" +
            " AND SYS_MSG_TYP_D.PK_LOCALE_CODE = ?" +
            " AND SYS_MSG.SYS_MSG_CODE = ?" ;
            stmt = conn.prepareStatement(qry) ;
            stmt.setString(1, locale);
            stmt.setString(2, locale);
            stmt.setString(3, systemMessageCode);
            rset = stmt.executeQuery();
            // Only the first row is read, and messageCode is set from the argument rather than
            // from the result set.
            if (rset.next())
            {
                MessageInfo.All info = new MessageInfo.All();
                info.messageCode = systemMessageCode;
                info.messagePattern = rset.getString(1);
                info.messageType = rset.getString(2);
                info.messageTypeDescription = rset.getString(3);
                return info;
            } else
            {
                return null;
            }
        }
        catch (Exception e)
        {
          // Any failure, including getting a connection, is logged and turned into null;
          // MessageManager.updateCache treats that like an unknown code and leaves its cache
          // unchanged.
          Log.error(e,"C3CE00768-Error getting message pattern from database.");
          return null;
        }
        finally
        {
            try
            {
                DBUtil.close(conn, rset, stmt);
            }
            catch (Exception e2)
            {
            }
        }
    }


    public ProvMessage getProvMessage(String requestedLocale, String provMsgCode)
    throws RemoteException
    {
        String locale = requestedLocale;
        if (locale == null)
        {
            locale = java.util.Locale.getDefault().toString();
        }

        Connection conn = null ;
        PreparedStatement stmt = null;
        ResultSet rset = null ;

        try
        {
            conn = ConnectionPoolManager.getConnection();

            // The description is matched through the category, so messages that share a category
            // share the same localized text.
            String qry = "SELECT PROV_MSG_D.DESCRIPTION, PROV_MSG.PROV_CATEGORY " +
            "FROM PROV_MSG, PROV_MSG_D " +
            " WHERE PROV_MSG.PROV_CATEGORY=PROV_MSG_D.PROV_CATEGORY " +
            " AND PROV_MSG_D.PK_LOCALE_CODE = ?" +
            " AND PROV_MSG.PROV_MSG_CODE = ?" ;
            stmt = conn.prepareStatement(qry) ;
            stmt.setString(1, locale);
            stmt.setString(2, provMsgCode);
            rset = stmt.executeQuery();
            if (rset.next())
            {
                ProvMessage provMessage = new ProvMessage();
                provMessage.provMsgCode = provMsgCode;
                provMessage.provMsgString = rset.getString(1);
                provMessage.provMsgCategory = rset.getString(2);
                return provMessage;
            } else
            {
                return null;
            }
        }
        catch (Exception e)
        {
          Log.error(e,"C3CE00768-Error getting message pattern from database.");
          return null;
        }
        finally
        {
            try
            {
                DBUtil.close(conn, rset, stmt);
            }
            catch (Exception e2)
            {
            }
        }
    }


    public void insertProvMessages(ProvMessage[] provMsgs, String requestedLocale)
    throws RemoteException
    {
      // catMap records the categories already written during this call. It starts empty on each
      // call, so it does not know about categories written by earlier calls.
      HashMap<String, String> catMap = new HashMap<String, String>();
      Connection conn = null ;
      PreparedStatement stmt1 = null, stmt2 = null;
      String test;
      try {
        conn = ConnectionPoolManager.getConnection();
        stmt1 = conn.prepareStatement(
          "INSERT INTO PROV_MSG_D (PROV_CATEGORY, PK_LOCALE_CODE, DESCRIPTION) " +
          " VALUES(?, ?, ?)");
        stmt2 = conn.prepareStatement(
          "UPDATE PROV_MSG_D SET  PK_LOCALE_CODE = ?" +
          ", DESCRIPTION = ?" +
          " WHERE PROV_CATEGORY = ?");

        // The first message of a category inserts a description row and later ones update it. For
        // categories A, B, A, the third message's text and locale overwrite the first's.
        for(int ii=0; ii<provMsgs.length; ++ii) {
          test = catMap.get(provMsgs[ii].provMsgCategory);
          if(test == null) {
            catMap.put(provMsgs[ii].provMsgCategory, provMsgs[ii].provMsgCategory);
            stmt1.setString(1, provMsgs[ii].provMsgCategory);
            stmt1.setString(2, requestedLocale);
            stmt1.setString(3, provMsgs[ii].provMsgString);
            stmt1.executeUpdate();
          } else {
            stmt2.setString(1, requestedLocale);
            stmt2.setString(2, provMsgs[ii].provMsgString);
            stmt2.setString(3, provMsgs[ii].provMsgCategory);
            stmt2.executeUpdate();
          }
        }

      }
      catch (Exception e)
      {
        // A failure ends the loop at that message and is logged, not rethrown, so callers never
        // see a RemoteException from here.
        Log.error(e,"Error loading PROV_MSG or PROV_MSG_D table.");
        e.printStackTrace();
      }
      finally
      {
        try
        {
          // stmt1 is closed without the connection so that the second call can close stmt2 and the
          // connection together.
          DBUtil.close(null, null, stmt1) ;
          DBUtil.close(conn, null, stmt2) ;
        }
        catch (Exception e2) {}
      }
    }



	/**
	 * Reads MessageManager's static cache in this JVM; for an uncached locale, that method may
	 * return null or consult the Message service.
	 */
	public HashMap getLocaleMap(String locale) {
		return MessageManager.getLocaleMap(locale);
	}

}

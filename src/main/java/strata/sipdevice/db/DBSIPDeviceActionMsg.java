/*
 * Stores and loads the rows of the SIP_DEVICE_ACTION_MSG table, each linking a SIP device action
 * SID, a system message instance SID and the relayed message text. It extends PersisterImpl and
 * supplies the SQL it needs. create, update and delete build literal SQL strings and run them
 * through DBUtil.executeCommand. Reads build on getBaseReadQuery, whose column order must match
 * the index-based reads in toBOCollection. toBOCollection also loads the referenced
 * SystemMessageInstance for each row it converts.
 */
package strata.sipdevice.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SystemMessageInstance;
import strata.common.bo.SystemMessageInstanceBOKey;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.bo.SIPDeviceActionMsgBOKey;

public class DBSIPDeviceActionMsg extends PersisterImpl
{
	public void create( BO bo ) throws PersisterException
	{
		SIPDeviceActionMsg sipDeviceActionMsg = (SIPDeviceActionMsg)bo;

		//----------------------
		// Guard - nothing is written without a parent action SID
		//----------------------
		if ( sipDeviceActionMsg.sipDeviceActionSID == null )
		{
			// Returning here writes nothing, raises no error and leaves the key unset, so the
			// caller cannot tell the row was skipped.
			return;
		}

		try
		{
			SIPDeviceActionMsgBOKey key = (SIPDeviceActionMsgBOKey)( sipDeviceActionMsg.getKey() );
			// We need to set the key in the child BO
			key.sipDeviceActionMsgSID = DBUtil.createSID( getJDBCConnection() );

			// The message BO must already carry a system message instance; its key supplies
			// SYS_MSG_INST_SID.
			SystemMessageInstanceBOKey instKey = (SystemMessageInstanceBOKey)( sipDeviceActionMsg.p_systemMessageInstance.getKey() );

			String qry =
				"INSERT INTO SIP_DEVICE_ACTION_MSG ("

				+ " SIP_DEVICE_ACTION_MSG_SID, "
				+ " SIP_DEVICE_ACTION_SID, "
				+ " SYS_MSG_INST_SID, "
				+ " RELAYED_MESSAGE )"

				+ " VALUES ("

				+ DBUtil.qc( key.sipDeviceActionMsgSID )
				+ DBUtil.qc( sipDeviceActionMsg.sipDeviceActionSID )
				+ DBUtil.qc( instKey.systemMessageInstanceSID )
				+ DBUtil.q( sipDeviceActionMsg.relayedMessage )

				+ ")";

			// Any failure, including a missing system message instance, is logged and rethrown as
			// a PersisterException that does not carry the original exception.
			DBUtil.executeCommand( getJDBCConnection(), qry, "SIPDeviceActionMsg" );
		}
		catch (Exception e)
		{
			Log.error( e, "General exception in DBSIPDeviceActionMsg.create");
			throw new PersisterException( "Exception in DBSIPDeviceActionMsg.create");
		}
	}

	public BO read( BOKey key ) throws PersisterException, NoSuchBOException
	{
		// The SID is appended to the base query's trailing WHERE; readSingle is expected to return
		// exactly one row or raise NoSuchBOException.
		return readSingle( "SIP_DEVICE_ACTION_MSG_SID = " + ( (SIPDeviceActionMsgBOKey)key ).sipDeviceActionMsgSID );
	}

	protected String getBaseReadQuery()
	{
		StringBuffer qry = new StringBuffer( 200 );

		// The column order here fixes the index order used in toBOCollection: SID, action SID,
		// relayed message, then system message instance SID.
		qry.append( "SELECT " )
		.append(" sip_device_action_msg_sid, ")
		.append(" sip_device_action_sid, ")
		.append(" relayed_message, ")
		.append(" sys_msg_inst_sid ")

		.append( " FROM sip_device_action_msg WHERE " );

		return qry.toString();
	}

	protected String getChildReadQueryTail()
	{
		// This tail holds exactly one placeholder, which setChildReadParameters binds.
		return "sip_device_action_sid=?";
	}

	protected void setChildReadParameters( PreparedStatement ps, BO parentBO ) throws SQLException
	{
		SIPDeviceAction action = (SIPDeviceAction)parentBO;

		// set parameters in order
		ps.setInt( 1, action.getKey().getActionSID() );
	}

	public BOCollection toBOCollection( ResultSet rset ) throws SQLException, PersisterException, BOException
	{
		BOCollection retCollection = new BOCollection();
		while( rset.next())
		{
			// The counter follows the SELECT order of getBaseReadQuery, so reordering either one
			// breaks the mapping.
			int i = 1;
			SIPDeviceActionMsg sipDeviceActionMsg = new SIPDeviceActionMsg();
			sipDeviceActionMsg.getKey().sipDeviceActionMsgSID = rset.getInt( i++ );
			sipDeviceActionMsg.sipDeviceActionSID = rset.getInt( i++ );
			sipDeviceActionMsg.relayedMessage = rset.getString( i++ );
			sipDeviceActionMsg.systemMessageInstanceSID = rset.getInt( i++ );

			/*--------------------
			 * Read system message instance, which is not a parent but a simple
			 * reference.
			 *--------------------*/
			String query = "SYS_MSG_INST_SID = " + sipDeviceActionMsg.systemMessageInstanceSID;
			// This runs one extra query per row to resolve the referenced system message instance.
			// A result of N rows therefore costs N+1 queries.
			sipDeviceActionMsg.p_systemMessageInstance = (SystemMessageInstance)readSingle( SystemMessageInstanceBOKey.class, query );

			retCollection.add( sipDeviceActionMsg );
		}
		return retCollection;
	}

	public void update( BO bo ) throws PersisterException
	{
		SIPDeviceActionMsg sipDeviceActionMsg = (SIPDeviceActionMsg)bo;

		//----------------------
		// Guard - nothing is written without a parent action SID
		//----------------------
		if ( sipDeviceActionMsg.sipDeviceActionSID == null )
		{
			return;
		}

		// The instance key is read before the try block, so exceptions raised here are not wrapped
		// in a PersisterException.
		SystemMessageInstanceBOKey instKey = (SystemMessageInstanceBOKey)( sipDeviceActionMsg.p_systemMessageInstance.getKey() );
		try
		{
			String qry =
				"UPDATE SIP_DEVICE_ACTION_MSG SET "

				+ " SIP_DEVICE_ACTION_SID=" + DBUtil.qc( sipDeviceActionMsg.sipDeviceActionSID )
				+ " SYS_MSG_INST_SID=" + DBUtil.qc( instKey.systemMessageInstanceSID )
				+ " RELAYED_MESSAGE=" + DBUtil.q( sipDeviceActionMsg.relayedMessage )

				+ " WHERE SIP_DEVICE_ACTION_MSG_SID = " + sipDeviceActionMsg.getKey().sipDeviceActionMsgSID;

			DBUtil.executeCommand( getJDBCConnection(), qry, "SIPDeviceActionMsg" );
		}
		catch (Exception e)
		{
			Log.error( e, "C3CE00442-General exception in DBSIPDeviceActionMsg.update");
			throw new PersisterException( "Exception in DBSIPDeviceActionMsg.update");
		}
	}

	public void delete( BOKey boKey ) throws PersisterException, NoSuchBOException
	{
		SIPDeviceActionMsgBOKey key = (SIPDeviceActionMsgBOKey)boKey;
		String qry =
			"DELETE  FROM SIP_DEVICE_ACTION_MSG "
			+ " WHERE SIP_DEVICE_ACTION_MSG_SID = " + DBUtil.q( key.sipDeviceActionMsgSID );

		// There is no try/catch here, so failures from executeCommand propagate unchanged.
		DBUtil.executeCommand( getJDBCConnection(), qry, "SIPDeviceActionMsg" );
	}
}

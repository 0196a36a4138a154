/*
 * Provides the voicemail service in two parts: JDBC access to the vm_param table and to the
 * VM_LANG rows of PROP_TYPE_ENUM and PRP_TYP_ENUM_D, and per-subscriber voice message operations.
 * Message calls resolve the subscriber, then its customer, then the customer's voicemail server
 * summary. They route to VoicemailServerLoopback when that server is an emulator, or to a
 * SwitchType that implements VisualVoicemailProvider. The two synchronize methods read the stored
 * rows through a getVMParamInfo overload, insert what the incoming list adds and delete what it
 * lacks. Every JDBC method takes its own pooled connection and shares no state with the others,
 * and failures are logged rather than thrown.
 */
package strata.common.service.voicemail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import strata.common.bo.Customer;
import strata.common.bo.PersisterException;
import strata.common.bo.PropertyTypeEnum;
import strata.common.bo.SwitchSummary;
import strata.common.bo.VMParameter;
import strata.common.db.DBUtil;
import strata.common.service.StrataSessionBean;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.pswitch.SwitchType;
import strata.pswitch.voicemail.VisualVoicemailProvider;
import strata.pswitch.voicemail.asvm.VMLanguageParams;
import strata.pswitch.voicemail.asvm.VMParams;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.service.SubscriberManager;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

public class VoicemailServiceImpl     extends StrataSessionBean implements VoicemailService {

	/**
	 * Binds the new sid, switch, code, key and value in that order; insertVMParam draws the sid
	 * from a sequence.
	 */
	private static final String insertVMParamQuery = "INSERT INTO vm_param COLUMNS (pk_param_sid, pk_switch, code, key, value) "
			+ "VALUES (?, ?, ?, ?, ?)";

	/**
	 * Reads every key/value pair stored for one switch and code; there is no ORDER BY, so row
	 * order is not fixed.
	 */
	private static final String selectVMParamBySwitchQuery = "Select key, code, value "
			+ "FROM vm_param "
			+ "WHERE pk_switch = ? "
			+ "AND code = ?";

	/**
	 * Deletes by the full switch, code, key and value tuple, so a row is removed only when all
	 * four still match.
	 */
	private static final String deleteVMParamQuery = "DELETE from vm_param "
			+ "WHERE pk_switch = ? "
			+ "AND code = ? "
			+ "AND key = ? "
			+ "AND value = ?";

	/**
	 * Binds customer, then switch, then code. The customer filter applies to vm_param_assign, so
	 * only parameters with an assignment row for that customer come back.
	 */
	private static final String getAssignedVMParamQuery =
							"SELECT vp.pk_param_sid, vp.pk_switch, vp.code, vp.key, vp.value " +
							"FROM vm_param vp, vm_param_assign vpa " +
							"WHERE vpa.pk_customer = ? " +
							"AND vpa.pk_param_sid (+) = vp.pk_param_sid "+
							"AND vp.pk_switch = ? "+
							"AND vp.code = ? ";

	/**
	 * Returns parameters of the switch and code that have no vm_param_assign row for any customer
	 * at all, not merely for one customer.
	 */
	private static final String getAvailableVMParamQuery =
			"SELECT vp.pk_param_sid, vp.pk_switch, vp.code, vp.key, vp.value " +
			"FROM vm_param vp " +
			"WHERE vp.pk_switch = ? " +
			"AND vp.code = ? " +
			"AND NOT EXISTS ( SELECT * FROM vm_param_assign vpa " +
						"WHERE vpa.pk_param_sid = vp.pk_param_sid " +
			")";

	/*
	 * Arguments: customer, property code, property key
	 * Returns : Value of the VM property assigned to the customer
	 */
	private static final String queryStreamwideProperty = "SELECT vmp.value FROM vm_param_assign vmpa, vm_param vmp, in_dss " +
			"WHERE vmpa.pk_customer = ? AND in_dss.in_sid = vmp.pk_switch AND vmp.pk_param_sid =  vmpa.pk_param_sid AND vmp.code = ? AND vmp.key = ? ";

	/**
	 * Inserts one vm_param row under a fresh sid taken from the C3_SID sequence on the same
	 * connection. Errors are logged and swallowed, so a caller such as syncronizeData cannot tell
	 * whether the row was written.
	 */
	private void insertVMParam(VMParams  vmParams) {

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(insertVMParamQuery);
			Integer pkParamSID = DBUtil.getNextInSequence("C3_SID", conn);
			stmt.setInt(1, pkParamSID);
			stmt.setInt(2, vmParams.getPkSwitch());
			stmt.setString(3, vmParams.getCode());
			stmt.setInt(4, vmParams.getKey());
			stmt.setString(5, vmParams.getValue());
			// A PersisterException from the execute is logged at info level only; any other
			// exception reaches the outer catch and is logged as an error.
			try {
				rset = DBUtil.executeQuery(stmt, insertVMParamQuery, "Insert VM_PARAM");
			} catch (PersisterException e) {
				Log.info("e");
			}
		}
		catch (Exception e) {
			Log.error(e);
		} finally {
			// Runs whether or not the insert succeeded, returning the connection and releasing the
			// statement and result set.
			DBUtil.close(conn, rset, stmt);
		}
		return ;
	}

	/**
	 * Loads every stored pair for the switch and code of the given template; only those two fields
	 * of the argument are read. Code and switch on each result are copied from the argument, and
	 * key and value from the row. Returns an empty list both when nothing matches and when any
	 * step fails, so callers cannot tell the two apart.
	 */
	public ArrayList<VMParams>getVMParamInfo(VMParams  vmParams) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		ArrayList<VMParams> dbvmParamsList = new ArrayList<VMParams>();
		VMParams dbvmParams = null;
		int pkSwitch = vmParams.getPkSwitch();
		String code = vmParams.getCode();

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(selectVMParamBySwitchQuery);
			stmt.setInt(1,pkSwitch);
			stmt.setString(2,code);
			rset = DBUtil.executeQuery(stmt, selectVMParamBySwitchQuery, "Select VM_PARAM");
			while(rset.next()){
				dbvmParams = new VMParams();
				dbvmParams.setKey(rset.getInt("KEY"));
				dbvmParams.setValue(rset.getString("VALUE"));
				dbvmParams.setCode(code);
				dbvmParams.setPkSwitch(pkSwitch);
				dbvmParamsList.add(dbvmParams);
			}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset,stmt);
		}
		return dbvmParamsList;
	}

	/**
	 * Removes rows matching all four fields of the given parameter; zero matching rows is not an
	 * error. Failures are only logged.
	 */
	private void deleteVMParam(VMParams  vmParams) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(deleteVMParamQuery);
			stmt.setInt(1,vmParams.getPkSwitch());
			stmt.setString(2,vmParams.getCode());
			stmt.setInt(3,vmParams.getKey());
			stmt.setString(4,vmParams.getValue());
			rset = DBUtil.executeQuery(stmt, deleteVMParamQuery, "Delete VM_PARAM");
		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset,stmt);
		}
		return ;
	}

		/**
		 * Lists the parameters the customer holds for one switch and code, as VMParameter objects
		 * with the key read as a string; the list is typed Object, so callers must cast. Both
		 * assigned flags start true here and false in getAvailableVMParams. Returns an empty list
		 * on error.
		 */
		@Override
		public ArrayList<Object> getAssignedVMParams(Integer pkSwitch, Integer pkCustomer, String code)
		{
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			ArrayList<Object> al = new ArrayList<Object>();

			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement( getAssignedVMParamQuery );
				stmt.setInt(1, pkCustomer);
				stmt.setInt(2, pkSwitch);
				stmt.setString(3, code);
				rset = DBUtil.executeQuery( stmt, getAssignedVMParamQuery, "get VM_PARAM" );

				while ( rset.next()	){
					VMParameter vmp  = new VMParameter();
					vmp.setPkParamSid( rset.getInt("PK_PARAM_SID"));
					vmp.setPkSwitch( rset.getInt("PK_SWITCH"));
					vmp.setCode( rset.getString("CODE") );
					vmp.setKey( rset.getString("KEY") );
					vmp.setValue( rset.getString("VALUE") );
					vmp.setAssigned( true );
					vmp.setOriginallyAssigned(true);

					al.add(vmp);
				}

			} catch (Exception e) {
				Log.error(e);
			} finally {
				DBUtil.close(conn, rset,stmt);
			}
			return al;
		}


		/**
		 * Same row mapping as getAssignedVMParams, but over parameters with no assignment at all,
		 * with both flags false. Returns an empty list on error.
		 */
		@Override
		public ArrayList<Object> getAvailableVMParams(Integer pkSwitch, String code)
		{
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			ArrayList<Object> al = new ArrayList<Object>();

			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement( getAvailableVMParamQuery );
				stmt.setInt(1, pkSwitch);
				stmt.setString(2, code);
				rset = DBUtil.executeQuery( stmt, getAvailableVMParamQuery, "get VM_PARAM" );

				while ( rset.next()	){
					VMParameter vmp  = new VMParameter();
					vmp.setPkParamSid( rset.getInt("PK_PARAM_SID"));
					vmp.setPkSwitch( rset.getInt("PK_SWITCH"));
					vmp.setCode( rset.getString("CODE") );
					vmp.setKey( rset.getString("KEY") );
					vmp.setValue( rset.getString("VALUE") );
					vmp.setAssigned( false );
					vmp.setOriginallyAssigned(false);
					al.add(vmp);
				}

			} catch (Exception e) {
				Log.error(e);
			} finally {
				DBUtil.close(conn, rset,stmt);
			}
			return al;
		}


		/**
		 * Chooses a source in order: no voicemail server gives an empty array, an emulator gives
		 * the loopback's list, and a switch type implementing VisualVoicemailProvider is asked for
		 * the list of dn. Any other switch type also gives an empty array. A StrataWSException
		 * passes through unchanged; any other failure is logged and wrapped as
		 * ERROR_GET_VOICEMAIL_LIST with its cause.
		 */
		@Override
		public VoiceMsg[] getVoiceMessageList(Integer subscriberSID, String dn) throws StrataWSException {
		try
		{
			Subscriber sub = SubscriberManager.getInstance().findSubscriber(subscriberSID);
			Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());
			SwitchSummary vmServerSummary  = cust.getVoiceMailServerSummary();

			if (vmServerSummary == null)
				return new VoiceMsg[0];
			else if (vmServerSummary.isEmulator())
				return VoicemailServerLoopback.getInstance().getVoiceMessageList();
			else
			{
				SwitchType swType = vmServerSummary.getSwitchType();

				if (swType instanceof VisualVoicemailProvider)
				{
					return ((VisualVoicemailProvider)swType).getVoiceMessageList(vmServerSummary, dn);
				}

				return new VoiceMsg[0];
			}

		}
		catch(StrataWSException e)
		{
			Log.error(e, "Error retrieving Voicemail Message List");
			throw e;
		}
		catch (Exception e)
		{
			Log.error(e, "Error retrieving Voicemail Message List");
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST", e);
		}
	}


	/**
	 * Routes like getVoiceMessageList, except that a null server summary reaches the else branch,
	 * where the call on it throws, and that a non-provider switch type yields null. Every
	 * exception, a StrataWSException included, is replaced by an ERROR_GET_VOICEMAIL_MSG exception
	 * built without the cause.
	 */
	@Override
	public VoiceMessageData getVoiceMessage(Integer subscriberSID, String dn, String voicemailID) throws StrataWSException {
		try
		{
			Subscriber sub = SubscriberManager.getInstance().findSubscriber(subscriberSID);
			Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());

			SwitchSummary vmServerSummary  = cust.getVoiceMailServerSummary();

			if (vmServerSummary != null && vmServerSummary.isEmulator())
				return VoicemailServerLoopback.getInstance().getVoiceMessage(voicemailID);
			else
			{
				SwitchType swType = vmServerSummary.getSwitchType();

				if (!(swType instanceof VisualVoicemailProvider))
					return null;

				return ((VisualVoicemailProvider)swType).getVoiceMessage(vmServerSummary, dn, voicemailID);
			}
		}
		catch (Exception e)
		{
			Log.error(e, "Error retrieving Voicemail Message");
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_MSG");
		}
	}

	/**
	 * Deletes in the emulator's loopback store, or through the provider for dn; a switch type
	 * without visual voicemail support makes this a silent no-op. Errors, a null server summary
	 * among them, surface as ERROR_DEL_VOICEMAIL_MSG.
	 */
	@Override
	public void deleteVoiceMessage(Integer subscriberSID, String dn, String voicemailID) throws StrataWSException {
		try
		{
			Subscriber sub = SubscriberManager.getInstance().findSubscriber(subscriberSID);
			Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());

			SwitchSummary vmServerSummary  = cust.getVoiceMailServerSummary();

			if (vmServerSummary != null && vmServerSummary.isEmulator())
			{
				VoicemailServerLoopback.getInstance().deleteVoiceMessage(voicemailID);
			}
			else
			{
				SwitchType swType = vmServerSummary.getSwitchType();

				if ((swType instanceof VisualVoicemailProvider))
				{
					((VisualVoicemailProvider)swType).deleteVoiceMessage(vmServerSummary, dn, voicemailID);
				}
			}
		}
		catch (Exception e)
		{
			Log.error(e, "Error deleting Voicemail Message");
			throw WSUtilities.getStrataWSException("ERROR_DEL_VOICEMAIL_MSG");
		}
	}
	/**
	 * The emulator branch does nothing; for a real server the provider saves the message.
	 * Non-provider switch types are skipped silently, and other failures, a null server summary
	 * among them, are logged and rethrown as a StrataWSException.
	 */
	@Override
	public void saveVoiceMessage(Integer subscriberSID, String dn, String voicemailID) throws StrataWSException {
		try
		{
			Subscriber sub = SubscriberManager.getInstance().findSubscriber(subscriberSID);
			Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());

			SwitchSummary vmServerSummary  = cust.getVoiceMailServerSummary();

			if (vmServerSummary != null && vmServerSummary.isEmulator())
			{
				// saving, like archiving, keeps the message in the emulator's mailbox
			}
			else
			{
				SwitchType swType = vmServerSummary.getSwitchType();

				if ((swType instanceof VisualVoicemailProvider))
				{
					((VisualVoicemailProvider)swType).saveVoiceMessage(vmServerSummary, dn, voicemailID);
				}
			}
		}
		catch (Exception e)
		{
			Log.error(e, "Error deleting Voicemail Message");
			throw WSUtilities.getStrataWSException("ERROR_DEL_VOICEMAIL_MSG");
		}
	}

	/**
	 * Same branching as saveVoiceMessage, delegating to the provider's archiveVoiceMessage;
	 * failures become ERROR_ARC_VOICEMAIL_MSG.
	 */
	@Override
	public void archiveVoiceMessage(Integer subscriberSID, String dn, String voicemailID) throws StrataWSException {
		try
		{
			Subscriber sub = SubscriberManager.getInstance().findSubscriber(subscriberSID);
			Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());

			SwitchSummary vmServerSummary  = cust.getVoiceMailServerSummary();

			if (vmServerSummary != null && vmServerSummary.isEmulator())
			{
				// archiving is a no-op on the emulator
			}
			else
			{
				SwitchType swType = vmServerSummary.getSwitchType();

				if ((swType instanceof VisualVoicemailProvider))
				{
					((VisualVoicemailProvider)swType).archiveVoiceMessage(vmServerSummary, dn, voicemailID);
				}
			}
		}
		catch (Exception e)
		{
			Log.error(e, "Error archiving Voicemail Message");
			throw WSUtilities.getStrataWSException("ERROR_ARC_VOICEMAIL_MSG");
		}
	}
	/**
	 * Returns the value column of the first row for the customer's assignment with the given code
	 * and key, joined to in_dss on the parameter's switch. If several rows match, which comes
	 * first is not fixed, since the query has no ORDER BY. Returns an empty string when nothing
	 * matches or on any error.
	 */
	@Override
	public String getStreamwidePropertyNameById(Integer pkCustomer, String propertyCode, String propertyKey) {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String propertyName = "";

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(queryStreamwideProperty);
			stmt.setInt(1, pkCustomer);
			stmt.setString(2, propertyCode);
			stmt.setString(3, propertyKey);
			rset = DBUtil.executeQuery(stmt, queryStreamwideProperty, "Query Streamwide Property by ID");
			if (rset.next()) {
				propertyName = rset.getString("VALUE");
			}

		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return propertyName;
	}

	/**
	 * Returns the distinct folder names in in_fprop for one feature code and switch type. The SQL
	 * is built by concatenation, with both arguments passed through DBUtil.q. Errors are logged,
	 * and whatever names were read so far are returned.
	 */
	@Override
	public List<String> getPropertyFolders(String featureCode, String switchTypeCode) {
        List<String> voiceMailSystems = new ArrayList<String>();

        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();

            StringBuffer qry = new StringBuffer();
            qry.append("SELECT DISTINCT folder_name FROM in_fprop"
            		+ " WHERE feature_code = " + DBUtil.q(featureCode)
            		+ " AND switchtype = " + DBUtil.q(switchTypeCode));

            // The inner catch rethrows unchanged, so query failures still land in the outer catch.
            try {
                rset = DBUtil.executeQuery(stmt, qry.toString(), "Voice Mail Systems");
            } catch (Exception e) {
                throw e;
            }

            while (rset.next()) {
                String s = rset.getString("folder_name");
                voiceMailSystems.add(s);
            }

        }

        catch (Exception e) {
            Log.error(e, "Error getting property Service Provider list.");
        } finally {
        	// Closes the result set, statement and connection in that order; any failure here,
        	// including a null conn after a failed pool call, is ignored.
        	try {if (rset != null) rset.close();if (stmt != null) stmt.close();conn.close();} catch (Exception e) {}
        }
        return voiceMailSystems;

	
	}
	
	/**
	 * Makes the vm_param rows for one switch and code match the list. Switch and code come from
	 * the first element only, so every element must share them, and an empty list throws
	 * IndexOutOfBoundsException from get(0). Both passes decide membership with VMParams.equals:
	 * elements absent from the database are inserted first, then stored rows absent from the list
	 * are deleted. Each insert and delete runs on its own connection, so a failure partway leaves
	 * earlier changes in place.
	 */
	@Override
	public void syncronizeData(ArrayList<VMParams> switchvmParamsList) {
		ArrayList<VMParams> dbvmParamsList = getVMParamInfo( switchvmParamsList.get(0));
		for (VMParams switchvmParams : switchvmParamsList) {
			if (! dbvmParamsList.contains(switchvmParams)) {
				insertVMParam(switchvmParams);
			}
		}
		for (VMParams dbvmParams : dbvmParamsList) {
			if (! switchvmParamsList.contains(dbvmParams)) {
				deleteVMParam(dbvmParams);
			}
		}
	}
	/**
	 * Lists each VM_LANG element with its display sequence and short description across every
	 * locale row in PRP_TYP_ENUM_D. DISTINCT folds identical triples, but an element with
	 * differing descriptions appears once per description.
	 */
	private static final String selectVMLanguageParamBySwitchQuery = "Select distinct pte.PROPERTY_TYPE_ELEMENT, pte.DISPLAY_SEQUENCE, pted.SHORT_DESCRIPTION "
			+ "FROM PROP_TYPE_ENUM pte "
			+ "INNER JOIN PRP_TYP_ENUM_D pted ON  pte.PROPERTY_TYPE_ELEMENT = pted.PROPERTY_TYPE_ELEMENT "
			+ "AND pted.PROPERTY_TYPE_CODE = pte.PROPERTY_TYPE_CODE "
			+ "AND pte.PROPERTY_TYPE_CODE = 'VM_LANG'";
	
	/**
	 * Reconciles VM_LANG languages with the list, matching only on getValue with String.equals;
	 * key and description take no part in the match. A new value gets its PROP_TYPE_ENUM row and
	 * then its en_US PRP_TYP_ENUM_D row, and a stored value missing from the list is passed to
	 * deleteVMLanguageParam. For example, list values {en, fr} against stored {en, de} insert fr
	 * and delete de.
	 */
	@Override
	public void synchronizeLanguageData(ArrayList<VMLanguageParams> switchLanguageParamsList) {
			ArrayList<VMLanguageParams> dbvmParamsList = getVMParamInfo();
			for (VMLanguageParams switchvmParams : switchLanguageParamsList) {
				if (! dbvmParamsList.stream()
						.filter(value -> value.getValue().equals(switchvmParams.getValue()))
						.findAny().isPresent()) {
					insertLanguage(switchvmParams);
					insertLanguageEnum(switchvmParams);
				}
			}
			for (VMLanguageParams dbvmParams : dbvmParamsList) {
				if (! switchLanguageParamsList.stream()
						.filter(value -> value.getValue().equals(dbvmParams.getValue()))
						.findAny().isPresent()) {
					deleteVMLanguageParam(dbvmParams);
				}
			}
	}
	
	/**
	 * Takes no arguments and binds nothing: it reads every VM_LANG row, mapping display sequence
	 * to key, element to value and short description to description. Returns an empty list on
	 * error.
	 */
	private ArrayList<VMLanguageParams>getVMParamInfo() {
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			ArrayList<VMLanguageParams> dbvmParamsList = new ArrayList<VMLanguageParams>();
			VMLanguageParams dbvmParams = null;
	
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement(selectVMLanguageParamBySwitchQuery);
				rset = DBUtil.executeQuery(stmt, selectVMLanguageParamBySwitchQuery, "Select PRP_TYP_ENUM_D");
				while(rset.next()){
					dbvmParams = new VMLanguageParams();
					dbvmParams.setKey(rset.getInt("DISPLAY_SEQUENCE"));
					dbvmParams.setValue(rset.getString("PROPERTY_TYPE_ELEMENT"));
					dbvmParams.setDescription(rset.getString("SHORT_DESCRIPTION"));
					dbvmParamsList.add(dbvmParams);
				}
			} catch (Exception e) {
				Log.error(e);
			} finally {
				DBUtil.close(conn, rset,stmt);
			}
			return dbvmParamsList;
		}

	/**
	 * Fixes the type code to VM_LANG and the package sid to 1, and binds the element, then the
	 * display sequence.
	 */
	private static final String insertLanguageQuery = "INSERT INTO PROP_TYPE_ENUM COLUMNS (PROPERTY_TYPE_CODE,PROPERTY_TYPE_PKG_SID,PROPERTY_TYPE_ELEMENT,DISPLAY_SEQUENCE) "
															+ "VALUES ('VM_LANG', 1, ?, ?)";
	
	/**
	 * Adds the PROP_TYPE_ENUM row for one language from its value and key. Failures are logged
	 * only, so insertLanguageEnum still runs after a failed insert here.
	 */
	private void insertLanguage(VMLanguageParams  vmParams) {
	
				Connection conn = null;
				PreparedStatement stmt = null;
				ResultSet rset = null;
	
				try {
					conn = ConnectionPoolManager.getConnection();
					stmt = conn.prepareStatement(insertLanguageQuery);
					stmt.setString(1, vmParams.getValue());
					stmt.setInt(2, vmParams.getKey());

					try {
						rset = DBUtil.executeQuery(stmt, insertLanguageQuery, "Insert PROP_TYPE_ENUM");
					} catch (PersisterException e) {
						Log.info("e");
					}
				}
				catch (Exception e) {
					Log.error(e);
				} finally {
					DBUtil.close(conn, rset, stmt);
				}
				return ;
			}
	

	/**
	 * Matches by element alone within VM_LANG, so one call removes every PROP_TYPE_ENUM row for
	 * that language.
	 */
	private static final String deleteVMLanguageParamQuery = "DELETE from PROP_TYPE_ENUM "
			+ "WHERE PROPERTY_TYPE_CODE  = 'VM_LANG' "
			+ "AND PROPERTY_TYPE_ELEMENT = ?";
	
	/**
	 * Deletes the PROP_TYPE_ENUM row for the parameter's value; any error is logged and the sync
	 * carries on.
	 */
	private void deleteVMLanguageParam(VMLanguageParams  vmParams) {
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
	
			try {
				conn = ConnectionPoolManager.getConnection();
				stmt = conn.prepareStatement(deleteVMLanguageParamQuery);
				stmt.setString(1, vmParams.getValue());
				rset = DBUtil.executeQuery(stmt, deleteVMLanguageParamQuery, "Delete PROP_TYPE_ENUM");
			} catch (Exception e) {
				Log.error(e);
			} finally {
				DBUtil.close(conn, rset,stmt);
			}
			return ;
		}
	
	/**
	 * Writes one en_US description row with package sid 1. The element is bound twice, as element
	 * and as abbreviation, and the short description comes from the parameter's description.
	 */
	private static final String insertLanguageEnumQuery = "INSERT INTO PRP_TYP_ENUM_D COLUMNS (PK_LOCALE_CODE,PROPERTY_TYPE_PKG_SID,PROPERTY_TYPE_ELEMENT,PROPERTY_TYPE_CODE,ABBREVIATION,SHORT_DESCRIPTION) "
															+ "VALUES ('en_US', 1, ?, 'VM_LANG', ?, ?)";
	
	/**
	 * Unlike insertLanguage, logs a PersisterException at error level.
	 */
	private void insertLanguageEnum(VMLanguageParams  vmParams) {
	
				Connection conn = null;
				PreparedStatement stmt = null;
				ResultSet rset = null;
	
				try {
					conn = ConnectionPoolManager.getConnection();
					stmt = conn.prepareStatement(insertLanguageEnumQuery);
					stmt.setString(1, vmParams.getValue());
					stmt.setString(2, vmParams.getValue());
					stmt.setString(3, vmParams.getDescription());

					try {
						rset = DBUtil.executeQuery(stmt, insertLanguageEnumQuery, "Insert PROP_TYPE_ENUM_D");
					} catch (PersisterException e) {
						Log.error(e);
					}
				}
				catch (Exception e) {
					Log.error(e);
				} finally {
					DBUtil.close(conn, rset, stmt);
				}
				return ;
			}

	/**
	 * Builds a map from element code to a PropertyTypeEnum holding sequence, abbreviation and one
	 * locale-to-short-description entry. Each row creates a new object and puts it under its code,
	 * so when an element has rows in several locales only the last row read survives. Returns what
	 * was collected, possibly empty, on error.
	 */
	@Override
	public HashMap<String, PropertyTypeEnum> getVoiceLanguages() {
		HashMap<String, PropertyTypeEnum> languagesMap = new HashMap<String, PropertyTypeEnum>();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;

		try {
			conn = ConnectionPoolManager.getConnection();
			stmt = conn.prepareStatement(selectLanguageEnumQuery);
			try {
			rset = DBUtil.executeQuery(stmt, selectLanguageEnumQuery, "SELECT PROP_TYPE_ENUM_D");
			while (rset.next()) {
				PropertyTypeEnum pte = new PropertyTypeEnum();
				// Column indexes follow the select list of selectLanguageEnumQuery: 1 element, 2
				// sequence, 3 abbreviation, 4 short description, 5 locale.
				pte.setCode(rset.getString(1));
				pte.setDisplaySequence(rset.getInt(2));
				pte.setAbbreviation(rset.getString(3));
				pte.descriptions.put(rset.getString(5), rset.getString(4));
				languagesMap.put(pte.getCode(), pte);
			}
		} catch (PersisterException e) {
			Log.error(e);
		}
		} catch (Exception e) {
			Log.error(e);
		} finally {
			DBUtil.close(conn, rset, stmt);
		}
		return languagesMap;

	}
	/**
	 * Declared after its use in getVoiceLanguages; as a compile-time constant, its value is
	 * available whenever that method runs. Unlike the sync query, it has no DISTINCT and also
	 * returns abbreviation and locale.
	 */
	private static final String selectLanguageEnumQuery = "Select pte.PROPERTY_TYPE_ELEMENT, pte.DISPLAY_SEQUENCE, pted.ABBREVIATION, pted.SHORT_DESCRIPTION, pted.PK_LOCALE_CODE "
			+ "FROM PROP_TYPE_ENUM pte "
			+ "INNER JOIN PRP_TYP_ENUM_D pted ON  pte.PROPERTY_TYPE_ELEMENT = pted.PROPERTY_TYPE_ELEMENT "
			+ "AND pted.PROPERTY_TYPE_CODE = pte.PROPERTY_TYPE_CODE "
			+ "AND pte.PROPERTY_TYPE_CODE = 'VM_LANG'";

}

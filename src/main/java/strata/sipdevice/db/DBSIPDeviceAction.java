/*
 * Persists SIPDeviceAction objects in table SIP_DEVICE_ACTION through the PersisterImpl hooks.
 * Before create and update write the row, storeTargetSIPDevice saves the planned device and copies
 * its SID and version into the action, so the row points at what was just stored. Reads come two
 * ways: read(qryTail) loads bare action rows, while the base and child query methods feed
 * toBOCollection, which joins each action to its device's SUBSCRIBER relation for an order and
 * also loads the device instance. Each read action gets its SIPDeviceActionMsg children.
 */
package strata.sipdevice.db;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.PersisterImpl;
import strata.common.db.DBSwitchEntityConfig;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceActionBOKey;
import strata.sipdevice.bo.SIPDeviceActionMsg;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceInstanceBOKey;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.util.NumberUtil;

/**
 * @see strata.common.bo.BO
 * @see strata.common.bo.PersisterImpl
 */
public class DBSIPDeviceAction extends PersisterImpl {

  /**
   * Constructor
   *
   */
  public DBSIPDeviceAction() {
    super();
  }

  /**
   * Create new record in sip_device_action table
   *
   * @param bO
   *            the SIPDeviceAction to insert
   */
  public void create(strata.common.bo.BO bO) throws strata.common.bo.PersisterException {
    SIPDeviceAction sdAction = (SIPDeviceAction) bO;

    // Actions marked keep write nothing, not even their device.
    if (sdAction.isKeep()) {
      return;
    }
    // Must run before the INSERT: it fills sipDeviceSID and sipDeviceVersion, which the row
    // stores.
    storeTargetSIPDevice(sdAction);
    // A fresh SID is taken for every create, replacing any the key already had.
    sdAction.getKey().sipDeviceActionSID = strata.common.db.DBUtil.createSID();

    StringBuffer qry = new StringBuffer(400);

    // Values are appended in the same order as the column list; keep the two in step when adding a
    // column.
    qry.append("INSERT INTO SIP_DEVICE_ACTION(").append(" SIP_DEVICE_ACTION_SID,")
    .append(" ORDER_SID, STATUS_CODE, ").append(" ACTION_TYPE_CODE, SIP_DEVICE_SID, ")
    .append(" SIP_DEVICE_VERSION)").append(" VALUES (")
    .append(strata.common.db.DBUtil.qc(sdAction.getKey().sipDeviceActionSID))
    .append(strata.common.db.DBUtil.qc(sdAction.getKey().getSID()))
    .append(strata.common.db.DBUtil.qc(sdAction.getProcessingState()))
    .append(strata.common.db.DBUtil.qc(sdAction.getActionTypeCode()))
    .append(strata.common.db.DBUtil.qc(sdAction.getSIPDeviceSID()))
    .append(strata.common.db.DBUtil.q(sdAction.getSIPDeviceVersion())).append(")");

    DBUtil.executeCommand(getJDBCConnection(), qry.toString(), "SIPDeviceAction");

  }

  /**
   * Stores the device an activate or modify plans, a reference the storer does not walk, with the
   * storer visiting in this thread (as DBStationAction stores a station action's planned station),
   * and takes its SID and version. A new device is tied to its subscriber with the order: the
   * SUBSCRIBER relation the order's read of its actions joins.
   */
  private static void storeTargetSIPDevice(SIPDeviceAction action) throws PersisterException {
    SIPDeviceInstance device = action.getTargetSIPDevice();
    if (action.isDeactivate() || device == null) {
      return;
    }
    // Read before storing, because the relation below should only be made for a device this call
    // inserts.
    boolean isNew = !device.isPersistent();
    DBSwitchEntityConfig.storeConfigTree(device, "SIPDeviceAction");
    // Deactivate actions returned above; of the rest, only activations of a new device with a
    // known subscriber get a relation, so modify actions add none.
    if (isNew && action.isActivate() && device.subscriberSID != null) {
      device.relation = new SIPDeviceRelation();
      device.relation.setRelationType(SIPDeviceRelation.SUBSCRIBER);
      device.relation.setRelationValue(String.valueOf(device.subscriberSID));
      device.relation.setSipDeviceSID(device.getDeviceSID());
      // The relation carries the SID of the order that owns this action.
      device.relation.orderSID = new Integer(action.getKey().getSID());
      DBSwitchEntityConfig.storeConfigTree(device.relation, "SIPDeviceAction");
    }
    // Taken after storing so the action holds the SID and version the stored device ended up with.
    action.sipDeviceSID = device.getDeviceSID().intValue();
    action.sipDeviceVersion = device.getDeviceVersion().intValue();
  }

  /**
   * Read record from sip_device_action table
   *
   * @param key
   *            key of the action to read
   * @return the SIPDeviceAction
   */
  public strata.common.bo.BO read(strata.common.bo.BOKey key)
      throws strata.common.bo.PersisterException, strata.common.bo.NoSuchBOException {
    SIPDeviceActionBOKey codeKey = (SIPDeviceActionBOKey) key;

    return readSingle("SIP_DEVICE_ACTION_SID=" + strata.common.db.DBUtil.q(codeKey.sipDeviceActionSID));

  }

  /**
   * Read records from sip_device_action table using text tail
   *
   * @param qryTail
   *            WHERE clause condition
   * @return collection of SIPDeviceActions
   */
  public strata.common.bo.BOCollection read(String qryTail) throws strata.common.bo.PersisterException {

    java.sql.Statement stmt = null;
    java.sql.ResultSet rset = null;
    strata.common.bo.BOCollection retCollection = new strata.common.bo.BOCollection();

    StringBuffer qry = new StringBuffer(200);

    // qryTail is pasted after WHERE unchanged, so it must be a complete SQL condition on
    // unprefixed sip_device_action columns, such as "order_sid=42".
    qry.append("SELECT ").append(" sip_device_action_sid, order_sid, ")
    .append(" status_code, action_type_code, sip_device_sid, ").append(" sip_device_version")
    .append(" FROM sip_device_action WHERE ").append(qryTail);

    try {

      stmt = getJDBCConnection().createStatement();

      rset = strata.common.db.DBUtil.executeQuery(stmt, qry.toString(), "SIPDeviceAction");

      while (rset.next()) {
        // Column indexes advance in the SELECT order: SID, order, status, type, device SID, device
        // version.
        int i = 1;
        SIPDeviceAction action = new SIPDeviceAction();
        SIPDeviceActionBOKey key = action.getKey();
        key.sipDeviceActionSID = strata.common.db.DBUtil.getInteger(rset, i++);
        key.orderSID = strata.common.db.DBUtil.getInteger(rset, i++);
        action.setProcessingState(rset.getInt(i++));
        action.actionTypeCode = strata.common.db.DBUtil.getInteger(rset, i++);
        action.sipDeviceSID = strata.common.db.DBUtil.getInteger(rset, i++);
        action.sipDeviceVersion = strata.common.db.DBUtil.getInteger(rset, i++);
        // Unlike toBOCollection, this path reads no device instance, only its SID and version.
        action.messages = readChildren(action, SIPDeviceActionMsg.class);

        retCollection.add(action);
      }
    }
    catch (java.sql.SQLException e) {
      Log.error(e);
      throw (new strata.common.bo.PersisterException(e, "SIPDeviceAction"));
    }
    catch (Exception e) {
      // Any other failure, including one from reading the messages, is also wrapped as a
      // PersisterException after logging.
      Log.error(e);
      throw (new strata.common.bo.PersisterException(e, "SIPDeviceAction"));
    }
    finally {
      // If creating the statement failed, stmt is null and the resulting exception is swallowed
      // here like any close failure.
      try {
        stmt.close();
      }
      catch (Exception e) {
        // trying to close statement, die quietly
      }
    }

    return (retCollection);

  } // end of read( qryTail)

  /**
   * getBaseReadQuery Used to perform more complex queries
   *
   * @return String
   */
  protected String getBaseReadQuery() {
    // Ends with " AND " so the caller's condition, such as the child tail "a.order_sid=?", is
    // appended directly. The join keeps only actions whose device has a SUBSCRIBER relation, and
    // relation_value becomes the seventh column.
    StringBuffer qry = new StringBuffer(100);

    qry.append("SELECT a.sip_device_action_sid, a.order_sid, ")
    .append(" a.status_code, a.action_type_code, a.sip_device_sid, ")
    .append(" a.sip_device_version, r.relation_value").append(" FROM sip_device_action a, sip_device_relation r ")
    .append(" WHERE a.sip_device_sid = r.sip_device_sid ")
    .append(" AND r.relation_type = 'SUBSCRIBER' ").append(" AND ");

    return qry.toString();
  }

  /**
   * getChildReadQueryTail Used to perform more complex queries
   *
   * @return String
   */
  protected String getChildReadQueryTail() {
    // The single placeholder is bound to the parent order's SID in setChildReadParameters.
    return "a.order_sid=?";
  }

  /**
   * setChildReadParameters
   *
   * @param ps
   *            statement to fill
   * @param parentBO
   *            parent Order
   */
  protected void setChildReadParameters(java.sql.PreparedStatement ps, strata.common.bo.BO parentBO)
      throws java.sql.SQLException {
    strata.common.bo.Order order = (strata.common.bo.Order) parentBO;
    // The parent is assumed to be an Order; any other BO type fails the cast with
    // ClassCastException.
    ps.setInt(1, order.getSID());
  }

  /**
   * Use resultset data to create a collection of SIPDeviceActions
   *
   * @param rset
   *            ResultSet
   * @return BOCollection
   */
  public strata.common.bo.BOCollection toBOCollection(java.sql.ResultSet rset)
      throws java.sql.SQLException, strata.common.bo.PersisterException, strata.common.bo.BOException {
    strata.common.bo.BOCollection retCollection = new strata.common.bo.BOCollection();

    // Expects the seven columns of getBaseReadQuery in order; getInt yields 0 for SQL NULL, so a
    // missing value becomes 0 rather than null.
    while (rset.next()) {
      int i = 1;
      SIPDeviceAction sdaction = new SIPDeviceAction();
      sdaction.getKey().sipDeviceActionSID = rset.getInt(i++);
      sdaction.getKey().orderSID = rset.getInt(i++);
      sdaction.processingState = rset.getInt(i++);
      sdaction.actionTypeCode = rset.getInt(i++);
      sdaction.sipDeviceSID = rset.getInt(i++);
      sdaction.sipDeviceVersion = rset.getInt(i++);
      // action type 2 loads the source device, all others the target device
      if (sdaction.getActionTypeCode() == 2) {
        // Loads the most recent ACTIVE_DATE_TIME version of the device among rows with status_code
        // below 2, the same query as the target branch.
        sdaction.p_sourceSIPDevice = (SIPDeviceInstance)BO.read(SIPDeviceInstanceBOKey.class, " sd.SIP_DEVICE_SID="+sdaction.sipDeviceSID+" AND sd.ACTIVE_DATE_TIME = (select max(sd2.active_date_time) from SIP_DEVICE sd2 WHERE sd2.sip_device_sid = sd.sip_device_sid AND sd2.status_code < 2 )");
        // Column 7, the SUBSCRIBER relation_value, is converted with NumberUtil.getInt into the
        // device's subscriberSID; only the target branch also links the device back to this
        // action.
        sdaction.p_sourceSIPDevice.subscriberSID = NumberUtil.getInt(rset.getString(i++));
      }
      else {
        sdaction.setTargetSIPDevice((SIPDeviceInstance)BO.read(SIPDeviceInstanceBOKey.class, " sd.SIP_DEVICE_SID="+sdaction.sipDeviceSID+" AND sd.ACTIVE_DATE_TIME = (select max(sd2.active_date_time) from SIP_DEVICE sd2 WHERE sd2.sip_device_sid = sd.sip_device_sid AND sd2.status_code < 2 )"));
        sdaction.p_targetSIPDevice.subscriberSID = NumberUtil.getInt(rset.getString(i++));
        sdaction.p_targetSIPDevice.setAction(sdaction);
      }
      
      sdaction.messages = readChildren(sdaction, SIPDeviceActionMsg.class);

      retCollection.add(sdaction);
    }

    return (retCollection);

  }

  /**
   * Update sip_device_action record
   *
   * @param bO
   *            the SIPDeviceAction to update
   */
  public void update(strata.common.bo.BO bO) throws strata.common.bo.PersisterException {
    java.sql.PreparedStatement stmt = null;
    SIPDeviceAction action = (SIPDeviceAction) bO;

    // Kept actions are left untouched, as in create.
    if (action.isKeep()) {
      return;
    }
    // Stores the device first so the SIP_DEVICE_SID and SIP_DEVICE_VERSION bound below are
    // current; its PersisterException passes straight out.
    storeTargetSIPDevice(action);

    StringBuffer qry = new StringBuffer(200);
    qry.append("UPDATE SIP_DEVICE_ACTION SET ").append("    ORDER_SID=?, ").append("    SIP_DEVICE_SID=?, ")
    .append("    SIP_DEVICE_VERSION=?, ").append("    STATUS_CODE=?, ").append("    ACTION_TYPE_CODE=? ").append(" WHERE SIP_DEVICE_ACTION_SID=? ");

    try {
      stmt = getJDBCConnection().prepareStatement(qry.toString());

      // Binding order follows the placeholders, with the action SID last for the WHERE clause; all
      // values are written as ints.
      int i = 1;
      stmt.setInt(i++, action.getKey().orderSID);
      stmt.setInt(i++, action.sipDeviceSID);
      stmt.setInt(i++, action.sipDeviceVersion);
      stmt.setInt(i++, action.processingState);
      stmt.setInt(i++, action.actionTypeCode);
      stmt.setInt(i++, action.getKey().sipDeviceActionSID);

      strata.common.db.DBUtil.executeCommand(stmt, qry.toString(), "SIPDeviceAction");
    }
    catch (java.sql.SQLException e) {
      Log.error(e);
      throw (new strata.common.bo.PersisterException(e, "SIPDeviceAction"));
    }
    finally {
      try {
        stmt.close();
      }
      catch (Exception e) {
        // trying to close statement, die quietly
      }
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see strata.common.bo.Persister#delete(strata.common.bo.BOKey)
   */
  public void delete(BOKey key) throws PersisterException, NoSuchBOException {

    // A non-action key fails the cast here, outside the try.
    SIPDeviceActionBOKey codeKey = (SIPDeviceActionBOKey) key;
    try {
      StringBuffer qry = new StringBuffer(100);
      qry.append("delete from sip_device_action").append(" where SIP_DEVICE_ACTION_SID =").append(
          strata.common.db.DBUtil.q(codeKey.sipDeviceActionSID));

      strata.common.db.DBUtil.executeCommand(getJDBCConnection(), qry.toString(), "SIPDeviceAction");

    }
    catch (Exception e) {
      // Any failure is logged, then rethrown with a fixed message that does not carry the original
      // exception.
      Log.error(e);
      throw (new PersisterException("Error deleting SIPDeviceAction"));
    }

  }

}

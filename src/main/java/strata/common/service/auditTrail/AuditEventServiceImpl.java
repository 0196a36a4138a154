package strata.common.service.auditTrail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.naming.LimitExceededException;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.pool.impl.GenericKeyedObjectPool;

import strata.common.Config;
import strata.common.bo.AuditTrail;
import strata.common.bo.AuditTrailFinder;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.db.DBUtil;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.jms.JMSService;
import strata.common.service.log.Log;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.SubscriberServiceLicenseFilter;
import strata.util.PooledJaxbMarshallerFactory;
import strata.util.StringUtil;

/**
 * Service that captures business and administration events as an audit trail.
 * It <b>records and retrieves</b> audited events. This information is stored in
 * the database.
 * <p>
 * Auditing as a whole, and each audit type, can be turned on/off via
 * configuration properties.
 *
 * @see strata.common.bo.AuditTrail
 */
public class AuditEventServiceImpl extends StrataSessionBean implements AuditEventService {

    private static final String COUNT_QUERY = "SELECT COUNT(*) FROM audit_trail";

    /**
     * A pool of JAXB marshallers, keyed by the class being marshalled.
     */
    private static GenericKeyedObjectPool pool = new GenericKeyedObjectPool(new PooledJaxbMarshallerFactory(),					 20, (byte) 2, 600000L,5,400,1,false,false,30000L,0, 30000L,false);

    /**
     * This creates an AuditTrail object. The type and effectiveUserId fields in the AuditEvent are initialized by the constructor with properties defined for the derived event type.
     * For example, the type and userId is set by the AuditType created.
     *
     * @param event AuditEvent that contains security context and transaction data that should be audited.
     * @throws RemoteException
     * @see strata.common.bo.AuditTrail
     */
    @Override
    public void audit(AuditEvent event) throws RemoteException {

        BO auditTrail = null;

        try {
            event.checkCredentials();

            event.payload = buildXml(event);
            auditTrail = new AuditTrail(event);

            BO.store(auditTrail);

        } catch (JAXBException e) {
            Log.error(e, "unable to marshall xml payload|\n" + event.toString());
            throw new RemoteException("Error saving AUDIT_TRAIL", e);
        } catch (Exception e) {
            Log.error(e, "Error saving AUDIT_TRAIL");
            if (auditTrail != null) {
                throw new RemoteException("Error saving AUDIT_TRAIL\n" + auditTrail.toString(), e);
            } else {
                throw new RemoteException("Error saving AUDIT_TRAIL; auditTrail=null", e);
            }
        } finally {

            // push the event
            auditPush(event);
        }
    }

    /**
     * Stores a collection of AuditTrail objects held in an ArrayList.
     * Failures are logged per entry and do not stop the remaining entries.
     *
     * @param prmTrails
     * @see strata.common.bo.AuditTrail
     */
    @Override
    public void audit(ArrayList prmTrails) {
        AuditTrail auditTrail = null;
        for (int i = 0; ((prmTrails != null) && (i < prmTrails.size())); i++) {
            try {
                auditTrail = (AuditTrail) prmTrails.get(i);
                auditTrail.store();
            } catch (BOException boe) {
                Log.error(boe, "AuditTrail failed for user " + auditTrail.effectiveUserId + ", payload " + auditTrail.payload);
            }
        }
    }

    /**
     * Returns a row data object containing the audit data for a query string matching the audit trail qualifier
     *
     * @param queryTail
     * @return RowDataStore
     * @throws RemoteException
     */
    @Override
    public RowDataStore getAuditTrails(String queryTail) throws RemoteException {
        String query = "SELECT PK_AUDIT_TRAIL, SERVICE_PROVIDER_ID, PK_CUSTOMER, DTS ,TYPE, EFFECTIVE_USER_ID , EFFECTIVE_USER_ROLE, USER_ID, INDEX1, INDEX2, INDEX3, INDEX4, INDEX5, PAYLOAD " + "FROM AUDIT_TRAIL ";

        // - Add the SQL Where Clause
        if ((queryTail != null) && (queryTail.length() > 0)) {
            query = query + "WHERE " + queryTail;
        }
        query = query + " ORDER BY DTS";
        SQLDataSource dataSource = null;

        try {
            dataSource = (SQLDataSource) StrataClient.getService("SQLDataSource");
            dataSource.setQuery(new CustomSQLQuery(query));
        } catch (Exception e) {
            Log.error(e, "C3CE00857-Cannot get AuditTrail data for " + queryTail);
            return null;
        }
        return new RowDataStore(dataSource);
    }

    /**
     * Counts the audit trail rows matching the given where clause and throws if the
     * count exceeds the configured maximum number of query results.
     *
     * @param qryTail
     * @throws RemoteException
     */
    public void checkRowCount(String qryTail) throws RemoteException {

        StringBuffer queryBuffer = new StringBuffer(COUNT_QUERY);
        queryBuffer.append(" WHERE " + qryTail);

        Statement stmt = null;
        ResultSet rset = null;
        Connection conn = getJDBCConnection();

        try {
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, queryBuffer.toString(), "AuditTrail Count");
            int count = 0;
            int i;

            while (rset.next()) {
                i = 1;
                count = rset.getInt(i++);
            }
            int limit = Config.getInteger("strata.common.service.audit.MaxNumOfQueryResults", 500);
            if (count > limit) {
                throw new LimitExceededException(Integer.toString(count));
                }
        } catch (LimitExceededException e) {
            throw new RemoteException("Limit exceeded", e);
        }catch (Exception e) {
            Log.error(e, "C3CE00434-Caught Exception in AuditEventServiceImpl.checkRowCount");
            throw new RemoteException("Exception in AuditEventServiceImpl.checkRowCount");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }

    /**
     * Counts the audit trail rows matching the given finder and throws if the
     * count exceeds the configured maximum number of query results.
     *
     * @param atf
     * @throws RemoteException
     * @see strata.common.bo.AuditTrail
     */
    public void checkRowCount(AuditTrailFinder atf) throws RemoteException {

        StringBuffer queryBuffer = new StringBuffer(COUNT_QUERY);
        appendtoQuery(atf, queryBuffer);

        Statement stmt = null;
        ResultSet rset = null;
        Connection conn = getJDBCConnection();

        try {
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, queryBuffer.toString(), "AuditTrail Count");
            int count = 0;
            int i;

            while (rset.next()) {
                i = 1;
                count = rset.getInt(i++);
            }
            int limit = Config.getInteger("strata.common.service.audit.MaxNumOfQueryResults", 500);
            if (count > limit) {
                throw new LimitExceededException(Integer.toString(count));
                }
        } catch (LimitExceededException e) {
            throw new RemoteException("Limit exceeded", e);
        }catch (Exception e) {
            Log.error(e, "C3CE00434-Caught Exception in AuditEventServiceImpl.checkRowCount");
            throw new RemoteException("Exception in AuditEventServiceImpl.checkRowCount");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
    }
    /**
     * Returns a row data object containing the audit data for a user id. The most
     * efficent query is to specifiy a time range. For example, to find when a user changed his/her password.
     * This query is more efficent because it takes a query qualifer instead of a query in a vtable.
     *
     * @param prmAt
     * @return RowDataStore
     * @throws RemoteException
     * @see strata.common.bo.AuditTrail
     */
    @Override
    public RowDataStore getAuditTrails(AuditTrailFinder prmAt) throws RemoteException {
    	checkRowCount(prmAt);
        RowDataSource dataSource = null;
        try {
            dataSource = (SQLDataSource) StrataClient.getService("SQLDataSource");
            StringBuffer queryBuffer = new StringBuffer("SELECT PK_AUDIT_TRAIL, SERVICE_PROVIDER_ID, PK_CUSTOMER, DTS, TYPE, EFFECTIVE_USER_ID, EFFECTIVE_USER_ROLE, USER_ID, INDEX1, INDEX2, INDEX3, INDEX4, INDEX5, PAYLOAD FROM AUDIT_TRAIL ");
            appendtoQuery(prmAt, queryBuffer);
            queryBuffer.append(" ORDER BY dts");
            ((SQLDataSource) dataSource).setQuery(new CustomSQLQuery(queryBuffer.toString()));
            return new RowDataStore(dataSource);
        } catch (Exception e) {
            Log.error("ERROR fetching audit trail data", e);
            return null;
        }
    }
    
    /**
     * Returns a array containing the audit data for a user id. The most
     * efficent query is to specifiy a time range. For example, to find when a user changed his/her password.
     * This query is more efficent because it takes a query qualifer instead of a query in a vtable.
     *
     * @param prmAt
     * @return array of AuditTrail
     * @throws RemoteException
     * @see strata.common.bo.AuditTrail
     */
    @Override
    public AuditTrail[] getAuditTrailsArray(AuditTrailFinder prmAt) throws RemoteException {
    	
    	checkRowCount(prmAt);
    	
    	Statement stmt = null;
        ResultSet rset = null;
        Connection conn = getJDBCConnection();
        
    	try{
    		 StringBuffer queryBuffer = new StringBuffer("SELECT PK_AUDIT_TRAIL, SERVICE_PROVIDER_ID, PK_CUSTOMER, DTS, TYPE, EFFECTIVE_USER_ID, EFFECTIVE_USER_ROLE, USER_ID, INDEX1, INDEX2, INDEX3, INDEX4, INDEX5, PAYLOAD FROM AUDIT_TRAIL ");
             appendtoQuery(prmAt, queryBuffer);
             queryBuffer.append(" ORDER BY dts");
             Vector<AuditTrail> victor = new Vector<AuditTrail>();
             stmt = conn.createStatement();
             rset = DBUtil.executeQuery(stmt, queryBuffer.toString(), "AuditTrail for WS");
             while (rset.next()) {
                 int i = 1;
                 AuditTrail auditTrail = new AuditTrail();
                 auditTrail.getKey().pkAuditTrail = rset.getInt(i++);
                 auditTrail.serviceProviderId = rset.getInt(i++);
                 auditTrail.pkCustomer = rset.getInt(i++);
                 auditTrail.dts = rset.getTimestamp(i++);
                 auditTrail.type = rset.getString(i++);
                 auditTrail.effectiveUserId = rset.getString(i++);
                 auditTrail.effectiveUserRole = rset.getString(i++);
                 auditTrail.userId = rset.getString(i++);
                 auditTrail.index1 = rset.getString(i++);
                 auditTrail.index2 = rset.getString(i++);
                 auditTrail.index3 = rset.getString(i++);
                 auditTrail.index4 = rset.getString(i++);
                 auditTrail.index5 = rset.getString(i++);
                 auditTrail.payload = rset.getString(i++);
                 
                 //Add to vector
                 victor.add(auditTrail);
             }
             return victor.toArray(new AuditTrail[victor.size()]);
         } 
         catch (Exception e) {
             Log.error("ERROR fetching audit trail data", e);
             return new AuditTrail[0];
         }
    	finally
    	{
    		try {
    			DBUtil.close(conn, rset, stmt);
    		} catch (Exception e) {
    			Log.error(e, "C3CE00309-Error cleaning up.");
    		}
    	}
    } 

    /**
     * Allows remote connector to push an {@link strata.common.service.auditTrail.AuditEvent} xml payload to a JMS queue.
     *
     * @param event AuditEvent
     * @throws RemoteException
     */
    @Override
	public void auditPush(AuditEvent event) throws RemoteException {

        // check if auditPush is enabled
        if (getAuditPushFlag()) {

            String pushedEvents = getAuditPushEvents().toUpperCase();
            String auditType = event.getType().toUpperCase();

            JMSService svc;
            try {
                svc = (JMSService) StrataClient.getService("JMSAdmin");

                // check if the command is on the list of pushed events
                if (pushedEvents.contains(auditType)) {
                    if (event.payload != null) {
                        svc.sendAuditEventMessage(event.payload);
                    }
                }
            } catch (ServiceException e) {
                Log.error(e, "Failed to push Audit Event, JMS Service returned null.");
            }
        }
    }

    /**
     * This method property qualifies an audit trail search criteria.
     *
     * @param prmAt
     * @param queryBuffer
     */
    private void appendtoQuery(AuditTrailFinder prmAt, StringBuffer queryBuffer) {
        boolean addedWhereSw = false;
        if (prmAt.fromDate != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " dts>= ", new java.sql.Timestamp(prmAt.fromDate.getTime()));
        }
        if (prmAt.toDate != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " dts<= ", new java.sql.Timestamp(prmAt.toDate.getTime()));
        }
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " type = ", prmAt.type);

        if (StringUtil.parseKeyValuePairStringValue(prmAt.index1) != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " index1 = ", prmAt.index1);
        }
        if (StringUtil.parseKeyValuePairStringValue(prmAt.index2) != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " index2 = ", prmAt.index2);
        }
        if (StringUtil.parseKeyValuePairStringValue(prmAt.index3) != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " index3 = ", prmAt.index3);
        }
        if (StringUtil.parseKeyValuePairStringValue(prmAt.index4) != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " index4 = ", prmAt.index4);
        }
        if (StringUtil.parseKeyValuePairStringValue(prmAt.index5) != null) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " index5 = ", prmAt.index5);
        }
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " user_id = ", prmAt.userId);
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " effective_user_id = ", prmAt.effectiveUserId);
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " service_provider_id = ", prmAt.serviceProviderId);
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " pk_customer = ", prmAt.pkCustomer);
        addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " effective_user_role = ", prmAt.effectiveUserRole);

        if ((prmAt.payload != null) && (prmAt.payload.trim().length() > 0)) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " payload like ", "%" + prmAt.payload + "%");
        }
        filterLicensing(queryBuffer, addedWhereSw);
    }

    /**
     * Private method to filter out audit result based on license.
     *
     * @param queryBuffer
     * @param addedWhereSw
     */
    private void filterLicensing(StringBuffer queryBuffer, boolean addedWhereSw) {
        if (!SubscriberServiceLicenseFilter.isHsdLicensed()) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " type != ", HSDEvent.AUDIT_TYPE);
        }
        if (!SubscriberServiceLicenseFilter.isSelfCareLicensed()) {
            addedWhereSw = DBUtil.checkAndWhereSw(queryBuffer, addedWhereSw, " type != ", SelfcareEvent.AUDIT_TYPE);
        }
    }

    /**
     * This method checks strata.xml for of whether the service property is enabled.
     *
     * @return boolean
     */
    @Override
    public boolean isEnabled() {
        return Config.getBoolean("strata.common.service.audit.enabled", false);
    }

    /**
     * This method citrata.xml to determine whether the specifed type actually audits an event.
     * For exampe, to check whether subscriber events should be recorded in strata.xml property strata.common.service.audit.subscriberChange.enabled must be set to true.
     *
     * @return boolean
     */
    @Override
    public boolean checkEnabled(String type) {
        if (type.equals(AuthenticationEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.authentication.enabled", false);
        } else if (type.equals(SessionChangeEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.sessionChangeEvent.enabled", false);
        } else if (type.equals(SecurityConfigurationChange.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.securityConfigurationChange.enabled", false);
        } else if (type.equals(OrderActionEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.orderExecution.enabled", false);
        } else if (type.equals(SubscriberEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.subscriberChange.enabled", false);
        } else if (type.equals(SelfcareEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.SelfcareEvent.enabled", false);
        } else if (type.equals(HSDEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.HSDEvent.enabled", false);
        } else if (type.equals(SwitchEntityEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.SwitchEntityEvent.enabled", false);
        } else if (type.equals(A2DomainEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.A2DomainEvent.enabled", false);
        } else if (type.equals(SIPNotifyEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.SIPNotifyEvent.enabled", false);
        } else if (type.equals(NetworkElementPasswordUpdateEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.networkElementPasswordChange.enabled", false);
        } else if (type.equals(SBCEvent.AUDIT_TYPE)) {
            return Config.getBoolean("strata.common.service.audit.SBCEvent.enabled", false);
        } else if (type.equals("USER_DISABLE")) {
            return Config.getBoolean("strata.common.service.audit.userDisableEvent.enabled", false);
        } else if (type.equals("USER_REVOKE")) {
            return Config.getBoolean("strata.common.service.audit.userRevokeEvent.enabled", false);
        } else {
            return false;
        }
    }

    /**
     * This private method converts the object XML payload as a string, using a pooled marshaller for the event's class.
     * <p>
     *
     * @param event AuditEvent that contains security context and transaction data that should be audited.
     * @throws JAXBException
     * @refer strata.common.service.auditTrail.AuditEvent
     */
    private String buildXml(AuditEvent event) throws JAXBException {

        Class<?> clazz = event.getClass();
        OutputStream os = new ByteArrayOutputStream();

        String xmlPayload;
        Marshaller marshaller = null;

        try {
            marshaller = borrowMarshaller(clazz);
            marshaller.marshal(event, os);
        } catch (Exception e) {
            Log.error(e, "** ERROR RETRIEVING/USING MARSHALLER FROM POOL ***|" + clazz.getCanonicalName());
            if (e instanceof JAXBException) {
                throw (JAXBException) e;
            }
            throw new JAXBException("Unable to marshal " + clazz.getCanonicalName(), e);
        } finally {
            try {
                returnMarshaller(clazz, marshaller);
            } catch (Exception e) {
                assert (marshaller != null);
                Log.error(e, "** ERROR RETURNING MARSHALLER TO POOL ***|" + marshaller.toString());
            }
        }
        xmlPayload = os.toString();
        os = null;
        return xmlPayload;
    }

    /**
     * This method borrows a Marshaller object for the given class from the pool.
     * <p>
     *
     * @param clazz Class type to create bindings to XML.
     * @refer strata.util.PooledJaxbMarshallerFactory
     */
    private synchronized Marshaller borrowMarshaller(Class<?> clazz) throws Exception {
        return (Marshaller) pool.borrowObject(clazz);
    }

    /**
     * This method returns a Marshaller object for the given class to the pool.
     * <p>
     *
     * @param clazz Class type to create bindings to XML.
     * @refer strata.util.PooledJaxbMarshallerFactory
     */
    private synchronized void returnMarshaller(Class<?> clazz, Marshaller marshaller) throws Exception {
        pool.returnObject(clazz, marshaller);
    }

    /**
     * The audit push events are obtained from config
     *
     * @return String
     */
    private String getAuditPushEvents() {
        return Config.getProperty("OSSPush.pushedEvents", "STATIONCHANGE,AUTHENTICATION,SUBSCRIBER,ADMIN_SESSION_STATE_CHANGE,HSD,SELFCARE,SECURITY_CONFIGURATION_CHANGE,ORDER_ACTION");
    }

    /**
     * The audit push flag is obtained from config
     *
     * @return boolean
     */
    private boolean getAuditPushFlag() {
        return Config.getBoolean("OSSPush.enabled", false); // the AuditPush flag
    }
}

/*
 * Base class for audit records serialized by JAXB. Each subclass sets the type, up to five
 * "KEY=value" index strings and an optional XML payload, while field initializers and the
 * constructor fill in the timestamp and user identities from the current session. Events reach the
 * remote AuditEventService either through store() or through AuditEventManager.fireAuditEvent. The
 * static getIndexPropertyTypes(String) maps an audit type string to the matching subclass's index
 * property types, and buildXmlFragment turns any JAXB-bindable object into payload text.
 */
package strata.common.service.auditTrail;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.User;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;
import strata.util.PropertyType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public abstract class AuditEvent implements Serializable {

    public static final String APPLICATION_API = "C3C_API";
    public static final String APPLICATION_C3C_ADMIN_GUI = "C3C_ADMIN_GUI";
    public static final String APPLICATION_END_USER_INTERFACE = "END_USER_INTERFACE";
    public static final String APPLICATION_SMB_INTERFACE = "SMB_INTERFACE";

    // Index fields
    public static final String INDEX_APPLICATION = "APPLICATION=";

    /**
     * Subclasses declare their own AUDIT_TYPE, which hides this one; code that reads
     * AuditEvent.AUDIT_TYPE always gets "audit".
     */
    public static final String AUDIT_TYPE = "audit";

    @XmlElement
    protected String type;

    @XmlElement
    protected Date dts = new Date( TimeManager.getServerCurrentTimeMillis());

    @XmlElement
    protected String userId;

    @XmlElement
    protected String effectiveUserId = ((User) Session.getCurrentIdentity()).getUserID()  ;

    @XmlElement
    protected String effectiveUserRole = Session.getCurrentUserRolesString()  ;

    @XmlElement
    protected Integer serviceProviderId;
    @XmlElement
    protected  Integer pkCustomer;

    @XmlElement
    protected String identityAssertionOnly ;

    /**
     * index1 to index5 hold "NAME=value" strings; the slot numbers match the keys "1" to "5"
     * returned by the subclasses' getIndexPropertyTypes.
     */
    @XmlElement
    protected String index1;
    @XmlElement
    protected String index2;
    @XmlElement
    protected String index3;
    @XmlElement
    protected String index4;
    @XmlElement
    protected String index5;
    @XmlElement
    protected String payload;

    private AuditEventService auditEventService;

    /**
     * Field initializers run before this body, so userId comes from the principal name while
     * effectiveUserId comes from the identity object.
     */
    protected AuditEvent() {
        userId = Session.getUserPrincipalName();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDateTime() {
        return dts;
    }

    public void setDateTime(Date dateTime) {
        this.dts = dateTime;
    }

    public String getUser() {
        return userId;
    }

    public void setUser(String user) {
        this.userId = user;
    }

    public String getEffectiveUser() {
        return effectiveUserId;
    }

    public void setEffectiveUser(String effectiveUser) {
        this.effectiveUserId = effectiveUser;
    }

    public String getEffectiveUserRoles() {
        return effectiveUserRole;
    }

    public void setEffectiveUserRoles(String effectiveUserRoles) {
        this.effectiveUserRole = effectiveUserRoles;
    }

    public Integer getServiceProviderId() {
        return serviceProviderId;
    }

    public void setServiceProviderId(Integer serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }

    public String getIdentityAssertionOnly() {
        return identityAssertionOnly;
    }

    public void setIdentityAssertionOnly(String identityAssertionOnly) {
        this.identityAssertionOnly = identityAssertionOnly;
    }

    public String getIndex1() {
        return index1;
    }

    public void setIndex1(String index1) {
        this.index1 = index1;
    }

    public String getIndex2() {
        return index2;
    }

    public void setIndex2(String index2) {
        this.index2 = index2;
    }

    public String getIndex3() {
        return index3;
    }

    public void setIndex3(String index3) {
        this.index3 = index3;
    }

    public String getIndex4() {
        return index4;
    }

    public void setIndex4(String index4) {
        this.index4 = index4;
    }

    public String getIndex5() {
        return index5;
    }

    public void setIndex5(String index5) {
        this.index5 = index5;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * The handle is looked up once and cached; after a ServiceException it is logged and null is
     * returned, and because the field stays null the next call tries again.
     */
    protected AuditEventService getAuditEventService() {
        if (auditEventService == null) {
            try {
                auditEventService = (AuditEventService) StrataClient
                        .getService("auditEvent");
            } catch (ServiceException sre) {
                Log.error(sre, "Error getting handle to Fault Management Service");
            }
        }
        return auditEventService;
    }

    /**
     * Persists this audit through the audit event service; a remote failure is logged with the event's fields.
     */
    public void store() {
        // Unlike AuditEventManager.fireAuditEvent, this skips the per-type enabled check. Only
        // RemoteException is handled; a null handle is logged with the event's fields.
        try {
            AuditEventService service = getAuditEventService();
            if (service == null) {
                Log.error("Failure to persist Audit:\n" + this);
                return;
            }
            service.audit(this);
        } catch(RemoteException e) {
            // This prints the same fields as toString, then the stack trace; the exception is not
            // rethrown.
            Log.error("Failure to persist Audit:\nType="+getType() + "\nDTS="+getDateTime()+"\nUserId="+getUser()+"\nEffectiveUser="+getEffectiveUser()+"\nEffectiveUserRole="+getEffectiveUserRoles()+"\nCustomer="+getPkCustomer()+"\nServiceProvider="+getServiceProviderId()+"\nindex1="+getIndex1()+"\nindex2="+getIndex2()+"\nindex3="+getIndex3()+"\nindex4="+getIndex4()+"\nindex5="+getIndex5()+"\npayload="+getPayload()+"\n");
            e.printStackTrace();
        }
    }

    @Override
    public String toString( ) {
        // Puts every marshalled field on its own line; store's null-service log and
        // AuditEventManager's failure log both use this text.
        return "Type="+getType() + "\nDTS="+getDateTime()+"\nUserId="+getUser()+"\nEffectiveUser="+getEffectiveUser()+"\nEffectiveUserRole="+getEffectiveUserRoles()+"\nCustomer="+getPkCustomer()+"\nServiceProvider="+getServiceProviderId()+"\nindex1="+getIndex1()+"\nindex2="+getIndex2()+"\nindex3="+getIndex3()+"\nindex4="+getIndex4()+"\nindex5="+getIndex5()+"\npayload="+getPayload()+"\n";
    }

    /**
     * Returns the index property types of the audit event class registered for the given audit type.
     */
    public static HashMap<String, PropertyType> getIndexPropertyTypes(String type) {
        // Each comparison calls equals on the constant, so a null type never causes a
        // NullPointerException and falls through to the exception at the end. For example,
        // "AS_DOMAIN" returns A2DomainEvent's map, while "USER_DISABLE" or "USER_REVOKE" get an
        // empty map.
        if (AuthenticationEvent.AUDIT_TYPE.equals(type)) {
            return AuthenticationEvent.getIndexPropertyTypes();
        } else if (SessionChangeEvent.AUDIT_TYPE.equals(type)) {
            return SessionChangeEvent.getIndexPropertyTypes();
        } else if (SecurityConfigurationChange.AUDIT_TYPE.equals(type)) {
            return SecurityConfigurationChange.getIndexPropertyTypes();
        } else if (OrderActionEvent.AUDIT_TYPE.equals(type)) {
            return OrderActionEvent.getIndexPropertyTypes();
        } else if (SubscriberEvent.AUDIT_TYPE.equals(type)) {
            return SubscriberEvent.getIndexPropertyTypes();
        } else if (SelfcareEvent.AUDIT_TYPE.equals(type)) {
            return SelfcareEvent.getIndexPropertyTypes();
        } else if (HSDEvent.AUDIT_TYPE.equals(type)) {
            return HSDEvent.getIndexPropertyTypes();
        } else if (SwitchEntityEvent.AUDIT_TYPE.equals(type)) {
            return SwitchEntityEvent.getIndexPropertyTypes();
        } else if (A2DomainEvent.AUDIT_TYPE.equals(type)) {
            return A2DomainEvent.getIndexPropertyTypes();
        } else if (SIPNotifyEvent.AUDIT_TYPE.equals(type)) {
            return SIPNotifyEvent.getIndexPropertyTypes();
        } else if (NetworkElementPasswordUpdateEvent.AUDIT_TYPE.equals(type)) {
            return NetworkElementPasswordUpdateEvent.getIndexPropertyTypes();
        } else if ("USER_DISABLE".equals(type)||"USER_REVOKE".equals(type) ) {
            return new HashMap<String, PropertyType>();
        } else  if (SBCEvent.AUDIT_TYPE.equals(type)) {
            return SBCEvent.getIndexPropertyTypes();
        } else {
                throw new IllegalArgumentException(type + " is not a valid AUDIT_TYPE for generation of PropertyTypes");
        }
    }

    /**
     * Refills each credential that is null or only whitespace from the current session and leaves
     * the others alone. For example, if userId is "  " and the session has no principal name,
     * userId becomes "server".
     */
    public void checkCredentials(){
        if ((effectiveUserId == null) || (effectiveUserId.trim().length()==0)){
            effectiveUserId = ((User) Session.getCurrentIdentity()).getUserID();
        }
        if(effectiveUserRole == null || effectiveUserRole.trim().length()==0){
            effectiveUserRole = Session.getCurrentUserRolesString();
        }
        if (userId == null || userId.trim().length()==0){
            userId = Session.getUserPrincipalName();
            if(userId == null || userId.trim().length()==0){
                userId= "server";
            }
        }
    }

    /**
     * Returns a new empty map on each call, so callers can add to it freely.
     */
    protected static HashMap<String, PropertyType> getBaseIndexPropertyTypes() {
        HashMap<String, PropertyType> rtn = new HashMap<String, PropertyType>();
        return rtn;
    }

    /**
     * Builds a new JAXB context from the object's runtime class on each call; JAXB_FRAGMENT leaves
     * out the XML declaration. A null object throws at getClass, and a JAXBException is logged and
     * gives null. toString decodes the bytes with the platform default charset.
     */
    public static String buildXmlFragment(Object object){
        String xmlFragment = null;
        Class<?> objectClass = object.getClass();
        try{
            JAXBContext jaxbContext = JAXBContext.newInstance(objectClass);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            OutputStream outputStream = new ByteArrayOutputStream();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
            jaxbMarshaller.marshal(object, outputStream);
            xmlFragment = outputStream.toString();
        } catch (JAXBException e) {
            Log.error(e, "unable to marshall xml payload");
        }
        return xmlFragment;
    }

    /**
     * Needs a current session that carries client info.
     */
    public String getClientInterface() {
        return Session.getCurrentSession().getClientInfo().getClientInterface();
    }
}

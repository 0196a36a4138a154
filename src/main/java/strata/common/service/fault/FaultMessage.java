/*
 * A serializable fault record. It carries a severity, a generation time taken from the server
 * clock, a layer code, a suggested responder role, and optional service-provider key, customer
 * key, user, DN and message text. Every constructor chains down to the severity-only one, which
 * validates the severity and stamps the date. The wider constructors then fill in layer, role and
 * identity fields. Customer and service-provider names are not stored but resolved on demand
 * through AdminManager from the customer key. Messages order by generation date.
 */
package strata.common.service.fault;

import java.io.Serializable;
import java.util.Date;

import strata.common.bo.Customer;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.time.TimeManager;

/**
 * Base fault message class
 */
public class FaultMessage
             implements Serializable, FaultMessageSeverity, Comparable {

	static final long serialVersionUID = 5695643402356957189L;

        /**
         * Layer codes stored in tnmLayer. The *_NAME strings below spell the same four codes.
         */
        public static int BML = 0;
        public static int NML = 1;
        public static int SML = 2;
        public static int EML = 3;

        public static String BML_NAME = "BML";
        public static String NML_NAME = "NML";
        public static String SML_NAME = "SML";
        public static String EML_NAME = "EML";

        /**
         * Role strings for suggestedRole; CSR is used when no role is given.
         */
        public static String CSR        = "CSR";
        public static String ISV        = "ISV";
        public static String DBA        = "DBA";
        public static String SYSADMIN   = "SYSADMIN";
        public static String NETWORKADMIN = "NETWORKADMIN";

	private Date dateGenerated;

	/**
	 * MINOR here is only a field default; every constructor replaces it with a validated value.
	 */
	private short severity = MINOR;

    /**
     * -1 marks "no layer". Only the severity-only constructor leaves it at -1.
     */
    private int tnmLayer = -1;
    private String suggestedRole = FaultMessage.CSR;

	/**
	 * Identifies the customer, user and servprovider that triggers this fault
	 */
	protected Integer pkServProv;
	protected Integer pkCust;
	protected String serviceProvider;
	protected String user;
	protected String message;
	protected String dn;

        /*
         * Enhanced constructor to setup tnm and role info.
         */
        public FaultMessage(short severity, int tnmLayer, String suggestedRole) {
           // Runs validation and date stamping first; layer and role are then assigned on top.
           this(severity);
           this.tnmLayer = tnmLayer;
           this.suggestedRole = suggestedRole;
        }

        public FaultMessage(short severity, int tnmLayer, String suggestedRole, SystemMessage msg) {
           this(severity, tnmLayer, suggestedRole);

           // msg must be non-null. User and customer key come from the current StrataClient
           // identity. The service-provider key is set only when that identity is a User,
           // otherwise it stays null.
           this.message = msg.getMessage();
           this.user = StrataClient.getIdentity().getIdentifier();
           this.pkCust = StrataClient.getIdentity().getPkCustomer();

           if (StrataClient.getIdentity() instanceof User) {
              pkServProv = ((User)StrataClient.getIdentity()).getServiceProviderID();
           }
        }

        public FaultMessage(
            short severity, int tnmLayer, String suggestedRole, Integer pkServProv,
            Integer pkCust, String user, String dn, SystemMessage pmsg) {
           // Unlike the constructor above, identity fields come from the arguments and not from
           // the client identity.
           this(severity, tnmLayer, suggestedRole);

           this.message = pmsg.getMessage();
           this.user = user;
           this.pkServProv = pkServProv;
           this.pkCust = pkCust;
           this.dn = dn;
        }

	/**
	 * Accepts only the four FaultMessageSeverity values 0 to 3. For example, 4 throws
	 * IllegalArgumentException before any field is assigned.
	 */
	public FaultMessage( short severity ) {

		if (severity != CRITICAL &&
			severity != SERIOUS &&
			severity != MODERATE &&
			severity != MINOR) {

			throw new IllegalArgumentException( "Expected: CRITICAL, SERIOUS, MODERATE or MINOR" );
		}

		this.severity = severity;
		// Fixed at construction. compareTo and equals both depend on this timestamp.
		dateGenerated = TimeManager.getServerTime();
	}

	/**
	 * Returns the severity of the fault
	 * @return short
	 */
	public short getSeverity() {
		return severity;
	}

	/**
	 * Returns the date the message was generated
	 * @return Date
	 */
	public Date getDateGenerated() {
		return dateGenerated;
	}

        /*
         * Retrieve the 'TNM Layer'
         */
        public int getTnmLayer() {
           return tnmLayer;
        }

        /*
         * Retrieve the 'Suggested Role'
         */
        public String getSuggestedRole() {
           return suggestedRole;
        }

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object obj) {

		// Earlier dates sort first: a message stamped 10:00 compared with one stamped 10:05
		// returns a negative value. Anything that is not a FaultMessage, including null, gives -1.
		if (obj instanceof FaultMessage && obj != null) {
			return dateGenerated.compareTo( ((FaultMessage)obj).getDateGenerated());
		} else {
			return -1;
		}
	}
	
	/**
	 * Two fault messages are equal when every field set on the given message
	 * matches this one, severity and TNM layer match, and the generation dates are equal
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object msg) {
		// A string or key field is compared only when the argument's value is non-null. For
		// example, if the argument's DN is null and this DN is "d1", the DN check is skipped,
		// whereas with the two swapped, "d1".equals(null) is false. Severity, layer and date are
		// always compared.
		if(!(msg instanceof FaultMessage))
			return false;
		if(msg == this)
			return true;
		FaultMessage fMsg = (FaultMessage)msg;
		// getCustomer and getServProvName resolve names through AdminManager on both messages, so
		// each equality test can trigger customer lookups. getCustomer returns "" rather than null
		// for a missing key, so this check always runs.
		if(fMsg.getCustomer() != null && !fMsg.getCustomer().equals(getCustomer()))
			return false;
		if(fMsg.getPkCustomer() != null && !fMsg.getPkCustomer().equals(getPkCustomer()))
			return false;
		if(fMsg.getPkServProv() != null && !fMsg.getPkServProv().equals(getPkServProv()))
			return false;
		if(fMsg.getServProvName() != null && !fMsg.getServProvName().equals(getServProvName()))
			return false;
		if(fMsg.getSeverity() != getSeverity())
			return false;
		if(fMsg.getSuggestedRole() != null && !fMsg.getSuggestedRole().equals(getSuggestedRole()))
			return false;
		if(fMsg.getUsername() != null && !fMsg.getUsername().equals(getUsername()))
			return false;
		if(fMsg.getTnmLayer() != getTnmLayer())
			return false;
		if(fMsg.getDN() != null && !fMsg.getDN().equals(getDN()))
			return false;
		if(fMsg.getMessage() != null && !fMsg.getMessage().equals(getMessage()))
			return false;
        if(!fMsg.getDateGenerated().equals(getDateGenerated()))
            return false;
			
		return true;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Inherits Object's identity hash; none of the fields compared by equals take part.
		return super.hashCode();
	}	
	
	public String getUsername() {
		return user;
	}

	public String getDN() {
		return dn;
	}

	/**
	 * Returns the message text associated with this fault
	 * @return String
	 */
	public String getMessage() {
		return message;
	}
	
	public void setMessage( String str ) {
		message = str;
	}

	/**
	 * Returns the ID of the servprov associated with this fault
	 * @return Integer
	 */
	public Integer getPkServProv() {
		return pkServProv;
	}	

	public Integer getPkCustomer() {
		return pkCust;
	}

	/**
	 * With no customer key and a User identity, the name comes from the current client identity
	 * rather than from this fault's data. Otherwise the customer is looked up by key, and an
	 * unresolved key gives "".
	 */
	public String getServProvName() {

		// The primary key customer is used to identify the servprov
		if (pkCust == null && StrataClient.getIdentity() instanceof User) {
			// The primary key customer is not used.
			return ((User)StrataClient.getIdentity()).getServiceProviderName();
		} else {			
			Customer cust = AdminManager.getAdminManager().getCustomer(pkCust);
			if(cust == null)
			  return "";
			else
			  return cust.getServiceProviderName();
		}
	}
	
	/**
	 * Returns "" both for a null key and for a key that AdminManager cannot resolve.
	 */
	public String getCustomer() {
		if(pkCust == null)
		  return "";
		else {
			Customer cust = AdminManager.getAdminManager().getCustomer(pkCust);
			if(cust == null)
			    return "";
			else
			    return cust.getCustomerName();
		}
	}
	
    /**
     * Multi-line dump for logs. Provider and customer names are looked up live, so the text
     * reflects their current values.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("\n*FAULT DUMP*\n");
        sb.append("DATE GENERATED:   "+ this.dateGenerated + "\n");
        sb.append("SERVICE PROVIDER: "+ this.getServProvName() + "\n");
        sb.append("CUSTOMER:         "+ this.getCustomer() + "\n");
        sb.append("USER:             "+ this.getUsername() + "\n");
        sb.append("MESSAGE:          "+ this.getMessage() + "\n");

        return sb.toString();
    }
}

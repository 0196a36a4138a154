/*
 * Records one order log entry as a SystemMessage plus the acting user's key and ID, the container
 * principal and role names, a transaction type and the server time at creation. The shorter
 * constructors chain down to the four-argument one with a null user, which takes its identity from
 * the current job or session. compareTo sorts entries by entry time, oldest first.
 */
package strata.common.bo;

import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.log.Log;
import strata.common.service.session.Session;
import strata.common.service.time.TimeManager;

@XmlRootElement
public class OrderLog
    extends SystemMessage
    implements Comparable
{
	static final long serialVersionUID = 1063489009996560439L;
	public static final String CREATE = "CREATE";
	public static final String INFO   = "INFO";
	public static final String MODIFY = "MODIFY";
	public static final String EXECUTE = "EXECUTE";
	public static final String SPLIT = "SPLIT";

	@XmlElement
	public int pkUser;
	public String userID;
    public String j2eeUserID;
    public String j2eeRoles;
	@XmlElement
	public String transactionType;
	@XmlElement
	public Date entryDateTime = TimeManager.getServerTime();

	/**
	 * Fills the container principal and roles from Session after chaining to the key constructor,
	 * which leaves them null.
	 */
	public OrderLog()
	{
        this(new OrderLogBOKey());
        j2eeUserID = Session.getUserPrincipalName();
        j2eeRoles = Session.getRoleNameString();
	}

    public OrderLog( OrderLogBOKey boKey )
    {
        setBOKey( boKey );
    }
    
	public OrderLog( String transactionType, String systemMessageCode )
	{
		this( transactionType, systemMessageCode, new String[0] );
	}
	
	public OrderLog( String transactionType, String systemMessageCode, String[] systemMessageParameters )
	{
		this(  null, transactionType, systemMessageCode, systemMessageParameters );
	}
	
	public OrderLog(User user, String transactionType,
			String systemMessageCode, String[] systemMessageParameters)
	{
		super(systemMessageCode, systemMessageParameters);
		setBOKey(new OrderLogBOKey());

        // use the current job's user if there is one, otherwise the session identity
        if (Log.getJob() != null && Log.getJob().getUser() != null) {
            j2eeUserID = Log.getJob().getUser().getUserID();
        }
        else {
            j2eeUserID = Session.getCurrentIdentity().getIdentifier();
        }
        j2eeRoles = Session.getRoleNameString();

		this.transactionType = transactionType;
		// Without an explicit user, the session's real user is logged, except that a user type
		// code of 4 is stored with pkUser 0 while its user ID is still kept.
		if (user == null) {
      User actualUser = Session.getCurrentSession().getRealUser();
      if(actualUser.getUserTypeCode() == 4)
        pkUser = 0;
      else
        pkUser = Session.getCurrentSession().getRealUser().getKey().pkUser;
      userID = Session.getCurrentSession().getRealUser().getUserID();
		}
    else {
      pkUser = user.getPkUser();
      userID = user.getUserID();
    }

	}
	
    public OrderLog(User user, String transactionType, String systemMessageCode)
    {
        // Passes null message parameters to the four-argument constructor.
        this(user, transactionType, systemMessageCode, null);
    }
    
	public OrderLogBOKey getKey() { return (OrderLogBOKey)getBOKey(); }
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\tOrderSID -> " + getKey().orderSID + "\n");
		sb.append("\tpkUser -> " + pkUser + "\n");
      sb.append("\tj2eeUserID -> " + j2eeUserID + "\n");
		sb.append("\ttransactionType -> " + transactionType + "\n");
		sb.append("\tmessage -> " + getMessage() + "\n");
		sb.append("\tentryDateTime -> " + entryDateTime + "\n");
		return sb.toString();
	}

    /**
     * Orders by entryDateTime ascending: an entry at 10:00 compared with one at 10:05 returns -1,
     * and equal times return 0; a null or non-OrderLog argument also returns -1.
     */
    public int compareTo(Object o) {
      if (o == null)
        return -1;
      if ( (o instanceof OrderLog) == false)
        return -1;
      OrderLog ol2 = (OrderLog) o;
      if (ol2.entryDateTime.before(this.entryDateTime))
        return 1;
      if (ol2.entryDateTime.after(this.entryDateTime))
        return -1;
      return 0;
    }

}

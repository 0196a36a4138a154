package strata.nortel.service.opi.vo;

import java.io.Serializable;

/**
 * Value object for Meet Me Domain.
 *
 */
public class MeetMeDomain
    implements Serializable
{
    /**
     * After the no-argument constructor the flags are false and the strings null.
     */
    private boolean chairEndsConf;
 	private boolean imEnabled;
 	private boolean nameEnabled;
    private String operatorID;
    private String smtpServer;
    private boolean tonesEnabled;

    
    /** Default constructor for web distribution using Java Bean.*/
    public MeetMeDomain(){}

    /**
     * MeetMeDomain Constructor
     * @param chairEndsConf
     * @param imEnabled
     * @param nameEnabled
     * @param operatorID
     * @param smtpServer
     * @param tonesEnabled
     */
	public MeetMeDomain(boolean chairEndsConf, boolean imEnabled, boolean nameEnabled, 
		String operatorID, String smtpServer, boolean tonesEnabled)
	{
		this.chairEndsConf = chairEndsConf;
		this.imEnabled = imEnabled;
		this.nameEnabled = nameEnabled;
		this.operatorID = operatorID;
		this.smtpServer = smtpServer;
		this.tonesEnabled = tonesEnabled;
	}
    
    
    /**
     * @return the chairEndsConf
     */
    public boolean isChairEndsConf()
    {
        return chairEndsConf;
    }

    /**
     * @param chairEndsConf the chairEndsConf to set
     */
    public void setChairEndsConf(boolean chairEndsConf)
    {
        this.chairEndsConf = chairEndsConf;
    }

    /**
     * @return the imEnabled
     */
    public boolean isImEnabled()
    {
        return imEnabled;
    }

    /**
     * @param imEnabled the imEnabled to set
     */
    public void setImEnabled(boolean imEnabled)
    {
        this.imEnabled = imEnabled;
    }

    /**
     * @return the nameEnabled
     */
    public boolean isNameEnabled()
    {
        return nameEnabled;
    }

    /**
     * @param nameEnabled the nameEnabled to set
     */
    public void setNameEnabled(boolean nameEnabled)
    {
        this.nameEnabled = nameEnabled;
    }

    /**
     * @return the operatorID
     */
    public String getOperatorID()
    {
        return operatorID;
    }

    /**
     * @param operatorID the operatorID to set
     */
    public void setOperatorID(String operatorID)
    {
        this.operatorID = operatorID;
    }

    /**
     * @return the smtpServer
     */
    public String getSmtpServer()
    {
        return smtpServer;
    }

    /**
     * @param smtpServer the smtpServer to set
     */
    public void setSmtpServer(String smtpServer)
    {
        this.smtpServer = smtpServer;
    }

    /**
     * @return the tonesEnabled
     */
    public boolean isTonesEnabled()
    {
        return tonesEnabled;
    }

    /**
     * @param tonesEnabled the tonesEnabled to set
     */
    public void setTonesEnabled(boolean tonesEnabled)
    {
        this.tonesEnabled = tonesEnabled;
    }

    /**
     *  @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;

        MeetMeDomain other = (MeetMeDomain) obj;
        // Strings compare null-safely: two nulls count as equal, but a single null does not.
        boolean _equals = 
        	chairEndsConf == other.isChairEndsConf() &&  // true == true or false == false
       			imEnabled == other.isImEnabled() && // true == true or false == false
       			nameEnabled == other.isNameEnabled() && // true == true or false == false
       			( ( (operatorID == null) && (other.getOperatorID() == null) ) ||
      					(
       							(operatorID != null) && (operatorID.equals( other.getOperatorID() )  )
       					)
       			) &&
       			( ( (smtpServer == null) && (other.getSmtpServer() == null) ) ||
      					(
       							(smtpServer != null) && (smtpServer.equals( other.getSmtpServer() ) )
       					)
       			) &&
       			tonesEnabled == other.isTonesEnabled(); // true == true or false == false

        return _equals;
	}
    
    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode( )
    {
    	// The hash is a plain sum, so it agrees with equals() but ignores which field a value sits
    	// in; swapping the operatorID and smtpServer values gives the same hash. Boolean.TRUE
    	// hashes to 1231 and FALSE to 1237, so a default instance hashes to 1 + 4 × 1237 = 4949.
    	int result = 1;
    	result += (isChairEndsConf( ) ? Boolean.TRUE : Boolean.FALSE).hashCode( );
    	result += (isImEnabled() ? Boolean.TRUE : Boolean.FALSE).hashCode( );
    	result += (isNameEnabled() ? Boolean.TRUE : Boolean.FALSE).hashCode( );
    	
    	// A null string adds nothing, matching equals(), where two nulls are equal.
    	if(getOperatorID()!=null)
    	{
    		result += getOperatorID().hashCode( );
    	}
    	
    	if(getSmtpServer()!=null)
    	{
    		result += getSmtpServer().hashCode( );
    	}
    	
    	result += (isTonesEnabled() ? Boolean.TRUE : Boolean.FALSE).hashCode( );
    
    	return result;
    	
    }
    
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString( )
    {
        // Fields are separated by a comma and a newline, so the text spans six lines.
        return "MeetMeDomain [chairEndsConf=" + isChairEndsConf() + ",\n "
        				+ "imEnabled=" + isImEnabled() + ",\n "
        				+ "nameEnabled=" + isNameEnabled() + ",\n "
        				+ "operatorID=" + getOperatorID( ) + ",\n "
        				+ "smtpServer=" + getSmtpServer( ) + ",\n "
        				+ "tonesEnabled=" + isTonesEnabled( ) + "]";
    }

}

package strata.common.bo;

/**
 * An entry in the monitored telephone number list
 * CPE name and port, Telephone number or DSS Console, ring only or DSS operation, sequence,
 * and active indicator.
 */
public class MonitoredTNListEntry implements BusinessState
{
	public static final int LIST_SIZE = 30;

	/**
	 * The fields are public and the setters do no validation, so any value, including null
	 * Strings, can be stored.
	 */
	public int sequence;
	public boolean active;

	public String cpe;
	public String button;

	public String tn;
	public boolean dss;
	public boolean ring;

	public MonitoredTNListEntry()
	{
	}


    /*
     * Returns true if the business state of the passed in object
     * is identical to the business state of this object.
     * @return true if this matches the business state of the parameter
     */
    @Override
    public boolean businessStateEquals(BusinessState state) throws ClassCastException
    {

    	// The cast comes before the null check. A null argument casts without error and returns
    	// false, but an argument of another type throws ClassCastException.
    	MonitoredTNListEntry bo = (MonitoredTNListEntry)state;

    	if(state==null)
    		return false;
    	// String fields match case-insensitively and only when the argument's value is non-null. A
    	// null in the argument matches anything, but a null here against a non-null argument does
    	// not. So a.businessStateEquals(b) can differ from b.businessStateEquals(a).
    	if((bo.getButton() != null) && (!bo.getButton().equalsIgnoreCase(this.getButton())))
    		return false;
    	if((bo.getCpe() != null) && (!bo.getCpe().equalsIgnoreCase(this.getCpe())))
    		return false;
    	if((bo.getTn() != null) && (!bo.getTn().equalsIgnoreCase(this.getTn())))
    		return false;
    	// Flags and sequence must match exactly.
    	if((bo.isDss() != this.isDss()))
    		return false;
    	if((bo.isRing() != this.isRing()))
    		return false;
    	if((bo.isActive() != this.isActive()))	
    		return false;
    	if(bo.getSequence() != this.getSequence())
    		return false;

    	return true;
    }

    
    /**
     *Returns a String that represents the internal business state
     *of an object in a easily and compact human readable form.
     *@return a String that represents the internal business state
     *of an object.  
     */
    public String dumpStructure()
	{
    	// The format is sequence, cpe, button, tn, dss and ring, then sequence again, each
    	// separated by " -- ". For example: "3 -- c1 -- b2 -- t4 -- false -- true -- 3". The
    	// active flag is not included.
    	StringBuffer rval = new StringBuffer();

    	rval.append(this.getSequence());
    	rval.append(" -- ");
    	rval.append(this.getCpe());
    	rval.append(" -- ");
    	rval.append(this.getButton());
    	rval.append(" -- ");
    	rval.append(this.getTn());
    	rval.append(" -- ");
    	rval.append(this.isDss());
    	rval.append(" -- ");
    	rval.append(this.isRing());
    	rval.append(" -- ");
    	rval.append(this.getSequence());

    	return rval.toString();
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public int getSequence()
	{
		return sequence;
	}

	public void setSequence(int sequence)
	{
		this.sequence = sequence;
	}

	public String getTn()
	{
		return tn;
	}

	public void setTn(String tn)
	{
		this.tn = tn;
	}

	public String getButton()
	{
		return button;
	}

	public void setButton(String button)
	{
		this.button = button;
	}

	public String getCpe()
	{
		return cpe;
	}

	public void setCpe(String cpe)
	{
		this.cpe = cpe;
	}

	public boolean isDss()
	{
		return dss;
	}

	public void setDss(boolean dss)
	{
		this.dss = dss;
	}

	public boolean isRing()
	{
		return ring;
	}

	public void setRing(boolean ring)
	{
		this.ring = ring;
	}

}

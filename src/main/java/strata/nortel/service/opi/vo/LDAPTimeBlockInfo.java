package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

import strata.util.StringUtil;
import strata.util.ValidationException;

/**
 * Value object to store LDAP time block information for a domain 
 *
 */
public class LDAPTimeBlockInfo implements Serializable {	
    static final long serialVersionUID = -2088185281631323060L;
	
    private String startTimeHour = null; 
    private String startTimeMinute = null;
    private Boolean isMonthly = false;
    private Boolean activateSync = null;
    /**
     * Index 0 is Sunday through index 6 Saturday. The constructor and setDays keep every slot
     * non-null, so the isXxx getters can unbox without a null check.
     */
    private Boolean[]  days = new Boolean[7];
    
    /**
     * Stays 0 until a setDay overload runs, so getDayAsString can return "0".
     */
    private int day;//Day of month
	
    /**
     * Default Constructor
     */
    public LDAPTimeBlockInfo(){
	// Starts every day unchecked. Without this the slots would be null and isSunday() and the
	// others would throw on unboxing.
	Arrays.fill(days, Boolean.FALSE);
    }
	
    /**
     * Returns the hour value for start time
     * Value is indicated on 24 hrs basis e.g 01:30 AM will be displayed as 01
     * @return
     */
    public String getStartTimeHour(){return this.startTimeHour;} 

    /**
     * Returns the minutes value for start time
     * Value is indicated on 24 hrs basis e.g 01:30 AM will be displayed as 30
     * @return
     */
    public String getStartTimeMinute(){return this.startTimeMinute;}
	
    /**
     * Gives "M" for monthly and "D" otherwise, the same letters setStartTimeFrequency reads.
     */
    public String getStartTimeFrequency( ){ return ( isMonthly( ) ? "M" : "D" ); }
    public String getIsMonthlyAsString( ){ return  Boolean.toString( isMonthly( ) );}
    public boolean isMonthly( ) {return this.isMonthly;}    
    /**
     * Returns the live array, so the caller's writes, including null entries, change this object.
     */
    public Boolean[] getDays( ) {return this.days;}    

    public boolean isSunday()  {return this.days[0]; }   
    public boolean isMonday()  { return this.days[1]; }
    public boolean isTuesday() {return this.days[2]; } 
    public boolean isWednesday(){return this.days[3]; }
    
    public boolean isThursday(){return this.days[4]; }
    public boolean isFriday(){return this.days[5]; }
    public boolean isSaturday(){return this.days[6]; }
    
    public String getIsSunday()  { return isSunday()?"true":"false"; }   
    public String getIsMonday()  { return isMonday()?"true":"false"; }
    public String getIsTuesday() { return isTuesday()?"true":"false"; } 
    public String getIsWednesday(){ return isWednesday()?"true":"false";}
    
    public String getIsThursday(){ return isThursday()?"true":"false";}
    public String getIsFriday(){ return isFriday()?"true":"false";}
    public String getIsSaturday(){ return isSaturday()?"true":"false";}
    /**
     * Set the hour for the start time in 24 hrs basis 
     * e.g 08 PM will be  given as 20.
     * @param startTimeHour Hour of the start time
     */
    public void setStartTimeHour( String startTimeHour ){this.startTimeHour = startTimeHour; } 

    /**
     * Set the minutes for the start time in 24 hrs basis
     * e.g 01:30 AM will be  given as 30.
     * @param startTimeMinute Minutes of the start time
     */
    public void setStartTimeMinute(String startTimeMinute) { this.startTimeMinute = startTimeMinute;    }
	
    /**
     * Set the start time.
     * In the format: HH:MM
     * @param timeEntry
     * 
     */
    public void setStartTime( String timeEntry )
    {
        // Null or empty input leaves hour and minute unchanged. The text must contain a colon or
        // hhmm[1] is out of range. Parts after a second colon are dropped, so "08:30:15" gives 08
        // and 30, and neither part is checked to be numeric.
        if( StringUtil.isNotEmpty( timeEntry ) )
        {
            String[] hhmm =  timeEntry.split(":");        
            setStartTimeHour( hhmm[0] );
            setStartTimeMinute( hhmm[1] );            
        }
	}
	
	/**
	 * String value M or D indicating whether the given time
	 * is monthly or daily.
	 * @param startTimeFrequency
	 */
	public void setStartTimeFrequency(String startTimeFrequency){
	    
	    // Only an exact upper-case "M" selects monthly; "m", null and anything else select daily.
	    if( "M".equals(startTimeFrequency) ){
	        this.isMonthly = true;
	    }else{
	        this.isMonthly = false;
	    }
	}
	
	public void setIsMonthly( String _isMonthly){
	    if( Boolean.parseBoolean(_isMonthly) ){
	        this.isMonthly = true;
	    }else{
	        this.isMonthly = false;
	    }
	}

	public void setIsMonthly( boolean _isMonthly){
	     this.isMonthly = _isMonthly;
	}	
	
    public void setDays( Boolean[] newDays)
    {
	// Clearing first means days not given, or given as null, end up false. For example, {true}
	// selects Sunday only, and entries past the seventh are ignored.
	Arrays.fill( days, Boolean.FALSE);

	if( newDays != null )
	{
	    for(int i=0; i< days.length && i < newDays.length; i++ )
	    {
		if( newDays[i] != null )
		{
		    days[i] = newDays[i];
		}
	    }
	}
    }

    public void setDays( String sunday, String monday, String tuesday, String wednesday, String thursday,  String friday, String saturday)
    {
	// parseBoolean treats null and anything but "true" in any case as false.
	this.days[0] = Boolean.parseBoolean(sunday);
	this.days[1] = Boolean.parseBoolean(monday);
	this.days[2] = Boolean.parseBoolean(tuesday);
	this.days[3] = Boolean.parseBoolean(wednesday);
	this.days[4] = Boolean.parseBoolean(thursday);
	this.days[5] = Boolean.parseBoolean(friday);
	this.days[6] = Boolean.parseBoolean(saturday);
    }
	
    public void setDays( boolean sunday, boolean monday, boolean tuesday, boolean wednesday, boolean thursday,  boolean friday, boolean saturday)
    {
	this.days[0] = sunday;
	this.days[1] = monday;
	this.days[2] = tuesday;
	this.days[3] = wednesday;
	this.days[4] = thursday;
	this.days[5] = friday;
	this.days[6] = saturday;
    }
	
    /**
     * May store null, unlike the String overload, which always stores true or false.
     */
    public void setActivateSync( Boolean _syncActivate){
        this.activateSync = _syncActivate;
    }
	
    public void setActivateSync( String _syncActivate){
        if( Boolean.parseBoolean(_syncActivate) ){
            this.activateSync = true;
        }else{
            this.activateSync = false;
        }
    }
	
    public String getActivateSync( ){
        // activateSync must be set first, since unboxing the initial null throws
        // NullPointerException.
        return  Boolean.toString(activateSync.booleanValue( ));
    }
	
    public Boolean isActivateSync( ){
        return this.activateSync;
    }
	
    /**
     * Returns the day of month value
     * @return
     */
    public int getDay() {
        return day;
    }
    
    
    /**
     * Returns the day of month value as String
     * @return
     */
    public String getDayAsString() {
        return Integer.toString(day);
    }

    /**
     * Set the day of the month.
     * @param _day
     */
    public void setDay(int _day) {
        // Values below 1 become 1. There is no upper bound, so 40 is kept.
        if( _day < 1){
            day = 1;
        }else{
            day = _day;
        }
    }

    /**
     * Set the day of the month.
     * @param _day
     */
    public void setDay(String _day) {
        // Only null or empty text falls back to 1. A parsed "0" or "-3" is stored as given, and
        // non-numeric text throws NumberFormatException.
        if( StringUtil.isEmpty(_day) ){
            day = 1;
        }else{
            day = Integer.parseInt( _day );
        }
    }
    
    /**
     * Validate the content of the time block.
     * @throws ValidationException Thrown if the content of the time block is invalid.
     */
    public void validate() throws ValidationException { }
    
    @Override
    /**
     * Compute the hash code for this object.
     * @return The hash code for this object.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Every field compared in equals() feeds the hash, with null counted as 0, so equal
        // objects hash alike.
        result = prime * result
                + ((activateSync == null) ? 0 : activateSync.hashCode());
        result = prime * result + day;
        result = prime * result + Arrays.hashCode(days);
        result = prime * result
                + ((isMonthly == null) ? 0 : isMonthly.hashCode());
        result = prime * result
                + ((startTimeHour == null) ? 0 : startTimeHour.hashCode());
        result = prime * result
                + ((startTimeMinute == null) ? 0 : startTimeMinute.hashCode());
        return result;
    }

    /**
     * Test this object for equality with the given object.
     * @param obj The object to compare with.
     * @return true if the objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LDAPTimeBlockInfo other = (LDAPTimeBlockInfo) obj;
        if (activateSync == null) {
            if (other.activateSync != null) {
                return false;
            }
        } else if (!activateSync.equals(other.activateSync)) {
            return false;
        }
        if (day != other.day) {
            return false;
        }
        if (!Arrays.equals(days, other.days)) {
            return false;
        }
        if (isMonthly == null) {
            if (other.isMonthly != null) {
                return false;
            }
        } else if (!isMonthly.equals(other.isMonthly)) {
            return false;
        }
        if (startTimeHour == null) {
            if (other.startTimeHour != null) {
                return false;
            }
        } else if (!startTimeHour.equals(other.startTimeHour)) {
            return false;
        }
        if (startTimeMinute == null) {
            if (other.startTimeMinute != null) {
                return false;
            }
        } else if (!startTimeMinute.equals(other.startTimeMinute)) {
            return false;
        }
        return true;
    }

    @Override
    /**
     * Get a string representation of this object.
     * @return A string representation of this object.
     */
    public String toString() {
        return "LDAPTimeBlockInfo [startTimeHour=" + startTimeHour
                + ", startTimeMinute=" + startTimeMinute + ", monthly="
                + isMonthly + ", activateSync=" + activateSync + ", days="
                + Arrays.toString(days) + ", day=" + day + "]";
    }
        
}

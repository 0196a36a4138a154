package strata.common.bo;

import java.util.Iterator;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.schedule.SchdEntry;
import strata.common.service.schedule.SchdParm;
import strata.common.service.schedule.ScheduleEntryManager;

/**
 * This encapsulates a schedule parameter object.  Also, see <Code>SchdParm</Code>
 */

public class ScheduleParameter extends BO implements SchdParm
{
   static final long serialVersionUID = -9127019804912319626L; 

   public Integer scheduleSID;
  
   /**
    * A property <Code>name</Code> is the only part of a <Code>ScheduleParameter</Code>
    * that needs to be considered in <Code>ScheduleParameter</Code> equality or 
    * comparison.  The datatype of the property <Code>value</Code> is determined by 
    * the Parameter Defs class.  The 
    * <Code>required</Code> boolean determines whether or not the value must be specified.
    */
   public String name;

   /**
    * A property <Code>value</Code> of a <Code>ScheduleParameter</Code>.
    * The description of the ScheduleParameter is determined by the 
    * Parameter Defs class (see also, <Code>getParmDef</Code>).
    */   
   public String value;

   /**
    * The <Code>ScheduleEntry</Code> to which this <Code>ScheduleParameter</Code> belongs.
    */
	private SchdEntry schdEntry;

   /**
    * Is this parameter hidden?
    */
    public boolean hidden;
    
	/**
    * Creates a <Code>ScheduleParameter</Code> and initialize it's <Code>ScheduleParameterBOKey</Code>
    */
	public ScheduleParameter() {
		// Goes through an empty key, whose int SID starts at 0.
		this(new ScheduleParameterBOKey());
	}
	
	/**
	 * Creates a <Code>ScheduleParameter</Code> with the name and default value
	 * of the given parameter definition.
	 */
	public ScheduleParameter(AdSchdParmDef parmDef) {
		// parmDef must be non-null; its name and default value become this parameter's name and
		// value.
		this(parmDef.getName(), parmDef.getDefaultValue());
	}
	

	/**
    * Creates a <Code>ScheduleParameter</Code> and set it's <Code>ScheduleParameterBOKey</Code>.
    * The schedule parameter code needs to be known before a parameter can be used.
    */
	public ScheduleParameter(ScheduleParameterBOKey boKey) {
		setBOKey (boKey);
	}

	/** 
    * Returns the <Code>ScheduleParameterBOKey</Code> that identifies the <Code>ScheduleParameter</Code>
    * @return <Code>ScheduleParameterBOKey</Code>
    */
	public ScheduleParameterBOKey getKey() {
		return (ScheduleParameterBOKey) getBOKey();
	}

	/**
    * Creates a <Code>ScheduleParameter</Code> with the given name and value.
    */

	public ScheduleParameter(String name, String value ) {
		// Runs the no-argument constructor first so an empty key is always set.
		this();
		this.name = name;
		this.value = value;		
	}	

   /**
    * Returns the Parameter Def for this Schedule Parameter.
    * @return AdSchdParmDef
    */
   public AdSchdParmDef getParmDef() {
      // The entry must be set through setSchdEntry first, or this throws NullPointerException. The
      // definition is looked up by entry type and name on every call.
      return  ScheduleEntryManager.getParmDef (getSchdEntry().getEntryType(), name);
   }   

  /**
    * Gets the property type of a <Code>ScheduleParameter</Code>
    * @return a PropertyType that corresponds with the property type specified
    * by the <Code>ScheduleParameter</Code> Def obtained through 
    * <code>ScheduleEntryManager</code>.
    */
	@Override
	public strata.util.PropertyType getType() {
		if ( getParmDef() != null) {
			return getParmDef().getType();
		} else {
     		// Without a definition the type falls back to package 1, code "SimpleString".
     		return 	PropertyTypeManager.getType (1, "SimpleString");
		}
	}



	/**
    * gets the value for the schedule parameter
    * @return String
    */
	@Override
	public String getValue() {
		return value;
	}


	/**
    * sets value for a <Code>ScheduleParameter</Code>.
    * Value types are defined by the datatype of the schedule parameter definition.
    * Schedule Parameter values will be validated when the enclosing
    * schedule is added or updated.  Dependent parameters will be
    * validated when a value is set.
    */
	@Override
	public void setValue( String value) {
      // Only a real change marks the object modified and runs validate, so setting the same value
      // again touches no other parameter.
      if( didItChange( this.value, value)) {
         this.value = value;
         setIsModified( true);
		 // Must follow the assignment; validate may blank other parameters of the same entry.
		 validate();
      }
	}

	/**
    * Gets parameter name
    */
	@Override
	public String getName() {
		return name;
	}

	/**
    * Gets parameter friendly name
    */
	@Override
	public String getFriendlyName() {
		// Needs a definition, or this throws NullPointerException. A null or empty description
		// falls back to the name.
		String value = this.getParmDef().getDescription();
		if (value == null || value.equals(""))
			value = this.getName();
        
		return value;
	}

	/**
    * Boolean indicating whether a parameter is required
    * @return <Code>true</Code> if a parameter is a required parameter
    *         <Code>false</Code> if a parameter is an optional parameter
    */
	@Override
	public boolean isRequired() {
		// Without a definition the parameter counts as optional.
		if (getParmDef() != null) {
			return getParmDef().isRequired();
		}
		return false;
	}

	/**
    * Gets the Schdule entry {@link strata.common.service.schedule.SchdEntry} to which this property
    * definition belongs.
    * It is used by <Code>ScheduleParameter</Code> in order to be able to retrieve
    * the entry definition.
    * @return a <Code>ScheduleEntry</Code>
    */
    @Override
    public SchdEntry getSchdEntry() {
        return schdEntry;
    }

	/**
    * Set the Schdule Entry {@link strata.common.service.schedule.SchdEntry} to which this property
    * definition belongs.
    */
    @Override
    public void setSchdEntry( SchdEntry entry) {
        this.schdEntry = entry;  
    }
    
    /**
     * Returns whether or not this parameter is hidden from the user.
     * @return boolean
     */
    @Override
    public boolean isHidden() {
        return hidden;
    }
    
    /**
     * Sets whether or not this parameter is hidden from the user.
     * @param hidden - boolean
     */
    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    /**
     * When a customer parameter changes, clears the values of the
     * device parameters of the same schedule entry.
     */
    private void validate() {
        // Only a parameter whose type name is "Customer", ignoring case, triggers clearing, and
        // nothing happens before the entry is set.
        if (schdEntry != null && getType()!=null && "Customer".equalsIgnoreCase(getType().getName())) {
            BOCollection parms = schdEntry.getParameters();
            Iterator i = parms.iterator();
            while (i.hasNext()) {
                SchdParm asp = (SchdParm)i.next();
                // Blanks every parameter whose type name contains "DEVICE", case-sensitive. Each
                // parameter in the entry must return a type, or this throws. This parameter is not
                // blanked itself, and a blanked device parameter's own validate does nothing, as
                // its type is not Customer.
                if (asp.getType().getName().indexOf("DEVICE") >= 0) 
                    asp.setValue("");
            }
        }
    }
}

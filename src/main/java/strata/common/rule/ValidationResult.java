package strata.common.rule;

import java.io.Serializable;

import strata.common.bo.SystemMessage;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
  * This class encapsulates the results of validating a value
  */
public class ValidationResult implements Serializable
{

	/**
	 * Holds the outcome of one validation. Each cause constructor sets only its own cause, so the
	 * other two getters return null.
	 */
	static final long serialVersionUID = 7725494285786522865L;
	
    /**
      * The value that was validated
      */
    private Object value;
    /**
      * Says if the value validated
      */
    private boolean didItValidate;

    /** 
     * Says if the database caused the validation error
     */
    private boolean databaseValidationError = false;
    
    /**
      * The SystemMessage returned from validation
      */
    private SystemMessage message;
    /**
      * The PropertyTypeException returned from validation
      */
	private PropertyTypeException pte;
    /**
      * The RuleViolationException returned from validation
      */
	private RuleViolationException rve;

    /**
      * Constructor that takes the value and says if it validated or not
      */
    public ValidationResult(Object value, boolean didItValidate)
    {
        // The database flag stays false unless the three-argument boolean constructor is used.
        this(value, didItValidate, false);
    }

    /**
      * Constructor that takes the value and says if it validated or not,
      * and if the database caused the error
      */
    public ValidationResult(Object value, boolean didItValidate, boolean databaseValidationError)
    {
        this.value = value;
        this.didItValidate = didItValidate;
        
        this.databaseValidationError = databaseValidationError;
    }

    /**
      * Constructor that takes the value and says if it validated or not.  The
      * Constructor also takes a SystemMessage that says why if it didn't.
      */
    public ValidationResult(Object value, boolean didItValidate, SystemMessage message)
    {
        // These constructors chain to the two-argument one, so the database flag is always false
        // when a cause is given.
        this(value, didItValidate);
        this.message = message;
    }

    /**
      * Constructor that takes the value and says if it validated or not.  The
      * Constructor also takes a PropertyTypeException that says why if it didn't.
      */
    public ValidationResult(Object value, boolean didItValidate, PropertyTypeException pte)
    {
        this(value, didItValidate);
        this.pte = pte;
    }

    /**
      * Constructor that takes the value and says if it validated or not.  The
      * Constructor also takes a RuleViolationException that says why if it didn't.
      */
    public ValidationResult(Object value, boolean didItValidate, RuleViolationException rve)
    {
        this(value, didItValidate);
        this.rve = rve;
    }

    /**
      * Accessor for the PropertyTypeException
      * @return PropertyTypeException
      */
    public PropertyTypeException getPropertyTypeException()
    {
        return this.pte;
    }

    /**
      * Accessor for the RuleViolationException
      * @return RuleViolationException
      */
    public RuleViolationException getRuleViolationException()
    {
        return this.rve;
    }

    /**
      * Accessor for the original object
      * @return Object
      */
    public Object getValue()
    {
        return this.value;
    }

    /**
      * Says if the value validated or not
      * @return boolean 
      */
    public boolean didValueValidate()
    {
        return this.didItValidate;
    }

    /**
      * The SystemMessages from validation.  Can be null;
      * @return SystemMessage
      */
    public SystemMessage getSystemMessage()
    {
        return this.message;
    }
    
    /**
     * Says if the database caused the validation error
     * @return boolean
     */
    public boolean didDatabaseCauseError()
    {
    	return databaseValidationError;
    }
}

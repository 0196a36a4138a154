package strata.nortel.mcs;

/**
 * Every validatable entity implements this interface.
 */
public interface Validatable
{   
    /**
     * Validates config attributes
     * @return true if all attributes validated, else false
     */
    public boolean validateData();
}

package strata.common.bo;

import java.io.Serializable;

/**
 * Abbreviation and description of a processing state, as read from the order
 * status descriptions.
 */
public class AbbrDescription implements Serializable
{
    static final long serialVersionUID = 1L;

    public String abbreviation;
    public String description;

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public String getDescription()
    {
        return description;
    }
}

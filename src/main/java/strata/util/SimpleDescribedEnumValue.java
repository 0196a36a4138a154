/*
 * A value object holding a code, abbreviation, description and display sequence, each set through
 * its own setter and read back as stored. Its text form is the abbreviation, so anything that
 * prints the value through toString shows the abbreviation.
 */
package strata.util;

import java.io.Serializable;

/**
 * A plain DescribedEnumValue, for values that are built in code rather than read from the
 * database.
 */
public class SimpleDescribedEnumValue implements DescribedEnumValue, Serializable
{
    /**
     * No constructor takes values, so every field stays null until its setter runs.
     */
    private String code;
    private String abbreviation;
    private String description;
    private Integer displaySequence;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation)
    {
        this.abbreviation = abbreviation;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Integer getDisplaySequence()
    {
        return displaySequence;
    }

    public void setDisplaySequence(Integer displaySequence)
    {
        this.displaySequence = displaySequence;
    }

    public String toString()
    {
        // Returns null when no abbreviation has been set.
        return abbreviation;
    }
}

package strata.util;

/**
 * One value of an enumerated property type: a code, the abbreviation shown and stored, a
 * description and the position in which it is displayed.
 */
public interface DescribedEnumValue
{
    public String getCode();

    public void setCode(String code);

    public String getAbbreviation();

    public void setAbbreviation(String abbreviation);

    public String getDescription();

    public void setDescription(String description);

    public Integer getDisplaySequence();

    public void setDisplaySequence(Integer displaySequence);
}

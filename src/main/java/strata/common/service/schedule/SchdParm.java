package strata.common.service.schedule;

import strata.util.PropertyType;

/**
 * A parameter of a scheduler entry.
 */
public interface SchdParm
{
    public String getValue();
    public void setValue( String value );

    public String getName();
    public String getFriendlyName();
    public boolean isRequired();

    public SchdEntry getSchdEntry();
    public void setSchdEntry( SchdEntry schdEntry );

    public PropertyType getType();

    public boolean isHidden();

    /**
     * Marks this parameter as hidden
     */
    public void setHidden(boolean hidden);
}

package strata.util;

import java.util.Properties;

/**
 * A pooled object that ObjectPoolMatchable hands out by matching required capabilities against
 * these properties.
 */
public interface PropertiesMatchable
{
    public Properties getMatchableProperties();
}

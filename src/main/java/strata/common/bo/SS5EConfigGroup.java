/*
 * A configuration group that fills its inherited configFeatureKeys collection with numbered
 * feature keys.
 */
package strata.common.bo;

/**
 * A configuration group object.
 */

public class SS5EConfigGroup extends ConfigurationGroup
{
    static final long serialVersionUID = 1799010821552716813L; 
    public static final int MAX_NUM_OF_KEYS = 254;
	/**
	 * Generates a collection of 254 <Code>ConfigurationFeatureKeys</Code>
	 */
    public void createConfigFeatureKeys() {
            // Runs i from 1 through 254 inclusive, so the keys are numbered 1 to MAX_NUM_OF_KEYS
            // and never 0.
            for (int i = 1; i < MAX_NUM_OF_KEYS + 1; i++) {
                ConfigurationFeatureKey cfgFeatKey = new ConfigurationFeatureKey(new Integer(i));
                configFeatureKeys.add(cfgFeatKey);
            }
        }
    }

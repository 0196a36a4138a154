package strata.pswitch;

/** Features implementing this interface are features that has multi instances per key.
 */

public interface MultiInstancePerKeyFeature
{}

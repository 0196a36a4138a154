/*
 * A ConfigurationGroup subtype that adds nothing beyond its serialVersionUID.
 */
package strata.common.bo;

public class EWSDFKMP extends ConfigurationGroup
{
    static final long serialVersionUID = -4697756079882219102L;
}

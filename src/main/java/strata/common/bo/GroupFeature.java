/*
 * Serializable contract through which a feature member is added to or removed from a group
 * feature.
 */
package strata.common.bo;

import java.io.Serializable;

public interface GroupFeature
extends Serializable
{
    static final long serialVersionUID = -2219825591203281936L;

    public void joinGroup(FeatureMember featureMemberSource);

    public void leaveGroup(FeatureMember featureMemberSource);
}

/*
 * Sets the rules for a MADN group. It must have at least one member, none of its properties can be
 * edited on the groups page, and each member is a MADN feature activated on a station with the
 * group's DN copied onto it. establishDependencies makes each non-primary activation wait on the
 * action before it, and attaches a modify to the last activate or deactivate in the list.
 * Deactivating a member removes its MADN feature and then revalidates the whole order.
 */
package strata.pswitch.c15.feature;

import java.util.Iterator;
import java.util.List;

import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupMember;
import strata.common.bo.GroupMemberAction;
import strata.common.bo.GroupProperty;
import strata.common.bo.GroupType;
import strata.common.bo.StationAction;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

public class MADNGroupType extends GroupType
{

    static final long serialVersionUID = 4802358974136114745L;

    public MADNGroupType()
    {
    }

    @Override
    public void validate( Group group ) throws RuleViolationException
    {
        // The check applies even while the group is being deactivated, so an empty group always
        // fails with MDN_GRP_SIZE.
        assertTrue( group.size() > 0, "MDN_GRP_SIZE" );
    }

    @Override
    public String getEditorClassName()
    {
        return "strata.sa.group.MADNGroupEditorPanel";
    }

    @Override
    public void establishDependencies( GroupAction groupAction )
    {
        List memberActions = groupAction.getMemberActions();
        for ( int i = 0; i < groupAction.getMemberActions().size(); i++ )
        {
            GroupMemberAction memberAction = (GroupMemberAction) groupAction.getMemberActions().get( i );
            // Member actions without a feature action are skipped, and only action codes 0 and 1
            // are handled.
            FeatureAction featureAction = memberAction.getFeatureAction();

            if ( featureAction == null )
                continue;

            switch ( featureAction.getActionTypeCode() )
            {
                case 0:
                    // A non-primary member's activation depends on the activation of the preceding member.
                    FeatureMember targetMember = featureAction.getTargetFeatureMember();
                    if( targetMember.getPropertyValue( "PRIMARY" ).equals( "Y" ) )
                    {
                        continue;
                    }

                    // For example, with [primary activate, member activate], the member at index 1
                    // depends on index 0. If the preceding action is not an activation, no
                    // dependency is set.
                    GroupMemberAction prevMemberAction = (GroupMemberAction) memberActions.get( i - 1 );
                    if ( prevMemberAction.getFeatureAction() != null
                            && prevMemberAction.getFeatureAction().isActivate() )
                    {
                        featureAction.setDependsOn( prevMemberAction.getFeatureAction() );
                    }
                    break;

                case 1:
                    // The modify action is added as a delegator to the last switch-affecting action.
                    FeatureAction lastSwitchAffecting = null;
                    // The scan covers the entire list, so the target can be an activate or
                    // deactivate that comes after this modify.
                    Iterator actionIter = memberActions.iterator();
                    while ( actionIter.hasNext() )
                    {
                        GroupMemberAction currentAction = (GroupMemberAction) actionIter.next();
                        FeatureAction currFeatureAction = currentAction.getFeatureAction();
                        if ( currFeatureAction != null
                                && ( currFeatureAction.isActivate() || currFeatureAction.isDeactivate() ) )
                        {
                            lastSwitchAffecting = currFeatureAction;
                        }
                    }
                    if ( lastSwitchAffecting != null )
                    {
                        lastSwitchAffecting.addCommandDelegator( featureAction );
                    }
                    break;
            }
        }
    }

    @Override
    public void addMember( Group group, StationAction stationAction, int keyNumber )
    {
        // Activation uses the caller's key number with no initial properties. The DN is then set
        // from the group's DN property, and a rejected value becomes an IllegalStateException.
        FeatureMember madn = stationAction.activate( keyNumber, "MADN", null );

        try
        {
            madn.setPropertyValue( "DN", group.getPropertyValue( "DN" ) );
        }
        catch ( PropertyTypeException pExp )
        {
            throw new IllegalStateException( pExp.getMessage() );
        }

        // Automatically add recently activated features to group
        if ( !madn.isInGroup() )
        {
            group.addMember( madn );
        }
    }

    @Override
    public void deactivate( GroupMember member ) throws RuleViolationException
    {
        checkAction( 2, member );

        int targetKey = member.getKeyNumber();
        StationAction sa = member.getStationAction();
        sa.deactivate( targetKey, "MADN" );

        // The whole order is validated again right after the feature is removed.
        member.getAction().getOrder().validate();
    }

    /**
     * Return true if the property on the groups page is editable.
     */
    @Override
    public boolean isPropertyEditable( GroupProperty groupProperty )
    {
        // Every group property is read-only here, whatever its name.
        return false;
    }
}

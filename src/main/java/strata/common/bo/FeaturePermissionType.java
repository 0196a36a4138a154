/*
 * Permission-type rules for a features permission and its child permissions. Setting ACTIVATE or
 * MODIFY to "N" on the parent pushes "N" down to every child, and a child added later inherits any
 * "N" the parent already has. It also decides which properties are required by permission code,
 * allows at most one child per code pair, captures and restores a permission with its children and
 * their states, and validates DN permissions against the others on the same role and switch.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.RuleViolationException;

/**
 * This Extension Permission Type handles requirements for a features permission.  
 * Policy set on the features permission cascades down to its child permissions.
 *
 * @see strata.common.bo.Permission
 * @see strata.common.bo.PermissionType#captureState
 */
public class FeaturePermissionType extends PermissionType
{
	
	public FeaturePermissionType()
	{
	}

	/**
	 * Handles cascading rules ensuring sub permissions reflect the policy set on parent permission.
	 * @see PermissionType#permissionPropertySet
	 */
	public void permissionPropertySet( Permission perm, String propertyName, String value )
	{
		// Only a change to "N" cascades; setting "Y" on the parent leaves children untouched, so a
		// child can stay restricted under a permissive parent.
		if( (propertyName.equals( "ACTIVATE" ) || propertyName.equals( "MODIFY" )) &&
			value.equals( "N" ))
		{
			//this should never be null
			BOCollection fPropPerms = perm.getChildPermissions();
			Iterator i = fPropPerms.iterator();
			while( i.hasNext() )
			{
				Permission propPermission = (Permission) i.next();
				try
				{
					propPermission.setPropertyValue( propertyName, value );
				}
				catch( PropertyTypeException e )
				{
					// A child that rejects the value turns into an unchecked exception, so the
					// cascade stops partway rather than failing silently.
					throw new IllegalStateException("Failure setting sub perm");
				}
			}
		}
	}

	/**
	 * Applies the parent's "N" ACTIVATE and MODIFY policy to a newly added child permission.
	 * @see PermissionType#childPermissionAdded
	 */
	public void childPermissionAdded( Permission parentPermission, Permission childPermission )
	{
		// Both values are read before any change and then compared directly, so a parent lacking
		// either property would fail here with a NullPointerException.
		String featPermActivate = parentPermission.getPropertyValue( "ACTIVATE" );
		String featPermModify = parentPermission.getPropertyValue( "MODIFY" );
		try
		{
			if( featPermActivate.equals( "N" ))
			{
				childPermission.setPropertyValue( "ACTIVATE", "N" );
			}
			if( featPermModify.equals( "N" ))
			{
				childPermission.setPropertyValue( "MODIFY", "N" );
			}
		}
		catch( PropertyTypeException pExp )
		{
			Log.error( pExp );
		}
	}

	/**
	 * Controls what Permission Properties are required.
	 * @see PermissionType#propertyIsRequired
	 */
	public boolean propertyIsRequired( Permission perm, PropertyDef def )
	{
		// Branches are checked in order: e.g. code "DN" with "PRIMARY" passes every test and is
		// required; code "X" with "PRIMARY MODIFY" hits the second branch and is optional; code
		// "MDN" with "MODIFY" hits the third and is optional.
		if( def.getName().equals( "PRIMARY" ) && !perm.getPermissionCode().equals( "DN" ))
		{
			return false;
		}
		else if( !perm.getPermissionCode().equals( "MDN" ) && 
			( def.getName().equals( "PRIMARY MODIFY" ) || 
			  def.getName().equals( "PRIMARY DEACTIVATE" ) ||
			  def.getName().equals( "NON-PRIMARY MODIFY" ) || 
			  def.getName().equals( "NON-PRIMARY DEACTIVATE" )))
		{
			return false;
		}
		else if( perm.getPermissionCode().equals( "MDN" ) && 
			   ( def.getName().equals( "MODIFY" ) || 
			     def.getName().equals( "DEACTIVATE" )))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Allows a child permission only if one with the same codes is not already present.
	 * @see PermissionType#canAddChildPermission
	 */
	public boolean canAddChildPermission( Permission parent,
							     String permissionCode,
							     String permissionTypeCode )
	{
		// If not already present, return ok.
		if( parent.getChildPermission( permissionCode, permissionTypeCode ) == null )
		{
			return true;
		}
		return false;
	}

	/**
	 * @see PermissionType#captureState
	 */
	public BOState captureState( Permission permission )
	{
		// The returned snapshot is what setStateOfBO later uses to put the permission back.
		return new FeaturePermissionState( permission );
	}

	/**
	 * Captured state of a features permission, used to restore it.
	 */
	public static class FeaturePermissionState implements BOState
	{
		
		private String		permissionCode;
		private String		permissionTypeCode;
		private Integer		pkSwitch;

		private List			permPropStates;
		private List			childPermissionStates;
		private List			featPropPermissions;
		private boolean		dnPermission;
		private boolean		primaryDN = false;


		/**
		 * Snapshots the codes, switch, each property state, each child state and the current list
		 * of child permissions. For a "DN" permission it also records whether PRIMARY is "Y",
		 * which requires that property to be present.
		 */
		public FeaturePermissionState( Permission perm )
		{
			permissionCode = perm.getPermissionCode();
			permissionTypeCode = perm.getPermissionTypeCode();
			pkSwitch = perm.getPKSwitch();
			if( permissionCode.equals( "DN" ))
			{
				dnPermission = true;
				primaryDN = perm.getPropertyValue( "PRIMARY" ).equals( "Y" );
			}
			permPropStates = new ArrayList();
			Iterator i = perm.getProperties().iterator();
			while( i.hasNext() )
			{
				PermissionProperty permProp = (PermissionProperty) i.next();
				BOState	state = permProp.computeState();
				permPropStates.add( state );
			}
			childPermissionStates = new ArrayList();
			Iterator childIt = perm.getChildPermissions().iterator();
			while( childIt.hasNext() )
			{
				Permission childPermission = (Permission) childIt.next();
				BOState	childState = childPermission.computeState();
				childPermissionStates.add( childState );
			}

			// Copies the child list into a new ArrayList so later additions to or removals from
			// the permission do not change the snapshot.
			featPropPermissions = new ArrayList( perm.getChildPermissions() );
		
		}

		public boolean isDNPermission()
		{
			return dnPermission;
		}

		public boolean isPrimaryDNPermission()
		{
			return primaryDN;
		}

		public String getPermissionCode()
		{
			return permissionCode;
		}

		public String getPermissionTypeCode()
		{
			return permissionTypeCode;
		}

		public Integer getPKSwitch()
		{
			return pkSwitch;
		}

		/**
		 * Restore state.
		 */
		public void setStateOfBO( BO bo )
		{
			Permission featurePermission = (Permission) bo;
			featurePermission.setPermissionCode( permissionCode );
			featurePermission.setPKSwitch( pkSwitch );

			Iterator i = permPropStates.iterator();
			while( i.hasNext() )
			{
				PermissionProperty.PermissionPropertyState state = (PermissionProperty.PermissionPropertyState) i.next();
				PermissionProperty permProp = (PermissionProperty) featurePermission.getProperty( state.getName() );
				permProp.setState( state );
			}

			Iterator featPropIt = featPropPermissions.iterator();
			while( featPropIt.hasNext() )
			{
				Permission featPropPermission = (Permission) featPropIt.next();
				if( !featurePermission.contains( featPropPermission ))
				{
					// A persistent child is restored into the collection, while one never stored
					// is added as a new child.
					if( featPropPermission.isPersistent())
					{
						featurePermission.getChildPermissions().restore( featPropPermission );
					}
					else
					{
						featurePermission.addChildPermission( featPropPermission );
					}
				}
			}


			//remove child permissions not present in the captured state
			List permsToRemove = new ArrayList();
			Iterator childIt = featurePermission.getChildPermissions().iterator();
			while( childIt.hasNext() )
			{
				Permission featPropPermission = (Permission) childIt.next();
				if( !featPropPermissions.contains( featPropPermission ))
				{
					permsToRemove.add( featPropPermission );
				}
			}

			featurePermission.removeChildPermissions( permsToRemove );

			Iterator childStateIt = childPermissionStates.iterator();
			while( childStateIt.hasNext() )
			{
				// Each captured child state must be a FeatPropPermissionState; a child no longer
				// found by its codes is skipped.
				FeaturePropertyPermissionType.FeatPropPermissionState state = 
					(FeaturePropertyPermissionType.FeatPropPermissionState) childStateIt.next();
				Permission child = featurePermission.getChildPermission( state.getPermissionCode(),
												     state.getPermissionTypeCode() );
				if( child != null )
				{
					child.setState( state );
				}
			}

		}

		public boolean isDifferentState( BOState	state )
		{
			throw new UnsupportedOperationException();
		}

	}
	
	/************************** validation ***************************/



	/**
	 * Validates that:<BR>
	 * Only one DN permission exists on a DMS100 switch.<BR>
	 * Multiple secondary or primary dn permissions don't exist on other switches.<BR>
	 * @see PermissionType#validate
	 */
	public void validate( Permission perm )
		throws RuleViolationException
	{
		AccessControlRole role = perm.getRole();
		Integer pkSwitch = perm.getPKSwitch();
		String switchTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode( pkSwitch );
		Iterator i = getPermissions( role, "DN", pkSwitch ).iterator();
		while( i.hasNext() )
		{
			Permission other = (Permission) i.next();
			// Identity comparison excludes the permission being validated, since it is itself
			// among the role's DN permissions.
			if( perm != other ) 
			{
				if (switchTypeCode.equals( "DMS100" ))
				{
					if( perm.getPermissionTypeCode().equals( "DN" ))
					{
						try
						{
							throwRuleViolation( "VLD_DUP_DMS_DN_PERM", 
									    new String[]{SwitchManager.getSwitchManager().getSwitchID( pkSwitch )});
						}
						catch( UnknownSwitch e )
						{
							// If the switch id cannot be looked up, the error is logged and no
							// rule violation is raised for this pair.
							Log.error( e );
						}
					}
				}
				else 
				{
					if( perm.getPropertyValue( "PRIMARY" ).equals( other.getPropertyValue( "PRIMARY" )))
					{
						try
						{
							throwRuleViolation( "VLD_ONE_PRI_SEC_PERM",
									    new String[]{SwitchManager.getSwitchManager().getSwitchID( pkSwitch )});
						}
						catch( UnknownSwitch e )
						{
							Log.error( e );
						}
					}
				}

			}    
		}
	}
	
	/**
	 * Collects the role's permissions matching the given code and switch key; the switch key is
	 * compared with equals, so a permission with a null switch key would throw here.
	 */
	private List getPermissions( AccessControlRole role, String permissionCode, Integer pkSwitch )
	{
		List perms = new ArrayList();
		Iterator i = role.getPermissions().iterator();
		while( i.hasNext() )
		{
			Permission perm = (Permission) i.next();
			if( perm.getPermissionCode().equals( permissionCode ) && perm.getPKSwitch().equals( pkSwitch ) )
			{
				perms.add( perm );
			}
		}
		return perms; 
	}

}

/*
 * Defines the CLSUP feature's delete command, which of its properties are required, and when they
 * may be edited. The delete command is a plain string built from the DN values on the feature's
 * key, the station terminal and the station action's deletion intercept handling. No command is
 * built when the DN itself was deleted.
 */
package strata.pswitch.dms100.feature;

import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;
import strata.util.PropertyDef;
import strata.util.StationValidationUtil;

public class CLSUP extends SimpleFeature
{
    static final long serialVersionUID = -1430201075733040590L;

    protected SwitchMessage getDeleteMessage(FeatureMember instance)
    {
        StringBuffer command = new StringBuffer( 80 );

        // Null is returned, so no delete command is produced, when the DN was deleted on this key
        // or on key one.
        if ( !( StationValidationUtil.wasDNDeletedOnThisKey( instance ) ||
                StationValidationUtil.wasDNDeletedOnKeyOne( instance )) ) {
                    
            command.append( " out $ " );
                    
            Iterator i = StationValidationUtil.getFeaturesOnFeaturesKey( instance );
            
            // Every DN member on the feature's key has its DN value appended, with no separator
            // between values. With one DN the command reads " out $ ", the DN, a space, the
            // terminal, a space, the intercept handling and a trailing space.
            while ( i.hasNext() ) {
                FeatureMember fm = ( FeatureMember ) i.next();
                if ( fm.getFeatureCode().equals( "DN" ) ) {
                   command.append( fm.getPropertyValue( "DN" ) );
                }
            } // while hasNext()
            
            command.append( " " );
            command.append( instance.getStation().getTerminal() + " " );
            command.append( instance.getAction().getStationAction().
                    getDeletionInterceptHandling() );
            command.append( " " );
            
            return new StringSwitchMessage( command.toString() );
        }
        else {
            return null;
        }
    }

    public boolean propertyIsRequired( PropertyDef propertyDef, 
            FeatureMember instance ) {
        if (propertyDef.getName().equals("ACDGROUP") || 
                propertyDef.getName().equals("ACDSGRP") ) {
            // ACDGROUP and ACDSGRP are required only when DIFFINC is "Y"; a missing DIFFINC makes
            // them optional, while every other property is always required.
            String diffinc = instance.getPropertyValue("DIFFINC");
            if (diffinc != null &&
                diffinc.equals("Y")) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    
    
    /*
     * Properties are only editable when the feature has an action that
     * is neither a keep nor a modification.
     */
    public boolean isPropertyEditable( FeaturePropertyMember fpm ) {
        if (fpm.getFeatureMember().getAction() != null &&
            !fpm.getFeatureMember().getAction().isKeep() &&
            !fpm.getFeatureMember().isBeingModified()) {
            return super.isPropertyEditable( fpm );
        } else {
            return false;
        }
    }    
} // class CLSUP

/*
 * Builds the CS1500 provisioning messages that add, change or remove the MD option on a C15
 * station. Each builder starts from the start-of-request document, adds one station provisioning
 * request and fills in the formatted directory number. If the station has a MADN feature, the MADN
 * variants are used, which also carry the gateway and gateway line taken from the station's OE
 * code; otherwise the plain station options are used. On activation, the message desk value is
 * sent only when the switch summary reports mdsi as Y.
 */
package strata.pswitch.c15.feature;

import request.cs1500.nortel.com.AddOptionType;
import request.cs1500.nortel.com.CS1500Document;
import request.cs1500.nortel.com.CS1500Type;
import request.cs1500.nortel.com.DeleteOptionType;
import request.cs1500.nortel.com.GatewayLineLocType;
import request.cs1500.nortel.com.MADNAddOptionType;
import request.cs1500.nortel.com.MADNDeleteOptionType;
import request.cs1500.nortel.com.MADNEquipmentLocType;
import request.cs1500.nortel.com.StationProvisioningRequestType;

import strata.common.bo.FeatureMember;
import strata.pswitch.c15.C15;
import strata.util.NumberUtil;
import strata.util.PropertyDef;

public class MD extends SimpleFeature
{

    static final long serialVersionUID = -4616576322564970063L;

    public MD()
    {
    }

    /**
     * Properties are required unless the switch summary reports "N" for message desk support.
     */
    @Override
    public boolean propertyIsRequired( PropertyDef propertyDef, FeatureMember instance )
    {
        // Only the exact value N turns the requirement off, so a missing mdsi entry keeps every
        // property required.
        String mdsi = instance.getSwitchSummary().getProperty( "mdsi" );

        if ( "N".equals( mdsi ) )
        {
            return false;
        }

        return true;
    }

    @Override
    protected Object getActivateMessage( FeatureMember instance )
    {
        // A MADN feature on the same instance switches activation to the MADN message form;
        // deletion follows the same rule.
        FeatureMember featureMember = instance.findFeatureMember( "MADN" );
        if ( featureMember != null ) return getMADNActivateMessage( instance );
        return getStationActivateMessage( instance );
    }

    protected Object getStationActivateMessage( FeatureMember instance )
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        AddOptionType addOption = stType.addNewAddStationOption();
        addOption.setDirectoryNumber( C15.getFormattedDN( instance ) );

        // Determine if the CS we're provisioning against supports message desks.
        Object mdsiObj = instance.getSwitchSummary().getProperty( "mdsi" );
        // mdsi defaults to N, so when the summary has no mdsi entry the MD element is still added,
        // but with no value set.
        String mdsi = "N";

        if ( mdsiObj != null )
        {
            mdsi = mdsiObj.toString();
        }

        request.cs1500.nortel.com.MD md = request.cs1500.nortel.com.MD.Factory.newInstance();

        // If we're setting a value for a switch that supports MDs, set it,
        // otherwise, don't.
        if ( "Y".equals( mdsi ) )
        {
            String messageDesk = instance.getPropertyValue( "MESSAGE_DESK" );
            // MESSAGE_DESK must hold a decimal integer here; a non-numeric or null value makes
            // Integer.parseInt throw NumberFormatException.
            md.setIntValue( Integer.parseInt( messageDesk ) );
        }

        addOption.xsetMD( md );

        return c15Doc;
    }

    protected Object getMADNActivateMessage( FeatureMember instance )
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        MADNAddOptionType madnAddOption = stType.addNewAddMADNStationOption();
        madnAddOption.setDirectoryNumber( C15.getFormattedDN( instance ) );

        // Extract gateway and gateway line information from the station's OE code and then populate message.
        String[] parts = instance.getStation().getOECode().split( " " );
        // The OE code must have at least two space-separated parts, and any further parts are
        // ignored. For example, "12 7" splits into gateway "12" and line "7", each converted with
        // NumberUtil.getInt.
        String gateway = parts[0];
        String gatewayLine = parts[1];

        MADNEquipmentLocType stnloc = madnAddOption.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum( NumberUtil.getInt( gateway ) );
        locType.setGatewayLineNum( NumberUtil.getInt( gatewayLine ) );

        // Determine if the CS we're provisioning against supports message desks.
        Object mdsiObj = instance.getSwitchSummary().getProperty( "mdsi" );
        String mdsi = "N";

        if ( mdsiObj != null )
        {
            mdsi = mdsiObj.toString();
        }

        request.cs1500.nortel.com.MD md = request.cs1500.nortel.com.MD.Factory.newInstance();

        // If we're setting a value for a switch that supports MDs, set it,
        // otherwise, don't.
        if ( "Y".equals( mdsi ) )
        {
            String messageDesk = instance.getPropertyValue( "MESSAGE_DESK" );
            md.setIntValue( Integer.parseInt( messageDesk ) );
        }

        madnAddOption.xsetMD( md );

        return c15Doc;
    }

    @Override
    protected Object getModifyMessage( FeatureMember instance )
    {
        // A modify produces a message only when MESSAGE_DESK changed; otherwise it returns null. A
        // MADN station reuses the MADN add message. A plain station gets an add option whose MD is
        // parsed directly from MESSAGE_DESK, with no mdsi lookup on this path.
        if ( instance.didPropertyChange( "MESSAGE_DESK" ) )
        {
            FeatureMember featureMember = instance.findFeatureMember( "MADN" );
            if ( featureMember != null ) return getMADNActivateMessage( instance );

            String messageDesk = instance.getPropertyValue( "MESSAGE_DESK" );

            CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
            CS1500Type c15 = c15Doc.getCS1500();
            StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
            AddOptionType addOption = stType.addNewAddStationOption();
            addOption.setDirectoryNumber( C15.getFormattedDN( instance ) );
            // A non-numeric MESSAGE_DESK throws NumberFormatException here, as in activation.
            addOption.setMD( Integer.parseInt( messageDesk ) );

            return c15Doc;
        }
        return null;
    }

    @Override
    protected Object getDeleteMessage( FeatureMember instance )
    {
        // Deletion mirrors activation: MADN stations get the MADN delete option with a gateway
        // location, and other stations get the plain station delete option.
        FeatureMember featureMember = instance.findFeatureMember( "MADN" );
        if ( featureMember != null ) return getMADNDeleteMessage( instance );
        return getStationDeleteMessage( instance );
    }

    protected Object getStationDeleteMessage( FeatureMember instance )
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        DeleteOptionType delOption = stType.addNewDeleteStationOption();
        delOption.setDirectoryNumber( C15.getFormattedDN( instance ) );
        // The delete carries only an empty MD element, and no message desk value is read.
        delOption.addNewMD();
        return c15Doc;
    }

    protected Object getMADNDeleteMessage( FeatureMember instance )
    {
        CS1500Document c15Doc = C15.getStartOfProvisioningRequestDoc();
        CS1500Type c15 = c15Doc.getCS1500();
        StationProvisioningRequestType stType = c15.addNewStationProvisioningRequest();
        MADNDeleteOptionType delOption = stType.addNewDeleteMADNStationOption();
        delOption.setDirectoryNumber( C15.getFormattedDN( instance ) );

        // Extract gateway and gateway line information from the station's OE code and then populate message.
        String[] parts = instance.getStation().getOECode().split( " " );
        String gateway = parts[0];
        String gatewayLine = parts[1];

        MADNEquipmentLocType stnloc = delOption.addNewStationLocation();
        GatewayLineLocType locType = stnloc.addNewGatewayLineLocation();
        locType.setGatewayNum( NumberUtil.getInt( gateway ) );
        locType.setGatewayLineNum( NumberUtil.getInt( gatewayLine ) );

        delOption.addNewMD();

        return c15Doc;
    }

}

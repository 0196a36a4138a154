package strata.pswitch.ss5e;

import java.io.Serializable;
import java.util.Iterator;

import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.pswitch.SwitchManager;
import strata.util.Property;

/**
 * The base class for SS5E Command templates. Callers should not instantiate
 * this class directly. They should instantiate one of the sub-classes.
 * <p>
 * Special notes:
 * <ul>
 * <li>The default constructor does not perform anything.</li>
 * </ul>
 * All subclasses need to at a minimum, implement the following two methods:
 * <ul>
 * <li>getFirstPart(String action)
 * <li>getDNCommand(String action))
 * </ul>
 * The public getCommand method in this class will delegate to the appropriate
 * methods. However, subclasses can implement the getAddFeatureCommand() and
 * getDelFeatureCommand() methods to handle special processing for themselves.
 */
public abstract class SS5EBaseForm implements Serializable
{
    /**
     * These item names are compared in the StationAction constructor and also become flFeature
     * there.
     */
    public static final String CFG_GRP_ITEM = "ConfigGroup";

    /*
     * Feature codes that need the additional processing command.
     */
    protected static final String[] ADDITIONALPROCESSINGLIST =
    { "/LAC1", "/LAR1", "/COT1", "/LICNDA", "/LIDLXA", "/LIDLXP", "/LIOCLID" };

    public static final String BRCS_FT_GROUP_ITEM = "BRCS ft group";
    
    /**
     * Name of business related centrex service feature group.
     */
    protected String bfgName;
    
    /**
     * Business related centrex service group suffix.
     */
    protected String bfgSuffix;
    
    /**
     * Business related centrex service feature group object.  Used so we don't
     * put in commands for features that are
     * part of the BRCS group.
     */
    protected BRCSFeatureGroup bfg;
    
    public static final String CLUSTER_FT_GROUP_ITEM = "Cluster ft group";
    
    protected String clusterName;
    
    protected ClusterFeatureGroup cluster;
    
    /**
     * Ten Digit Telephone Number
     */
    String tn;
    protected static final String TN = "TN";
    
    /**
     * Attendant MX LHG Membership
     */
    String attMlhg;
    protected static final String ATTMLHG = "ATTMLHG";
    
    /**
     * Displays client station specific information
     */
    String display;
    
    final String DISPLAY = "DISPLAY";
    
    /**
     * Sets time mode of a client station
     */
    String timeMode;
    
    final String TIMEMODE = "TIMEMODE";
    
    /**
     * OE code of the station.
     */
    String oe;
    
    protected static final String OE = "OE";
    
    /**
     * Rotary Hunt Active
     */
    String rax;
    
    protected static final String RAX = "RAX";
    
    /**
     * Night Call Allow
     */
    String nodl;
    
    protected static final String NODL = "NODL";
    
    /**
     * 10 Digit Hunt Group pilot Number
     */
    String htn;
    
    protected static final String HTN = "HTN";
    
    /**
     * Serial Hunt Link
     */
    String serhln;
    
    protected static final String SERHLN = "SERHLN";
    
    /**
     * Network Termination
     */
    String nt1type;
    
    protected static final String NT1TYPE = "NT1TYPE";
    
    /**
     * Line Class Code
     */
    String lcc;
    
    protected static final String LCC = "LCC";
    
    /**
     * Privacy
     */
    String privacy;
    
    protected static final String PRIVACY = "PRIVACY";
    
    /**
     * Feature code of the feature member.
     */
    String flFeature;
    
    /**
     * Active Line
     */
    String flA;
    
    protected static final String ACTIVE = "ACTIVE";
    
    /**
     * Preferred Line
     */
    String flP = "N";
    
    /**
     * Line Authorization Code
     */
    String flAC;
    
    protected static final String AUTHCODE = "AUTH CODE";
    
    /**
     * Line Remote Access
     */
    String flR;
    
    protected static final String REMACC = "REMOTE ACC.";
    
    /**
     * Feature Group A Member Table Key for various Feature Groups
     */
    int groupid = -1;
    
    /**
     * Music On Hold Prompt
     */
    String mohalw = null;
    
    /* ---- Feature Specific prompts ---- */
    
    /* ---- Intelligated Dialing Plan (/IDP) ---- */
    
    String idpName;
    
    protected static final String IDPNAME = "IDPNAME";
    
    String dPatCat;
    
    protected static final String DPATCAT = "DPATCAT";
    
    /* ---- Speed Call Custom (/SC) ---- */
    
    protected String sc1name;
    
    protected static final String SC1NAME = "SC1NAME";
    
    protected String sc1s;
    
    protected static final String SC1S = "SC1S";
    
    protected String sc2name;
    
    protected static final String SC2NAME = "SC2NAME";
    
    protected String sc2s;
    
    protected static final String SC2S = "SC2S";
    
    protected static final String ICRSFG = "ICRSFG";
    
    /* ---- Queueing Group Prompts ---- */
    
    int selq1 = -1;
    
    int selq2 = -1;
    
    int tpredq = -1;
    
    /* ---- Pre-Fix Access Group Prompts ---- */
    
    String pfGroup;
    
    protected static final String PFGROUP = "PFGROUP";
    
    String vPFAGroup;
    
    protected static final String CSVPFAGRP = "CSVPFAGRP";
    
    /* ---- Default Pre-Fix Access Group Prompts (CSDPFA) ---- */
    
    String dPFAGroup;
    
    protected static final String CSDPFAGRP = "CSDPFAGRP";
    
    String pfaQAlwd;
    
    protected static final String QALWD = "QALWD";
    
    String pfaPriorityQ;
    
    protected static final String QPRIORITY = "QPRIORITY";
    
    /* ---- Automatic Route Selection Group Prompts ---- */
    
    String ARSGroup;
    
    final String ARGPNAME = "ARGPNAME";
    
    String vARSGroup;
    
    final String CSVARSGRP = "CSVARSGRP";
    
    String frlline;
    
    String arssi;
    
    protected static final String FRLLINE = "FRLLINE";
    
    /* ---- Dial Ring Group Prompts ---- */
    
    String dRing;
    
    final String DRING = "DRING";
    
    /* ---- Alternate Carrier Code (/LAC1) ---- */
    
    String acAlw;
    
    /* ---- Call Originated Tracing (/COT1) ---- */
    
    String cotAlw;
    
    final String COTALW = "COTALW";
    
    /* ---- /LAR1 ---- */
    
    String arAlw;
    
    final String ARALW = "ARALW";
    
    /* ---- Message Sending System ---- */
    
    String mssFeature; // not fct of the form
    
    String mssGrpnm;
    
    /* ---- Call Forwarding (/CFxxx) ---- */
    
    String cfFeature; // This is an internal prompt for this object, not fct
    
    // of the command form.
    
    String cfDN;
    
    /**
     * This has an initial value of -1 just in case someone sets it to 0, this
     * will still ensure that it gets output on the command.
     */
    int cfT = -1;
    
    String cfB;
    
    final String BSRING = "BSRING";
    
    String cfSi;
    
    final String SIMINTER = "SIMINTER";
    
    String cfSa;
    
    final String SIMINTRA = "SIMINTRA";
    
    String cfCFVAlert;
    
    final String CFVALERT = "CFV ALERT";
    
    /* ---- Feature Deletion (delfeat) ---- */
    String delfeat;
    
    /* ---- Generic Prompts ---- */
    
    String form;
    
    int actionCode;
    
    /*
     * Feature Name.
     */
    String flName;
    
    /** VAL for the FL Prompt when analog feature */
    final String FLANALOG = "feature";
    
    /** VAL for the FL Prompt when isdn feature */
    final String FLISDN = "f";
    
    /** VAL for the FL Prompt when virtual feature */
    final String FLVIRTUAL = "feature";
    
    /**
     * We need the current DN if creating a directory number and changing the
     * current DN in the same command.
     */
    protected String currentTN;
    
    /**
     * Contains the multiline DN designation information
     */
    String mdrgroup;
    
    /**
     * Contains the multiline DN designation information
     */
    String mdrGroup;
    
    protected static final String MDRGROUP = "MDRGROUP";
    
    /**
     * Contains the multiline CI Dialling information
     */
    String ciDial;
    
    final String CIDIAL = "CIDIAL";
    
    /* ---- Calling Card Validation ---- */
    
    String ucr;
    
    String ucrActive;
    
    protected static final String UCR = "UCR";
    
    protected static final String UCRACTIVE = "UCRACTIVE";
    
    /*
     * feature member this form is built for
     */
    protected strata.common.bo.FeatureMember fm;
    
    protected String uscfalw;
    
    protected String uscfact;
    
    protected String onetouch;
    
    protected String mdpkt;
    
    protected String mterm;
    
    protected String acctGroupName;
    
    String cidcw;
    
    protected static final String CIDCW = "CIDCW";
    
    /**
     * Default Ctor. No action is performed in this class.
     */
    public SS5EBaseForm()
    {
    }
    
    /**
     * Called by the factory to create the object.
     * 
     * @param fm
     *            The feature member object. If null, nothing is initialized.
     */
    public SS5EBaseForm( FeatureMember fm )
    {
        this.fm = fm;
        if( fm == null )
        {
            return;
        }
        actionCode = this.fm.getAction().getActionTypeCode();
        // For processing state 3 only fm and actionCode are set. tn, the feature-list prompts and
        // the group lookups keep their defaults, so flFeature stays null.
        if( this.fm.getAction().getProcessingState() == 3 )
        {
            return;
        }
        /*
         * Try to get the old TN. This is not available for all types of
         * stations. Also it is available for older stations when on a change
         * command only, when on an add command it will be null.
         */
        if( this.actionCode == 1 )
        {
            Station station = this.fm.getAction().getStationAction().getTargetStation();
            FeatureMember primaryDN = getPrimaryDN( station );
            if( primaryDN != null )
            {
                if( primaryDN.getAction().getSourceFeatureMember() != null )
                {
                    tn = primaryDN.getAction().getSourceFeatureMember().getPropertyValue( TN );
                }
                this.currentTN = primaryDN.getPropertyValue( TN );
            }
        }
        // A null or empty old TN falls back to the station's directory number. This also covers
        // adds, where no source TN exists.
        if( tn == null || tn.equals( "" ) )
        {
            /* new station or station doesnt have prev. TN object */
            tn = this.fm.getStation().getDirectoryNumber();
        }
        this.flFeature = this.fm.getFeatureCode();
        //get BRCS feature group, if applicable
        Integer bfgSIDLocal = this.fm.getStation().getBRCSFeatureGroupSID();
        if( bfgSIDLocal != null )
        {
            this.bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup( this.fm.getPkSwitch(), bfgSIDLocal );
            if( this.bfg != null )
            {
                this.bfgName = this.bfg.getName();
                if( this.bfg.getSuffix() != null )
                {
                    this.bfgSuffix = this.bfg.getSuffix().toString();
                }
            }
        }
        //get cluster feature group, if applicable
        Integer clusterSIDLocal = this.fm.getStation().getClusterFeatureGroupSID();
        if( clusterSIDLocal != null )
        {
            this.cluster = SwitchManager.getSwitchManager().getClusterFeatureGroup( this.fm.getPkSwitch(), clusterSIDLocal );
            if( this.cluster != null )
            {
                this.clusterName = this.cluster.getName();
            }
        }
        // now set the feature list prompts if applicable
        if( !flFeature.equals( "DN" ) )
        {
            String parentFeatureCode = this.fm.getFeature().getParentFeatureCode();
            flA = this.fm.getPropertyValue( ACTIVE );
            if( flA.equals( "" ) )
            {
                // Determine if the active prompt will be set to Y or N
                if( flFeature.equals( "/IDP" ) || ( parentFeatureCode != null && parentFeatureCode.equals( "/IDP" ) ) || flFeature.equals( "/MDRTOCL" ) || flFeature.equals( "/DRIC" ) || flFeature.startsWith( "/SC" ) || flFeature.startsWith( "/TG" ) || ( parentFeatureCode != null && parentFeatureCode.startsWith( "/TG" ) ) )
                {
                    flA = "Y";
                }
                else
                {
                    flA = "N";
                }
            }
            flAC = this.fm.getPropertyValue( AUTHCODE );
            if( flAC.equals( "" ) )
            {
                flAC = "N";
            }
            flR = this.fm.getPropertyValue( REMACC );
            if( flR.equals( "" ) )
            {
                flR = "N";
            }
        }
        this.sc1name = this.fm.getPropertyValue( SC1NAME );
        this.sc2name = this.fm.getPropertyValue( SC2NAME );
    }
    
    /**
     * Called by the factory to create the object for a station action item.
     * 
     * @param stationAction
     *            The station action the command is built for.
     * @param item
     *            The item being processed, e.g. the BRCS or cluster feature
     *            group item.
     */
    public SS5EBaseForm( StationAction stationAction, String item )
    {
        // fm stays null on this path, so getCommand skips its feature-group checks. actionCode is
        // fixed to 1, the change case.
        this.actionCode = 1;
        this.flFeature = item;
        // NullPointerException is caught so that a station with no primary DN, or a DN with no
        // source member, falls back to the action's directory number.
        try
        {
            this.tn = getPrimaryDN( stationAction.getTargetStation() ).getAction().getSourceFeatureMember().getPropertyValue( TN );
        }
        catch( NullPointerException e )
        {
            this.tn = stationAction.getDirectoryNumber();
        }
        if( tn == null || tn.equals( "" ) )
        {
            /* new station or station doesnt have prev. TN object */
            this.tn = stationAction.getDirectoryNumber();
        }
        this.oe = stationAction.getOECode();
        if( item.equals( BRCS_FT_GROUP_ITEM ) )
        {
            Integer bfgSID = stationAction.getBRCSFeatureGroupSID();
            if( bfgSID != null )
            {
                this.bfg = SwitchManager.getSwitchManager().getBRCSFeatureGroup( stationAction.getPkSwitch(), bfgSID );
                this.bfgName = this.bfg.getName();
                if( this.bfg.getSuffix() != null )
                {
                    this.bfgSuffix = this.bfg.getSuffix().toString();
                }
            }
        }
        if( item.equals( CLUSTER_FT_GROUP_ITEM ) )
        {
            Integer clusterSID = stationAction.getClusterFeatureGroupSID();
            if( clusterSID != null )
            {
                this.cluster = SwitchManager.getSwitchManager().getClusterFeatureGroup( stationAction.getPkSwitch(), clusterSID );
                this.clusterName = this.cluster.getName();
            }
        }
    }
    
    /**
     * Returns partial change command for BRCS feature group name and suffix,
     * if applicable.  Only returns part of cmd, including trailing ','
     * 
     * 
     * @return String SS5E cmd 
     */
    protected String getSetBFGCommandPart()
    {
        StringBuffer toReturn = new StringBuffer();        
        // Each part ends with a comma so it can be placed inside a larger command. With name "G1"
        // and suffix 2 this gives set="BFGN.BFGNAME"&"G1",set="BFGN.BFGSUFX"&"2",.
        toReturn.append( "set=\"BFGN.BFGNAME\"&\"" + bfgName + "\"," );
        if(bfgSuffix != null)
        {
            toReturn.append( "set=\"BFGN.BFGSUFX\"&\"" + bfgSuffix + "\"," );
        }
        else //if there's no suffix defined, clear out any set suffix on station
        {
            // A bare set= with no value clears the suffix on the station.
            toReturn.append( "set=\"BFGN.BFGSUFX\"," );
        }
        return toReturn.toString();        
    }
    
    /**
     * 
     * @return String SS5E cmd part to remove BRCS feature group from station
     */
    protected String getRemoveBFGCommandPart()
    {
        // Both prompts are set with no value, which clears the name and the suffix together.
        return "set=\"BFGN.BFGNAME\",set=\"BFGN.BFGSUFX\",";
    }
    
    /**
     * Return the feature member that was passed into the ctor.
     * 
     * @return The feature member object. Could be null.
     */
    protected FeatureMember getFeatureMember()
    {
        return this.fm;
    }
    
    /**
     * Walks the station keys in order, looking for a DN member on each key.
     */
    private FeatureMember getPrimaryDN( Station station )
    {
        FeatureMember primaryDN = null;
        Iterator keyIter = station.getStationKeys().iterator();
        while( keyIter.hasNext() )
        {
            Key key = (Key)keyIter.next();
            FeatureMember fm = station.findFeatureMember( key.getNumber(), "DN" );
            if( fm != null )
            {
                // A single-button DN counts as primary at once. A multi-button DN counts only when
                // its PRIMARY property is "Y". The first match in key order wins, and null is
                // returned when no key matches.
                if( !fm.isMultiButton() || fm.getPropertyValue( "PRIMARY" ).equals( "Y" ) )
                {
                    primaryDN = fm;
                    break;
                }
            }
        }
        return primaryDN;
    }
    
    /**
     * Replaces the action code read in the constructor, which changes the branch getCommand takes.
     */
    public void setActionTypeCode( int actionTypeCode )
    {
        this.actionCode = actionTypeCode;
    }
    
    /**
     * Create the SS5E Command String.
     * 
     * @return Returns the command as a string.
     */
    public String getCommand()
    {
        if( fm != null )
        {
            FeatureAction action = fm.getAction();
            //see if the feature is a restriction that is part of a fg
            //if so, delete it from station.
            if( fm.getFeatureCode().equals( "/TGRESTR" ) && action.isModify() && ( action.belongsToBFG() || action.belongsToCluster() ) )
            {
                return getDelFeatureCommand();
            }
            else if( action.belongsToBFG() && action.getStationAction().getBRCSFeatureGroupAction() != null )
            {
                return ""; //fg action will handle adding/removing fgs
            }
            else if( action.getActionTypeCode() == 2 && action.belongsToPreviousBFG() )
            {
                return ""; //fg action will handle adding/removing fgs
            }
            else if( action.belongsToCluster() && action.getStationAction().getClusterFeatureGroupAction() != null )
            {
                return ""; //fg action will handle adding/removing fgs
            }
            else if( action.getActionTypeCode() == 2 && action.belongsToPreviousCluster() )
            {
                return ""; //fg action will handle adding/removing fgs
            }
        }
        
        // Action code 0 is an add and 1 a change. Code 2 removes the station for a DN and deletes
        // the feature otherwise. Any other code falls through to the add-feature command.
        if( this.actionCode == 0 && this.flFeature.equals( "DN" ) )
        {
            return getDNCommand( "new" );
        }
        if( this.actionCode == 1 && this.flFeature.equals( "DN" ) )
        {
            return getDNCommand( "chg" );
        }
        if( this.actionCode == 2 )
        {
            if( this.flFeature.equals( "DN" ) )
            {
                return getOutDNCommand();
            }
            else
            {
                return getDelFeatureCommand();
            }
        }
        return getAddFeatureCommand();
    }
    
    /**
     * Return the first part of the Change Subscriber command. Build from the
     * SS5E Base Form. This method might need to be overridden by sub-classes.
     * 
     * @param action
     *            The action to set into the command.
     * @return String The appropriate String of the first part.
     */
    protected abstract String getFirstPart( String action );
    
    /**
     * Return the part that will be used only when the station needs to be
     * created/modified.
     * 
     * @return String. The DN command for the station object.
     */
    protected abstract String getDNCommand( String action );
    
    /**
     * Return the out of a station command.
     * 
     * @return String. The Out of DN command.
     */
    protected String getOutDNCommand()
    {
        // Commands end with "!" after the verb, and each prompt in between ends with a comma.
        StringBuffer sb = new StringBuffer( 80 );
        sb.append( getFirstPart( "out" ) );
        sb.append( "out!" );
        return sb.toString();
    }
    
    /**
     * Returns a SS5E syntax String command part for the BFG feature.
     * Empty in this class.
     * 
     * @return String.
     */
    public String getBFGFeatureCommandPart()
    {
        return "";
    }
    
    /**
     * Returns a SS5E syntax String command part for the cluster feature.
     * Empty in this class.
     * 
     * @return String.
     */
    public String getClusterFeatureCommandPart()
    {
        return "";
    }
    
    /**
     * Return the delfeat command. Sub-classes can override this method to add
     * more prompts to the command.
     * 
     * @return String. The delfeat command.
     */
    protected String getDelFeatureCommand()
    {
        // The delete runs as a chg command whose body holds the prompts that remove the feature.
        StringBuffer sb = new StringBuffer( 110 );
        /*
         * If current tn is valid, then use it. Otherwise use TN that the new
         * station is switching too.
         */
        if( this.currentTN != null && !this.currentTN.equals( "" ) )
        {
            // This overwrites tn on the form, so every later command built from this form also
            // uses currentTN.
            if( !this.tn.equals( this.currentTN ) )
            {
                this.tn = this.currentTN;
            }
        }
        sb.append( getFirstPart( "chg" ) );
        sb.append( getDelFeatureCommandPart() );
        sb.append( "chg!" );
        return sb.toString();
    }
    
    /**
     * If this right here covers all of the object, then great. Otherwise, if
     * there needs to be more commands then extend the class and override this
     * method.
     * 
     * @return String. The appropriate String of the chg station command with
     *         the addfeat property. It is up to the caller to decide what
     *         command is required so this command will always be output.
     */
    protected String getAddFeatureCommand()
    {
        // Built as one chg command. Each optional prompt is appended only when its field is set.
        StringBuffer sb = new StringBuffer( 310 );
        /*
         * If current tn is valid, then use it. Otherwise use TN that the new
         * station is switching too.
         */
        if( this.currentTN != null && !this.currentTN.equals( "" ) )
        {
            // This overwrites tn on the form, so every later command built from this form also
            // uses currentTN.
            if( !this.tn.equals( this.currentTN ) )
            {
                this.tn = this.currentTN;
            }
        }
        sb.append( getFirstPart( "chg" ) );
        /*
         * Do not include the feature list command part if this feature belongs
         * to a BFG or Cluster, or is a SC feature.
         */
        if( !( this.bfg != null && this.bfg.contains( this.fm.getFeatureCode() ) ) && ( this.cluster == null || !cluster.contains( this.fm.getFeatureCode() ) ) && !this.fm.getFeatureCode().equals( "SC1S" ) && !this.fm.getFeatureCode().equals( "SC2S" ) )
        {
            sb.append( getFeatureNameChangePart() );
            sb.append( getFeatureListCommandPart() );
        }
        if( this.privacy != null )
        {
            sb.append( "privacy=\"" );
            sb.append( this.privacy );
            sb.append( "\"," );
        }
        if( this.selq1 > -1 )
        {
            sb.append( "selq1=\"" );
            sb.append( this.selq1 );
            sb.append( "\"," );
        }
        if( this.selq2 > -1 )
        {
            sb.append( "selq2=\"" );
            sb.append( this.selq2 );
            sb.append( "\"," );
        }
        if( this.tpredq > -1 )
        {
            sb.append( "tpredq=\"" );
            sb.append( this.tpredq );
            sb.append( "\"," );
        }
        if( this.groupid > -1 )
        {
            sb.append( "groupid=" );
            sb.append( this.groupid );
            sb.append( "," );
        }
        if( this.mohalw != null )
        {
            sb.append( "mohalw=" );
            sb.append( this.mohalw );
            sb.append( "," );
        }
        if( this.mdrgroup != null && !this.mdrgroup.equals( "" ) )
        {
            sb.append( "mdrgroup=\"" );
            sb.append( this.mdrgroup );
            sb.append( "\"," );
        }
        if( this.dPFAGroup != null && !this.dPFAGroup.equals( "" ) )
        {
            sb.append( "csdpfagrp=\"" );
            sb.append( this.dPFAGroup );
            sb.append( "\"," );
        }
        sb.append( getPFACommandPart( this.fm ) );
        if( this.sc1s == null && this.sc1name != null && !this.sc1name.equals( "" ) )
        {
            sb.append( "sc1name=\"" );
            sb.append( this.sc1name );
            sb.append( "\"," );
            sb.append( "sc1s=\"Y\"," );
        }
        if( ( this.sc1s != null || this.sc2s == null ) && this.sc2name != null && !this.sc2name.equals( "" ) )
        {
            sb.append( "sc2name=\"" );
            sb.append( this.sc2name );
            sb.append( "\"," );
            sb.append( "sc2s=\"Y\"," );
        }
        if( this.pfaQAlwd != null && !this.pfaQAlwd.equals( "" ) )
        {
            sb.append( "qalwd=\"" );
            sb.append( this.pfaQAlwd );
            sb.append( "\"," );
        }
        if( this.pfaPriorityQ != null && !this.pfaPriorityQ.equals( "" ) )
        {
            sb.append( "qpriority=\"" );
            sb.append( this.pfaPriorityQ );
            sb.append( "\"," );
        }
        sb.append( getARSCommandPart( this.fm ) );
        if( this.frlline != null && !this.frlline.equals( "" ) )
        {
            sb.append( "frlline=\"" );
            sb.append( this.frlline );
            sb.append( "\"," );
        }
        if( this.arssi != null && !this.arssi.equals( "" ) )
        {
            sb.append( "arssi=\"" );
            // Parsing and re-printing drops leading zeros, so "007" is sent as 7. A value that is
            // not a decimal integer throws NumberFormatException and no command is built.
            this.arssi = Integer.toString( Integer.parseInt( this.arssi ) );
            sb.append( this.arssi );
            sb.append( "\"," );
        }
        /* Message sending system group */
        if( this.mssGrpnm != null )
        {
            String insidePart = getFeatureListInsidePart();
            // The MSS entry is created with lnew only on an add. The group name is set through
            // lchg on every call.
            if( this.actionCode == 0 )
            {
                sb.append( "lnew=\"mss." );
                sb.append( insidePart );
                sb.append( "," );
            }
            sb.append( "lchg=\"mss." );
            sb.append( insidePart );
            sb.append( "-\"mss.grpnm\"&\"" );
            sb.append( this.mssGrpnm );
            sb.append( "\"," );
        }
        /* Call forwarding prompts for non-virtual stations */
        if( !getFeatureMember().getStation().isVirtual() && ( this.flFeature.startsWith( "/CF" ) || this.fm.getFeature().getParentFeatureCode() != null && this.fm.getFeature().getParentFeatureCode().startsWith( "/CF" ) ) )
        {
            // On an add the cf list entry has to exist before the lchg prompts below can change
            // it.
            if( this.actionCode == 0 )
            {
                sb.append( "lnew=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "," );
            }
            if( this.cfDN != null )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( this.getCfDnPart() );
            }
            // -1 means no timeout was set. Zero is still sent, because setTimeout only leaves -1
            // for a null or empty value.
            if( this.cfT != -1 )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "-\"cf.t\"&\"" );
                sb.append( this.cfT );
                sb.append( "\"," );
            }
            if( this.cfB != null && !this.cfB.equals( "" ) )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "-\"cf.b\"&\"" );
                sb.append( this.cfB );
                sb.append( "\"," );
            }
            if( this.cfSi != null && !this.cfSi.equals( "" ) )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "-\"cf.si\"&\"" );
                sb.append( this.cfSi );
                sb.append( "\"," );
            }
            if( this.cfSa != null && !this.cfSa.equals( "" ) )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "-\"cf.sa\"&\"" );
                sb.append( this.cfSa );
                sb.append( "\"," );
            }
            if( this.cfCFVAlert != null && !this.cfCFVAlert.equals( "" ) )
            {
                sb.append( "lchg=\"cf." );
                sb.append( this.getFeatureListInsidePart() );
                sb.append( "-\"cf.cfvalert\"&\"" );
                sb.append( this.cfCFVAlert );
                sb.append( "\"," );
            }
        }
        /* IDP Command String */
        if( this.idpName != null && !this.idpName.equals( "" ) )
        {
            sb.append( getIDPCommandPart() );
        }
        sb.append( getATHCDECommandPart() );
        sb.append( getEDSCommandPart() );
        sb.append( getDRICCommandPart() );
        sb.append( getSCCommandPart() );
        sb.append( getAccountCodePart() );
        sb.append( "chg!" );
        return sb.toString();
    }
    
    /**
     * Returns only the feature list's lnew and lchg prompts, each ending with a comma.
     */
    protected String getFeatureListCommandPart()
    {
        final String insidePart = getFeatureListInsidePart();
        String featureListName = "";
        final StringBuffer sb = new StringBuffer( 192 );
        boolean updateActivePrompt = false;
        boolean updateAuthCodePrompt = false;
        boolean updateRemoteAccessPrompt = false;
        // Some of the SS5E use featlist, other form groups always use fl
        if( this instanceof Form1v11 )
        {
            featureListName = "featlist";
        }
        else
        {
            featureListName = "fl";
        }
        // check orignal property values
        if( this.actionCode == 1 && this.fm != null )
        {
            final FeatureMember sourceFeatureMember = this.fm.getAction().getOriginalFeatureMember();
            final Property originalActivePrompt = sourceFeatureMember.getProperty( ACTIVE );
            final Property originalAuchCodePrompt = sourceFeatureMember.getProperty( AUTHCODE );
            final Property originalRemoteAccessPrompt = sourceFeatureMember.getProperty( REMACC );
            // Case is ignored in the comparison. On a change only the prompts that differ from the
            // original member are emitted, and a prompt missing from the original member is never
            // emitted.
            if( originalActivePrompt != null && !originalActivePrompt.getValue().equalsIgnoreCase( this.flA ) )
            {
                updateActivePrompt = true;
            }
            if( originalAuchCodePrompt != null && !originalAuchCodePrompt.getValue().equalsIgnoreCase( this.flAC ) )
            {
                updateAuthCodePrompt = true;
            }
            if( originalRemoteAccessPrompt != null && !originalRemoteAccessPrompt.getValue().equalsIgnoreCase( this.flR ) )
            {
                updateRemoteAccessPrompt = true;
            }
        }
        // On an add the list entry is created first with lnew, then every prompt is set with lchg.
        // With flName "1" and feature "/X" the first part is lnew="fl.1"&"/X",.
        if( this.actionCode == 0 )
        {
            sb.append( "lnew=\"" + featureListName + "." );
            sb.append( insidePart );
            sb.append( "," );
        }
        // On an add every prompt is sent. On a change only the prompts flagged above are sent.
        if( this.actionCode == 0 || updateActivePrompt )
        {
            sb.append( "lchg=\"" + featureListName + "." );
            sb.append( insidePart );
            sb.append( "-\"" + featureListName + ".a\"&\"" );
            sb.append( this.flA );
            sb.append( "\"," );
        }
        // The preferred prompt is only sent on an add, so flP's default of "N" never reaches a
        // change command.
        if( this.actionCode == 0 )
        {
            sb.append( "lchg=\"" + featureListName + "." );
            sb.append( insidePart );
            sb.append( "-\"" + featureListName + ".p\"&\"" );
            sb.append( this.flP );
            sb.append( "\"," );
        }
        if( this.actionCode == 0 || updateAuthCodePrompt )
        {
            sb.append( "lchg=\"" + featureListName + "." );
            sb.append( insidePart );
            sb.append( "-\"" + featureListName + ".ac\"&\"" );
            sb.append( this.flAC );
            sb.append( "\"," );
        }
        if( this.actionCode == 0 || updateRemoteAccessPrompt )
        {
            sb.append( "lchg=\"" + featureListName + "." );
            sb.append( insidePart );
            sb.append( "-\"" + featureListName + ".r\"&\"" );
            sb.append( this.flR );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    /**
     * Returns the name the feature is listed under on the switch for this member.
     */
    private String getTranslatedFeatName()
    {
        String featName = null;
        //there are features that need to have the name 
        // 'prompt' translated into the String-form
        if( this.flFeature.equals( "/TGRESTR" ) )
        {
            featName = this.fm.getPropertyValue( "TYPE" );
            if( this.fm.getAction().isModify() && ( this.fm.getAction().belongsToBFG() || this.fm.getAction().belongsToCluster() ) )
            {
                featName = this.fm.getAction().getOriginalFeatureMember().getPropertyValue( "TYPE" );
            }
        }
        else
        {
            featName = flFeature;
        }
        return featName;
    }
    
    /**
     * With flName "1" and feature "/X" this returns 1"&"/X", the list entry reference without its
     * prefix.
     */
    protected String getFeatureListInsidePart()
    {
        StringBuffer sb = new StringBuffer( 20 );
        String featName = getTranslatedFeatName();
        sb.append( this.flName );
        sb.append( "\"&\"" );
        sb.append( featName );
        sb.append( "\"" );
        return sb.toString();
    }
    
    protected String getFeatureNameChangePart()
    {
        // The feature name is only renamed on a change, and only /TGRESTR has a rename part.
        if( this.actionCode != 1 )
        {
            return "";
        }
        if( this.flFeature.equals( "/TGRESTR" ) )
        {
            return getTGChangeCmdPart();
        }
        return "";
    }
    
    private String getDelFeatureCommandPart()
    {
        StringBuffer sb = new StringBuffer( 35 );
        //if deleting SC1S or SC2S features, need to delete
        // both the SC1/2 feature and the SC service
        if( this.fm.getFeatureCode().equals( "SC1S" ) )
        {
            sb.append( "set=\"SC1NAME\"," );
            sb.append( "set=\"SC1S\"," );
        }
        else if( this.fm.getFeatureCode().equals( "SC2S" ) )
        {
            sb.append( "set=\"SC2NAME\"," );
            sb.append( "set=\"SC2S\"," );
        }
        else
        {
            String featName = getTranslatedFeatName();
            sb.append( "lnew=\"delfeat." );
            sb.append( this.flName );
            sb.append( "\"&\"" );
            sb.append( featName );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    /**
     * create Intelligated Dialing Plan (IDP) command part
     */
    protected String getIDPCommandPart()
    {
        StringBuffer sb = new StringBuffer( 35 );
        sb.append( "idpname=\"" );
        sb.append( this.idpName );
        sb.append( "\"," );
        sb.append( "dpatcat=\"" );
        sb.append( this.dPatCat );
        sb.append( "\"," );
        return sb.toString();
    }
    
    /**
     * make change restriction group command part
     * 
     * @return the lchg part renaming the restriction type, or an empty string
     *         if the type did not change
     */
    protected String getTGChangeCmdPart()
    {
        // Compares the source member's TYPE with the current one to decide whether a rename is
        // needed.
        StringBuffer sb = new StringBuffer( 50 );
        String oldFeatName = this.fm.getAction().getSourceFeatureMember().getPropertyValue( "TYPE" );
        // Output appears only when TYPE changed. For example, old "A" and new "B" with flName "1"
        // give lchg="fl.1"&"A"-"fl.1"&"B",.
        if( !oldFeatName.equals( this.fm.getPropertyValue( "TYPE" ) ) )
        {
            sb.append( "lchg=\"fl." );
            sb.append( this.flName );
            sb.append( "\"&\"" );
            sb.append( oldFeatName );
            sb.append( "\"-\"fl." );
            sb.append( this.flName );
            sb.append( "\"&\"" );
            sb.append( this.fm.getPropertyValue( "TYPE" ) );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    /**
     * create ATHCDE command part. The sub-classes that support this method
     * will override this method.
     */
    protected String getATHCDECommandPart()
    {
        return "";
    }
    
    /* start EDS Command Change methods */
    
    /**
     * get Special Network Feature- Electronic Dialing Service command part.
     * 
     * @return String
     */
    public String getEDSCommandPart()
    {
        return "";
    }
    
    /**
     * get ICM Command part.
     * 
     * @return String
     */
    public String getICMCommandPart()
    {
        return "";
    }
    
    /**
     * This emits the mdrGroup field, which is separate from the mdrgroup field that setMDRGroupId
     * fills.
     */
    public String getMDRCommandPart()
    {
        if( this.mdrGroup != null )
        {
            StringBuffer buffer = new StringBuffer( 50 );
            buffer.append( "mdrgroup=\"" );
            buffer.append( this.mdrGroup );
            buffer.append( "\"," );
            return buffer.toString();
        }
        return "";
    }
    
    /**
     * get Pre-Fix Access Group Command Part
     */
    public String getPFACommandPart( FeatureMember featureMember )
    {
        // The same vPFAGroup value goes out as csvpfagrp on multi-button stations and as pfgroup
        // on all others.
        if( featureMember.getStation().isMultiButton() )
        {
            if( this.vPFAGroup != null && !this.vPFAGroup.equals( "" ) )
            {
                StringBuffer buffer = new StringBuffer( 50 );
                buffer.append( "csvpfagrp=\"" );
                buffer.append( this.vPFAGroup );
                buffer.append( "\"," );
                return buffer.toString();
            }
        }
        else
        {
            if( this.vPFAGroup != null && !this.vPFAGroup.equals( "" ) )
            {
                StringBuffer buffer = new StringBuffer( 50 );
                buffer.append( "pfgroup=\"" );
                buffer.append( this.vPFAGroup );
                buffer.append( "\"," );
                return buffer.toString();
            }
        }
        return "";
    }
    
    /**
     * get Automatic Route Selection (ARS) Command Part
     */
    public String getARSCommandPart( FeatureMember featureMember )
    {
        // The same vARSGroup value goes out as csvarsgrp on multi-button stations and as argpname
        // on all others.
        if( featureMember.getStation().isMultiButton() )
        {
            if( this.vARSGroup != null && !this.vARSGroup.equals( "" ) )
            {
                StringBuffer buffer = new StringBuffer( 50 );
                buffer.append( "csvarsgrp=\"" );
                buffer.append( this.vARSGroup );
                buffer.append( "\"," );
                return buffer.toString();
            }
        }
        else
        {
            if( this.vARSGroup != null && !this.vARSGroup.equals( "" ) )
            {
                StringBuffer buffer = new StringBuffer( 50 );
                buffer.append( "argpname=\"" );
                buffer.append( this.vARSGroup );
                buffer.append( "\"," );
                return buffer.toString();
            }
        }
        return "";
    }
    
    /**
     * get Dial Ring Group Command Part
     */
    public String getDRICCommandPart()
    {
        if( this.dRing != null )
        {
            StringBuffer buffer = new StringBuffer( 50 );
            buffer.append( "dring=\"" );
            buffer.append( this.dRing );
            buffer.append( "\"," );
            return buffer.toString();
        }
        return "";
    }
    
    /**
     * get Speed Call Custom Command Part
     */
    public String getSCCommandPart()
    {
        StringBuffer buffer = new StringBuffer( 40 );
        // sc1s takes precedence, so only one speed-call service is emitted per command. A name is
        // added only when it is non-empty.
        if( this.sc1s != null )
        {
            buffer.append( "sc1s=\"" );
            buffer.append( this.sc1s );
            buffer.append( "\"," );
            if( this.sc1name != null && !this.sc1name.equals( "" ) )
            {
                buffer.append( "sc1name=\"" );
                buffer.append( this.sc1name );
                buffer.append( "\"," );
            }
        }
        else if( this.sc2s != null )
        {
            buffer.append( "sc2s=\"" );
            buffer.append( this.sc2s );
            buffer.append( "\"," );
            if( this.sc2name != null && !this.sc2name.equals( "" ) )
            {
                buffer.append( "sc2name=\"" );
                buffer.append( this.sc2name );
                buffer.append( "\"," );
            }
        }
        return buffer.toString();
    }
    
    /**
     * A null value suppresses the cf.dn prompt. An empty value sends it without a value.
     */
    public void setFwdToDN( String value )
    {
        this.cfDN = value;
    }
    
    public void setTimeout( String value )
    {
        if( value != null && !value.equals( "" ) )
        {
            // A non-numeric value throws NumberFormatException. A null or empty value leaves cfT
            // at -1, so no timeout is sent.
            Integer timeout = new Integer( value );
            this.cfT = timeout.intValue();
        }
    }
    
    /**
     * This will set the privacy commannd into the command string.
     * 
     * @param value
     */
    public void setPrivacy( String value )
    {
        this.privacy = value;
    }
    
    /**
     * This will set the allow alternate carrier code.
     * 
     * @param value
     */
    public void setAcAlw( String value )
    {
        this.acAlw = value;
    }
    
    /**
     * This will set the aralw command prompt.
     * 
     * @param value
     */
    public void setArAlw( String value )
    {
        this.arAlw = value;
    }
    
    /**
     * This will set the queue group 1.
     * 
     * @param value
     */
    public void setQueueGrp1( int value )
    {
        this.selq1 = value;
    }
    
    /**
     * This will set the queue group 2.
     * 
     * @param value
     */
    public void setQueueGrp2( int value )
    {
        this.selq2 = value;
    }
    
    /**
     * This will set the terminating queue.
     * 
     * @param value
     */
    public void setTermQueue( int value )
    {
        this.tpredq = value;
    }
    
    /**
     * This will set the group id.
     * 
     * @param value
     */
    public void setGroupId( int value )
    {
        this.groupid = value;
    }
    
    public void setMOHALW( String value )
    {
        this.mohalw = value;
    }
    
    public void setMDRGroupId( String value )
    {
        this.mdrgroup = value;
    }
    
    public void setMssGroup( String value )
    {
        this.mssGrpnm = value;
    }
    
    /**
     * Both values are read straight from the member's properties. The IDP part is emitted only
     * when idpName is non-empty.
     */
    public void setIDPFeatureProperties( FeatureMember featureMember )
    {
        this.idpName = featureMember.getPropertyValue( IDPNAME );
        this.dPatCat = featureMember.getPropertyValue( DPATCAT );
    }
    
    /**
     * This will set the prompts for the /ATH and /CDE features.
     * 
     * @param featureMember
     */
    public void setATHCDEFeatureProperties( FeatureMember featureMember )
    {
        // Do nothing here. Sub-classes provide this functionality.
    }
    
    /* start EDS Command Change methods */
    
    /**
     * Set the Name of Special Network Feature- Electronic Dialing Service
     * group.
     */
    public void setEdsGpName( FeatureMember featureMember )
    {
    }
    
    /**
     * Set the prompts of Special Network Feature- Electronic Dialing Service
     * group.
     */
    public void setEdsGroup( FeatureMember featureMember )
    {
    }
    
    /**
     * Set the prompts of intercom feature.
     * 
     * @param featureMember
     */
    public void setICMInterCom( FeatureMember featureMember )
    {
    }
    
    /**
     * The value is read from the "MDR GROUP" property and stored through setMDRGroupId.
     */
    public void setMDRFeatureProperties( FeatureMember featureMember )
    {
        String groupID;
        groupID = featureMember.getPropertyValue( "MDR GROUP" );
        setMDRGroupId( groupID );
    }
    
    public void setPFAFeatureProperties( FeatureMember featureMember )
    {
        this.pfaQAlwd = featureMember.getPropertyValue( QALWD );
        this.pfaPriorityQ = featureMember.getPropertyValue( QPRIORITY );
    }
    
    public void setDRICFeatureProperties( FeatureMember featureMember )
    {
        this.dRing = featureMember.getPropertyValue( DRING );
    }
    
    /**
     * The names are reloaded from the member, replacing the ones the constructor read.
     */
    public void setSCFeatureProperties( FeatureMember featureMember )
    {
        this.sc1name = featureMember.getPropertyValue( SC1NAME );
        this.sc2name = featureMember.getPropertyValue( SC2NAME );
        // try to see which sc service from the FeatureMember
        final String featureCode = featureMember.getFeature().getCode();
        final String parentFeatureCode = featureMember.getFeature().getParentFeatureCode();
        // Any code or parent starting with /SC1 sets sc1s, but only an exact /SC1S gives "Y".
        if( featureCode.startsWith( "/SC1" ) || ( parentFeatureCode != null && parentFeatureCode.startsWith( "/SC1" ) ) )
        {
            if( featureCode.equals( "/SC1S" ) || ( parentFeatureCode != null && parentFeatureCode.equals( "/SC1S" ) ) )
            {
                this.sc1s = "Y";
            }
            else
            {
                this.sc1s = "N";
            }
        }
        else if( featureCode.equals( "/SC2S" ) || ( parentFeatureCode != null && parentFeatureCode.equals( "/SC2S" ) ) )
        {
            this.sc2s = "Y";
        }
        else
        {
            this.sc2s = "N";
        }
    }
    
    /**
     * arssi is kept as text here and normalised when the add command is built.
     */
    public void setARSFeatureProperties( FeatureMember featureMember )
    {
        this.frlline = featureMember.getPropertyValue( FRLLINE );
        this.arssi = featureMember.getPropertyValue( "ARSSI" );
    }
    
    /**
     * This will set the prompts for the directory number/primary DN of the
     * line.
     * 
     * @param featureMember
     *            the feature member that contains the DN.
     */
    public void setDNPrompts( FeatureMember featureMember )
    {
        // Nothing to do here. Sub-classes override where needed.
    }
    
    /**
     * Determines if this feature has additional processing.
     */
    public boolean getNeedsAdditionalProcessing( FeatureMember fm )
    {
        if( fm == null )
        {
            return false;
        }
        // The feature code must equal a list entry exactly. A null member never needs extra
        // processing.
        for( int i = 0; i < ADDITIONALPROCESSINGLIST.length; i++ )
        {
            if( fm.getFeatureCode().equals( ADDITIONALPROCESSINGLIST[i] ) )
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method builds a command that grabs all of the additional processing
     * prompts and builds the command for those prompts. Override where
     * necessary.
     */
    public String getAdditionalCommandPrompts( FeatureMember fm )
    {
        StringBuffer sb = new StringBuffer( 170 );
        sb.append( getFirstPart( "chg" ) );
        // Each prompt is emitted only when its field is non-null. The command starts with the chg
        // first part but carries no "chg!" terminator.
        if( this.acAlw != null )
        {
            sb.append( "acalw=\"" );
            sb.append( this.acAlw );
            sb.append( "\"," );
        }
        if( this.arAlw != null )
        {
            sb.append( "aralw=\"" );
            sb.append( this.arAlw );
            sb.append( "\"," );
        }
        if( this.cotAlw != null )
        {
            sb.append( "cotalw=\"" );
            sb.append( this.cotAlw );
            sb.append( "\"," );
        }
        if( this.display != null )
        {
            sb.append( getDisplayPart() );
        }
        if( this.timeMode != null )
        {
            sb.append( getTimeModePart() );
        }
        if( this.acctGroupName != null )
        {
            sb.append( getAccountCodePart() );
        }
        return sb.toString();
    }
    
    /*
     * Display part in a seperate method so it can be reused by other
     * commands.
     */
    public String getDisplayPart()
    {
        StringBuffer sb = new StringBuffer( 91 );
        if( this.display != null )
        {
            sb.append( "display=\"" );
            sb.append( this.display );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    /*
     * TimeMode part in a seperate method so it can be reused by other
     * commands.
     */
    public String getTimeModePart()
    {
        StringBuffer sb = new StringBuffer( 91 );
        if( this.timeMode != null )
        {
            sb.append( "timemode=\"" );
            sb.append( this.timeMode );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    public String getAttMlhgPart()
    {
        StringBuffer sb = new StringBuffer( 91 );
        // attMlhg must be set before this call. An empty value produces a bare set= that clears
        // the prompt.
        if( this.attMlhg.length() > 0 )
        {
            sb.append( "set=\"ATTMLHG\"&\"" + this.attMlhg + "\"," );
        }
        else
        {
            sb.append( "set=\"ATTMLHG\"," );
        }
        return sb.toString();
    }
    
    /**
     * Fwd-To-DN part of the call forwarding features.
     * 
     * @return the -"cf.dn" part of the command as a string.
     */
    public String getCfDnPart()
    {
        final StringBuffer sb = new StringBuffer( 91 );
        // An empty cfDN sends the cf.dn prompt with no value. With flName "1", feature "/CFU" and
        // DN "1234" the caller builds lchg="cf.1"&"/CFU"-"cf.dn"&"1234",.
        if( this.cfDN.length() > 0 )
        {
            sb.append( "-\"cf.dn\"&\"" );
            sb.append( this.cfDN );
            sb.append( "\"," );
        }
        else
        {
            sb.append( "-\"cf.dn" );
            sb.append( "\"," );
        }
        return sb.toString();
    }
    
    public void setCotAlw( FeatureMember featureMember )
    {
        this.cotAlw = featureMember.getPropertyValue( COTALW );
    }
    
    public void setTimeMode( FeatureMember featureMember )
    {
        this.timeMode = featureMember.getPropertyValue( TIMEMODE );
    }
    
    public void setDisplay( FeatureMember featureMember )
    {
        this.display = featureMember.getPropertyValue( DISPLAY );
    }
    
    public void setBsRing( FeatureMember featureMember )
    {
        this.cfB = featureMember.getPropertyValue( BSRING );
    }
    
    public void setSimInter( FeatureMember featureMember )
    {
        this.cfSi = featureMember.getPropertyValue( SIMINTER );
    }
    
    public void setSimIntra( FeatureMember featureMember )
    {
        this.cfSa = featureMember.getPropertyValue( SIMINTRA );
    }
    
    public void setCfvAlert( FeatureMember featureMember )
    {
        this.cfCFVAlert = featureMember.getPropertyValue( CFVALERT );
    }
    
    public void setAttMlhg( FeatureMember featureMember )
    {
        this.attMlhg = featureMember.getPropertyValue( ATTMLHG );
    }
    
    public void setAccountCode( FeatureMember featureMember )
    {
        this.acctGroupName = featureMember.getPropertyValue( "ACCT GP NM" );
    }
    
    /**
     * Returns "" when no account group is set, so it can always be appended.
     */
    public String getAccountCodePart()
    {
        StringBuffer sb = new StringBuffer( 91 );
        if( this.acctGroupName != null )
        {
            sb.append( "acct=\"" );
            sb.append( this.acctGroupName );
            sb.append( "\"," );
        }
        return sb.toString();
    }
}

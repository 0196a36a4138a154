/*
 * Synchronizes the authorization groups and codes stored for one switch with those parsed from
 * that switch. process takes the parsed groups, and syncGroups reads the switch's stored groups
 * and the stored codes of the parsed groups, then matches each parsed group and code by name.
 * Matches are updated and removed from the stored lists, and unmatched parsed entries are stored
 * as new. Whatever stays in the stored lists afterwards was not found on the switch and is deleted
 * when the matching flag is set. A failed database read stops the sync before any write.
 */
package strata.pswitch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.util.NumberUtil;
import strata.util.ParseResultProcessor;
import strata.util.ParseResultProcessorException;
import strata.util.StringUtil;
import strata.util.Util;

public class ParsedAuthGrpProcessor implements ParseResultProcessor
{
    private SwitchSummary swSummary;
    /**
     * When true, stored groups with no parsed counterpart are deleted after every parsed group is
     * handled; the constructor always overwrites this default.
     */
    private boolean deleteGroups = true;
    /**
     * When true, a group's stored codes with no parsed counterpart are deleted right after that
     * group's codes are synced.
     */
    private boolean deleteCodes = true;

    public ParsedAuthGrpProcessor(SwitchSummary swSummary, boolean deleteGroups, boolean deleteCodes)
    {
        this.swSummary = swSummary;
        this.deleteGroups = deleteGroups;
        this.deleteCodes = deleteCodes;
    }
    
    /*
     * @see strata.util.ParseResultProcessor#interrupt()
     */
    public void interrupt()
    {
    }

    /**
     * Drives the whole sync; swgrps must hold only AuthGroup objects, since each element is cast
     * both when copied and in the main loop.
     */
    private void syncGroups(Collection swgrps)
    {
        Collection dbgrps = readAuthGroupsFromDB();
        
        ArrayList<AuthGroup> authGroups = new ArrayList<AuthGroup>();
        // The typed copy lets the code lookup read each group's switch key and group name.
        swgrps.forEach((a)-> {
            authGroups.add((AuthGroup) a);
        });
        HashMap<String,ArrayList<AuthCode>> authCodes = readAuthCodesFromDB(authGroups);
        // Both reads return null on a database error; returning here means no match, store or
        // delete decision is made against an unknown stored state.
        if (dbgrps == null || authCodes == null) return;
        
        for (Iterator i = swgrps.iterator(); i.hasNext();)
        {
            AuthGroup swg = (AuthGroup)i.next();
            
            // processExistingGroup removes a matched group from dbgrps, so after the loop dbgrps
            // holds only groups absent from the switch.
            if (!processExistingGroup(dbgrps, swg))
            {
                try
                {
                    swg.store();
                }
                catch(BOException e)
                {
                    Log.error(e, "Error storing new AuthGroup to database");
                }
            }

            // The key is built the same way as in readAuthCodesFromDB, so this yields every stored
            // code of this group before matching.
            ArrayList<AuthCode> dbCodes = authCodes.get(Util.getKey(String.valueOf(swg.getPkSwitch()), swg.getAuthGroup()));
            // syncCodes removes each matched code from dbCodes, leaving only codes the switch no
            // longer reports; e.g. stored 1234 and 5678, parsed 1234 and 9999: 1234 is updated,
            // 9999 stored as new, 5678 left for deletion.
            syncCodes(swg, dbCodes);
            if (deleteCodes)
            {
                for (Iterator iter = dbCodes.iterator(); iter.hasNext();)
                {
                    AuthCode swcode = (AuthCode)iter.next();
                    try
                    {
                        BO.delete(swcode.getKey());
                    }
                    catch(BOException e)
                    {
                        Log.error(e, "Error deleting AuthCode from database: "+swcode.getAuthCode());
                    }
                }                
            }
        }

        // Runs only after every parsed group was matched, so the groups deleted are those not
        // found on the switch; a failed delete is logged and the rest continue.
        if (deleteGroups)
        {
            for (Iterator i = dbgrps.iterator(); i.hasNext();)
            {
                AuthGroup swg = (AuthGroup)i.next();
                
                try
                {
                    BO.delete(swg.getKey());
                }
                catch(BOException e)
                {
                    Log.error(e, "Error deleting AuthGroup from database: "+swg.getAuthGroup());
                }
            }
        }
        
    }

    /**
     * Stamps each parsed code with the switch's type before matching or storing, so updated and
     * new codes both carry it; a store failure is logged and the loop goes on.
     */
    private void syncCodes(AuthGroup group, Collection dbcodes)
    {
        Collection swCodes = group.getAuthCodes();
        for (Iterator i = swCodes.iterator(); i.hasNext();)
        {
            AuthCode swCode = (AuthCode)i.next();
            swCode.setSwitchType(swSummary.getSwitchTypeCode());
            if (processExistingCode(dbcodes, swCode)) continue;
            
            try
            {
                swCode.store();
            }
            catch(BOException e)
            {
                Log.error(e, "Error storing new AuthGroup to database");
            }
        }
    }

    /**
     * Finds the first stored code with the same code string, copies each differing field from the
     * parsed code onto it and sets the modified flag for each change. The stored code is stored
     * whether or not anything changed, then removed from dbcodes through the iterator so the
     * caller's list shrinks. Returns false when no stored code matches, which tells the caller to
     * store the parsed code as new.
     */
    private boolean processExistingCode(Collection dbcodes, AuthCode code)
    {
        for (Iterator i = dbcodes.iterator(); i.hasNext();)
        {
            AuthCode dbcode = (AuthCode)i.next();
            
            if (dbcode.getAuthCode().equals(code.getAuthCode()))
            {
                if (!dbcode.getAuthGroupCode().equals(code.getAuthGroupCode()))
                {
                    dbcode.setAuthGroupCode(code.getAuthGroupCode());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getNCOS(), code.getNCOS()))
                {
                    dbcode.setNCOS(code.getNCOS());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getFormat(), code.getFormat()))
                {
                    dbcode.setFormat(code.getFormat());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getSecurityCode(), code.getSecurityCode()))
                {
                    dbcode.setSecurityCode(code.getSecurityCode());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getMFCOS(), code.getMFCOS()))
                {
                    dbcode.setMFCOS(code.getMFCOS());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getAFCOS(), code.getAFCOS()))
                {
                    dbcode.setAFCOS(code.getAFCOS());
                    dbcode.setIsModified(true);
                }
                if (dbcode.useAccountCode() != code.useAccountCode())
                {
                    dbcode.setUseAccountCode(code.useAccountCode());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getFRL(), code.getFRL()))
                {
                    dbcode.setFRL(code.getFRL());
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getType(), code.getType()))
                {
                    dbcode.setType(code.getType());
                    // A change of type also fills in a missing switch type on the stored code.
                    if (dbcode.getSwitchType() == null)
                    {
                        dbcode.setSwitchType(swSummary.getSwitchTypeCode());
                    }
                    dbcode.setIsModified(true);
                }
                if (didItChange(dbcode.getAuthLevel(), code.getAuthLevel()))
                {
                    dbcode.setAuthLevel(code.getAuthLevel());
                    dbcode.setIsModified(true);
                }
                if (dbcode.activeDateTime != code.getActiveDateTime())
                {
                    dbcode.setActiveDateTime(code.getActiveDateTime());
                    dbcode.setIsModified(true);
                }
                if (dbcode.statusCode != code.getStatusCode())
                {
                    dbcode.setStatusCode(code.getStatusCode());
                    dbcode.setIsModified(true);
                }
                
                try
                {
                    dbcode.store();
                }
                catch(BOException e)
                {
                    Log.error(e, "Error storing AuthCode to database: "+dbcode.getAuthCode());
                }
                
                // Removal marks this stored code as still present on the switch, so it escapes the
                // deleteCodes pass.
                i.remove();
                return true;
            }
            
        }
        return false;
    }

    /**
     * The String and Integer overloads delegate to the utility difference checks, so every field
     * comparison reads the same way.
     */
    private boolean didItChange(String db, String newOne)
    {
        return StringUtil.isDifferent(db, newOne);
    }

    private boolean didItChange(Integer db, Integer newOne)
    {
        return NumberUtil.isDifferent(db, newOne);
    }
    
    /**
     * Matches by group name, and any match is removed from dbgrps so it escapes deletion. Only for
     * DMS100 and A2 switch types is the stored group replaced, by deleting the stored row and
     * storing the parsed group; for other types the stored row is left unchanged. Returns false
     * when no name matches.
     */
    private boolean processExistingGroup(Collection dbgrps, AuthGroup switchGroup)
    {
        for (Iterator i = dbgrps.iterator(); i.hasNext();)
        {
            AuthGroup dbGroup = (AuthGroup)i.next();
            if (dbGroup.getAuthGroup().equals(switchGroup.getAuthGroup()))
            {
                if (swSummary.getSwitchTypeCode().equals("DMS100") || swSummary.getSwitchTypeCode().equals("A2"))
                {
                    if (didItChange(dbGroup.getPkCustomer(), switchGroup.getPkCustomer()))
                    {
                        dbGroup.setPkCustomer(switchGroup.getPkCustomer());
                    }
                    if (didItChange(dbGroup.getPkCustGrp(), switchGroup.getPkCustGrp()))
                    {
                        dbGroup.setPkCustGrp(switchGroup.getPkCustGrp());
                    }
                    if (dbGroup.getCodeLength() != switchGroup.getCodeLength())
                    {
                        dbGroup.setCodeLength(switchGroup.getCodeLength());
                    }
                    
                    // Any exception from the delete or the store is logged, and the group still
                    // counts as matched.
                    try
                    {
                        dbGroup.delete();
                        switchGroup.store();
                    }
                    catch(Exception e)
                    {
                        Log.error(e, "Error storing AuthGroup to database: "+dbGroup.getAuthGroup());
                    }
                }
                
                i.remove();
                return true;
            }
        }
        
        return false;
    }

    /**
     * Reads every stored group of this switch; a null result on error makes syncGroups stop.
     */
    private BOCollection readAuthGroupsFromDB()
    {
        try
        {
            return BO.readCollection(AuthGroupBOKey.class, "PK_SWITCH="+swSummary.getPkSwitch());
        }
        catch(BOException e)
        {
            Log.error(e, "Error reading AuthGroups from database.");
        }
        return null;
    }
    
    /*
     * @see strata.util.ParseResultProcessor#process(java.lang.Object)
     */
    public Object process(Object object) throws ParseResultProcessorException
    {
        // Anything but a Collection is rejected; the element types are not checked here.
        if (!(object instanceof Collection))
            throw new ParseResultProcessorException("Processor expects a  map.");
        
        Collection dataToBeStored = (Collection)object;
        syncGroups(dataToBeStored);
        return null;
    }

    /**
     * Returns a map from switch-and-group key to that group's stored codes. Each parsed group gets
     * an entry that starts empty, so a group with no stored codes still maps to an empty list. One
     * query fetches the codes of all groups: for groups A and B the filter is PK_SWITCH = n and
     * (AUTH_GRP = 'A' OR AUTH_GRP = 'B').
     */
    private HashMap<String,ArrayList<AuthCode>> readAuthCodesFromDB(ArrayList<AuthGroup> groups)
    {
        HashMap<String,ArrayList<AuthCode>> retVal = new HashMap<String,ArrayList<AuthCode>>();
        try
        {
            ArrayList<String> conditions = new ArrayList<String>();

            groups.forEach((a)-> {
                retVal.put(Util.getKey(String.valueOf(a.getPkSwitch()), a.getAuthGroup()), new ArrayList<AuthCode>());
                // quotes in the group name are doubled so they stay inside the SQL literal
                conditions.add(String.format("AUTH_GRP = '%s'", String.valueOf(a.getAuthGroup()).replace("'", "''")));
            });
            // With no groups there are no conditions, and an empty OR list inside the parentheses
            // would not form a valid filter, so the query is skipped.
            if (conditions.size() == 0) {
                return retVal;
            }
            BOCollection authCodes = BO.readCollection(AuthCodeBOKey.class,
                    String.format("PK_SWITCH = %d and (%s)", swSummary.getPkSwitch(), String.join(" OR ", conditions)));
            Iterator iter = authCodes.iterator();
            while (iter.hasNext()) {
                AuthCode authCode = (AuthCode) iter.next();
                // Each stored code is filed under the key built from its own switch and group
                // fields.
                ArrayList<AuthCode> retValItem = retVal.get(Util.getKey(String.valueOf(authCode.pkSwitch), authCode.authGroupCode));
                retValItem.add(authCode);
            }
        }
        catch(BOException e)
        {
            // After a read error null is returned, since the database codes are unknown.
            Log.error(e, "Error reading AuthGroups from database.");
            return null;
        }
        return retVal;
    }

    /*
     * @see strata.util.ParseResultProcessor#reset()
     */
    public void reset()
    {
    }

    /*
     * @see strata.util.ParseResultProcessor#setStatusListener(strata.common.service.StatusListener)
     */
    public void setStatusListener(StatusListener lsnr)
    {
    }
    
}

package strata.sa.group.groupwizard;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.FeatureMember;
import strata.common.bo.GroupMember;
import strata.common.bo.Key;
import strata.common.bo.KeyAction;
import strata.common.bo.StationAction;
import strata.common.service.log.Log;
import strata.util.Filter;
import strata.util.Property;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class DNHKeyAssignmentStep
        extends KeyAssignmentStep
{
    /** The Station selected as Pilot Station */
    private StationAction pilotSt;
    
    /** The directory number enterred by the user
     * keyed on StationAction instances. */ 
    // <StationAction, String>
    private HashMap stationDNMap = new HashMap();


    public DNHKeyAssignmentStep(Wizard wizard)
    {
        super(wizard);
    }
    
    public Step finish()
    {
	    try
	    {
		    // Worker.post makes the caller wait for the task while the Swing event queue keeps
		    // being serviced. Any exception thrown by the task reaches the catch below.
		    Worker.post(new Task()
		    {
			    public Object run() throws Exception
			    {
				    Integer key;
				    String dn;
				    
				    // The pilot is activated and added before the others. getDNProperties copies
				    // DN properties from the first member whose related station is present, which
				    // is typically the pilot.
				    if (pilotSt != null)
				    {
					    key = (Integer)stationKeyMap.get(pilotSt);
					    dn = (String)stationDNMap.get(pilotSt);

					    if (dn != null && !dn.equals(""))
					    {
						    pilotSt.activate(key.intValue(), "DN",
								     getDNProperties(dn));
					    }

					    getTargetGroup().addMember(pilotSt,
								       key.intValue());
				    }
				    
				    StationAction stnAction;
				    // Only stations with an entry in stationKeyMap are processed; the pilot is
				    // skipped because it was handled above.
				    for (Iterator i = stationKeyMap.keySet().iterator();
					 i.hasNext(); )
				    {
					    stnAction = (StationAction)i.next();

					    if (stnAction == pilotSt) continue;
					    
					    key = (Integer)stationKeyMap.get(stnAction);
					    dn = (String)stationDNMap.get(stnAction);

					    if (dn != null && !dn.equals(""))
					    {
						    stnAction.activate(key.intValue(), "DN",
								       getDNProperties(dn));
					    }
					    
					    getTargetGroup().addMember(stnAction,
								       key.intValue());
				    }
				    
				    return null;
			    }
		    });
	    }
	    catch (Exception exp)
	    {
		    Log.error(exp);

		    // Any failure yields an error step, which the panel shows instead of closing the
		    // wizard.
		    ErrorOccurredStep error = new ErrorOccurredStep(getWizard());
		    return error;
	    }

	    return getFunctionComplete();
    }

	/**
	 * Generates a String array of 1 or more Strings of the format
	 * propName=propValue that may be used in Connection activation.
	 * dn is guaranteed to be the first element.
	 */
	private String[] getDNProperties(String dn)
	{
		// "DN=" + dn is always first. For dn "2000" the array starts with "DN=2000", followed by
		// the other DN properties of one existing member.
		ArrayList list = new ArrayList();
		list.add("DN=" + dn);
		
		for (Iterator i = getTargetGroup().getMembers().iterator();
		     i.hasNext(); )
		{
			GroupMember member = (GroupMember)i.next();

			if (!member.isRelatedStationPresent()) continue;
			// Only use stations already there (e.g. the Pilot)


			// It doesn't matter that this just selects the first member
			// with a DNH
			FeatureMember memberDNH = member.getFeatureMember();
			// The actual feature member and the DNH should the same
	
			FeatureMember dnFtMbr = memberDNH.findFeatureMember("DN");
			for (Iterator propIter = dnFtMbr.getProperties().iterator();
			     propIter.hasNext(); )
			{
				Property p = (Property)propIter.next();

				if (p.getName().equals("DN")) continue;
				// It has already been added from parameter

				list.add(p.getName() + "=" + p.getValue());
			}

			// Only the first member with a related station present is used.
			break;
		}

		return (String[])list.toArray(new String[list.size()]);
	}

    public StationAction getPilotStation()
    {
       return pilotSt;
    }

    public void setPilotStation(StationAction pilotSt)
    {
        this.pilotSt = pilotSt;
    }

    public void setStationDNMap(HashMap stDNMap)
    {
	stationDNMap = stDNMap;
    }

    protected boolean doesDNExistOnKey(int keyNum,
				       StationAction stAction)
    {
	// Returns false when the key has no DN member or its DN value is null or empty.
	FeatureMember ftMem = stAction.findFeatureMember(keyNum, "DN");

	if (ftMem == null)
	    return false;

	String value = ftMem.getPropertyValue("DN");

	if (value == null || value.equals(""))
		return false;

	return true;
    }

    /**
     * @see strata.sa.group.groupwizard.KeyAssignmentStep#getKeyFilter
     */
    protected Filter getKeyFilter()
    {
        // The filter is built once and cached in keyFilter.
        if (keyFilter != null) return keyFilter;

        keyFilter = new Filter()
        {
            /**
             * @see strata.util.Filter#meetsCriteria
             */
	    public boolean meetsCriteria(Object keyAct)
	    {
		    if (!(keyAct instanceof KeyAction))
			    throw new IllegalArgumentException("Expected an instance of " + "KeyAction");
		    
		    KeyAction kAction = (KeyAction)keyAct;
		    Key key = kAction.getTargetKey();
		    
		    // Key 1 is always accepted. A key with pending feature actions or existing feature
		    // members is accepted only if it holds exactly one feature member and that member is
		    // a DN. A key with neither is accepted.
		    if (key.getNumber() == 1) return true;
		    
		    // if there are actions on the key, or the key already has
		    // stuff on it...
		    if (kAction.getFeatureActions().size() > 0 ||
			key.getFeatureMembers().size() > 0)
		    {
			    // ... then it'll be extra stuff if there is already
			    // a single DN on the key
			    return (key.getFeatureMembers().size() == 1 &&
				    key.findFeatureMember("DN") != null) ? true : false;
		    }
		    
		    // No extra stuff - allow assignment to this key
		    return true;
	    }
        };
        
        return keyFilter;
    }
}  // end of DNHKeyAssignmentStep class

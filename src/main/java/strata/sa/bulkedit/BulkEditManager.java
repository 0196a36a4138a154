/*
 * Checks a non-empty list of station actions and builds the bulk-edit wizard for their switch
 * type. Every action must share the first one's switch type. The customer and switch keys come
 * from the first action, and the set category is the shared one or "mixedSets". The chosen wizard
 * receives these values and the list, and then its steps are initialised.
 */
package strata.sa.bulkedit;

import java.util.List;

import strata.c3c.gui.I18NManager;
import strata.common.bo.StationAction;
import strata.sa.SwitchTypeMismatchException;
import strata.sa.bulkedit.cs1000.CS1KBulkEditWizard;
import strata.sa.bulkedit.dms100.DMS100BulkEditWizard;
import strata.sa.bulkedit.ewsd.EWSDBulkEditWizard;
import strata.sa.bulkedit.safari.SafariBulkEditWizard;
import strata.sa.bulkedit.ss1a.SS1ABulkEditWizard;
import strata.sa.bulkedit.ss5e.SS5EBulkEditWizard;

public class BulkEditManager
{

    public static BulkEditWizard getBulkEditWizard(List stationActions)
        throws strata.sa.SwitchTypeMismatchException,
        SwitchTypeNotSupportedException
    {
        // A null or empty list yields null rather than a wizard, so callers must handle null.
        if (stationActions == null || stationActions.size() == 0)
            return null;

        String switchTypeCode = null;
        Integer pkCust = null;
        Integer pkSwitch = null;
        String setCategory = null;

        boolean diffSetCats = false;
        for (int i = 0; i < stationActions.size(); ++i)
        {
            StationAction stAction = (StationAction)stationActions.get(i);
            String localSType = stAction.getSwitchTypeCode();
            String localSetCat = stAction.getSetCategory();
            
            // The first action seeds the reference values, so comparing it with itself below
            // always passes.
            if (i == 0)
            {
                switchTypeCode = localSType;
                pkCust = stAction.getPkCustomer();
                setCategory = localSetCat;
                pkSwitch = stAction.getPkSwitch();
            }

            if (!switchTypeCode.equals(localSType))
            {
                String msg = I18NManager.getString(BulkEditManager.class, "switchTypeMismatch");
                throw new SwitchTypeMismatchException(msg);
            }

            // Once diffSetCats is true, no later action is compared. A null category on any
            // action, including the first, marks the set as mixed. For categories A, A, null, the
            // third action sets "emptySet", which the final step replaces with "mixedSets"; a list
            // whose categories are all null also ends as "mixedSets".
            if (!diffSetCats && localSetCat == null)
            {
                // mark as mixed and set category name to "emptySet"
                diffSetCats = true;
                setCategory = "emptySet";
            }
            else if (!diffSetCats && !setCategory.equals(localSetCat))
            {
                // mark as mixed and set category name to "mixedSets"
                diffSetCats = true;
                setCategory = "mixedSets";
            }

        }

        BulkEditWizard beWizard = null;
        // A2 and C15 share the generic wizard; any other code throws, with the code prefixed to
        // the message.
        if (switchTypeCode.equals("1AESS"))
        {
            beWizard = new SS1ABulkEditWizard();
        }
        else if ( switchTypeCode.equals("5ESS"))
        {
            beWizard = new SS5EBulkEditWizard();
        }
        else if ( switchTypeCode.equals("A2"))
        {
            beWizard = new GenericBulkEditWizard();
        }
        else if ( switchTypeCode.equals("C15"))
        {
            beWizard = new GenericBulkEditWizard();
        }
        else if ( switchTypeCode.equals("CS1000"))
        {
            beWizard = new CS1KBulkEditWizard();
        }
        else if (switchTypeCode.equals("DMS100"))
        {
            beWizard = new DMS100BulkEditWizard();
        }
        else if (switchTypeCode.equals("EWSD"))
        {
            beWizard = new EWSDBulkEditWizard();
        }
        else if ( switchTypeCode.equals("SAFARI") )
        {
            beWizard = new SafariBulkEditWizard();
        }
        else
        {
            String msg = switchTypeCode + " " + I18NManager.getString(BulkEditManager.class, "switchTypeNotSupported");
            throw new SwitchTypeNotSupportedException(msg);
        }

        beWizard.setSwitchTypeCode(switchTypeCode);
        beWizard.setPkCustomer(pkCust);
        beWizard.setStationActions(stationActions);

        beWizard.setPkSwitch(pkSwitch);
        
        if (diffSetCats)
            beWizard.setSetCategory("mixedSets");
        else
            beWizard.setSetCategory(setCategory);
        // initializeSteps runs only after all setters, so the steps it builds can read the switch
        // type, customer, actions, switch and category.
        beWizard.initializeSteps();
        return beWizard;
    }

}

package strata.sa.bulkedit;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import strata.c3c.gui.LoadingFlash;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.service.resource.ResourceManager;
import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

public class ApplySIPDeviceTemplates extends BulkEditStep
{


    private HashMap templatesMap;
    private Map<Station, Integer> templateNotAddedMap;

    public ApplySIPDeviceTemplates(Wizard wizard)
    {
        super(wizard);
    }

    /**
     * Applies the templates and moves to the next step in this wizard.
     *
     * @return The conflict step if some templates could not be added,
     *         otherwise the last step; <code>null</code> if no templates are set
     */
    public Step next()
    {
        return completeOperation();
    }

    /**
     * Moves to the previous step in this wizard if not <code>null</code>.
     *
     *@return The first state in this wizard.
     */
    public Step back()
    {
        return getFirstStep();
    }

    /**
     * Applies the templates and moves to the last step in this wizard.
     *
     * @return The conflict step if some templates could not be added,
     *         otherwise the last step; <code>null</code> if no templates are set
     */
    public Step finish()
    {
        return completeOperation();
    }

    private Step completeOperation()
    {
        // Without templates the wizard stays on this step.
        if (templatesMap == null)
            return null;

        LoadingFlash loadingFlash = new LoadingFlash(
            ResourceManager.getString(ApplySIPDeviceTemplatesPanel.class,
                "progressBarString"),
            ResourceManager.getString(ApplySIPDeviceTemplatesPanel.class,
                "dialogTitle"));

        // A fresh map on each run, so counts from an earlier run do not carry over.
        templateNotAddedMap = new HashMap();

        // The station actions are processed on a worker thread while the loading flash is shown;
        // hiding it is posted to the Swing event thread.
        Thread thread = new Thread(() -> {

            List stActions = getStationActions();

            for (int i = 0; i < stActions.size(); i++) {

                StationAction stAction = (StationAction) stActions.get(i);

                if (!templatesMap.keySet().isEmpty())
                {
                    Iterator templateSidIter = templatesMap.keySet().iterator();
                    while (templateSidIter.hasNext())
                    {
                        Integer sipDeviceTempSID = (Integer) templateSidIter.next();

                        // A station that cannot take SIP gets one count per template not applied;
                        // three templates on such a station give a count of 3.
                        if (stAction.getTargetStation().supportsSIP())
                            (stAction).getOrder().addSIPDeviceAction(stAction, sipDeviceTempSID);
                        else
                            incrementTempMap(stAction.getTargetStation());
                    }
                }

            }

            // Requires at least one station action; only the order of the first one is validated.
            StationAction stAction = (StationAction) stActions.get(0);

            Order order = stAction.getOrder();
            order.validate();

            SwingUtilities.invokeLater(loadingFlash::hideLoadingFlash);

        });

        thread.start();
        loadingFlash.showLoadingFlash2();

        // Any station with templates not added leads to the conflict step, which receives the
        // counts and the station list.
        if (templateNotAddedMap.keySet().size() > 0)
        {
            ApplySIPDeviceTemplatesConflict conflict = new ApplySIPDeviceTemplatesConflict(getBulkEditWizard());
            conflict.setTemplatesNotAddedMap(templateNotAddedMap);
            conflict.setStationActions(getStationActions());

            return conflict;
        }

        return getFunctionComplete();
    }

    public void setTemplates(HashMap templatesMap)
    {
        this.templatesMap = templatesMap;
    }


    private void incrementTempMap(Station template)
    {
        // A station not yet in the map starts at 0, so its first call stores 1.
        Integer count = (Integer)templateNotAddedMap.get(template);

        int currVal = 0;

        if (count != null)
            currVal = count.intValue();

        // increment by one
        Integer currCount = new Integer(++currVal);
        templateNotAddedMap.put(template, currCount);
    }


    public void refresh()
    {
        templatesMap = null;
        templateNotAddedMap = null;
    }
}

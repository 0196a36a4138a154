/*
 * Carries a GIC group's data between the member number panel and the key assignment step: the
 * group name, maximum digit count and station list come from the station selection step, and the
 * member number map is set by the panel.
 */
package strata.sa.group.groupwizard;

import java.util.List;
import java.util.Map;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;
import strata.util.wizard.WizardException;

public class DMS100GICSelMemNumStep extends GroupWizardStep {
    private Map stnGICMemNumMap;

    private String groupName;

    private int memNumMaxDigits = 0;

    private List stnActions = null;

    public DMS100GICSelMemNumStep(Wizard wizard) {
        super(wizard);
    }

    /**
     * Navigates to the next step in the wizard.
     * 
     * @return the next step.
     */
    public Step next() throws WizardException {
        // Passes the stored references on, not copies; the map is null unless setStnMemNumMap was
        // called first.
        DMS100GICKeyAssignStep next = new DMS100GICKeyAssignStep(getWizard());
        next.setPreviousStep(this);
        next.setStnGICNumMap(stnGICMemNumMap);
        next.setStationActions(getStationActions());
        next.setMemNumMaxDigits(getMemNumMaxDigits());
        next.setGroupName(getGroupName());
        return next;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setMemNumMaxDigits(int memNumLen) {
        this.memNumMaxDigits = memNumLen;
    }

    public int getMemNumMaxDigits() {
        return memNumMaxDigits;
    }

    public void setStnMemNumMap(Map map) {
        this.stnGICMemNumMap = map;
    }

    public Map getStnMemNumMap() {
        return stnGICMemNumMap;
    }

    public void setStationActions(List stnActions) {
        this.stnActions = stnActions;
    }

    public List getStationActions() {
        return stnActions;
    }

}

/*
 * Chooses the first step of a group wizard from the group action's type code. For some codes it
 * also uses the target group's switch type, its members or a property value. The constructor
 * creates the completion step and then calls initializeFirstStep, so both exist before
 * getFirstStep or getFunctionComplete is called; steps reach the completion step through
 * getFunctionComplete, as EstablishPrimaryStep.finish does.
 */
package strata.sa.group.groupwizard;

import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.pswitch.dms100.feature.GICGroupType;
import strata.sa.group.groupwizard.a2.CALLPICKUPSelectStationsStep;
import strata.sa.group.groupwizard.a2.CUGSelectStationsStep;
import strata.sa.group.groupwizard.a2.HUNTINGSelectStationsStep;
import strata.sa.group.groupwizard.a2.SLASelectStationsStep;
import strata.sa.group.groupwizard.a2.TEENSERVICESelectStationsStep;
import strata.sa.group.groupwizard.a2.UCDSelectStationsStep;
import strata.sa.group.groupwizard.a2.WMCSelectStationsStep;
import strata.util.wizard.Wizard;

/**
* Wizard class which contains logic
* for determining the size and nature
* of the wizard depending on the group
* code.
*/
public class GroupWizard
    extends Wizard
{
    /** Holds the function complete step */
    private FunctionCompleteStep funcComp;
    /**
     * Supplies the group type code and the target group; it is read when the wizard is
     * constructed.
     */
    private GroupAction groupAction;
    /**
     * Stays null when the type code matches no branch.
     */
    private GroupWizardStep firstStep;

    public GroupWizard(GroupAction groupAction)
    {
        this.funcComp = new FunctionCompleteStep(this);
        // It must be assigned before initializeFirstStep, which reads it.
        this.groupAction = groupAction;
        initializeFirstStep();
    }

    public GroupWizardStep getFirstStep()
    {
        return firstStep;
    }

    public FunctionCompleteStep getFunctionComplete()
    {
        return funcComp;
    }

    /**
     * There are two separate if-chains. The first handles DNH on a C15 switch, returning early,
     * and the codes whose steps come from the a2 package. The second chain then runs on every call
     * that does not return early. For example, a C15 switch with DNH returns at the first DNH
     * branch, while DNH on any other switch falls through to the second DNH branch; both create a
     * DNHSelectStationsStep.
     */
    protected void initializeFirstStep()
    {
        String groupCode = groupAction.getGroupTypeCode();
        // The constant comes first, so a null switch type code simply fails the test.
        if("C15".equals(groupAction.getTargetGroup().
           getSwitchTypeCode()) && groupCode.equals("DNH")) {
           firstStep = new DNHSelectStationsStep(this);
           return;
        }

        else if(groupCode.equals("CALLPICKUP"))
            {
             firstStep = new CALLPICKUPSelectStationsStep(this);
            }

        else if(groupCode.equals("HUNTING"))
            {
             firstStep = new HUNTINGSelectStationsStep(this);
            }

        else if(groupCode.equals("UCD"))
            {
             firstStep = new UCDSelectStationsStep(this);
            }
        else if(groupCode.equals("TEENSERVICE"))
            {
             firstStep = new TEENSERVICESelectStationsStep(this);
            }
        else if(groupCode.equals("SLA"))
            {
             firstStep = new SLASelectStationsStep(this);
            }
        else if(groupCode.equals("CUG"))
            {
             firstStep = new CUGSelectStationsStep(this);
            }
        else if(groupCode.equals("WMC"))
            {
             firstStep = new WMCSelectStationsStep(this);
            }

        // Both line-hunt codes share one station-selection step.
        if(groupCode.equals("MLH")
         ||groupCode.equals("DLH"))
        {
            firstStep = new LineHuntSelectStationsStep(this);
        }
        else if(groupCode.equals("CPU"))
        {
            firstStep = new CPUSelectStationsStep(this);
        }
        else if(groupCode.equals("SCL"))
        {
            firstStep = new SCLSelectStationsStep(this);
            Group group = groupAction.getTargetGroup();
            // A pilot is required only when the group has no members yet.
            if(group.getMembers().size() == 0) {
                ((SCLSelectStationsStep) firstStep).setNeedsPilot(true);
            }
            else {
                ((SCLSelectStationsStep) firstStep).setNeedsPilot(false);
            }
        }
        else if(groupCode.equals("MDN"))
        {
            firstStep = new MDNSelectStationsStep(this);
        }
        else if(groupCode.equals("DNH"))
        {
            firstStep = new DNHSelectStationsStep(this);
        }
        else if(groupCode.equals("SC1S"))
        {
            // When the group's name property is empty, the wizard starts with group selection;
            // otherwise it goes straight to station selection. SC2S, /CPUO and /CPUT below follow
            // the same pattern with their own properties.
            if(groupAction.getTargetGroup().getPropertyValue(
              "SC1NAME").equals(""))
            {
                firstStep = new SS5ESCGroupSelStep(this);
            }
            else
                firstStep = new SS5ESCSelectStationStep(this);
        }
        else if(groupCode.equals("SC2S"))
        {
            if(groupAction.getTargetGroup().getPropertyValue(
               "SC2NAME").equals(""))
            {
                firstStep = new SS5ESCGroupSelStep(this);
            }
            else
                firstStep = new SS5ESCSelectStationStep(this);
        }
        else if(groupCode.equals("/CPUO"))
        {
            if(groupAction.getTargetGroup().getPropertyValue(
               "QUEUE GRP 1").equals(""))
            {
                firstStep = new SS5ECPUGroupSelStep(this);
            }
            else
                firstStep = new SS5ECPUSelectStationsStep(this);
        }
        else if(groupCode.equals("/CPUT"))
        {
            if(groupAction.getTargetGroup().getPropertyValue(
               "TERM QUEUE").equals(""))
            {
                firstStep = new SS5ECPUGroupSelStep(this);
            }
            else
                firstStep = new SS5ECPUSelectStationsStep(this);
        }
        else if(groupCode.equals("GIC"))
        {
            Group group = groupAction.getTargetGroup();
            // A value of -1 means the step's member-number digit limit is left unset.
            int digits = ((GICGroupType) group.getGroupType()).getNumOfDigitsForGICMemNum(group);
            // An empty group starts with the group detail step, with the name filled in when
            // GICNAME is non-empty; otherwise it starts with station selection.
            if(group.getMembers().size() == 0)
            {
                firstStep = new DMS100GICGrpDetailStep(this);
                if(!group.getPropertyValue("GICNAME").equals(""))
                {
                    ((DMS100GICGrpDetailStep)firstStep).setGroupName(
                        groupAction.getTargetGroup().getPropertyValue("GICNAME"));
                }
                if(digits != -1)
                {
                    ((DMS100GICGrpDetailStep)firstStep).setMemNumMaxDigits(digits);
                }
            }
            else
            {
                firstStep = new DMS100GICSelectStationStep(this);
                if(digits != -1)
                {
                    ((DMS100GICSelectStationStep)firstStep).setMemNumMaxDigits(digits);
                }
            }
        }
    }

    public GroupAction getGroupAction()
    {
        return groupAction;
    }

    public void setGroupAction(GroupAction groupAction)
    {
        // The first step is not chosen again, so it stays as chosen from the action given to the
        // constructor.
        this.groupAction = groupAction;
    }
}

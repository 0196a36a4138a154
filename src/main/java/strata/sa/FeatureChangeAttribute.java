package strata.sa;

/**
* A data structure holding a requested feature property change:
* its name, the feature action, the station action and an undo flag.
*/
public class FeatureChangeAttribute
{
    private String name;
    private strata.common.bo.FeatureAction value;
    private strata.common.bo.StationAction action;
    private boolean undo = false;

    /**
     * The argument order (station action, feature action, name) differs from the field order. The
     * undo flag stays false until setUndo is called.
     */
    public FeatureChangeAttribute(strata.common.bo.StationAction action, strata.common.bo.FeatureAction value, String name)
    {
        this.action = action;
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return(name);
    }

    public strata.common.bo.FeatureAction getFeatureAction()
    {
        return(value);
    }

    public void setUndo (boolean _undo)
    {
        undo = _undo;
    }

    public boolean getUndo ()
    {
        return (undo);
    }

    public strata.common.bo.StationAction getStationAction()
    {
        return(action);
    }
}

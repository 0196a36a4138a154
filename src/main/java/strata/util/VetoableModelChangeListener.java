package strata.util;

/**
 * Told of a model change before it is made; throwing ModelChangeVetoException rejects it.
 */
public interface VetoableModelChangeListener
{
    public void vetoableModelChange(ModelChangeEvent modelChangeEvent) throws ModelChangeVetoException;
}

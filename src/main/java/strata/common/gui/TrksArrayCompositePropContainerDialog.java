/*
 * Array composite-property dialog with its delete, copy and new buttons hidden, so the user cannot
 * add, copy or remove entries from it.
 */
package strata.common.gui;

import strata.util.CompositePropertyContainer;

public class TrksArrayCompositePropContainerDialog extends ArrayCompositePropContainerDialog
{
    public TrksArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer)
    {
        super(cpContainer);
        getPanel().getBtnDel().setVisible(false);
        getPanel().getBtnCopy().setVisible(false);
        getPanel().getBtnNew().setVisible(false);        
    }
}

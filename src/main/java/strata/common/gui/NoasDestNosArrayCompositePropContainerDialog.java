/*
 * Array composite property dialog that hides the delete, copy and new buttons, leaving the rest of
 * the inherited panel as it is.
 */
package strata.common.gui;

import strata.util.CompositePropertyContainer;

public class NoasDestNosArrayCompositePropContainerDialog extends ArrayCompositePropContainerDialog {
  public NoasDestNosArrayCompositePropContainerDialog(CompositePropertyContainer cpContainer) {
    super(cpContainer);
    
    getPanel().getBtnDel().setVisible(false);
    getPanel().getBtnCopy().setVisible(false);   
    getPanel().getBtnNew().setVisible(false);   
  }
}

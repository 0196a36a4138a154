/*
 * Text field whose isEditable always reports false, whatever setEditable was given.
 */
package strata.common.gui;

import javax.swing.JTextField;

public class PropTypeCopyableNotEditableEditor
  extends JTextField
  {
  public PropTypeCopyableNotEditableEditor()
    {
    super();
    }

  public boolean isEditable()
    {
      return false;
    }
 }

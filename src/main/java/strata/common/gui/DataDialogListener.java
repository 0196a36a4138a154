package strata.common.gui;

/**
 * DataDialogListener interface
 */
public interface DataDialogListener
{
   /**
    *  Called when data dialog data is accepted
    * @param data data set for dialog
    * @throws DataSetterException if the data cannot be set
    */
   public void setData(Object data) throws DataSetterException;

}

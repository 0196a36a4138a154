package strata.common.gui;

/**
 * A table model that accepts rows either as one delimited string or as an array with one element
 * per column.
 */
public interface SgTableModel {
    /**
     *	sets the names of the columns
     */
    void setColumnNames(Object[]names);

    /**
     *	Returns the names of the columns
     */
    Object[]getColumnNames();

    /**
     *  Sets the types of the columns
     */

    void setColumnTypes(Object[]types);

    /**
     *	adds a single item into the model. Items are strings comprised of several delimited elements.
     * @param	item 	The item as a delimited string
     * @param	delim	The deliminator to use for each element
     *
     */
    void addItem(String item, String delim);

    /**
     *	adds a single item into the model. Items represent an object that has a separate element in each position of the
     *	the object.
     *
     */
    void addItem(Object[] items);

    /**
     *	inserts a single item into the model. Items are strings comprised of several delimited elements.
     *
     * @param	row			The location to insert in the table
     * @param	item 	The item as a delimited string
     * @param	delim	The deliminator to use for each element
     */
    void insertItem(int row, String item, String delim);

    /**
     *	inserts a single item into the model. Items represent an object that has a separate element in each position of the
     *	the object.
     *
     * @param	row			The location to insert in the table
     * @param	items 	The elements of the item
     */
    void insertItem(int row, Object[] items);

    /**
     *	deletes a single item from the model.
     *
     * @param	row				The row index to delete.
     */
    void removeItem(int row);


  /**
   *  removes all items from model
   */
    void removeAllItems();


  /**
   *  checks if items can be removed
   */
  boolean isItemRemovable();


    /**
     *	updates the items in the model with new information from the object.
     *
     * @param	objs The Object
     */
    void updateModel(Object[] objs);
  /**
   *  Enable the model
   */
  void setEnabled(boolean b);

  /**
   * Returns whether the pending operation was cancelled; SgAbstractTableModel returns false by
   * default.
   */
  boolean cancel();
}

package strata.common.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.DescribedEnumValue;
import strata.util.DescribedEnumValueComparator;
import strata.util.IntegerEnumValueComparator;
import strata.util.PropertyType;

/**
 * A combo box that lists all described enumerated values for
 * a particular property type.
 */
public class DescribedEnumComboBox extends JTableComboBox
{
   /**
    * One width per column of each row built by load, in the order code, abbreviation, description.
    */
   private static final int[] DEFAULT_COLUMN_WIDTHS = new int[] { 0, 50, 0 };

   public static final String ALPHABETIC = "ALPHABETIC";
   public static final String NUMERIC = "NUMERIC";
   public static final String ASCENDING = "ASCENDING";
   public static final String DESCENDING = "DESCENDING";

   private String sortType = ALPHABETIC;
   private String sortDirection = ASCENDING;

   /**
    * Initialize a DescribedEnumComboBox widget.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    */
   public DescribedEnumComboBox(int packageID, String name)
   {
      setColumnWidths(DEFAULT_COLUMN_WIDTHS);
      load(packageID, name);
   }


   /**
    * Initialize a DescribedEnumComboBox widget.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    * @param sortType String identifies sort type - ALPHABETIC or NUMERIC
    * @param sortDirection String identifies sort direction - ASCENDING or DESCENDING
    */
   public DescribedEnumComboBox(int packageID, String name, String sortType, String sortDirection)
   {
      // The sort fields are assigned before load because load reads them to choose the comparator.
      setColumnWidths(DEFAULT_COLUMN_WIDTHS);
      this.sortType = sortType;
      this.sortDirection = sortDirection;
      load(packageID, name);
   }

   /**
    * Initialize a DescribedEnumComboBox widget.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    * @param widths int[] defines the format of the data display.
    */
   public DescribedEnumComboBox(int packageID, String name, int[] widths)
   {
      setColumnWidths(widths);
      load(packageID, name);
   }

   /**
    * Initialize a DescribedEnumComboBox widget.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    * @param widths int[] defines the format of the data display.
    * @param sortType String identifies sort type - ALPHABETIC or NUMERIC
    * @param sortDirection String identifies sort direction - ASCENDING or DESCENDING
    */
   public DescribedEnumComboBox(int packageID, String name, int[] widths, String sortType, String sortDirection)
   {
      setColumnWidths(widths);
      this.sortType = sortType;
      this.sortDirection = sortDirection;
      load(packageID, name);
   }


   /**
    *  Load the data for display.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    */
   protected void load(int packageID, String name)
   {
      load(packageID, name, null);
   }

   /**
    *  Load the data for display.
    * @param packageID Integer identifies package to which the type belongs
    * @param name String identifies a particular type relative to the package.
    * @param context the context from which the data should be filtered
    */
   protected void load(int packageID, String name, Object context)
   {
      PropertyType type = PropertyTypeManager.getType(packageID, name);

      Comparator comparator;
      // Any sortType other than ALPHABETIC sorts numerically, and any direction other than
      // ASCENDING sorts descending. A null sortType or sortDirection throws NullPointerException
      // here.
      if (sortType.equals(ALPHABETIC))
      {
         if (sortDirection.equals(ASCENDING))
            comparator = DescribedEnumValueComparator.ASCENDING;
         else
            comparator = DescribedEnumValueComparator.DESCENDING;
      }
      else
      {
         if (sortDirection.equals(ASCENDING))
            comparator = IntegerEnumValueComparator.ASCENDING;
         else
            comparator = IntegerEnumValueComparator.DESCENDING;
      }

      // The values are copied into a new list, so sorting never reorders the map returned by the
      // property type.
      List vals = new ArrayList(type.getValues(context).values());
      Collections.sort(vals, comparator);

      Vector data = new Vector(vals.size());
      Iterator i = vals.iterator();
      while (i.hasNext())
      {
         DescribedEnumValue dev = (DescribedEnumValue)i.next();
         // Each row is an array of code, abbreviation and description, matching the column order
         // the widths refer to.
         data.add(new Object[] { dev.getCode(), dev.getAbbreviation(), dev.getDescription() });
      }

      // The whole model is replaced. The new model starts with the first sorted row selected, or
      // with nothing selected when the type has no values.
      setModel(new DefaultComboBoxModel(data));
   }

   /**
    * Sets the selected item in the combo box display area to the
    * object in the argument.
    * @param object typically a String description of the type.
    */
   public void setSelected(Object object)
   {
      // Selection matches on the string form of the argument, so a null argument throws
      // NullPointerException.
      setSelectedItemByKey(object.toString());
   }
}

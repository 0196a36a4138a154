/*
 * Bulk edit step with no inputs of its own. Next and finish both go straight to the
 * function-complete step, and back returns to the wizard's first step.
 */
package strata.sa.bulkedit;

import strata.util.wizard.Step;
import strata.util.wizard.Wizard;

/**
 * Allows the user to change properties based on Custom Property.
 */
public class CustomProperties extends BulkEditStep
{
   public CustomProperties(Wizard wizard)
   {
      super(wizard);
   }

   public Step next()
   {
      return completeOperation();
   }

   public Step back()
   {
      return getFirstStep();
   }

   public Step finish()
   {
      return completeOperation();
   }

   private Step completeOperation()
   {
      return getFunctionComplete();
   }
}

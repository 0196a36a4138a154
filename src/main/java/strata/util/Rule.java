package strata.util;

public interface Rule {
   /**
    * Provides a continuous identifier supplied to Users that will in some way
    * define this Object.
    */
   public String getRuleCode();

   /**
    * Violations are reported by throwing. The target's type is not fixed here.
    */
   public void execute(Object targetObject) throws RuleViolationException;

}

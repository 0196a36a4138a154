/*
 * Signals a broken rule through a SystemMessage and can gather further violations in a list.
 * addOrReplaceViolation replaces an entry with the same message text rather than adding a second
 * one.
 */
package strata.util;

import java.util.Iterator;
import java.util.Vector;

import strata.common.bo.SystemMessage;

public class RuleViolationException extends Exception {
   public RuleViolationException() {
      super();
   }

   /**
    * Convenience for RuleViolationException( new SystemMessage( messageCode ) ).
    * @param messageCode
    */
   public RuleViolationException( String messageCode ){
      this( new SystemMessage( messageCode ) );
   }

   public RuleViolationException(SystemMessage systemMessage) {
      this.systemMessage = systemMessage;
   }

   private SystemMessage systemMessage;

   public SystemMessage getSystemMessage() {
      return systemMessage;
   }

   public void setSystemMessage( SystemMessage systemMessage ) {
      this.systemMessage = systemMessage;
   }

   public Vector<RuleViolationException> getViolations() {
      return violations;
   }

   /**
    * Starts empty, so callers can add without a null check unless setViolations installs null.
    */
   private Vector<RuleViolationException> violations = new Vector<RuleViolationException>();

   public void setViolations(
                             Vector<RuleViolationException> violations ) {
      this.violations = violations;
   }

   /**
    * The argument and every listed violation must carry a SystemMessage, since their message texts
    * are compared.
    */
   public void addOrReplaceViolation( RuleViolationException ruleViolationException ) {
      String searchString = ruleViolationException.systemMessage.getMessage();
      int foundNdx = -1;
      int ndx = 0;
      // The loop stops at the first match because foundNdx is then no longer -1.
      for( Iterator iterator = violations.iterator(); ( iterator.hasNext() )
            && ( foundNdx == -1 ); ) {
         RuleViolationException rve = (RuleViolationException) iterator.next();
         if( searchString.equals( rve.systemMessage.getMessage() ) )
            foundNdx = violations.indexOf( rve );
      }
      // With A ("x") and B ("y") listed, adding C with "y" puts C at index 1 in place of B, while
      // D with "z" is appended at index 2.
      if( foundNdx > -1 ) {
         //if there's already one like it, replace it.
         violations.setElementAt( ruleViolationException, foundNdx );
      } else {
         violations.add( ruleViolationException );
      }

   }
}

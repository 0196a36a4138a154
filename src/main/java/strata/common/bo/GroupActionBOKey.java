/*
 * Key of a group action, holding only its integer SID.
 */
package strata.common.bo;

public final class GroupActionBOKey extends BOKey {
   static final long serialVersionUID = -2696800794530133905L;

   public int groupActionSID;

   public int getSID() {
      return groupActionSID;
   }

}

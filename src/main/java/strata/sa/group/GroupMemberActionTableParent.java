/*
 * Empty interface, accepted as the parent argument by GroupMemberActionTablePanel's constructors.
 */
package strata.sa.group;

public interface GroupMemberActionTableParent
{
}

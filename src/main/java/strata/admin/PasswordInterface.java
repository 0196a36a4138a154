/*
 * Receives the password that PasswordPanel accepts after its checks.
 */
package strata.admin;

public interface PasswordInterface {
    public void setPassword(String password);
}

package strata.pswitch.connection;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.common.service.log.Log;
import strata.util.Timeout;

/**
 * A terminal session to a switch. The transport (telnet, ssh, rlogin, a spawned process) and the
 * login are made by the connection's BeanShell connect script (connectScriptName, under
 * etc/script), which also sets the prompt.
 */
public class SessionConnection extends AbstractSessionConnection
{
    /**
     * Logs in with account and password after the connect script has opened the transport, using
     * the script's loginPrompt, passwordPrompt and failedLogin. Nothing to do when no account is
     * set or the script already logged in (loggedIn, as ssh does).
     */
    public void login() throws IOException, RemoteException, InvalidCredentialException
    {
        if (!authenticationRequired() || bsh == null || Boolean.TRUE.equals(scriptValue("loggedIn"))) {
            return;
        }
        String loginPrompt = (String) scriptValue("loginPrompt");
        String passwordPrompt = (String) scriptValue("passwordPrompt");
        String failedLogin = (String) scriptValue("failedLogin");
        if (loginPrompt != null) {
            expect(loginPrompt, loginTimeoutMillis);
            sendln(account);
        }
        if (passwordPrompt != null) {
            expect(passwordPrompt, loginTimeoutMillis);
            sendlnPrivate(password);
        }
        String[] answers = failedLogin == null ? new String[] { getPrompt() } : new String[] { getPrompt(), failedLogin };
        expect(answers, loginTimeoutMillis);
        if (getMatchedIndex() == 1) {
            logDated("Login refused for " + account);
            throw new InvalidCredentialException("Login refused for " + account);
        }
        if (getMatchedIndex() != 0) {
            throw new Timeout("No prompt after login");
        }
    }

    private Object scriptValue(String name)
    {
        try {
            Object value = bsh.get(name);
            return value instanceof bsh.Primitive ? null : value;
        } catch (bsh.EvalError e) {
            return null;
        }
    }

    /**
     * Brings the session back to the prompt: an empty line, then whatever the switch still sends
     * up to the prompt. A session that no longer answers is disconnected and the Timeout passed on.
     */
    public void reset() throws Timeout, IOException, RemoteException
    {
        if (!isConnected) {
            return;
        }
        logDated("Reset");
        try {
            sendln("");
            expectPrompt();
        } catch (Timeout e) {
            logDated("No prompt after reset.");
            disconnect();
            throw e;
        }
    }

    public void disconnect() throws IOException, RemoteException
    {
        logDated("Disconnect");
        try {
            logout();
        } catch (IOException e) {
            Log.error(e);
        } finally {
            isConnected = false;
            switchConsole.close();
        }
    }
}

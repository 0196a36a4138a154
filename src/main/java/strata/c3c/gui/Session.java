package strata.c3c.gui;

import foxtrot.Task;
import foxtrot.Worker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.security.auth.login.LoginException;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

import strata.admin.ExpiredPasswordInterceptor;
import strata.admin.MessageBoardViewerTool;
import strata.common.Config;
import strata.common.bo.User;
import strata.common.gui.Display;
import strata.common.gui.SettingsManager;
import strata.common.service.IProxyPropertiesManager;
import strata.common.service.ProxyPropertiesManager;
import strata.common.service.StrataClient;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.license.ModuleLicenseData;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.session.SessionClientInfo;
import strata.common.service.session.UnsupportedVersionException;
import strata.common.service.version.AdminUIVersionHandler;
import strata.common.service.version.PsUrlServer;
import strata.security.StrataSecurityException;
import strata.security.StrataSecurityManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Drives the login sequence. The splash collects credentials, and FinishLogin validates them on
 * its own thread. Next come the security warning banner and the last-login banner. Finally,
 * FinishLastLogin loads the licensed modules and tools.
 */
public class Session
{

	JFrame parentFrame;
	Vector toolList = new Vector();
	SessionWorkspace sws;
	SessionViewHandler svh;
	public static boolean develop;
	JPanel parent;
	/**
	 * This is set in the constructor only when the panel is a C3C. login() and both worker threads
	 * use it without a null check.
	 */
	static JSplash splash;
	static SecurityWarningBanner securityWarningBanner;
	static LastLoginBanner lastLoginBanner;
	private SettingsManager settingsManager;
	private IProxyPropertiesManager proxyPropertiesManager;

	// Guards against the login phase running twice, which would show two dialogs.
	static boolean workingOnLogin = false;

	public Session(SessionWorkspace sws, JPanel p)
	{

		this.sws = sws; // the current sessionworkspace
		parent = p;
		settingsManager = new SettingsManager();

		if (p instanceof C3C)
		{
			C3C c = (C3C) p;
			splash = c.getSplashScreen();
		}

		svh = (SessionViewHandler) sws.getDesktopManager(); // handler/world of all frameworksessionframes
		// login() runs from the constructor, so splash and settingsManager must already be set
		// here.
		login();
	}

	public void showToUser(String key)
	{
		splash.updateUser(getString(key));
	}

	private String getString(String key)
	{
		return (ResourceManager.getString(this, key));
	}

	private void enableServerShutdownHandling()
	{
		try
		{
			EventRegistry er = EventRegistry.getEventRegistry();

			er.registerLocalAction("serverShutdownWarning", new ActionDef()
			{
				public void doAction(String eventName, final ParamSet parms)
				{
					Log.info("Client has received a serverShutdownWarning for " + parms.getIntParam("waitMillis")
							+ " millis");

					// Integer division truncates. For example, 90000 ms gives "1" and 59000 ms
					// gives "0".
					final String waitMinutes = Integer.toString(parms.getIntParam("waitMillis") / (60 * 1000));
					final String message = parms.getParam("message");

					String minutesStr = "minutes";
					// The singular form is used only for exactly one minute, so zero reads as "0
					// minutes".
					if (NumberUtil.getInt(waitMinutes) == 1) minutesStr = "minute";
					final String minutesString = minutesStr;

					Framework.invokeSwingSafe(new Runnable()
					{
						public void run()
						{
							Display.message("SRV_SHUT", new String[]
							{ waitMinutes, minutesString, message });
						}
					});
				}
			}, new TrueEvaluate());
		}
		catch (Exception e)
		{
			// A registration failure is logged only at debug level. Login continues, but server
			// shutdown warnings will not be shown.
			Log.debug("C3CD00050-Ignored error registering for shutdown event");
		}
	}

	// This is where a new thread will be used to start the next phase of the login
	// process. After a successful login in the splash screen
	public class FinishLogin extends Thread
	{
		public void run()
		{
			PsUrlServer psUrlServer = splash.getPsUrl();// Gets the url from splash.

			String webCodeBase;
			if (splash.isInstalled()) // Web Code base property is retrieved from splash.
			{
				webCodeBase = psUrlServer.getPsUrlServer();
				Config.setProperty("WEB_CODEBASE", webCodeBase);
				SessionClientInfo clientInfo = SessionClientInfo.getInstance();
				clientInfo.setWebCodeBase(webCodeBase);

				// If the web codebase is set via the Admin UI rather than as a system property
				// then we must make sure that the framework is re-branded to reflect the web codebase
				// provided by the server running on the server specified.
				// The re-branding is already done in the case that the web codebase is given as a system property.
				if (Config.getProperty("BRAND_CONTEXT") == null)
				{
					C3C.updateBranding(webCodeBase);
				}
			}
			else
			{
				// When not installed, WEB_CODEBASE must already be configured, because
				// getRequiredProperty is used.
				webCodeBase = Config.getRequiredProperty("WEB_CODEBASE");
			}
			proxyPropertiesManager = new ProxyPropertiesManager();
			proxyPropertiesManager.initializeSSLProxyProperties();

			// This check comes after the proxy setup above, so a repeated run redoes that setup
			// before it is ignored.
			synchronized (Session.class)
			{
				if (workingOnLogin)
				{
					splash.deactivateOkButton();
					return; // Login already in progress, so ignore second time.
				}
				// Every failure path below resets this flag so the user can retry. After a valid login
				// it stays true.
				workingOnLogin = true;
			}
			splash.deactivateOkButton();

			boolean valid = true; // Keep track of whether login was valid.
			splash.setWindowBusy(true);
			splash.updateUser(getString("verifyLogin"));
			try
			{

				String userID = splash.getUserId();
				// The user id SERVER is refused in any letter case before any connection is
				// attempted.
				if (userID.toUpperCase().equals("SERVER")) {
					splash.setWindowBusy(false);
					splash.updateUserStatic(getString("invalidLogin"));
					workingOnLogin = false;
					splash.activateOkButton();
					return;
				}

				// Use the StrataClient to establish a session with the user name and password from the splash screen.
				StrataClient.connectGui(splash.getUserId(), splash.getPassword());

				Framework
						.getC3C()
						.setTitle(
								" " + ResourceManager.getBrandedString("applicationName") + ": "
										+ StrataClient.getActualUserID() + " <" + webCodeBase + ">");
				enableServerShutdownHandling();
				// start the EHCache in the client at login time
				EHCacheManager.getInstance().startupInAdminUI();
			}
			catch (UnsupportedVersionException le)
			{
				valid = false;
				splash.setWindowBusy(false);
				splash.updateUserStatic("<html> <font color='red'>" + le.getMessage() + "</font></html>");
				Log.error(le, le.getMessage());
				workingOnLogin = false;
				splash.activateOkButton();
			}
			catch (LoginException le)
			{
				valid = false;
				splash.setWindowBusy(false);
				splash.updateUserStatic(getString("invalidLogin"));
				Log.error(le, "C3CE00254-error validating user");
				workingOnLogin = false;
				splash.activateOkButton();
			}
			catch (Exception e)
			{
				valid = false;
				splash.setWindowBusy(false);
				splash.updateUserStatic(getString("unknown"));
				Log.error(e, "C3CE00256-Error during login");
				workingOnLogin = false;
				splash.activateOkButton();
			}

			// Server settings are saved only after a valid login, so a failed attempt never
			// overwrites the stored server.
			if (valid)
			{
				if (splash.isInstalled()) // If the admin ui is installed extra settings are saved.
				{
					settingsManager.saveWebCodeBase(webCodeBase);
					settingsManager.saveServerScheme(psUrlServer.getServerScheme());
					settingsManager.saveServerDomain(psUrlServer.getServerDomain());
					settingsManager.saveServerPort(psUrlServer.getServerPort());
					settingsManager.saveHistory(psUrlServer.getServerDomain(), psUrlServer.getServerPort(),
							psUrlServer.getServerScheme());
				}

				AdminUIVersionHandler adminUIVersionHandler = AdminUIVersionHandler.getInstance(splash.getParent());
				// An outdated client is upgraded and restarted instead of continuing. If the
				// download fails, the method returns and no banner is shown.
				if (!adminUIVersionHandler.isLatestVersion())
				{
					updateAdminUIToLatestVersion(adminUIVersionHandler);
				}
				else
				{
					splash.dispose();
					// parentFrame was stored by finishLogin before this thread started.
					securityWarningBanner = new SecurityWarningBanner(parentFrame, Session.this);
					Framework.getSessionWorkspace().setSession(null);
				}

			}

		}

		// this api will be invoked to load the last login time for a user
		private void loadLastLoginData()
		{
			// This is called through finishConfirm without starting the thread, so it runs on the
			// caller's thread.
			lastLoginBanner = new LastLoginBanner(parentFrame, Session.this, StrataClient.lastLoginTime, StrataClient.timeZone);
			Framework.getSessionWorkspace().setSession(null);
		}

		private void updateAdminUIToLatestVersion(final AdminUIVersionHandler adminUIVersionHandler)
		{
			if (!adminUIVersionHandler.downloadLatestVersion())
			{
				splash.setWindowBusy(false);
				splash.updateUserStatic(getString("unknown"));
				workingOnLogin = false;
				splash.activateOkButton();
				return;
			}
			/*
			 * Once Admin UI is upgraded the client will be forced to restart. Running upgrade launcher and terminating
			 * the client
			 */
			adminUIVersionHandler.getAdminUIUpgradeLauncher().launchAdminUiUpgrade();
			// The client exits right after launching the upgrader, so the old version does not
			// keep running.
			System.exit(0);
		}
	}

	// This is where the last login of the splash screen will run as new thread and finally it runs on main gui thread
	public class FinishLastLogin extends Thread
	{
		private void setStrataSecurityManager()
		{
			try
			{
				StrataSecurityManager ssm = new StrataSecurityManager((User) StrataClient.getIdentity());
				ssm.start();

				Framework.setStrataSecurityManager(ssm);

			}
			catch (StrataSecurityException sse)
			{
				// A failure is only logged. run() then reads the manager from Framework
				// regardless.
				Log.error(sse, "C3CE00939-Security Violation Setting StrataSecurityManager");
			}
		}// end setStrataSecurityManager

		private void performPostLoginTasks()
		{
			// This is read on the worker thread before the work moves to the event thread.
			boolean passwordExpired = StrataClient.isUserPassChangeRequired();

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					if (passwordExpired)
					{
						ExpiredPasswordInterceptor d = new ExpiredPasswordInterceptor();
						d.show();
					}
					
					// This runs inside invokeLater, so the recorded thread is the Swing event
					// thread.
					Framework.setSwingThread(Thread.currentThread());
					
					if (!Framework.isNoAccess(MessageBoardViewerTool.class.getName()))
					{
						try
						{
							// Foxtrot runs the fetch off the event thread while still pumping
							// events, so the UI stays responsive.
							Object messageObj = Worker.post(new Task()
							{
								public Object run()
								{
									return MessageBoardClientManager.getInstance().getSubscribedMessages();
								}
							});

							List messages = (List) messageObj;

							// The message board viewer opens only when at least one subscribed
							// message exists.
							if (messages.size() != 0)
							{
								MessageBoardViewerTool t = new MessageBoardViewerTool();
								Framework.getViewManager().add(t);
							}
						}
						catch (Exception exp)
						{
							Log.error(exp);
						}
					}
					// debug FrameworkAdapter test
					String panelToLoad=	Config.getProperty("strata.debug.FrameworkAdapterToLoad",null);
					// The debug property holds a FrameworkAdapter class name with a public no-arg
					// constructor. A failure to load it is only logged.
					if (StringUtils.isNotEmpty(panelToLoad))
					{
						try
						{
							Class<FrameworkAdapter> clazz = (Class<FrameworkAdapter>) Class.forName(panelToLoad);
							FrameworkAdapter fa = clazz.newInstance();
							Framework.getViewManager().add(fa);
						}
						catch(Exception e)
						{
							Log.error(" Failed to load strata.debug.FrameworkAdapterToLoad ",e);
						}
						
					}
					//end debug test
					Framework.getSessionWorkspace().registerForEvents();
				}// end run
			});
		}

		public void run()
		{
			
			LoadingFlash loadingFlash = new LoadingFlash(getString("progressBarString"), getString("titleDialog"), parentFrame.getIconImage(), parent);
			 
			SwingUtilities.invokeLater( loadingFlash::showLoadingFlash);
			
		
			
			setStrataSecurityManager();
			// Workspace updates are batched while modules load and released afterwards.
			sws.setBatched(true);
			loadModules(Framework.getStrataSecurityManager().getModules());
			splash.updateUser(getString("initComplete"));

			sws.setBatched(false);
			Framework.getC3C().splash = null;

			// Post-login tasks are queued only after all modules are loaded.
			SwingUtilities.invokeLater(this::performPostLoginTasks);
			
			
			try
			{
				// The loading flash is hidden through the event queue one second after the
				// post-login tasks were queued.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			SwingUtilities.invokeLater( loadingFlash::hideLoadingFlash);

		}
	} // end FinishLastLogin

	/**
	 * Takes an iterator of module class names. A null iterator only updates the status text.
	 */
	public void loadModules(Iterator iter)
	{

		splash.updateUser(getString("userProfile"));
		Collection c = null;
		if (iter != null)

		{

			PnPModule mod = null;
			Vector menuBarItems = null;
			Vector toolBarItems = null;

			while (iter.hasNext())
			{

				String item = (String) iter.next();
				// Each module name also serves as the resource key for its status text.
				splash.updateUser(getString(item));
				mod = null;
				try
				{
					mod = (PnPModule) Framework.loadClass(item);

					// An unlicensed module is skipped entirely, so it contributes no menus,
					// toolbar items or tools.
					if (!mod.licenseActive()) continue;

				}
				catch (Exception e)
				{

					// If the module fails to load, mod stays null and the module is skipped below.
					Log.debug("C3CD00051-Error instantiating Module:  " + item);
				}

				// Some modules run outside PCC engine so this null check avoids a NullPointerException.
				if (mod != null)
				{

					menuBarItems = new Vector();
					toolBarItems = new Vector();
					c = mod.getMenuBarItems();

					if (c != null)
					{
						menuBarItems.addAll(c);
					}
					c = mod.getToolBarItems();
					if (c != null)
					{
						toolBarItems.addAll(c);
					}
					c = null;

					// This field is replaced for each module, so afterwards it holds only the last
					// module's tools.
					toolList = mod.getTools();
					for (int i = 0; i < toolList.size(); i++)
					{

						Object toolObj = null;
						SessionFrame myFrame = null;

						// load modules
						int seclev = Framework.getSecurity((String) toolList.elementAt(i));
						// Only security levels 1 and 2 load a tool. Any other level is logged and
						// skipped.
						if (seclev == 2 || seclev == 1)
						{

							Log.debug("C3CD00052-loading tool " + toolList.elementAt(i));
							try
							{
								String name = (String) toolList.elementAt(i);

								toolObj = Framework.loadClass(name);
								if (toolObj instanceof ModuleLicenseData)
								{
									String group = ((ModuleLicenseData) toolObj).getLicenseGroup();
									String component = ((ModuleLicenseData) toolObj).getLicenseComponent();
									if (!licenseActive(group, component))
									{
										// This skips only this tool. The module's other tools
										// still load.
										continue; // Skip adding tool if not licensed.
									}
								}

								// Some modules create frames outside PCC. We are just ignoring the
								// frame and draining the toolbar and menu objects out of it.
								// Not all tools are frames, so don't assign to myFrame if not an instance of a frame.
								if (toolObj instanceof SessionFrame)
								{
									myFrame = (SessionFrame) toolObj;
								}

								if (myFrame != null)
								{
									c = myFrame.getMenuBarItems();

									if (c != null)
									{
										menuBarItems.addAll(c);
									}
									c = myFrame.getToolBarItems();

									if (c != null)
									{
										toolBarItems.addAll(c);
									}
								}

							}
							catch (Exception e)
							{
								Log.error(e, "C3CE00257-error: " + e.getMessage());

							}
						}
						else
						{
							Log.debug("C3CD00053-Not loading: " + toolList.elementAt(i)
									+ " due to security exception");
						}
					} // end for
					// Menu and toolbar items are installed once per module, after all of its tools
					// have contributed.
					sws.installDefaultActions(menuBarItems);
					sws.installToolPalette(toolBarItems);

				}
			}
			mod = null;
		}

	}

	// if group and component indicate a licensed component, then determine if it is to be enabled or disabled
	private boolean licenseActive(String group, String component)
	{
		// A missing group or component counts as licensed.
		if (group == null || component == null) return true;

		boolean licensed = ClientLicenseManager.getInstance().licenseActive(group, component);
		if (!licensed)
		{
			Log.info("Not licensed. Group=" + group + ", Component=" + component);
		}
		return licensed;
	}

	/**
	 * If credentials are preconfigured, they are filled into the splash and submitted
	 * automatically.
	 */
	public void login()
	{

		splash.setSession(this);
		
		if (splash.isInstalled())
		{
			updateAdminUiPsUrlComponents();
		}

		// This section checks for a pre-supplied user id and password.
		// We can add this to the property files.
		// SSO for the administrative module is driven by the password "SSO_LOGIN"
		String userID = StringUtil.safeString(Config.getProperty("userID"));
		String password = StringUtil.safeString(Config.getProperty("password"));

		// With no password property, a non-empty C3C_USER replaces userID and selects SSO. The
		// password becomes the marker value SSO_LOGIN.
		if (password.isEmpty())
		{
			userID = StringUtil.safeString(Config.getProperty("C3C_USER"));
			if (!userID.isEmpty())
			{
				password = "SSO_LOGIN";
			}
		}

		// Both fields must be non-empty. Otherwise the user logs in manually.
		if (userID.length() > 0 && password.length() > 0)
		{
			// the following text field is from the imported class of JSplash
			// The global variable is declared in JSplash
			splash.txfUserId.setText(userID);
			splash.txfPassword.setText(password);
			if (password.equals("SSO_LOGIN")) // disable further input for SSO!
	        {
	           splash.txfUserId.setEditable(false);
	           splash.txfPassword.setEditable(false);
	        }
			// This submits the login as if the user had pressed OK.
			splash.btnOk.doClick();

		} // end if userID valid
	}

	public void finishLogin(JFrame parent)
	{
		ResourceManager.resetUIBranding();
		parentFrame = parent;
		
		new FinishLogin().start();
		
	}

	public void finishConfirm()
	{
		// This runs on the calling thread; no new thread is started.
		new FinishLogin().loadLastLoginData();
	}

	public void openMain()
	{
		new FinishLastLogin().start();
	}

	private void updateAdminUiPsUrlComponents()
	{
		PsUrlServer psUrlServer = splash.getPsUrl();

		// The splash server fields are restored from the saved settings.
		psUrlServer.setServerScheme(settingsManager.getServerScheme());
		psUrlServer.setServerDomain(settingsManager.getServerDomain());
		psUrlServer.setServerPort(settingsManager.getServerPort());
		splash.updatePsUrlServerComponent();
	}

	static
	{
		try
		{
			// This is true only when the system property dev equals "true", ignoring case. If
			// reading it throws, develop stays false.
			develop = Boolean.getBoolean("dev");
		}
		catch (RuntimeException ex)
		{
		}
	}
}

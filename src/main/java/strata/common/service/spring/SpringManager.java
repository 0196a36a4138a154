package strata.common.service.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Holds the server's Spring application context, made on first use from the annotated
 * components of the project's repositories (package strata.repository), such as the call
 * forwarding state store the call forwarding services look up.
 */
public class SpringManager {

	private static final String[] PACKAGES = { "strata.repository" };

	private static ApplicationContext applicationContext;

	private SpringManager() {
	}

	public static synchronized ApplicationContext getApplicationContext() {
		if (applicationContext == null) {
			applicationContext = new AnnotationConfigApplicationContext(PACKAGES);
		}
		return applicationContext;
	}
}

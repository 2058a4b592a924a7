// Stand-in for WebLogic's naming client, which can't be had here: one naming tree in this JVM, kept by Tomcat's NamingContext.
package weblogic.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.apache.naming.NamingContext;

public class WLInitialContextFactory implements InitialContextFactory {

	private static final Context tree = new NamingContext(new Hashtable<String, Object>(), "weblogic");

	public Context getInitialContext(Hashtable<?, ?> environment) {
		return tree;
	}
}

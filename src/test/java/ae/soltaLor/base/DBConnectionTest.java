/*
 * Checks how JdbcFectory finds its data source by JNDI name, and expects each look-up to reach the
 * H2 in-memory database bound under that name. Names are bound in two places: a naming tree
 * attached to this thread through org.apache.naming, and the single static tree that
 * WLInitialContextFactory hands out. Before each test, DBConnection's cached data source is
 * cleared.
 */
package ae.soltaLor.base;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.naming.ContextBindings;
import org.apache.naming.NamingContext;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The look-ups through Tomcat's naming, bound to this thread as Tomcat binds a web application's,
 * and through the WebLogic stand-in in stubs/.
 */
public class DBConnectionTest {

	@BeforeClass
	public static void bindDataSources() throws Exception {
		// With these properties, a plain InitialContext resolves java: names through the context
		// that ContextBindings has bound to the current thread.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.naming.java.javaURLContextFactory");
		System.setProperty(Context.URL_PKG_PREFIXES, "org.apache.naming");
		NamingContext application = new NamingContext(new Hashtable<String, Object>(), "application");
		Context jdbc = application.createSubcontext("comp").createSubcontext("env").createSubcontext("jdbc");
		jdbc.bind("a", database("a"));
		jdbc.bind("b", database("b"));
		// The context has to be registered under a name before bindThread can attach it to the
		// thread.
		ContextBindings.bindContext("application", application, null);
		ContextBindings.bindThread("application", null);

		Hashtable<String, String> weblogic = new Hashtable<String, String>();
		weblogic.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
		// The factory returns the same static tree every time, so this binding stays visible to
		// later contexts built with that factory.
		new InitialContext(weblogic).createSubcontext("jdbc").bind("w", database("w"));
	}

	private static JdbcDataSource database(String name) {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:" + name);
		return dataSource;
	}

	/**
	 * H2 gives the database name in upper case, so "a" comes back as "A".
	 */
	private static String databaseOf(JdbcFectory jdbc) throws SQLException {
		return jdbc.getStringPrimitive("SELECT DATABASE()");
	}

	@Before
	public void emptyCache() throws Exception {
		// The field is static, so the reflective set takes null as its target.
		Field cache = DBConnection.class.getDeclaredField("dataSource");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@Test
	public void plainName() throws Exception {
		assertEquals("A", databaseOf(new JdbcFectory("java:comp/env/jdbc/a")));
	}

	@Test
	public void tomcat() throws Exception {
		assertEquals("A", databaseOf(new JdbcFectory("jdbc/a", true)));
		// Without this reset, the data source cached for "a" would be returned again.
		emptyCache();
		assertEquals("B", databaseOf(new JdbcFectory("jdbc/b", JdbcFectory.JDBCFECTORY_TOMCAT_DATASOURCE)));
	}

	@Test
	public void weblogic() throws Exception {
		assertEquals("W", databaseOf(new JdbcFectory("jdbc/w", false)));
	}

	@Test
	public void uncachedLooksUpTheNameGiven() throws Exception {
		// This look-up fills the cache with A. The flagged call on the next line fetches B without
		// replacing it, which the third call shows by getting A for a different name.
		assertEquals("A", databaseOf(new JdbcFectory("java:comp/env/jdbc/a")));
		assertEquals("B", databaseOf(new JdbcFectory("java:comp/env/jdbc/b", JdbcFectory.JDBCFECTORY_NEW_DATASOURCE)));
		assertEquals("A", databaseOf(new JdbcFectory("java:comp/env/jdbc/b")));
	}

	@Test
	public void unboundName() {
		// The look-up fails when the JdbcFectory is constructed, before any query runs.
		assertThrows(NamingException.class, () -> new JdbcFectory("java:comp/env/jdbc/none"));
	}
}

/*
 * Looks up or builds JDBC DataSource objects for callers such as JdbcFectory. The plain, Tomcat
 * and WebLogic JNDI lookups share one static field. Whichever of them succeeds first is returned
 * by all three afterwards, whatever name is passed. getNewDataSource and the URL variant never
 * read or set that field.
 */
package ae.soltaLor.base;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;

public class DBConnection {

	/**
	 * Stays null until a cached lookup succeeds; a failed lookup leaves it null, so the next call
	 * tries again.
	 */
	private static DataSource dataSource = null;

	public DBConnection() {
	}

	public DataSource getDataSource(String jndi) throws NamingException {

		if (dataSource == null) {
			try {
				Context ctx = new InitialContext();
				dataSource = (DataSource) ctx.lookup(jndi);
			} catch (NamingException e) {
				throw e;
			}
		}

		return dataSource;
	}

	
	public DataSource getNewDataSource(String jndi) throws NamingException {

		try {
			Context ctx = new InitialContext();
			return (DataSource) ctx.lookup(jndi);
		} catch (NamingException e) {
			throw e;
		}

	}
	
	/**
	 * Builds a fresh commons-dbcp2 pool on each call; the local variable shadows the static field,
	 * which is left untouched.
	 */
	public DataSource getDataSource(String url, String userid, String password) {

		BasicDataSource dataSource = new BasicDataSource();
		dataSource.setUrl(url);
		dataSource.setUsername(userid);
		dataSource.setPassword(password);
		return dataSource;

	}

	public DataSource getDataSourceTomcat(String jndi) throws NamingException {

		if (dataSource == null) {
			try {
				Context ctx = new InitialContext();
				// Tomcat binds container resources under java:/comp/env, so jndi is resolved
				// relative to that subcontext.
				Context envContext = (Context) ctx.lookup("java:/comp/env");
				dataSource = (DataSource) envContext.lookup(jndi);
			} catch (NamingException e) {
				throw e;
			}
		}
		return dataSource;
	}

	public DataSource getDataSourceWeblogic(String jndi) throws NamingException {
		if (dataSource == null) {
			try {
				Hashtable ht = new Hashtable();
				ht.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
				Context ctx = new InitialContext(ht);
				dataSource = (DataSource) ctx.lookup(jndi);
			} catch (NamingException e) {
				throw e;
			}
		}
		return dataSource;
	}

}

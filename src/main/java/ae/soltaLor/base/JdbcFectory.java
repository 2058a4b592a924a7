/*
 * Wraps one DataSource and runs SQL through commons-dbutils QueryRunner: bean and bean-list
 * queries mapped with UsefulRowProcessor, single-value scalar queries, and one update inside a
 * manual transaction. The constructors choose how DBConnection obtains the DataSource. Every query
 * method reads it through getDataSource, so clearing it in JdbcClose affects all later calls.
 * Failures are printed to standard error and rethrown as a new SQLException that carries only the
 * message, without the original cause or SQL state.
 */
package ae.soltaLor.base;

import ae.soltaLor.data.DataWorker;
import ae.soltaLor.data.IData;
import ae.soltaLor.data.UsefulRowProcessor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.dbutils.BasicRowProcessor;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

public class JdbcFectory {

	private DataSource dataSource = null;

	/**
	 * Selector codes for the Integer constructor; they are compared by intValue, so any Integer
	 * with the same value matches.
	 */
	public static Integer JDBCFECTORY_DATASOURCE = new Integer(0);
	public static Integer JDBCFECTORY_TOMCAT_DATASOURCE = new Integer(1);
	public static Integer JDBCFECTORY_WEBLOGIC_DATASOURCE = new Integer(2);
	public static Integer JDBCFECTORY_NEW_DATASOURCE = new Integer(3);

	public JdbcFectory(String jndi) throws NamingException {
		dataSource = new DBConnection().getDataSource(jndi);
	}

	/**
	 * A null dataSourceType throws NullPointerException, and an unmatched value leaves dataSource null.
	 * Values 0 to 2 go through the static cache in DBConnection.
	 */
	public JdbcFectory(String jndi,Integer dataSourceType) throws NamingException {
		if(dataSourceType.intValue() ==JDBCFECTORY_DATASOURCE.intValue()){
		dataSource = new DBConnection().getDataSource(jndi);
		}
		else if(dataSourceType.intValue() ==JDBCFECTORY_TOMCAT_DATASOURCE.intValue()){
		dataSource = new DBConnection().getDataSourceTomcat(jndi);
		}
		else if(dataSourceType.intValue() ==JDBCFECTORY_WEBLOGIC_DATASOURCE.intValue()){
		dataSource = new DBConnection().getDataSourceWeblogic(jndi);
		}
		else if(dataSourceType.intValue() ==JDBCFECTORY_NEW_DATASOURCE.intValue()){
		dataSource = new DBConnection().getNewDataSource(jndi);
		}
	}
	
	/**
	 * true resolves under Tomcat's java:/comp/env and false uses the WebLogic initial context
	 * factory; both share DBConnection's static cache.
	 */
	public JdbcFectory(String jndi, boolean isTomcat) throws NamingException {
		if (isTomcat) {
			dataSource = new DBConnection().getDataSourceTomcat(jndi);
		} else {
			dataSource = new DBConnection().getDataSourceWeblogic(jndi);
		}

	}

	public JdbcFectory(String url, String userid, String password) {
		dataSource = new DBConnection().getDataSource(url, userid, password);
	}

	public JdbcFectory(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Borrows a connection and closes it at once, then clears only this instance's dataSource; the
	 * static cache in DBConnection keeps its value. If getConnection fails, the field is left as
	 * it was.
	 */
	public void JdbcClose() throws SQLException {

		try {
			getDataSource().getConnection().close();
			dataSource = null;
		} catch (SQLException e) {
			System.err
					.println(" Exception ]JDBCFactory.JdbcClose[ :" + e.getMessage());
			throw new SQLException(e.getMessage());
		}
	}

	public <T> List<? extends IData> getEntityList(String statement,
			IData<T> dataBean, Object... statementParams) throws SQLException {

		try {
			// The QueryRunner opens and closes its own connection for each query, so no connection
			// handling is needed here.
			QueryRunner runner = new QueryRunner(getDataSource());
			// Rows map onto new instances of dataBean's runtime class, so that class needs a
			// public no-argument constructor; no rows gives an empty list.
			ResultSetHandler<List<? extends IData>> handle = new BeanListHandler(
					dataBean.getClass(), new BasicRowProcessor(
							new UsefulRowProcessor()));
			return runner.query(statement, handle,
					statementParams);
		} catch (SQLException e) {
			System.err.println(" Exception ]JDBCFactory.getEntityList[ :"
					+ e.getMessage());
			throw new SQLException(e.getMessage());
		}

	}

	@SuppressWarnings("unchecked")
	public <T extends IData> T getEntity(String statement, IData dataBean,
			Object... statementParams) throws SQLException {

		try {

			QueryRunner runner = new QueryRunner(getDataSource());
			// Only the first row is mapped; with no rows the result is null.
			ResultSetHandler<T> handle = new BeanHandler(
					dataBean.getClass(), new BasicRowProcessor(
							new UsefulRowProcessor()));
			return runner.query(statement, handle, statementParams);
		} catch (SQLException e) {
			System.err.println(" Exception ]JDBCFactory.getEntity[ :"
					+ e.getMessage());
			throw new SQLException(e.getMessage());
		}

	}

	public String getStringPrimitive(String statement)
			throws SQLException {
		// Delegates with a null argument array in place of bound parameters.
		return getStringPrimitive(statement, null);
	}

	public String getStringPrimitive(String statement,
			Object... args) throws SQLException {

		try {
			QueryRunner runner = new QueryRunner(getDataSource());
			// Returns the first column of the first row, or null when no row comes back.
			ResultSetHandler<String> handle = new ScalarHandler<String>();
			return runner.query(statement, handle, args);
		} catch (Exception e) {
			System.err.println(" Exception ]JDBCFactory.getStringPrimitive[ :"
					+ e.getMessage());
			throw new SQLException(e.getMessage());
		}

	}

	public BigDecimal getPrimitive(String statement)
			throws SQLException {
		return getPrimitive(statement, null);
	}

	public BigDecimal getPrimitive(String statement,
			Object... args) throws SQLException {

		try {
			QueryRunner runner = new QueryRunner(getDataSource());
			ResultSetHandler<BigDecimal> handle = new ScalarHandler<BigDecimal>();
			// The value is cast to BigDecimal here. A column the driver returns as another type,
			// such as Long, fails with ClassCastException, which the catch below rethrows as
			// SQLException.
			return runner.query(statement, handle, args);
		} catch (Exception e) {
			System.err.println(" Exception ]JDBCFactory.getPrimitive[ :"
					+ e.getMessage());
			throw new SQLException(e.getMessage());
		}

	}

	public void executeDataWorkers(DataWorker dataWorker) throws Exception {
		DataSource dataSource = getDataSource();
		Connection connection = dataSource.getConnection();
		connection.setAutoCommit(false); //for rolling back--cancel sql statement
		try {
			QueryRunner runner = new QueryRunner(dataSource);
			// Passing the connection makes QueryRunner use it without closing it, which keeps the
			// update inside this transaction; commit and close remain this method's job.
			runner.update(connection, dataWorker.getStatement(),
					dataWorker.getStatementParams());
	        connection.commit();   //for rolling back--cancel sql statement
		} catch (Exception e) {
			System.err.println(" Exception ]JDBCFactory.executeDataWorkers[ :"
					+ e.getMessage());
			try {
				connection.rollback(); //for rolling back--cancel sql statement
			} finally {
				connection.close();
			}
	        throw new SQLException(e.getMessage());

		} finally {
			connection.close();
		}

	}

	/**
	 * Only prints a banner; it opens no connection and runs no query.
	 */
	public static void main(String args[]) {
		System.out.println(" Running JDBC Utility.....");

	}
}

package ae.soltaLor.data;

/**
 * One SQL update and its parameters, run by JdbcFectory.executeDataWorkers.
 */
public class DataWorker {

	private String statement;
	private Object[] statementParams;

	public DataWorker(String statement, Object... statementParams) {
		this.statement = statement;
		this.statementParams = statementParams;
	}

	public String getStatement() {
		return statement;
	}

	public Object[] getStatementParams() {
		return statementParams;
	}
}

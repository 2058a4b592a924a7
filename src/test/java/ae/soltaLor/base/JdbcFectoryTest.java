/*
 * Runs JdbcFectory against one named H2 in-memory database, which is emptied and refilled with two
 * person rows before every test. The tests fix what each call is expected to do: statements commit
 * whole or not at all, rows map onto Person beans, single values come from a query, there are null
 * results for no row, and credentials are checked.
 */
package ae.soltaLor.base;

import static org.junit.Assert.*;

import ae.soltaLor.data.DataWorker;
import ae.soltaLor.data.IData;
import ae.soltaLor.example.Person;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Before;
import org.junit.Test;

public class JdbcFectoryTest {

	private JdbcFectory jdbc;

	@Before
	public void setUp() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the database open for the life of the JVM, even between
		// connections. Data therefore outlasts a test, which is why DROP ALL OBJECTS runs first.
		dataSource.setURL("jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
		jdbc = new JdbcFectory(dataSource);
		jdbc.executeDataWorkers(new DataWorker("DROP ALL OBJECTS"));
		jdbc.executeDataWorkers(new DataWorker(
				"CREATE TABLE person (id INT PRIMARY KEY, first_name VARCHAR(50), salary DECIMAL(10,2))"));
		jdbc.executeDataWorkers(new DataWorker("INSERT INTO person VALUES (1, 'Amal', 1500.25), (2, 'Omar', 900)"));
	}

	@Test
	public void executeDataWorkersCommitsOrLeavesNothing() throws Exception {
		// The three parameters fill the placeholders in order.
		jdbc.executeDataWorkers(new DataWorker("INSERT INTO person VALUES (?, ?, ?)", 3, "Sara", 10));
		assertEquals("Sara", jdbc.getStringPrimitive("SELECT first_name FROM person WHERE id = ?", 3));

		assertThrows(SQLException.class, () -> jdbc.executeDataWorkers(
				new DataWorker("INSERT INTO person VALUES (4, 'Huda', 1), (1, 'Twice', 1)")));
		assertNull(jdbc.getStringPrimitive("SELECT first_name FROM person WHERE id = 4"));
	}

	@Test
	public void getEntityListMapsEachRowToABean() throws Exception {
		List<? extends IData> people = jdbc.getEntityList("SELECT * FROM person ORDER BY id", new Person());
		assertEquals(2, people.size());
		assertEquals("Amal", ((Person) people.get(0)).getFirstName());
		assertEquals(2, ((Person) people.get(1)).getId());
	}

	@Test
	public void getEntityGivesTheMatchingRowOrNull() throws Exception {
		Person person = jdbc.getEntity("SELECT * FROM person WHERE id = ?", new Person(), 2);
		assertEquals("Omar", person.getFirstName());
		assertNull(jdbc.getEntity("SELECT * FROM person WHERE id = ?", new Person(), 9));
	}

	@Test
	public void getStringPrimitive() throws Exception {
		// Two rows match, and the first one in id order is expected.
		assertEquals("Amal", jdbc.getStringPrimitive("SELECT first_name FROM person ORDER BY id"));
		assertEquals("Omar", jdbc.getStringPrimitive("SELECT first_name FROM person WHERE id = ?", 2));
		assertNull(jdbc.getStringPrimitive("SELECT first_name FROM person WHERE id = 9"));
		// The only column is an INT, and asking for a string from it is expected to throw.
		assertThrows(SQLException.class, () -> jdbc.getStringPrimitive("SELECT id FROM person"));
	}

	@Test
	public void getPrimitiveGivesADecimal() throws Exception {
		// BigDecimal.equals also compares scale, and DECIMAL(10,2) returns scale 2, so "1500.25"
		// matches.
		assertEquals(new BigDecimal("1500.25"), jdbc.getPrimitive("SELECT salary FROM person WHERE id = 1"));
	}

	@Test
	public void JdbcCloseDropsTheDataSource() throws Exception {
		jdbc.JdbcClose();
		assertNull(jdbc.getDataSource());
	}

	@Test
	public void urlUserAndPassword() throws Exception {
		JdbcFectory byUrl = new JdbcFectory("jdbc:h2:mem:url;DB_CLOSE_DELAY=-1", "sa", "pw");
		byUrl.executeDataWorkers(new DataWorker("CREATE TABLE note AS SELECT ? AS text", "hello"));
		assertEquals("hello", byUrl.getStringPrimitive("SELECT text FROM note"));

		// H2 fixed the password when the first connection created this database, so this different
		// one is refused.
		JdbcFectory wrong = new JdbcFectory("jdbc:h2:mem:url;DB_CLOSE_DELAY=-1", "sa", "wrong");
		assertThrows(SQLException.class, () -> wrong.getStringPrimitive("SELECT text FROM note"));
	}

	@Test
	public void mainPrintsItsLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			JdbcFectory.main(new String[0]);
		} finally {
			// Restored in finally so that a failing main does not leave System.out pointed at the
			// buffer.
			System.setOut(out);
		}
		assertEquals(" Running JDBC Utility....." + System.lineSeparator(), printed.toString());
	}
}

/*
 * Builds a person table, inserts three rows with bound parameters, and then reads the data back in
 * four ways: as Person beans, as one entity, as one string and as a sum. It closes the factory at
 * the end.
 */
package ae.soltaLor.example;

import ae.soltaLor.base.JdbcFectory;
import ae.soltaLor.data.DataWorker;
import ae.soltaLor.data.IData;

/**
 * The library in use on an H2 database opened by URL, user and password.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		JdbcFectory jdbc = new JdbcFectory("jdbc:h2:mem:example", "sa", "secret");
		jdbc.executeDataWorkers(new DataWorker(
				"CREATE TABLE person (id INT PRIMARY KEY, first_name VARCHAR(50), salary DECIMAL(10,2))"));
		String[] names = { "Amal", "Omar", "Sara" };
		for (int i = 0; i < names.length; i++) {
			jdbc.executeDataWorkers(new DataWorker("INSERT INTO person VALUES (?, ?, ?)",
					i + 1, names[i], 1000 * (i + 1) + 0.5));
		}
		for (IData row : jdbc.getEntityList("SELECT * FROM person ORDER BY id", new Person())) {
			// getEntityList yields IData, so each row must be cast back to the template's type.
			Person person = (Person) row;
			System.out.println("row: " + person.getId() + " " + person.getFirstName());
		}
		Person second = jdbc.getEntity("SELECT * FROM person WHERE id = ?", new Person(), 2);
		System.out.println("entity 2: " + second.getFirstName());
		System.out.println("name of 3: " + jdbc.getStringPrimitive("SELECT first_name FROM person WHERE id = ?", 3));
		System.out.println("total salary: " + jdbc.getPrimitive("SELECT SUM(salary) FROM person"));
		jdbc.JdbcClose();
	}
}

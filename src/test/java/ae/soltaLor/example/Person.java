package ae.soltaLor.example;

import ae.soltaLor.data.IData;

/**
 * The caller's bean: one row of the person table.
 */
public class Person implements IData<Person> {

	private int id;
	private String firstName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}

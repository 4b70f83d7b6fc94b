/*
 * A bean whose getters and setters let Jackson map the JSON fields age, name and title to it and
 * back.
 */
package com.quasator.cclib.json.test;

public class JsonTestPojo {
	private int age;
	private String name;
	private String title;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Question entry with id, category, name and value.
 */
package md.cc.bean;

public class QuestionsBean {

	public int id, category;
	public String name, value;
}

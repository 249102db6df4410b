/*
 * Question with type codes and a static nested Answer that holds string fields.
 */
package md.cc.bean;

public class VitalSignsQuestion {
	public int id, type, sub_type, subject_id, org_id;
	public String question, type1;
	public Answer answer;

	public static class Answer {
		public String question_id, properties1, content, content1;

	}

}

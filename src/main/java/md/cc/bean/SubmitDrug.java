/*
 * Drug entry built for submission, whose toString gives a brace-wrapped summary.
 */
package md.cc.bean;

public class SubmitDrug {
	public int drug_id;
	public String drug_name, use_way, use_when, use_per, unit, day_unit_string, day_pers;

	/**
	 * Sets every field except unit, which stays null.
	 */
	public SubmitDrug(int drug_id, String drug_name, String use_way, String use_when, String use_per,
			String day_unit_string, String day_pers) {
		super();
		this.drug_id = drug_id;
		this.drug_name = drug_name;
		this.use_way = use_way;
		this.use_when = use_when;
		this.use_per = use_per;
		this.day_unit_string = day_unit_string;
		this.day_pers = day_pers;
	}

	/**
	 * Joins fields unquoted and unescaped and leaves out unit; a null prints as null, e.g. drug_id
	 * 5 gives {drug_id:5, ...}.
	 */
	@Override
	public String toString() {
		return "{drug_id:"+drug_id+", drug_name:"+drug_name+", use_way:"+use_way+"," +
				" use_when:"+use_when+", use_per:"+use_per+", day_unit_string:"+day_unit_string+", " +
				"day_pers:"+day_pers+"}";
	}
}

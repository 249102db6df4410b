/*
 * One drug line of an advice entry; most dosage fields are strings, while day_per, day_unit,
 * isend, waring and intChecked are ints.
 */
package md.cc.bean;

public class DocAdviceDrug {
	public int id;
	public String type, name, endtime, end_doctor_name, endtranscribe_name, drug_type, spec, unit,
			use_way, dose, dose_unit, day_pers, date, time, status ,task_id;
	public String use_when;
	public int day_per, day_unit;
	public int isend;
	public String packages;
	public int waring;
	public int intChecked;
	public String day_unit_string;
	public String use_per;
}

/*
 * Full record of one advice entry, with names, times, statuses, a long advice number and its
 * DocAdviceDrug list.
 */
package md.cc.bean;

import java.util.List;

public class DocAdviceDetail {
	public int id;
	public String doctor_name, oldman_name, bed_numbero, content;
	public String begintime, endtime, starttranscribe_name, endtranscribe_name, stat, advice_type, end_doctor_name,
			status;
	public long advice_number;
	public List<DocAdviceDrug> list;
	public int from_family;
	// 待责任主管医生接收（暂存医嘱：待执行状态
	public String responsibleDoctor;

}

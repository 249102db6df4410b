/*
 * Prepayment page with a total count and PrepayDetail list.
 */
package md.cc.bean;

import java.util.List;

public class Prepay {
	public int count;
	public List<PrepayDetail> list;
}

package md.cc.moments;

import java.io.Serializable;

/**
 * One gift given to a note, shown as "fullname 赠送了1gift_unit gift_name tail".
 */
public class GiftsBean implements Serializable {
	public String fullname, gift_unit, gift_name, tail;
}

package md.cc.moments;

import java.io.Serializable;

/**
 * The resident a note is written for; passed as the "oldManBean" Intent extra.
 */
public class OldManBean implements Serializable {
	public int id;

	public int getId() {
		return id;
	}
}

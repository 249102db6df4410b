/*
 * ActiveAndroid row pairing a string key with a string value in the CacheDataBean table; the Model
 * superclass supplies saving, loading and the row id.
 */
package md.cc.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 缓存数据: a JSON string kept under a key (see CacheDataHelper).
 */
@Table(name = "CacheDataBean")
public class CacheDataBean extends Model {
	@Column(name = "key")
	private String key;
	@Column(name = "value")
	private String value;

	/**
	 * ActiveAndroid needs this no-argument constructor to build the rows it loads from the
	 * database.
	 */
	public CacheDataBean() {
		super();
	}

	public CacheDataBean(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

/*
 * Describes one form input: label, placeholder, input type, options, required flag and a nested
 * Data value.
 */
package md.cc.bean;

import java.util.List;

public class DrugDetail {
	public String name, text, placeholder, value;
	public int input_type;
	public List<String> select;
	public boolean required;
	public Data value2;

	/**
	 * Non-static, so each Data instance needs an enclosing DrugDetail instance.
	 */
	public class Data {
		public List<String> times;
		public double use_per;
		public String day_unit, day_unit_string;
	}

	public DrugDetail() {
	}

	/**
	 * Takes text before name, unlike the field order; input_type, required, value and value2 keep
	 * their defaults.
	 */
	public DrugDetail(String text, String placeholder, String name, List<String> select) {
		super();
		this.select = select;
		this.name = name;
		this.text = text;
		this.placeholder = placeholder;
	}
}

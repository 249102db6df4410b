package md.cc.bean;

/**
 * One drug kept for a resident. stock and use_per may be fractions (half a tablet), so their
 * getters give them as text without a trailing ".0".
 */
public class OldManDrug {
	public int id;
	public String name, img, barcode, type, packages, unit, use_way;
	public String dose, dose_unit, day_unit, day_unit_string, last_day;
	public double stock, use_per;
	public int day_per;
	/** 2: stopped */
	public int disabled;
	/** 1: low on stock */
	public int drug_warning;
	/** 1: a single dose may be recorded */
	public int necessary;
	/** 0: taken this time (set on the output screen) */
	public int enable;
	/** quantity to add, set on the add screen */
	public int adddrug;

	public String getStock() {
		return toText(stock);
	}

	public String getUse_per() {
		return toText(use_per);
	}

	private static String toText(double d) {
		return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
	}
}

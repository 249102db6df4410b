package md.cc.moments;

/**
 * A gift that can be given, as listed on the reward pager.
 */
public class GiftBean {
	public int id;
	public String name, image, price;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}
}

package unnamed;

/**
 * A palette entry; color holds a packed ARGB int, as used by Android.
 */
public class ColorItem {
	// the color's name.
	private String name;
	// color value.
	private int color;

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		this.color = color;
	}

	 
}

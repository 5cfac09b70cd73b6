/*
 * Builds a fixed list of 64 ColorItem entries, each named by its 1-based position as a decimal
 * string ("1" through "64") and given a hard-coded int color value. createPalette calls
 * createColorItem once per entry in display order, so the item at list index i is named i+1. Every
 * call builds a new list of new items, so a caller can change its copy without affecting later
 * calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {

	/**
	 * List order is the palette order and nothing sorts it. Inserting a line shifts the index of
	 * every later entry while their names stay as written, which breaks the rule that an item's
	 * name is its index plus one.
	 */
	public static List<ColorItem> createPalette() {
		List<ColorItem> colorList = new ArrayList<ColorItem>();

		// Each group of calls appends in sequence, so this entry is index 0 and is named "1". The
		// blank lines between groups have no effect on the result.
		colorList.add(createColorItem("1", 0xFFFFFFFF, ""));
		colorList.add(createColorItem("2", 0xFFE5E5E7, ""));
		colorList.add(createColorItem("3", 0xFFC1C6CA, ""));
		colorList.add(createColorItem("4", 0xFF9DA1A4, ""));
		colorList.add(createColorItem("5", 0xFF000000, ""));

		colorList.add(createColorItem("6", 0xFFD3CCC6, ""));
		colorList.add(createColorItem("7", 0xFFB3ADAC, ""));
		colorList.add(createColorItem("8", 0xFFA68F87, ""));
		colorList.add(createColorItem("9", 0xFF928179, ""));
		colorList.add(createColorItem("10", 0xFFB38C6F, ""));

		colorList.add(createColorItem("11", 0xFF6F4B3D, ""));
		colorList.add(createColorItem("12", 0xFFE5E6FA, ""));
		colorList.add(createColorItem("13", 0xFFD0C0D7, ""));
		colorList.add(createColorItem("14", 0xFFCCA6BF, ""));
		colorList.add(createColorItem("15", 0xFFA69ABE, ""));

		colorList.add(createColorItem("16", 0xFFA37BB8, ""));
		colorList.add(createColorItem("17", 0xFFCD77FE, ""));
		colorList.add(createColorItem("18", 0xFFBC54EF, ""));
		colorList.add(createColorItem("19", 0xFF986EF2, ""));
		colorList.add(createColorItem("20", 0xFFEBF7F7, ""));

		colorList.add(createColorItem("21", 0xFFC1E4E8, ""));
		colorList.add(createColorItem("22", 0xFFA7EEE6, ""));
		colorList.add(createColorItem("23", 0xFFA0D8EF, ""));
		colorList.add(createColorItem("24", 0xFF84A2D4, ""));
		colorList.add(createColorItem("25", 0xFF27CAFF, ""));

		colorList.add(createColorItem("26", 0xFF1673FF, ""));
		colorList.add(createColorItem("27", 0xFF1D50A3, ""));
		colorList.add(createColorItem("28", 0xFFE0EBAF, ""));
		colorList.add(createColorItem("29", 0xFFC8DC69, ""));

		colorList.add(createColorItem("30", 0xFFABCF53, ""));
		colorList.add(createColorItem("31", 0xFF93CA76, ""));
		colorList.add(createColorItem("32", 0xFF19D2B2, ""));
		colorList.add(createColorItem("33", 0xFF00A597, ""));
		colorList.add(createColorItem("34", 0xFF00A381, ""));



		// Numbering carries on from "34" without a gap, so "35" is index 34.
		colorList.add(createColorItem("35", 0xFF006E55, ""));
		colorList.add(createColorItem("36", 0xFFF2F3B1, ""));
		colorList.add(createColorItem("37", 0xFFF9E58C, ""));
		colorList.add(createColorItem("38", 0xFFFCD675, ""));
		colorList.add(createColorItem("39", 0xFFF6B978, ""));
		colorList.add(createColorItem("40", 0xFFF6AC94, ""));
		colorList.add(createColorItem("41", 0xFFFC9314, ""));
		colorList.add(createColorItem("42", 0xFFEF7800, ""));
		colorList.add(createColorItem("43", 0xFFED6801, ""));
		colorList.add(createColorItem("44", 0xFFEB5606, ""));
		colorList.add(createColorItem("45", 0xFFF7511A, ""));
		colorList.add(createColorItem("46", 0xFFFFEB01, ""));
		colorList.add(createColorItem("47", 0xFFFFD900, ""));

		colorList.add(createColorItem("48", 0xFFF7B500, ""));
		colorList.add(createColorItem("49", 0xFFE0AA12, ""));
		colorList.add(createColorItem("50", 0xFFFEEFF2, ""));
		colorList.add(createColorItem("51", 0xFFF7D5D3, ""));
		colorList.add(createColorItem("52", 0xFFF8BEBA, ""));
		colorList.add(createColorItem("53", 0xFFF2A0A2, ""));
		colorList.add(createColorItem("54", 0xFFE597B1, ""));
		colorList.add(createColorItem("55", 0xFFEF827D, ""));
		colorList.add(createColorItem("56", 0xFFEB6D71, ""));
		colorList.add(createColorItem("57", 0xFFEB6FA5, ""));
		colorList.add(createColorItem("58", 0xFFE95295, ""));

		colorList.add(createColorItem("59", 0xFFFE4F88, ""));
		colorList.add(createColorItem("60", 0xFFE85464, ""));
		colorList.add(createColorItem("61", 0xFFE80030, ""));
		colorList.add(createColorItem("62", 0xFFFF0000, ""));

		colorList.add(createColorItem("63", 0xFFA52141, ""));
		// The last entry is index 63 and is named "64", which makes the list size 64.
		colorList.add(createColorItem("64", 0xFFB90000, ""));
		// The result is an ArrayList, so it can be resized and changed.
		return colorList;
	}

	/**
	 * Each call builds a new ColorItem through its setters, so items are never shared between
	 * lists. Only name and color are stored on the item.
	 */
	public static ColorItem createColorItem(String name, int color, String tag) {
		ColorItem colorItem = new ColorItem();
		colorItem.setName(name);
		colorItem.setColor(color);
		return colorItem;
	}

}

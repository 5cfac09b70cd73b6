/*
 * Fills the inherited dict with square layouts keyed by photo count. init registers one list for
 * each count from 2 to 12, taken from the Square*Infos classes or the unnamed tables, and
 * subFileNamePrefix supplies the prefix "Square".
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

import unnamed.RowTable8;
import unnamed.RowTable9;
import unnamed.SequenceTable;
import unnamed.SequenceTable4;

/**
 * Square (4 x 4 grid) layouts for 2 through 12 photos. Keys 8 to 11 come from the square tables in
 * unnamed (RowTable8, RowTable9, SequenceTable, SequenceTable4).
 */
public class SquareCollageData extends CollageData {

	@Override
	public void init() {
		// Runs before the puts, so whatever the base class sets up comes first and these entries
		// are added afterwards.
		super.init();

		dict.put(2, Square2Infos.getCollageInfos());
		dict.put(3, Square3Infos.getCollageInfos());
		dict.put(4, Square4Infos.getCollageInfos());
		dict.put(5, Square5Infos.getCollageInfos());
		dict.put(6, Square6Infos.getCollageInfos());
		dict.put(7, Square7Infos.getCollageInfos());
		ArrayList<String> info = RowTable8.loadRows();
		dict.put(8, info);
		info = RowTable9.loadRows();
		dict.put(9, info);
		info = SequenceTable.loadEntries();
		dict.put(10, info);
		info = SequenceTable4.getSequences();
		dict.put(11, info);
		dict.put(12, Square12Infos.getCollageInfos());
	}

	@Override
	public String subFileNamePrefix(){
		return "Square";
	}
}

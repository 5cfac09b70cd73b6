/*
 * Checks, for every photo count from 2 to 12 and both collage size types, that the codes
 * randomCollage returns tile a 4-column grid exactly. Each code is placed at the first free cell
 * in row-major order, and its size is read from the letter sets. The grid must end with no
 * overlap, no overflow and no empty cell.
 */
package com.jalmetro.activity.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalmetro.activity.model.enums.CollageSizeType;
import com.jalmetro.activity.model.enums.RANDOM_DIRECTION;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageDataManagerTest {

    /**
     * For 2..12 photos a layout's tiles, placed one by one in the first free cell of the
     * 4-column grid (6 rows rect, 4 rows square) as the JalmeTro editor places them, fill the grid
     * with no overlap.
     */
    @Test
    public void layoutTilesFillTheGridForEachPhotoCount() {
        for (CollageSizeType type : new CollageSizeType[] {CollageSizeType.RECT_SIZE_TYPE, CollageSizeType.SQ_SIZE_TYPE}) {
            // Rect grids have 6 rows (24 cells) and square grids 4 rows (16 cells).
            int rows = type == CollageSizeType.RECT_SIZE_TYPE ? 6 : 4;
            for (int n = 2; n <= 12; n++) {
                ArrayList<String> codes = CollageDataManager.instance().randomCollage(type, n, RANDOM_DIRECTION.RANDOM_FORWARD);
                assertEquals(n, codes.size());
                boolean[][] used = new boolean[rows][4];
                for (String code : codes) {
                    // Cell numbers run row by row, so cell / 4 is the row and cell % 4 the column;
                    // cell 5 is row 1, column 1.
                    int cell = 0;
                    while (used[cell / 4][cell % 4]) cell++;
                    int x = cell % 4, y = cell / 4;
                    // Sizes follow the letter sets: "b" gives 2 by 2, "d" 2 wide by 1 high, "f" 2
                    // wide by 4 high, and "c" 4 by 4.
                    int w = "ae".contains(code) ? 1 : "bdf".contains(code) ? 2 : 4;
                    int h = "ad".contains(code) ? 1 : "beg".contains(code) ? 2 : 4;
                    for (int j = 0; j < w; j++) {
                        for (int k = 0; k < h; k++) {
                            assertTrue(codes + " at " + type, y + k < rows && x + j < 4 && !used[y + k][x + j]);
                            used[y + k][x + j] = true;
                        }
                    }
                }
                for (boolean[] row : used) for (boolean b : row) assertTrue(codes.toString(), b);
            }
        }
    }
}

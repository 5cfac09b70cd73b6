package unnamed;

/**
 * An entry of the photo selector's grid or album list. selectedIndex counts how many times the
 * item is in the current selection (0: not selected).
 */
public class PhotoItem {

    private int selectedIndex = 0;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

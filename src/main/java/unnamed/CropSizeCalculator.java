package unnamed;

/** Sizes of the info-tile compose's output. */
public class CropSizeCalculator {

	public static class CropSize {
		public float width;
		public float height;
	}
}

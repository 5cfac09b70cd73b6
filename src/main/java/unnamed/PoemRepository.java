/*
 * Supplies a built-in quote of the day from a fixed list of eight quotes that share one image,
 * through a single instance created on first use. getPoemOfDay picks the entry whose list index
 * equals the current day-of-week number.
 */
package unnamed;

import com.brinedor.fotochargelock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Generate default "Poems of Day"
 */
public class PoemRepository {

	private static PoemRepository instance;

	/**
	 * This is a singleton
	 * @return unique instance
	 */
	public static PoemRepository getInstance() {
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null) {
			instance = new PoemRepository();
		}
		return instance;
	}

	private List<Poem> poems;
	/**
	 * Constructor for creating poem collections
	 */
	private PoemRepository() {
		super();
		if (poems == null) {
			poems = new ArrayList<Poem>();
		}
		// Eight entries fill indices 0 to 7, so every day-of-week value from 1 to 7 falls inside
		// the list.
		Poem poem = new Poem("You only live once, but if you work it right, once is enough.",
						   "Joe E. Lewis", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("A contented mind is the greatest blessing a man can enjoy in this world.",
					   "Joseph Addison", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("If you would know the value of money, go and try to borrow some.",
					   "Benjamin Franklin", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("That man is the richest whose pleasure are the cheapest.",
					   "Henry David Thoreau", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("All the splendor in the world is not worth a good friend.",
					   "Voltaire", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("You have to believe in yourself. That's the secret of success.",
					   "Charles Chaplin", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("Progress is the activity of today and the assurance of tomorrow.",
					   "Emerson", R.drawable.poem_default_image);
		poems.add(poem);
		poem = new Poem("You only live once, but if you work it right, once is enough.",
					   "Joe E. Lewis", R.drawable.poem_default_image);
		poems.add(poem);
	}

	/**
	 * Get the poem for the current day of the week
	 * @return poem
	 */
	public Poem getPoemOfDay(){
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Monday (2) returns the third
			// quote. Index 0 is reached only through the fallback below.
			int index = c.get(Calendar.DAY_OF_WEEK);
			return poems.get(index);
		} catch (Throwable e) {
			// Any failure falls back to the first quote.
			return poems.get(0);
		}
	}
}

package unnamed;

import android.view.View;

/**
 * A tap on a home-screen tile, named by its key ("obrora", "library", "jalmetro", "music_book",
 * "prisma", "next_page" ...).
 */
public interface HeadClickListener {
    void onItemClick(View view, String name);
}

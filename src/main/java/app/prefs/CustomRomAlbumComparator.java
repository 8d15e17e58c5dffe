/*
 * Sorts categories alphabetically by name without regard to case; names differing only in letter
 * case compare as equal.
 */
package app.prefs;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class CustomRomAlbumComparator implements Comparator<Category> {

    public CustomRomAlbumComparator(PrefManager prefManager) {
    }

    @Override
    public int compare(Category category, Category category2) {
        return category.getName().compareToIgnoreCase(category2.getName());
    }
}

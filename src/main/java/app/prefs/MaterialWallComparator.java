/*
 * Compares categories by their names, case-insensitively, giving alphabetical order; "alpha" and
 * "Alpha" tie at 0.
 */
package app.prefs;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class MaterialWallComparator implements Comparator<Category> {

    public MaterialWallComparator(PrefManager prefManager) {
    }

    @Override
    public int compare(Category category, Category category2) {
        return category.getName().compareToIgnoreCase(category2.getName());
    }
}

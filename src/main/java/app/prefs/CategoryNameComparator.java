/*
 * Orders categories by name alphabetically, ignoring case, so "beach" sorts before "City" and
 * equal names compare as 0.
 */
package app.prefs;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class CategoryNameComparator implements Comparator<Category> {

    public CategoryNameComparator(PrefManager prefManager) {
    }

    @Override
    public int compare(Category categoryA, Category categoryB) {
        return categoryA.getName().compareToIgnoreCase(categoryB.getName());
    }
}

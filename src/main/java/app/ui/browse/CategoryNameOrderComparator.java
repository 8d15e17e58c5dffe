/*
 * Compares Category objects by name ignoring case, giving ascending order; the constructor drops
 * its FilteredCategoryListFragment argument, so instances hold no state.
 */
package app.ui.browse;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class CategoryNameOrderComparator implements Comparator {

  public CategoryNameOrderComparator(FilteredCategoryListFragment fragment) {

  }

  @Override
  public int compare(Object lhs, Object rhs) {
    Category a = (Category) lhs;
    Category b = (Category) rhs;
    return a.getName().compareToIgnoreCase(b.getName());
  }
}

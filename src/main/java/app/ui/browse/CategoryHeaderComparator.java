/*
 * Comparator for sorting Category lists; the constructor ignores its fragment argument, so
 * instances carry no state.
 */
package app.ui.browse;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class CategoryHeaderComparator implements Comparator {

  public CategoryHeaderComparator(FilteredCategoryListFragment fragment) {

  }

  // Categories with a header come first (headers descending), the rest by title.
  @Override
  public int compare(Object lhs, Object rhs) {
    Category a = (Category) lhs;
    Category b = (Category) rhs;
    // Integer.compare(x, 0) turns the chosen value into -1, 0 or 1. For example, a without a
    // header and b with one gives 1, so a sorts after b.
    return Integer.compare(b.getHeader() == null && a.getHeader() == null ? a.getTitle().compareToIgnoreCase(b.getTitle()) : b.getHeader() != null && a.getHeader() != null ? b.getHeader().compareToIgnoreCase(a.getHeader()) : b.getHeader() == null ? -1 : 1, 0);
  }
}

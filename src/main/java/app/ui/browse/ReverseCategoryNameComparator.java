/*
 * Compares Category objects by name ignoring case with the operands swapped, so sorting gives
 * descending order, for example Zeta before alpha; the fragment argument is dropped.
 */
package app.ui.browse;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class ReverseCategoryNameComparator implements Comparator {

  public ReverseCategoryNameComparator(FilteredCategoryListFragment fragment) {

  }

  @Override
  public int compare(Object lhs, Object rhs) {
    Category a = (Category) lhs;
    Category b = (Category) rhs;
    return b.getName().compareToIgnoreCase(a.getName());
  }
}

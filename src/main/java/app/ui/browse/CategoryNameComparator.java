/*
 * Orders Category objects by name, ignoring case, for CategoryListFragment's sort; the fragment
 * passed in is not kept.
 */
package app.ui.browse;

import com.velneria.walloidpro.chirag.model.Category;

import java.util.Comparator;

public class CategoryNameComparator implements Comparator {


  public CategoryNameComparator(CategoryListFragment fragment) {

  }

  @Override
  public int compare(Object lhs, Object rhs) {
    Category a = (Category) lhs;
    Category b = (Category) rhs;
    return a.getName().compareToIgnoreCase(b.getName());
  }
}

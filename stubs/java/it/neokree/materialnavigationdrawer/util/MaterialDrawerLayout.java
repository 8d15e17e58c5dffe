// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: the
// drawer's root view, the support library's DrawerLayout.
package it.neokree.materialnavigationdrawer.util;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;

public class MaterialDrawerLayout extends DrawerLayout {

    public MaterialDrawerLayout(Context context) {
        super(context);
    }
}

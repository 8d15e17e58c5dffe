// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: the
// listener of a drawer section, under the name its callers use. a(section) = the section was tapped.
package g.a.a.a.a;

import drawer.material.navigation.elements.DrawerSection;

public interface a_2 {
    void a(DrawerSection section);
}

// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: the
// drawer's callbacks interface. Its one implementer uses none of it, so it declares nothing.
package drawer.material.navigation.elements.listeners;

public interface DrawerCallbacks {
}

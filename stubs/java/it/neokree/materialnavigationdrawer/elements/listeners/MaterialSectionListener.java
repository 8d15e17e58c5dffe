// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: the
// listener of a drawer section, onClick(section): the section was tapped.
package it.neokree.materialnavigationdrawer.elements.listeners;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public interface MaterialSectionListener {
    void onClick(MaterialSection section);
}

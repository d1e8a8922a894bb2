/*
 * Callbacks a shown tab fragment may implement. onTabDeselected is called when the fragment is
 * replaced without being saved. onTabReselected is called when its tab is selected again and the
 * tab has no saved entries to pop.
 */
package xyz.elnevia.commons;

public interface TabStackHelper$TabFragmentListener {
    void onTabDeselected();

    void onTabReselected();
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package xyz.elnevia.commons.bs;

class BottomSheetDrawerLayout$1 {
}

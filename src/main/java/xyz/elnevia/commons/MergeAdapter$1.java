/*
 * Declares an empty package-private class with no members or behaviour.
 */
package xyz.elnevia.commons;

class MergeAdapter$1 {
}

package xyz.elnevia.commons.annotation;

/**
 * Marks the annotated member as being referenced by reflection.
 */
public @interface CalledByReflection {
}

/*
 * Reads weight and italic from a candidate of any type.
 */
package fonts;

/**
 * Reads the weight and slant of a font candidate.
 */
public interface StyleAccessor {
    int getWeight(Object candidate);

    boolean isItalic(Object candidate);
}

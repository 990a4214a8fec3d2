package ui.behavior;

/**
 * One end of a range that ViewCallbackHolder (kind 8) holds as a pair.
 */
public final class RangeEnd {
}

package delegates;

/**
 * The delegate for a known SDK level below 34.
 */
public final class LegacyDelegate implements Delegate {
}

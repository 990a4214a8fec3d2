package viewsupport;

/**
 * Builds window insets on releases before API 29.
 */
public class LegacyInsetsBuilder {
}

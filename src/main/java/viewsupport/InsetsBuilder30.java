package viewsupport;

/**
 * Builds window insets on API 30 and later.
 */
public class InsetsBuilder30 {
}

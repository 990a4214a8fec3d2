package modern;

import delegates.Delegate;

/**
 * The delegate for SDK 34 and later, or an unknown level.
 */
public final class ModernDelegate implements Delegate {
}

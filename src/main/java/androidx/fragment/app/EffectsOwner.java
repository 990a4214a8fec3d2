package androidx.fragment.app;

/**
 * The fragment effects controller that owns an animator ViewCallbackHolder (kind 5) can end.
 */
public final class EffectsOwner {
}

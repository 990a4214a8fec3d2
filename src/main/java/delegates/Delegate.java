package delegates;

/**
 * What SdkAwareFactory builds: LegacyDelegate below SDK 34, ModernDelegate from 34 on.
 */
public interface Delegate {
}

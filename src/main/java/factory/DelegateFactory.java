/*
 * Subclasses decide which Delegate createDelegate builds.
 */
package factory;

import delegates.Delegate;

public abstract class DelegateFactory {
    public abstract Delegate createDelegate();
}

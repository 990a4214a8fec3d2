package com.privoto.didu;

/**
 * Declares no members, so no string IDs are reachable through this class.
 */
public final class R$string {
}

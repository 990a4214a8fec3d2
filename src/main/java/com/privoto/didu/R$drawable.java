package com.privoto.didu;

/**
 * Declares no members, so no drawable IDs are reachable through this class.
 */
public final class R$drawable {
}

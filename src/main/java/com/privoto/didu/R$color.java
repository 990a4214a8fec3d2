package com.privoto.didu;

/**
 * Declares no members, so no color IDs are reachable through this class.
 */
public final class R$color {
}

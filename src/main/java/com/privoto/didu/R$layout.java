package com.privoto.didu;

/**
 * Declares no members, so no layout IDs are reachable through this class.
 */
public final class R$layout {
}

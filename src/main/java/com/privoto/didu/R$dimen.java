package com.privoto.didu;

/**
 * Declares no members, so no dimension IDs are reachable through this class.
 */
public final class R$dimen {
}

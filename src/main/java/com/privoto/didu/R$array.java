package com.privoto.didu;

/**
 * Declares no members, so no array IDs are reachable through this class.
 */
public final class R$array {
}

package com.privoto.didu;

/**
 * Declares no members, so no mipmap IDs are reachable through this class.
 */
public final class R$mipmap {
}

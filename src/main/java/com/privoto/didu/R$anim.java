package com.privoto.didu;

/**
 * Declares no members, so no animation IDs are reachable through this class.
 */
public final class R$anim {
}

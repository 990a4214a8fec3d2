package com.privoto.didu;

/**
 * Declares no members, so no XML resource IDs are reachable through this class.
 */
public final class R$xml {
}

package com.privoto.didu;

/**
 * Declares no members, so no style IDs are reachable through this class.
 */
public final class R$style {
}

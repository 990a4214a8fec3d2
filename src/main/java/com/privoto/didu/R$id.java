package com.privoto.didu;

/**
 * Declares no members, so no view IDs are reachable through this class.
 */
public final class R$id {
}

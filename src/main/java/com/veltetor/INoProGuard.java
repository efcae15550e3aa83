package com.veltetor;

/**
 * Marker for classes whose names must survive obfuscation.
 */
public interface INoProGuard {
}

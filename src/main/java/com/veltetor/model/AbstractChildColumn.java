/*
 * Deprecated base class holding one flag, isDefaultFaved, which is false by default.
 */
package com.veltetor.model;

@Deprecated
public abstract class AbstractChildColumn {
    public boolean isDefaultFaved = false;
}

/*
 * A one-method callback that AdManager holds statically and calls when an after-video ad flow
 * ends.
 */
package com.valtenex.tv.euro.utils;

/**
 * Lets AdManager close the player once the after-video ad flow has ended.
 */
public interface PlayerCallback {
    void finishActivity();
}

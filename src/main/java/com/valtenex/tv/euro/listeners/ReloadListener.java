/*
 * Callbacks from the package list to its screen: a row tap identified by its position, and two
 * ways of reloading the packages.
 */
package com.valtenex.tv.euro.listeners;

import android.view.View;

/**
 * Implemented by the subscription screen: a tapped package row, and reloading the package list.
 */
public interface ReloadListener {
    void onItemClick(View view, int position);

    void clearAndReload();

    void reloadPackages();
}

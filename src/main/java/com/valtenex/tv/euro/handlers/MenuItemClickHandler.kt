/*
 * Handles the popup menu. The subscription item opens SubscriptionActivity from the fragment's
 * activity, and every other item is left unhandled.
 */
package com.valtenex.tv.euro.handlers

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.valtenex.tv.euro.R
import com.valtenex.tv.euro.activities.SubscriptionActivity

/** The top menu's options, the same as the more tab: the subscription screen. */
class MenuItemClickHandler(private val fragment: Fragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.subscription) {
            // Started through the activity so HomeActivity applies its enter transition.
            fragment.activity?.let { it.startActivity(Intent(it, SubscriptionActivity::class.java)) }
            // The click counts as consumed even when the fragment has no activity and nothing
            // opens.
            return true
        }
        // false tells PopupMenu that this handler did not handle the item.
        return false
    }
}

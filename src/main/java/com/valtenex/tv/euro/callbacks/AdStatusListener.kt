/*
 * Receives an AdManager interstitial's load result and its dismissal.
 */
package com.valtenex.tv.euro.callbacks

/**
 * Told about the interstitial of an ads.AdManager: its load result ("success" / "failed") and the
 * end of a shown ad, after which the deferred navigation runs.
 */
interface AdStatusListener {
    fun onAdStatus(status: String)
    fun navigateToAction()
}

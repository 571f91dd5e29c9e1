/*
 * Reads the ad network and unit id for each screen location from StreamConfig on every access.
 */
package com.valtenex.tv.core.common

import com.valtenex.tv.euro.models.AdGroup
import com.valtenex.tv.euro.models.AdUnit
import com.valtenex.tv.euro.utils.AppConstants.AdLocation
import com.valtenex.tv.euro.utils.StreamConfig

object Constants {
    /**
     * The fragments' ad networks, read from the config's ad groups: the provider of the group
     * with a unit at the location, "" when none has it or ads are removed.
     */
    object AdConfig {
        val adNetwork: String get() = groupAt(AdLocation.LOCATION_MIDDLE)?.first?.provider ?: ""
        val listAdNetwork: String get() = groupAt(AdLocation.LOCATION_LIST)?.first?.provider ?: ""
        val adUnitId: String get() = groupAt(AdLocation.LOCATION_MIDDLE)?.second?.id ?: ""

        /**
         * The first group in list order with a matching unit wins. Groups with null units are
         * skipped. The unit's location is compared without case. For example, [A(list unit),
         * B(middle unit)] makes adNetwork B's provider.
         */
        private fun groupAt(location: AdLocation): Pair<AdGroup, AdUnit>? {
            if (StreamConfig.adsRemoved) return null
            for (group in StreamConfig.adConfigs ?: return null) {
                val unit = group.units?.firstOrNull { it.location.equals(location.value, ignoreCase = true) }
                if (unit != null) return Pair(group, unit)
            }
            return null
        }
    }
}

package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo as TrafficInfo2

/**
 * Matches by id only, against the id set TrafficInfoUtil returns now.
 */
fun TrafficInfo2.isInTrafficInfo() = TrafficInfoUtil.trafficInfoIds().contains(this.id)

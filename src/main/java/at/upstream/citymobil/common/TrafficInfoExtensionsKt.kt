package at.upstream.citymobil.common

import traffic.TrafficInfo2

/**
 * Matches by id only, against the id set TrafficInfoUtil returns now.
 */
fun TrafficInfo2.isInTrafficInfo() = TrafficInfoUtil.trafficInfoIds().contains(this.id)

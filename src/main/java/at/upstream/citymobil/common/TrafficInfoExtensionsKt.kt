/*
 * Tests whether a traffic info's id is among TrafficInfoUtil.trafficInfoIds().
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo

fun TrafficInfo.isInTrafficInfo() = TrafficInfoUtil.trafficInfoIds().contains(this.id)

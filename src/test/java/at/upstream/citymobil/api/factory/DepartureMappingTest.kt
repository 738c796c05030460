/*
 * Feeds LocationDetailMapper.mapResponse a stop's detail response parsed from inline JSON, and
 * bare error and loading resources, then checks the mapped departures and the states passed
 * through.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.di.MoshiFactory
import at.upstream.util.Resource
import java.io.IOException
import java.time.Instant
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DepartureMappingTest {

    /**
     * Fixture: line U1 towards H has an entry marked first, one marked last and two plain ones out
     * of order (11:04 before 11:01); U3 is another line, and traffic info 8 is not named by U1.
     */
    private val stop = MoshiFactory.moshi.adapter(LocationDetailResponse::class.java).fromJson(
        """{"locations":{"features":[{"properties":{"title":"Stephansplatz","children":{"features":[
             {"properties":{"details":[
               {"line":"U1","direction":"H","towards":"Leopoldau","trafficInfoIds":[7],"realtimeData":[
                 {"plantime":"2026-12-16T04:00:00Z","firstLast":"first"},
                 {"plantime":"2026-12-16T11:04:00Z","platform":"2"},
                 {"plantime":"2026-12-16T11:01:00Z"},
                 {"plantime":"2026-12-16T23:30:00Z","firstLast":"last"}]},
               {"line":"U3","direction":"H","realtimeData":[{"plantime":"2026-12-16T11:02:00Z"}]}]}}]}}}]},
           "trafficInfos":[{"id":7,"title":"Lift out of order"},{"id":8,"title":"Elsewhere"}]}"""
    )!!

    @Test
    fun `a stop's departures of one line are sorted per direction, first and last only bound the day`() {
        val result = LocationDetailMapper.mapResponse(Resource.success(stop), "U1")

        val departures = result.getData()!!
        assertEquals("Stephansplatz", departures.title)
        val towardsH = departures.departures.getValue("H")
        // Only the two plain entries remain, sorted to 11:01 then 11:04; %tR gives hours:minutes,
        // read in UTC so the result does not depend on the machine's zone.
        assertEquals(listOf("11:01", "11:04"), towardsH.departureDetails.map { "%tR".format(utc(it.realtimeData.plantime!!.time)) })
        assertEquals("2", towardsH.departureDetails[1].platform)
        assertEquals("Leopoldau", towardsH.departureDetails[0].towards)
        // The entries marked first and last come back only as these bounds, in epoch milliseconds.
        assertEquals(Instant.parse("2026-12-16T04:00:00Z").toEpochMilli(), towardsH.first)
        assertEquals(Instant.parse("2026-12-16T23:30:00Z").toEpochMilli(), towardsH.last)
        // Only the info whose id U1 lists in its trafficInfoIds is attached.
        assertEquals(listOf(7L), towardsH.trafficInfos.map { it.id })
    }

    @Test
    fun `a failed or pending request maps to its state without departures`() {
        val failure = IOException("offline")
        val error = LocationDetailMapper.mapResponse(Resource.error(failure), "U1")
        assertTrue(error.isError())
        assertEquals(failure, error.getException())
        // A loading resource maps to the same loading status.
        assertEquals(Resource.Status.LOADING, LocationDetailMapper.mapResponse(Resource.loading<LocationDetailResponse?>(), "U1").getStatus())
    }

    private fun utc(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC)
}

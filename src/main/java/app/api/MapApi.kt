/*
 * Declares the Retrofit suspend endpoints for map data. Cells are looked up for a viewport given
 * by four corner strings, vehicles and locations are searched for one cell id at a time, and
 * details and station lines are fetched for one location id. Each path starts with "/", so
 * Retrofit resolves it from the host root and drops any path set on the base URL.
 */
package app.api

import at.upstream.sellatro.resource.api.model.CellResponse
import at.upstream.sellatro.resource.api.model.DetailBlocksResponse
import at.upstream.sellatro.resource.api.model.LocationResponse
import at.upstream.sellatro.resource.api.model.PublicTransportStationResponse
import at.upstream.sellatro.resource.api.model.VehicleResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MapApi {
	/**
	 * A null zoom leaves the parameter out, because Retrofit skips query values that are null.
	 */
	@GET("/cells-in-bounding-box")
	suspend fun getCells(
		@Query("tl") topLeft: String,
		@Query("tr") topRight: String,
		@Query("bl") bottomLeft: String,
		@Query("br") bottomRight: String,
		@Query("zoom") zoom: Float?,
	): CellResponse

	@GET("/vehicle-searches/grid")
	suspend fun getVehicles(
		@Query("cellId") cellId: String,
		@Query("zoom") zoom: Int,
		@Query("types") types: String,
	): VehicleResponse

	/**
	 * Defaults apply only when a Kotlin caller omits the arguments. For example, passing just an
	 * id sends lineDetailLimit=3, departuresLimit=2, departuresTimeLimit=120 and
	 * embed=trafficInformation, while passing an explicit null drops that parameter.
	 */
	@GET("/public-transport-stations/{id}/lines")
	suspend fun getPublicTransportStationDetailsBy(
		@Path("id") locationId: String,
		@Query("lineDetailLimit") lineDetailLimit: Int? = 3,
		@Query("departuresLimit") departuresLimit: Int? = 2,
		@Query("departuresTimeLimit") departuresTimeLimit: Int? = 120,
		@Query("embed") embed: String? = "trafficInformation",
	): PublicTransportStationResponse

	@GET("/location-searches/grid")
	suspend fun getLocations(
		@Query("cellId") cellId: String,
		@Query("zoom") zoom: Int,
		@Query("types") types: String,
	): LocationResponse

	@GET("/detail-blocks/{id}")
	suspend fun getDetailBlocks(
		@Path("id") locationId: String,
	): DetailBlocksResponse
}

/*
 * Builds one shared Moshi with adapters for dates, org.json objects, enums that tolerate unknown
 * values, and sealed model types chosen by a "type" field.
 */
package at.upstream.citymobil.di

import at.upstream.api.adapter.LocalDateAdapter
import at.upstream.api.adapter.LocalDateTimeAdapter
import at.upstream.api.adapter.OffsetDateTimeAdapter
import at.upstream.api.adapter.ThreeTenLocalDateAdapter
import at.upstream.api.adapter.ThreeTenLocalDateTimeAdapter
import at.upstream.api.adapter.ThreeTenOffsetDateTimeAdapter
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.citymobil.api.model.offer.Validity
import at.upstream.citymobil.api.model.offer.ValidityDuration
import at.upstream.route.api.model.DetailBlock
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.offer.RouteOffer
import at.upstream.route.api.model.trafficinfo.Relation
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import org.json.JSONObject
import java.util.Date

/**
 * As a Kotlin object, the Moshi below is created once, on first access. Every caller then shares
 * the same configuration.
 */
internal object MoshiFactory {

	/**
	 * Moshi asks factories in the order they are added. ExceptionLoggingAdapterFactory comes
	 * first, so every adapter after it gets wrapped with logging. Each polymorphic factory picks a
	 * subtype from the "type" label. For example, {"type":"walk"} read as Leg becomes Leg.WalkLeg.
	 * No default value is set, so an unknown label fails to decode. Block and DetailBlock share
	 * labels such as "text", but the requested base type decides which table applies. An unknown
	 * ValidityDuration.Type, Modality or Block.Pictogram string maps to UNKNOWN, unknown or Info.
	 * Only the Modality adapter also reads JSON null as null.
	 */
	val moshi: Moshi = Moshi.Builder()
			.add(ExceptionLoggingAdapterFactory())
			.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
			.add(LocalDateAdapter())
			.add(LocalDateTimeAdapter())
			.add(OffsetDateTimeAdapter())
			.add(ThreeTenLocalDateAdapter())
			.add(ThreeTenLocalDateTimeAdapter())
			.add(ThreeTenOffsetDateTimeAdapter())
			.add(JSONObject::class.java, JSONObjectAdapter())
			.add(
				PolymorphicJsonAdapterFactory.of(
					Validity::class.java,
					"type"
				)
				.withSubtype(Validity.Now::class.java, "NOW")
				.withSubtype(Validity.Date::class.java, "DATE")
				.withSubtype(Validity.DateTime::class.java, "DATE_TIME")
				.withSubtype(Validity.DateList::class.java, "DATE_LIST")
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					Block::class.java,
					"type"
				)
				.withSubtype(Block.Text::class.java, "text")
				.withSubtype(Block.Link::class.java, "link")
				.withSubtype(Block.Partner::class.java, "partner")
			)
			.add(
				ValidityDuration.Type::class.java,
				EnumJsonAdapter.create(ValidityDuration.Type::class.java)
				.withUnknownFallback(ValidityDuration.Type.UNKNOWN)
			)
			.add(
				Modality::class.java,
				EnumJsonAdapter.create(Modality::class.java)
				.withUnknownFallback(Modality.unknown)
				.nullSafe()
			)
			.add(
				Block.Pictogram::class.java,
				EnumJsonAdapter.create(Block.Pictogram::class.java)
				.withUnknownFallback(Block.Pictogram.Info)
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					Leg::class.java,
					"type"
				)
				.withSubtype(Leg.TransitLeg::class.java, "transit")
				.withSubtype(Leg.BicycleLeg::class.java, "bicycle")
				.withSubtype(Leg.CarLeg::class.java, "car")
				.withSubtype(Leg.WalkLeg::class.java, "walk")
				.withSubtype(Leg.TransferLeg::class.java, "transfer")
				.withSubtype(Leg.TaxiLeg::class.java, "taxi")
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					Location::class.java,
					"type"
				)
				.withSubtype(Location.SimpleLocation::class.java, "simple-location")
				.withSubtype(Location.Address::class.java, "address")
				.withSubtype(Location.PointOfInterest::class.java, "point-of-interest")
				.withSubtype(
					Location.PublicTransportStation::class.java,
					"public-transport-station"
				)
				.withSubtype(Location.BicycleStation::class.java, "bicycle-station")
				.withSubtype(Location.CarStation::class.java, "car-station")
				.withSubtype(Location.TaxiStand::class.java, "taxi-stand")
				.withSubtype(Location.CarPark::class.java, "car-park")
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					RouteOffer::class.java,
					"type"
				)
				.withSubtype(RouteOffer.TicketShopApp::class.java, "ticketshop-app")
				.withSubtype(RouteOffer.TicketShopWebsite::class.java, "ticketshop-website")
				.withSubtype(RouteOffer.Phone::class.java, "phone")
				.withSubtype(RouteOffer.Website::class.java, "website")
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					Relation::class.java,
					"type"
				)
				.withSubtype(Relation.LineRelation::class.java, "line")
				.withSubtype(
					Relation.LocationRelation::class.java,
					"location"
				)
			)
			.add(
				PolymorphicJsonAdapterFactory.of(
					DetailBlock::class.java,
					"type"
				)
				.withSubtype(DetailBlock.TextBlock::class.java, "text")
				.withSubtype(DetailBlock.ActionBlock::class.java, "action")
				.withSubtype(DetailBlock.PartnerBlock::class.java, "partner")
				.withSubtype(DetailBlock.LinkBlock::class.java, "link")
				.withSubtype(DetailBlock.TitleBlock::class.java, "title")
				.withSubtype(DetailBlock.RedirectBlock::class.java, "redirect")
			)
			.build()
}

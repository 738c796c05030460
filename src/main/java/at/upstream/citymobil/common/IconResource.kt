/*
 * Groups drawable and accessibility-label resource ids into lookup tables per transport mode,
 * keyed by Operator, with null as the key for modes that have no operator-specific icon. Each
 * table is a read-only map built from pairs made by createIcon, and all of them are created once
 * with the companion object. Tables wrapped with withDefault answer getValue for an absent
 * operator with either null or a fixed fallback descriptor. Plain indexing with [] ignores that
 * default and still returns null. Tables without withDefault throw NoSuchElementException from
 * getValue when the key is absent.
 */
package at.upstream.citymobil.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R

class IconResource {
    companion object {

        /**
         * Both ids are -9999, which is not a value taken from R, so callers can compare a
         * descriptor against this instance to tell a missing icon from a real one.
         */
        val UNKNOWN_ICON = IconDescriptor(-9999, -9999)

        /**
         * With withDefault { null } the value type widens to IconDescriptor?, so
         * getValue(Operator.cat) returns null here instead of throwing. Both entries use the white
         * WLB drawable and the CAT drawable as they stand.
         */
        val busIcons = mapOf(
            createIcon(
                Operator.viennaAirportLine,
                R.drawable.ic_linesaservices_cat,
                R.string.accessibility_label_bus
            ),
            createIcon(
                Operator.wlb,
                R.drawable.ic_linesaservices_wlb_white,
                R.string.accessibility_label_linesaservices_wlb
            )
        ).withDefault { null }

        private val wlbIconsCompact = mapOf(
            createIcon(
                Operator.wlb,
                R.drawable.ic_linesaservices_wlb_white,
                R.string.accessibility_label_linesaservices_wlb
            )
        ).withDefault { null }

        /**
         * The only stored key is null, but the default repeats the same descriptor. As a result,
         * getValue(Operator.oebb) still yields the S-Bahn icon, while sbahnIcons[Operator.oebb]
         * returns null.
         */
        val sbahnIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_sbahn,
                R.string.accessibility_label_linesaservices_sbahn
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_linesaservices_sbahn,
                R.string.accessibility_label_linesaservices_sbahn
            )
        }

        private val oebbIcons = mapOf(
            createIcon(
                Operator.oebb,
                R.drawable.ic_linesaservices_oebb,
                R.string.accessibility_label_train
            )
        ).withDefault { null }

        /**
         * All three operators share the generic train label and differ only in drawable. An
         * operator outside these three, such as Operator.wlb, gets null from getValue.
         */
        val trainIcons = mapOf(
            createIcon(
                Operator.westbahn,
                R.drawable.ic_linesaservices_westbahn,
                R.string.accessibility_label_train
            ),
            createIcon(
                Operator.oebb,
                R.drawable.ic_linesaservices_oebb,
                R.string.accessibility_label_train
            ),
            createIcon(
                Operator.cat,
                R.drawable.ic_linesaservices_cat,
                R.string.accessibility_label_train
            )
        ).withDefault { null }

        /**
         * Like sbahnIcons, every operator passed to getValue resolves to the taxi descriptor. Only
         * the null key is actually stored.
         */
        val taxiIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_taxi,
                R.string.accessibility_label_linesaservices_taxi
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_linesaservices_taxi,
                R.string.accessibility_label_linesaservices_taxi
            )
        }

        val liftIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_lift,
                R.string.accessibility_label_linesaservices_elevator
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_linesaservices_lift,
                R.string.accessibility_label_linesaservices_elevator
            )
        }

        /**
         * Only Operator.wlb gets the coloured WLB drawable. Every other operator, including null,
         * falls back through getValue to the plain lift drawable with the same elevator label.
         */
        val wlbLiftIcons = mapOf(
            createIcon(
                Operator.wlb,
                R.drawable.ic_linesaservices_wlb,
                R.string.accessibility_label_linesaservices_elevator
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_linesaservices_lift,
                R.string.accessibility_label_linesaservices_elevator
            )
        }

        val wlbWhiteIcons = mapOf(
            createIcon(
                Operator.wlb,
                R.drawable.ic_linesaservices_wlb_white,
                R.string.accessibility_label_linesaservices_wlb
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_linesaservices_wlb_white,
                R.string.accessibility_label_linesaservices_wlb
            )
        }

        /**
         * This map and the sharing and parking maps below have no default, so they must be read
         * with the null key. getValue with any operator throws NoSuchElementException, and []
         * returns null.
         */
        val wienmobilRadIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_wienmobilrad,
                R.string.accessibility_label_linesaservices_wienmobilrad
            )
        )

        val nextbikeIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_nextbike,
                R.string.accessibility_label_linesaservices_nextbike
            )
        )

        val car2goIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_car2go,
                R.string.accessibility_label_linesaservices_car2go
            )
        )

        val driveNowIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_drivenow,
                R.string.accessibility_label_linesaservices_drivenow
            )
        )

        val shareNowIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_sharenow,
                R.string.accessibility_label_linesaservices_sharenow
            )
        )

        val parkingSpotIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_linesaservices_parkingspot,
                R.string.accessibility_label_transport_type_car_wipark
            )
        )

        val pedestrianIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_pedestrian_w8,
                R.string.accessibility_label_pedestrian
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_pedestrian_w8,
                R.string.accessibility_label_pedestrian
            )
        }

        /**
         * Holds the same entry and default as pedestrianIcons, so lookups give equal descriptors
         * from either table.
         */
        val pedestrianIconsAlt = mapOf(
            createIcon(
                null,
                R.drawable.ic_pedestrian_w8,
                R.string.accessibility_label_pedestrian
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_pedestrian_w8,
                R.string.accessibility_label_pedestrian
            )
        }

        val personalBikeIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_personal_bike,
                R.string.accessibility_label_personal_bike
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_personal_bike,
                R.string.accessibility_label_personal_bike
            )
        }

        val personalCarIcons = mapOf(
            createIcon(
                null,
                R.drawable.ic_personal_car,
                R.string.accessibility_label_personal_car
            )
        ).withDefault {
            IconDescriptor(
                R.drawable.ic_personal_car,
                R.string.accessibility_label_personal_car
            )
        }

        /**
         * Matches taxiIcons in entry and default; the trailing comma after the single pair is only
         * syntax.
         */
        val taxiIconsAlt = mapOf(
            createIcon(null, R.drawable.ic_linesaservices_taxi, R.string.accessibility_label_linesaservices_taxi),
        ).withDefault {
            IconDescriptor(R.drawable.ic_linesaservices_taxi, R.string.accessibility_label_linesaservices_taxi)
        }

        /**
         * Returns a key-value pair so each mapOf call above can take the results directly. A null
         * operator produces the catch-all key used by the single-entry tables. The annotations let
         * lint check that callers pass drawable and string resource ids in that order.
         */
        fun createIcon(
            operator: Operator?,
            @DrawableRes icon: Int,
            @StringRes description: Int
        ): Pair<Operator?, IconDescriptor> {
            return operator to IconDescriptor(icon, description)
        }
    }
}

/*
 * Shows an arrow and a distance from the device's position toward a target, and keeps a spoken
 * description of the direction as a clock hour plus a distance. While the view is attached, the
 * rotation-vector sensor sets the arrow's azimuth. Location updates, combined with provider
 * availability, set the current position and the visibility. The arrow's rotation stream and the
 * distance stream together rebuild the content description. locationRepository must be assigned
 * before the view is attached, and detaching stops the sensor listener and drops every
 * subscription.
 */
package at.upstream.citymobil.feature.search

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.citymobil.repository.MapRepository
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlin.math.roundToInt
import timber.log.Timber

class DirectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * This must be set before onAttachedToWindow reads it, or the lateinit access throws.
     */
    lateinit var locationRepository: MapRepository
    /**
     * This is true only between attach and detach. Content is shown only while both this and
     * locationEnabled are true.
     */
    private var active = false

    private var locationEnabled = false
        set(value) {
            if (field != value) {
                field = value
                updateVisibility()
            }
        }

    private val sensorManager: SensorManager
    /**
     * This is nullable because getDefaultSensor returns null on a device without a rotation-vector
     * sensor.
     */
    private val rotationSensor: Sensor?

    private val arrowView: DirectionArrowView
    private val distanceView: DistanceTextView
    private val orientationListener = OrientationListener()
    private val currentLocation = Location("current")
    private val targetLocation = Location("target")

    private val disposables = CompositeDisposable()

    private val locationAvailabilityReceiver = LocationAvailabilityReceiver(context)

    private var accessibilityText = ""

    init {
        orientation = VERTICAL
        // The layout must be inflated before the findViewById calls below. Those calls fail
        // through !! if either id is missing from it.
        View.inflate(context, R.layout.view_direction, this)

        arrowView = findViewById<DirectionArrowView>(R.id.direction_arrow)!!
        distanceView = findViewById<DistanceTextView>(R.id.distance)!!

        sensorManager = ContextCompat.getSystemService(context, SensorManager::class.java)!!
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }

    private fun Location.applyLatLng(latLng: LatLng) {
        latitude = latLng.latitude
        longitude = latLng.longitude
    }

    private fun updateVisibility() {
        if (active && locationEnabled) {
            arrowView.visibility = VISIBLE
            distanceView.visibility = VISIBLE

            // bearingTo returns degrees in the range -180..180. Negative values are shifted into
            // 0..360, so -90 becomes 270.
            var bearing = currentLocation.bearingTo(targetLocation)
            if (bearing < 0f) {
                bearing += 360
            }
            val distanceMeters = currentLocation.distanceTo(targetLocation)

            arrowView.bearing = bearing
            distanceView.distanceMeters = distanceMeters

            // The distance is only pushed while the view is visible, so the description keeps the
            // last visible distance.
            distanceSubject.onNext(distanceMeters)
        } else {
            arrowView.visibility = INVISIBLE
            distanceView.visibility = INVISIBLE
        }
    }

    /**
     * BehaviorSubjects keep their latest value, so combineLatest below can emit as soon as both
     * have produced at least one value.
     */
    private val hourSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    private val distanceSubject: BehaviorSubject<Float> = BehaviorSubject.create()

    // Maps a rotation angle to a clock hour, 30 degrees per hour
    private object HeadingStepMapper : Function<Float, Int> {
        // Example: 45 degrees gives 1.5, which rounds to hour 2, and -100 gives -3.33, which
        // rounds to -3 before wrapping.
        override fun apply(value: Float): Int =
            (value / 30).roundToInt()
    }

    private fun updateContentDescription(rotationHour: Int, distance: Float) {

        // Hours are wrapped into 1..12, so 0 becomes 12, -3 becomes 9 and 17 becomes 5.
        val hour = Math.floorMod(rotationHour - 1, 12) + 1
        val distanceLabel = DistanceResult(distance.toDouble()).formatAccessibilityLabel(context)

        accessibilityText = context.getString(
            R.string.accessibility_label_direction_distance, hour, distanceLabel
        )
        arrowView.contentDescription =
            if (!accessibilityText.isBlank()) accessibilityText
            else ""
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        active = true

        sensorManager.registerListener(
            orientationListener, rotationSensor, SensorManager.SENSOR_DELAY_UI
        )

        // This emits only after both sources have produced a value, and it runs again whenever
        // either one changes.
        disposables += Observables.combineLatest(
            locationRepository.locationUpdates, locationAvailabilityReceiver.availability
        ).subscribe { (locationAndFavorite, providedLocationEnabled) ->
            val (location, isFavorite) = locationAndFavorite
            // A favourite location hides the arrow even when location providers are enabled.
            locationEnabled = providedLocationEnabled && !isFavorite
            // The position is updated before updateVisibility, so bearing and distance are
            // computed from the new location.
            currentLocation.applyLatLng(location)
            updateVisibility()
        }

        disposables += arrowView.rotationSubject.map(HeadingStepMapper).subscribe {
            hourSubject.onNext(it)
        }

        // observeOn moves the work to the main thread, because updateContentDescription changes
        // view properties.
        disposables += Observables.combineLatest(hourSubject, distanceSubject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (rotationHour, distance) -> updateContentDescription(rotationHour, distance) },
                { throwable -> Timber.d(throwable) }
            )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        active = false
        sensorManager.unregisterListener(orientationListener)

        // clear() disposes the subscriptions but leaves the container usable, so the next attach
        // can add new ones.
        disposables.clear()
    }

    private inner class OrientationListener : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent) {
            if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) {
                return
            }

            // A 9-element array holds the 3x3 matrix form that getOrientation reads.
            val rotationMatrix = FloatArray(9)
            val orientation = FloatArray(3)

            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
            SensorManager.getOrientation(rotationMatrix, orientation)

            // orientation[0] is the azimuth in radians from -π to π, so this value falls in
            // -180..180.
            val azimuth = Math.toDegrees(orientation[0].toDouble())

            arrowView.azimuth = azimuth
        }
    }
}

/*
 * Points an arrow and a distance label from the device's current location toward a target
 * coordinate, turning the arrow with the compass heading from the rotation-vector sensor. While
 * the view is attached, it listens to that sensor and subscribes to the combined location and
 * availability streams. Each update copies coordinates into two reused Location objects, and
 * refreshArrow then recomputes the bearing and distance. The arrow's reported rotation is mapped
 * to a clock hour and joined with the latest distance to build its accessibility description on
 * the main thread. Detaching unregisters the sensor and clears the subscriptions so the next
 * attach can add them again.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.getSystemService
import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.features.search.LocationAvailabilityReceiver
import at.upstream.salsa.repositories.LocationRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.DistanceResult
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DirectionBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import location.Coordinate
import timber.log.Timber
import kotlin.math.roundToInt

@AndroidEntryPoint(LinearLayout::class)
class SalsaDirectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_SalsaDirectionView(context, attrs, defStyleAttr) {

    @Inject lateinit var locationAvailabilityReceiver: LocationAvailabilityReceiver
    @Inject lateinit var locationRepository: LocationRepository
    @Inject lateinit var dispatchers: DispatcherProvider

    /**
     * The !! throws during construction if the system returns no SensorManager.
     */
    private val sensorManager = context.getSystemService<SensorManager>()!!
    private val rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val orientationListener = OrientationListener()
    private val currentLocation = Location("current")
    private val targetLocation = Location("target")
    private val disposables = CompositeDisposable()

    /**
     * The setter redraws only when the value changes, so repeated identical availability does not
     * call refreshArrow from here.
     */
    private var locationEnabled = false
        set(value) {
            if (field != value) {
                field = value
                refreshArrow()
            }
        }
    private var hasTargetPosition = false
    private var targetName = ""

    /**
     * BehaviorSubjects replay their last value and are not reset on detach, so after re-attaching,
     * the description can be rebuilt at once from the previous hour and distance.
     */
    private val rotationHourSubject = BehaviorSubject.create<Int>()
    private val distanceSubject = BehaviorSubject.create<Float>()
    private val directionArrowView: SalsaDirectionArrowView
    private val distanceTextView: SalsaDistanceTextView

    init {
        orientation = VERTICAL
        DirectionBinding.inflate(LayoutInflater.from(context), this).run {
            directionArrowView = arrowView
            distanceTextView = distanceView
        }
    }

    /**
     * A null position hides the arrow and leaves targetLocation holding its old coordinate, which
     * is ignored until a non-null position arrives.
     */
    fun setTarget(position: Coordinate?, targetName: String) {
        this.targetName = targetName

        hasTargetPosition = position != null
        if (position != null) {
            copyPosition(targetLocation, position)
        }
        refreshArrow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        sensorManager.registerListener(
            orientationListener,
            rotationSensor,
            SensorManager.SENSOR_DELAY_UI
        )

        // A default location counts as unavailable, so the arrow never points from a placeholder
        // position.
        disposables += Observables.combineLatest(
            locationRepository.observeCurrentLocation(),
            locationAvailabilityReceiver.getStatus()
        )
            .subscribe { (currentLocation, isAvailable) ->
                locationEnabled = isAvailable && !currentLocation.isDefault
                // Setting locationEnabled above can already trigger refreshArrow with the previous
                // coordinates, so the explicit refresh after copying makes the drawn values match
                // the new location.
                copyPosition(this.currentLocation, currentLocation.coordinate)
                refreshArrow()
            }

        // Rotation in degrees mapped to a clock hour (30 degrees per hour)
        disposables += directionArrowView.rotationSubject.map { (it / 30).roundToInt() }.subscribe(
            rotationHourSubject::onNext,
            Timber::d
        )

        // The description updates only once both an arrow rotation and a distance exist, and a
        // distance is only emitted while the arrow is visible.
        disposables += Observables.combineLatest(
            rotationHourSubject,
            distanceSubject
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { (hour, distance) -> updateContentDescription(hour, distance) },
            Timber::d
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        sensorManager.unregisterListener(orientationListener)

        // clear rather than dispose keeps the container usable, so onAttachedToWindow can add to
        // it again.
        disposables.clear()
    }

    private fun copyPosition(location: Location, position: Coordinate) {
        location.run {
            latitude = position.latitude
            longitude = position.longitude
        }
    }

    private fun refreshArrow() {
        if (hasTargetPosition && locationEnabled) {
            directionArrowView.visibility = VISIBLE
            distanceTextView.visibility = VISIBLE

            // bearingTo returns values from -180 to 180 degrees. Negative values are shifted into
            // the 0 to 360 range, for example -90 becomes 270.
            val bearing = currentLocation.bearingTo(targetLocation)
                .let { if (it < 0) it + 360 else it }
            val distance = currentLocation.distanceTo(targetLocation)

            directionArrowView.bearing = bearing
            distanceTextView.distanceMeters = distance
            distanceSubject.onNext(distance)
        } else {
            directionArrowView.visibility = INVISIBLE
            distanceTextView.visibility = INVISIBLE
        }
    }

    /**
     * The double modulo folds any integer into 0 to 11, and 0 then becomes 12. For example, -1
     * gives ((-1 % 12) + 12) % 12 = 11, and 24 gives 0, which becomes 12.
     */
    private fun updateContentDescription(rotationHour: Int, distance: Float) {
        // Clock positions run from 1 to 12
        val hour = (((rotationHour % 12) + 12) % 12).let { if (it == 0) 12 else it }
        val distanceString = DistanceResult(distance.toDouble()).formatWithShortUnit(context)

        // A blank target name leaves the arrow with an empty description.
        directionArrowView.contentDescription = when {
            targetName.isNotBlank() -> context.getString(
                R.string.i,
                hour,
                distanceString
            )

            else -> ""
        }
    }

    private inner class OrientationListener : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_ROTATION_VECTOR -> {

                    // New arrays are allocated for every sensor event.
                    val rotationMatrix = FloatArray(9)
                    val orientation = FloatArray(3)
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
                    SensorManager.getOrientation(rotationMatrix, orientation)

                    // orientation[0] is the azimuth in radians, from -π to π, so the arrow
                    // receives -180 to 180 degrees.
                    directionArrowView.azimuth = Math.toDegrees(orientation[0].toDouble())
                }
            }
        }

        /**
         * Accuracy changes are ignored, and readings are used regardless of accuracy.
         */
        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }
}

package at.upstream.citymobil.repository

import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Deque
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton

/**
 *
 * Used in the Route Details, to perform the animations.
 * Represents the state (e.g. current progress) of the currently described route (if any).
 *
 */
@Singleton
class RouteProgressState @Inject constructor() {

    /**
     * The bottom sheet's state, one of BottomSheetBehavior's STATE_ values; collapsed at first.
     */
    val sheetState = BehaviorSubject.createDefault(BottomSheetBehavior.STATE_COLLAPSED)

    /**
     * Current route progress on the last central axis element.
     *
     * Given a total of N entries (e.g. walking segments, line rides) the range is from 0..N-1
     * meaning, the progress always starts at the 0th element but could already be 'on its way'.
     */
    val progressFraction = BehaviorSubject.createDefault(0f)

    /**
     * An offset that can be used to adjust the progress animation (e.g. if a pop up appears
     * at the beginning of the journey, the moving element of the progress should only appear when
     * the crossing its visible bounds)
     */
    val offset = BehaviorSubject.createDefault(0f)

    /**
     * The collapsed steps currently visible.
     *
     * This history is represented by a simple ordered stack with the newest at the top.
     *
     * Note: You should only interact with the unexpanded entries in the history, not the active one.
     *
     */
    val history: Deque<Int> = LinkedList()

    /**
     * Events like expanding, collapsing individual elements besides adding and removing.
     * Provides the index in the journey plan as argument.
     */
    val events = PublishSubject.create<Int>()
}

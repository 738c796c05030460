/*
 * Turns notification messages into Epoxy traffic-info rows for a RecyclerView. setItems stores the
 * list and requests a rebuild, and buildModels turns each message into one row through
 * getTrafficInfoUiModelFromMessage. The lateinit messages must be set before the first build.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.notifications.Message
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoDetail
import com.airbnb.epoxy.EpoxyController
import java.util.UUID
import org.threeten.bp.DateTimeUtils
import at.upstream.citymobil.feature.disruptions.common.epoxy.TrafficInfoDetailModel_
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel

class NotificationController : EpoxyController() {


    private lateinit var messages: List<Message>


    private fun getTrafficInfoUiModelFromMessage(message: Message): TrafficInfoUiModel {

        val clientTrafficInfoDetail = TrafficInfoDetail(
            timeStarted = DateTimeUtils.toDate(message.messageTime.toInstant())
        )

        // Newlines become spaces, so a subject "A\nB" is shown as the title "A B".
        val msgSubject = message.subject.replace("[\\n]".toRegex(), " ")
        return TrafficInfoUiModel(
            title = msgSubject,
            description = message.message,
            details = clientTrafficInfoDetail,
            lines = message.relatedTopics?.map {
                Line(
                    lineId = it.name,
                    title = it.name,
                    type = it.mapVehicleType()
                )
            }?.toMutableList()
        )
    }


    override fun buildModels() {
        // Only the last row hides its icon: with three messages lastIndex is 2, so rows 0 and 1
        // show it.
        val loopValues = messages.lastIndex
        messages.forEachIndexed { index, message ->
            TrafficInfoDetailModel_()
                .id("TrafficInfo-" + message.subject + UUID.randomUUID())
                .info(getTrafficInfoUiModelFromMessage(message))
                .showDivider(true)
                .showTimeInterval(false)
                .showIcon(index != loopValues)
                .addTo(this)
        }

    }

    fun setItems(messages: List<Message>) {
        this.messages = messages
        requestModelBuild()
    }
}

/*
 * Converts between lists of positions and a compact text form. In that form, coordinates are
 * scaled by 1e5, stored as differences from the previous point and written as variable-length runs
 * of characters. decode adds the deltas back up, while encode rounds each coordinate and writes
 * the latitude delta and then the longitude delta through encodeValue.
 */
package unnamed

import at.upstream.route.api.model.Position
import kotlin.math.roundToLong

internal object PolyUtil {
    // Each value is stored in 5-bit chunks offset by 63; the sign is kept in the lowest bit
    fun decode(encodedPath: String) =encodedPath.length.let { len ->
        val path: MutableList<Position> = mutableListOf()
        var index = 0
        var lat = 0
        var lng = 0

        while (index < len) {
            // Starting at 1 and subtracting 64 instead of 63 per chunk removes each chunk's 0x20
            // continuation bit without masking, and a chunk value of 31 or more means another
            // chunk follows. For example, '?' gives b = -1 and a result of 0, a zero delta.
            var result = 1
            var shift = 0
            var b: Int
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            // An odd result of 3 decodes to inv(1) = -2, and an even result of 4 decodes to 2.
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            result = 1
            shift = 0
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1

            path.add(Position(lat * 1e-5, lng * 1e-5))
        }
        path
    }

    fun encode(path: List<Position>): String {
        var lastLat: Long = 0
        var lastLng: Long = 0
        val result = StringBuffer()
        path.forEach { point ->
            val lat = (point.lat * 1e5).roundToLong()
            val lng = (point.lng * 1e5).roundToLong()

            val dLat = lat - lastLat
            val dLng = lng - lastLng

            encodeValue(dLat, result)
            encodeValue(dLng, result)

            lastLat = lat
            lastLng = lng
        }
        return result.toString()
    }

    fun encodeValue(value: Long, result: StringBuffer) {
        // Negative values are shifted and complemented, so -1 becomes 1 and 1 becomes 2, and every
        // 5-bit chunk except the last carries the 0x20 flag.
        var v = if (value < 0) (value shl 1).inv() else (value shl 1)
        while (v >= 0x20) {
            result.append(Character.toChars((0x20L or (v and 0x1f)).toInt() + 63))
            v = v shr 5
        }
        result.append(Character.toChars(v.toInt() + 63))
    }
}

/*
 * Pins shared rules: Resource.map keeps an error or loading state while mapping any value it
 * holds, and a success of null is the empty state. Vienna wall-clock times get the offset in force
 * on their day, great-circle distance is the same in both directions, and a line group's column
 * width follows its longest title.
 */
package at.upstream.util

import app.format.distanceTo
import app.lines.injection.calculateColumnWidth
import at.upstream.citymobil.api.model.lines.Line
import app.format.toViennaOffsetDateTime
import location.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class SharedRulesTest {

    @Test
    fun `a resource keeps its state through map, and success of null is empty`() {
        val failure = IllegalStateException("offline")
        // map runs on the value an error carries too: the 2 becomes 20 and the exception stays.
        val error = Resource.error(failure, 2).map { it * 10 }
        assertTrue(error.isError())
        assertEquals(20, error.getValue())
        assertEquals(failure, error.getException())

        val loading = Resource.loading<Int>().map { it + 1 }
        assertTrue(loading.isLoading())
        assertEquals(null, loading.getValue())

        assertEquals(Resource.success("b"), Resource.success("a").map { "b" })
        // A null success becomes Resource.Empty, which counts as success but has no data.
        val empty = Resource.success<String>(null)
        assertTrue(empty is Resource.Empty)
        assertTrue(empty.isSuccess())
        assertFalse(empty.hasData())
    }

    @Test
    fun `Vienna wall-clock times take the summer or winter offset`() {
        assertEquals(ZoneOffset.ofHours(2), LocalDateTime.of(2024, 7, 1, 12, 0).toViennaOffsetDateTime().offset)
        assertEquals(ZoneOffset.ofHours(1), LocalDateTime.of(2024, 1, 15, 12, 0).toViennaOffsetDateTime().offset)
        // a time in the spring gap moves later
        assertEquals(3, LocalDateTime.of(2024, 3, 31, 2, 30).toViennaOffsetDateTime().hour)
    }

    @Test
    fun `distances are great-circle metres whichever way they are measured`() {
        val stephansplatz = Coordinate(48.2085, 16.3731)
        // The two points are one degree of latitude apart on the same meridian, and the distance
        // is expected within one metre.
        assertEquals(111_226.0, Coordinate(47.2085, 16.3731).distanceTo(stephansplatz), 1.0)
        val praterstern = Coordinate(48.2186, 16.3923)
        assertEquals(stephansplatz.distanceTo(praterstern), praterstern.distanceTo(stephansplatz), 1e-6)
    }

    @Test
    fun `a line group's column width follows its longest title`() {
        // A null title adds nothing beyond U1. A four-character title gives 60, while a
        // one-character title and an empty list both give 48.
        assertEquals(36, listOf(Line("1", "U1"), Line("2", null)).calculateColumnWidth())
        assertEquals(60, listOf(Line("3", "U1"), Line("4", "N25A")).calculateColumnWidth())
        assertEquals(48, listOf(Line("5", "D")).calculateColumnWidth())
        assertEquals(48, emptyList<Line>().calculateColumnWidth())
    }
}

package app.lines.injection

import at.upstream.citymobil.api.model.lines.Line

// Column width in dp, chosen by the longest line title
fun List<Line>.calculateColumnWidth(): Int {
    // Untitled lines are ignored; an empty list gives 0, hence width 48.
    val longest = this.mapNotNull { it.title?.length }.maxOrNull() ?: 0
    return when (longest) {
        2 -> 36
        in 4..Int.MAX_VALUE -> 60
        else -> 48
    }
}

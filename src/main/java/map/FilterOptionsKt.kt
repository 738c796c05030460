package map

// Joins the described options with commas.
fun Set<FilterOptions>.joinOptions() = joinToString(",") {
    // Options "p" {a, b} and "q" {c} give "p(a|b),q(c)"; no options give "".
    it.describe()
}

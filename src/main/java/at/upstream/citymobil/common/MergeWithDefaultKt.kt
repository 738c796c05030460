package at.upstream.citymobil.common

/**
 * Per key (a location provider), the default list followed by the additional entries it lacks. Keys
 * found in only one map keep that map's list.
 */
fun <K, V> mergeWithDefault(defaults: Map<K, List<V>>, additional: Map<K, List<V>>): Map<K, List<V>> =
    (defaults.keys + additional.keys).associateWith { key ->
        (defaults[key].orEmpty() + additional[key].orEmpty()).distinct()
    }

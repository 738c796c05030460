package at.upstream.salsa.repositories

import java.util.concurrent.ConcurrentHashMap

class ConfiguratorRepositoryCache(
    private val configuratorFactory: ConfiguratorRepository.ConfiguratorRepositoryFactory
) {
    private val cache: MutableMap<String, ConfiguratorRepository> = ConcurrentHashMap()

    /**
     * computeIfAbsent on a ConcurrentHashMap makes concurrent callers share one instance per id.
     * Entries are never removed.
     */
    fun getConfigurator(configuratorId: String): ConfiguratorRepository {
        return cache.computeIfAbsent(configuratorId) { key ->
            configuratorFactory.create(key)
        }
    }

}

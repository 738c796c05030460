/*
 * Keeps one ConfiguratorRepository per configurator id for the app's lifetime, so all callers
 * share its replayed streams. computeIfAbsent on the ConcurrentHashMap creates each entry once,
 * and entries are never removed.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import java.util.concurrent.ConcurrentHashMap

@Singleton
class ConfiguratorRepositoryCache @Inject constructor(
    private val configuratorFactory: ConfiguratorRepository.ConfiguratorRepositoryFactory
) {
    private val cache: MutableMap<String, ConfiguratorRepository> = ConcurrentHashMap()

    fun getConfigurator(configuratorId: String): ConfiguratorRepository {
        return cache.computeIfAbsent(configuratorId) { key ->
            configuratorFactory.create(key)
        }
    }

}

package at.upstream.core.common

/**
 * The state of an (async) request and the data it delivered so far.
 *
 * Create instances with the factories of the companion: [success], [loading], [loadingResource],
 * [error] and [empty]. [Pending] is built directly by the callers that need it.
 */
sealed class Resource<T>(open val data: T?) {

    /** A finished request with its (non-null) data. */
    class Success<T>(override val data: T) : Resource<T>(data) {
        override fun equals(other: Any?): Boolean = other is Success<*> && other.data == data
        override fun hashCode(): Int = data?.hashCode() ?: 0
        override fun toString(): String = "✔ $data"
    }

    /** A running request that already holds (possibly outdated) data. */
    class Loading<T>(data: T? = null) : Resource<T>(data) {
        override fun equals(other: Any?): Boolean = other is Loading<*> && other.data == data
        override fun hashCode(): Int = data?.hashCode() ?: 0
        override fun toString(): String = "↺ $data"
    }

    /** A running request without any data yet. */
    class LoadingResource<T> : Resource<T>(null) {
        override fun toString(): String = "↺"
    }

    /** A request that has not delivered yet; it may keep older data and the last error. */
    class Pending<T>(data: T?, val throwable: Throwable?) : Resource<T>(data) {
        override fun equals(other: Any?): Boolean =
            other is Pending<*> && other.data == data && other.throwable == throwable
        override fun hashCode(): Int = 31 * (data?.hashCode() ?: 0) + (throwable?.hashCode() ?: 0)
        override fun toString(): String = "… $data; error=$throwable"
    }

    /** A failed request; it may keep the data it had before. */
    class ErrorResource<T>(val throwable: Throwable?, data: T? = null) : Resource<T>(data) {
        override fun equals(other: Any?): Boolean =
            other is ErrorResource<*> && other.data == data && other.throwable == throwable
        override fun hashCode(): Int = 31 * (data?.hashCode() ?: 0) + (throwable?.hashCode() ?: 0)
        override fun toString(): String = "❌ $data; error=$throwable"
    }

    /** A finished request without data. */
    class Empty<T> : Resource<T>(null) {
        override fun toString(): String = "∅"
    }

    fun isSuccess(): Boolean = this is Success

    fun isLoading(): Boolean = this is Loading || this is LoadingResource

    fun isError(): Boolean = this is ErrorResource

    fun hasData(): Boolean = data != null

    companion object {
        /** A null value gives [Empty], so a [Success] made here never holds null. */
        fun <T> success(data: T?): Resource<T> = if (data == null) Empty() else Success(data)

        fun <T> loading(data: T? = null): Resource<T> = Loading(data)

        fun <T> loadingResource(): Resource<T> = LoadingResource()

        /** A null exception is replaced, so an [ErrorResource] made here always holds one. */
        fun <T> error(throwable: Throwable?, data: T? = null): Resource<T> =
            ErrorResource(throwable ?: IllegalStateException("no error provided"), data)

        fun <T> empty(): Resource<T> = Empty()
    }
}

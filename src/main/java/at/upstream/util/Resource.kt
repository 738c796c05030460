package at.upstream.util

import java.io.Serializable

/**
 * a generic data container for a wrapped state.
 *
 * This class provides a [Resource.getData] that is filled with information and a state about the the corresponding (async) request ([Resource.Status.LOADING],
 * [Resource.Status.ERROR], [Resource.Status.SUCCESS].
 *
 * The generic type [Resource.Error] indicates, that the state is [Resource.Status.ERROR]; the generic type [Resource.Success] that it is [Resource.Status.SUCCESS] the generic type [Resource.Loading] that it is [Resource.Status.LOADING]
 * If neither on of those three types is returned, it must be [Resource.Empty].
 *
 * Comparison between several [Resource] can be made with the Kotlin *when* construction.

 * As a easy mapping is provided ([Resource.map]), as long as the mapped data can be returned in the same [Resource.Error], [Resource.Success] or [Resource.Loading] context.
 * If the target value does not reflect in one of these types, accessing [Resource.getData] is sufficient.
 *
 * ## You should be aware
 * DO NOT create an instance of a [Resource] by yourself (except for [Resource.Empty]), *always* use one of the following static methods:
 *
 * * [Resource.error] for a [Resource.Error] state,
 * * [Resource.loading]  for a [Resource.Loading] state,
 * * [Resource.success] for a [Resource.Success] state,
 * * [Resource.empty] for a [Resource.Empty] state.
 *
 * @param data the data that can be accessed by [Resource.getData]
 */
sealed class Resource<T> : Serializable {

    private val status: Status
    private val data: T?
    private val exception: Throwable?
    private val fallback: T?

    constructor(status: Status, data: T?, exception: Throwable?, fallback: T? = data) {
        // Unless a subclass overrides getValue(), fallback is what it returns. It defaults to
        // data.
        this.status = status
        this.data = data
        this.exception = exception
        this.fallback = fallback
    }

    fun getData(): T? = data

    fun getException(): Throwable? = exception

    fun getStatus(): Status = status

    open fun getValue(): T? = fallback

    /**
     * Gives a tiny easier and more readable access to the status of the current instance.
     * @return <i>true</i> if [Resource.getStatus] returns [Resource.Status.ERROR] /
     * *false* otherwise
     */
    fun isError(): Boolean = status == Status.ERROR

    /**
     * Gives a tiny easier and more readable access to the status of the current instance.
     * @return <i>true</i> if [Resource.getStatus] returns [Resource.Status.LOADING] /
     * *false* otherwise
     */
    fun isLoading(): Boolean = status == Status.LOADING

    /**
     * Gives a tiny easier and more readable access to the status of the current instance.
     * @return <i>true</i> if [Resource.getStatus] returns [Resource.Status.SUCCESS] /
     * *false* otherwise
     */
    fun isSuccess(): Boolean = status == Status.SUCCESS

    /**
     * @return *true* if the state is [Resource.Status.SUCCESS] and data is present
     */
    fun hasData(): Boolean = isSuccess() && data != null

    /**
     * The Error and Loading branches take the exception passed here, not this instance's. The
     * Success branch throws a NullPointerException when data is null.
     */
    fun <R> withData(data: R?, exception: Throwable? = null): Resource<R> {
        return when (this) {
            is Success -> Resource.success(data!!)
            is Error -> Resource.error(exception, data)
            is Empty -> Resource.empty()
            is Loading -> Resource.loading(data, exception)
        }
    }


    /**
     * transforms the data (or any other object) that can be accessed via [Resource.getData] to the target data object of type *R*
     */
    fun <R> map(function: (T) -> R): Resource<R> {
        // The function is never called with null. Error and Loading map only a present value and
        // keep their error. Success maps its non-null value.
        return when (this) {
            is Success -> Resource.success(function(this.getValue()))
            is Error -> Resource.error(this.getError(), this.getValue()?.let(function))
            is Empty -> Resource.empty()
            is Loading -> Resource.loading(this.getValue()?.let(function), this.getError())
        }
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, exception=$exception)"
    }

    /**
     * The different resource states.
     */
    enum class Status {
        /**
         * Indicates a succeeded loading operation
         */
        SUCCESS,

        /**
         * Indicates a failed loading operation
         */
        ERROR,

        /**
         * Indicates a loading operation currently running
         */
        LOADING
    }

    /**
     * Empty reports Status.SUCCESS, so isSuccess() is true while hasData() is false. It does not
     * override equals, so two Empty instances compare by identity.
     */
    class Empty<T> : Resource<T>(Status.SUCCESS, null, null) {
        override fun toString(): String = "∅"
    }

    class Success<T>(private val value: T) : Resource<T>(Status.SUCCESS, value, null) {
        override fun getValue(): T = value
        override fun toString(): String = "✔ ${getData()}"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Equality depends only on the wrapped value, so two Success instances with equal
            // values are equal.
            if (other is Success<*>) if (this.value == other.value) return true

            return false
        }

        override fun hashCode(): Int = value?.hashCode() ?: 0
    }

    class Loading<T>(private val value: T?, private val error: Throwable?) : Resource<T>(Status.LOADING, value, error) {
        override fun getValue(): T? = value
        fun getError(): Throwable? = error
        override fun toString(): String = "↺ ${getData()}"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Loading<*>) if (this.value == other.value) if (this.error == other.error) return true

            return false
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            // Combines value and error with the usual 31 multiplier, matching the fields compared
            // in equals.
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }
    }

    class Error<T>(private val error: Throwable, private val value: T?) : Resource<T>(Status.ERROR, value, error) {
        override fun getValue(): T? = value
        fun getError(): Throwable = error
        override fun toString(): String = "❌ $value; error=$error"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is Error<*>) if (this.error == other.error) if (this.value == other.value) return true

            return false
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }
    }
    companion object {
        fun <T> success(data: T?): Resource<T> {
            // A null value yields Empty rather than Success, so a Success built here always holds
            // a non-null value.
            return data?.let { Success(it) } ?: Resource.empty()
        }

        fun <T> error(exception: Throwable?, data: T? = null): Resource<T> {
            // A null exception is replaced, so an Error built here never holds a null error.
            return Error(exception ?: IllegalStateException("no error provided"), data)
        }

        fun <T> loading(data: T? = null, exception: Throwable? = null): Resource<T> {
            return Loading(data, exception)
        }

        fun <T> empty(): Empty<T> {
            return Empty()
        }
    }
}

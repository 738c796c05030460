/*
 * Builds a Retrofit call adapter factory that delegates to the next registered adapter for each
 * return type. It then attaches an error handler to whatever reactive type that adapter produced.
 * Errors from a Single, Flowable, Maybe, Observable or Completable are routed through
 * asRetrofitException, so HTTP failures surface as RetrofitException with the parsed error body.
 * The factory must be registered before the adapter it wraps, because nextCallAdapter only
 * searches the factories after this one.
 */
package at.upstream.core.common

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import java.lang.reflect.Type
import org.reactivestreams.Publisher
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * A call adapter that wraps emitted exceptions up in a [RetrofitException] that can
 * easily be checked when error handling is done.
 */
class RxErrorHandlingCallAdapterFactory private constructor() : CallAdapter.Factory() {
    /**
     * This never returns null, so it claims every return type; nextCallAdapter throws if no later
     * factory supports the type.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        return RxCallAdapter<Any>(
            retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, *>,
            retrofit,
            annotations
        )
    }

    /**
     * Keeps the service method's annotations so that errors can be parsed with the type named by
     * its ClassRef.
     */
    class RxCallAdapter<R>(
        private val callAdapter: CallAdapter<R, *>,
        private val retrofit: Retrofit,
        private val annotations: Array<Annotation>
    ) : CallAdapter<R, Any> {

        /**
         * Reports the delegate's body type, so Retrofit converts successful responses exactly as
         * it would without this wrapper.
         */
        override fun responseType(): Type = callAdapter.responseType()

        override fun adapt(call: Call<R>): Any {
            var source = callAdapter.adapt(call)
            // Each branch re-emits the error through the same reactive type, so the declared
            // return type is kept. A result of any other type is returned without error mapping.
            when (source) {
                is Single<*> -> source = source.onErrorResumeNext(
                    Function<Throwable, SingleSource<Nothing>> { throwable ->
                        Single.error(
                            RetrofitException.Companion.asRetrofitException(
                                throwable,
                                retrofit,
                                annotations
                            )
                        )
                    })
                is Flowable<*> -> source = source.onErrorResumeNext(
                    Function<Throwable, Publisher<Nothing>> { throwable ->
                        Flowable.error(
                            RetrofitException.Companion.asRetrofitException(
                                throwable,
                                retrofit,
                                annotations
                            )
                        )
                    }
                )
                is Maybe<*> -> source = source.onErrorResumeNext(
                    Function<Throwable, MaybeSource<Nothing>> { throwable ->
                        Maybe.error(
                            RetrofitException.Companion.asRetrofitException(
                                throwable,
                                retrofit,
                                annotations
                            )
                        )
                    })
                is Observable<*> -> source = source.onErrorResumeNext(
                    Function<Throwable, ObservableSource<Nothing>> { throwable ->
                        Observable.error(
                            RetrofitException.Companion.asRetrofitException(
                                throwable,
                                retrofit,
                                annotations
                            )
                        )
                    }
                )
                is Completable -> source = source.onErrorResumeNext(
                    Function<Throwable, CompletableSource> { throwable ->
                        Completable.error(
                            RetrofitException.Companion.asRetrofitException(
                                throwable,
                                retrofit,
                                annotations
                            )
                        )
                    }
                )
            }
            // If the delegate's adapt returned null, the non-null assertion throws
            // NullPointerException here.
            return source!!
        }
    }

    companion object {
        /**
         * The constructor is private, so instances come only from this method.
         */
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }
    }
}

package at.upstream.core.common

import gf.h
import gf.q_2
import gf.x_2

/**
 * Converts first so that this and maybeToResource share the mapping in observableToResource.
 */
fun <T> h<T>.singleToResource(): q_2<Resource<T>> = O().observableToResource()

fun <T> q_2<T>.observableToResource(): q_2<Resource<T>> =
    i0 { Resource.success(it) }
        .H0(Resource.loading<T>())
        .s0 { Resource.error<T>(it) }

fun <T> x_2<T>.maybeToResource(): q_2<Resource<T>> = P().observableToResource()

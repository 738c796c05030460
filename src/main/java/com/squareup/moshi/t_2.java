/*
 * Holds a Moshi adapter factory constant whose create always returns null, which under Moshi's
 * factory contract declines every type.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class t_2<T> extends JsonAdapter<T> {

	public static final Factory a = new Factory() {
		@Override
		public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
			return null;
		}
	};

}

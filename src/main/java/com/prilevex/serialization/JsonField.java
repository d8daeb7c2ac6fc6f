package com.prilevex.serialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field as a JSON member. name is the JSON key. type is the class to read the value
 * as, or for a list or array field the class of its elements; Void.class means the declared type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	String name();

	Class<?> type() default Void.class;
}

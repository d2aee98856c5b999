/*
 * Marks methods called from native code; CLASS retention keeps the mark in class files but not at
 * runtime.
 */
package com.garrora.core.abcserver.sdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @exclude
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@SuppressWarnings("unused")
public @interface CalledByNative {
    String value() default "";
}

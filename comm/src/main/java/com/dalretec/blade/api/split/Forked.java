package com.dalretec.blade.api.split;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a BoundedApplication class; the processor writes a Builder that forks it under tag().
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Forked {
    /**
     * The annotation has CLASS retention, so these values are seen by annotation processing only,
     * never by reflection at run time.
     */
    String tag() default "";

    int priority() default 0;

    boolean sticky() default false;
}

/*
 * Declares a javax.inject scope, kept in class files but not visible at runtime.
 */
package com.dalretec.blade.comm.annotation.scop;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Documented
@Scope
@Retention(RetentionPolicy.CLASS)
public @interface PerApplication {
}

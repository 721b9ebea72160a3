/*
 * Runtime-retained annotation for methods, carrying one string, fildename, which defaults to an
 * empty string when omitted.
 */
package com.training.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface UserAnntation {
    String fildename() default "";
}

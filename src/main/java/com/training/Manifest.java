/*
 * Declares the name of the app's JPush message permission as a constant.
 */
package com.training;

public final   class Manifest {
    public static final   class permission {
        public static final String JPUSH_MESSAGE = "com.training.permission.JPUSH_MESSAGE" ;
    }
}

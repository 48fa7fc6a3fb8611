// Stand-in for the Firebase Realtime Database's @IgnoreExtraProperties (firebase-database, not
// served by any registry); the stand-in's getValue(Class) ignores extra properties anyway.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}

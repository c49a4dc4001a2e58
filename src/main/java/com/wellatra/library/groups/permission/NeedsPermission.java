/*
 * Method annotation holding permission strings and a request code defaulting to -1; kept in class
 * files, not visible to runtime reflection.
 */
package com.wellatra.library.groups.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface NeedsPermission {

    String[] value();

    int requestCode() default -1;

}

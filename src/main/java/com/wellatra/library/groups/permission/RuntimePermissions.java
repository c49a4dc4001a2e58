/*
 * Type-level marker annotation with no members, kept in class files but not visible to runtime
 * reflection.
 */
package com.wellatra.library.groups.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface RuntimePermissions {
}

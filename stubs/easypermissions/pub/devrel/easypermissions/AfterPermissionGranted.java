/*
 * Stand-in for the easypermissions library's annotation (only an AndroidX build of that library is
 * served, and this app is not AndroidX). Marks the method to run once the permissions asked for
 * under the given request code are all granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
	int value();
}

/*
 * Stand-in for the easypermissions library's EasyPermissions (only an AndroidX build of that
 * library is served, and this app is not AndroidX), with the one call the app makes.
 */
package pub.devrel.easypermissions;

import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class EasyPermissions {

	/**
	 * When every permission of the request was granted, runs each receiver's methods annotated
	 * with @AfterPermissionGranted(requestCode).
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults, Object... receivers) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		for (Object receiver : receivers) {
			for (Method method : receiver.getClass().getDeclaredMethods()) {
				AfterPermissionGranted after = method.getAnnotation(AfterPermissionGranted.class);
				if (after != null && after.value() == requestCode) {
					try {
						method.setAccessible(true);
						method.invoke(receiver);
					} catch (Exception e) {
						throw new RuntimeException("Cannot run " + method, e);
					}
				}
			}
		}
	}
}

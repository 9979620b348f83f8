/*
 * Endpoints of the backend replacement for one area of the app (see Backend).
 */
package backend;

class ActivityApi {

	static void register() {
	}
}

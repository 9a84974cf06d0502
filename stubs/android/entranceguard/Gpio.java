// Stand-in for the access-control board's GPIO pins (a device this machine lacks): it keeps each
// pin's value and logs it under the tag "Gpio".
package entranceguard;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Gpio {
	private static final Map<String, Integer> pins = new HashMap<String, Integer>();

	public static synchronized void gpioInt(String pin) {
		pins.put(pin, 1);
		Log.i("Gpio", pin + " init");
	}

	public static synchronized void set(String pin, int value) {
		pins.put(pin, value);
		Log.i("Gpio", pin + "=" + value);
	}
}

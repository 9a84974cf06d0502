// Stand-in for the access-control board's settings (a device this machine lacks). The card
// reader's device file is a setting: the system property "entranceguard.serialport", else the
// board's usual port; when it cannot be opened mSerialPort stays null.
package entranceguard;

import android.util.Log;

import java.io.File;

public class Constans {
	public static SerialPort mSerialPort;

	public static SerialPort getSerialPort() {
		return open(System.getProperty("entranceguard.serialport", "/dev/ttyS3"));
	}

	public static SerialPort getSerialPort_s2() {
		return open(System.getProperty("entranceguard.serialport", "/dev/ttyS4"));
	}

	private static SerialPort open(String path) {
		try {
			mSerialPort = new SerialPort(new File(path), 9600, 0, null);
		} catch (SecurityException e) {
			Log.i("Constans", "no card reader at " + path);
			mSerialPort = null;
		}
		return mSerialPort;
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return null;
		}
		for (byte b : src) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}

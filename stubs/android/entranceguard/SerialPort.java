// Stand-in for the access-control board's serial port (a device this machine lacks). It opens
// the device file for read and write; its input stream reads like a serial line: a read waits
// until bytes come and never reports the end of the stream.
package entranceguard;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class SerialPort {
	private final RandomAccessFile port;
	private final InputStream input;

	public SerialPort(File device, int baudrate, int flags, Context context) throws SecurityException {
		try {
			port = new RandomAccessFile(device, "rw");
		} catch (IOException e) {
			throw new SecurityException("cannot open " + device, e);
		}
		input = new InputStream() {
			@Override
			public int read() throws IOException {
				byte[] one = new byte[1];
				read(one, 0, 1);
				return one[0] & 0xff;
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				while (true) {
					int n = port.read(buffer, offset, length);
					if (n > 0) {
						return n;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						throw new IOException(e);
					}
				}
			}
		};
	}

	public InputStream getInputStream() {
		return input;
	}
}

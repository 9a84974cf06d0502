/*
 * Posts one file to a URL as a multipart/form-data body over HttpURLConnection, sending the stored
 * session id as a JSESSIONID cookie. It blocks until the response is read. It returns the response
 * body decoded as UTF-8 on status 200. It returns null for a null file, any other status, or a
 * caught I/O error, which is logged.
 */
package com.misanix.cloudcheckwork.net;

import android.util.Log;

import com.misanix.cloudcheckwork.location.SPKey;
import com.misanix.cloudcheckwork.util.SPUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpUtils {
	private static final int TIME_OUT = 20 * 1000; // 超时时间
	private static final String CHARSET = "utf-8"; // 设置编码

	/**
	 * 上传文件至Server的方法
	 * 
	 * @param file
	 * @param RequestURL
	 * @return
	 */

	public static String uploadFile(File file, String RequestURL) {
		String result = null;
		// A random UUID gives a 36-character boundary that is unlikely to appear inside the file
		// bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型

		try {

			URL url = new URL(RequestURL);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			conn.setReadTimeout(TIME_OUT);

			conn.setConnectTimeout(TIME_OUT);

			conn.setDoInput(true); // 允许输入流

			conn.setDoOutput(true); // 允许输出流

			conn.setUseCaches(false); // 不允许使用缓存

			conn.setRequestMethod("POST"); // 请求方式

			conn.setRequestProperty("Charset", CHARSET); // 设置编码

			conn.setRequestProperty("connection", "keep-alive");

			// When no session id is saved, the default empty string is used as the cookie value.
			conn.setRequestProperty("Cookie", "JSESSIONID="+ SPUtils.get(SPKey.sessionId, ""));
			
			conn.setRequestProperty("Content-type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

			// With a null file nothing is written or read, and the method returns null.
			if (file != null) {

				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());

				// Part header: boundary line, form field "file" with the file's own name, binary
				// content type, then a blank line that separates the headers from the bytes.
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX + BOUNDARY + LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream" + LINE_END);
				sb.append(LINE_END);

				// getBytes() uses the platform default charset, so a non-ASCII file name is
				// encoded the device's way.
				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(file);

				byte[] bytes = new byte[1024];

				int len = 0;

				// Copies the file in chunks of up to 1024 bytes until read returns -1.
				while ((len = is.read(bytes)) != -1) {

					dos.write(bytes, 0, len);

				}

				is.close();

				dos.write(LINE_END.getBytes());

				// The closing delimiter is the boundary with a trailing "--", giving
				// "--<boundary>--\r\n", which ends the multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();

				dos.write(end_data);

				dos.flush();

				/**
				 * 获取响应码 200=成功 当响应成功，获取响应的流
				 */

				int res = conn.getResponseCode();

				// For any other status the body is not read and result stays null.
				if (res == 200) {

					Reader input = new InputStreamReader(conn.getInputStream(), CHARSET);

					StringBuffer sb1 = new StringBuffer();

					int ss;

					// Reads one character at a time until end of stream.
					while ((ss = input.read()) != -1) {

						sb1.append((char) ss);

					}
					result = sb1.toString();

				}
			}

		} catch (ConnectTimeoutException e) {
			Log.e("xxx", "error = " + Log.getStackTraceString(e));
		} catch (SocketTimeoutException e) {
			Log.e("xxx", "error = " + Log.getStackTraceString(e));
		} catch (ClientProtocolException e) {
			Log.e("xxx", "error = " + Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Log.e("xxx", "error = " + Log.getStackTraceString(e));
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("xxx", "error = " + Log.getStackTraceString(e));
			e.printStackTrace();
		}

		return result;

	}
}

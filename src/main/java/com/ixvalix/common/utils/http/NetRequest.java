/*
 * Abstract base for HTTP GET and POST calls: a subclass supplies URL building, body encoding and
 * decoding, and failure reporting, while this class runs each attempt on a pool thread through a
 * freshly configured Apache HttpClient. Each request carries a user and device description, built
 * by buildCommonParams as JSON and sent encoded in the di header. Responses with status 200 or 500
 * are decoded and parsed into the Response that the Request object creates, then handed to the
 * listener on the main thread. Retries count down the priority held on the shared Request object,
 * so retries spent by one call are gone for later calls.
 */
package com.ixvalix.common.utils.http;

import android.text.TextUtils;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.net.parse.Parser;
import com.ixvalix.common.utils.net.request.Request;
import com.ixvalix.common.utils.net.response.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;

/**
 * 新接口的基线封装类，继承此类并由此类衍生的类均可用于访问新服务器。
 * 所有通过此类衍生的类通过此类的方法访问服务器都会有此类中定义的网络参数
 */
public abstract class NetRequest {

	/**
	 * Creates a fresh Response for each attempt and holds the priority that executeGet and
	 * executePost spend as their retry budget.
	 */
	protected Request request;// 请求对象
	protected int retryLimit;

	public static int sysType = 2;

	public NetRequest(Request request) {
		this.request = request;
		this.retryLimit = 1;
	}

	public NetRequest(Request request, int retry) {
		this.request = request;
		this.retryLimit = retry;
	}

	/**
	 * 提交以get方式之的请求，设置了url和查询参数
	 * 
	 * @param urlPrefix
	 *            url前缀
	 * @param urlPostFix
	 *            url后缀
	 * @param queryParams
	 *            查询参数
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void getWithParams(final String urlPrefix, final String urlPostFix,
			final QueryParams queryParams, final ResponseListener listener) {

		// 确保查询参数集合不为null，因为查询参数默认都会带
		if (queryParams.getQuery() != null) {
			// QueryParams starts with sysType=2 and only appends, so the URL is whatever
			// buildGetUrl returns followed by ?sysType=2 and any added pairs.
			final String url = buildGetUrl(urlPrefix, urlPostFix) + "?"
					+ queryParams.getQuery();
			executeGet(url, listener);
		} else {
			final String url = buildGetUrl(urlPrefix, urlPostFix);
			executeGet(url, listener);
		}
	}

	/**
	 * 提交以get方式之的请求，设置了url和查询参数
	 * 
	 * @param urlEx
	 *            第一部分Url
	 * @param queryParams
	 *            查询参数
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void getWithParams(final String urlEx,
			final QueryParams queryParams, final ResponseListener listener) {

		if (queryParams.getQuery() != null) {
			// urlEx is used as given, with no subclass URL building; a query with a=1 added sends
			// urlEx?sysType=2&a=1.
			final String url = urlEx + "?" + queryParams.getQuery();
			executeGet(url, listener);
		} else {
			final String url = urlEx;
			executeGet(url, listener);
		}
	}

	/**
	 * 提交以get方式之的请求，设置了url和查询参数
	 * 
	 * @param urlPrefix
	 *            url前缀
	 * @param urlPostFix
	 *            url后缀
	 * @param searchParams
	 *            查询url部分
	 * @param queryParams
	 *            查询参数
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void getWithParams(final String urlPrefix, final String urlPostFix,
			final String searchParams, final QueryParams queryParams,
			final ResponseListener listener) {

		if (queryParams.getQuery() != null) {
			// Same as the two-part form, except that the subclass also receives searchParams when
			// building the path.
			final String url = buildGetUrl(urlPrefix, urlPostFix, searchParams)
					+ "?" + queryParams.getQuery();
			executeGet(url, listener);
		} else {
			final String url = buildGetUrl(urlPrefix, urlPostFix, searchParams);
			executeGet(url, listener);
		}
	}

	/**
	 * 提交以get方式之的请求，设置了url和查询参数
	 * 
	 * @param url
	 *            完整URL
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void executeGet(final String url, final ResponseListener listener) {
		// Get操作（运行任务线程池中）
		ThreadUtil.executeInPool(new Runnable() {
			// Runs on a pool thread; every listener callback below is posted to the main thread,
			// so the listener never runs here.
			public void run() {
				// 建立Response对象
				Logger.log("Net", "Request: " + url);
				final Response result = request.createResponse();
				try {
					HttpGet get = new HttpGet(url);
					// 发送Request请求（http）
					get.addHeader("Content-Type", "text/plain");
					get.addHeader("charset", "UTF-8");
					// Sent encoded under the di header, and skipped only when SignedParams.toJson
					// fails and returns null.
					String header = buildCommonParams();
					if (header != null) {
						get.addHeader("di", encode(header));
					}
					// createClient also retries I/O failures up to 3 times inside this call before
					// an exception reaches the catch below.
					HttpResponse res = createClient().execute(get);
					// 读取reponse code
					int code = res.getStatusLine().getStatusCode();
					// 读取reponse内容
					String str = "";
					// A failure while reading or decoding the body is only printed: str stays
					// empty and the status code alone picks the branch below.
					try {
						str = readResponseBody(res);
						str = decode(str);
						Logger.log("Net", "url = " + url
								+ "  ,Response(result): " + str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Status 500 is handled like 200, so success is judged by the code parsed into
					// the Response, not by the HTTP status.
					if (HttpStatus.SC_OK == code
							|| HttpStatus.SC_INTERNAL_SERVER_ERROR == code) {
						// 构建Repone，解析reponse内容
						result.parse(str);
						// When the payload object is a Parser, it parses the same raw body after
						// Response.parse has filled the wrapper.
						Object obj = result.getData();
						if (obj instanceof Parser) {
							((Parser) obj).parse(str);
						}
						if (listener != null) {
							ThreadUtil.postToMain(new Runnable() {
								public void run() {
									// Parsed code 1 means success; any other value goes to
									// onFailure and then to onRequestError.
									if (result.getCode() == 1) {// 服务器返回成功，编码是服务器的http成功
										listener.onSuccess(result);
										Logger.log("Net", "Response(ok): "
												+ url);
									} else {
										listener.onFailure(result);
										onRequestError(url, result);
										Logger.log(
												"NetError",
												"Response(error): "
														+ url
														+ "RequestCode:"
														+ result.getCode()
														+ "ErrorStr:"
														+ result.getMessage());
									}
								}
							});
						}
					} else {// 权限非第一级验证未通过:401; Not found:404; bad
							// request: 400
						int priority = request.getPriority();
						// Any other status spends one unit of priority and submits a new pool task
						// for the same URL; with priority 2, three attempts run before the failure
						// reaches the listener.
						if (priority > 0) {
							Logger.log(
									"Net",
									"Request(code exception): "
											+ url
											+ " code:"
											+ code
											+ " 错误信息:"
											+ res.getStatusLine()
													.getReasonPhrase());
							request.setPriority(priority - 1);
							executeGet(url, listener);
						} else {// 如果满足最高重试次数也要发出请求结果给调用者
							// With retries spent, the Response carries the HTTP status, such as
							// 404, as its code and the raw body as its message.
							result.setCode(code);
							result.setMessage(str);
							if (listener != null) {
								ThreadUtil.postToMain(new Runnable() {
									public void run() {
										listener.onFailure(result);
										Logger.log("Net",
												"Response(code exception): "
														+ url);
									}
								});
							}
						}
					}
				} catch (Exception e) {
					Logger.log("Net", e.toString());
					// Exceptions from building, sending or encoding share the same priority
					// countdown as bad status codes.
					int priority = request.getPriority();
					if (priority > 0) {
						Logger.log("Net", "Request(net exception): " + url);
						request.setPriority(priority - 1);
						executeGet(url, listener);
					} else {
						// Code -1 with an empty message marks a failure where no HTTP status was
						// received.
						result.setCode(-1);
						result.setMessage("");
						if (listener != null) {
							ThreadUtil.postToMain(new Runnable() {
								public void run() {
									listener.onFailure(result);
									Logger.log("Net",
											"Respone(net exception): " + url);
								}
							});
						}
					}
				}
			}
		});
	}

	/**
	 * 提交以post方式之的请求，设置了url和查询参数
	 * 
	 * @param urlPrefix
	 *            url前缀
	 * @param urlPostFix
	 *            url后缀
	 * @param params
	 *            查询参数
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void postWithParams(String urlPrefix, String urlPostFix,
			SignedParams params, ResponseListener listener) {
		String url = buildPostUrl(urlPrefix, urlPostFix);
		executePost(url, params, listener);
	}

	/**
	 * 提交以post方式之的请求，设置了url和查询参数
	 * 
	 * @param urlPrefix
	 *            url前缀
	 * @param countryId
	 *            查询其（类型）
	 * @param urlPostFix
	 *            url后缀
	 * @param params
	 *            查询参数
	 * @param listener
	 *            结果接收函数，用于回调
	 */
	public void postWithParams(String urlPrefix, String urlPostFix,
			int countryId, SignedParams params, ResponseListener listener) {
		String url = buildPostUrl(urlPrefix, urlPostFix, countryId);
		executePost(url, params, listener);
	}

	/**
	 * 提交以post方式之的请求
	 * 
	 * @param url
	 *            http请求地址
	 * @param listener
	 *            请求结果接收函数，用于回调
	 */
	public void executePost(final String url, final SignedParams params,
			final ResponseListener listener) {
		// Post操作（运行线程池中）
		ThreadUtil.executeInPool(new Runnable() {
			public void run() {
				if (params.isUseSession()) {
					Logger.log("Net", "Request: " + url + " ## Session: "
							+ params.getSessionKey());
				} else {
					Logger.log("Net", "Request: " + url + " ## No need Session");
				}
				final Response result = request.createResponse();
				try {
					HttpPost post = new HttpPost(url);
					// 判断是否要签名
					if (params.isUseSession() && !params.isSigned()) {
						// Signing adds a sign entry and sets the signed flag, so a retry with the
						// same params resends the same body without signing again.
						params.sign();
					}
					Logger.log("Net", "url = " + url + "    ，Request param: "
							+ params.toJson());
					// The JSON passes through the subclass encode and is sent as UTF-8 text; an
					// exception from encode takes the retry path below.
					String jsonData = encode(params.toJson());
					StringEntity se = new StringEntity(jsonData, "UTF-8");
					post.setEntity(se);
					// 发送Request请求（http）
					post.addHeader("Content-Type", "text/plain");
					post.addHeader("charset", "UTF-8");
					String header = buildCommonParams();
					if (header != null) {
						post.addHeader("di", encode(header));
					}
					HttpResponse res = createClient().execute(post);
					// 读取reponse code
					int code = res.getStatusLine().getStatusCode();
					// 读取reponse内容
					String str = "";
					try {
						str = readResponseBody(res);
						str = decode(str);
						Logger.log("Net", "url = " + url
								+ "  ,Response(result): " + str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// As in executeGet, 200 and 500 both lead to parsing, and the code inside the
					// Response decides success.
					if (HttpStatus.SC_OK == code
							|| HttpStatus.SC_INTERNAL_SERVER_ERROR == code) {
						// 构建Repone，解析reponse内容
						result.parse(str);
						Object obj = result.getData();
						if (obj instanceof Parser) {
							((Parser) obj).parse(str);
						}
						if (listener != null) {
							ThreadUtil.postToMain(new Runnable() {
								public void run() {
									if (result.getCode() == 1) {// 服务器返回成功，编码是服务器的http成功
										
										listener.onSuccess(result);
										Logger.log("Net", "Response(ok): "
												+ url );
									} else {
										listener.onFailure(result);
										onRequestError(url, result);
										Logger.log("NetError",
												"Response(error): "
														+ url
														+ "RequestCode:"
														+ result.getCode()
														+ "ErrorStr:"
														+ result.getMessage()
														+"RequestParams:"
														+ params.toJson());
									}
								}
							});
						}
						// Runs on the pool thread even when listener is null, reporting every
						// business failure with both the HTTP status and the parsed code.
						if (result.getCode() != 1) {
							reportFailure(url, params.toJson(), code,result.getCode());
						}
					} else {// 通信错误::权限非第一级验证未通过:401; Not found:404;
							// bad requst:400
						int priority = request.getPriority();
						// Retries reuse the same params object and the same priority countdown as
						// executeGet.
						if (priority > 0) {
							Logger.log(
									"Net",
									"Request(code exception): "
											+ url
											+ " ## Session: "
											+ params.getSessionKey()
											+ " code:"
											+ code
											+ " 错误信息:"
											+ res.getStatusLine()
													.getReasonPhrase());
							request.setPriority(priority - 1);
							executePost(url, params, listener);
						} else {// 如果满足最高重试次数也要发出请求结果给调用者
							result.setCode(code);
							result.setMessage(str);
							if (listener != null) {
								ThreadUtil.postToMain(new Runnable() {
									public void run() {
										listener.onFailure(result);
										Logger.log("Net",
												"Respone(code exception): "
														+ url);
									}
								});
							}
							// The final HTTP-level failure is reported with 0 as the parsed code,
							// since no body was parsed.
							reportFailure(url, params.toJson(), code,0);
						}
					}
				} catch (Exception e) {
					Logger.log("Net", e.toString());
					e.printStackTrace();
					int priority = request.getPriority();
					if (priority > 0) {
						Logger.log("Net", "Request(net exception): " + url
								+ " ## Session: " + params.getSessionKey());
						request.setPriority(priority - 1);
						executePost(url, params, listener);
					} else {
						result.setCode(-1);
						result.setMessage("");
						if (listener != null) {
							ThreadUtil.postToMain(new Runnable() {
								public void run() {
									listener.onFailure(result);
									Logger.log("Net",
											"Respone(net exception): " + url);
								}
							});
						}
						// Only the last failed attempt reaches reportException; earlier exceptions
						// are logged before the retry.
						reportException(url, params.toJson(), e);
					}
				}
			}
		});
	}

	/**
	 * A new DefaultHttpClient per attempt, so no connection is shared between calls.
	 * DefaultHttpRequestRetryHandler(3, true) retries up to 3 times even after the request was
	 * sent, which can resend a POST body. Connect timeout is 9 s and socket timeout 20 s.
	 */
	private DefaultHttpClient createClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3,
				true));

		// set 最多链接10个
		client.getParams().setIntParameter("http.conn-manager.max-total", 10);
		// 设置连接超时
		client.getParams().setIntParameter("http.connection.timeout", 9000);
		// 设置Socket超时
		client.getParams().setIntParameter("http.socket.timeout", 20 * 1000);
		// 设置Socket buffer
		client.getParams().setIntParameter("http.socket.buffer-size", 8192);

		// set user agent
		String userAgent = "sampleapp/" + DeviceInfo.versionName + "(Android;"
				+ DeviceInfo.osVersion + ")";
		// Yields sampleapp/<versionName>(Android;<osVersion>) from the DeviceInfo values at call
		// time.
		client.getParams().setParameter("http.useragent", userAgent);
		return client;
	}

	/**
	 * Collects user, device and locale fields into a SignedParams and returns its JSON, or null
	 * when toJson fails. With a non-empty DeviceInfo.sessionToken the params are signed with that
	 * token and the JSON gains a sign entry; otherwise it is sent unsigned.
	 */
	private String buildCommonParams() {
		SignedParams params = null;
		if (!TextUtils.isEmpty(DeviceInfo.sessionToken)) {
			params = new SignedParams(true, DeviceInfo.sessionToken);
		} else {
			params = new SignedParams();
		}
		params.put("uid", DeviceInfo.userId);
		params.put("userType", DeviceInfo.userType);
		params.put("sysType", 2);
		params.put("versionCode", DeviceInfo.versionCode);
		params.put("channelCode", DeviceInfo.channel);
		params.put("local", DeviceInfo.locale.getCountry());
		params.put("lang", DeviceInfo.locale.getLanguage());
		String loc = getLocation();
		if (loc != null) {
			params.put("loc", loc);
		}
		params.put("deviceId", DeviceInfo.deviceId);
		params.put("manu", DeviceInfo.brand);
		params.put("model", DeviceInfo.model);
		params.put("sysVersion", DeviceInfo.sdkVersion);

		// 判断是否要签名
		if (params.isUseSession() && !params.isSigned()) {
			params.sign();
		}
		String header = params.toJson();
		Logger.log(
				"Net",
				"Request header: "
						+ (null == header ? "null"
								: header));
		return header;
	}

	/**
	 * Subclasses may override this to add a loc entry to the common header; null leaves it out.
	 */
	protected String getLocation() {
		return null;
	}

	/**
	 * 读取服务器返回的内容（兼容gzip压缩，若编码不存在，则采用http字符集）
	 * 
	 * @param response
	 *            http response
	 * @return 返回的内容
	 */
	private String readResponseBody(HttpResponse response) throws IOException {

		// 读取reponse内容
		InputStream input = null;
		InputStream gzipInput = null;
		BufferedReader reader = null;

		// 网络数据启用get时如果压缩存在，则用gzip解压缩
		Header contentEncoding = response.getEntity().getContentEncoding();
		// Only a Content-Encoding element named gzip, in any letter case, selects manual
		// decompression; an absent or other encoding falls to EntityUtils.toString with the
		// entity's declared charset.
		if (contentEncoding != null) {
			try {
				HeaderElement[] codecs = contentEncoding.getElements();
				for (int i = 0; i < codecs.length; i++) {
					if (codecs[i].getName().equalsIgnoreCase("gzip")) {
						input = response.getEntity().getContent();
						gzipInput = new GZIPInputStream(input);
						// InputStreamReader without a charset uses the platform default, so the
						// gzip path ignores any charset the response names.
						reader = new BufferedReader(new InputStreamReader(
								gzipInput));
						StringBuffer sb = new StringBuffer();
						String buf = "";
						// readLine drops line breaks, so a body with lines a and b comes back as
						// ab.
						while ((buf = reader.readLine()) != null) {
							sb.append(buf);
						}
						return sb.toString();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (input != null) {
					input.close();
				}
				if (reader != null) {
					reader.close();
				}
				// If the gzip read fails, the body is read again as plain entity text; the finally
				// block still closes the gzip stream and reader.
				return EntityUtils.toString(response.getEntity());
			} finally {
				if (gzipInput != null) {
					gzipInput.close();
				}
				if (reader != null) {
					reader.close();
				}
			}
		}
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * Applied to the POST body and to the di header; an exception aborts the attempt and enters
	 * the retry path.
	 */
	protected abstract String encode(String jsonData) throws Exception;

	protected abstract String buildPostUrl(String urlPrefix, String urlPostFix);

	protected abstract String buildPostUrl(String urlPrefix, String urlPostFix,
			int countryId);

	protected abstract String buildPostUrl(String urlPrefix, String urlPostFix,
			String searchParams);

	/**
	 * Called on the pool thread for POST failures only; status is the parsed code, or 0 when the
	 * HTTP status itself failed.
	 */
	protected abstract void reportFailure(final String url, final String params,final int code,
			int status);

	protected abstract void reportException(final String url, final String params,
			final Exception exception);

	/**
	 * Called on the main thread after onFailure when a parsed response carries a code other than
	 * 1.
	 */
	protected abstract boolean onRequestError(String url, Response result);

	/**
	 * Applied to every response body before parsing; an exception leaves the body empty rather
	 * than failing the request.
	 */
	protected abstract String decode(String str) throws Exception;

	protected abstract String buildGetUrl(String urlPrefix, String urlPostFix);
	
	protected abstract String buildGetUrl(String urlPrefix, String urlPostFix, String searchParams);

}

/*
 * SYTXApiTask.run calls exactly one of the two methods per request, so callers post any UI work to
 * a main-looper Handler.
 */
package com.weldafen.http;

/**
 * Answer of one server call, on the request's thread: onSuccess gets the parsed model (or null
 * when the answer could not be read), onError the HTTP status, or -1 when there was no answer.
 */
public interface ApiRequestListener {
	void onSuccess(Object obj);

	void onError(int statusCode);
}

/*
 * Receives the result of a platform login, and the helper passes itself in so its account data can
 * be read.
 */
package com.ixvalix.movie.baseservice.auth;

public interface AuthCallback {
	public void onAuthSuccess(PlatformAuthHelper p);
	public void onAuthFailed(PlatformAuthHelper p);
}

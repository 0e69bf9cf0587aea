package com.ixvalix.movie.ui.login;

/**
 * Separate activity entry with the same behaviour as OpenIdLoginActivity.
 */
public class OpenIdLoginActivity2 extends OpenIdLoginActivity {
}

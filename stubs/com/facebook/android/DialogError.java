/*
 * Stand-in for the Facebook SDK's DialogError, which the feed dialog's listener receives.
 */
package com.facebook.android;

/**
 * Carries no message, error code or failing URL, unlike the SDK's class.
 */
public class DialogError extends Exception {
}

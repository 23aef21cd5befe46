/*
 * Stand-in for the Facebook SDK's FacebookError, which the feed dialog's listener receives.
 */
package com.facebook.android;

/**
 * Carries no message, error type or code, unlike the SDK's class.
 */
public class FacebookError extends Exception {
}

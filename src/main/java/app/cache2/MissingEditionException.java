/*
 * Checked exception signalling that no onboarding edition row was found.
 */
package app.cache2;

public class MissingEditionException extends Exception{
}

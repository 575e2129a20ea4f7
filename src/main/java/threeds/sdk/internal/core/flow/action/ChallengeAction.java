/*
 * Enumerates challenge actions; a button click is the only one.
 */
package threeds.sdk.internal.core.flow.action;

public enum ChallengeAction {
    BUTTON_CLICK
}

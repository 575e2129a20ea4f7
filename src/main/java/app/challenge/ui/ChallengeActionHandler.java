/*
 * Callback contract through which an implementer receives each ChallengeAction via handleAction.
 */
package app.challenge.ui;

import threeds.sdk.internal.core.flow.action.ChallengeAction;

public interface ChallengeActionHandler {
    void handleAction(ChallengeAction action);
}

/*
 * Forwards a click on a challenge button to the handler as a BUTTON_CLICK action after making the
 * button unclickable; nothing here makes it clickable again, so that is left to other code.
 */
package app.challenge.ui;

import android.view.View;

import threeds.sdk.internal.core.flow.action.ChallengeAction;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Must be non-null, because onClick calls it on every click.
     */
    public final ChallengeActionHandler listener;
    public final ThreeDS2Button button;

    public ButtonClickListener(ChallengeActionHandler challengeActionHandler,
        ThreeDS2Button button) {
        super();
        listener = challengeActionHandler;
        this.button = button;
    }

    @Override public final void onClick(View view) {
        // prevent repeated clicks while the action is handled
        if (button != null) {
            button.setClickable(false);
        }
        listener.handleAction(ChallengeAction.BUTTON_CLICK);
    }
}

/*
 * Checks under Robolectric that a ButtonClickListener attached to a ThreeDS2Button passes exactly
 * one BUTTON_CLICK action to its handler on a single click, and that the button is no longer
 * clickable afterwards.
 */
package app.challenge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import threeds.sdk.internal.core.flow.action.ChallengeAction;

@RunWith(RobolectricTestRunner.class)
public class ButtonClickListenerTest {

    @Test
    public void clickHandsButtonClickAndDisablesButton() {
        List<ChallengeAction> actions = new ArrayList<>();
        ThreeDS2Button button = new ThreeDS2Button(RuntimeEnvironment.getApplication());
        // The handler is actions::add, so every action the listener forwards is collected in order
        // for the list comparison below.
        button.setOnClickListener(new ButtonClickListener(actions::add, button));

        button.performClick();

        assertEquals(List.of(ChallengeAction.BUTTON_CLICK), actions);
        assertFalse(button.isClickable());
    }
}

/*
 * Attaches a ButtonClickListener that prints each action it receives to a ThreeDS2Button, clicks
 * the button once, then prints whether the button can still be clicked; nothing is asserted.
 */
package app.challenge.ui;

import com.stripe.android.stripe3ds2.views.ThreeDS2Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Example: a 3-D Secure challenge button clicked once
@RunWith(RobolectricTestRunner.class)
public class ChallengeButtonExample {

    @Test
    public void run() {
        ThreeDS2Button button = new ThreeDS2Button(RuntimeEnvironment.getApplication());
        button.setOnClickListener(new ButtonClickListener(
                action -> System.out.println("handler got: " + action), button));
        button.performClick();
        System.out.println("button clickable: " + button.isClickable());
    }
}

/*
 * Opens an order detail while signed in as a user outside the order's team and checks that the
 * order fields stay empty.
 */
package com.tormemex.sharepower.activity.amos;

import android.content.Intent;
import android.view.View;

import com.tormemex.sharepower.R;
import com.tormemex.sharepower.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.tormemex.sharepower.TestSupport.text;
import static org.junit.Assert.assertEquals;

/** The detail of an order outside the user's team is refused: the screen keeps its empty fields. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void orderOfAnotherTeamShowsNothing() {
        // Resets the stub server so that the sign-in below starts from fresh data.
        TestSupport.resetServer();
        TestSupport.signIn("13900139000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", "O20001");
        View d = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waits for the progress dialog to close, which marks the end of the refused request.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Status and id stay empty, while the ownership field shows its own-device text with no
        // order loaded.
        assertEquals("", text(d, R.id.tv_order_status));
        assertEquals("", text(d, R.id.tv_oder_id));
        assertEquals("自有", text(d, R.id.tv_status));
    }
}

/*
 * Tests UnityToAndroid's Google Play payment calls against the billing stub and records every
 * listener callback in a Recorder. Each test builds a fresh activity after replacing
 * GooglePlayBillHandle's static curInstance. It then calls onInitGooglePlayPay and onGooglePlayPay
 * in the order under test. The stub is steered with addOwnedPurchase and setNextFlowOutcome, which
 * change only the stub's static state.
 */
package com.pelneren.androidthirdtoollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest
{
    private final Recorder listener = new Recorder();
    private UnityToAndroid game;

    @Before
    public void startGame() throws Exception
    {
        // each test starts as a new game process does: payment not set up yet
        Field handle = GooglePlayBillHandle.class.getDeclaredField("curInstance");
        // getDeclaredField finds the field whatever its access, and setAccessible(true) lets set()
        // write it when it is not public; set gets a null receiver, which only a static field
        // accepts.
        handle.setAccessible(true);
        handle.set(null, new GooglePlayBillHandle());
        game = Robolectric.buildActivity(UnityToAndroid.class).setup().get();
    }

    @Test
    public void setUpConsumesEachOwnedPurchaseOnce()
    {
        Purchase owned = BillingClient.addOwnedPurchase("gems");
        game.onInitGooglePlayPay(listener);
        game.onInitGooglePlayPay(listener);

        // A consumed purchase leaves the stub's owned list, so a second query of owned purchases
        // cannot return it; two set-ups still give one entry.
        assertEquals(List.of("onSuccess " + owned.getPurchaseToken()), listener.calls);
    }

    @Test
    public void paidPurchaseIsConsumedAndReported()
    {
        game.onInitGooglePlayPay(listener);
        // This outcome holds for one flow only, because launchBillingFlow puts the stub back to
        // USER_CANCELED after reading it.
        BillingClient.setNextFlowOutcome(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        game.onGooglePlayPay("coins");

        assertEquals(1, listener.calls.size());
        assertTrue(listener.calls.get(0).startsWith("onSuccess "));
        // A new set-up with a fresh listener gets nothing, because the stub removed the paid
        // purchase from its owned list when it was consumed.
        Recorder nextStart = new Recorder();
        game.onInitGooglePlayPay(nextStart);
        assertEquals(List.of(), nextStart.calls);
    }

    @Test
    public void cancelledFailedAndPendingPaymentsReachTheListener()
    {
        game.onInitGooglePlayPay(listener);
        // No outcome is set, so the stub ends this flow as USER_CANCELED (1), which the game
        // reports as the bare onCancel.
        game.onGooglePlayPay("coins");
        // ERROR is 6, and the stub's debug message for it is "billing flow ended with code 6",
        // which explains the second expected entry.
        BillingClient.setNextFlowOutcome(BillingClient.BillingResponseCode.ERROR, 0);
        game.onGooglePlayPay("coins");
        BillingClient.setNextFlowOutcome(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PENDING);
        game.onGooglePlayPay("coins");

        // Three flows give two entries: the PENDING purchase set at 66 reaches no callback here.
        assertEquals(List.of("onCancel", "onError 6 billing flow ended with code 6"), listener.calls);
    }

    @Test
    public void payBeforeSetUpStartsNoFlow()
    {
        BillingClient.setNextFlowOutcome(BillingClient.BillingResponseCode.OK, Purchase.PurchaseState.PURCHASED);
        // Paying before set-up starts no flow, so nextFlowCode is not reset and the PURCHASED
        // outcome is still waiting for the flow at 80.
        game.onGooglePlayPay("coins");
        game.onInitGooglePlayPay(listener);
        assertEquals(List.of(), listener.calls);

        game.onGooglePlayPay("coins");
        assertTrue(listener.calls.get(0).startsWith("onSuccess "));
    }
}

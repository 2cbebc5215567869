package com.drabelix.card.maker.free.greetings.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import com.android.vending.billing.TestBilling;
import com.drabelix.card.maker.free.greetings.CardScreens;
import com.drabelix.card.maker.free.greetings.R;
import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.base.MyApplication;
import com.drabelix.card.maker.free.greetings.fragments.CardsFragment;
import com.drabelix.card.maker.free.greetings.model.SettingContent;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppConstants;
import unnamed.BillingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Pro and sale screens without a Play billing service (the paid-card path that opens them is
 * tested with the cards): they show their plans, and buying or restoring leaves the app unpaid. With
 * the billing service stand-in: its prices, an unpaid buy, and a subscription it owns turning the app Pro.
 */
@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    private static void tap(Activity activity, int id) {
        // Setting the last click time 600 ms in the past lets this click pass the click-time
        // check, whatever was clicked just before.
        AppConstants.lastClickTime = SystemClock.elapsedRealtime() - 600;
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBuyingAndRestoringLeaveTheAppUnpaid(BillingActivity screen, int year, int buy, int restore) {
        // The helper requires billing to be unavailable; it then taps the year plan, buy and
        // restore in that order.
        assertFalse(screen.getBillingAvailable());
        tap(screen, year);
        tap(screen, buy);
        tap(screen, restore);
        // Nothing may start, the screen must stay open and the stored flag must stay unset.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertFalse(MyApplication.getInstance().isStoredFlagSet());
    }

    @Test
    public void proButtonShowsTheStorePricesAndBuyingEndsUnpaid() throws Exception {
        TestBilling.register();
        MainActivity main = CardScreens.start();
        // Waits until MainActivity has a billing processor that reports ready before the Pro
        // button is tapped.
        TestServer.waitFor(() -> main.getBillingProcessor() != null && main.getBillingProcessor().isReady(), 10000);
        tap(main, R.id.imageViewProButton);
        // The Pro screen is built from the intent MainActivity started, so it gets the same
        // extras.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class, CardScreens.started(main, ProActivity.class)).setup().visible().get();
        TextView yearPrice = pro.findViewById(R.id.textViewProYearThumb2);
        TestServer.waitFor(() -> "$39.99".contentEquals(yearPrice.getText()), 10000);
        assertEquals("$2.99", ((TextView) pro.findViewById(R.id.textViewProWeekThumb2)).getText().toString());
        assertEquals("3 day free trial", ((TextView) pro.findViewById(R.id.textViewProWeekTrail)).getText().toString());

        tap(pro, R.id.cardViewProYear);
        // Tapping the year card selects plan 2.
        assertEquals(2, pro.getSelectedPlan());
        // The click time is backdated by hand here so the submit click runs without idling the
        // looper, and the label can be checked before the store's answer arrives.
        AppConstants.lastClickTime = SystemClock.elapsedRealtime() - 600;
        pro.findViewById(R.id.textViewProSubmit).performClick();
        assertEquals(AppConstants.PRO_YEARLY, pro.getLabel());
        // the store's sheet ends not bought: the billing error path clears the chosen plan
        TestServer.waitFor(() -> pro.getLabel().isEmpty(), 10000);
        assertNull(shadowOf(pro).getNextStartedActivity());
        assertFalse(MyApplication.getInstance().isStoredFlagSet());

        tap(pro, R.id.textViewProRestorePurchase);
        // Waits until a view in the window shows "No purchases to restore".
        TestServer.waitFor(() -> CardScreens.find(pro.getWindow().getDecorView(), 0, "No purchases to restore") != null, 10000);
    }

    @Test
    public void ownedYearlySubscriptionTurnsTheAppProAndOpensPaidCards() throws Exception {
        TestBilling.own(TestBilling.register(), AppConstants.PRO_YEARLY);
        MainActivity main = CardScreens.start();
        TextView title = main.findViewById(R.id.textViewTitle);
        // The title switches to the Pro title once the owned subscription is seen, and the stored
        // flag is then set.
        TestServer.waitFor(() -> "Greeting Card Maker Pro".contentEquals(title.getText()), 10000);
        assertTrue(MyApplication.getInstance().isStoredFlagSet());
        CardsFragment cards = CardScreens.openCategory(main, "Birthday");
        // A Pro user's tap on this card opens the editor with the card's name as templateName.
        CardScreens.tapCard(cards, "FabulousForty", false);
        assertEquals("FabulousForty", CardScreens.started(main, WorkSpaceActivity.class).getStringExtra("templateName"));
    }

    @Test
    public void proScreenShowsItsPlansAndStaysUnpaid() {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class,
                new Intent().putExtra("fromTag", "card").putExtra("fromValue", "1")).setup().visible().get();
        assertEquals("Week", ((TextView) pro.findViewById(R.id.textViewProWeekThumb1)).getText().toString());
        assertTrue(pro.findViewById(R.id.cardViewProMonth).isShown());
        assertTrue(pro.findViewById(R.id.cardViewProYear).isShown());
        assertBuyingAndRestoringLeaveTheAppUnpaid(pro, R.id.cardViewProYear, R.id.textViewProSubmit, R.id.textViewProRestorePurchase);
    }

    @Test
    public void saleScreenShowsItsPlansAndStaysUnpaid() {
        // the server announces a sale with its banner
        MyApplication.getInstance().setSettingContent(new Gson().fromJson("{'status':true,'data':{'sale':[{'status':1,"
                + "'start_date':'2024-01-01','end_date':'2099-01-01','pro_image':{'folder_path':'http://localhost:8765/files/',"
                + "'name':'sale.png','mimetype':'image/png','files':{'original':{'width':1200,'height':600,'size':1}}}}]}}",
                SettingContent.class));
        // The test requires disableSaleIfExcluded to return true for this setting before the sale
        // screen opens.
        assertTrue(MyApplication.getInstance().disableSaleIfExcluded());
        ProSaleActivity sale = Robolectric.buildActivity(ProSaleActivity.class).setup().visible().get();
        assertTrue(sale.findViewById(R.id.cardViewProSaleWeek).isShown());
        assertTrue(sale.findViewById(R.id.cardViewProSaleMonth).isShown());
        assertEquals("Year", ((TextView) sale.findViewById(R.id.textViewProSaleYearThumb1)).getText().toString());
        // The sale screen goes through the same unpaid checks with its own year, submit and
        // restore ids.
        assertBuyingAndRestoringLeaveTheAppUnpaid(sale, R.id.cardViewProSaleYear, R.id.textViewProSaleSubmit,
                R.id.textViewProSaleRestorePurchase);
    }
}

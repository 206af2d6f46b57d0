/*
 * Robolectric tests cover the rewards tab, point info and history, the member's redeemed rewards,
 * promotions, and the redirect to login after a session ends. redeemTab opens home, taps the
 * redeem entry and waits for two rewards, which the redeem tests then click or redeem. Results are
 * read from dialogs, snackbars, detail screens and the adapters' lists, and the server is polled
 * for recorded promotion clicks.
 */
package com.project.sintech.dermasterclinic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.activity.DetailRedeemActivity_;
import com.project.sintech.dermasterclinic.view.activity.HistoryPointActivity_;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.InfoPointActivity_;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.MemberRedeemActivity_;
import com.project.sintech.dermasterclinic.view.activity.MemberRedeemDetailActivity_;
import com.project.sintech.dermasterclinic.view.activity.PromoDetailActivity_;
import com.project.sintech.dermasterclinic.view.activity.ZoomImageActivity_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentCompleteRedeem_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardsTest extends AppTestCase {


    private HomeActivity redeemTab() {
        HomeActivity home = home(null);
        home.findViewById(R.id.redeem_product).performClick();
        // The list view may not exist until the tab is shown, so its presence is checked before
        // its rows are counted.
        waitFor("the rewards", () -> home.findViewById(R.id.list_redeem) != null && count((RecyclerView) home.findViewById(R.id.list_redeem)) == 2);
        return home;
    }

    @Test
    public void pointInfoShowsTheProgramme() throws Exception {
        login(MEMBER, PASSWORD);
        InfoPointActivity_ info = launch(InfoPointActivity_.class);
        waitFor("the programme", () -> text(info, R.id.info_point).startsWith("Clinic points"));
    }

    @Test
    public void redeemTakesPointsAndListsTheReward() throws Exception {
        login(MEMBER, PASSWORD);
        HomeActivity home = redeemTab();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_redeem);
        item(list, 0).performClick();
        assertTrue(next(home) instanceof DetailRedeemActivity_);

        item(list, 1).findViewById(R.id.redeem_button).performClick();
        // Redeeming shows a dialog whose message starts with the code prefix; the test polls for
        // it because the answer is asynchronous.
        waitFor("the code", () -> dialogMessage() != null && dialogMessage().startsWith("Your code: RDM-"));

        HistoryPointActivity_ history = launch(HistoryPointActivity_.class);
        RecyclerView points = (RecyclerView) history.findViewById(R.id.list_point);
        // The reward she claimed before, then the new one.
        waitFor("the point history", () -> count(points) == 2);
        assertEquals("Ayu Lestari", text(history, R.id.card_name));
        // Row 1 is the reward just redeemed, and it shows the points it used.
        assertEquals("Sun Screen Voucher", text(item(points, 1), R.id.product_name));
        assertEquals("300", text(item(points, 1), R.id.point_use));
    }

    @Test
    public void pointHistoryAfterTheSessionEndedGoesToLogin() {
        // A token the server does not accept makes the history screen finish and open login.
        new LoginSession(RuntimeEnvironment.getApplication()).setToken("ended");
        HistoryPointActivity_ history = launch(HistoryPointActivity_.class);
        waitFor("the login screen", history::isFinishing);
        assertEquals(LoginActivity_.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsBoundAgainWithoutAPictureShowNone() throws Exception {
        login(MEMBER, PASSWORD);
        RecyclerView rewards = (RecyclerView) redeemTab().findViewById(R.id.list_redeem);
        // The lambda blanks the first item's image in the adapter's own list, read by reflection.
        // The helper can then bind that row again with no picture.
        assertPictureClearedOnRebind(rewards, R.id.redeem_image,
                () -> AppTestCase.<java.util.List<RedeemResponse>>field(rewards.getAdapter(), "responseArrayList").get(0).setImage(""));
        RecyclerView promos = (RecyclerView) home("PROMO").findViewById(R.id.promo_list);
        waitFor("the promotions", () -> count(promos) == 2);
        assertPictureClearedOnRebind(promos, R.id.promo_image,
                () -> AppTestCase.<java.util.List<PromoResponse>>field(promos.getAdapter(), "promoResponses").get(0).setImage(""));
    }

    @Test
    public void tooFewPointsShowTheServersMessage() throws Exception {
        // A second account whose balance is below the first reward's cost.
        login("budi@clinic.test", "secret2");
        HomeActivity home = redeemTab();
        item((RecyclerView) home.findViewById(R.id.list_redeem), 0).findViewById(R.id.redeem_button).performClick();
        // String.valueOf turns a missing snackbar into "null", so polling does not throw before
        // the message appears.
        waitFor("the message", () -> String.valueOf(snackbar(home)).startsWith("Not enough points"));
    }

    @Test
    public void myRewardsListsTheRedeemedWithCodeAndExpiry() throws Exception {
        login(MEMBER, PASSWORD);
        HomeActivity home = redeemTab();
        item((RecyclerView) home.findViewById(R.id.list_redeem), 0).findViewById(R.id.redeem_button).performClick();
        waitFor("the code", () -> dialogMessage() != null);
        // The code is the dialog text after its fixed prefix, and the detail screen must show the
        // same code later.
        String code = dialogMessage().substring("Your code: ".length());
        shadowOf(home).clickMenuItem(R.id.my_reward);
        MemberRedeemActivity_ mine = (MemberRedeemActivity_) next(home);
        waitFor("the rewards", () -> mine.findViewById(R.id.content_layout).getVisibility() == android.view.View.VISIBLE);
        // Idling the main looper lets the pager's fragments attach before their views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentCompleteRedeem_ notClaimed = (FragmentCompleteRedeem_) mine.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = (RecyclerView) notClaimed.getView().findViewById(R.id.list_member_redeem);
        // The reward's points are shown with a thousands separator.
        assertEquals("1,000", text(item(list, 0), R.id.point_redeem));
        item(list, 0).performClick();
        MemberRedeemDetailActivity_ detail = (MemberRedeemDetailActivity_) next(mine);
        assertEquals(code, text(detail, R.id.unique_code));
        assertTrue(text(detail, R.id.exp_date).length() > 0);

        // The reward she claimed at the clinic before is on the Claimed tab alone.
        FragmentCompleteRedeem_ claimed = (FragmentCompleteRedeem_) mine.getSupportFragmentManager().getFragments().get(1);
        RecyclerView done = (RecyclerView) claimed.getView().findViewById(R.id.list_member_redeem);
        assertEquals(1, count(done));
        assertEquals("Free Facial", text(item(done, 0), R.id.title_redeem));
        assertEquals(1, count(list));
    }

    @Test
    public void promotionsCountClicksAndOpenTheDetail() throws Exception {
        login(MEMBER, PASSWORD);
        HomeActivity home = home("PROMO");
        RecyclerView list = (RecyclerView) home.findViewById(R.id.promo_list);
        waitFor("the promotions", () -> count(list) == 2);
        item(list, 0).performClick();
        PromoDetailActivity_ detail = (PromoDetailActivity_) next(home);
        assertEquals("Glow Week", text(detail, R.id.title_detail));
        waitFor("the promotion's picture", () -> ((ImageView) detail.findViewById(R.id.image_detail)).getDrawable() != null);
        // Opening the detail must record exactly one click for this promotion and member id on the
        // server.
        waitFor("the counted click", () -> server.promoClicks(61, 1001) == 1);

        detail.findViewById(R.id.image_detail).performClick();
        ZoomImageActivity_ zoom = (ZoomImageActivity_) next(detail);
        waitFor("the zoomed picture", () -> ((ImageView) zoom.findViewById(R.id.image_zoom)).getDrawable() != null);
        // Back from the detail starts HomeActivity with PROMO set to true, the same flag
        // home("PROMO") uses to open the promotions list.
        detail.onBackPressed();
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("PROMO", false));
    }
}

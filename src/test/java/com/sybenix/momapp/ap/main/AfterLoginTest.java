package com.sybenix.momapp.ap.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.ui.common.MappVersionDialog;
import com.sybenix.momapp.ui.iteminfo.ItemInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the app does right after a member logs in: push token, popup ads, version check. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    private ActivityController<Activity> app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.startApp();
        activity = app.get();
    }

    @Test
    public void loginSendsTheTokenShowsTheAdsAndOffersTheNewerVersion() throws Exception {
        int tokens = TestSupport.requests(1054), ads = TestSupport.requests(1310), versions = TestSupport.requests(1055);

        TestSupport.loginAs(activity, "0911000001", "pass1234");

        assertEquals(tokens + 1, TestSupport.requests(1054));
        assertEquals(ads + 1, TestSupport.requests(1310));
        assertEquals(versions + 1, TestSupport.requests(1055));

        // The stand-in's release is newer than the app: the update dialog leads to the store.
        assertTrue(TestSupport.dialogTexts().contains(MappVersionDialog.DESC_TEXT));
        TestSupport.shown(activity, R.id.dlgPositiveBtn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        assertFalse("立即更新 closes the dialog", TestSupport.dialogTexts().contains(MappVersionDialog.DESC_TEXT));

        // Both ads, by priority; the second one links outside the app.
        assertEquals(2, ((TabLayout) TestSupport.shown(activity, R.id.mulit_ad_tablayout)).getTabCount());
        ViewPager pager = TestSupport.shown(activity, R.id.multi_ad_viewpager);
        TestSupport.tapPage(pager, pager.getCurrentItem() + 1);
        assertEquals("https://shop.retailer.example/sale", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsStayAwayForTheDayWhenAskedAndNoUpdateForTheNewestApp() throws Exception {
        MomApplication.mVersionCode = 25030401; // the stand-in's newest release is installed
        TestSupport.loginAs(activity, "0911000001", "pass1234");

        assertFalse(TestSupport.dialogTexts().contains(MappVersionDialog.DESC_TEXT));
        ((CheckBox) TestSupport.shown(activity, R.id.mulit_ad_check_noshow)).setChecked(true);
        TestSupport.shown(activity, R.id.multi_ad_delete).performClick();
        TestSupport.waitIdle();

        // The app is opened again later the same day, in a new process (no wait between ads to count).
        int ads = TestSupport.requests(1310);
        TestSupport.resetApp();
        activity = TestSupport.restart(app).get();

        assertTrue(TestSupport.screen(activity) instanceof ItemInfoFragment);
        assertEquals(ads, TestSupport.requests(1310)); // this time slot's ads are kept
        assertNull(TestSupport.shown(activity, R.id.multi_ad_viewpager));
    }
}

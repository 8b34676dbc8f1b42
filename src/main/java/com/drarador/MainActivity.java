/*
 * Launcher screen that checks sign-in and then hosts four tab fragments. onCreate initializes the
 * shared AWSMobileClient and asks its IdentityManager whether a user is signed in. If not, it
 * starts the sign-in flow with a SignInHandler and finishes itself; that handler later opens a new
 * MainActivity. For a signed-in user it copies the stored "userID" preference into Constants,
 * inflates the layout, and binds the ViewPager to the TabLayout through CustomAdapter, which maps
 * positions to the energy, health, settings and more fragments.
 */
package com.drarador;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.amazonaws.mobile.AWSMobileClient;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.drarador.FifthTab.FifthFragment;
import com.drarador.FourthTab.FourthFragment;
import com.drarador.Model.Constants;
import com.drarador.SecondTab.SecondFragment;
import com.drarador.ThirdTab.ThirdFragment;

/**
 * The launcher screen: energy, health, settings and more tabs for a signed-in user. A user who is
 * not signed in is sent to sign in first, and SignInHandler opens this screen again.
 */
public class MainActivity extends AppCompatActivity {

    //Toolbar
    Toolbar myToolBar;

    //Tabs
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // SecondFragment and FifthFragment read the mobile client when they are created, which
        // super.onCreate already does when it restores them.
        AWSMobileClient.initializeMobileClientIfNecessary(getApplicationContext());

        super.onCreate(savedInstanceState);

        IdentityManager identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        if (!identityManager.isUserSignedIn()) {
            identityManager.signInOrSignUp(this, new SignInHandler());
            // finish and return end this instance before any layout is set, so none of the tab
            // setup below runs; after sign-in the user reaches a new MainActivity rather than this
            // one.
            finish();
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Sets Constants from preferences on every signed-in launch, not only after SignInHandler
        // runs, so a user who was already signed in also has the ID there; an empty string if none
        // was stored.
        Constants.getInstance().setUserId(preferences.getString("userID", ""));

        setContentView(R.layout.activity_main);

        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);

        //Tabs
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager()));

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }


    //Tabs
    private class CustomAdapter extends FragmentPagerAdapter {

        /**
         * The array order fixes the tab order, and its length is the tab count that getCount
         * reports.
         */
        private int titles[] = {R.string.tab_energy, R.string.tab_health, R.string.tab_settings, R.string.tab_more};

        public CustomAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            String title = getString(titles[position]);

            switch (position) {
                case 0:
                    return SecondFragment.newInstance(title);
                case 1:
                    return ThirdFragment.newInstance(title);
                case 2:
                    return FourthFragment.newInstance(title);
                // Position 3, and any higher position, falls to this default and gets
                // FifthFragment.
                default:
                    return FifthFragment.newInstance(title);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}

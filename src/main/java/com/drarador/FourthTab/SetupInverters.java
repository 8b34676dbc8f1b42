/*
 * Hosts inverter setup as four tabs labelled ARRAY 1 to ARRAY 4, each backed by its own fragment
 * class, in a custom view pager with paging disabled. The tab layout is wired to the pager, and a
 * listener then moves the pager to a tab's position. All four pages stay alive because the
 * off-screen limit covers every page.
 */
package com.drarador.FourthTab;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.drarador.R;

public class SetupInverters extends AppCompatActivity {

    //Toolbar
    Toolbar myToolBar;

    //Tabs
    TabLayout tabLayout;
    CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.setup_inverters);

        setupToolbar(savedInstanceState);

        //Tabs
        viewPager = (CustomViewPager) findViewById(R.id.setupInvertersViewPager);
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager(), this));
        // A limit of 4 is more than the three other pages, so no page is destroyed and re-created
        // as the user moves between tabs, and anything entered on a page stays in place.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPagingEnabled(false);

        tabLayout = (TabLayout) findViewById(R.id.tabLayoutSetupInverters);
        // setupWithViewPager builds the tabs from getCount and getPageTitle, so the tab labels
        // come from the adapter's fragments array.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });



    }

    private void setupToolbar(Bundle savedInstanceState) {
        myToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        if (savedInstanceState == null) {
        }
        else{
            //A previous toolbar title may exist, set it again
            assert getSupportActionBar() != null;
            getSupportActionBar().setTitle("Legion Solar");
        }
    }


    //Tabs
    private class CustomAdapter extends FragmentPagerAdapter {

        /**
         * These labels set both the page count and the tab titles; adding a page means adding a
         * label here and a matching case in getItem.
         */
        private String fragments[] = {"ARRAY 1", "ARRAY 2", "ARRAY 3", "ARRAY 4"};

        public CustomAdapter(FragmentManager supportFragmentManager, Context applicationContext) {
            super(supportFragmentManager);
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no fragment for a
         * position; positions run 0 to 3 because getCount returns 4.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            switch (position){

                case 0: fragment = new setupInverterFragment1();
                    break;

                case 1: fragment = new setupInverterFragment2();
                    break;

                case 2: fragment = new setupInverterFragment3();
                    break;

                case 3: fragment = new setupInverterFragment4();
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position];
        }
    }
}

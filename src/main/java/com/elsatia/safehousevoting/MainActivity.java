/*
 * Hosts a bottom navigation bar that swaps five fragments in and out of the flFragment container.
 * Each fragment is created once with the activity and kept in a field, so going back to a tab puts
 * back the same instance instead of a new one. onCreate sets the listener first and then selects
 * the home item, which fires that listener and loads the home fragment.
 */
package com.elsatia.safehousevoting;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.elsatia.safehousevoting.fragments.HomeFragment;
import com.elsatia.safehousevoting.fragments.MoreFragment;
import com.elsatia.safehousevoting.fragments.PastFragment;
import com.elsatia.safehousevoting.fragments.ProfileFragment;
import com.elsatia.safehousevoting.fragments.UpcomingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

public class MainActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigationView;
    /**
     * Created with the activity and reused by every replace below; a recreated activity gets new
     * instances.
     */
    HomeFragment  firstFragment = new HomeFragment();
    UpcomingFragment upcmingFragment=new UpcomingFragment();
    PastFragment pastFragment = new PastFragment();
    ProfileFragment profileFragement=new ProfileFragment();
    MoreFragment moreFragement=new MoreFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case replaces whatever fragment is in flFragment with the one for the
                // tapped item, and returns true so the bar marks that item as selected.
                switch (item.getItemId()) {
                    case R.id.page_home :
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, firstFragment).commit();
                        return true;

                    case R.id.page_upcoming :
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, upcmingFragment).commit();
                        return true;

                    case R.id.page_profile :
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, profileFragement).commit();
                        return true;
                    case R.id.page_past :
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, pastFragment).commit();
                        return true;

                    case R.id.More :
                        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, moreFragement).commit();
                        return true;
                }


                // An item id not matched above still returns true, so it is marked selected while
                // the shown fragment stays the same.
                return true;

            }
        });
        // Must come after setOnItemSelectedListener: selecting in code runs the listener, and that
        // is what puts the home fragment on screen. This runs on every onCreate, so a recreated
        // activity also starts on home.
        bottomNavigationView.setSelectedItemId(R.id.page_home);
    }
}

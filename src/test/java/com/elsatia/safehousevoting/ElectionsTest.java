package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.adapter.ElectionAdapter;
import com.elsatia.safehousevoting.model.election.TabWiseElection;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.StandInServer;

public class ElectionsTest extends AppTest {

    /**
     * Every test starts as this voter, so the lists below come from that account's view of the
     * seeded elections.
     */
    @Before
    public void logIn() throws Exception {
        signIn("voter@example.com", "pw1234");
    }

    @Test
    public void tabsShowActiveUpcomingAndPastElections() {
        // With the default seed, each election tab shows one election, and the profile and More
        // tabs show their own views instead. Coming back to home at the end checks that the active
        // list loads again after the other tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Harbor City Council Election", onlyRowTitle(main));
        tab(main, R.id.page_upcoming);
        assertEquals("State Assembly Election", onlyRowTitle(main));
        tab(main, R.id.page_past);
        assertEquals("School Board Election", onlyRowTitle(main));
        tab(main, R.id.page_profile);
        // The profile and More tabs have no election list, so the test checks a view that only
        // those pages show.
        assertNotNull(main.findViewById(R.id.segmentOption));
        tab(main, R.id.More);
        assertNotNull(main.findViewById(R.id.idLogOut));
        tab(main, R.id.page_home);
        assertEquals("Harbor City Council Election", onlyRowTitle(main));
    }

    @Test
    public void tabsWithoutElectionsShowNoData() throws Exception {
        // seed-past.json has no active or upcoming election. That is why both of those tabs show
        // the llNodatafound panel, while the past tab holds one row and hides the panel.
        reseed("seed-past.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab shows no row, so the test waits for the panel itself rather than calling
        // onlyRowTitle.
        waitFor(() -> main.findViewById(R.id.llNodatafound).isShown());
        tab(main, R.id.page_upcoming);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNodatafound).getVisibility());
        tab(main, R.id.page_past);
        assertEquals("Old Board Election", onlyRowTitle(main));
        assertEquals(View.GONE, main.findViewById(R.id.llNodatafound).getVisibility());
    }

    @Test
    public void rowShowsDatesAndPositionsWhosePopupListsNominees() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This call is used only to wait until the single active row is laid out; its title is not
        // checked again.
        onlyRowTitle(main);
        View row = rows(main).getChildAt(0);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault());
        // The seeded active election runs from one day before today to five days after. Both ends
        // are printed with the dd-MMM-yyyy pattern in the default locale and joined as "Date:
        // start ~ end".
        assertEquals("Date: " + LocalDate.now().minusDays(1).format(shown) + " ~ " + LocalDate.now().plusDays(5).format(shown),
                text(row, R.id.electionRowDate));
        assertNotNull(((ImageView) row.findViewById(R.id.electionRowBanner)).getDrawable());
        ViewGroup roles = row.findViewById(R.id.rollButtonLayout);
        // The row has two role buttons, and the second one is for Councillor. Its label is built
        // as "View " + role + " Nominee's".
        assertEquals(2, roles.getChildCount());
        assertEquals("View Councillor Nominee's", ((TextView) roles.getChildAt(1)).getText().toString());

        roles.getChildAt(1).performClick();
        // Clicking a role button opens a PopupWindow. The test reads it from the application
        // shadow because the popup is not part of the row's view tree.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("Councillor role Nominee's", text(content, R.id.nom_pop_text));
        RecyclerView nominees = content.findViewById(R.id.rvPopUpNominee);
        // The nominee list inside the popup fills after the screen draws, so the test waits for
        // its three rows before it reads the first one.
        waitFor(() -> nominees.getChildCount() == 3);
        View first = nominees.getChildAt(0);
        assertEquals("Cleo Diaz(Blue Party)", text(first, R.id.rowNomineeName));
        assertEquals("Vote Count : 0", text(first, R.id.rowVoteCount));
        // The cast only works if the card background is a plain ColorDrawable. Any other drawable
        // type throws ClassCastException and fails the test.
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) first.findViewById(R.id.cardLayout).getBackground()).getColor());
        click(content, R.id.nom_pop_close_button);
        assertFalse(popup.isShowing());

        // The row's View button must start GroupVotingActivity, with the election id passed as the
        // string extra "electionid".
        click(row, R.id.btnView);
        Intent voting = nextStarted();
        assertOpens(GroupVotingActivity.class, voting);
        assertEquals("101", voting.getStringExtra("electionid"));
    }

    @Test
    public void rowShowsADateThatItCannotReadAsGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the first loaded row before swapping the adapter means the swapped list is
        // in place after the activity's own list has first appeared.
        onlyRowTitle(main);
        // The start date is an empty string, and the end date is in a form that the dd-MMM-yyyy
        // pattern cannot read. The row must print both strings unchanged, so nothing appears
        // between "Date: " and " ~ ".
        TabWiseElection election = new Gson().fromJson("{\"title\": \"By-election\", \"startDate\": \"\", \"endDate\": \"1/3/2027\", \"nomineeDetails\": []}", TabWiseElection.class);
        rows(main).setAdapter(new ElectionAdapter(Collections.singletonList(election)));
        waitFor(() -> "By-election".equals(onlyRowTitle(main)));
        assertEquals("Date:  ~ 1/3/2027", text(rows(main).getChildAt(0), R.id.electionRowDate));
    }

    @Test
    public void scrolledRowsShowOnlyTheirOwnRoleButtons() throws Exception {
        // seed-wards.json holds more ward elections than fit on screen, so the list has to scroll
        // and rebind recycled row views.
        reseed("seed-wards.json");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = rows(main);
        waitFor(() -> rows.getChildCount() > 0);
        // Scrolls down 150 pixels at a time until the list cannot move further. At that point the
        // last attached child must be the last ward.
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 150);
            waitFor(() -> true);
        }
        assertEquals("Ward 12 Election", text(rows.getChildAt(rows.getChildCount() - 1), R.id.electionRowTitle));
        // Each attached child here is a recycled, rebound view. It must hold exactly one role
        // button, so buttons added for an earlier row must not pile up.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            ViewGroup roles = row.findViewById(R.id.rollButtonLayout);
            // Derives the expected role from the title. For example, "Ward 12 Election" becomes
            // "Post12 Election" and then "Post12", so the expected label is "View Post12
            // Nominee's".
            String post = text(row, R.id.electionRowTitle).replace("Ward ", "Post").replace(" Election", "");
            assertEquals(1, roles.getChildCount());
            assertEquals("View " + post + " Nominee's", ((TextView) roles.getChildAt(0)).getText().toString());
        }
    }

    /** Restarts the server with another seed file and signs in again. */
    private void reseed(String seedName) throws Exception {
        // The sign-in from the @Before method was made against the server stopped here. start()
        // returns the new base address, which replaces the api.url property before the second
        // sign-in.
        server.stop();
        server = new StandInServer(seedName);
        System.setProperty("api.url", server.start());
        signIn("voter@example.com", "pw1234");
    }

    static RecyclerView rows(MainActivity main) {
        return main.findViewById(R.id.revActiveElections);
    }

    /** Waits for the tab's list to show one election and returns its title. */
    static String onlyRowTitle(MainActivity main) {
        // The null check covers the time before the list view exists. Requiring exactly one child
        // also makes a list with extra rows fail the test instead of passing silently.
        waitFor(() -> rows(main) != null && rows(main).getChildCount() == 1);
        return text(rows(main).getChildAt(0), R.id.electionRowTitle);
    }

    /**
     * Selects a bottom-navigation item by its menu id. The condition given to waitFor is always
     * true, so nothing about the new tab is awaited here, and callers that need its list wait for
     * it themselves, as onlyRowTitle does.
     */
    static void tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(item);
        waitFor(() -> true);
    }
}

/*
 * Robolectric tests of GroupVotingActivity for a signed-in voter. They pick a position with the
 * role picker, choose nominees, add ballot and receipt photos, submit, and then check the vote
 * history and update flow. Some votes are cast straight through the API by the cast helper, using
 * the same form fields the screen sends, so the screen is tested against votes it did not make.
 * Results are checked on screen and by reading the stored votes and nominee vote counts back from
 * the API. Election 101 is active, with Mayor as position "1" and Councillor as position "2".
 * Election 102 has finished, and 999 is an id whose details fail to load.
 */
package com.elsatia.safehousevoting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.elsatia.safehousevoting.activity.GroupVotingActivity;
import com.elsatia.safehousevoting.model.election.NomineeDetail;
import com.elsatia.safehousevoting.model.votelist.Vote;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VotingTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        signIn("voter@example.com", "pw1234");
    }

    @Test
    public void voteWithBallotsAndReceiptIsRecordedAndShownInHistory() throws Exception {
        // The running election shows its status and a countdown with time left.
        GroupVotingActivity voting = open("101");
        assertEquals("Status : Running", text(voting, R.id.electionStatus));
        assertTrue(((CountdownView) voting.findViewById(R.id.electionTimer)).getRemainTime() > 0);
        pickRole(voting, "Councillor");
        waitFor(() -> voting.findViewById(R.id.cardSelectNominee).isShown());
        assertEquals("Select Nominee's (Max 2 )", text(voting, R.id.voteLefet));
        RecyclerView selector = voting.findViewById(R.id.rvVotingNomineeSelector);
        waitFor(() -> selector.getChildCount() == 3);
        // Tapping rows 0, 1 and 2 in turn tries a third choice against a limit of 2, so the third
        // tap is refused with an alert. Tapping row 1 again clears its tick, and tapping row 2
        // then selects it. This leaves nominee ids 3 and 5 in _selectedNomineeList, in the order
        // they were picked.
        selector.getChildAt(0).performClick();
        selector.getChildAt(1).performClick();
        selector.getChildAt(2).performClick();
        assertAlert("You can Select Only 2Nominee's");
        selector.getChildAt(1).performClick();
        assertEquals(View.GONE, selector.getChildAt(1).findViewById(R.id.nomSelectorTick).getVisibility());
        selector.getChildAt(2).performClick();
        assertEquals(Arrays.asList(3, 5), GroupVotingActivity._selectedNomineeList);

        // The btnVotes button in the first selector row moves on from choosing nominees to the
        // ballot upload card.
        click(selector.getChildAt(0), R.id.btnVotes);
        assertTrue(voting.findViewById(R.id.cardUploadBallot).isShown());
        // Two ballots are added and the first one is removed, leaving the camera photo. Then
        // another camera photo is added and removed, so exactly one ballot is sent, which the
        // stored votes confirm below.
        click(voting, R.id.addBallot);
        pickPhoto(voting);
        click(voting, R.id.addBallot);
        takePhoto(voting);
        RecyclerView ballots = voting.findViewById(R.id.rvBallotImages);
        waitFor(() -> ballots.getChildCount() == 2);
        click(ballots.getChildAt(0), R.id.btnRemoveBallot);
        waitFor(() -> ballots.getChildCount() == 1);
        click(voting, R.id.addBallot);
        takePhoto(voting);
        waitFor(() -> ballots.getChildCount() == 2);
        click(ballots.getChildAt(1), R.id.btnRemoveBallot);
        waitFor(() -> ballots.getChildCount() == 1);
        click(voting, R.id.uploadNext);
        assertTrue(voting.findViewById(R.id.carduploadReceipt).isShown());
        click(voting, R.id.addReceipt);
        takePhoto(voting);
        click(voting, R.id.receiptNext);
        assertAlert("Vote Casted Successfully");

        // The Councillor position stores one vote per chosen nominee, 3 and 5. Each vote carries
        // the single ballot and the receipt.
        List<Vote> votes = votes("2");
        assertEquals(Arrays.asList(3, 5), votes.stream().map(Vote::getNomineeId).collect(Collectors.toList()));
        assertEquals(1, votes.get(0).getBallotUrls().size());
        assertNotNull(votes.get(0).getVoterReceiptUrl());
        List<NomineeDetail> counts = api().getElectionList().execute().body().getData().getTabWiseElections().get(0).getNomineeDetails();
        // The five nominee entries of the first tab-wise election now count one vote each in the
        // third and fifth entries, matching the two nominees chosen above.
        assertEquals(Arrays.asList(0, 0, 1, 0, 1), counts.stream().map(NomineeDetail::getVoteCount).collect(Collectors.toList()));

        // Picking Councillor again, after voting, opens the history card with both votes instead
        // of the selector.
        pickRole(voting, "Councillor");
        RecyclerView history = voting.findViewById(R.id.rvVoteHistoryNew);
        waitFor(() -> voting.findViewById(R.id.cardVoteHistory).isShown() && history.getChildCount() == 2);
        assertEquals("Eva Fox", text(history.getChildAt(1), R.id.rowNomineeName));
        assertEquals(View.VISIBLE, voting.findViewById(R.id.btnUpdateVote).getVisibility());
        click(voting, R.id.btnUpdateVote);
        // Update Vote reopens the selector with no tick shown, so the earlier selection is not
        // carried over.
        waitFor(() -> selector.isShown() && selector.getChildCount() == 3);
        for (int i = 0; i < selector.getChildCount(); i++) {
            assertEquals(View.GONE, selector.getChildAt(i).findViewById(R.id.nomSelectorTick).getVisibility());
        }
        assertPopupShowsImages(voting, R.id.btnvoteBallots, "Ballots", 1);
        assertPopupShowsImages(voting, R.id.btnvoteReceipts, "Receipt", 1);
    }

    @Test
    public void updateIsOfferedOnlyWhileThePeriodIsOpenAndReplacesTheVote() throws Exception {
        // The Mayor list has two nominees. Choosing the second one and submitting must replace the
        // earlier Mayor vote rather than add to it, leaving one vote for nominee 2.
        GroupVotingActivity voting = startUpdatingAMayorVote();
        RecyclerView selector = voting.findViewById(R.id.rvVotingNomineeSelector);
        waitFor(() -> selector.isShown() && selector.getChildCount() == 2);
        selector.getChildAt(1).performClick();
        click(voting, R.id.btnNoMSelector);
        click(voting, R.id.uploadNext);
        click(voting, R.id.receiptNext);
        assertAlert("Vote Updated Successfully");
        assertEquals(Integer.valueOf(2), votes("1").get(0).getNomineeId());
        assertEquals(1, votes("1").size());

        // With the server's update period set to zero, a vote cast afterwards must appear in the
        // history without the Update Vote button.
        server.setUpdatePeriod(Duration.ZERO);
        cast("2", 4);
        pickRole(voting, "Councillor");
        RecyclerView history = voting.findViewById(R.id.rvVoteHistoryNew);
        waitFor(() -> history.getChildCount() == 1 && "Dan Evans".equals(text(history.getChildAt(0), R.id.rowNomineeName)));
        assertEquals(View.GONE, voting.findViewById(R.id.btnUpdateVote).getVisibility());
    }

    @Test
    public void anUpdateLeftUnfinishedDoesNotTurnTheNextFirstVoteIntoAnUpdate() throws Exception {
        // An update is started for Mayor and then abandoned by switching to Councillor. The next
        // Councillor submit must report a new cast and store one Councillor vote, and the Mayor
        // vote must be left as it was.
        GroupVotingActivity voting = startUpdatingAMayorVote();
        pickRole(voting, "Councillor");
        RecyclerView selector = voting.findViewById(R.id.rvVotingNomineeSelector);
        waitFor(() -> selector.isShown() && selector.getChildCount() == 3);
        selector.getChildAt(0).performClick();
        click(voting, R.id.btnNoMSelector);
        click(voting, R.id.addBallot);
        takePhoto(voting);
        click(voting, R.id.uploadNext);
        click(voting, R.id.addReceipt);
        pickPhoto(voting);
        click(voting, R.id.receiptNext);
        assertAlert("Vote Casted Successfully");
        assertEquals(1, votes("2").size());
        assertEquals(1, votes("1").size());
    }

    @Test
    public void castsForAPositionAddUpToItsLimit() throws Exception {
        // The Councillor limit is 2. After one vote cast through the API, the screen offers one
        // more, and after a second cast it reports that all votes are used and hides the selector.
        cast("2", 3);
        GroupVotingActivity voting = open("101");
        pickRole(voting, "Councillor");
        waitFor(() -> voting.findViewById(R.id.cardVoteHistory).isShown());
        click(voting, R.id.buttonVoteCast);
        waitFor(() -> text(voting, R.id.voteLefet).equals("Select Nominee( 1 Left)"));

        cast("2", 5);
        // Switching to history and back makes the screen fetch the second cast made through the
        // API before the remaining count is checked.
        click(voting, R.id.buttonHistory);
        RecyclerView history = voting.findViewById(R.id.rvVoteHistoryNew);
        waitFor(() -> history.getChildCount() == 2);
        click(voting, R.id.buttonVoteCast);
        waitFor(() -> text(voting, R.id.voteLefet).equals("You  Have Casted All The Vote "));
        assertFalse(voting.findViewById(R.id.rvVotingNomineeSelector).isShown());
        click(voting, R.id.buttonHistory);
        waitFor(() -> history.getChildCount() == 2);
        // Each API cast carried its own receipt, so the receipt popup lists two images.
        assertPopupShowsImages(voting, R.id.btnvoteReceipts, "Receipt", 2);
        List<NomineeDetail> counts = api().getElectionList().execute().body().getData().getTabWiseElections().get(0).getNomineeDetails();
        assertEquals(Arrays.asList(0, 0, 1, 0, 1), counts.stream().map(NomineeDetail::getVoteCount).collect(Collectors.toList()));
    }

    @Test
    public void failedDetailsLeaveThePickerAndTheSegmentsIdle() {
        // No details load for this id. The test waits for the loading dialogs to close, and then
        // the picker and both segment buttons must leave both cards hidden.
        Intent intent = new Intent(app, GroupVotingActivity.class).putExtra("electionid", "999");
        GroupVotingActivity voting = Robolectric.buildActivity(GroupVotingActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        click(voting, R.id.picker);
        click(voting, R.id.buttonVoteCast);
        click(voting, R.id.buttonHistory);
        assertFalse(voting.findViewById(R.id.cardSelectNominee).isShown());
        assertFalse(voting.findViewById(R.id.cardVoteHistory).isShown());
    }

    @Test
    public void finishedElectionSaysItHasEnded() {
        // A finished election shows its status without a timer. Picking a position alerts that the
        // election has ended and does not open the selector.
        GroupVotingActivity voting = open("102");
        assertEquals("Status : Finished", text(voting, R.id.electionStatus));
        assertEquals(View.GONE, voting.findViewById(R.id.electionTimer).getVisibility());
        pickRole(voting, "Trustee");
        assertAlert("The Election has Ended");
        assertFalse(voting.findViewById(R.id.cardSelectNominee).isShown());
    }

    private GroupVotingActivity open(String electionId) {
        Intent intent = new Intent(app, GroupVotingActivity.class).putExtra("electionid", electionId);
        GroupVotingActivity voting = Robolectric.buildActivity(GroupVotingActivity.class, intent).setup().get();
        // The title field gets text only once the election details have arrived, so callers can
        // rely on the loaded election.
        waitFor(() -> text(voting, R.id.votingElectionTitle).length() > 0);
        return voting;
    }

    /** Casts a Mayor vote through the API, opens its election and taps 'Update Vote' in the Mayor history. */
    private GroupVotingActivity startUpdatingAMayorVote() throws Exception {
        cast("1", 1);
        GroupVotingActivity voting = open("101");
        pickRole(voting, "Mayor");
        RecyclerView history = voting.findViewById(R.id.rvVoteHistoryNew);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(View.VISIBLE, voting.findViewById(R.id.btnUpdateVote).getVisibility());
        click(voting, R.id.btnUpdateVote);
        return voting;
    }

    /** Opens the role picker and submits the named position. */
    private static void pickRole(GroupVotingActivity voting, String role) {
        click(voting, R.id.picker);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter roles = picker.getListView().getAdapter();
        for (int i = 0; i < roles.getCount(); i++) {
            if (roles.getItem(i).equals(role)) {
                shadowOf(picker).clickOnItem(i);
            }
        }
        // The role only takes effect when the positive button is pressed, not when the item is
        // clicked.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * Opens an image popup from a history button, checks its title and waits for the expected
     * number of images before closing it.
     */
    private static void assertPopupShowsImages(GroupVotingActivity voting, int button, String title, int count) {
        click(voting, button);
        PopupWindow popup = shadowOf(voting.getApplication()).getLatestPopupWindow();
        assertEquals(title, text(popup.getContentView(), R.id.nom_pop_text));
        RecyclerView images = popup.getContentView().findViewById(R.id.rvPopUpNominee);
        waitFor(() -> images.getChildCount() == count);
        click(popup.getContentView(), R.id.nom_pop_close_button);
        assertFalse(popup.isShowing());
    }

    /** Casts this voter's vote for a position of the active election with a receipt, as the voting screen sends it. */
    private void cast(String positionId, int... nomineeIds) throws Exception {
        // The same four-byte image/jpeg body used elsewhere stands in for the receipt.
        RequestBody receipt = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("ElectionId", "101").addFormDataPart("PositionId", positionId)
                .addFormDataPart("VotarReceipt", "receipt.jpg", receipt);
        // Each nominee id is sent as its own NomineeIds part, so casting for two nominees sends
        // two parts.
        for (int nomineeId : nomineeIds) {
            form.addFormDataPart("NomineeIds", String.valueOf(nomineeId));
        }
        // The cast must succeed with HTTP 200, so a refused cast fails the test here rather than
        // later.
        assertEquals(200, api().votecast(form.build()).execute().code());
    }

    private List<Vote> votes(String positionId) throws Exception {
        // Reads the stored votes for one position of election 101 through the API.
        return api().getVoteListByPosition("101", positionId).execute().body().getData().getVoteList();
    }
}

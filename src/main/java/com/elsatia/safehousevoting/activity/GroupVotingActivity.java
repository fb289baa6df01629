/*
 * Runs one voter's vote for one election: it loads the election, lets the voter pick a position,
 * then steps through nominee choice, ballot photos and a receipt photo before posting everything
 * as a multipart form, either as a new vote or as an update. getElectionDetails runs once from
 * onCreate and fills the position picker. Picking a position sets _selectedPositionId and
 * _maxAllowedVote, and getVoteingListByPosition then shows either the voter's history or the
 * nominee selector, based on the status code the server returns. Views, lists and election data
 * sit in static fields, so the static helpers (ballotStep, removeImage, showNomineeRV,
 * getNomineeName and the like) work only after onCreate has found the views, and some also need
 * the details loaded. Ballot photos come from the camera as compressed files (type 2) or from the
 * gallery as content URIs (type 1), and both are turned into file parts at submit time.
 */
package com.elsatia.safehousevoting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.zbra.androidlinq.Linq;

import cn.iwgang.countdownview.CountdownView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.dpizarro.uipicker.library.picker.PickerUI;
import com.elsatia.safehousevoting.R;
import com.elsatia.safehousevoting.adapter.BallotImageAdapter;
import com.elsatia.safehousevoting.adapter.GallaryImageAdpater;
import com.elsatia.safehousevoting.adapter.VotedHistoryListAdpater;
import com.elsatia.safehousevoting.adapter.VotingNomineeAdapter;
import com.elsatia.safehousevoting.api.APIClient;
import com.elsatia.safehousevoting.api.APIInterface;
import com.elsatia.safehousevoting.model.APIError;
import com.elsatia.safehousevoting.model.CommonResponse;
import com.elsatia.safehousevoting.model.ballotimage.BallotImage;
import com.elsatia.safehousevoting.model.vote.Election;
import com.elsatia.safehousevoting.model.vote.Nominee;
import com.elsatia.safehousevoting.model.vote.VoteElection;
import com.elsatia.safehousevoting.model.vote.VoteElectionDetails;
import com.elsatia.safehousevoting.model.votelist.Vote;
import com.elsatia.safehousevoting.model.votelist.VoteList;
import com.elsatia.safehousevoting.utils.NotificationAlert;
import com.elsatia.safehousevoting.utils.PickedImages;
import com.elsatia.safehousevoting.utils.StringValues;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;

import id.zelory.compressor.Compressor;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupVotingActivity extends AppCompatActivity {
    /**
     * Filled from the "electionid" intent extra in onCreate, which gives null when that extra is
     * absent. The value is sent with every request this class makes.
     */
    String electionId = "";
    /**
     * Static, so every instance shares them and each onCreate overwrites them with its own views.
     * The static helpers always act on the views of the instance created most recently.
     */
    public static RecyclerView recyclerViewNomSelector, rvBallotImage, rvVoteList, rvVoteHistoryNew;
    public static TextView pickeText, voteLeft, electionName, electionStatus;
    CountdownView electionTimer;
    public static CardView cardBallot, cardNominee, cardReceipt, cardVoteHistory, cardVoteList;
    public static MaterialButton btnUpdateVote;
    MaterialButton btnvoteReceipts, btnvoteBallots;
    MaterialButton btnNoMSelector, ballotNext, ballotBack, addballot, addReceipt, receiptBack, receiptComplete;
    SegmentedGroup segmentOption;
    /**
     * Each entry holds an image URI, a type (1 for a gallery content URI, 2 for a compressed
     * camera file) and an SL. At submit time each entry becomes one "BallotPaperList" part.
     */
    public static ArrayList<BallotImage> _ballotImageBitmapList;
    /**
     * Only the two image callbacks advance this counter, and nothing resets it. SLs therefore stay
     * unique within an instance, even after clearAll or a step button swaps or empties the list.
     */
    int _nextBallotSL;
    /**
     * Nominee ids sent as repeated "NomineeIds" parts. In this class it is only read when the form
     * is built and replaced by clearAll or onCreate.
     */
    public static ArrayList<Integer> _selectedNomineeList;
    APIInterface apiInterface;
    ShapeableImageView imgReceipt;
    /**
     * imageFilePath is the absolute path that createImageFile hands to the camera. The camera
     * callback reads EXIF from it and compresses it, so it must survive recreation (see
     * onSaveInstanceState).
     */
    String imageFilePath, imageBas64Small, imageBas64Big;
    /**
     * The data object of a successful details response. Nominee lookups, position lookups and
     * clearAll all dereference it, so they need a 200 response first.
     */
    public static VoteElection _votingElectiondata;
    /**
     * AllowTotalVote of the chosen position, or -1 before any choice. castedVoteForPostionn
     * subtracts the count of votes already cast from it.
     */
    public static int _maxAllowedVote = -1;
    /**
     * Position id of the picker's choice, or -1 before one. It is sent as a string in the
     * "PositionId" part and in the vote-list request.
     */
    public static int _selectedPositionId = -1;
    /**
     * Sent as the "VoteId" part by updateVote. This class itself only assigns 0, after a 200 or
     * 401 submit response.
     */
    public static int voteId = -1;
    /**
     * 0 means the next submit calls castVote and 1 means it calls updateVote; the receipt step's
     * complete button branches on it.
     */
    public static int voteCastType = 0;
    /**
     * ballotStep stores its two arguments here.
     */
    public static int nomineeId = 0, PositionId = 0;
    /**
     * When true, the history view hides the update button; it defaults to false.
     */
    public static boolean _isVoteUpdateExpired;
    public static int _electionStatus = -1;// -1 not loaded, 0 Running, 1 Finished
    /**
     * The ballot and receipt popups show these two lists; clearAll replaces both with empty ones.
     */
    public static ArrayList<String> _voteHistoryReceiptList;
    public static ArrayList<String> _voteHistoryBallotList;
    /**
     * Stays null until fillRolePicker runs after a successful details response.
     */
    MyOptionsPickerView singlePicker;
    PickerUI mPickerUI;
    /**
     * 1 routes the next picked image to the ballot list and 2 routes it to the receipt. Set just
     * before selectImage and read by both result callbacks.
     */
    public int _imageSelectionType = 0;
    /**
     * An empty string means no receipt, so neither submit method adds a "VotarReceipt" part.
     */
    String _selctedReceiptImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_voting);
        // Fresh lists for each new instance, so static lists left by an earlier instance are not
        // reused.
        _ballotImageBitmapList = new ArrayList<>();
        _selectedNomineeList = new ArrayList<>();
        // Another election's details, left by an earlier screen, must not stand in for this one's.
        _votingElectiondata = null;
        // Restores the camera target and the image kind when the activity is recreated while the
        // camera app is in front, so the camera callback still finds the file and routes it
        // correctly.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("imageFilePath");
            _imageSelectionType = savedInstanceState.getInt("_imageSelectionType");
        }
        pickeText = findViewById(R.id.picker);
        voteLeft = findViewById(R.id.voteLefet);
        electionTimer = findViewById(R.id.electionTimer);
        electionStatus = findViewById(R.id.electionStatus);
        recyclerViewNomSelector = findViewById(R.id.rvVotingNomineeSelector);
        rvVoteHistoryNew = findViewById(R.id.rvVoteHistoryNew);
        rvVoteList = findViewById(R.id.rvVoteList);
        cardBallot = findViewById(R.id.cardUploadBallot);
        cardNominee = findViewById(R.id.cardSelectNominee);
        cardReceipt = findViewById(R.id.carduploadReceipt);
        cardVoteList = findViewById(R.id.cardVoteList);
        cardVoteHistory = findViewById(R.id.cardVoteHistory);
        rvBallotImage = findViewById(R.id.rvBallotImages);
        imgReceipt = findViewById(R.id.votingImageReceipt);
        ballotNext = findViewById(R.id.uploadNext);
        ballotBack = findViewById(R.id.uploadBack);
        addballot = findViewById(R.id.addBallot);
        addReceipt = findViewById(R.id.addReceipt);
        btnNoMSelector = findViewById(R.id.btnNoMSelector);
        receiptBack = findViewById(R.id.receiptBack);
        receiptComplete = findViewById(R.id.receiptNext);
        btnUpdateVote = findViewById(R.id.btnUpdateVote);
        btnvoteBallots = findViewById(R.id.btnvoteBallots);
        btnvoteReceipts = findViewById(R.id.btnvoteReceipts);
        segmentOption = findViewById(R.id.segmentOption);
        // The segment group switches between the cast-vote flow and the history view for the
        // chosen position.
        segmentOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both segments read the election details, which a failed request leaves unset.
                if (_votingElectiondata == null) {
                    return;
                }
                switch (checkedId) {
                    case R.id.buttonVoteCast:
                        cardNominee.setVisibility(View.VISIBLE);
                        cardVoteList.setVisibility(View.GONE);
                        cardBallot.setVisibility(View.GONE);
                        cardReceipt.setVisibility(View.GONE);
                        // Filters nominees to the selected position. Needs the election details
                        // loaded.
                        List<Nominee> result = Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getPositionId()
                                .equals(_selectedPositionId)).distinct().toList();
                        VotingNomineeAdapter votingNomineeAdapter = new VotingNomineeAdapter(result);
                        recyclerViewNomSelector.setAdapter(votingNomineeAdapter);
                        recyclerViewNomSelector.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        // Asks the server how many votes were already cast for this position and
                        // updates the remaining count or hides the selector.
                        castedVoteForPostionn();
                        break;
                    case R.id.buttonHistory:
                        // A new empty list is assigned; an adapter still bound to the old list
                        // keeps its old items until rebound.
                        _ballotImageBitmapList = new ArrayList<>();
                        recyclerViewNomSelector.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        cardNominee.setVisibility(View.GONE);
                        cardVoteHistory.setVisibility(View.VISIBLE);
                        cardBallot.setVisibility(View.GONE);
                        cardReceipt.setVisibility(View.GONE);
                        // The server's answer decides whether history or the nominee selector ends
                        // up visible.
                        getVoteingListByPosition();
                        break;
                }
            }
        });
        // Moves from nominee choice to the ballot step. The list is cleared in place, so an
        // adapter already bound to this same list instance sees it empty.
        btnNoMSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardBallot.setVisibility(View.VISIBLE);
                cardNominee.setVisibility(View.GONE);
                _ballotImageBitmapList.clear();
            }
        });
        // Moves on to the receipt step; the number of ballot images is not checked here.
        ballotNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardBallot.setVisibility(View.GONE);
                cardNominee.setVisibility(View.GONE);
                cardReceipt.setVisibility(View.VISIBLE);
            }
        });
        // This back button sits on the ballot step and returns to nominee choice.
        ballotBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardReceipt.setVisibility(View.GONE);
                cardBallot.setVisibility(View.GONE);
                cardNominee.setVisibility(View.VISIBLE);
            }
        });
        receiptBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardReceipt.setVisibility(View.GONE);
                cardBallot.setVisibility(View.VISIBLE);
                cardNominee.setVisibility(View.GONE);
            }
        });
        receiptComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cast type 1, set by the update buttons, goes to updateVote.
                if (voteCastType == 0) {
                    castVote();
                } else {
                    updateVote();
                }
            }
        });
        // Marks the next picked image as a ballot photo before the source dialog opens.
        addballot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _imageSelectionType = 1;
                selectImage();
            }
        });
        // Marks the next picked image as the receipt.
        addReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _imageSelectionType = 2;
                selectImage();
            }
        });
        electionName = findViewById(R.id.votingElectionTitle);
        // The API client and electionId must both be set before getElectionDetails, which uses
        // both.
        apiInterface = APIClient.getClient(getApplication()).create(APIInterface.class);
        electionId = getIntent().getStringExtra("electionid");
        getElectionDetails();
        // Tapping the position text opens the role picker.
        pickeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // singlePicker exists only once fillRolePicker has run after a successful details
                // response; until then the tap does nothing.
                if (singlePicker != null) {
                    singlePicker.show();
                }
            }
        });
        // Opens a full-screen PopupWindow over the activity that lists the history ballot images;
        // its close button dismisses it.
        btnvoteBallots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_ballot, null);
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                final PopupWindow mPopupWindow = new PopupWindow(popupView, width, height);
                RecyclerView popupList = popupView.findViewById(R.id.rvPopUpNominee);
                Button closeButton = popupView.findViewById(R.id.nom_pop_close_button);
                TextView popUpTitle = popupView.findViewById(R.id.nom_pop_text);
                popUpTitle.setText("Ballots");
                popupList.setAdapter(new GallaryImageAdpater(_voteHistoryBallotList));
                popupList.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this,LinearLayoutManager.VERTICAL,false));
                mPopupWindow.setElevation(10);
                mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        // Same popup layout as the ballots button, titled for receipts and bound to the receipt
        // list.
        btnvoteReceipts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.popup_ballot, null);
                int width = LinearLayout.LayoutParams.MATCH_PARENT;
                int height = LinearLayout.LayoutParams.MATCH_PARENT;
                final PopupWindow mPopupWindow = new PopupWindow(popupView, width, height);
                RecyclerView popupList = popupView.findViewById(R.id.rvPopUpNominee);
                Button closeButton = popupView.findViewById(R.id.nom_pop_close_button);
                TextView popUpTitle = popupView.findViewById(R.id.nom_pop_text);
                popUpTitle.setText("Receipt");
                popupList.setAdapter(new GallaryImageAdpater(_voteHistoryReceiptList));
                popupList.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this,LinearLayoutManager.VERTICAL,false));
                mPopupWindow.setElevation(10);
                mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });
            }
        });
        btnUpdateVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the following submission as an update; castVote and updateVote reset it to
                // 0 after a 200 or 401 response, and picking a position resets it too.
                voteCastType = 1;
                // Only the nominee step is reopened. The following ballot and receipt steps then
                // lead to updateVote because the cast type is now 1.
                cardNominee.setVisibility(View.VISIBLE);
                recyclerViewNomSelector.setVisibility(View.VISIBLE);
                cardVoteHistory.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Static entry that shows the nominee step again and binds the nominees of
     * _selectedPositionId. It keeps the layout manager set earlier and needs _votingElectiondata
     * loaded.
     */
    public static void showNomineeRV() {
        cardNominee.setVisibility(View.VISIBLE);
        cardVoteList.setVisibility(View.GONE);
        cardBallot.setVisibility(View.GONE);
        cardReceipt.setVisibility(View.GONE);
        List<Nominee> result2 = Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getPositionId()
                .equals(_selectedPositionId)).distinct().toList();
        VotingNomineeAdapter votingNomineeAdapter = new VotingNomineeAdapter(result2);
        recyclerViewNomSelector.setAdapter(votingNomineeAdapter);
    }

    /**
     * Shows how many votes remain for the chosen position. The count is _maxAllowedVote minus the
     * size of the server's vote list for that position. Example: with a maximum of 3 and 1 vote
     * returned, n is 2 and the label reads "2 Left". With 3 votes returned, n is 0 and the
     * selector is hidden. Before any position is picked the maximum is -1, so n is negative and
     * the selector is hidden. Responses other than 200 only close the dialog.
     */
    public void castedVoteForPostionn() {
        // A modal, non-cancelable progress dialog; both callbacks dismiss it.
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupVotingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.getVoteListByPosition(electionId, "" + _selectedPositionId).enqueue(new Callback<VoteList>() {
            @Override
            public void onResponse(Call<VoteList> call, Response<VoteList> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    // On a 200 the body and its data are dereferenced without a null check.
                    List<Vote> result = response.body().getData().getVoteList();
                    int n = _maxAllowedVote - result.size();
                    if (n > 0) {
                        voteLeft.setText("Select Nominee( " + n + " Left)");
                    } else {
                        recyclerViewNomSelector.setVisibility(View.GONE);
                        voteLeft.setText("You  Have Casted All The Vote ");
                    }
                }
            }

            @Override
            public void onFailure(Call<VoteList> call, Throwable t) {
                pDialog.dismiss();
            }
        });
    }

    /**
     * Picks the card to show from the status of the vote-list request. A 200 shows the returned
     * votes as history, with the update button shown or hidden by _isVoteUpdateExpired. A 404 is
     * treated as no votes yet: a finished election gets an alert and all cards hidden, while a
     * running one shows the position's nominees. A 401 only reveals the nominee card. A network
     * failure shows the error as a toast.
     */
    public void getVoteingListByPosition() {
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupVotingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.getVoteListByPosition(electionId, "" + _selectedPositionId).enqueue(new Callback<VoteList>() {
            @Override
            public void onResponse(Call<VoteList> call, Response<VoteList> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    List<Vote> result = response.body().getData().getVoteList();
                    // A failure while binding is logged under "BindError" and the rest of the 200
                    // handling still runs.
                    try {
                        VotedHistoryListAdpater votedHistoryListAdapter = new VotedHistoryListAdpater(result);
                        rvVoteHistoryNew.setAdapter(votedHistoryListAdapter);
                        rvVoteHistoryNew.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        _ballotImageBitmapList = new ArrayList<>();
                        recyclerViewNomSelector.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        cardNominee.setVisibility(View.GONE);
                        cardVoteHistory.setVisibility(View.VISIBLE);
                        cardBallot.setVisibility(View.GONE);
                        cardReceipt.setVisibility(View.GONE);
                        if (_isVoteUpdateExpired) {
                            btnUpdateVote.setVisibility(View.GONE);
                        } else {
                            btnUpdateVote.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        Log.d("BindError", ex.getMessage());
                    }
                    // Runs after the try block, so the nominee card ends hidden even when binding
                    // threw.
                    cardNominee.setVisibility(View.GONE);
                } else if (response.code() == 404) {
                    // _electionStatus is 1 only after the details response reported the election
                    // finished.
                    if (_electionStatus == 1) {
                        NotificationAlert.showAlert(GroupVotingActivity.this, "Finished", "The Election has Ended", StringValues.ALERT_ERROR);
                        cardVoteHistory.setVisibility(View.GONE);
                        cardNominee.setVisibility(View.GONE);
                        cardBallot.setVisibility(View.GONE);
                        cardReceipt.setVisibility(View.GONE);
                    } else {
                        cardNominee.setVisibility(View.VISIBLE);
                        cardVoteHistory.setVisibility(View.GONE);
                        cardBallot.setVisibility(View.GONE);
                        cardReceipt.setVisibility(View.GONE);
                        List<Nominee> result2 = Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getPositionId()
                                .equals(_selectedPositionId)).distinct().toList();
                        // With no nominees the card is hidden and an error shown, yet an empty
                        // adapter is still bound below.
                        if (result2.size() == 0) {
                            cardNominee.setVisibility(View.GONE);
                            NotificationAlert.showAlert(GroupVotingActivity.this, "Error", "No Nominee's Found", StringValues.ALERT_ERROR);
                        }
                        VotingNomineeAdapter votingNomineeAdapter = new VotingNomineeAdapter(result2);
                        recyclerViewNomSelector.setAdapter(votingNomineeAdapter);
                        recyclerViewNomSelector.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        voteLeft.setText("Select Nominee's (Max " + _maxAllowedVote + " )");
                    }
                } else if (response.code() == 401) {
                    cardNominee.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<VoteList> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the cast form from shared state and posts it. Parts go in this order: ElectionId, one
     * NomineeIds per selected id, PositionId, then VotarReceipt when a receipt is set, then one
     * BallotPaperList per ballot image. On 200 it shows success, resets the cast type and voteId,
     * hides the step cards and calls clearAll. On 401 it resets the same fields but empties only
     * the ballot list. Other statuses show the parsed error message.
     */
    public void castVote() {
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupVotingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        // The receipt body is made even with an empty path, but it is attached only when the path
        // is non-empty. OkHttp reads a file body's contents only when the request is written.
        File file = new File(_selctedReceiptImagePath);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ElectionId", electionId.toString());
        // Each id is its own part under the same name: selections 4 and 9 give two NomineeIds
        // parts, "4" and "9".
        for (int i = 0; i < _selectedNomineeList.size(); i++) {
            builder.addFormDataPart("NomineeIds", String.valueOf(_selectedNomineeList.get(i)));
        }
        builder.addFormDataPart("PositionId", "" + _selectedPositionId);
        if (_selctedReceiptImagePath.trim().length() != 0)
            builder.addFormDataPart("VotarReceipt", "receipt.jpg", reqFile);
        for (int i = 0; i < _ballotImageBitmapList.size(); i++) {
            // Gallery entries (type 1) hold a content URI, so they are resolved to a file path or
            // a cache copy. Camera entries hold a file URI whose path is used directly.
            if (_ballotImageBitmapList.get(i).getType() == 1) {
                File f1 = new File(getRealPathFromURI(_ballotImageBitmapList.get(i).getImage()));
                RequestBody r1 = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
                // The file name comes from the list index, not the SL: three images go as
                // 0ballot.jpg, 1ballot.jpg and 2ballot.jpg.
                builder.addFormDataPart("BallotPaperList", i + "ballot.jpg", r1);
            } else {
                File f1 = new File(_ballotImageBitmapList.get(i).getImage().getPath());
                RequestBody r1 = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
                builder.addFormDataPart("BallotPaperList", i + "ballot.jpg", r1);
            }
        }
        MultipartBody requestBody = builder.build();
        apiInterface.votecast(requestBody).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    NotificationAlert.showAlert(GroupVotingActivity.this, "Success", "Vote Casted Successfully", StringValues.ALERT_SUCCESS);
                    voteCastType = 0;
                    voteId = 0;
                    cardBallot.setVisibility(View.GONE);
                    cardNominee.setVisibility(View.GONE);
                    cardReceipt.setVisibility(View.GONE);
                    cardVoteHistory.setVisibility(View.GONE);
                    // clearAll also unticks the nominees and drops the receipt path, so the next
                    // vote starts empty.
                    clearAll();
                } else if (response.code() == 401) {
                    NotificationAlert.showAlert(GroupVotingActivity.this, "Error", response.message(), StringValues.ALERT_ERROR);
                    voteCastType = 0;
                    voteId = 0;
                    // Unlike the success branch, the selected nominees and the receipt path are
                    // kept here.
                    _ballotImageBitmapList.clear();
                    cardBallot.setVisibility(View.GONE);
                    cardNominee.setVisibility(View.GONE);
                    cardReceipt.setVisibility(View.GONE);
                    cardVoteHistory.setVisibility(View.GONE);
                } else {
                    // Any status other than 200 or 401 is expected to carry an APIError JSON body,
                    // and its message is shown (the common message when the body holds none).
                    APIError apiError = APIError.of(response.errorBody());
                    String error = apiError.getMessage();
                    NotificationAlert.showAlert(GroupVotingActivity.this, "Error", error, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                pDialog.dismiss();
                // The title comes from StringValues.REGISTRATION_FAILED and the text is the
                // throwable's message.
                NotificationAlert.showAlert(GroupVotingActivity.this, StringValues.REGISTRATION_FAILED, t.getMessage(), StringValues.ALERT_ERROR);
            }
        });
    }

    /**
     * Same form as castVote plus "VoteId", the vote to replace, posted to the update call. As in
     * castVote, the receipt part is attached only when a receipt is chosen.
     */
    public void updateVote() {
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupVotingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        File file = new File(_selctedReceiptImagePath);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("ElectionId", electionId.toString());
        for (int i = 0; i < _selectedNomineeList.size(); i++) {
            builder.addFormDataPart("NomineeIds", String.valueOf(_selectedNomineeList.get(i)));
        }
        builder.addFormDataPart("PositionId", "" + _selectedPositionId);
        if (_selctedReceiptImagePath.trim().length() != 0)
            builder.addFormDataPart("VotarReceipt", "receipt.jpg", reqFile);
        // Apart from the request call and the responses, this part is the only difference from
        // castVote's form.
        builder.addFormDataPart("VoteId", "" + voteId);

        for (int i = 0; i < _ballotImageBitmapList.size(); i++) {
            if (_ballotImageBitmapList.get(i).getType() == 1) {
                File f1 = new File(getRealPathFromURI(_ballotImageBitmapList.get(i).getImage()));
                RequestBody r1 = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
                builder.addFormDataPart("BallotPaperList", i + "ballot.jpg", r1);
            } else {
                File f1 = new File(_ballotImageBitmapList.get(i).getImage().getPath());
                RequestBody r1 = RequestBody.create(MediaType.parse("multipart/form-data"), f1);
                builder.addFormDataPart("BallotPaperList", i + "ballot.jpg", r1);
            }
        }
        MultipartBody requestBody = builder.build();
        apiInterface.updateVote(requestBody).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                pDialog.dismiss();
                // The raw status code is shown as a toast before the response is handled.
                Toast.makeText(getApplicationContext(), "" + response.code(), Toast.LENGTH_LONG).show();
                // Neither the 200 nor the 401 branch calls clearAll, so the selected nominees and
                // the receipt path stay. The ballot list is cleared in place, and the vote-list
                // card is hidden instead of the history card.
                if (response.code() == 200) {

                    NotificationAlert.showAlert(GroupVotingActivity.this, "Success", "Vote Updated Successfully", StringValues.ALERT_SUCCESS);
                    voteCastType = 0;
                    voteId = 0;
                    _ballotImageBitmapList.clear();
                    cardBallot.setVisibility(View.GONE);
                    cardNominee.setVisibility(View.GONE);
                    cardReceipt.setVisibility(View.GONE);
                    cardVoteList.setVisibility(View.GONE);
                } else if (response.code() == 401) {
                    NotificationAlert.showAlert(GroupVotingActivity.this, "Error", "Something  Went Wrong", StringValues.ALERT_ERROR);
                    voteCastType = 0;
                    voteId = 0;
                    _ballotImageBitmapList.clear();
                    cardBallot.setVisibility(View.GONE);
                    cardNominee.setVisibility(View.GONE);
                    cardReceipt.setVisibility(View.GONE);
                    cardVoteList.setVisibility(View.GONE);
                } else {
                    APIError apiError = APIError.of(response.errorBody());
                    String error = apiError.getMessage();
                    NotificationAlert.showAlert(GroupVotingActivity.this, StringValues.REGISTRATION_FAILED, error, StringValues.ALERT_ERROR);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                pDialog.dismiss();
                // Network failures show a fixed message, not the throwable's text.
                NotificationAlert.showAlert(GroupVotingActivity.this, StringValues.REGISTRATION_FAILED, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
        });
    }

    /**
     * Loads the election once per creation. On 200 it stores the details, sets the title, builds
     * the position picker and records the status. A running election starts a countdown to its end
     * date. A failed request shows a toast and leaves _votingElectiondata null, which the segment
     * listener checks for.
     */
    public void getElectionDetails() {
        SweetAlertDialog pDialog = new SweetAlertDialog(GroupVotingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Please Wait");
        pDialog.setCancelable(false);
        pDialog.show();
        apiInterface.getVotingElectionData(electionId).enqueue(new Callback<VoteElectionDetails>() {
            @Override
            public void onResponse(Call<VoteElectionDetails> call, Response<VoteElectionDetails> response) {
                pDialog.dismiss();
                if (response.code() == 200) {
                    Election election = response.body().getData().getElection();
                    // Must be assigned before fillRolePicker, which reads the positions from it.
                    _votingElectiondata = response.body().getData();
                    electionName.setText(election.getTitle());
                    fillRolePicker();
                    // Sets _electionStatus to 1 or 0; the 404 path of getVoteingListByPosition
                    // reads it.
                    if (election.getFinished()) {
                        _electionStatus = 1;
                        electionStatus.setText("Status : Finished");
                        electionTimer.setVisibility(View.GONE);
                    } else {
                        _electionStatus = 0;
                        electionStatus.setText("Status : Running");
                        electionTimer.setVisibility(View.VISIBLE);
                        // The parser uses the device's default time zone. parse(String) ignores
                        // any text after the seconds, so a trailing fraction does not cause an
                        // error.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        Date date = null;
                        try {
                            date = formatter.parse(election.getEndDate());
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        // Time left in milliseconds: an end 90 minutes after now starts the
                        // countdown at 5,400,000.
                        long milliseconds = date.getTime() - new Date().getTime();
                        electionTimer.start(milliseconds);
                    }
                }
                if (response.code() != 401) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VoteElectionDetails> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the position picker from distinct position names. On a selection it sets the label,
     * clears all pending state, resets the cast type, then looks up that name's position id and
     * vote limit. It binds that position's nominees and asks the server for votes already cast.
     */
    public void fillRolePicker() {
        // distinct compares names exactly, while the lookups below use equalsIgnoreCase, so two
        // names differing only in case both resolve to the first matching position.
        List<String> templist = Linq.stream(_votingElectiondata.getPositions()).select(x -> x.getPositionName()).distinct().toList();
        singlePicker = new MyOptionsPickerView(this);
        ArrayList<String> items = new ArrayList<>(templist);
        singlePicker.setPicker(items);
        singlePicker.setTitle("Select Role");
        singlePicker.setCyclic(false);
        singlePicker.setSubmitButtonText("Select");
        // The picker opens on the first position name.
        singlePicker.setSelectOptions(0);
        singlePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                pickeText.setText(items.get(options1));
                // Pending selections, images, receipt and an unfinished update from the previous
                // position are dropped before the new position is applied.
                GroupVotingActivity.this.clearAll();
                voteCastType = 0;

                // The chosen name came from the same position list, so the lookup has at least one
                // match and get(0) holds.
                int positionId = Linq.stream(_votingElectiondata.getPositions())
                        .where(x -> x.getPositionName().equalsIgnoreCase(items.get(options1))).select(x -> x.getPositionId()).toList().get(0);
                _selectedPositionId = positionId;
                _maxAllowedVote = Linq.stream(_votingElectiondata.getPositions())
                        .where(x -> x.getPositionName().equalsIgnoreCase(items.get(options1))).select(x -> x.getAllowTotalVote()).toList().get(0);
                // Filters by the local positionId just resolved, which equals the field set above.
                List<Nominee> result2 = Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getPositionId()
                        .equals(positionId)).distinct().toList();
                VotingNomineeAdapter votingNomineeAdapter = new VotingNomineeAdapter(result2);
                recyclerViewNomSelector.setAdapter(votingNomineeAdapter);
                recyclerViewNomSelector.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                // The server's answer for the new position decides which card stays visible.
                getVoteingListByPosition();
            }
        });

    }

    /**
     * Static step from nominee choice to ballot upload. It records the nominee and position ids
     * given to it.
     */
    public static void ballotStep(int _nomineeId, int _positionId) {
        cardNominee.setVisibility(View.GONE);
        cardBallot.setVisibility(View.VISIBLE);
        nomineeId = _nomineeId;
        PositionId = _positionId;
    }

    /**
     * Entries are removed by their SL, not by list position. Each added image takes the next SL
     * from _nextBallotSL, so no two images share one and a removal drops only that image.
     */
    public static void removeImage(int sl) {
        // The iterator's remove lets entries be dropped during iteration without a
        // ConcurrentModificationException.
        ListIterator<BallotImage> ballotImageIter = _ballotImageBitmapList.listIterator();
        while (ballotImageIter.hasNext()) {
            BallotImage forRemoval = ballotImageIter.next();
            if (forRemoval.getSL() == sl) {
                ballotImageIter.remove();
            }
        }
        try {
            // A fresh adapter is bound over the same list so the grid reflects the removal.
            BallotImageAdapter ballotImageAdapter = new BallotImageAdapter(_ballotImageBitmapList);
            rvBallotImage.setAdapter(ballotImageAdapter);
            ballotImageAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Log.d("bindError", ex.toString());
        }
    }

    /**
     * Asks whether the image comes from the camera (positive button) or the gallery (negative
     * button). Dismissing the dialog launches nothing and keeps _imageSelectionType as set.
     */
    private void selectImage() {
        new MaterialAlertDialogBuilder(this).setTitle("Licence").setMessage("Choose Your Voter Licence").setPositiveButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openCameraIntent();
            }
        }).setNegativeButton("Gallary", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                resultCallbackForGallery.launch(intent);
            }
        }).setCancelable(true).show();
        final CharSequence[] options = {getString(R.string.take_photo), getString(R.string.choose_from_gallery), getString(R.string.app_name)};
    }

    /**
     * Nothing is launched when no camera app can handle the intent or the image file cannot be
     * created, which an error alert says. The authority passed to FileProvider must match the
     * provider's declared authority.
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                NotificationAlert.showAlert(this, StringValues.COMMON_ERROR, StringValues.SOMETHING_WENT_WRONG, StringValues.ALERT_ERROR);
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);
                // With EXTRA_OUTPUT the camera writes the full image to photoFile, so the result
                // callback reads imageFilePath rather than the result intent.
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                resultCallbackForCamera.launch(pictureIntent);
            }
        }
    }

    /**
     * Creates a uniquely named JPEG in the app's external pictures folder. The name is "IMG_" plus
     * a yyyyMMdd_HHmmss timestamp and "_", then the number createTempFile adds, then ".jpg". The
     * path is kept in imageFilePath for the camera callback.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        imageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Registered in a field initializer, so registration happens while the activity is
     * constructed, before it starts, as the activity result API requires.
     */
    ActivityResultLauncher<Intent> resultCallbackForCamera = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Matrix matrix = new Matrix();
                try {
                    ExifInterface exif = new ExifInterface(imageFilePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Any other orientation leaves the matrix unrotated.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(270);
                            break;

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The compressed copy, not the camera's original file, becomes the ballot image or
                // the receipt.
                File compressedImageFile = Compressor.getDefault(GroupVotingActivity.this).compressToFile(new File(imageFilePath));
                Uri compressedImageUri = Uri.fromFile(compressedImageFile);
                if (_imageSelectionType == 1) {
                    BallotImage image = new BallotImage();
                    image.setImage(compressedImageUri);
                    // Type 2 marks a file URI, whose getPath is used directly at submit time.
                    image.setType(2);
                    // SL is unique in the list; removeImage matches on it.
                    image.setSL(_nextBallotSL++);
                    _ballotImageBitmapList.add(image);
                    try {
                        BallotImageAdapter ballotImageAdapter = new BallotImageAdapter(_ballotImageBitmapList);
                        rvBallotImage.setAdapter(ballotImageAdapter);
                        rvBallotImage.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        ballotImageAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        Log.d("bindError", ex.toString());
                    }
                } else if (_imageSelectionType == 2) {
                    // The receipt path is the compressed file's path.
                    _selctedReceiptImagePath = compressedImageUri.getPath();
                    imgReceipt.setImageURI(compressedImageUri);
                }
            }
        }
    });
    ActivityResultLauncher<Intent> resultCallbackForGallery = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                // The picked image arrives as the result intent's data URI.
                Uri selectedImageUri = result.getData().getData();
                if (_imageSelectionType == 1) {
                    BallotImage image = new BallotImage();
                    image.setImage(selectedImageUri);
                    // Type 1 marks a content URI, which the submit methods resolve through
                    // getRealPathFromURI.
                    image.setType(1);
                    image.setSL(_nextBallotSL++);
                    _ballotImageBitmapList.add(image);
                    try {
                        BallotImageAdapter ballotImageAdapter = new BallotImageAdapter(_ballotImageBitmapList);
                        rvBallotImage.setAdapter(ballotImageAdapter);
                        rvBallotImage.setLayoutManager(new LinearLayoutManager(GroupVotingActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        ballotImageAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        Log.d("bindError", ex.toString());
                    }
                } else if (_imageSelectionType == 2) {
                    // The receipt needs a file path for its part, so the content URI is resolved
                    // now; the preview uses the URI itself.
                    _selctedReceiptImagePath = getRealPathFromURI(selectedImageUri);
                    imgReceipt.setImageURI(selectedImageUri);
                }
            }
        }
    });

    private void handleCrop(Uri sourceUri) {
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = this.getContentResolver().openInputStream(sourceUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(input);
        String filePath = sourceUri.getPath();
        Matrix matrix = new Matrix();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Same EXIF mapping as the camera callback.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(270);
                        break;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio, truncating the other
     * side. Example: 4000x3000 has ratio 1.333, giving 1000x750 for maxSize 1000. A portrait
     * 3000x4000 (ratio 0.75) gives 750x1000. A square has ratio 1 and takes the else branch,
     * giving maxSize by maxSize. Images smaller than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Returns the MediaStore DATA column of the first row. managedQuery leaves the cursor's
     * lifetime to the activity. A provider with no such path gives a copy in the cache folder.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        // A provider without the DATA column gives index -1, so path is null and the cache copy is
        // used.
        String path = column_index < 0 ? null : cursor.getString(column_index);
        return path != null && path.length() > 0 ? path : PickedImages.copyToCache(this, contentUri);
    }

    /**
     * The camera app may outlive this activity: the file that it writes and where the photo goes
     * come back in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFilePath", imageFilePath);
        outState.putInt("_imageSelectionType", _imageSelectionType);
    }

    /**
     * Returns the name of the first nominee with this id. It needs _votingElectiondata loaded, and
     * get(0) throws IndexOutOfBoundsException when no nominee matches.
     */
    public static String getNomineeName(final int nomId) {
        return Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getNomineeId().equals(nomId)).select(x -> x.getNomineeName()).toList().get(0).toString();
    }

    /**
     * Same lookup as getNomineeName, returning the party name.
     */
    public static String getPartyName(final int nomId) {
        return Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getNomineeId().equals(nomId)).select(x -> x.getPartyName()).toList().get(0).toString();
    }

    /**
     * Same lookup, returning the party color as a string.
     */
    public static String getPartyColor(final int nomId) {
        return Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getNomineeId().equals(nomId)).select(x -> x.getPartyColor()).toList().get(0).toString();
    }

    /**
     * Same lookup, returning the nominee's profile URL.
     */
    public static String getNomImage(final int nomId) {
        return Linq.stream(_votingElectiondata.getNominees()).where(x -> x.getNomineeId().equals(nomId)).select(x -> x.getProfileUrl()).toList().get(0).toString();
    }

    /**
     * Empties the ballot list in place, unlike clearAll which swaps in a new list, then binds a
     * fresh adapter over it.
     */
    public void resetballotImageRV() {
        _ballotImageBitmapList.clear();
        try {
            BallotImageAdapter ballotImageAdapter = new BallotImageAdapter(_ballotImageBitmapList);
            rvBallotImage.setAdapter(ballotImageAdapter);
            ballotImageAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            Log.d("bindError", ex.toString());
        }
    }

    /**
     * Replaces the lists with new instances rather than clearing them. Anything still holding the
     * old lists keeps their old contents. The election's nominees are unticked, and the ballot
     * adapter is rebound so the grid shows the new empty list.
     */
    public void clearAll() {
        _voteHistoryReceiptList = new ArrayList<>();
        _voteHistoryBallotList = new ArrayList<>();
        _selectedNomineeList = new ArrayList<>();
        // Needs _votingElectiondata loaded; it is called from the picker listener and after a
        // successful cast, both of which run after the details request succeeds.
        for (Nominee nominee : _votingElectiondata.getNominees()) {
            nominee.setChecked(false);
        }
        _selctedReceiptImagePath = "";
        _ballotImageBitmapList = new ArrayList<>();
        BallotImageAdapter ballotImageAdapter = new BallotImageAdapter(_ballotImageBitmapList);
        rvBallotImage.setAdapter(ballotImageAdapter);
    }
}

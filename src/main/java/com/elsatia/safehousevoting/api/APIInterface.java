/*
 * Declares the server endpoints as a Retrofit service. Each method returns an unstarted Call,
 * which the caller runs with enqueue or execute, and Gson turns the JSON reply into the named
 * model type. Login, registration, password reset, profile and document previews, election and
 * party lists, and vote casting all go through the client built by APIClient.
 */
package com.elsatia.safehousevoting.api;

import com.elsatia.safehousevoting.model.CommonResponse;
import com.elsatia.safehousevoting.model.CommonResponseImage;
import com.elsatia.safehousevoting.model.Login.LoginResponse;
import com.elsatia.safehousevoting.model.Party.Party;
import com.elsatia.safehousevoting.model.Registration.RegistrationResponse;
import com.elsatia.safehousevoting.model.election.ElectionResponse;
import com.elsatia.safehousevoting.model.user.UserProfile;
import com.elsatia.safehousevoting.model.vote.VoteElectionDetails;
import com.elsatia.safehousevoting.model.votelist.VoteList;
import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIInterface {

   /**
    * Paths that start with a slash resolve from the host root. Paths without one (forgot-password,
    * update-profile, details-for-vote, vote-details) resolve relative to the base URL's path, so
    * both forms give the same address only while the base URL has no path.
    */
   @POST("/api/auth/mobile-login")
   Call<LoginResponse> login(@Body JsonObject loginRequest);

   @POST("/api/auth/register")
   Call<RegistrationResponse> registerUser(@Body RequestBody request);

   @POST("api/auth/forgot-password")
   Call<CommonResponse> forgotPassword(@Body JsonObject userEmail);

   @POST("/api/auth/submit-otp")
   Call<CommonResponse> submitOtp(@Body JsonObject mobileOtp);

   @POST("/api/auth/reset-password")
   Call<CommonResponse> ChangePassword(@Body JsonObject userRequest);

   @GET("/api/user/current-user")
   Call<UserProfile> getUserProfile();

   @POST("api/user/update-profile")
   Call<CommonResponse> updateGeneralProfile(@Body RequestBody userInfo);

   @POST("/api/user/preview-photo")
   Call<CommonResponseImage> previewphoto(@Body JsonObject userEmail);

   @GET("/api/election")
   Call<ElectionResponse> getElectionList();

   @GET("/api/party")
   Call<Party> getPartys();

   /**
    * Retrofit percent-encodes the id into this single URL segment, so an id containing a slash
    * cannot split into extra segments.
    */
   @GET("/api/user/preview-license/{userid}")
   Call<CommonResponseImage> previewLicense(@Path("userid") String id);

   @GET("/api/user/preview-selfiewithlicense/{userid}")
   Call<CommonResponseImage> previewSelfieLicense(@Path("userid") String id);

   @GET("/api/user/preview-voteridcard/{userid}")
   Call<CommonResponseImage> previewVoterIDCard(@Path("userid") String id);

   @GET("api/election/{electionid}/details-for-vote")
   Call<VoteElectionDetails> getVotingElectionData(@Path("electionid") String electionid);

   /**
    * Each id fills its own segment, so arguments must be passed election first, then position.
    */
   @GET("api/vote-cast/{electionid}/{positionid}/vote-details")
   Call<VoteList> getVoteListByPosition(@Path("electionid") String electionid, @Path("positionid") String positionid);

   @POST("/api/vote-cast")
   Call<CommonResponse> votecast(@Body RequestBody request);

   @POST("/api/vote-cast/update")
   Call<CommonResponse> updateVote(@Body RequestBody request);
}

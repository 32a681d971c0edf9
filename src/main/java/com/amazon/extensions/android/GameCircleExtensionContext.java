/*
 * Exposes GameCircle leaderboards, achievements, player profile, overlays and Whispersync cloud
 * data to the ActionScript side of an Adobe AIR native extension. getFunctions maps each
 * ActionScript function name to a small FREFunction wrapper that reads positional arguments and
 * calls a private ffi method on this context. Service requests answer asynchronously: each
 * registers a response callback that builds a JSON payload echoing the caller's requestID and user
 * data, then hands it to dispatchFlashEvent as a status event. Whispersync calls answer
 * synchronously, resolving a nested GameDataMap from a JSON path and converting metadata between
 * JSON text and string maps. ffiInit must run first; the service-backed methods check
 * AmazonGamesClient.isInitialized and otherwise only log, and isServiceReady records the last
 * readiness callback.
 */
package com.amazon.extensions.android;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.Achievement;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementResponse;
import com.amazon.ags.api.achievements.GetAchievementsResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardPercentilesResponse;
import com.amazon.ags.api.leaderboards.GetLeaderboardsResponse;
import com.amazon.ags.api.leaderboards.GetPlayerScoreResponse;
import com.amazon.ags.api.leaderboards.GetScoresResponse;
import com.amazon.ags.api.leaderboards.Leaderboard;
import com.amazon.ags.api.leaderboards.LeaderboardPercentileItem;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.Score;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.player.PlayerClient;
import com.amazon.ags.api.player.RequestPlayerResponse;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.amazon.ags.api.whispersync.model.SyncableDeveloperString;
import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableNumberElement;
import com.amazon.ags.api.whispersync.model.SyncableNumberList;
import com.amazon.ags.api.whispersync.model.SyncableString;
import com.amazon.ags.api.whispersync.model.SyncableStringElement;
import com.amazon.ags.api.whispersync.model.SyncableStringList;
import com.amazon.ags.api.whispersync.model.SyncableStringSet;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One context instance owns all shared state here: the activity reference, the readiness flag and
 * the single Whispersync listener. ActionScript reaches the private ffi methods only through the
 * wrapper objects registered in getFunctions, and every result or event leaves through
 * dispatchFlashEvent or a wrapper's return value.
 */
public class GameCircleExtensionContext extends FREContext {
    /**
     * debugLog only writes when this is true; the message passed to debugLog is still built at
     * each call site, because the check sits inside debugLog rather than around the call.
     */
    public static final boolean DEBUG = false;

    // Events
    private static final String SUBMIT_ACHIEVEMENT_FAILED_KEY = "SUBMIT_ACHIEVEMENT_FAILED";
    /**
     * Event names sent as the status-event code; ActionScript matches on the string values, not
     * the constant names, so LOAD_ACHIEVEMENT_KEY arrives as ACHIEVEMENT_LOADED. Each request
     * callback starts with its failure name and switches to the success name only at the end of
     * its success branch.
     */
    private static final String LOAD_LOCAL_PLAYER_FAILED_KEY = "LOAD_LOCAL_PLAYER_FAILED";
    private static final String LOAD_LOCAL_PLAYER_SCORE_FAILED_KEY = "LOAD_LOCAL_PLAYER_SCORE_FAILED";
    private static final String LOAD_PERCENTILES_FAILED_KEY = "LOAD_PERCENTILES_FAILED";
    private static final String LOAD_SCORES_FAILED_KEY = "LOAD_SCORES_FAILED";
    private static final String LOAD_ACHIEVEMENTS_FAILED_KEY = "LOAD_ACHIEVEMENTS_FAILED";
    private static final String LOAD_ACHIEVEMENT_FAILED_KEY = "LOAD_ACHIEVEMENT_FAILED";
    private static final String LOAD_LEADERBOARDS_FAILED_KEY = "LOAD_LEADERBOARDS_FAILED";
    private static final String ACHIEVEMENT_SUBMITTED_KEY = "ACHIEVEMENT_SUBMITTED";
    private static final String LOAD_ACHIEVEMENT_KEY = "ACHIEVEMENT_LOADED";
    private static final String LOAD_ACHIEVEMENTS_KEY = "ACHIEVEMENTS_LOADED";
    private static final String LOAD_LEADERBOARDS_KEY = "LEADERBOARDS_LOADED";
    private static final String LOAD_SCORES_KEY = "SCORES_LOADED";
    private static final String LOAD_PERCENTILES_KEY = "PERCENTILES_LOADED";
    private static final String LOAD_LOCAL_PLAYER_KEY = "LOCAL_PLAYER_LOADED";
    private static final String LOAD_LOCAL_PLAYER_SCORE_KEY = "LOCAL_PLAYER_SCORE_LOADED";
    private static final String SCORE_SUBMISSION_FAILED_KEY = "SUBMIT_SCORE_FAILED";
    private static final String SCORE_SUBMITTED_KEY = "SCORE_SUBMITTED";
    /**
     * These two are dispatched by whispersyncEventListener with an empty string as the event data,
     * so handlers get no payload to parse.
     */
    private static final String GAME_DATA_UPLOADED_KEY = "GAME_DATA_UPLOADED";
    private static final String NEW_GAME_DATA_KEY = "NEW_GAME_DATA";
    private static final String FIRST_SYNCHRONIZE_KEY = "FIRST_SYNCHRONIZE";
    private static final String SYNC_FAILED_KEY = "ALREADY_SYNCHRONIZED";
    private static final String ALREADY_SYNCHRONIZED_KEY = "ALREADY_SYNCHRONIZED";
    /**
     * Dispatched from the initialization callbacks in ffiInit; both carry the requestID passed to
     * ffiInit, and the not-ready event also carries the status name under the error key.
     */
    private static final String SERVICE_READY_KEY = "SERVICE_READY";
    private static final String SERVICE_NOT_READY_KEY = "SERVICE_NOT_READY";
    private static final String THROTTLED_KEY = "THROTTLED";
    private static final String DISK_WRITE_COMPLETE_KEY = "DISK_WRITE_COMPLETE";

    // JSON Keys
    public static final String JSON_REQUEST_ID_KEY = "requestID";
    /**
     * Keys of the JSON payloads built in the response callbacks. Changing any value changes the
     * field name the ActionScript side reads, so these must stay in step with the parsing code on
     * that side.
     */
    private static final String JSON_ACHIEVEMENT_ID_KEY = "achievementId";
    private static final String JSON_PROGRESS_KEY = "progress";
    private static final String JSON_ACHIEVEMENT_COMPLETE_KEY = "complete";
    private static final String JSON_ACHIEVEMENT_IS_NEWLY_UNLOCKED_KEY = "isNewlyUnlocked";
    private static final String JSON_LEADERBOARD_ID_KEY = "leaderboardId";
    private static final String JSON_LEADERBOARD_FILTER_KEY = "filter";
    private static final String JSON_LEADERBOARD_RANK_KEY = "rank";
    private static final String JSON_SCORE_VALUE_KEY = "scoreValue";
    private static final String JSON_SCORE_STRING_KEY = "scoreString";
    private static final String JSON_PLAYER_ID_KEY = "playerId";
    private static final String JSON_PLAYER_ALIAS_KEY = "playerAlias";
    private static final String JSON_AVATAR_URL_KEY = "avatarUrl";
    private static final String JSON_USER_DATA_KEY = "userData";
    private static final String JSON_LEADERBOARD_NAME_KEY = "leaderboardName";
    private static final String JSON_SCORE_FORMAT_KEY = "scoreFormat";
    private static final String JSON_DISPLAY_TEXT_KEY = "displayText";
    private static final String JSON_SCORES_KEY = "scores";
    private static final String JSON_LEADERBOARDS_KEY = "leaderboards";
    private static final String JSON_TITLE_KEY = "title";
    private static final String JSON_DESCRIPTION_KEY = "description";
    private static final String JSON_DATE_UNLOCKED_KEY = "dateUnlocked";
    private static final String JSON_POINT_VALUE_KEY = "pointValue";
    private static final String JSON_POSITION_KEY = "position";
    private static final String JSON_IS_HIDDEN_KEY = "isHidden";
    private static final String JSON_IS_UNLOCKED_KEY = "isUnlocked";
    private static final String JSON_IMAGE_URL_KEY = "imageUrl";
    private static final String JSON_ERROR_KEY = "error";
    private static final String JSON_ID_KEY = "id";
    private static final String JSON_NAME_KEY = "name";
    private static final String JSON_SCORE_KEY = "score";
    private static final String JSON_PERCENTILE_KEY = "percentile";
    private static final String JSON_PERCENTILES_KEY = "percentiles";
    private static final String JSON_ACHIEVEMENTS_KEY = "achievements";
    private static final String JSON_PLAYER_INDEX_KEY = "playerIndex";
    /**
     * The three NEW_*_SCORE keys are filled from getNewRank per filter in ffiSubmitScore, or with
     * -1 when submission fails; the IS_*_IMPROVED keys come from getRankImproved or are false on
     * failure.
     */
    private static final String JSON_NEW_ALL_TIME_SCORE_KEY = "NEW_ALL_TIME_SCORE";
    private static final String JSON_NEW_WEEKLY_SCORE_KEY = "NEW_WEEKLY_SCORE";
    private static final String JSON_NEW_DAILY_SCORE_KEY = "NEW_DAILY_SCORE";
    private static final String JSON_IS_ALL_TIME_IMPROVED_KEY = "IS_ALL_TIME_IMPROVED";
    private static final String JSON_IS_WEEKLY_IMPROVED_KEY = "IS_WEEKLY_IMPROVED";
    private static final String JSON_IS_DAILY_IMPROVED_KEY = "IS_DAILY_IMPROVED";

    // Whispersync number scopes
    private static final int HIGHEST = 1;
    /**
     * Integer scope codes passed from ActionScript select which GameDataMap accessor a method
     * uses. Only ffiGetCloudNumber has a case for ACCUMULATING; elsewhere 2 either falls to the
     * default latest accessor or matches no case, depending on the method.
     */
    private static final int LATEST = 0;
    private static final int ACCUMULATING = 2;
    private static final int LOWEST = -1;


    /**
     * Log tag for every Log call in this class, including the unconditional debug line in
     * dispatchFlashEvent.
     */
    public static final String TAG = "[GCircleEx]";

    /**
     * Set from getActivity in ffiInit and passed to AmazonGamesClient.initialize; dispose sets it
     * back to null.
     */
    public Activity activity = null;
    /**
     * False until onServiceReady runs; onServiceNotReady and each new ffiInit set it back to
     * false. GCIsServiceReadyFunction returns its current value to ActionScript.
     */
    private boolean isServiceReady;
    /**
     * One listener instance is created per context and attached in ffiInit; it turns Whispersync
     * notifications into NEW_GAME_DATA and GAME_DATA_UPLOADED events, each with empty data.
     */
    private final WhispersyncEventListener whispersyncEventListener = new WhispersyncEventListener() {
        @Override
        public void onNewCloudData() {
            Log.d(TAG, "New Cloud Data");
            dispatchFlashEvent(NEW_GAME_DATA_KEY, "");
        }

        @Override
        public void onDataUploadedToCloud() {
            Log.d(TAG, "Data updated to cloud.");
            dispatchFlashEvent(GAME_DATA_UPLOADED_KEY, "");
        }
    };

    /**
     * Starts the GameCircle client for achievements, leaderboards and Whispersync. The outcome
     * arrives later through the callback as SERVICE_READY or SERVICE_NOT_READY, both tagged with
     * requestID, so the caller learns readiness from events, not from this method's return.
     */
    private void ffiInit(final String requestID) {
        // The activity from FREContext is stored so it can be handed to initialize below and
        // released later in dispose.
        activity = this.getActivity();

        // Replaces the calling thread's StrictMode policy with one that permits every operation,
        // so disk or network access on this thread is not reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Reset before initialize so a readiness query made while startup is pending reports false
        // until onServiceReady sets it.
        isServiceReady = false;

        AmazonGamesClient.initialize(activity, new AmazonGamesCallback() {

            @Override
            public void onServiceReady(AmazonGamesClient amazonGamesClient) {
                // The flag is set before the event is queued, so a handler that asks
                // ffiIsServiceReady on receiving SERVICE_READY reads true.
                isServiceReady = true;
                JSONObject jsonResult = new JSONObject();
                // Attaches the shared listener once the client reports ready, in addition to the
                // attachment made right after initialize returns.
                AmazonGamesClient.getWhispersyncClient().setWhispersyncEventListener(whispersyncEventListener);

                // If put throws, the error is logged and the event is still dispatched below with
                // whatever the object already holds, possibly "{}".
                try {
                    jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                } catch (JSONException e) {
                    Log.e(TAG, "JSON Error. Cannot send initialization callback.");
                }
                dispatchFlashEvent(SERVICE_READY_KEY, jsonResult.toString());
            }

            @Override
            public void onServiceNotReady(AmazonGamesStatus amazonGamesStatus) {
                isServiceReady = false;
                JSONObject jsonResult = new JSONObject();

                try {
                    jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                    // The status enum's name is sent, so ActionScript compares against those
                    // constant names as strings.
                    jsonResult.put(JSON_ERROR_KEY, amazonGamesStatus.name());
                } catch (JSONException e) {
                    Log.e(TAG, "JSON Error. Cannot send initialization callback.");
                }
                dispatchFlashEvent(SERVICE_NOT_READY_KEY, jsonResult.toString());
            }
        }, EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards, AmazonGamesFeature.Whispersync));

        // Attaches the same listener instance right after initialize returns, independently of
        // which readiness callback later fires.
        AmazonGamesClient.getWhispersyncClient().setWhispersyncEventListener(whispersyncEventListener);
    }

    /**
     * Submits scoreValue to leaderboardId and, when the response arrives, dispatches
     * SCORE_SUBMITTED or SUBMIT_SCORE_FAILED with leaderboardId, score, userData and requestID
     * echoed back. When the client is not initialized or getInstance returns null, nothing is
     * submitted and no event is dispatched; only an error is logged, so ActionScript waiting on
     * requestID gets no answer.
     */
    private void ffiSubmitScore(final String leaderboardId, final long scoreValue, final String userDataString, final String requestID) {
        Log.d(TAG, "ffiSubmitScore");
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        // Both the static isInitialized flag and a non-null instance are required; the same
        // two-part check guards every service-backed method below.
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            LeaderboardsClient client = agsClient.getLeaderboardsClient();

            AGResponseHandle<SubmitScoreResponse> updateScoreResponseHandle = client.submitScore(leaderboardId, scoreValue, userDataString);
            updateScoreResponseHandle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {
                @Override
                public void onComplete(SubmitScoreResponse submitScoreResponse) {
                    Log.d(TAG, "onCompleteScore");
                    // Because event only becomes SCORE_SUBMITTED as the last step of the success
                    // branch, a JSONException thrown part-way still sends the failure event
                    // carrying the keys added so far.
                    String event = SCORE_SUBMISSION_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                        // scoreValue is the long the wrapper produced by truncating the
                        // ActionScript Number, so 12.9 arrives and is echoed as 12.
                        jsonResult.put(JSON_SCORE_KEY, scoreValue);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        // The error branch writes false and -1 under the same six keys the success
                        // branch fills, so both payload shapes carry them, plus the error enum
                        // name.
                        if (submitScoreResponse.isError()) {
                            jsonResult.put(JSON_IS_ALL_TIME_IMPROVED_KEY, false);
                            jsonResult.put(JSON_IS_WEEKLY_IMPROVED_KEY, false);
                            jsonResult.put(JSON_IS_DAILY_IMPROVED_KEY, false);
                            jsonResult.put(JSON_NEW_ALL_TIME_SCORE_KEY, -1);
                            jsonResult.put(JSON_NEW_WEEKLY_SCORE_KEY, -1);
                            jsonResult.put(JSON_NEW_DAILY_SCORE_KEY, -1);
                            jsonResult.put(JSON_ERROR_KEY, submitScoreResponse.getError().name());

                        } else {
                            // Each value is looked up by filter in the response's rank maps:
                            // GLOBAL_ALL_TIME, GLOBAL_WEEK and GLOBAL_DAY map to the all-time,
                            // weekly and daily keys respectively.
                            jsonResult.put(JSON_IS_ALL_TIME_IMPROVED_KEY, submitScoreResponse.getRankImproved().get(LeaderboardFilter.GLOBAL_ALL_TIME));
                            jsonResult.put(JSON_IS_WEEKLY_IMPROVED_KEY, submitScoreResponse.getRankImproved().get(LeaderboardFilter.GLOBAL_WEEK));
                            jsonResult.put(JSON_IS_DAILY_IMPROVED_KEY, submitScoreResponse.getRankImproved().get(LeaderboardFilter.GLOBAL_DAY));
                            jsonResult.put(JSON_NEW_ALL_TIME_SCORE_KEY, submitScoreResponse.getNewRank().get(LeaderboardFilter.GLOBAL_ALL_TIME));
                            jsonResult.put(JSON_NEW_WEEKLY_SCORE_KEY, submitScoreResponse.getNewRank().get(LeaderboardFilter.GLOBAL_WEEK));
                            jsonResult.put(JSON_NEW_DAILY_SCORE_KEY, submitScoreResponse.getNewRank().get(LeaderboardFilter.GLOBAL_DAY));
                            event = SCORE_SUBMITTED_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    // Dispatch sits outside the try block, so the event is sent even after a
                    // JSONException while building the payload.
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Score submission will stop.");
        }
    }

    /**
     * Updates achievementId to achievementProgress and dispatches ACHIEVEMENT_SUBMITTED with
     * isNewlyUnlocked on success, or SUBMIT_ACHIEVEMENT_FAILED with the error name. As with score
     * submission, an uninitialized client produces only a log line and no event.
     */
    private void ffiSubmitAchievement(final String achievementId, final float achievementProgress, final String userDataString, final String requestID) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();
        if (ready && agsClient != null) {
            AchievementsClient achievementsClient = agsClient.getAchievementsClient();
            AGResponseHandle<UpdateProgressResponse> updateAchievementsResponseHandle =
                    achievementsClient.updateProgress(achievementId, achievementProgress, userDataString);
            updateAchievementsResponseHandle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {
                @Override
                public void onComplete(UpdateProgressResponse updateProgressResponse) {
                    // Starts as the failure event; it is switched to ACHIEVEMENT_SUBMITTED only
                    // after isNewlyUnlocked has been written.
                    String event = SUBMIT_ACHIEVEMENT_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        jsonResult.put(JSON_ACHIEVEMENT_ID_KEY, achievementId);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        // The submitted progress float is echoed under the "complete" key, not
                        // under "progress".
                        jsonResult.put(JSON_ACHIEVEMENT_COMPLETE_KEY, achievementProgress);
                        if (updateProgressResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, updateProgressResponse.getError().name());
                        } else {
                            jsonResult.put(JSON_ACHIEVEMENT_IS_NEWLY_UNLOCKED_KEY, updateProgressResponse.isNewlyUnlocked());
                            event = ACHIEVEMENT_SUBMITTED_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Achievement submission will stop.");
        }
    }

    /**
     * Parses the location name before checking readiness, so a name that matches no PopUpLocation
     * constant throws IllegalArgumentException (a null name throws NullPointerException) and the
     * wrapper's catch logs it. No event is dispatched on any path.
     */
    private void ffiSetPopUpLocation(final String popUpLocationString) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        PopUpLocation playPopUpLocation = PopUpLocation.valueOf(popUpLocationString);
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
             // Applied only when the client is ready; otherwise the call is silently dropped
             // without a log entry.
             agsClient.setPopUpLocation(playPopUpLocation);
        }
    }

    /**
     * Requests the signed-in player and dispatches LOCAL_PLAYER_LOADED with alias, player ID and
     * avatar URL, or LOAD_LOCAL_PLAYER_FAILED with the error name; userData and requestID are
     * echoed in both.
     */
    private void ffiLoadLocalPlayerProfile(final String userDataString, final String requestID) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            PlayerClient playerClient = agsClient.getPlayerClient();

            AGResponseHandle<RequestPlayerResponse> getLocalPlayerResponseHandle = playerClient.getLocalPlayer();
            getLocalPlayerResponseHandle.setCallback(new AGResponseCallback<RequestPlayerResponse>() {
                @Override
                public void onComplete(RequestPlayerResponse requestPlayerResponse) {
                    String event = LOAD_LOCAL_PLAYER_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        if (requestPlayerResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, requestPlayerResponse.getError().name());
                        } else {
                            // The three player fields are read through separate getPlayer calls on
                            // the same response object.
                            jsonResult.put(JSON_PLAYER_ALIAS_KEY, requestPlayerResponse.getPlayer().getAlias());
                            jsonResult.put(JSON_PLAYER_ID_KEY, requestPlayerResponse.getPlayer().getPlayerId());
                            jsonResult.put(JSON_AVATAR_URL_KEY, requestPlayerResponse.getPlayer().getAvatarUrl());
                            event = LOAD_LOCAL_PLAYER_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load player.");
        }
    }

    /**
     * Requests the local player's score and rank on leaderboardId for one filter and dispatches
     * LOCAL_PLAYER_SCORE_LOADED or LOAD_LOCAL_PLAYER_SCORE_FAILED. The filter string is parsed
     * first, so a name that is not a LeaderboardFilter constant throws before any request is made
     * and no event is sent.
     */
    private void ffiLoadLocalPlayerScore(final String leaderboardId, final String leaderboardFilterString, final String userDataString, final String requestID) {
        final LeaderboardFilter filter = LeaderboardFilter.valueOf(leaderboardFilterString);
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();

            AGResponseHandle<GetPlayerScoreResponse> getPlayerScoreResponseHandle = leaderboardsClient.getLocalPlayerScore(leaderboardId, filter, userDataString);
            getPlayerScoreResponseHandle.setCallback(new AGResponseCallback<GetPlayerScoreResponse>() {
                @Override
                public void onComplete(GetPlayerScoreResponse getPlayerScoreResponse) {
                    String event = LOAD_LOCAL_PLAYER_SCORE_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                        // The filter goes back as the original string, so ActionScript can match
                        // it against what it passed in.
                        jsonResult.put(JSON_LEADERBOARD_FILTER_KEY, leaderboardFilterString);
                        if (getPlayerScoreResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getPlayerScoreResponse.getError().name());
                        } else {
                            // On success only score and rank are added; the failure payload lacks
                            // both keys and has error instead.
                            jsonResult.put(JSON_SCORE_KEY, getPlayerScoreResponse.getScoreValue());
                            jsonResult.put(JSON_LEADERBOARD_RANK_KEY, getPlayerScoreResponse.getRank());
                            event = LOAD_LOCAL_PLAYER_SCORE_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load player score.");
        }
    }

    /**
     * Fetches every leaderboard of the game and dispatches LEADERBOARDS_LOADED with an array of
     * objects, or LOAD_LEADERBOARDS_FAILED with the error name. An empty list still counts as
     * success and yields an empty array under leaderboards.
     */
    private void ffiLoadLeaderboards(final String userDataString, final String requestID) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();

            AGResponseHandle<GetLeaderboardsResponse> getLeaderboardsResponseHandle = leaderboardsClient.getLeaderboards(userDataString);
            getLeaderboardsResponseHandle.setCallback(new AGResponseCallback<GetLeaderboardsResponse>() {
                @Override
                public void onComplete(GetLeaderboardsResponse getLeaderboardsResponse) {
                    String event = LOAD_LEADERBOARDS_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        if (getLeaderboardsResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getLeaderboardsResponse.getError().name());
                        } else {
                            JSONArray leaderboards = new JSONArray();

                            // Each leaderboard becomes one object with id, name, imageUrl,
                            // scoreFormat and displayText, appended in the order the response
                            // lists them.
                            for (Leaderboard leaderboard : getLeaderboardsResponse.getLeaderboards()) {
                                JSONObject leaderboardObject = new JSONObject();
                                leaderboardObject.put(JSON_ID_KEY, leaderboard.getId());
                                leaderboardObject.put(JSON_NAME_KEY, leaderboard.getName());
                                leaderboardObject.put(JSON_IMAGE_URL_KEY, leaderboard.getImageURL());
                                leaderboardObject.put(JSON_SCORE_FORMAT_KEY, leaderboard.getScoreFormat());
                                leaderboardObject.put(JSON_DISPLAY_TEXT_KEY, leaderboard.getDisplayText());

                                leaderboards.put(leaderboardObject);
                            }
                            jsonResult.put(JSON_LEADERBOARDS_KEY, leaderboards);
                            event = LOAD_LEADERBOARDS_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load leaderboards.");
        }
    }

    /**
     * Fetches a single achievement and dispatches ACHIEVEMENT_LOADED or LOAD_ACHIEVEMENT_FAILED.
     * On success the achievement is wrapped in a one-element array under the achievements key,
     * giving the same payload shape as ffiLoadAchievements, so one parser on the ActionScript side
     * can read both.
     */
    private void ffiLoadAchievement(final String achievementId, final String userDataString, final String requestID) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            AchievementsClient achievementsClient = agsClient.getAchievementsClient();

            AGResponseHandle<GetAchievementResponse> handle = achievementsClient.getAchievement(achievementId, userDataString);
            handle.setCallback(new AGResponseCallback<GetAchievementResponse>() {
                @Override
                public void onComplete(GetAchievementResponse getAchievementResponse) {
                    String event = LOAD_ACHIEVEMENT_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        // achievementId is echoed in both branches, so a failure event still tells
                        // which achievement was requested.
                        jsonResult.put(JSON_ACHIEVEMENT_ID_KEY, achievementId);
                        if (getAchievementResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getAchievementResponse.getError().name());
                        } else {
                            JSONArray achievementsJSON = new JSONArray();
                            JSONObject achievementJSON = new JSONObject();
                            Achievement achievement = getAchievementResponse.getAchievement();
                            achievementJSON.put(JSON_ID_KEY, achievement.getId());
                            achievementJSON.put(JSON_DESCRIPTION_KEY, achievement.getDescription());
                            achievementJSON.put(JSON_POINT_VALUE_KEY, achievement.getPointValue());
                            achievementJSON.put(JSON_POSITION_KEY, achievement.getPosition());
                            achievementJSON.put(JSON_PROGRESS_KEY, achievement.getProgress());
                            achievementJSON.put(JSON_TITLE_KEY, achievement.getTitle());
                            achievementJSON.put(JSON_IS_HIDDEN_KEY, achievement.isHidden());
                            achievementJSON.put(JSON_IS_UNLOCKED_KEY, achievement.isUnlocked());
                            achievementJSON.put(JSON_IMAGE_URL_KEY, achievement.getImageURL());
                            Date d = achievement.getDateUnlocked();
                            // dateUnlocked is epoch milliseconds from Date.getTime, or 0 when the
                            // achievement has no unlock date; for example a locked achievement
                            // sends 0.
                            achievementJSON.put(JSON_DATE_UNLOCKED_KEY, d == null ? 0 : d.getTime());
                            achievementsJSON.put(achievementJSON);
                            jsonResult.put(JSON_ACHIEVEMENTS_KEY, achievementsJSON);
                            event = LOAD_ACHIEVEMENT_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load achievements.");
        }
    }

    /**
     * Fetches all achievements and dispatches ACHIEVEMENTS_LOADED with one object per achievement,
     * or LOAD_ACHIEVEMENTS_FAILED with the error name. Each object has the same fields as in
     * ffiLoadAchievement.
     */
    private void ffiLoadAchievements(final String userDataString, final String requestID) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            AchievementsClient achievementsClient = agsClient.getAchievementsClient();

            AGResponseHandle<GetAchievementsResponse> handle = achievementsClient.getAchievements(userDataString);
            handle.setCallback(new AGResponseCallback<GetAchievementsResponse>() {
                @Override
                public void onComplete(GetAchievementsResponse getAchievementsResponse) {
                    String event = LOAD_ACHIEVEMENTS_FAILED_KEY;
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        if (getAchievementsResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getAchievementsResponse.getError().name());
                        } else {
                            JSONArray achievementsJSON = new JSONArray();

                            // Objects are appended in the order of getAchievementsList; an empty
                            // list gives an empty array and still a success event.
                            for (Achievement achievement : getAchievementsResponse.getAchievementsList()) {
                                JSONObject achievementJSON = new JSONObject();
                                achievementJSON.put(JSON_ID_KEY, achievement.getId());
                                achievementJSON.put(JSON_DESCRIPTION_KEY, achievement.getDescription());
                                achievementJSON.put(JSON_POINT_VALUE_KEY, achievement.getPointValue());
                                achievementJSON.put(JSON_POSITION_KEY, achievement.getPosition());
                                achievementJSON.put(JSON_PROGRESS_KEY, achievement.getProgress());
                                achievementJSON.put(JSON_TITLE_KEY, achievement.getTitle());
                                achievementJSON.put(JSON_IS_HIDDEN_KEY, achievement.isHidden());
                                achievementJSON.put(JSON_IS_UNLOCKED_KEY, achievement.isUnlocked());
                                achievementJSON.put(JSON_IMAGE_URL_KEY, achievement.getImageURL());
                                Date d = achievement.getDateUnlocked();
                                // Same date rule as the single-achievement load: milliseconds
                                // since the epoch, or 0 when getDateUnlocked is null.
                                achievementJSON.put(JSON_DATE_UNLOCKED_KEY, d == null ? 0 : d.getTime());
                                achievementsJSON.put(achievementJSON);
                            }
                            jsonResult.put(JSON_ACHIEVEMENTS_KEY, achievementsJSON);
                            event = LOAD_ACHIEVEMENTS_KEY;
                        }

                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load achievements.");
        }
    }

    /**
     * Requests percentile ranks for leaderboardId under one filter and dispatches
     * PERCENTILES_LOADED or LOAD_PERCENTILES_FAILED. The filter name is parsed before the
     * readiness check, so an unknown name throws out to the wrapper and no event is sent.
     */
    private void ffiLoadPercentileRanks(final String leaderboardId, final String leaderboardFilterString, final String userDataString, final String requestID) {
        final LeaderboardFilter filter = LeaderboardFilter.valueOf(leaderboardFilterString);
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            Log.d(TAG, "Loading percentile ranks..");
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();

            AGResponseHandle<GetLeaderboardPercentilesResponse> getPercentileRanksResponseHandle = leaderboardsClient.getPercentileRanks(leaderboardId, filter, userDataString);
            getPercentileRanksResponseHandle.setCallback(new AGResponseCallback<GetLeaderboardPercentilesResponse>() {
                @Override
                public void onComplete(GetLeaderboardPercentilesResponse getLeaderboardPercentilesResponse) {
                    String event = LOAD_PERCENTILES_FAILED_KEY;
                    Log.d(TAG, "OnComplete GetPercentileRanks");
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                        jsonResult.put(JSON_LEADERBOARD_FILTER_KEY, leaderboardFilterString);
                        // playerIndex is written before the isError check, so it appears in both
                        // the success and the failure payloads.
                        jsonResult.put(JSON_PLAYER_INDEX_KEY, getLeaderboardPercentilesResponse.getUserIndex());
                        if (getLeaderboardPercentilesResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getLeaderboardPercentilesResponse.getError().name());
                        } else {
                            // Leaderboard display text, name and score format sit at the top level
                            // of the payload, beside the percentiles array.
                            Leaderboard leaderboard = getLeaderboardPercentilesResponse.getLeaderboard();
                            jsonResult.put(JSON_DISPLAY_TEXT_KEY, leaderboard.getDisplayText());
                            jsonResult.put(JSON_LEADERBOARD_NAME_KEY, leaderboard.getName());
                            jsonResult.put(JSON_SCORE_FORMAT_KEY, leaderboard.getScoreFormat());
                            JSONArray percentilesArray = new JSONArray();

                            // Each percentile item becomes an object with the player's alias, ID
                            // and avatar URL plus its percentile and player score, in the order of
                            // getPercentileList.
                            for (LeaderboardPercentileItem percentileItem : getLeaderboardPercentilesResponse.getPercentileList()) {
                                JSONObject percentileJson = new JSONObject();
                                percentileJson.put(JSON_PLAYER_ALIAS_KEY, percentileItem.getPlayer().getAlias());
                                percentileJson.put(JSON_PLAYER_ID_KEY, percentileItem.getPlayer().getPlayerId());
                                percentileJson.put(JSON_AVATAR_URL_KEY, percentileItem.getPlayer().getAvatarUrl());
                                percentileJson.put(JSON_PERCENTILE_KEY, percentileItem.getPercentile());
                                percentileJson.put(JSON_SCORE_KEY, percentileItem.getPlayerScore());

                                percentilesArray.put(percentileJson);
                            }
                            jsonResult.put(JSON_PERCENTILES_KEY, percentilesArray);
                            event = LOAD_PERCENTILES_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    Log.d(TAG, "Dispatch percentiles");
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load scores.");
        }
    }

    /**
     * Requests the score list for leaderboardId under one filter and dispatches SCORES_LOADED with
     * leaderboard fields and a scores array, or LOAD_SCORES_FAILED with the error name. Like the
     * percentile load, it parses the filter string before checking readiness.
     */
    private void ffiLoadScores(final String leaderboardId, final String leaderboardFilterString, final String userDataString, final String requestID) {
        final LeaderboardFilter filter = LeaderboardFilter.valueOf(leaderboardFilterString);
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            Log.d(TAG, "Loading scores..");
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();

            AGResponseHandle<GetScoresResponse> getScoresResponseHandle = leaderboardsClient.getScores(leaderboardId, filter, userDataString);
            getScoresResponseHandle.setCallback(new AGResponseCallback<GetScoresResponse>() {
                @Override
                public void onComplete(GetScoresResponse getScoresResponse) {
                    String event = LOAD_SCORES_FAILED_KEY;
                    Log.d(TAG, "OnComplete GetScores");
                    JSONObject jsonResult = new JSONObject();
                    try {
                        jsonResult.put(JSON_REQUEST_ID_KEY, requestID);
                        jsonResult.put(JSON_USER_DATA_KEY, userDataString);
                        jsonResult.put(JSON_LEADERBOARD_ID_KEY, leaderboardId);
                        jsonResult.put(JSON_LEADERBOARD_FILTER_KEY, leaderboardFilterString);
                        if (getScoresResponse.isError()) {
                            jsonResult.put(JSON_ERROR_KEY, getScoresResponse.getError().name());
                        } else {
                            // The leaderboard's display text, name and score format go at the top
                            // level so the scores array holds only per-entry data.
                            Leaderboard leaderboard = getScoresResponse.getLeaderboard();
                            jsonResult.put(JSON_DISPLAY_TEXT_KEY, leaderboard.getDisplayText());
                            jsonResult.put(JSON_LEADERBOARD_NAME_KEY, leaderboard.getName());
                            jsonResult.put(JSON_SCORE_FORMAT_KEY, leaderboard.getScoreFormat());
                            JSONArray scoresArray = new JSONArray();

                            // Each score becomes an object with rank, numeric scoreValue,
                            // formatted scoreString and the player's alias, ID and avatar URL, in
                            // response order.
                            for (Score score : getScoresResponse.getScores()) {
                                JSONObject scoreJson = new JSONObject();
                                scoreJson.put(JSON_LEADERBOARD_RANK_KEY, score.getRank());
                                scoreJson.put(JSON_SCORE_VALUE_KEY, score.getScoreValue());
                                scoreJson.put(JSON_SCORE_STRING_KEY, score.getScoreString());
                                scoreJson.put(JSON_PLAYER_ALIAS_KEY, score.getPlayer().getAlias());
                                scoreJson.put(JSON_PLAYER_ID_KEY, score.getPlayer().getPlayerId());
                                scoreJson.put(JSON_AVATAR_URL_KEY, score.getPlayer().getAvatarUrl());

                                scoresArray.put(scoreJson);
                            }
                            jsonResult.put(JSON_SCORES_KEY, scoresArray);
                            event = LOAD_SCORES_KEY;
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, e.toString());
                    }
                    Log.d(TAG, "Dispatch scores");
                    dispatchFlashEvent(event, jsonResult.toString());
                }
            });
        } else {
            Log.e(TAG, "Amazon Games Client is not initialized. Cannot load scores.");
        }
    }

    /**
     * Opens the overlay for one leaderboard. Like the other show methods below, it returns
     * nothing, dispatches no event, and does nothing at all when the client is not ready.
     */
    private void ffiShowLeaderboard(final String leaderboardId) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
            Log.d(TAG, "Show leaderboard '" + leaderboardId + "'");
            leaderboardsClient.showLeaderboardOverlay(leaderboardId);
        }
    }

    /**
     * Opens the overlay listing all leaderboards when the client is ready; otherwise the call has
     * no effect.
     */
    private void ffiShowLeaderboards() {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            LeaderboardsClient leaderboardsClient = agsClient.getLeaderboardsClient();
            leaderboardsClient.showLeaderboardsOverlay();
        }
    }

    /**
     * The achievementId from ActionScript is passed straight to the achievements overlay call.
     */
    private void ffiShowAchievements(final String achievementId) {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            AchievementsClient achievementsClient = agsClient.getAchievementsClient();
            achievementsClient.showAchievementsOverlay(achievementId);
        }
    }

    /**
     * Opens the main GameCircle overlay when the client is ready.
     */
    private void ffiShowGameCircle() {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
             agsClient.showGameCircle();
        }
    }

    /**
     * Opens the sign-in page when the client is ready; no event reports whether the player signed
     * in.
     */
    private void ffiShowSignIn() {
        AmazonGames agsClient = AmazonGamesClient.getInstance();
        final boolean ready = AmazonGamesClient.isInitialized();

        if (ready && agsClient != null) {
            agsClient.showSignInPage();
        }
    }

    /**
     * Returns the capacity of the number list chosen by scope. ACCUMULATING and unknown codes fall
     * to the default case, so scope 2 reads the latest list. If getGameDataMapByID returns null,
     * the first accessor call throws NullPointerException, the wrapper logs it and returns null to
     * ActionScript.
     */
    private int ffiGetCloudNumberListMaxSize(String key, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumberList list = null;

        switch(scope){
            case LOWEST:
                list = dataMap.getLowNumberList(key);
                break;
            case HIGHEST:
                list = dataMap.getHighNumberList(key);
                break;
            case LATEST:
            default :
                list = dataMap.getLatestNumberList(key);
                break;
        }

        return list.getMaxSize();
    }

    /**
     * Sets the capacity of the number list chosen by scope, using the same scope mapping as the
     * getter, with ACCUMULATING and unknown codes treated as latest.
     */
    private void ffiSetCloudNumberListMaxSize(String key, int maxSize, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumberList list = null;
        // Caps the size at 1000: 1500 becomes 1000, 250 stays 250. There is no lower bound here,
        // so zero or negative values pass through to setMaxSize unchanged.
        int internalMaxSize = maxSize > 1000 ? 1000 : maxSize;

        switch(scope){
            case LOWEST:
                list = dataMap.getLowNumberList(key);
                break;
            case HIGHEST:
                list = dataMap.getHighNumberList(key);
                break;
            case LATEST:
            default :
                list = dataMap.getLatestNumberList(key);
                break;
        }

        list.setMaxSize(internalMaxSize);
    }

    /**
     * Reads every element of a number list as doubles. This switch has no default, so ACCUMULATING
     * or any unknown scope matches nothing and the method returns an empty array instead of
     * falling back to the latest list.
     */
    private double[] ffiGetCloudNumberList(String key, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        // Starting from an empty array is what makes an unmatched scope return length zero rather
        // than null.
        SyncableNumberElement[] values = new SyncableNumberElement[0];

        switch(scope){
            case LOWEST:
                SyncableNumberList lowList = dataMap.getLowNumberList(key);
                values = lowList.getValues();
                break;
            case HIGHEST:
                final SyncableNumberList highList = dataMap.getHighNumberList(key);
                values = highList.getValues();
                break;
            case LATEST:
                final SyncableNumberList latestList = dataMap.getLatestNumberList(key);
                values = latestList.getValues();
                break;
        }

        double[] results = new double[values.length];

        // Elements keep list order; each is converted with asDouble, so index i here lines up with
        // index i of ffiGetCloudNumberListMetaData for the same key and scope.
        for (int i=0; i<values.length; i++) {
            results[i] = values[i].asDouble();
        }

        return results;
    }

    /**
     * Builds a JSON array with one metadata object per element, in the same order as
     * ffiGetCloudNumberList. Unmatched scopes give "[]". An element without metadata contributes
     * {}, so two elements where only the first has metadata produce [{"k":"v"},{}].
     */
    private String ffiGetCloudNumberListMetaData(String key, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumberElement[] values = new SyncableNumberElement[0];

        switch(scope){
            case LOWEST:
                SyncableNumberList lowList = dataMap.getLowNumberList(key);
                values = lowList.getValues();
                break;
            case HIGHEST:
                final SyncableNumberList highList = dataMap.getHighNumberList(key);
                values = highList.getValues();
                break;
            case LATEST:
                final SyncableNumberList latestList = dataMap.getLatestNumberList(key);
                values = latestList.getValues();
                break;
        }

        final JSONArray metaDataList = new JSONArray();

        for (SyncableNumberElement value : values) {
            Map<String, String> metaData = value.getMetadata();
            Map<String, String> encodedData = encodeMetaData(metaData);
            metaDataList.put(new JSONObject(encodedData));
        }

        return metaDataList.toString();
    }

    /**
     * Appends element to the number list chosen by scope, with ACCUMULATING and unknown codes
     * going to the latest list through the default case.
     */
    private void ffiAddToCloudNumberList(String key, double element, int scope, String gameDataMapId, String metaDataMapJSON){
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumberList list = null;

        switch(scope){
            case LOWEST:
                list = dataMap.getLowNumberList(key);
                break;
            case HIGHEST:
                list = dataMap.getHighNumberList(key);
                break;
            case LATEST:
            default :
                list = dataMap.getLatestNumberList(key);
                break;
        }

        // decodeMetaData returns null for an empty, null or unparsable string, which routes the
        // add to the overload without metadata instead of failing.
        final Map<String, String> metadata = decodeMetaData(metaDataMapJSON);

        if (metadata == null) {
            list.add(element);
        } else {
            list.add(element, metadata);
        }
    }

    /**
     * String lists have no scope: every string list method here goes through getLatestStringList.
     */
    private int ffiGetCloudStringListMaxSize(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringList list = dataMap.getLatestStringList(key);

        return list.getMaxSize();
    }

    /**
     * Same cap as for number lists: values above 1000 become 1000, anything else is passed
     * unchanged.
     */
    private void ffiSetCloudStringListMaxSize(String key, int maxSize, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableStringList list = dataMap.getLatestStringList(key);
        int internalMaxSize = maxSize > 1000 ? 1000 : maxSize;

        list.setMaxSize(internalMaxSize);
    }

    /**
     * Copies each element's string value into a plain array in list order, so it lines up
     * index-for-index with ffiGetCloudStringListMetaData.
     */
    private String[] ffiGetCloudStringList(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringList list = dataMap.getLatestStringList(key);
        final SyncableStringElement[] syncStrings = list.getValues();
        final String[] primitiveStrings = new String[syncStrings.length];

        for (int i=0; i<syncStrings.length; i++) {
            primitiveStrings[i] = syncStrings[i].getValue();
        }

        return primitiveStrings;
    }

    /**
     * Returns a JSON array of metadata objects in list order, with {} for elements that carry no
     * metadata.
     */
    private String ffiGetCloudStringListMetaData(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringList list = dataMap.getLatestStringList(key);
        final SyncableStringElement[] syncStrings = list.getValues();
        final JSONArray metaDataList = new JSONArray();

        for (SyncableStringElement value : syncStrings) {
            // isolate the metaData
            Map<String, String> metaData = value.getMetadata();
            Map<String, String> encodedData = encodeMetaData(metaData);
            metaDataList.put(new JSONObject(encodedData));
        }

        return metaDataList.toString();
    }

    /**
     * Adds element to the named string set, with metadata only when metaDataMapJSON decodes to a
     * map.
     */
    private void ffiAddToCloudStringSet(String key, String element, String gameDataMapId, String metaDataMapJSON){
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringSet stringSet = dataMap.getStringSet(key);
        final Map<String, String> metadata = decodeMetaData(metaDataMapJSON);

        if (metadata == null) {
            stringSet.add(element);
        } else {
            stringSet.add(element, metadata);
        }
    }

    /**
     * The set is copied into an array sized to the set, filled in the set's iteration order;
     * nothing here defines that order, so callers should not rely on it.
     */
    private String[] ffiGetCloudStringSet(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringSet stringSet = dataMap.getStringSet(key);
        final Set<SyncableStringElement> syncStrings = stringSet.getValues();
        final String[] primitiveStrings = new String[syncStrings.size()];
        int idx = 0;

        for (SyncableStringElement value : syncStrings) {
            primitiveStrings[idx++] = value.getValue();
        }

        return primitiveStrings;
    }

    /**
     * Unlike the list variant, this returns a JSON object keyed by each element's string value,
     * with its metadata object as the value. If any put fails, the whole result becomes "{}" and
     * entries already added are discarded.
     */
    private String ffiGetCloudStringSetMetaData(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringSet stringSet = dataMap.getStringSet(key);
        final Set<SyncableStringElement> syncStrings = stringSet.getValues();
        final JSONObject metaDataList = new JSONObject();

        for (SyncableStringElement element : syncStrings) {
            // isolate the metaData
            Map<String, String> metaData = element.getMetadata();
            Map<String, String> encodedData = encodeMetaData(metaData);
            try {
                metaDataList.put(element.getValue(), new JSONObject(encodedData));
            } catch (JSONException e) {
                debugLog("Failed parsing metadata.");
                e.printStackTrace();

                return "{}";
            }
        }

        return metaDataList.toString();
    }

    /**
     * Appends element to the key's latest string list, using the metadata overload only when
     * decoding succeeded.
     */
    private void ffiAddToCloudStringList(String key, String element, String gameDataMapId, String metaDataMapJSON){
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableStringList list = dataMap.getLatestStringList(key);
        final Map<String, String> metadata = decodeMetaData(metaDataMapJSON);

        if (metadata == null) {
            list.add(element);
        } else {
            list.add(element, metadata);
        }
    }

    /**
     * Reads one synced number as a double. This is the only switch with an ACCUMULATING case; an
     * unknown scope such as 5 matches nothing and returns the initial 0.0, though the map lookup
     * still runs first.
     */
    private double ffiGetCloudNumber(String key, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        double result = 0.0;

        switch(scope){
            case LOWEST:
                result =  dataMap.getLowestNumber(key).asDouble();
                break;
            case HIGHEST:
                result = dataMap.getHighestNumber(key).asDouble();
                break;
            case LATEST:
                result = dataMap.getLatestNumber(key).asDouble();
                break;
            case ACCUMULATING:
                result =  dataMap.getAccumulatingNumber(key).asDouble();
                break;
        }

        return result;
    }

    /**
     * Returns the metadata of the number chosen by scope as a JSON object string. ACCUMULATING and
     * unknown scopes hit the default and return "{}" before any metadata is read.
     */
    private String ffiGetCloudNumberMetaData(String key, int scope, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumber result;

        switch(scope){
            case LOWEST:
                result =  dataMap.getLowestNumber(key);
                break;
            case HIGHEST:
                result = dataMap.getHighestNumber(key);
                break;
            case LATEST:
                result = dataMap.getLatestNumber(key);
                break;
            default:
                return "{}";
        }

        final Map<String, String> metaData = result.getMetadata();
        final Map<String, String> encodedData = encodeMetaData(metaData);
        final JSONObject json = new JSONObject(encodedData);

        return json.toString();

    }

    /**
     * Returns the value of the key's latest string; there is no scope for strings.
     */
    private String ffiGetLatestCloudString(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableString latestString = dataMap.getLatestString(key);

        return latestString.getValue();
    }

    /**
     * Returns the latest string's metadata as a JSON object, or "{}" when it has none because
     * encodeMetaData turns null into an empty map.
     */
    private String ffiGetLatestCloudStringMetaData(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableString latestString = dataMap.getLatestString(key);
        final Map<String, String> metaData = latestString.getMetadata();
        final Map<String, String> encodedData = encodeMetaData(metaData);
        final JSONObject json = new JSONObject(encodedData);

        return json.toString();
    }

    /**
     * Sets a number in the map chosen by scope; ACCUMULATING and unknown codes fall through to the
     * latest number. Metadata is attached only when metaDataMapJSON decodes to a map.
     */
    private void ffiSetCloudNumber(String key, double value, int scope, String gameDataMapId, String metaDataMapJSON) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        SyncableNumber numberVal = null;

        switch(scope){
            case LOWEST:
                numberVal = dataMap.getLowestNumber(key);
                break;
            case HIGHEST:
                numberVal = dataMap.getHighestNumber(key);
                break;
            case LATEST: // Same as default, fall through
            default:
                numberVal = dataMap.getLatestNumber(key);
        }

        Map<String, String> metaData = decodeMetaData(metaDataMapJSON);

        if (metaData == null) {
            numberVal.set(value);
        } else {
            numberVal.set(value, metaData);
        }
    }

    /**
     * Always acts on the accumulating number for key, whatever scope constants exist; there is no
     * scope argument.
     */
    private void ffiIncrementAccumulatingCloudNumber(String key, double value, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableNumber numberVal = dataMap.getAccumulatingNumber(key);

        numberVal.increment(value);
    }

    /**
     * Mirror of the increment method, applied to the same accumulating number.
     */
    private void ffiDecrementAccumulatingCloudNumber(String key, double value, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableNumber numberVal = dataMap.getAccumulatingNumber(key);

        numberVal.decrement(value);
    }

    /**
     * Sets the key's latest string, attaching metadata only when metaDataMapJSON decodes
     * successfully.
     */
    private void ffiSetCloudString(String key, String value, String gameDataMapId, String metaDataMapJSON) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableString stringVal = dataMap.getLatestString(key);
        final Map<String, String> metaData = decodeMetaData(metaDataMapJSON);

        if (metaData == null) {
            stringVal.set(value);
        } else {
            stringVal.set(value, metaData);
        }
    }

    /**
     * Returns the developer string's current value; getValue runs once for the debug message and
     * again for the result, even when DEBUG is false.
     */
    private String ffiGetDevString(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableDeveloperString devStringVal = dataMap.getDeveloperString(key);
        debugLog("DEV STRING in " + gameDataMapId + " '" + key + "' is " + devStringVal.getValue());

        return devStringVal.getValue();
    }

    /**
     * Returns the cloud-side value while the developer string is in conflict and the current value
     * otherwise, so the result matches ffiGetDevString whenever there is no conflict.
     */
    private String ffiGetDevStringCloudValue(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableDeveloperString devStringVal = dataMap.getDeveloperString(key);
        // This initial value is always overwritten by one of the two branches below.
        String result = "";

        if (devStringVal.inConflict()) {
            result = devStringVal.getCloudValue();
        } else {
            result = devStringVal.getValue();
        }

        return result;
    }

    /**
     * Writes the developer string's value directly; no metadata variant exists for developer
     * strings.
     */
    private void ffiSetDevString(String key, String value, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableDeveloperString devStringVal = dataMap.getDeveloperString(key);
        devStringVal.setValue(value);
    }

    /**
     * Reports whether the developer string currently holds a conflict between its local and cloud
     * values.
     */
    private boolean ffiIsDevStringConflicted(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableDeveloperString devStringVal = dataMap.getDeveloperString(key);

        return devStringVal.inConflict();
    }

    /**
     * Marks the conflict resolved only when one exists; calling it on a string not in conflict
     * does nothing.
     */
    private void ffiSetDevStringResolved(String key, String gameDataMapId) {
        final GameDataMap dataMap = getGameDataMapByID(gameDataMapId);
        final SyncableDeveloperString devStringVal = dataMap.getDeveloperString(key);

        if (devStringVal.inConflict()) {
            devStringVal.markAsResolved();
        }
    }

    /**
     * Requests a Whispersync synchronize without the readiness check the service-backed methods
     * use; the outcome is not returned here.
     */
    private void ffiSynchronizeCloudData() {
        AmazonGamesClient.getWhispersyncClient().synchronize();
    }

    /**
     * Every asynchronous result leaves through here: it logs at debug level regardless of DEBUG,
     * then passes eventName as the status-event code and the JSON text as the level to
     * dispatchStatusEventAsync on this FREContext.
     */
    private void dispatchFlashEvent(final String eventName, final String eventData) {
        Log.d(TAG, "Flash Event " + eventName + "=" + eventData);
        dispatchStatusEventAsync(eventName, eventData);
    }

    /**
     * Convenience function to bypass null metadata maps and avoid issues converting to JSON objects
     * in the AS3 code.
     *
     * @param rawMetaData metadata map, may be null
     * @return the given map, or an empty map if it was null
     */
    private Map<String, String> encodeMetaData(final Map<String, String> rawMetaData) {
        // Returns the caller's map instance unchanged when non-null, so new
        // JSONObject(encodedData) in the callers always receives a map, never null.
        return rawMetaData == null ? new HashMap<String, String>() : rawMetaData;
    }

    /**
     * Take in a JSON-encoded string and return a metadata object
     *
     * @param metaDataString - JSON-encoded string representing string/string key/value pairs
     *
     * @return the decoded map, or null if the string is empty or cannot be parsed
     */
    private Map<String, String> decodeMetaData(final String metaDataString) {
        // Both null and "" count as empty here, so callers fall back to the overloads without
        // metadata.
        if (isStringEmpty(metaDataString)) {
            return null;
        }

        JSONObject jsonObj = null;

        // convert string to a JSONObject
        try {
            // Text that is not a JSON object, such as "[1]" or "abc", throws here and the method
            // returns null.
            jsonObj = new JSONObject(metaDataString);
        } catch (JSONException e) {
            e.printStackTrace();
            debugLog("Failed parsing metadata.");

            return null;
        }

        // create the map
        final Map<String, String> resultMap = new HashMap<String, String>();

        // iterate over the keys
        Iterator<String> iterator = jsonObj.keys();

        // Each key is copied with its string value, so "{\"level\":\"3\"}" becomes a map with
        // level=3; if any single key fails, the whole result is null and keys already copied are
        // dropped.
        while (iterator.hasNext()) {
            String currentKey = iterator.next();

            // add the key/value to the map
            try {
                resultMap.put(currentKey, jsonObj.getString(currentKey));
            } catch (JSONException e) {
                e.printStackTrace();
                debugLog("Failed parsing metadata.");

                return null;
            }
        }

        return resultMap;
    }

    // ID is a JSON array string holding the path of nested map keys; empty means the root map.
    private GameDataMap getGameDataMapByID(final String id) {
        // The root map is fetched from the Whispersync client on every call; nothing is cached
        // between calls.
        GameDataMap dataMap = AmazonGamesClient.getWhispersyncClient().getGameData();

        // A null id throws NullPointerException from equals instead of being treated as the root;
        // the wrapper's catch then logs it.
        if (id.equals("")) {
            debugLog("Rootmap");

            return dataMap;
        }

        JSONArray mapIds;

        try {
            // Text that is not a JSON array returns null; every caller then dereferences the null
            // map, throws, and its wrapper logs the exception and returns null to ActionScript.
            mapIds = new JSONArray(id);
        } catch (JSONException e1) {
            Log.e(TAG, "Failed getting map.");
            e1.printStackTrace();

            return null;
        }

        final int max = mapIds.length();

        // An empty array "[]" also selects the root map, the same as an empty string.
        if (max == 0) {
            return dataMap;
        }

        // Walks one level per entry, so ["world","stats"] resolves to
        // root.getMap("world").getMap("stats").
        for (int i=0; i<max; i++) {
            try {
                // An entry that is not a string, such as a number, throws ClassCastException,
                // which this catch does not handle, so it reaches the calling wrapper's catch.
                String key = (String) mapIds.get(i);
                debugLog("NextID:" + key);
                dataMap = dataMap.getMap(key);
            } catch (JSONException e) {
                Log.e(TAG, "Failed getting map.");
                e.printStackTrace();

                return null;
            }
        }

        return dataMap;
    }

    /**
     * Writes to the debug log only when DEBUG is true.
     */
    private void debugLog(final String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * Treats null and zero-length strings alike; a string of spaces is not empty.
     */
    private boolean isStringEmpty(final String str){
        return str == null || str.isEmpty();
    }

    @Override
    public void dispose() {
        // Only the activity reference is cleared; isServiceReady and the attached Whispersync
        // listener are left as they are.
        activity = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map is built on each call. Keys are the names ActionScript invokes, and some
        // differ from the ffi method they reach: ffiInitGameCircle runs ffiInit, and
        // ffiDecCloudNumber and ffiIncCloudNumber run the accumulating decrement and increment
        // methods.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("ffiInitGameCircle", new GCInitFunction());
        functionMap.put("ffiSubmitScore", new GCSubmitScoreFunction());
        functionMap.put("ffiSubmitAchievement", new GCSubmitAchievementFunction());
        functionMap.put("ffiSetPopUpLocation", new GCSetPopUpLocation());
        functionMap.put("ffiLoadLocalPlayerProfile", new GCLoadLocalPlayerProfileFunction());
        functionMap.put("ffiLoadLocalPlayerScore", new GCLoadLocalPlayerScoreFunction());
        functionMap.put("ffiShowLeaderboard", new GCShowLeaderboardFunction());
        functionMap.put("ffiShowLeaderboards", new GCShowLeaderboardsFunction());
        functionMap.put("ffiShowAchievements", new GCShowAchievementsFunction());
        functionMap.put("ffiShowGameCircle", new GCShowGameCircleFunction());
        functionMap.put("ffiLoadScores", new GCLoadScoresFunction());
        functionMap.put("ffiLoadAchievements", new GCLoadAchievementsFunction());
        functionMap.put("ffiLoadLeaderboards", new GCLoadLeaderboardsFunction());
        functionMap.put("ffiIsServiceReady", new GCIsServiceReadyFunction());
        functionMap.put("ffiSynchronizeCloudData", new GCSynchronizeCloudDataFunction());
        functionMap.put("ffiGetCloudNumber", new GCGetCloudNumberFunction());
        functionMap.put("ffiGetLatestCloudString", new GCGetLatestCloudStringFunction());
        functionMap.put("ffiSetCloudNumber", new GCSetCloudNumberFunction());
        functionMap.put("ffiSetCloudString", new GCSetCloudStringFunction());
        functionMap.put("ffiGetDevString", new GCGetDevStringFunction());
        functionMap.put("ffiSetDevString", new GCSetDevStringFunction());
        functionMap.put("ffiSetDevStringResolved", new GCSetDevStringResolvedFunction());
        functionMap.put("ffiIsDevStringConflicted", new GCIsDevStringConflictedFunction());
        functionMap.put("ffiGetDevStringCloudValue", new GCGetDevStringCloudValueFunction());

        // These two always act on the accumulating number for the key; they take no scope
        // argument.
        functionMap.put("ffiDecCloudNumber", new GCDecCloudNumberFunction());
        functionMap.put("ffiIncCloudNumber", new GCIncCloudNumberFunction());

        functionMap.put("ffiGetCloudStringList", new GCGetCloudStringListFunction());
        functionMap.put("ffiAddToCloudStringList", new GCAddToCloudStringListFunction());
        functionMap.put("ffiSetCloudStringListMaxSize", new GCSetCloudStringListMaxSizeFunction());
        functionMap.put("ffiGetCloudStringListMaxSize", new GCGetCloudStringListMaxSizeFunction());
        functionMap.put("ffiGetCloudNumberList", new GCGetCloudNumberListFunction());
        functionMap.put("ffiAddToCloudNumberList", new GCAddToCloudNumberListFunction());
        functionMap.put("ffiGetCloudNumberListMaxSize", new GCGetCloudNumberListMaxSizeFunction());
        functionMap.put("ffiSetCloudNumberListMaxSize", new GCSetCloudNumberListMaxSizeFunction());
        functionMap.put("ffiGetCloudStringSet", new GCGetCloudStringSetFunction());
        functionMap.put("ffiAddToCloudStringSet", new GCAddToCloudStringSetFunction());

        functionMap.put("ffiGetCloudNumberMetaData", new GCGetCloudNumberMetaDataFunction());
        functionMap.put("ffiGetLatestCloudStringMetaData", new GCGetLatestCloudStringMetaDataFunction());
        functionMap.put("ffiGetCloudStringListMetaData", new GCGetCloudStringListMetaDataFunction());
        functionMap.put("ffiGetCloudNumberListMetaData", new GCGetCloudNumberListMetaDataFunction());
        functionMap.put("ffiGetCloudStringSetMetaData", new GCGetCloudStringSetMetaDataFunction());

        functionMap.put("ffiLoadPercentileRanks", new GCLoadPercentileRanksFunction());
        functionMap.put("ffiLoadAchievement", new GCLoadAchievementFunction());
        functionMap.put("ffiShowSignIn", new GCShowSignInFunction());
        return functionMap;
    }

    /**
     * Reads the requestID and starts initialization; the real result arrives later as a service
     * event, and this call returns null to ActionScript either way.
     */
    private class GCInitFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String requestID = args[0].getAsString();

                ffiInit(requestID);
            } catch (Exception e) {
                // Every wrapper follows this pattern: any exception, including a missing argument
                // or a failed conversion, is logged and the call returns null instead of
                // propagating.
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects leaderboard ID, score, user data and requestID, in that order.
     */
    private class GCSubmitScoreFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String leaderboardId = args[0].getAsString();
                // The cast truncates toward zero: 12.9 becomes 12 and -3.7 becomes -3.
                final long scoreValue = (long) args[1].getAsDouble();
                final String userDataString = args[2].getAsString();
                final String requestID = args[3].getAsString();
                ffiSubmitScore(leaderboardId, scoreValue, userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects achievement ID, progress, user data and requestID, in that order.
     */
    private class GCSubmitAchievementFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String achievementId = args[0].getAsString();
                // The ActionScript Number is narrowed from double to float, so progress keeps only
                // float precision.
                final float complete = (float) args[1].getAsDouble();
                final String userData = args[2].getAsString();
                final String requestID = args[3].getAsString();
                ffiSubmitAchievement(achievementId, complete, userData, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes one argument, a PopUpLocation constant name; an unknown name throws inside
     * ffiSetPopUpLocation and lands in this catch.
     */
    private class GCSetPopUpLocation implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String popUpLocation = args[0].getAsString();
                ffiSetPopUpLocation(popUpLocation);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects user data then requestID; the player arrives later as an event.
     */
    private class GCLoadLocalPlayerProfileFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String userDataString = args[0].getAsString();
                final String requestID = args[1].getAsString();
                ffiLoadLocalPlayerProfile(userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects leaderboard ID, filter name, user data and requestID; a bad filter name surfaces
     * here as a logged exception with no event.
     */
    private class GCLoadLocalPlayerScoreFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String leaderboardId = args[0].getAsString();
                final String leaderboardFilterString = args[1].getAsString();
                final String userDataString = args[2].getAsString();
                final String requestID = args[3].getAsString();
                ffiLoadLocalPlayerScore(leaderboardId, leaderboardFilterString, userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes the leaderboard ID whose overlay to open.
     */
    private class GCShowLeaderboardFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String leaderboardId = args[0].getAsString();
                ffiShowLeaderboard(leaderboardId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes no arguments and opens the all-leaderboards overlay.
     */
    private class GCShowLeaderboardsFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                ffiShowLeaderboards();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes the achievement ID that is passed on to the achievements overlay.
     */
    private class GCShowAchievementsFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String achievementId = args[0].getAsString();
                ffiShowAchievements(achievementId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes no arguments and opens the main overlay.
     */
    private class GCShowGameCircleFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                ffiShowGameCircle();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            return null;
        }
    }

    /**
     * Expects leaderboard ID, filter name, user data and requestID; the scores arrive later as an
     * event.
     */
    private class GCLoadScoresFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                Log.d(TAG, "ffi->parseScoresLoad in");
                final String leaderboardId = args[0].getAsString();
                final String leaderboardFilterString = args[1].getAsString();
                final String userDataString = args[2].getAsString();
                Log.d(TAG, "ffiLoadScores->");
                final String requestID = args[3].getAsString();
                ffiLoadScores(leaderboardId, leaderboardFilterString, userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects user data then requestID for the full achievement list.
     */
    private class GCLoadAchievementsFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String userDataString = args[0].getAsString();
                final String requestID = args[1].getAsString();
                ffiLoadAchievements(userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects user data then requestID for the leaderboard list.
     */
    private class GCLoadLeaderboardsFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String userDataString = args[0].getAsString();
                final String requestID = args[1].getAsString();
                ffiLoadLeaderboards(userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Returns the readiness flag as an ActionScript Boolean, or null if the FREObject cannot be
     * created.
     */
    private class GCIsServiceReadyFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                result = FREObject.newObject(isServiceReady);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Takes no arguments and starts a Whispersync synchronize.
     */
    private class GCSynchronizeCloudDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                ffiSynchronizeCloudData();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key and map path; returns a Boolean, or null when the lookup throws.
     */
    private class GCIsDevStringConflictedFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiIsDevStringConflicted(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; resolving has no effect unless the string is in conflict.
     */
    private class GCSetDevStringResolvedFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                ffiSetDevStringResolved(key, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, value and map path, in that order.
     */
    private class GCSetDevStringFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final String value = args[1].getAsString();
                final String mapId = args[2].getAsString();
                ffiSetDevString(key, value, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, value, map path and metadata JSON; an empty metadata string stores the value
     * without metadata.
     */
    private class GCSetCloudStringFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final String value = args[1].getAsString();
                final String mapId = args[2].getAsString();
                final String metaDataMapJSON = args[3].getAsString();
                ffiSetCloudString(key, value, mapId, metaDataMapJSON);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key and map path; returns the cloud value during a conflict, else the current value.
     */
    private class GCGetDevStringCloudValueFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetDevStringCloudValue(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; returns the developer string's current value.
     */
    private class GCGetDevStringFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetDevString(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; returns a JSON object string of the latest string's metadata.
     */
    private class GCGetLatestCloudStringMetaDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetLatestCloudStringMetaData(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; returns the latest string's value.
     */
    private class GCGetLatestCloudStringFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetLatestCloudString(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, size, scope and map path; the size is capped at 1000 before it is applied.
     */
    private class GCSetCloudNumberListMaxSizeFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final int maxSize = args[1].getAsInt();
                // The scope constant: 1 highest, 0 latest, -1 lowest, 2 accumulating.
                final int scope = args[2].getAsInt();
                final String mapId = args[3].getAsString();
                ffiSetCloudNumberListMaxSize(key, maxSize, scope, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, scope and map path; returns the list's capacity as an int.
     */
    private class GCGetCloudNumberListMaxSizeFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final int scope = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                result = FREObject.newObject(ffiGetCloudNumberListMaxSize(key, scope, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, value, scope, map path and metadata JSON, in that order.
     */
    private class GCAddToCloudNumberListFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final double value = args[1].getAsDouble();
                final int scope = args[2].getAsInt();
                final String mapId = args[3].getAsString();
                final String metaDataMapJSON = args[4].getAsString();
                ffiAddToCloudNumberList(key, value, scope, mapId, metaDataMapJSON);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, size and map path; string lists take no scope.
     */
    private class GCSetCloudStringListMaxSizeFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final int maxSize = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                ffiSetCloudStringListMaxSize(key, maxSize, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key and map path; returns the string list's capacity.
     */
    private class GCGetCloudStringListMaxSizeFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetCloudStringListMaxSize(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, value, map path and metadata JSON for the string set.
     */
    private class GCAddToCloudStringSetFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final String value = args[1].getAsString();
                final String mapId = args[2].getAsString();
                final String metaDataMapJSON = args[3].getAsString();
                ffiAddToCloudStringSet(key, value, mapId, metaDataMapJSON);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key and map path; returns a JSON object keyed by set element.
     */
    private class GCGetCloudStringSetMetaDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetCloudStringSetMetaData(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; returns a String vector of the set's values, or null on any
     * failure.
     */
    private class GCGetCloudStringSetFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                final String[] resultArr = ffiGetCloudStringSet(key, mapId);
                // A String vector (not fixed-length, as the last argument is false) is created with
                // the same size as the Java array, then filled by index.
                result = FREArray.newArray("String", resultArr.length, false);
                // idx advances in step with the for-each loop, so slot i receives resultArr[i].
                int idx = 0;

                for (final String element : resultArr) {
                    ((FREArray) result).setObjectAt(idx++, FREObject.newObject(element));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                result = null;
            }

            return result;
        }
    }

    /**
     * Expects key, value, map path and metadata JSON for the string list.
     */
    private class GCAddToCloudStringListFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final String value = args[1].getAsString();
                final String mapId = args[2].getAsString();
                final String metaDataMapJSON = args[3].getAsString();
                ffiAddToCloudStringList(key, value, mapId, metaDataMapJSON);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key and map path; returns a JSON array of metadata in list order.
     */
    private class GCGetCloudStringListMetaDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                result = FREObject.newObject(ffiGetCloudStringListMetaData(key, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key and map path; builds a String vector in list order, and on any failure discards
     * the partly built vector and returns null.
     */
    private class GCGetCloudStringListFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final String mapId = args[1].getAsString();
                final String[] resultArr = ffiGetCloudStringList(key, mapId);
                // The vector is sized to the Java array and is not fixed-length, matching the
                // string set wrapper.
                result = FREArray.newArray("String", resultArr.length, false);
                int idx = 0;

                for (final String element : resultArr) {
                    ((FREArray) result).setObjectAt(idx++, FREObject.newObject(element));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                result = null;
            }

            return result;
        }
    }

    /**
     * Expects key, scope and map path; returns a JSON array of metadata aligned with the number
     * list.
     */
    private class GCGetCloudNumberListMetaDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final int scope = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                result = FREObject.newObject(ffiGetCloudNumberListMetaData(key, scope, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, scope and map path; an unmatched scope yields an empty vector rather than null.
     */
    private class GCGetCloudNumberListFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final int scope = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                final double[] resultArr = ffiGetCloudNumberList(key, scope, mapId);
                // The result is a Number vector (not fixed-length), one slot per list element, in
                // list order.
                result = FREArray.newArray("Number", resultArr.length, false);
                int idx = 0;

                for (final double element : resultArr) {
                    ((FREArray) result).setObjectAt(idx++, FREObject.newObject(element));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                result = null;
            }

            return result;
        }
    }

    /**
     * Expects key, scope and map path; ACCUMULATING or unknown scopes return "{}".
     */
    private class GCGetCloudNumberMetaDataFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final int scope = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                result = FREObject.newObject(ffiGetCloudNumberMetaData(key, scope, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, scope and map path; an unknown scope returns 0.
     */
    private class GCGetCloudNumberFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            FREObject result = null;

            try {
                final String key = args[0].getAsString();
                final int scope = args[1].getAsInt();
                final String mapId = args[2].getAsString();
                result = FREObject.newObject(ffiGetCloudNumber(key, scope, mapId));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return result;
        }
    }

    /**
     * Expects key, amount and map path; decrements the accumulating number.
     */
    private class GCDecCloudNumberFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final double value = args[1].getAsDouble();
                final String mapId = args[2].getAsString();
                ffiDecrementAccumulatingCloudNumber(key, value, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, amount and map path; increments the accumulating number.
     */
    private class GCIncCloudNumberFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final double value = args[1].getAsDouble();
                final String mapId = args[2].getAsString();
                ffiIncrementAccumulatingCloudNumber(key, value, mapId);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects key, value, scope, map path and metadata JSON; ACCUMULATING or unknown scopes set
     * the latest number.
     */
    private class GCSetCloudNumberFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String key = args[0].getAsString();
                final double value = args[1].getAsDouble();
                final int scope = args[2].getAsInt();
                final String mapId = args[3].getAsString();
                final String metaDataMapJSON = args[4].getAsString();
                ffiSetCloudNumber(key, value, scope, mapId, metaDataMapJSON);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects leaderboard ID, filter name, user data and requestID; percentiles arrive later as an
     * event.
     */
    private class GCLoadPercentileRanksFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String leaderboardId = args[0].getAsString();
                final String leaderboardFilterString = args[1].getAsString();
                final String userDataString = args[2].getAsString();
                Log.d(TAG, "ffiLoadPercentiles->");
                final String requestID = args[3].getAsString();
                ffiLoadPercentileRanks(leaderboardId, leaderboardFilterString, userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Expects achievement ID, user data and requestID; the result arrives as a one-element
     * achievements array.
     */
    private class GCLoadAchievementFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                final String achievementId = args[0].getAsString();
                final String userDataString = args[1].getAsString();
                final String requestID = args[2].getAsString();
                ffiLoadAchievement(achievementId, userDataString, requestID);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }

    /**
     * Takes no arguments and opens the sign-in page when the client is ready.
     */
    private class GCShowSignInFunction implements FREFunction {
        @Override
        public FREObject call(FREContext context, FREObject[] args) {
            try {
                ffiShowSignIn();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            return null;
        }
    }
}

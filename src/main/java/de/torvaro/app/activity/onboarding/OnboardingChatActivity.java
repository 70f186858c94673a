/*
 * Runs a scripted onboarding chat: a bot avatar posts message groups read from a JSON file, and
 * the user answers by tapping choices. Each group is found by its identifier in botResponse, and
 * the bot adapter's animation callbacks drive the flow: refreshNextMessage plays a group message
 * by message, showChoices maps a finished group to the next choice group or an exit, and
 * afterUserResponse acts on tagged user rows. A tapped choice goes through triggerUserResponse,
 * which echoes the user's text and sends the group named by the choice's destination. A location
 * step splits the script into GPS and no-GPS branches, and the presenter supplies nearby streams
 * and an area name used by the food search, the auto-post and the exits into the app. When the
 * JSON file is missing, a service is started, and a broadcast makes the screen read the file
 * again.
 */
package de.torvaro.app.activity.onboarding;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.OnboardingActivity;
import de.torvaro.app.adapters.onboarding.OnboardingBotAdapter;
import de.torvaro.app.adapters.onboarding.OnboardingChoiceAdapter;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomPostPut;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.onBoarding.Choice;
import de.torvaro.app.model.onBoarding.OnBoardingResponse;
import de.torvaro.app.model.onBoardingchat;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.OnboardingChatPresenter;
import de.torvaro.app.receivers.GetBotService;
import de.torvaro.app.tool.TorvaroGeocoder;
import de.torvaro.app.tool.TorvaroLocationManager;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Every presenter call below casts getPresenter() to OnboardingChatPresenter, so this annotation
 * and those casts must name the same class.
 */
@RequiresPresenter(OnboardingChatPresenter.class)
public class OnboardingChatActivity extends AbstractDrawerActivity {
    /**
     * The location placeholder row carries this identifier. showChoices matches it and takes no
     * step, and deleteFakeMessage expects that row to be the last one.
     */
    public static final String FAKE_MESSAGE_IDENTIFIER = "fakemessageidentifier";

    /**
     * The lower-case constants must equal the identifier and destination strings of the groups in
     * the bot JSON, because every lookup compares them with equals. A _nogps suffix marks the
     * branch taken after the location settings were declined.
     */
    private static final String HOW_ARE_YOU_1 = "how_are_you1";
    private static final String How_Are_You1_Nogps = "how_are_you1_nogps";
    private static final String INTRO2_GREAT = "intro2_great";
    private static final String INTRO2_GREAT_NOGPS = "intro2_great_nogps";
    private static final String INTRO2_SOSO = "intro2_soso";
    private static final String INTRO2_SOSO_NOGPS = "intro2_soso_nogps";
    private static final String INTRO2_NOT_WELL = "intro2_not_well";
    private static final String INTRO2_NOT_WELL_NOGPS = "intro2_not_well_nogps";
    private static final String INTRO2_BORED = "intro2_bored";
    private static final String INTRO2_BORED_NOGPS = "intro2_bored_nogps";
    private static final String INTRO2_BROKE = "intro2_broke";
    private static final String INTRO2_BROKE_NOGPS = "intro2_broke_nogps";
    private static final String INTRO2_HUNGRY = "intro2_hungry";
    private static final String FOOD = "food";
    private static final String INTRO_1_QUOK = "intro1quok";
    private static final String INTRO_1_QUOK_RESPONSE = "intro1quok_response";
    private static final String INTRO_1_BLUE = "intro1blue";
    private static final String INTRO_1_BLUE_RESPONSE = "intro1blue_response";
    private static final String INTEREST_1 = "interest1";
    private static final String INTEREST_1_NOGPS = "interest1_nogps";
    private static final String INTRO_2_HUNGRY = "intro2_hungry";
    private static final String EXIT_NOGPS = "exit_nogps";
    private static final String EVENTS_NOGPS = "events_nogps";
    private static final String SPORTS_NOGPS = "sports_nogps";
    private static final String MOVIES_NOGPS = "movies_nogps";
    private static final String GAMES_NOGPS = "games_nogps";
    private static final String COMMUNITY_EXIT = "community_exit";
    /**
     * Most values wrapped in # are action tags. triggerUserResponse attaches them to the user's
     * own row and sends no bot reply, so afterUserResponse can act on the tag once that row has
     * played.
     */
    private static final String STREAM_MARKETPLACE_POST = "#stream_marketplace_post#";
    private static final String MARKETPLACE = "marketplace";
    private static final String INTRO_2_BROKE_REPONSE = "intro2_broke_reponse";
    private static final String INTRO_2_BROKE_REPONSE_NOGPS = "intro2_broke_reponse_nogps";
    private static final String COMMUNITY_EXIT_NOGPS = "community_exit_nogps";
    private static final String EXIT = "exit";
    private static final String INTRO_2_HUNGRY_RESPONSE = "intro2_hungry_response";
    private static final String STREAM_COMMUNITY_POST = "#stream_community_post#";
    private static final String ANYTHING = "anything";
    private static final String PIZZA = "pizza";

    /**
     * The capitalised labels in this block, together with DESSERT, are the search queries
     * showChoices passes to openFoodSearch. The lower-case values equal the chat identifiers.
     */
    private static final String PIZZA1 = "pizza";
    private static final String PIZZA2 = "Pizza";
    private static final String ICECREAM = "icecream";
    private static final String ICECREAM1 = "icecream";
    private static final String DESSERT = "Dessert";
    private static final String STREETFOOD = "streetfood";
    private static final String STREETFOOD1 = "streetfood";
    private static final String STREET_FOOD = "Street food";
    private static final String JAPANESE = "japanese";
    private static final String JAPANESE1 = "japanese";
    private static final String JAPANESE2 = "Japanese";
    private static final String FASTFOOD = "fastfood";
    private static final String FASTFOOD1 = "fastfood";
    private static final String FAST_FOOD = "Fast Food";
    private static final String SOMETHINGELSE = "somethingelse";
    private static final String SOMETHINGELSE_NOGPS = "somethingelse_nogps";
    private static final String COMMUNITY = "community";
    private static final String COMMUNITY_NOGPS = "community_nogps";
    private static final String EVENTS = "events";
    private static final String SPORTS = "sports";
    private static final String MOVIES = "movies";
    private static final String GAMES = "games";
    private static final String POST_CREATION = "post_creation";
    private static final String STREAM_COMMUNITY = "#stream_community#";
    public static final String RESULT_OBOARDING_BOT = "onboarding_bot_result";

    private static final String TALK = "talk";
    private static final String AUTOPOST_CREATED = "autopost_created";
    private static final String AUTOPOST_GAMES = "autopost_games";
    private static final String AUTOPOST_MOVIES = "autopost_movies";
    private static final String AUTOPOST_SPORTS = "autopost_sports";
    private static final String AUTOPOST_EVENTS = "autopost_events";
    private static final String REQUEST_LOCATION_NOTIFICATION = "#request_location_notification#";
    /**
     * Index of the next message to show in the group being played. It is a field that keeps its
     * value across refreshNextMessage calls, so when previousMessage matches no text in the group,
     * the value from the previous call is used.
     */
    private int nextMessagePosition;
    /**
     * Identifier of the GPS-branch greeting group. It equals the literal that gpsLocationAvailable
     * and onActivityResult pass to fetchAwesomeMessage, so showChoices reaches HOW_ARE_YOU_1 only
     * while the two stay equal.
     */
    private static final String continueStringGPS = "intro2";

    /**
     * Set to true only in checkIfFoodExistAndSetStreams, and nothing here sets it back to false. A
     * choice list opened before the streams arrive therefore leaves out the INTRO2_HUNGRY
     * destination.
     */
    private  boolean foodExist = false;
    private static final String continueStringNoGPS = "intro2_nogps";
    /**
     * The whole script, null until onGetBotChatSuccess assigns it. Every lookup method scans it
     * from the start and compares identifiers.
     */
    private ArrayList<OnBoardingResponse> botResponse ;
    @Bind(R.id.listchat)      ListView listview;
    @Bind(R.id.view)      LinearLayout constraintLayout;
    @Bind(R.id.listButtons)      ListView listviewChoices;
    private static final String HOMESCREEN = "#homescreen#";
    @Bind(R.id.skipbutton)  Button  skipbutton;
    private static final String PUSH_NOTIFICATIONS_ALLOWED = "push notifications allowed";
    /**
     * Gson needs the full generic type to build an ArrayList of OnBoardingResponse. Without the
     * TypeToken the list elements would not be typed as OnBoardingResponse.
     */
    private static final Type REVIEW_TYPE = new TypeToken<ArrayList<OnBoardingResponse>>(){}.getType();
    private static final String GPS_NOT_ALLOWED = "gps not allowed";
    private static final String GPS_ALLOWED = "gps allowed";
    /**
     * Drawable chosen in onCreate and passed into every row, user rows included. It stays 0 when
     * the character extra is neither 0 nor 1.
     */
    private int avatarId ;
    private OnboardingBotAdapter onboardingBotAdapter;
    private   OnboardingChoiceAdapter choiceadapter ;
    /**
     * Maps each visible choice row to its message index within the group, since openChoices can
     * skip a message. openChoices rebuilds it on each call.
     */
    private ArrayList<Integer> choiceMessageIndexes = new ArrayList<Integer>();
    /**
     * The streams below are picked from the presenter's list by checkIfFoodExistAndSetStreams.
     * Each stays null until a matching stream arrives, and the exits that use them pass on
     * whatever value they hold.
     */
    private Stream streamFood;
    private Stream StreamTalk;

    private Stream StreamMarketplace;

    /**
     * Read from the "character" extra. It selects the artwork in onCreate and the intro group in
     * setupChat.
     */
    private int botType ;
    /**
     * Coordinates of the last fix from onNewLocationObtained, both 0 until one arrives.
     * getStreamsAndSetReverseGeoCodeName treats a 0 in either coordinate as no location.
     */
    private double latitude;
    private double longitude;
    /**
     * Area name used as the location name of the auto-post. It stays null until
     * onReverseGeocodeSuccess or the last fallback sets it.
     */
    private String reverseGeocodingName = null;
    /**
     * Non-null only between onStart and onStop. onStop uses null as the sign that nothing is
     * registered.
     */
    private BroadcastReceiver onBotResponseSucess = null;
    /**
     * A broadcast with this action makes the receiver call getBotDataOrReload again.
     */
    private final IntentFilter intentBotResponseSucess = new IntentFilter(
            "de.torvaro.app.RECEIVE_BOT_JSON_RESPONSE");

    /**
     * Request code that onActivityResult matches for the result of the location settings request.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_chat);
        // Assigns the @Bind fields through the ViewBinder. It must run before skipbutton or either
        // list is touched.
        ButterKnife.bind(this);
        Intent mIntent = getIntent();
        skipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipDialog();
            }
        });


        // A missing extra gives 0, the blue character, and only 1 selects the quokka. Any other
        // value leaves the background as it is and avatarId at 0.
        botType = mIntent.getIntExtra("character",0);
        if(botType == 1){
            constraintLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.quokka_background));
            avatarId = R.drawable.quokka_chat;
        }
        else if(botType ==0){
            constraintLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueman_background));
            avatarId = R.drawable.blueman_chat;
        }

        analyticsManager.screenView("OnboardingBot Chat");
        analyticsManager.screenViewOnboardingBotWithDestinationId(PUSH_NOTIFICATIONS_ALLOWED);
        // The choice adapter is created before the script loads because later steps call
        // openChoices on it.
        setChoiceAdapter();

        // Either plays the chat from the file right away or starts the service. In the second case
        // the receiver registered in onStart calls this method again when the broadcast arrives.
        getBotDataOrReload();
    }

    /**
     * Registers the reload receiver each time the screen starts, so a broadcast is handled only
     * while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startOnBotResponseSuccessReciever();
    }

    /**
     * Undoes the registration made in onStart. Clearing the field lets the next onStart create and
     * register a new receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Sets the location manager's GPS state back to NONE, which is not the ALREADY_CONNECTED
        // state that onNewLocationObtained checks for.
        locationManager.setCurrentGpsState(TorvaroLocationManager.GpsStates.NONE);
        if (onBotResponseSucess != null) {
            unregisterReceiver(onBotResponseSucess);
            onBotResponseSucess = null;
        }
    }

    /**
     * The override calls finish without calling super, so the inherited back handling does not
     * run.
     */
    @Override
    public void onBackPressed(){
        finish();

    }

    /**
     * Reads the script from the path GetBotService exposes, parses it into the list type, builds
     * the chat, then deletes the file. Only FileNotFoundException is handled, and it leads to
     * startGetBotJsonService. The reader is opened inside the try, so it is closed in the finally
     * only when it was created.
     */
    public void getBotDataOrReload() {
        Gson gson = new Gson();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new FileReader(GetBotService.getSayaBotJsonFilePath()));
            ArrayList<OnBoardingResponse> response = gson.fromJson(reader, REVIEW_TYPE);
            onGetBotChatSuccess(response);
            // The file is deleted after the chat is built. A second call then finds no file and
            // starts the service instead of building the chat again from the same content.
            deleteBotResponseJsonFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            startGetBotJsonService();

        } finally {
            // Closing the JsonReader also closes the FileReader it wraps.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Creates the receiver once and reuses it. Registering with the INTERNAL_BROADCAST permission
     * means only senders holding that permission can trigger a reload.
     */
    private void startOnBotResponseSuccessReciever() {
        if (onBotResponseSucess == null) {
            onBotResponseSucess = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    getBotDataOrReload();
                }
            };
        }

        registerReceiver(onBotResponseSucess, intentBotResponseSucess, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    /**
     * Handler() binds to the calling thread's looper. Called from onCreate or the receiver, that
     * is the UI thread, so startService runs on a later pass of that thread's loop rather than
     * inline.
     */
    private void startGetBotJsonService() {
        Handler handler = new Handler();
        Runnable runnableForBot = new Runnable() {
            @Override
            public void run() {
                // Explicit intent for GetBotService with the SYNC action. The attached bundle is
                // empty, so no extras are sent.
                Intent intent = new Intent("android.intent.action.SYNC", null, context, GetBotService.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startService(intent);
            }
        };
        handler.post(runnableForBot);
    }


    /**
     * Stores the script and sets a new bot adapter on the chat list, replacing any earlier one.
     * The three callbacks link the adapter to the flow: the plain one continues the group through
     * refreshNextMessage, the LastMessage one moves on through showChoices, and the user one runs
     * afterUserResponse.
     */
    public void onGetBotChatSuccess(ArrayList<OnBoardingResponse> result){

        botResponse=result;

        onboardingBotAdapter = new OnboardingBotAdapter(this);
        listview.setAdapter(onboardingBotAdapter);

        onboardingBotAdapter.setCallback(new OnboardingBotAdapter.BotAdpaterCallback() {
            @Override
            public void onAnimationEndListener(int position, String lastmessage, String identifier) {
                refreshNextMessage(identifier,lastmessage);
            }
            @Override
            public void onAnimationEndListenerLastMessage(int position, String identifier) {
                showChoices(identifier);
            }

            @Override
            public void onAnimationUserEndListener(int position, String identifier) {
                afterUserResponse(identifier);
            }
        });

        // setupChat needs both botResponse and the new adapter, which are assigned above.
        setupChat();
    }

    /**
     * Static, so it can run without an instance. When the first delete leaves the file in place, a
     * second delete is tried through the canonical path. getCanonicalFile is the only call here
     * that throws IOException.
     */
    public static void deleteBotResponseJsonFile(){
        File deleteJson = new File(GetBotService.getSayaBotJsonFilePath());
        try {
            if (deleteJson.exists()) {
                deleteJson.delete();
            }

            if (deleteJson.exists()) {
                deleteJson.getCanonicalFile().delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * botType 0 starts the blue intro. Any other value, including ones that onCreate gives no
     * artwork, starts the quokka intro.
     */
    public void setupChat(){
        String intro1 = "";

        if(botType == 0){
            intro1 = INTRO_1_BLUE;
            startChat(intro1);
        }
        else{
            intro1 = INTRO_1_QUOK;
            startChat(intro1);
        }

    }

    /**
     * Sends only the first message of the matching group; the rest follow one at a time through
     * refreshNextMessage as each animation ends. An empty group sends nothing, and each group
     * sharing the identifier would send its own first message.
     */
    public void startChat(String intro1){

        for(int i = 0;i<botResponse.size();i++){

            String identifier = botResponse.get(i).getIdentifier();

            if(identifier.equals(intro1)){

                for(int j=0;j<botResponse.get(i).getMessages().size();j++){

                    if(j == 0){

                        // The fourth argument is false, while refreshNextMessage sets it true only
                        // on a group's final message. The intro identifier is attached so the
                        // later callbacks know which group is playing.
                        sendfirstMessagefromBot(new onBoardingchat(avatarId,botResponse.get(i).getMessages().get(j).getText(),botResponse.get(i).isFromBot(),false,intro1));
                    }
                }
            }
        }
    }

    /**
     * Adds the row and refreshes the list, without the two requestLayout calls that
     * sendMessagefromBot adds.
     */
    public  void sendfirstMessagefromBot(onBoardingchat chat){


        onboardingBotAdapter.addData(chat);
        onboardingBotAdapter.notifyDataSetChanged();

    }


   /**
    * Used for every row after the first. Both lists are asked to re-measure because rows and the
    * choice list's visibility change together.
    */
   public void sendMessagefromBot( onBoardingchat chat){

        onboardingBotAdapter.addData( chat);
        onboardingBotAdapter.notifyDataSetChanged();
       listview.requestLayout();
       listviewChoices.requestLayout();
    }


    /**
     * The choice list starts empty and openChoices fills it. A tap is mapped from its row position
     * through choiceMessageIndexes to a message of the group given to setBotMessage, and that
     * message's destination picks the next step.
     */
    private void setChoiceAdapter() {
        choiceadapter = new OnboardingChoiceAdapter(this, new ArrayList<Choice>());
        listviewChoices.setAdapter(choiceadapter);

        choiceadapter.setCallback(new OnboardingChoiceAdapter.ChoiceAdpaterCallback() {
            @Override
            public void onItemClick(int position, OnBoardingResponse botMessage) {

                // A null group means openChoices has not set one on the adapter, so the tap is
                // ignored.
                if(botMessage != null) {
                    // Example: when the rows were built from messages 0, 1 and 3, tapping row 2
                    // reads message 3's text and destination.
                    String userMessage = botMessage.getMessages().get(choiceMessageIndexes.get(position)).getText();
                    String userIdentifier = botMessage.getMessages().get(choiceMessageIndexes.get(position)).getDestination();
                    triggerUserResponse(userIdentifier, userMessage);
                    analyticsManager.screenViewOnboardingBotWithDestinationId(userIdentifier);
                }
            }
        });
    }

    /**
     * Clears the old choices and indexes, shows the list, then adds one row for each message of
     * the group with the given identifier. An identifier that matches no group leaves the list
     * empty but visible.
     */
    public void openChoices(String identifier) {
        choiceadapter.clearData();
        choiceMessageIndexes.clear();

        listviewChoices.setVisibility(View.VISIBLE);

        for (int c = 0; c < botResponse.size(); c++) {

            OnBoardingResponse onboardingTemp = botResponse.get(c);

            String choiceIdentifier = onboardingTemp.getIdentifier();

            if (choiceIdentifier.equals(identifier)) {
                // The adapter hands this group back in onItemClick, where the stored indexes are
                // resolved against it.
                choiceadapter.setBotMessage(botResponse.get(c));
                for(int a=0;a<onboardingTemp.getMessages().size();a++) {
                    // the "hungry" choice is only offered when a food stream exists nearby
                    if(!onboardingTemp.getMessages().get(a).getDestination().equals(INTRO2_HUNGRY)){
                        choiceadapter.setupChoice(new Choice(onboardingTemp.getMessages().get(a).getText()));
                        choiceMessageIndexes.add(a);
                    }
                    else if(onboardingTemp.getMessages().get(a).getDestination().equals(INTRO2_HUNGRY) && foodExist == true){
                        choiceadapter.setupChoice(new Choice(onboardingTemp.getMessages().get(a).getText()));
                        choiceMessageIndexes.add(a);
                    }
                }
                choiceadapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Handles a tapped choice by its destination. Most cases hide the choices, add the user's text
     * as a row not from the bot, scroll to the end and send the destination group. SendMessage
     * continues that group message by message, while SendNewMessage sends only its first message,
     * flagged as final. A destination with no case does nothing, and the choices stay visible.
     */
    public void triggerUserResponse(String identifier, String usermessage) {
                switch (identifier) {
                    case INTRO2_GREAT:
                        // Invisible views take no touches, so no second choice can be tapped while
                        // the reply plays.
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_SOSO:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_NOT_WELL:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_BORED:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_BROKE:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_HUNGRY:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case EVENTS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case SPORTS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case MOVIES:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case GAMES:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case SOMETHINGELSE:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case AUTOPOST_CREATED:

                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        // After the reply is sent, the user's chosen text is also posted to the
                        // talk stream. createAutoPostFromBot skips the post when no talk stream is
                        // known yet.
                        createAutoPostFromBot(usermessage);
                        break;
                    case POST_CREATION:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case STREAM_MARKETPLACE_POST:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        // No bot reply follows. The tag on the user row is what afterUserResponse
                        // acts on once that row has played.
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false, STREAM_MARKETPLACE_POST));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        break;
                    case  COMMUNITY:
                            listviewChoices.setVisibility(View.INVISIBLE);
                            sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                            listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                            SendMessage(identifier);
                        break;
                    case PIZZA:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case FASTFOOD:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case  JAPANESE:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case STREETFOOD:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;

                    case ICECREAM:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case ANYTHING:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId,usermessage,false,false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case STREAM_COMMUNITY_POST:
                            listviewChoices.setVisibility(View.INVISIBLE);
                            sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false, STREAM_COMMUNITY_POST));
                            listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        break;

                    case STREAM_COMMUNITY:
                            listviewChoices.setVisibility(View.INVISIBLE);
                            sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false, STREAM_COMMUNITY));
                            listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        break;

                    case INTRO2_GREAT_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_SOSO_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_NOT_WELL_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_BORED_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case INTRO2_BROKE_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case EVENTS_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case SPORTS_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case MOVIES_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case GAMES_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case SOMETHINGELSE_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendNewMessage(identifier);
                        break;
                    case EXIT_NOGPS:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        SendMessage(identifier);
                        break;
                    case HOMESCREEN:
                        // The flag is stored before skipBot, which branches on it, so this path
                        // opens MasterActivity instead of the tutorial.
                        prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, true);
                        skipBot();
                        break;
                    case REQUEST_LOCATION_NOTIFICATION:
                        listviewChoices.setVisibility(View.INVISIBLE);
                        // Tagged user row. afterUserResponse then turns location updates on and
                        // adds the waiting placeholder.
                        sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false,REQUEST_LOCATION_NOTIFICATION));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                        break;
                    case  COMMUNITY_NOGPS:
                            listviewChoices.setVisibility(View.INVISIBLE);
                            sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                            listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                            SendMessage(identifier);
                        break;

                    case  COMMUNITY_EXIT_NOGPS:
                            listviewChoices.setVisibility(View.INVISIBLE);
                            sendMessagefromBot(new onBoardingchat(avatarId, usermessage, false, false));
                            listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                            SendMessage(identifier);
                        break;


                }
            }

    /**
     * Joins the first two messages of the matching group into one bot row flagged as final, so
     * showChoices runs next with that group's identifier. A matching group with fewer than two
     * messages makes get(1) throw IndexOutOfBoundsException.
     */
    public void fetchAwesomeMessage(String continueString){

        for(int i = 0;i<botResponse.size();i++){

           String identifier = botResponse.get(i).getIdentifier();

            if(identifier.equals(continueString)){

                String intro2_1 = botResponse.get(i).getMessages().get(0).getText();
                String intro2_2 = botResponse.get(i).getMessages().get(1).getText();

                // The texts are joined with no separator: "Hi." followed by "Great." gives
                // "Hi.Great.".
                sendMessagefromBot(new onBoardingchat(avatarId, intro2_1 + intro2_2, true, true , botResponse.get(i).getIdentifier()));
                listview.smoothScrollToPosition(onboardingBotAdapter.getCount());

            }
        }

    }

    /**
     * Finds the message that just finished by its text, then sends the one after it, flagging it
     * true when it is the group's final message. Only one message is sent per call, because only
     * the index equal to nextMessagePosition matches.
     */
    public void refreshNextMessage(String identifier,String previousMessage){

        for (int i = 0; i < botResponse.size(); i++) {

            String identifierMessage = botResponse.get(i).getIdentifier();

            if (identifierMessage.equals(identifier)) {

                for (int j = 0; j < botResponse.get(i).getMessages().size(); j++) {

                    if (botResponse.get(i).getMessages().get(j).getText().equals(previousMessage)) {
                        nextMessagePosition = j + 1;
                    }

                    // Trace with messages A, B, C. After A ends, j=0 sets the position to 1 and
                    // j=1 sends B with the flag false. After B ends, the position 2 equals size-1,
                    // so C goes out with the flag true.
                    if (nextMessagePosition == j && nextMessagePosition == botResponse.get(i).getMessages().size() - 1) {
                        sendMessagefromBot(new onBoardingchat(avatarId,botResponse.get(i).getMessages().get(j).getText(), botResponse.get(i).isFromBot(), true, botResponse.get(i).getIdentifier()));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                    }

                    else if (nextMessagePosition == j && nextMessagePosition != botResponse.get(i).getMessages().size() - 1) {
                        sendMessagefromBot(new onBoardingchat(avatarId,botResponse.get(i).getMessages().get(j).getText(), botResponse.get(i).isFromBot(), false, botResponse.get(i).getIdentifier()));
                        listview.smoothScrollToPosition(onboardingBotAdapter.getCount());
                    }
                }
            }
        }
    }




    /**
     * Called from the adapter's last-message callback. It picks the next step from the identifier
     * of the group that just finished: food identifiers open the food stream with a search label,
     * ANYTHING opens it with no query, and most others open a choice group. Identifiers with no
     * case do nothing.
     */
    public void showChoices(String identifier) {

        switch (identifier) {


            case PIZZA:
                // Each lower-case identifier becomes its display query: pizza becomes Pizza and
                // icecream becomes Dessert.
                openFoodSearch(PIZZA2);
                break;

            case FASTFOOD:
                openFoodSearch(FAST_FOOD);
                break;
            case JAPANESE:
                openFoodSearch(JAPANESE2);
                break;
            case STREETFOOD:
                openFoodSearch(STREET_FOOD);
                break;
           case ICECREAM:
                openFoodSearch(DESSERT);
                break;
            case ANYTHING:
                // Builds the same bundle as openFoodSearch but with a null query, and without the
                // pushManager call that openFoodSearch makes first.
                Bundle b = getStateBundleForHoomsList(streamFood);
                b.putString("arg_bot_search_query", null);
                startAppAndCompleteBot(b);
                break;

            case  COMMUNITY:
                openChoices(COMMUNITY_EXIT);
                break;
            case MOVIES:
                openChoices(AUTOPOST_MOVIES);
                break;
            case GAMES:
                openChoices(AUTOPOST_GAMES);
                break;
            case SPORTS:
                openChoices(AUTOPOST_SPORTS);
                break;
            case EVENTS:
                openChoices(AUTOPOST_EVENTS);
                break;
            case AUTOPOST_CREATED:
                openChoices(EXIT);
                break;

            case INTRO2_BROKE:
                openChoices(INTRO_2_BROKE_REPONSE);
                break;
            case INTRO2_BROKE_NOGPS:
                openChoices(INTRO_2_BROKE_REPONSE_NOGPS);
                break;
            case SOMETHINGELSE:
                openChoices(POST_CREATION);
                break;
            case COMMUNITY_NOGPS:
                openChoices(COMMUNITY_EXIT_NOGPS);
                break;

            case INTRO2_BORED:
                openChoices(INTEREST_1);
                break;
            case INTRO2_BORED_NOGPS:
                openChoices(INTEREST_1_NOGPS);
                break;


            case INTRO2_SOSO:
                openChoices(INTEREST_1);
                break;

            case INTRO2_NOT_WELL:
                openChoices(INTEREST_1);
                break;
            case INTRO2_NOT_WELL_NOGPS:
                openChoices(INTEREST_1_NOGPS);
                break;


            case INTRO2_GREAT:

                openChoices(INTEREST_1);
                break;
            case INTRO2_GREAT_NOGPS:
                openChoices(INTEREST_1_NOGPS);
                break;


            case INTRO2_HUNGRY:
                openChoices(INTRO_2_HUNGRY_RESPONSE);
                break;


            // The greeting row sent by fetchAwesomeMessage carries this identifier, so its end
            // opens the how-are-you choices of its branch.
            case  continueStringGPS:
                openChoices(HOW_ARE_YOU_1);
                break;

            case continueStringNoGPS:
                openChoices(How_Are_You1_Nogps);
                break;


            case  INTRO_1_QUOK:
                openChoices(INTRO_1_QUOK_RESPONSE);

                break;

            case INTRO_1_BLUE:
                openChoices(INTRO_1_BLUE_RESPONSE);
                break;

            case  SOMETHINGELSE_NOGPS:
                openChoices(COMMUNITY_EXIT_NOGPS);
                break;

            case GAMES_NOGPS:
                openChoices(EXIT_NOGPS);
                break;
            case MOVIES_NOGPS:
                openChoices(EXIT_NOGPS);
                break;
            case SPORTS_NOGPS:
                openChoices(EXIT_NOGPS);
                break;
            case EVENTS_NOGPS:
                openChoices(EXIT_NOGPS);
                break;
            // Matched so that the location placeholder row, if it reaches this callback, causes no
            // step.
            case  FAKE_MESSAGE_IDENTIFIER:
                break;
        }
    }

    /**
     * Sends only the first message of the matching group, flagged as not final. refreshNextMessage
     * then plays the rest of the group as each animation ends.
     */
    public void SendMessage(String identifier) {
        for (int i = 0; i < botResponse.size(); i++) {

            String identifiere = botResponse.get(i).getIdentifier();
            if (identifiere.equals(identifier)) {

                for (int j = 0; j < botResponse.get(i).getMessages().size(); j++) {

                    if (j == 0) {

                        String message = botResponse.get(i).getMessages().get(j).getText();
                        sendMessagefromBot(new onBoardingchat(avatarId,message, true, false, identifier));
                    }
                }

            }
        }

    }

    /**
     * Uses the same lookup as SendMessage, but the first message carries the flag that
     * refreshNextMessage sets only on a group's final message, so the rest of the group is not
     * played through refreshNextMessage.
     */
    public void SendNewMessage(String identifier) {
        for (int i = 0; i < botResponse.size(); i++) {

            String identifiere = botResponse.get(i).getIdentifier();
            if (identifiere.equals(identifier)) {

                for (int j = 0; j < botResponse.get(i).getMessages().size(); j++) {

                    if (j == 0) {
                        String message = botResponse.get(i).getMessages().get(j).getText();
                        sendMessagefromBot(new onBoardingchat(avatarId,message, true, true, identifier));
                    }
                }
            }
        }
    }

    /**
     * The override has an empty body and no super call, so the inherited location settings dialog
     * does not run on this screen.
     */
    @Override
    protected void showLocationSettingsDialog() {

    }

    /**
     * Ignores a null location. Otherwise it stores the fix and requests nearby streams. The chat
     * advances only when the location manager reports ALREADY_CONNECTED: the chosen location is
     * cleared, updates stop, and the GPS branch continues.
     */
    @Override
    public void onNewLocationObtained(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            getStreamsAndSetReverseGeoCodeName();

            if (locationManager.getCurrentGpsState().equals(TorvaroLocationManager.GpsStates.ALREADY_CONNECTED)) {
                // Clears the stored chosen location, as the RESULT_OK path in onActivityResult
                // also does.
                prefsManager.storeChosenLocation(null);
                setNeedsLocationUpdates(false);
                gpsLocationAvailable();
            }
        }
    }

    /**
     * Skips the request when either coordinate is exactly 0. For example, latitude 51.48 with
     * longitude 0.0 counts as no fix. The reverse geocode is started later, from
     * onGetStreamsSuccess.
     */
    private void getStreamsAndSetReverseGeoCodeName() {
        if ( !(latitude == 0d) && !(longitude == 0d)) {
            ((OnboardingChatPresenter) getPresenter()).getStreams(String.valueOf(latitude), String.valueOf(longitude));
        }
    }

    /**
     * deleteFakeMessage removes whatever row is last, so no row may be added between the
     * placeholder and this call.
     */
    private void gpsLocationAvailable() {
        deleteFakeMessage();//fake message indicating GPS dialog and waiting for location update
        analyticsManager.screenViewOnboardingBotWithDestinationId(GPS_ALLOWED);
        fetchAwesomeMessage("intro2");
    }

    /**
     * Handles the location settings result. RESULT_OK continues on the GPS branch without waiting
     * for a fix. RESULT_CANCELED stops updates and continues with the intro2_nogps group. Any
     * other result code or request code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        deleteFakeMessage();//fake message indicating GPS dialog and waiting for location update
                        prefsManager.storeChosenLocation(null);
                        fetchAwesomeMessage("intro2");
                        analyticsManager.screenViewOnboardingBotWithDestinationId(GPS_ALLOWED);
                        break;
                    case Activity.RESULT_CANCELED:
                        deleteFakeMessage();//fake message indicating GPS dialog and waiting for location update
                        setNeedsLocationUpdates(false);

                        fetchAwesomeMessage("intro2_nogps");
                        analyticsManager.screenViewOnboardingBotWithDestinationId(GPS_NOT_ALLOWED);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Removes the row at count minus 1, so it relies on the placeholder added in afterUserResponse
     * still being the last row.
     */
    private void deleteFakeMessage() {
        onboardingBotAdapter.deleteMessage(onboardingBotAdapter.getCount() - 1);
        onboardingBotAdapter.notifyDataSetChanged();
    }

    /**
     * The presenter answers through onReverseGeocodeSuccess or the error callbacks below.
     */
    private void reverseGeocodeCoordinateToName() {
        ((OnboardingChatPresenter) getPresenter()).reverseGeocode(latitude, longitude);
    }

    /**
     * Stores the area name for createAutoPostFromBot and stops location updates. Streams have
     * already arrived, because the geocode is only started from onGetStreamsSuccess.
     */
    public void onReverseGeocodeSuccess(TorvaroGeocoder.TorvaroGeocoderResult result) {
        reverseGeocodingName = result.getAreaString();
        setNeedsLocationUpdates(false);
    }

    public void onReverseGeocodeError(LatLng latLng, int errorCode) {
        // first fallback: Google web API, then OSM
        ((OnboardingChatPresenter) getPresenter()).reverseGeocodeForMarkerWithGoogleWebApi(latLng.longitude, latLng.latitude);
    }

    public void onReverseGeocodeForMarkerErrorFirstFallback(LatLng pos, int errorCode) {
        ((OnboardingChatPresenter) getPresenter()).reverseGeocodeForMarkerWithOsm(pos.longitude, pos.latitude);
    }

    /**
     * When the last fallback fails too, the in_radius_location string is used as the name, and
     * updates stop just as on success.
     */
    public void onReverseGeocodeForMarkerErrorSecondFallback(int errorCode) {
        setNeedsLocationUpdates(false);
        reverseGeocodingName = getString(R.string.in_radius_location);
    }


    /**
     * The NEW_TASK and CLEAR_TASK flags empty the back stack, so back cannot return to the chat.
     * The NO_ANIMATION flag plus overridePendingTransition(0, 0) after finish remove both
     * transitions. Any exception is only printed.
     */
    private void openMasterActivity() {
        try {
            Intent i = new Intent(this, MasterActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops location updates before leaving. With the tutorial flag set, it fetches events and
     * opens MasterActivity; otherwise it opens the tutorial. The flag defaults to false when it
     * was never stored.
     */
    private void skipBot() {
        boolean tut_done = prefsManager.getBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, false);
        setNeedsLocationUpdates(false);
        if (tut_done) {
            pushManager.triggerGetEventsProgrammatically();
            openMasterActivity();
        } else {
            openTutorialActivity();
        }
    }

    /**
     * Finishes this activity first, then starts the tutorial in a cleared new task, so the chat is
     * not left in the back stack.
     */
    public void openTutorialActivity() {
        try {
            finish();
            Intent i = new Intent(context, OnboardingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The post results are not acted on, and the chat does not wait for the auto-post.
     */
    public void onPostHoomSuccess(Hoom result) {
    }

    public void onPostHoomError(int errorCode) {

    }

    /**
     * Posts the user's chosen text to the talk stream at the current coordinates, with comments
     * allowed and no location id. The presenter sends the request and reports back to
     * onPostHoomSuccess or onPostHoomError.
     */
    private void createAutoPostFromBot(String message) {
        if(StreamTalk != null) {

            double[] data = new double[2];
            // The position array puts longitude first: latitude 52.52 and longitude 13.40 give
            // {13.40, 52.52}. Both values are 0 if no fix arrived.
            data[0] = longitude;
            data[1] = latitude;

            HoomPostPut.Builder requestBuilder = new HoomPostPut.Builder();
            requestBuilder.message(message);
            requestBuilder.locationid(null);
            requestBuilder.position(data);
            requestBuilder.allowcomments(true);
            requestBuilder.stream(StreamTalk.getStreamId());
            // Null while no geocode callback has set the name.
            requestBuilder.locationname(reverseGeocodingName);
            ((OnboardingChatPresenter) getPresenter()).postHoom(requestBuilder.build());
        }
    }
    /**
     * Builds the arguments for the stream list that MasterActivity opens. It wraps the stream with
     * Parcels and passes the current coordinates as a Location, which holds 0, 0 before any fix.
     * The subcategory lists, the torvaro location and the stream id to open are always null here.
     */
    public Bundle getStateBundleForHoomsList(Stream stream) {

        Parcelable parentStream = Parcels.wrap(stream);
        String streamIdToOpen = null;

        Location currentLongLat = new Location("");
        currentLongLat.setLatitude(latitude);
        currentLongLat.setLongitude(longitude);
        Parcelable currentTorvaroLocation = null;
        Bundle argsBundle = new Bundle();
        argsBundle.putStringArrayList("parentSubcategoriesStreamIds", null);
        argsBundle.putStringArrayList("parentSubcategoriesLogoImageUrls", null);
        argsBundle.putParcelable("parentStream", parentStream);
        argsBundle.putParcelable("currentLongLat", currentLongLat);
        argsBundle.putParcelable("currentTorvaroLocation", currentTorvaroLocation);
        argsBundle.putString("streamIdToOpen", streamIdToOpen);
        return argsBundle;
    }

    /**
     * Fetches events through pushManager first, then opens the food stream list with the label as
     * the search query.
     */
    public void openFoodSearch(String food) {
        pushManager.triggerGetEventsProgrammatically();
        Bundle b = getStateBundleForHoomsList(streamFood);
        b.putString("arg_bot_search_query", food);
        startAppAndCompleteBot(b);
    }

    /**
     * Marks onboarding as done, then hands the bundle to reloadMasterActivityWithHoomsList. Each
     * exit from this class into a stream list goes through this method.
     */
    private void startAppAndCompleteBot(Bundle b) {
        prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, true);
        reloadMasterActivityWithHoomsList(null, false, b);
    }

    /**
     * Called by the presenter once getStreams succeeds. The streams are stored first, then the
     * area name is requested.
     */
    public void onGetStreamsSuccess(ArrayList<Stream> result) {
        checkIfFoodExistAndSetStreams(result);
        reverseGeocodeCoordinateToName();
    }

    /**
     * Picks out the food stream by bot id, and the talk and marketplace streams by stream id. A
     * later match replaces an earlier one in the same field, and an empty list changes nothing.
     */
    public void checkIfFoodExistAndSetStreams(ArrayList<Stream> result){
        for(int i =0;i<result.size();i++){

            if(result.get(i).getBotid() != null){

                // The food check also sets foodExist, which openChoices reads when it builds the
                // next choice list.
                if(result.get(i).getBotid().equals(FOOD)){
                    foodExist = true;
                    streamFood = result.get(i);
                }
            }

            if(result.get(i).getStreamId().equals(TALK)){
                StreamTalk = result.get(i);
            }

            if(result.get(i).getStreamId().equals(MARKETPLACE)){
                StreamMarketplace = result.get(i);
            }

        }
    }

    /**
     * Fetches events first, then opens the stream list with isFrombot set to true. The
     * STREAM_COMMUNITY exit in afterUserResponse builds the same bundle but sets it to false.
     */
    public void openCreatePost(Stream stream) {
        pushManager.triggerGetEventsProgrammatically();
        Bundle b = getStateBundleForHoomsList(stream);
        b.putBoolean("isFrombot",true);
        startAppAndCompleteBot(b);
    }


    public void onGetStreamError() {

    }

    /**
     * Confirming skips the bot through skipBot and logs a "skip tutorial" destination. The cancel
     * button has an empty listener, so the dialog just closes.
     */
    public void showSkipDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        alertBuilder.setTitle(R.string.dialog_skip_title);
        alertBuilder.setMessage(R.string.dialog_skip_message);
        alertBuilder.setPositiveButton(R.string.dialog_skip_confirmation, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                skipBot();
                analyticsManager.screenViewOnboardingBotWithDestinationId("skip tutorial");
            }
        })
                .setNegativeButton(R.string.dialog_skip_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }

    /**
     * Runs after a user row has played and acts on its tag. Rows whose identifier has no case here
     * need nothing more.
     */
    public void  afterUserResponse(String identifier){
        switch (identifier) {
            case REQUEST_LOCATION_NOTIFICATION:
                // Location updates start here. The placeholder row stays until
                // gpsLocationAvailable or onActivityResult removes it.
                setNeedsLocationUpdates(true);
                sendMessagefromBot(new onBoardingchat(avatarId, null, true, true, FAKE_MESSAGE_IDENTIFIER));
                break;
            case STREAM_MARKETPLACE_POST:

                Handler handler = new Handler();
                // Leaves the chat after 200 ms on the UI thread, passing StreamMarketplace as
                // checkIfFoodExistAndSetStreams stored it, which is null if no marketplace stream
                // arrived.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        openCreatePost(StreamMarketplace);
                    }
                }, 200);
                break;

            case STREAM_COMMUNITY_POST:
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    public void run() {
                        openCreatePost(StreamTalk);
                    }
                }, 200);
                break;

            // Opens the talk stream list instead of a post editor, with isFrombot false.
            case STREAM_COMMUNITY:
                Handler handl = new Handler();
                handl.postDelayed(new Runnable() {
                    public void run() {
                        Bundle b = getStateBundleForHoomsList(StreamTalk);
                        b.putBoolean("isFrombot",false);
                        startAppAndCompleteBot(b);
                    }
                }, 200);
                break;
        }
    }



}

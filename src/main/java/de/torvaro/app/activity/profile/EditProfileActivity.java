/*
 * Runs the screen on which the user either creates a profile or edits the one already stored,
 * chosen by whether prefsManager holds a profile. onCreate restores saved state, fills or empties
 * the fields, and wires the listeners and the toolbar. Text watchers keep the character counters
 * current, while the year dialog and the color picker write back into the year text and into
 * tempColor and profileColor. Saving validates the input and passes the values to
 * EditProfilePresenter, which answers through onSaveProfileSuccess or onSaveProfileFailed. Leaving
 * by back or the toolbar arrow rebuilds a profile from the fields and asks for confirmation only
 * when something differs or a new bitmap is pending.
 */
package de.torvaro.app.activity.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractImageUploadActivity;
import de.torvaro.app.activity.ColorPickerActivity;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfileColor;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.EditProfilePresenter;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionsMenu;
import de.torvaro.app.widget.CustomEditTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.parceler.Parcels;

@RequiresPresenter(EditProfilePresenter.class)
public class EditProfileActivity extends AbstractImageUploadActivity {

    /**
     * Request code for the color picker; onActivityResult reads the pickedColor extra from a
     * result that comes back with this code.
     */
    public static final int RC_EDIT_PROFILE = 2222;
    public static final String ARG_PROFILE = "profile";

    /**
     * Bundle keys under which onSaveInstanceState stores the picked image URI, the chosen color
     * and the remove flag, and from which onCreate restores them.
     */
    private static final String IS_PROFILE_IMAGE_URI = "avatarImageUri";
    private static final String IS_PROFILE_COLOR = "profileColor";
    private static final String IS_REMOVE_PROFILE_PIC = "removeAvatarPic";

    /**
     * Set from the fromOthersProfile extra; when true, saving a new profile does not open
     * ProfileActivity afterwards.
     */
    boolean isFromOtherProfile = false;
    /**
     * Tutorial flags. floatingActionMenuCollapsed marks that the next collapse is the automatic
     * one and should show the tooltip. isInitalFABexpansion stays true only until that automatic
     * collapse has run.
     */
    boolean floatingActionMenuCollapsed = false;
    boolean isInitalFABexpansion = true;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.editprofile_colorselector_imageview)
    FloatingActionButton editprofile_colorselector_imageview;
    @Bind(R.id.camera_icon)
    FloatingActionButton editprofile_image_selector;
    @Bind(R.id.multiple_actions_left)
    FloatingActionsMenu floatingActionMenu;
    @Bind(R.id.editprofile_profile_pic_background)
    RelativeLayout editprofile_profile_pic_background;
    @Bind(R.id.editprofile_name_edittext)
    CustomEditTextView editprofile_name_edittext;
    @Bind(R.id.editprofile_gender_male_edittext)
    AppCompatCheckBox editprofile_gender_male_edittext;
    @Bind(R.id.editprofile_gender_female_edittext)
    AppCompatCheckBox editprofile_gender_female_edittext;
    @Bind(R.id.editprofile_gender_other_edittext)
    AppCompatCheckBox editprofile_gender_other_edittext;
    @Bind(R.id.editprofile_description_edittext)
    EditText editprofile_description_edittext;
    @Bind(R.id.editprofile_description_charsleft)
    TextView editprofile_description_charsleft;
    @Bind(R.id.editprofile_name_charsleft)
    TextView editprofile_name_charsleft;
    @Bind(R.id.editprofile_year_textview)
    TextView editprofile_year_textview;
    @Bind(R.id.editprofile_age_charsleft)
    TextView editprofile_age_charsleft;
    /**
     * Not bound by ButterKnife: it lives in the year dialog's layout and is reassigned each time
     * openYearDialog builds a new dialog.
     */
    NumberPicker editprofile_year_picker;
    @Bind(R.id.profile_pic_left_icons)
    ImageView profile_pic_left_icons;
    @Bind(R.id.profile_pic_right_icons)
    ImageView profile_pic_right_icons;
    @Bind(R.id.profile_pic_with_border)
    FrameLayout profile_pic_background_border;
    @Bind(R.id.profile_spinner_wrapper)
    LinearLayout profile_spinner_wrapper;
    @Bind(R.id.profile_spinner)
    ProgressBar profile_spinner;
    /**
     * NEW or EDIT, fixed in onCreate. It picks the analytics labels, decides whether the year
     * picker starts from the current text, and decides whether ProfileActivity opens after saving.
     */
    private State screenState;
    /**
     * Heavy color currently drawn on the border; it is also handed to the color picker as the
     * preselected color.
     */
    private int tempColor;
    /**
     * Settings entry whose heavy value matches the chosen color; it is sent with the profile and
     * stays null if no entry in the list matches.
     */
    ProfileColor profileColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_saya);
        ButterKnife.bind(this);
        // State is restored before the color lookup below. Because the lookup runs only while
        // profileColor is null, a restored color is kept.
        if (savedInstanceState != null) {
            avatarImageUri = savedInstanceState.getParcelable(IS_PROFILE_IMAGE_URI);
            decodeAvatarBitmapFromUri();
            profileColor = Parcels.unwrap(savedInstanceState.getParcelable(IS_PROFILE_COLOR));
            removeAvatarPic = savedInstanceState.getBoolean(IS_REMOVE_PROFILE_PIC);
        }
        // The mode comes from the locally stored profile, not from the extras; in EDIT mode
        // without extras the fields stay empty.
        screenState = prefsManager.hasProfile() ? State.EDIT : State.NEW;
        //Pick our already set heavy profile color
        tempColor = prefsManager.getProfileHeavyColor();

        //Find the correct profileColor inside of our profileColors stored in prefsManager
        if (profileColor == null && getProfileColors() != null) {
            // There is no break, so if several entries share the heavy value the last one wins;
            // with no match profileColor stays null.
            for (ProfileColor pc : getProfileColors()) {
                if (pc.getHeavy() == tempColor) {
                    profileColor = pc;
                }
            }
        }

        Intent intent = getIntent();
        isFromOtherProfile = intent.getBooleanExtra("fromOthersProfile", false);

        if (screenState == State.EDIT) {
            if (intent.getExtras() != null) {
                // Only the EDIT path reads ARG_PROFILE; the NEW path starts from empty fields
                // instead.
                Profile profile = Parcels.unwrap(intent.getParcelableExtra(ARG_PROFILE));
                loadProfileInfo(profile);
            }
        } else {
            initEditProfile();
        }

        // profile_min_years_label is used as a format pattern whose placeholder receives the
        // minimum profile age as text.
        editprofile_age_charsleft.setText(
                String.format(
                        res.getString(R.string.profile_min_years_label),
                String.valueOf(prefsManager.getAppSettings()
                        .getMinProfileAge())
                )
        );

        editprofile_image_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both settings are read at click time, so a change to them while the screen is
                // open applies on the next tap.
                boolean isGalleryAllowed = prefsManager.getAppSettings().getImageGalleryForProfiles();
                boolean isCameraAllowed = prefsManager.getAppSettings().isShowcameraforprofiles();
                showCameraGalleryPicker(false, isGalleryAllowed, isCameraAllowed);
            }
        });

        editprofile_colorselector_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showColorPicker();
            }
        });

        // Key events and the text watcher below both refresh the description counter. Returning
        // false lets the key still reach the EditText.
        editprofile_description_edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                updateDescriptionTextCount();
                return false;
            }
        });

        // These watchers are attached after loadProfileInfo has filled the fields, so its setText
        // calls do not trigger them; loadProfileInfo sets the counters itself.
        editprofile_name_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateUsernameTextcount();
            }
        });


        editprofile_description_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDescriptionTextCount();
            }
        });

        // The three gender boxes act as a radio group, since checking one unchecks the other two.
        // Unchecking a box clears nothing else, so all three can end up unchecked, which is read
        // as a null gender.
        editprofile_gender_male_edittext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editprofile_gender_female_edittext.setChecked(false);
                    editprofile_gender_other_edittext.setChecked(false);
                }
            }
        });

        editprofile_gender_female_edittext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editprofile_gender_male_edittext.setChecked(false);
                    editprofile_gender_other_edittext.setChecked(false);
                }
            }
        });

        editprofile_gender_other_edittext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editprofile_gender_male_edittext.setChecked(false);
                    editprofile_gender_female_edittext.setChecked(false);
                }
            }
        });

        // Only a profile being created gets the floating menu tutorial.
        if (screenState == State.EDIT) {
            analyticsManager.screenView("Profile edit");
        } else {
            analyticsManager.screenView("Profile create");
            showFloatingActionMenuTutorial();
        }

        initToolbar();
        loadImageFromBitmap();
    }

    /**
     * Plays a short hint on the floating menu. About 600 ms after creation the menu expands, and
     * the first expansion schedules a collapse 1500 ms later. That collapse shows a tooltip over
     * the add button. isInitalFABexpansion is cleared in the collapse runnable, so later manual
     * expansions do not auto-collapse. floatingActionMenuCollapsed is reset after the tooltip, so
     * manual collapses show nothing.
     */
    private void showFloatingActionMenuTutorial() {
        final Handler handler = new Handler();
        final Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                // Set before collapse is called, so the flag is already true when onMenuCollapsed
                // runs for this collapse.
                floatingActionMenuCollapsed = true;
                floatingActionMenu.collapse();
                isInitalFABexpansion = false;
            }
        };
        final Runnable runnable2 = new Runnable() {
            @Override
            public void run() {
                floatingActionMenu.expand();
            }
        };
        floatingActionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                if (isInitalFABexpansion) {
                    handler.postDelayed(runnable1, 1500);
                }
            }

            @Override
            public void onMenuCollapsed() {
                if (floatingActionMenuCollapsed) {
                    uiManager.showTooltip(
                            false,
                            floatingActionMenu.getAddFloatingActionButton(),
                            getString(R.string.add_profile_pic_change_color),
                            context,
                            true,
                            Gravity.TOP
                    );
                    floatingActionMenuCollapsed = false;
                }
            }
        });


        handler.postDelayed(runnable2, 600);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the three values onCreate reads back under the same keys; profileColor is wrapped
        // with Parceler because it is a model object, not a Parcelable.
        outState.putParcelable(IS_PROFILE_IMAGE_URI, avatarImageUri);
        outState.putParcelable(IS_PROFILE_COLOR, Parcels.wrap(profileColor));
        outState.putBoolean(IS_REMOVE_PROFILE_PIC, removeAvatarPic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for 1111 carry the edited image as the finalUri extra. The bitmap is decoded
        // before avatarImageUri is replaced, so on an IOException both the previous bitmap and the
        // previous URI stay as they were.
        if (requestCode == 1111 && resultCode == RESULT_OK) {

            Uri imageUri = data.getExtras().getParcelable("finalUri");
            try {
                avatarBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            avatarImageUri = imageUri;
            loadImageFromBitmap();

        } else if (requestCode == RC_EDIT_PROFILE && resultCode == RESULT_OK) {
            // tempColor changes even when the settings list is null, but profileColor and the
            // border change only when the list exists. As in onCreate, the last entry with a
            // matching heavy value wins.
            int color = data.getExtras().getInt("pickedColor");
            tempColor = color;

            ArrayList<ProfileColor> profileColors = getProfileColors();
            if (profileColors != null) {
                for (ProfileColor pc : profileColors) {
                    if (pc.getHeavy() == color) {
                        profileColor = pc;
                    }
                }
                changeBackgroundColor(color);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back runs the same unsaved-changes check as the toolbar arrow instead of closing
        // directly.
        exitEditProfileActivity();
    }

    public void onSaveProfileSuccess(Profile profile) {
        // Read before storeProfile overwrites it, so trackUserProfileChanges compares the
        // previously stored profile with the one just saved.
        Profile oldProfile = prefsManager.getProfile();
        // Save profile to local preferences
        prefsManager.storeProfile(profile);

        // We have saved our image. Now we can recycle it
        if (avatarBitmap != null) {
            // Nulling after recycle keeps later checks of avatarBitmap, such as the pending-image
            // test on exit, from touching a recycled bitmap.
            avatarBitmap.recycle();
            avatarBitmap = null;
        }

        analyticsManager.editProfileSaved(screenState == State.NEW);
        trackUserProfileChanges(oldProfile, profile, true);

        // Only a first profile that was not started with fromOthersProfile goes on to the user's
        // own ProfileActivity. In every case the result is RESULT_OK and this screen closes.
        if (screenState == State.NEW && !isFromOtherProfile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("screenState", ProfileActivity.ScreenState.MINE);
            startActivity(intent);
        }
        profile_spinner_wrapper.setVisibility(View.GONE);
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * Hides the spinner that saveProfile showed and leaves the user's input in place for another
     * try.
     */
    public void onSaveProfileFailed() {
        uiManager.showToastShortError(getString(R.string.profile_update_failed));
        profile_spinner_wrapper.setVisibility(View.GONE);
    }

    /**
     * Track the changes the user did to her profile fields
     *
     * @param isForAnalytics if set to true all changes are stored to analytics
     */
    private boolean trackUserProfileChanges(Profile oldProfile, Profile newProfile, boolean isForAnalytics) {

        // Becomes true at the first changed field, but every field is still checked, so with
        // isForAnalytics each changed field sends its own event.
        boolean isChanged = false;

        String newNickname = newProfile.getName();
        Integer newYear = newProfile.getYearofbirth();
        String newGender = newProfile.getGender();
        String newDesc = newProfile.getDesc();
        ProfileColor newColor = newProfile.getColor();
        String newFilename = newProfile.getAvatarFilename();

        // Here a color named empty counts as no color and is not reported, while year, gender and
        // filename count whenever they are non-null.
        if (oldProfile == null) {
            // If this is a new profile just consider all fields that are NOT empty as change
            if (newNickname != null && !TorvaroValidator.isEmptyString(newNickname)) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileNicknameChanged(screenState == State.NEW);
                }
            }

            if (newYear != null) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileYearChanged(newYear);
                }
            }

            if (newGender != null) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileGenderChanged(newGender);
                }
            }

            if (newDesc != null && !TorvaroValidator.isEmptyString(newDesc)) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileDescriptionChanged();
                }
            }

            if (newColor != null && !newColor.getName().equals("empty")) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileColorChanged(newColor);
                }
            }

            if (newFilename != null) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileImageChanged();
                }
            }
        } else {
            // If an old profile exist we consider any difference as change
            String oldNickname = oldProfile.getName();
            Integer oldYear = oldProfile.getYearofbirth();
            String oldGender = oldProfile.getGender();
            String oldDesc = oldProfile.getDesc();

            ProfileColor oldColor = oldProfile.getColor();
            String oldFilename = oldProfile.getAvatarFilename();

            // Nickname
            if ((newNickname != null && oldNickname != null && !newNickname.equals(oldNickname))
                    || (newNickname == null && oldNickname != null)) {
                // Reached for a changed or removed nickname; a nickname set where the old one was
                // null does not get here.
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileNicknameChanged(screenState == State.NEW);
                }
            }

            //Year of birth
            if ((newYear != null && oldYear != null && newYear.intValue() != oldYear.intValue())
                    || (newYear == null && oldYear != null) || (newYear != null && oldYear == null)) {
                // Years are compared through intValue because == on two Integer objects compares
                // references, so an old 1990 and a new 1990 from separate parses would otherwise
                // look different. Adding or removing a year also counts.
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileYearChanged(newYear);
                }
            }

            //Gender
            if ((newGender != null && oldGender != null && !newGender.equals(oldGender))
                    || (newGender == null && oldGender != null) || (newGender != null && oldGender == null)) {
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileGenderChanged(newGender);
                }
            }
            //Description
            if ((newDesc != null && oldDesc != null && !newDesc.equals(oldDesc))
                    || (newDesc == null && oldDesc != null)
                    || (newDesc != null && oldDesc == null && !TorvaroValidator.isEmptyString(newDesc))) {
                // A description added where there was none counts only if it is non-empty, so an
                // empty field against a null stored description is no change.
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileDescriptionChanged();
                }
            }
            //Profile color (select one of profilecolors)
            if ((newColor != null && oldColor == null && !newColor.getName().equals("empty"))
                    || (newColor != null && oldColor != null && !newColor.getName().equals(oldColor.getName()))
                    || (newColor == null && oldColor != null)) {
                // Colors are compared by name. A new color over none counts unless its name is
                // empty, and dropping the color counts too.
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileColorChanged(newColor);
                }
            }

            //Profile avatar image
            if ((newFilename != null && oldFilename != null && !newFilename.equals(oldFilename))
                    || (newFilename == null && oldFilename != null)) {
                // Only a replaced or removed filename counts; a filename where the old one was
                // null does not, although exitEditProfileActivity also treats a pending
                // avatarBitmap as a change.
                isChanged = true;
                if (isForAnalytics) {
                    analyticsManager.editProfileImageChanged();
                }
            }
        }

        return isChanged;
    }

    /**
     * Limits the picker to the birth years the settings' ages allow. For example, with min age 16,
     * max age 99 and current year Y, the range is Y-99 to Y-16 and the default is Y-17. In EDIT
     * mode a year already shown in the text view replaces that default. The picker field must be
     * assigned from the dialog before this runs.
     */
    private void initYearPicker() {

        int minage = prefsManager.getAppSettings().getMinProfileAge();
        int maxage = prefsManager.getAppSettings().getMaxProfileAge();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        int firstyear = thisYear - maxage;
        int lastyear = thisYear - minage;

        editprofile_year_picker.setMinValue(firstyear);
        editprofile_year_picker.setMaxValue(lastyear);
        editprofile_year_picker.setValue(lastyear - 1);
        // With wrapping on, scrolling past one end of the range continues at the other end.
        editprofile_year_picker.setWrapSelectorWheel(true);

        if (screenState == State.EDIT) {
            String yearofbirth = String.valueOf(editprofile_year_textview.getText());
            if (yearofbirth != null && !yearofbirth.equals("")) {
                editprofile_year_picker.setValue(Integer.valueOf(yearofbirth));
            }
        }

    }

    /**
     * Prepares an empty screen for a new profile. removeAvatarPic starts true, so the avatar
     * filename passed to the presenter is null. The counters show zero against the settings'
     * minimum name and maximum description lengths, in the same format the update methods use.
     */
    private void initEditProfile() {
        removeAvatarPic = true;
        uiManager.colorProgressBar(res, profile_spinner);
        AppSettings appSettings = prefsManager.getAppSettings();
        int minUsername = appSettings.getMinProfileNameLength();
        editprofile_name_charsleft.setText("0 / " + minUsername + " (min)");
        editprofile_name_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        int maxDescLength = appSettings.getMaxProfileDescLength();
        editprofile_description_charsleft.setText("0 / " + maxDescLength + " (max)");
        // The border starts in neutral grey until a color is picked.
        changeBackgroundColor(ContextCompat.getColor(context, R.color.colorGreyLight_2));
    }

    private void initToolbar() {
        // The arrow goes through the unsaved-changes check, like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitEditProfileActivity();
            }
        });
        toolbar.inflateMenu(R.menu.toolbar_menu_edit_profile);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled = false;
                // Only the save item is handled; any other id returns false and is left to default
                // handling.
                switch (menuItem.getItemId()) {
                    case R.id.menu_save_profile:
                        saveProfile();
                        handled = true;
                        break;
                }

                return handled;
            }
        });

    }

    /**
     * getCleanName and getCleanUsername both read the name field through
     * TorvaroValidator.getCleanString, so they return the same text.
     */
    private String getCleanName() {
        return TorvaroValidator.getCleanString(editprofile_name_edittext.getText().toString());
    }

    private String getCleanDescription() {
        return TorvaroValidator.getCleanString(editprofile_description_edittext.getText().toString());
    }

    private String getCleanUsername() {
        return TorvaroValidator.getCleanString(editprofile_name_edittext.getText().toString());
    }

    @OnClick(R.id.editprofile_year_textview_clear)
     public void clearYearTextview(View view) {
        // An empty year text fails Integer.parseInt on save or exit, so the year becomes null.
        editprofile_year_textview.setText("");
    }


    @OnClick(R.id.editprofile_year_textview)
    public void openYearDialog(View view) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.editprofile_year_dialog);

        // The dialog is the full screen width minus a margin that grows with density. densityDpi /
        // 160 is integer division, so 480 dpi gives 3 * 100 = 300 px and 420 dpi gives 2 * 100 =
        // 200 px.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        int margin = context.getResources().getDisplayMetrics().densityDpi / 160 * 100;
        dialog.getWindow().setLayout(width - margin, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button editprofile_select_year_button = (Button) dialog.findViewById(R.id.editprofile_select_year_button);
        Button editprofile_select_year_button_cancel = (Button) dialog.findViewById(R.id.editprofile_select_year_button_cancel);
        // The picker field is taken from this dialog before initYearPicker runs, because that
        // method reads it.
        editprofile_year_picker = (NumberPicker) dialog.findViewById(R.id.picker_year);
        initYearPicker();

        if (editprofile_select_year_button != null) {
            editprofile_select_year_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the select button writes the year and switches the text to black;
                    // cancel leaves the previous text as it was.
                    editprofile_year_textview.setText(String.valueOf(editprofile_year_picker.getValue()));

                    editprofile_year_textview.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                    dialog.dismiss();
                }
            });
        }

        if (editprofile_select_year_button_cancel != null) {
            editprofile_select_year_button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Below the minimum, the name counter shows the length against the minimum; above the maximum,
     * it shows the length against the maximum. Both cases use colorSecondaryOne, and anything else
     * is grey. With min 3 and max 20, 2 characters show 2 / 3 (min) highlighted, 25 show 25 / 20
     * (max) highlighted, and 10 show 10 / 20 (max) in grey.
     */
    private void updateUsernameTextcount() {
        String usernameText = getCleanUsername();
        // The length is measured by TorvaroConverter.getUnicodeLength on the cleaned text, not
        // taken from the raw EditText.
        int length = TorvaroConverter.getUnicodeLength(usernameText);
        AppSettings appSettings = prefsManager.getAppSettings();
        int minUsername = appSettings.getMinProfileNameLength();
        int maxUsername = appSettings.getMaxProfileNameLength();

        //Optimize this shit using strings.xml
        if (length < minUsername) {
            editprofile_name_charsleft.setText(length + " / " + minUsername + " (min)");
            editprofile_name_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else if (length > maxUsername) {
            editprofile_name_charsleft.setText(length + " / " + maxUsername + " (max)");
            editprofile_name_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else {
            editprofile_name_charsleft.setText(length + " / " + maxUsername + " (max)");
            editprofile_name_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight_2));
        }
    }

    /**
     * Reads the list from app settings on every call; the result may be null, which the callers
     * check.
     */
    public ArrayList<ProfileColor> getProfileColors() {
        return prefsManager.getAppSettings().getProfileColors();
    }

    /**
     * Same scheme as the name counter but with only a maximum. With a maximum of 200, 201
     * characters show 201 / 200 (max) in colorSecondaryOne and 150 show 150 / 200 (max) in grey.
     */
    private void updateDescriptionTextCount() {
        String descriptionText = getCleanDescription();
        int length = TorvaroConverter.getUnicodeLength(descriptionText);
        AppSettings appSettings = prefsManager.getAppSettings();

        int maxDescLength = appSettings.getMaxProfileDescLength();
        if (length > maxDescLength) {
            editprofile_description_charsleft.setText(length + " / " + maxDescLength + " (max)");
            editprofile_description_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else {
            editprofile_description_charsleft.setText(length + " / " + maxDescLength + " (max)");
            editprofile_description_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight_2));
        }
    }

    /**
     * Rebuilds a Profile from the fields the way saveProfile reads them, then compares it with the
     * stored profile without sending analytics. In NEW mode the stored profile is null, so any
     * non-empty field counts. A pending avatarBitmap always brings up the confirmation dialog.
     */
    private void exitEditProfileActivity() {
        Profile oldProfile = prefsManager.getProfile();

        String name = getCleanName();

        Integer yearofbirth = null;
        try {
            yearofbirth = Integer.parseInt(editprofile_year_textview.getText().toString());
        } catch (NumberFormatException ex) {
            // Leave null if it's not a number
        }

        String gender = null;
        if (editprofile_gender_male_edittext.isChecked()) {
            gender = "male";
        } else if (editprofile_gender_female_edittext.isChecked()) {
            gender = "female";
        } else if (editprofile_gender_other_edittext.isChecked()) {
            gender = "other";
        }

        String description = getCleanDescription();

        // The avatar filename follows the same rule as saveProfile: null while removeAvatarPic is
        // set.
        Profile profile = (Profile) new Profile.Builder()
                .name(name)
                .yearofbirth(yearofbirth)
                .gender(gender)
                .description(description)
                .color(profileColor)
                .avatar_filename(removeAvatarPic ? null : currentAvatarFilename)
                .build();

        // If the user did changes we are asking her to confirm discarding the new profile data
        if (trackUserProfileChanges(oldProfile, profile, false) || avatarBitmap != null) {
            discardConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * Dialog that lets the user decide to discard exiting profile without saving
     */
    private void discardConfirmDialog() {
        // Nothing is saved from this dialog; it only chooses between finishing and staying on the
        // screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.deleteaccount_dialog_title);
        builder.setMessage(R.string.discardprofile_dialog_message);

        // If the discard button was pushed the screen is closed without saving
        builder.setPositiveButton(R.string.action_discardprofile,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });

        // If the user hit 'Cancel' nothing happens
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * Fills the fields from the profile passed in the intent. It runs in onCreate before the text
     * watchers are attached. So the name counter is set here directly, without the coloring of
     * updateUsernameTextcount, and the description counter is refreshed by an explicit call.
     */
    private void loadProfileInfo(Profile profile) {
        editprofile_name_edittext.setText(profile.getName());

        AppSettings appSettings = prefsManager.getAppSettings();
        int minUsername = appSettings.getMinProfileNameLength();
        int length = TorvaroConverter.getUnicodeLength(profile.getName());
        int maxUsername = appSettings.getMaxProfileNameLength();
        if (length < minUsername) {
            editprofile_name_charsleft.setText(length + " / " + minUsername + " (min)");
        } else {
            editprofile_name_charsleft.setText(length + " / " + maxUsername + " (max)");
        }

        // Retrieve filename and convert it to url for displaying the avatar
        if (profile.getAvatarFilename() != null) {
            // A profile without an avatar filename sets removeAvatarPic, so saving keeps sending
            // no filename and no image is loaded below.
            currentAvatarFilename = profile.getAvatarFilename();
        } else {
            removeAvatarPic = true;
        }

        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        String avatarImageUrl = profile.getProfileAvatarUrl(baseUrl, true);
        // removeAvatarPic may already be true from restored state, which also skips loading.
        // Otherwise Glide shows my_avatar_icon until the thumbnail arrives in edit_pic_imageview.
        if (avatarImageUrl != null && !removeAvatarPic) {
            GlideApp.with(this)
                    .load(avatarImageUrl)
                    .placeholder(R.drawable.my_avatar_icon)
                    .into(edit_pic_imageview);
        }

        Integer age = profile.getYearofbirth();
        if (age != null) {
            editprofile_year_textview.setText(String.valueOf(age));
            editprofile_year_textview.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        }

        String gender = profile.getGender();
        // Comparing against the literal first means a null or unknown gender checks no box.
        if ("male".equals(gender)) {
            editprofile_gender_male_edittext.setChecked(true);
        } else if ("female".equals(gender)) {
            editprofile_gender_female_edittext.setChecked(true);
        } else if ("other".equals(gender)) {
            editprofile_gender_other_edittext.setChecked(true);
        }

        editprofile_description_edittext.setText(profile.getDesc());
        updateDescriptionTextCount();

        // The border takes the heavy color stored in preferences, the same value tempColor was set
        // from, not the profile's own color object.
        changeBackgroundColor(prefsManager.getProfileHeavyColor());
    }

    /**
     * Change the background color of the profile pic border
     */
    private void changeBackgroundColor(@ColorInt int color) {
        // The cast requires the border frame's background to be a GradientDrawable. The stroke
        // width comes from the profile_pic_border_stroke dimension, truncated to whole pixels.
        GradientDrawable border_icon = (GradientDrawable) profile_pic_background_border.getBackground();
        profile_pic_right_icons.setColorFilter(color);
        profile_pic_left_icons.setColorFilter(color);
        border_icon.setStroke(
                (int)(getResources().getDimension(R.dimen.profile_pic_border_stroke)),
                color
        );
    }

    /**
     * Nothing is sent unless allInputsValid passes. The spinner is shown before the presenter call
     * and hidden again in onSaveProfileSuccess or onSaveProfileFailed. An empty description is
     * sent as null, and avatarBitmap is passed along whether or not a new image was picked.
     */
    private void saveProfile() {
        if (allInputsValid()) {
            String name = getCleanName();

            Integer yearofbirth = null;
            try {
                yearofbirth = Integer.parseInt(editprofile_year_textview.getText().toString());
            } catch (NumberFormatException ex) {
                // Leave null if it's not a number
            }

            String gender = null;
            if (editprofile_gender_male_edittext.isChecked()) {
                gender = "male";
            } else if (editprofile_gender_female_edittext.isChecked()) {
                gender = "female";
            } else if (editprofile_gender_other_edittext.isChecked()) {
                gender = "other";
            }

            String description = getCleanDescription();
            profile_spinner_wrapper.setVisibility(View.VISIBLE);

            ((EditProfilePresenter) getPresenter()).putProfile(
                    name,
                    yearofbirth,
                    gender,
                    description.equals("") ? null : description,
                    profileColor,
                    removeAvatarPic ? null : currentAvatarFilename,
                    avatarBitmap
            );
        }
    }

    /**
     * The && short-circuits, so an invalid name shows only its own toast. An empty description is
     * allowed and skips its check.
     */
    private boolean allInputsValid() {
        String name = getCleanName();
        String description = getCleanDescription();

        return (torvaroValidator.isValidWithToast(name, "profile_name") &&
                (description.equals("") || torvaroValidator.isValidWithToast(description, "profile_description"))
        );
    }

    /**
     * Opens ColorPickerActivity with the heavy values of all settings colors, in list order, and
     * the current tempColor preselected. Nothing opens if the settings list is null. The choice
     * comes back to onActivityResult under RC_EDIT_PROFILE.
     */
    private void showColorPicker() {
        ArrayList<ProfileColor> profileColors = prefsManager.getAppSettings().getProfileColors();
        if (profileColors != null) {

            ArrayList<Integer> colorInts = new ArrayList<>();
            for (ProfileColor profileColor : profileColors) {
                colorInts.add(profileColor.getHeavy());
            }
            int[] colorsArray = new int[colorInts.size()];
            for (int i = 0; i < colorsArray.length; i++) {
                colorsArray[i] = colorInts.get(i);
            }

            ColorPickerActivity.IntentBuilder intentBuilder = new ColorPickerActivity.IntentBuilder(this)
                    .setColors(colorsArray)
                    .setDismissOnColorSelected(false);
            // If available, pass profile image
            if (avatarImageUri != null) {
                // A newly picked local image wins over the stored avatar, whose thumbnail URL is
                // built from the base download URL and the filename.
                intentBuilder.setProfileNewImageUri(avatarImageUri);
            } else if (currentAvatarFilename != null) {
                String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
                String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(
                        currentAvatarFilename,
                        true,
                        false
                );
                intentBuilder.setProfileImageUrl(baseUrl + urlSuffixThumb);
            }
            // Pass currently set color
            intentBuilder.setSelectedColor(tempColor);
            startActivityForResult(intentBuilder.build(), RC_EDIT_PROFILE);
        }
    }


    /**
     * NEW when no profile is stored locally, EDIT otherwise.
     */
    enum State {NEW, EDIT}
}

package de.torvaro.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.thebluealliance.spectrum.SpectrumPalette;

import de.torvaro.app.AppComponent;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.modules.GlideApp;

/**
 * User-visible ColorPicker activity. Given a list of colors and
 * optionally a selected color, lets the user choose one of the colors
 * and returns it as the activity result.
 */
public class ColorPickerActivity extends AppCompatActivity implements SpectrumPalette.OnColorSelectedListener {
	/**
	 * Request code for starting this screen for a result.
	 */
	public final static int RC_COLOR_PICKER = 2222;
	/**
	 * Result extra key; its value is the picked color as an int.
	 */
	public final static String RETURN_PICKED_COLOR = "pickedColor";

	@Bind(R.id.palette) SpectrumPalette palette;
	@Bind(R.id.color_picker_save_button) Button color_picker_save_button;
	@Bind(R.id.color_picker_profile_pic_background) RelativeLayout color_picker_profile_pic_background;
	@Bind(R.id.color_picker_profile_pic_imageview) ImageView color_picker_profile_pic_imageview;
	@Bind(R.id.profile_pic_left_icons) ImageView profile_pic_left_icons;
	@Bind(R.id.profile_pic_right_icons) ImageView profile_pic_right_icons;
	@Bind(R.id.profile_pic_with_border) FrameLayout profile_pic_background_border;

	private static final String KEY_COLORS = "colors";
	private static final String KEY_SELECTED_COLOR = "selected_color";
	private static final String KEY_SHOULD_DISMISS_ON_COLOR_SELECTED = "should_dismiss_on_color_selected";
	private static final String KEY_FIXED_COLUMN_COUNT = "fixed_column_count";
	private static final String KEY_OUTLINE_WIDTH = "border_width";
	private static final String KEY_PROFILE_IMAGE_URL = "profileImageUrl";
	private static final String KEY_PROFILE_NEW_IMAGE_URI = "profileNewImageUri";
	private static final String KEY_TITLE = "title";


	@ColorInt private int[] mColors;
	/**
	 * -1 is 0xFFFFFFFF (opaque white). onCreate always replaces it before first use.
	 */
	@ColorInt private int mSelectedColor = -1;
	private boolean mShouldDismissOnColorSelected = true;
	/**
	 * 0 means no outline width is passed to the palette, so the palette's own default stays.
	 */
	private int mOutlineWidth = 0;
	/**
	 * Only values above 0 are applied, so -1 keeps the palette's own column layout.
	 */
	private int mFixedColumnCount = -1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or the platform throws.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_color_picker);
		// Must run before any @Bind field is touched below.
		ButterKnife.bind(this);
		TorvaroApp app = (TorvaroApp) getApplicationContext();
		AppComponent component  = app.getAppComponent();
		component.inject(this);

		final Intent intent = getIntent();
		Bundle b = null;
		if (intent != null) {
			b = intent.getExtras();
		}


		if (b != null && b.containsKey(KEY_COLORS)) {
			// getIntArray yields null if the key holds null or a non-int[] value; the check below
			// catches that.
			mColors = b.getIntArray(KEY_COLORS);

		} else { // if no colors available - default to black
			// -0x1000000 is 0xFF000000, opaque black.
			mColors = new int[] {-0x1000000};
		}

		// Only reachable when the caller passed a null or empty array; the activity then fails to
		// start.
		if (mColors == null || mColors.length == 0) {
			throw new IllegalArgumentException(
					"SpectrumDialog must be created with an array of colors");
		}

		// The value is not checked against mColors.
		if (b != null && b.containsKey(KEY_SELECTED_COLOR)) {
			mSelectedColor = b.getInt(KEY_SELECTED_COLOR);
		} else {
			mSelectedColor = mColors[0];
		}

		if (b != null && b.containsKey(KEY_SHOULD_DISMISS_ON_COLOR_SELECTED)) {
			mShouldDismissOnColorSelected = b.getBoolean(KEY_SHOULD_DISMISS_ON_COLOR_SELECTED);
		} else { // case none is passed
			mShouldDismissOnColorSelected = true;
		}

		if (b != null && b.containsKey(KEY_OUTLINE_WIDTH)) {
			mOutlineWidth = b.getInt(KEY_OUTLINE_WIDTH);
		}

		if (b != null && b.containsKey(KEY_FIXED_COLUMN_COUNT)) {
			mFixedColumnCount = b.getInt(KEY_FIXED_COLUMN_COUNT);
		}

		// The new URI wins over the URL. If the URI key is present but null, the URL is ignored
		// and the placeholder is not loaded either.
		if(b != null && b.containsKey(KEY_PROFILE_NEW_IMAGE_URI)) {
			Uri profileImageUri = b.getParcelable(KEY_PROFILE_NEW_IMAGE_URI);
			if (profileImageUri != null) {
				GlideApp.with(this)
						.load(profileImageUri)
						.placeholder(R.drawable.my_avatar_icon)
						.into(color_picker_profile_pic_imageview);
			}
		} else if (b != null && b.containsKey(KEY_PROFILE_IMAGE_URL)) {
			String imageUrl = b.getString(KEY_PROFILE_IMAGE_URL);
			if (imageUrl != null) {
				GlideApp.with(this).load(imageUrl)
						.placeholder(R.drawable.my_avatar_icon)
						.into(color_picker_profile_pic_imageview);
			}
		}

		// Saved state overrides the intent extra, so a rotation keeps the user's pending choice
		// rather than the initial one.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTED_COLOR)) {
			mSelectedColor = savedInstanceState.getInt(KEY_SELECTED_COLOR);
		}

		// In dismiss mode a tap already returns the color, so the save button is hidden. Otherwise
		// saving is the only way to return a result.
		if(mShouldDismissOnColorSelected) {
			color_picker_save_button.setVisibility(View.GONE);
		} else {
			color_picker_save_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at click time, so the latest tapped color is returned.
					finishAndSendResult(mSelectedColor);
				}
			});
		}

		palette.setColors(mColors);
		palette.setSelectedColor(mSelectedColor);
		palette.setOnColorSelectedListener(this);

		if (mOutlineWidth != 0) {
			palette.setOutlineWidth(mOutlineWidth);
		}

		if(mFixedColumnCount > 0){
			palette.setFixedColumnCount(mFixedColumnCount);
		}

		// Paints the preview with the initial selection before any tap.
		updateBackgroundColor();
	}

	@Override
	public void onSaveInstanceState (@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_SELECTED_COLOR, mSelectedColor);
	}

	@Override
	public void onColorSelected(@ColorInt int color) {
		mSelectedColor = color;
		// Preview is updated even when the activity is about to finish.
		updateBackgroundColor();
		if (mShouldDismissOnColorSelected) {
			finishAndSendResult(color);
		}
	}

	private void updateBackgroundColor() {
		changeBackgroundColor(mSelectedColor);
		color_picker_save_button.setBackgroundColor(mSelectedColor);
	}

	/**
	 * Backing out without this leaves the default RESULT_CANCELED and no color extra.
	 */
	public void finishAndSendResult(@ColorInt int color) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(RETURN_PICKED_COLOR, color);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	private void changeBackgroundColor(@ColorInt int color){
		// The layout must give this view a GradientDrawable background, or the cast throws.
		GradientDrawable border_icon = (GradientDrawable) profile_pic_background_border.getBackground();
		profile_pic_right_icons.setColorFilter(color);
		profile_pic_left_icons.setColorFilter(color);
		// getDimension returns pixels as a float; the cast truncates, e.g. 2.75 becomes 2.
		border_icon.setStroke((int)getResources().getDimension(R.dimen.profile_pic_border_stroke), color);
	}

	/**
	 * Returns an IntentBuilder for {@link ColorPickerActivity} so you can configure how you
	 * want the Activity to behave.
	 */
	public static class IntentBuilder {
		private final Context context;
		private final Bundle args;

		public IntentBuilder(Context context) {
			this.context = context;
			this.args = new Bundle();
		}

		/**
		 * Sets the title text passed in the intent extras.
		 *
		 * @param title The text to be used as the title
		 */
		public IntentBuilder setTitle(CharSequence title) {
			args.putCharSequence(KEY_TITLE, title);
			return this;
		}

		/**
		 * Sets the title text passed in the intent extras.
		 *
		 * @param titleResId The text to be used as the title (as a resource id)
		 */
		public IntentBuilder setTitle(@StringRes int titleResId) {
			args.putCharSequence(KEY_TITLE, context.getText(titleResId));
			return this;
		}

		/**
		 * Sets the outline width that will be handed to {@link SpectrumPalette#setOutlineWidth(int)}
		 *
		 * @param outlineWidth outline width as per {@link SpectrumPalette#setOutlineWidth(int)}
		 * @return Builder with updated state
		 */
		public IntentBuilder setOutlineWidth(int outlineWidth) {
			args.putInt(KEY_OUTLINE_WIDTH, outlineWidth);
			return this;
		}


		/**
		 * Explicitly sets the number of columns shown
		 *
		 * @param newNum number of columns
		 */
		public IntentBuilder setFixedColumnCount(int newNum) {
			args.putInt(KEY_FIXED_COLUMN_COUNT, newNum);
			return this;
		}

		/**
		 * @param colors integer array of the colors which will be shown
		 * @return Builder with updated state
		 */
		public IntentBuilder setColors(@ColorInt int[] colors) {
			args.putIntArray(KEY_COLORS, colors);
			return this;
		}

		/**
		 * @param colorsArrayRes ArrayRes integer array of the colors which will be shown
		 * @return Builder with updated state
		 */
		public IntentBuilder setColors(@ArrayRes int colorsArrayRes) {
			// Resolved now with the builder's context, so the activity only sees plain ints.
			args.putIntArray(KEY_COLORS, context.getResources().getIntArray(colorsArrayRes));
			return this;
		}

		/**
		 * @param selectedColor set selected color by value
		 * @return Builder with updated state
		 */
		public IntentBuilder setSelectedColor(@ColorInt int selectedColor) {
			args.putInt(KEY_SELECTED_COLOR, selectedColor);
			return this;
		}

		/**
		 * @param selectedColorRes set selected color by resource id
		 * @return Builder with updated state
		 */
		public IntentBuilder setSelectedColorRes(@ColorRes int selectedColorRes) {
			// Resolved with the builder's context theme at call time, not when the activity
			// starts.
			@ColorInt int color = ContextCompat.getColor(context, selectedColorRes);
			args.putInt(KEY_SELECTED_COLOR, color);
			return this;
		}

		/**
		 * @param shouldDismissOnColorSelected if false - don't dismiss right away when a color is selected
		 * @return Builder with updated state
		 */
		public IntentBuilder setDismissOnColorSelected(boolean shouldDismissOnColorSelected) {
			args.putBoolean(KEY_SHOULD_DISMISS_ON_COLOR_SELECTED, shouldDismissOnColorSelected);
			return this;
		}

		/**
		 * Takes precedence over setProfileImageUrl when both are set.
		 */
		public IntentBuilder setProfileNewImageUri(Uri newImageUri) {
			args.putParcelable(KEY_PROFILE_NEW_IMAGE_URI, newImageUri);
			return this;
		}

		public IntentBuilder setProfileImageUrl(String imageUrl) {
			args.putString(KEY_PROFILE_IMAGE_URL, imageUrl);
			return this;
		}

		public Intent build() {
			Intent intent = new Intent(context, ColorPickerActivity.class);
			intent.putExtras(args);
			return intent;
		}
	}
}

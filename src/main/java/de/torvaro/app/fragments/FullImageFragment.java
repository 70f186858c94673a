/*
 * Shows one image full screen in a zoomable TouchImageView, loaded with Glide from a URL in the
 * fragment arguments. onCreateView inflates the layout, finds the view, reads the arguments and
 * sets the toolbar title from a title resource in the arguments, falling back to a default.
 * onActivityCreated then consumes long presses on the image, so the arguments must be set before
 * the view is created.
 */
package de.torvaro.app.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TouchImageView;

public class FullImageFragment extends AbstractBaseFragment {

    /**
     * Argument keys callers use when building this fragment's bundle.
     */
    public static final String IMAGE_URL_FULL = "image_url_full";
    public static final String IS_STICKER = "is_sticker";
    public static final String TITLE_ID = "title_id";

    private TouchImageView imageview_full_screen;

    private boolean isSticker = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_image, container, false);

        ButterKnife.bind(this, view);
        storeViewReferences(view);

        handleExtras();

        configureToolbar();

        analyticsManager.screenView("Fullimage");

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // consume long clicks on the image
        imageview_full_screen.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    protected void configureToolbar(){
        super.configureToolbar();

        // getArguments() must be non-null here. A missing key, 0 or any negative value falls back
        // to the default title; for example TITLE_ID = 0 gives
        // actionbar_header_full_image_default.
        if(toolbar != null) {
            Bundle b = getArguments();
            int titleID = 0;
            if (b.containsKey(TITLE_ID)) {
                titleID = b.getInt(TITLE_ID);
            }

            if (titleID <= 0) {
                titleID = R.string.actionbar_header_full_image_default;
            }
            toolbar.setTitle(titleID);
        }
    }

    public void storeViewReferences(View view){
        imageview_full_screen = (TouchImageView) view.findViewById(R.id.imageview_full_screen);
    }


    public void handleExtras(){
        Bundle b = getArguments();
        // A missing URL gives null, which is passed to Glide as is.
        String image_url_full = b.getString(IMAGE_URL_FULL);
        isSticker = b.getBoolean(IS_STICKER, false);

        // Shows a white placeholder until the image arrives; Glide ties the request to this
        // fragment's lifecycle.
        GlideApp.with(this)
                .load(image_url_full)
                .placeholder(R.color.colorWhite)
                .into(imageview_full_screen);


    }

}

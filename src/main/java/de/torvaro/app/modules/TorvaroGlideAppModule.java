/*
 * Registers as Glide's app module through @GlideModule and, in applyOptions, asks Glide to prefer
 * 32-bit ARGB_8888 decoding for loaded images.
 */
package de.torvaro.app.modules;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class TorvaroGlideAppModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}

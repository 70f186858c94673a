package de.torvaro.app;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.tool.PresenterUtilityWrapper;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import static org.junit.Assert.fail;

/**
 * Does the host's part around the app inside Robolectric: the backend stand-in on the port the
 * app's settings name, the main looper and its clock, and the services and activities the app
 * starts.
 */
public final class Host {

    public static final int PORT = 18080;

    private Host() {
    }

    /**
     * The backend stand-in, and the phone's parts that the host adds for each test or run: the
     * media provider, a camera app and frames at the phone's pace. Unpaused, Robolectric's
     * choreographer runs each requested frame at once and moves the clock itself, so an endless
     * animation keeps the main looper from resting; paused, frames come only as settle moves the
     * clock, one each frame interval, and a new screen is drawn there.
     */
    public static Backend startBackend() {
        ShadowChoreographer.setPaused(true);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return Backend.start(PORT);
    }

    /** The app's own singletons, as its presenters get them. */
    public static PresenterUtilityWrapper app() {
        PresenterUtilityWrapper wrapper = new PresenterUtilityWrapper();
        ((TorvaroApp) RuntimeEnvironment.getApplication()).getAppComponent().inject(wrapper);
        return wrapper;
    }

    /**
     * Runs the main looper, moving its clock on a frame interval at a time, and the started
     * services, until done is true (a minute at most, for slow machines).
     */
    public static void settle(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("the app did not get there in time");
                }
                Duration frame = ShadowChoreographer.getFrameDelay();
                for (long ms = 0; ms < 100; ms += frame.toMillis()) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(frame);
                }
                runStartedServices();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Creates each service the app started and hands it its intent, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws ReflectiveOperationException {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                continue;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
            ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
            if (service.get() instanceof IntentService) {
                // the worker's job runs here, so the broadcasts it sends don't race the main looper
                Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                work.setAccessible(true);
                work.invoke(service.get(), intent);
            } else {
                service.startCommand(0, 1);
            }
        }
    }

    /** The launcher with the tutorial done logs the device in and opens the master screen. */
    public static MasterActivity master() {
        app().getPrefsManager().storeBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, true);
        Robolectric.buildActivity(OnboardingMain.class).setup();
        return next(MasterActivity.class);
    }

    /** Hands what the finished callee returns to its caller, as Android does. */
    public static void answer(Activity caller, Activity callee) {
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /** The picture picker with the circle crop; the host's gallery answers with a picture. */
    public static void pickPicture(Activity screen, int view) {
        screen.findViewById(view).performClick();
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ImagePickerActivity picker = next(ImagePickerActivity.class);
        Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        picture(picked, 800, 600, Bitmap.CompressFormat.PNG);
        Intent gallery = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        answer(picker, next(CropImageActivity.class));
        answer(screen, picker);
    }

    /** The host's camera app takes a photo into the Uri the picker handed it and answers OK. */
    public static void takePhoto(ImagePickerActivity picker, int width, int height) {
        Intent camera = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        picture(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), width, height, Bitmap.CompressFormat.JPEG);
        Shadows.shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Writes a plain picture of this size where the Uri points, as a gallery or camera app does. */
    private static void picture(Uri uri, int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The width x height of a picture, as the backend stand-in got it. */
    public static String size(byte[] picture) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, bounds);
        return bounds.outWidth + "x" + bounds.outHeight;
    }

    /**
     * Turns the phone with the screen in front: Android saves the screen's state, destroys it and
     * creates it anew from that state, until its first frame.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turn(ActivityController<T> screen) {
        Bundle state = new Bundle();
        screen.pause().stop().saveInstanceState(state).destroy();
        T turned = Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.getIntent()).setup(state).get();
        settle(turned.getWindow().getDecorView()::isLaidOut);
        return turned;
    }

    /** Waits for the activity that the app starts next and starts it, as Android would, until its first frame. */
    public static <T extends Activity> T next(Class<T> expected) {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        settle(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle(activity.getWindow().getDecorView()::isLaidOut);
        return activity;
    }
}

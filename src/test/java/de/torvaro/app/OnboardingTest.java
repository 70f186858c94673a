/*
 * Drives the first-run onboarding through the real UI under Robolectric: each test starts at the
 * bot intro from FirstRunTest.launchToBotIntro, clicks its buttons and picks up the activity each
 * click starts with Host.next. Results are checked in the app's preferences, in intent extras, in
 * the chat lists' adapters and in the URL the terms WebView was given. The tests share no fields,
 * only the app's preferences and the bot script table of backend.AppRoutes. One test reorders that
 * table and puts it back in a finally block, so the tests after it see the usual order.
 */
package de.torvaro.app;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.OnboardingActivity;
import de.torvaro.app.activity.TermsActivity;
import de.torvaro.app.activity.onboarding.OnboardingCharacter;
import de.torvaro.app.activity.onboarding.OnboardingChatActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bot intro, the character choice, the bot chat, the tutorial and the terms page. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends BackendTestBase {

    @Test
    public void botIntroAcceptsTheTermsAndOpensTheCharacter() {
        // The default -1 in the next-but-one line makes a missing character extra fail the
        // comparison instead of passing silently.
        OnboardingMain main = FirstRunTest.launchToBotIntro();
        main.findViewById(R.id.quokkaButton).performClick();
        OnboardingCharacter character = Host.next(OnboardingCharacter.class);
        assertEquals(OnboardingMain.BOT_KIKI, character.getIntent().getIntExtra(OnboardingMain.CHARACTER, -1));
        // Pressing the character button also records the accepted terms version, stored as the
        // string "2".
        assertEquals("2", Host.app().getPrefsManager().getString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED));
    }

    @Test
    public void theChosenCharacterChatsAndAChoiceGetsTheBotsAnswer() {
        FirstRunTest.launchToBotIntro().findViewById(R.id.bleumanButton).performClick();
        Host.next(OnboardingCharacter.class).findViewById(R.id.choose).performClick();
        OnboardingChatActivity chat = Host.next(OnboardingChatActivity.class);
        ListView messages = chat.findViewById(R.id.listchat);
        ListView choices = chat.findViewById(R.id.listButtons);
        // The settle condition needs at least one choice row, so the click below always lands on a
        // button the bot has already offered.
        Host.settle(() -> choices.getAdapter().getCount() > 0);

        // The count is taken before the click, so the condition below measures only rows the
        // choice added.
        int before = messages.getAdapter().getCount();
        choices.getAdapter().getView(0, null, choices).performClick();
        // "> before + 1" needs at least two new rows: with 3 rows before it waits for 5, so the
        // echoed choice alone is not enough and the bot's answer must arrive too.
        Host.settle(() -> messages.getAdapter().getCount() > before + 1);
    }

    // a message still behind its dots, drawn into the recycled row of the message before, shows its own avatar, place and text
    @Test
    public void aMessageStillLoadingKeepsItsOwnLookInARecycledRow() {
        FirstRunTest.launchToBotIntro().findViewById(R.id.bleumanButton).performClick();
        Host.next(OnboardingCharacter.class).findViewById(R.id.choose).performClick();
        ListView messages = Host.next(OnboardingChatActivity.class).findViewById(R.id.listchat);
        // Child 1 with an INVISIBLE text view is a message still behind its loading dots; the test
        // waits until the list shows one.
        Host.settle(() -> messages.getChildCount() > 1
                && messages.getChildAt(1).findViewById(R.id.textViewChat).getVisibility() == View.INVISIBLE);
        // Text captured while loading, to compare with what the recycled row shows.
        CharSequence loading = ((TextView) messages.getChildAt(1).findViewById(R.id.textViewChat)).getText();

        // Row 0's view is passed as convertView for position 1, so the adapter has to overwrite
        // every look that row 0 set.
        View row = messages.getAdapter().getView(1, messages.getAdapter().getView(0, null, messages), messages);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageViewChat).getVisibility());
        // A bot message keeps zero left padding on its wrapper even when the recycled row had
        // some.
        assertEquals(0, row.findViewById(R.id.bot_textview_wrapper).getPaddingLeft());
        assertEquals(loading.toString(), ((TextView) row.findViewById(R.id.textViewChat)).getText().toString());
    }

    @Test
    public void theChatStartsWhenTheCharactersIntroIsTheLastBlockOfTheScript() throws Exception {
        // the backend may list the blocks in any order: here Blue's intro, the first, comes last
        List<String[]> script = botScript();
        // Arrays.asList is backed by the array, so rotating by -1 reorders the private table
        // itself: [intro, b, c] becomes [b, c, intro].
        Collections.rotate(script, -1);
        try {
            FirstRunTest.launchToBotIntro().findViewById(R.id.bleumanButton).performClick();
            Host.next(OnboardingCharacter.class).findViewById(R.id.choose).performClick();
            OnboardingChatActivity chat = Host.next(OnboardingChatActivity.class);
            ListView choices = chat.findViewById(R.id.listButtons);
            Host.settle(() -> choices.getAdapter().getCount() > 0);
        } finally {
            // Rotating by 1 turns [b, c, intro] back into [intro, b, c], even when the steps above
            // throw.
            Collections.rotate(script, 1);
        }
    }

    /** The blocks of the bot script the stand-in serves, in their order (it keeps them in a private table). */
    private static List<String[]> botScript() throws ReflectiveOperationException {
        Field bot = Class.forName("backend.AppRoutes").getDeclaredField("BOT");
        bot.setAccessible(true);
        // BOT is static, so get takes null as its instance.
        return Arrays.asList((String[][]) bot.get(null));
    }

    // terms accepted on an earlier start are not loaded again: the bot intro's link opens them from the app settings
    @Test
    public void theTermsPageOpensWhenTheTermsWereAcceptedBefore() {
        // Stored before launch, the accepted version "2" makes the intro's link take the
        // already-accepted path.
        Host.app().getPrefsManager().storeString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED, "2");
        FirstRunTest.launchToBotIntro().findViewById(R.id.termsandconditions).performClick();
        String url = Shadows.shadowOf((WebView) Host.next(TermsActivity.class).findViewById(R.id.terms_webview)).getLastLoadedUrl();
        assertEquals(Host.app().getPrefsManager().getAppSettings().getTermsLink(), url);
    }

    @Test
    public void skippingTheBotLeadsThroughTheTutorialIntoTheMainScreen() {
        FirstRunTest.launchToBotIntro().findViewById(R.id.skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnboardingActivity tutorial = Host.next(OnboardingActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        // One tap on next moves the pager from page 0 to page 1, which the assertion checks right
        // away.
        pager.findViewById(R.id.onboarding_next_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The start button only shows up once the last page's view exists, so the test waits for
        // it before clicking.
        Host.settle(() -> pager.findViewById(R.id.onboarding_start_button) != null);
        pager.findViewById(R.id.onboarding_start_button).performClick();

        // The default false makes the check fail when the flag was never written.
        assertTrue(Host.app().getPrefsManager().getBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, false));
        Host.next(MasterActivity.class);
    }

    @Test
    public void theTermsPageShowsTheBackendsTermsAndTheirAcceptButton() {
        FirstRunTest.launchToBotIntro().findViewById(R.id.termsandconditions).performClick();
        TermsActivity terms = Host.next(TermsActivity.class);
        WebView web = terms.findViewById(R.id.terms_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The terms are served by the local backend on Host.PORT; the URL is also the assertion's
        // message, so a failure shows it.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + Host.PORT + "/"));

        // Robolectric's WebView loads nothing, so the client's page-finished callback is fired by
        // hand before the accept button is awaited.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Host.settle(() -> terms.findViewById(R.id.terms_accept_button).isEnabled());
        terms.findViewById(R.id.terms_accept_button).performClick();
        assertTrue(terms.isFinishing());
        // opened again, its close button closes it as well
        TermsActivity again = Robolectric.buildActivity(TermsActivity.class, terms.getIntent()).setup().get();
        again.findViewById(R.id.terms_close_button).performClick();
        assertTrue(again.isFinishing());
    }
}

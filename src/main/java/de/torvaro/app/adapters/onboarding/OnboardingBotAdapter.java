/*
 * Binds onboarding chat messages into rows. User messages become right-aligned bubbles with no
 * avatar, and bot messages become left-aligned bubbles with an avatar. The first time a bot
 * message is bound, loading dots spin for 1500 ms before the text is revealed. Once the dots'
 * animator ends, the callback is told 100 ms later. A user message tells the callback at once on
 * its first bind. Each message's first-bind flag is cleared while binding, so that branch runs
 * once per message. Messages are added with addData and removed with deleteMessage; neither calls
 * notifyDataSetChanged.
 */
package de.torvaro.app.adapters.onboarding;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvaro.app.R;
import de.torvaro.app.model.onBoardingchat;
import de.torvaro.app.widget.LoadingDots;

import java.util.ArrayList;

public class OnboardingBotAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list in display order: a row's position is its index here, and getCount reports its
     * size.
     */
    private ArrayList<onBoardingchat> chat = new ArrayList<>();
    /**
     * Used without a null check on first binds, so setCallback must run before any first-time
     * message with an identifier is bound.
     */
    private BotAdpaterCallback callback;

    public OnboardingBotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return chat.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = convertView;

        // A recycled convertView keeps whatever styling its last message gave it, which is why
        // both branches below reset padding, gravity and colours.
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.bot_chat_row, null);
        }

        final ImageView imageView = (ImageView) gridView.findViewById(R.id.imageViewChat);
        final TextView chattext = (TextView) gridView.findViewById(R.id.textViewChat);
        final LinearLayout chattext_wrapper = (LinearLayout) gridView.findViewById(R.id.bot_textview_wrapper);
        final LinearLayout chattext_wrapperr = (LinearLayout) gridView.findViewById(R.id.upper_layout_wrapper);
        final LinearLayout loading_points_wrapper = (LinearLayout) gridView.findViewById(R.id.loadingdots_wrapper);
        final LoadingDots loadingDots = (LoadingDots) gridView.findViewById(R.id.loadingdots);

        //get values
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // getDimension already returns pixels, and applyDimension with COMPLEX_UNIT_PX returns its
        // value unchanged, so this only rounds; 12.4 px becomes 12.
        int padding_chat = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_bot_padding), metrics));

        int no_avatar_margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_bot_no_avatar_margin), metrics));

        int padding_right_no_messagebubble = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.chat_avatar_margin), metrics));


        final String chatText = chat.get(position).getChatMessage();

        final String identifier = chat.get(position).getIdentifier();

        final int image = chat.get(position).getImage();
        final boolean fromBot = chat.get(position).isFrombot();
        final boolean lastmessage = chat.get(position).isLastmessage();

        // The avatar image is set even for user rows, which hide it just below.
        imageView.setImageResource(image);

        // setTextAlignment exists from API 17, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 17) {
            chattext.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }

        if (!fromBot) {

            chattext.setBackgroundResource(R.drawable.rounded_corner_user);
            chattext_wrapperr.setBackgroundColor(Color.TRANSPARENT);
            chattext.setTextColor(Color.WHITE);
            chattext.setPadding(padding_chat, padding_chat, padding_chat, padding_chat);
            imageView.setVisibility(View.GONE);
            // The indent on the left and the avatar margin on the right, together with END
            // gravity, push the user bubble to the right edge.
            chattext_wrapper.setPadding(no_avatar_margin, 0, padding_right_no_messagebubble, 0);
            loadingDots.setVisibility(View.GONE);
            chattext_wrapper.setGravity(Gravity.END);

            if (chat.get(position).isLoadedFirstTime()) {

                // The flag is cleared before the callback fires, so a rebind the callback triggers
                // does not run this branch again.
                chat.get(position).setLoadedFirstTime(false);
                imageView.setVisibility(View.GONE);
                chattext_wrapper.setPadding(no_avatar_margin, 0, padding_right_no_messagebubble, 0);
                if (chatText != null) {
                    chattext.setText(chatText);
                }
                loadingDots.setVisibility(View.GONE);

                // Records on the message that its avatar is hidden.
                this.chat.get(position).setImageVisibility(false);

                if (identifier != null) {
                    // Called synchronously inside getView with the row's position; a message with
                    // a null identifier is shown but not reported.
                    callback.onAnimationUserEndListener(position, identifier);
                }

            }

        } else {

            chattext.setBackgroundResource(R.drawable.rounded_corner);

            // A recycled user row leaves its indent; a bot row starts unindented.
            chattext_wrapper.setPadding(0, 0, 0, 0);
            chattext_wrapper.setGravity(Gravity.START);
            chattext.setTextColor(Color.BLACK);
            chattext.setPadding(padding_chat, padding_chat, padding_chat, padding_chat);

            if (chat.get(position).isLoadedFirstTime()) {
                chat.get(position).setLoadedFirstTime(false);
                imageView.setVisibility(View.VISIBLE);
                chattext_wrapperr.setBackgroundColor(Color.TRANSPARENT);
                // INVISIBLE keeps the text's space in the layout, so the row is already its final
                // height while the dots show.
                chattext.setVisibility(View.INVISIBLE);

                if (chatText != null) {
                    chattext.setText(chatText);
                }

                loadingDots.startAnimation();

                loadingDots.setVisibility(View.VISIBLE);
                loading_points_wrapper.setBackgroundResource(R.drawable.rounded_corner);
                // new Handler() binds to the calling thread's looper, so the delayed runnables run
                // on the thread that called getView.
                final Handler handler = new Handler();

                final LoadingDots finalLoadingDots = loadingDots;
                final LoadingDots finalLoadingDots1 = loadingDots;
                // For the "fakemessageidentifier" message nothing is posted, so its dots keep
                // animating and its text stays hidden.
                if (!"fakemessageidentifier".equals(chat.get(position).getIdentifier())) {

                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The listener is registered before the dots are stopped; its
                            // onAnimationEnd posts the callback 100 ms later.
                            finalLoadingDots1.setValueAnimatorListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {


                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // position, chatText, identifier and lastmessage are
                                            // the values captured when this row was bound, not
                                            // read again at this point.
                                            if (identifier != null) {

                                                OnboardingBotAdapter.this.chat.get(position).setImageVisibility(false);

                                                // The last bot message gets its own callback, which
                                                // carries no text.
                                                if (lastmessage) {

                                                    callback.onAnimationEndListenerLastMessage(position, identifier);

                                                } else {

                                                    callback.onAnimationEndListener(position, chatText, identifier);
                                                }
                                            }
                                        }
                                    }, 100);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }

                            });

                            //skip fake stuff
                            if (!"fakemessageidentifier".equals(identifier)) {
                                finalLoadingDots.stopAnimation();
                            }

                            finalLoadingDots1.setVisibility(View.GONE);
                            chattext.setVisibility(View.VISIBLE);
                            loading_points_wrapper.setBackgroundColor(Color.TRANSPARENT);

                        }
                    };
                    // The dots show for 1.5 s; then the runnable hides them and reveals the text.
                    handler.postDelayed(runnable, 1500);
                }

            } else {


                // On later binds, a non-last message with a hidden avatar drops its avatar and is
                // indented by no_avatar_margin. The last message and one whose avatar is still
                // visible show the avatar, unindented.
                if (!chat.get(position).isAvatarVisibile() && !lastmessage) {

                    if (chatText != null) {
                        chattext.setText(chatText);
                    }

                    imageView.setVisibility(View.GONE);

                    chattext_wrapper.setPadding(no_avatar_margin, 0, padding_right_no_messagebubble, 0);

                } else {

                    imageView.setVisibility(View.VISIBLE);

                    if (chatText != null) {

                        chattext.setText(chatText);
                    }


                }
            }

        }

        return gridView;
    }

    public void setCallback(BotAdpaterCallback callback) {
        this.callback = callback;
    }

    /**
     * Notifications for the caller: a bot message finished revealing, the last bot message
     * finished, or a user message was first shown.
     */
    public interface BotAdpaterCallback {

        void onAnimationEndListener(int position, String chattext, String identifier);

        void onAnimationEndListenerLastMessage(int position, String identifier);

        void onAnimationUserEndListener(int position, String identifier);
    }


    public void addData(onBoardingchat chat) {
        this.chat.add(chat);
    }

    /**
     * ArrayList.remove shifts every later message down one index and throws
     * IndexOutOfBoundsException for an index out of range.
     */
    public void deleteMessage(int position) {
        this.chat.remove(position);
    }

}

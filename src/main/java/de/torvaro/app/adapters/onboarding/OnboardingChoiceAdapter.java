/*
 * Shows answer choices as text rows and reports a tapped row's position to a callback together
 * with the current bot message. The list passed to the constructor is kept by reference, so
 * clearData and setupChoice change the caller's list too. Taps do nothing until both setCallback
 * and setBotMessage have been given non-null values.
 */
package de.torvaro.app.adapters.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.torvaro.app.R;
import de.torvaro.app.model.onBoarding.Choice;
import de.torvaro.app.model.onBoarding.OnBoardingResponse;

import java.util.ArrayList;

public class OnboardingChoiceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Choice> chat = new ArrayList<>();
    private ChoiceAdpaterCallback callback;
    private OnBoardingResponse botMessage;

    public OnboardingChoiceAdapter(Context context, ArrayList<Choice> chat) {
        this.context = context;
        this.chat = chat;
    }

    @Override
    public int getCount() {
        return chat.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the Choice.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = view;

        if (view == null) {
            gridView = inflater.inflate(R.layout.item_choice, null);
        }

        TextView choice_text = (TextView) gridView.findViewById(R.id.choicetextView);

        String chatText = chat.get(i).getMessage();

        choice_text.setText(chatText);

        // A new listener is set on every bind, so a recycled row reports the position it currently
        // shows.
        gridView.setOnClickListener( new View.OnClickListener(){
              public void onClick(View v) {
                  if (callback != null && botMessage!=null)
                      callback.onItemClick(i,botMessage);
              }
        });

        return gridView;
    }

    /**
     * Neither clearing nor adding notifies the list view; the caller must refresh it.
     */
    public void clearData(){
        chat.clear();
    }

    public void setupChoice(Choice choicee) {
        chat.add(choicee);
    }

    public void setBotMessage(OnBoardingResponse botMessage){
        this.botMessage = botMessage;
    }

    public void setCallback(ChoiceAdpaterCallback callback) {
        this.callback = callback;
    }

    public interface ChoiceAdpaterCallback {

        void onItemClick(int position, OnBoardingResponse botMessage);

    }

}

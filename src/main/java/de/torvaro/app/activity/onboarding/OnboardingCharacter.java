/*
 * Shows one of two onboarding characters and passes the chosen one on to the chat screen. onCreate
 * reads the character number from the launching intent, then fills the background, image, title
 * and description for that character and wires the choose button. Choosing shows a spinner, starts
 * OnboardingChatActivity with the same number and logs a screen view. onStart hides the spinner
 * again, so it is gone when the user comes back.
 */
package de.torvaro.app.activity.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;

public class OnboardingCharacter extends AbstractBaseActivity {


    @Bind(R.id.choose)
    Button choose;
    @Bind(R.id.back)
    Button back;
    @Bind(R.id.maskot)
    TextView maskot;
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.description)
    TextView description;
    @Bind(R.id.view)
    FrameLayout viewCharacter;
    @Bind(R.id.continue_spinner_wrapper)
    LinearLayout continue_spinner_wrapper;
    /**
     * Character number from the CHARACTER extra; OnboardingMain sends 0 for Blueman and 1 for
     * Kiky.
     */
    int botType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_character);
        ButterKnife.bind(this);

        // A missing extra defaults to 0, so a plain launch shows Blueman.
        botType = getIntent().getIntExtra(OnboardingMain.CHARACTER,0);
        if(botType ==0) {
            viewCharacter.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blueman_background));
            logo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.blueman_second));
            maskot.setText(R.string.bluemantitle);
            description.setText(R.string.bluemandescription);
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner stays visible while the next activity starts; onStart hides it
                    // again.
                    continue_spinner_wrapper.setVisibility(View.VISIBLE);
                    Intent myIntent = new Intent(OnboardingCharacter.this, OnboardingChatActivity.class);
                    // The chat screen receives the same number, so both screens agree on the
                    // character.
                    myIntent.putExtra(OnboardingMain.CHARACTER,botType);
                    startActivity(myIntent);
                    analyticsManager.screenView("OnboardingBot Blueman");

                }
            });
        }else{
            // Every value other than 0 lands here, so both 1 and any unexpected number show the
            // Kiky character.
            viewCharacter.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.quokka_background));
            logo.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.quokka_firstscreen));
            maskot.setText(R.string.kikytitle);
            description.setText(R.string.kikyndescription);
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    continue_spinner_wrapper.setVisibility(View.VISIBLE);
                    Intent myIntent = new Intent(OnboardingCharacter.this, OnboardingChatActivity.class);
                    myIntent.putExtra(OnboardingMain.CHARACTER,botType);
                    startActivity(myIntent);
                    analyticsManager.screenView("OnboardingBot Kiky");


                }
            });
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        // Hidden before super.onStart, so a spinner left visible by the choose button is gone
        // whenever the screen is shown again.
        continue_spinner_wrapper.setVisibility(View.GONE);
        super.onStart();
    }
}

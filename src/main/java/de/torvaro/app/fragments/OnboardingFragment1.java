/*
 * Shows the first onboarding page. Its button calls the host activity's
 * OnboadringFragmentInterface, which changes the pager page. prefsManager is injected from the app
 * component in onCreate.
 */
package de.torvaro.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torvaro.app.R;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.activity.OnboardingActivity;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import javax.inject.Inject;

/**
 * First page of the tutorial; its button moves the pager to the second page.
 */
public class OnboardingFragment1 extends Fragment {

    @Inject TorvaroPreferencesManager prefsManager;

    /**
     * Injection needs the host activity's Application to be TorvaroApp, and it runs before
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TorvaroApp) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding1, container, false);
        // The host must be an OnboardingActivity for this cast to work.
        view.findViewById(R.id.onboarding_next_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnboardingActivity) getActivity()).getOnboadringFragmentInterface().changeViewPagerPage();
            }
        });
        return view;
    }

    /**
     * The fragment only calls this and never touches the pager itself.
     */
    public interface OnboadringFragmentInterface {
        void changeViewPagerPage();
    }
}

/*
 * Shows the last onboarding page. Its button records TUTORIAL_DONE in preferences and then starts
 * MasterActivity as the sole activity of a new task, finishing this one. prefsManager is injected
 * from the app component in onCreate, before the view is built.
 */
package de.torvaro.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torvaro.app.R;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import javax.inject.Inject;

/**
 * Last page of the tutorial; its button marks the tutorial done and opens the main screen.
 */
public class OnboardingFragment2 extends Fragment {

    @Inject TorvaroPreferencesManager prefsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TorvaroApp) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding2, container, false);
        view.findViewById(R.id.onboarding_start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before MasterActivity starts, so the tutorial counts as done once the
                // main screen opens.
                prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, true);
                Intent i = new Intent(getActivity(), MasterActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // Back cannot return to onboarding.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        });
        return view;
    }
}

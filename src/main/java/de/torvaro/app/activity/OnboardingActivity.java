/*
 * Shows a two-page swipeable onboarding tutorial with a circle page indicator tied to the pager.
 * getOnboadringFragmentInterface exposes a callback that moves the pager to the second page, and
 * the indicator is hidden on normal-size screens in landscape.
 */
package de.torvaro.app.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import de.torvaro.app.R;
import de.torvaro.app.fragments.OnboardingFragment1;
import de.torvaro.app.fragments.OnboardingFragment2;
import de.torvaro.app.widget.pageindicator.CirclePageIndicator;

public class OnboardingActivity extends AbstractBaseActivity {
	
	ViewPager mViewPager;
	public OnboardingFragment1.OnboadringFragmentInterface onboadringFragmentInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		
		// context and res are not declared here; they are fields set to the application context
		// and this activity's resources.
		context = getApplicationContext();
		res = getResources();
		
		//implement view pager which supports fragments and swiping
		mViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
		TutorialPagerAdapter adapter = new TutorialPagerAdapter(this.getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		
		//add page indicator for the ViewPager (listener needs to be added)
		CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
		titleIndicator.setViewPager(mViewPager);
		// All three listener methods are empty, so page changes cause no action here.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});


        onboadringFragmentInterface = new OnboardingFragment1.OnboadringFragmentInterface() {
            @Override
            public void changeViewPagerPage() {
                // Index 1 is the OnboardingFragment2 page, the last of the two.
                mViewPager.setCurrentItem(1);
            }
        };

		// hide pager indicator on normal-size screens in landscape
		int screenSize = getResources().getConfiguration().screenLayout &
		         Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size bits of screenLayout are masked out and compared with NORMAL; other screen
		// sizes keep the indicator in any orientation.
		if(screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                titleIndicator.setVisibility(View.GONE);
            }


        }

		analyticsManager.screenView("Tutorial");
	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
//Pager
//*****************************************************************************************	

	public class TutorialPagerAdapter extends FragmentStatePagerAdapter{
		
		public TutorialPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override 
		public Fragment getItem(int position) {
			Fragment fragment;
			// Position 0 gives OnboardingFragment1 and any other position OnboardingFragment2;
			// with a count of 2 that is only position 1.
			if(position == 0) {
				fragment = new OnboardingFragment1();
			} else {
				fragment = new OnboardingFragment2();
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles; an empty string is returned for every position.
			return "";
		}
	
	}

    public OnboardingFragment1.OnboadringFragmentInterface getOnboadringFragmentInterface() {
        return this.onboadringFragmentInterface;
    }

}

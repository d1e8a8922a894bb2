/*
 * Shows a three-page welcome pager with parallax pictures and a page indicator. onCreate sets the
 * layout, binds the pager and indicator fields, and then attaches the adapter, transformer and
 * indicator listener. Binding must come before those calls because they use the bound fields.
 * onDestroy clears the bindings before the activity goes away.
 */
package xyz.elnevia.pixels.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.ButterKnife;

import xyz.elnevia.travel.R;

/**
 * 说明 ：欢迎页面
 */
public final class WelcomeActivity extends AppCompatActivity {
	/**
	 * Indicator images
	 */
	final static int[] indicatorIcons = new int[]{
			R.drawable.welcome_indicator_1,
			R.drawable.welcome_indicator_2,
			R.drawable.welcome_indicator_3,
	};

	ViewPager m_viewPager;

	ImageView m_indicatorView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_welcome);
		ButterKnife.inject(this);


		// setup adapter
		WelcomeActivity$WelcomePagerAdapter adapter = new WelcomeActivity$WelcomePagerAdapter(this);
		m_viewPager.setAdapter(adapter);

		// setup animation
		WelcomeActivity$WelcomePagerTransformer transformer = new WelcomeActivity$WelcomePagerTransformer();
		// false keeps the normal drawing order of pages; the transformer only moves child
		// pictures.
		m_viewPager.setPageTransformer(false, transformer);

		// bind callback
		m_viewPager.addOnPageChangeListener(new WelcomeActivity$IndicatorPageChangeListener(this));


		// more cache
		m_viewPager.setOffscreenPageLimit(3);
	}
	
	@Override protected void onDestroy() {
		ButterKnife.reset(this);
		super.onDestroy();
	}

	@Override public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition with the short fade animations.
		overridePendingTransition(R.anim.short_fade_in, R.anim.short_fade_out);
	}
}
